package org.garrivik.internal.ui.actions.export;

import org.eclipse.ui.IViewActionDelegate;

/**
 * Contributes the project information to the export view.
 */
public class OpenExportProjectInfo extends OpenExport implements IViewActionDelegate {
    public OpenExportProjectInfo() {
        // The constant chooses project information as this action's export content.
        super(OpenExport.PROJECT_INFORMATION);
    }
}
