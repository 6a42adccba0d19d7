package org.garrivik.internal.ui.views.results.filters;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.garrivik.core.resources.IQualityElement;
import org.garrivik.core.resources.instance.IMeasurementResult;
import org.garrivik.core.resources.structure.IStructuredQualityElement;
import org.garrivik.internal.core.util.filters.BaseExcludeFilter;

/**
 * The ResultSourcefilter filters sources excluded by the user
 */
public class ResultSourceFilter extends ViewerFilter  {
    BaseExcludeFilter filter;

    /**
     * Creates a filter that doesn't exclude any source
     */
    public ResultSourceFilter() {
      this(null, null);
    }

    /**
     * Creates a filter that excludes the given sources or shows only the given sources
     */
    public ResultSourceFilter(String[] excludedSources, String[] showOnlySources) {
        filter = new BaseExcludeFilter(excludedSources, showOnlySources, false);
    }


    /**
     * Filters measurement results by their source; all other elements are selected
     */
    public boolean select(Viewer viewer, Object parentElement, Object element) {
      if(element instanceof IStructuredQualityElement){
        IQualityElement qElem = ((IStructuredQualityElement)element).getElement();
        if(qElem instanceof IMeasurementResult){
         IMeasurementResult result = (IMeasurementResult)qElem;
         return filter.select(result.getSource());
        }
      }
      return true;
    }


    /**
     * This updates the shared BaseExcludeFilter in place. Displayed rows change only when the
     * viewer reapplies its filters.
     */
    public void setExcludedSources(String[] excludedSources){
      filter.setExcluded(excludedSources);
    }

    /**
     * This updates the shown-only list of the same BaseExcludeFilter that the excluded list uses.
     */
    public void setShowOnlySources(String[] showOnlySources){
      filter.setShowOnly(showOnlySources);
    }
}
