package org.garrivik.internal.core.resources;

import org.garrivik.core.resources.IDomainElement;

/**
 * A domain element for filter of results / ratings.
 */
public class DomainElement extends AbstractQualityElement implements IDomainElement
{
	/**
	 * Bounds of the domain, fixed at construction; there are no setters.
	 */
	private int minValue;
	private int maxValue;
	
	/**
	 * Constructs a DomainElement.
	 *
	 * @param name the name of the domain.
	 * @param min the min domain value.
	 * @param max the max domain value.
	 */
	public DomainElement(String name, int min, int max)
	{
		setName(name);
		// Both bounds are stored as passed, with no check that min is not greater than max.
		minValue = min;
		maxValue = max;
	}

	/**
	 * @see IDomainElement#getMinValue()
	 */
	public int getMinValue()
	{
		return minValue;
	}
	
	/**
	 * @see IDomainElement#getMaxValue()
	 */
	public int getMaxValue()
	{
		return maxValue;
	}
}
