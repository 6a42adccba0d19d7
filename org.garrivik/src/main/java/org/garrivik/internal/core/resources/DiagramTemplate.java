/*
 * Holds the settings for a two-dimensional diagram and computes a grid of labelled integer cells
 * from them. The settings are the dimension names, the version choice, the name lists and the
 * value domains; the lists and domains are kept in the TemplateManager slots. Each
 * calculateDiagram call hands the template to a new inner calculator, which picks a path from the
 * dimension names. "Sources" with "Metrics" reads the measurement results of one version.
 * "Project_Versions" gathers results or ratings of several versions against features, metrics or
 * the sources of one metric. Both paths fill a nested row-to-column map of Integers plus two label
 * sets, which are sorted and copied into an IDiagramData, so every setter must be called before
 * calculateDiagram.
 */
package org.garrivik.internal.core.resources;

import java.util.ArrayList;
import java.util.HashMap;

import org.garrivik.core.SpqrFactory;
import org.garrivik.core.resources.IDomainElement;
import org.garrivik.core.resources.IQualityElement;
import org.garrivik.core.resources.IValueElement;
import org.garrivik.core.resources.diagrams.IDiagramData;
import org.garrivik.core.resources.diagrams.IDiagramTemplate;
import org.garrivik.core.resources.instance.IMeasurementResult;
import org.garrivik.core.resources.instance.IQualityInstance;
import org.garrivik.core.resources.instance.IQualityRatings;
import org.garrivik.core.resources.instance.IQualityResults;
import org.garrivik.core.resources.model.IQualityMetric;
import org.garrivik.core.resources.model.IQualityModel;
import org.garrivik.core.resources.model.IQualityModelElement;
import org.garrivik.core.resources.project.IProjectVersion;
import org.garrivik.core.resources.project.IQualityProject;
import org.garrivik.internal.SpqrMsg;
import org.garrivik.internal.SpqrPlugin;
import org.garrivik.internal.core.util.SpqrPluginUtility;
import org.garrivik.internal.core.util.filters.BaseDomainFilter;
import org.garrivik.internal.core.util.filters.BaseExcludeFilter;

/**
 * Used to store information for diagram creation.
 */
public class DiagramTemplate extends TemplateManager implements IDiagramTemplate
{
	/**
	 * Exactly two dimension names are needed for a diagram; the first one decides which dimension
	 * forms the rows.
	 */
	private String[] dimensionIndex;
	private String projectVersionName;
	/**
	 * Zero means "no limit": every version that passes the excluded-versions list is used. A
	 * positive count takes that many versions from the end of the sorted list and ignores the
	 * exclusion list.
	 */
	private int numLastVersions;
	private String featureRootName;

	/**
	 * When true, measurement values come from getOccurrences instead of getResults, and the
	 * version path reads results instead of ratings.
	 */
	private boolean occurrencesMode = false;
	/**
	 * A non-null name forces the version path to read results, and when neither Features nor
	 * Metrics is a dimension it turns the sources measured for this metric into the second
	 * dimension.
	 */
	private String singleMetricName;
	
	/**
	 * Constructs a DiagramTemplate instance.
	 *
	 * @param project the QualityProject.
	 */
	public DiagramTemplate(IQualityProject project)
	{
		// 5 exclude/show-only lists, 2 domain lists
		super(5, 2);
		setQualityProject(project);
		projectVersionName = null;
		singleMetricName = null;
		numLastVersions = 0;
		featureRootName = null;
	}

	/**
	 * @see IDiagramTemplate#getDimensions()
	 */
	public String[] getDimensions()
	{
		// A null array is reported as empty, so getData sees a length of 0 and returns null
		// instead of failing.
		if (dimensionIndex == null)
			return new String[0];
		
		return dimensionIndex;
	}
	
	/**
	 * @see IDiagramTemplate#setDimensions(String[])
	 */
	public void setDimensions(String[] dimensions)
	{
		dimensionIndex = dimensions;
	}

	/**
	 * @see IDiagramTemplate#getProjectVersion()
	 */
	public String getProjectVersion()
	{
		return projectVersionName;
	}
	
	/**
	 * @see IDiagramTemplate#setProjectVersion(String)
	 */
	public void setProjectVersion(String versionName)
	{
		projectVersionName = versionName;
	}
	
