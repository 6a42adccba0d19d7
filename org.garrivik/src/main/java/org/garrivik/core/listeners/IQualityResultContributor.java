package org.garrivik.core.listeners;

import org.garrivik.core.resources.instance.IQualityResults;

/**
 * Contributes quality result events to the registered result listeners.
 * 
 */
public interface IQualityResultContributor {
	
	public void addQualityResultListener(IQualityResultListener listener);

	public void removeQualityResultListener(IQualityResultListener listener);

	/**
	 * Result listeners also take a quality model, which this method does not receive.
	 */
	public void contributeQualityResult(IQualityResults qualityresults);
}
