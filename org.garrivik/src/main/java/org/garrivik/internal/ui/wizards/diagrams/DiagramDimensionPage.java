/*
 * Lets the user pick two distinct diagram dimensions out of four, a project version or a single
 * metric, and a rating or occurrence mode, and keeps these in the wizard's diagram template.
 * createControl builds the widgets and then calls loadTemplateValues to fill them from the
 * template; saveTemplateValues writes the choices back. Combo changes run setProjectVersionState,
 * which decides whether the version list or the metric list is shown and enabled, then may move
 * the other combo to a permitted pair. Combo, radio and list selections end in validatePage, which
 * sets the page message and completion.
 */
package org.garrivik.internal.ui.wizards.diagrams;

import java.util.HashMap;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.garrivik.core.resources.diagrams.IDiagramTemplate;
import org.garrivik.core.resources.filters.IResultFilter;
import org.garrivik.core.resources.model.IQualityMetric;
import org.garrivik.core.resources.model.IQualityModel;
import org.garrivik.core.resources.project.IProjectVersion;
import org.garrivik.core.resources.project.ISoftwareProject;
import org.garrivik.internal.SpqrMsg;
import org.garrivik.internal.core.util.SpqrPluginUtility;
import org.garrivik.internal.core.util.files.SpqrDiagramFiles;
import org.garrivik.internal.core.util.files.SpqrFilterFiles;
import org.garrivik.internal.ui.util.SpqrGuiUtility;

public class DiagramDimensionPage extends DiagramWizardPage
{
	/**
	 * Internal dimension keys; combo entry i stands for diagramDimensions[i], and each key plus
	 * the prefix "DiagramDimensionPage." is the message key for its display text, so the order
	 * fixes both.
	 */
	private String[] diagramDimensions = { "Project_Versions", "Features", "Metrics", "Sources", };

	/**
	 * One combo per entry of labelDimension, so two; null until createComboBoxes runs, which
	 * validatePage and getSelectedDimension check for.
	 */
	Combo[] comboDimension;

	private String[] labelDimension = {SpqrMsg.getString("DiagramDimensionPage.dimension1"), SpqrMsg.getString("DiagramDimensionPage.dimension2")};
	
	List listVersion;
	/**
	 * Index of the last selected version, -1 before any selection; the selection handler deselects
	 * it before storing the new index.
	 */
	int lastSelectedVersion;
	private List listMetric;
	private Label labelVersionMetric;
	private Button buttonLoadFilter;
	private Button btRating;
	private Button btOccurrence;
	
	/**
	 * True only while the switch button swaps the two combos, so setProjectVersionState keeps the
	 * metric selection instead of clearing it.
	 */
	boolean isSwitchDimension;

	public DiagramDimensionPage()
	{
		super("dimension"); //$NON-NLS-1$
		setTitle(SpqrMsg.getString("DiagramDimensionPage.choosedimension")); //$NON-NLS-1$
		setDescription(SpqrMsg.getString("DiagramDimensionPage.choosedimensiontooltip")); //$NON-NLS-1$
		// Here the combos and lists are still null, so only the quality project check can fail.
		setPageComplete(validatePage());
	}

