/*
 * Loads and saves result filters stored as XML files with a .fsx extension under
 * templates/filters. Loading fills an IResultFilter with excluded features, metrics and units,
 * show-only units and domain metrics through the inherited loadFilterValues. It also reads sort
 * conditions from a sorter element. Writing emits the same elements, so a saved filter can be
 * reloaded.
 */
package org.garrivik.internal.core.util.files;

import java.util.ArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.garrivik.core.SpqrConstants;
import org.garrivik.core.SpqrFactory;
import org.garrivik.core.resources.IDomainElement;
import org.garrivik.core.resources.filters.IResultFilter;
import org.garrivik.core.resources.filters.IResultSortCondition;
import org.garrivik.internal.SpqrPlugin;
import org.garrivik.internal.core.util.SpqrPluginUtility;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SpqrFilterFiles extends SpqrTemplateFiles {

	/**
	 * Never returns null. A null or missing file yields a fresh unnamed filter. On a parse failure
	 * the error is logged, and the filter keeps its name plus any sort conditions set before the
	 * error.
	 */
	public static IResultFilter loadResultFilter(IFile file) {
		IResultFilter filter = SpqrFactory.getInstance().getResourceFactory()
				.createResultFilter();
		if (file == null || file.exists() == false)
			return filter;
		filter.setName(getFilterName(file));
		try {
			String xml = SpqrPluginUtility.getString(file.getContents());
			readFilterFromString(filter, xml);
		} catch (Exception e) {
			SpqrPlugin.log(e);
		}
		return filter;
	}

	private static void readFilterFromString(IResultFilter filter, String xml)
			throws Exception {
		Element filterNode = SpqrXMLUtilty.getRootOfXML(xml);

		// Slots 0 to 2 hold features, metrics and units. There is no project-version slot, so
		// these indexes differ from the diagram template's.
		final String[] excludeListNames = new String[] { "feature", "metric",
				"unit" };
		final ArrayList[] excludeList = createArrayLists(excludeListNames.length);

		final String[] showOnlyListNames = new String[] { "unit" };
		final ArrayList[] showOnlyList = createArrayLists(showOnlyListNames.length);

		final String domainElementListNames[] = new String[] { "metric" };
		final ArrayList[] domainList = createArrayLists(domainElementListNames.length);

		ChildNodeIterator.run(new ChildNodeIterator(filterNode,
				"resultfilter", filter) {
			public void performNode(Node node, int index, Object data) {

				SpqrTemplateFiles.loadFilterValues(node, data,
						excludeList, excludeListNames, showOnlyList,
						showOnlyListNames, domainList, domainElementListNames);

				// Only condition children count. Each needs a parsable sortby and index to become
				// a sort condition.
				ChildNodeIterator.run(new ChildNodeIterator(node, "sorter", data) {

					public void performNode(Node child, int index, Object data) {
						if (child.getNodeName().equals("condition")) {
							IResultFilter resultFilter = (IResultFilter) data;
							int sortBy = SpqrPluginUtility.toInt(SpqrXMLUtilty
									.getAttributeValue(child, "sortby"));
							int sortIndex = SpqrPluginUtility
									.toInt(SpqrXMLUtilty.getAttributeValue(
											child, "index"));
							// SpqrConstants.INVALID_INT is the value toInt returns for unparsable input
							if (sortBy != SpqrConstants.INVALID_INT
									&& sortIndex != SpqrConstants.INVALID_INT) {
								// Only the text true, in any case, passes ascending as true; any
								// other value passes false.
								String ascendingValue = SpqrXMLUtilty
										.getAttributeValue(child, "ascending");
								boolean ascending = ascendingValue
										.equalsIgnoreCase("true");
								resultFilter.setResultSortCondition(sortBy,
										ascending, sortIndex);
							}
						}

					}

				});
			}
		});

		// The collected lists are applied only after the whole document has been read.
		filter.setExcludedFeatures(SpqrPluginUtility
				.toStringArray(excludeList[0]));
		filter.setExcludedMetrics(SpqrPluginUtility
				.toStringArray(excludeList[1]));
		filter.setExcludedUnits(SpqrPluginUtility
				.toStringArray(excludeList[2]));
		filter.setShowOnlyUnits(SpqrPluginUtility
				.toStringArray(showOnlyList[0]));
		filter.setDomainMetrics(SpqrPluginUtility
				.toDomainArray(domainList[0]));
	}

	/**
	 * Returns null for a null project. A null or empty name gives an empty unnamed filter.
	 * Otherwise it reads templates/filters/<name>.fsx, which also gives an empty filter when the
	 * file is absent.
	 */
	public static IResultFilter loadResultFilter(IProject project,
			String filterName) {
		if (project == null)
			return null;
		if (filterName == null || filterName.length() == 0)
			return loadResultFilter(null);
		IFile filterFile = null;
		if (project != null) {
			IFolder filterFolder = getFilterFolder(project);
			filterFile = filterFolder.getFile(filterName
					+ ".fsx");
		}
		return loadResultFilter(filterFile);
	}

	/**
	 * All exclusion lists are saved unconditionally. Sort conditions follow inside a sorter
	 * element, each with its position in the array as index. On any exception it logs and returns
	 * an empty string.
	 */
	public static String writeResultFilter(IResultFilter filter) {
		try {
			Document newDoc = SpqrXMLUtilty.createDocument();
			Element filterNode = newDoc.createElement("resultfilter");
			newDoc.appendChild(filterNode);

			final String[] excludeListNames = new String[] { "feature",
					"metric", "unit" };
			final String[][] excludeList = new String[excludeListNames.length][];
			excludeList[0] = filter.getExcludedFeatures();
			excludeList[1] = filter.getExcludedMetrics();
			excludeList[2] = filter.getExcludedUnits();

			final String[] showOnlyListNames = new String[] { "unit" };
			final String[][] showOnlyList = new String[showOnlyListNames.length][];
			showOnlyList[0] = filter.getShowOnlyUnits();

			final String domainElementListNames[] = new String[] { "metric" };
			final IDomainElement[][] domainList = new IDomainElement[domainElementListNames.length][];
			domainList[0] = filter.getDomainMetrics();

			saveFilterValues(newDoc, filterNode, excludeList,
					excludeListNames, showOnlyList, showOnlyListNames,
					domainList, domainElementListNames);

			Element sorterNode = newDoc.createElement("sorter");
			IResultSortCondition[] cList = filter.getResultSortConditions();
			for (int i = 0; i < cList.length; i++) {
				IResultSortCondition rsc = cList[i];
				Element condition = newDoc.createElement("condition");
				condition.setAttribute("sortby", "" + rsc.getSortBy());
				condition.setAttribute("index", "" + i);
				condition
						.setAttribute("ascending", "" + rsc.isSortAscending());
				sorterNode.appendChild(condition);
			}
			filterNode.appendChild(sorterNode);

			return SpqrXMLUtilty.transformDocument(newDoc);
		} catch (Exception e) {
			SpqrPlugin.log(e);
		}
		return "";
	}

	/**
	 * Returns false for null arguments. The target file is named after the filter's own name with
	 * .fsx added.
	 */
	public static boolean writeResultFilter(IResultFilter rf,
			IProject qualityProject) {
		if (rf == null || qualityProject == null)
			return false;
		IFolder filterFolder = getFilterFolder(qualityProject);
		IFile filterFile = filterFolder
				.getFile(rf.getName() + ".fsx");
		String output = writeResultFilter(rf);
		return SpqrXMLUtilty.writeStringToFile(output, filterFile);
	}

	public static IFolder getFilterFolder(IProject project) {
		return project.getFolder("templates/filters");
	}

	public static String getFilterName(IFile file) {
		return getFileNameWithoutExtension(file, ".fsx");
	}

	public static IFile getFilterFile(IProject project, String name) {
		IFolder filterFolder = getFilterFolder(project);
		IFile file = filterFolder.getFile(name + ".fsx");
		return file;
	}

	public static String[] getAllFilterNames(IProject project) {
		IFolder folder = getFilterFolder(project);
		return getAllTemplateNames(folder, ".fsx");
	}

}
