package org.garrivik.core;

import java.util.HashMap;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.garrivik.core.listeners.IQualityExportContributor;
import org.garrivik.core.listeners.IQualityModelContributor;
import org.garrivik.core.listeners.IQualityResultContributor;
import org.garrivik.core.resources.IResourceFactory;
import org.garrivik.core.resources.project.IQualityProject;
import org.garrivik.internal.core.listeners.QualityExportContributor;
import org.garrivik.internal.core.listeners.QualityModelContributor;
import org.garrivik.internal.core.listeners.QualityResultContributor;
import org.garrivik.internal.core.resources.QualityProject;
import org.garrivik.internal.core.resources.ResourceFactory;

/**
 * A simple SpqrFactory for creating the SPQR resources.
 * 
 */
public class SpqrFactory {
	
	/** The singleton instance */
	private static SpqrFactory spqrFactory = null;
	
	/** Factory for creating quality resources */
	private static IResourceFactory resourceFactory = null;

	/** Contributor for quality model events */
	private static IQualityModelContributor qmContributor = null;

	/** Contributor for quality result events */
	private static IQualityResultContributor qrContributor = null;

	/** Contributor for quality export events */
	private static IQualityExportContributor qeContributor = null;

	/** The map with all loaded quality projects, keyed by project name */
	private static HashMap mapQualityProjects;

	
	private SpqrFactory() {
		super();
		// The map is static but is only created here. The constructor is private and reached only
		// through getInstance, so the cache is built once. A second construction would drop every
		// loaded project.
		mapQualityProjects = new HashMap();
	}

	/** 
	 * Returns a instance of the SpqrFactory. If there is not such a 
	 * instance, a new SpqrFactory will be created. 
	 * 
	 * @return SpqrFactory The instance of the factory
	 */
	public static SpqrFactory getInstance() {
		// The instance is created on the first call, and every later call returns that same
		// object.
		if (spqrFactory == null) {
			spqrFactory = new SpqrFactory();
		}
		return spqrFactory;
	}
	
	/**
	 * Getter-method for the resource factory. This factory contains all methods for 
	 * creating quality resources. 
	 * 
	 * @return IResourceFactory The resource factory
	 */
	public IResourceFactory getResourceFactory() {
		// This is stored in a static field, so every caller shares one resource factory.
		if (resourceFactory == null) {
			resourceFactory = new ResourceFactory();
		}
		return resourceFactory;
	}
	
	
	////////////////////////////////////////////////////////
	// Quality Model 
	////////////////////////////////////////////////////////

	/**
	 * Method creates a QualityModelContributor for contributing and 
	 * getting quality model events.
	 * 
	 * @return The created or existing quality model contributor
	 */
	public IQualityModelContributor getQualityModelContributor() {
		// There is one shared contributor, so a listener added through any caller is seen by all
		// contributors of model events.
		if (qmContributor == null) {
			qmContributor = new QualityModelContributor();
		}
		return qmContributor;
	}

	
	////////////////////////////////////////////////////////
	// Quality Result 
	////////////////////////////////////////////////////////

	/**
	 * Method creates a QualityResultContributor for contributing and 
	 * getting quality result events.
	 * 
	 * @return The created or existing quality result contributor
	 */
	public IQualityResultContributor getQualityResultContributor() {
		if (qrContributor == null) {
			qrContributor = new QualityResultContributor();
		}
		return qrContributor;
	}


	////////////////////////////////////////////////////////
	// Quality Export 
	////////////////////////////////////////////////////////
	
	/**
	 * Method creates a QualityExportContributor for contributing and 
	 * getting quality export events.
	 * 
	 * @return The created or existing quality export contributor
	 */
	public IQualityExportContributor getQualityExportContributor() {
		if (qeContributor == null) {
			qeContributor = new QualityExportContributor();
		}
		return qeContributor;
	}

	
	////////////////////////////////////////////////////////
	// Quality Project 
	////////////////////////////////////////////////////////
	
	/**
	 * Getter for a specific Quality Project. If there is no such Quality Project this method
	 * will return null. 
	 * 
	 * @param project The name of the quality project
	 * @return The project instance (null if no such project exists)
	 */
	public IQualityProject getQualityProject(String project) {
		// returns the already loaded quality project
		if (mapQualityProjects.containsKey(project)) {
			// A cached project is returned without checking again whether it still exists or still
			// has the quality nature.
			return (IQualityProject) mapQualityProjects.get(project);
		}
		
		// returns the correspondent Workspace
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
			
		// returns the project in the root with the specific name
		IProject eclipseProject = root.getProject(project);
			
		// This starts true and is cleared if the project is missing, lacks the nature, or its
		// nature cannot be read.
		boolean qualityNature = true;
		try {
			// no quality project if it does not exist or lacks the quality nature
			if (eclipseProject == null || !eclipseProject.exists() 
					|| eclipseProject.getNature(SpqrConstants.PROJECT_NATURE) == null) {
				qualityNature = false;
			}
			
		} catch (CoreException e) {
			// If reading the nature fails (for example, on a closed project), the project counts
			// as not being a quality project, and the exception is not passed on.
			qualityNature = false;
		}

		// returns the quality project
		if (qualityNature) {
			IQualityProject qproject = new QualityProject(eclipseProject);
			// The cache key is the name that was asked for, so later calls with the same name get
			// this same instance.
			mapQualityProjects.put(project, qproject);
			return qproject;
		}
		// A null result is not cached, so each call for a non-quality project queries the
		// workspace again.
		return null;
	}

}
