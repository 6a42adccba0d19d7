/*
 * Modal dialog for editing a named result filter of a project: excluded features, excluded metrics
 * with domain values, excluded and shown source units, and an ordered list of sort conditions.
 * createDialog builds the name combo, three TwoListChooser tabs and a sorting tab, and
 * createButtonsForButtonBar then loads the given filter into those widgets. Each user change runs
 * checkState, which marks the dialog dirty, offers to load or overwrite on a name collision and
 * validates the name. On OK, setFilterValues builds a new filter from the widgets, which is
 * written to the project only if dirty and named; Remove deletes the stored file after
 * confirmation. The loadValues flag mutes validation and sort swapping while widgets are filled
 * from code.
 */
package org.garrivik.internal.ui.views.results.filters;

import java.util.ArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.ui.help.WorkbenchHelp;
import org.garrivik.core.IStateCheckable;
import org.garrivik.core.SpqrFactory;
import org.garrivik.core.resources.filters.IResultFilter;
import org.garrivik.core.resources.filters.IResultSortCondition;
import org.garrivik.core.resources.project.IQualityProject;
import org.garrivik.internal.SpqrMsg;
import org.garrivik.internal.SpqrPlugin;
import org.garrivik.internal.core.util.SpqrPluginUtility;
import org.garrivik.internal.core.util.files.SpqrFilterFiles;
import org.garrivik.internal.ui.util.SpqrGuiUtility;
import org.garrivik.internal.ui.util.SpqrStatusDialog;
import org.garrivik.internal.ui.util.TwoListChooser;

/**
 * Dialog for editing a filter of the quality results
 */
