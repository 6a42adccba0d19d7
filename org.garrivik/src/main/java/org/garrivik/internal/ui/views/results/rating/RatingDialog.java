/*
 * A dialog for setting or removing the rating of one quality-model item or metric, named by
 * itemName and itemType. The constructor looks up any existing rating and reaches the quality
 * model through the ratings' project. createDialog then builds paired value, reason, effort and
 * code-example fields, filled from that rating, followed by a table of children or measurement
 * results. The table switches between two inputs through occurrencesMode, and its selection, kept
 * in lastSelected, drives a context menu that opens sources or imports code lines into the example
 * field. OK writes the fields back through setRating; the remove button calls removeRating after a
 * confirmation.
 */
package org.garrivik.internal.ui.views.results.rating;

import java.io.File;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.help.WorkbenchHelp;
import org.garrivik.core.SpqrConstants;
import org.garrivik.core.resources.IDomainElement;
import org.garrivik.core.resources.instance.IElementRating;
import org.garrivik.core.resources.instance.IMeasurementResult;
import org.garrivik.core.resources.instance.IQualityRatings;
import org.garrivik.core.resources.instance.IQualityResults;
import org.garrivik.core.resources.model.IQualityModel;
import org.garrivik.core.resources.model.IQualityModelElement;
import org.garrivik.core.resources.project.IQualityProject;
import org.garrivik.internal.SpqrMsg;
import org.garrivik.internal.core.util.SpqrPluginUtility;
import org.garrivik.internal.ui.actions.results.OpenSourceFile;
import org.garrivik.internal.ui.util.SpqrGuiUtility;
import org.garrivik.internal.ui.util.SpqrPluginImages;
import org.garrivik.internal.ui.util.SpqrStatusDialog;

public class RatingDialog extends SpqrStatusDialog {
    /**
     * Button id of the remove button; askRemoveRating also returns it when the user declines, so
     * buttonPressed can tell a confirmed removal from a declined one.
     */
    public static final int REMOVE = 211277;

    private String itemName;

    private String itemType;

    private IQualityResults qualityResults;

    private IQualityRatings qualityRatings;

    /**
     * Existing rating for itemName, or null when there is none; null disables the remove button
     * and leaves every field at its default.
     */
    private IElementRating elementRating;

    private IQualityProject qualityProject;

    private IQualityModel qualityModel;

    private Combo comboValue;

    private Combo comboEffort;

    private Text textReason;

    private Text textCodeExample;

    private TableViewer tableViewer;

    /**
     * Table row last selected if it is an IMeasurementResult, otherwise null; both context menu
     * actions work on it.
     */
    protected IMeasurementResult lastSelected;

    /**
     * False shows the item's children or results, true shows occurrences; the switch button
     * toggles it, and setTableInput, setLabels and setNumberElements each branch on it.
     */
    protected boolean occurrencesMode = false;

    private Label labelNumber;

    private TableColumn tableCol1;

    private TableColumn tableCol2;

    private Label labelChildren;

    public RatingDialog(final Shell parentShell, final String itemName,
            final String itemType, final IQualityRatings ratings,
            final IQualityResults results) {
        super(parentShell, SpqrMsg.getString("RatingDialog.rate") + itemType,
                null);
        setShellStyle(SWT.DIALOG_TRIM);
        this.itemName = itemName;
        this.itemType = itemType;
        this.qualityRatings = ratings;
        // getRating may yield null for an unrated item, and every later use of elementRating
        // checks for that.
        this.elementRating = ratings.getRating(itemName);
        this.qualityProject = ratings.getProjectVersion().getSoftwareProject()
                .getQualityProject();
        this.qualityModel = qualityProject.getQualityModel();
        this.qualityResults = results;
    }

    public void create() {
        super.create();
        // Sizing happens after super.create because the shell only exists once create has run.
        setDialogSize(400, 500);
    }

