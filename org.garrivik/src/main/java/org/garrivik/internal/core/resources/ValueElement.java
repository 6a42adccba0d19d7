package org.garrivik.internal.core.resources;

import org.garrivik.core.resources.IValueElement;

/**
 * A simple named value, used for diagram data.
 */
public class ValueElement implements IValueElement {

	private String valueName;

	private int value;

	/**
	 * Constructs a ValueElement.
	 * 
	 * @param name
	 *            the name of the value
	 * @param value
	 *            the value
	 */
	public ValueElement(String name, int value) {
		this.valueName = name;
		this.value = value;
	}

	/**
	 * @see IValueElement#getValue()
	 */
	public int getValue() {
		return value;
	}

	/**
	 * @see IValueElement#getValueName()
	 */
	public String getValueName() {
		return valueName;
	}
}
