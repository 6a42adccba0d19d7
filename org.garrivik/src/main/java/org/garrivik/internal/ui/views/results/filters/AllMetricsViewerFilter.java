/*
 * Hides nodes of the quality results view that lead to no measurement result, unless the view is
 * set to show all metrics. select hands structured elements to the recursive hasResultLeafs. That
 * method keeps a model node outright and keeps a result node only if every extra filter also
 * selects it. Any other node is kept when at least one structured descendant would be kept.
 */
package org.garrivik.internal.ui.views.results.filters;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.garrivik.core.resources.IQualityElement;
import org.garrivik.core.resources.instance.IMeasurementResult;
import org.garrivik.core.resources.model.IQualityModel;
import org.garrivik.core.resources.structure.IStructuredQualityElement;
import org.garrivik.internal.ui.views.results.QualityResultsView;

/**
 * Filters all elements which have no values of the metric.
 */
public class AllMetricsViewerFilter extends ViewerFilter {

  private QualityResultsView view;
  private ViewerFilter[] filters;

  /**
   * @param view
   */
  public AllMetricsViewerFilter(QualityResultsView view) {
    this(view, null);
  }

  /**
   * @param view
   * @param filters filters applied to the measurement results
   */
  public AllMetricsViewerFilter(QualityResultsView view, ViewerFilter[] filters) {
    this.view = view;
    this.filters = filters;
  }
  /* (non-Javadoc)
   * @see org.eclipse.jface.viewers.ViewerFilter#select(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
   */
  public boolean select(Viewer viewer, Object parentElement, Object element) {
    // With show-all on, every element passes, including ones that are not structured quality
    // elements.
    if (view.isShowAllMetrics()) {
      return true;
    } else if (element instanceof IStructuredQualityElement) {
      return hasResultLeafs((IStructuredQualityElement)element);
    }
    return false;
  }

  private boolean hasResultLeafs(IStructuredQualityElement structure) {
    IQualityElement element = structure.getElement();
    if (element instanceof IQualityModel) {
      return true;
    } else if (element instanceof IMeasurementResult) {
      // A null filters array means no extra check. The extra filters get a null viewer and a null
      // parent, so they must decide from the element alone.
      for (int i=0; filters != null && i<filters.length; i++) {
        if (!filters[i].select(null, null, structure)) {
          return false;
        }
      }
      return true;
    } else {
      // Returns true at the first structured child that leads to a kept result. Children of other
      // types are ignored, and an empty child array hides the node.
      Object[] children = structure.getChildren();
      for (int i = 0; i < children.length; i++) {
        if (children[i] instanceof IStructuredQualityElement) {
          if (hasResultLeafs((IStructuredQualityElement)children[i])) { 
            return true;
          }
        }
      }
      return false;
    }
  }
}
