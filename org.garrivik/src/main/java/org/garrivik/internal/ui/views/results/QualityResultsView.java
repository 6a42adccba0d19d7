/*
 * Shows quality measurement results and ratings for a software project in the tree viewer
 * inherited from BaseHierarchyView. performResult is the entry point: it stores the results,
 * project and ratings, builds a structured root with the current layout and occurrences setting,
 * then reapplies the project's last-used named filter. Applying a filter pushes its exclusions,
 * shown units, domains and sort conditions into the viewer filters and sorter, then refreshes. The
 * description, all-metrics, layout and occurrences settings live in plugin preferences: the
 * constructor and makeActions read them, and setters and actions write them. Toolbar and menu
 * setup assume the actions already exist when super.createPartControl returns.
 */
package org.garrivik.internal.ui.views.results;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Preferences;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.help.WorkbenchHelp;
import org.garrivik.core.SpqrFactory;
import org.garrivik.core.resources.IQualityElement;
import org.garrivik.core.resources.filters.IResultFilter;
import org.garrivik.core.resources.instance.IMeasurementResult;
import org.garrivik.core.resources.instance.IQualityRatings;
import org.garrivik.core.resources.instance.IQualityResults;
import org.garrivik.core.resources.model.IQualityFeature;
import org.garrivik.core.resources.model.IQualityMetric;
import org.garrivik.core.resources.model.IQualityModel;
import org.garrivik.core.resources.project.IProjectVersion;
import org.garrivik.core.resources.structure.IStructuredQualityElement;
import org.garrivik.core.resources.structure.IStructuredResultElement;
import org.garrivik.internal.SpqrMsg;
import org.garrivik.internal.SpqrPlugin;
import org.garrivik.internal.core.resources.StructureConstructor;
import org.garrivik.internal.core.util.files.SpqrFilterFiles;
import org.garrivik.internal.core.util.files.SpqrRatingsFiles;
import org.garrivik.internal.ui.actions.results.OpenSourceFile;
import org.garrivik.internal.ui.util.SpqrPluginImages;
import org.garrivik.internal.ui.views.BaseHierarchyView;
import org.garrivik.internal.ui.views.results.filters.AllMetricsViewerFilter;
import org.garrivik.internal.ui.views.results.filters.ExcludedElementsFilter;
import org.garrivik.internal.ui.views.results.filters.MetricFilterDialog;
import org.garrivik.internal.ui.views.results.filters.ResultDomainFilter;
import org.garrivik.internal.ui.views.results.filters.ResultSorter;
import org.garrivik.internal.ui.views.results.filters.ResultSourceFilter;
import org.garrivik.internal.ui.views.results.rating.RatingDialog;

/**
 * View displaying quality calculate results in hierarchy and list view modes.
 */
public class QualityResultsView extends BaseHierarchyView {
	
	// current data
	private IQualityResults currentResults;
	/**
	 * Taken from the result's project version in performResult; the rating dialog edits it and it
	 * is written to the ratings file after OK.
	 */
	private IQualityRatings currentRatings;
	/**
	 * The filter last loaded by name or returned by the filter dialog; it is handed to the dialog
	 * as its starting point.
	 */
	private IResultFilter currentFilter;
	/**
	 * Null whenever performResult gets a null model, which hides the named-filter menu entries and
	 * makes getCurrentFiltername return an empty name.
	 */
	private IProject currentProject;

	/**
	 * Shared preference store holding the view settings and the last filter name per project.
	 */
	private Preferences pluginPrefs;
	
	// sorter/filter
	private ResultSorter metricSorter;
	/**
	 * The three filters and the sorter are created in createFilters and stay null until then,
	 * which activateFilter checks through metricSorter.
	 */
	private ExcludedElementsFilter elementsFilter;
	private ResultDomainFilter domainFilter;
	private ResultSourceFilter sourceFilter;

	// current setup (from plugin settings)
	private boolean showDescription = true;
	private boolean showAllMetrics = true;
	/**
	 * Holds one of the StructureConstructor layout constants; the constructor overwrites this
	 * initializer with the stored preference.
	 */
	private int viewLayout = StructureConstructor.LAYOUT_TREE;

