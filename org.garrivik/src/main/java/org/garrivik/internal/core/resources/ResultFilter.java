/*
 * Holds the options for filtering and ordering measurement results. These are an ordered list of
 * sort conditions, plus lists of excluded names and metric domains kept in the slots of its
 * TemplateManager base. Earlier conditions in the list take precedence. Each sort key appears at
 * most once as long as conditions are changed only through setResultSortCondition.
 */
package org.garrivik.internal.core.resources;

import java.util.ArrayList;

import org.garrivik.core.resources.IDomainElement;
import org.garrivik.core.resources.filters.IResultFilter;
import org.garrivik.core.resources.filters.IResultSortCondition;

/**
 * @see org.garrivik.core.resources.filters.IResultFilter
 */

public class ResultFilter extends TemplateManager implements IResultFilter {

    ArrayList listCondition = new ArrayList(); 
    
    public ResultFilter() {
        // The accessors below use list slots 0 to 3 and domain slot 0 of the base.
        super(4, 1);
        // Default order is metric ascending, then value descending, then source ascending.
        listCondition.add(new ResultSortCondition(IResultSortCondition.SORT_BY_METRIC, true));
        listCondition.add(new ResultSortCondition(IResultSortCondition.SORT_BY_VALUE, false));
        listCondition.add(new ResultSortCondition(IResultSortCondition.SORT_BY_SOURCE, true));
    }

    public IResultSortCondition[] getResultSortConditions() {
        IResultSortCondition[] item = new IResultSortCondition[listCondition.size()];
        for (int i = 0; i < item.length; i++) {
            item[i] = (IResultSortCondition)listCondition.get(i);
        }
        return item;
    }

    /**
     * Any existing condition for the same key is removed before inserting, so the index applies to
     * the shortened list. Example: starting from metric, value, source, setting metric at index 2
     * removes it, finds 2 not below the new size 2 and appends, giving value, source, metric.
     */
    public void setResultSortCondition(int sortBy, boolean ascending, int index) {
        removeSortCondition(sortBy);
        IResultSortCondition newSort = new ResultSortCondition(sortBy, ascending);
        // Negative indexes insert at the front and indexes past the end append, so no index value
        // throws.
        if (index < 0) {
            listCondition.add(0, newSort);
        } else if (index >= listCondition.size()) {
            listCondition.add(newSort);
        } else {
            listCondition.add(index, newSort);
        }
    }
    
    /**
     * Removes only the first condition with that key and does nothing when none matches.
     */
    private void removeSortCondition(int sortBy) {
        for (int i = 0; i < listCondition.size(); i++) {
            IResultSortCondition sort = (IResultSortCondition)listCondition.get(i);
            if (sort.getSortBy() == sortBy) {
                listCondition.remove(i);
                return;
            }
        }
    }
    
    /* ####################################################### */
    /* ##  Accessor Methods for List of Excluded elements   ## */
    /* ####################################################### */

    public String[] getExcludedFeatures() {
        return getList(0);
    }

    public void setExcludedFeatures(String[] excluded) {
        setList(0, excluded);
    }

    public String[] getExcludedMetrics() {
        return getList(1);
    }

    public void setExcludedMetrics(String[] excluded) {
        setList(1, excluded);
    }

    public String[] getExcludedUnits() {
        return getList(2);
    }

    public void setExcludedUnits(String[] excluded) {
        setList(2, excluded);
    }

    public String[] getShowOnlyUnits() {
        return getList(3);
    }

    public void setShowOnlyUnits(String[] showOnly) {
        setList(3, showOnly);
    }
    
    /* ####################################################### */
    /* ##   Accessor Methods for List of Domain elements    ## */
    /* ####################################################### */

    public IDomainElement[] getDomainMetrics() {
        return getDomain(0);
    }

    public void setDomainMetrics(IDomainElement[] domain) {
        setDomain(0, domain);
    }
    
}
