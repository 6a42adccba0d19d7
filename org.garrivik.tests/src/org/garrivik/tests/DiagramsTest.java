/*
 * Sets up one shared quality project named "Diagrams" for every test. The setup adds a second
 * version with its own results and rates features in both versions, then the tests drive the
 * diagram dialog, the template chooser, the explorer menu actions and the diagram wizard. The
 * template from featuresByVersions is the common reference: its calculated data, written with ';'
 * separators, is compared with what each dialog puts on the clipboard (the same table with tabs),
 * with exported CSV files and with reloaded templates. Dialog handlers pass the copied text back
 * through a one-element array, because anonymous classes can only reach final locals.
 */
package org.garrivik.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.util.Arrays;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.PlatformUI;
import org.garrivik.core.SpqrConstants;
import org.garrivik.core.SpqrFactory;
import org.garrivik.core.resources.diagrams.IDiagramData;
import org.garrivik.core.resources.diagrams.IDiagramTemplate;
import org.garrivik.core.resources.instance.IQualityRatings;
import org.garrivik.core.resources.project.ISoftwareProject;
import org.garrivik.internal.SpqrMsg;
import org.garrivik.internal.core.util.files.SpqrDiagramFiles;
import org.garrivik.internal.core.util.files.SpqrRatingsFiles;
import org.garrivik.internal.ui.actions.diagrams.CalculateDiagram;
import org.garrivik.ui.diagrams.SpqrDiagrams;
import org.junit.BeforeClass;
import org.junit.Test;

/** Diagrams of a project with two rated versions. */
public class DiagramsTest {

	private static IProject project;

	@BeforeClass
	public static void createProject() throws Exception {
		project = Projects.sample("Diagrams");
		// The replacement appends a Version2 element just before the closing projectversions tag,
		// so project-info.xml lists it after the versions already there.
		Projects.write(project, "software project/project-info.xml", Projects.read(project, "software project/project-info.xml")
				.replaceAll("</projectversions>", "<version name=\"Version2\"><description/><source path=\"\"/></version></projectversions>"));
		// The folder is created forced and local with no progress monitor, so Version2 has a
		// folder on disk for its results file.
		project.getFolder("software project/Version2").create(true, true, null);
		// Each line reads metric;source;value:n, with an optional lines:a/b/... list. Version2
		// thus has LOC 200 without lines and SONS 4 on four lines, which the wizard test counts as
		// occurrences.
		Projects.write(project, "software project/Version2/results.csv",
				"LOC;org.garrivik.test.SpqrPlugin.java;value:200\nSONS;org.garrivik.test.SpqrPlugin.java;value:4;lines:3/5/9/12\n");
		ISoftwareProject sp = SpqrFactory.getInstance().getQualityProject("Diagrams").getSoftwareProject();
		// These ratings make the expected table: Efficiency -1 only in Version1, and
		// Maintainability 1 in Version1 and 2 in Version2.
		rate(sp, "Version1", new String[] { "Maintainability", "Efficiency" }, new int[] { 1, -1 });
		rate(sp, "Version2", new String[] { "Maintainability" }, new int[] { 2 });
	}

	/**
	 * Pairs names[i] with values[i], so values needs at least as many entries as names. Every
	 * rating gets the reason "because", an INVALID_INT effort and an empty last argument.
	 */
	private static void rate(ISoftwareProject sp, String version, String[] names, int[] values) {
		IQualityRatings ratings = sp.getVersion(version).getQualityRatings();
		for (int i = 0; i < names.length; i++)
			ratings.setRating(names[i], values[i], "because", SpqrConstants.INVALID_INT, "");
		// Written once after the loop, so the version's ratings file holds every rating set above.
		SpqrRatingsFiles.writeQualityRatingsToFile(ratings);
	}

	/**
	 * Each call asks the factory for a new template, with features (below "Sample model") on the
	 * first dimension and project versions on the second, so a test that changes its template
	 * leaves other tests unaffected.
	 */
	static IDiagramTemplate featuresByVersions() {
		IDiagramTemplate dt = SpqrFactory.getInstance().getResourceFactory()
				.createDiagramTemplate(SpqrFactory.getInstance().getQualityProject("Diagrams"));
		dt.setDimensions(new String[] { "Features", "Project_Versions" });
		dt.setFeaturesRoot("Sample model");
		return dt;
	}

