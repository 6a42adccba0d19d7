/*
 * Builds image descriptors for the plug-in's icons and hands out shared images for quality
 * elements. Each descriptor constant is made once, when the class loads, by joining the icons
 * folder and a file name and resolving that path against the bundle's root entry. getImage picks a
 * descriptor by the element's runtime type and passes it to getSharedImage, which keeps one image
 * per descriptor in the plug-in's image registry.
 */
package org.garrivik.internal.ui.util;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.garrivik.core.resources.IQualityElement;
import org.garrivik.core.resources.instance.IMeasurementResult;
import org.garrivik.core.resources.model.IQualityFeature;
import org.garrivik.core.resources.model.IQualityMetric;
import org.garrivik.core.resources.model.IQualityModel;
import org.garrivik.internal.SpqrPlugin;

/**
 * Image descriptors for the plugin icons.
 * <p>
 * Images created from these descriptors are new images, so the caller
 * is responsible for disposing of them.
 */
public class SpqrPluginImages {

	/**
	 * Static fields are set up in the order they are written, so this root URL must stay above
	 * every descriptor constant, because create reads it while those constants are built.
	 */
	private static final URL BASE_URL = SpqrPlugin.getDefault().getBundle().getEntry("/");						

	/**
	 * Has no leading slash, so paths built from it resolve under the bundle root rather than
	 * replacing its path.
	 */
	public static final String ICONS_PATH = "icons/";

	// Common images
	public static final ImageDescriptor SPQR_PROJECT_IMG =
		create(ICONS_PATH, "wiz_qualityprj.gif");
	public static final ImageDescriptor SPQR_DIAGRAM_IMG =
		create(ICONS_PATH, "wiz_diagram.gif");
	public static final ImageDescriptor SOFTWARE_PROJECT_IMG =
		create(ICONS_PATH, "file_softwareprj.gif");
	public static final ImageDescriptor RESULTS_FILE_IMG =
		create(ICONS_PATH, "file_qualityresults.gif");

 	// Common menu items
	public static final ImageDescriptor GO_ROOT_IMG =
		create(ICONS_PATH, "menu_goroot.gif");
	public static final ImageDescriptor DESCRIPTION_IMG =
		create(ICONS_PATH, "menu_description.gif");
	public static final ImageDescriptor OCCURRENCES_IMG =
		create(ICONS_PATH, "menu_occurrences.gif");
	public static final ImageDescriptor LAYOUT_FLAT_IMG =
		create(ICONS_PATH, "menu_flatlayout.gif");
	public static final ImageDescriptor LAYOUT_TREE_IMG =
		create(ICONS_PATH, "menu_treelayout.gif");
	public static final ImageDescriptor LAYOUT_NOFS_IMG =
		create(ICONS_PATH, "menu_nofslayout.gif");
	public static final ImageDescriptor ALL_METRICS_IMG =
		create(ICONS_PATH, "menu_allmetrics.gif");
	public static final ImageDescriptor FILTER_IMG =
		create(ICONS_PATH, "menu_filters.gif");
	public static final ImageDescriptor FILTERACT_IMG =
		create(ICONS_PATH, "menu_filtersactive.gif");
	public static final ImageDescriptor CLEAR_IMG =
		create(ICONS_PATH, "menu_clear.gif");
	public static final ImageDescriptor RATING_IMG =
		create(ICONS_PATH, "menu_rating.gif");
	
	
	/**
	 * Uses the same icon file as QUALITY_MODEL_IMG below, but is built as a separate descriptor.
	 */
	public static final ImageDescriptor QUALITY_HIERARCHY_IMG =
		create(ICONS_PATH, "view_qualitymodel.gif");
	public static final ImageDescriptor QUALITY_MODEL_IMG =
		create(ICONS_PATH, "view_qualitymodel.gif");
	public static final ImageDescriptor QUALITY_FEATURE_IMG =
		create(ICONS_PATH, "view_qualityfeature.gif");
	public static final ImageDescriptor QUALITY_METRIC_IMG =
		create(ICONS_PATH, "view_qualitymetric.gif");
	public static final ImageDescriptor RESULTS_VIEW_IMG =
		create(ICONS_PATH, "view_qualityresults.gif");
	public static final ImageDescriptor MEASUREMENT_RESULTS_IMG =
		create(ICONS_PATH, "view_measurement.gif");
	public static final ImageDescriptor RESULTS_EXIST_IMG =
		create(ICONS_PATH, "view_resultexist.gif");
	public static final ImageDescriptor BOTTOMUP_IMG =
		create(ICONS_PATH, "menu_bottomup.gif");
	
	public static final ImageDescriptor DIAGRAM_IMG =
		create(ICONS_PATH, "menu_diagram.gif");
	
	public static final ImageDescriptor IMPORT_RESULTS_IMG =
		create(ICONS_PATH, "menu_resultsimport.gif");
	public static final ImageDescriptor SOURCE_FILE_IMG =
		create(ICONS_PATH, "menu_sourcefile.gif");
	
	public static final ImageDescriptor SWITCH_IMG =
		create(ICONS_PATH, "button_switch.gif");
	
	private static ImageDescriptor create(String prefix, String name) {
		return ImageDescriptor.createFromURL(makeImageURL(prefix, name));
	}
	/**
	 * Plain concatenation: the prefix "icons/" and the name "menu_clear.gif" give
	 * "icons/menu_clear.gif", which is then resolved relative to BASE_URL.
	 */
	private static URL makeImageURL(String prefix, String name) {
		String path = new StringBuffer(String.valueOf(prefix))
			.append(name)
			.toString();
		URL url = null;
		try {
			url = new URL(BASE_URL, path);
		} catch (MalformedURLException e) {
			// A path that cannot form a URL yields null rather than an exception, and create
			// passes that null on to ImageDescriptor.
			return null;
		}
		return url;
	}


	/** the SPQR image for an IQualityElement, shared: the caller must not dispose it */
	public static Image getImage(IQualityElement element){


		Image img;
		// The checks run in order and the first match wins, so an element that implements several
		// of these interfaces gets the earliest image listed.
		if (element instanceof IQualityModel){
			img = getSharedImage(QUALITY_MODEL_IMG);
		}
		else if (element instanceof IQualityFeature) {
			img = getSharedImage(QUALITY_FEATURE_IMG);
		}
		else if (element instanceof IQualityMetric){
			img = getSharedImage(QUALITY_METRIC_IMG);
		}
		else if (element instanceof IMeasurementResult){
			img = getSharedImage(MEASUREMENT_RESULTS_IMG);
		}
		else {
			// Any other element, including null, gets the workbench's generic element image, which
			// the workbench owns.
			img = PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_ELEMENT);
		}
		return img;

	}

	/**
	 * The image of a descriptor, created once and kept in the plug-in's image registry, which disposes it
	 * when the plug-in stops: the caller must not dispose it.
	 */
	public static Image getSharedImage(ImageDescriptor descriptor) {
		ImageRegistry registry = SpqrPlugin.getDefault().getImageRegistry();
		// The key is the descriptor's string form, so repeated calls with the same descriptor map
		// to one registry entry.
		String key = descriptor.toString();
		// Registers the descriptor only once, because ImageRegistry rejects a put for a key it
		// already holds.
		if (registry.getDescriptor(key) == null)
			registry.put(key, descriptor);
		// The registry creates the image from its descriptor on the first get and returns that
		// same image afterwards.
		return registry.get(key);
	}
}
