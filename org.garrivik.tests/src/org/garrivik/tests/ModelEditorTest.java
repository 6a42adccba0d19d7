/*
 * Each test gets its own sample project, named Model plus a rising count, opens its
 * qualitymodel.xml in the form editor, and closes the editor afterwards without saving. Elements
 * are added, edited and removed through the page's buttons and the element dialog; saved() saves
 * and reloads the file, so checks see what was written to disk. Invalid names and domain bounds
 * are checked against the dialog or form status, and the source page is checked for content,
 * partitions and saving by command. Drag and drop is played by building SWT's DNDEvent through
 * reflection and calling the tree's drag and drop listeners in the platform's order.
 */
package org.garrivik.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Constructor;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.ide.IDE;
import org.garrivik.core.resources.model.IQualityModel;
import org.garrivik.core.resources.model.IQualityModelElement;
import org.garrivik.internal.SpqrMsg;
import org.garrivik.internal.core.util.files.SpqrQualityModelFiles;
import org.garrivik.internal.ui.editors.EditorSourcePage;
import org.garrivik.internal.ui.editors.qualitymodel.QualityModelFormEditor;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The quality model editor edits qualitymodel.xml. */
public class ModelEditorTest {

	/**
	 * Static, so the count survives the new instance JUnit makes for each test and every project
	 * name is new.
	 */
	private static int count;

	private IProject project;

	private QualityModelFormEditor editor;

	private Control form;

	@Before
	public void open() throws Exception {
		project = Projects.sample("Model" + count++);
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		editor = (QualityModelFormEditor) IDE.openEditor(page, project.getFile("qualitymodel.xml"));
		Ui.flush();
		// The control of the active form page; buttons, trees and text fields are looked up inside
		// it.
		form = editor.getActivePageInstance().getPartControl();
	}

	@After
	public void close() {
		// false discards unsaved changes, so a failed test cannot leave a save prompt behind.
		editor.getSite().getPage().closeEditor(editor, false);
	}

	private Tree tree() {
		return (Tree) Ui.all(form, Tree.class).get(0);
	}

	/** Selects an element and presses a button of the page that opens the element dialog. */
	private void elementDialog(String element, String button, Ui.DialogHandler handler) {
		// The element is selected first because the page's buttons act on the tree selection.
		Ui.select(tree(), element);
		final org.eclipse.swt.widgets.Button b = Ui.button(form, SpqrMsg.getString(button));
		Ui.withDialog(new Runnable() {
			public void run() {
				Ui.click(b);
			}
		}, handler);
	}

	/**
	 * Combo 0 holds the name and combo 1 the type; a null type leaves the type combo as it is. The
	 * flush lets the dialog validate before the status is read.
	 */
	private static void fill(Shell shell, String name, String type) {
		((Combo) Ui.all(shell, Combo.class).get(0)).setText(name);
		if (type != null)
			((Combo) Ui.all(shell, Combo.class).get(1)).setText(type);
		Ui.flush();
	}

	private IQualityModel saved() throws Exception {
		// Saves with no progress monitor, then reads the file from disk instead of the editor's
		// model.
		editor.doSave(null);
		Ui.flush();
		assertFalse(editor.isDirty());
		return SpqrQualityModelFiles.loadQualityModel(project.getFile("qualitymodel.xml"));
	}