    protected void createButtonsForButtonBar(Composite parent) {
        Button buttonRemove = createButton(parent, REMOVE, SpqrMsg
                .getString("RatingDialog.removerating"), true);
        // Removing only applies to an existing rating, so the button is enabled just when one was
        // found; it is created before the standard buttons, so it comes first in the bar.
        buttonRemove.setEnabled(elementRating != null);
        super.createButtonsForButtonBar(parent);

    }

	
    public void createDialog(final Composite container,
            final ModifyListener listener) {
        // Two columns, so each create call below adds a label and then its control, and these line
        // up in pairs.
        SpqrGuiUtility.setGridLayout(container, 2, GridData.FILL_BOTH);
        createHeadline(container);
        createValueList(container, listener);
        createReasonText(container, listener);
        createEffortList(container);
        createCodeExampleText(container);
        createChildrenList(container);
        WorkbenchHelp.setHelp(getShell(), "org.garrivik.rateQualityResults");
    }

    private void createChildrenList(final Composite container) {
        labelChildren = new Label(container, SWT.NONE);
        // Metrics list measurement results, other items list their child elements, so the caption
        // follows isMetric.
        if (isMetric()) {
            labelChildren.setText(SpqrMsg.getString("RatingDialog.results"));
        } else {
            labelChildren.setText(SpqrMsg.getString("RatingDialog.children"));
        }

        Composite tableForm = new Composite(container, SWT.NONE);
        FormLayout layout = new FormLayout();
        tableForm.setLayout(layout);
        Table tableChildren = new Table(tableForm, SWT.SINGLE | SWT.V_SCROLL
                | SWT.FULL_SELECTION | SWT.BORDER);
        // FormData fixes the table's preferred size at 350 by 150 pixels inside its own FormLayout
        // composite.
        tableChildren.setLayoutData(new FormData(350, 150));

        this.tableCol1 = new TableColumn(tableChildren, SWT.LEFT);
        if (isMetric()) {
            tableCol1.setText(SpqrMsg.getString("RatingDialog.source"));
        } else {
            tableCol1.setText(SpqrMsg.getString("RatingDialog.element"));
        }
        this.tableCol2 = new TableColumn(tableChildren, SWT.NONE);
        // The second header depends on both mode and type, so it is set through setLabels, which
        // the switch button handler calls too.
        setLabels();

        TableLayout tlayout = new TableLayout();
        // Spare width is split 80 to 20 between the columns, with minimums of 240 and 70 pixels.
        tlayout.addColumnData(new ColumnWeightData(80, 240));
        tlayout.addColumnData(new ColumnWeightData(20, 70));
        tableChildren.setLayout(tlayout);

        tableChildren.setHeaderVisible(true);
        tableChildren.setLinesVisible(true);

        tableViewer = new TableViewer(tableChildren);
        tableViewer.setContentProvider(new ChildrenValuesContentProvider());
        tableViewer.setLabelProvider(new ChildrenValuesLabelProvider());
        setTableInput();
        tableViewer.setSorter(new ChildrenValueSorter());
        tableViewer
                .addSelectionChangedListener(new ISelectionChangedListener() {
                    public void selectionChanged(SelectionChangedEvent event) {
                        // Only measurement results are kept; selecting any other kind of row
                        // clears lastSelected, which hides the context menu actions.
                        IStructuredSelection s = (IStructuredSelection) tableViewer
                                .getSelection();
                        Object first = s.getFirstElement();
                        if (first instanceof IMeasurementResult) {
                            lastSelected = (IMeasurementResult) first;
                        } else {
                            lastSelected = null;
                        }
                    }
                });
        hookContextMenu();
        // Must run after tableViewer exists, because setNumberElements counts the rows of its
        // table.
        createSwitchViewElements(container);
    }


	/**
	 * Each branch passes the content provider a differently shaped array: metric occurrences wrap
	 * the array from getOccurrences as a single element, metric results pass name and results,
	 * feature occurrences pass the model element and results, and feature children pass name,
	 * type, model and ratings.
	 */
	final void setTableInput() {
        if (isMetric()) {
            if (occurrencesMode) {
                IMeasurementResult[] mrSumUp = qualityResults
                        .getOccurrences(this.itemName);
                tableViewer.setInput(new Object[] { mrSumUp });
            } else {
                tableViewer.setInput(new Object[] { this.itemName,
                        this.qualityResults });
            }
        } else {
            if (occurrencesMode) {
                IQualityModelElement element = null;
                // The model itself matches by name ignoring case, so an item "QM" selects a model
                // named "qm"; any other name is looked up as a child element of the given type.
                if (qualityModel.getName().equalsIgnoreCase(itemName)) {
                    element = qualityModel;
                } else {
                    element = qualityModel.getChildElement(itemName, itemType);
                }
                tableViewer.setInput(new Object[] { element, qualityResults });
            } else {
                tableViewer.setInput(new Object[] { this.itemName,
                        this.itemType, this.qualityModel, this.qualityRatings });
            }
        }
    }

