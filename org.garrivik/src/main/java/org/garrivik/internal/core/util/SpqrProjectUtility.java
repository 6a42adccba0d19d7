package org.garrivik.internal.core.util;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;

/**
 * Helpers for creating quality projects in the workspace.
 */
public class SpqrProjectUtility {

	/**
	 * Creates a project in the given parent directory; in the workspace when it is the workspace location.
	 * 
	 * @param project
	 *            the project handle
	 * @param location
	 *            the parent directory of the project, or null for the workspace
	 * @param monitor
	 *            the progress monitor
	 * @throws CoreException
	 *             if the project cannot be created
	 */
	public static void createProject(IProject project, IPath location, IProgressMonitor monitor) throws CoreException {
		IProjectDescription desc = project.getWorkspace().newProjectDescription(project.getName());
		if (location != null && !Platform.getLocation().equals(location))
			desc.setLocation(location.append(project.getName()));
		project.create(desc, monitor);
	}

	/**
	 * Adds a nature to an open project, unless it has it already.
	 * 
	 * @param project
	 *            the project
	 * @param natureId
	 *            the id of the nature
	 * @param monitor
	 *            the progress monitor
	 * @throws CoreException
	 *             if the description cannot be changed
	 */
	public static void addNatureToProject(IProject project, String natureId, IProgressMonitor monitor) throws CoreException {
		if (project.hasNature(natureId))
			return;
		IProjectDescription desc = project.getDescription();
		String[] natures = desc.getNatureIds();
		String[] newNatures = new String[natures.length + 1];
		System.arraycopy(natures, 0, newNatures, 0, natures.length);
		newNatures[natures.length] = natureId;
		desc.setNatureIds(newNatures);
		project.setDescription(desc, monitor);
	}

	/**
	 * Creates a folder of a project, unless it exists.
	 * 
	 * @param project
	 *            the project
	 * @param path
	 *            the path of the folder in the project, its parent must exist
	 * @param monitor
	 *            the progress monitor
	 * @return the folder
	 * @throws CoreException
	 *             if the folder cannot be created
	 */
	public static IFolder createFolder(IProject project, String path, IProgressMonitor monitor) throws CoreException {
		IFolder folder = project.getFolder(path);
		if (!folder.exists())
			folder.create(true, true, monitor);
		return folder;
	}
}
