/*
 * Handles a quality model element by bringing the quality hierarchy view forward and passing it
 * the element. If the returned part is not a QualityHierarchyView, including null, nothing else
 * happens.
 */
package org.garrivik.internal.ui.listeners;

import org.eclipse.ui.IViewPart;
import org.garrivik.core.listeners.IQualityModelListener;
import org.garrivik.core.resources.model.IQualityModelElement;
import org.garrivik.internal.ui.util.SpqrGuiUtility;
import org.garrivik.internal.ui.views.quality.QualityHierarchyView;

public class QualityModelListener implements IQualityModelListener {

  public void performElement(IQualityModelElement element) {
    //show the view
    IViewPart vp = SpqrGuiUtility.showView("org.garrivik.views.qualityHierarchy");
    //perform element
    if (vp instanceof QualityHierarchyView)
      ((QualityHierarchyView)vp).performElement(element);
  }
}
