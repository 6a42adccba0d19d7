package org.garrivik.core.resources.filters;

import org.garrivik.core.resources.IDomainElement;
import org.garrivik.core.resources.IQualityElement;

/**
 * A filter for selecting the displayed results by features, metrics, etc.
 * 
 */
public interface IResultFilter extends IQualityElement {

	
	/**
	 * Returns a array of ResultSortConditions
	 * 
	 * @return the sort conditions of this filter. 
	 */
	public IResultSortCondition[] getResultSortConditions();
	
	/**
	 * Sets the condition at the wanted sort priority
	 * 
	 * @param priority Sort priority, i.e. 0 for first sorting, 1 for secondary sorting
	 * @param sortAscending true if the result should be sorted ascending 
	 * @param sortBy Defines which value is used for sorting, i.e. raw value or the source  
	 */
	public void setResultSortCondition(int priority, boolean sortAscending, int sortBy);
	
	
	
	/**
	 * @return the qualified feature names of modules/packages/classes that should be excluded from the results. 
	 * Details/subclasses will also not be shown.
	 */
	public String[] getExcludedFeatures();

	/**
	 * Sets the features that shall be excluded
	 * @param excludedFeatures Array of qualified names of the feature
	 */
	public void setExcludedFeatures(String[] excludedFeatures);
	
	
	
	/**
	 * @return the name of the metrics that should be excluded from the results
	 */
	public String[] getExcludedMetrics();
	/**
	 * Sets the metrics that shall be excluded
	 * @param excludedMetrics Array of the names of the metrics
	 */
	public void setExcludedMetrics(String[] excludedMetrics);
	
	
	
	/**
	 * @return full qualified metric unit names of the units that should be excluded from the results, e.g. BooleanResult 
	 */
	public String[] getExcludedUnits();

	/**
	 * Sets the Metric units that shall be excluded
	 * @param excludedUnits Array of full qualified metric unit names 
	 */
	public void setExcludedUnits(String[] excludedUnits);
	
	
	
	/**
	 * @return full qualified metric unit names of metrics to exclusively include in the results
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
	public IDomainElement[] getDomainMetrics();

	/**
	 * Set the metricDomains used in the filter as array of IDomainElement
	 * @param domainMetrics
	 */
	public void setDomainMetrics(IDomainElement[] domainMetrics);
	
}
