/*
 * Shows a project's diagram template names in a resource chooser dialog, and lets it be confirmed
 * only once a name is selected.
 */
package org.garrivik.internal.ui.wizards.diagrams;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.widgets.Shell;
import org.garrivik.internal.SpqrMsg;
import org.garrivik.internal.core.util.files.SpqrDiagramFiles;
import org.garrivik.internal.ui.util.ChooseResourceDialog;

public class ChooseDiagramTemplateDialog extends ChooseResourceDialog {

    public ChooseDiagramTemplateDialog(Shell parentShell, IProject project) {
        super(parentShell, SpqrMsg.getString("ChooseDiagramTemplateDialog.choosediagramtemplate"), //$NON-NLS-1$
                SpqrMsg.getString("ChooseDiagramTemplateDialog.diagramtemplates"), SpqrDiagramFiles.getAllDiagramTemplateNames(project)); //$NON-NLS-1$
    }

    /**
     * Rebuilds the dialog status from the current selection. An empty name turns the OK status
     * into an error with a localized hint, and the result goes to updateStatus.
     */
    public void checkState() {
        IStatus status = createOKStatus();
        if (getSelectedResource().length() == 0) {
            status = createErrorStatus(SpqrMsg.getString("ChooseDiagramTemplateDialog.havetochoosediagramtemplate")); //$NON-NLS-1$
        }
        if (status != null) {
            updateStatus(status);
        }
    }

}
