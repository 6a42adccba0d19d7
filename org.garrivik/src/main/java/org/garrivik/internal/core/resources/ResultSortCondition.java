/*
 * Immutable pair of a sort key and a direction, both fixed by the constructor; ResultFilter keeps
 * these as the entries of its ordered sort list.
 */
package org.garrivik.internal.core.resources;

import org.garrivik.core.resources.filters.IResultSortCondition;

/**
 * @see org.garrivik.core.resources.filters.IResultSortCondition
 */

public class ResultSortCondition implements IResultSortCondition {

    private int     sortBy;
    private boolean sortAscending;
    
    public ResultSortCondition(int sortBy, boolean sortAscending) {
        this.sortBy = sortBy;
        this.sortAscending = sortAscending;
    }
    
    public boolean isSortAscending() {
        return sortAscending;
    }

    public int getSortBy() {
        return sortBy;
    }

}
