package org.garrivik.internal.ui.actions.export;

import org.eclipse.ui.IViewActionDelegate;

/**
 * Contributes the occurrences of the selected element to the export view.
 */
public class OpenExportOccurrences extends OpenExport implements IViewActionDelegate {
    public OpenExportOccurrences() {
        // The constant chooses which information OpenExport contributes to the view.
        super(OpenExport.OCCURRENCES_INFORMATION);
    }
}
