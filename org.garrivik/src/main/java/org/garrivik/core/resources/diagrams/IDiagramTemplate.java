package org.garrivik.core.resources.diagrams;

import org.garrivik.core.resources.IDomainElement;
import org.garrivik.core.resources.IQualityElement;
import org.garrivik.core.resources.project.IQualityProject;

/**
 * Template that is used to create a graphical diagram. It contains the settings of the
 * user which graphical diagram will be displayed. 
 * 
 */
public interface IDiagramTemplate extends IQualityElement {


	/**
	 * Return the dimensions of the diagram. 
	 * @return Dimensions as follows: d[0]=columns, d[1]=rows(, d[2]=depth)
	 */
	public String[] getDimensions();

	/**
	 * Set the dimensions of the diagram. 
	 * @param dimensions d[0]=columns, d[1]=rows(, d[2]=depth)
	 */
	public void setDimensions(String[] dimensions);
	
	
	
	/**
	 * @return the version, i.e. the results that are loaded the diagramm will be built from
	 */
	public String getProjectVersion();
	
	/**
	 * Sets the version of the project (and its measurements) that will be used
	 * @param version
	 */
	public void setProjectVersion(String version);
	
	
	
	/**
	 * @return the name of the one metric that should be used to create the diagram
	 */
	public String getSingleMetric();
	
	/**
	 * Sets the name of the one metric that should be used to create the diagram
	 * @param metric
	 */
	public void setSingleMetric(String metric);

	
	/**
	 * @return the number of versions to be used
	 */
	public int getNumberOfLastVersions();
	
	/**
	 * Sets the number of versions to use
	 * @param numberOfLastVersions
	 */
	public void setNumberOfLastVersions(int numberOfLastVersions);
	
	
	
	/**
	 * @return the names of the versions that should be excluded in the diagram
	 */
	public String[] getExcludedVersions();

	/**
	 * Sets the versions that shall be excluded
	 * @param excludedVersions Array of the names of the versions
	 */
	public void setExcludedVersions(String[] excludedVersions);
	
	
	
	/**
	 * @return the qualified feature name of modules/packages/classes to be shown 
	 * as root element
	 */
	public String getFeaturesRoot();

	/**
	 * Sets the name of the feature that shall be used as root
	 * @param featuresRoot Qualified name of the feature
	 */
	public void setFeaturesRoot(String featuresRoot);
	
	
	
	/**
	 * @return the qualified feature names of modules/packages/classes that should be excluded in the diagram. 
	 * Details/subclasses will also not be shown.
	 */
	public String[] getExcludedFeatures();

	/**
	 * Sets the features that shall be excluded
	 * @param excludedFeatures Array of qualified names of the feature
	 */
	public void setExcludedFeatures(String[] excludedFeatures);
	
	
	
	/**
	 * @return the name of the metrics that should be excluded in the diagram
	 */
	public String[] getExcludedMetrics();
	/**
	 * Sets the metrics that shall be excluded
	 * @param excludedMetrics Array of the names of the metrics
	 */
	public void setExcludedMetrics(String[] excludedMetrics);
	
	
	
	/**
	 * @return full qualified metric unit names of the units that should be excluded in the diagram, e.g. BooleanResult 
	 */
	public String[] getExcludedUnits();

	/**
	 * Sets the Metric units that shall be excluded
	 * @param excludedUnits Array of full qualified metric unit names 
	 */
	public void setExcludedUnits(String[] excludedUnits);
	
	
	
	/**
	 * @return full qualified metric unit names of metrics to exclusively include in the diagram
	 */
	public String[] getShowOnlyUnits();

	/**
	 * Sets the Metric units that shall be shown exclusively
	 * @param showOnlyUnits Array of full qualified metric unit names 
	 */
	public void setShowOnlyUnits(String[] showOnlyUnits);
	
	
	
	/**
	 * @return a array of IDomainElement 
	 */
	public IDomainElement[] getDomainFeatures();

	/**
	 * Set the featureDomains used in the diagrams as array of IDomainElement
	 * @param domainFeatures 
	 */
	public void setDomainFeatures(IDomainElement[] domainFeatures);
	
	
	
	/**
	 * @return a array of IDomainElement 
	 */
	public IDomainElement[] getDomainMetrics();

	/**
	 * Set the metricDomains used in the diagrams as array of IDomainElement
	 * @param domainMetrics
	 */
	public void setDomainMetrics(IDomainElement[] domainMetrics);
	
	
	
	/**
	 * Calculates the diagram data from the template settings
	 * @return the calculated diagram data
	 */
	public IDiagramData calculateDiagram(); 
	
	
	
	/**
	 * Calculates the diagram data from the template settings
	 * @param archivePrefix prefix used to locate the archived data
	 * @return the calculated diagram data
	 */
	public IDiagramData calculateDiagram(String archivePrefix);
	
	

	/**
	 * Getter for the quality project
	 * @return IQualityProject
	 */
	public IQualityProject getQualityProject();
	

	
	/**
	 * @return a boolean value whether the occurrences exist in the measurement process
	 */
	public boolean isOccurrencesMode();

	/**
	 * Defines whether the occurrences exist in the measurement process
	 * @param occurrencesMode
	 */
	public void setOccurrencesMode(boolean occurrencesMode);
	
}
