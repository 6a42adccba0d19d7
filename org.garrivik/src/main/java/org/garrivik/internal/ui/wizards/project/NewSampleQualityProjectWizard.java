/*
 * Fills a new quality project with sample content by overriding the parent wizard's creation
 * steps. The parent flow runs unchanged, but several parts differ: the page title and description;
 * an extra folder for one sample version, holding a results.csv with two measurement lines; a
 * quality model with two top-level feature trees that carry metrics; and a software project that
 * declares the same version. Both the version folder and the declared version take their name from
 * VERSION_NAME, which keeps the folder and the project-info entry in step.
 */
package org.garrivik.internal.ui.wizards.project;

import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.garrivik.core.SpqrFactory;
import org.garrivik.core.resources.model.IQualityModel;
import org.garrivik.core.resources.model.IQualityModelElement;
import org.garrivik.core.resources.project.IProjectVersion;
import org.garrivik.core.resources.project.ISoftwareProject;
import org.garrivik.internal.SpqrMsg;
import org.garrivik.internal.SpqrPlugin;
import org.garrivik.internal.core.util.SpqrProjectUtility;

public class NewSampleQualityProjectWizard extends NewQualityProjectWizard {
    /**
     * Resolved once, when the class is initialised, and shared by the folder path and the version
     * name so the two always match.
     */
    private static final String VERSION_NAME = SpqrMsg.getString("NewSampleQualityProjectWizard.sampleversionname"); //$NON-NLS-1$
    
    public NewSampleQualityProjectWizard() {
        super();
    }
    
    /**
     * super.addPages creates mainPage, so the title and description can only be replaced after
     * that call.
     */
    public void addPages(){
        super.addPages();
        mainPage.setTitle(SpqrMsg.getString("NewSampleQualityProjectWizard.samplequalityproject")); //$NON-NLS-1$
        mainPage.setDescription(SpqrMsg.getString("NewSampleQualityProjectWizard.samplequalityprojectdescription")); //$NON-NLS-1$
    }
    
    /**
     * The parent folders have to exist first, because the version folder sits inside software
     * project. If VERSION_NAME resolved to V1, the path would be software project/V1.
     */
    protected void createFolders(IProject project, IProgressMonitor monitor) throws CoreException {
        super.createFolders(project, monitor);
        IFolder verFolder = SpqrProjectUtility.createFolder(project, new StringBuffer("software project/"). //$NON-NLS-1$
                append(VERSION_NAME).toString(), monitor);
    	createResultFile(verFolder);
    }
    
    /**
     * Builds the CSV text in memory, then writes it as UTF-8, but only if results.csv is not there
     * yet. Returns the new file, or null when the file already existed or when writing failed; in
     * the failure case the message is logged.
     */
    private IFile createResultFile(IFolder versionFolder) {
    	try {
    		IFile file = versionFolder.getFile("results.csv"); //$NON-NLS-1$
    		if (!file.exists()) {
    			StringWriter swrite = new StringWriter();
    			PrintWriter writer = new PrintWriter(swrite);
    			// Each line holds semicolon-separated fields: a metric name, a file name, and then
    			// key:value pairs. The second line adds a lines field after the value.
    			writer.println("LOC;org.garrivik.test.SpqrPlugin.java;value:300"); //$NON-NLS-1$
    			writer.println("SONS;org.garrivik.test.SpqrPlugin.java;value:2;lines:30/70"); //$NON-NLS-1$
    			// Flushing before reading the StringWriter ensures the PrintWriter has passed on
    			// all of its text.
    			writer.flush();
    			swrite.close();
    			ByteArrayInputStream stream = new ByteArrayInputStream(swrite.toString().getBytes("UTF8")); //$NON-NLS-1$
    			file.create(stream, false, null);
    			stream.close();
    			return file;
    		}
    	} catch (Exception e) {
    		SpqrPlugin.log(e.getMessage());
    	}
    	return null;
    }
    
