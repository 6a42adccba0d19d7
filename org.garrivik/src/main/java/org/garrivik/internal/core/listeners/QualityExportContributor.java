package org.garrivik.internal.core.listeners;

import java.util.Iterator;

import org.garrivik.core.listeners.IQualityExportContributor;
import org.garrivik.core.listeners.IQualityExportListener;
import org.garrivik.internal.SpqrMsg;
import org.garrivik.internal.SpqrPlugin;

/**
 * Contributor who extends {@link AbstractQualityContributor}.
 */
public class QualityExportContributor extends AbstractQualityContributor implements IQualityExportContributor {

	/**
	 * Constructor for initialization.
	 */
	public QualityExportContributor() {
		super("org.garrivik.qualityExportListener");
	}

	/**
	 * Adds quality export listener.
	 * 
	 * @param l the listener
	 */
	public void addQualityExportListener(IQualityExportListener l) {
		addListener(l);
	}

	/**
	 * Removes quality export listener.
	 * 
	 * @param l the listener
	 */
	public void removeQualityExportListener(IQualityExportListener l) {
		removeListener(l);
	}

	/**
	 * Sends the same export text to every registered listener in list order. Entries that do not
	 * implement IQualityExportListener are logged with their class and skipped. An exception from
	 * a listener ends the loop for the listeners after it.
	 */
	public void contributeQualityExport(String exportText) {
		for (Iterator all = getListeners().iterator(); all.hasNext();) {
			Object each = all.next();
			if (each instanceof IQualityExportListener) {
				((IQualityExportListener) each).performExport(exportText);
			} else {
				SpqrPlugin.log(SpqrMsg.getString("QualityExportContributor.interfaceNotImplemented") + each.getClass());
			}
		}
	}

}
