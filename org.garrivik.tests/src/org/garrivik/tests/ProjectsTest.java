/*
 * Creates quality projects through the two wizards and reads them back through the SpqrFactory
 * API. The tests check the folder layout of an empty project, that a taken name blocks Finish, the
 * sample model's contents, a rating written to and reread from ratings.xml, and that non-quality
 * projects give null. Each test uses its own project name, as the workspace keeps projects between
 * tests.
 */
package org.garrivik.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Text;
import org.garrivik.core.SpqrFactory;
import org.garrivik.core.resources.instance.IMeasurementResult;
import org.garrivik.core.resources.instance.IQualityRatings;
import org.garrivik.core.resources.instance.IQualityResults;
import org.garrivik.core.resources.model.IQualityModel;
import org.garrivik.core.resources.project.IProjectVersion;
import org.garrivik.core.resources.project.IQualityProject;
import org.garrivik.internal.core.util.files.SpqrRatingsFiles;
import org.junit.Test;

/** Quality projects from the project wizards, read back through the API. */
public class ProjectsTest {

	/**
	 * Every folder a new quality project must hold; nested paths follow their parents.
	 */
	private static final String[] FOLDERS = { "software project", "templates", "templates/filters", "templates/diagrams",
			"user data", "user data/diagrams", "user data/reports", "user data/.temp" };

	@Test
	public void newQualityProjectHasNatureFoldersAndFiles() throws Exception {
		IProject project = Projects.create("org.garrivik.wizards.qualityProject", "Empty");
		assertTrue(project.isOpen());
		assertTrue(project.hasNature("org.garrivik.qualityProjectNature"));
		for (int i = 0; i < FOLDERS.length; i++)
			assertTrue(FOLDERS[i], project.getFolder(FOLDERS[i]).exists());
		assertTrue(project.getFile("qualitymodel.xml").exists());
		assertTrue(project.getFile("software project/project-info.xml").exists());

		IQualityProject qp = SpqrFactory.getInstance().getQualityProject("Empty");
		// A new empty project names both its model and its software project "unnamed" and has no
		// versions.
		assertEquals("unnamed", qp.getQualityModel().getName());
		assertEquals("unnamed", qp.getSoftwareProject().getName());
		assertFalse(qp.getSoftwareProject().hasProjectVersions());
	}

	@Test
	public void existingProjectNameIsRefused() throws Exception {
		// A plain project takes the name first so the wizard sees it as taken.
		ResourcesPlugin.getWorkspace().getRoot().getProject("Taken").create(null);
		WizardDialog dialog = Projects.openWizard("org.garrivik.wizards.qualityProject");
		((Text) Ui.all(dialog.getShell(), Text.class).get(0)).setText("Taken");
		Ui.flush();
		// The page stays incomplete and Finish disabled; the dialog is closed by hand since it
		// cannot finish.
		assertFalse(dialog.getCurrentPage().isPageComplete());
		assertFalse(Ui.button(dialog.getShell(), IDialogConstants.FINISH_ID).isEnabled());
		dialog.close();
	}

	@Test
	public void sampleProjectIsReadBackThroughTheApi() throws Exception {
		Projects.sample("Sample");
		IQualityProject qp = SpqrFactory.getInstance().getQualityProject("Sample");
		assertNotNull(qp);

		IQualityModel model = qp.getQualityModel();
		// The sample holds 9 quality features and 5 metrics, and its only version, Version1, one
		// LOC result of 300.
		assertEquals(9, model.getQualityFeatures().length);
		assertEquals(5, model.getQualityMetrics().length);

		IProjectVersion[] versions = qp.getSoftwareProject().getProjectVersions();
		assertEquals(1, versions.length);
		assertEquals("Version1", versions[0].getName());

		IQualityResults results = versions[0].getQualityResults();
		IMeasurementResult[] loc = results.getResults("LOC");
		assertEquals(1, loc.length);
		assertEquals(300, loc[0].getValue());
		IMeasurementResult[] sons = results.getResults("SONS");
		assertEquals(2, sons[0].getValue());
		assertEquals(70, sons[0].getLocations()[1]);
		assertNotNull(model.getChildElement("SONS", "Metric"));

		IQualityRatings ratings = versions[0].getQualityRatings();
		// Arguments in order: element name, value 1, reason, effort 2, code example; the getters
		// below read them back in that order.
		ratings.setRating("LOC", 1, "short classes", 2, "class A {}");
		assertTrue(SpqrRatingsFiles.writeQualityRatingsToFile(ratings));
		assertTrue(qp.getProject().getFile("software project/Version1/ratings.xml").exists());
		// The ratings are reread through the version, so the assertions see the file just written.
		IQualityRatings read = qp.getSoftwareProject().getVersion("Version1").getQualityRatings();
		assertEquals(1, read.getRating("LOC").getValue());
		assertEquals("short classes", read.getRating("LOC").getReason());
		assertEquals(2, read.getRating("LOC").getEffort());
		assertEquals("class A {}", read.getRating("LOC").getCodeExample());
	}

	@Test
	public void projectWithoutNatureIsNoQualityProject() throws Exception {
		ResourcesPlugin.getWorkspace().getRoot().getProject("Plain").create(null);
		// Both a project without the quality nature and a name with no project give null.
		assertNull(SpqrFactory.getInstance().getQualityProject("Plain"));
		assertNull(SpqrFactory.getInstance().getQualityProject("Missing"));
	}
}
