/*
 * Lets the user pick a results file on disk and a version of the software project, then copies
 * that file into the workspace as "software project/<version>/results.csv" under the quality
 * project's Eclipse project. createDialog builds a file field with a browse button and a read-only
 * version combo, and it forwards edits in both to the listener passed in. checkState turns the
 * current inputs into an error, a warning or OK status. getDestinationFile and okPressed build the
 * same destination path, so a change to one must be made in the other too.
 */
package org.garrivik.internal.ui.editors.project;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.help.WorkbenchHelp;
import org.garrivik.core.resources.project.IProjectVersion;
import org.garrivik.core.resources.project.ISoftwareProject;
import org.garrivik.internal.SpqrMsg;
import org.garrivik.internal.SpqrPlugin;
import org.garrivik.internal.ui.util.SpqrGuiUtility;
import org.garrivik.internal.ui.util.SpqrPluginImages;
import org.garrivik.internal.ui.util.SpqrStatusDialog;

/**
 * A SPQR import results dialog that allows the user to specify a results file and
 * a project version to which to associate the results.
 * 
 * 
 */
public class ImportResultsDialog extends SpqrStatusDialog {

    /**
     * The project to which to upload the file.
     */
    private ISoftwareProject project;

    /**
     * The current version of the project.
     */
    private IProjectVersion version;

    /**
     * The version results file.
     */
    private Text versionResults;

    /**
     * The combo box for the selected version.
     */
    private Combo selectedVersion;

    /**
     * Constructor
     * 
     * @param parentShell the parent shell for the dialog
     */
    public ImportResultsDialog(Shell parentShell, ISoftwareProject project, IProjectVersion version) {
        super(parentShell, SpqrMsg.getString("ImportResultsDialog.importresults"), SpqrPluginImages.IMPORT_RESULTS_IMG
                .createImage());

        this.project = project;
        this.version = version;
    }

    public void create() {
        super.create();
        // Applied after super.create so the shell already exists.
        setDialogSize(500, 150);
    }

