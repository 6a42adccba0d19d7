package org.garrivik.internal.ui.util;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.garrivik.core.IStateCheckable;
import org.garrivik.internal.SpqrPlugin;

/**
 * The abstract class for all Spqr GUI Dialogs that have 2 buttons
 * and a status line 
 *  
 */

public abstract class SpqrStatusDialog extends Dialog implements IStateCheckable {

	/*
	 * The button widgets
	 */
	private Button fOkButton;
	private Button fCancelButton;

	/*
	 * The MessageLine widgets. Used to show a status message for the dialog.
	 */
	private MessageLine fStatusLine;

	/*
	 * The last status of the dialog
	 */
	private IStatus lastStatus;

	/*
	 * The default OK status.
	 */
	private IStatus okStatus;

	/*
	 * The dialog interface parameters
	 */
	private String dialogTitle;
	private Image dialogImage;


	/**
	 * New dialog
	 * 
	 * @param parentShell the parent Shell to launch this Dialog in
	 * @param title the title of the dialog
	 * @param image the image to be used as the default image for the dialog
	 */
	public SpqrStatusDialog(Shell parentShell, String title, Image image) {
		super(parentShell);


		// Starts from OK so getStatus() never returns null, even before any widget is created.
		lastStatus = createOKStatus();

		dialogTitle = title;
		dialogImage = image;
	}


	/**
	 * Creates the dialog interior.
	 * 
	 * @param container the parent container
	 * @param listener the listener to be notified when the value changes.
	 */
	public abstract void createDialog(Composite container, ModifyListener listener); 


	/**
	 * 	Called when the state changes
	 */
	public abstract void checkState();


	/**
	 * Creates 2 buttons defined by system (OK and CANCEL).
	 * 
	 * @param parent the button bar parent composite
	 */
	protected void createButtonsForButtonBar(Composite parent) {

		// create OK and Cancel buttons by default
		fOkButton = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		fCancelButton = createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);

		// Re-checks once the OK button exists. The earlier checkState in createDialogArea ran
		// before the button bar was created, so it could not enable or disable OK.
		checkState();
	}

	/**
	 * @see Dialog#createButtonBar(Composite)
	 * Creates the button bar with a status line above the buttons.
	 */
	protected Control createButtonBar(Composite parent) {

		Composite composite = new Composite(parent, SWT.NONE);

		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		layout.marginHeight = 0;
		layout.marginWidth= convertHorizontalDLUsToPixels(7);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		fStatusLine = new MessageLine(composite);
		fStatusLine.setAlignment(SWT.LEFT);
		fStatusLine.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// A null status clears the line, so the dialog opens with no message.
		fStatusLine.setErrorStatus(null);      
		// The status line is added to the one-column composite first, so it sits above the OK and
		// Cancel buttons.
		super.createButtonBar(composite);

		return composite;
	}

	/**
	 * Updates status line and the OK button according to the given status
	 * 
	 * @param status the status
	 */
	protected void updateStatus(IStatus status) {

		lastStatus = status;
		
		// This can run before the button bar exists (from createDialogArea's checkState) or after
		// disposal. lastStatus is still recorded, so getStatus() stays current even when no widget
		// is updated.
		if (fStatusLine != null && ! fStatusLine.isDisposed()) {
			if (fOkButton != null && ! fOkButton.isDisposed()) {
				// Only ERROR disables OK. WARNING and INFO statuses show in the status line but
				// still allow confirming.
				fOkButton.setEnabled(! lastStatus.matches(IStatus.ERROR));
			}
			fStatusLine.setErrorStatus(lastStatus);
		}
	}

	/**
	 * Status of the dialog
	 * 
	 * @return the last status
	 */
	public IStatus getStatus(){

		return lastStatus;
	}

	/**
	 * Create an OK status
	 * 
	 * @return status the status
	 */
	protected IStatus createOKStatus(){
		
		// The OK status is created once and shared, with an empty message.
		if (okStatus == null) {
			okStatus =  new Status(IStatus.OK, SpqrPlugin.getPluginId(), IStatus.OK, "", null); 
		}
		
		return okStatus;
	}

	/**
	 * Creates a warning status with the status message
	 *
	 * @return status the status
	 */
	protected IStatus createWarnStatus(String message){
		
		// The code argument is IStatus.OK for every status built here; only the severity
		// distinguishes them.
		return new Status(IStatus.WARNING, SpqrPlugin.getPluginId(), IStatus.OK, message, null);			
	}
	
	/**
	 * Creates an error status with the status message
	 *
	 * @return status the status
	 */
	protected IStatus createErrorStatus(String message){
		
		return new Status(IStatus.ERROR, SpqrPlugin.getPluginId(), IStatus.OK, message, null);				
	}
	
	
	/*
	 * @see Dialog#createDialogArea(Composite)
	 */
	protected Control createDialogArea(Composite parent) {

		Composite container = new Composite(parent, SWT.NONE);

		// Subclasses attach this listener to their input controls so every edit re-runs
		// checkState().
		ModifyListener listener= new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				checkState();
			}
		};

		createDialog(container, listener);
		if (dialogTitle != null) {
			getShell().setText(dialogTitle);
		}
		if (dialogImage != null) {
			getShell().setImage(dialogImage);
		}

		checkState();

		return container;
	}


	/*
	 * Sets the width and height, but not below the computed size
	 */
	public void setDialogSize(int width, int height){

		if(getShell() != null) {
			Point computedSize= getShell().computeSize(SWT.DEFAULT, SWT.DEFAULT);
			// Never shrinks below the natural size. For example, computed 400x300 and requested
			// 350x500 gives 400x500. Nothing happens before the shell exists.
			width= Math.max(computedSize.x, width);
			height= Math.max(computedSize.y, height);
			getShell().setSize(width, height);
		}
	}
}
