/*
 * Drives the plugin's preference page in a non-blocking preference dialog, sets its check boxes
 * and number field, and checks what lands in the plugin's preference store and what the page shows
 * when it is reopened. open returns the dialog with the SPQR page selected, and numberField takes
 * the first Text on that page, so both tests rely on the number field being the page's first text
 * control.
 */
package org.garrivik.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.garrivik.internal.SpqrMsg;
import org.garrivik.internal.SpqrPlugin;
import org.garrivik.internal.ui.preferences.SpqrPreferencePage;
import org.junit.Test;

/** The SPQR page of Window > Preferences stores its options. */
public class PreferencesTest {

	private PreferenceDialog open() {
		PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), "org.garrivik.preferences", null, null);
		// Without this, open() would block until the dialog closed and the test could never reach
		// its controls.
		dialog.setBlockOnOpen(false);
		dialog.open();
		Ui.flush();
		// The page id passed above must select this page; any other selected page fails the test
		// here.
		assertTrue(dialog.getSelectedPage() instanceof SpqrPreferencePage);
		return dialog;
	}

	private Text numberField(PreferenceDialog dialog) {
		List texts = Ui.all(((SpqrPreferencePage) dialog.getSelectedPage()).getControl(), Text.class);
		return (Text) texts.get(0);
	}

	@Test
	public void optionsAreStoredOnOk() {
		PreferenceDialog dialog = open();
		// The stored values after these clicks depend on each box's starting state; the test
		// expects deleting markers and reporting occurrences on and brackets off.
		Ui.click(Ui.button(dialog.getShell(), SpqrMsg.getString("SpqrPreferencePage.sourceDeleteMarkers")));
		Ui.click(Ui.button(dialog.getShell(), SpqrMsg.getString("SpqrPreferencePage.showResultsInBrackets")));
		Ui.click(Ui.button(dialog.getShell(), SpqrMsg.getString("SpqrPreferencePage.reportOccurrences")));
		numberField(dialog).setText("7");
		// Pressing OK writes the page's values to the store; the later Cancel presses leave the
		// store as it is.
		Ui.click(Ui.button(dialog.getShell(), IDialogConstants.OK_ID));

		IPreferenceStore store = SpqrPlugin.getDefault().getPreferenceStore();
		assertTrue(store.getBoolean("SpqrPreferences.AlwaysDeleteMarkers"));
		assertFalse(store.getBoolean("SpqrPreferences.ShowResultsInBrackets"));
		assertTrue(store.getBoolean("SpqrPreferences.ReportOccurrences"));
		assertEquals(7, store.getInt("SpqrPreferences.ReportNumberResults"));

		// the page shows the stored values when it is opened again
		dialog = open();
		assertEquals("7", numberField(dialog).getText());
		assertTrue(Ui.button(dialog.getShell(), SpqrMsg.getString("SpqrPreferencePage.sourceDeleteMarkers")).getSelection());
		Ui.click(Ui.button(dialog.getShell(), IDialogConstants.CANCEL_ID));
	}

	@Test
	public void invalidNumberOfResultsIsRefused() {
		PreferenceDialog dialog = open();
		SpqrPreferencePage page = (SpqrPreferencePage) dialog.getSelectedPage();
		// A negative count must be refused: the page turns invalid, shows the invalidnumber
		// message and disables OK.
		numberField(dialog).setText("-3");
		Ui.flush();
		assertFalse(page.isValid());
		assertEquals(SpqrMsg.getString("SpqrPreferencePage.invalidnumber"), page.getErrorMessage());
		assertFalse(Ui.button(dialog.getShell(), IDialogConstants.OK_ID).isEnabled());

		numberField(dialog).setText("abc");
		assertFalse(page.isValid());
		// An empty field counts as valid, unlike "-3" and "abc".
		numberField(dialog).setText("");
		assertTrue(page.isValid());
		Ui.click(Ui.button(dialog.getShell(), IDialogConstants.CANCEL_ID));
	}
}
