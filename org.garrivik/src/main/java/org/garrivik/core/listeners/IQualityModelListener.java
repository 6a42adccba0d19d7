package org.garrivik.core.listeners;

import org.garrivik.core.resources.model.IQualityModelElement;

/**
 * Listeners interested in model events have to implement this interface.
 * 
 */
public interface IQualityModelListener {
	
	/**
	 * Performs the contributed quality model
	 * 
	 * @param qualitymodel The contributed quality model
	 */
	public void performElement(IQualityModelElement qualitymodel);
}
