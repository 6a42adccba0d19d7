package org.garrivik.internal.ui.views.export;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.help.WorkbenchHelp;
import org.eclipse.ui.part.ViewPart;
import org.garrivik.core.listeners.IQualityExportListener;
import org.garrivik.internal.SpqrMsg;
import org.garrivik.internal.ui.util.SpqrPluginImages;

/**
 * A view which shows exports of quality model.
 */
public class QualityExportView extends ViewPart implements
		IQualityExportListener {

	/*
	 * Fields
	 */
	static Text exportText;
	private Action clearAction;

	/**
	 * This is a callback that will allow us to create the text widget and
	 * initialize it.
	 */
	public void createPartControl(Composite parent) {
		// Read-only, so the text only changes through performExport and the clear action.
		exportText = new Text(parent, SWT.READ_ONLY | SWT.WRAP | SWT.V_SCROLL | SWT.LEFT);
		exportText.setBackground(new Color(null, 255, 255, 255));
		// The actions must exist before configureToolBar runs, because it adds clearAction to the
		// toolbar.
		makeActions();
		IToolBarManager toolBarMgr = getViewSite().getActionBars()
				.getToolBarManager();
		configureToolBar(toolBarMgr);

		WorkbenchHelp.setHelp(exportText.getShell(),
				"org.garrivik.viewExports"); //$NON-NLS-1$
	}

	/**
	 * Passing the focus request to the texte.
	 */
	public void setFocus() {
		exportText.setFocus();
	}

	/**
	 * {@inheritDoc}
	 */
	public void performExport(String exportText) {
		// exportText is a static field, so this writes to the widget of the view instance that was
		// created last.
		QualityExportView.exportText.setText(exportText);
	}

	/*
	 * Actions
	 */
	private void makeActions() {
		clearAction = new Action(SpqrMsg
				.getString("QualityExportView.cleartext")) { //$NON-NLS-1$
			public void run() {
				// Clearing only empties the widget; the next performExport replaces the text
				// again.
				QualityExportView.exportText.setText(""); //$NON-NLS-1$
			}
		};
		clearAction.setToolTipText(SpqrMsg
				.getString("QualityExportView.cleartextinview")); //$NON-NLS-1$
		clearAction.setImageDescriptor(SpqrPluginImages.CLEAR_IMG);
	}

	private void configureToolBar(IToolBarManager tbm) {
		tbm.add(clearAction);
	}
}
