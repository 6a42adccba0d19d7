package org.garrivik.core.resources.filters;

/**
 * A interface for the sorting options
 * 
 */
public interface IResultSortCondition {
	
	/** Represents that the result shall be sorted by the name of the metric */
	public static final int SORT_BY_METRIC = 0;
	
	/** Represents that the result shall be sorted by the value */
	public static final int SORT_BY_VALUE = 1;
	
	/** Represents that the result shall be sorted by the source */
	public static final int SORT_BY_SOURCE = 2;
	
	/** Array of the possible sorting names */
	public static final String[] sortNames = {
		"Metric name", "Value", "Source"
	};
	
	public boolean isSortAscending();
	
	/**
	 * Returns SORT_BY_METRIC, SORT_BY_VALUE or SORT_BY_SOURCE. Each value is also the index of its
	 * label in sortNames.
	 */
	public int getSortBy();
}