	/**
	 * @see IDiagramTemplate#getNumberOfLastVersions()
	 */
	public int getNumberOfLastVersions()
	{
		return numLastVersions;
	}
	
	/**
	 * @see IDiagramTemplate#setNumberOfLastVersions(int)
	 */
	public void setNumberOfLastVersions(int lastVersions)
	{
		// Negative input is clamped, so -3 is stored as 0 and the version path then uses all
		// non-excluded versions.
		if (lastVersions > 0)
			numLastVersions = lastVersions;
		else
			numLastVersions = 0;
	}
	
	/**
	 * @see IDiagramTemplate#getExcludedVersions()
	 */
	public String[] getExcludedVersions()
	{
		// The list slots 0 to 4 (versions, features, metrics, excluded units, show-only units)
		// must stay within the five lists reserved in the constructor.
		return getList(0);
	}
	
	/**
	 * @see IDiagramTemplate#setExcludedVersions(String[])
	 */
	public void setExcludedVersions(String[] excluded)
	{
		setList(0, excluded);
	}
	
	/**
	 * @see IDiagramTemplate#getExcludedFeatures()
	 */
	public String[] getExcludedFeatures()
	{
		return getList(1);
	}
	
	/**
	 * @see IDiagramTemplate#setExcludedFeatures(String[])
	 */
	public void setExcludedFeatures(String[] excluded)
	{
		setList(1, excluded);
	}
	
	/**
	 * @see IDiagramTemplate#getExcludedMetrics()
	 */
	public String[] getExcludedMetrics()
	{
		return getList(2);
	}
	
	/**
	 * @see IDiagramTemplate#setExcludedMetrics(String[])
	 */
	public void setExcludedMetrics(String[] excluded)
	{
		setList(2, excluded);
	}	
	
	/**
	 * @see IDiagramTemplate#getExcludedUnits()
	 */
	public String[] getExcludedUnits()
	{
		return getList(3);
	}
	
	/**
	 * @see IDiagramTemplate#setExcludedUnits(String[])
	 */
	public void setExcludedUnits(String[] excluded)
	{
		setList(3, excluded);
	}

	/**
	 * @see IDiagramTemplate#getShowOnlyUnits()
	 */
	public String[] getShowOnlyUnits()
	{
		return getList(4);
	}

	/**
	 * @see IDiagramTemplate#setShowOnlyUnits(String[])
	 */
	public void setShowOnlyUnits(String[] showOnly)
	{
		setList(4, showOnly);
	}
	
	/**
	 * @see IDiagramTemplate#getDomainFeatures()
	 */
	public IDomainElement[] getDomainFeatures()
	{
		// The domain slots are 0 for features and 1 for metrics, matching the two domains reserved
		// in the constructor.
		return getDomain(0);
	}
	
	/**
	 * @see IDiagramTemplate#setDomainFeatures(IDomainElement[])
	 */
	public void setDomainFeatures(IDomainElement[] domain)
	{
		setDomain(0, domain);
	}
	
	/**
	 * @see IDiagramTemplate#getDomainMetrics()
	 */
	public IDomainElement[] getDomainMetrics()
	{
		return getDomain(1);
	}

	/**
	 * @see IDiagramTemplate#setDomainMetrics(IDomainElement[])
	 */
	public void setDomainMetrics(IDomainElement[] domain)
	{
		setDomain(1, domain);
	}
	
	/**
	 * @see IDiagramTemplate#getFeaturesRoot()
	 */
	public String getFeaturesRoot()
	{
		return featureRootName;
	}
	
	/**
	 * @see IDiagramTemplate#setFeaturesRoot(String)
	 */
	public void setFeaturesRoot(String rootName)
	{
		featureRootName = rootName;
	}
		
	/**
	 * @see IDiagramTemplate#calculateDiagram()
	 */
	public IDiagramData calculateDiagram()
	{
		// A new calculator per call starts with empty label maps, so labels never carry over
		// between calculations; a null version makes the sources/metrics path use
		// getProjectVersion().
		return new DiagramCalulator(this).getData(null);
	}
	
	/**
	 * @see IDiagramTemplate#calculateDiagram(String)
	 */
	public IDiagramData calculateDiagram(String projectVersion)
	{
		return new DiagramCalulator(this).getData(projectVersion);
	}
	
