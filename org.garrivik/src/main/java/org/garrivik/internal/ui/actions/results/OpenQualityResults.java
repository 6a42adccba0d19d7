package org.garrivik.internal.ui.actions.results;

import org.garrivik.core.SpqrFactory;
import org.garrivik.core.resources.instance.IQualityResults;

/**
 * Brings quality results into the Quality Results view.
 */
public class OpenQualityResults {

	/**
	 * Contributes the results, so that their listeners (the Quality Results view) show them.
	 * 
	 * @param results
	 *            the results of a project version
	 */
	public static void open(IQualityResults results) {
		SpqrFactory.getInstance().getQualityResultContributor().contributeQualityResult(results);
	}
}
