package org.garrivik.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.garrivik.core.SpqrFactory;
import org.garrivik.core.resources.diagrams.IDiagramData;
import org.garrivik.core.resources.diagrams.IDiagramTemplate;
import org.garrivik.core.resources.instance.IQualityRatings;
import org.garrivik.core.resources.project.ISoftwareProject;
import org.garrivik.internal.SpqrMsg;
import org.garrivik.internal.core.util.files.SpqrDiagramFiles;
import org.garrivik.internal.core.util.files.SpqrRatingsFiles;
import org.garrivik.ui.diagrams.SpqrDiagrams;
import org.junit.BeforeClass;
import org.junit.Test;

/** J16-J20, C4: diagrams of a project with two rated versions. */
public class DiagramsTest {

	private static IProject project;

	@BeforeClass
	public static void createProject() throws Exception {
		project = Projects.sample("Diagrams");
		Projects.write(project, "software project/project-info.xml", Projects.read(project, "software project/project-info.xml")
				.replaceAll("</projectversions>", "<version name=\"Version2\"><description/><source path=\"\"/></version></projectversions>"));
		project.getFolder("software project/Version2").create(true, true, null);
		Projects.write(project, "software project/Version2/results.csv",
				"LOC;org.garrivik.test.SpqrPlugin.java;value:200\nSONS;org.garrivik.test.SpqrPlugin.java;value:4;lines:3/5/9/12\n");
		ISoftwareProject sp = SpqrFactory.getInstance().getQualityProject("Diagrams").getSoftwareProject();
		rate(sp, "Version1", new String[] { "Maintainability", "Efficiency" }, new int[] { 1, -1 });
		rate(sp, "Version2", new String[] { "Maintainability" }, new int[] { 2 });
	}

	private static void rate(ISoftwareProject sp, String version, String[] names, int[] values) {
		IQualityRatings ratings = sp.getVersion(version).getQualityRatings();
		for (int i = 0; i < names.length; i++)
			ratings.setRating(names[i], values[i], "because", -31987, "");
		SpqrRatingsFiles.writeQualityRatingsToFile(ratings);
	}

	static IDiagramTemplate featuresByVersions() {
		IDiagramTemplate dt = SpqrFactory.getInstance().getResourceFactory()
				.createDiagramTemplate(SpqrFactory.getInstance().getQualityProject("Diagrams"));
		dt.setDimensions(new String[] { "Features", "Project_Versions" });
		dt.setFeaturesRoot("Sample model");
		return dt;
	}

	/** Types a text and Return into the focused native dialog, after a while. */
	static void typeLater(final String text) {
		final Display display = Display.getCurrent();
		display.timerExec(2000, new Runnable() {
			public void run() {
				char[] chars = (text + "\r").toCharArray();
				for (int i = 0; i < chars.length; i++) {
					Event e = new Event();
					e.type = SWT.KeyDown;
					e.character = chars[i];
					if (chars[i] == '\r')
						e.keyCode = SWT.CR;
					display.post(e);
					e.type = SWT.KeyUp;
					display.post(e);
				}
			}
		});
	}

	@Test
	public void diagramDialogKeepsTheDiagram() throws Exception {
		final IDiagramTemplate dt = featuresByVersions();
		IDiagramData data = dt.calculateDiagram();
		assertEquals(";Version1;Version2\nEfficiency;-1;\nMaintainability;1;2", SpqrDiagramFiles.writeDiagramData(data));

		final Shell parent = ViewsTest.page().getWorkbenchWindow().getShell();
		Ui.withDialog(new Runnable() {
			public void run() {
				SpqrDiagrams.showDiagram(parent, dt, project);
			}
		}, new Ui.DialogHandler() {
			public void handle(final Shell shell) throws Exception {
				assertEquals(SpqrMsg.getString("UserDiagramDialog.qulalitydiagram"), shell.getText());
				Ui.withDialog(new Runnable() {
					public void run() {
						Ui.click(Ui.button(shell, SpqrMsg.getString("UserDiagramDialog.savetemplate")));
					}
				}, new Ui.DialogHandler() {
					public void handle(Shell save) {
						((Combo) Ui.all(save, Combo.class).get(0)).setText("mine");
						Ui.click(Ui.button(save, IDialogConstants.OK_ID));
					}
				});
				typeLater("data"); // the dialog proposes Untitled.csv with Untitled selected
				Ui.click(Ui.button(shell, SpqrMsg.getString("UserDiagramDialog.exportdiagramdata")));
				Ui.click(Ui.button(shell, SpqrMsg.getString("UserDiagramDialog.datatoclipboard")));
				assertEquals("\tVersion1\tVersion2\nEfficiency\t-1\t\nMaintainability\t1\t2",
						Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
				Ui.click(Ui.button(shell, SpqrMsg.getString("UserDiagramDialog.imagetoclipboard")));
				assertTrue(Toolkit.getDefaultToolkit().getSystemClipboard().isDataFlavorAvailable(DataFlavor.imageFlavor));
				Ui.click(Ui.button(shell, IDialogConstants.OK_ID));
			}
		});
		assertTrue(project.getFile("templates/diagrams/mine.dtx").exists());
		assertEquals(SpqrDiagramFiles.writeDiagramData(data),
				Projects.read(project, "user data/diagrams/data.csv"));
		IDiagramTemplate saved = SpqrDiagramFiles.loadDiagramTemplate(project.getFile("templates/diagrams/mine.dtx"));
		assertEquals(SpqrDiagramFiles.writeDiagramData(data), SpqrDiagramFiles.writeDiagramData(saved.calculateDiagram()));
	}
}
