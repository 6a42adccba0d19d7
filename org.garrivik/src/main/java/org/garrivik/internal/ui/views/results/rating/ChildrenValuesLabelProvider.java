/*
 * Supplies the table cell text for rating elements, measurement results and value elements.
 * getColumnText picks a helper by the element's type; each helper maps column 0 to a name or
 * source and column 1 to the value, and returns an empty string for any other column. Unknown
 * objects also get an empty string, and no column images are supplied.
 */
package org.garrivik.internal.ui.views.results.rating;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.garrivik.core.resources.IValueElement;
import org.garrivik.core.resources.instance.IElementRating;
import org.garrivik.core.resources.instance.IMeasurementResult;
import org.garrivik.internal.core.util.SpqrPluginUtility;

/**
 * The ChildrensValuesLabelProvider returns the text to be printed in the
 * IQualityRatings view (quality metric view)
 *
 */
public class ChildrenValuesLabelProvider extends LabelProvider
	implements ITableLabelProvider {

    public String getColumnText(Object obj, int index) {
		// The type checks run in order, so an object matching more than one of these types is
		// rendered by the first matching branch.
		if(obj instanceof IElementRating){
			return getRatingColumnText((IElementRating)obj, index);
    	}else if (obj instanceof IMeasurementResult){
    		return getResultColumnText((IMeasurementResult)obj, index);
    	}else if(obj instanceof IValueElement){
    		return getElementColumnText((IValueElement)obj, index);
    	}else {
    		return "";
    	}
    }

	private String getElementColumnText(IValueElement element, int index){
		switch (index) {
			case 0: // Name / Alias
				return element.getValueName();
			case 1: // Value
				return ""+element.getValue();
			default:
				return "";
		}
	}

	private String getRatingColumnText(IElementRating rating, int index){
		switch (index) {
			case 0: // Name / Alias
				return rating.getName();
			case 1: // Value
				// Rating values go through getSignedInt, while the other helpers turn the value
				// into text by plain string concatenation.
				return SpqrPluginUtility.getSignedInt(rating.getValue());
			default:
				return "";
		}
	}

	private String getResultColumnText(IMeasurementResult result, int index){
		switch (index) {
			case 0: // Source
				return result.getSource();
			case 1: // Value
				return ""+result.getValue();
			default:
				return "";
		}
	}


	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

}
