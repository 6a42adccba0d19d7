package org.garrivik.internal.ui.editors.project;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.forms.IFormColors;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.help.WorkbenchHelp;
import org.garrivik.core.SpqrFactory;
import org.garrivik.core.resources.instance.IQualityResults;
import org.garrivik.core.resources.project.IProjectVersion;
import org.garrivik.core.resources.project.ISoftwareProject;
import org.garrivik.internal.SpqrMsg;
import org.garrivik.internal.SpqrPlugin;
import org.garrivik.internal.core.listeners.ProjectResourceChangeListener;
import org.garrivik.internal.ui.actions.project.RemoveProjectVersion;
import org.garrivik.internal.ui.actions.results.OpenQualityResults;
import org.garrivik.internal.ui.editors.AbstractFormEditor;
import org.garrivik.internal.ui.editors.AbstractFormPage;
import org.garrivik.internal.ui.util.SpqrPluginImages;

/**
 * Form page for a software project
 */
public class SoftwareProjectFormPage extends AbstractFormPage  {

	private ISoftwareProject content;

	private Text textName;

	private Text textDesc;

	private Table tableVersions;

	private TableViewer tableViewer;

	private Button buttonVersionAdd;

	private Button buttonVersionEdit;

	private Button buttonVersionRemove;

	private Button buttonImportResults;
	private Button buttonOpenResults;
	
	private boolean textDirty = false;

	IProjectVersion lastSelected = null;
	private IResourceChangeListener resourceListener;

	private Action addAction;

	private Action editAction;

	private Action removeAction;

	private Action importAction;

	private Action openAction;

	private boolean validPath = false;

	/**
	 * Creates a software project form page 
	 * @param editor	AbstractFormEditor instance where this page is to be
	 * 					contained
	 * @param id		The ID of this page
	 * @param title		The tab title this page is going to have
	 * @param content	ISoftwareProject to be shown
	 */
	public SoftwareProjectFormPage(
		AbstractFormEditor editor,
		String id,
		String title,
		ISoftwareProject content) {
		super(editor, id, title);
		this.content = content;
		IEditorInput editorInput = editor.getEditorInput();
		if (editorInput instanceof IFileEditorInput) {
			IFile file = ((IFileEditorInput) editorInput).getFile();
			this.validPath = file.getParent().getProjectRelativePath().toString().equals("software project");
		}
	}

	public void createPartControl(Composite parent) {
		super.createPartControl(parent);
		WorkbenchHelp.setHelp(
				getManagedForm().getForm().getContent(),
				"org.garrivik.editSoftwareProject");
	}
	
	protected void createAllSections(final IManagedForm managedForm, 
			final ScrolledForm form, final FormToolkit toolkit) {
		createDescriptionSection(managedForm, form, toolkit);
		createVersionSection(managedForm, form, toolkit);

		makeActions();
		hookContextMenu();
	}

	void makeActions() {

		addAction = new Action() {
			public void run() {
				handleAdd();
			}
		};
		addAction.setText(SpqrMsg.getString("SoftwareProjectFormPage.add"));
		addAction.setToolTipText(SpqrMsg.getString("SoftwareProjectFormPage.addnewversion"));

		editAction = new Action() {
			public void run() {
				handleEdit();
			}
		};
		editAction.setText(SpqrMsg.getString("SoftwareProjectFormPage.edit"));
		editAction.setToolTipText(SpqrMsg.getString("SoftwareProjectFormPage.editversion"));
		
		
		removeAction = new Action() {
			public void run() {
				handleDelete(lastSelected);
			}
		};

		removeAction.setText(SpqrMsg.getString("SoftwareProjectFormPage.remove"));
		removeAction.setToolTipText(SpqrMsg.getString("SoftwareProjectFormPage.removeversion"));

		importAction = new ImportResultsAction(this);
		importAction.setText(SpqrMsg.getString("SoftwareProjectFormPage.importresults"));
		importAction.setToolTipText(SpqrMsg.getString("SoftwareProjectFormPage.importresultsforversion"));

		openAction = new OpenResultsAction(this);
		openAction.setText(SpqrMsg.getString("SoftwareProjectFormPage.openresults"));
		openAction.setToolTipText(SpqrMsg.getString("SoftwareProjectFormPage.openresultsofversion"));

		addAction.setEnabled(validPath);
		editAction.setEnabled(false);
		removeAction.setEnabled(false);
		importAction.setEnabled(validPath);
		openAction.setEnabled(false);
	}

