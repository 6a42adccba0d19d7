package org.garrivik.core.listeners;

import org.garrivik.core.resources.model.IQualityModelElement;

/**
 * Contributes model events to the registered model listeners.
 * 
 */
public interface IQualityModelContributor {
	
	public void addQualityModelListener(IQualityModelListener listener);

	public void removeQualityModelListener(IQualityModelListener listener);

	/**
	 * Hands the model element to the listeners registered through addQualityModelListener.
	 */
	public void contributeQualityModel(IQualityModelElement qualitymodel);
}
