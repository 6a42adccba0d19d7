/*
 * Exercises the project-info.xml form editor and the version dialogs on a fresh sample project per
 * test. open creates each test's project through Projects.sample, close shuts editors without
 * saving, and openEditor sets the editor and form fields that press and the assertions read. press
 * selects a table row, sends its selection event and clicks a page button while a DialogHandler
 * drives the dialog that opens. saved reloads the project file, so each assertion checks what was
 * written to disk.
 */
package org.garrivik.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.garrivik.core.resources.project.ISoftwareProject;
import org.garrivik.internal.SpqrMsg;
import org.garrivik.internal.core.util.files.SpqrProjectFiles;
import org.garrivik.internal.ui.editors.project.SoftwareProjectFormEditor;
import org.garrivik.internal.ui.editors.results.ResultsTextEditor;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The software project editor, the version actions and the results file editor. */
public class ProjectEditorTest {

	/**
	 * Gives each test a fresh project name, since the workspace keeps projects between tests and
	 * the wizard refuses a taken name.
	 */
	private static int count;

	private IProject project;

	private IEditorPart editor;

	private Control form;

	@Before
	public void open() throws Exception {
		// count++ reads the value before incrementing, so the first test uses "Versions0", the
		// next "Versions1".
		project = Projects.sample("Versions" + count++);
	}

	@After
	public void close() {
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		// false closes without saving, so a dirty editor left by a test raises no save prompt.
		page.closeAllEditors(false);
	}

	private void openEditor() throws Exception {
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		editor = IDE.openEditor(page, project.getFile("software project/project-info.xml"));
		Ui.flush();
		assertTrue(editor instanceof SoftwareProjectFormEditor);
		// The active page's control is the root that press and the text lookups search.
		form = ((SoftwareProjectFormEditor) editor).getActivePageInstance().getPartControl();
	}

	private ISoftwareProject saved() {
		// Reads the file anew on each call instead of the editor's model.
		return SpqrProjectFiles.loadSoftwareProject(project.getFile("software project/project-info.xml"));
	}

	/** Selects a version in the table (null keeps the selection) and presses a button of the page. */
	private void press(String version, String button, Ui.DialogHandler handler) {
		Table table = (Table) Ui.all(form, Table.class).get(0);
		// Every row whose first column equals version is selected; with a null version equals is
		// never true, so the current selection stays.
		for (int i = 0; i < table.getItemCount(); i++) {
			if (table.getItem(i).getText(0).equals(version)) {
				table.setSelection(i);
				// In SWT setSelection fires no listeners, so the selection event is sent by hand
				// for the page to react to it.
				Ui.send(table, SWT.Selection, table.getItem(i));
			}
		}
		// Final so the anonymous Runnable can reach it.
		final Button b = Ui.button(form, SpqrMsg.getString(button));
		Ui.withDialog(new Runnable() {
			public void run() {
				Ui.click(b);
			}
		}, handler);
	}

	private static void version(Shell shell, String name, String source) {
		// The version dialog's fields are taken in order: name, description, source path.
		Text[] texts = (Text[]) Ui.all(shell, Text.class).toArray(new Text[0]);
		texts[0].setText(name);
		// The description is derived from the name, so "V2" gets "about V2", as checked after the
		// add.
		texts[1].setText("about " + name);
		texts[2].setText(source);
		Ui.flush();
	}

	private static Ui.DialogHandler ok = new Ui.DialogHandler() {
		public void handle(Shell shell) {
			Ui.click(Ui.button(shell, IDialogConstants.OK_ID));
		}
	};

	/** Types a new name and an empty source path into the version dialog and presses OK. */
	private static Ui.DialogHandler rename(final String name) {
		return new Ui.DialogHandler() {
			public void handle(Shell shell) {
				version(shell, name, "");
				Ui.click(Ui.button(shell, IDialogConstants.OK_ID));
			}
		};
	}

	private static Ui.DialogHandler yes = new Ui.DialogHandler() {
		public void handle(Shell shell) {
			// The Yes label carries an ampersand mnemonic that the button search must not see.
			Ui.click(Ui.button(shell, IDialogConstants.YES_LABEL.replaceAll("&", "")));
		}
	};

	@Test
	public void editNameAndDescription() throws Exception {
		openEditor();
		Text[] texts = (Text[]) Ui.all(form, Text.class).toArray(new Text[0]);
		// A new sample project starts with the wizard's sample name.
		assertEquals(SpqrMsg.getString("NewSampleQualityProjectWizard.sampleprojectname"), texts[0].getText());
		texts[0].setText("Shop");
		texts[1].setText("An online shop");
		// Typing alone makes the editor dirty; doSave with a null monitor writes the file that
		// saved() reads.
		assertTrue(editor.isDirty());
		editor.doSave(null);
		assertEquals("Shop", saved().getName());
		assertEquals("An online shop", saved().getDescription());
	}