    private void createSwitchViewElements(Composite parent) {
        // Empty label fills the first grid column, so the count and switch button sit under the
        // table in the second.
        new Label(parent, SWT.NONE);
        
        Composite container = new Composite(parent, SWT.NONE);
        SpqrGuiUtility.setGridLayout(container, 2, GridData.FILL_BOTH);
        
        labelNumber = new Label(container, SWT.NONE);
        labelNumber.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        setNumberElements();

        Button btSwitch = new Button(container, SWT.NONE);
        btSwitch.setImage(SpqrPluginImages.SWITCH_IMG.createImage());
        btSwitch.setToolTipText(SpqrMsg
                .getString("RatingDialog.switchbuttontooltip"));
        btSwitch.addSelectionListener(new SelectionAdapter() {

            public void widgetSelected(SelectionEvent e) {
                occurrencesMode = !occurrencesMode;
                // Input is replaced before the count is updated, so setNumberElements counts the
                // rows of the new mode.
                setTableInput();
                setLabels();
                setNumberElements();
            }
        });
    }

    protected void setLabels() {
        // The occurrences header wins over the type; only in the normal mode does a metric show
        // values and anything else ratings.
        if (occurrencesMode) {
            tableCol2.setText(SpqrMsg.getString("RatingDialog.occurrences"));
        } else if (isMetric()) {
            tableCol2.setText(SpqrMsg.getString("RatingDialog.value"));
        } else {
            tableCol2.setText(SpqrMsg.getString("RatingDialog.rating"));
        }
    }

    final void setNumberElements() {
        // Counts the rows the viewer currently shows, as produced from the input by the content
        // provider.
        int num = tableViewer.getTable().getItems().length;
        if (isMetric()) {
            if (occurrencesMode) {
                labelNumber.setText(num
                        + SpqrMsg.getString("RatingDialog.numSources"));
            } else {
                labelNumber.setText(num
                        + SpqrMsg.getString("RatingDialog.numResults"));
            }
        } else {
            // Non-metric items use the same caption in both modes.
            labelNumber.setText(num
                    + SpqrMsg.getString("RatingDialog.numChildren"));
        }
    }

    private void hookContextMenu() {
        MenuManager menuMgr = new MenuManager("#PopupMenu");
        Action goSource = new Action(SpqrMsg
                .getString("RatingDialog.gotosource")) {
            public void run() {
                if (lastSelected != null) {
                    OpenSourceFile.open(lastSelected);
                }
            }
        };
        goSource.setImageDescriptor(SpqrPluginImages.SOURCE_FILE_IMG);
        Action importCode = new Action(SpqrMsg
                .getString("RatingDialog.importcode")) {
            public void run() {
                if (lastSelected != null) {
                    showImportCodeDialog(lastSelected);
                }
            }
        };

        menuMgr.addMenuListener(new IMenuListener() {
            @Override
            public void menuAboutToShow(IMenuManager manager) {
                // The menu is rebuilt on each opening, so it is empty whenever no measurement
                // result is selected.
                manager.removeAll();
                if (lastSelected != null) {
                    manager.add(goSource);
                    manager.add(importCode);
                }
            }
        });

        Menu menu = menuMgr.createContextMenu(tableViewer.getControl());
        // Attaching the menu to the table control makes it open by right-click on the rows.
        tableViewer.getControl().setMenu(menu);
    }

