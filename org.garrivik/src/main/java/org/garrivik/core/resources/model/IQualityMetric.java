package org.garrivik.core.resources.model;

/**
 * Represents a quality metric of the quality model. This can be seen as the quality criteria of the quality model.
 * 
 * <p>
 * Common metrics can be
 * 
 * <ul>
 * <li>Size Metrics</li>
 * <li>Inheritance Metrics</li>
 * <li>Coupling Metrics</li>
 * </ul>
 * </p>
 */
public interface IQualityMetric extends IQualityModelElement {

}
