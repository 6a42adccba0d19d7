/*
 * Preference page with three groups: result display, source markers and report settings.
 * createContents fills the widgets from the plugin's preference store. Edits stay in the widgets
 * until performOk writes all four keys back, and performDefaults resets only the widgets. The
 * maximum-results field is rechecked on every change through okToLeave, which keeps the page
 * invalid while the text is non-empty and converts to a negative number.
 */
package org.garrivik.internal.ui.preferences;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.garrivik.internal.SpqrMsg;
import org.garrivik.internal.SpqrPlugin;
import org.garrivik.internal.core.util.SpqrPluginUtility;
import org.garrivik.internal.ui.util.SpqrGuiUtility;

public class SpqrPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

  private Button chkDelete;
  private Button chkBrackets;
  /**
   * rbValue and rcOcc sit in the same group as SWT radio buttons, so selecting one clears the
   * other; only rcOcc's state is saved.
   */
  private Button rbValue;
  private Button rcOcc;
  /**
   * Maximum number of report results; it is left empty when no value is stored.
   */
  private Text txMaxNumber;
  
  public SpqrPreferencePage() {
    super(SpqrMsg.getString("SpqrPreferencePage.title")); //$NON-NLS-1$
    // Gives the base page the same store that createContents and performOk fetch directly.
    setPreferenceStore(SpqrPlugin.getDefault().getPreferenceStore());
    setDescription(SpqrMsg.getString("SpqrPreferencePage.description")); //$NON-NLS-1$
  }
  
  protected Control createContents(Composite parent) {
    IPreferenceStore store = SpqrPlugin.getDefault().getPreferenceStore();
    
    Composite main = new Composite(parent, SWT.NONE);
    main.setLayout(new GridLayout());
    
    createResultsGroup(store, main);
    createSourceGroup(store, main);
    createReportGroup(store, main);
    
    return main;
  }

  private void createResultsGroup(IPreferenceStore store, Composite parent) {
    Group group = new Group(parent, SWT.NONE);    
    group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    group.setText(SpqrMsg.getString("SpqrPreferencePage.groupResults")); //$NON-NLS-1$
    group.setLayout(new GridLayout());
    
    chkBrackets = new Button(group, SWT.CHECK);
    chkBrackets.setText(SpqrMsg.getString("SpqrPreferencePage.showResultsInBrackets")); //$NON-NLS-1$
    // The default is registered when the page is built, so getBoolean reads true until a value has
    // been saved.
    store.setDefault("SpqrPreferences.ShowResultsInBrackets", true);
    chkBrackets.setSelection(store.getBoolean("SpqrPreferences.ShowResultsInBrackets"));
  }

  private void createSourceGroup(IPreferenceStore store, Composite parent) {
    Group group = new Group(parent, SWT.NONE);    
    group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    group.setText(SpqrMsg.getString("SpqrPreferencePage.groupSource")); //$NON-NLS-1$
    group.setLayout(new GridLayout());
    
    chkDelete = new Button(group, SWT.CHECK);
    chkDelete.setText(SpqrMsg.getString("SpqrPreferencePage.sourceDeleteMarkers")); //$NON-NLS-1$
    // No default is registered for this key here, so an unset value reads as false.
    chkDelete.setSelection(store.getBoolean("SpqrPreferences.AlwaysDeleteMarkers"));
  } 
  
  private void createReportGroup(IPreferenceStore store, Composite parent) {
    Group group = new Group(parent, SWT.NONE);    
    group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    group.setText(SpqrMsg.getString("SpqrPreferencePage.groupReport")); //$NON-NLS-1$
    group.setLayout(new GridLayout());
    
    // One stored boolean drives both radio buttons: false selects values, true selects
    // occurrences.
    boolean occs = store.getBoolean("SpqrPreferences.ReportOccurrences");
    
    rbValue = new Button(group, SWT.RADIO);
    rbValue.setText(SpqrMsg.getString("SpqrPreferencePage.reportValues")); //$NON-NLS-1$
    rbValue.setSelection(!occs);
    
    rcOcc = new Button(group, SWT.RADIO);
    rcOcc.setText(SpqrMsg.getString("SpqrPreferencePage.reportOccurrences")); //$NON-NLS-1$
    rcOcc.setSelection(occs);
    
    Composite cmb = new Composite(group, SWT.NONE);
    SpqrGuiUtility.setGridLayout(cmb, 2, GridData.FILL_HORIZONTAL);
    
    Label lb = new Label(cmb, SWT.NONE); 
    lb.setText(SpqrMsg.getString("SpqrPreferencePage.reportNumberResults")); //$NON-NLS-1$

    int maxNum;
    // contains separates an unset key from a stored one. For example, a stored 20 shows "20",
    // while an unset key gives -1 and leaves the field blank.
    if (store.contains("SpqrPreferences.ReportNumberResults"))
      maxNum = store.getInt("SpqrPreferences.ReportNumberResults");
    else
      maxNum = -1;    
 
    //text field
    txMaxNumber = new Text(cmb, SWT.BORDER);
    txMaxNumber.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    // Revalidates on every edit, so the error message and the page's validity follow the text as
    // it is typed.
    txMaxNumber.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        okToLeave();
      }
    });
    if (maxNum>=0)
      txMaxNumber.setText(maxNum+""); //$NON-NLS-1$
  }  

  /**
   * Resets only the widgets, with brackets on, delete markers off, values reported and no limit;
   * the store is unchanged until performOk.
   */
  protected void performDefaults() {
    //click defaults button
    chkDelete.setSelection(false);
    chkBrackets.setSelection(true);
    rbValue.setSelection(true);
    rcOcc.setSelection(false);    
    txMaxNumber.setText(""); //$NON-NLS-1$
    
    super.performDefaults();
  }  

  public boolean performOk() {
    IPreferenceStore store = SpqrPlugin.getDefault().getPreferenceStore();
    store.setValue("SpqrPreferences.ShowResultsInBrackets", chkBrackets.getSelection());
    store.setValue("SpqrPreferences.AlwaysDeleteMarkers", chkDelete.getSelection());
    store.setValue("SpqrPreferences.ReportOccurrences", rcOcc.getSelection());
    // The raw field text is stored, so a cleared field stores an empty string.
    store.setValue("SpqrPreferences.ReportNumberResults", txMaxNumber.getText());
    
    return super.performOk();
  }

  public void init(IWorkbench workbench) {
  }

  public boolean okToLeave() {
    int maxNumber = SpqrPluginUtility.toInt(txMaxNumber.getText());
    // Empty text is accepted. Any other text fails when toInt yields a negative number: text that
    // yields 15 passes, and text that yields -3 fails.
    if (txMaxNumber.getText().length()!=0 && maxNumber < 0) {      
      setErrorMessage(SpqrMsg.getString("SpqrPreferencePage.invalidnumber")); //$NON-NLS-1$
      setValid(false);
      return false;
    } else {    
      setValid(true);      
      setErrorMessage(null);
      return super.okToLeave();
    }
  }  
}
