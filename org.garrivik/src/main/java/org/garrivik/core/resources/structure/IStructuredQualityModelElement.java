package org.garrivik.core.resources.structure;

import org.garrivik.core.resources.model.IQualityModelElement;

/**
 * Represents a structured quality model element.
 */
public interface IStructuredQualityModelElement extends IStructuredQualityElement {

    /**
     * Returns the quality model element held by this structural element.
     */
    IQualityModelElement getModelElement();

}
