package org.garrivik.internal;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class SpqrMsg {

    private static final String BUNDLE_NAME = "org.garrivik.internal.messages"; //$NON-NLS-1$

    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

    private SpqrMsg() {

    }

    /**
     * Returns bundle String with given key.
     * 
     * @param key
     *            the key
     * 
     * @return the string
     */
    public static String getString(String key) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            // A missing key never throws: it comes back wrapped in exclamation marks, e.g. key
            // "abc" gives "!abc!", so the gap shows in the text.
            return new StringBuffer(String.valueOf('!')).append(key).append('!').toString();
        }
    }
}
