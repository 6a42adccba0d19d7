/*
 * Edits one version of a software project, or creates a new one, through a dialog with fields for
 * name, description and source directory. createDialog fills the fields from the given version
 * when there is one and attaches the caller's ModifyListener to all three fields. checkState turns
 * the current field values into an error, warning or OK status. On OK, changes are written before
 * the dialog closes: an unchanged name only updates the version object, while a new or renamed
 * version first moves or creates the matching "software project/<name>" folder in the quality
 * project inside a workspace operation.
 */
package org.garrivik.internal.ui.editors.project;

import java.io.File;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.help.WorkbenchHelp;
import org.garrivik.core.SpqrFactory;
import org.garrivik.core.resources.project.IProjectVersion;
import org.garrivik.core.resources.project.ISoftwareProject;
import org.garrivik.internal.SpqrMsg;
import org.garrivik.internal.SpqrPlugin;
import org.garrivik.internal.core.util.SpqrPluginUtility;
import org.garrivik.internal.ui.util.SpqrGuiUtility;
import org.garrivik.internal.ui.util.SpqrPluginImages;
import org.garrivik.internal.ui.util.SpqrStatusDialog;

public class ProjectVersionDialog extends SpqrStatusDialog {
	
	private ISoftwareProject project;
	/**
	 * Null means a new version; acualizeProjectVersion then creates it, registers it with the
	 * project and keeps it here.
	 */
	private IProjectVersion version;
	
	private Text versionName;
	private Text versionDesc;
	private Text versionSource;
	
	public ProjectVersionDialog(Shell parentShell, ISoftwareProject project,
			                    IProjectVersion version) {
		super(parentShell, SpqrMsg.getString("ProjectVersionDialog.projectversion"),
        	  SpqrPluginImages.SOFTWARE_PROJECT_IMG.createImage());
		
		this.project = project;
		this.version = version;
	}
	
	/**
	 * Method declared on Dialog.
	 */
	public void create() {
		super.create();
		// Runs after super.create so the shell already exists when its size is set.
		setDialogSize(500, 240);
	}
	
