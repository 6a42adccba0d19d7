/*
 * Edits an existing version of a software project. It loads the project from the project-info file
 * found through the selection. It takes the version from the selected folder when that folder is a
 * version folder. Otherwise it asks the user to pick one in a ChooseVersionDialog. The chosen
 * version is passed to showVersionDialog, which writes the project file back only on OK.
 */
package org.garrivik.internal.ui.actions.project;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Shell;
import org.garrivik.core.resources.project.IProjectVersion;
import org.garrivik.core.resources.project.ISoftwareProject;
import org.garrivik.internal.SpqrPlugin;
import org.garrivik.internal.core.util.files.SpqrProjectFiles;
import org.garrivik.internal.ui.editors.project.ChooseVersionDialog;
import org.garrivik.internal.ui.util.SpqrGuiUtility;

/**
 * EditProjectVersion
 */
public class EditProjectVersion extends SoftwareProjectAction
{
  /* (non-Javadoc)
   * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
   */
  public void run(IAction action)
  {
    final IFile projectFile = getProjectFile();
    if (projectFile != null)
    {
      final ISoftwareProject project = SpqrProjectFiles.loadSoftwareProject(projectFile);
      // getProjectVersion returns a version only when the first selected item is a folder directly
      // under "software project". Selecting the project, the "software project" folder or the info
      // file gives null.
      final IProjectVersion version = getProjectVersion(project);
      BusyIndicator.showWhile(SpqrPlugin.getDefault().getWorkbench().getDisplay(),
                              new Runnable()
                              {
                                public void run()
                                {
                                  IProjectVersion choosenVersion = version;

                                  Shell shell = SpqrGuiUtility.getShell();
                                  // The chooser is offered only when no version came from the
                                  // selection and a project was loaded.
                                  if (choosenVersion == null && project != null)
                                  {
                                    ChooseVersionDialog chooseVersionDialog = new ChooseVersionDialog(shell,
                                                                                                      project,
                                                                                                      false,
                                                                                                      false);
                                    if (chooseVersionDialog.open() == Window.OK)
                                    {
                                      // The name picked in the dialog is looked up again in the
                                      // project; if the lookup gives null, the check below ends
                                      // the action.
                                      choosenVersion = project.getVersion(chooseVersionDialog.getVersionName());
                                    }
                                  }
                                  // Cancelling the chooser or a failed lookup leaves the version
                                  // null, so no edit dialog opens.
                                  if (choosenVersion != null)
                                  {
                                    showVersionDialog(projectFile, project, choosenVersion, shell);
                                  }
                                }
                              });
    }
  }
}
