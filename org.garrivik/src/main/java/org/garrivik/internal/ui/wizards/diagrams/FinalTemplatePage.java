/*
 * Shows the last page of the diagram wizard: a read-only summary of the current diagram template
 * and a button to save that template under a name. The summary covers, for each of the two
 * dimensions, its name and one line describing its filter, plus rows for the project version and
 * the single metric, which appear only when set. createControl builds the label grid once.
 * pageIsDisplayed first has the wizard copy the earlier pages' values into the shared template and
 * then fills the labels from it, so it relies on createControl having run.
 */
package org.garrivik.internal.ui.wizards.diagrams;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.garrivik.core.resources.diagrams.IDiagramTemplate;
import org.garrivik.internal.SpqrMsg;
import org.garrivik.internal.core.util.files.SpqrDiagramFiles;
import org.garrivik.internal.ui.util.SpqrGuiUtility;

public class FinalTemplatePage extends DiagramWizardPage {

    /**
     * The length of this array fixes how many dimension rows are built (two) and sizes
     * labelDimension and labelDescription to match.
     */
    private String[] txtDimension = {
        SpqrMsg.getString("FinalTemplatePage.dimension1"), //$NON-NLS-1$
        SpqrMsg.getString("FinalTemplatePage.dimension2") }; //$NON-NLS-1$
    /**
     * These stay null until createControl runs. pageIsDisplayed and the visibility helpers
     * dereference them without checks.
     */
    private Label[] labelDimension = null;
    private Label[] labelDescription = null;
    private Label[] labelProjectVersion = null;
    private Label[] labelMetric = null;
    
    public FinalTemplatePage() {
        super("final"); //$NON-NLS-1$
        setTitle(SpqrMsg.getString("FinalTemplatePage.completediagramtemplate")); //$NON-NLS-1$
        setDescription(SpqrMsg.getString("FinalTemplatePage.readytocreatediagram")); //$NON-NLS-1$
        // Finishing does not depend on this flag, because NewDiagramWizard.canFinish returns true
        // whenever this page is current.
        setPageComplete(false);
    }

