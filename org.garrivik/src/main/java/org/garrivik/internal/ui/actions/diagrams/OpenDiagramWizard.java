/*
 * Opens the new-diagram wizard for the current selection, without any preset template.
 */
package org.garrivik.internal.ui.actions.diagrams;

import org.eclipse.jface.action.IAction;

public class OpenDiagramWizard extends BaseDiagramAction {
	public void run(IAction action) {
		openWizard(null);
	}
}
