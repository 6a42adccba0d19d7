package org.garrivik.core.resources.structure;

import org.garrivik.core.resources.instance.IMeasurementResult;

/**
 * @see IStructuredQualityModelElement
 */
public interface IStructuredResultElement extends IStructuredQualityElement {

    /**
     * Returns the element resource.
     * 
     * @return the element resource.
     */
    IMeasurementResult getResultElement();

}
