package org.garrivik.internal.ui.editors.xml;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * Creates the colours of the XML source page once per RGB value and disposes them.
 */
public class ColorManager {

	private Map colors = new HashMap(10);

	/**
	 * Returns the colour of the given RGB value.
	 * 
	 * @param rgb
	 *            the RGB value
	 * @return the colour
	 */
	public Color getColor(RGB rgb) {
		Color color = (Color) colors.get(rgb);
		if (color == null) {
			color = new Color(Display.getCurrent(), rgb);
			colors.put(rgb, color);
		}
		return color;
	}

	/**
	 * Disposes all colours.
	 */
	public void dispose() {
		Iterator e = colors.values().iterator();
		while (e.hasNext())
			((Color) e.next()).dispose();
		colors.clear();
	}
}
