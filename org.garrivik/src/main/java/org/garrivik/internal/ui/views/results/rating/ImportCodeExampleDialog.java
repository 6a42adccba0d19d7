/*
 * Lets the user pick a range of lines from a source file as a code example for a measurement
 * result. The constructor reads the whole file into lines. createDialog builds a headline, combos
 * for the first line and the number of lines, and a replace checkbox seeded from plugin
 * preferences. checkState checks the combo entries against the file's line count. okPressed saves
 * the checkbox setting and copies the chosen lines into the buffer that getCodeLines returns, so
 * getCodeLines only has content after OK.
 */
package org.garrivik.internal.ui.views.results.rating;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Preferences;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.garrivik.core.SpqrConstants;
import org.garrivik.core.resources.instance.IMeasurementResult;
import org.garrivik.internal.SpqrMsg;
import org.garrivik.internal.SpqrPlugin;
import org.garrivik.internal.core.util.SpqrPluginUtility;
import org.garrivik.internal.ui.util.SpqrGuiUtility;
import org.garrivik.internal.ui.util.SpqrStatusDialog;

public class ImportCodeExampleDialog extends SpqrStatusDialog{

	private IMeasurementResult result;
	private File sourceFile;
	private String[] codeLines;
	private StringBuffer returnCodeLines;
	
	private Combo cbStart;
	private Combo cbNumber;
	private Button chkReplace;
	
	
	private Preferences pluginPrefs = SpqrPlugin.getDefault().getPluginPreferences();
	
	
	public ImportCodeExampleDialog(Shell parentShell, IMeasurementResult result, File sourceFile){
		super(parentShell, SpqrMsg.getString("ImportCodeExampleDialog.dialogtitle"), null);
		this.result = result;
		this.sourceFile = sourceFile;
		
		try {
			String content = SpqrPluginUtility.getString(new FileInputStream(sourceFile));
			// Splitting on an optional carriage return before each newline accepts both LF and
			// CRLF endings; String.split drops trailing empty strings, so blank lines at the end
			// of the file are not counted.
			codeLines = content.split("\r?\n");
		} catch (FileNotFoundException e) {
			SpqrPlugin.log(e);
		}
		
	}
	
	
	
	
	/**
	 * Creates an import Code dialog
	 * This dialog contains:
	 * -user input
	 * -additional options
	 */
	public void createDialog(Composite container, ModifyListener listener){
		//re-set layout
		SpqrGuiUtility.setGridLayout(container, 1, GridData.FILL_BOTH);
		// create headline
		createHeadline(container);

		// create user input
		createUserFields(container, listener);
		
		// create option input
		createOptionFields(container);
		
	}

	
	private void createOptionFields(Composite container){
		//create replace code-example check button
		chkReplace = new Button(container, SWT.CHECK);
		chkReplace.setText(SpqrMsg.getString("ImportCodeExampleDialog.replacetextoption"));
		chkReplace.setSelection(pluginPrefs.getBoolean("SpqrPreferences.ReplaceCodeExample"));
	}

	
	private void createUserFields(Composite parent, ModifyListener listener){

		Composite container = new Composite(parent, SWT.NULL);
		container.setLayout(new GridLayout());
		SpqrGuiUtility.setGridLayout(container, 2, GridData.FILL_HORIZONTAL);

		// create firstline field
		Label lbStart = new Label(container, SWT.NONE);
		lbStart.setText(SpqrMsg.getString("ImportCodeExampleDialog.firstline"));

		// The start combo offers each location of the result; with no locations its text defaults
		// to "1", otherwise the first location is preselected.
		cbStart = createSizedCombo(container, 50, 20, listener);
		int[] lines = result.getLocations();
		for(int i=0; i<lines.length; i++){
		 cbStart.add(""+lines[i]);
		}
		if(lines.length==0){
			cbStart.setText("1");
		}else{
		  cbStart.select(0);
		}
		
		// create number of lines field
		Label lbNumber = new Label(container, SWT.NONE);
		lbNumber.setText(SpqrMsg.getString("ImportCodeExampleDialog.numberlines"));

		cbNumber = createSizedCombo(container, 50, 20, listener);
		// The number combo offers every count from 1 up to the file's line count.
		for(int i=1; i<=getMaxLines(); i++){
		 cbNumber.add(""+i);
		}
		// The default count is the result's value clamped to the range 1 to the line count: with a
		// 5-line file, a value of 7 gives 5, 0 gives 1 and 3 gives 3.
		if(result.getValue()> getMaxLines()){
			cbNumber.setText(getMaxLines()+"");
		}else if(result.getValue()<=0){
			cbNumber.setText(1+"");
		}else{
			cbNumber.setText(result.getValue()+"");
		}

	}
	
