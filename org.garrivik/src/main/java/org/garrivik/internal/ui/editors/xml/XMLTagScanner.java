/*
 * Scans text inside XML tags, turning double- or single-quoted strings that stay on one line into
 * string-colored tokens, with a backslash escaping the quote, and grouping whitespace.
 */
package org.garrivik.internal.ui.editors.xml;

import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.RuleBasedScanner;
import org.eclipse.jface.text.rules.SingleLineRule;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.jface.text.rules.WhitespaceRule;

public class XMLTagScanner extends RuleBasedScanner {

	public XMLTagScanner(ColorManager manager) {
		// One token is shared by both quote styles, so they look the same.
		IToken string = new Token(new TextAttribute(manager.getColor(IXMLColorConstants.STRING)));
		setRules(new IRule[] {
			new SingleLineRule("\"", "\"", string, '\\'),
			new SingleLineRule("'", "'", string, '\\'),
			new WhitespaceRule(new XMLWhitespaceDetector())});
	}
}