	/**
	 * Returns true, if the diagram shows the number of occurrences of measurement results.
	 *
	 * @return true, if occurrences are shown.
	 */
	public boolean isOccurrencesMode()
	{
		return occurrencesMode;
	}
	
	/**
	 * Sets the mode of the diagram.
	 *
	 * @param occurrencesMode if true, the occurrences are shown.
	 */
	public void setOccurrencesMode(boolean occurrencesMode)
	{
		this.occurrencesMode = occurrencesMode;
	}
	
	/**
	 * Gets the name for simple metric evaluation.
	 *
	 * @return the metric name or null.
	 */
	public String getSingleMetric()
	{
		return singleMetricName;
	}
	
	/**
	 * Sets the metric name for simple evaluation.
	 *
	 * @param metricName the metric name.
	 */
	public void setSingleMetric(String metricName)
	{
		singleMetricName = metricName;
	}
		
	/**
	 * Helper class.<br>
	 * Calculates the data of the diagram.<br>
	 * Organises the calculation in different methods.
	 */
	private class DiagramCalulator
	{
		private IDiagramTemplate diagram;
		/**
		 * Used as a set of every row label seen (the values are always null); the sorted keys
		 * become the row labelling.
		 */
		private HashMap mapLabelRow;
		private HashMap mapLabelCol;
	
		public DiagramCalulator(IDiagramTemplate diagram)
		{
			this.diagram = diagram;
		}

		/**
		 * The Sources+Metrics pair is tested first, and any other pair containing Project_Versions
		 * goes to the version path; every other combination, or anything other than two
		 * dimensions, yields null. Only the first path uses projectVersion.
		 */
		public IDiagramData getData(String projectVersion)
		{
			if (diagram != null)
			{
				String[] dim = diagram.getDimensions();
				if (dim == null || dim.length != 2)
					return null;
					
				// Clears the labels so each calculation builds its grid only from the values it
				// adds itself.
				resetMapLabelling();
				
				if (SpqrPluginUtility.getIndexOf(dim, "Sources") >= 0 &&
					SpqrPluginUtility.getIndexOf(dim, "Metrics") >= 0)
				{
					return calculateDiagramSourceMetric(diagram, projectVersion);
				}
				else if (SpqrPluginUtility.getIndexOf(dim, "Project_Versions") >= 0)
				{
					return calculateDiagramProjectVersions(diagram);
				}
			}
			return null;
		}
			

		private void resetMapLabelling()
		{
			mapLabelRow = new HashMap();
			mapLabelCol = new HashMap();
		}

		private IDiagramData calculateDiagramSourceMetric(IDiagramTemplate dt, String projectVersion)
		{
			// An explicit argument overrides the stored version; a null or empty name gives a null
			// diagram, as does an unknown version or a version without a results file.
			String versionName = (projectVersion == null ? dt.getProjectVersion() : projectVersion);
			if (versionName != null && versionName.length() > 0)
			{
				IProjectVersion version = dt.getQualityProject().getSoftwareProject().getVersion(versionName);
				if (version != null)
				{
					IQualityResults results = version.getQualityResults();
					if (results != null)
					{						
						BaseExcludeFilter filterMetric = new BaseExcludeFilter(dt.getExcludedMetrics(), true);
						BaseDomainFilter filterDomain = new BaseDomainFilter(dt.getDomainMetrics());
						BaseExcludeFilter filterSource = new BaseExcludeFilter(dt.getExcludedUnits(), dt.getShowOnlyUnits(), false);
						// For dimensions {"Metrics", "Sources"} this is false, so metrics become
						// the rows and sources the columns.
						boolean sourceInRow = dt.getDimensions()[0].equals("Sources");
						
						HashMap mapRow = new HashMap();
						IQualityModel model = dt.getQualityProject().getQualityModel();
						IQualityMetric[] availableMetrics = model.getQualityMetrics();
						for (int i=0; i<availableMetrics.length; i++)
						{
							IQualityMetric metric = availableMetrics[i];
							if (filterMetric.select(metric.getName()))
							{
								// Occurrence mode swaps the value source while keeping the same
								// metric and unit filters.
								IMeasurementResult[] availableResult = (dt.isOccurrencesMode() ? 
									results.getOccurrences(metric.getName()) :
									results.getResults(metric.getName()));
	
								for (int j=0; j<availableResult.length; j++)
								{
									IMeasurementResult mr = availableResult[j];
									// A result is kept only if its source passes the unit lists
									// and the result passes the metric domains.
									if (filterSource.select(mr.getSource()) && filterDomain.select(mr))
									{
										if (sourceInRow)
											putValuesIntoMap(mapRow, mr.getSource(), metric.getName(), mr.getValue());
										else
											putValuesIntoMap(mapRow, metric.getName(), mr.getSource(), mr.getValue());
									}
								}
							}
						}
						return calculateDiagramData(mapRow);
					}
				}
			}
			return null;
		}
				
