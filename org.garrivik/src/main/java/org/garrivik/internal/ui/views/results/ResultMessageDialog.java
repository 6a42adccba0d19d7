/*
 * Shows a measurement result in a modal information dialog. openInformation stores the result in a
 * static field, uses its description as the message and opens the dialog. While the dialog builds
 * its contents, JFace calls createCustomArea, which reads that field to fill a read-only scrolling
 * text box with the result's error message. The field is static, so it is shared by every instance
 * and keeps the last result after the dialog closes.
 */
package org.garrivik.internal.ui.views.results;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.garrivik.core.resources.instance.IMeasurementResult;
import org.garrivik.internal.SpqrMsg;

public class ResultMessageDialog extends MessageDialog {
	
	private static IMeasurementResult result;

	private ResultMessageDialog(Shell parentShell, String dialogTitle, Image dialogTitleImage, String dialogMessage, int dialogImageType, String[] dialogButtonLabels, int defaultIndex) {
		super(parentShell, dialogTitle, dialogTitleImage, dialogMessage, dialogImageType, dialogButtonLabels, defaultIndex);
	}
	
	public static void openInformation(Shell parent, IMeasurementResult result) {
		// This must be set before open(), because createCustomArea reads the field while the
		// dialog is being built.
		ResultMessageDialog.result = result;
		String msg = result.getDescription();
		ResultMessageDialog dialog = new ResultMessageDialog(parent, SpqrMsg.getString("ShowErrorMessage.title"), null, msg, INFORMATION, new String[] { IDialogConstants.OK_LABEL }, 0); //$NON-NLS-1$
		dialog.open();
	}

	protected Control createCustomArea(final Composite parent) {
		Composite msgArea = new Composite(parent, SWT.NONE);
		FormLayout formLayout = new FormLayout();
		msgArea.setLayout(formLayout);
		msgArea.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		Text txtMsg = new Text(msgArea, SWT.READ_ONLY | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.LEFT);
		// Gives the text box a preferred size of 400 by 170 pixels.
		txtMsg.setLayoutData(new FormData(400, 170));
		txtMsg.setBackground(new Color(null, 255, 255, 255));

		// If no result was ever stored, the box stays empty.
		if (result != null)
			txtMsg.setText(result.getErrorMessage());
		
		return msgArea;
	}
}
