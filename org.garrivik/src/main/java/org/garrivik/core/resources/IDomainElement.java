package org.garrivik.core.resources;

/**
 * A quality element that contains a domain.
 * 
 */
public interface IDomainElement extends IQualityElement {

	/**
	 * @return the minimum rating value 
	 */
	public int getMinValue();
	
	/**
	 * @return the maximum rating value 
	 */
	public int getMaxValue();
}