    public void createDialog(Composite container, ModifyListener listener) {
        // Two columns: each label goes in the left column and its input in the right.
        SpqrGuiUtility.setGridLayout(container, 2, GridData.FILL_BOTH);

        Label labelResults = new Label(container, SWT.NONE);
        labelResults.setText(SpqrMsg.getString("ImportResultsDialog.resultsfile")); //$NON-NLS-1$

        Composite resultsGroup = new Composite(container, SWT.NONE);
        GridLayout layoutResults = new GridLayout();
        layoutResults.numColumns = 2;
        // Zero margins keep the text field and button in line with the combo below them.
        layoutResults.marginWidth = 0;
        layoutResults.marginHeight = 0;
        resultsGroup.setLayout(layoutResults);
        resultsGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        versionResults = new Text(resultsGroup, SWT.BORDER | SWT.SINGLE);
        versionResults.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        Button browseButton = new Button(resultsGroup, SWT.PUSH);
        browseButton.setText(SpqrMsg.getString("ImportResultsDialog.browse")); //$NON-NLS-1$
        browseButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                handleBrowseButtonPressed();
            }

        });

        Label labelVersion = new Label(container, SWT.NONE);
        labelVersion.setText(SpqrMsg.getString("ImportResultsDialog.projectversion")); //$NON-NLS-1$

        // Read-only, so only one of the project's version names can be chosen.
        selectedVersion = new Combo(container, SWT.DROP_DOWN | SWT.READ_ONLY);
        selectedVersion.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // Fill the versions
        if (project != null) {
            IProjectVersion[] versions = project.getProjectVersions();
            for (int i = 0; i < versions.length; i++) {
                selectedVersion.add(versions[i].getName());
            }

            // Selected version
            if (version != null) {
                selectedVersion.setText(version.getName());
                // A version given to the constructor is preselected and locked, so the import goes
                // only to that version.
                selectedVersion.setEnabled(false);
            }
        }

        // Listeners are attached after the preselection, so filling the combo does not notify
        // them.
        versionResults.addModifyListener(listener);
        selectedVersion.addModifyListener(listener);

        WorkbenchHelp.setHelp(getShell(), "org.garrivik.importQualityResults");
    }

    /**
     * Handles choosing a results file.
     */
    void handleBrowseButtonPressed() {
        FileDialog dialog = new FileDialog(versionResults.getShell());
        // The first filter matches only files named exactly results.csv; the second shows all
        // files.
        dialog.setFilterExtensions(new String[] { "results.csv", "*.*" }); //$NON-NLS-1$
        String fileName = versionResults.getText();
        // Only an existing path typed in the field is used as the dialog's starting location.
        if (!fileName.equals("")) {
            File path = new File(fileName);
            if (path.exists())
                dialog.setFilterPath(new Path(fileName).toOSString());
        }
        // Returns null on cancel, which leaves the field unchanged.
        String selectedFile = dialog.open();
        if (selectedFile != null) {
            versionResults.setText(selectedFile);
        }
    }

    /**
     * Checks run in order and the first failure wins: empty path, path that is not an existing
     * regular file, no version chosen. An existing destination gives only a warning, because
     * okPressed then overwrites it. For example, an existing file with version "2.1" whose
     * results.csv is already imported yields the warning.
     */
    public void checkState() {
        IStatus status = createOKStatus();

        if (versionResults.getText().length() == 0) {
            status = createErrorStatus(SpqrMsg.getString("ImportResultsDialog.enterlocation"));
        } else {
            File newFile = new File(versionResults.getText());
            if (!newFile.exists() || !newFile.isFile()) {
                status = createErrorStatus(SpqrMsg.getString("ImportResultsDialog.choosefile"));
            } else if (selectedVersion.getText().length() == 0) {
                status = createErrorStatus(SpqrMsg.getString("ImportResultsDialog.havetochooseversion"));
            } else {
                // A non-empty version means the combo was filled, and that happens only when
                // project is not null, so project can be dereferenced here.
                if (getDestinationFile().exists()) {
                    status = createWarnStatus(SpqrMsg.getString("ImportResultsDialog.resultsalreadyexist"));
                }
            }
        }

        if (status != null) {
            updateStatus(status);
        }
    }

    /**
     * Gets a handle to the file where we would store the results import file.
     * 
     * @return the destination file for the results import
     */
    private IFile getDestinationFile() {
        IProject eclipseProj = project.getQualityProject().getProject();

        // For version "2.1" this gives "software project/2.1/results.csv".
        String destination = new StringBuffer("software project/").append( //$NON-NLS-1$
                selectedVersion.getText()).append("/").append("results.csv").toString(); //$NON-NLS-1$

        IFile destFile = eclipseProj.getFile(destination);
        return destFile;
    }

    protected void okPressed() {

        // With no project nothing is copied, but the dialog still closes.
        if (project != null) {
            IProject eclipseProj = project.getQualityProject().getProject();

            String destination1 = new StringBuffer("software project/").append(selectedVersion.getText()).toString(); //$NON-NLS-1$
            String destination2 = new StringBuffer(destination1).append("/").append("results.csv").toString(); //$NON-NLS-1$

            final IFolder destFolder = eclipseProj.getFolder(destination1);
            final IFile destFile = eclipseProj.getFile(destination2);

            final File newFile = new File(versionResults.getText());

            // Runs the copy as a single workspace operation so its resource changes are batched.
            IWorkspaceRunnable run = new IWorkspaceRunnable() {
                public void run(IProgressMonitor monitor) {
                    try {
                        InputStream in = new FileInputStream(newFile);
                        if (destFile.exists()) {
                            // Overwrites the existing file and keeps the old contents in local
                            // history.
                            destFile.setContents(in, true, true, monitor);
                        } else {
                            // Only the version folder is created; its parent "software project"
                            // folder must already exist, or creation fails and is logged.
                            if (!destFolder.exists()) {
                                destFolder.create(true, true, monitor);
                            }
                            destFile.create(in, true, monitor);
                        }
                    } catch (Exception e) {
                        SpqrPlugin.log(e);
                    }
                }
            };
            try {
                eclipseProj.getWorkspace().run(run, null);
            } catch (Exception e) {
                SpqrPlugin.log(e);
            }
        }
        // Closes the dialog whether or not the copy succeeded.
        super.okPressed();
    }
}