	@Test
	public void diagramDialogKeepsTheDiagram() throws Exception {
		final IDiagramTemplate dt = featuresByVersions();
		IDiagramData data = dt.calculateDiagram();
		// The header row starts with an empty corner cell and lists the versions. Efficiency has
		// no Version2 rating, so its last cell is empty (the row ends in ";").
		assertEquals(";Version1;Version2\nEfficiency;-1;\nMaintainability;1;2", SpqrDiagramFiles.writeDiagramData(data));

		final Shell parent = ViewsTest.page().getWorkbenchWindow().getShell();
		// The runnable opens the modal diagram dialog and the handler works on that dialog's
		// shell.
		Ui.withDialog(new Runnable() {
			public void run() {
				SpqrDiagrams.showDiagram(parent, dt, project);
			}
		}, new Ui.DialogHandler() {
			public void handle(final Shell shell) throws Exception {
				assertEquals(SpqrMsg.getString("UserDiagramDialog.qulalitydiagram"), shell.getText());
				// Save template opens a second dialog. Naming the template "mine" and confirming
				// creates templates/diagrams/mine.dtx, which is checked after the dialog closes.
				Ui.withDialog(new Runnable() {
					public void run() {
						Ui.click(Ui.button(shell, SpqrMsg.getString("UserDiagramDialog.savetemplate")));
					}
				}, new Ui.DialogHandler() {
					public void handle(Shell save) {
						((Combo) Ui.all(save, Combo.class).get(0)).setText("mine");
						Ui.click(Ui.button(save, IDialogConstants.OK_ID));
					}
				});
				// The native save dialog has no SWT widgets to drive, so the input is queued
				// before the click that opens it. Typing "data" yields user
				// data/diagrams/data.csv, which is compared at the end.
				Ui.typeIntoNativeDialog("data"); // the dialog proposes Untitled.csv with Untitled selected
				Ui.click(Ui.button(shell, SpqrMsg.getString("UserDiagramDialog.exportdiagramdata")));
				Ui.click(Ui.button(shell, SpqrMsg.getString("UserDiagramDialog.datatoclipboard")));
				// The clipboard holds the same table as the file format, with tabs in place of
				// semicolons.
				assertEquals("\tVersion1\tVersion2\nEfficiency\t-1\t\nMaintainability\t1\t2",
						Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
				Ui.click(Ui.button(shell, SpqrMsg.getString("UserDiagramDialog.imagetoclipboard")));
				// Only the presence of an image flavour is checked, not the picture.
				assertTrue(Toolkit.getDefaultToolkit().getSystemClipboard().isDataFlavorAvailable(DataFlavor.imageFlavor));
				// OK closes the dialog; the file checks below run only after it is gone.
				Ui.click(Ui.button(shell, IDialogConstants.OK_ID));
			}
		});
		assertTrue(project.getFile("templates/diagrams/mine.dtx").exists());
		assertEquals(SpqrDiagramFiles.writeDiagramData(data),
				Projects.read(project, "user data/diagrams/data.csv"));
		// Reloading the saved template and recalculating must give the same table, so the
		// dimensions and the feature root survive the round trip.
		IDiagramTemplate saved = SpqrDiagramFiles.loadDiagramTemplate(project.getFile("templates/diagrams/mine.dtx"));
		assertEquals(SpqrDiagramFiles.writeDiagramData(data), SpqrDiagramFiles.writeDiagramData(saved.calculateDiagram()));
	}

	/** Copies the data of the open diagram dialog to the clipboard and closes it. */
	static Ui.DialogHandler clipboard(final String[] data) {
		// Returns a handler instead of acting at once, so the click happens only when the dialog
		// is open. The text lands in data[0], and the dialog is closed with OK afterwards.
		return new Ui.DialogHandler() {
			public void handle(Shell shell) throws Exception {
				Ui.click(Ui.button(shell, SpqrMsg.getString("UserDiagramDialog.datatoclipboard")));
				// The clipboard is read right after the click; stringFlavor yields a String, hence
				// the cast.
				data[0] = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
				Ui.click(Ui.button(shell, IDialogConstants.OK_ID));
			}
		};
	}

	@Test
	public void diagramsFromTemplatesAndData() throws Exception {
		IDiagramTemplate dt = featuresByVersions();
		// For example, ";Version1;Version2" becomes "\tVersion1\tVersion2", which is the clipboard
		// form of the same table.
		String expected = SpqrDiagramFiles.writeDiagramData(dt.calculateDiagram()).replaceAll(";", "\t");
		// Saved as templates/diagrams/byVersion.dtx, the file the explorer menu and the chooser
		// below work on.
		SpqrDiagramFiles.writeDiagramTemplate("byVersion", dt, project);
		final String[] data = new String[1];
		IFile dtx = project.getFile("templates/diagrams/byVersion.dtx");
		Ui.explorerMenu(dtx, "Calculate diagram", clipboard(data));
		assertEquals(expected, data[0]);

		// on the project: the template is chosen first
		data[0] = null;
		final CalculateDiagram calculate = new CalculateDiagram();
		// The selection is the project and not a template file, so running the action opens a
		// template chooser before the diagram dialog.
		calculate.selectionChanged(null, new StructuredSelection(project));
		// The handlers take the two dialogs in order: the chooser, then the diagram dialog.
		Ui.withDialogs(new Runnable() {
			public void run() {
				calculate.run(null);
			}
		}, new Ui.DialogHandler[] { new Ui.DialogHandler() {
			public void handle(Shell shell) throws Exception {
				org.eclipse.swt.widgets.List list = (org.eclipse.swt.widgets.List) Ui.all(shell, org.eclipse.swt.widgets.List.class).get(0);
				list.deselectAll();
				Ui.send(list, SWT.Selection);
				Ui.send(list, SWT.MouseDoubleClick); // without a template chosen the dialog stays
				assertFalse(shell.isDisposed());
				// Setting the selection in code sends no event, so a Selection event is sent by
				// hand for the dialog to see the choice.
				list.setSelection(list.indexOf("byVersion"));
				Ui.send(list, SWT.Selection);
				Ui.click(Ui.button(shell, IDialogConstants.OK_ID));
			}
		}, clipboard(data) });
		assertEquals(expected, data[0]);

		// saved diagram data shows the same diagram
		SpqrDiagramFiles.writeDiagramData(dt.calculateDiagram(), project.getFile("user data/diagrams/saved.csv").getLocation().toFile());
		project.refreshLocal(IResource.DEPTH_INFINITE, null);
		data[0] = null;
		Ui.explorerMenu(project.getFile("user data/diagrams/saved.csv"), "Open diagram data", clipboard(data));
		assertEquals(expected, data[0]);

		// the template fills the wizard, with its excluded features also when it has no feature root
		dt.setFeaturesRoot(null);
		dt.setExcludedFeatures(new String[] { "Efficiency" });
		SpqrDiagramFiles.writeDiagramTemplate("byVersion", dt, project);
		Ui.explorerMenu(dtx, "Open diagram template", new Ui.DialogHandler() {
			public void handle(Shell shell) {
				// The first two combos show the two dimensions in template order.
				assertEquals(SpqrMsg.getString("DiagramDimensionPage.Features"), ((Combo) Ui.all(shell, Combo.class).get(0)).getText());
				assertEquals(SpqrMsg.getString("DiagramDimensionPage.Project_Versions"), ((Combo) Ui.all(shell, Combo.class).get(1)).getText());
				// the lists of the dimension page, then two (excluded, shown) per chooser: versions, features...
				org.eclipse.swt.widgets.List excluded = (org.eclipse.swt.widgets.List) Ui.all(shell, org.eclipse.swt.widgets.List.class).get(4);
				assertEquals(Arrays.asList(new String[] { "Efficiency  " }), Arrays.asList(excluded.getItems()));
				// Cancel, so opening the template changes nothing in the project.
				Ui.click(Ui.button(shell, IDialogConstants.CANCEL_ID));
			}
		});
	}

	@Test
	public void diagramRangeIsTheDataRange() {
		IDiagramData data = SpqrFactory.getInstance().getResourceFactory().createDiagramData(new String[] { "a" }, new String[] { "1", "2" });
		// With values 3 and 5 the minimum is 3, not 0: the range is not stretched to include zero.
		data.setData(new Integer[][] { { new Integer(3), new Integer(5) } });
		assertEquals(new Integer(3), data.getMinValue());
		// With values -3 and -5 the maximum is -3, again not 0.
		data.setData(new Integer[][] { { new Integer(-3), new Integer(-5) } });
		assertEquals(new Integer(-3), data.getMaxValue());
	}

	@Test
	public void wizardWithoutQualityProjectAsksForOne() throws Exception {
		INewWizard wizard = (INewWizard) PlatformUI.getWorkbench().getNewWizardRegistry().findWizard("org.garrivik.wizards.diagram").createWizard();
		// An empty selection gives the wizard no quality project to work on.
		wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
		WizardDialog dialog = new WizardDialog(ViewsTest.page().getWorkbenchWindow().getShell(), wizard);
		// Non-blocking, so open returns and the test can inspect the page; Ui.flush then processes
		// the pending UI events.
		dialog.setBlockOnOpen(false);
		try {
			dialog.open();
			Ui.flush();
			assertEquals(SpqrMsg.getString("DiagramDimensionPage.diagramneedsqualityproject"), ((DialogPage) dialog.getCurrentPage()).getErrorMessage());
			assertFalse(Ui.button(dialog.getShell(), IDialogConstants.NEXT_ID).isEnabled());
		} finally {
			// The dialog is closed only if its shell still exists; the finally block keeps a
			// failed assertion from leaving it open for later tests.
			if (dialog.getShell() != null)
				dialog.close();
		}
	}

	@Test
	public void wizardChecksDimensionsAndShowsTheDiagram() throws Exception {
		INewWizard wizard = (INewWizard) PlatformUI.getWorkbench().getNewWizardRegistry().findWizard("org.garrivik.wizards.diagram").createWizard();
		// Selecting the project supplies the quality project, so the dimension page starts without
		// that error.
		wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(project));
		final WizardDialog dialog = new WizardDialog(ViewsTest.page().getWorkbenchWindow().getShell(), wizard);
		dialog.setBlockOnOpen(false);
		dialog.open();
		Ui.flush();
		try {
			finishWizard(dialog);
		} finally {
			if (dialog.getShell() != null)
				dialog.close();
		}
	}

