package org.garrivik.core.listeners;

import org.garrivik.core.resources.instance.IQualityResults;
import org.garrivik.core.resources.model.IQualityModel;

/**
 * Listeners interested in quality result events have to implement this interface.
 * 
 */
public interface IQualityResultListener {
	
	/**
	 * Performs the contributed quality result
	 * 
	 * @param qualityresults Quality data for a specific project version
	 * @param qualitymodel The quality model that was used for this result
	 */
	public void performResult(IQualityResults qualityresults, IQualityModel qualitymodel);
}
