package org.garrivik.internal.ui.editors.qualitymodel;

import java.util.HashMap;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.garrivik.core.SpqrFactory;
import org.garrivik.core.resources.model.IQualityModelElement;
import org.garrivik.internal.SpqrMsg;
import org.garrivik.internal.ui.util.SpqrGuiUtility;
import org.garrivik.internal.ui.util.SpqrPluginImages;
import org.garrivik.internal.ui.util.SpqrStatusDialog;

/**
 * The dialog for creating or editing quality elements.
 */
public class QualityElementDialog extends SpqrStatusDialog {

    private Combo qualityName;
    private Text qualityFull;
    private Text qualityDesc;
    private Combo qualityType;
    private IQualityModelElement element;
    private IQualityModelElement newElement;
    private boolean addElement;
    /**
     * Maps each suggested name to the first element found with that name. It also stops
     * fillNameBox from revisiting names.
     */
    private HashMap usedElements;

    /*************************************************************************/
    /*** Constructors **/
    /*************************************************************************/
    
    /** Constructor.
     * @param parentShell The parent shell.
     * @param element The element to add child to or to edit.
     * @param addElement If true, adds a new element below 'element', else
     * edits the specified element.
     */
    public QualityElementDialog(Shell parentShell, IQualityModelElement element,
	    boolean addElement) {
	super(parentShell, SpqrMsg.getString("QualityElementDialog.qualityelement"), //$NON-NLS-1$
		SpqrPluginImages.QUALITY_HIERARCHY_IMG.createImage());
	this.element = element;
	this.addElement = addElement;
	usedElements = new HashMap();
    }

    /*************************************************************************/
    /*** Operations **/
    /*************************************************************************/

    /**
     * Creates the contents of the properties dialog.
     */
    public void create() {
	super.create();
	setDialogSize(500, 250);
    }

    /**
     * Creates the dialog.
     * 
     * @param container The parent composite.
     * @param listener The modify listener for validation.
     */
    public void createDialog(Composite container, ModifyListener listener) {
	SpqrGuiUtility.setGridLayout(container, 2,
		GridData.FILL_BOTH);
	Label labelName = new Label(container, SWT.NONE);
	labelName.setText(SpqrMsg.getString("QualityElementDialog.elementname")); //$NON-NLS-1$
	Composite nameTypeGroup = new Composite(container, SWT.NONE);
	GridLayout layoutNameType = new GridLayout();
	layoutNameType.numColumns = 3;
	layoutNameType.marginWidth = 0;
	layoutNameType.marginHeight = 0;
	nameTypeGroup.setLayout(layoutNameType);
	nameTypeGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	qualityName = new Combo(nameTypeGroup, SWT.DROP_DOWN);
	// Only in add mode are existing elements offered, so one can be linked below this element as
	// an additional child.
	if (addElement) {
	    fillNameBox(element.getModel());
	}
	qualityName.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	if (!addElement) {
	    qualityName.setText(element.getName());
	}
	Label labelType = new Label(nameTypeGroup, SWT.NONE);
	labelType.setText(SpqrMsg.getString("QualityElementDialog.type")); //$NON-NLS-1$
	// Read-only, so the type is limited to the entries from fillTypeBox; in edit mode that is only
	// the current type.
	qualityType = new Combo(nameTypeGroup, SWT.DROP_DOWN | SWT.READ_ONLY);
	fillTypeBox();
	qualityType.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	if (!addElement) {
	    qualityType.setText(element.getType());
	}
	Label labelFull = new Label(container, SWT.NONE);
	labelFull.setText(SpqrMsg.getString("QualityElementDialog.fullname")); //$NON-NLS-1$
	qualityFull = new Text(container, SWT.BORDER | SWT.SINGLE);
	qualityFull.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	if (!addElement) {
	    qualityFull.setText(element.getFullName());
	}
	Label labelDesc = new Label(container, SWT.NONE);
	labelDesc.setText(SpqrMsg.getString("QualityElementDialog.description")); //$NON-NLS-1$
	Composite descContainer = new Composite(container, SWT.NONE);
	FormLayout descLayout = new FormLayout();
	descContainer.setLayout(descLayout);
	descContainer.setLayoutData(new GridData(
		GridData.FILL_BOTH));
	qualityDesc = new Text(descContainer, SWT.BORDER | SWT.WRAP | SWT.V_SCROLL
		| SWT.MULTI);
	qualityDesc.setLayoutData(new FormData(400, 70));
	if (!addElement) {
	    qualityDesc.setText(element.getDescription());
	}
	// Listeners are attached after the initial setText calls so filling the fields does not
	// trigger validation.
	qualityName.addModifyListener(listener);
	qualityFull.addModifyListener(listener);
	qualityDesc.addModifyListener(listener);
	qualityType.addModifyListener(listener);
    }

