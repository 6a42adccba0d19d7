package org.garrivik.core.resources.instance;

import org.eclipse.core.resources.IFile;
import org.garrivik.core.resources.model.IQualityModelElement;
import org.garrivik.core.resources.project.IProjectVersion;
import org.garrivik.core.resources.project.IQualityProject;

/**
 * Represents the measurement results of an {@link IProjectVersion}.
 */
public interface IQualityResults extends IQualityInstance {

    /**
     * @return the project version.
     * 
     */
    IProjectVersion getProjectVersion();

    /**
     * Adds a measurement result.
     * 
     * @param result
     */
    void addResult(IMeasurementResult result);

    /**
     * @param qualityModelElementFullName
     * @return a list of results != <code>null</code> but might be empty.
     */
    IMeasurementResult[] getResults(String qualityModelElementFullName);

    /**
     * @param qualityModelElement
     * @return number of results != <code>-1</code>
     */
    int getNumberResults(IQualityModelElement qualityModelElement);

    /**
     * @param qualityModelElementFullName
     * @return a list of results != <code>null</code> but might be empty.
     */
    IMeasurementResult[] getOccurrences(String qualityModelElementFullName);

    /**
     * Return the containing {@link IQualityProject} of this {@link IQualityResults} or null if none exists.
     * 
     * @return the containing {@link IQualityProject} of this {@link IQualityResults} or null if none exists.
     */
    IQualityProject getQualityProject();

    /**
     * Returns the workspace file these results were loaded from. QualityResultContributor passes
     * it to SpqrResultFiles.loadQualityResults to read the results again after a change in the
     * owning project.
     */
    IFile getFile();

}
