package org.garrivik.internal.ui.actions.export;

import org.eclipse.ui.IViewActionDelegate;

/**
 * Contributes the rating of the selected element to the export view.
 */
public class OpenExportRating extends OpenExport implements IViewActionDelegate {
    public OpenExportRating() {
        // The constant chooses rating information as this action's export content.
        super(OpenExport.RATING_INFORMATION);
    }
}
