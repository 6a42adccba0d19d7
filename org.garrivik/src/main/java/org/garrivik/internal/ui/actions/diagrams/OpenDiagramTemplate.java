/*
 * Loads the template resolved from the selection and opens the new-diagram wizard preset with it.
 * If loading yields null, the wizard opens without a preset.
 */
package org.garrivik.internal.ui.actions.diagrams;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.IAction;
import org.garrivik.core.resources.diagrams.IDiagramTemplate;
import org.garrivik.internal.core.util.files.SpqrDiagramFiles;

/**
 * Opens the new diagram wizard with the selected diagram template.
 */
public class OpenDiagramTemplate extends BaseDiagramAction {
	public void run(IAction action) {
	    IFile file = getTemplateFile();
	    if (file!=null) {
            IDiagramTemplate dt = SpqrDiagramFiles.loadDiagramTemplate(file);
            openWizard(dt);
	    }
	}
}
