/*
 * Handles quality results by bringing the quality results view forward and passing it the results
 * with their model. If the returned part is not a QualityResultsView, including null, nothing else
 * happens.
 */
package org.garrivik.internal.ui.listeners;

import org.eclipse.ui.IViewPart;
import org.garrivik.core.listeners.IQualityResultListener;
import org.garrivik.core.resources.instance.IQualityResults;
import org.garrivik.core.resources.model.IQualityModel;
import org.garrivik.internal.ui.util.SpqrGuiUtility;
import org.garrivik.internal.ui.views.results.QualityResultsView;

public class QualityResultListener implements IQualityResultListener {

  public void performResult(IQualityResults result, IQualityModel model) {
    //show the view
    IViewPart vp = SpqrGuiUtility.showView("org.garrivik.views.qualityResults");
    //perform result
    if (vp instanceof QualityResultsView)
      ((QualityResultsView)vp).performResult(result, model);
  }
}
