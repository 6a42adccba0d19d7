/*
 * Shows a project's filter names in a resource chooser dialog, and reports an error status while
 * no filter name is selected.
 */
package org.garrivik.internal.ui.wizards.diagrams;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.widgets.Shell;
import org.garrivik.internal.SpqrMsg;
import org.garrivik.internal.core.util.files.SpqrFilterFiles;
import org.garrivik.internal.ui.util.ChooseResourceDialog;

public class ChooseFilterDialog extends ChooseResourceDialog {

    public ChooseFilterDialog(Shell parentShell, IProject project) {
        super(parentShell, SpqrMsg.getString("ChooseFilterDialog.choosefilter"), //$NON-NLS-1$
                SpqrMsg.getString("ChooseFilterDialog.filters"), SpqrFilterFiles.getAllFilterNames(project)); //$NON-NLS-1$
    }

    /**
     * An empty selection replaces the OK status with a localized error, which updateStatus then
     * shows in the dialog.
     */
    public void checkState() {
        IStatus status = createOKStatus();
        if (getSelectedResource().length() == 0) {
            status = createErrorStatus(SpqrMsg.getString("ChooseFilterDialog.havetochoosefilter")); //$NON-NLS-1$
        }
        if (status != null) {
            updateStatus(status);
        }
    }

}
