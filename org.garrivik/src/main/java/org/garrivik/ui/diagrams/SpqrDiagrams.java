/*
 * Opens a UserDiagramDialog for a project, built from either a diagram template or diagram data,
 * and shows a busy cursor while it runs.
 */
package org.garrivik.ui.diagrams;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Shell;
import org.garrivik.core.resources.diagrams.IDiagramData;
import org.garrivik.core.resources.diagrams.IDiagramTemplate;
import org.garrivik.internal.ui.wizards.diagrams.UserDiagramDialog;

public class SpqrDiagrams {
	public static void showDiagram(Shell shell, IDiagramTemplate diagramTemplate, IProject project) {
		// showWhile runs the runnable on the calling thread, so this method returns only after
		// open() returns.
		BusyIndicator.showWhile(shell.getDisplay(), new Runnable() {
            public void run() {
                try {
					UserDiagramDialog dialog = new UserDiagramDialog(shell, diagramTemplate, project);
					dialog.open();
				} catch (IllegalStateException e) {
				}
            }
        });
	}
	

	/**
	 * Unlike the template overload, this one catches no exception from creating or opening the
	 * dialog.
	 */
	public static void showDiagram(Shell shell, final IDiagramData diagramData, final IProject project) {
		BusyIndicator.showWhile(shell.getDisplay(), new Runnable() {
			public void run() {
					UserDiagramDialog dialog = new UserDiagramDialog(shell, diagramData, project);
					dialog.open();
			}
		});
	}
}