public class MetricFilterDialog 
    extends SpqrStatusDialog
    implements IStateCheckable {

  /**
   * Button-id used if remove button is pushed
   */
  public static final int REMOVE = 211277;
  /**
   * setDirty appends " *" to this title while there are unsaved changes.
   */
  private static final String DIALOG_TITLE = SpqrMsg.getString("MetricFilterDialog.qualityresultsfilter");

  /**
   * One sort row is built for each entry in IResultSortCondition.sortNames, so every criterion can
   * take a position.
   */
  private final int numElements = IResultSortCondition.sortNames.length;
  /**
   * Chooser indexes are fixed throughout: 0 for excluded features, 1 for excluded metrics with
   * domain values, 2 for excluded and shown source units.
   */
  private final int numFilters = 3;

  private TwoListChooser[] listChooser = new TwoListChooser[numFilters];
  private Button buttonRemove;
  private Combo filterName;
  private Combo[] comboSort;
  private Button buttonAsc[];
  private Button buttonDesc[];
  /**
   * Replaced by restore, by loading an existing filter, by remove and by OK; getResultFilter
   * returns whichever object was set last.
   */
  IResultFilter resultFilter;
  /**
   * Set by each validated user change and cleared after a load; it controls both the title marker
   * and whether OK writes the filter.
   */
  private boolean dirty = false;
  private IQualityProject qualityProject;
  private IProject currentProject;

  /**
   * True once the user has agreed that the entered name may replace an existing filter file; each
   * load clears it.
   */
  private boolean overwrite = false;
  /**
   * Name text seen by the previous checkState, so a name already confirmed for overwriting is not
   * asked about again on the next event.
   */
  private String oldFilterName;
  private boolean protectName;

  /**
   * True while widgets are filled from code. checkState then skips validation and dirtiness, and
   * SortElementExchanger ignores the resulting modify events.
   */
  private boolean loadValues = false;
  /**
   * Creates a dialog to edit the given result filter of a project.
   * @param parentShell
   */
  public MetricFilterDialog(Shell parentShell, IResultFilter filter, IProject project, boolean protectName) {
    super(parentShell, DIALOG_TITLE, null);
    resultFilter = filter;
    currentProject = project;
    qualityProject = SpqrFactory.getInstance().getQualityProject(project.getName());
    // Protection only takes effect when the filter already has a name; an unnamed filter can
    // always be named.
    this.protectName = filter.getName().length() > 0 && protectName;
  }

  /**
   * @see org.eclipse.jface.dialogs.Dialog#create()
   */
  public void create() {
    super.create();
    // Sizing needs the shell, which exists only after super.create().
    setDialogSize(500, 500);
  }

  protected void createButtonsForButtonBar(Composite parent) {
    // Created disabled before the load, so loadFilterValues can enable it when the filter has a
    // name.
    buttonRemove = createButton(parent, REMOVE, SpqrMsg.getString("MetricFilterDialog.removefilter"), true);
    buttonRemove.setEnabled(false);
    // Relies on the name combo, choosers and sort combos built in createDialog already existing.
    loadFilterValues(resultFilter);
    // Held true while the base class adds its buttons, so any checkState run meanwhile neither
    // validates nor marks the dialog dirty.
    loadValues = true;
    super.createButtonsForButtonBar(parent);
    loadValues = false;
  }

  /* (non-Javadoc)
   * @see org.garrivik.core.IStateCheckable#createDialog(org.eclipse.swt.widgets.Composite, org.eclipse.swt.events.ModifyListener)
   */
  public void createDialog(Composite container, ModifyListener listener) {
    SpqrGuiUtility.setGridLayout(container, 1, GridData.FILL_BOTH);
    createGeneralPart(container, listener);
    createTabfolder(container, listener);
    createRestoreButton(container, listener);
    WorkbenchHelp.setHelp(getShell(), "org.garrivik.filterQualityResults");
  }
  private Button createRestoreButton(Composite parent, ModifyListener listener) {
    Button buttonRestore = new Button(parent, SWT.PUSH);
    buttonRestore.setText(SpqrMsg.getString("MetricFilterDialog.restoredefaults"));
    buttonRestore.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent event) {
        // Swaps in a fresh filter from the factory and refills every widget from it.
        resultFilter = SpqrFactory.getInstance().getResourceFactory().createResultFilter();
        loadFilterValues(resultFilter);
      }
    });
    // Disabled for a protected name, since loading a fresh filter would rewrite the locked name
    // field.
    if (protectName) {
      buttonRestore.setEnabled(false);
    }
    return buttonRestore;
  }

  private Composite createGeneralPart(Composite parent, ModifyListener listener) {
    Composite container = new Composite(parent, SWT.NONE);
    SpqrGuiUtility.setGridLayout(container, 2, GridData.FILL_HORIZONTAL);
    Label labelName = new Label(container, SWT.NONE);
    labelName.setText(SpqrMsg.getString("MetricFilterDialog.filtername"));
    filterName = new Combo(container, SWT.DROP_DOWN);
    filterName.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    // Only an editable name combo lists the project's filter names. filterExists and
    // filterExistsIgnoreCase search these items, so with a protected name no collision is ever
    // reported.
    if (!protectName) {
      String[] filters = SpqrFilterFiles.getAllFilterNames(currentProject);
      for (int i=0; i<filters.length; i++) {
        filterName.add(filters[i]);
      }
      filterName.addModifyListener(listener);
    } else {
      filterName.setEnabled(false);
    }
    return container;
  }

  private TabFolder createTabfolder(Composite container, ModifyListener listener) {
    int i;
    // Choosers are created before the tabs. Indexes 0, 1 and 2 must match the feature, metric and
    // unit tabs below and the arrays used in loadFilterValues and setFilterValues.
    for (i=0; i<listChooser.length; i++) {
      listChooser[i] = new TwoListChooser(this);
    }

    TabFolder folder = new TabFolder(container, SWT.NONE);
    folder.setLayout(new FormLayout());
    folder.setLayoutData(new GridData(GridData.FILL_BOTH));

    TabItem folderFeature = new TabItem(folder, SWT.NONE);
    folderFeature.setText(SpqrMsg.getString("MetricFilterDialog.featurefilter"));
    listChooser[0].createTabElement(folderFeature, new Composite(folder, SWT.NONE),
      SpqrMsg.getString("MetricFilterDialog.excludedfeatures"), SpqrMsg.getString("MetricFilterDialog.availablefeatures"), null, false);
    
    TabItem folderMetric = new TabItem(folder, SWT.NONE);
    folderMetric.setText(SpqrMsg.getString("MetricFilterDialog.metricfilter"));
    listChooser[1].createTabElement(folderMetric, new Composite(folder, SWT.NONE),
      SpqrMsg.getString("MetricFilterDialog.excludedmetrics"), SpqrMsg.getString("MetricFilterDialog.availablemetrics"),
      SpqrMsg.getString("MetricFilterDialog.resultvalues"), false);
    
    TabItem folderUnit = new TabItem(folder, SWT.NONE);
    folderUnit.setText(SpqrMsg.getString("MetricFilterDialog.sourcefilter"));
    listChooser[2].createTabElement(folderUnit, new Composite(folder, SWT.NONE),
      SpqrMsg.getString("MetricFilterDialog.excludedsources"), SpqrMsg.getString("MetricFilterDialog.entersoftwareunit"), 
      null, true);
    
    TabItem folderSorting = new TabItem(folder, SWT.NONE);
    folderSorting.setText(SpqrMsg.getString("MetricFilterDialog.sorting"));
    createSortElements(folderSorting, new Composite(folder, SWT.NONE), listener);
    
    return folder;
  }

  private void createSortElements(TabItem folder, Composite container, ModifyListener listener) {
    GridLayout layout = new GridLayout();
    layout.numColumns = 1;
    container.setLayout(layout);
    container.setLayoutData(new FormData());
    Label label;
    
    Label sortLabel = new Label(container, SWT.NONE);
    sortLabel.setText(SpqrMsg.getString("MetricFilterDialog.sortresultsby"));
    // All three arrays are indexed by row position, which becomes the sort priority in
    // setFilterValues.
    comboSort = new Combo[numElements];
    buttonAsc = new Button[numElements];
    buttonDesc = new Button[numElements];
    SortElementExchanger elemExchanger = new SortElementExchanger();
    for (int i=0; i<comboSort.length; i++) {
      Composite sortElems = new Composite(container, SWT.NONE);
      SpqrGuiUtility.setGridLayout(sortElems, 4, GridData.FILL_HORIZONTAL);
      label = new Label(sortElems, SWT.NONE);
      label.setText((i+1) + ".");
      comboSort[i] = new Combo(sortElems, SWT.READ_ONLY);
      // The shared listener drives validation, while elemExchanger swaps criteria when the user
      // picks one already used by another row.
      comboSort[i].addModifyListener(listener);
      comboSort[i].addModifyListener(elemExchanger);
      comboSort[i].setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
      SpqrGuiUtility.fillComboBox(comboSort[i], IResultSortCondition.sortNames);
      buttonAsc[i] = new Button(sortElems, SWT.RADIO);
      buttonAsc[i].setText(SpqrMsg.getString("MetricFilterDialog.ascending"));
      // SWT also sends a selection event to the radio button being deselected, so this single
      // listener sees switches in either direction.
      buttonAsc[i].addSelectionListener(new SelectionAdapter() { 
        public void widgetSelected(SelectionEvent e) {
          checkState();
        }
      });
      buttonDesc[i] = new Button(sortElems, SWT.RADIO);
      buttonDesc[i].setText(SpqrMsg.getString("MetricFilterDialog.descending"));
    }
    folder.setControl(container);
  }

  /* (non-Javadoc)
   * @see org.garrivik.core.IStateCheckable#checkState()
   */
  public void checkState() {
    // Starts as OK and later checks overwrite it, so the priority is: domain-value error, then
    // missing name, then invalid file name, then the collision warning or case error.
    IStatus status = createOKStatus();

    // During a load, only the OK status is posted and oldFilterName is updated.
    if (!loadValues) {
      setDirty(true);
      // check for existing filter name
      if (filterName.getText().length() > 0) {
        if (filterExists(filterName.getText())) {
          overwrite = false;
          // The same name as on the previous check means the user already chose to overwrite, so
          // there is no second prompt.
          if (filterName.getText().equals(oldFilterName)) {
            overwrite = true;
          } else {
            // dialog to overwrite
            overwrite = showOverwriteDialog();
            // Choosing to load has already refilled the widgets, posted OK and recorded
            // oldFilterName, so nothing more is done here.
            if (!overwrite) {
              return;
            }
          }
          if (overwrite) {
            status = createWarnStatus(SpqrMsg.getString("MetricFilterDialog.filternamealreadyexists"));
          }
        } else if (filterExistsIgnoreCase(filterName.getText())) {
          // filter does exist, but name is written with different case
          status = createErrorStatus(SpqrMsg.getString("MetricFilterDialog.existswithdifferentcase"));
        }
      }
      
      // The metric chooser returns a message when its domain values are invalid, or null when they
      // are acceptable.
      String domain = listChooser[1].checkDomainValues();
      if (domain != null) {
        status = createErrorStatus(domain);
      } else if (filterName.getText().length() == 0) {
        status = createErrorStatus(SpqrMsg.getString("MetricFilterDialog.havtoenterfiltername"));
      } else if (filterName.getText().length() > 0 && !SpqrPluginUtility.isValidFileName(filterName.getText())) {
        status = createErrorStatus(SpqrMsg.getString("MetricFilterDialog.filternameisinvalid"));
      }
    }
    if (status != null) {
      updateStatus(status);
    }
    // Recorded on every call that does not return early, including loads, for the comparison
    // above.
    oldFilterName = filterName.getText();
  }

  private boolean filterExists(String name) {
    // Exact match against the combo's items, which hold filter names only when the name is
    // editable.
    if (filterName.indexOf(name) >= 0) {
      return true;
    }
    return false;
  }

  private boolean filterExistsIgnoreCase(String name) {
    // Catches names that differ from a stored filter only in letter case, which checkState reports
    // as an error.
    String[] item = filterName.getItems();
    for (int i=0; i<item.length; i++) {
      if (item[i].equalsIgnoreCase(name)) {
        return true;
      }
    }
    return false;
  }

  private boolean showOverwriteDialog() {
    String name = filterName.getText();
    String message = SpqrMsg.getString("MetricFilterDialog.thefilter") + name + SpqrMsg.getString("MetricFilterDialog.asktooverwritefilter");
    message += "\n" + SpqrMsg.getString("MetricFilterDialog.overwritefilterwarning");
    String[] labels = new String[] { 
        SpqrMsg.getString("MetricFilterDialog.loadfilter"), 
        SpqrMsg.getString("MetricFilterDialog.overwritefilter")};

    MessageDialog dialog = new MessageDialog(getShell(), 
        SpqrMsg.getString("MetricFilterDialog.loadfilter"), null, message,
        MessageDialog.QUESTION, labels, 2);
    // Only button index 1 counts as overwriting; any other result of open loads the stored filter
    // into the dialog.
    boolean overwrite =  (dialog.open()) == 1;
    if (!overwrite) {
      // Loading runs checkState in load mode, which records this name as oldFilterName so the next
      // check does not prompt again.
      resultFilter = SpqrFilterFiles.loadResultFilter(currentProject, name);
      loadFilterValues(resultFilter);
    }
    return overwrite;
  }

  /**
   * @return the result filter
   */
  public IResultFilter getResultFilter() {
    return resultFilter;
  }

  protected void okPressed() {
    super.okPressed();
  }

  protected void buttonPressed(int buttonId) {
    // A confirmed removal turns buttonId into Window.OK, so it is passed on like OK and the caller
    // receives a fresh filter. If declined, it stays REMOVE and is passed on unchanged.
    if (buttonId == REMOVE) {
      // remove filter
      buttonId = askRemoveFilter(filterName.getText());
      if (buttonId == Window.OK) {
        resultFilter = SpqrFactory.getInstance().getResourceFactory().createResultFilter();
        try {
          IFile file = SpqrFilterFiles.getFilterFile(currentProject, filterName.getText());
          // force is true; a failed delete is only logged, and the dialog still proceeds as OK.
          file.delete(true, null);
        } catch (CoreException e) {
          SpqrPlugin.log(e);
        }
      }
    } else if (buttonId == Window.OK) {
      // ok
      resultFilter = setFilterValues();
      // An unchanged or unnamed filter is returned without being written. A failed write falls
      // back to a fresh factory filter, so the caller never gets an unsaved named one.
      if (isDirty() && resultFilter.getName().length() > 0) {
        // write filter only if it was changed
        if  (!SpqrFilterFiles.writeResultFilter(resultFilter, currentProject)) {
          resultFilter = SpqrFactory.getInstance().getResourceFactory().createResultFilter();
        }
      }
    }
    super.buttonPressed(buttonId);
  }

  private int askRemoveFilter(String name) {
    String question = SpqrMsg.getString("MetricFilterDialog.asktodeletefilter") + name + "'?";
    boolean remove = MessageDialog.openQuestion(getShell(), 
        SpqrMsg.getString("MetricFilterDialog.deletefilter"), question);
    // The result is a button id, so buttonPressed can reuse it directly.
    return remove ? Window.OK : REMOVE;
  }

  /**
   * Load filter values to dialog
   * @param filter
   */
  protected void loadFilterValues(IResultFilter filter) {
    // A null filter leaves the widgets untouched and only disables the remove button.
    if (filter != null) {
      loadValues = true;
      filterName.setText(filter.getName());

      String[][] possible = new String[numFilters][];
      // Available features and metrics come from the project's quality model, while the unit
      // chooser's second list is the filter's own show-only units.
      possible[0] = SpqrPluginUtility.toStringArray(qualityProject.getQualityModel().getQualityFeatures());
      possible[1] = SpqrPluginUtility.toStringArray(qualityProject.getQualityModel().getQualityMetrics());
      possible[2] = filter.getShowOnlyUnits();
      
      String[][] excluded = new String[numFilters][];
      excluded[0] = filter.getExcludedFeatures();
      excluded[1] = filter.getExcludedMetrics();
      excluded[2] = filter.getExcludedUnits();
      // The first list of each chooser holds the excluded names and the second holds the rest.
      for (int j=0; j<numFilters; j++) {
        listChooser[j].setListValues1(excluded[j]);
        listChooser[j].setListValues2(possible[j], true);
      }
      listChooser[1].setDomainValues(filter.getDomainMetrics());
      
      // sort elements
      IResultSortCondition[] sort = filter.getResultSortConditions();
      // At most numElements conditions are shown, in stored order; getSortBy is an index into
      // sortNames.
      for (int i=0; i<sort.length && i<numElements; i++) {
        comboSort[i].setText(IResultSortCondition.sortNames[ sort[i].getSortBy() ]);
        buttonAsc[i].setSelection(sort[i].isSortAscending());
        buttonDesc[i].setSelection(!sort[i].isSortAscending());
      }
      // With loadValues true this only posts OK and records the name. Dirtiness and overwrite are
      // then cleared because the widgets match a stored filter.
      checkState();
      setDirty(false);
      overwrite = false;
      loadValues = false;
    }
    // Null until createButtonsForButtonBar has created it.
    if (buttonRemove != null) {
      buttonRemove.setEnabled(filter != null && filter.getName().length() > 0);
    }
  }

  private IResultFilter setFilterValues() {
    int sortBy;
    IResultFilter filter = SpqrFactory.getInstance().getResourceFactory().createResultFilter();
    filter.setName(filterName.getText());
    filter.setExcludedFeatures(listChooser[0].getListValues1());
    filter.setExcludedMetrics(listChooser[1].getListValues1());
    filter.setExcludedUnits(listChooser[2].getListValues1());
    filter.setShowOnlyUnits(listChooser[2].getListValues2());
    filter.setDomainMetrics(listChooser[1].getDomainValues());
    // A row whose text matches no sort name gets -1 and is skipped, but the other rows keep their
    // own index i, so the stored positions can have gaps.
    for (int i=0; i<numElements; i++) {
      sortBy = getSortElementByName(comboSort[i].getText());
      if (sortBy != -1) {
        filter.setResultSortCondition(sortBy, buttonAsc[i].getSelection(), i);
      }
    }
    return filter;
  }

  /**
   * Linear search that returns -1 for empty or unknown text.
   */
  private int getSortElementByName(String name) {
    for (int i=0; i<IResultSortCondition.sortNames.length; i++) {
      if (IResultSortCondition.sortNames[i].equals(name)) {
        return i;
      }
    }
    return -1;
  }

  private boolean isDirty() {
    return dirty;
  }

  private void setDirty(boolean dirty) {
    this.dirty = dirty;
    // The title shows " *" while there are unsaved changes.
    String change = dirty ? " *" : "";
    getShell().setText(DIALOG_TITLE + change);
  }
  
  /**
   * Keeps sort criteria distinct by swapping rows. With names A, B, C in rows 0, 1, 2, picking B
   * in row 0 makes row 0 the new index and row 1 the old one. A is left unused, so row 1 becomes A
   * and the two rows swap directions.
   */
  private class SortElementExchanger implements ModifyListener {
    /* (non-Javadoc)
     * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
     */
    public void modifyText(ModifyEvent e) {
      int i, idxNew, idxOld;
      // Programmatic setText during a load must not trigger swaps.
      if (!loadValues) {
        Combo comboNew = (Combo)e.getSource();
        idxNew = idxOld = -1;
        String sortNew = comboNew.getText();
        ArrayList listElems = new ArrayList();
        for (i=0; i<IResultSortCondition.sortNames.length; i++) {
          listElems.add(IResultSortCondition.sortNames[i]);
        }
        for (i=0; i<comboSort.length; i++) {
          // Combo equality here is widget identity, which singles out the row that fired the
          // event.
          if (comboSort[i].equals(comboNew)) {
            idxNew = i;
          } else if ((comboSort[i]).getText().equals(sortNew)) {
            idxOld = i;
          }
          // Each row's current text is removed, leaving only the criteria no row uses.
          listElems.remove(comboSort[i].getText());
        }
        // Swapping needs a duplicate and exactly one unused criterion, namely the changed row's
        // previous one. Setting the old row's text fires this listener again, but no duplicate
        // remains, so nothing more happens.
        if (idxNew >= 0 && idxOld >= 0 && listElems.size() == 1) {
          // exchange positions
          comboSort[idxOld].setText((String)listElems.get(0));
          // Each direction follows its criterion to the other row.
          boolean wasAscNew = buttonAsc[idxNew].getSelection();
          boolean wasAscOld = buttonAsc[idxOld].getSelection();
          buttonAsc[idxOld].setSelection(wasAscNew);
          buttonDesc[idxOld].setSelection(!wasAscNew);
          buttonAsc[idxNew].setSelection(wasAscOld);
          buttonDesc[idxNew].setSelection(!wasAscOld);
        }
      }
    }
  }
}