	// view actions
	private IAction descriptionAction;
	private IAction allMetricsAction;
	// layout actions
	private IAction flatLayoutAction;
	private IAction treeLayoutAction;
	private IAction nofsLayoutAction;
	// other actions
	private IAction filterDialogAction;

	private IAction ratingAction;
	
	/**
	 * Package-visible; its checked state, not a field, is the occurrences setting that
	 * performResult passes to the structure builder.
	 */
	IAction occurrencesAction;
	
	// Constants
	public static final String LAYOUT_GROUP = SpqrMsg.getString("QualityResultsView.layout"); //$NON-NLS-1$
	public static final String FILTER_GROUP = SpqrMsg.getString("QualityResultsView.filters"); //$NON-NLS-1$

	/**
	 * The parent composite given to createPartControl, kept only so getPartControl can return it.
	 */
	private Composite partControl;

	// Dialogs
	private RatingDialog ratingDialog = null;
	
	public QualityResultsView() {
		// get plugin preferences
		pluginPrefs = SpqrPlugin.getDefault().getPluginPreferences();
		// restore setup
		showDescription = pluginPrefs.getBoolean("show_description"); //$NON-NLS-1$
		showAllMetrics = pluginPrefs.getBoolean("show_allmetrics"); //$NON-NLS-1$
		// The key holds the int layout, not a flag; an unset key yields the preference store's
		// default, not LAYOUT_TREE.
		viewLayout = pluginPrefs.getInt("flat_layout"); //$NON-NLS-1$
	}

	/**
	 * @see org.garrivik.internal.ui.views.BaseHierarchyView#dispose()
	 */
	public void dispose() {
		super.dispose();
	}

	/**
	 * @see org.garrivik.internal.ui.views.BaseHierarchyView#createPartControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createPartControl(Composite parent) {
		super.createPartControl(parent);
		// Stored after super.createPartControl so the viewer and actions exist before filters,
		// toolbar and menu are built.
		partControl = parent;
		createFilters();
		
		// toolbar
		configureToolBar(getViewSite().getActionBars().getToolBarManager());

		// menu
		configureViewMenu(getViewSite().getActionBars().getMenuManager());

		// register context sensitive help
		WorkbenchHelp.setHelp(getControl(), "org.garrivik.viewQualityResults");
	}
	
	/**
	 * Each of the three filters is added to the viewer and also handed as a group to
	 * AllMetricsViewerFilter together with this view. The sorter is created last, and
	 * activateFilter applies nothing until it exists, so filter settings arriving earlier are
	 * ignored.
	 */
	private void createFilters() {
		// create element filter and add to viewer
		elementsFilter= new ExcludedElementsFilter();
		viewer.addFilter(elementsFilter);

		domainFilter = new ResultDomainFilter();
		viewer.addFilter(domainFilter);

		sourceFilter = new ResultSourceFilter();
		viewer.addFilter(sourceFilter);
		
		ViewerFilter[] filters = new ViewerFilter[] {elementsFilter, domainFilter, sourceFilter};
		viewer.addFilter(new AllMetricsViewerFilter(this, filters));
		
		// apply elements sorter/filter to viewer
		metricSorter = new ResultSorter();
		viewer.setSorter(metricSorter);
	}

	/**
	 * @see org.garrivik.internal.ui.views.BaseHierarchyView#handleDoubleClick()
	 */
	protected void handleDoubleClick() {
		// Result leaves open their source through OpenSourceFile; any other node gets the base
		// view's double-click handling.
		if (lastSelected instanceof IStructuredResultElement) {
			IMeasurementResult result = ((IStructuredResultElement) lastSelected).getResultElement();
			OpenSourceFile.open(result);
		}
		else {
			super.handleDoubleClick();
		}
	}

