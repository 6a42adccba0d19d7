/*
 * Adds a context-help id to the standard workbench new-project page, which asks for the project
 * name and location in the quality-project wizards.
 */
package org.garrivik.internal.ui.wizards.project;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.dialogs.WizardNewProjectCreationPage;
import org.eclipse.ui.help.WorkbenchHelp;

public class NewQualityProjectCreationPage extends WizardNewProjectCreationPage {
    public NewQualityProjectCreationPage(String pageName) {
        super(pageName);
    }

    public void createControl(Composite parent) {
        // The superclass has to build the page control first, because getControl returns that
        // control and the help id is attached to it.
        super.createControl(parent);
        WorkbenchHelp.setHelp(getControl(), "org.garrivik.createQualityProject");
    }
}
