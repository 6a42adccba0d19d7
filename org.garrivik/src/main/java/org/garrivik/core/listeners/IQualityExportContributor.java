package org.garrivik.core.listeners;

/**
 * Contributes export events to the registered export listeners.
 * 
 */
public interface IQualityExportContributor {
	
	public void addQualityExportListener(IQualityExportListener listener);

	public void removeQualityExportListener(IQualityExportListener listener);

	/**
	 * Hands the pathname to the listeners registered through addQualityExportListener.
	 */
	public void contributeQualityExport(String pathname);
}
