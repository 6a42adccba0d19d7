package org.garrivik.internal.ui.actions;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.action.IAction;
import org.garrivik.core.SpqrFactory;
import org.garrivik.core.resources.instance.IMeasurementResult;
import org.garrivik.core.resources.model.IQualityModel;
import org.garrivik.core.resources.model.IQualityModelElement;
import org.garrivik.core.resources.project.IQualityProject;
import org.garrivik.core.resources.structure.IStructuredQualityModelElement;
import org.garrivik.core.resources.structure.IStructuredResultElement;
import org.garrivik.internal.core.util.files.SpqrQualityModelFiles;

/**
 * Contributes the selected quality model to the Quality model view.
 */
public class OpenQualityHierarchy extends BaseObjectAction {

	/**
	 *  Maps the currently selected object to a quality model element 
	 *  and contributes it to the quality model view. Measurement results 
	 *  are mapped to their metric in the model.   
	 */
	public void run(IAction action) {
        // Get selected element
        Object selected = getFirstElement();  
        // With nothing selected, the view is left untouched.
        if (selected == null) return;
        
        // Map to QUALITY_MODEL element if possible
        IQualityModelElement modelElem = null;
        
        // The checks run in order. An object implementing several of these types takes the first
        // matching branch, so a model element is never unwrapped.
        if (selected instanceof IProject) {
            // Do nothing if Quality Model is not currently open
            SpqrFactory factory = SpqrFactory.getInstance();
            // The quality project is looked up by the workspace project's name.
            IQualityProject qualityProject = factory.getQualityProject(((IProject)selected).getName());
            if (qualityProject!=null) modelElem = qualityProject.getQualityModel();
        }
            
        else if (selected instanceof IFile) {
            IFile qualityFile = (IFile)selected;
            // If the load returns null, nothing is contributed.
            modelElem = SpqrQualityModelFiles.loadQualityModel(qualityFile);
        }
        
        else if (selected instanceof IQualityModelElement) {
            modelElem = (IQualityModelElement) selected;
        }
        
        else if (selected instanceof IStructuredQualityModelElement) {
            modelElem = ((IStructuredQualityModelElement)selected).getModelElement();
        }
        
        else if (selected instanceof IStructuredResultElement){
            try {
                // Any exception along the chain from result to model, including a null link, is
                // swallowed and nothing is shown.
                IMeasurementResult result = ((IStructuredResultElement)selected).getResultElement();
                IQualityModel model = result.getQualityResults().getQualityProject().getQualityModel();
                // The metric is found by its name, with "Metric" as the element type.
                modelElem = model.getChildElement(result.getMetricName(),"Metric");
            } catch (Exception e) {}
        }

        // Pass to QUALITY MODEL view for display 
        if (modelElem!=null) {
            SpqrFactory.getInstance().getQualityModelContributor().contributeQualityModel(modelElem);
        }
	}
}
