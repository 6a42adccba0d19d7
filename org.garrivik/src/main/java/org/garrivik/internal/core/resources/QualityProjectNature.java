package org.garrivik.internal.core.resources;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;

/**
 * The nature of quality projects (org.garrivik.qualityProjectNature); it marks a project as a quality
 * project and needs no builder.
 */
public class QualityProjectNature implements IProjectNature {

	private IProject project;

	/**
	 * @see IProjectNature#configure()
	 */
	public void configure() {
	}

	/**
	 * @see IProjectNature#deconfigure()
	 */
	public void deconfigure() {
	}

	/**
	 * @see IProjectNature#getProject()
	 */
	public IProject getProject() {
		return project;
	}

	/**
	 * @see IProjectNature#setProject(IProject)
	 */
	public void setProject(IProject project) {
		this.project = project;
	}
}
