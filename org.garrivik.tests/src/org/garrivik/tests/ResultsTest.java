/*
 * Works the Quality Results view of a sample project's Version1: opening a result's source by
 * double-click with its problem markers, rating elements with a code example imported from the
 * source, and creating, toggling and deleting a saved result filter. createProject runs once and
 * writes an 80-line source file whose path matches the sample results' element, and setSourcePath
 * rewrites project-info.xml so a test can point the version at that folder or at none. tree, rate,
 * viewMenu and filterDialog open the view or its dialogs, and Ui.withDialog pairs each action that
 * opens a dialog with the handler that fills it in.
 */
package org.garrivik.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.garrivik.core.resources.filters.IResultFilter;
import org.garrivik.core.resources.instance.IElementRating;
import org.garrivik.internal.SpqrMsg;
import org.garrivik.internal.SpqrPlugin;
import org.garrivik.internal.core.util.files.SpqrFilterFiles;
import org.garrivik.internal.core.util.files.SpqrRatingsFiles;
import org.garrivik.internal.ui.views.results.QualityResultsView;
import org.garrivik.internal.ui.views.results.filters.MetricFilterDialog;
import org.junit.BeforeClass;
import org.junit.Test;

/** Sources of results, ratings and code examples from the Quality Results view. */
public class ResultsTest {

	/**
	 * Shared by all tests, so markers, ratings and filters made by one test stay in the project
	 * for the next.
	 */
	private static IProject project;

	private static IFile source;

	@BeforeClass
	public static void createProject() throws Exception {
		project = Projects.sample("Results");
		StringBuffer code = new StringBuffer();
		// Each line reads "line N" for N from 1 to 80, so a code example can be checked by its
		// text and 80 caps the line range.
		for (int i = 1; i <= 80; i++)
			code.append("line ").append(i).append('\n');
		// Each folder is created separately because a folder needs an existing parent.
		project.getFolder("src").create(true, true, null);
		project.getFolder("src/org").create(true, true, null);
		project.getFolder("src/org/garrivik").create(true, true, null);
		project.getFolder("src/org/garrivik/test").create(true, true, null);
		// The path matches the element org.garrivik.test.SpqrPlugin.java of the sample results
		// once the source path points at src.
		source = Projects.write(project, "src/org/garrivik/test/SpqrPlugin.java", code.toString());
	}

	private static void setSourcePath(String path) throws Exception {
		// The whole file is read, the source element's path attribute replaced as text, and the
		// file written back.
		Projects.write(project, "software project/project-info.xml",
				Projects.read(project, "software project/project-info.xml").replaceAll("<source path=\"[^\"]*\"/>",
						"<source path=\"" + path + "\"/>"));
	}

	private static Tree tree() throws Exception {
		QualityResultsView view = ViewsTest.openResults(project, "Version1");
		return view.getTreeViewer().getTree();
	}

	private static void doubleClick(Tree tree, String text) {
		// SWT.DefaultSelection is the event a tree sends on double-click, sent here for the item
		// Ui.select picks.
		Ui.send(tree, SWT.DefaultSelection, Ui.select(tree, text));
	}

	@Test
	public void doubleClickOpensTheSourceAtTheResultLine() throws Exception {
		setSourcePath(project.getFolder("src").getLocation().toOSString());
		// With this on, the second open below removes the first two markers before adding new
		// ones.
		SpqrPlugin.getDefault().getPreferenceStore().setValue("SpqrPreferences.AlwaysDeleteMarkers", true);
		final Tree tree = tree();
		doubleClick(tree, "SONS - org.garrivik.test.SpqrPlugin.java: 2");
		IEditorPart editor = ViewsTest.page().getActiveEditor();
		assertEquals(source, ((IFileEditorInput) editor.getEditorInput()).getFile());
		IMarker[] markers = source.findMarkers(IMarker.PROBLEM, false, IResource.DEPTH_ZERO);
		assertEquals(2, markers.length);
		assertEquals(30, markers[0].getAttribute(IMarker.LINE_NUMBER, 0) + markers[1].getAttribute(IMarker.LINE_NUMBER, 0) - 70);
		// opened again: the old marks go when the preference says so, else they stay
		doubleClick(tree, "SONS - org.garrivik.test.SpqrPlugin.java: 2");
		assertEquals(2, source.findMarkers(IMarker.PROBLEM, false, IResource.DEPTH_ZERO).length);
		SpqrPlugin.getDefault().getPreferenceStore().setValue("SpqrPreferences.AlwaysDeleteMarkers", false);
		doubleClick(tree, "SONS - org.garrivik.test.SpqrPlugin.java: 2");
		// With the preference off the two old markers stay, so 2 + 2 = 4.
		assertEquals(4, source.findMarkers(IMarker.PROBLEM, false, IResource.DEPTH_ZERO).length);
		ViewsTest.page().closeAllEditors(false);

		// without a source folder the result's message is shown
		setSourcePath("");
		final Tree tree2 = tree();
		Ui.withDialog(new Runnable() {
			public void run() {
				doubleClick(tree2, "LOC - org.garrivik.test.SpqrPlugin.java: 300");
			}
		}, new Ui.DialogHandler() {
			public void handle(Shell shell) {
				assertEquals(SpqrMsg.getString("ShowErrorMessage.title"), shell.getText());
				Ui.click(Ui.button(shell, IDialogConstants.OK_ID));
			}
		});
		assertEquals(null, ViewsTest.page().getActiveEditor());
	}