    /** Adds possible types to quality type combo box. */
    private void fillTypeBox() {
	if (addElement) {
	    qualityType.add("Feature"); //$NON-NLS-1$
	    qualityType.add("Metric"); //$NON-NLS-1$
	} else {
	    qualityType.add(element.getType());
	}
    }

    /** Adds possible elements to name combo box.
     * @param element The current model element.
     */
    private void fillNameBox(IQualityModelElement element) {
	// Depth-first walk over the whole subtree. A name already in usedElements is neither added
	// again nor descended into. This lists shared elements once and stops revisiting them.
	IQualityModelElement[] children = element.getChildren();
	for (int i = 0; i < children.length; i++) {
	    String name = children[i].getName();
	    if (!usedElements.containsKey(name)) {
		qualityName.add(name);
		usedElements.put(name, children[i]);
		// iterate recursively
		fillNameBox(children[i]);
	    }
	}
    }

    /**
     * Checks the current state of the dialog.
     */
    public void checkState() {
	IStatus status = createOKStatus();
	if (qualityName.getText().length() == 0) {
	    status = createErrorStatus(SpqrMsg
		    .getString("QualityElementDialog.elementneedsname")); //$NON-NLS-1$
	} else {
	    // Runs before the checks so the dependent fields follow the typed name on every change.
	    setFieldStates();
	    boolean nameExists = nameAlreadyExists();
	    // The cycle check comes first and needs nameExists, because it looks up the existing
	    // element by name. A cycle is reported even when the element is also a direct child.
	    if (nameExists && addElement && testHierarchyCircle()) {
		status = createErrorStatus(SpqrMsg
			.getString("QualityElementDialog.wouldcreatecircle")); //$NON-NLS-1$
	    } else if (nameExists && addElement && testSameChild()) {
		status = createErrorStatus(SpqrMsg
			.getString("QualityElementDialog.namealreadyexists")); //$NON-NLS-1$
	    } else if (nameExists && !addElement) {
		status = createErrorStatus(SpqrMsg
			.getString("QualityElementDialog.mustnotuseexistingelement")); //$NON-NLS-1$
	    } else if (addElement && qualityType.getText().length() == 0
		    && !nameExists) {
		status = createErrorStatus(SpqrMsg
			.getString("QualityElementDialog.specifytype")); //$NON-NLS-1$
	    } else if (!addElement && !element.getName().equalsIgnoreCase(qualityName.getText())) {
		status = createWarnStatus(SpqrMsg.getString("QualityElementDialog.changenamewarning")); //$NON-NLS-1$
	    }
	}
	if (status != null) {
	    updateStatus(status);
	}
    }

    /** Tests if the element to add as child does already exist for this element.
     * @return <code>true</code> if the element to add is the same as an existing.
     */
    private boolean testSameChild() {
	// The throwaway feature holds only the typed name and serves as a lookup key.
	IQualityModelElement testChild = SpqrFactory.getInstance()
		.getResourceFactory().createQualityFeature();
	testChild.setName(qualityName.getText());
	return element.containsChild(testChild);
    }

