package org.garrivik.internal.ui.util;

import java.io.File;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.garrivik.internal.SpqrMsg;
import org.garrivik.internal.SpqrPlugin;

/**
 *  Used to manipulate the Eclipse GUI platform
 */
public class SpqrGuiUtility {

	/**
	 * Gets the active page of the active workbench window.
	 *
	 * @see #getShell()
	 * @return the active page, or <code>null</code> if there is no active window
	 */
	public static IWorkbenchPage getPage() {
		IWorkbench wb = SpqrPlugin.getDefault().getWorkbench();
		IWorkbenchWindow win = wb.getActiveWorkbenchWindow();
		if (win == null) {
			return null;
		}
		return win.getActivePage();
	}
	
	/**
	 * Activates the view with the given id
	 *
	 * @param viewId the id of the view to show
	 * @return the shown view, or <code>null</code> if it could not be shown
	 */
	public static IViewPart showView(String viewId) {
		try {
			IWorkbenchPage page = SpqrGuiUtility.getPage();
			if (page != null) {
				return page.showView(viewId);
			}
		}
		catch (PartInitException e) {
			// A view that fails to initialize is only logged, so callers see the same null as when
			// there is no active page.
			SpqrPlugin.log(e);
		}
		return null;
	}

	/**
	 * Gets the shell of the window owning the active page.
	 * <p>
	 * @return the shell of the active workbench window
	 */
	public static Shell getShell() {
		// Needs an active workbench window. getPage() returns null without one, so this chain has
		// nothing to call getWorkbenchWindow() on.
		return SpqrGuiUtility.getPage().getWorkbenchWindow().getShell();
	}


	/**
	 * Fills the combo box with the string values of the given elements
	 * 
	 * 
	 * @param combo the combo box to fill
	 * @param elements the elements to add
	 */
	public static void fillComboBox(Combo combo, Object[] elements) {

		for (int i=0; i < elements.length; i++) {
			// Items are appended after any existing entries, in array order, and duplicates are
			// kept. A null element fails on toString().
			combo.add(elements[i].toString());
		}	
	}

	/**
	 * Adds a grid layout to the given composite.
	 * 
	 * @param container the composite to lay out
	 * @param numColumns the number of columns
	 * @param style the grid data style, or -1 for no layout data
	 * @return the created layout
	 */
	public static GridLayout setGridLayout(Composite container, int numColumns, int style){

		GridLayout layout = new GridLayout();
		layout.numColumns = numColumns;
		layout.marginWidth = 5;
		layout.marginHeight = 5;
		container.setLayout(layout);
		// -1 is a sentinel: the container's existing layout data is left untouched rather than
		// replaced.
		if (style != -1) {
			GridData gd = new GridData(style);
			container.setLayoutData(gd);		
		}
		return layout;
	}

	
	
	
	/**
	 * 	Shows a file dialog and returns the chosen path.
	 *
	 * @return the selected file path, or <code>null</code> if cancelled
	 */
	public static String showDialog (int style, String[] extensions,
			String defaultPath, String defaultName) {
					
		// Goes through getShell(), so the same active-window requirement applies here and in
		// showOverwriteDialog.
		Shell shell = getShell();
		FileDialog dialog = new FileDialog(shell, style);
		
		if (extensions != null) {	
			dialog.setFilterExtensions(extensions);
		}
		if (defaultPath != null) {
			dialog.setFilterPath(defaultPath);
		}
		if (defaultName != null) {
			dialog.setFileName(defaultName);
		}
		
		// SWT's FileDialog.open() blocks until the user closes the dialog and returns null on
		// cancel.
		return dialog.open();	
	}
	
	/**
	 * 	Shows the overwrite dialog when we have an existing file
	 *
	 * @param file the existing file
	 * @param title the dialog title
	 * @return <code>true</code> if the user confirmed overwriting
	 */
	public static boolean showOverwriteDialog(File file, String title) {
	
		Shell shell = getShell();
		// Only the file name goes into the message, not its full path.
		String message = new StringBuffer(String.valueOf(SpqrMsg.getString("SpqrGuiUtility.thefile")))
			.append(file.getName())
			.append(SpqrMsg.getString("SpqrGuiUtility.overwrite"))
			.toString();
		
		return MessageDialog.openConfirm(shell, title, message);
		
	}
	
	/**
	 * Sets the location of a shell to the center of the screen.
	 */
	public static void centerShell(Shell shell) {
		
		if (shell == null){
			return;
		}
		
		int w = shell.getSize().x;
		int h = shell.getSize().y;

		int sizeX = shell.getDisplay().getClientArea().width;
		int sizeY = shell.getDisplay().getClientArea().height;
		
		// Centers on the display's client area. For example, a client area 1920 wide and a shell
		// 600 wide gives x = (1920 - 600) / 2 = 660. A shell larger than the area gets a negative
		// coordinate.
		shell.setLocation((sizeX - w) / 2, (sizeY-h)/2);
	}
	
}
