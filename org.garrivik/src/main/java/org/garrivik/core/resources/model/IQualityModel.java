package org.garrivik.core.resources.model;

import org.garrivik.core.resources.IDomainElement;
import org.garrivik.core.resources.project.IQualityProject;

/**
 * Represents the quality model. The quality model stores the hierarchy of features, metrics.
 */
public interface IQualityModel extends IQualityModelElement {

    /**
     * Returns the quality project.
     * 
     * @return the quality project.
     */
    IQualityProject getQualityProject();

    /**
     * Sets the quality project.
     * 
     * @param qualityProject
     *            the quality project.
     */
    void setQualityProject(IQualityProject qualityProject);

    /**
     * Sets the feature rating domain.
     * 
     * @param lower
     *            the lower bound.
     * @param upper
     *            the upper bound.
     */
    void setFeatureDomain(int lower, int upper);

    /**
     * Returns the feature rating domain element.
     * 
     * @return the feature rating domain element.
     */
    IDomainElement getFeatureDomain();

    /**
     * Sets the metric rating domain.
     * 
     * @param lower
     *            the lower bound.
     * @param upper
     *            the upper bound.
     */
    void setMetricDomain(int lower, int upper);

    /**
     * Returns the metric rating domain element.
     * 
     * @return the metric rating domain element.
     */
    IDomainElement getMetricDomain();

    /**
     * Sets the effort domain.
     * 
     * @param lower
     *            the lower bound.
     * @param upper
     *            the upper bound.
     */
    void setEffortDomain(int lower, int upper);

    /**
     * Returns the effort domain element.
     * 
     * @return the effort domain element.
     */
    IDomainElement getEffortDomain();

    /**
     * Returns all quality features of the quality model.
     * 
     * @return all quality features of the quality model.
     */
    IQualityFeature[] getQualityFeatures();

    /**
     * Returns all quality metrics of the quality model.
     * 
     * @return all quality metrics of the quality model.
     */
    IQualityMetric[] getQualityMetrics();
}
