package org.garrivik.internal.ui.actions.project;

import java.io.ByteArrayInputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.garrivik.core.resources.project.IProjectVersion;
import org.garrivik.core.resources.project.ISoftwareProject;
import org.garrivik.internal.SpqrMsg;
import org.garrivik.internal.SpqrPlugin;
import org.garrivik.internal.core.util.files.SpqrProjectFiles;
import org.garrivik.internal.ui.actions.BaseObjectAction;
import org.garrivik.internal.ui.editors.project.ProjectVersionDialog;

/**
 * SoftwareProjectAction
 */
public abstract class SoftwareProjectAction extends BaseObjectAction
{
  /**
   * Constructor
   */
  public SoftwareProjectAction()
  {
    super();
  }
  
  /**
   * Get project file
   * 
   * @return the project info file or <code>null</code> if it
   *         could not be obtained
   */
  public IFile getProjectFile()
  {
    // Only the first selected element counts.
    Object selection = getFirstElement();
    if (selection == null)
    {
      return null;
    }
    IFile file = null;
    if (selection instanceof IProject)
    {
      // A selected project is treated as its software project folder and goes through the folder
      // checks below.
      selection = ((IProject)selection).getFolder("software project");
    }
    if (selection instanceof IFile)
    {
      // A selected file is returned as is, without checking its name or existence.
      file = (IFile)selection;
    }
    else if (selection instanceof IFolder)
    {
      IFolder folder = (IFolder)selection;
      // Only the software project folder at the project root, or a direct child of it, is
      // accepted; anything else gives null.
      if (!validProjectFolder(folder))
      {
        SpqrPlugin.log(new StringBuffer(String.valueOf(SpqrMsg.getString("SoftwareProjectAction.thefolder"))).append(folder.getFullPath()).append(SpqrMsg.getString("SoftwareProjectAction.notvalidfolder")).toString()); //$NON-NLS-1$ //$NON-NLS-2$
        folder = null;
      }
      else
      {
        if (!folder.getName().equals("software project"))
        {
          // A version folder is resolved to its parent, so selecting any version finds the one
          // shared project-info.xml.
          IFolder parent = (IFolder)folder.getParent();
          if (parent.getName().equals("software project"))
          {
            folder = parent;
          }
          else
          {
            SpqrPlugin.log(new StringBuffer(String.valueOf(SpqrMsg.getString("SoftwareProjectAction.thefolder"))).append(folder.getFullPath()).append(SpqrMsg.getString("SoftwareProjectAction.notvalidversion")).toString()); //$NON-NLS-1$ //$NON-NLS-2$
            folder = null;
          }
        }
        if (folder != null)
        {
          file = folder.getFile("project-info.xml"); //$NON-NLS-1$
          // A missing info file gives null and a log entry rather than an exception.
          if (!file.exists())
          {
            file = null;
            SpqrPlugin.log(SpqrMsg.getString("SoftwareProjectAction.infofilenotfound")); //$NON-NLS-1$
          }
        }
      }
    }
    return file;
  }

  /**
   * Check the folder is a valid folder to store
   * software project structure
   * 
   * @param folder the folder to check
   * @return <code>true</code> if the folder is the software project
   *         folder or one of its direct children
   */
  protected boolean validProjectFolder(IFolder folder)
  {
    // Compares project-relative paths, so the folder must sit at the project root, not merely be
    // named software project.
    String fPath = folder.getProjectRelativePath().toString();
    if (fPath.equals("software project"))
    {
      return true;
    }
    fPath = folder.getParent().getProjectRelativePath().toString();
    if (fPath.equals("software project"))
    {
      return true;
    }
    return false;
  }

  /**
   * Obtain the project version from the selected elements
   * @param project 
   * 
   * @return the project version or <code>null</code> if it
   *         could not be obtained
   */
  public IProjectVersion getProjectVersion(ISoftwareProject project)
  {
    Object selection = getFirstElement();
    if (selection == null)
    {
      return null;
    }
    IProjectVersion version = null;
    if (selection instanceof IFolder)
    {
      IFolder folder = (IFolder)selection;
      if (!folder.getName().equals("software project"))
      {
        IFolder parent = (IFolder)folder.getParent();
        if (parent.getName().equals("software project"))
        {
          // The folder name is used as the version name.
          version = project.getVersion(folder.getName());
        }
      }
    }
    return version;
  }

  /**
   * Open the Version dialog
   * 
   * @param projectFile 
   * @param project
   * @param version
   * @param shell
   */
  protected void showVersionDialog(IFile projectFile, ISoftwareProject project, IProjectVersion version,
                                   Shell shell)
  {
    ProjectVersionDialog pvDialog = new ProjectVersionDialog(shell,
                                                             project,
                                                             version);
    // The project is serialized and written only on OK; write errors are logged, not rethrown.
    if (pvDialog.open() == Window.OK)
    {
      // Serialize and write to workspace
      try
      {
        String content = SpqrProjectFiles.writeSoftwareProject(project);
        projectFile.setContents(new ByteArrayInputStream(content.getBytes()),
                                true, true, null);
      }
      catch (CoreException e)
      {
        SpqrPlugin.log(e);
      }
    }
  }
}
