/*
 * Quality-model element for a metric; it adds only the type label "Metric" to the behaviour shared
 * with other model elements.
 */
package org.garrivik.internal.core.resources;

import org.garrivik.core.resources.model.IQualityMetric;

/**
 * @see org.garrivik.core.resources.model.IQualityMetric
 */

public class QualityMetric extends AbstractQualityModelElement implements IQualityMetric {

    public String getType() {
        return "Metric";
    }
    
}
