package org.garrivik.internal.ui;

/**
 * Help Context Identifiers -- those used to establish the application help context
 * and therefore used in conjunction with the "F1" key. 
 */
public interface IHelpContextIds {
	// Prefix
	String PREFIX = "org.garrivik."; //$NON-NLS-1$

	// Dialogs
	String NEWPROJECT_WIZARD = PREFIX + "createQualityProject"; //$NON-NLS-1$
	/**
	 * Each ID is PREFIX plus a suffix, for example "org.garrivik.showQualityModel". Renaming a
	 * suffix changes the ID the F1 help lookup receives.
	 */
	String QUALITYMODEL_VIEW = PREFIX + "showQualityModel"; //$NON-NLS-1$
	
	/**
	 * Values must stay distinct, since each one names a single help context.
	 */
	String QUALITYMODEL_EDIT = PREFIX + "editQualityModel"; //$NON-NLS-1$
	String SOFTWAREPROJECT_EDIT = PREFIX + "editSoftwareProject"; //$NON-NLS-1$
	String PROJECTVERSION_DIALOG = PREFIX + "editProjectVersion"; //$NON-NLS-1$
	String QUALITYRESULTS_EDIT = PREFIX + "editQualityResults"; //$NON-NLS-1$

	String QUALITYRESULTS_VIEW = PREFIX + "viewQualityResults"; //$NON-NLS-1$
	String QUALITYRESULTS_DIALOG = PREFIX + "importQualityResults"; //$NON-NLS-1$
	String FILTERRESULTS_DIALOG = PREFIX + "filterQualityResults"; //$NON-NLS-1$
	String RATERESULTS_DIALOG = PREFIX + "rateQualityResults"; //$NON-NLS-1$
	String EXPORT_VIEW = PREFIX + "viewExports"; //$NON-NLS-1$

	
	// Diagrams	
	String NEWDIAGRAM_WIZARD = PREFIX + "createQualityDiagram"; //$NON-NLS-1$
	String DIAGRAM_DIALOG = PREFIX + "showQualityDiagram"; //$NON-NLS-1$
}
