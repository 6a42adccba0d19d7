package org.garrivik.tests;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ISetSelectionTarget;

/** Finds and drives widgets of the running workbench, as a user would. */
public class Ui {

	/** Runs the event loop until nothing is left to do. */
	public static void flush() {
		Display display = Display.getCurrent();
		// Display.getCurrent() is null off the UI thread, so this must run on it. The loop ends as
		// soon as no event is pending; it never sleeps.
		while (display.readAndDispatch())
			;
	}

	/** All controls of a kind below a parent. */
	public static List all(Control parent, Class type) {
		List found = new ArrayList();
		if (type.isInstance(parent))
			found.add(parent);
		if (parent instanceof Composite) {
			Control[] children = ((Composite) parent).getChildren();
			for (int i = 0; i < children.length; i++)
				found.addAll(all(children[i], type));
		}
		return found;
	}

	/** The button with the given text below a parent, or null. */
	public static Button button(Control parent, String text) {
		List buttons = all(parent, Button.class);
		for (int i = 0; i < buttons.size(); i++) {
			Button b = (Button) buttons.get(i);
			// Mnemonic ampersands are stripped, so "&OK" matches "OK".
			if (b.getText().replaceAll("&", "").equals(text))
				return b;
		}
		return null;
	}

	/** The button of a dialog with the given id (IDialogConstants), or null. */
	public static Button button(Control parent, int id) {
		List buttons = all(parent, Button.class);
		for (int i = 0; i < buttons.size(); i++) {
			Button b = (Button) buttons.get(i);
			// Dialog buttons carry their id as an Integer in their data, so equal Integers match.
			if (new Integer(id).equals(b.getData()))
				return b;
		}
		return null;
	}

	/** The tree item showing the given text (expanding the tree on the way), or null. */
	public static TreeItem item(TreeItem[] items, String text) {
		for (int i = 0; i < items.length; i++) {
			// Also matches an item whose text ends in a count suffix, as "LOC (3)" for "LOC".
			if (items[i].getText().equals(text) || items[i].getText().startsWith(text + " ("))
				return items[i];
			// Each item passed over is expanded, and the Expand event is sent so that lazy
			// providers create the children before the recursion reads them. Searching therefore
			// leaves the visited branches open.
			items[i].setExpanded(true);
			send(items[i].getParent(), SWT.Expand, items[i]);
			TreeItem found = item(items[i].getItems(), text);
			if (found != null)
				return found;
		}
		return null;
	}

	/** Selects the tree item showing the given text, as a click would. */
	public static TreeItem select(Tree tree, String text) {
		TreeItem item = item(tree.getItems(), text);
		tree.setSelection(item);
		send(tree, SWT.Selection, item);
		return item;
	}

	/** The status line (a CLabel) text of a dialog. */
	public static String status(Shell shell) {
		// Takes the first CLabel below the shell; throws if the dialog has none.
		return ((CLabel) all(shell, CLabel.class).get(0)).getText();
	}

	/** Clicks a button (check boxes and radios change their state first). */
	public static void click(Button button) {
		// The state flips before Selection is sent, because listeners read the new state.
		if ((button.getStyle() & (SWT.CHECK | SWT.TOGGLE)) != 0)
			button.setSelection(!button.getSelection());
		if ((button.getStyle() & SWT.RADIO) != 0) {
			// Radio: every radio sibling in the same parent is cleared, then this one is set, as a
			// radio group would be.
			Control[] siblings = button.getParent().getChildren();
			for (int i = 0; i < siblings.length; i++)
				if (siblings[i] instanceof Button && (siblings[i].getStyle() & SWT.RADIO) != 0)
					((Button) siblings[i]).setSelection(false);
			button.setSelection(true);
		}
		send(button, SWT.Selection);
	}

	/** Sends an event to a widget. */
	public static void send(Widget widget, int type) {
		send(widget, type, null);
	}

	/** Sends an event about an item to a widget. */
	public static void send(Widget widget, int type, Widget item) {
		Event e = new Event();
		e.widget = widget;
		e.item = item;
		widget.notifyListeners(type, e);
		// Runs the queued work the listener caused, so callers see its effects on return.
		flush();
	}

	/** Runs an action that opens a modal dialog, hands the dialog's shell to the handler, and returns. */
	public static void withDialog(Runnable opener, DialogHandler handler) {
		withDialogs(opener, new DialogHandler[] { handler });
	}

