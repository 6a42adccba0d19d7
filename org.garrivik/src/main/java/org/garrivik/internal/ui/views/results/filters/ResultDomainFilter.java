package org.garrivik.internal.ui.views.results.filters;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.garrivik.core.resources.IDomainElement;
import org.garrivik.core.resources.IQualityElement;
import org.garrivik.core.resources.instance.IMeasurementResult;
import org.garrivik.core.resources.structure.IStructuredQualityElement;
import org.garrivik.internal.core.util.filters.BaseDomainFilter;

/**
 * The ResultDomainFilter filters results whose domains e.g. file extensions
 * are excluded by the user
 *
 */
public class ResultDomainFilter extends ViewerFilter {
    BaseDomainFilter filter;


	/**
	 * Creates a filter that selects all domains
	 */
	public ResultDomainFilter(){
	   this(null);
	}

	/**
	 *	Creates a filter that only selects the provided domains
	 */
	public ResultDomainFilter(IDomainElement[] domain){
	    filter = new BaseDomainFilter(domain);    
	}


	/**
	 * Only measurement results wrapped in an IStructuredQualityElement are checked against the
	 * domains. Every other element always passes, so this filter never hides non-result nodes.
	 */
	public boolean select(Viewer viewer, Object parentElement, Object element) {
	    if(element instanceof IStructuredQualityElement){
	        IQualityElement qElem = ((IStructuredQualityElement)element).getElement();
	        if(qElem instanceof IMeasurementResult){
	          return filter.select((IMeasurementResult)qElem);
	        }
	    }
        return true;
	}


    /**
     * This changes the shared BaseDomainFilter in place. Rows already shown are filtered again
     * only when the viewer reapplies its filters.
     */
    public void setFilteredDomains(IDomainElement[] domains){
      filter.setFilteredDomains(domains);
    }

}
