/*
 * Creates a quality project in the workspace. One creation page collects the name and location. On
 * finish, a workspace operation creates and opens the project, adds the project nature, builds a
 * fixed folder tree, and writes two files: a quality model file at the root and a project-info
 * file inside the software project folder. The constructor looks up this wizard's own newWizards
 * extension element, which is handed to the perspective update after a successful run. The
 * creation steps are protected so a subclass can add folders or supply a richer model and project,
 * while the order stays the same: project, then folders, then files.
 */
package org.garrivik.internal.ui.wizards.project;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.eclipse.ui.wizards.newresource.BasicNewProjectResourceWizard;
import org.garrivik.core.SpqrConstants;
import org.garrivik.core.SpqrFactory;
import org.garrivik.core.resources.model.IQualityModel;
import org.garrivik.core.resources.project.ISoftwareProject;
import org.garrivik.internal.SpqrMsg;
import org.garrivik.internal.SpqrPlugin;
import org.garrivik.internal.core.util.SpqrProjectUtility;
import org.garrivik.internal.core.util.files.SpqrProjectFiles;
import org.garrivik.internal.core.util.files.SpqrQualityModelFiles;
import org.garrivik.internal.ui.util.SpqrPluginImages;

public class NewQualityProjectWizard extends Wizard implements INewWizard {
    protected IStructuredSelection mSelection = null;
    protected NewQualityProjectCreationPage mainPage;
    /**
     * This wizard's wizard element from the plugin's newWizards extension, or null when no element
     * matches; it is passed to updatePerspective after finish.
     */
    private IConfigurationElement config = null;

    public NewQualityProjectWizard() {
        setDefaultPageImageDescriptor(SpqrPluginImages.SPQR_PROJECT_IMG);
        setNeedsProgressMonitor(true);
        setWindowTitle(SpqrMsg.getString("NewQualityProjectWizard.spqrtitle")); //$NON-NLS-1$
        getConfigElement();
    }

    /**
     * Takes the first extension of the org.garrivik plugin that sits on the newWizards extension
     * point. From that extension it takes the first wizard element whose class attribute equals
     * this object's runtime class name. Both loops stop at the first match. Because getClass is
     * used, a subclass finds its own entry rather than the parent's.
     */
    private void getConfigElement() {
    	IExtensionRegistry registry = Platform.getExtensionRegistry();
    	IExtension extWizard = null;
    	IExtension[] extensions = registry.getExtensions("org.garrivik"); //$NON-NLS-1$
    	for(int i = 0; i < extensions.length && extWizard == null; i++) {
    	    if (extensions[i].getExtensionPointUniqueIdentifier().equals("org.eclipse.ui.newWizards")) { //$NON-NLS-1$
    	        extWizard = extensions[i];
    	    }
    	}
    	if (extWizard != null) {
    	    IConfigurationElement[] configElements = extWizard.getConfigurationElements();
    	    for(int i = 0; i < configElements.length && config == null; i++) {
    	        if (configElements[i].getName().equals("wizard") //$NON-NLS-1$
    	                && configElements[i].getAttribute("class").equals(this.getClass().getName())) { //$NON-NLS-1$
    	            config = configElements[i];
    	        }
    	    }
    	}
    }

    public void addPages(){
        mainPage = new NewQualityProjectCreationPage("main"); //$NON-NLS-1$
        mainPage.setTitle(SpqrMsg.getString("NewQualityProjectWizard.qualityproject")); //$NON-NLS-1$
        mainPage.setDescription(SpqrMsg.getString("NewQualityProjectWizard.qualityprojectdesciption")); //$NON-NLS-1$
        addPage(mainPage);
    }

    /**
     * Runs the operation with fork set to false and cancel allowed, and returns true only when run
     * completes. A wrapped failure is logged and returns false. An interrupt also returns false,
     * which leaves the wizard open. CoreExceptions are caught and logged inside execute, so they
     * never reach the InvocationTargetException branch.
     */
    public boolean performFinish() {
        // Both values are read from the page into finals so the anonymous operation can use them.
        final IProject project = mainPage.getProjectHandle();
        final IPath location = mainPage.getLocationPath();
        IRunnableWithProgress operation = new WorkspaceModifyOperation() {
            public void execute(IProgressMonitor monitor) {
                try {
                	createQualityProject(project, location, monitor);
                } catch(CoreException e) {
                    SpqrPlugin.log(e);
                } finally {
                    // Runs on success and on failure alike, ending the task begun in
                    // createQualityProject.
                    monitor.done();
                }
            }
        };
    
        try {
            getContainer().run(false, true, operation);
            BasicNewProjectResourceWizard.updatePerspective(config);
            return true;
        } catch(InvocationTargetException e) {
            SpqrPlugin.log(e);
        } catch(InterruptedException e) {
            return false;
        }
        return false;
    }
    
