/*
 * Lets the user filter the values of one diagram dimension inside the new-diagram wizard.
 * createControl builds one page per entry of NewDiagramWizard.diagramDimensions in a PageBook,
 * each with its own TwoListChooser, and loadTemplateValues fills them from the wizard's diagram
 * template. pageIsDisplayed then shows only the page for the dimension the wizard has chosen at
 * dimensionIndex. Edits go through checkState, which reruns validatePage and sets page completion.
 * saveTemplateValues writes back only the chosen dimension's settings, and the features page adds
 * a tree of possible roots whose selection swaps the chooser's lists.
 */
package org.garrivik.internal.ui.wizards.diagrams;

import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.part.PageBook;
import org.garrivik.core.IStateCheckable;
import org.garrivik.core.SpqrConstants;
import org.garrivik.core.resources.diagrams.IDiagramTemplate;
import org.garrivik.core.resources.model.IQualityFeature;
import org.garrivik.core.resources.model.IQualityModel;
import org.garrivik.core.resources.model.IQualityModelElement;
import org.garrivik.core.resources.project.ISoftwareProject;
import org.garrivik.core.resources.structure.IStructuredQualityModelElement;
import org.garrivik.internal.SpqrMsg;
import org.garrivik.internal.core.resources.StructureConstructor;
import org.garrivik.internal.core.util.SpqrPluginUtility;
import org.garrivik.internal.ui.util.SpqrGuiUtility;
import org.garrivik.internal.ui.util.TwoListChooser;
import org.garrivik.internal.ui.views.HierarchyTreeContentProvider;
import org.garrivik.internal.ui.views.HierarchyTreeLabelProvider;

public class DimensionFilterPage extends DiagramWizardPage implements IStateCheckable {

	/**
	 * Which of the wizard's chosen dimensions this page filters; it is resolved through
	 * getDiagramWizard().getDimension on each display, so the dimension it stands for can change
	 * between displays.
	 */
	private int					dimensionIndex;

	/**
	 * Index into diagramDimensions, pages and listChooser of the page now shown; it stays -1 until
	 * pageIsDisplayed finds the dimension, and validatePage rejects -1.
	 */
	private int					currentDimension	= -1;

	private PageBook			fPagebook;
	private int					numPages					= NewDiagramWizard.diagramDimensions.length;
	/**
	 * pages and listChooser are parallel arrays: entry i holds the composite and the chooser for
	 * diagramDimensions[i].
	 */
	private Composite[]			pages							= new Composite[numPages];
	private TwoListChooser[]	listChooser				= new TwoListChooser[numPages];

	private Button				radioLastVersions;
	private Button				radioCertainVersions;
	private Text				textLastVersions;
	/**
	 * Shared listener that revalidates the page on each change to textLastVersions.
	 */
	private ModifyListener		checkStateListener;

	private Tree				treeQuality;
	private TreeViewer			treeViewer;
	/**
	 * Model element currently used as features root, or null for the whole model;
	 * handleFeatureRootSelection compares against it to detect a real change, and
	 * saveTemplateValues stores its name.
	 */
	private IQualityModelElement	oldFeatureRootSelection	= null;
	/**
	 * Excluded-feature lists keyed by root name, with key null for no root, so switching roots
	 * back and forth restores earlier choices; elements sharing a name share an entry. Created in
	 * loadTemplateValues, which must run before handleFeatureRootSelection uses it.
	 */
	private HashMap				mapExcludeFeatures;

