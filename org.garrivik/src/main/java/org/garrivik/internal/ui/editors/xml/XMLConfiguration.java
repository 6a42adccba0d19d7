/*
 * Sets up syntax colouring for the XML source page. getPresentationReconciler pairs each partition
 * type with its own scanner: tags go through XMLTagScanner, with the tag colour as fallback;
 * comments and other text each get one colour. Every colour comes from the ColorManager passed in,
 * so the configuration never creates or disposes colours itself.
 */
package org.garrivik.internal.ui.editors.xml;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.presentation.IPresentationReconciler;
import org.eclipse.jface.text.presentation.PresentationReconciler;
import org.eclipse.jface.text.rules.DefaultDamagerRepairer;
import org.eclipse.jface.text.rules.ITokenScanner;
import org.eclipse.jface.text.rules.RuleBasedScanner;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.swt.graphics.RGB;

/**
 * Colours the partitions of the XML source page.
 */
public class XMLConfiguration extends SourceViewerConfiguration {

	/**
	 * Supplies every colour used here, and disposes them.
	 */
	private ColorManager colorManager;

	/**
	 * Creates the configuration.
	 * 
	 * @param colorManager
	 *            the colour manager of the editor
	 */
	public XMLConfiguration(ColorManager colorManager) {
		this.colorManager = colorManager;
	}

	/**
	 * @see SourceViewerConfiguration#getConfiguredContentTypes(ISourceViewer)
	 */
	public String[] getConfiguredContentTypes(ISourceViewer sourceViewer) {
		// These are the content types registered with the reconciler below, using the partition
		// names from XMLPartitionScanner.
		return new String[] { IDocument.DEFAULT_CONTENT_TYPE, XMLPartitionScanner.XML_COMMENT, XMLPartitionScanner.XML_TAG };
	}

	/**
	 * @see SourceViewerConfiguration#getPresentationReconciler(ISourceViewer)
	 */
	public IPresentationReconciler getPresentationReconciler(ISourceViewer sourceViewer) {
		PresentationReconciler reconciler = new PresentationReconciler();
		RuleBasedScanner tagScanner = new XMLTagScanner(colorManager);
		// Any text in a tag partition that no rule of XMLTagScanner matches is drawn in the tag
		// colour.
		tagScanner.setDefaultReturnToken(new Token(new TextAttribute(colorManager.getColor(IXMLColorConstants.TAG))));
		add(reconciler, tagScanner, XMLPartitionScanner.XML_TAG);
		add(reconciler, plainScanner(IXMLColorConstants.XML_COMMENT), XMLPartitionScanner.XML_COMMENT);
		add(reconciler, plainScanner(IXMLColorConstants.DEFAULT), IDocument.DEFAULT_CONTENT_TYPE);
		return reconciler;
	}

	private ITokenScanner plainScanner(RGB rgb) {
		// With no rules set, the scanner only ever returns its default token, so the whole
		// partition gets one colour.
		RuleBasedScanner scanner = new RuleBasedScanner();
		scanner.setDefaultReturnToken(new Token(new TextAttribute(colorManager.getColor(rgb))));
		return scanner;
	}

	private void add(PresentationReconciler reconciler, ITokenScanner scanner, String contentType) {
		// One object serves as both damager and repairer, so an edit re-colours the damaged region
		// with this content type's scanner.
		DefaultDamagerRepairer dr = new DefaultDamagerRepairer(scanner);
		reconciler.setDamager(dr, contentType);
		reconciler.setRepairer(dr, contentType);
	}
}
