/*
 * Collects a diagram template through four pages in order: dimension choice, a filter for the
 * first dimension, a filter for the second dimension, and the summary. On finish it shows the
 * diagram for the template's quality project. The wizard owns one IDiagramTemplate shared by every
 * page. setDiagramTemplate replaces it and makes each page that has been built load from it, while
 * setDiagramTemplateValues makes those pages save into it. init resolves the quality project from
 * the workbench selection before creating the default template.
 */
package org.garrivik.internal.ui.wizards.diagrams;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.garrivik.core.SpqrFactory;
import org.garrivik.core.resources.diagrams.IDiagramTemplate;
import org.garrivik.core.resources.project.IQualityProject;
import org.garrivik.internal.SpqrMsg;
import org.garrivik.internal.core.util.SpqrPluginUtility;
import org.garrivik.internal.ui.util.SpqrPluginImages;
import org.garrivik.ui.diagrams.SpqrDiagrams;

public class NewDiagramWizard extends Wizard implements INewWizard {

    /**
     * Index 0 is versions, 1 features, 2 and 3 the two metric variants chosen in getDimension, and
     * 4 sources. Other classes compare against these entries by index.
     */
    public static final String[] diagramDimensions =
        { "Project_Versions", "Features", "Metrics Rating", "Metrics Values", "Sources" };

    /** Selection of the current workbench window */
    protected IStructuredSelection mSelection = null;

    private IQualityProject qualityProject;

    private DiagramDimensionPage pageDimension;
    private DimensionFilterPage page1stDim;
    private DimensionFilterPage page2ndDim;
    private FinalTemplatePage pageFinal;

    private IDiagramTemplate diagramTemplate;

    public NewDiagramWizard() {
        super();
        setDefaultPageImageDescriptor(SpqrPluginImages.SPQR_DIAGRAM_IMG);
        setNeedsProgressMonitor(true);
        setWindowTitle(SpqrMsg.getString("NewDiagramWizard.createnewdiagram")); //$NON-NLS-1$
    }

    /**
     * The order of the addPage calls sets the page sequence.
     */
    public void addPages() {
        pageDimension = new DiagramDimensionPage();
        addPage(pageDimension);
        page1stDim = new DimensionFilterPage(0, SpqrMsg.getString("NewDiagramWizard.filterdimension1")); //$NON-NLS-1$
        addPage(page1stDim);
        page2ndDim = new DimensionFilterPage(1, SpqrMsg.getString("NewDiagramWizard.filterdimension2")); //$NON-NLS-1$
        addPage(page2ndDim);
        pageFinal = new FinalTemplatePage();
        addPage(pageFinal);

        super.addPages();
    }
    
    public boolean performFinish() {
        // The pages' values are copied into the template before the diagram is built from it. The
        // wizard shell is hidden before the diagram is shown, and returning true closes the
        // wizard.
        setDiagramTemplateValues();
        
        getContainer().getShell().setVisible(false);
        SpqrDiagrams.showDiagram(getShell(), getDiagramTemplate(), getQualityProject().getProject());
        
        return true;
    }
    
    public void init(IWorkbench workbench, IStructuredSelection selection) {
        Object firstElement = SpqrPluginUtility.getFirstElement(selection);
        // If the first selected element is not a resource, qualityProject stays null and the
        // default template is created with that null project.
        if(firstElement instanceof IResource) {
            IResource res = (IResource)firstElement;
            qualityProject = SpqrFactory.getInstance().getQualityProject(res.getProject().getName());
        }
        setDiagramTemplate(null);
    }
    
    /**
     * Page completeness is not consulted. Finish is allowed on the summary page, or on the second
     * filter page when that page can advance.
     */
    public boolean canFinish() {
        if(pageFinal.isCurrentPage() ||
            (page2ndDim.isCurrentPage() && page2ndDim.canFlipToNextPage()) )
            return true;
        else
            return false;
    }
    
    public IQualityProject getQualityProject() {
        return qualityProject;
    }

    public String getDimension(int dimension) {
        String d = pageDimension.getDimension(dimension);
        // A "Metrics" dimension resolves from the other dimension: "Metrics Values" when the other
        // is Sources, otherwise "Metrics Rating". For example, with Metrics and Sources chosen,
        // getDimension(0) returns "Metrics Values".
        if(d.equals("Metrics")) {
            if(getOtherDimension(dimension).equals(diagramDimensions[4])) {
                return diagramDimensions[3];
            } else
                return diagramDimensions[2];
        } else {
            return d;
        }
    }
    
    private String getOtherDimension(int dimension) {
        // This maps 0 to 1 and 1 to 0. For example, dimension 1 gives -1+1 = 0.
        int other = dimension * (-1) + 1;
        return getDimension(other);
    }

    public IDiagramTemplate getDiagramTemplate() {
        return diagramTemplate;
    }
    public void setDiagramTemplate(IDiagramTemplate diagramTemplate) {
        // With null, a fresh template is created for the current quality project. The pages load
        // from the new template only once they exist.
        if(diagramTemplate == null)
            this.diagramTemplate = SpqrFactory.getInstance().getResourceFactory().createDiagramTemplate(getQualityProject());
        else
            this.diagramTemplate = diagramTemplate; 
        
        if(pageDimension != null) 
            pageDimension.loadTemplateValues();
        if(page1stDim != null)
            page1stDim.loadTemplateValues();
        if(page2ndDim != null)
            page2ndDim.loadTemplateValues();
    }

    /**
     * Only pages already built are asked to save.
     */
    public void setDiagramTemplateValues() {
        if(pageDimension != null) 
            pageDimension.saveTemplateValues();
        if(page1stDim != null)
            page1stDim.saveTemplateValues();
        if(page2ndDim != null)
            page2ndDim.saveTemplateValues();
    }
}
