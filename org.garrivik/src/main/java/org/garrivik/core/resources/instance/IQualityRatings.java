package org.garrivik.core.resources.instance;

import org.garrivik.core.resources.project.IProjectVersion;

/**
 * Represents the quality ratings of an {@link IProjectVersion}.
 */
public interface IQualityRatings extends IQualityInstance {

    /**
     * Returns the associated project version of this quality rating elements value result,
     * 
     * @return the associated project version of this quality rating elements value result,
     */
    IProjectVersion getProjectVersion();

    /**
     * Returns the {@link IElementRating} of a particular project element. A <code>fullName</code> of an {@link IQualityModelElement}
     * is required to determine which element rating instance is meant.
     * 
     * @param fullName
     *            the <b><code>fullName</code></b> of an {@link IQualityModelElement}
     * 
     * @return null if there is no rating.
     * 
     */
    IElementRating getRating(String fullName);

    /**
     * Add an {@link IElementRating} for a particular quality model element with all information.
     * 
     * @param qualityModelElementName
     *            the <b><code>fullName</code></b> of an {@link IQualityModelElement}
     * @param rating
     *            the rating value
     * @param reason
     *            the reason
     * @param effort
     *            the effort
     * @param code
     *            any code information related to the rating.
     */
    void setRating(String qualityModelElementName, int rating, String reason, int effort, String code);

    /**
     * Determines whether there is a rating for a particular element.
     * 
     * @param fullName
     *            the <b><code>fullName</code></b> of an {@link IQualityModelElement}
     * 
     * @return True or false depending on whether there is a rating or not. This does not say whether the {@link IElementRating} is
     *         valid, because it may be unspecified!
     */
    boolean hasRating(String fullName);

    /**
     * Removes a rating and notifies all listeners about modification of this quality instance object.
     * 
     * Note that this operation does not result in removing the elements rating from the underlying file.
     * 
     * @param fullName
     *            the <b><code>fullName</code></b> of an {@link IQualityModelElement}
     */
    void removeRating(String fullName);

    /**
     * Returns all rated elements. May return an empty array if there are none but never <code>null</code>.
     * 
     * @return all rated elements. May return an empty array if there are none but never <code>null</code>.
     */
    String[] getRatedElements();

}
