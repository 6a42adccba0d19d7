/*
 * Reads and writes diagram templates and diagram data for a project. Templates are XML files with
 * a .dtx extension under templates/diagrams. Loading builds an IDiagramTemplate from the root's
 * mode attribute, a dimension element naming two axes, and filter lists gathered by the inherited
 * loadFilterValues. Writing emits the same structure, so a saved template loads back. Diagram data
 * is a semicolon-separated grid: the first line holds column labels, and each later line holds a
 * row label followed by integer cells.
 */
package org.garrivik.internal.core.util.files;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.garrivik.core.SpqrFactory;
import org.garrivik.core.resources.IDomainElement;
import org.garrivik.core.resources.diagrams.IDiagramData;
import org.garrivik.core.resources.diagrams.IDiagramTemplate;
import org.garrivik.core.resources.project.IQualityProject;
import org.garrivik.internal.SpqrPlugin;
import org.garrivik.internal.core.util.SpqrPluginUtility;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SpqrDiagramFiles extends SpqrTemplateFiles {

	public final static String dimensionTextProjectVersion = "Project_Versions";

	public final static String dimensionTextFeatures = "Features";

	public final static String dimensionTextMetrics = "Metrics";
	public final static String dimensionTextMetricsRating = "Metrics Rating";
	public final static String dimensionTextMetricsValues = "Metrics Values";

	public final static String dimensionTextSources = "Sources";

	/**
	 * Canonical dimension spellings. A name read from XML that matches one of these, ignoring
	 * case, is replaced by that spelling. The writer checks the axis names against these constants
	 * to decide which filter lists to save. Metrics Rating and Metrics Values are not in this
	 * array, so such names are kept as read.
	 */
	static String diagramDimensions[] = new String[] { dimensionTextProjectVersion,
			dimensionTextFeatures,
			dimensionTextMetrics,
			dimensionTextSources };

	/**
	 * Returns null when either argument is null. Otherwise it resolves the name to
	 * templates/diagrams/<name>.dtx and delegates, which also returns null if that file does not
	 * exist.
	 */
	public static IDiagramTemplate loadDiagramTemplate(String name,
			IProject project) {
		if (project == null || name == null)
			return null;
		IFile file = getDiagramTemplateFile(project, name);
		return loadDiagramTemplate(file);
	}

	/**
	 * Returns null for a missing file or for any failure while parsing, and logs the failure. A
	 * template that lacks a first or second dimension counts as a failure. The template is created
	 * for the quality project whose name matches the file's Eclipse project, and it is named after
	 * the file without .dtx.
	 */
	public static IDiagramTemplate loadDiagramTemplate(IFile file) {
		if (file == null || file.exists() == false)
			return null;
		IQualityProject qualityProject = SpqrFactory.getInstance()
				.getQualityProject(file.getProject().getName());
		IDiagramTemplate dt = SpqrFactory.getInstance().getResourceFactory()
				.createDiagramTemplate(qualityProject);

		dt.setName(getDiagramTemplateName(file));

		try {
			String xml = SpqrPluginUtility.getString(file.getContents());
			Element templateNode = SpqrXMLUtilty.getRootOfXML(xml);
			// Any mode other than occurrences (ignoring case) leaves occurrences mode untouched,
			// including an absent attribute, which DOM returns as an empty string.
			String modeAsString = templateNode.getAttribute("mode");
			if (modeAsString.equalsIgnoreCase("occurrences")) {
				dt.setOccurrencesMode(true);
			}

			// Slots 0 to 3 collect excluded project versions, features, metrics and units in that
			// order. They are read back by these indexes after parsing, so the name arrays and the
			// setters below must stay aligned.
			final String[] excludeListNames = new String[] { "project",
					"feature", "metric", "unit" };
			final ArrayList[] excludeList = createArrayLists(excludeListNames.length);

			final String[] showOnlyListNames = new String[] { "unit" };
			final ArrayList[] showOnlyList = createArrayLists(showOnlyListNames.length);

			final String[] domainElementListNames = new String[] { "feature",
					"metric" };
			final ArrayList[] domainList = createArrayLists(domainElementListNames.length);

			final String dimNames[] = new String[2];

			ChildNodeIterator
					.run(new ChildNodeIterator(templateNode, "diagramtemplate", dt) {

						public void performNode(Node child, int index, Object data) {
							IDiagramTemplate diagramTemplate = (IDiagramTemplate) data;
							if (child.getNodeName().equals("dimension")) {
								String projectVersionsDim = SpqrXMLUtilty
										.getAttributeValue(child, "projectversion");
								if (projectVersionsDim != null
										&& projectVersionsDim.length() > 0)
									diagramTemplate
											.setProjectVersion(projectVersionsDim);
								String singleMetricDim = SpqrXMLUtilty
										.getAttributeValue(child, "singlemetric");
								if (singleMetricDim != null
										&& singleMetricDim.length() > 0)
									diagramTemplate.setSingleMetric(singleMetricDim);
							}
							// The nested pass and loadFilterValues run for every child of the
							// root, not only dimension. The nested performNode acts only on
							// grandchildren named first (slot 0) or second (slot 1).
							ChildNodeIterator
									.run(new ChildNodeIterator(child, "dimension",
											diagramTemplate) {

										public void performNode(Node dimNode,
												int dimNodeIndex, Object data) {
											IDiagramTemplate diagramTemplate = (IDiagramTemplate) data;
											int dimension = -1;
											String dimName = dimNode.getNodeName();
											if (dimName.equals("first"))
												dimension = 0;
											if (dimName.equals("second"))
												dimension = 1;
											if (dimension >= 0)
												loadDimension(dimension,
														dimNames, dimNode,
														diagramTemplate);
										}

										// Example: name="project versions" becomes
										// project_versions, which matches Project_Versions at
										// index 0 ignoring case, so that spelling is stored. An
										// unmatched "Metrics Rating" is stored as Metrics_Rating.
										// root applies only to the Features axis, and lastversions
										// applies only to Project_Versions when positive.
										private void loadDimension(int dimension,
												final String[] dimNames,
												Node dimensionNode,
												IDiagramTemplate diagramTemplate) {
											String dimName = SpqrXMLUtilty
													.getAttributeValue(dimensionNode,
															"name");
											dimName = dimName.replaceAll(" ", "_");
											String root = SpqrXMLUtilty
													.getAttributeValue(dimensionNode,
															"root");
											int lastVersions = SpqrPluginUtility
													.toInt(
															SpqrXMLUtilty.getAttributeValue(
																	dimensionNode,
																	"lastversions"));

											int index = SpqrPluginUtility
													.getIndexOfIgnoreCase(
															diagramDimensions,
															dimName);
											if (index >= 0)
												dimNames[dimension] = diagramDimensions[index];
											else
												dimNames[dimension] = dimName;

											if (dimName
													.equalsIgnoreCase(dimensionTextFeatures)
													&& root != null
													&& root.length() > 0)
												diagramTemplate
														.setFeaturesRoot(root);
											if (dimName
													.equalsIgnoreCase(dimensionTextProjectVersion)
													&& lastVersions > 0)
												diagramTemplate
														.setNumberOfLastVersions(lastVersions);
										}

									});
							SpqrTemplateFiles.loadFilterValues(child, data,
									excludeList, excludeListNames, showOnlyList,
									showOnlyListNames, domainList,
									domainElementListNames);
						}

					});

			// A missing first or second element leaves a null slot. Throwing here routes control
			// to the catch, so the method logs the error and returns null rather than a template
			// with an incomplete axis list.
			for (int i = 0; i < dimNames.length; i++)
				if (dimNames[i] == null)
					throw new Exception("Dimensions are invalid!");

			dt.setDimensions(dimNames);
			dt.setExcludedVersions(SpqrPluginUtility
					.toStringArray(excludeList[0]));
			dt.setExcludedFeatures(SpqrPluginUtility
					.toStringArray(excludeList[1]));
			dt.setExcludedMetrics(SpqrPluginUtility
					.toStringArray(excludeList[2]));
			dt.setExcludedUnits(SpqrPluginUtility
					.toStringArray(excludeList[3]));
			dt.setShowOnlyUnits(SpqrPluginUtility
					.toStringArray(showOnlyList[0]));

			dt.setDomainFeatures(SpqrPluginUtility
					.toDomainArray(domainList[0]));
			dt.setDomainMetrics(SpqrPluginUtility
					.toDomainArray(domainList[1]));

			return dt;

		} catch (Exception e) {
			SpqrPlugin.log(e);
		}
		return null;
	}

	/**
	 * Returns null when the file is missing or its content is null. A cell that is not an integer
	 * raises NumberFormatException, which is logged with a fixed message and also yields null.
	 */
	public static IDiagramData loadDiagramData(File file) {
		if (file == null || file.exists() == false)
			return null;
		try {
			String fileContent = SpqrPluginUtility
					.getString(new FileInputStream(file));
			if (fileContent == null)
				return null;
			// Splits on any run of carriage returns and line feeds, so blank lines vanish and both
			// line-ending styles work.
			String[] lines = fileContent.split("[\r\n]++");
			if (lines.length < 1)
				return null;

			ArrayList colLabelList = new ArrayList();
			// The header's first cell is the corner cell and is discarded. For ";A;B" the column
			// labels are A and B.
			String errorString = readCsvLine(lines[0], colLabelList);
			if (errorString == null)
				return null;
			String[] rowLabels = new String[lines.length - 1];
			ArrayList[] rowValueLists = new ArrayList[lines.length - 1];
			for (int i = 0; i < lines.length - 1; i++) {
				rowValueLists[i] = new ArrayList();
				rowLabels[i] = readCsvLine(lines[i + 1], rowValueLists[i]);
				if (rowLabels[i] == null)
					return null;
			}

			IDiagramData diagram = SpqrFactory.getInstance()
					.getResourceFactory().createDiagramData(rowLabels,
							SpqrPluginUtility.toStringArray(colLabelList));
			// Bounded by both the parsed sizes and the diagram's own size, so surplus cells are
			// ignored and short rows leave later cells unset. Empty cells are skipped as well.
			for (int i = 0; i < rowValueLists.length
					&& i < diagram.getRows(); i++)
				for (int j = 0; j < rowValueLists[i].size()
						&& j < diagram.getCols(); j++) {
					Object data = rowValueLists[i].get(j);
					if (data != null && data.toString().length() > 0)
						diagram.setData(i, j, new Integer(data.toString()));
				}
			return diagram;
		} catch (NumberFormatException nfe) {
			SpqrPlugin.log("Invalid diagram data file");
		} catch (Exception e) {
			SpqrPlugin.log(e);
		}
		return null;
	}

	/**
	 * Appends every cell after the first to list and returns the first cell as the line's label.
	 * Returns null only when line or list is null. String.split drops trailing empty cells, so
	 * "r;3;" yields label r and the single value 3.
	 */
	private static String readCsvLine(String line, ArrayList list) {
		if (line == null || list == null)
			return null;
		String[] dataInThisLine = line.split(";");
		if (dataInThisLine == null || dataInThisLine.length < 1)
			return "";
		for (int i = 1; i < dataInThisLine.length; i++)
			list.add(dataInThisLine[i]);
		return dataInThisLine[0];
	}

	/**
	 * Builds the XML that loadDiagramTemplate reads. On any exception it logs and returns an empty
	 * string.
	 */
	public static String writeDiagramTemplate(IDiagramTemplate dt) {
		try {
			Document newDoc = SpqrXMLUtilty.createDocument();
			Element templateNode = newDoc.createElement("diagramtemplate");
			String modeAsString = dt.isOccurrencesMode() ? "occurrences"
					: "value";
			templateNode.setAttribute("mode", modeAsString);
			newDoc.appendChild(templateNode);

			Element dimensionsNode = newDoc.createElement("dimension");

			if (dt.getProjectVersion() != null)
				dimensionsNode.setAttribute("projectversion", dt
						.getProjectVersion());
			if (dt.getSingleMetric() != null)
				dimensionsNode.setAttribute("singlemetric", dt
						.getSingleMetric());

			String[] dimNames = dt.getDimensions();
			for (int i = 0; i < dimNames.length; i++)
				writeDimension(newDoc, dimensionsNode, i, dimNames[i], dt);

			templateNode.appendChild(dimensionsNode);

			final String[] excludeListNames = new String[] { "project",
					"feature", "metric", "unit" };
			final String[][] excludeList = new String[excludeListNames.length][];

			// A filter list is saved only if its axis appears in dimNames; otherwise an empty
			// array is written. With axes Features and Metrics, for example, excluded versions,
			// excluded units and show-only units are all written empty.
			excludeList[0] = SpqrPluginUtility.getIndexOf(dimNames,
					dimensionTextProjectVersion) >= 0 ? dt
					.getExcludedVersions() : new String[0];
			excludeList[1] = SpqrPluginUtility.getIndexOf(dimNames,
					dimensionTextFeatures) >= 0 ? dt.getExcludedFeatures()
					: new String[0];
			excludeList[2] = SpqrPluginUtility.getIndexOf(dimNames,
					dimensionTextMetrics) >= 0 ? dt.getExcludedMetrics()
					: new String[0];
			excludeList[3] = SpqrPluginUtility.getIndexOf(dimNames,
					dimensionTextSources) >= 0 ? dt.getExcludedUnits()
					: new String[0];

			final String[] showOnlyListNames = new String[] { "unit" };
			final String[][] showOnlyList = new String[showOnlyListNames.length][];

			showOnlyList[0] = SpqrPluginUtility.getIndexOf(dimNames,
					dimensionTextSources) >= 0 ? dt.getShowOnlyUnits()
					: new String[0];

			final String[] domainElementListNames = new String[] { "feature",
					"metric" };
			final IDomainElement[][] domainList = new IDomainElement[domainElementListNames.length][];
			domainList[0] = SpqrPluginUtility.getIndexOf(dimNames,
					dimensionTextFeatures) >= 0 ? dt.getDomainFeatures()
					: new IDomainElement[0];
			domainList[1] = SpqrPluginUtility.getIndexOf(dimNames,
					dimensionTextMetrics) >= 0 ? dt.getDomainMetrics()
					: new IDomainElement[0];

			saveFilterValues(newDoc, templateNode, excludeList,
					excludeListNames, showOnlyList, showOnlyListNames,
					domainList, domainElementListNames);

			return SpqrXMLUtilty.transformDocument(newDoc);
		} catch (Exception e) {
			SpqrPlugin.log(e);
		}
		return "";
	}

	/**
	 * Index 0 becomes the first element and any other index becomes second. root and lastversions
	 * are written under the same conditions loadDimension uses to read them.
	 */
	private static void writeDimension(Document newDoc, Element dimensionsNode,
			int dimension, String dimName, IDiagramTemplate dt) {
		String nodeName = dimension == 0 ? "first" : "second";
		Element dim = newDoc.createElement(nodeName);
		dim.setAttribute("name", dimName);
		if (dimName.equalsIgnoreCase(dimensionTextFeatures)
				&& dt.getFeaturesRoot() != null)
			dim.setAttribute("root", dt.getFeaturesRoot());
		if (dimName.equalsIgnoreCase(dimensionTextProjectVersion)
				&& dt.getNumberOfLastVersions() > 0)
			dim.setAttribute("lastversions", "" + dt.getNumberOfLastVersions());
		dimensionsNode.appendChild(dim);
	}

	/**
	 * Returns false for any null argument. Otherwise it returns the result of writing the
	 * serialized template to templates/diagrams/<name>.dtx.
	 */
	public static boolean writeDiagramTemplate(String name,
			IDiagramTemplate dt, IProject qualityProject) {
		if (name == null || dt == null || qualityProject == null)
			return false;
		IFile templateFile = getDiagramTemplateFile(qualityProject, name);
		String output = writeDiagramTemplate(dt);
		return SpqrXMLUtilty.writeStringToFile(output, templateFile);
	}

	/**
	 * Produces the format loadDiagramData parses, with an empty corner cell and null cells written
	 * as empty. Columns A and B with a row r holding 3 and null give ";A;B\nr;3;", which reloads
	 * as r with 3 in column 0. With zero columns no row lines appear, because a row label is
	 * written only at column 0.
	 */
	public static String writeDiagramData(IDiagramData diagram) {
		String data = "";
		for (int i = 0; i < diagram.getCols(); i++)
			data += ";" + diagram.getColLabelling(i);
		for (int j = 0; j < diagram.getRows(); j++)
			for (int i = 0; i < diagram.getCols(); i++) {
				if (i == 0)
					data += "\n" + diagram.getRowLabelling(j);
				String value = "";
				if (diagram.getData(j, i) != null)
					value = diagram.getData(j, i).toString();
				data += ";" + value;
			}
		return data;
	}

	public static boolean writeDiagramData(IDiagramData diagram, File file) {
		String output = writeDiagramData(diagram);
		boolean ret = SpqrXMLUtilty.writeStringToFile(output, file);
		return ret;
	}



	public static IFolder getDiagramTemplateFolder(IProject project) {
		return project.getFolder("templates/diagrams");
	}

	public static IFolder getDiagramDataFolder(IProject project) {
		return project.getFolder("user data/diagrams");
	}

	public static String getDiagramTemplateName(IFile file) {
		return getFileNameWithoutExtension(file, ".dtx");
	}
	
	public static String[] getAllDiagramTemplateNames(IProject project) {
		return getAllTemplateNames(getDiagramTemplateFolder(project), ".dtx");
	}

	public static IFile getDiagramTemplateFile(IProject project, String name) {
		IFolder filterFolder = getDiagramTemplateFolder(project);
		IFile file = filterFolder.getFile(name + ".dtx");
		return file;
	}



}