    /**
     * Begins a task of three units. The project is created, opened and given the nature only when
     * nothing named after the project exists under the chosen location; otherwise the handle is
     * used as it is. For example, location /ws and name demo check /ws/demo. Folders and files are
     * created in either case.
     */
    protected void createQualityProject(IProject project, IPath location, 
    									IProgressMonitor monitor) throws CoreException {
        monitor.beginTask(SpqrPlugin.getResourceString(
        									SpqrMsg.getString("NewQualityProjectWizard.creatingproject")), 3); //$NON-NLS-1$
        // Create the project
        if (!(location.append(project.getName()).toFile().exists())) {
	        SpqrProjectUtility.createProject(project, location, monitor);
	        project.open(monitor);
	        SpqrProjectUtility.addNatureToProject(project, SpqrConstants.PROJECT_NATURE, monitor);
        }
        monitor.worked(1);
        
        // Create sub-folders
        createFolders(project, monitor);
        monitor.worked(2);
        
        // Create the quality model file and the project file
        createQualityModelFile(project);       
        // Must run after createFolders, because project-info.xml goes into the software project
        // folder made there.
        createProjectFile(project);
        monitor.worked(3);
    }
    
    /**
     * Each parent folder is listed before its children, for example templates before
     * templates/filters, so every nested path is created after its parent. Subclasses call this
     * first and then add their own folders.
     */
    protected void createFolders(IProject project, IProgressMonitor monitor) throws CoreException {
        SpqrProjectUtility.createFolder(project, "software project", monitor); //$NON-NLS-1$
        SpqrProjectUtility.createFolder(project, "templates", monitor); //$NON-NLS-1$
        SpqrProjectUtility.createFolder(project, "templates/filters", monitor); //$NON-NLS-1$
        SpqrProjectUtility.createFolder(project, "templates/diagrams", monitor); //$NON-NLS-1$
        SpqrProjectUtility.createFolder(project, "user data", monitor); //$NON-NLS-1$
        SpqrProjectUtility.createFolder(project, "user data/diagrams", monitor); //$NON-NLS-1$
        SpqrProjectUtility.createFolder(project, "user data/reports", monitor); //$NON-NLS-1$
        SpqrProjectUtility.createFolder(project, "user data/.temp", monitor); //$NON-NLS-1$
    }
    
    /**
     * Writes qualitymodel.xml at the project root from createNewQualityModel, encoding the text as
     * ISO-8859-1, and only when the file does not exist yet, so a rerun keeps an existing file.
     * Any exception is logged by its message and not rethrown, so finish can still succeed.
     */
    protected void createQualityModelFile(IProject project) {
        try {
            IFile file = project.getFile("qualitymodel.xml"); //$NON-NLS-1$
            if (!file.exists()) {
                IQualityModel qm = createNewQualityModel();
                String output = SpqrQualityModelFiles.writeQualityModel(qm);
                ByteArrayInputStream stream = new ByteArrayInputStream(output.getBytes("8859_1")); //$NON-NLS-1$
                file.create(stream, false, null);
                stream.close();
            }
        } catch(Exception e) {
            SpqrPlugin.log(e.getMessage());
        }
    }
    
    /**
     * The base model only gets the name unnamed; the sample wizard starts from this result and
     * replaces the name.
     */
    protected IQualityModel createNewQualityModel() {
        IQualityModel qm = SpqrFactory.getInstance().getResourceFactory().createQualityModel();
        qm.setName("unnamed"); //$NON-NLS-1$
        return qm;
    }
    
    /**
     * Same pattern as the model file, applied to software project/project-info.xml and fed by
     * createNewSoftwareProject.
     */
    protected void createProjectFile(IProject project) {
        try {
            IFile file = project.getFile("software project/project-info.xml"); //$NON-NLS-1$
            if (!file.exists()) {
                ISoftwareProject swp = createNewSoftwareProject();
                String output = SpqrProjectFiles.writeSoftwareProject(swp);
                ByteArrayInputStream stream = new ByteArrayInputStream(output.getBytes("8859_1")); //$NON-NLS-1$
                file.create(stream, false, null);
                stream.close();
            }
        } catch (Exception e) {
            SpqrPlugin.log(e.getMessage());
        }
    }
    
    /**
     * Returns a software project named unnamed with no versions; subclasses extend it.
     */
    protected ISoftwareProject createNewSoftwareProject() {
        ISoftwareProject swp = SpqrFactory.getInstance().getResourceFactory().createSoftwareProject();
        swp.setName("unnamed"); //$NON-NLS-1$
        return swp;
    }

    /**
     * Keeps only the selection; nothing else from the workbench is stored.
     */
    public void init(IWorkbench workbench, IStructuredSelection selection) {
        mSelection = selection;
    }
}
