package org.garrivik.internal.ui.views;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.garrivik.core.resources.IQualityElement;
import org.garrivik.core.resources.structure.IStructuredQualityElement;

/**
 * Sorts the list/tree alphabetically by name
 */
public class NameSorter extends ViewerSorter 
{
	/**
	 * Extend Viewersorters compare(...) method to compare by names.
	 * Falls back to super.compare(...), when Elements are no
	 * IStructuredQualityElement.
	 */
	public int compare( Viewer viewer, Object e1, Object e2 )
	{
		// Only pairs where both objects are structured elements are compared by name; mixed pairs
		// use the default ordering.
		if( e1 instanceof IStructuredQualityElement && e2 instanceof IStructuredQualityElement )
		{
			IQualityElement qe1 = ((IStructuredQualityElement) e1).getElement();
			IQualityElement qe2 = ((IStructuredQualityElement) e2).getElement();
			// Case is ignored, so "abc" and "ABC" compare equal and keep no defined order between
			// them.
			return qe1.getName().compareToIgnoreCase(qe2.getName());
		}	
		return super.compare(viewer, e1, e2);
	}
}