		/**
		 * Records both labels and then stores the value in the nested map. A second value for the
		 * same row and column overwrites the first, so the last one added wins.
		 */
		private void putValuesIntoMap(HashMap mapRow, String rowLabel, String colLabel, int value)
		{
			mapLabelRow.put(rowLabel, null);
			mapLabelCol.put(colLabel, null);
			
			HashMap mapCol = null;
			Object existing = mapRow.get(rowLabel);
			if (existing instanceof HashMap)
				mapCol = (HashMap)existing;
			else
			{
				mapCol = new HashMap();
				mapRow.put(rowLabel, mapCol);
			}
			mapCol.put(colLabel, new Integer(value));
		}

		private IDiagramData calculateDiagramData(HashMap mapRow)
		{
			String[] rowLabel = SpqrPluginUtility.toStringArray(mapLabelRow.keySet().toArray());
			String[] colLabel = SpqrPluginUtility.toStringArray(mapLabelCol.keySet().toArray());
			// Null is returned only when no label exists at all; a label set by an empty version
			// alone still produces a grid.
			if (rowLabel.length < 1 && colLabel.length < 1)
				return null;
				
			// Both label lists are sorted, so the grid order does not depend on the order in which
			// values or versions were read.
			SpqrPluginUtility.sortList(rowLabel);
			SpqrPluginUtility.sortList(colLabel);
			
			IDiagramData dd = SpqrFactory.getInstance().getResourceFactory().createDiagramData(rowLabel, colLabel);
			for (int row=0; row<dd.getRows(); row++)
			{
				// Cells with no stored value are never set and keep whatever createDiagramData put
				// there.
				Object rowEntry = mapRow.get(dd.getRowLabelling(row));
				if (rowEntry instanceof HashMap)
				{
					HashMap mapCol = (HashMap)rowEntry;
					for (int col=0; col<dd.getCols(); col++)
					{
						Object cellValue = mapCol.get(dd.getColLabelling(col));
						if (cellValue instanceof Integer)
						{
							dd.setData(row, col, ((Integer)cellValue).intValue());
						}
					}
				}
			}
			return dd;
		}
		
