package org.garrivik.internal.ui.actions;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.garrivik.internal.core.util.SpqrPluginUtility;

/**
 * Base of the SPQR actions contributed to resources and view elements: keeps the current selection.
 */
public abstract class BaseObjectAction implements IObjectActionDelegate {

	private ISelection selection;

	/**
	 * @see IObjectActionDelegate#setActivePart(IAction, IWorkbenchPart)
	 */
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}

	/**
	 * @see org.eclipse.ui.IActionDelegate#selectionChanged(IAction, ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		this.selection = selection;
	}

	/**
	 * Returns the first selected element.
	 * 
	 * @return the element, or null when nothing is selected
	 */
	protected Object getFirstElement() {
		return SpqrPluginUtility.getFirstElement(selection);
	}

	/**
	 * Returns the current selection as structured selection.
	 * 
	 * @return the selection, empty when it is no structured selection
	 */
	protected IStructuredSelection getStructuredSelection() {
		if (selection instanceof IStructuredSelection)
			return (IStructuredSelection) selection;
		return StructuredSelection.EMPTY;
	}
}
