package org.garrivik.core.resources.model;

import org.garrivik.core.resources.IQualityElement;

/**
 * Represents a element of the quality model. This can be a feature or a metric.
 */
public interface IQualityModelElement extends IQualityElement {

    /**
     * Returns an array of assigned parents. If there is no parent <code>null</code> will be returned.
     * 
     * @return An array of assigned parents. If there is no parent <code>null</code> will be returned.
     */
    IQualityModelElement[] getParents();

    /**
     * Returns <code>true</code> if there are parent elements.
     * 
     * @return <code>true</code> if there are parent elements.
     */
    boolean hasParents();

    /**
     * Returns an array of assigned children. If there is no child <code>null</code> will be returned.
     * 
     * @return An array of assigned children. If there is no child <code>null</code> will be returned.
     */
    IQualityModelElement[] getChildren();

    /**
     * Returns <code>true</code> if there are child elements.
     * 
     * @return <code>true</code> if there are child elements.
     */
    boolean hasChildren();

    /**
     * Adds a child.
     * 
     * @param child
     *            the child.
     * 
     * @return true, if successful.
     */
    boolean addChild(IQualityModelElement child);

    /**
     * Removes a particular child element.
     * 
     * @param child
     *            the child element.
     * 
     * @return true, if successful.
     */
    boolean removeChild(IQualityModelElement child);

    /**
     * Removes all children.
     */
    void removeAllChildren();

    /**
     * Determines whether this parent element contains the specified child as a direct successor.
     * 
     * @param qualityModelElement
     *            the child.
     * 
     * @return true if the child element is a direct successor of this model element.
     */
    boolean containsChild(IQualityModelElement qualityModelElement);

    /**
     * Determines whether this parent element contains the specified child as a successor of some sort (not only direct).
     * 
     * @param child
     *            the child.
     * 
     * @return true if the child element is nested within this model element tree.
     */
    boolean containsChildAll(IQualityModelElement child);

    /**
     * Returns a particular child element. Requires that the child element is equal to {@link #equals(Object)} with this.
     * 
     * @throws IllegalArgumentException
     * 
     * 
     * @param child
     *            the requested child element.
     * 
     * @return the child element attained from searching for that specific element by using {@link #equals(Object)}.
     */
    IQualityModelElement getChildElement(IQualityModelElement child);

    /**
     * Returns a child element by type and name.
     * 
     * @param type
     *            the type
     * @param name
     *            the name
     * 
     * @return the child element for two particular type and name.
     */
    IQualityModelElement getChildElement(String type, String name);

    /**
     * Adds this quality model element to a particular parent element.
     * 
     * @param parent
     *            the parent element.
     * 
     * @return true, if successful
     */
    boolean addTo(IQualityModelElement parent);

    /**
     * Removes this quality model element from a parent element, so they have no relation anymore.
     * 
     * @param parent
     *            the parent.
     * 
     * @return true, if successful
     */
    boolean removeFrom(IQualityModelElement parent);

    /**
     * Returns a {@link String} representing the type of this model element.
     * 
     * @return a {@link String} representing the type of this model element.
     */
    String getType();

    /**
     * Prints the hierarchical structure of this model element.
     * 
     * @param indent
     *            the indent.
     */
    void printHierarchy(String indent);

    /**
     * Returns the quality model this belongs to.
     * 
     * @return the quality model this belongs to.
     */
    IQualityModel getModel();

    /**
     * Sets the <code>fullName</code> for this model element.
     * 
     * @param fullName
     */
    void setFullName(String fullName);

    /**
     * Returns the <code>fullName</code> of this model element.
     * 
     * @return the <code>fullName</code> of this model element.
     */
    String getFullName();

}