	/**
	 *  Creates a new combo inside its own container with a form layout.
	 */
	private Combo createSizedCombo(Composite container, int width, int height, ModifyListener listener){
		// The combo gets its own FormLayout container so that FormData can fix its width and
		// height instead of letting the grid stretch it.
		Composite cbContainer = new Composite(container, SWT.NULL);
		cbContainer.setLayout(new FormLayout());
		cbContainer.setLayoutData(new GridData(GridData.FILL_BOTH));

		Combo cb = new Combo(cbContainer, SWT.NULL);
		cb.setLayoutData(new FormData(width, height));
		cb.addModifyListener(listener);
		
		return cb;
	}
	
	
	
	private void createHeadline(Composite container){
		String source = SpqrMsg.getString("ImportCodeExampleDialog.source")+result.getSource();
		
		Label title = new Label(container, SWT.NONE);
		title.setText(source);
	}

	
	public void checkState(){
		IStatus status = createOKStatus();
		// A null combo means the fields are not built yet, so 1 is assumed and the check still
		// passes.
		int startLine = (cbStart==null) ? 1 : SpqrPluginUtility.toInt(cbStart.getText());
		int numLines = (cbNumber==null) ? 1 : SpqrPluginUtility.toInt(cbNumber.getText());
	
		// SpqrConstants.INVALID_INT is the error value returned by toInt
		if(startLine==SpqrConstants.INVALID_INT || startLine<=0 || startLine>getMaxLines()){
			 status = createErrorStatus(SpqrMsg.getString("ImportCodeExampleDialog.invalidstartline"));
			 
		}else if(numLines==SpqrConstants.INVALID_INT || numLines<=0 
						|| startLine+numLines-1> getMaxLines()){
			 status = createErrorStatus(SpqrMsg.getString("ImportCodeExampleDialog.invalidlinenumbers"));
		}
		
		if(status!=null) updateStatus(status);
	}
	

	
	
	public String getCodeLines(){
	  return returnCodeLines.toString();
	}
	
	
	public boolean isReplaceText(){
		// Reads the stored preference, not the checkbox, so it only reflects a new choice after
		// okPressed has saved it.
		return pluginPrefs.getBoolean("SpqrPreferences.ReplaceCodeExample");
	}
	
	
	protected void okPressed(){
		//save user-specific settings
		pluginPrefs.setValue("SpqrPreferences.ReplaceCodeExample", chkReplace.getSelection());
		
		//read user input and insert the selected lines into the returnCodeLines stringbuffer
		int start = SpqrPluginUtility.toInt(cbStart.getText())-1;
		int lines = SpqrPluginUtility.toInt(cbNumber.getText());
		
		returnCodeLines = new StringBuffer("");
		for(int i=0; i<lines; i++){
		  returnCodeLines.append(codeLines[start+i]+"\n"); 
		}
		
		// The buffer is filled before the dialog closes, so callers can read getCodeLines once OK
		// returns.
		super.okPressed();
	}
	
	private int getMaxLines(){
	  return codeLines.length;
	}
}