	@Test
	public void versionsFromTheEditor() throws Exception {
		openEditor();
		final String source = System.getProperty("java.io.tmpdir");
		press("Version1", "SoftwareProjectFormPage.add", new Ui.DialogHandler() {
			public void handle(Shell shell) {
				// Invalid entries are tried in turn, each with its status message: an empty name,
				// a name with a slash, "version1" which clashes with "Version1" despite the case,
				// and a source path that does not exist.
				version(shell, "", source);
				assertEquals(SpqrMsg.getString("ProjectVersionDialog.versionneedname"), Ui.status(shell));
				version(shell, "a/b", source);
				assertEquals(SpqrMsg.getString("ProjectVersionDialog.nameisinvalid"), Ui.status(shell));
				version(shell, "version1", source);
				assertEquals(SpqrMsg.getString("ProjectVersionDialog.versionalreadyexists"), Ui.status(shell));
				assertFalse(Ui.button(shell, IDialogConstants.OK_ID).isEnabled());
				version(shell, "V2", source + "/missing");
				assertEquals(SpqrMsg.getString("ProjectVersionDialog.pathnotexist"), Ui.status(shell));
				version(shell, "V2", source);
				Ui.click(Ui.button(shell, IDialogConstants.OK_ID));
			}
		});
		assertEquals(source, saved().getVersion("V2").getSourcePath());
		assertEquals("about V2", saved().getVersion("V2").getDescription());
		// Adding a version creates its folder beside project-info.xml.
		assertTrue(project.getFolder("software project/V2").exists());

		// rename: the folder moves with its files
		press("Version1", "SoftwareProjectFormPage.edit", rename("Release1"));
		assertNull(saved().getVersion("Version1"));
		assertNotNull(saved().getVersion("Release1"));
		assertFalse(project.getFolder("software project/Version1").exists());
		// The results file of Version1 moves into the renamed folder.
		assertTrue(project.getFile("software project/Release1/results.csv").exists());

		// a second rename right after the save, without selecting the row again
		press(null, "SoftwareProjectFormPage.edit", rename("Release2"));
		assertNull(saved().getVersion("Release1"));
		assertEquals(1, saved().getVersion("Release2").getQualityResults().getResults("LOC").length);
		assertTrue(project.getFile("software project/Release2/results.csv").exists());

		// import results into V2, then replace them after the warning
		final File results = File.createTempFile("results", ".csv");
		FileWriter w = new FileWriter(results);
		w.write("LOC;a.B.java;value:7\n");
		w.close();
		Ui.DialogHandler importer = new Ui.DialogHandler() {
			public void handle(Shell shell) {
				((Text) Ui.all(shell, Text.class).get(0)).setText(results.getPath());
				Ui.flush();
				// The first import into V2 finds no results file and sees no warning; the second
				// finds one and must show resultsalreadyexist before OK replaces it.
				if (project.getFile("software project/V2/results.csv").exists())
					assertEquals(SpqrMsg.getString("ImportResultsDialog.resultsalreadyexist"), Ui.status(shell));
				Ui.click(Ui.button(shell, IDialogConstants.OK_ID));
			}
		};
		press("V2", "SoftwareProjectFormPage.importresults", importer);
		assertEquals(7, saved().getVersion("V2").getQualityResults().getResults("LOC")[0].getValue());
		// Column 3 holds a results image; both rows must show the very same Image instance.
		Table table = (Table) Ui.all(form, Table.class).get(0); // both versions show the one shared results image
		assertNotNull(table.getItem(0).getImage(3));
		assertSame(table.getItem(0).getImage(3), table.getItem(1).getImage(3));
		w = new FileWriter(results);
		w.write("LOC;a.B.java;value:8\n");
		w.close();
		press("V2", "SoftwareProjectFormPage.importresults", importer);
		assertEquals(8, saved().getVersion("V2").getQualityResults().getResults("LOC")[0].getValue());

		// remove: the folder and its files go after the question
		press("Release2", "SoftwareProjectFormPage.remove", yes);
		assertNull(saved().getVersion("Release2"));
		assertFalse(project.getFolder("software project/Release2").exists());
		// Version actions save the file themselves, so the editor is left clean.
		assertFalse(editor.isDirty());
	}

	@Test
	public void versionsFromTheContextMenu() throws Exception {
		final String source = System.getProperty("java.io.tmpdir");
		// The explorer menu items are matched by their literal labels.
		Ui.explorerMenu(project.getFolder("software project"), "Add project version...", new Ui.DialogHandler() {
			public void handle(Shell shell) {
				version(shell, "V3", source);
				Ui.click(Ui.button(shell, IDialogConstants.OK_ID));
			}
		});
		assertNotNull(saved().getVersion("V3"));
		assertTrue(project.getFolder("software project/V3").exists());

		// a rename in letter case only moves the folder too: the results stay with the version
		Ui.explorerMenu(project.getFolder("software project/Version1"), "Edit project version...", rename("VERSION1"));
		assertEquals(1, saved().getVersion("VERSION1").getQualityResults().getResults("LOC").length);
		assertFalse(project.getFolder("software project/Version1").exists());

		Ui.explorerMenu(project.getFolder("software project/V3"), "Remove project version...", yes);
		assertNull(saved().getVersion("V3"));
		assertFalse(project.getFolder("software project/V3").exists());
	}

	@Test
	public void resultsFileOpensInTheResultsEditor() throws Exception {
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		// A results.csv under a version folder must open in the results text editor.
		IEditorPart part = IDE.openEditor(page, project.getFile("software project/Version1/results.csv"));
		assertTrue(part instanceof ResultsTextEditor);
	}
}
