package org.garrivik.internal.ui.views.results.filters;

import java.util.ArrayList;

import org.eclipse.jface.viewers.Viewer;
import org.garrivik.core.resources.IQualityElement;
import org.garrivik.core.resources.filters.IResultSortCondition;
import org.garrivik.core.resources.instance.IMeasurementResult;
import org.garrivik.core.resources.structure.IStructuredQualityElement;
import org.garrivik.internal.core.resources.ResultSortCondition;
import org.garrivik.internal.ui.views.NameSorter;

/**
 * This class is used to sort IMeasurementResult elements in a viewer based on one or several
 * criteria
 *
 */
public class ResultSorter extends NameSorter{

  /**
   * Conditions in the order they were added. No two entries are equal, because addSortCondition
   * skips duplicates.
   */
  ArrayList conditionList;

  /**
   * creates a new instance with no sorting conditions
   */
  public ResultSorter() {
    resetSortConditions();
  }

  /**
   * Replaces all sort conditions with the given ones
   */
  public void setSortConditions(IResultSortCondition[] conditions){
    this.resetSortConditions();
    // A null array leaves the sorter with no conditions, so only name sorting applies.
    for(int i=0; conditions!=null && i<conditions.length; i++){
      this.addSortCondition(conditions[i]);
    }
  }

  /**
   * Remove all sort conditions
   */
  public void resetSortConditions(){
    conditionList = new ArrayList();
  }

  /**
   * Add a sort criteria. All currently added conditions are considered
   * and evaluated in the order they were added. If all of them return 0,
   * the elements will be compared by the super class.
   * @param condition Determines how the sort is performed
   */
  public void addSortCondition(IResultSortCondition condition){
    // Equality is decided by equals. A repeated condition keeps the priority of its first
    // insertion.
    if(!conditionList.contains(condition))
      conditionList.add(condition);
  }

  public int compare(Viewer viewer, Object e1, Object e2) {
    if(e1 instanceof IStructuredQualityElement &&
       e2 instanceof IStructuredQualityElement){

      IQualityElement qe1 = ((IStructuredQualityElement)e1).getElement();
      IQualityElement qe2 = ((IStructuredQualityElement)e2).getElement();

      // Conditions only apply when both elements are measurement results; mixed or other pairs
      // fall through to the name comparison.
      if(qe1 instanceof IMeasurementResult && qe2 instanceof IMeasurementResult){
        int ret = compareByList((IMeasurementResult)qe1, (IMeasurementResult)qe2);
        if(ret!=0)
          return ret;
      }
    }
    // elements are equal or not of type IMeasurementResult --> compare names
    return super.compare(viewer, e1, e2);
  }

  //@precondition mr1!=null, mr2!=null
  private int compareByList(IMeasurementResult mr1, IMeasurementResult mr2){
    for(int i=0; i<conditionList.size(); i++){
      // Each condition must be a ResultSortCondition, or the cast throws ClassCastException.
      ResultSortCondition condition = (ResultSortCondition)conditionList.get(i);
      int ret = 0;
      // A descending condition flips the sign of its comparison.
      int order = (condition.isSortAscending()) ? 1 : -1;
      // An unknown sort key leaves ret at 0, so that condition has no effect.
      switch(condition.getSortBy()){
        case IResultSortCondition.SORT_BY_METRIC:
          ret = compareMetric(mr1, mr2, order);
          break;
        case IResultSortCondition.SORT_BY_SOURCE:
          ret = compareSource(mr1, mr2, order);
          break;
        case IResultSortCondition.SORT_BY_VALUE:
          ret = compareValuec(mr1, mr2, order);
          break;
      }
      // The first non-zero condition decides. For example, with [metric ascending, value
      // descending], results with the same metric name are ordered highest value first.
      if(ret!=0) return ret;
    }

    return 0;
  }

  //@precondition mr1!=null, mr2!=null
  private int compareSource(IMeasurementResult mr1, IMeasurementResult mr2, int order){
    // Compares source names ignoring case; both sources must be non-null.
    int source = mr1.getSource().compareToIgnoreCase(mr2.getSource());
    // order is -1 for descending sort, which inverts the result
    return source*order;
  }

  //@precondition mr1!=null, mr2!=null
  private int compareValuec(IMeasurementResult mr1, IMeasurementResult mr2, int order){
    // order is -1 for descending sort, which inverts the result
	if(mr1.getValue() > mr2.getValue()){
      // Example: values 3 and 5 sorted descending. 3 < 5 gives -1 * -1 = 1, so 5 comes first. NaN
      // values compare as equal here.
      return 1*order;
    }else if(mr1.getValue() < mr2.getValue()){
      return -1*order;
    }else{
      return 0;
    }
  }

  //@precondition mr1!=null, mr2!=null
  private int compareMetric(IMeasurementResult mr1, IMeasurementResult mr2, int order){
    int name = mr1.getMetricName().compareToIgnoreCase(mr2.getMetricName());
    // order is -1 for descending sort, which inverts the result
    return name*order;
  }

}
