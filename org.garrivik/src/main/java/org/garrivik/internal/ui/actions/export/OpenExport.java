/*
 * Builds plain text about a project, a version or a selected quality model element, then shows the
 * export view and hands it the text. The export type fixed at construction picks the builder.
 * Element text combines the name, full name and description with the element's rating and a sorted
 * list of child values, read back from a throwaway table viewer. Version, rating and occurrence
 * exports need the results view bound by init; without it they produce nothing.
 */
package org.garrivik.internal.ui.actions.export;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IViewPart;
import org.garrivik.core.SpqrConstants;
import org.garrivik.core.SpqrFactory;
import org.garrivik.core.resources.instance.IElementRating;
import org.garrivik.core.resources.instance.IMeasurementResult;
import org.garrivik.core.resources.model.IQualityMetric;
import org.garrivik.core.resources.model.IQualityModel;
import org.garrivik.core.resources.model.IQualityModelElement;
import org.garrivik.core.resources.project.IProjectVersion;
import org.garrivik.core.resources.project.IQualityProject;
import org.garrivik.core.resources.project.ISoftwareProject;
import org.garrivik.core.resources.structure.IStructuredQualityModelElement;
import org.garrivik.core.resources.structure.IStructuredResultElement;
import org.garrivik.internal.SpqrMsg;
import org.garrivik.internal.core.util.SpqrPluginUtility;
import org.garrivik.internal.ui.actions.BaseObjectAction;
import org.garrivik.internal.ui.util.SpqrGuiUtility;
import org.garrivik.internal.ui.views.results.QualityResultsView;
import org.garrivik.internal.ui.views.results.rating.ChildrenValueSorter;
import org.garrivik.internal.ui.views.results.rating.ChildrenValuesContentProvider;
import org.garrivik.internal.ui.views.results.rating.ChildrenValuesLabelProvider;

/**
 * Contributes the selected information to the export results view.
 */


public class OpenExport extends BaseObjectAction {

    /**
     * Export type codes passed in by subclasses. A code with no branch in getExportText yields
     * null, so the action does nothing.
     */
    public static final int PROJECT_INFORMATION = 10;
    public static final int VERSION_INFORMATION = 20;
    public static final int RATING_INFORMATION = 30;
    public static final int OCCURRENCES_INFORMATION = 40;
    public static final int XML_REPORT = 50;

	/**
	 * Set by init, and null when the action belongs to any other view.
	 */
	protected QualityResultsView qrView;
	private int exportType;
    /**
     * Set by getExportText before each rating-style export and read by addChildrenRating to choose
     * occurrence lists over value or rating lists.
     */
    private boolean occurrenceMode;


    public OpenExport(int exportType) {
        this.exportType = exportType;
    }

    public void run(IAction action) {
        String exportText = getExportText(qrView);
        // A null text, such as when no results view is bound, leaves the export view untouched.
        if (exportText!=null) {
            SpqrGuiUtility.showView("org.garrivik.views.qualityExport");
            SpqrFactory.getInstance().getQualityExportContributor().contributeQualityExport(exportText);
        }
    }

	private String getExportText(QualityResultsView qrView) {
        // Ratings and occurrences
        if (exportType == OCCURRENCES_INFORMATION) {
            // Occurrence and rating exports share one builder, so this flag must be set before
            // getRatingText runs.
            occurrenceMode = true;
            return getRatingText(qrView);
        } else if (exportType == RATING_INFORMATION) {
            occurrenceMode = false;
            return getRatingText(qrView);
        }
        
        if (exportType == PROJECT_INFORMATION) {
            return getProjectText(qrView);
        }
        
        if (exportType == VERSION_INFORMATION) {
            return getVersionText(qrView);
        }
	    
	    return null;
	}