	@Test
	public void editElementsAndSave() throws Exception {
		// The source page is registered under the file name as its id.
		assertTrue(editor.findPage("qualitymodel.xml") instanceof EditorSourcePage);
		// add a feature below the model and a metric below it
		elementDialog("Sample model", "QualityModelFormPage.add", new Ui.DialogHandler() {
			public void handle(Shell shell) {
				fill(shell, "Security", "Feature");
				((Text) Ui.all(shell, Text.class).get(1)).setText("Safe from attacks");
				Ui.click(Ui.button(shell, IDialogConstants.OK_ID));
			}
		});
		elementDialog("Security", "QualityModelFormPage.add", new Ui.DialogHandler() {
			public void handle(Shell shell) {
				fill(shell, "VULN", "Metric");
				Ui.click(Ui.button(shell, IDialogConstants.OK_ID));
			}
		});
		// reuse an existing metric under a second parent
		elementDialog("Security", "QualityModelFormPage.add", new Ui.DialogHandler() {
			public void handle(Shell shell) {
				// An existing metric name with no type adds a second reference to that metric
				// instead of a new element.
				fill(shell, "LOC", null);
				Ui.click(Ui.button(shell, IDialogConstants.OK_ID));
			}
		});
		// edit a feature
		elementDialog("Testability", "QualityModelFormPage.edit", new Ui.DialogHandler() {
			public void handle(Shell shell) {
				fill(shell, "Testing", null);
				// Renaming only warns; OK stays usable and the rename is saved.
				assertEquals(SpqrMsg.getString("QualityElementDialog.changenamewarning"), Ui.status(shell));
				Ui.click(Ui.button(shell, IDialogConstants.OK_ID));
			}
		});
		assertTrue(editor.isDirty());

		IQualityModel model = saved();
		assertEquals("Safe from attacks", model.getChildElement("Security", "Feature").getDescription());
		assertEquals("Security", model.getChildElement("VULN", "Metric").getParents()[0].getName());
		assertEquals(2, model.getChildElement("LOC", "Metric").getParents().length);
		assertNotNull(model.getChildElement("Testing", "Feature"));
		assertNull(model.getChildElement("Testability", "Feature"));

		// remove only the second reference of LOC, then the feature Testing
		Ui.select(tree(), "Security");
		elementDialog("LOC", "QualityModelFormPage.remove", new Ui.DialogHandler() {
			public void handle(Shell shell) {
				Ui.click(Ui.button(shell, IDialogConstants.OK_ID));
			}
		});
		elementDialog("Testing", "QualityModelFormPage.remove", new Ui.DialogHandler() {
			public void handle(Shell shell) {
				Ui.click(Ui.button(shell, IDialogConstants.OK_ID));
			}
		});
		model = saved();
		// LOC had two parents; removing one reference leaves the metric with one.
		assertEquals(1, model.getChildElement("LOC", "Metric").getParents().length);
		assertNull(model.getChildElement("Testing", "Feature"));

		// the source page shows the saved file
		editor.setActivePage("qualitymodel.xml");
		Ui.flush();
		EditorSourcePage source = (EditorSourcePage) editor.getActivePageInstance();
		assertTrue(source.getContentText().indexOf("name=\"VULN\"") > 0);
		assertEquals(project, source.getProject());
		// the XML is split into coloured partitions
		assertEquals("__xml_tag", source.getDocumentProvider().getDocument(source.getEditorInput()).getContentType(1));
		// typing in the source page makes the editor dirty, so that File > Save (ctrl+s) saves it
		StyledText text = (StyledText) Ui.all(source.getPartControl(), StyledText.class).get(0);
		// Typing at the end makes the editor dirty; the save command then runs the same handler as
		// ctrl+s.
		text.setCaretOffset(text.getCharCount());
		text.insert("<!-- typed -->");
		Ui.flush();
		IHandlerService handlers = (IHandlerService) editor.getSite().getService(IHandlerService.class);
		handlers.executeCommand("org.eclipse.ui.file.save", null);
		assertFalse(editor.isDirty());
		assertTrue(Projects.read(project, "qualitymodel.xml").endsWith("<!-- typed -->"));
	}

	@Test
	public void invalidElementsAreRefused() throws Exception {
		elementDialog("Changeability", "QualityModelFormPage.add", new Ui.DialogHandler() {
			public void handle(Shell shell) {
				// An empty name sets an error and disables OK; each later name replaces the one
				// before it.
				fill(shell, "", null);
				assertEquals(SpqrMsg.getString("QualityElementDialog.elementneedsname"), Ui.status(shell));
				assertFalse(Ui.button(shell, IDialogConstants.OK_ID).isEnabled());
				fill(shell, "Maintainability", null);
				assertEquals(SpqrMsg.getString("QualityElementDialog.wouldcreatecircle"), Ui.status(shell));
				assertFalse(Ui.button(shell, IDialogConstants.OK_ID).isEnabled());
				fill(shell, "SONS", null);
				assertEquals(SpqrMsg.getString("QualityElementDialog.namealreadyexists"), Ui.status(shell));
				fill(shell, "New", null);
				// A new, unused name is refused until a type is chosen.
				assertEquals(SpqrMsg.getString("QualityElementDialog.specifytype"), Ui.status(shell));
				Ui.click(Ui.button(shell, IDialogConstants.CANCEL_ID));
			}
		});
		elementDialog("Stability", "QualityModelFormPage.edit", new Ui.DialogHandler() {
			public void handle(Shell shell) {
				// Renaming to a name already in the model is refused.
				fill(shell, "Testability", null);
				assertEquals(SpqrMsg.getString("QualityElementDialog.mustnotuseexistingelement"), Ui.status(shell));
				Ui.click(Ui.button(shell, IDialogConstants.CANCEL_ID));
			}
		});
		// Every dialog was cancelled, so the model is unchanged.
		assertFalse(editor.isDirty());
	}