	public DimensionFilterPage(int dimension, String title) {
		super("dimension" + dimension);
		setTitle(title);
		this.dimensionIndex = dimension;
		this.checkStateListener = new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				checkState();
			}
		};
	}

	protected void pageIsDisplayed() {
		String dimension = getDiagramWizard().getDimension(dimensionIndex);
		// If the name is not among diagramDimensions, the range check below skips showing a page
		// and leaves the description unchanged.
		currentDimension = SpqrPluginUtility.getIndexOf(NewDiagramWizard.diagramDimensions, dimension);
		if (currentDimension >= 0 && currentDimension < numPages) {
			setDescription(SpqrMsg.getString("DimensionFilterPage.filtervaluesfor")
							+ NewDiagramWizard.diagramDimensions[currentDimension] + ".");
			showCurrentDimensionPage();
		}
		setPageComplete(validatePage());
	}

	private void showCurrentDimensionPage() {
		if (fPagebook != null && currentDimension >= 0 && currentDimension < numPages)
			fPagebook.showPage(pages[currentDimension]);
	}

	/**
	 * Checks run in order and the first failure sets the error message and returns false; both
	 * messages are cleared first so that a corrected error disappears.
	 */
	private boolean validatePage() {
		setErrorMessage(null);
		setMessage(null);

		if (currentDimension == -1) {
			setErrorMessage(SpqrMsg.getString("DimensionFilterPage.nodimensionselected"));
			return false;
		}

		// The chooser reports a problem with its domain values as a message string, or null when
		// they are acceptable.
		if (listChooser != null && listChooser[currentDimension] != null) {
			String domain = listChooser[currentDimension].checkDomainValues();
			if (domain != null) {
				setErrorMessage(domain);
				return false;
			}
		}

		// check whether valid number for last versions was entered
		if (currentDimension == 0 && textLastVersions != null && textLastVersions.isEnabled()) {
			// toInt signals unparsable text with INVALID_INT; for example "abc" and "0" both fail,
			// while "3" passes.
			int i = SpqrPluginUtility.toInt(textLastVersions.getText());
			if (i == SpqrConstants.INVALID_INT || i <= 0) {
				setErrorMessage(SpqrMsg.getString("DimensionFilterPage.havetoenternumbergreater0"));
				return false;
			}
		}

		// check that at least one element is displayed
		if ((currentDimension == 0 && textLastVersions != null && !textLastVersions.isEnabled()) || (currentDimension >= 1 && currentDimension <= 3)) {
			// Applies to versions in fixed-list mode (count field disabled) and to the features
			// and both metrics pages; the sources page may show nothing, and in last-versions mode
			// the count replaces the list.
			if (listChooser[currentDimension].getListValues2().length == 0) {
				setErrorMessage(SpqrMsg.getString("DimensionFilterPage.havetodisplayoneelement"));
				return false;
			}
		}

		return true;
	}

	public void createControl(Composite parent) {
		fPagebook = new PageBook(parent, SWT.NONE);

		// create top grid
		for (int i = 0; i < numPages; i++) {
			// Every one of numPages gets a composite and chooser first; the calls below then
			// hard-wire indices 0 to 4 as versions, features, metrics rating, metrics values and
			// sources.
			pages[i] = new Composite(fPagebook, SWT.NONE);
			SpqrGuiUtility.setGridLayout(pages[i], 1, GridData.FILL_BOTH);
			listChooser[i] = new TwoListChooser(this);
		}

		// add GUI elements
		createProjectVersionPage(pages[0], listChooser[0]);
		createFeaturesPage(pages[1], listChooser[1]);
		createMetricsPageRating(pages[2], listChooser[2]);
		createMetricsPageValues(pages[3], listChooser[3]);
		createSourcesPage(pages[4], listChooser[4]);

		// load template values
		loadTemplateValues();

		setControl(fPagebook);
	}

	private void createProjectVersionPage(Composite page, TwoListChooser chooser) {
		// add two radio buttons + textfield to enter number of versions
		Composite radioButtons = new Composite(page, SWT.NONE);
		// Two columns: the first radio with its count field, then the second radio with an empty
		// Label filling the rest of its row.
		SpqrGuiUtility.setGridLayout(radioButtons, 2, GridData.FILL_BOTH);
		radioLastVersions = new Button(radioButtons, SWT.RADIO);
		radioLastVersions.setText(SpqrMsg.getString("DimensionFilterPage.showlastprojectversions"));
		textLastVersions = new Text(radioButtons, SWT.BORDER);
		textLastVersions.addModifyListener(checkStateListener);
		radioCertainVersions = new Button(radioButtons, SWT.RADIO);
		radioCertainVersions.setText(SpqrMsg.getString("DimensionFilterPage.showfollowingprojectversions"));
		new Label(radioButtons, SWT.NONE);

		// add components for excluded and shown versions
		Composite formPage = new Composite(page, SWT.NONE);
		formPage.setLayout(new FormLayout());
		chooser.createGuiElement(new Composite(formPage, SWT.NONE), SpqrMsg.getString("DimensionFilterPage.excludedversions"), SpqrMsg
				.getString("DimensionFilterPage.availableversions"), null, false, 500, 310);

		// add selection listener to radio buttons
		SelectionListener listener = new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				handleProjectVersionRadio();
			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}
		};
		// Only the first radio gets the listener: SWT also sends a selection event to a radio that
		// is being deselected, so choosing radioCertainVersions still reaches
		// handleProjectVersionRadio.
		radioLastVersions.addSelectionListener(listener);
	}

	protected void handleProjectVersionRadio() {
		// The count field and the version list are mutually exclusive; validatePage and
		// saveTemplateValues read the field's isEnabled to tell which mode is active.
		boolean enabled = radioLastVersions.getSelection();
		textLastVersions.setEnabled(enabled);
		listChooser[0].setEnabled(!enabled);
		checkState();
	}

	private void createFeaturesPage(Composite page, TwoListChooser chooser) {
		// create tree viewer with quality feature model
		treeQuality = new Tree(page, SWT.SINGLE | SWT.BORDER);
		treeQuality.setLayoutData(new GridData(GridData.FILL_BOTH));
		treeViewer = new TreeViewer(treeQuality);
		// Expanding all levels makes the tree create items at every depth, which
		// getTreeItemWithName walks when restoring the template root.
		treeViewer.setAutoExpandLevel(TreeViewer.ALL_LEVELS);
		treeViewer.setContentProvider(new HierarchyTreeContentProvider());
		treeViewer.setLabelProvider(new HierarchyTreeLabelProvider());
		IStructuredQualityModelElement root = StructureConstructor.createStructuredModel(getQualityProject() == null ? null : getQualityProject().getQualityModel(), true);
		treeViewer.setInput(StructureConstructor.createDummyParent(root));
		// Restricts the tree to elements that can serve as a features root.
		treeViewer.addFilter(new FeatureRootFilter(this));

		// add listener for selection from tree
		treeViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				handleFeatureRootSelection();
			}
		});

		// add components for excluded and shown features
		Composite formPage = new Composite(page, SWT.NONE);
		formPage.setLayout(new FormLayout());
		chooser.createGuiElement(new Composite(formPage, SWT.NONE), SpqrMsg.getString("DimensionFilterPage.excludedfeatures"), SpqrMsg
				.getString("DimensionFilterPage.availablefeatures"), SpqrMsg.getString("DimensionFilterPage.featurerating"), false, 500, 220);
	}

	/**
	 * Stores the excluded list for the root being left, then loads the lists for the new one.
	 * Example: with root A and excluded [x], selecting B stores A to [x], sets excluded to the
	 * map's entry for B (null if B was never chosen) and sets shown to B's direct feature
	 * children.
	 */
	protected void handleFeatureRootSelection() {
		ISelection selection = treeViewer.getSelection();
		if (selection != null && selection instanceof IStructuredSelection) {
			// store previously selected features in map
			if (oldFeatureRootSelection == null) {
				mapExcludeFeatures.put(null, listChooser[1].getListValues1());
			} else {
				mapExcludeFeatures.put(oldFeatureRootSelection.getName(), listChooser[1].getListValues1());
			}

			// selection has been deleted
			if (selection.isEmpty()) {
				oldFeatureRootSelection = null;

				// set shown features and feature model
				listChooser[1].setListValues1((String[]) mapExcludeFeatures.get(null));
				// With no root the model itself is the only shown element; without a model the
				// shown list is set to null.
				IQualityModel model = getQualityProject() == null ? null : getQualityProject().getQualityModel();
				if (model == null)
					listChooser[1].setListValues2(null, false);
				else
					listChooser[1].setListValues2(new String[] { model.getName() }, true);

			} else {
				// get selected element
				Object first = ((IStructuredSelection) selection).getFirstElement();
				if (first instanceof IStructuredQualityModelElement) {
					IQualityModelElement qe = ((IStructuredQualityModelElement) first).getModelElement();

					// only do action if new element has been selected
					if (!qe.equals(oldFeatureRootSelection)) {
						oldFeatureRootSelection = qe;

						// set new selected features for excluded list
						listChooser[1].setListValues1((String[]) mapExcludeFeatures.get(qe.getName()));

						// add features to shown list
						IQualityModelElement[] child = qe.getChildren();
						// Only direct children that are features are offered; metrics and deeper
						// levels are left out.
						ArrayList list = new ArrayList();
						for (int i = 0; i < child.length; i++) {
							if (child[i] instanceof IQualityFeature) {
								list.add(child[i].getName());
							}
						}
						listChooser[1].setListValues2(SpqrPluginUtility.toStringArray(list), true);
					} else {
						// unset selection, because element has been selected
						// already
						treeViewer.setSelection(null);
					}
				}
			}
		}
		checkState();
	}

	private void createMetricsPageRating(Composite page, TwoListChooser chooser) {
		createMetricsPage(page, chooser, true);
	}

	private void createMetricsPageValues(Composite page, TwoListChooser chooser) {
		createMetricsPage(page, chooser, false);
	}

	/**
	 * The rating and values pages differ only in the title of the domain column.
	 */
	private void createMetricsPage(Composite page, TwoListChooser chooser, boolean rating) {
		// add components for excluded and shown metrics
		Composite formPage = new Composite(page, SWT.NONE);
		formPage.setLayout(new FormLayout());
		String domainTitle = rating ? SpqrMsg.getString("DimensionFilterPage.metricsrating") : SpqrMsg
				.getString("DimensionFilterPage.metricsvalues");
		chooser.createGuiElement(new Composite(formPage, SWT.NONE), SpqrMsg.getString("DimensionFilterPage.excludedmetrics"), SpqrMsg
				.getString("DimensionFilterPage.availablemetrics"), domainTitle, false, 500, 360);
	}

	private void createSourcesPage(Composite page, TwoListChooser chooser) {
		// add components for excluded and shown sources
		Composite formPage = new Composite(page, SWT.NONE);
		formPage.setLayout(new FormLayout());
		chooser.createGuiElement(new Composite(formPage, SWT.NONE), SpqrMsg.getString("DimensionFilterPage.excludedsources"), SpqrMsg
				.getString("DimensionFilterPage.enterwoftwareunit"), null, true, 500, 360);
	}

	public void checkState() {
		setPageComplete(validatePage());
	}

	/**
	 * Requires the widgets from createControl. Each section sets the excluded list (list 1) and
	 * the shown list (list 2) from the template and project, then calls the same handlers that
	 * user input triggers, so enable states and feature lists match what was loaded.
	 */
	public void loadTemplateValues() {
		IDiagramTemplate dt = getDiagramWizard().getDiagramTemplate();
		ISoftwareProject project = getQualityProject() == null ? null : getQualityProject().getSoftwareProject();

		// PROJECT VERSIONS
		if (dt.getNumberOfLastVersions() > 0) {
			// A positive count means last-N-versions mode, so the excluded list is cleared;
			// otherwise the template's excluded versions are restored and the field is blanked.
			listChooser[0].setListValues1(null);
			textLastVersions.setText("" + dt.getNumberOfLastVersions());
		} else {
			listChooser[0].setListValues1(dt.getExcludedVersions());
			textLastVersions.setText("");
		}
		if (project != null)
			listChooser[0].setListValues2(SpqrPluginUtility.toStringArray(project.getProjectVersions()), true);
		radioLastVersions.setSelection(dt.getNumberOfLastVersions() > 0);
		radioCertainVersions.setSelection(!(dt.getNumberOfLastVersions() > 0));
		// Programmatic setSelection on radios sends no event, so the handler is called directly to
		// bring the enable states in line.
		handleProjectVersionRadio();

		// FEATURES
		listChooser[1].setDomainValues(dt.getDomainFeatures());
		// Seeded with the template's root so that root's exclusions come back when it is selected;
		// it has to exist before any selection change below reaches handleFeatureRootSelection.
		mapExcludeFeatures = new HashMap();
		mapExcludeFeatures.put(dt.getFeaturesRoot(), dt.getExcludedFeatures());
		listChooser[1].setListValues1(dt.getExcludedFeatures());
		if (dt.getFeaturesRoot() == null)
			treeViewer.setSelection(null);
		else {
			TreeItem tiSelect = getTreeItemWithName(dt.getFeaturesRoot(), treeViewer.getTree().getItems());
			if (tiSelect != null) {
				// Selecting through the SWT Tree directly sends no selection event, hence the
				// explicit handler call after this block.
				treeViewer.getTree().setSelection(new TreeItem[] { tiSelect });
				treeViewer.getTree().showSelection();
			} else {
				treeViewer.setSelection(null);
			}
		}
		// The old root is still null here, so the template's excluded features are also stored
		// under the null key; a found root then reloads them from its own key.
		handleFeatureRootSelection();

		// METRICS
		loadMetricsFromTemplate(dt, "Metrics Rating", 2);
		loadMetricsFromTemplate(dt, "Metrics Values", 3);
		IQualityModel model = getQualityProject() == null ? null : getQualityProject().getQualityModel();
		if (model != null) {
			// Both metrics pages offer every metric of the model as shown values.
			listChooser[2].setListValues2(SpqrPluginUtility.toStringArray(model.getQualityMetrics()), true);
			listChooser[3].setListValues2(SpqrPluginUtility.toStringArray(model.getQualityMetrics()), true);
		}

		// SOURCES
		listChooser[4].setListValues1(dt.getExcludedUnits());
		listChooser[4].setListValues2(dt.getShowOnlyUnits(), false);

		// refresh page completness
		checkState();
	}

	/**
	 * Depth-first pre-order search by displayed text that returns the first match, or null when no
	 * item at any depth matches. Example: for a tree root, A, B nested in that order, searching
	 * "B" checks root, then A, then B.
	 */
	private TreeItem getTreeItemWithName(String rootName, TreeItem[] items) {
		TreeItem tiSelect = null;

		// search whole tree
		int i = 0;
		while (tiSelect == null && i < items.length) {
			// return matching element
			if (items[i].getText().equals(rootName))
				return items[i];
			// search sub-elements
			tiSelect = getTreeItemWithName(rootName, items[i].getItems());
			i++;
		}

		return tiSelect;
	}

	/**
	 * The template holds one set of excluded and domain metrics shared by both metrics pages, so
	 * only one page receives it: the values page (3) when the dimensions include "Sources",
	 * otherwise the rating page (2) when they include "Metrics"; the other page is cleared. For
	 * example, dimensions {Metrics, Sources} load page 3 and clear page 2.
	 */
	private void loadMetricsFromTemplate(IDiagramTemplate dt, String dimensionName, int index) {
		if ((SpqrPluginUtility.getIndexOf(dt.getDimensions(), "Metrics") != -1 && SpqrPluginUtility.getIndexOf(dt.getDimensions(), "Sources") == -1 && index == 2)
				|| (SpqrPluginUtility.getIndexOf(dt.getDimensions(), "Sources") != -1 && index == 3)) {
			listChooser[index].setListValues1(dt.getExcludedMetrics());
			listChooser[index].setDomainValues(dt.getDomainMetrics());
		} else {
			listChooser[index].setListValues1(null);
			listChooser[index].setDomainValues(null);
		}

	}

	/**
	 * Writes only the settings of the dimension currently chosen for this page, matched by name;
	 * other template fields are left as they are.
	 */
	public void saveTemplateValues() {
		IDiagramTemplate dt = getDiagramWizard().getDiagramTemplate();
		String dimension = getDiagramWizard().getDimension(dimensionIndex);

		if (dimension.equals("Project_Versions")) {
			// A disabled field means fixed-list mode, which is stored as a count of 0; a positive
			// count clears the excluded versions so that only one mode is saved.
			int num = textLastVersions.isEnabled() ? SpqrPluginUtility.toInt(textLastVersions.getText()) : 0;
			dt.setNumberOfLastVersions(num);
			if (num > 0)
				dt.setExcludedVersions(null);
			else
				dt.setExcludedVersions(listChooser[0].getListValues1());

		} else if (dimension.equals("Features")) {
			// The root is stored by name, matching how loadTemplateValues looks it up among the
			// tree items.
			dt.setFeaturesRoot(oldFeatureRootSelection == null ? null : oldFeatureRootSelection.getName());
			dt.setExcludedFeatures(listChooser[1].getListValues1());
			dt.setDomainFeatures(listChooser[1].getDomainValues());

		} else if (dimension.equals("Metrics Rating")) {
			// Both metrics dimensions write the same template fields.
			dt.setExcludedMetrics(listChooser[2].getListValues1());
			dt.setDomainMetrics(listChooser[2].getDomainValues());

		} else if (dimension.equals("Metrics Values")) {
			dt.setExcludedMetrics(listChooser[3].getListValues1());
			dt.setDomainMetrics(listChooser[3].getDomainValues());

		} else if (dimension.equals("Sources")) {
			dt.setExcludedUnits(listChooser[4].getListValues1());
			dt.setShowOnlyUnits(listChooser[4].getListValues2());

		}
	}

}
