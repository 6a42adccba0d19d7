package org.garrivik.core.resources.project;

import org.eclipse.core.resources.IProject;
import org.garrivik.core.resources.IQualityElement;
import org.garrivik.core.resources.model.IQualityModel;

/**
 * A quality project is like any eclipse {@link IProject} but augmented with {@link ISoftwareProject}'s and an {@link IQualityModel}.
 */
public interface IQualityProject extends IQualityElement {

    /**
     * Returns associated Java {@link IProject}.
     * 
     * @return the associated Java {@link IProject}.
     */
    IProject getProject();

    /**
     * Returns the {@link IQualityModel} of that particular Java {@link IProject}.
     * 
     * @return the {@link IQualityModel} of that particular Java {@link IProject}.
     */
    IQualityModel getQualityModel();

    /**
     * Returns the current {@link ISoftwareProject} of this quality project.
     * 
     * @return the current {@link ISoftwareProject} of this quality project.
     */
    ISoftwareProject getSoftwareProject();
}
