/*
 * Extends the basic element with parent and child links, so model elements form a graph in which
 * one element may hang under several parents, plus a separate full name. Links are made through
 * addTo and removeFrom: the element asks the parent to add or remove it as a child and updates its
 * own parent list only when that succeeds, which keeps both sides in step as long as callers use
 * these two methods. Child membership relies on equals, which here compares only names ignoring
 * case. Lookups down the children and up the parents (containsChildAll, getChildElement, getModel)
 * are recursive depth-first walks.
 */
package org.garrivik.internal.core.resources;

import java.util.ArrayList;

import org.garrivik.core.SpqrFactory;
import org.garrivik.core.resources.IQualityElement;
import org.garrivik.core.resources.model.IQualityModel;
import org.garrivik.core.resources.model.IQualityModelElement;

/**
 * Abstract class <code>AbstractQualityModelElement</code>
 * 
 * @see org.garrivik.core.resources.model.IQualityModelElement
 */
public abstract class AbstractQualityModelElement extends AbstractQualityElement
        implements IQualityModelElement {
    
    /**
     * Parents recorded by addTo, in the order they were added; getRootModel searches them in this
     * order.
     */
    private ArrayList parentList;
    /**
     * Children held by this element; filled by addChild, usually reached through a child's addTo.
     */
    private ArrayList childList;
    /**
     * Separate from the name; set to "" in the constructor and never set to null through
     * setFullName.
     */
    private String fullName;
    
    // ===================
    // Constructor
    // ===================
    
    public AbstractQualityModelElement() {
        parentList = new ArrayList();
        childList = new ArrayList();
        setFullName("");
    }
    
    
    // ===================
    // IQualityModelElement Interface
    // ===================
    
    /*
     * (non-Javadoc)
     * @see org.garrivik.core.resources.model.IQualityModelElement#getParents()
     */
    public IQualityModelElement[] getParents() {
        // Returns a new array each call, so callers can loop over it while the list itself
        // changes.
        return toArray(parentList);
    }
    
    /*
     * (non-Javadoc)
     * @see org.garrivik.core.resources.model.IQualityModelElement#hasParents()
     */
    public boolean hasParents() {
        if(parentList != null && parentList.size() > 0) {
            return true;
        } else {
            return false;
        }
    }
    
    /*
     * (non-Javadoc)
     * @see org.garrivik.core.resources.model.IQualityModelElement#getChildren()
     */
    public IQualityModelElement[] getChildren() {
        return toArray(childList);
    }
    
    /*
     * (non-Javadoc)
     * @see org.garrivik.core.resources.model.IQualityModelElement#hasChildren()
     */
    public boolean hasChildren() {
        if(childList != null && childList.size() > 0) {
            return true;
        } else {
            return false;
        }
    }
    
    /*
     * (non-Javadoc)
     * @see org.garrivik.core.resources.model.IQualityModelElement#addChild(org.garrivik.core.resources.model.IQualityModelElement)
     */
    public boolean addChild(IQualityModelElement child) {
        // A child whose name already matches one here, ignoring case, is refused: with "speed"
        // present, adding "Speed" returns false and leaves the list unchanged.
        if(containsChild(child)) {
            return false;
        } else {
            return childList.add(child);
        }
    }
    
    /*
     * (non-Javadoc)
     * @see org.garrivik.core.resources.model.IQualityModelElement#removeChild(org.garrivik.core.resources.model.IQualityModelElement)
     */
    public boolean removeChild(IQualityModelElement child) {
        // Removes the first equal child from this list only; the child's parent list is left
        // alone, which is why removeFrom calls this and then updates its own side.
        return childList.remove(child);
    }
    
    /*
     * (non-Javadoc)
     * @see org.garrivik.core.resources.model.IQualityModelElement#removeAllChildren()
     */
    public void removeAllChildren() {
        // Works on an array snapshot because each removeFrom call shrinks childList; each child
        // drops itself here and also forgets this element as a parent.
        IQualityModelElement[] children = getChildren();
        for(int i=0; i<children.length; i++) {
            children[i].removeFrom(this);
        }
    }
    
    /*
     * (non-Javadoc)
     * @see org.garrivik.core.resources.model.IQualityModelElement#containsChild(org.garrivik.core.resources.model.IQualityModelElement)
     */
    public boolean containsChild(IQualityModelElement child) {
        return childList.contains(child);
    }
    
    /*
     * (non-Javadoc)
     * @see org.garrivik.core.resources.model.IQualityModelElement#containsChildAll(org.garrivik.core.resources.model.IQualityModelElement)
     */
    public boolean containsChildAll(IQualityModelElement child) {
        // Checks direct children first, then searches each child's subtree depth-first, stopping
        // at the first hit.
        if(containsChild(child)) {
            return true;
        }
        boolean contain = false;
        IQualityModelElement[] children = getChildren();
        for(int i=0; i<children.length && !contain; i++) {
            contain = children[i].containsChildAll(child);
        }
        return contain;
    }
    
    /*
     * (non-Javadoc)
     * @see org.garrivik.core.resources.model.IQualityModelElement#getChildElement(org.garrivik.core.resources.model.IQualityModelElement)
     */
    public IQualityModelElement getChildElement(IQualityModelElement child) {
        // Depth-first, preorder search that returns the stored instance, not the argument: a probe
        // named "speed" returns the element actually held as "Speed".
        IQualityModelElement[] children = getChildren();
        for(int i=0; i<children.length; i++) {
            if(children[i].equals(child)) {
                return children[i];
            } else {
                IQualityModelElement elem = children[i].getChildElement(child);
                if(elem != null) {
                    return elem;
                }
            }
        }
        return null;
    }
    
    /*
     * (non-Javadoc)
     * @see org.garrivik.core.resources.model.IQualityModelElement#getChildElement(java.lang.String, java.lang.String)
     */
    public IQualityModelElement getChildElement(String name, String type) {
        // The factory-made element is only a probe carrying the name; matching is done by equals,
        // which in this class compares names alone.
        IQualityModelElement child = SpqrFactory.getInstance().getResourceFactory().
                createQualityModelElement(type);
        child.setName(name);
        return getChildElement(child);
    }
    
    /*
     * (non-Javadoc)
     * @see org.garrivik.core.resources.model.IQualityModelElement#addTo(org.garrivik.core.resources.model.IQualityModelElement)
     */
    public boolean addTo(IQualityModelElement parent) {
        // The parent decides; the parent is recorded here only if it accepted the child, so a
        // refused duplicate name leaves parentList untouched.
        if(parent.addChild(this)) {
            parentList.add(parent);
            return true;
        } else {
            return false;
        }
    }
    
    /*
     * (non-Javadoc)
     * @see org.garrivik.core.resources.model.IQualityModelElement#removeFrom(org.garrivik.core.resources.model.IQualityModelElement)
     */
    public boolean removeFrom(IQualityModelElement parent) {
        // Mirrors addTo: the parent link is dropped only when the parent actually held this
        // element.
        if(parent.removeChild(this)) {
            parentList.remove(parent);
            return true;
        } else {
            return false;
        }
    }
    

    
    private IQualityModelElement[] toArray(ArrayList list) {
        IQualityModelElement[] item = new IQualityModelElement[list.size()];
        for(int i=0; i<item.length; i++) {
            item[i] = (IQualityModelElement) list.get(i);
        }
        return item;
    }
    
    
    /*
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object other) {
        // Unlike the base class, the runtime class is not compared: any model element with the
        // same name ignoring case is equal, and contains, remove and the lookups above all follow
        // this rule.
        if (other instanceof IQualityModelElement) {
            if (this.getName() != null) {
                return this.getName().equalsIgnoreCase(
                        ((IQualityModelElement) other).getName());
            } 
        }
        return false;
    }
    
    
    /*
     * (non-Javadoc)
     * @see org.garrivik.core.resources.model.IQualityModelElement#printHierarchy(java.lang.String)
     */
    public void printHierarchy(String leftEdge) {
        // Adds two spaces of indent per level; an element reachable through several parents is
        // printed under each of them.
        System.out.println(leftEdge + getName() + " - " + getDescription());
        IQualityModelElement[] item = getChildren();
        for(int i=0; i<item.length; i++) {
            item[i].printHierarchy(leftEdge + "  ");
        }
    }
    
    
    public abstract String getType();
    
    
    /*
     * (non-Javadoc)
     * @see org.garrivik.core.resources.model.IQualityModelElement#getModel()
     */
    public IQualityModel getModel() {
        // Returns this element if it is itself a model, otherwise the first model found among its
        // ancestors, or null if none.
        return getRootModel(this);
    }
    
    /**
     * Follows parents depth-first in insertion order and returns the first model reached; a branch
     * that ends without a model yields null and the next parent is tried.
     */
    private IQualityModel getRootModel(IQualityModelElement element) {
        if(element instanceof IQualityModel) {
            return (IQualityModel) element;
        } else if(element.hasParents()) {
            IQualityModelElement[] parents = element.getParents();
            for(int i=0; i<parents.length; i++) {
                IQualityModel model = getRootModel(parents[i]);
                if(model != null) {
                    return model;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    
    /*
     * (non-Javadoc)
     * @see org.garrivik.core.resources.model.IQualityModelElement#getFullName()
     */
    public String getFullName() {
        return fullName;
    }
    
    /*
     * (non-Javadoc)
     * @see org.garrivik.core.resources.model.IQualityModelElement#setFullName(java.lang.String)
     */
    public void setFullName(String name) {
        if(name == null) {
            this.fullName = "";
        } else {
            this.fullName = name;
        }
    }
    
    
    /*
     * (non-Javadoc)
     * @see org.garrivik.core.resources.IQualityElement#copyAttributes(org.garrivik.core.resources.IQualityElement)
     */
    public void copyAttributes(IQualityElement source) {
        // Adds the full name to the base copy only when the source is a model element; parent and
        // child links are never copied.
        super.copyAttributes(source);
        if(source instanceof IQualityModelElement) {
            setFullName(((IQualityModelElement) source).getFullName());
        }
    }
    

}