    protected void showImportCodeDialog(final IMeasurementResult result) {
        // getFile may return null, in which case no dialog opens.
        final File source = OpenSourceFile.getFile(result);
        if (source != null) {
            // A busy cursor is shown while the import dialog is built and open.
            BusyIndicator.showWhile(getShell().getDisplay(), new Runnable() {
                public void run() {
                    ImportCodeExampleDialog dlg = new ImportCodeExampleDialog(
                            getShell(), result, source);
                    if (dlg.open() == Window.OK) {
                        String ce = dlg.getCodeLines();
                        // The import dialog chooses between replacing the whole example and
                        // inserting at the caret.
                        if (dlg.isReplaceText()) {
                            textCodeExample.setText(ce);
                        } else {
                            // SWT's getText(start, end) includes end, so prev runs up to the
                            // character before the caret, and post starts after any selected text,
                            // so the import replaces the selection. Example: "abcdef" with "cd"
                            // selected gives caret 2 and count 2, so prev is "ab" and post "ef".
                            int caret = textCodeExample.getSelection().x;
                            String prev = textCodeExample.getText(0, caret - 1);
                            String post = textCodeExample.getText(caret
                                    + textCodeExample.getSelectionCount(),
                                    textCodeExample.getText().length());
                            textCodeExample.setText(prev + ce + post);
                        }
                    }
                }
            });
        }
    }

    private boolean isMetric() {
        // Matching ignores case, so "metric" and "METRIC" both count as metrics.
        return itemType.equalsIgnoreCase("Metric");
    }

    private void createReasonText(final Composite container,
            final ModifyListener listener) {
        textReason = createSizedTextField(container, SWT.WRAP
                | SWT.V_SCROLL | SWT.MULTI | SWT.BORDER,
                "RatingDialog.reason", 340, 60);
        if (elementRating != null) {
            // Prefilled from the existing rating so that editing keeps the old reason.
            textReason.setText(elementRating.getReason());
        }
        // Reason edits reach the caller's listener, as value changes do; effort and code example
        // get no listener.
        textReason.addModifyListener(listener);
    }

    private void createCodeExampleText(final Composite container) {
        textCodeExample = createSizedTextField(container, SWT.H_SCROLL
                | SWT.V_SCROLL | SWT.MULTI | SWT.BORDER,
                "RatingDialog.codeexample", 347, 100);
        // A fixed-width font keeps imported code columns aligned.
        textCodeExample.setFont(new Font(null, "Courier New", 8, SWT.NORMAL));
        if (elementRating != null) {
            textCodeExample.setText(elementRating.getCodeExample());
        }
    }

    /**
     * The text sits in its own FormLayout composite so that FormData can fix its preferred size to
     * width by height; label is a message key resolved through SpqrMsg.
     */
    private Text createSizedTextField(final Composite container, int style,
            String label, int width, int height) {
        Label labelCodeExample = new Label(container, SWT.NONE);
        labelCodeExample.setText(SpqrMsg.getString(label));
        Composite textContainer = new Composite(container, SWT.NONE);
        textContainer.setLayout(new FormLayout());
        GridData gd = new GridData(GridData.FILL_BOTH);
        textContainer.setLayoutData(gd);
        Text text = new Text(textContainer, style);
        text.setLayoutData(new FormData(width, height));
        return text;
    }

    private void createValueList(final Composite container,
            final ModifyListener listener) {
        Label labelValue = new Label(container, SWT.NONE);
        labelValue.setText(SpqrMsg.getString("RatingDialog.valuelabel"));
        comboValue = new Combo(container, SWT.READ_ONLY);
        comboValue.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        int min = getDomainValue(true);
        int max = getDomainValue(false);
        // Without a rating the default is the domain midpoint by integer division: min 1 and max 4
        // give 2.
        int value = elementRating != null ? elementRating.getValue()
                : (min + max) / 2;
        for (int i = min; i <= max; i++) {
            comboValue.add(new StringBuffer().append(i).toString());
        }
        // A read-only combo only shows text that matches one of its items.
        comboValue.setText(new StringBuffer().append(value).toString());
        comboValue.addModifyListener(listener);
    }

