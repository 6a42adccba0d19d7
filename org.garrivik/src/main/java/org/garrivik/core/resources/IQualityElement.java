package org.garrivik.core.resources;

/**
 * A quality element that is contained in a quality model. A quality element is
 * identified by a name.
 * 
 */
public interface IQualityElement extends Comparable {

	/**
	 * The name should be unique accros all elements in a model.
	 * 
	 * @return the name of this element
	 */
	public String getName();
	
	/**
	 * Sets the name of this element
	 * @param name
	 */
	public void setName(String name);

	/**
	 * @return the description for this element
	 */
	public String getDescription();
	
	/**
	 * Sets the description of this element
	 * @param description
	 */
	public void setDescription(String description);

	
	/**
	 * Copies the attributes of a different quality element to this element.
	 * 
	 * @param element
	 */
	public void copyAttributes(IQualityElement element);
}