	/** Runs an action that opens modal dialogs one after the other, each handed to the next handler. */
	public static void withDialogs(final Runnable opener, final DialogHandler[] handlers) {
		final Display display = Display.getCurrent();
		// Shells open before the action never count as its dialog.
		final List seen = new ArrayList(Arrays.asList(display.getShells()));
		final Throwable[] failure = new Throwable[1];
		final int[] handled = new int[1];
		Runnable poller = new Runnable() {
			public void run() {
				Shell[] shells = display.getShells();
				Shell shell = null;
				for (int i = 0; i < shells.length; i++)
					if (!seen.contains(shells[i]) && shells[i].isVisible() && shells[i].getData() instanceof Window)
						shell = shells[i];
				if (shell == null) {
					// No dialog yet: poll again in 200 ms.
					display.timerExec(200, this);
					return;
				}
				seen.add(shell);
				DialogHandler handler = handlers[handled[0]++];
				// The next poll is scheduled before the handler runs. A handler that opens the
				// next dialog blocks in that dialog's modal loop, and the timer must fire inside
				// it.
				if (handled[0] < handlers.length)
					display.timerExec(200, this);
				try {
					handler.handle(shell);
				} catch (Throwable t) {
					failure[0] = t;
					// Closing the shell ends its modal loop, so opener.run() returns and the
					// failure can be rethrown.
					shell.close();
				}
			}
		};
		// opener.run() blocks in the dialog's modal loop; the timer fires inside that loop.
		display.timerExec(300, poller);
		opener.run();
		flush();
		if (handled[0] < handlers.length) {
			// A delay of -1 cancels the pending poll, so it cannot catch a later, unrelated
			// dialog.
			display.timerExec(-1, poller);
			throw new AssertionError("no dialog opened");
		}
		// Errors such as assertion failures pass through unchanged; anything else is wrapped.
		if (failure[0] instanceof Error)
			throw (Error) failure[0];
		if (failure[0] != null)
			throw new RuntimeException(failure[0]);
	}

	/**
	 * Types a text and Return into the next native dialog (a file dialog) once it has the focus, that is when no
	 * SWT shell is active any more.
	 */
	public static void typeIntoNativeDialog(final String text) {
		final Display display = Display.getCurrent();
		display.timerExec(500, new Runnable() {
			public void run() {
				// While any SWT shell is active, the native dialog does not have the focus yet;
				// retry every 250 ms.
				if (display.getActiveShell() != null) {
					display.timerExec(250, this);
					return;
				}
				char[] chars = (text + "\r").toCharArray();
				for (int i = 0; i < chars.length; i++) {
					Event e = new Event();
					e.type = SWT.KeyDown;
					e.character = chars[i];
					if (chars[i] == '\r')
						e.keyCode = SWT.CR;
					// post() injects OS-level events. The same Event is reused for KeyUp after
					// KeyDown.
					display.post(e);
					e.type = SWT.KeyUp;
					display.post(e);
				}
			}
		});
	}

	/**
	 * Selects a resource in the Project Explorer and clicks the item of its context menu with the given label; the
	 * dialog it opens goes to the handler.
	 */
	public static void explorerMenu(IResource resource, String label, DialogHandler handler) throws Exception {
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		IViewPart explorer = page.showView(IPageLayout.ID_PROJECT_EXPLORER);
		flush();
		((ISetSelectionTarget) explorer).selectReveal(new StructuredSelection(resource));
		flush();
		Menu menu = ((Viewer) explorer.getSite().getSelectionProvider()).getControl().getMenu();
		// Show makes the menu fill in its items before they are read; Hide afterwards ends the
		// pretended popup.
		send(menu, SWT.Show);
		MenuItem[] items = menu.getItems();
		for (int i = 0; i < items.length; i++) {
			if (items[i].getText().replaceAll("&", "").equals(label)) {
				final MenuItem item = items[i];
				withDialog(new Runnable() {
					public void run() {
						send(item, SWT.Selection);
					}
				}, handler);
				send(menu, SWT.Hide);
				return;
			}
		}
		send(menu, SWT.Hide);
		throw new AssertionError("no menu item " + label + " on " + resource);
	}

	/** Works with an open dialog. */
	public interface DialogHandler {
		void handle(Shell shell) throws Exception;
	}
}
