/*
 * Loads the template resolved from the selection and shows the diagram calculated from it for the
 * selected resource's project.
 */
package org.garrivik.internal.ui.actions.diagrams;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.action.IAction;
import org.garrivik.core.resources.diagrams.IDiagramTemplate;
import org.garrivik.internal.core.util.files.SpqrDiagramFiles;
import org.garrivik.internal.ui.util.SpqrGuiUtility;
import org.garrivik.ui.diagrams.SpqrDiagrams;

/**
 * Shows a diagram calculated from the selected diagram template.
 */
public class CalculateDiagram extends BaseDiagramAction {
	public void run(IAction action) {
		Object first = getFirstElement();
		if (first instanceof IResource) {
		    IFile file = getTemplateFile();
		    // A null file, for instance after the chooser is closed without OK, ends the action
		    // without showing anything.
		    if (file!=null) {
                IProject project = ((IResource)first).getProject();
                IDiagramTemplate dt = SpqrDiagramFiles.loadDiagramTemplate(file);
                // Nothing is shown if the template cannot be loaded.
                if (dt!=null) {
                    SpqrDiagrams.showDiagram(SpqrGuiUtility.getShell(), dt, project);
                }		        
		    }
		}
	}
}