	@Test
	public void ratingDomainIsChecked() throws Exception {
		Text minFeature = (Text) Ui.all(form, Text.class).get(0);
		Text maxFeature = (Text) Ui.all(form, Text.class).get(1);
		// Max is set before min, so min 5 against max 1 raises the ordering error.
		maxFeature.setText("1");
		minFeature.setText("5");
		Ui.flush();
		assertEquals(SpqrMsg.getString("QualityModelFormPage.minimumnotgreaterthanmaximum"), Ui.status(form.getShell()));
		minFeature.setText("x");
		assertEquals(SpqrMsg.getString("QualityModelFormPage.havetobenumber"), Ui.status(form.getShell()));
		// -4 is a number and not greater than max 1, so the status clears and -4..1 is saved.
		minFeature.setText("-4");
		assertEquals("", Ui.status(form.getShell()));
		IQualityModel model = saved();
		assertEquals(-4, model.getFeatureDomain().getMinValue());
		assertEquals(1, model.getFeatureDomain().getMaxValue());
	}

	/** An SWT drag and drop event for a widget, as the platform makes them. */
	private static Object dndEvent(Widget widget, Widget item, int detail) throws Exception {
		// DNDEvent is not public, so it is built through its no-argument constructor made
		// accessible. DragSourceEvent and DropTargetEvent take one in their public constructors.
		Class type = Class.forName("org.eclipse.swt.dnd.DNDEvent");
		Constructor make = type.getDeclaredConstructor(new Class[0]);
		make.setAccessible(true);
		Event e = (Event) make.newInstance(new Object[0]);
		e.widget = widget;
		e.display = widget.getDisplay();
		e.item = item;
		e.detail = detail;
		e.doit = true;
		return e;
	}

	/** Drags a tree element onto another; a move is confirmed in the dialog as move or copy. */
	private void drag(String element, String target, final boolean copy) throws Exception {
		Tree tree = tree();
		Ui.select(tree, element);
		// SWT stores a control's DragSource and DropTarget in its data under these keys.
		DragSource source = (DragSource) tree.getData(DND.DRAG_SOURCE_KEY);
		final DropTarget drop = (DropTarget) tree.getData(DND.DROP_TARGET_KEY);
		Class type = Class.forName("org.eclipse.swt.dnd.DNDEvent");
		DragSourceListener[] dragListeners = source.getDragListeners();
		final DropTargetListener[] dropListeners = drop.getDropListeners();
		for (int i = 0; i < dragListeners.length; i++)
			dragListeners[i].dragStart((DragSourceEvent) DragSourceEvent.class.getConstructor(new Class[] { type })
					.newInstance(new Object[] { dndEvent(source, null, DND.DROP_MOVE) }));
		TreeItem item = Ui.item(tree.getItems(), target);
		final DropTargetEvent event = (DropTargetEvent) DropTargetEvent.class.getConstructor(new Class[] { type })
				.newInstance(new Object[] { dndEvent(drop, item, DND.DROP_MOVE) });
		for (int i = 0; i < dropListeners.length; i++) {
			// dragEnter then dragOver, as during a real drag; the listeners must leave the move
			// operation in place.
			dropListeners[i].dragEnter(event);
			dropListeners[i].dragOver(event);
		}
		assertEquals(DND.DROP_MOVE, event.detail);
		// The drop opens the move/copy dialog, so the drop is run inside withDialog.
		Ui.withDialog(new Runnable() {
			public void run() {
				for (int i = 0; i < dropListeners.length; i++)
					dropListeners[i].drop(event);
			}
		}, new Ui.DialogHandler() {
			public void handle(Shell shell) {
				Ui.click(Ui.button(shell, SpqrMsg.getString(copy ? "MoveCopyElementDialog.copyelement" : "MoveCopyElementDialog.moveelement")));
				Ui.click(Ui.button(shell, IDialogConstants.OK_ID));
			}
		});
		// dragFinished receives the operation the drop left in event.detail, so the source side
		// sees how the drop ended.
		for (int i = 0; i < dragListeners.length; i++)
			dragListeners[i].dragFinished((DragSourceEvent) DragSourceEvent.class.getConstructor(new Class[] { type })
					.newInstance(new Object[] { dndEvent(source, null, event.detail) }));
		Ui.flush();
	}

	@Test
	public void moveAndCopyByDragAndDrop() throws Exception {
		// CBO is copied under Analysability and keeps its old parent (two parents in all); NOM is
		// moved under Stability and keeps only that parent.
		drag("CBO", "Analysability", true);
		drag("NOM", "Stability", false);
		IQualityModel model = saved();
		assertEquals(2, model.getChildElement("CBO", "Metric").getParents().length);
		IQualityModelElement[] parents = model.getChildElement("NOM", "Metric").getParents();
		assertEquals(1, parents.length);
		assertEquals("Stability", parents[0].getName());
	}
}