	public void createDialog(Composite container, ModifyListener listener){
		SpqrGuiUtility.setGridLayout(container, 2, GridData.FILL_BOTH);
				
		Label labelName = new Label( container, SWT.NONE );
		labelName.setText( SpqrMsg.getString("ProjectVersionDialog.projectversion2") );
		
		versionName = new Text( container, SWT.BORDER | SWT.SINGLE );
		versionName.setLayoutData( new GridData( GridData.FILL_HORIZONTAL ) );
		// Fields are prefilled only when an existing version is being edited; a new version starts
		// with empty fields.
		if (version != null)
			versionName.setText( version.getName() );
		
		Label labelDesc = new Label( container, SWT.NONE );
		labelDesc.setText( SpqrMsg.getString("ProjectVersionDialog.description") );
		
		Composite descContainer = new Composite(container, SWT.NONE);
		FormLayout descLayout = new FormLayout();
		descContainer.setLayout(descLayout);
		descContainer.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		versionDesc = new Text( descContainer, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL );
		// Preferred size of 400 by 70 pixels for the multi-line description inside its FormLayout
		// container.
		versionDesc.setLayoutData( new FormData( 400, 70 ) );
		if (version != null)
			versionDesc.setText( version.getDescription() );
		
		Label labelSource = new Label( container, SWT.NONE) ;
		labelSource.setText( SpqrMsg.getString("ProjectVersionDialog.sourcepath") );
				
		Composite sourceGroup = new Composite( container, SWT.NONE );
		GridLayout layoutSource = new GridLayout();
		layoutSource.numColumns = 2;
		// Zero margins keep the source field and browse button in line with the single-column rows
		// above.
		layoutSource.marginWidth = 0;
		layoutSource.marginHeight = 0;
		sourceGroup.setLayout( layoutSource );
		sourceGroup.setLayoutData( new GridData( GridData.FILL_HORIZONTAL ) );
		versionSource = new Text( sourceGroup, SWT.BORDER | SWT.SINGLE );
		versionSource.setLayoutData( new GridData( GridData.FILL_HORIZONTAL ) );
		if (version != null)
			versionSource.setText( version.getSourcePath() );
		
		Button browseButton = new Button( sourceGroup, SWT.PUSH );
		browseButton.setText( SpqrMsg.getString("ProjectVersionDialog.browse") );
		browseButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				handleBrowseButtonPressed();
			}
		});
		
		// Listeners are attached after the prefilling setText calls, so filling the fields does
		// not trigger them.
		versionName.addModifyListener( listener );
		versionDesc.addModifyListener( listener );
		versionSource.addModifyListener( listener );
		
		WorkbenchHelp.setHelp( getShell(), "org.garrivik.editProjectVersion" );
	}
	
	/* (non-Javadoc)
	 * @see org.garrivik.internal.ui.util.SpqrStatusDialog#checkState()
	 */
	public void checkState() {
		// Checks run in a fixed order: empty name, invalid file name, then uniqueness. When
		// editing "v1" and typing "V1", equalsIgnoreCase matches, so no duplicate error is raised
		// even though the project already contains that name.
		IStatus status = createOKStatus();
				
		if( versionName.getText().length() == 0 ) {
			status = createErrorStatus( SpqrMsg.getString("ProjectVersionDialog.versionneedname") );
		} else if ( !SpqrPluginUtility.isValidFileName( versionName.getText() ) ) {
			status = createErrorStatus( SpqrMsg.getString("ProjectVersionDialog.nameisinvalid") );
		} else if ( ( ( version != null ) && 
				      ( version.getName().equalsIgnoreCase( versionName.getText() ) ) ) ||
					( !project.containsVersion( versionName.getText() ) ) ){
			// An empty source path passes; a path that is not an existing directory gives only a
			// warning, so OK stays possible.
			if( versionSource.getText().length() > 0 ) {
				File path = new File( versionSource.getText() );
				if ( !( path.exists() && path.isDirectory() ) ){
					status = createWarnStatus( SpqrMsg.getString("ProjectVersionDialog.pathnotexist") );
				}
			}
		} else {
			status = createErrorStatus( SpqrMsg.getString("ProjectVersionDialog.versionalreadyexists") );
		}
		
		if ( status != null )
			updateStatus( status );
	}
	
	/**
	 * Open an appropriate directory browser
	 */
	void handleBrowseButtonPressed() {
		DirectoryDialog dialog = new DirectoryDialog( versionSource.getShell() );
		dialog.setMessage( SpqrMsg.getString("ProjectVersionDialog.selectversionpath") );
		
		String dirName = versionSource.getText(); 
		// The directory browser starts at the current path only if that path is an existing
		// directory; toOSString applies the platform separators.
		if (!dirName.equals("")) {  //$NON-NLS-1$
			File path = new File(dirName);
			if (path.exists() && path.isDirectory()){
				dialog.setFilterPath(new Path(dirName).toOSString());
			}			
		}
		
		String selectedDirectory = dialog.open();
		// open returns null when the user cancels, leaving the field unchanged.
		if (selectedDirectory != null) {
			versionSource.setText(selectedDirectory);
		}
	}
	
	protected void okPressed() {
		// The version is updated before super.okPressed closes the dialog and its widgets.
		manipulateProjectVersion();
		super.okPressed();
	}
	
	/**
	 * Copies all three fields into the version, first creating and adding a version to the project
	 * if none exists.
	 */
	protected void acualizeProjectVersion() {
		if (version == null){
			version = SpqrFactory.getInstance().getResourceFactory().createProjectVersion( project );
			project.addProjectVersion(version);
		}
		
		version.setName( versionName.getText() );
		version.setDescription( versionDesc.getText() );
		version.setSourcePath( versionSource.getText() );
	}
	
	private void manipulateProjectVersion() {
		// Case-sensitive here, unlike checkState: renaming "v1" to "V1" takes the folder branch,
		// so the folder is moved.
		if ( ( version != null ) && ( version.getName().equals( versionName.getText() ) ) ) {
			acualizeProjectVersion();
		} else {
		    IWorkspaceRunnable run = new IWorkspaceRunnable() {
				public void run(IProgressMonitor monitor) {
				    try {
						IFolder versionFolder = getVersionFolder();
						boolean createNew = false;
						
						if ( version != null ){
							String oldFolderName = 
								new StringBuffer("software project/").append(version.getName()).toString();
							IFolder oldFolder = project.getQualityProject().getProject().
			                                      getFolder(oldFolderName);
	
							if (oldFolder.exists()){
								// Move with force false; if it throws CoreException, the catch
								// skips acualizeProjectVersion and the version keeps its old
								// values.
								oldFolder.move( versionFolder.getFullPath(), false, monitor);
							} else {
								// No folder for the old name exists, so a folder for the new name
								// is created instead.
								createNew = true;								
							}
						} else {
							createNew = true;
						}
				
						if (createNew){
							// An existing folder with the new name is reused rather than created
							// again.
							if (!versionFolder.exists()){
								versionFolder.create( true, true, monitor );
							}					
						}
						
						acualizeProjectVersion();
				    } catch (CoreException e) {
						SpqrPlugin.log(e);
					}
				}		    	
		    };
			
			try {
				// Runs the folder change and version update as one workspace operation with no
				// progress monitor.
				ResourcesPlugin.getWorkspace().run( run, null );
			} catch (Exception ex) {
				SpqrPlugin.log(ex);
			}
		}
	}	
	
	private IFolder getVersionFolder(){
		// The typed name becomes a folder name directly, which is why checkState requires a valid
		// file name.
		String newFolderName = new StringBuffer("software project/").append(versionName.getText()).toString();
		IFolder versionFolder = project.getQualityProject().getProject().getFolder(newFolderName);
		
		return versionFolder;
	}
}
