/*
 * Adds a new version to a software project. getProjectFile finds the project-info file from the
 * selection, and the software project is loaded from it. The version dialog then opens with a null
 * version. showVersionDialog rewrites the project file only when the dialog ends with OK.
 */
package org.garrivik.internal.ui.actions.project;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.IAction;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Shell;
import org.garrivik.core.resources.project.ISoftwareProject;
import org.garrivik.internal.SpqrPlugin;
import org.garrivik.internal.core.util.files.SpqrProjectFiles;
import org.garrivik.internal.ui.util.SpqrGuiUtility;

/**
 * AddProjectVersion
 */
public class AddProjectVersion extends SoftwareProjectAction
{
  /* (non-Javadoc)
   * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
   */
  public void run(IAction action)
  {
    final IFile projectFile = getProjectFile();
    // A null file means the selection did not lead to a project-info file; getProjectFile has
    // already logged the reason.
    if (projectFile != null)
    {
      // The project is loaded once; the dialog edits this object and the same object is serialized
      // back.
      final ISoftwareProject project = SpqrProjectFiles.loadSoftwareProject(projectFile);
      // showWhile runs the runnable on the workbench display and shows a busy cursor while it
      // runs.
      BusyIndicator.showWhile(SpqrPlugin.getDefault().getWorkbench().getDisplay(),
                              new Runnable() 
                              {
                                public void run()
                                {
                                  Shell shell = SpqrGuiUtility.getShell();
                                  showVersionDialog(projectFile, project, null,
                                                    shell);
                                }
                              });
    }
  }
}
