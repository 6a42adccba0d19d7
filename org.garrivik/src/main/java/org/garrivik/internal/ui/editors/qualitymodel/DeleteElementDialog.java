package org.garrivik.internal.ui.editors.qualitymodel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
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
 * The dialog for confirming the deletion of a quality element.
 */
public class DeleteElementDialog extends SpqrStatusDialog {

    private IStructuredQualityModelElement structureElement;
    private IQualityModelElement qualityElement;
    private boolean deleteReferences;
    private boolean hasReferences;
    private Button buttonAll;
    private Button buttonOne;

    /*************************************************************************/
    /*** Constructors **/
    /*************************************************************************/

    /**
     * Constructs a dialog for deleting a quality element.
     * 
     * @param parentShell
     *            The parent shell
     * @param element
     *            The element to delete.
     */
    public DeleteElementDialog(Shell parentShell,
	    IStructuredQualityModelElement element) {
	super(parentShell, SpqrMsg.getString("DeleteElementDialog.confirmdelete"), //$NON-NLS-1$
		null);
	structureElement = element;
	qualityElement = element.getModelElement();
	// True only when the element has more than one parent, i.e. it also appears elsewhere in the
	// hierarchy. With a single parent no choice is offered.
	hasReferences = qualityElement.hasParents()
		&& qualityElement.getParents().length > 1;
    }

    /*************************************************************************/
    /*** Operations **/
    /*************************************************************************/

    /**
     * Creates the contents of the dialog.
     */
    public void create() {
	super.create();
	setDialogSize(500, SWT.DEFAULT);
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
	labelQuestionText.setText(SpqrMsg
		.getString("DeleteElementDialog.wanttodelete") //$NON-NLS-1$
		+ qualityElement.getName() + "'?"); //$NON-NLS-1$

	// The radio buttons exist only in this case, so buttonAll and buttonOne stay null otherwise.
	// Every later access must be guarded by hasReferences.
	if (hasReferences) {
	    // Empty label fills the first grid column so the radio button lines up under the question
	    // text.
	    new Label(container, SWT.NONE);
	    buttonAll = new Button(container, SWT.RADIO);
	    buttonAll.setText(SpqrMsg
		    .getString("DeleteElementDialog.deleteallreferences")); //$NON-NLS-1$
	    buttonAll.addSelectionListener(new SelectionAdapter() {
		public void widgetSelected(SelectionEvent e) {
		    checkState();
		}
	    });

	    new Label(container, SWT.NONE);
	    buttonOne = new Button(container, SWT.RADIO);
	    buttonOne.setText(SpqrMsg
		    .getString("DeleteElementDialog.deleteonlyelementbelow") //$NON-NLS-1$
		    + structureElement.getParent().getElement().getName()
		    + "'"); //$NON-NLS-1$
	    // By default only the occurrence below the current parent is removed.
	    buttonOne.setSelection(true);
	}
    }

    /**
     * Checks the current state of the dialog.
     */
    public void checkState() {
	// Warns whenever all occurrences will go, either because there are no other references or
	// because "all" is selected. Only then can children become unused.
	if (qualityElement.hasChildren()
		&& !(hasReferences && !buttonAll.getSelection())) {
	    updateStatus(createWarnStatus(SpqrMsg
		    .getString("DeleteElementDialog.unusedelementsdelete"))); //$NON-NLS-1$
	} else {
	    updateStatus(createOKStatus());
	}
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.dialogs.Dialog#okPressed()
     */
    protected void okPressed() {
	if (hasReferences) {
	    // Read before super.okPressed(), which closes the dialog and disposes the buttons.
	    deleteReferences = buttonAll.getSelection();
	}
	super.okPressed();
    }

    /** Returns true if all references should be deleted.
     * @return True if all references should be deleted.
     */
    public boolean isDeleteReferences() {
	// With a single parent, deleting the element removes its only reference, so true is returned.
	if (hasReferences && !deleteReferences) {
	    return false;
	}
	return true;
    }
}
