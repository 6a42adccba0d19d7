package org.garrivik.core.resources.structure;

import org.garrivik.core.resources.IQualityElement;

/**
 * Represents a general structured quality element.
 */
public interface IStructuredQualityElement {

    /**
     * Adds child.
     * 
     * @param child
     *            the child
     */
    void add(IStructuredQualityElement child);

    /**
     * Removes child.
     * 
     * @param child
     *            the child
     */
    void remove(IStructuredQualityElement child);

    /**
     * Returns all children,
     * 
     * @return all children,
     */
    Object[] getChildren();

    /**
     * Returns <code>true</code> if there are children, <code>false</code> otherwise.
     * 
     * @return <code>true</code> if there are children, <code>false</code> otherwise.
     */
    boolean hasChildren();

    /**
     * Returns {@link IQualityElement} stored on this structural element.
     * 
     * @return {@link IQualityElement} stored on this structural element.
     */
    IQualityElement getElement();

    /**
     * Returns the parent {@link IStructuredQualityElement} of this structural element.
     * 
     * @return the parent {@link IStructuredQualityElement} of this structural element.
     */
    IStructuredQualityElement getParent();

    /**
     * Sets the parent element of this element.
     * 
     * @param parent
     *            the parent element.
     */
    void setParent(IStructuredQualityElement parent);

}