		private IDiagramData calculateDiagramProjectVersions(IDiagramTemplate dt)
		{
			// When both Features and Metrics are dimensions, features win, because the element
			// list is chosen in that order below.
			boolean compareWithFeature = (SpqrPluginUtility.getIndexOf(dt.getDimensions(), "Features") >= 0);
			boolean compareWithMetrics = (SpqrPluginUtility.getIndexOf(dt.getDimensions(), "Metrics") >= 0);
			boolean singleMetricMode = (dt.getSingleMetric() != null);

			if (!compareWithFeature && !compareWithMetrics && !singleMetricMode)
				return null;
				
			// Occurrence and single-metric modes need measurement results; otherwise each version
			// contributes its ratings.
			Object[] instances = (dt.isOccurrencesMode() || singleMetricMode ? 
										 getDemandedResults(dt) :
										 getDemandedRatings(dt));
			if (instances != null)
			{
				IQualityModel model = dt.getQualityProject().getQualityModel();
				boolean versionsInRow = dt.getDimensions()[0].equals("Project_Versions");				
				BaseExcludeFilter filterDimension = new BaseExcludeFilter(!singleMetricMode);
				BaseDomainFilter domainDimension = new BaseDomainFilter();

				IQualityElement[] availableList = null;
				if (compareWithFeature)
				{
					filterDimension.setExcluded(dt.getExcludedFeatures());
					domainDimension.setFilteredDomains(dt.getDomainFeatures());
					String root = dt.getFeaturesRoot();
					// With no root the whole model is the only element; a root equal to the model
					// name uses its children, otherwise the named Feature child's children. An
					// unknown root leaves the list null, so each version appears only as an empty
					// label.
					if (root == null)
						availableList = new IQualityModelElement[] {model};
					else
					{
						if (model.getName().equals(root))
							availableList = model.getChildren();
						else
						{
							IQualityModelElement qElem = model.getChildElement(root, "Feature");
							if (qElem != null)
								availableList = qElem.getChildren();
						}
					}
				}
				else if (compareWithMetrics)
				{
					filterDimension.setExcluded(dt.getExcludedMetrics());
					domainDimension.setFilteredDomains(dt.getDomainMetrics());
					availableList = model.getQualityMetrics();
				}
				else if (singleMetricMode)
				{
					filterDimension.setExcluded(dt.getExcludedUnits());
					filterDimension.setShowOnly(dt.getShowOnlyUnits());
					// In single-metric mode the elements are the distinct sources measured for
					// that metric across all chosen versions.
					availableList = getAllSources(instances, dt.getSingleMetric());
				}				
					
				HashMap mapRow = new HashMap();
				HashMap mapError = new HashMap();
				for (int i=0; i<instances.length; i++)
				{
					IQualityInstance qi = (IQualityInstance)instances[i];
					// Each instance is either ratings or results, depending on which list was
					// built above, so at most one of these two is non-null.
					IQualityRatings rating = (qi instanceof IQualityRatings ? (IQualityRatings)qi : null);
					IQualityResults result = (qi instanceof IQualityResults ? (IQualityResults)qi : null);
					
					IMeasurementResult[] measurement = null;
					if (dt.getSingleMetric() != null && result != null)
					{
						measurement = (dt.isOccurrencesMode() ? 
									   result.getOccurrences(dt.getSingleMetric()) :
									   result.getResults(dt.getSingleMetric()));
					}
					
					boolean hasValues = false;
					for (int j=0; availableList!=null && j<availableList.length; j++)
					{
						IValueElement ve = null;
						
						if (rating != null)
							ve = rating.getRating(availableList[j].getName());
						
						// Results whose getFile() is null yield no value. Model elements get the
						// count from getNumberResults, and sources take the value of their first
						// matching measurement.
						if (result != null && result.getFile() != null)
						{
							if (availableList[j] instanceof IQualityModelElement)
								ve = new ValueElement(availableList[j].getName(), result.getNumberResults((IQualityModelElement)availableList[j]));
							else if (measurement != null && availableList[j] instanceof SourceElement)
							{
								IMeasurementResult[] mrSource = findResultsForSource(measurement, availableList[j].getName());
								if (mrSource.length > 0)
								{
									// Several results for one source in one version mean only the
									// first value is shown; the source name is kept so the
									// ambiguity can be logged.
									if (mrSource.length > 1)
										mapError.put(availableList[j].getName(), "");
									ve = new ValueElement(availableList[j].getName(), mrSource[0].getValue());
								}
							}
						}
						if (ve != null)
						{
							// Both the name list and the domain filter are checked on the value
							// element, so a value outside a domain is dropped even when its name
							// passes.
							if (filterDimension.select(ve.getValueName()) && domainDimension.select(ve))
							{
								if (versionsInRow)
									putValuesIntoMap(mapRow, qi.getName(), ve.getValueName(), ve.getValue());
								else
									putValuesIntoMap(mapRow, ve.getValueName(), qi.getName(), ve.getValue());
								hasValues = true;
							}
						}
					}
					// A version with no shown value still gets a label, so it appears as an empty
					// row or column instead of vanishing.
					if (!hasValues && qi != null)
					{
						if (versionsInRow) 
							mapLabelRow.put(qi.getName(), null);
						else
							mapLabelCol.put(qi.getName(), null);
					}
				}
				// Logged once per calculation, after all versions, so a source duplicated in
				// several versions is listed once.
				logError(dt, mapError);
				return calculateDiagramData(mapRow);
			}
			return null;
		}
		
		/**
		 * The source names are added to the message only in single-metric mode; otherwise just the
		 * generic text is logged.
		 */
		private void logError(IDiagramTemplate dt, HashMap mapError)
		{
			if (mapError.size() > 0)
			{
				StringBuffer err = new StringBuffer(SpqrMsg.getString("DiagramTemplate.error1"));
				if (dt.getSingleMetric() != null)
				{
					err.append(SpqrMsg.getString("DiagramTemplate.error2"));
					Object[] key = mapError.keySet().toArray();
					for (int i=0; i<key.length; i++)
					{
						if (i > 0)
							err.append(", ");
						err.append(key[i].toString());
					}
				}
				SpqrPlugin.log(err.toString());
			}
		}
			
