/*
 * A version of a software project, holding its parent project and a source path. Quality results
 * and ratings are not stored here: each call to their getters loads them again from the project's
 * files.
 */
package org.garrivik.internal.core.resources;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.garrivik.core.resources.instance.IQualityRatings;
import org.garrivik.core.resources.instance.IQualityResults;
import org.garrivik.core.resources.project.IProjectVersion;
import org.garrivik.core.resources.project.ISoftwareProject;
import org.garrivik.internal.core.util.files.SpqrRatingsFiles;
import org.garrivik.internal.core.util.files.SpqrResultFiles;

/**
 * A project version with quality results and quality ratings.
 */
public class ProjectVersion extends AbstractQualityElement implements IProjectVersion
{
	private ISoftwareProject project;
	private String sourcePath;
	
	/**
	 * Constructs a ProjectVersion instance.
	 *
	 * @param project the software project of the version.
	 */
	public ProjectVersion(ISoftwareProject project)
	{
		this.project = project;
		// Starts empty and setSourcePath ignores null, so this is never null;
		// MeasurementResult.getSourceFile treats the empty path as "no sources".
		sourcePath = "";
	}
	
	/**
	 * @see IProjectVersion#getSoftwareProject()
	 */
	public ISoftwareProject getSoftwareProject()
	{
		return project;
	}

	/**
	 * @see IProjectVersion#setSourcePath(String)
	 */
	public void setSourcePath(String path)
	{
		if (path != null)
			this.sourcePath = path;
	}
	
	/**
	 * @see IProjectVersion#getSourcePath()
	 */
	public String getSourcePath()
	{
		return sourcePath;
	}
	
	/**
	 * @see Object#toString()
	 */
	public String toString()
	{
		return super.toString() + " / path: " + getSourcePath();
	}

	/**
	 * @see IProjectVersion#getQualityResults()
	 */
	public IQualityResults getQualityResults()
	{
		IProject eclipseProj = getSoftwareProject().getQualityProject().getProject();
		// For a version named "1.2" this is "software project/1.2/results.csv" inside the Eclipse
		// project; the version name must match the folder name.
		String filePath = "software project/" + getName() + "/" + "results.csv";
		IFile resultFile = eclipseProj.getFile(filePath);
		if (resultFile.exists())
			return SpqrResultFiles.loadQualityResults(resultFile);
		// No results file gives null; the diagram code then returns no data, or puts in empty
		// results for the version path.
		return null;
	}
	
	/**
	 * @see IProjectVersion#getQualityRatings()
	 */
	public IQualityRatings getQualityRatings()
	{
		// Loaded again on every call, so changes to the ratings file show up at the next call.
		return SpqrRatingsFiles.loadQualityRatings(this);
	}
}
