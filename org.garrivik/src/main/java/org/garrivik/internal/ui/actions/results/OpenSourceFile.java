package org.garrivik.internal.ui.actions.results;

import java.io.File;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.texteditor.ITextEditor;
import org.garrivik.core.SpqrConstants;
import org.garrivik.core.resources.instance.IMeasurementResult;
import org.garrivik.internal.SpqrPlugin;
import org.garrivik.internal.ui.util.SpqrGuiUtility;
import org.garrivik.internal.ui.views.results.ResultMessageDialog;

/**
 * Opens the source file of a measurement result at the result's line.
 */
public class OpenSourceFile {

	/**
	 * Returns the source file of a result.
	 * 
	 * @param result
	 *            the result
	 * @return the file, or null when its version has no source folder
	 */
	public static File getFile(IMeasurementResult result) {
		return result == null ? null : result.getSourceFile();
	}

	/**
	 * Opens the source file of a result in an editor at its first line. A file of the workspace gets a marker
	 * with the result on each of its lines (earlier SPQR markers are deleted first when the preference
	 * AlwaysDeleteMarkers is set). Shows the result's message when the file does not exist.
	 * 
	 * @param result
	 *            the result
	 */
	public static void open(IMeasurementResult result) {
		File file = getFile(result);
		IWorkbenchPage page = SpqrGuiUtility.getPage();
		if (file == null || !file.isFile() || page == null) {
			ResultMessageDialog.openInformation(SpqrGuiUtility.getShell(), result);
			return;
		}
		int[] lines = result.getLocations();
		try {
			IFile[] files = ResourcesPlugin.getWorkspace().getRoot().findFilesForLocationURI(file.toURI());
			if (files.length > 0 && files[0].exists()) {
				IMarker first = markLines(files[0], result, lines);
				if (first != null)
					IDE.openEditor(page, first);
				else
					IDE.openEditor(page, files[0]);
			} else {
				IEditorPart editor = IDE.openEditorOnFileStore(page, EFS.getLocalFileSystem().fromLocalFile(file));
				if (editor instanceof ITextEditor && lines.length > 0)
					gotoLine((ITextEditor) editor, lines[0]);
			}
		} catch (CoreException e) {
			SpqrPlugin.log(e);
		}
	}

	private static IMarker markLines(IFile file, IMeasurementResult result, int[] lines) throws CoreException {
		if (SpqrPlugin.getDefault().getPreferenceStore().getBoolean(SpqrConstants.PREF_DELETEMARKERS)) {
			IMarker[] markers = file.findMarkers(IMarker.PROBLEM, false, IResource.DEPTH_ZERO);
			for (int i = 0; i < markers.length; i++) {
				if (SpqrPlugin.getPluginId().equals(markers[i].getAttribute(IMarker.SOURCE_ID)))
					markers[i].delete();
			}
		}
		String msg = result.getErrorMessage().trim();
		String message = msg.length() > 0 ? msg : result.getName();
		IMarker first = null;
		for (int i = 0; i < lines.length; i++) {
			IMarker marker = file.createMarker(IMarker.PROBLEM);
			marker.setAttribute(IMarker.SOURCE_ID, SpqrPlugin.getPluginId());
			marker.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_INFO);
			marker.setAttribute(IMarker.LINE_NUMBER, lines[i]);
			marker.setAttribute(IMarker.MESSAGE, message);
			if (first == null)
				first = marker;
		}
		return first;
	}

	private static void gotoLine(ITextEditor editor, int line) {
		IDocument doc = editor.getDocumentProvider().getDocument(editor.getEditorInput());
		try {
			editor.selectAndReveal(doc.getLineOffset(line - 1), doc.getLineLength(line - 1));
		} catch (BadLocationException e) {
			SpqrPlugin.log(e);
		}
	}
}
