/*
 * Asks for the name under which a diagram template is saved. A drop-down combo lists the project's
 * existing template names and starts with the suggested name. checkState turns the typed name into
 * an OK, warning or error status. okPressed stores the text so that, after open returns OK, the
 * caller reads it through getDiagramTemplateName.
 */
package org.garrivik.internal.ui.wizards.diagrams;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.garrivik.internal.SpqrMsg;
import org.garrivik.internal.core.util.files.SpqrDiagramFiles;
import org.garrivik.internal.ui.util.SpqrGuiUtility;
import org.garrivik.internal.ui.util.SpqrStatusDialog;

public class SaveDiagramTemplateDialog extends SpqrStatusDialog {

    private IProject project;
    private String diagramTemplateName;
    private Combo selectedTemplate;
    private String presetName;

    public SaveDiagramTemplateDialog(Shell parentShell, IProject project,
        String name) {
        super(parentShell,
            SpqrMsg.getString("SaveDiagramTemplateDialog.savediagramtemplate"), null); //$NON-NLS-1$
        this.project = project;
        this.presetName = name;
    }

    public void create() {
        super.create();
        // The fixed size is applied after super.create has built the shell.
        setDialogSize(450, 200);
    }
    
    public void createDialog(Composite container, ModifyListener listener) {
        SpqrGuiUtility.setGridLayout(container, 2, GridData.FILL_BOTH);
        Label labelVersion = new Label(container, SWT.NONE);
        labelVersion.setText(SpqrMsg.getString("SaveDiagramTemplateDialog.diagramtemplate")); //$NON-NLS-1$

        selectedTemplate = new Combo(container, SWT.DROP_DOWN);
        selectedTemplate.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // Without a project the list stays empty, so no name counts as existing.
        if(project != null) {
            String[] names = SpqrDiagramFiles
                .getAllDiagramTemplateNames(project);
            for(int i = 0; i < names.length; i++)
                selectedTemplate.add(names[i]);
        }
        // The listener is attached before the preset text is set, so that change reaches it too.
        selectedTemplate.addModifyListener(listener);
        selectedTemplate.setText(presetName);
    }

    public void checkState() {
        // The checks run in order: an empty name is an error, an exact match of an existing name
        // is only a warning, and a match that differs only in case is an error. Example: with
        // existing "Trend", typing "Trend" warns, while "trend" fails indexOf and then hits the
        // case-insensitive error.
        IStatus status = createOKStatus();
        if(selectedTemplate.getText().length() == 0)
            status = createErrorStatus(SpqrMsg
                .getString("SaveDiagramTemplateDialog.havetoentername")); //$NON-NLS-1$
        else if(selectedTemplate.indexOf(selectedTemplate.getText()) >= 0)
            status = createWarnStatus(SpqrMsg
                .getString("SaveDiagramTemplateDialog.namealreadyexists")); //$NON-NLS-1$
        else if(existsTemplateIgnoreCase()) 
            status = createErrorStatus(SpqrMsg
                .getString("SaveDiagramTemplateDialog.nameexistswithdifferentcase")); //$NON-NLS-1$

        if(status != null)
            updateStatus(status);
    }

    private boolean existsTemplateIgnoreCase() {
        String[] item = selectedTemplate.getItems();
        for(int i = 0; i < item.length; i++)
            if(item[i].equalsIgnoreCase(selectedTemplate.getText()))
                return true;
        return false;
    }

    protected void okPressed() {
        // The text is read before super.okPressed closes the dialog, because the combo cannot be
        // read once the dialog is closed.
        this.diagramTemplateName = selectedTemplate.getText();
        super.okPressed();
    }

    /**
     * Stays null unless OK was pressed.
     */
    public String getDiagramTemplateName() {
        return diagramTemplateName;
    }
}