	/**
	 * Checks run in order: project, dimensions, version, metric. Hard errors return false; missing
	 * version, versions without results and rating mode with a single metric only set a message
	 * and return true. Because those cases return early, a version warning hides any later metric
	 * check.
	 */
	final boolean validatePage()
	{
		if (getQualityProject() == null)
		{
			setErrorMessage(SpqrMsg.getString("DiagramDimensionPage.diagramneedsqualityproject")); //$NON-NLS-1$
			return false;
		}
		
		if (comboDimension != null)
		{
			// Used as a set of the selected keys: with both combos on "Metrics" the map holds one
			// key, size 1 differs from 2, and the page reports that dimensions must differ.
			HashMap map = new HashMap();
			for (int i = 0; i < comboDimension.length; i++)
			{
				if (getSelectedDimension(i).length() == 0)
				{
					setErrorMessage(SpqrMsg.getString("DiagramDimensionPage.havetoselectalldimensions")); //$NON-NLS-1$
					return false;
				}
				map.put(getSelectedDimension(i), null);
			}
			if (map.size() != comboDimension.length)
			{
				setErrorMessage(SpqrMsg.getString("DiagramDimensionPage.dimensionhavetobedifferent")); //$NON-NLS-1$
				return false;
			}
			
			// see if combination of dimensions is not possible
			if ((map.containsKey("Sources") && map.containsKey("Features"))
					|| (map.containsKey("Features") && map.containsKey("Metrics")))
			{
				// Of the six possible pairs, Sources–Features and Features–Metrics are refused;
				// the other four are the ones listed by createDimensionHelp.
				setErrorMessage(SpqrMsg.getString("DiagramDimensionPage.dimensioncombinationnotallowed")); //$NON-NLS-1$
				return false;
			}
		}

		// test, wether selected versions have qualitychecker results
		if (listVersion != null && listVersion.isEnabled())
		{
			// The version list is enabled only when neither dimension is Project_Versions, and a
			// missing version is only an information message, so the page can still complete.
			if (getSelectedVersion().length() == 0)
			{
				setErrorMessage(null);
				setMessage(SpqrMsg.getString("DiagramDimensionPage.havetoselectprojectversion"), IMessageProvider.INFORMATION);
				return true;
			}
			// The version is looked up by the name shown in the list; an unknown name or one
			// without quality results gives a warning, not an error.
			IProjectVersion version = getQualityProject().getSoftwareProject().getVersion(getSelectedVersion());
			if (version == null || version.getQualityResults() == null)
			{
				setErrorMessage(null);
				setMessage(SpqrMsg.getString("DiagramDimensionPage.projectversionhasnoresults"), IMessageProvider.WARNING); //$NON-NLS-1$
				return true;
			}
		}

		// if user selected a single metric, check wether mode is set to occurrences
		if (listMetric != null && listMetric.isEnabled())
		{
			// The metric list is enabled only for the Sources and Project_Versions pair, where a
			// metric is required.
			if (getSelectedMetric().length() == 0)
			{
				setErrorMessage(SpqrMsg.getString("DiagramDimensionPage.havetoselectmetric")); //$NON-NLS-1$
				return false;
			}
			if (!btOccurrence.getSelection())
			{
				setErrorMessage(null);
				setMessage(SpqrMsg.getString("DiagramDimensionPage.modecancaouseerrors"), IMessageProvider.WARNING); //$NON-NLS-1$
				return true;
			}				
		}

		setErrorMessage(null);
		setMessage(null);
		return true;
	}

	/**
	 * Returns the first selected entry, or "" when the list is absent or nothing is selected; ""
	 * is what validatePage tests for.
	 */
	private String getSelectedVersion()
	{
		if (listVersion != null && listVersion.getSelectionCount() > 0)
			return listVersion.getSelection()[0];
		return ""; //$NON-NLS-1$
	}
	
	private String getSelectedMetric()
	{
		if (listMetric != null && listMetric.getSelectionCount() > 0)
			return listMetric.getSelection()[0];
		return ""; //$NON-NLS-1$
	}
	
	@Override
	public void createControl(Composite parent)
	{
		// A FormLayout container holds a two-column grid with a preferred size of 500 by 400: the
		// combo panel on the left and the button panel on the right.
		Composite formContainer = new Composite(parent, SWT.NULL);
		formContainer.setLayout(new FormLayout());
		Composite composite = new Composite(formContainer, SWT.NULL);

		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginWidth = 5;
		layout.marginHeight = 5;
		composite.setLayout(layout);
		composite.setLayoutData(new FormData(500, 400));
		ModifyListener listener = createValidatePageListener();
		Composite compComboBox = new Composite(composite, SWT.NULL);
		createComboBoxes(compComboBox, listener);

		// button panel
		Composite localFormContainer = new Composite(composite, SWT.NULL);
		createButtons(localFormContainer, listener);

		// Must follow both createComboBoxes and createButtons, since setProjectVersionState reads
		// the combos, lists and buttonLoadFilter.
		loadTemplateValues();

		setControl(formContainer);
	}

