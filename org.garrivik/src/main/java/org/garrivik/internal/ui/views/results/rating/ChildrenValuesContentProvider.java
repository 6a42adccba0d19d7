package org.garrivik.internal.ui.views.results.rating;

import java.util.ArrayList;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.garrivik.core.SpqrFactory;
import org.garrivik.core.resources.IQualityElement;
import org.garrivik.core.resources.IValueElement;
import org.garrivik.core.resources.instance.IElementRating;
import org.garrivik.core.resources.instance.IQualityRatings;
import org.garrivik.core.resources.instance.IQualityResults;
import org.garrivik.core.resources.model.IQualityModel;
import org.garrivik.core.resources.model.IQualityModelElement;

/**
 * The ChildrensValuesContentProvider provides the value for each column
 * of the IQualityRatings view (quality metric view)
 */
public class ChildrenValuesContentProvider implements IStructuredContentProvider {

	public void dispose() {}


	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}


	/**
	 * The input must be an Object[], and its length selects the layout. Length 4 gives ratings.
	 * Length 2 gives occurrence counts or results. Length 1 returns the wrapped array. Any other
	 * length yields an empty array.
	 */
	public Object[] getElements(Object inputElement) {
		Object[] content = (Object[])inputElement;

		// determine type of values we should get out
		if(content.length == 4){
			return getRatingsValues(content);
		}else if(content.length == 2){
			// Two-element inputs are told apart only by the type of the first element. A String
			// name falls through to getResultValues.
			if(content[0] instanceof IQualityModelElement){
				return getOccurrencesValues(content);
			}else{
			    return getResultValues(content);
			}
		}else if(content.length == 1){
			return getResultOccurences(content);
		}else{
			// should not occur
			return new Object[0];
		}
	}

	// Returns the values of an Object[] that contains in this order:
	// -String itemName
	// -String itemType
	// -IQualityModel
	// -IQualityRatings
	private Object[] getRatingsValues(Object[] content){
		// we want rating values
		String itemName = (String)content[0];
		String itemType = (String)content[1];
		IQualityModel model = (IQualityModel)content[2];
		IQualityRatings ratings = (IQualityRatings)content[3];
		IQualityModelElement parent = null;
		// The model itself matches the item name ignoring case. Otherwise the child is looked up
		// by both name and type.
		if(model.getName().equalsIgnoreCase(itemName)){
			parent = model;
		}else{
			parent = model.getChildElement(itemName, itemType);
		}

		// An unknown item, or one without children, yields an empty array rather than null.
		if(parent==null || !parent.hasChildren()) return new Object[0];
		ArrayList ratingList = new ArrayList();

		IQualityElement[] children = parent.getChildren();
		for(int i=0; i<children.length; i++){
			// Children that have no rating are skipped, so the result can be shorter than the
			// child list.
			IElementRating elemRate = ratings.getRating(children[i].getName());
			if(elemRate!=null){
				ratingList.add(elemRate);
			}

		}
		return ratingList.toArray();
	}

	// Returns the values of an Object[] that contains in this order:
	// -IQualityModelElement
    // -IQualityResults
	private Object[] getOccurrencesValues(Object[] content){
		IQualityModelElement parent = (IQualityModelElement)content[0];
		IQualityResults results = (IQualityResults)content[1];

		IQualityModelElement[] child = parent.getChildren();
		IValueElement[] values = new IValueElement[child.length];
		for(int i=0; i<child.length; i++){
			// Exactly one value element is created per child, in child order. It is named after
			// the child and holds that child's number of results.
			values[i] = SpqrFactory.getInstance().getResourceFactory()
			             .createValueElement(child[i].getName(),results.getNumberResults(child[i]));
		}
		return values;
	}

	// Returns the values of an Object[] that contains in this order:
	// -String itemName
    // -IQualityResults
	private Object[] getResultValues(Object[] content){
		 String itemName = (String)content[0];
         IQualityResults results = (IQualityResults)content[1];
         return results.getResults(itemName);
	}

	// Returns the values of an Object[] that contains:
	// -Object[] values
	private Object[] getResultOccurences(Object[] content){
		// This returns the caller's own array, not a copy.
		return (Object[])content[0];
	}


}
