/*
 * Shows a computed quality diagram in an AWT panel embedded in a resizable SWT dialog. Buttons
 * save the diagram's template, export its data to a CSV file, copy the data as tab-separated text,
 * or copy the image to the system clipboard. One constructor computes the data from a template and
 * may first ask for a project version. The other takes computed data, which leaves no template, so
 * saving is disabled.
 */
package org.garrivik.internal.ui.wizards.diagrams;

import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.help.WorkbenchHelp;
import org.garrivik.core.resources.diagrams.IDiagramData;
import org.garrivik.core.resources.diagrams.IDiagramTemplate;
import org.garrivik.internal.SpqrMsg;
import org.garrivik.internal.core.util.SpqrPluginUtility;
import org.garrivik.internal.core.util.files.SpqrDiagramFiles;
import org.garrivik.internal.ui.editors.project.ChooseVersionDialog;
import org.garrivik.internal.ui.util.SpqrGuiUtility;
import org.garrivik.internal.ui.util.SpqrPluginImages;

public class UserDiagramDialog extends Dialog {

    /**
     * This is null when the dialog is built from data alone. The save button is then disabled.
     */
    IDiagramTemplate diagramTemplate;
    IDiagramData diagramData;
    IProject project;
    /**
     * Set in createDialogArea. The image-to-clipboard button uses it.
     */
    DiagramPanel graphPanel;
    
    public UserDiagramDialog(Shell parentShell, 
        IDiagramTemplate diagramTemplate, IProject project) {
        super(parentShell);
        this.diagramTemplate = diagramTemplate;
        
        // The version is resolved before init. When the user cancels the version choice, an
        // IllegalStateException ends construction and no dialog exists.
        String version = testForProjectVersion(this.diagramTemplate);
        init(this.diagramTemplate.calculateDiagram(version), project);
    }
    
    /**
     * Returns null unless the dimensions include both "Sources" and "Metrics" and the template has
     * no version (null or empty). In that case ChooseVersionDialog asks for a version, and
     * cancelling throws IllegalStateException.
     */
    private String testForProjectVersion(IDiagramTemplate dt) {
        String[] dim = dt.getDimensions();
        if(SpqrPluginUtility.getIndexOf(dim, "Sources") >= 0 &&
            SpqrPluginUtility.getIndexOf(dim, "Metrics") >= 0) {
            if(dt.getProjectVersion() == null ||
                 dt.getProjectVersion().length() == 0) {
                ChooseVersionDialog dialog = new ChooseVersionDialog(getShell(), 
                    dt.getQualityProject().getSoftwareProject(), true, false);
                if(dialog.open() == OK)
                    return dialog.getVersionName();
                else
                    throw new IllegalStateException();
            }
        }
        return null;
    }
    
    public UserDiagramDialog(Shell parentShell, 
        IDiagramData diagram, IProject project) {
        super(parentShell);
        init(diagram, project);
    }
    
    public void create() {
        super.create();
        // The shell is at least 700 by 500 pixels, or larger when the content needs it, and is
        // then centered.
        Point computedSize = getShell().computeSize(SWT.DEFAULT, SWT.DEFAULT);
        int width = Math.max(computedSize.x, 700);
        int height = Math.max(computedSize.y, 500);
        getShell().setSize(width, height);
        SpqrGuiUtility.centerShell(getShell());
    }

    public void init(IDiagramData diagram, IProject project) {
        this.project = project;
        diagramData = diagram;
        // Adds resize and maximize to the shell style. It has to run before the shell is created
        // to take effect.
        setShellStyle(getShellStyle() | SWT.RESIZE | SWT.MAX);
    }

