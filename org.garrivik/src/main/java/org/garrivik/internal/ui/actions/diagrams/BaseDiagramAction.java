/*
 * Shared base for diagram actions that opens the new-diagram wizard for the current selection,
 * optionally preset with a template, and resolves which template file the selection refers to.
 * Subclasses supply run and combine these two helpers.
 */
package org.garrivik.internal.ui.actions.diagrams;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.garrivik.core.resources.diagrams.IDiagramTemplate;
import org.garrivik.internal.SpqrPlugin;
import org.garrivik.internal.core.util.files.SpqrDiagramFiles;
import org.garrivik.internal.ui.actions.BaseObjectAction;
import org.garrivik.internal.ui.util.SpqrGuiUtility;
import org.garrivik.internal.ui.wizards.diagrams.ChooseDiagramTemplateDialog;
import org.garrivik.internal.ui.wizards.diagrams.NewDiagramWizard;

public abstract class BaseDiagramAction extends BaseObjectAction {
	public abstract void run(IAction action);

	protected void openWizard(IDiagramTemplate dt) {
	    NewDiagramWizard wizard = new NewDiagramWizard();
		wizard.init(SpqrPlugin.getDefault().getWorkbench(), getStructuredSelection());
		// With a null template the wizard starts without a preset one.
		if (dt!=null) wizard.setDiagramTemplate(dt);

		WizardDialog wd = new WizardDialog(SpqrGuiUtility.getShell(), wizard);
		wd.open();
	}
	
	protected IFile getTemplateFile() {
	    Shell shell = SpqrGuiUtility.getShell();
	    
		Object first = getFirstElement();
		if (first instanceof IResource) {
			// A selected file is taken as the template itself, without asking.
			if (first instanceof IFile) return (IFile)first;
			
			// Any other resource leads to a template chooser scoped to its project. Closing it
			// without OK, or a selection that is not a resource, yields null.
			IProject project = ((IResource)first).getProject();
            ChooseDiagramTemplateDialog dialog = new ChooseDiagramTemplateDialog(shell, project);
            if (dialog.open()==Window.OK) {
    			return SpqrDiagramFiles.getDiagramTemplateFile(project, dialog.getSelectedResource()); 
            }
		}
		return null;
	}

}
