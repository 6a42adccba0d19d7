package org.garrivik.internal.ui.editors.qualitymodel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.garrivik.core.resources.model.IQualityModelElement;
import org.garrivik.core.resources.structure.IStructuredQualityModelElement;
import org.garrivik.internal.SpqrMsg;
import org.garrivik.internal.ui.util.SpqrGuiUtility;
import org.garrivik.internal.ui.util.SpqrStatusDialog;

/**
 * The dialog for choosing whether a dropped quality element is moved or copied.
 */
public class MoveCopyElementDialog extends SpqrStatusDialog {

	private IQualityModelElement qualityElement;
	private Button buttonMove;
	private Button buttonCopy;
	private DropTargetEvent dragDropEvent;

	/*************************************************************************/
	/*** Constructors **/
	/*************************************************************************/

	/**
	 * Constructor.
	 * 
	 * @param parentShell The parent shell.
	 * @param element The element to move or copy.
	 * @param event The drop target event.
	 */
	public MoveCopyElementDialog(Shell parentShell,
			IStructuredQualityModelElement element, DropTargetEvent event) {
		super(parentShell, SpqrMsg.getString("MoveCopyElementDialog.confirmmoving"), //$NON-NLS-1$
				null);
		qualityElement = element.getModelElement();
		dragDropEvent = event;
		// Reset so that cancelling or closing the dialog leaves no drop operation. Only okPressed
		// sets move or copy.
		dragDropEvent.detail = DND.DROP_NONE;
	}

	/*************************************************************************/
	/*** Operations **/
	/*************************************************************************/

	/**
	 * Creates the contents of the dialog.
	 */
	public void create() {
		super.create();
		setDialogSize(500, 150);
	}

	/**
	 * Creates the dialog.
	 * 
	 * @param container The parent composite.
	 * @param listener The modify listener for validation.
	 */
	public void createDialog(Composite container, ModifyListener listener) {
		GridLayout layout = SpqrGuiUtility.setGridLayout(container, 2,
				GridData.FILL_BOTH);
		layout.horizontalSpacing = 10;
		Label labelQuestionImg = new Label(container, SWT.NONE);
		labelQuestionImg.setImage(getShell().getDisplay().getSystemImage(
				SWT.ICON_QUESTION));
		Label labelQuestionText = new Label(container, SWT.NONE);
		labelQuestionText.setText(SpqrMsg.getString("MoveCopyElementDialog.whattodo") //$NON-NLS-1$
				+ qualityElement.getType() + " '" + qualityElement.getName() + "'?"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// Empty label fills the first grid column so the radio button sits under the question
		// text.
		new Label(container, SWT.NONE);

		buttonMove = new Button(container, SWT.RADIO);
		buttonMove.setText(SpqrMsg.getString("MoveCopyElementDialog.moveelement")); //$NON-NLS-1$
		new Label(container, SWT.NONE);

		buttonCopy = new Button(container, SWT.RADIO);
		buttonCopy.setText(SpqrMsg.getString("MoveCopyElementDialog.copyelement")); //$NON-NLS-1$
		// Move is preselected, so one of the two radio buttons is always selected.
		buttonMove.setSelection(true);
	}

	/**
	 * Checks the current state of the dialog.
	 */
	public void checkState() {
		// Either choice is valid, so the status is always OK.
		updateStatus(createOKStatus());
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#okPressed()
	 */
	protected void okPressed() {
		// The caller reads this field from the event after the dialog. It must be set before
		// super.okPressed() disposes the buttons.
		dragDropEvent.detail = buttonMove.getSelection() ? DND.DROP_MOVE : DND.DROP_COPY;
		super.okPressed();
	}
}
