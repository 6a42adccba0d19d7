package org.garrivik.core.resources.model;

/**
 * Represents a quality feature of the quality model. This can be seen as the quality properties of the quality model.
 * 
 * <p>
 * Common feature can be
 * 
 * <ul>
 * <li>Testability</li>
 * <li>Reuse</li>
 * <li>Effectiveness</li>
 * </ul>
 * </p>
 */
public interface IQualityFeature extends IQualityModelElement {

}
