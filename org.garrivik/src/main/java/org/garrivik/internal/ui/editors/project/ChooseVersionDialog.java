package org.garrivik.internal.ui.editors.project;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.widgets.Shell;
import org.garrivik.core.resources.project.IProjectVersion;
import org.garrivik.core.resources.project.ISoftwareProject;
import org.garrivik.internal.SpqrMsg;
import org.garrivik.internal.core.util.SpqrPluginUtility;
import org.garrivik.internal.core.util.files.SpqrProjectFiles;
import org.garrivik.internal.ui.util.ChooseResourceDialog;

/**
 * A SPQR choose version dialog that allows the user to choose the version they want
 * to work with.
 * 
 * 
 */
public class ChooseVersionDialog extends ChooseResourceDialog {

    /**
     * The project folder.
     */
    private IFolder projectFolder;

    /**
     * The result file. This stays null unless test results are required.
     */
    private IFile resultFile = null;

    /**
     * The name of the version. This is set upon the pressing of the ok button.
     */
    private String versionName = null;

    /**
     * True if we need a test results (results.csv) file in order to pass
     * validation.
     */
    private boolean testResults;

    /**
     * Indicates whether we are deleting the selected version.
     */
    private boolean deleteVersion;

    /**
     * Constructor
     * 
     * @param parentShell the shell for the dialog
     * @param projectFile the handle to the project file
     * @param testResults true if a test results file is required in order to pass validation
     */
    public ChooseVersionDialog(Shell parentShell, IFile projectFile, boolean testResults) {
        super(parentShell, SpqrMsg.getString("ChooseVersionDialog.chooseversion"), SpqrMsg
                .getString("ChooseVersionDialog.projectversion"), getAllVersionNames(SpqrProjectFiles
                .loadSoftwareProject(projectFile)));

        // The project file must sit in a folder, not at the project root, or this cast throws
        // ClassCastException.
        this.projectFolder = (IFolder) projectFile.getParent();
        this.testResults = testResults;
        this.deleteVersion = false;
    }

    /**
     * Constructor
     * 
     * @param parentShell the shell for the dialog
     * @param project the fully loaded software project
     * @param testResults true if a test results file is required in order to pass validation
     * @param remove true if the selected version is to be deleted
     */
    public ChooseVersionDialog(Shell parentShell, ISoftwareProject project, boolean testResults, boolean remove) {
        super(parentShell, SpqrMsg.getString("ChooseVersionDialog.chooseversion"), SpqrMsg
                .getString("ChooseVersionDialog.projectversion"), getAllVersionNames(project));

        // Version folders are resolved under the "software project" folder of the underlying
        // project.
        this.projectFolder = project.getQualityProject().getProject().getFolder("software project");
        this.testResults = testResults;
        this.deleteVersion = remove;
    }

    /**
     * Gets the name of all of the version in a given project.
     * 
     * @param project the software project for which we want the version names
     * @return get all of the version names
     */
    public static String[] getAllVersionNames(ISoftwareProject project) {
        // A null project gives an empty list of choices instead of failing.
        if (project != null) {
            IProjectVersion[] versions = project.getProjectVersions();
            return SpqrPluginUtility.toStringArray(versions);
        }

        return new String[0];
    }

    public void checkState() {
        IStatus status = createOKStatus();

        // The checks run in priority order and only the first match is reported. An empty
        // selection is an error, while missing results or existing content only raise a warning.
        if (getSelectedResource().length() == 0) {
            status = createErrorStatus(SpqrMsg.getString("ChooseVersionDialog.havetochooseversion"));
        } else if (testResults && !getSelectedResultFile().exists()) {
            status = createWarnStatus(SpqrMsg.getString("ChooseVersionDialog.resultsnotexist"));
        } else if (deleteVersion && versionHasContent(getSelectedResource())) {
            status = createWarnStatus(SpqrMsg.getString("ChooseVersionDialog.versionownsfiles"));
        }

        if (status != null) {
            updateStatus(status);
        }
    }

    /**
     * Check if the selected version contains any content.
     * This is only used for deleting version.
     * 
     * @param name the name of the selected version
     * @return true if it contains content or false otherwise
     */
    private boolean versionHasContent(String name) {
        IFolder versionFolder = projectFolder.getFolder(name);

        try {
            // A folder that does not exist throws CoreException here, and that counts as no
            // content.
            if (versionFolder.members().length > 0) {
                return true;
            }
        } catch (CoreException e) {
            // ignored; the version is treated as having no content
        }

        return false;
    }

    /**
     * Gets the handle to the selected results file. This is the results file that will
     * be used in the version dialog.
     * 
     * @return the results file for the selected version.
     */
    public IFile getSelectedResultFile() {
        // The path is relative to the project folder. For example, version "1.0" gives
        // "1.0/results.csv".
        String destination = new StringBuffer().append(getSelectedResource()).append("/").append(
                "results.csv").toString();

        IFile resultFile = projectFolder.getFile(destination);
        return resultFile;
    }

    /**
     * Gets the name of the version.
     * 
     * @return the name of the version
     */
    public String getVersionName() {
        // This stays null until OK is pressed or setVersionName is called.
        return versionName;
    }

    /**
     * Sets the version name.
     * 
     * @param versionName the name of the version
     */
    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    protected void okPressed() {
        // The selection is captured before super.okPressed, which closes the dialog.
        versionName = getSelectedResource();
        if (testResults) {
            // The result file is set only when test results are required. Otherwise getResultFile
            // returns null.
            resultFile = getSelectedResultFile();
        }
        super.okPressed();
    }

    /**
     * Gets the handle to the result file for the version that was selected.
     * 
     * @return the result file of the selected version
     */
    public IFile getResultFile() {
        return resultFile;
    }

}
