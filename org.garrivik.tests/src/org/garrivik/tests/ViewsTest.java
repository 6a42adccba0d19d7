/*
 * Drives the Quality Results and Quality Hierarchy views through the Ui helpers, the way a user
 * would, and checks what their trees show. Results are opened from the software project editor's
 * version table. Each tree is dumped as indented text after flushing and expanding it, then
 * compared as whole strings after layout switches, toolbar toggles and hierarchy changes. One
 * sample project, created once before the tests, serves both tests. resultsLayoutsAndSwitches adds
 * a version "None" to its project-info.xml, and that version stays for whatever runs afterwards.
 */
package org.garrivik.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.ide.IDE;
import org.garrivik.core.SpqrFactory;
import org.garrivik.internal.ui.actions.OpenQualityHierarchy;
import org.garrivik.internal.SpqrMsg;
import org.garrivik.internal.ui.views.BaseHierarchyView;
import org.garrivik.internal.ui.views.results.QualityResultsView;
import org.junit.BeforeClass;
import org.junit.Test;

/** The Quality Hierarchy and Quality Results views. */
public class ViewsTest {

	/**
	 * Shared by both tests and not reset between them, so changes one test makes to its files
	 * remain.
	 */
	private static IProject project;

	@BeforeClass
	public static void createProject() throws Exception {
		project = Projects.sample("Views");
	}

