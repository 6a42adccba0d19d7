package org.garrivik.internal.ui.util;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/**
 * A label that shows the message of a status with its severity's image, or nothing for an OK status.
 */
public class MessageLine extends CLabel {

	/**
	 * Creates a new message line.
	 * 
	 * @param parent
	 *            the parent composite
	 */
	public MessageLine(Composite parent) {
		super(parent, SWT.LEFT);
	}

	/**
	 * Shows the message of the status, or clears the line when it is null or OK.
	 * 
	 * @param status
	 *            the status
	 */
	public void setErrorStatus(IStatus status) {
		if (status == null || status.isOK() || status.getMessage() == null) {
			setText(""); //$NON-NLS-1$
			setImage(null);
			return;
		}
		String image = ISharedImages.IMG_OBJS_INFO_TSK;
		if (status.matches(IStatus.ERROR))
			image = ISharedImages.IMG_OBJS_ERROR_TSK;
		else if (status.matches(IStatus.WARNING))
			image = ISharedImages.IMG_OBJS_WARN_TSK;
		setImage(PlatformUI.getWorkbench().getSharedImages().getImage(image));
		setText(status.getMessage());
	}
}