    protected void createButtonsForButtonBar(Composite parent) {
        // The custom ids 104 to 116 are not standard dialog ids, so the listeners attached here do
        // the work on each click.
        Button btSaveTemplate = createButton(parent, 104,
            SpqrMsg.getString("UserDiagramDialog.savetemplate"), false); //$NON-NLS-1$
        btSaveTemplate.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                if(diagramTemplate != null) {
                    SaveDiagramTemplateDialog dialog = new SaveDiagramTemplateDialog(
                        getShell(), project, diagramTemplate.getName());
                    if(dialog.open() == Dialog.OK)
                        SpqrDiagramFiles.writeDiagramTemplate(
                            dialog.getDiagramTemplateName(), diagramTemplate, project);
                }
            }
        });
        // Saving needs both a template and a project.
        btSaveTemplate.setEnabled(diagramTemplate != null && project != null);
        
        Button btExportData = createButton(parent, 108,
            SpqrMsg.getString("UserDiagramDialog.exportdiagramdata"), false); //$NON-NLS-1$
        btExportData.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                if(diagramData != null) {
                    String[] extensions = { "*.csv", "*.*" }; //$NON-NLS-1$ //$NON-NLS-2$
                    // Without a project the file dialog gets no start folder.
                    String path = (project == null) ? null
                            : SpqrDiagramFiles.getDiagramDataFolder(project).getLocation().toOSString();
                    
                    String fileName = SpqrGuiUtility.showDialog(SWT.SAVE,
                        extensions, path, null);
                    if(fileName != null) {
                        File file = new File(fileName);
                        // An existing file is overwritten only after the user confirms.
                        if(!file.exists()
                            || SpqrGuiUtility.showOverwriteDialog(file,
                                SpqrMsg
                                    .getString("UserDiagramDialog.savediagram"))) { //$NON-NLS-1$
                            // After a successful write the project's data folder is refreshed so
                            // the workspace sees new files. A refresh failure does not affect the
                            // export.
                            if(SpqrDiagramFiles.writeDiagramData(diagramData, file)) {
                                try {
                                    if(project != null)
                                        SpqrDiagramFiles.getDiagramDataFolder(project).
                                        refreshLocal(IResource.DEPTH_INFINITE, null);
                                } catch(CoreException e) {}
                            }
                        }
                    }
                }
            }
        });
        btExportData.setEnabled(diagramData != null);

        Button btDataToClipboard = createButton(parent, 112,
            SpqrMsg.getString("UserDiagramDialog.datatoclipboard"), false); //$NON-NLS-1$
        btDataToClipboard.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                if(diagramData != null) {
                    String text = SpqrDiagramFiles.writeDiagramData(diagramData);
                    // Every ';' becomes a tab, including any inside values. For example, "a;1"
                    // becomes "a\t1".
                    text = text.replaceAll(";", "\t"); //$NON-NLS-1$ //$NON-NLS-2$
                    Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
                    // The owner does nothing when another program takes the clipboard.
                    cb.setContents(new StringSelection(text), new ClipboardOwner(){
                        public void lostOwnership(Clipboard clipboard, Transferable contents){}
                    });
                }
            }
        });
        // Both clipboard buttons follow the export button, so they are enabled only when
        // diagramData is non-null.
        btDataToClipboard.setEnabled(btExportData.isEnabled());

        Button btDiagramToClipboard = createButton(parent, 116,
            SpqrMsg.getString("UserDiagramDialog.imagetoclipboard"), false); //$NON-NLS-1$
        btDiagramToClipboard.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                // graphPanel exists by the time of any click, because the dialog area is created
                // before the button bar.
                graphPanel.copyToClipboard();
            }
        });
        btDiagramToClipboard.setEnabled(btExportData.isEnabled());
        
        // OK is the only closing button and is the default button.
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
    }

    protected Control createDialogArea(Composite parent) {
        getShell().setText(SpqrMsg.getString("UserDiagramDialog.qulalitydiagram")); //$NON-NLS-1$
        getShell().setImage(SpqrPluginImages.DIAGRAM_IMG.createImage());

        // SWT.EMBEDDED is required for SWT_AWT.new_Frame to host AWT content in this composite.
        Composite container = new Composite(parent, SWT.EMBEDDED | SWT.BORDER);

        SpqrGuiUtility.setGridLayout(container, 1,
            GridData.FILL_BOTH);

        Frame frame = SWT_AWT.new_Frame(container);
        graphPanel = new DiagramPanel(diagramData);
        frame.add(graphPanel);
        
        // Ties the shell to the "org.garrivik.showQualityDiagram" help context.
        WorkbenchHelp.setHelp(getShell(), "org.garrivik.showQualityDiagram");
        return container;
    }
}