		/**
		 * Collects distinct source names through the map keys and sorts them. It always reads
		 * getResults, even in occurrence mode, so a source that has only occurrences is not
		 * listed.
		 */
		private IQualityElement[] getAllSources(Object[] result, String metricName)
		{
			HashMap mapSource = new HashMap();
			for (int i=0; i<result.length; i++)
			{
				if (result[i] instanceof IQualityResults)
				{
					IMeasurementResult[] mrList = ((IQualityResults)result[i]).getResults(metricName);
					for (int j=0; j<mrList.length; j++)
					{
						mapSource.put(mrList[j].getSource(), "");
					}
				}
			}
			Object[] key = mapSource.keySet().toArray();
			IQualityElement[] source = new IQualityElement[key.length];
			for (int i=0; i<key.length; i++)
			{
				source[i] = new SourceElement(DiagramTemplate.this, key[i].toString());
			}
			SpqrPluginUtility.sortList(source);
			return source;
		}
			
		/**
		 * Matching is by exact, case-sensitive source name.
		 */
		private IMeasurementResult[] findResultsForSource(IMeasurementResult[] measurement, String name)
		{
			ArrayList listResults = new ArrayList();
			for (int i=0; i<measurement.length; i++)
			{
				if (measurement[i].getSource().equals(name))
					listResults.add(measurement[i]);
			}
			return SpqrPluginUtility.toMeasurementResultArray(listResults);
		}
	
		private IQualityResults[] getDemandedResults(IDiagramTemplate dt)
		{
			ArrayList resultList = getDemandedElements(dt, false);
			if (resultList == null)
				return null;
					
			return SpqrPluginUtility.toResultsArray(resultList);
		}
			
		private IQualityRatings[] getDemandedRatings(IDiagramTemplate dt)
		{
			ArrayList ratingList = getDemandedElements(dt, true);
			if (ratingList == null)
				return null;
					
			return SpqrPluginUtility.toRatingsArray(ratingList);
		}
			
		/**
		 * Sorts the project's versions and picks them by exclusion list or by count. For example,
		 * 5 sorted versions and a count of 2 take indices 4 and 3, in that order. It returns null
		 * when there are no versions or none is picked.
		 */
		private ArrayList getDemandedElements(IDiagramTemplate dt, boolean rating)
		{
			IProjectVersion[] allVersions = dt.getQualityProject().getSoftwareProject().getProjectVersions();
			if (allVersions.length <= 0)
				return null;

			SpqrPluginUtility.sortList(allVersions);
				
			ArrayList elementList = new ArrayList();
			// Zero means no count was set, so the exclusion list decides which versions are used.
			if (dt.getNumberOfLastVersions() <= 0)
			{
				BaseExcludeFilter filterVersion = new BaseExcludeFilter(dt.getExcludedVersions(), true);
				for (int i=0; i<allVersions.length; i++)
				{
					if (filterVersion.select(allVersions[i].getName()))
					{									
						if (rating)
							elementList.add(allVersions[i].getQualityRatings());
						else
							elementList.add(getQualityResultsHelper(allVersions[i]));
					}
				}
			}
			else
			{
				int v = allVersions.length-1;
				for (int i=0; i<dt.getNumberOfLastVersions() && v>=0; i++, v--)
				{
					if (rating)
						elementList.add(allVersions[v].getQualityRatings());
					else
						elementList.add(getQualityResultsHelper(allVersions[v]));
				}
			}

			if (elementList.size() == 0)
				return null;
				
			return elementList;
		}
			
		// if versions do not have results --> create empty results
		private IQualityResults getQualityResultsHelper(IProjectVersion version)
		{
			IQualityResults qr = version.getQualityResults();
			if (qr == null)
				qr = new QualityResults(version, null);
				
			return qr;
		}
	}
	
	/**
	 * Temporary element for sources of measurement results.
	 */
	private static class SourceElement extends AbstractQualityElement
	{
		/**
		 * Stores the template that created this source; it is never read in the shown code.
		 */
		final DiagramTemplate owner;
		
		public SourceElement(DiagramTemplate template, String name)
		{
			owner = template;
			setName(name);
		}
	}
}
