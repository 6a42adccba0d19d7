/*
 * Writes quality models, project information and result filters with the SpqrXFiles helpers, reads
 * them back and checks that names, descriptions, parents, domains and sort conditions survive. All
 * of this runs against a sample project named "Files". Results files are parsed from hand-written
 * lines, so the test also pins down how malformed lines and fields are read. A further test loads
 * files fifty times and counts the process's open file descriptors to show that each load releases
 * its file.
 */
package org.garrivik.tests;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.garrivik.core.SpqrFactory;
import org.garrivik.core.resources.IDomainElement;
import org.garrivik.core.resources.IResourceFactory;
import org.garrivik.core.resources.filters.IResultFilter;
import org.garrivik.core.resources.instance.IMeasurementResult;
import org.garrivik.core.resources.instance.IQualityResults;
import org.garrivik.core.resources.model.IQualityModel;
import org.garrivik.core.resources.model.IQualityModelElement;
import org.garrivik.core.resources.project.IProjectVersion;
import org.garrivik.core.resources.project.ISoftwareProject;
import org.garrivik.internal.core.resources.DomainElement;
import org.garrivik.internal.core.util.files.SpqrFilterFiles;
import org.garrivik.internal.core.util.files.SpqrProjectFiles;
import org.garrivik.internal.core.util.files.SpqrQualityModelFiles;
import org.garrivik.internal.core.util.files.SpqrResultFiles;
import org.junit.BeforeClass;
import org.junit.Test;

/** The file formats of a quality project: what is written is read back. */
public class FilesTest {

	private static IProject project;

	/**
	 * One factory for all tests; each test creates its own elements from it.
	 */
	private static IResourceFactory factory = SpqrFactory.getInstance().getResourceFactory();

	@BeforeClass
	public static void createProject() throws Exception {
		project = Projects.sample("Files");
	}

	@Test
	public void qualityModelRoundTrip() {
		IQualityModel model = factory.createQualityModel();
		model.setName("M");
		IQualityModelElement f1 = factory.createQualityFeature();
		f1.setName("F1");
		// The '<', '>' and '&' must be escaped on write and restored on read.
		f1.setDescription("first <feature> & more");
		f1.addTo(model);
		IQualityModelElement f2 = factory.createQualityFeature();
		f2.setName("F2");
		f2.addTo(model);
		IQualityModelElement m = factory.createQualityMetric();
		m.setName("M1");
		m.setFullName("Metric one");
		m.addTo(f1);
		// The same metric under two features reads back with two parents.
		m.addTo(f2);
		// Given as 3, -3, the feature domain reads back with min -3 and max 3, as the asserts
		// below show.
		model.setFeatureDomain(3, -3);
		model.setMetricDomain(-1, 1);

		IQualityModel read = SpqrQualityModelFiles.loadQualityModel(SpqrQualityModelFiles.writeQualityModel(model), project);
		assertEquals(2, read.getQualityFeatures().length);
		assertEquals(1, read.getQualityMetrics().length);
		IQualityModelElement metric = read.getChildElement("M1", "Metric");
		assertEquals("Metric one", metric.getFullName());
		assertEquals(2, metric.getParents().length);
		assertEquals("first <feature> & more", read.getChildElement("F1", "Feature").getDescription());
		assertEquals(-3, read.getFeatureDomain().getMinValue());
		assertEquals(3, read.getFeatureDomain().getMaxValue());
		assertEquals(-1, read.getMetricDomain().getMinValue());
		// The effort domain is never set here, yet it reads back with max 3.
		assertEquals(3, read.getEffortDomain().getMaxValue());

		// unreadable bounds give the default domain
		String xml = SpqrQualityModelFiles.writeQualityModel(model).replaceAll("min=\"-1\"", "min=\"low\"");
		assertEquals(-2, SpqrQualityModelFiles.loadQualityModel(xml, project).getMetricDomain().getMinValue());
	}

	@Test
	public void projectInfoRoundTrip() {
		ISoftwareProject sp = factory.createSoftwareProject();
		sp.setName("Shop");
		sp.setDescription("An online shop");
		IProjectVersion v = factory.createProjectVersion(sp);
		v.setName("1.0");
		v.setDescription("first");
		v.setSourcePath("/src/shop");
		sp.addProjectVersion(v);
		IProjectVersion v2 = factory.createProjectVersion(sp);
		v2.setName("2.0");
		sp.addProjectVersion(v2);

		ISoftwareProject read = SpqrProjectFiles.loadSoftwareProject(SpqrProjectFiles.writeSoftwareProject(sp), project);
		assertEquals("Shop", read.getName());
		assertEquals("An online shop", read.getDescription());
		assertEquals(2, read.getProjectVersions().length);
		assertEquals("first", read.getVersion("1.0").getDescription());
		assertEquals("/src/shop", read.getVersion("1.0").getSourcePath());
		assertTrue(read.containsVersion("2.0"));
	}

