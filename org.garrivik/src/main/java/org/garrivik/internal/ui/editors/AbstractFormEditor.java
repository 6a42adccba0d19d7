/*
 * Base for form editors that keep a text source page and form pages in step. The source page is
 * added first, and its document provider's listener forwards dirty-state changes and refreshes the
 * forms when the content is replaced. Switching pages copies data in one direction: form edits go
 * into the source when the source page is entered, and the forms are rebuilt from the source
 * otherwise. Saving always goes through the source page, and dirtiness is read only from it.
 */
package org.garrivik.internal.ui.editors;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.texteditor.IElementStateListener;
import org.garrivik.internal.SpqrPlugin;

/**
 * Base class for the different form editors (use form UI).
 * 
 */
public abstract class AbstractFormEditor extends FormEditor {

    /**
     * The source editor.
     */
    protected EditorSourcePage sourcePage;

    /**
     * The index of the source page in the editor.
     */
    protected int indexSourcePage;

    protected void addPages() {
        try {
            sourcePage = new EditorSourcePage(this, getEditorInput().getName(), getEditorInput().getName());
            // The stored index lets pageChange and doSave tell the source page apart from every
            // form page.
            indexSourcePage = addPage(sourcePage);

            sourcePage.getDocumentProvider().addElementStateListener(new IElementStateListener() {
                public void elementDirtyStateChanged(Object element, boolean isDirty) {
                    editorDirtyStateChanged();
                }

                public void elementContentAboutToBeReplaced(Object element) {
                }

                // The document was swapped underneath the editor, so the forms are rebuilt from
                // the new source.
                public void elementContentReplaced(Object element) {
                    actualizePages();
                }

                public void elementDeleted(Object element) {
                }

                public void elementMoved(Object originalElement, Object movedElement) {
                }
            });
        } catch (PartInitException e) {
            SpqrPlugin.log(e);
        }
    }

    protected void pageChange(int newPageIndex) {
        // Syncing runs before super.pageChange, so the page being shown already holds current
        // data.
        if (newPageIndex == indexSourcePage)
            actualizeSource();
        else
            actualizePages();
        super.pageChange(newPageIndex);

        // Only the source page gets editor actions; form pages clear them with null.
        IEditorPart part = (newPageIndex == indexSourcePage) ? sourcePage : null;
        getEditorSite().getActionBarContributor().setActiveEditor(part);
    }

    /**
     * Command text to source
     */
    protected abstract void actualizeSource();

    /**
     * Command source to text
     */
    protected abstract void actualizePages();

    public void doSave(IProgressMonitor monitor) {
        // Form edits must reach the source first, since only the source page writes to storage.
        if (getActivePage() != indexSourcePage)
            actualizeSource();
        sourcePage.doSave(monitor);
        // Saving can change the source, so the forms are rebuilt from the saved text.
        actualizePages();
    }

    public void doSaveAs() {

    }

    public boolean isSaveAsAllowed() {
        return false;
    }

    public boolean isDirty() {
        // The null check covers calls made before addPages has created the source page.
        if (sourcePage != null && sourcePage.isDirty()) {
            return true;
        } else {
            return false;
        }
    }
}