	/**
	 * Initializes the toolbar for this view.
	 * 
	 * @param toolBarManager
	 */
	private void configureToolBar(IToolBarManager toolBarManager) {
		// The filter action is still disabled at this point; performResult enables it once it
		// receives a non-null result.
		toolBarManager.add(filterDialogAction);
		toolBarManager.add(allMetricsAction);
		toolBarManager.add(descriptionAction);
		toolBarManager.add(occurrencesAction);
	}

	/**
	 * Adds the menu for the view.
	 * 
	 * @param menuManager
	 */
	private void configureViewMenu(IMenuManager menuManager) {
		// add separator for filters entries
		menuManager.add(new Separator());

		// The menu is cleared and rebuilt each time it opens, so the named-filter entries and
		// their check marks follow the current project and its saved filter list.
		menuManager.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				manager.removeAll();
				addFiltersToMenu(manager);
				// add actions
				manager.add(new Separator());
				addActionsToMenu(manager);
			}

		});
	}

	/**
	 * @see org.garrivik.internal.ui.views.BaseHierarchyView#addActionsToMenu(org.eclipse.jface.action.IMenuManager)
	 */
	protected void addActionsToMenu(IMenuManager manager) {
		// add layout group
		IMenuManager submanager = new MenuManager(LAYOUT_GROUP);
		submanager.add(flatLayoutAction);
		submanager.add(treeLayoutAction);
		submanager.add(nofsLayoutAction);
		// Adding a separator with an id creates a named group, and appendToGroup places the layout
		// submenu inside it.
		manager.add(new Separator(LAYOUT_GROUP));
		manager.appendToGroup(LAYOUT_GROUP, submanager);

		manager.add(new Separator());
		manager.add(allMetricsAction);
		manager.add(descriptionAction);
		manager.add(occurrencesAction);
	}
	
	/**
	 * Adds all filters to the view menu.
	 * 
	 * @param menu
	 */
	protected void addFiltersToMenu(IMenuManager menu) {
		menu.add(filterDialogAction);
		
		// Without a project only the filter dialog entry is shown.
		if (this.currentProject != null) {
			String name = getCurrentFiltername();
			String[] filters = SpqrFilterFiles.getAllFilterNames(this.currentProject);
			for (int i = 0; i < filters.length; i++) {
				// Each saved filter becomes a check box; checking activates it by name, unchecking
				// passes an empty name to activateFilter.
				Action filter = new Action(filters[i], IAction.AS_CHECK_BOX) {
					public void run() {
						if (isChecked())
							activateFilter(getText());
						else
							activateFilter(""); //$NON-NLS-1$
					}
				};
				// Marks the entry whose name matches the stored last filter, for example "Strict"
				// when the key for the project holds "Strict"; at most one entry matches unless
				// names repeat.
				if (name.equals(filter.getText()))
					filter.setChecked(true);
								
				menu.add(filter);
			}
		}
	}
	
	/**
	 * @see org.garrivik.internal.ui.views.BaseHierarchyView#fillContextMenu(org.eclipse.jface.action.IMenuManager)
	 */
	protected void fillContextMenu(IMenuManager manager) {
		// The rate entry only appears with a selection, and it is greyed out while a rating dialog
		// is open.
		if (lastSelected != null) {
			manager.add(ratingAction);
			ratingAction.setEnabled(ratingDialog == null);
		}
		manager.add(new Separator());
		super.fillContextMenu(manager);
	}
	
	/**
	 * @see org.garrivik.internal.ui.views.BaseHierarchyView#makeActions()
	 */
	protected void makeActions() {
		// Show description text
		descriptionAction = new Action(SpqrMsg.getString("QualityResultsView.showdescription"), IAction.AS_CHECK_BOX) { //$NON-NLS-1$
			public void run() {
				// The setter persists the flag; refreshDescription then shows or hides the
				// description pane.
				setShowDescription(isChecked());
				refreshDescription();
			}
		};
		descriptionAction.setToolTipText(SpqrMsg.getString("QualityResultsView.descriptiononoff")); //$NON-NLS-1$
		descriptionAction.setChecked(isShowDescription());
		descriptionAction.setImageDescriptor(SpqrPluginImages.DESCRIPTION_IMG);

		// Show all metrics
		allMetricsAction = new Action(SpqrMsg.getString("QualityResultsView.showallbranches"), IAction.AS_CHECK_BOX) { //$NON-NLS-1$
			public void run() {
				// The flag is persisted and the tree input refreshed so the filters can take the
				// new setting into account.
				setShowAllMetrics(isChecked());
				refreshInput();
			}
		};
		allMetricsAction.setToolTipText(SpqrMsg.getString("QualityResultsView.showallbranchestooltip")); //$NON-NLS-1$
		allMetricsAction.setChecked(isShowAllMetrics());
		allMetricsAction.setImageDescriptor(SpqrPluginImages.ALL_METRICS_IMG);

		// Flat layout
		flatLayoutAction = new Action(SpqrMsg.getString("QualityResultsView.flat"), IAction.AS_RADIO_BUTTON) { //$NON-NLS-1$
			public void run() {
				// Radio actions also run when they are unchecked, so only the newly checked one
				// changes the layout.
				if (isChecked())
					setViewLayout(StructureConstructor.LAYOUT_FLAT);
			}
		};
		flatLayoutAction.setToolTipText(SpqrMsg.getString("QualityResultsView.flattooltip")); //$NON-NLS-1$
		// Exactly one layout radio is checked when the stored layout matches one of the three
		// constants; otherwise none is.
		flatLayoutAction.setChecked(getViewLayout() == StructureConstructor.LAYOUT_FLAT);
		flatLayoutAction.setImageDescriptor(SpqrPluginImages.LAYOUT_FLAT_IMG);

		// Hierarchical view layout
		treeLayoutAction = new Action(SpqrMsg.getString("QualityResultsView.hierarchical"), IAction.AS_RADIO_BUTTON) { //$NON-NLS-1$
			public void run() {
				if (isChecked())
					setViewLayout(StructureConstructor.LAYOUT_TREE);
			}
		};
		treeLayoutAction.setToolTipText(SpqrMsg.getString("QualityResultsView.hierarchicaltooltip")); //$NON-NLS-1$
		treeLayoutAction.setChecked(getViewLayout() == StructureConstructor.LAYOUT_TREE);
		treeLayoutAction.setImageDescriptor(SpqrPluginImages.LAYOUT_TREE_IMG);

		// Metrics without features
		nofsLayoutAction = new Action(SpqrMsg.getString("QualityResultsView.nofeatures"), IAction.AS_RADIO_BUTTON) { //$NON-NLS-1$
			public void run() {
				if (isChecked())
					setViewLayout(StructureConstructor.LAYOUT_NOFEATURES);
			}
		};
		nofsLayoutAction.setToolTipText(SpqrMsg.getString("QualityResultsView.nofeaturestooltip")); //$NON-NLS-1$
		nofsLayoutAction.setChecked(getViewLayout() == StructureConstructor.LAYOUT_NOFEATURES);
		nofsLayoutAction.setImageDescriptor(SpqrPluginImages.LAYOUT_NOFS_IMG);

		// open filter dialog
		filterDialogAction = new Action(SpqrMsg.getString("QualityResultsView.createditfilter")) { //$NON-NLS-1$
			public void run() {
				showFilterDialog();
			}
		};
		filterDialogAction.setToolTipText(SpqrMsg.getString("QualityResultsView.opensfilterdialog")); //$NON-NLS-1$
		filterDialogAction.setImageDescriptor(SpqrPluginImages.FILTER_IMG);
		// Stays disabled until performResult receives a non-null result.
		filterDialogAction.setEnabled(false);
		
		// rate selected element
		ratingAction = new Action(SpqrMsg.getString("QualityResultsView.rate")) { //$NON-NLS-1$
			public void run() {
				showRatingDialog();			
			}
		};
		ratingAction.setToolTipText(SpqrMsg.getString("QualityResultsView.ratetooltip")); //$NON-NLS-1$
		ratingAction.setImageDescriptor(SpqrPluginImages.RATING_IMG);
		
		occurrencesAction = new Action(SpqrMsg.getString("QualityResultsView.sumupaction")) { //$NON-NLS-1$
			public void run() {
				// Reads the action's own checked state, since there is no separate occurrences
				// field.
				setOccurrencesMode(occurrencesAction.isChecked());
			}
		};
		occurrencesAction.setImageDescriptor(SpqrPluginImages.OCCURRENCES_IMG);
		occurrencesAction.setToolTipText(SpqrMsg.getString("QualityResultsView.sumupactiontooltip")); //$NON-NLS-1$
		// Restores the stored setting, which performResult reads through isChecked when it builds
		// the structure.
		occurrencesAction.setChecked(pluginPrefs.getBoolean("show_occurrences"));
	}

	/**
	 * @see org.garrivik.internal.ui.views.BaseHierarchyView#performResult(org.garrivik.core.resources.instance.IQualityResults, org.garrivik.core.resources.model.IQualityModel)
	 */
	public void performResult(IQualityResults result, IQualityModel model) {
		// reset expanded elements to legal values
		expandedElements = isCurrentRootElement(model) ? viewer.getExpandedElements() : null;

		filterDialogAction.setEnabled(result != null);
		
		// Save result to local field
		currentResults = result;
		// and project
		currentProject = model == null ? null : model.getQualityProject().getProject();
		// store current ratings
		currentRatings = result == null ? null : result.getProjectVersion().getQualityRatings();
		// set model to label provider
		labelProvider.setQualityRatings(currentRatings);
		labelProvider.setQualityResults(currentResults);

		// create internal structured model
		currentRoot = StructureConstructor.createStructuredModel(model, result, getViewLayout(), occurrencesAction.isChecked());

		// and apply current filter
		activateFilter(getCurrentFiltername());
	}
	
	/**
	 * Loads the filter with the given name for the current project and activates it.
	 * 
	 * @param name
	 */
	private void activateFilter(String name) {
		// The loaded filter may be null; the overload below then skips filter application and only
		// refreshes.
		currentFilter = SpqrFilterFiles.loadResultFilter(currentProject, name);
		activateFilter(currentFilter);
	}

	/**
	 * Activates the given filter.
	 * 
	 * @param filter
	 */
	private void activateFilter(IResultFilter filter) {
		// apply if filter is not null
		if (filter != null && metricSorter != null) {
			// store as last selected filter
			pluginPrefs.setValue(new StringBuffer("last_resultfilter_").append(currentProject.getName()).toString(), filter.getName()); //$NON-NLS-1$
			// apply sort conditions to sorter
			metricSorter.setSortConditions(filter.getResultSortConditions());
			// apply exclude features to filter
			elementsFilter.setExcludeFeatures(filter.getExcludedFeatures());
			// apply exclude metrics to filter
			elementsFilter.setExcludeMetrics(filter.getExcludedMetrics());
			// Excluded units and show-only units are set on the same source filter, which decides
			// how the two lists combine.
			sourceFilter.setExcludedSources(filter.getExcludedUnits());
			sourceFilter.setShowOnlySources(filter.getShowOnlyUnits());
			// apply domains to filter
			domainFilter.setFilteredDomains(filter.getDomainMetrics());
			// change icon depending on filter
			if (filter.getName().length() > 0)
				filterDialogAction.setImageDescriptor(SpqrPluginImages.FILTERACT_IMG);
			else
				filterDialogAction.setImageDescriptor(SpqrPluginImages.FILTER_IMG);
			// force update of the filter dialog action
			filterDialogAction.setEnabled(false);
			filterDialogAction.setEnabled(true);
		}
		// refresh current view
		refreshInput();
	}

	/**
	 * @see org.garrivik.internal.ui.views.BaseHierarchyView#getNotAvailableText()
	 */
	protected String getNotAvailableText() {
		return SpqrMsg.getString("QualityResultsView.noresultsavailable"); //$NON-NLS-1$
	}
	
	/**
	 * @see org.garrivik.internal.ui.views.BaseHierarchyView#handleSelection()
	 */
	protected void handleSelection() {
		// update rate action
		ratingAction.setText(getRatingText(lastSelected));
	}
	
	/**
	 * Returns an empty string with no selection, otherwise prefix, element type word and an
	 * ellipsis joined in that order.
	 */
	private String getRatingText(IStructuredQualityElement element) {
		if (element != null) {
			String pre = SpqrMsg.getString("QualityResultsView.ratedirect"); //$NON-NLS-1$
			String post = "..."; //$NON-NLS-1$
			String itemType = getRatingType(element.getElement());
			return new StringBuffer(String.valueOf(pre)).append(itemType).append(post).toString();
		}
		return ""; //$NON-NLS-1$
	}

	/**
	 * @see org.garrivik.internal.ui.views.BaseHierarchyView#getTreeTitle()
	 */
	protected String getTreeTitle() {	
		if (currentResults != null) {
			// Title is the project label, the project name, a space and the version name; empty
			// when no results are loaded.
			String projName = currentResults.getProjectVersion().getSoftwareProject().getName();
			String projVersion = currentResults.getProjectVersion().getName();
			return new StringBuffer(String.valueOf(SpqrMsg.getString("QualityResultsView.softwareproject"))).append(projName).append(" ").append(projVersion).toString(); //$NON-NLS-1$
		}
		return ""; //$NON-NLS-1$
	}
	
	/**
	 * @see org.garrivik.internal.ui.views.BaseHierarchyView#refreshDescription()
	 */
	protected void refreshDescription() {
		// Splitter weights of 70 and 30 give the description pane a third of the space next to the
		// tree; 100 and 0 collapse it fully.
		if (isShowDescription()) {
			descriptionForm.setVisible(true);
			fTreeSplitter.setWeights(new int[] { 70, 30 });
		}
		else {
			descriptionForm.setVisible(false);
			fTreeSplitter.setWeights(new int[] { 100, 0 });
		}
		super.refreshDescription();
	}	

	/**
	 * @return Returns the showDescription.
	 */
	public boolean isShowDescription() {
		return showDescription;
	}

	/**
	 * @param showDescription The showDescription to set.
	 */
	public void setShowDescription(boolean showDescription) {
		this.showDescription = showDescription;
		// Every setter writes straight through to the preference store, so the choice survives a
		// restart.
		pluginPrefs.setValue("show_description", showDescription); //$NON-NLS-1$
	}

	/**
	 * @return Returns the viewLayout.
	 */
	public int getViewLayout() {
		return viewLayout;
	}

	/**
	 * @param viewLayout The viewLayout to set.
	 */
	public void setViewLayout(int viewLayout) {
		// performResult reads this value when it builds the structured model, so the new layout
		// shows after the results are contributed again; with no results nothing is rebuilt.
		this.viewLayout = viewLayout;
		pluginPrefs.setValue("flat_layout", viewLayout); //$NON-NLS-1$
		//reperform quality results to update the view
		if (currentResults != null) {
			SpqrFactory.getInstance().getQualityResultContributor().contributeQualityResult(currentResults);
		}
	}

	/**
	 * @param occurrences Whether occurrences are summed up.
	 */
	public void setOccurrencesMode(boolean occurrences) {
		// Only the preference is written here; the occurrences action's checked state is what
		// performResult uses.
		pluginPrefs.setValue("show_occurrences", occurrences);
		//reperform quality results to update the view
		if (currentResults != null) {
			SpqrFactory.getInstance().getQualityResultContributor().contributeQualityResult(currentResults);
		}
	}

	/**
	 * @return Returns the showAllMetrics.
	 */
	public boolean isShowAllMetrics() {
		return showAllMetrics;
	}
	
	/**
	 * @param showAllMetrics The showAllMetrics to set.
	 */
	public void setShowAllMetrics(boolean showAllMetrics) {
		this.showAllMetrics = showAllMetrics;
		pluginPrefs.setValue("show_allmetrics", showAllMetrics); //$NON-NLS-1$
	}
	
	/**
	 * @return The current filter name.
	 */
	public String getCurrentFiltername() {
		// Preferences.getString returns an empty string for an unset key, so the result is never
		// null.
		if (this.currentProject != null) {
			return pluginPrefs.getString(new StringBuffer("last_resultfilter_").append(this.currentProject.getName()).toString()); //$NON-NLS-1$
		}
		return ""; //$NON-NLS-1$
	}

	/**
	 * Open a dialog to set filters and sorters for this view.
	 */
	final void showFilterDialog() {
		// use current viewers's display
		BusyIndicator.showWhile(viewer.getControl().getDisplay(), new Runnable() {
			public void run() {
				MetricFilterDialog dialog = new MetricFilterDialog(viewer.getControl().getShell(), currentFilter, currentProject, false);
				// Cancel leaves the current filter untouched; OK replaces it even with a null
				// result, but only a non-null filter with a known project is applied.
				if (dialog.open() == MetricFilterDialog.OK) {
					currentFilter = dialog.getResultFilter();
					if (currentFilter != null && currentProject != null) {
						activateFilter(currentFilter);
					}
				}
			}
		});
	}	

	/**
	 * Open the rate dialog for the selected element.
	 */
	protected void showRatingDialog() {
		// Rating needs both a selection and loaded results, because the dialog edits the ratings
		// of those results.
		if (lastSelected != null && currentResults != null) {
			IQualityElement element = lastSelected.getElement();
			String itemName = getRatingItemName(element);
			String itemType = getRatingType(element);
			// The field is set before open so the context menu can see that a dialog is showing.
			ratingDialog = new RatingDialog(viewer.getControl().getShell(), itemName, itemType, currentRatings, currentResults);
			// Only store rates when OK is clicked
			if (ratingDialog.open() == RatingDialog.OK) {
				// The plugin's resource listener is switched off only for the duration of the
				// ratings file write.
				SpqrPlugin.getDefault().setEnabledResourceListener(false);
				SpqrRatingsFiles.writeQualityRatingsToFile(currentRatings);
				SpqrPlugin.getDefault().setEnabledResourceListener(true);
				// Refresh view to update front text
				viewer.refresh();
			}
			// Cleared after either OK or cancel, which enables the rate action again.
			ratingDialog = null;
		}		
	}

	/**
	 * Measurement results are named by their metric name; every other element uses its own name.
	 */
	private String getRatingItemName(IQualityElement element) {
		if (element instanceof IMeasurementResult)
			return ((IMeasurementResult) element).getMetricName();
		return element.getName();
	}
	
	/**
	 * Model, feature, metric and measurement result are checked in that order; measurement results
	 * share the metric label, and other types get "???".
	 */
	private String getRatingType(IQualityElement element) {
		if (element instanceof IQualityModel) {
			return SpqrMsg.getString("QualityResultsView.quality"); //$NON-NLS-1$
		}
		if (element instanceof IQualityFeature) {
			return SpqrMsg.getString("QualityResultsView.feature"); //$NON-NLS-1$
		}
		if (element instanceof IQualityMetric) {
			return SpqrMsg.getString("QualityResultsView.metric"); //$NON-NLS-1$
		}
		if (element instanceof IMeasurementResult) {
			return SpqrMsg.getString("QualityResultsView.metric"); //$NON-NLS-1$
		}
		return "???"; //$NON-NLS-1$
	}

	/**
	 * @return Returns the currentRatings.
	 */
	public IQualityRatings getCurrentRatings() {
		return currentRatings;
	}
	
	/**
	 * @return Returns the currentResults.
	 */
	public IQualityResults getCurrentResults() {
		return currentResults;
	}
	
	/**
	 * Null when no results are loaded; otherwise the version the results belong to.
	 */
	public IProjectVersion getCurrentVersion() {
		if (getCurrentResults() == null)
			return null;
		return getCurrentResults().getProjectVersion();
	}
	
	/**
	 * Null until createPartControl has run.
	 */
	public Composite getPartControl() {
		return this.partControl;
	}
}
