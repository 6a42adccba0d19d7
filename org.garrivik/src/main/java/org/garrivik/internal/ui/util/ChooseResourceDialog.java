package org.garrivik.internal.ui.util;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;

/**
 * A dialog to choose a Spqr resource from a list of available ones
 * 
 */
public abstract  class ChooseResourceDialog extends SpqrStatusDialog {

	List selectedResource;
	private String[] resources;
	private String resourceLabel;
	// selected resource
	String selected;


	/**
	 * @param parentShell the parent shell
	 * @param title the dialog title (<code>null</code> for no title)
	 * @param label the label shown above the resource list
	 * @param resources the resources to choose from or <code>null</code> if none
	 */
	public ChooseResourceDialog(Shell parentShell, String title,
			String label, String[] resources) {
		super(parentShell, title, null);

		this.resources = resources;
		resourceLabel = label;
		// Starts as an empty string, not null, so getSelectedResource returns "" until an item is
		// chosen.
		selected = "";
	}


	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#create()
	 */
	public void create() {
		super.create();
		setDialogSize(450, 150);
	}

	/*
	 * @see org.garrivik.internal.ui.util.SpqrStatusDialog#createDialog(Composite, ModifyListener)
	 */
	public void createDialog(final Composite container, ModifyListener listener) {

		SpqrGuiUtility.setGridLayout(container, 1, GridData.FILL_BOTH);


		Label labelVersion = new Label(container, SWT.NONE);
		labelVersion.setText(resourceLabel);

		Composite listForm = new Composite(container, SWT.NONE);	
		listForm.setLayout(new FormLayout());

		// The list scrolls both ways inside a fixed 400 by 100 pixel area.
		selectedResource = new List(listForm,SWT.H_SCROLL | SWT.V_SCROLL |SWT.BORDER);
		selectedResource.setLayoutData(new FormData(400,100));
		// A null array leaves the list empty.
		if (resources != null){
			for (int i=0; i < resources.length; i++) {
				selectedResource.add(resources[i]);
			}
		}

		// add some listeners
		selectedResource.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {

				// Resetting to "" when nothing is selected stops a stale name from surviving;
				// checkState then reruns on the new value.
				if( selectedResource.getSelectionCount() <= 0) {
					selected = "";
				}
				else {
					// Only the first selected item is kept.
					selected = selectedResource.getSelection()[0];
				}
				checkState();
			}

		});

		selectedResource.addMouseListener(new MouseListener() {
			public void mouseDoubleClick(MouseEvent e) {

				// A double-click confirms unless the current status is an error; a missing status
				// counts as acceptable.
				IStatus s = getStatus();
				if( s != null) {
					int code = s.getSeverity();
					if (code != IStatus.ERROR ) {
						okPressed();
					}

				}
				else {
					okPressed();
				}
			}
			public void mouseDown(MouseEvent e) {}
			public void mouseUp(MouseEvent e) {}
		});

	}

	/**
	 * @see org.garrivik.internal.ui.util.SpqrStatusDialog#checkState()
	 * 
	 * should be checked after resource is selected
	 */
	public abstract void checkState();


	/**
	 * Gets selected resource name 
	 *
	 * @return selected resource name
	 */
	public String getSelectedResource() {

		return selected;

	}

}
