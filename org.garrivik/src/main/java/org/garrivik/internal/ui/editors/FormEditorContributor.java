/*
 * Keeps the status line correct in a multi-page editor. The first status line manager it is given
 * is remembered. When the active part changes to a text editor, the text-editor fields are
 * contributed again; for any other part those fields are removed. In both cases the line is
 * refreshed at once.
 */
package org.garrivik.internal.ui.editors;

import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.texteditor.BasicTextEditorActionContributor;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * This object is used as the contributor to editor actions. The main reason for this class is
 * to have the status bar contribution.
 */
public class FormEditorContributor extends BasicTextEditorActionContributor {

    private IStatusLineManager statusLineManager;
    
    public void setActiveEditor(IEditorPart part) {
        // Does nothing to the status line until contributeToStatusLine has supplied a manager.
        if ( statusLineManager != null ) {
            if ( part instanceof ITextEditor ) {
                contributeToStatusLine(statusLineManager);
                statusLineManager.update(true);
            } else {
                // These ids name the status fields the text-editor contributor adds; removing them
                // stops stale text showing while a form page is active.
                statusLineManager.remove("InputMode");
                statusLineManager.remove("InputPosition");
                statusLineManager.remove("ElementState");
                statusLineManager.update(true);
            }
        }
        // Called last so the base class binds its actions and fields to the new part after the
        // status line is adjusted.
        super.setActiveEditor(part);
    }

    public void contributeToStatusLine(IStatusLineManager statusLineManager) {
        // Only the first manager is kept; later calls still pass theirs to the superclass.
        if ( this.statusLineManager == null ) {
            this.statusLineManager = statusLineManager;
        }
        super.contributeToStatusLine(statusLineManager);
    }
    
}