	static IWorkbenchPage page() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}

	/**
	 * Fails the test with the id as message when the view is not open on the page, instead of
	 * returning null; the cast requires the view to be a BaseHierarchyView.
	 */
	static BaseHierarchyView view(String id) {
		IViewPart view = page().findView(id);
		assertNotNull(id, view);
		return (BaseHierarchyView) view;
	}

	/**
	 * Writes one line per item, indented one space per depth level. Each item is expanded and gets
	 * an SWT.Expand event before its children are read, so children that are only created on
	 * expansion appear too. For example, "Sample model" with child "Maintainability" gives "Sample
	 * model\n Maintainability\n".
	 */
	static String dump(TreeItem[] items, String indent) {
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < items.length; i++) {
			b.append(indent).append(items[i].getText()).append('\n');
			items[i].setExpanded(true);
			Ui.send(items[i].getParent(), SWT.Expand, items[i]);
			b.append(dump(items[i].getItems(), indent + " "));
		}
		return b.toString();
	}

	/**
	 * Flushing first lets pending viewer refreshes reach the widget before it is read.
	 */
	static String dump(Tree tree) {
		Ui.flush();
		return dump(tree.getItems(), "");
	}

	/** Clicks the item of a tree's context menu whose text starts so. */
	static void contextMenu(Tree tree, String text) {
		Menu menu = tree.getMenu();
		Ui.send(menu, SWT.Show);
		MenuItem[] items = menu.getItems();
		for (int i = 0; i < items.length; i++) {
			// Mnemonic '&' signs are dropped and only the prefix must match, so the first item
			// starting with the text is clicked.
			if (items[i].getText().replaceAll("&", "").startsWith(text)) {
				Ui.send(items[i], SWT.Selection);
				Ui.send(menu, SWT.Hide);
				return;
			}
		}
		Ui.send(menu, SWT.Hide);
		throw new AssertionError("no menu item " + text);
	}

	private static void showHierarchy(Object selected) {
		OpenQualityHierarchy action = new OpenQualityHierarchy();
		// The selection must be given before run, so the action has an element to show.
		action.selectionChanged(null, new StructuredSelection(selected));
		action.run(null);
		Ui.flush();
	}

	/** Opens the results of a version with the software project editor's "Open results" button. */
	static QualityResultsView openResults(IProject project, String version) throws Exception {
		IEditorPart editor = IDE.openEditor(page(), project.getFile("software project/project-info.xml"));
		Ui.flush();
		Control form = ((FormEditor) editor).getActivePageInstance().getPartControl();
		// Takes the first table of the active form page as the version list, with the version name
		// in column 0.
		Table table = (Table) Ui.all(form, Table.class).get(0);
		for (int i = 0; i < table.getItemCount(); i++) {
			if (table.getItem(i).getText(0).equals(version)) {
				// setSelection fires no listeners, so the Selection event is sent by hand; when no
				// row matches, the button is still clicked with no row selected.
				table.setSelection(i);
				Ui.send(table, SWT.Selection, table.getItem(i));
			}
		}
		Ui.click(Ui.button(form, SpqrMsg.getString("SoftwareProjectFormPage.openresults")));
		// The editor is closed without saving before the view is looked up, and view() fails if
		// the button did not open the results view.
		page().closeEditor(editor, false);
		Ui.flush();
		return (QualityResultsView) view("org.garrivik.views.qualityResults");
	}

	/** Runs a toolbar action of a view as a click would (check boxes toggle first). */
	static void toolbar(IViewPart view, String text) {
		IContributionItem[] items = view.getViewSite().getActionBars().getToolBarManager().getItems();
		for (int i = 0; i < items.length; i++) {
			// Every toolbar item must be an ActionContributionItem, or the cast fails.
			IAction action = ((ActionContributionItem) items[i]).getAction();
			if (action.getText().equals(text)) {
				// Flips the checked state first, as a click on a toolbar check box would, before
				// the action runs.
				if (action.getStyle() == IAction.AS_CHECK_BOX)
					action.setChecked(!action.isChecked());
				action.run();
				Ui.flush();
				return;
			}
		}
		throw new AssertionError("no action " + text);
	}

	@Test
	public void resultsLayoutsAndSwitches() throws Exception {
		QualityResultsView view = openResults(project, "Version1");
		Tree tree = view.getTreeViewer().getTree();
		String loc = "LOC - org.garrivik.test.SpqrPlugin.java: 300";
		String sons = "SONS - org.garrivik.test.SpqrPlugin.java: 2";
		// Counts such as " (12)" are stripped from each line, so the comparison only covers names
		// and values.
		String tree0 = dump(tree).replaceAll(" \\(\\d+\\)", "");
		assertEquals("Sample model\n Maintainability\n  Analysability\n   LOC\n    " + loc + "\n  Changeability\n   SONS\n    "
				+ sons + "\n", tree0);
		view.setViewLayout(1);
		// Layout 1 lists the results directly under the model; layout 2 groups them under their
		// metrics; layout 0 gives back the first tree.
		assertEquals("Sample model\n " + loc + "\n " + sons + "\n", dump(tree).replaceAll(" \\(\\d+\\)", ""));
		view.setViewLayout(2);
		assertEquals("Sample model\n LOC\n  " + loc + "\n SONS\n  " + sons + "\n", dump(tree).replaceAll(" \\(\\d+\\)", ""));
		view.setViewLayout(0);
		assertEquals(tree0, dump(tree).replaceAll(" \\(\\d+\\)", ""));

		toolbar(view, SpqrMsg.getString("QualityResultsView.showallbranches"));
		// "   CBO" is at depth three, a metric level, which appears only while all branches are
		// shown.
		assertTrue(dump(tree).indexOf("   CBO") > 0);
		toolbar(view, SpqrMsg.getString("QualityResultsView.showallbranches"));
		assertEquals(-1, dump(tree).indexOf("CBO"));

		toolbar(view, SpqrMsg.getString("QualityResultsView.sumupaction"));
		assertTrue(dump(tree).indexOf("SONS - org.garrivik.test.SpqrPlugin.java: 2") > 0);
		assertTrue(dump(tree).indexOf("LOC - org.garrivik.test.SpqrPlugin.java: 1") > 0);
		toolbar(view, SpqrMsg.getString("QualityResultsView.sumupaction"));
		assertTrue(dump(tree).indexOf(loc) > 0);

		// results and metrics alternately: one description field and one shared image per kind
		Ui.select(tree, loc);
		// Alternating between a result and a metric must leave exactly one description Text, and
		// result items must share one image instance.
		Ui.select(tree, "LOC");
		TreeItem result = Ui.select(tree, loc);
		assertEquals(1, Ui.all(tree.getParent().getParent(), Text.class).size());
		assertSame(result.getImage(), Ui.item(tree.getItems(), sons).getImage());

		// The state is read first, because the toggle's outcome depends on it.
		boolean description = view.isShowDescription();
		toolbar(view, SpqrMsg.getString("QualityResultsView.showdescription"));
		assertEquals(!description, view.isShowDescription());

		// a version without results shows no results
		Projects.write(project, "software project/project-info.xml", Projects.read(project, "software project/project-info.xml")
				.replaceAll("</projectversions>", "<version name=\"None\"><description/><source path=\"\"/></version></projectversions>"));
		view = openResults(project, "None");
		// " - " separates the metric from the file in result items, so its absence means the tree
		// shows no results.
		assertEquals(-1, dump(view.getTreeViewer().getTree()).indexOf(" - "));
	}

	@Test
	public void hierarchyOfProjectFileAndElement() throws Exception {
		showHierarchy(project);
		Tree tree = view("org.garrivik.views.qualityHierarchy").getTreeViewer().getTree();
		assertEquals("Sample model", tree.getItem(0).getText());

		SpqrFactory.getInstance().getQualityModelContributor().contributeQualityModel(null);
		showHierarchy(project.getFile("qualitymodel.xml"));
		assertEquals("Sample model", tree.getItem(0).getText());

		// a metric of the tree: bottom up, to its feature and the model
		Ui.select(tree, "SONS");
		// The selected SONS element is shown again, which turns the tree into its path up to the
		// model.
		showHierarchy(((org.eclipse.jface.viewers.IStructuredSelection) view("org.garrivik.views.qualityHierarchy").getTreeViewer().getSelection()).getFirstElement());
		assertEquals("SONS\n Changeability\n  Maintainability\n   Sample model\n", dump(tree));

		// "Go to root" must put the model back at the top.
		contextMenu(tree, "Go to root");
		assertEquals("Sample model", tree.getItem(0).getText());
	}
}