    private int getDomainValue(boolean minimum) {
        if (qualityModel != null) {
            if (isMetric()) {
                return getDomainValue(qualityModel.getMetricDomain(), minimum);
            } else {
                return getDomainValue(qualityModel.getFeatureDomain(), minimum);
            }
        }
        // Without a model both bounds are 0, so the combo holds the single entry "0".
        return 0;
    }

    private void createEffortList(final Composite container) {
        Label labelValue = new Label(container, SWT.NONE);
        labelValue.setText(SpqrMsg.getString("RatingDialog.effortlabel"));
        comboEffort = new Combo(container, SWT.READ_ONLY);
        comboEffort.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        int min = getEffortDomainValue(true);
        int max = getEffortDomainValue(false);
        // The leading empty entry stands for no effort, matching the INVALID_INT case below.
        comboEffort.add("");
        for (int i = min; i <= max; i++) {
            comboEffort.add(new StringBuffer().append(i).toString());
        }
        // SpqrConstants.INVALID_INT marks a rating without an effort value
        String value = (elementRating == null || elementRating.getEffort() == SpqrConstants.INVALID_INT) ? ""
                : new StringBuffer().append(elementRating.getEffort())
                        .toString();
        comboEffort.setText(value);
    }

    private int getEffortDomainValue(boolean minimum) {
        if (qualityModel != null) {
            // The effort domain comes from the model whatever the item type, unlike the value
            // domain.
            return getDomainValue(qualityModel.getEffortDomain(), minimum);
        }
        return 0;
    }

    private int getDomainValue(final IDomainElement domain,
            final boolean minimum) {
        if (domain != null) {
            // A missing domain gives 0 for either bound.
            return minimum ? domain.getMinValue() : domain.getMaxValue();
        }
        return 0;
    }

    private void createHeadline(final Composite container) {
        Label rateType = new Label(container, SWT.NONE);
        rateType.setText(getItemTypeName(itemType) + ": ");
        Label rateName = new Label(container, SWT.NONE);
        rateName.setText(itemName);
    }

    private String getItemTypeName(String itemType) {
        // Unlike isMetric, this match is case-sensitive: only the exact type "Quality" gets the
        // model caption.
        if (itemType.equals("Quality")) {
            return SpqrMsg.getString("RatingDialog.qualitymodel");
        } else {
            return itemType;
        }
    }

    public void checkState() {
        IStatus status = createOKStatus();
        // The value is checked before the reason, so only the first missing field is reported;
        // effort and code example are optional.
        if (comboValue.getText().length() == 0) {
            status = createErrorStatus(SpqrMsg
                    .getString("RatingDialog.havetoentervalue"));
        } else if (textReason.getText().length() == 0) {
            status = createErrorStatus(SpqrMsg
                    .getString("RatingDialog.havetoenterreason"));
        }
        if (status != null) {
            updateStatus(status);
        }
    }

    protected void buttonPressed(int buttonId) {
        if (buttonId == REMOVE) {
            // A confirmed removal turns the id into OK_ID, so the superclass treats it as OK; a
            // declined one leaves REMOVE.
            buttonId = askRemoveRating(itemName);
            if (buttonId == IDialogConstants.OK_ID) {
                qualityRatings.removeRating(itemName);
            }
        } else if (buttonId == IDialogConstants.OK_ID) {
            // Both combos hold numbers from their domains, apart from the empty effort entry, and
            // are converted back with toInt.
            int value = SpqrPluginUtility.toInt(comboValue.getText());
            int effort = SpqrPluginUtility.toInt(comboEffort.getText());
            qualityRatings.setRating(itemName, value, textReason.getText(),
                    effort, textCodeExample.getText());
        }
        // The possibly changed id is forwarded, so a confirmed removal finishes the way OK does.
        super.buttonPressed(buttonId);
    }

    private int askRemoveRating(final String name) {
        String question = SpqrMsg.getString("RatingDialog.asktodelete") + name
                + "'?";
        boolean remove = MessageDialog.openQuestion(getShell(), SpqrMsg
                .getString("RatingDialog.deleterating"), question);
        // The dialog result is mapped onto button ids, so buttonPressed can compare it with OK_ID
        // directly.
        return remove ? IDialogConstants.OK_ID : REMOVE;
    }
}
