package org.garrivik.internal.core.resources;

import org.garrivik.core.resources.instance.IElementRating;
import org.garrivik.core.resources.instance.IQualityRatings;

/**
 * Selected rating of a project element in an IQualityRatings instance.
 */
public class ElementRating extends AbstractQualityElement implements IElementRating
{
	private int value;
	private int effort;
	private IQualityRatings ratings;
	private String codeExample;
	
	/**
	 * Constructs an ElementRating.
	 *
	 * @param name the name of the element.
	 * @param value the rating for the element.
	 * @param reason the reason for the value.
	 * @param effort the effort for the improvement.
	 * @param codeExample the code example to improve the element.
	 * @param ratings the IQualityRatings instance storing this element.
	 */
	public ElementRating(String name, int value, String reason, int effort, String codeExample, IQualityRatings ratings)
	{
		setName(name);
		// The reason is kept as the element description, so getReason returns whatever the
		// description currently holds.
		setDescription(reason);
		// Back-reference to the ratings instance that stores this element; it is stored as given.
		this.ratings = ratings;
		this.value = value;
		this.effort = effort;
		this.codeExample = codeExample;
	}
	
	/**
	 * @see IElementRating#getQualityRatings()
	 */
	public IQualityRatings getQualityRatings()
	{
		return ratings;
	}

	/**
	 * @see IElementRating#getValue()
	 */
	public int getValue()
	{
		return value;
	}
	
	/**
	 * @see IElementRating#getReason()
	 */
	public String getReason()
	{
		return getDescription();
	}
	
	/**
	 * @see IElementRating#getEffort()
	 */
	public int getEffort()
	{
		return effort;
	}
	
	/**
	 * @see IElementRating#getValueName()
	 */
	public String getValueName()
	{
		// The value name is the element name passed to the constructor.
		return getName();
	}
	
	/**
	 * @see IElementRating#getCodeExample()
	 */
	public String getCodeExample()
	{
		return codeExample;
	}
}
