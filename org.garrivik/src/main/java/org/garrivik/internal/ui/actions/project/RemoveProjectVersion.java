/*
 * Removes a version from a software project and deletes its folder. The version comes from the
 * selected version folder or, failing that, from a ChooseVersionDialog, as in EditProjectVersion.
 * askRemoveVersion confirms the removal and deletes the folder "software project/<version name>"
 * of the quality project's workspace project. Only when it returns true is the version removed
 * from the model and project-info.xml rewritten. The folder is deleted before the model changes,
 * so a failure while writing the project file leaves the version in the file while its folder is
 * already gone.
 */
package org.garrivik.internal.ui.actions.project;

import java.io.ByteArrayInputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Shell;
import org.garrivik.core.resources.project.IProjectVersion;
import org.garrivik.core.resources.project.ISoftwareProject;
import org.garrivik.internal.SpqrMsg;
import org.garrivik.internal.SpqrPlugin;
import org.garrivik.internal.core.util.files.SpqrProjectFiles;
import org.garrivik.internal.ui.editors.project.ChooseVersionDialog;
import org.garrivik.internal.ui.util.SpqrGuiUtility;

/**
 * RemoveProjectVersion
 */
public class RemoveProjectVersion extends SoftwareProjectAction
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
      // Null when the selection is not a version folder, which leads to the chooser below.
      final IProjectVersion version = getProjectVersion(project);
      BusyIndicator.showWhile(SpqrPlugin.getDefault().getWorkbench().getDisplay(),
                              new Runnable()
                              {
                                public void run()
                                {
                                  IProjectVersion choosenVersion = version;
                                  Shell shell = SpqrGuiUtility.getShell();
                                  if (choosenVersion == null && project != null)
                                  {
                                    // The arguments match those in EditProjectVersion except for
                                    // the last flag, which is true here.
                                    ChooseVersionDialog chooseVersionDialog = new ChooseVersionDialog(shell,
                                                                                                      project,
                                                                                                      false,
                                                                                                      true);
                                    if (chooseVersionDialog.open() == Window.OK)
                                    {
                                      choosenVersion = project.getVersion(chooseVersionDialog.getVersionName());
                                    }
                                  }
                                  if (choosenVersion != null)
                                  {
                                    try
                                    {
                                      String verName = choosenVersion.getName();
                                      // Example: version "1.0" maps to the folder "software
                                      // project/1.0" in the quality project's IProject.
                                      IFolder verFolder = project.getQualityProject().getProject().getFolder("software project")
                                                              .getFolder(verName);
                                      
                                      // If the folder does not exist, this returns true without a
                                      // dialog, so the version is removed from the model without
                                      // confirmation.
                                      boolean remove = askRemoveVersion(shell, verName, verFolder);
                                      
                                      if (remove)
                                      {
                                        project.removeProjectVersion(choosenVersion);
                                        // The whole project is serialized again, without the
                                        // removed version, and replaces the file contents. force
                                        // true overwrites even when the file is out of sync, and
                                        // keepHistory true keeps the old contents in local
                                        // history. getBytes uses the platform default charset.
                                        String content = SpqrProjectFiles.writeSoftwareProject(project);
                                        projectFile.setContents(new ByteArrayInputStream(content.getBytes()),
                                                                true, true, null);
                                      }
                                    }
                                    catch (CoreException e)
                                    {
                                      // A CoreException from listing, deleting or writing is only
                                      // logged; the user gets no further message.
                                      SpqrPlugin.log(e);
                                    }
                                  }
                                }
                              });
      

    }
  }
  
  /**
   * Confirm the version deletion and delete the version folder
   * 
   * @param shell the parent shell
   * @param versionName the version name
   * @param versionFolder the version folder
   * @return <code>true</code> if the version is to be deleted
   * @throws CoreException
   */
  public static boolean askRemoveVersion(Shell shell, String versionName, IFolder versionFolder) throws CoreException
  {
    // Starts as true so that a missing folder needs no confirmation.
    boolean remove = true;
    if (versionFolder.exists())
    {
      String withContent = "";
      // members lists only direct children; any child adds the "with content" note to the
      // question.
      if (versionFolder.members().length > 0)
      {
        withContent = new StringBuffer(" ").append(SpqrMsg.getString("RemoveProjectVersion.withcontent")).toString();
      }
      // The question is built from the prefix text, the version name, a closing single quote, the
      // optional content note and a question mark.
      String msg = new StringBuffer(String.valueOf(SpqrMsg.getString("RemoveProjectVersion.wanttodelete")))
                         .append(versionName).append("'")
                         .append(withContent).append("?").toString();
      
      // openQuestion returns true only when the user answers Yes.
      remove = MessageDialog.openQuestion(shell, SpqrMsg.getString("RemoveProjectVersion.deleteversion"), msg);
      if (remove)
      {
        // force true also deletes resources that are out of sync with the file system; deleting a
        // folder removes everything under it.
        versionFolder.delete(true, null);
      }
    }
    // false only when the folder existed and the user declined; the caller then leaves the model
    // unchanged.
    return remove;
  }
}
