/*
 * Keeps one rating per model element name for a single project version, and takes its own name
 * from that version. Setting a rating for a name replaces any earlier rating.
 */
package org.garrivik.internal.core.resources;

import java.util.HashMap;

import org.garrivik.core.resources.instance.IElementRating;
import org.garrivik.core.resources.instance.IQualityRatings;
import org.garrivik.core.resources.project.IProjectVersion;
import org.garrivik.internal.core.util.SpqrPluginUtility;

/**
 * @see org.garrivik.core.resources.instance.IQualityRatings
 */

public class QualityRatings extends AbstractQualityElement implements IQualityRatings {

    private IProjectVersion version;
    private HashMap ratingMap;
    
    public QualityRatings(IProjectVersion version) {
        setName(version.getName());
        this.version = version;
        ratingMap = new HashMap();
    }
    
    public IProjectVersion getProjectVersion() {
        return version;
    }

    public IElementRating getRating(String name) {
        if (hasRating(name)) {
            return (IElementRating)ratingMap.get(name);
        }
        return null;
    }

    /**
     * The old entry is dropped first and a new ElementRating linked back to these ratings is
     * stored, so a second call for the same name leaves only the latest values.
     */
    public void setRating(String name, int value, String reason, int effort, String codeExample) {
        removeRating(name);
        IElementRating rating = new ElementRating(name, value, reason, effort, codeExample, this);
        ratingMap.put(name, rating);
    }

    public boolean hasRating(String name) {
        return ratingMap.containsKey(name);
    }

    public void removeRating(String name) {
        if (hasRating(name)) {
            ratingMap.remove(name);
        }
    }

    /**
     * The names come from the HashMap key set, so their order is unspecified and may differ
     * between calls after changes.
     */
    public String[] getRatedElements() {
        return SpqrPluginUtility.toStringArray(ratingMap.keySet().toArray());
    }
}