    /** Tests if adding the element to it's target creates a circular dependency.
     * @return <code>true</code> if the element to add will create a circular dependency.
     */
    private boolean testHierarchyCircle() {
	IQualityModelElement testChild = SpqrFactory.getInstance()
		.getResourceFactory().createQualityFeature();
	testChild.setName(qualityName.getText());
	IQualityModelElement testElement = element.getModel().getChildElement(
		testChild);
	// True if the existing element is this element itself or one of its ancestors. Adding it below
	// would then make the hierarchy circular.
	return hasEqualsParent(element, testElement);
    }

    /** Tests if <code>testChild</code> or one of its ancestors is equal to <code>testElement</code>.
     * @param testChild The child of which to test itself and it's parents.
     * @param testElement The element to test against.
     * @return <code>true</code> if <code>testChild</code> or one of its ancestors is equal to <code>testElement</code>.
     */
    private boolean hasEqualsParent(IQualityModelElement testChild,
	    IQualityModelElement testElement) {
	// Recurses over every parent path. This terminates only as long as the parent graph has no
	// cycle, which this dialog's check upholds.
	if (testChild.equals(testElement)) {
	    return true;
	}
	IQualityModelElement[] parents = testChild.getParents();
	for (int i = 0; i < parents.length; i++) {
	    if (hasEqualsParent(parents[i], testElement)) {
		return true;
	    }
	}
	return false;
    }

    /** Enables or disables the description, full name and type fields if the  
     * element to add does already exist. 
     */
    private void setFieldStates() {
	if (nameAlreadyExists()) {
	    qualityFull.setEnabled(false);
	    qualityDesc.setEnabled(false);
	    qualityType.setEnabled(false);
	} else {
	    qualityFull.setEnabled(true);
	    qualityDesc.setEnabled(true);
	    // The type can be chosen only when creating a new element, never when editing.
	    qualityType.setEnabled(addElement);
	}
    }

    /** Tests if the element to add does already exist in the quality model.
     * @return <code>true</code> if the element to add does already exist in the quality model.
     */
    private boolean nameAlreadyExists() {
	IQualityModelElement testChild = SpqrFactory.getInstance()
		.getResourceFactory().createQualityFeature();
	testChild.setName(qualityName.getText());
	// && binds tighter than ||. The result is false if, in edit mode, the name is unchanged
	// ignoring case, or if the name is neither found anywhere in the model nor the model itself.
	if ((!addElement && element.getName().equalsIgnoreCase(qualityName.getText()))
		|| !element.getModel().containsChildAll(testChild)
		&& !element.getModel().equals(testChild)) {
	    return false;
	}
	return true;
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.dialogs.Dialog#okPressed()
     */
    protected void okPressed() {
	// Must run before super.okPressed(), because it reads the widget texts that are disposed when
	// the dialog closes.
	manipulateQualityElements();
	super.okPressed();
    }

    /** Adds or edits the quality elements. */
    private void manipulateQualityElements() {
	// Existing name: the existing element is linked below this element as an extra parent. Its
	// name, full name and description are left unchanged, matching the disabled fields.
	if (nameAlreadyExists()) {
	    IQualityModelElement testChild = SpqrFactory.getInstance()
		    .getResourceFactory().createQualityFeature();
	    testChild.setName(qualityName.getText());
	    newElement = element.getModel().getChildElement(testChild);
	    newElement.addTo(element);
	} else {
	    // In edit mode the element itself is changed in place; in add mode a new element of the
	    // chosen type is created and attached first.
	    newElement = element;
	    if (addElement) {
		newElement = SpqrFactory.getInstance().getResourceFactory()
			.createQualityModelElement(qualityType.getText());
		newElement.addTo(element);
	    }
	    newElement.setName(qualityName.getText());
	    newElement.setFullName(qualityFull.getText());
	    newElement.setDescription(qualityDesc.getText());
	}
    }

    /** Returns the new or edited element.
     * @return the new or edited element.
     */
    public IQualityModelElement getElement() {
	return newElement;
    }
}
