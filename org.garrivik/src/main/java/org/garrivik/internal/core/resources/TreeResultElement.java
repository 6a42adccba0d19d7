/*
 * Tree node for measurement results; the constructor takes only IMeasurementResult, so the cast in
 * getResultElement holds for nodes built here.
 */
package org.garrivik.internal.core.resources;

import org.garrivik.core.resources.instance.IMeasurementResult;
import org.garrivik.core.resources.structure.IStructuredResultElement;

public class TreeResultElement extends TreeElement implements IStructuredResultElement {

    public TreeResultElement(IMeasurementResult element) {
        super(element);
    }

    public IMeasurementResult getResultElement() {
        return (IMeasurementResult) getElement();
    }
}
