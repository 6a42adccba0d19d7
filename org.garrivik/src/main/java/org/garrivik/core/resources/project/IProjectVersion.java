package org.garrivik.core.resources.project;

import org.garrivik.core.resources.IQualityElement;
import org.garrivik.core.resources.instance.IQualityRatings;
import org.garrivik.core.resources.instance.IQualityResults;

/**
 * A project version is a project. But compared to the standard {@link IProject} interface it also stores additional information such
 * as values of specific metrics, ratings for some features or metrics. Those can be only values for the particular version of the
 * project or values for all versions.
 * 
 * @see IQualityProject
 */
public interface IProjectVersion extends IQualityElement {

    /**
     * Returns the corresponding {@link ISoftwareProject} this element belongs to.
     * 
     * @return the corresponding {@link ISoftwareProject} this element belongs to.
     */
    ISoftwareProject getSoftwareProject();

    /**
     * Returns the corresponding {@link IQualityResults} of this element.
     * 
     * @return the corresponding {@link IQualityResults} of this element.
     */
    IQualityResults getQualityResults();

    /**
     * Returns the corresponding {@link IQualityRatings} of this element.
     * 
     * @return the corresponding {@link IQualityRatings} of this element.
     */
    IQualityRatings getQualityRatings();

    /**
     * Sets the source path parameter of this project version.
     * 
     * @param sourcePath
     *            the source path parameter of this project version.
     */
    void setSourcePath(String sourcePath);

    /**
     * Returns the source path of this project version if any.
     * 
     * @return the source path of this project version if any.
     */
    String getSourcePath();

}