	@Test
	public void resultsFileLines() throws Exception {
		// Worked line by line: fields after lines become the error message, each followed by \r\n.
		// "value:x" reads as 0 with no locations and an empty message. "SONS;a.D.java" still
		// yields a result with its source. "CBO" alone yields none. "2/z" drops the whole location
		// list, not just the bad entry.
		IQualityResults results = SpqrResultFiles.loadQualityResults(Projects.write(project,
				"software project/Version1/results.csv",
				"LOC;a.B.java;value:12;lines:3/9;too long;really\n" + "LOC;a.C.java;value:x\n" + "SONS;a.D.java\n"
						+ "CBO\n" + "CC;a.E.java;value:4;lines:2/z\n"));
		IMeasurementResult[] loc = results.getResults("LOC");
		assertEquals(2, loc.length);
		assertEquals(12, loc[0].getValue());
		assertArrayEquals(new int[] { 3, 9 }, loc[0].getLocations());
		assertEquals("too long\r\nreally\r\n", loc[0].getErrorMessage());
		assertEquals(0, loc[1].getValue());
		assertEquals(0, loc[1].getLocations().length);
		assertEquals("", loc[1].getErrorMessage());
		assertEquals("a.D.java", results.getResults("SONS")[0].getSource());
		assertEquals(0, results.getResults("CBO").length);
		assertEquals(0, results.getResults("CC")[0].getLocations().length);
		// occurrences per source: one per line, one for a result without lines
		IMeasurementResult[] occ = results.getOccurrences("LOC");
		assertEquals(3, occ[0].getValue() + occ[1].getValue());
		// a results file outside a version folder belongs to no version
		assertEquals(null, SpqrResultFiles.loadQualityResults(Projects.write(project, "results.csv", "LOC;a;value:1")));
	}

	@Test
	public void loadingClosesTheFiles() {
		IFile results = project.getFile("software project/Version1/results.csv");
		IFile model = project.getFile("qualitymodel.xml");
		// /proc/self/fd lists this process's open file descriptors. Fifty rounds of two loads
		// would add 100 if none were closed, so a bound of open + 50 leaves room for unrelated
		// descriptors.
		int open = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 50; i++) {
			SpqrResultFiles.loadQualityResults(results);
			SpqrQualityModelFiles.loadQualityModel(model);
		}
		assertTrue(new File("/proc/self/fd").list().length < open + 50);
	}

	@Test
	public void filterRoundTrip() {
		IResultFilter filter = factory.createResultFilter();
		filter.setName("big");
		filter.setExcludedFeatures(new String[] { "Efficiency" });
		filter.setExcludedMetrics(new String[] { "CC", "NOM" });
		filter.setExcludedUnits(new String[] { "a.B.java" });
		filter.setShowOnlyUnits(new String[] { "a.C.java" });
		filter.setDomainMetrics(new IDomainElement[] { new DomainElement("LOC", 10, 500) });
		// Two conditions are set: sort by 2 descending at index 0, then sort by 1 ascending at
		// index 1. They read back in that order.
		filter.setResultSortCondition(2, false, 0);
		filter.setResultSortCondition(1, true, 1);
		// Returns true after writing templates/filters/big.fsx.
		assertTrue(SpqrFilterFiles.writeResultFilter(filter, project));
		assertTrue(project.getFile("templates/filters/big.fsx").exists());

		IResultFilter read = SpqrFilterFiles.loadResultFilter(project, "big");
		assertNotNull(read);
		assertArrayEquals(new String[] { "Efficiency" }, read.getExcludedFeatures());
		assertArrayEquals(new String[] { "CC", "NOM" }, read.getExcludedMetrics());
		assertArrayEquals(new String[] { "a.B.java" }, read.getExcludedUnits());
		assertArrayEquals(new String[] { "a.C.java" }, read.getShowOnlyUnits());
		assertEquals("LOC", read.getDomainMetrics()[0].getName());
		assertEquals(500, read.getDomainMetrics()[0].getMaxValue());
		assertEquals(2, read.getResultSortConditions()[0].getSortBy());
		assertFalse(read.getResultSortConditions()[0].isSortAscending());
		assertEquals(1, read.getResultSortConditions()[1].getSortBy());
		// The project holds just this one filter template.
		assertArrayEquals(new String[] { "big" }, SpqrFilterFiles.getAllFilterNames(project));
	}
}
