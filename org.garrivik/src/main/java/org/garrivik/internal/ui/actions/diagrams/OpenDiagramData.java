/*
 * Shows a diagram from a diagram data file. A selected workspace file is read directly, while any
 * other selected resource prompts for a file, starting in its project's diagram data folder.
 */
package org.garrivik.internal.ui.actions.diagrams;

import java.io.File;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.action.IAction;
import org.eclipse.swt.SWT;
import org.garrivik.core.resources.diagrams.IDiagramData;
import org.garrivik.internal.core.util.files.SpqrDiagramFiles;
import org.garrivik.internal.ui.actions.BaseObjectAction;
import org.garrivik.internal.ui.util.SpqrGuiUtility;
import org.garrivik.ui.diagrams.SpqrDiagrams;

public class OpenDiagramData extends BaseObjectAction {
	public void run(IAction action) {
		Object first = getFirstElement();
		if (first instanceof IResource) {
		    IProject project = ((IResource)first).getProject();
	          
            File file = null;
		    if (first instanceof IFile) {
		        // The workspace file is turned into a local filesystem path because
		        // loadDiagramData takes a java.io.File.
		        file = new File(((IFile)first).getLocation().toOSString());
		    }
		    if (file==null) {
		        // A null result leaves file unset, so nothing is loaded or shown.
		        String selectedFile = showDialog(project, SWT.OPEN);
		        if (selectedFile!=null) file = new File(selectedFile);
		    }
				
		    if (file!=null) {
		        IDiagramData diagram = SpqrDiagramFiles.loadDiagramData(file);
		        if (diagram!=null) {
		            SpqrDiagrams.showDiagram(SpqrGuiUtility.getShell(), diagram, project);
		        }
		    }
		}
	}

    private static String showDialog(IProject project, int style) {
        // CSV files are offered first, with all files as the second filter.
        String[] extensions = new String[]{"*.csv","*.*"};
        String path = SpqrDiagramFiles.getDiagramDataFolder(project).getLocation().toOSString();
        return SpqrGuiUtility.showDialog(style, extensions, path, null);
    }

}