	private String getVersionText(QualityResultsView qrView) {
	    if (qrView==null) return null;

	    IProjectVersion version = qrView.getCurrentVersion();
	    ISoftwareProject project = version.getSoftwareProject();

	    // For example, project "Core" and version "1.2" give "Core 1.2", then a blank line and the
	    // description if it is non-empty.
	    String text = project.getName() + " " + version.getName();
	    if (version.getDescription().length()>0) 
	        text += "\n\n" + version.getDescription(); 
	    return text;
    }

	private String getProjectText(QualityResultsView qrView) {
	    ISoftwareProject project = null;

	    // The bound view's current version takes precedence. Without a view, only a selected
	    // project that the factory returns as a quality project counts.
	    if (qrView!=null) {
            project = qrView.getCurrentVersion().getSoftwareProject();        
	    } else {
	        Object selected = getFirstElement();  
	        if (selected!=null) {
	            if (selected instanceof IProject) {
	                SpqrFactory factory = SpqrFactory.getInstance();
	                IQualityProject qualityProject = factory.getQualityProject(((IProject)selected).getName());
	                if (qualityProject!=null) project = qualityProject.getSoftwareProject();
	            }           
	        }
	    }
	    
        if (project!=null) {
            String text = project.getName();
            if (project.getDescription().length()>0) 
                text += "\n\n" + project.getDescription(); 
            return text;
        }
	    
        return null;
    }

    /**
	 *  Builds the export text for the object currently selected in the 
	 *  Quality Results View. Measurement results are mapped to their 
	 *  metric in the model.   
	 */
	private String getRatingText(QualityResultsView qrView) {
	    // Without a bound view there are no current ratings or results to read.
	    if (qrView==null) return null;
	    Object selected = getFirstElement();
	    if (selected == null) return null;

	    IQualityModelElement modelElem = null;
	    
	    // Only model elements and measurement results are mapped; any other selection yields null.
	    if (selected instanceof IStructuredQualityModelElement) {
	        modelElem = ((IStructuredQualityModelElement)selected).getModelElement();
	    }
	    
	    else if (selected instanceof IStructuredResultElement){
	        modelElem = getMetricElement((IStructuredResultElement)selected);
	    }

	    if (modelElem!=null) {
	        String text = getElementInformation(modelElem);
	        StringBuffer occ = new StringBuffer("");
	        if (exportType==RATING_INFORMATION || exportType==OCCURRENCES_INFORMATION) {
	            addRatingInformation(qrView, modelElem,occ);	            
	        }
	        text += occ.toString();
	        return text + "\n";
	    } 
	    
	    return null;
	}

    /**
     * Resolves a result to the metric of the same name in its project's quality model. Unlike
     * OpenQualityHierarchy, no exception is caught along this chain.
     */
    protected IQualityModelElement getMetricElement(IStructuredResultElement structuredResult) {
        IQualityModelElement modelElem;
        IMeasurementResult result = structuredResult.getResultElement();
        IQualityModelElement qmElem = result.getQualityResults().getQualityProject().getQualityModel()
                .getChildElement(result.getMetricName(),"Metric");
        modelElem = qmElem;
        return modelElem;
    }

    private void addRatingInformation(QualityResultsView qrView, IQualityModelElement qmElem, StringBuffer text) {
        StringBuffer rateText = new StringBuffer();

        // Add rating info for selected element
        IElementRating rating = qrView.getCurrentRatings().getRating(qmElem.getName());
        
        // Without a rating the element's own block is skipped, but its children are still listed.
        if (rating!=null) {
            // The block holds the rating and reason, plus the effort and code example when
            // present, each on its own line, with blank lines before the rating and the code
            // example.
            rateText.append("\n\n" + SpqrMsg.getString("OpenExport.Rating") + SpqrPluginUtility.getSignedInt(rating.getValue())); 
            // SpqrConstants.INVALID_INT marks an undefined effort
            if (rating.getEffort()!=SpqrConstants.INVALID_INT) 
            	rateText.append("\n" + SpqrMsg.getString("OpenExport.Effort") + rating.getEffort()); 
            rateText.append("\n" + SpqrMsg.getString("OpenExport.Reason") + rating.getReason());
            // Add source code example if available
            String ce = rating.getCodeExample();
            if (ce!=null && ce.length()>0) 
                rateText.append("\n\n" + ce); 
        }
            
        // Add children rating info if available
        addChildrenRating(qrView, qmElem,rateText);
        
        text.append(rateText.toString());        
    }

