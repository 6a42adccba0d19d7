/*
 * Text editor for XML that is embedded in a form editor. It takes the form editor's input and
 * site, colors text through an XML source viewer configuration, and splits the loaded document
 * into tag and comment partitions.
 */
package org.garrivik.internal.ui.editors.xml;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentPartitioner;
import org.eclipse.jface.text.rules.DefaultPartitioner;
import org.eclipse.ui.editors.text.TextEditor;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.texteditor.DefaultRangeIndicator;

public class BasicXMLEditor extends TextEditor {
	/**
	 * Owns the colors handed to the configuration; dispose releases them before the superclass
	 * teardown.
	 */
	private ColorManager colorManager = new ColorManager();

	public BasicXMLEditor(FormEditor editor) {
	   super();
	
	   setSourceViewerConfiguration(new XMLConfiguration(colorManager));
       // Runs after the configuration is set, so the viewer is already configured when the input
       // is attached.
       initialize(editor);
       
	   setRangeIndicator(new DefaultRangeIndicator());
	}
	
	public void dispose() {
		colorManager.dispose();
		super.dispose();
	}
	   
	public void initialize(FormEditor formEditor) {
       setDocumentProvider(formEditor.getEditorInput());
       setSite(formEditor.getSite());
       setInput(formEditor.getEditorInput());
       doRevertToSaved();
	   
	   // install the document partitioner
	   IDocument doc = getDocumentProvider().getDocument(formEditor.getEditorInput());
	   // The partitioner is built only when the provider returns a document, and it is connected
	   // before being set on the document.
	   if (doc != null) {
		   String[] types = {
			   "__xml_tag", 
			   "__xml_comment"
		   };
		   IDocumentPartitioner partitioner = new DefaultPartitioner(new XMLPartitionScanner(), types);
		   partitioner.connect(doc);
		   doc.setDocumentPartitioner(partitioner);
	   }
	}
}
