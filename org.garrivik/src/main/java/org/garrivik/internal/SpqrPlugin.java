package org.garrivik.internal;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator of the SPQR plug-in.
 */
public class SpqrPlugin extends AbstractUIPlugin {

	/** The id of the plug-in */
	private static final String PLUGIN_ID = "org.garrivik"; //$NON-NLS-1$

	/** The shared instance */
	private static SpqrPlugin plugin;

	/** Whether the resource change listeners of SPQR react on changes */
	private boolean enabledResourceListener = true;

	/**
	 * Creates the plug-in.
	 */
	public SpqrPlugin() {
		plugin = this;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.plugin.AbstractUIPlugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
		plugin = null;
	}

	/**
	 * Returns the shared instance.
	 * 
	 * @return the plug-in
	 */
	public static SpqrPlugin getDefault() {
		return plugin;
	}

	/**
	 * Returns the id of the plug-in.
	 * 
	 * @return the plug-in id
	 */
	public static String getPluginId() {
		return PLUGIN_ID;
	}

	/**
	 * Returns the string from the plug-in's resource bundle, or the value itself when it is no key
	 * (keys start with '%').
	 * 
	 * @param value
	 *            the key or the text
	 * @return the text
	 */
	public static String getResourceString(String value) {
		return Platform.getResourceString(getDefault().getBundle(), value);
	}

	/**
	 * Writes a message into the platform log.
	 * 
	 * @param message
	 *            the message
	 */
	public static void log(String message) {
		getDefault().getLog().log(new Status(IStatus.ERROR, PLUGIN_ID, message));
	}

	/**
	 * Writes an exception into the platform log.
	 * 
	 * @param e
	 *            the exception
	 */
	public static void log(Throwable e) {
		getDefault().getLog().log(new Status(IStatus.ERROR, PLUGIN_ID, IStatus.ERROR, String.valueOf(e.getMessage()), e));
	}

	/**
	 * Returns whether the resource change listeners react on changes.
	 * 
	 * @return true if enabled
	 */
	public boolean isEnabledResourceListener() {
		return enabledResourceListener;
	}

	/**
	 * Enables or disables the resource change listeners.
	 * 
	 * @param enabled
	 *            the new state
	 */
	public void setEnabledResourceListener(boolean enabled) {
		enabledResourceListener = enabled;
	}
}
