package org.garrivik.core.resources.instance;

import java.io.File;

import org.garrivik.core.resources.IValueElement;

/**
 * Measurement results are the outcome of the statical analysis of your source code.
 * 
 * <p>
 * Currently, the structure of the results is <br/>
 * <br/>
 * <code>[Name]=[Value] ([Source])<code><br/>
 * Examples:<br/>
 * <code>
 * org.garrivik.core.module:size=10 (LOC)<br/>
 * org.garrivik.core.module.IModule:commentRate=2 (#Comments/#StatementsLOC)<br/>
 * </code>
 * </p>
 * 
 * <p>
 * <ul>
 * <li><b>Name:</b> This is the (fully qualified) denominator of the quality model element e.g. <code>org.garrivik.measurements.loc</code></li>
 * <li><b>Value:</b> The value of the measured entity</li>
 * <li><b>Source:</b> Denominator of the source entity which is measured (e.g. class name, method name), without Name space</li>
 * </ul>
 */
public interface IMeasurementResult extends IQualityInstance, IValueElement {

    /**
     * Returns the {@link IQualityResults} this result belongs to.
     * 
     * @return the {@link IQualityResults} this result belongs to.
     */
    IQualityResults getQualityResults();

    /**
     * Returns the metric name of this result.
     * 
     * @return the metric name of this result.
     */
    String getMetricName();

    /**
     * Returns the name of this result.
     * 
     * @return the name of this result.
     */
    String getName();

    /**
     * Returns the source entity which is measured.
     * 
     * @return the source entity which is measured.
     */
    String getSource();

    /**
     * Returns the measured value.
     * 
     * @return the measured value.
     */
    int getValue();

    /**
     * Returns the source-file offset and length if possible else <code>null</code>.
     * 
     * @return the source-file offset and length if possible else <code>null</code>.
     */
    int[] getLocations();

    /**
     * Returns the associated {@link File} of this result. May return <code>null</code> if no .java file exists for this result.
     * 
     * @return the associated {@link File} of this result. May return <code>null</code> if no .java file exists for this result.
     */
    File getSourceFile();

    /**
     * Returns an error message for this element if there is no {@link File} using {@link #getSourceFile()}.
     * 
     * @return an error message for this element if there is no {@link File} using {@link #getSourceFile()}.
     */
    String getErrorMessage();

}
