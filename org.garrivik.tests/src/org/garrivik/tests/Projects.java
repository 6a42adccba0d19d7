package org.garrivik.tests;

import java.io.ByteArrayInputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.PlatformUI;

/** Creates quality projects through the registered project wizards. */
public class Projects {

	/** Opens the new wizard with the given id (not blocking). */
	public static WizardDialog openWizard(String id) throws Exception {
		// findWizard returns null for an unknown id, which makes this line throw a
		// NullPointerException.
		INewWizard wizard = (INewWizard) PlatformUI.getWorkbench().getNewWizardRegistry().findWizard(id).createWizard();
		wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
		WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
		// Without this, open() would block until the wizard closes, and the caller could never
		// fill it in.
		dialog.setBlockOnOpen(false);
		dialog.open();
		Ui.flush();
		return dialog;
	}

	/** Creates a project with a project wizard, typing its name and pressing Finish. */
	public static IProject create(String wizardId, String name) throws Exception {
		WizardDialog dialog = openWizard(wizardId);
		((Text) Ui.all(dialog.getShell(), Text.class).get(0)).setText(name);
		Ui.click(Ui.button(dialog.getShell(), IDialogConstants.FINISH_ID));
		// getProject returns a handle even when Finish did not create anything; callers check that
		// the project exists.
		return ResourcesPlugin.getWorkspace().getRoot().getProject(name);
	}

	/** Creates a sample quality project (model, one version "Version1" and its results). */
	public static IProject sample(String name) throws Exception {
		return create("org.garrivik.wizards.sampleQualityProject", name);
	}

	/** Reads a file of a project. */
	public static String read(IProject project, String path) throws Exception {
		// Reads through the local file system, not the workspace, and decodes the bytes as UTF-8.
		return new String(java.nio.file.Files.readAllBytes(project.getFile(path).getLocation().toFile().toPath()), "UTF-8");
	}

	/** Writes a file of a project, replacing it when it exists. */
	public static IFile write(IProject project, String path, String content) throws Exception {
		IFile file = project.getFile(path);
		ByteArrayInputStream in = new ByteArrayInputStream(content.getBytes("UTF-8"));
		// create fails on an existing file and setContents fails on a missing one, so the branch
		// picks the right call.
		if (file.exists())
			file.setContents(in, true, false, null);
		else
			file.create(in, true, null);
		return file;
	}
}
