/*
 * Holds the name, description and owning project shared by quality elements, and gives them
 * name-based equality, ordering, copying and printing. The setters turn null into an empty string,
 * and the constructor goes through them, so these setters never store null in name or description.
 * Equality and ordering look only at the name, ignoring case, and only accept an object of exactly
 * the same runtime class. copyAttributes moves just name and description and leaves the project
 * link alone.
 */
package org.garrivik.internal.core.resources;

import org.garrivik.core.resources.IQualityElement;
import org.garrivik.core.resources.project.IQualityProject;

/**
 * Abstract class <code>AbstractQualityElement</code>
 * 
 * @see org.garrivik.core.resources.IQualityElement
 */
public abstract class AbstractQualityElement implements org.garrivik.core.resources.IQualityElement {

    /**
     * Empty after construction; setName maps null to "", so this field is never set to null.
     */
    private String name;
    private String description;
    private IQualityProject qualityProject;

    // ===================
    // Constructor
    // ===================

    public AbstractQualityElement() {
        // Going through the setters starts both fields as "" rather than null, so getName and
        // getDescription return a usable string right after construction.
        setName("");
        setDescription("");
    }


    // ===================
    // IQualityElement Interface
    // ===================

    /*
     * (non-Javadoc)
     * @see org.garrivik.core.resources.IQualityElement#getName()
     */
    public String getName() {
        return name;
    }

    /*
     * (non-Javadoc)
     * @see org.garrivik.core.resources.IQualityElement#setName(java.lang.String)
     */
    public void setName(String name) {
        // Mapping null to "" means callers such as equals and compareTo can call string methods on
        // the stored name.
        if (name == null) {
            this.name = "";
        } else {
            this.name = name;
        }
    }

    /*
     * (non-Javadoc)
     * @see org.garrivik.core.resources.IQualityElement#getDescription()
     */
    public String getDescription() {
        return description;
    }

    /*
     * (non-Javadoc)
     * @see org.garrivik.core.resources.IQualityElement#setDescription(java.lang.String)
     */
    public void setDescription(String description) {
        if (description == null) {
            this.description = "";
        } else {
            this.description = description;
        }
    }

    /*
     * (non-Javadoc)
     * @see org.garrivik.core.resources.IQualityElement#equals(java.lang.Object)
     */
    public boolean equals(Object other) {
        // Equal only when the other object has the same runtime class and its name matches
        // ignoring case: two instances of one subclass named "Speed" and "SPEED" are equal, while
        // the same name in two different subclasses is not.
        if (other instanceof IQualityElement) {
            if (other.getClass().equals(this.getClass())) {
                if (this.getName() != null) {
                    return this.getName().equalsIgnoreCase(
                            ((IQualityElement) other).getName());
                }
            }
        }
        return false;
    }


    /*
     * (non-Javadoc)
     * @see org.garrivik.core.resources.IQualityElement#compareTo(java.lang.Object)
     */
    public int compareTo(Object other) {
        // For another class or a non-element the result is -1 whatever the names are; only
        // same-class elements are ordered by name.
        if (other instanceof IQualityElement) {
            if (other.getClass().equals(this.getClass())) {
                if (this.getName() != null) {
                    // Case-insensitive order, e.g. "alpha" against "Beta" gives a negative value;
                    // compareToIgnoreCase throws NullPointerException if the other name is null.
                    return this.getName().compareToIgnoreCase(
                            ((IQualityElement) other).getName());
                }
            }
        }
        return -1;
    }


    /*
     * (non-Javadoc)
     * @see org.garrivik.core.resources.IQualityElement#copyAttributes(org.garrivik.core.resources.IQualityElement)
     */
    public void copyAttributes(IQualityElement source) {
        // Values pass through the setters, so a null name or description on the source arrives
        // here as "".
        this.setName(source.getName());
        this.setDescription(source.getDescription());
    }


    /*
     * (non-Javadoc)
     * @see org.garrivik.core.resources.IQualityElement#getQualityProject()
     */
    public IQualityProject getQualityProject() {
        return qualityProject;
    }
    
    /*
     * (non-Javadoc)
     * @see org.garrivik.core.resources.IQualityElement#setQualityProject(org.garrivik.core.resources.project.IQualityProject)
     */
	public void setQualityProject(IQualityProject project) {
		// Stored as given, null included; copyAttributes never touches this link.
		this.qualityProject = project;
	}

    // ===================
    // Other Methods
    // ===================

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        // Prefixes Object.toString (class name and hash) to the quoted name and description, e.g.
        // "...: 'Speed' / 'fast'".
        return super.toString() + ": " + "'" + this.getName() + "'" + " / " +
                "'" + this.getDescription() + "'";
    }

}
