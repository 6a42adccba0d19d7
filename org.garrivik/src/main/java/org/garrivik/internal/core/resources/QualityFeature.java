/*
 * Quality-model element for a feature; it adds only the type label "Feature" to the behaviour
 * shared with other model elements.
 */
package org.garrivik.internal.core.resources;

import org.garrivik.core.resources.model.IQualityFeature;

/**
 * @see org.garrivik.core.resources.model.IQualityFeature
 */

public class QualityFeature extends AbstractQualityModelElement implements IQualityFeature {

    public String getType() {
        return "Feature";
    }
    
}
