package org.garrivik.internal.ui.editors.xml;

import org.eclipse.swt.graphics.RGB;

/**
 * The colours of the XML source page.
 */
public interface IXMLColorConstants {

	/** Comments */
	RGB XML_COMMENT = new RGB(128, 0, 0);

	/** Tags */
	RGB TAG = new RGB(0, 0, 128);

	/** Quoted attribute values */
	RGB STRING = new RGB(0, 128, 0);

	/** Everything else */
	RGB DEFAULT = new RGB(0, 0, 0);
}
