/*
 * Rebuilds a quality model from named elements and parent–child links. The held model is emptied
 * on construction, elements are registered by name, then setRelation joins them, so each element
 * must be added before any relation that names it.
 */
package org.garrivik.internal.core.resources;

import java.util.HashMap;

import org.garrivik.core.resources.model.IQualityModel;
import org.garrivik.core.resources.model.IQualityModelElement;

public class QualityModelConstructor {

    private IQualityModel model;
    private HashMap elements;
    
    public QualityModelConstructor(IQualityModel model) {
	this.model = model;
	this.model.removeAllChildren();
	elements = new HashMap();
    }
    
    /**
     * A model passed in is not stored itself; its attributes are copied into the held model, and
     * the held model is stored under its own name.
     */
    public void addElement(IQualityModelElement element) {
        if (element instanceof IQualityModel) {
            model.copyAttributes(element);
            element = model;
        }
	elements.put(element.getName(), element);
    }
    
    /**
     * Returns false when either name is unregistered; otherwise returns the result of
     * child.addTo(parent).
     */
    public boolean setRelation(String parentName, String childName) {
        IQualityModelElement parent = (IQualityModelElement)elements.get(parentName);
        IQualityModelElement child = (IQualityModelElement)elements.get(childName);
        
        if (parent != null && child != null) {
            return child.addTo(parent);
        }
        
        return false;
    }

    public IQualityModel getModel() {
        return model;
    }
    
}
