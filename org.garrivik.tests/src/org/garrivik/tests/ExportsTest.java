/*
 * Opens the Quality Results view once on Version1 of a sample project named "Exports", which has
 * three results and a rated SONS. The tests then check three things: texts exported from the
 * view's context menu reach the export view, the XML report follows the preferences, and the
 * model, result and export contributors reach the test Listener and the views. export() walks the
 * context menu by label and sends Show to each menu before reading its items. The export view's
 * text is read through reflection. All tests share the view and Listener.received, so assertions
 * look only at the last entry received.
 */
package org.garrivik.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.garrivik.core.SpqrFactory;
import org.garrivik.core.resources.instance.IQualityRatings;
import org.garrivik.core.resources.instance.IQualityResults;
import org.garrivik.core.resources.model.IQualityModel;
import org.garrivik.core.resources.project.IProjectVersion;
import org.garrivik.internal.SpqrMsg;
import org.garrivik.internal.SpqrPlugin;
import org.garrivik.internal.core.util.files.SpqrRatingsFiles;
import org.garrivik.internal.ui.views.export.QualityExportView;
import org.garrivik.internal.ui.views.results.QualityResultsView;
import org.junit.BeforeClass;
import org.junit.Test;

/** Exports from the Quality Results view's context menu and the listener extension points. */
public class ExportsTest {

	private static IProject project;

	private static QualityResultsView view;

	@BeforeClass
	public static void createProject() throws Exception {
		project = Projects.sample("Exports");
		// Replaces Version1's results: LOC for two sources and SONS with two lines, both on
		// SpqrPlugin.java.
		Projects.write(project, "software project/Version1/results.csv", "LOC;org.garrivik.test.SpqrPlugin.java;value:300\n"
				+ "LOC;org.garrivik.test.Other.java;value:120\n" + "SONS;org.garrivik.test.SpqrPlugin.java;value:2;lines:30/70\n");
		IProjectVersion version = SpqrFactory.getInstance().getQualityProject("Exports").getSoftwareProject().getVersion("Version1");
		IQualityRatings ratings = version.getQualityRatings();
		// A +1 rating with effort 2 and reason "few sons", which reappear in the Rating export and
		// the XML report.
		ratings.setRating("SONS", 1, "few sons", 2, "");
		SpqrRatingsFiles.writeQualityRatingsToFile(ratings);
		view = ViewsTest.openResults(project, "Version1");
	}

	/** Clicks Export > item of the context menu on a tree element. */
	private static void export(String element, String item) {
		Tree tree = view.getTreeViewer().getTree();
		Ui.select(tree, element);
		Menu menu = tree.getMenu();
		// Show is sent before the items are read, so items built when the menu appears exist by
		// then.
		Ui.send(menu, SWT.Show);
		MenuItem[] items = menu.getItems();
		for (int i = 0; i < items.length; i++) {
			// '&' is removed because it marks mnemonics in menu labels. The loops do not stop at a
			// match, so every item with that label is selected.
			if (items[i].getText().replaceAll("&", "").equals("Export")) {
				Menu sub = items[i].getMenu();
				Ui.send(sub, SWT.Show);
				MenuItem[] subItems = sub.getItems();
				for (int j = 0; j < subItems.length; j++)
					if (subItems[j].getText().replaceAll("&", "").equals(item))
						Ui.send(subItems[j], SWT.Selection);
			}
		}
		// Hide is sent afterwards so the menu ends closed, as after a real use.
		Ui.send(menu, SWT.Hide);
	}

	private static Text exportWidget() throws Exception {
		// The field is private and static, so it is made accessible and read with a null instance.
		Field f = QualityExportView.class.getDeclaredField("exportText");
		f.setAccessible(true);
		return (Text) f.get(null);
	}

	private static String exportText() throws Exception {
		return exportWidget().getText();
	}

