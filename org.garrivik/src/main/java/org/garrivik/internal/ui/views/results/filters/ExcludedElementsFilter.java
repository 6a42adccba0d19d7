/*
 * Hides features, metrics and measurement results of the results tree whose names appear in the
 * exclusion lists. When a model node passes through select, the filter also works out which
 * metrics hang only below excluded features, and hides their results too. The exclusion lists are
 * stored as maps keyed by name. Replacing the feature list drops that derived metric set until the
 * next model node is seen.
 */
package org.garrivik.internal.ui.views.results.filters;

import java.util.HashMap;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.garrivik.core.resources.IQualityElement;
import org.garrivik.core.resources.instance.IMeasurementResult;
import org.garrivik.core.resources.model.IQualityFeature;
import org.garrivik.core.resources.model.IQualityMetric;
import org.garrivik.core.resources.model.IQualityModel;
import org.garrivik.core.resources.model.IQualityModelElement;
import org.garrivik.core.resources.structure.IStructuredQualityElement;

/**
 * Filters all elements which parents are filtered
 */
public class ExcludedElementsFilter extends ViewerFilter {

  /**
   * The three maps are used as string sets: only their keys are consulted, and each value is an
   * empty string.
   */
  private HashMap excludeFeatures;
  private HashMap excludeMetrics;
  /**
   * Names of metrics whose every parent chain reaches an excluded feature. It is null until a
   * model node is selected, and again after setExcludeFeatures.
   */
  private HashMap calcExcluded;

  public ExcludedElementsFilter() {
    this(null, null);
  }

  public ExcludedElementsFilter(String[] excludeFeatures, String[] excludeMetrics) {
    setExcludeFeatures(excludeFeatures);
    setExcludeMetrics(excludeMetrics);
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.viewers.ViewerFilter#select(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
   */
  public boolean select(Viewer viewer, Object parentElement, Object element) {
    if (element instanceof IStructuredQualityElement) {
      IQualityElement qElem = ((IStructuredQualityElement)element).getElement();
      if (qElem instanceof IQualityModel) {
        // Rebuilt each time a model node passes, so result nodes are judged against the most
        // recently seen model; the model node itself is still kept.
        calculateExcludedMetrics((IQualityModel)qElem);
      }
      if (qElem instanceof IQualityFeature) {
        if (excludeFeatures.containsKey(qElem.getName())) {
          return false;
        }
      }
      if (qElem instanceof IQualityMetric) {
        if (excludeMetrics.containsKey(qElem.getName())) {
          return false;
        }
      }
      if (qElem instanceof IMeasurementResult) {
        IMeasurementResult result = (IMeasurementResult)qElem;
        if (excludeMetrics.containsKey(result.getMetricName())) {
          return false;
        }
        // Results are hidden both for explicitly excluded metric names and for metrics that are
        // excluded only through their features.
        if (calcExcluded != null && calcExcluded.containsKey(result.getMetricName())) {
          return false;
        }
      }
    }
    return true;
  }

  private void calculateExcludedMetrics(IQualityModel model) {
    IQualityMetric[] metrics = model.getQualityMetrics();
    calcExcluded = new HashMap();
    for (int i=0; i<metrics.length; i++) {
      if (isExcluded(metrics[i])) {
        // Only the name is stored, so metrics sharing a name are treated alike.
        calcExcluded.put(metrics[i].getName(), "");
      }
    }
  }

  /**
   * Recursive method which tests if all parents are excluded
   */
  private boolean isExcluded(IQualityModelElement element) {
    // Reaching the model root means this chain ends without an excluded feature.
    if (element instanceof IQualityModel) {
      return false;
    } else if (excludeFeatures.containsKey(element.getName())) {
      return true;
    } else {
      // Excluded only if every parent is excluded. Example: a metric under features A and B with A
      // excluded gives A true, B false (its parent is the model), so the metric stays. With an
      // empty parents array the loop never runs and the element counts as excluded.
      IQualityModelElement[] parents = element.getParents();
      boolean excluded = true;
      for (int i=0; i<parents.length && excluded; i++) {
        if (!isExcluded(parents[i])) {
          excluded = false;
        }
      }
      return excluded;
    }
  }

  /**
   * @param excludeFeatures
   */
  public void setExcludeFeatures(String[] excludeFeatures) {
    this.excludeFeatures = new HashMap();
    for (int i=0; excludeFeatures != null && i<excludeFeatures.length; i++) {
      this.excludeFeatures.put(excludeFeatures[i], "");
    }
    // The derived metric set depends on the feature list, so it is cleared here and rebuilt when
    // the next model node is selected.
    calcExcluded = null;
  }

  /**
   * @param excludeMetrics
   */
  public void setExcludeMetrics(String[] excludeMetrics) {
    this.excludeMetrics = new HashMap();
    for (int i=0; excludeMetrics != null && i<excludeMetrics.length; i++) {
      this.excludeMetrics.put(excludeMetrics[i], "");
    }
  }
}
