package org.garrivik.internal.ui.editors.xml;

import org.eclipse.jface.text.rules.IWhitespaceDetector;

/**
 * Detects the white space of XML text.
 */
public class XMLWhitespaceDetector implements IWhitespaceDetector {

	/**
	 * @see IWhitespaceDetector#isWhitespace(char)
	 */
	public boolean isWhitespace(char c) {
		return c == ' ' || c == '\t' || c == '\n' || c == '\r';
	}
}
