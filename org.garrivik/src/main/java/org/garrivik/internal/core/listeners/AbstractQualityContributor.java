package org.garrivik.internal.core.listeners;

import java.util.List;

import org.garrivik.internal.core.util.SpqrPluginUtility;

/**
 * Generic class for any SPQR listeners. Provides a list of {@link #listeners} of a particular extension point that can be used for
 * contributing certain changes or whatever.
 */
public class AbstractQualityContributor {

    private List listeners;

    private String extensionId;

    /**
     * Constructor.
     * 
     * @param extensionId
     *            the extension id.
     */
    public AbstractQualityContributor(String extensionId) {
        this.extensionId = extensionId;
    }

    /**
     * Adds listener.
     * 
     * @param l
     *            the listener
     */
    protected void addListener(Object l) {
        getListeners().add(l);
    }

    /**
     * Removes listener.
     * 
     * @param l
     *            the listener
     */
    protected void removeListener(Object l) {
        getListeners().remove(l);
    }

    /**
     * Returns listeners, loading them from the extension point on first access.
     * 
     * @return the listeners
     */
    public List getListeners() {
        // Loaded once, on first access. addListener and removeListener also go through here, so
        // listeners added in code join the ones from the extension point and are not overwritten
        // by them.
        if (listeners == null) {
            listeners = SpqrPluginUtility.getExtensionList(extensionId);
        }
        return listeners;
    }
}
