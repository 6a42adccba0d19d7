/*
 * Exports an XML report for one quality model element. The element comes from the first selected
 * item: directly from a structured quality model element, or through getMetricElement for a
 * structured result element. Results, ratings and version come from qrView. A default file name is
 * built from the names of the quality project, software project, version and element. The user
 * picks a target in a save dialog that starts in the project's "user data/reports" folder and must
 * confirm before an existing file is overwritten. After the report is written, that folder is
 * refreshed.
 */
package org.garrivik.internal.ui.actions.export;

import java.io.File;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.IAction;
import org.eclipse.swt.SWT;
import org.eclipse.ui.IViewActionDelegate;
import org.garrivik.core.resources.instance.IQualityRatings;
import org.garrivik.core.resources.instance.IQualityResults;
import org.garrivik.core.resources.model.IQualityModelElement;
import org.garrivik.core.resources.project.IProjectVersion;
import org.garrivik.core.resources.project.IQualityProject;
import org.garrivik.core.resources.project.ISoftwareProject;
import org.garrivik.core.resources.structure.IStructuredQualityModelElement;
import org.garrivik.core.resources.structure.IStructuredResultElement;
import org.garrivik.internal.SpqrMsg;
import org.garrivik.internal.core.util.files.SpqrReportsFile;
import org.garrivik.internal.ui.util.SpqrGuiUtility;

/**
 * OpenExportReport
 */
public class OpenExportReport extends OpenExport implements IViewActionDelegate
{
  /**
   * Constructor
   */
  public OpenExportReport()
  {
    super(OpenExport.XML_REPORT);
  }

  /* (non-Javadoc)
   * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
   */
  public void run(IAction action)
  {
    // Any other kind of selection leaves qme null, so the action does nothing.
    Object first = getFirstElement();
    IQualityModelElement qme = null;
    if (first instanceof IStructuredQualityModelElement)
    {
      IStructuredQualityModelElement sqme = (IStructuredQualityModelElement)first;
      qme = sqme.getModelElement();
    }
    else if (first instanceof IStructuredResultElement)
    {
      qme = getMetricElement((IStructuredResultElement)first);
    }
    
    // The action needs both the inherited results view and a resolved element.
    if (qrView != null && qme != null)
    {
      IQualityResults results = qrView.getCurrentResults();
      IQualityRatings ratings = qrView.getCurrentRatings();
      IProjectVersion version = qrView.getCurrentVersion();
      // Only results and version are required here; ratings is passed to the writer as obtained.
      if (results != null && version != null)
      {
        ISoftwareProject swp = version.getSoftwareProject();
        IQualityProject qp = swp.getQualityProject();
        // Example: quality project "QP", software project "Sw", version "1.0" and element "Maint"
        // give "Report_QP_Sw_1.0_Maint.xml".
        StringBuffer fName = new StringBuffer("Report_");
        fName.append(qp.getName()).append("_");
        fName.append(swp.getName()).append("_");
        fName.append(version.getName()).append("_");
        fName.append(qme.getName()).append(".xml");
        IProject project = qp.getProject();
        String[] filter = { "*.xml", "*.*" };
        IFolder folder = project.getFolder("user data/reports");
        // The dialog needs a file system path, so the folder's workspace location is turned into
        // an OS path.
        String path = folder.getLocation().toOSString();
        
        String newName = SpqrGuiUtility.showDialog(SWT.SAVE, filter, path, fName.toString());
        // A null name means no target was chosen and nothing is written.
        if (newName != null)
        {
          File file = new File(newName);
          // A new file is written at once; an existing one only if the overwrite dialog is
          // confirmed.
          boolean go = true;
          if (file.exists())
          {
            go = SpqrGuiUtility.showOverwriteDialog(file, SpqrMsg.getString("OpenExportReport.savereport"));
          }
          if (go)
          {
            SpqrReportsFile.writeReportFile(file, qp, swp, version, qme, results, ratings);
            try
            {
              // The report is written through java.io, outside the workspace API, so this refresh
              // lets the workspace see the new file. If the refresh fails, the exception is
              // ignored because the file is already written.
              folder.refreshLocal(IResource.DEPTH_INFINITE, null);
            }
            catch (CoreException e)
            {
              // just capture it
            }
          }
        }
      }
    }
  }
}
