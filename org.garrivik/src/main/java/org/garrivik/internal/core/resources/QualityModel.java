/*
 * Root of a quality model tree. It holds the allowed value ranges for feature, metric and effort
 * ratings, and it collects the features and metrics found anywhere below it. Each range starts
 * from the SpqrConstants defaults and is replaced through a setter that puts the bounds in order
 * via testDomain. The two collectors walk the child tree depth-first, keep each element once and
 * return it sorted by SpqrPluginUtility.sortList.
 */
package org.garrivik.internal.core.resources;

import java.util.ArrayList;

import org.garrivik.core.SpqrConstants;
import org.garrivik.core.resources.IDomainElement;
import org.garrivik.core.resources.model.IQualityFeature;
import org.garrivik.core.resources.model.IQualityMetric;
import org.garrivik.core.resources.model.IQualityModel;
import org.garrivik.core.resources.model.IQualityModelElement;
import org.garrivik.internal.core.util.SpqrPluginUtility;

/**
 * @see org.garrivik.core.resources.model.IQualityModel
 */

public class QualityModel extends AbstractQualityModelElement implements IQualityModel {

    /**
     * Each setter replaces its domain with a new DomainElement rather than changing it in place,
     * so a reference obtained earlier keeps the old bounds.
     */
    private IDomainElement featureDomain = new DomainElement("feature", SpqrConstants.minFeatureDomain, SpqrConstants.maxFeatureDomain);
    private IDomainElement metricDomain = new DomainElement("metric", SpqrConstants.minMetricDomain, SpqrConstants.maxMetricDomain);
    private IDomainElement effortDomain = new DomainElement("effort", SpqrConstants.minEffortDomain, SpqrConstants.maxEffortDomain);
    
    public String getType() {
        return "Model";
    }

    /**
     * Returns {lower, upper} with the bounds put in order first, so setFeatureDomain(10, 1) gives
     * 1..10; equal bounds give a one-value range.
     */
    private int[] testDomain(int min, int max, int defaultMin, int defaultMax) {
        int[] domain = new int[2];
        domain[0] = (min < max) ? min : max;
        domain[1] = (min < max) ? max : min;
        
        // SpqrConstants.INVALID_INT marks an undefined bound, so the defaults are used instead
        if (domain[0] == SpqrConstants.INVALID_INT || domain[1] == SpqrConstants.INVALID_INT) {
            // The check runs after ordering, so an invalid value in either argument replaces both
            // bounds, not just one of them.
            domain[0] = defaultMin;
            domain[1] = defaultMax;
        }
        
        return domain;
    }
    
    public void setFeatureDomain(int min, int max) {
        int[] domain = testDomain(min, max, SpqrConstants.minFeatureDomain, SpqrConstants.maxFeatureDomain);
        featureDomain = new DomainElement("feature", domain[0], domain[1]);
    }
    
    public IDomainElement getFeatureDomain() {
        return featureDomain;
    }

    public void setMetricDomain(int min, int max) {
        int[] domain = testDomain(min, max, SpqrConstants.minMetricDomain, SpqrConstants.maxMetricDomain);
        metricDomain = new DomainElement("metric", domain[0], domain[1]);
    }
    
    public IDomainElement getMetricDomain() {
        return metricDomain;
    }

    public void setEffortDomain(int min, int max) {
        int[] domain = testDomain(min, max, SpqrConstants.minEffortDomain, SpqrConstants.maxEffortDomain);
        effortDomain = new DomainElement("effort", domain[0], domain[1]);
    }
    
    public IDomainElement getEffortDomain() {
        return effortDomain;
    }

    /**
     * Builds the list by recursion from this model, copies it into a typed array and sorts it; a
     * model without feature descendants yields an empty array.
     */
    public IQualityFeature[] getQualityFeatures() {
        ArrayList list = new ArrayList();
        getFeatures(this, list);
        
        IQualityFeature[] item = new IQualityFeature[list.size()];
        for (int i = 0; i < item.length; i++) {
            item[i] = (IQualityFeature)list.get(i);
        }
        SpqrPluginUtility.sortList(item);
        return item;
    }
    
    private void getFeatures(IQualityModelElement element, ArrayList list) {
        IQualityModelElement[] children = element.getChildren();
        for (int i = 0; i < children.length; i++) {
            // contains uses equals, so an element reached through several parents is listed once,
            // but its subtree is still walked again on every path.
            if (children[i] instanceof IQualityFeature && !list.contains(children[i]))
                list.add(children[i]);
            getFeatures(children[i], list);
        }
    }

    /**
     * Same collection as getQualityFeatures, keeping IQualityMetric elements instead of features.
     */
    public IQualityMetric[] getQualityMetrics() {
        ArrayList list = new ArrayList();
        getMetrics(this, list);
        
        IQualityMetric[] item = new IQualityMetric[list.size()];
        for (int i = 0; i < item.length; i++) {
            item[i] = (IQualityMetric)list.get(i);
        }
        SpqrPluginUtility.sortList(item);
        return item;
    }
    
    private void getMetrics(IQualityModelElement element, ArrayList list) {
        IQualityModelElement[] children = element.getChildren();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof IQualityMetric && !list.contains(children[i]))
                list.add(children[i]);
            getMetrics(children[i], list);
        }
    }
   
}