    public void createControl(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        SpqrGuiUtility.setGridLayout(composite, 2, GridData.FILL_HORIZONTAL);

        Label label = null;
        labelDimension = new Label[txtDimension.length];
        labelDescription = new Label[txtDimension.length];
        // Each pass adds six controls to the two-column grid, which makes three rows: caption and
        // dimension name, then an empty filler and the description, then two fillers as a spacer
        // row.
        for(int i = 0; i < txtDimension.length; i++) {
            label = new Label(composite, SWT.NONE);
            label.setText(txtDimension[i]);
            labelDimension[i] = new Label(composite, SWT.NONE);
            labelDimension[i].setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            new Label(composite, SWT.NONE);
            labelDescription[i] = new Label(composite, SWT.NONE);
            labelDescription[i].setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            new Label(composite, SWT.NONE);
            new Label(composite, SWT.NONE);
        }

        // Index 0 is the fixed caption and index 1 holds the value. setVersionLabelVisible shows
        // or hides both together.
        labelProjectVersion = new Label[2];
        labelProjectVersion[0] = new Label(composite, SWT.NONE);
        labelProjectVersion[0].setText(SpqrMsg.getString("FinalTemplatePage.projectversion")); //$NON-NLS-1$
        labelProjectVersion[1] = new Label(composite, SWT.NONE);
        labelProjectVersion[1].setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        labelMetric = new Label[2];
        labelMetric[0] = new Label(composite, SWT.NONE);
        labelMetric[0].setText(SpqrMsg.getString("FinalTemplatePage.metric")); //$NON-NLS-1$
        labelMetric[1] = new Label(composite, SWT.NONE);
        labelMetric[1].setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // Two empty labels fill a whole row, so the save button starts in the first column of the
        // next row.
        new Label(composite, SWT.NONE);
        new Label(composite, SWT.NONE);
        Button btSave = new Button(composite, SWT.PUSH);
        btSave.setText(SpqrMsg.getString("FinalTemplatePage.savetemplate")); //$NON-NLS-1$
        btSave.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                // The template is fetched when the button is clicked, so the save uses whatever
                // object the wizard holds at that moment.
                IDiagramTemplate dt = getDiagramWizard().getDiagramTemplate();
                IProject project = getDiagramWizard().getQualityProject().getProject();
                SaveDiagramTemplateDialog dialog = new SaveDiagramTemplateDialog(
                    getShell(), project, dt.getName());
                // On cancel nothing is written. The name typed in the dialog may differ from
                // dt.getName().
                if(dialog.open() == Dialog.OK)
                    SpqrDiagramFiles.writeDiagramTemplate(dialog.getDiagramTemplateName(), dt, project);
            }
        });
        
        setControl(composite);
        // This label fills the second column beside the save button.
        new Label(composite, SWT.NONE);
    }
    
    protected void pageIsDisplayed() {
        // The earlier pages' values are saved into the template before it is read, so the summary
        // reflects the current choices.
        getDiagramWizard().setDiagramTemplateValues();
        IDiagramTemplate dt = getDiagramWizard().getDiagramTemplate();
        
        String[] dimName = dt.getDimensions();
        // The loop runs over the fixed label count, not over dimName. For example, with dimName
        // {"Features"} the first label gets the message for key "DiagramDimensionPage.Features"
        // plus ":", and the second label is cleared.
        for(int i = 0; i < labelDimension.length; i++) {
            if(dimName != null && dimName.length > i)
                labelDimension[i].setText(SpqrMsg.getString("DiagramDimensionPage."+dimName[i])+":");
            else
                labelDimension[i].setText("");
        }

        // Only a null version hides the row. An empty string keeps the row visible with an empty
        // value.
        if(dt.getProjectVersion() == null)
            setVersionLabelVisible(false);
        else {
            setVersionLabelVisible(true);
            labelProjectVersion[1].setText(dt.getProjectVersion());
        }
        
        if(dt.getSingleMetric() == null)
            setMetricLabelVisible(false);
        else {
            setMetricLabelVisible(true);
            labelMetric[1].setText(dt.getSingleMetric());
        }
        
        for(int i = 0; i < labelDescription.length; i++) {
            setDescription(i, dt);
        }
    }

    /**
     * Builds one summary line for a dimension. Versions shows either "last N versions" or an
     * excluded-version count. Features shows either a quality text or the feature root with an
     * excluded-feature count. "Metrics" shows only an excluded count. Sources shows a show-only
     * count and an excluded count. Example: Sources with 3 show-only units and 2 excluded gives "3
     * " + showonly text + "2 " + excluded text.
     */
    private void setDescription(int index, IDiagramTemplate dt) {
        String[] dimName = dt.getDimensions();
        if(dimName != null && dimName.length > index) { 
            String description = "";
            // A value of -1 means no count suffix is added. A count of 0 still appends "0
            // excluded".
            int excluded = -1;
            if(dimName[index].equals(NewDiagramWizard.diagramDimensions[0])) {
                if(dt.getNumberOfLastVersions() > 0) {
                    description = SpqrMsg.getString("FinalTemplatePage.showlast")+dt.getNumberOfLastVersions()+" "+
                        SpqrMsg.getString("FinalTemplatePage.versions");
                } else
                    excluded = dt.getExcludedVersions().length;
                
            } else if(dimName[index].equals(NewDiagramWizard.diagramDimensions[1])) {
                String root = dt.getFeaturesRoot(); 
                if(root == null) {
                    description = SpqrMsg.getString("FinalTemplatePage.showquality");
                } else {
                    description = SpqrMsg.getString("FinalTemplatePage.showfeatures")+root+"', ";
                    excluded = dt.getExcludedFeatures().length;
                }
                
            } else if(dimName[index].equals("Metrics")) {
                excluded = dt.getExcludedMetrics().length;
                
            } else if(dimName[index].equals(NewDiagramWizard.diagramDimensions[4])) {
                description = dt.getShowOnlyUnits().length+" "+
                    SpqrMsg.getString("FinalTemplatePage.showonly");
                excluded = dt.getExcludedUnits().length;
            }
            
            if(excluded >= 0)
                description += excluded+" "+SpqrMsg.getString("FinalTemplatePage.excluded");
                
            labelDescription[index].setText(description);
        } else 
            labelDescription[index].setText("");
    }

    private void setVersionLabelVisible(boolean visible) {
        // Hides or shows the caption and the value as one unit.
        for(int i = 0; i < labelProjectVersion.length; i++)
            labelProjectVersion[i].setVisible(visible);
    }
    
    private void setMetricLabelVisible(boolean visible) {
        for(int i = 0; i < labelMetric.length; i++)
            labelMetric[i].setVisible(visible);
    }
}
