package org.garrivik.core;

import org.garrivik.internal.SpqrPlugin;

/**
 * Interface for common shared constants.
 * 
 */
public interface SpqrConstants {

	
	////////////////////////////////////////////////////////
	// Constants describing the types of the elements
	////////////////////////////////////////////////////////

	/** Constant describing the quality elements of type quality */
	public static final String TYPE_QUALITY = "Quality";
	
	/** Constant describing the quality elements of type model */
	public static final String TYPE_MODEL = "Model";
	
	/** Constant describing the quality elements of type feature */
	public static final String TYPE_FEATURE = "Feature";
	
	/** Constant describing the quality elements of type metric */
	public static final String TYPE_METRIC = "Metric";

	
	////////////////////////////////////////////////////////
	// Pathes and directories of the quality projects
	////////////////////////////////////////////////////////

	/** Sub-folder for the source data and metric data of a software project */
	public static final String FOLDER_PROJECT = "software project";
	
	/** Folder for SPQR templates (filters, diagrams, etc) */
	public static final String FOLDER_TEMPLATES = "templates";
	
	/** Folder that contains all available SPQR filter templates */
	public static final String FOLDER_FILTERTEMPLATES = FOLDER_TEMPLATES + "/filters";
	
	/** Folder that contains all available SPQR diagram templates */
	public static final String FOLDER_DIAGRAMTEMPLATES = FOLDER_TEMPLATES + "/diagrams";
	
	/** Folder that contains all user settings and data (diagrams, reports, etc) */
	public static final String FOLDER_USERDATA = "user data";

	/** Sub-folder for storing generated diagrams */
	public static final String FOLDER_DIAGRAMFILES = FOLDER_USERDATA + "/diagrams";
	
	/** Sub-folder for storing generated reports */
	public static final String FOLDER_REPORTFILES = FOLDER_USERDATA + "/reports";

	/** Sub-folder for storing temporary files */
	public static final String FOLDER_TEMP = FOLDER_USERDATA + "/.temp";
	
	/** The file of the quality models */
	public static final String FILE_QUALITYMODEL = "qualitymodel.xml";
	
	/** The file of the quality projects */
	public static final String FILE_PROJECT = "project-info.xml";

	/** The default file that holds all rated features and metrics for a project version */
	public static final String FILE_RESULTS = "results.csv";

	/** The xml-file that holds all user ratings */
	public static final String FILE_RATINGS = "ratings.xml";

	/** The default filename pattern for saving generated filters */
	public static final String FILTER_RESULTS = "results.csv";

	/** File extension of the SPQR filter files */
	public static final String EXTENSION_FILTER = ".fsx";

	/** File extension of the SPQR diagram template files */
	public static final String EXTENSION_DIAGRAMTEMPLATE = ".dtx";

	/** File extension of the created diagram files */
	public static final String EXTENSION_DIAGRAMFILES = ".csv";
	
	/** File extension of the created report files */
	public static final String EXTENSION_REPORTFILES = ".xml";

	/** Constant for an unnamed element */
	public static final String UNNAMED = "unnamed";
	
	
	////////////////////////////////////////////////////////
	// Constants describing values for the quality elements
	////////////////////////////////////////////////////////
	
	/** Constant describing the nature of quality projects */
	public static final String PROJECT_NATURE = SpqrPlugin.getPluginId() + "." + "qualityProjectNature";
	
	/** Minimal value for a feature domain */
	public static final int minFeatureDomain = -2;

	/** Maximum value for a feature domain */
	public static final int maxFeatureDomain = 2;

	/** Minimal value for a metric domain */
	public static final int minMetricDomain = -2;

	/** Maximum value for a metric domain */
	public static final int maxMetricDomain = 2;
	
	/** Lower threshold for the effort domain */
	public static final int minEffortDomain = 0;

	/** Upper threshold for the effort domain */
	public static final int maxEffortDomain = 3;
	
	/** Undefined integer */
	public static final int INVALID_INT = -31987;
	
	
	////////////////////////////////////////////////////////
	// Constants describing the properties of the elements
	////////////////////////////////////////////////////////

	/** Property of an element that describes the opportunity to show the element description */
	public static final String PREF_SHOW_DESCRIPTION = "show_description";

	/** Property of an element that describes the opportunity to show all metrics */
	public static final String PREF_SHOW_ALLMETRICS = "show_allmetrics";

	/** Property of an element that describes the opportunity to show the tree in a bottom up way */
	public static final String PREF_SHOW_BOTTOMUP = "show_buttomup";

	/** Property of an element that describes the opportunity to show a flat layout */
	public static final String PREF_FLAT_LAYOUT = "flat_layout";

	/** Property of an element that describes a last used result filter */
	public static final String PREF_LAST_RESULTFILTER = "last_resultfilter";

	/** Property of an element that describes the opportunity to show occurrences */
	public static final String PREF_SHOW_OCCURRENCES = "show_occurrences";

	
	////////////////////////////////////////////////////////
	// Constants describing the quality properties
	////////////////////////////////////////////////////////
	
	public static final String PREF_DELETEMARKERS = "SpqrPreferences.AlwaysDeleteMarkers";

	/**
	 * Only the string value is stored and looked up, so editing it stops any setting saved under
	 * the old text from being found. The constant name can change freely. Like the other quality
	 * preference keys, it uses the "SpqrPreferences." prefix.
	 */
	public static final String PREF_RESULTSINBRACKETS = "SpqrPreferences.ShowResultsInBrackets";

	/**
	 * Each key string must differ from every other PREF_ value here. Two constants with equal text
	 * would read and write the same setting, so this toggle would silently follow another one.
	 */
	public static final String PREF_REPLACE_CODEEXAMPLE = "SpqrPreferences.ReplaceCodeExample";

	/**
	 * These are compile-time constants, so the Java compiler copies the string into every class
	 * that uses it. After changing the text, recompile those classes as well, or they keep using
	 * the old key.
	 */
	public static final String PREF_REPORTOCCURRENCES = "SpqrPreferences.ReportOccurrences";

	/**
	 * New keys belong in this block with the same prefix. This keeps every quality preference
	 * under one naming scheme and separate from the per-element PREF_ properties above.
	 */
	public static final String PREF_REPORTNUMBERRESULTS = "SpqrPreferences.ReportNumberResults";
}
