/*
 * Builds the labels for tree nodes. The text is the element's name, optionally followed by the
 * number of results in parentheses and by a signed rating value, and the image comes from the
 * plugin's image registry. Results and ratings are handed in through the setters; while either is
 * null, that part of the label is left out. Showing the result count also depends on a preference
 * that defaults to true.
 */
package org.garrivik.internal.ui.views;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.garrivik.core.resources.IQualityElement;
import org.garrivik.core.resources.instance.IElementRating;
import org.garrivik.core.resources.instance.IQualityRatings;
import org.garrivik.core.resources.instance.IQualityResults;
import org.garrivik.core.resources.model.IQualityModelElement;
import org.garrivik.core.resources.structure.IStructuredQualityElement;
import org.garrivik.internal.SpqrPlugin;
import org.garrivik.internal.core.util.SpqrPluginUtility;
import org.garrivik.internal.ui.util.SpqrPluginImages;

/**
 * Der HierarchyLabelProvider für SpqR.
 */

public class HierarchyTreeLabelProvider extends LabelProvider
{
	/**
	 * Both stay null until the setters are called.
	 */
	private IQualityRatings qualityRatings;
	private IQualityResults qualityResults;
	private IPreferenceStore store = SpqrPlugin.getDefault().getPreferenceStore();

	/**
	 * setDefault only supplies the fallback; a value the user has stored still takes precedence.
	 */
	public HierarchyTreeLabelProvider()
	{
		// results are shown in brackets by default
		store.setDefault("SpqrPreferences.ShowResultsInBrackets", true);
	}

	public String getText(Object obj)
	{
		if( obj instanceof IStructuredQualityElement)
		{
			IStructuredQualityElement se = (IStructuredQualityElement) obj;
			IQualityElement qe = se.getElement();
			String name = qe.getName();

			// show number of results:
			if (qe instanceof IQualityModelElement && qualityResults != null
				&& store.getBoolean("SpqrPreferences.ShowResultsInBrackets"))
			{
				// For example, a model element named "Foo" with 3 results becomes "Foo (3)". A
				// rating then appends ": " and its value as formatted by getSignedInt.
				int num = qualityResults.getNumberResults((IQualityModelElement) qe);
				name = name + " (" + num + ")";
			}

			// Ratings are looked up by name, so elements that share a name show the same rating.
			if (this.qualityRatings != null && this.qualityRatings.hasRating(qe.getName()))
			{
				IElementRating rating = this.qualityRatings.getRating(qe.getName());
				name = name + ": " + SpqrPluginUtility.getSignedInt(rating.getValue());
			}
			return name;
		}
		// Objects that are not structured elements fall back to toString.
		return obj.toString();
	}
	
	
	public Image getImage( Object obj )
	{
		if( obj instanceof IStructuredQualityElement )
			return SpqrPluginImages.getImage( ((IStructuredQualityElement)obj).getElement() );
		
		// Null gives the node no icon.
		return null;
	}	

	public void setQualityRatings(IQualityRatings rating)
	{
		qualityRatings = rating;
	}

	public void setQualityResults(IQualityResults res)
	{
		qualityResults = res;
	}
}
