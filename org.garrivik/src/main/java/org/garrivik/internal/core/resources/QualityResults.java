/*
 * Collects measurement results for one project version, grouped by metric name; each group keeps
 * its results in the order they were added. It can also merge a metric's results per source into
 * one result holding all their locations. It can count the results under any model element by
 * walking down to its metrics. Name, description and quality project are taken from the version
 * when the object is created.
 */
package org.garrivik.internal.core.resources;

import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.core.resources.IFile;
import org.garrivik.core.resources.instance.IMeasurementResult;
import org.garrivik.core.resources.instance.IQualityResults;
import org.garrivik.core.resources.model.IQualityMetric;
import org.garrivik.core.resources.model.IQualityModelElement;
import org.garrivik.core.resources.project.IProjectVersion;
import org.garrivik.internal.core.util.SpqrPluginUtility;

/**
 * @see org.garrivik.core.resources.instance.IQualityResults
 */

public class QualityResults extends AbstractQualityElement implements IQualityResults {

    private IProjectVersion version;
    private HashMap metricMap;
    private IFile resultFile;
    
    public QualityResults(IProjectVersion version, IFile resultFile) {
        this.version = version;
        this.resultFile = resultFile;
        metricMap = new HashMap();
        
        // The version must already belong to a software project that has a quality project,
        // because the chain is followed without checks.
        setQualityProject(version.getSoftwareProject().getQualityProject());
        setName(version.getName());
        setDescription(version.getDescription());
    }
       
    public IProjectVersion getProjectVersion() {
        return version;
    }
    
    /**
     * An unknown metric name yields an empty array rather than null.
     */
    public IMeasurementResult[] getResults(String metricName) {
        Object objMetrics = metricMap.get(metricName);
        if (objMetrics instanceof ArrayList) {
            return toArray((ArrayList)objMetrics);
        }
        return new IMeasurementResult[0];
    }
 
    private IMeasurementResult[] toArray(ArrayList list) {
        IMeasurementResult[] item = new IMeasurementResult[list.size()];
        for (int i = 0; i < item.length; i++) {
            item[i] = (IMeasurementResult)list.get(i);
        }
        return item;
    }
    
    /**
     * The list for the result's metric is created on first use; later results for the same metric
     * are appended to it.
     */
    public void addResult(IMeasurementResult result) {
        ArrayList list = null;
        if (metricMap.containsKey(result.getMetricName())) {
            Object objMetrics = metricMap.get(result.getMetricName());
            if (objMetrics instanceof ArrayList) {
                list = (ArrayList)objMetrics;
            }
        }
        if (list == null) {
            list = new ArrayList();
            metricMap.put(result.getMetricName(), list);
        }
        list.add(result);
    }

    public IFile getFile() {
        return resultFile;
    }    
    
    /**
     * Groups this metric's results by source and returns one result per source whose locations are
     * all the lines of that source's results, sorted, with duplicates kept. Example: results for A
     * with lines {12} and {} and for B with {3, 3} give A with {1, 12} and B with {3, 3}.
     */
    public IMeasurementResult[] getOccurrences(String metricName) {
        HashMap mapSource = new HashMap();
        IMeasurementResult[] mr = getResults(metricName);
        for (int i = 0; i < mr.length; i++) {
            String source = mr[i].getSource();
            ArrayList occ = null;
            if (mapSource.containsKey(source)) {
                occ = (ArrayList)mapSource.get(source);
            } else {
                occ = new ArrayList();
            }
            int[] lines = mr[i].getLocations();
            for (int l = 0; l < lines.length; l++) {
                occ.add(new Integer(lines[l]));
            }
            if (lines.length == 0) 
                occ.add(new Integer(1));
            
            mapSource.put(source, occ);
            
        }
        
        // The output order follows the HashMap key set and is therefore unspecified.
        Object[] key = mapSource.keySet().toArray();
        IMeasurementResult[] mrSumUp = new IMeasurementResult[key.length];
        for (int i = 0; i < mrSumUp.length; i++) {
            Integer[] intArray = SpqrPluginUtility.toIntegerArray((ArrayList)mapSource.get(key[i]));
            SpqrPluginUtility.sortList(intArray);
            int[] locations = new int[intArray.length];
            for (int l = 0; l < locations.length; l++) {
                locations[l] = intArray[l];
            }
            mrSumUp[i] = new MeasurementResult(metricName, this, key[i].toString(), locations.length, locations, "");
        }

        return mrSumUp;
    }

    /**
     * A metric counts its own results and stops there; any other element sums over its children,
     * so a metric reached along two paths is counted twice.
     */
    public int getNumberResults(IQualityModelElement element) {
        int num = 0;
        
        if (element instanceof IQualityMetric) {
            return getResults(element.getName()).length;
        }
        
        IQualityModelElement[] child = element.getChildren();
        for (int i = 0; i < child.length; i++) {
            num += getNumberResults(child[i]);
        }
        return num;
    }

}
