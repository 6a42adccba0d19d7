package org.garrivik.core.resources.project;

import org.garrivik.core.resources.IQualityElement;

/**
 * A software project contains a list of {@link IProjectVersion}.
 */
public interface ISoftwareProject extends IQualityElement {

    /**
     * Returns all {@link IProjectVersion}s of this software project.
     * 
     * @return the {@link IProjectVersion}s of this software project.
     * 
     */
    IProjectVersion[] getProjectVersions();

    /**
     * Returns <code>true</code> if there are associated {@link IProjectVersion}s.
     * 
     * @return <code>true</code> if there are associated {@link IProjectVersion}s.
     */
    boolean hasProjectVersions();

    /**
     * Adds a new version to this software project. Notifies all listeners about the this resource modification event. Requires that
     * the given element is equal to {@link #equals(Object)} with all present elements within the underlying resource structure.
     * 
     * @param projectVersion
     *            the project version.
     * 
     * @return <code>true</code> or <code>false</code> depending on whether the underlying adding operation was successful.
     */
    boolean addProjectVersion(IProjectVersion projectVersion);

    /**
     * Removes a version from this software project. Notifies all listeners about the this resource modification event. Requires that
     * the given element is equal to {@link #equals(Object)} with all present elements within the underlying resource structure.
     * 
     * @param projectVersion
     *            the project version.
     * 
     * @return <code>true</code> or <code>false</code> depending on whether the underlying removing operation was successful.
     */
    boolean removeProjectVersion(IProjectVersion projectVersion);

    /**
     * Removes all versions. Notifies all listeners about the this resource modification event.
     */
    void removeAllProjectVersions();

    /**
     * Determines whether this software project contains this particular version element. Requires that the given element is equal to
     * {@link #equals(Object)} with all present elements within the underlying resource structure.
     * 
     * @param projectVersion
     *            the particular project version element.
     * 
     * @return <code>true</code> or <code>false</code> depending on whether this software project contains this particular version
     *         element.
     */
    boolean containsVersion(IProjectVersion projectVersion);

    /**
     * Determines whether this software project contains a particular version using its <code>versionName</code>.
     * 
     * @param versionName
     *            the version name.
     * 
     * @return <code>true</code> if there is a particular regarding to its version name.
     */
    boolean containsVersion(String versionName);

    /**
     * Returns a particular version of its {@link IProjectVersion}.
     * 
     * @param projectVersion
     *            the project version element.
     * 
     * @return <code>null</code> if there is no version or the requested version.
     */
    IProjectVersion getVersion(IProjectVersion projectVersion);

    /**
     * Returns a particular version of its resource <b><code>fullName</code></b>.
     * 
     * @param version
     *            the resource <b><code>fullName</code></b>
     * 
     * @return the requested resource <b><code>fullName</code></b>
     */
    IProjectVersion getVersion(String version);

    /**
     * Returns the associated {@link IQualityProject} or null if non exists.
     * 
     * @return the associated {@link IQualityProject} or null if non exists.
     */
    IQualityProject getQualityProject();

    /**
     * Sets the associated {@link IQualityProject}.
     * 
     * @param qualityProject
     *            the associated {@link IQualityProject}.
     */
    void setQualityProject(IQualityProject qualityProject);
}