    private void addChildrenRating(QualityResultsView qrView, IQualityModelElement qmElem, StringBuffer rateText) {
        // Generate temporary table to sort children results 
        // based on parent type ("Metric" is special....)

        IQualityModel model = qmElem.getModel();
        // The viewer input depends on element kind and mode. A metric gets its occurrences, or its
        // name with the current results. Any other element gets itself with the results, or its
        // name, type, model and current ratings. The content provider receives this array
        // unchanged.
        Object[] input = null;
        if (qmElem instanceof IQualityMetric) {
            if (occurrenceMode) {            
                input = new Object[]{qrView.getCurrentResults().getOccurrences(qmElem.getName())};
            } else {
                input = new Object[]{qmElem.getName(),qrView.getCurrentResults()};
            }
        }
        else {
            if (occurrenceMode) {
                input = new Object[]{qmElem,qrView.getCurrentResults()};            
            } else {
                input = new Object[]{qmElem.getName(),qmElem.getType(),model,qrView.getCurrentRatings()};
            }
        }
        
        Composite container = qrView.getPartControl();
        Table tableDummy;
        // The table is created as a child of the results view's control, so it is disposed after
        // its items are read.
        tableDummy = new Table(container, SWT.NULL);
        // Two columns are created because each row is read back from column 1 and then column 0.
        new TableColumn(tableDummy, SWT.LEFT);
        new TableColumn(tableDummy, SWT.LEFT);
        TableViewer tableViewer = new TableViewer(tableDummy);
        tableViewer.setContentProvider(new ChildrenValuesContentProvider());
        tableViewer.setLabelProvider(new ChildrenValuesLabelProvider());
        tableViewer.setSorter(new ChildrenValueSorter());
        // Setting the input fills the table with sorted, labelled rows, which getItems then reads.
        tableViewer.setInput(input);
        
        // Transfer items to text buffer
        TableItem[] item = tableDummy.getItems();
        for (int i=0; i<item.length;i++) {
            // The heading is written only before the first row, so an element with no children
            // gets no heading. It names occurrences, values for a metric, or ratings.
            if (i==0) {
                rateText.append("\n");
                if (occurrenceMode) 
                    rateText.append("\n"+SpqrMsg.getString("OpenExport.Occurrences")); 
                else if (qmElem instanceof IQualityMetric) 
                    rateText.append("\n"+SpqrMsg.getString("OpenExport.Values")); 
                else                             
                    rateText.append("\n"+SpqrMsg.getString("OpenExport.Ratings"));                 
            }
            String  value= item[i].getText(1);
            // Single-character values get a leading space to line up with two-character ones, so
            // "5" becomes " 5" while "-1" is kept.
            if (value.length()==1) value = " " + value;
            rateText.append("\n" + value + " " + item[i].getText(0));
        }
        
        tableDummy.dispose();
    }

    /**
     * For example, name "Q1" with full name "Quality" and description "d" gives "Q1 - Quality", a
     * blank line, then "d".
     */
    private String getElementInformation(IQualityModelElement qmElem) {
        String text = qmElem.getName();
        if (qmElem.getFullName().length()>0) text += " - " + qmElem.getFullName();
        if (qmElem.getDescription().length()>0) text += "\n\n" + qmElem.getDescription();
        return text;
    }


	/**
	 * @see IViewActionDelegate#init(IViewPart)
	 */
	public void init(IViewPart view) {
		// Any other view clears the reference, so only the project export, which falls back to the
		// selection, can still produce text.
		if (view instanceof QualityResultsView) {
			qrView = (QualityResultsView)view;
		} else {
			qrView = null;
		}
	}
}
