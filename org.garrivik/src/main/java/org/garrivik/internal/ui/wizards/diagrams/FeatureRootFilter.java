/*
 * Limits the features-root tree of DimensionFilterPage to model elements that can act as a root:
 * elements other than metrics that have at least one direct feature child.
 */
package org.garrivik.internal.ui.wizards.diagrams;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.garrivik.core.resources.model.IQualityFeature;
import org.garrivik.core.resources.model.IQualityMetric;
import org.garrivik.core.resources.model.IQualityModelElement;
import org.garrivik.core.resources.structure.IStructuredQualityModelElement;

final class FeatureRootFilter extends ViewerFilter {
   final DimensionFilterPage page;

   /**
    * @param page
    */
   FeatureRootFilter(DimensionFilterPage page) {
      this.page = page;
   }

   /**
    * Non-structured elements and metrics are hidden, and a hidden element also hides its subtree
    * because the viewer filters only the children of shown items.
    */
   public boolean select(Viewer viewer, Object parentElement, Object element) {
      if (element instanceof IStructuredQualityModelElement) {
         IQualityModelElement qe = ((IStructuredQualityModelElement) element).getModelElement();
         if (qe instanceof IQualityMetric)
            return false;
         else
            return hasFeatureChildren(qe);
      }

      return false;
   }

   /**
    * Checks direct children only, so an element whose features sit deeper is hidden.
    */
   private boolean hasFeatureChildren(IQualityModelElement element) {
      IQualityModelElement[] child = element.getChildren();
      for (int i = 0; i < child.length; i++)
         if (child[i] instanceof IQualityFeature)
            return true;

      return false;
   }
}
