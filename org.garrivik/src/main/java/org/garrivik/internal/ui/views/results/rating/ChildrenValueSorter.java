package org.garrivik.internal.ui.views.results.rating;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.garrivik.core.resources.IValueElement;
import org.garrivik.core.resources.instance.IElementRating;
import org.garrivik.core.resources.instance.IMeasurementResult;

/**
 * Sorts the children of an IElementRating. IElementRating elements are sorted by
 * ascending value, IMeasurementResult and IValueElement elements by descending value;
 * equal values are sorted by name or source.
 * Other objects are sorted by the super class.
 *
 */
public class ChildrenValueSorter extends ViewerSorter {
	
   	/**
   	 * The branch is chosen from e1's type alone, and e2 is cast to that same type. Siblings of
   	 * mixed types therefore throw ClassCastException. An object implementing several of these
   	 * interfaces is sorted by the first matching branch.
   	 */
   	public int compare(Viewer viewer, Object e1, Object e2) {
       	if(e1 instanceof IElementRating){
       		//we have to sort elements of type IElementRating
       		IElementRating item1 = (IElementRating)e1;
       		IElementRating item2 = (IElementRating)e2;
       		// lower value items come first
       		int ret = new Integer(item1.getValue()).compareTo(new Integer(item2.getValue()));
       		if(ret!=0){ return ret; }
       		return item1.getName().compareTo(item2.getName());
       	} else if(e1 instanceof IMeasurementResult){
       		//we have to sort elements of type IMeasurementResult
       		IMeasurementResult item1 = (IMeasurementResult)e1;
       		IMeasurementResult item2 = (IMeasurementResult)e2;
       		// higher value items get a higher priority
       		int ret = new Integer(item2.getValue()).compareTo(new Integer(item1.getValue()));
       		if(ret!=0){ return ret; }
       		return item1.getSource().compareTo(item2.getSource());
       	} else if(e1 instanceof IValueElement){
       		//we have to sort elements of type IValueElement
       		IValueElement item1 = (IValueElement)e1;
       		IValueElement item2 = (IValueElement)e2;
       		// higher value items get a higher priority
       		int ret = new Integer(item2.getValue()).compareTo(new Integer(item1.getValue()));
       		if(ret!=0){ return ret; }
       		return item1.getValueName().compareTo(item2.getValueName());
       	}
		return super.compare(viewer, e1, e2);
	}

}
