package org.garrivik.internal.ui.editors.xml;

import org.eclipse.jface.text.rules.IPredicateRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.MultiLineRule;
import org.eclipse.jface.text.rules.RuleBasedPartitionScanner;
import org.eclipse.jface.text.rules.Token;

/**
 * Splits XML text into comment and tag partitions.
 */
public class XMLPartitionScanner extends RuleBasedPartitionScanner {

	/** Partition of comments */
	public static final String XML_COMMENT = "__xml_comment"; //$NON-NLS-1$

	/** Partition of tags */
	public static final String XML_TAG = "__xml_tag"; //$NON-NLS-1$

	/**
	 * Creates the scanner.
	 */
	public XMLPartitionScanner() {
		IToken comment = new Token(XML_COMMENT);
		IToken tag = new Token(XML_TAG);
		setPredicateRules(new IPredicateRule[] {
			new MultiLineRule("<!--", "-->", comment), //$NON-NLS-1$ //$NON-NLS-2$
			new MultiLineRule("<", ">", tag) }); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