	private void createComboBoxes(Composite composite, ModifyListener listener)
	{
		SpqrGuiUtility.setGridLayout(composite, 2, GridData.FILL_BOTH);

		// combo box panel
		comboDimension = new Combo[labelDimension.length];
		String[] dimensionText = new String[diagramDimensions.length];
		for (int i = 0; i < dimensionText.length; i++)
		{
			dimensionText[i] = SpqrMsg.getString("DiagramDimensionPage." + diagramDimensions[i]); //$NON-NLS-1$
		}
		for (int i = 0; i < comboDimension.length; i++)
		{
			Label label = new Label(composite, SWT.NULL);
			label.setText(labelDimension[i]);
			comboDimension[i] = new Combo(composite, SWT.READ_ONLY);
			comboDimension[i].setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			SpqrGuiUtility.fillComboBox(comboDimension[i], dimensionText);
			try
			{
				// (i - 1) * (-1) gives 1 for i = 0 and 0 for i = 1, so the first combo starts on
				// Features and the second on Project_Versions; any exception from select is
				// swallowed.
				comboDimension[i].select((i - 1) * (-1));
			}
			catch (Exception e)
			{
			}			
		}
		// Empty labels fill the left grid column so the following widgets line up in the right
		// column.
		new Label(composite, SWT.NULL);
		Button buttonSwitch = new Button(composite, SWT.PUSH);
		buttonSwitch.setText(SpqrMsg.getString("DiagramDimensionPage.switchdimensions")); //$NON-NLS-1$
		buttonSwitch.addSelectionListener(new SelectionAdapter()
		{

			@Override
			public void widgetSelected(SelectionEvent event)
			{
				// Any handler that runs during the two select calls sees isSwitchDimension set.
				if (comboDimension != null && comboDimension.length == 2)
				{
					isSwitchDimension = true;
					int idx1 = comboDimension[0].getSelectionIndex();
					comboDimension[0].select(comboDimension[1].getSelectionIndex());
					comboDimension[1].select(idx1);
					isSwitchDimension = false;
				}
			}
		});
		
		// aggregation panel
		new Label(composite, SWT.NULL);
		new Label(composite, SWT.NULL);
		new Label(composite, SWT.NULL);
		btRating = new Button(composite, SWT.RADIO);
		btRating.setText(SpqrMsg.getString("DiagramDimensionPage.buttonrating"));
		new Label(composite, SWT.NULL);
		btOccurrence = new Button(composite, SWT.RADIO);
		btOccurrence.setText(SpqrMsg.getString("DiagramDimensionPage.buttonoccurrences"));
		// Rating is the default mode until loadTemplateValues applies the template's mode.
		btRating.setSelection(true);
		btRating.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				setPageComplete(validatePage());
			}		
		});
		btOccurrence.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				setPageComplete(validatePage());
			}
		});
		
		new Label(composite, SWT.NULL);
		new Label(composite, SWT.NULL);
		labelVersionMetric = new Label(composite, SWT.NULL);
		labelVersionMetric.setText(SpqrMsg.getString("DiagramDimensionPage.projectversion")); //$NON-NLS-1$
		Composite listForm = new Composite(composite, SWT.NULL);
		listForm.setLayout(new FormLayout());
		listVersion = new List(listForm, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		lastSelectedVersion = -1;
		// Both lists get the same FormData without attachments, so they overlap in listForm;
		// setProjectVersionState makes only one visible.
		listVersion.setLayoutData(new FormData(260, 100));
		listVersion.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				// On the first selection the index -1 is out of range, which SWT's List ignores.
				listVersion.deselect(lastSelectedVersion);
				lastSelectedVersion = listVersion.getSelectionIndex();
				setPageComplete(validatePage());
			}
		});
		listMetric = new List(listForm, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		listMetric.setLayoutData(new FormData(260, 100));
		listMetric.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				setPageComplete(validatePage());
			}
		});
		// Without a quality project both lists stay empty; the lists are filled with version and
		// metric names, which later serve as lookup keys.
		if (getQualityProject() != null)
		{
			ISoftwareProject project = getQualityProject().getSoftwareProject();
			if (project != null)
			{
				IProjectVersion[] versions = getQualityProject().getSoftwareProject()
						.getProjectVersions();
				for (int i = 0; i < versions.length; i++)
					listVersion.add(versions[i].getName());
			}
			IQualityModel model = getQualityProject().getQualityModel();
			if (model != null)
			{
				IQualityMetric[] metrics = model.getQualityMetrics();
				for (int i = 0; i < metrics.length; i++)
					listMetric.add(metrics[i].getName());
			}
		}
		// The combo listeners are added after the initial select calls, so the preselection
		// neither adjusts the other combo nor validates.
		ModifyListener selChangeListener = createSelectionChangeListener();

		for (int i = 0; i < comboDimension.length; i++)
		{
			comboDimension[i].addModifyListener(selChangeListener);
		}
		createDimensionHelp(composite);
	}

	private void createDimensionHelp(Composite composite)
	{
		Label labelHelp = new Label(composite, SWT.NULL);
		labelHelp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		labelHelp.setText(SpqrMsg.getString("DiagramDimensionPage.possible"));
		Composite panelHelp = new Composite(composite, SWT.NONE);
		SpqrGuiUtility.setGridLayout(panelHelp, 1, GridData.FILL_HORIZONTAL);
		addDimensionCombination(panelHelp, SpqrMsg.getString("DiagramDimensionPage.Features") + " - " + SpqrMsg.getString("DiagramDimensionPage.Project_Versions"));
		addDimensionCombination(panelHelp, SpqrMsg.getString("DiagramDimensionPage.Metrics")+ "  - " + SpqrMsg.getString("DiagramDimensionPage.Project_Versions"));
		addDimensionCombination(panelHelp, SpqrMsg.getString("DiagramDimensionPage.Sources")+ "  - " + SpqrMsg.getString("DiagramDimensionPage.Project_Versions"));
		addDimensionCombination(panelHelp, SpqrMsg.getString("DiagramDimensionPage.Sources")+ "  - " + SpqrMsg.getString("DiagramDimensionPage.Metrics"));
	}
	
	private void addDimensionCombination(Composite panelHelp, String text)
	{
		Label labelHelp = new Label(panelHelp, SWT.NORMAL);
		labelHelp.setText(text);
		labelHelp.setFont(new Font(null, "Courier New", 9, SWT.NONE));
	}

	private ModifyListener createValidatePageListener()
	{
		return new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				setPageComplete(validatePage());
			}
		};
	}

	private ModifyListener createSelectionChangeListener()
	{
		return new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				// Visibility is updated first, so the validation at the end sees the lists in
				// their new state.
				setProjectVersionState();
				
				// foresee dimensions which are valid
				
				if(comboDimension[0].equals(e.getSource()))
				{
					String dim2 = getFittingSecondDimension(
							getSelectedDimension(0), getSelectedDimension(1));
					if(dim2 != null)
					{
						// Selects the entry at the position of dim2 in diagramDimensions, which
						// matches the combo's entry order.
						comboDimension[1].select(SpqrPluginUtility.getIndexOf(diagramDimensions, dim2));						
					}
				}
				else if(comboDimension[1].equals(e.getSource()))
				{
					String dim2 = getFittingSecondDimension(
							getSelectedDimension(1), getSelectedDimension(0));
					if(dim2 != null)
					{
						comboDimension[0].select(SpqrPluginUtility.getIndexOf(diagramDimensions, dim2));						
					}
				}
								
				setPageComplete(validatePage());
			}
		};
	}

	/**
	 * Returns a key for the other combo or null to leave it alone: Sources beside Features becomes
	 * Metrics, and any change to Features forces Project_Versions. Example: changing the first
	 * combo to Metrics while the second shows Features returns null, so that refused pair stays
	 * and validatePage reports it.
	 */
	protected String getFittingSecondDimension(String dim1, String dim2)
	{
		if(dim1.equals("Sources") && dim2.equals("Features"))
			return "Metrics";
		if(dim1.equals("Features"))
			return "Project_Versions";		
		return null;
	}

	/**
	 * Scans both combos for Project_Versions, Sources and Metrics; the Metrics flag is set but the
	 * decisions below use only the other two.
	 */
	protected void setProjectVersionState()
	{
		boolean isVersion = false;
		boolean isMetric = false;
		boolean isSource = false;
		
		for (int i = 0; i < comboDimension.length; i++)
		{
			if (getSelectedDimension(i).equals("Project_Versions"))
				isVersion = true;
			if (getSelectedDimension(i).equals("Sources"))
				isSource = true;
			if (getSelectedDimension(i).equals("Metrics"))
				isMetric = true;
		}
		// With Project_Versions as a dimension the version list is disabled and cleared, so
		// saveTemplateValues stores a null version.
		listVersion.setEnabled(!isVersion);
		if (isVersion)
			listVersion.deselectAll();
		
		// Only Sources with Project_Versions shows the metric list, in the version list's place,
		// and relabels it.
		if (isSource && isVersion)
		{
			listVersion.setVisible(false);
			listMetric.setVisible(true);
			listMetric.setEnabled(true);
			labelVersionMetric.setText(SpqrMsg.getString("DiagramDimensionPage.metric"));
		}
		else
		{
			listMetric.setVisible(false);
			listMetric.setEnabled(false);
			// Outside a switch, hiding the metric list also clears its selection.
			if (!isSwitchDimension)
				listMetric.deselectAll();
			listVersion.setVisible(true);
			labelVersionMetric.setText(SpqrMsg.getString("DiagramDimensionPage.projectversion"));
		}

		// The filter button works only when Sources is a dimension and a quality project exists.
		buttonLoadFilter.setEnabled(isSource && getQualityProject() != null);
	}

	private void createButtons(Composite composite, ModifyListener listener)
	{
		SpqrGuiUtility.setGridLayout(composite, 1, GridData.FILL_BOTH);
		Button buttonLoadTemplate = new Button(composite, SWT.PUSH);
		buttonLoadTemplate.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		buttonLoadTemplate.setText(SpqrMsg.getString("DiagramDimensionPage.loadtemplate")); //$NON-NLS-1$
		// The button stays disabled without a quality project, since its handler reads the
		// wizard's project.
		buttonLoadTemplate.setEnabled(getQualityProject() != null);
		buttonLoadTemplate.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent event)
			{
				IProject project = getDiagramWizard().getQualityProject().getProject();
				ChooseDiagramTemplateDialog dialog = new ChooseDiagramTemplateDialog(getShell(),
						project);
				if (dialog.open() == org.eclipse.jface.window.Window.OK)
				{
					IDiagramTemplate dt = SpqrDiagramFiles.loadDiagramTemplate(dialog
							.getSelectedResource(), project);
					if (dt != null)
					{
						// The loaded template replaces the wizard's one only when loading returned
						// a template.
						getDiagramWizard().setDiagramTemplate(dt);
					}
				}
			}
		});
		new Label(composite, SWT.NULL);
		buttonLoadFilter = new Button(composite, SWT.PUSH);
		buttonLoadFilter.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		buttonLoadFilter.setText(SpqrMsg.getString("DiagramDimensionPage.loadfilter")); //$NON-NLS-1$
		buttonLoadFilter.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent event)
			{
				loadFilter();
			}
		});
	}

	protected void loadFilter()
	{
		// The wizard's setDiagramTemplateValues runs before the template is fetched and changed
		// here.
		getDiagramWizard().setDiagramTemplateValues();
		IDiagramTemplate dt = getDiagramWizard().getDiagramTemplate();
		IProject project = getDiagramWizard().getQualityProject().getProject();
		ChooseFilterDialog dialog = new ChooseFilterDialog(getShell(), project);
		if (dialog.open() == org.eclipse.jface.window.Window.OK)
		{
			String selectedFile = dialog.getSelectedResource();
			if (selectedFile != null && selectedFile.length() > 0)
			{
				// Nothing changes for an empty selection or a file that does not exist; otherwise
				// only the four filter settings are copied into the template and the rest is kept.
				IFile file = SpqrFilterFiles.getFilterFile(project, selectedFile);
				if (file.exists())
				{
					IResultFilter filter = SpqrFilterFiles.loadResultFilter(file);
					dt.setExcludedMetrics(filter.getExcludedMetrics());
					dt.setDomainMetrics(filter.getDomainMetrics());
					dt.setExcludedUnits(filter.getExcludedUnits());
					dt.setShowOnlyUnits(filter.getShowOnlyUnits());
					getDiagramWizard().setDiagramTemplate(dt);
				}
			}
		}
	}

	// gets the currently selected dimension given by its index... 0 or 1
	public String getDimension(int dimension)
	{
		// An index outside the combo array yields "".
		if (dimension >= 0 && dimension < comboDimension.length)
		{
			return getSelectedDimension(dimension);
		}
		return ""; //$NON-NLS-1$
	}

	/** 
	 * Loads the page's settings from the wizard's diagram template.
	 */
	public void loadTemplateValues()
	{
		IDiagramTemplate dt = getDiagramWizard().getDiagramTemplate();
		// Template dimensions are applied in combo order; combos beyond the stored array, or all
		// of them when it is null, keep their current entry.
		String[] dimName = dt.getDimensions();
		for (int i = 0; i < comboDimension.length; i++)
		{
			if (dimName != null && dimName.length > i)
				comboDimension[i].select(SpqrPluginUtility.getIndexOf(diagramDimensions, dimName[i]));
		}
		if (dt.getProjectVersion() != null)
			listVersion.setSelection(new String[]
			{ dt.getProjectVersion() });
		else
			listVersion.deselectAll();
		
		if (dt.getSingleMetric() != null)
			listMetric.setSelection(new String[]
			{ dt.getSingleMetric() });
		else
			listMetric.deselectAll();
		// Runs after the selections are restored, so a list that ends up disabled or hidden is
		// cleared of a stale selection.
		setProjectVersionState();
		
		btOccurrence.setSelection(dt.isOccurrencesMode());
		btRating.setSelection(!dt.isOccurrencesMode());
		
		// The radio buttons are set directly, so validation is called here explicitly.
		setPageComplete(validatePage());
	}

	public void saveTemplateValues()
	{
		IDiagramTemplate dt = getDiagramWizard().getDiagramTemplate();
		String[] dimName = new String[comboDimension.length];
		for (int i = 0; i < comboDimension.length; i++)
			dimName[i] = getSelectedDimension(i);
		dt.setDimensions(dimName);
		// A disabled list stores null, while an enabled list with nothing selected stores "".
		dt.setProjectVersion(listVersion.isEnabled() ? getSelectedVersion() : null);
		dt.setSingleMetric(listMetric.isEnabled() ? getSelectedMetric() : null);
		dt.setOccurrencesMode(btOccurrence.getSelection());
	}

	/**
	 * Maps a combo's selection index to its key; gives "" when the combos are absent, the index is
	 * out of range or nothing is selected (index -1).
	 */
	private String getSelectedDimension(int index)
	{
		if (comboDimension == null)
			return "";
		
		if (index >= 0 && index < comboDimension.length)
		{
			int dimIndex = comboDimension[index].getSelectionIndex();
			if (dimIndex >= 0 && dimIndex < diagramDimensions.length)
			{
				return diagramDimensions[dimIndex];
			}
		}
		return ""; //$NON-NLS-1$
	}
}