    /**
     * Starts from the parent's model and replaces its name and description. The first top-level
     * feature gets four children: the first child carries one metric, the second carries two, and
     * the other two carry none. The second top-level feature gets three children, and only the
     * first of them carries metrics, two of them. Elements are attached in the order of the calls,
     * whatever the numbering of their message keys.
     */
    protected IQualityModel createNewQualityModel() {
        IQualityModel model = super.createNewQualityModel();
        
        model.setName(SpqrMsg.getString("NewSampleQualityProjectWizard.samplemodelname")); //$NON-NLS-1$
        model.setDescription(SpqrMsg.getString("NewSampleQualityProjectWizard.samplemodeldescription")); //$NON-NLS-1$
        // The model itself is passed as parent, so it is accepted wherever an IQualityModelElement
        // is expected.
        IQualityModelElement f100 = addFeature(
        					SpqrMsg.getString("NewSampleQualityProjectWizard.samplefeature1"), model); //$NON-NLS-1$
        IQualityModelElement f110 = addFeature(
        		            SpqrMsg.getString("NewSampleQualityProjectWizard.samplefeature2"), f100); //$NON-NLS-1$
        IQualityModelElement f120 = addFeature(
        		            SpqrMsg.getString("NewSampleQualityProjectWizard.samplefeature3"), f100); //$NON-NLS-1$
        addFeature(SpqrMsg.getString("NewSampleQualityProjectWizard.samplefeature4"), f100); //$NON-NLS-1$
        addFeature(SpqrMsg.getString("NewSampleQualityProjectWizard.samplefeature5"), f100); //$NON-NLS-1$
        addMetric(SpqrMsg.getString("NewSampleQualityProjectWizard.samplemetric1"),  //$NON-NLS-1$
        		  SpqrMsg.getString("NewSampleQualityProjectWizard.samplemetriclong1"), f110); //$NON-NLS-1$
        addMetric(SpqrMsg.getString("NewSampleQualityProjectWizard.samplemetric2"), //$NON-NLS-1$
        		  SpqrMsg.getString("NewSampleQualityProjectWizard.samplemetriclong2"), f120); //$NON-NLS-1$
        addMetric(SpqrMsg.getString("NewSampleQualityProjectWizard.samplemetric3"),  //$NON-NLS-1$
        		  SpqrMsg.getString("NewSampleQualityProjectWizard.samplemetriclong3"), f120); //$NON-NLS-1$
        IQualityModelElement f200 = addFeature(
        					SpqrMsg.getString("NewSampleQualityProjectWizard.samplefeature8"), model); //$NON-NLS-1$
        IQualityModelElement f210 = addFeature(
        		            SpqrMsg.getString("NewSampleQualityProjectWizard.samplefeature9"), f200); //$NON-NLS-1$
        addFeature(SpqrMsg.getString("NewSampleQualityProjectWizard.samplefeature6"), f200); //$NON-NLS-1$
        addFeature(SpqrMsg.getString("NewSampleQualityProjectWizard.samplefeature7"), f200); //$NON-NLS-1$
        addMetric(SpqrMsg.getString("NewSampleQualityProjectWizard.samplemetric4"),  //$NON-NLS-1$
        		  SpqrMsg.getString("NewSampleQualityProjectWizard.samplemetriclong4"), f210); //$NON-NLS-1$
        addMetric(SpqrMsg.getString("NewSampleQualityProjectWizard.samplemetric5"),  //$NON-NLS-1$
        		  SpqrMsg.getString("NewSampleQualityProjectWizard.samplemetriclong5"), f210); //$NON-NLS-1$
        
        return model;
    }

    /**
     * Creates a feature through the shared resource factory, names it, and attaches it to parent
     * with addTo. It returns the feature so that further elements can nest under it.
     */
    private IQualityModelElement addFeature(String name, IQualityModelElement parent) {
        IQualityModelElement feature = SpqrFactory.getInstance().getResourceFactory().createQualityFeature();
        feature.setName(name);
        feature.addTo(parent);
        return feature;
    }
    
    /**
     * Like addFeature, but creates a metric, which also carries a full name next to its short
     * name.
     */
    private IQualityModelElement addMetric(String name, String fullName, IQualityModelElement parent) {
        IQualityModelElement metric = SpqrFactory.getInstance().getResourceFactory().createQualityMetric();
        metric.setName(name);
        metric.setFullName(fullName);
        metric.addTo(parent);
        return metric;
    }
    
    /**
     * Adds a single version named VERSION_NAME, matching the folder from createFolders. The
     * factory receives the project when it creates the version, and the version is then added to
     * the project explicitly.
     */
    protected ISoftwareProject createNewSoftwareProject() {
        ISoftwareProject project = super.createNewSoftwareProject();
      
        project.setName(SpqrMsg.getString("NewSampleQualityProjectWizard.sampleprojectname")); //$NON-NLS-1$
        project.setDescription(SpqrMsg.getString("NewSampleQualityProjectWizard.sampleprojectdescription")); //$NON-NLS-1$
        IProjectVersion version = SpqrFactory.getInstance().getResourceFactory().
        							createProjectVersion(project);
        version.setName(VERSION_NAME);
        version.setDescription(SpqrMsg.getString("NewSampleQualityProjectWizard.sampleversiondescription")); //$NON-NLS-1$
        project.addProjectVersion(version);
        return project;
    }
}
