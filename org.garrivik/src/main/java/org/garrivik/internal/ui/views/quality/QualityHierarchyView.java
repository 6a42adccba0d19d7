/*
 * Shows a quality model element as a tree, built either top-down or bottom-up by
 * StructureConstructor. performElement chooses the direction, syncs the toolbar checkbox, rebuilds
 * currentRoot and refreshes the tree. The bottom-up choice is a static flag shared by every
 * instance and persisted in plugin preferences under "show_buttomup". Both actions act only when
 * currentRoot is a structured quality model element, and pass either its model or its element to
 * the factory's quality model contributor.
 */
package org.garrivik.internal.ui.views.quality;

import org.eclipse.core.runtime.Preferences;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.help.WorkbenchHelp;
import org.garrivik.core.SpqrFactory;
import org.garrivik.core.resources.model.IQualityFeature;
import org.garrivik.core.resources.model.IQualityMetric;
import org.garrivik.core.resources.model.IQualityModel;
import org.garrivik.core.resources.model.IQualityModelElement;
import org.garrivik.core.resources.structure.IStructuredQualityModelElement;
import org.garrivik.internal.SpqrMsg;
import org.garrivik.internal.SpqrPlugin;
import org.garrivik.internal.core.resources.StructureConstructor;
import org.garrivik.internal.ui.util.SpqrPluginImages;
import org.garrivik.internal.ui.views.BaseHierarchyView;

public class QualityHierarchyView extends BaseHierarchyView {

	/*
	 * Plugin preferences
	 */
	private Preferences pluginPrefs = SpqrPlugin.getDefault()
			.getPluginPreferences();

	/*
	 * Fields
	 */
	private static boolean showBottomUp;
	/**
	 * Context-menu action that hands the whole model of the shown element to the contributor.
	 */
	private IAction homeAction;
	/**
	 * Check-box toolbar action; checked means the tree is shown bottom-up.
	 */
	private IAction showBottomUpAction;

	public QualityHierarchyView() {
		super();
		// Each new view reloads the static flag from preferences, so it starts from the last
		// persisted choice.
		showBottomUp = pluginPrefs.getBoolean("show_buttomup");
	}

	/**
	 * {@inheritDoc}
	 */
	public void dispose() {
		super.dispose();
	}

	/**
	 * {@inheritDoc}
	 */
	public void createPartControl(Composite parent) {
		super.createPartControl(parent);
		IToolBarManager toolBarMgr = getViewSite().getActionBars()
				.getToolBarManager();
		configureToolBar(toolBarMgr);

		WorkbenchHelp.setHelp(getControl(), "org.garrivik.showQualityModel"); //$NON-NLS-1$
	}

	/**
	 * {@inheritDoc}
	 */
	protected void fillContextMenu(IMenuManager mgr) {
		super.fillContextMenu(mgr);
		mgr.add(homeAction);
	}

	private void configureToolBar(IToolBarManager tbm) {
		tbm.add(showBottomUpAction);
	}

	/**
	 * {@inheritDoc}
	 */
	protected void makeActions() {
		homeAction = new Action() {
			public void run() {
				if (currentRoot != null
						&& currentRoot instanceof IStructuredQualityModelElement) {
					IStructuredQualityModelElement structure = (IStructuredQualityModelElement) currentRoot;
					IQualityModel model = structure
							.getModelElement().getModel();
					SpqrFactory.getInstance().getQualityModelContributor()
							.contributeQualityModel(model);
				}
			}
		};
		homeAction.setText(SpqrMsg.getString("QualityHierarchyView.gotoroot")); //$NON-NLS-1$
		homeAction.setToolTipText(SpqrMsg
				.getString("QualityHierarchyView.goestotheroot")); //$NON-NLS-1$
		homeAction.setImageDescriptor(SpqrPluginImages.GO_ROOT_IMG);

		showBottomUpAction = new Action(
				SpqrMsg.getString("QualityHierarchyView.showbuttomup"),
				Action.AS_CHECK_BOX) { //$NON-NLS-1$
			public void run() {
				// The flag is stored before re-contributing the element, so the following
				// performElement reads the new direction through isShowBottomUp.
				setShowBottomUp(isChecked());
				if (currentRoot != null
						&& currentRoot instanceof IStructuredQualityModelElement) {
					IStructuredQualityModelElement structure = (IStructuredQualityModelElement) currentRoot;
					IQualityModelElement element = structure.getModelElement();
					SpqrFactory.getInstance().getQualityModelContributor()
							.contributeQualityModel(element);
				}
			}
		};
		showBottomUpAction
				.setToolTipText(SpqrMsg
						.getString("QualityHierarchyView.showbuttomuptooltip"));
		showBottomUpAction.setImageDescriptor(SpqrPluginImages.BOTTOMUP_IMG);
		// Starts disabled; performElement enables it only while a feature is shown.
		showBottomUpAction.setEnabled(false);
	}

	/**
	 * {@inheritDoc}
	 */
	public void performElement(IQualityModelElement element) {
		// Expansion state is kept only when the element being shown is the current root; otherwise
		// it is cleared.
		expandedElements = isCurrentRootElement(element) ? viewer
				.getExpandedElements() : null;
		// A metric is always bottom-up (false). A feature follows the flag: flag true gives false.
		// Any other element is top-down (true).
		boolean topDown = (element instanceof IQualityMetric) ? false
				: (element instanceof IQualityFeature) ? !isShowBottomUp()
						: true;
		// Unchecking first keeps the action from staying checked after an earlier feature once it
		// is disabled.
		showBottomUpAction.setChecked(false);
		showBottomUpAction.setEnabled(element instanceof IQualityFeature);
		if (showBottomUpAction.isEnabled()) {
			showBottomUpAction.setChecked(!topDown);
		}

		currentRoot = StructureConstructor.createStructuredModel(element,
				topDown);
		refreshInput();
	}

	/**
	 * {@inheritDoc}
	 */
	protected String getNotAvailableText() {
		return SpqrMsg.getString("QualityHierarchyView.noherarchyavailable");
	}

	/**
	 * {@inheritDoc}
	 */
	protected void handleSelection() {
	}

	/**
	 * {@inheritDoc}
	 */
	protected String getTreeTitle() {
		if (currentRoot != null) {
			// Title is the localized hierarchy prefix followed by the root element's name.
			return new StringBuffer(String.valueOf(SpqrMsg
					.getString("QualityHierarchyView.hierarchy"))).append(
					currentRoot.getElement().getName()).toString();
		} else {
			return "";
		}
	}

	/**
	 * @return the showBottomUp
	 */
	public boolean isShowBottomUp() {
		return showBottomUp;
	}

	/**
	 * @param showButtomUp
	 *            the showBottomUp to set
	 */
	public void setShowBottomUp(boolean showButtomUp) {
		// Writes the preference and the static field together, so stored and in-memory values
		// match.
		pluginPrefs.setValue("show_buttomup", showButtomUp);
		QualityHierarchyView.showBottomUp = showButtomUp;
	}
}
