/*
 * Turns a quality model into a tree of structured elements for display. The tree is built either
 * top-down from the model, with measurement results attached under metrics, or bottom-up from one
 * element towards its parents. Occurrences mode is held in a static field set by each public entry
 * point, and elementMap is reset at the start of every top-down build, so all callers share this
 * state.
 */
package org.garrivik.internal.core.resources;

import java.util.HashMap;

import org.garrivik.core.SpqrFactory;
import org.garrivik.core.resources.instance.IMeasurementResult;
import org.garrivik.core.resources.instance.IQualityResults;
import org.garrivik.core.resources.model.IQualityMetric;
import org.garrivik.core.resources.model.IQualityModel;
import org.garrivik.core.resources.model.IQualityModelElement;
import org.garrivik.core.resources.structure.IStructuredQualityElement;
import org.garrivik.core.resources.structure.IStructuredQualityModelElement;

/**
 * Transforms any IQualityModelElement to IStructredElement.
 * Can be configured to create Flat or Tree mode for the created structured element.  
 */

public class StructureConstructor {

    /**
     * Example for model M with feature F over metrics A and B, and feature G over A: tree gives
     * M/F/A, M/F/B, M/G/A; no-features gives M/A, M/B; flat puts the results of A and B straight
     * under M.
     */
    public static final int LAYOUT_TREE = 0;
    public static final int LAYOUT_FLAT = 1;
    
    public static final int LAYOUT_NOFEATURES = 2;
    
    /**
     * Metric names that already have a node in the current non-tree build, so that a repeated
     * metric is shown only once.
     */
    private static HashMap elementMap;
    private static boolean occurrencesMode;
    
    /**
     * Without results, topDown builds the full tree below root; otherwise the tree holds root with
     * its parents as children.
     */
    public static IStructuredQualityModelElement createStructuredModel(IQualityModelElement root, boolean topDown) {
        if (root == null) return null;
        occurrencesMode = false;
        
        if (topDown) {
            return buildUpFromTop(root, null, StructureConstructor.LAYOUT_TREE);
        } else {
            return buildUpFromBottom(root);
        }
    }

    public static IStructuredQualityModelElement createStructuredModel(IQualityModel model, IQualityResults results, int layout, boolean occurrencesMode) {
        if (model == null || results == null) return null;
        StructureConstructor.occurrencesMode = occurrencesMode;
        return buildUpFromTop(model, results, layout);
    }

    private static IStructuredQualityModelElement buildUpFromTop(IQualityModelElement root, IQualityResults results, int layout) {
        elementMap = new HashMap();
        return (IStructuredQualityModelElement)appendChild(null, root, results, layout);
    }

    /**
     * Returns the node that took the child's place: its own new node, or parent when the element
     * is flattened away, so the recursion keeps attaching below the right node.
     */
    private static IStructuredQualityElement appendChild(IStructuredQualityElement parent, IQualityModelElement child, IQualityResults results, int layout) {
        if (layout != LAYOUT_TREE) {
            // Outside tree layout, features and repeated metrics get no node, and their children
            // are attached straight to the current parent. Because of ||, the second test runs
            // only when the first has failed.
            if (!validFlatElement(child) && !validNoFeatureElement(child)) {
                IQualityModelElement[] item = child.getChildren();
                for (int i = 0; i < item.length; i++) {
                    appendChild(parent, item[i], results, layout);
                }
                return parent;
            }
        }
        
        IStructuredQualityElement newChild = null;
        // In flat layout metrics get no node either and their children are not visited; their
        // results go to the parent.
        if (!(layout == LAYOUT_FLAT && child instanceof IQualityMetric)) {
            newChild = SpqrFactory.getInstance().getResourceFactory().createStructuredElement(child);
            if (parent != null) {
                parent.add(newChild);
                newChild.setParent(parent);
            }
    
            IQualityModelElement[] item = child.getChildren();
            for (int i = 0; i < item.length; i++) {
                appendChild(newChild, item[i], results, layout);
            }
        } else {
            newChild = parent;
        }
        
        if (results != null && child instanceof IQualityMetric) {
            addResults(newChild, (IQualityMetric)child, results);
        }
        
        return newChild;
    }

    /**
     * True for the model and for the first metric of each name; recording the name here is what
     * makes later metrics with that name false.
     */
    private static boolean validFlatElement(IQualityModelElement element) {
        if (element instanceof IQualityModel) {
            return true;
        } 
        if (element instanceof IQualityMetric) {
            if (!elementMap.containsKey(element.getName())) {
                elementMap.put(element.getName(), element);
                return true;
            }
        }
        return false;
    }
    
    private static boolean validNoFeatureElement(IQualityModelElement element) {
        return validFlatElement(element);
    }
    
    /**
     * occurrencesMode chooses one merged result per source instead of the raw list of results.
     */
    private static void addResults(IStructuredQualityElement parent, IQualityMetric metric, IQualityResults results) {
        String metricName = metric.getName();
        IMeasurementResult[] measure;
        if (occurrencesMode) {
            measure = results.getOccurrences(metricName);
        } else {
            measure = results.getResults(metricName);
        }
        for (int i = 0; i < measure.length; i++) {
            IStructuredQualityElement newChild = SpqrFactory.getInstance().getResourceFactory().createStructuredElement(measure[i]);
            parent.add(newChild);
            newChild.setParent(parent);
        }
    }

    private static IStructuredQualityModelElement buildUpFromBottom(IQualityModelElement root) {
        return (IStructuredQualityModelElement)appendParent(null, root);
    }
    
    /**
     * An element with several parents gets one branch per parent, and the recursion ends at
     * elements that have no parents.
     */
    private static IStructuredQualityElement appendParent(IStructuredQualityElement child, IQualityModelElement parent) {
        IStructuredQualityElement newParent = SpqrFactory.getInstance().getResourceFactory().createStructuredElement(parent);
        if (child != null) {
            child.add(newParent);
            newParent.setParent(child);
        }

        IQualityModelElement[] item = parent.getParents();
        for (int i = 0; i < item.length; i++) {
            appendParent(newParent, item[i]);
        }

        return newParent;
    }
    
    /**
     * The new root wraps null, which the factory turns into a plain TreeElement.
     */
    public static IStructuredQualityElement createDummyParent(IStructuredQualityElement child) {
        if (child == null) return null;
        IStructuredQualityElement newRoot = SpqrFactory.getInstance().getResourceFactory().createStructuredElement(null);
        newRoot.add(child);
        child.setParent(newRoot);
        return newRoot;
    }
}
