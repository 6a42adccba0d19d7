/*
 * Keeps one quality model object shared between a form page and the source page inherited from the
 * superclass. Text is written from the model into the source when the editor is dirty, and parsed
 * back into the same model before the form page refreshes.
 */
package org.garrivik.internal.ui.editors.qualitymodel;

import org.eclipse.ui.PartInitException;
import org.garrivik.core.SpqrFactory;
import org.garrivik.core.resources.model.IQualityModel;
import org.garrivik.internal.SpqrMsg;
import org.garrivik.internal.SpqrPlugin;
import org.garrivik.internal.core.util.files.SpqrQualityModelFiles;
import org.garrivik.internal.ui.editors.AbstractFormEditor;

public class QualityModelFormEditor extends AbstractFormEditor {

	private QualityModelFormPage qmPage;
	private IQualityModel content;
	private int indexFormPage;

	/*************************************************************************/
	/*** Overwritten methods for adding pages **/
	/*************************************************************************/

	/* (non-Javadoc)
	 * @see org.garrivik.internal.ui.editors.AbstractFormEditor#addPages()
	 */
	protected void addPages() {
		// The form page and later loads share this one model instance, so it must exist before the
		// page is built.
		content = SpqrFactory.getInstance().getResourceFactory()
				.createQualityModel();
		try {
			qmPage = new QualityModelFormPage(this, "qualitymodel", //$NON-NLS-1$
					SpqrMsg.getString("QualityModelFormEditor.qualitymodel"), content); //$NON-NLS-1$
			indexFormPage = addPage(qmPage);
			super.addPages();
		} catch (PartInitException e) {
			SpqrPlugin.log(e);
		}
	}

	protected void actualizeSource() {
		if (isDirty()) {
			// Unchanged editors keep their source text as is.
			sourcePage.setContentText(SpqrQualityModelFiles.writeQualityModel(content));
		}
	}

	protected void actualizePages() {
		if (content != null && sourcePage != null) {
			// Parsing fills the existing model rather than replacing it, so qmPage sees the new
			// content.
			SpqrQualityModelFiles.loadQualityModel(sourcePage
					.getContentText(), content, sourcePage
					.getProject());
		}
		if (qmPage != null) {
			qmPage.actualizeContent();
		}
	}

	public boolean isDirty() {
		// qmPage stays null if addPages failed, leaving only the superclass state.
		if (super.isDirty() || qmPage != null && qmPage.isDirty()) {
			return true;
		}
		return false;
	}
}
