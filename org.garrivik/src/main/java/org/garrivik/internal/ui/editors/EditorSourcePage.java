package org.garrivik.internal.ui.editors;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.IFormPage;
import org.garrivik.internal.ui.editors.xml.BasicXMLEditor;

/**
 * The XML source page of the SPQR form editors: a text editor on the edited file, created lazily by the
 * form editor like its form pages.
 */
public class EditorSourcePage extends BasicXMLEditor implements IFormPage {

	private FormEditor formEditor;

	private String id;

	private int index;

	private boolean active;

	private Control partControl;

	/**
	 * Creates the source page.
	 * 
	 * @param editor
	 *            the form editor holding the page
	 * @param id
	 *            the page id
	 * @param title
	 *            the page title
	 */
	public EditorSourcePage(FormEditor editor, String id, String title) {
		super(editor);
		this.formEditor = editor;
		this.id = id;
		setPartName(title);
	}

	/**
	 * Replaces the text of the document.
	 * 
	 * @param text
	 *            the new text
	 */
	public void setContentText(String text) {
		IDocument doc = getDocumentProvider().getDocument(getEditorInput());
		if (doc != null && !doc.get().equals(text))
			doc.set(text);
	}

	/**
	 * Returns the text of the document.
	 * 
	 * @return the text
	 */
	public String getContentText() {
		IDocument doc = getDocumentProvider().getDocument(getEditorInput());
		return doc == null ? "" : doc.get(); //$NON-NLS-1$
	}

	/**
	 * Returns the project of the edited file.
	 * 
	 * @return the project, or null if the input is no workspace file
	 */
	public IProject getProject() {
		if (getEditorInput() instanceof IFileEditorInput)
			return ((IFileEditorInput) getEditorInput()).getFile().getProject();
		return null;
	}

	/**
	 * @see org.eclipse.ui.part.WorkbenchPart#createPartControl(Composite)
	 */
	public void createPartControl(Composite parent) {
		// the file buffer may have been replaced since the page was made: set up the new document too
		IDocument doc = getDocumentProvider().getDocument(getEditorInput());
		if (doc != null && doc.getDocumentPartitioner() == null)
			initialize(formEditor);
		super.createPartControl(parent);
		Control[] children = parent.getChildren();
		partControl = children[children.length - 1];
	}

	/**
	 * @see IFormPage#getPartControl()
	 */
	public Control getPartControl() {
		return partControl;
	}

	/**
	 * @see IFormPage#getEditor()
	 */
	public FormEditor getEditor() {
		return formEditor;
	}

	/**
	 * @see IFormPage#getManagedForm()
	 */
	public IManagedForm getManagedForm() {
		return null;
	}

	/**
	 * @see IFormPage#setActive(boolean)
	 */
	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * @see IFormPage#isActive()
	 */
	public boolean isActive() {
		return active;
	}

	/**
	 * @see IFormPage#canLeaveThePage()
	 */
	public boolean canLeaveThePage() {
		return true;
	}

	/**
	 * @see IFormPage#getId()
	 */
	public String getId() {
		return id;
	}

	/**
	 * @see IFormPage#getIndex()
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * @see IFormPage#setIndex(int)
	 */
	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * The page is added as a control page, its editor parts live in the form editor's site.
	 * 
	 * @see IFormPage#isEditor()
	 */
	public boolean isEditor() {
		return false;
	}

	/**
	 * @see IFormPage#selectReveal(Object)
	 */
	public boolean selectReveal(Object object) {
		return false;
	}
}