	/** Opens the rating dialog of a tree element with the view's context menu. */
	private static void rate(final Tree tree, String element, Ui.DialogHandler handler) {
		Ui.select(tree, element);
		Ui.withDialog(new Runnable() {
			public void run() {
				ViewsTest.contextMenu(tree, SpqrMsg.getString("QualityResultsView.ratedirect").trim());
			}
		}, handler);
	}

	@Test
	public void rateWithCodeExampleAndRemove() throws Exception {
		setSourcePath(project.getFolder("src").getLocation().toOSString());
		Tree tree = tree();
		rate(tree, "SONS", new Ui.DialogHandler() {
			public void handle(final Shell shell) {
				// The dialog opens asking for a reason, with OK disabled until one is given.
				assertEquals(SpqrMsg.getString("RatingDialog.havetoenterreason"), Ui.status(shell));
				assertFalse(Ui.button(shell, IDialogConstants.OK_ID).isEnabled());
				((Combo) Ui.all(shell, Combo.class).get(0)).setText("-1");
				((Combo) Ui.all(shell, Combo.class).get(1)).setText("3");
				((Text) Ui.all(shell, Text.class).get(0)).setText("too many sons");
				// import lines of the result's source as code example
				final Table results = (Table) Ui.all(shell, Table.class).get(0);
				results.setSelection(0);
				// The first result is selected, with its event sent by hand, before the import
				// item of the table's menu is fired.
				Ui.send(results, SWT.Selection, results.getItem(0));
				Ui.withDialog(new Runnable() {
					public void run() {
						Menu menu = results.getMenu();
						// Sending Show lets the menu fill in its items before they are searched.
						Ui.send(menu, SWT.Show);
						MenuItem[] items = menu.getItems();
						for (int i = 0; i < items.length; i++)
							if (items[i].getText().equals(SpqrMsg.getString("RatingDialog.importcode")))
								Ui.send(items[i], SWT.Selection);
					}
				}, new Ui.DialogHandler() {
					public void handle(Shell dialog) {
						Combo start = (Combo) Ui.all(dialog, Combo.class).get(0);
						Combo number = (Combo) Ui.all(dialog, Combo.class).get(1);
						// The import dialog proposes 30 as start line.
						assertEquals("30", start.getText());
						start.setText("0");
						assertEquals(SpqrMsg.getString("ImportCodeExampleDialog.invalidstartline"), Ui.status(dialog));
						start.setText("70");
						number.setText("20");
						assertEquals(SpqrMsg.getString("ImportCodeExampleDialog.invalidlinenumbers"), Ui.status(dialog));
						number.setText("2");
						Ui.click(Ui.button(dialog, IDialogConstants.OK_ID));
					}
				});
				assertEquals("line 70\nline 71\n", ((Text) Ui.all(shell, Text.class).get(1)).getText());
				Ui.click(Ui.button(shell, IDialogConstants.OK_ID));
			}
		});
		IElementRating rating = SpqrRatingsFiles.loadQualityRatings(
				org.garrivik.core.SpqrFactory.getInstance().getQualityProject("Results").getSoftwareProject().getVersion("Version1"))
				.getRating("SONS");
		assertEquals(-1, rating.getValue());
		assertEquals(3, rating.getEffort());
		assertEquals("too many sons", rating.getReason());
		assertEquals("line 70\nline 71\n", rating.getCodeExample());
		assertTrue(project.getFile("software project/Version1/ratings.xml").exists());
		// Either label form is accepted for the rated SONS node.
		assertTrue(ViewsTest.dump(tree).indexOf("SONS (1): -1") > 0 || ViewsTest.dump(tree).indexOf("SONS: -1") > 0);

		// rate the model and a result without effort, then remove the rating of SONS
		rate(tree, "Sample model", new Ui.DialogHandler() {
			public void handle(Shell shell) {
				((Text) Ui.all(shell, Text.class).get(0)).setText("fine");
				Ui.click(Ui.button(shell, IDialogConstants.OK_ID));
			}
		});
		rate(tree, "SONS", new Ui.DialogHandler() {
			public void handle(Shell shell) {
				Ui.withDialog(new Runnable() {
					public void run() {
						// Removing asks a question, answered Yes in the nested handler.
						Ui.click(Ui.button(shell, SpqrMsg.getString("RatingDialog.removerating")));
					}
				}, new Ui.DialogHandler() {
					public void handle(Shell question) {
						Ui.click(Ui.button(question, IDialogConstants.YES_LABEL.replaceAll("&", "")));
					}
				});
			}
		});
		String ratings = Projects.read(project, "software project/Version1/ratings.xml");
		assertFalse(ratings.indexOf("name=\"SONS\"") > 0);
		assertTrue(ratings.indexOf("name=\"Sample model\" value=\"0\"") > 0);
	}

