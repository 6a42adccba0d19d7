/*
 * Edits a software project through a form page and the inherited source page, both working on one
 * shared project object. addPages creates that object and the form page. actualizeSource writes
 * the object into the source text, while actualizePages parses the source text back into it and
 * then refreshes the form. Dirty state combines the inherited state with the form page's.
 */
package org.garrivik.internal.ui.editors.project;

import org.eclipse.ui.PartInitException;
import org.garrivik.core.SpqrFactory;
import org.garrivik.core.resources.project.ISoftwareProject;
import org.garrivik.internal.SpqrMsg;
import org.garrivik.internal.SpqrPlugin;
import org.garrivik.internal.core.util.files.SpqrProjectFiles;
import org.garrivik.internal.ui.editors.AbstractFormEditor;

/**
 * SoftwareProject FormEditor
 * 
 */
public class SoftwareProjectFormEditor extends AbstractFormEditor {
    private SoftwareProjectFormPage swProjPage;

    private ISoftwareProject content;

    private int indexFormPage;

    protected void addPages() {
    	// A fresh project object shared with the form page; the loading and writing steps fill and
    	// read it in place.
    	content = SpqrFactory.getInstance().getResourceFactory().createSoftwareProject();
    	
        try {
            swProjPage = new SoftwareProjectFormPage(
            		this, "projectdetails", //$NON-NLS-1$
                    SpqrMsg.getString("SoftwareProjectFormEditor.projectdetails"), //$NON-NLS-1$
                    content );
            indexFormPage = addPage( swProjPage );
            // Runs after addPage, so the form page comes before any pages the superclass adds.
            super.addPages();
        } catch ( PartInitException e ){
            // On failure the error is only logged and swProjPage may stay null, which is why later
            // methods check it.
            SpqrPlugin.log( e );
        }
    }

	protected void actualizeSource() {
		// When nothing is dirty, the source text is left unchanged.
		if (isDirty())
			sourcePage.setContentText( SpqrProjectFiles.writeSoftwareProject(content) );
	}

	protected void actualizePages() {	
		if ((content != null) && (sourcePage != null)){
			SpqrProjectFiles.loadSoftwareProject(sourcePage.getContentText(), 
					                       content,
					                       sourcePage.getProject());
		}
		
		if( swProjPage != null ){
			swProjPage.actualizeContent();
		}
	}
	
    public boolean isDirty() {
        // The editor counts as dirty when either the superclass state or the form page reports
        // changes.
        if ( super.isDirty() || 
        		( (swProjPage != null) && (swProjPage.isDirty()) ) ) {
            return true;
        }
        return false;
    }
}