	private void hookContextMenu() {
		MenuManager menuMgr = new MenuManager("#PopupMenu");
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				fillContextMenu(manager);
			}
		});
		Menu menu =
			menuMgr.createContextMenu(tableViewer.getControl());
		tableViewer.getControl().setMenu(menu);

		// Register menu for extension.
		getSite().registerContextMenu(menuMgr, tableViewer);
	}

	/**
	 * Fills in the context menu of this form page
	 * 	@param manager 	The menu manager to which actions are to be 
	 * added to, as menu items
	 */
	protected void fillContextMenu(IMenuManager manager) {

		manager.add(addAction);
		manager.add(editAction);
		manager.add(removeAction);
		manager.add(new Separator());
		manager.add(importAction);
		manager.add(openAction);
		manager.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
	}

	/** Creates the description section: name and description of the project */
	private void createDescriptionSection(
		IManagedForm managedForm,
		ScrolledForm form,
		FormToolkit toolkit) {
		Composite container = createSection(
				managedForm,
				form,
				toolkit,
				SpqrMsg.getString("SoftwareProjectFormPage.projectdescription"),//$NON-NLS-1$
				SpqrMsg.getString("SoftwareProjectFormPage.nameanddescriptionofproject"),
				false);//$NON-NLS-1$
		createDescriptionFields(toolkit, container);
	}

	/** Creates the versions section: versions and mapping to their path in the
	 * project */
	private void createVersionSection(
		IManagedForm managedForm,
		ScrolledForm form,
		FormToolkit toolkit) {
		Composite container = createSection(
				managedForm,
				form,
				toolkit,
				SpqrMsg.getString("SoftwareProjectFormPage.projectversions"),//$NON-NLS-1$
				SpqrMsg.getString("SoftwareProjectFormPage.assignpath"),false);//$NON-NLS-1$
		createVersionTable(toolkit, container);
		createVersionTableViewer();
		createVersionButtons(container, toolkit);
	}

	/** Creates the fields for entering the name and description of the project
	 * @param toolkit	Toolkit used to create the fields
	 * @param container	Composite in which the fields are contained */
	private void createDescriptionFields(
		FormToolkit toolkit,
		Composite container) {
		Label labelName =
			toolkit.createLabel(container, 
					SpqrMsg.getString("SoftwareProjectFormPage.projectname"), SWT.NULL);//$NON-NLS-1$
		labelName.setForeground(
			toolkit.getColors().getColor(IFormColors.TITLE));
		textName = toolkit.createText(container, "", SWT.NULL);//$NON-NLS-1$
		textName.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		textName.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				content.setName(textName.getText());
				setDirty(true);
			}
		});

		Label labelDesc =
			toolkit.createLabel(
				container,
				SpqrMsg.getString("SoftwareProjectFormPage.description"), 
				SWT.NULL);//$NON-NLS-1$
		labelDesc.setForeground(
			toolkit.getColors().getColor(IFormColors.TITLE));
		textDesc =
			toolkit.createText(
				container,
				"",//$NON-NLS-1$
				SWT.WRAP | SWT.MULTI);
		textDesc.setLayoutData(new GridData(GridData.FILL_BOTH));
		textDesc.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				content.setDescription(textDesc.getText());
				setDirty(true);
			}
		});

	}

	/** Creates the versions table
	 * @param toolkit	Toolkit used to create the versions table
	 * @param container	Composite in which the table is contained */
	private void createVersionTable(FormToolkit toolkit, Composite container) {
		tableVersions =
			toolkit.createTable(container, SWT.SINGLE | SWT.FULL_SELECTION | SWT.V_SCROLL);
		GridData gd = new GridData(GridData.FILL_BOTH);
		tableVersions.setLayoutData(gd);

		TableColumn col1 = new TableColumn(tableVersions, SWT.LEFT);
		col1.setText(SpqrMsg.getString("SoftwareProjectFormPage.version"));//$NON-NLS-1$

		TableColumn col2 = new TableColumn(tableVersions, SWT.NONE);
		col2.setText(SpqrMsg.getString("SoftwareProjectFormPage.description2"));

		TableColumn col3 = new TableColumn(tableVersions, SWT.NONE);
		col3.setText(SpqrMsg.getString("SoftwareProjectFormPage.path"));//$NON-NLS-1$

		TableColumn col4 = new TableColumn(tableVersions, SWT.CENTER);
		col4.setImage(SpqrPluginImages.getSharedImage(SpqrPluginImages.RESULTS_FILE_IMG));

		TableLayout tlayout = new TableLayout();
		tlayout.addColumnData(new ColumnWeightData(20, 100));
		tlayout.addColumnData(new ColumnWeightData(35, 150));
		tlayout.addColumnData(new ColumnWeightData(35, 150));
		tlayout.addColumnData(new ColumnWeightData(10, 26));
		tableVersions.setLayout(tlayout);

		tableVersions.setHeaderVisible(true);
		tableVersions.setLinesVisible(true);
	}

	/** Creates the table viewer for the versions table */
	private void createVersionTableViewer() {
		tableViewer = new TableViewer(tableVersions);
		tableViewer.setContentProvider(new VersionContentProvider());
		tableViewer.setLabelProvider(new VersionLabelProvider(this));
		tableViewer.setSorter(new VersionSorter());
		tableViewer.setInput(content);
		tableViewer.addSelectionChangedListener(
			new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				handleVersionSelectionChanged();
			}
		});
		tableViewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				if (checkIsSaved()
					&& (lastSelected != null))
					showDialog(lastSelected);
			}
		});
		try {
			resourceListener = new ProjectResourceChangeListener() {
				protected void projectChanged(IProject project) {
					IProject eclipseProject = content.getQualityProject().getProject();
					if(eclipseProject != null && eclipseProject.equals(project)) {
						refreshTable();
					}
				}
			};
			content.getQualityProject().getProject().getWorkspace().addResourceChangeListener(resourceListener);
		} catch (Exception e) {
			resourceListener = null;
		}	
	}

	public void dispose() {
		if(resourceListener != null)
			content.getQualityProject().getProject().getWorkspace().removeResourceChangeListener(resourceListener);
		super.dispose();
	}

	/** Creates the buttons for the versions table
	 * @param toolkit	Toolkit used to create the versions table buttons
	 * @param parent	Composite in which the buttons are contained */
	private void createVersionButtons(
		Composite parent,
		FormToolkit toolkit) {
		Composite container = toolkit.createComposite(parent);
		GridLayout layout = new GridLayout();
		layout.marginHeight = 10;
		container.setLayout(layout);
		container.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		buttonVersionAdd =
			toolkit.createButton(
				container,
				SpqrMsg.getString("SoftwareProjectFormPage.add"),
				SWT.PUSH);
		buttonVersionAdd.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		buttonVersionAdd.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				handleAdd();
			}
		});
		buttonVersionEdit =
			toolkit.createButton(
				container,
				SpqrMsg.getString("SoftwareProjectFormPage.edit"),
				SWT.PUSH);
		buttonVersionEdit.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		buttonVersionEdit.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				handleEdit();
			}
		});
		buttonVersionRemove =
			toolkit.createButton(
				container,
				SpqrMsg.getString("SoftwareProjectFormPage.remove"),
				SWT.PUSH);
		buttonVersionRemove.setLayoutData(
			new GridData(GridData.FILL_HORIZONTAL));
		buttonVersionRemove.addSelectionListener(
			new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				handleDelete(lastSelected);
			}
		});

		toolkit.createLabel(container, "", SWT.NULL);//$NON-NLS-1$

		buttonImportResults =
			toolkit.createButton(
				container,
				SpqrMsg.getString("SoftwareProjectFormPage.importresults"),
				SWT.PUSH);
		buttonImportResults.setLayoutData(
			new GridData(GridData.FILL_HORIZONTAL));
		buttonImportResults.addSelectionListener(
			new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				handleImport(lastSelected);
			}
		});

		buttonOpenResults =
			toolkit.createButton(
				container,
				SpqrMsg.getString("SoftwareProjectFormPage.openresults"),
				SWT.PUSH);
		buttonOpenResults.setLayoutData(
			new GridData(GridData.FILL_HORIZONTAL));
		buttonOpenResults.addSelectionListener(
			new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				handleOpenResults(lastSelected);
			}
		});

		buttonImportResults.setEnabled(validPath);
		buttonOpenResults.setEnabled(false);
		buttonVersionEdit.setEnabled(false);
		buttonVersionRemove.setEnabled(false);
		buttonVersionAdd.setEnabled(validPath);
		toolkit.paintBordersFor(container);
	}

	/** Handles the open results event;
	 * opens a QualityResults editor with the results info for the selected 
	 * version. If the version has no results yet, new results are created 
	 * for it and opened 
	 * @param version Version whose results to open
	 */
	protected void handleOpenResults(final IProjectVersion version) {

		IQualityResults qr = version.getQualityResults();
		if (qr == null) {
			qr =
				SpqrFactory.getInstance().getResourceFactory().createQualityResults(version,null);
		}
		OpenQualityResults.open(qr);
	}

	/** Handles the import results event, by opening the ImportResultsDialog
	 * @param version	Project version to which the results are to be imported */
	protected void handleImport(final IProjectVersion version) {
		BusyIndicator.showWhile(tableVersions.getDisplay(), new Runnable() {
			public void run() {		
				ImportResultsDialog dialog =
					new ImportResultsDialog(tableVersions.getShell(), content, version);
				dialog.open();
			}
		});
	}

	/**
	 * Handles the delete version event: asks for confirmation and removes
	 * the <code>version</code> from the project
	 * @param version Version to delete; ignored if null
	 */
	protected void handleDelete(IProjectVersion version) {
		if (checkIsSaved() && version != null) {
			String folderName =
				new StringBuffer("software project/")
					.append(version.getName())
					.toString();	

			IFolder versionFolder=
				content
					.getQualityProject()
					.getProject().getFolder(folderName);
			try {
				boolean remove = RemoveProjectVersion.askRemoveVersion(
						getSite().getShell(), version.getName(), versionFolder);
				if(remove) {
					content.removeProjectVersion(version);
					setDirty(true);
					getEditor().doSave(null); // save the current editor
				}
			} catch (CoreException e) {
				SpqrPlugin.log(e);
			}
		}
	}

	/** Checks if the file is saved, and shows an error message
	 * if it is dirty
	 * @return True if the file is saved, otherwise false
	 */
	protected boolean checkIsSaved() {
		if (getEditor().isDirty()) {
			MessageDialog.openError(getSite().getShell(),
					SpqrMsg.getString("SoftwareProjectFormPage.unsavedchanges"),//$NON-NLS-1$
					SpqrMsg.getString("SoftwareProjectFormPage.havetosavefile"));//$NON-NLS-1$
			return false;
		}
		return true;
	}

	/** Handles the selection change event in the versions table */
	private void handleVersionSelectionChanged() {
		ISelection selection = tableViewer.getSelection();
		if (validPath && selection != null
			&& selection instanceof IStructuredSelection) {
			IStructuredSelection ssel = (IStructuredSelection) selection;
			lastSelected = (IProjectVersion) ssel.getFirstElement();
			buttonVersionEdit.setEnabled(ssel.size() == 1);
			buttonVersionRemove.setEnabled(ssel.size() > 0);
			buttonOpenResults.setEnabled(ssel.size() == 1);
		} else {
			buttonVersionEdit.setEnabled(false);
			buttonVersionRemove.setEnabled(false);
			buttonOpenResults.setEnabled(false);
			lastSelected = null;
		}
		editAction.setEnabled(buttonVersionEdit.isEnabled());
		removeAction.setEnabled(buttonVersionRemove.isEnabled());
		openAction.setEnabled(buttonOpenResults.isEnabled());
	}

	/**
	 * @see org.garrivik.internal.ui.editors.AbstractFormPage#actualizeContent()
	 */
	public void actualizeContent() {
		if (content != null) {
			if (textName != null && !textName.isDisposed())
				textName.setText(content.getName());
			if (textDesc != null && !textDesc.isDisposed())
				textDesc.setText(content.getDescription());
			if (tableViewer != null)
				this.refreshTable();
		}	
		super.actualizeContent();
	}
	/**
	 * @see org.garrivik.internal.ui.editors.AbstractFormPage#setDirty
	 */
	protected void setDirty(boolean dirty) {
		this.textDirty = dirty;
		super.setDirty(dirty);
	}

	/**
	 * @see org.garrivik.internal.ui.editors.AbstractFormPage#isDirty()
	 */
	public boolean isDirty() {
		return this.textDirty;
	}

	/** Content provider for the versions table. Assumes the input for the
	 * viewer is a software project. */
	private class VersionContentProvider implements IStructuredContentProvider {
		/**
		 * @see org.eclipse.jface.viewers.IContentProvider#dispose()
		 */
		public void dispose() {
		}

		/**
		 * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(
		 * org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
		 */
		public void inputChanged(
			Viewer viewer,
			Object oldInput,
			Object newInput) {
		}

		/**
		 * @see org.eclipse.jface.viewers.IStructuredContentProvider#
		 * getElements(java.lang.Object)
		 */
		public Object[] getElements(Object inputElement) {
			return ((ISoftwareProject) inputElement).getProjectVersions();
		}
	}

	/** Label provider for the versions table; shows the version's name, its
	 * description and the path to its source files. */
	private static class VersionLabelProvider
		extends LabelProvider
		implements ITableLabelProvider {
		final SoftwareProjectFormPage page;
		/**
		 * Constructor for VersionLabelProvider
		 */
		VersionLabelProvider(SoftwareProjectFormPage page) {
			this.page=page;
		}

		/**
		 * @see org.eclipse.jface.viewers.ITableLabelProvider#
		 * getColumnText(java.lang.Object, int)
		 */
		public String getColumnText(Object obj, int index) {
			IProjectVersion version = (IProjectVersion) obj;
			switch (index) {
				case 0 :
					return version.getName();
				case 1 :
					return version.getDescription();
				case 2 :
					return version.getSourcePath();
				default :
					return "";
			}
		}
		/**
		 * @see org.eclipse.jface.viewers.ITableLabelProvider#
		 * getColumnImage(java.lang.Object, int)
		 */
		public Image getColumnImage(Object obj, int index) {
			IProjectVersion version = (IProjectVersion) obj;
			switch (index) {
				case 3 :
					return page.existsResultFile(version) ? SpqrPluginImages.getSharedImage(SpqrPluginImages.RESULTS_EXIST_IMG) : null;
				default :
					return null;
			}
		}
	}
	/** Returns true if there exists a result file for this version
	 * @param version Version for which results-file are searched
	 * @return true if this version has a result-file, otherwise false
	 */
	protected boolean existsResultFile(IProjectVersion version) {
		if (version != null) {
			try {	
				IProject eclipseProject = 
					version.getSoftwareProject().getQualityProject().getProject();
				String destination =
							new StringBuffer("software project/")
							.append(version.getName())
							.append("/")
							.append("results.csv").toString();
				IFile f = eclipseProject.getFile(destination);
				return f.exists();
			} catch (Exception e) {}		
		}
		return false;
	}

	/**
	 * @param version	Project version whose properties are to be shown
	 * or edited using the modal dialog
	 */
	private void showDialog(final IProjectVersion version) {
		BusyIndicator.showWhile(tableVersions.getDisplay(), new Runnable() {
			public void run() {
				ProjectVersionDialog dialog = 
					new ProjectVersionDialog(tableVersions.getShell(),content,version);
				if (dialog.open() == Window.OK) {
					setDirty(true);
					getEditor().doSave(null); // save the current editor
				}
			}
		});
	}

	protected void refreshTable() {
		Display display = getDisplay();
		if(display != null) {
			display.syncExec(new Runnable() {
				public void run() {
					if (tableViewer != null) {
						tableViewer.refresh();
						handleVersionSelectionChanged();
						if (lastSelected != null) {
							buttonOpenResults.setEnabled(existsResultFile(lastSelected));
						} else {
							buttonOpenResults.setEnabled(false);
						}
					}
				}
			});
		}
	}

	protected void handleAdd()	 {	
		if (checkIsSaved())
			showDialog(null);
	}

	protected void handleEdit() {		
		if (checkIsSaved() && lastSelected != null)
			showDialog(lastSelected);
	}

	/**
	 * Imports results for the selected version
	 */
	private static final class ImportResultsAction extends Action {

		final SoftwareProjectFormPage page;

		ImportResultsAction(SoftwareProjectFormPage page) {
			this.page = page;
		}

		public void run() {
			this.page.handleImport(this.page.lastSelected);
		}
	}

	/**
	 * Opens the results of the selected version
	 */
	private static final class OpenResultsAction extends Action {

		final SoftwareProjectFormPage page;

		OpenResultsAction(SoftwareProjectFormPage page) {
			this.page = page;
		}

		public void run() {
			this.page.handleOpenResults(this.page.lastSelected);
		}
	}

	/**
	 * Sorts the versions by name
	 */
	private static final class VersionSorter extends ViewerSorter {

		public int compare(Viewer viewer, Object e1, Object e2) {
			if (e1 instanceof IProjectVersion && e2 instanceof IProjectVersion) {
				return ((IProjectVersion) e1).getName().compareTo(((IProjectVersion) e2).getName());
			}

			return super.compare(viewer, e1, e2);
		}
	}
}
