/*
 * Abstract base for the diagram wizard's pages. It binds a context help ID to each page control,
 * gives typed access to the owning NewDiagramWizard and its quality project, and turns title
 * requests into a pageIsDisplayed call for subclasses.
 */
package org.garrivik.internal.ui.wizards.diagrams;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.help.WorkbenchHelp;
import org.garrivik.core.resources.project.IQualityProject;

public abstract class DiagramWizardPage extends WizardPage {
	private boolean systemCommand = false;

	public DiagramWizardPage(String pageName) {
		super(pageName);
	}
	
	public abstract void createControl(Composite parent);

	protected void setControl(Control newControl) {
		super.setControl(newControl);
    	// This runs after super.setControl, so getControl returns the new control that the help ID
    	// is bound to.
    	WorkbenchHelp.setHelp(getControl(), "org.garrivik.createQualityDiagram");	
	}

	protected NewDiagramWizard getDiagramWizard() {
		// Returns null when the page has no wizard or a different wizard type, and
		// getQualityProject passes that null on.
		if (getWizard() instanceof NewDiagramWizard) {
			return (NewDiagramWizard) getWizard();
		}
		return null;
	}
	
	protected IQualityProject getQualityProject() {
		NewDiagramWizard w = getDiagramWizard();
		if (w != null) {
			return w.getQualityProject();
		} else {
			return null;
		}
	}
	
	// widened to public access
	public boolean isCurrentPage() {
		return super.isCurrentPage();
	}

	// requesting the title notifies the page that it is displayed; the flag prevents reentrance
	public String getTitle() {
		if (!systemCommand) {
			systemCommand = true;
			pageIsDisplayed();
			systemCommand = false;
		}
		return super.getTitle();
	}
	
	// hook for subclasses
	protected void pageIsDisplayed() {

	}
}
