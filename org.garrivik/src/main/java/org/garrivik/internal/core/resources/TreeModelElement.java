/*
 * Tree node for quality model elements; the constructor takes only IQualityModelElement, so the
 * cast in getModelElement holds for nodes built here.
 */
package org.garrivik.internal.core.resources;

import org.garrivik.core.resources.model.IQualityModelElement;
import org.garrivik.core.resources.structure.IStructuredQualityModelElement;

public class TreeModelElement extends TreeElement implements IStructuredQualityModelElement {

    public TreeModelElement(IQualityModelElement element) {
        super(element);
    }

    public IQualityModelElement getModelElement() {
        return (IQualityModelElement) getElement();
    }
}
