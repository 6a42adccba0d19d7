package org.garrivik.core.resources.instance;

import org.garrivik.core.resources.IValueElement;

/**
 * This interface represents a quality rated element.
 */
public interface IElementRating extends IQualityInstance, IValueElement {

    /**
     * Returns the {@link IQualityRatings} element this instance belongs to.
     * 
     * @return the {@link IQualityRatings} element this instance belongs to.
     */
    IQualityRatings getQualityRatings();

    /**
     * Returns the rating value of this element rating.
     * 
     * @return the rating value of this element rating.
     */
    int getValue();

    /**
     * Returns the reason for this element rating.
     * 
     * @return the reason for this element rating.
     */
    String getReason();

    /**
     * Returns the effort to evolve this element rating.
     * 
     * @return the effort to evolve this element rating.
     */
    int getEffort();

    /**
     * Returns any code examples for this element rating.
     * 
     * @return any code examples for this element rating.
     */
    String getCodeExample();

}