	/** Clicks an item of a view's menu. */
	private static void viewMenu(QualityResultsView view, String text) {
		// MenuManager.createContextMenu builds the view menu as a pop-up on the view's shell so
		// its items can be found and fired here.
		Menu menu = ((MenuManager) view.getViewSite().getActionBars().getMenuManager()).createContextMenu(view.getViewSite().getShell());
		Ui.send(menu, SWT.Show);
		MenuItem[] items = menu.getItems();
		for (int i = 0; i < items.length; i++) {
			if (items[i].getText().replaceAll("&", "").equals(text)) {
				// A check item's listener reads its selection, so the state is flipped before the
				// Selection event is sent.
				items[i].setSelection(!items[i].getSelection());
				Ui.send(items[i], SWT.Selection);
			}
		}
		Ui.send(menu, SWT.Hide);
	}

	/** Opens the filter dialog with the view's toolbar. */
	private static void filterDialog(final QualityResultsView view, Ui.DialogHandler handler) {
		Ui.withDialog(new Runnable() {
			public void run() {
				ViewsTest.toolbar(view, SpqrMsg.getString("QualityResultsView.createditfilter"));
			}
		}, handler);
	}

	@Test
	public void filterSavedAppliedAndDeleted() throws Exception {
		final QualityResultsView view = ViewsTest.openResults(project, "Version1");
		filterDialog(view, new Ui.DialogHandler() {
			public void handle(Shell shell) {
				Combo name = (Combo) Ui.all(shell, Combo.class).get(0);
				// A slash makes the name invalid and an empty name asks for one; OK stays disabled
				// until the name is valid.
				name.setText("a/b");
				assertEquals(SpqrMsg.getString("MetricFilterDialog.filternameisinvalid"), Ui.status(shell));
				name.setText("");
				assertEquals(SpqrMsg.getString("MetricFilterDialog.havtoenterfiltername"), Ui.status(shell));
				assertFalse(Ui.button(shell, IDialogConstants.OK_ID).isEnabled());
				name.setText("nosons");
				// exclude the metric SONS
				TabFolder folder = (TabFolder) Ui.all(shell, TabFolder.class).get(0);
				Control metrics = folder.getItem(1).getControl();
				// The metrics tab holds two lists; the second lists available metrics, whose SONS
				// entry is matched with its two trailing spaces.
				List available = (List) Ui.all(metrics, List.class).get(1);
				available.setSelection(java.util.Arrays.asList(available.getItems()).indexOf("SONS  "));
				Ui.send(available, SWT.Selection);
				Ui.click(Ui.button(metrics, SpqrMsg.getString("TwoListChooser.excludeaction")));
				// sort by value, descending
				((Combo) Ui.all(shell, Combo.class).get(1)).setText("Value");
				// Tab 3 holds the sort order; the Value choice is expected to be stored as sort
				// key 1.
				Ui.click(Ui.button(folder.getItem(3).getControl(), SpqrMsg.getString("MetricFilterDialog.descending")));
				Ui.click(Ui.button(shell, IDialogConstants.OK_ID));
			}
		});
		// OK saves the filter as templates/filters/nosons.fsx and applies it to the view.
		assertTrue(project.getFile("templates/filters/nosons.fsx").exists());
		String tree = ViewsTest.dump(view.getTreeViewer().getTree());
		assertEquals(-1, tree.indexOf("SONS"));
		assertTrue(tree.indexOf("LOC - ") > 0);
		assertEquals("nosons", view.getCurrentFiltername());
		IResultFilter saved = SpqrFilterFiles.loadResultFilter(project, "nosons");
		assertEquals("SONS", saved.getExcludedMetrics()[0]);
		assertEquals(1, saved.getResultSortConditions()[0].getSortBy());
		assertFalse(saved.getResultSortConditions()[0].isSortAscending());

		// saved filters are switched off and on in the view menu
		viewMenu(view, "nosons");
		assertTrue(ViewsTest.dump(view.getTreeViewer().getTree()).indexOf("SONS - ") > 0);
		viewMenu(view, "nosons");
		assertEquals(-1, ViewsTest.dump(view.getTreeViewer().getTree()).indexOf("SONS"));

		// the dialog loads the active filter, which can be deleted
		filterDialog(view, new Ui.DialogHandler() {
			public void handle(final Shell shell) {
				// The dialog opens with the view's active filter loaded.
				assertEquals("nosons", ((Combo) Ui.all(shell, Combo.class).get(0)).getText());
				Ui.withDialog(new Runnable() {
					public void run() {
						Ui.click(Ui.button(shell, MetricFilterDialog.REMOVE));
					}
				}, new Ui.DialogHandler() {
					public void handle(Shell question) {
						Ui.click(Ui.button(question, IDialogConstants.YES_LABEL.replaceAll("&", "")));
					}
				});
			}
		});
		assertFalse(project.getFile("templates/filters/nosons.fsx").exists());
		// Deleting the filter file also lifts it from the view.
		assertTrue(ViewsTest.dump(view.getTreeViewer().getTree()).indexOf("SONS - ") > 0);
	}
}