	private void finishWizard(final WizardDialog dialog) throws Exception {
		Shell shell = dialog.getShell();
		Combo dim1 = (Combo) Ui.all(shell, Combo.class).get(0);
		Combo dim2 = (Combo) Ui.all(shell, Combo.class).get(1);
		DialogPage page = (DialogPage) dialog.getCurrentPage();
		// Choosing the same dimension twice sets an error and disables Next.
		dim1.setText(SpqrMsg.getString("DiagramDimensionPage.Metrics"));
		dim2.setText(SpqrMsg.getString("DiagramDimensionPage.Metrics"));
		assertEquals(SpqrMsg.getString("DiagramDimensionPage.dimensionhavetobedifferent"), page.getErrorMessage());
		assertFalse(Ui.button(shell, IDialogConstants.NEXT_ID).isEnabled());
		// a disallowed pair (features with metrics or sources) is turned into an allowed one
		dim2.setText(SpqrMsg.getString("DiagramDimensionPage.Features"));
		// Picking Features for dimension 2 while dimension 1 is Metrics replaces dimension 1 with
		// Project_Versions and clears the error.
		assertEquals(SpqrMsg.getString("DiagramDimensionPage.Project_Versions"), dim1.getText());
		assertEquals(null, page.getErrorMessage());
		// sources by metrics of one version, by occurrences
		dim1.setText(SpqrMsg.getString("DiagramDimensionPage.Sources"));
		Ui.click(Ui.button(shell, SpqrMsg.getString("DiagramDimensionPage.buttonoccurrences")));
		// The first list on the page holds the versions; only Version2 is selected, and the event
		// is sent so the page sees the choice.
		org.eclipse.swt.widgets.List versions = (org.eclipse.swt.widgets.List) Ui.all(shell, org.eclipse.swt.widgets.List.class).get(0);
		versions.setSelection(versions.indexOf("Version2"));
		Ui.send(versions, SWT.Selection);
		assertEquals(null, page.getErrorMessage());
		// Three presses of Next reach the last page, where Finish is enabled.
		Ui.click(Ui.button(shell, IDialogConstants.NEXT_ID));
		Ui.click(Ui.button(shell, IDialogConstants.NEXT_ID));
		Ui.click(Ui.button(shell, IDialogConstants.NEXT_ID));
		final String[] data = new String[1];
		// Finish opens the diagram dialog, so it is clicked inside withDialog for the clipboard
		// handler to catch that dialog.
		Ui.withDialog(new Runnable() {
			public void run() {
				Ui.click(Ui.button(dialog.getShell(), IDialogConstants.FINISH_ID));
			}
		}, clipboard(data));
		assertEquals("\tLOC\tSONS\norg.garrivik.test.SpqrPlugin.java\t1\t4", data[0]);
	}
}
