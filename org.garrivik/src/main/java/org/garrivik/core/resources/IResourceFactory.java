package org.garrivik.core.resources;

import org.eclipse.core.resources.IFile;
import org.garrivik.core.resources.diagrams.IDiagramData;
import org.garrivik.core.resources.diagrams.IDiagramTemplate;
import org.garrivik.core.resources.filters.IResultFilter;
import org.garrivik.core.resources.instance.IQualityResults;
import org.garrivik.core.resources.model.IQualityFeature;
import org.garrivik.core.resources.model.IQualityMetric;
import org.garrivik.core.resources.model.IQualityModel;
import org.garrivik.core.resources.model.IQualityModelElement;
import org.garrivik.core.resources.project.IProjectVersion;
import org.garrivik.core.resources.project.IQualityProject;
import org.garrivik.core.resources.project.ISoftwareProject;
import org.garrivik.core.resources.structure.IStructuredQualityElement;

/*
 * A factory for creating the quality resources. All quality elements should be created with
 * the Factory.
 * 
 */
public interface IResourceFactory {
	
	////////////////////////////////////////////////////////
	// Creation methods for the quality project elements
	////////////////////////////////////////////////////////

	/**
	 * Creates a software project that contains all created versions
	 * 
	 * @return The created software project element
	 */
	public ISoftwareProject createSoftwareProject();
	
	/**
	 * Creates a project version that stores the metric and filter settings
	 * 
	 * @param softwareProject The related software project 
	 * @return The created project version
	 */
	public IProjectVersion createProjectVersion(ISoftwareProject softwareProject);
	
	
	////////////////////////////////////////////////////////
	// Creation methods for the quality model elements
	////////////////////////////////////////////////////////

	/**
	 * Creates a quality model element without name and description.
	 * 
	 * @param property The element type
	 * @return The created quality model element
	 */
	public IQualityModelElement createQualityModelElement(String property);
	
	
	
	/**
	 * Creates a quality model without name and description.
	 * 
	 * @return The created quality model
	 */
	public IQualityModel createQualityModel();

	
	
	/**
	 * Creates a quality feature without name and description.
	 * 
	 * @return The created quality feature
	 */
	public IQualityFeature createQualityFeature();

	
	
	/**
	 * Creates a quality metric without name and description. <br>
	 * 
	 * @return The created quality metric
	 */
	public IQualityMetric createQualityMetric();

	
	
	////////////////////////////////////////////////////////
	// Creation methods for the quality structure elements
	////////////////////////////////////////////////////////

	/**
	 * Tries to create a structured quality element based on the possible quality properties. 
	 * 
	 * @param projectElement The correspondent element
	 * @return The created structured element
	 */
	public IStructuredQualityElement createStructuredElement(IQualityElement projectElement);

	
	
	////////////////////////////////////////////////////////
	// Creation methods for the filter and diagram elements
	////////////////////////////////////////////////////////

	/**
	 * Creates an empty qualification filter for selecting the displayed results
	 * 
	 * @return The created result filter
	 */
	public IResultFilter createResultFilter();
	
	/**
	 * Creates an empty diagram template for the given project
	 * 
	 * @param project The current quality project
	 * @return The created diagram template
	 */
	public IDiagramTemplate createDiagramTemplate(IQualityProject project);

	
	
	////////////////////////////////////////////////////////
	// Creation methods for some auxiliary objects
	////////////////////////////////////////////////////////

	/**
	 * Creates an empty diagram-data object
	 * 
	 * @param rowLabelling The empty array containing the row labels
	 * @param colLabelling The empty array containing the col labels
	 * @return The created diagram data object
	 */
	public IDiagramData createDiagramData(String[] rowLabelling, String[] colLabelling);
	

	
	/**
	 * Creates a value element
	 * 
	 * @param name The metricname
	 * @param value The measured value
	 * @return The created value element
	 */
	public IValueElement createValueElement(String name, int value);
	
	
	
	/**
	 * Creates the quality results of a project version
	 * 
	 * @param projectVersion The quality elements
	 * @param metricfile The correspondent metric file
	 * @return The created quality results
	 */
	public IQualityResults createQualityResults(IProjectVersion projectVersion, IFile metricfile);

}
