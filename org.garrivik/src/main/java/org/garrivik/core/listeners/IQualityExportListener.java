package org.garrivik.core.listeners;

/**
 * Listeners interested in export events have to implement this interface.
 * 
 */
public interface IQualityExportListener {
	
	/**
	 * Performs the contributed quality export
	 * 
	 * @param pathname The file name of the export
	 */
	public void performExport(String pathname);
}