	@Test
	public void textsGoToTheExportView() throws Exception {
		export("Sample model", "Project information");
		// The project information is the sample project's name, a blank line, then its
		// description.
		assertEquals(SpqrMsg.getString("NewSampleQualityProjectWizard.sampleprojectname") + "\n\n"
				+ SpqrMsg.getString("NewSampleQualityProjectWizard.sampleprojectdescription"), exportText());
		export("Sample model", "Version information");
		assertTrue(exportText(), exportText().startsWith("Sample project Version1\n\nThe first version"));
		export("SONS", "Rating");
		String rating = exportText();
		assertTrue(rating, rating.startsWith("SONS - Number of sons\n\nRating: +1\nEffort: 2\nReason: few sons"));
		// split with limit -1 keeps trailing empty strings, so the count includes a last empty
		// line and matches the widget's line count.
		assertEquals(rating.split("\n", -1).length, exportWidget().getLineCount()); // a multi-line text, not a search field
		assertTrue(rating, rating.indexOf("Values:\n 2 org.garrivik.test.SpqrPlugin.java") > 0);
		export("SONS", "Occurrences");
		// SONS has two lines, so the occurrences export lists 2 for SpqrPlugin.java.
		assertTrue(exportText(), exportText().indexOf("Occurrences:\n 2 org.garrivik.test.SpqrPlugin.java") > 0);
		// the listener of the test fragment got the same text
		assertEquals(exportText(), Listener.received.get(Listener.received.size() - 1));

		// The export view's clear-text toolbar button empties the text.
		ViewsTest.toolbar(ViewsTest.page().findView("org.garrivik.views.qualityExport"), SpqrMsg.getString("QualityExportView.cleartext"));
		assertEquals("", exportText());
	}

	@Test
	public void reportIsWrittenAsThePreferencesSay() throws Exception {
		IPreferenceStore store = SpqrPlugin.getDefault().getPreferenceStore();
		store.setValue("SpqrPreferences.ReportOccurrences", false);
		store.setValue("SpqrPreferences.ReportNumberResults", "1");
		// the save dialog proposes user data/reports/Report_...xml: accept it with Return
		Ui.typeIntoNativeDialog("");
		export("Maintainability", "XML report");
		IFile report = project.getFile("user data/reports/Report_Exports_Sample project_Version1_Maintainability.xml");
		assertTrue(report.exists());
		String xml = Projects.read(project, report.getProjectRelativePath().toString());
		assertTrue(xml, xml.indexOf("<element name=\"Maintainability\" number_results=\"3\" type=\"Feature\">") > 0);
		assertTrue(xml, xml.indexOf("<rating effort=\"2\" value=\"1\">") > 0);
		// With occurrences turned off in the report, the SONS result still carries its lines as a
		// location attribute.
		assertTrue(xml, xml.indexOf("<result location=\"30/70\" source=\"org.garrivik.test.SpqrPlugin.java\" value=\"2\"/>") > 0);
		assertTrue(xml, xml.indexOf("<result source=\"org.garrivik.test.SpqrPlugin.java\" value=\"300\"/>") > 0);
		// With ReportNumberResults at "1", only the LOC result for SpqrPlugin.java (300) is
		// written, and the one for Other.java (120) is left out.
		assertEquals(xml, -1, xml.indexOf("Other.java")); // one result per metric
		// Reset to empty so later tests and runs write reports without this limit.
		store.setValue("SpqrPreferences.ReportNumberResults", "");
	}

	@Test
	public void contributorsReachTheListenersAndViews() throws Exception {
		IQualityModel model = SpqrFactory.getInstance().getQualityProject("Exports").getQualityModel();
		// Contributing the model notifies the listeners and refreshes the quality hierarchy view,
		// whose first tree item is the model.
		SpqrFactory.getInstance().getQualityModelContributor().contributeQualityModel(model);
		assertEquals(model, Listener.received.get(Listener.received.size() - 1));
		assertEquals("Sample model", ViewsTest.view("org.garrivik.views.qualityHierarchy").getTreeViewer().getTree().getItem(0).getText());

		IQualityResults results = SpqrFactory.getInstance().getQualityProject("Exports").getSoftwareProject().getVersion("Version1")
				.getQualityResults();
		// The contributed results become the results view's current results.
		SpqrFactory.getInstance().getQualityResultContributor().contributeQualityResult(results);
		assertEquals(results, Listener.received.get(Listener.received.size() - 1));
		assertEquals(results, view.getCurrentResults());

		// The export view is shown first so that the contributed text has a view to appear in.
		ViewsTest.page().showView("org.garrivik.views.qualityExport");
		SpqrFactory.getInstance().getQualityExportContributor().contributeQualityExport("exported");
		assertEquals("exported", Listener.received.get(Listener.received.size() - 1));
		assertEquals("exported", exportText());
	}
}
