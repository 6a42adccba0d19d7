/*
 * Gives forms-editor pages a common frame: createFormContent lays the scrolled form body out as
 * one column, has the subclass fill it through createAllSections, then calls actualizeContent to
 * load values. Subclasses build each section with createSection, which registers a section part
 * with the managed form and hands back a two-column composite for the widgets. The parent
 * composite saved in createPartControl backs getDisplay, and the editor reference receives
 * dirty-state notifications.
 */
package org.garrivik.internal.ui.editors;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.SectionPart;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Base class for the different form pages.
 * 
 */
public abstract class AbstractFormPage extends FormPage {

    private AbstractFormEditor editor;

    private Composite parentComposite;

    public AbstractFormPage(AbstractFormEditor editor, String id, String title) {
        super(editor, id, title);
        this.editor = editor;
    }

    public void createPartControl(Composite parent) {
        // Saved before the superclass call, which builds the managed form and runs
        // createFormContent, so getDisplay works from then on.
        this.parentComposite = parent;
        super.createPartControl(parent);
    }

    /**
     * Create the page content.
     */
    protected void createFormContent(IManagedForm managedForm) {
        ScrolledForm form = managedForm.getForm();
        FormToolkit toolkit = new FormToolkit(form.getDisplay());
        form.setText(getTitle());
        GridLayout layout = new GridLayout();
        // One column stacks the sections top to bottom, 20 pixels apart.
        layout.numColumns = 1;
        layout.verticalSpacing = 20;
        form.getBody().setLayout(layout);

        createAllSections(managedForm, form, toolkit);

        // Runs only after every section exists, so an overriding actualizeContent can fill the
        // widgets.
        actualizeContent();
    }

    protected abstract void createAllSections(IManagedForm managedForm, ScrolledForm form, FormToolkit toolkit);

    protected Composite createSection(IManagedForm managedForm, ScrolledForm form, FormToolkit toolkit, String title,
            String description, boolean twistie) {
        // TWISTIE adds an expand/collapse toggle on top of the titled, described header.
        int style = Section.DESCRIPTION | Section.TITLE_BAR;
        if (twistie)
            style |= Section.TWISTIE;
        SectionPart part = new SpqrSectionPart(this, form.getBody(), toolkit, style);
        part.getSection().setText(title);
        part.getSection().setDescription(description);
        // A collapsible section only stretches sideways; a fixed section grabs both directions and
        // takes the remaining space.
        if (twistie)
            part.getSection().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        else
            part.getSection().setLayoutData(
                    new GridData(GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL | GridData.FILL_BOTH));
        managedForm.addPart(part);

        // Callers place widgets into this client two per row, for example a label followed by its
        // field.
        Composite container = toolkit.createComposite(part.getSection());
        GridLayout layoutSec = new GridLayout();
        layoutSec.numColumns = 2;
        layoutSec.verticalSpacing = 10;
        container.setLayout(layoutSec);
        toolkit.paintBordersFor(container);
        part.getSection().setClient(container);

        return container;
    }

    /**
     * Reflows the whole form whenever a section expands or collapses, so the scrolled area is
     * resized to the new height.
     */
    private static class SpqrSectionPart extends SectionPart {
        final AbstractFormPage formPage;

        public SpqrSectionPart(AbstractFormPage page, Composite parent, FormToolkit toolkit, int style) {
            super(parent, toolkit, style);
            this.formPage = page;
        }

        protected void expansionStateChanged(boolean expanded) {
            // False reflows without flushing cached widget sizes.
            formPage.getManagedForm().getForm().reflow(false);
        }
    }

    /**
     * Load the page content.
     */
    public void actualizeContent() {
        setDirty(false);
    }

    protected void setDirty(boolean dirty) {
        // The flag is not stored; the editor is only told to refresh its dirty indicator.
        editor.editorDirtyStateChanged();
    }

    public Display getDisplay() {
        // Valid only after createPartControl has run; once the parent is disposed this returns
        // null, and callers must allow for that.
        if (!parentComposite.isDisposed()) {
            return parentComposite.getDisplay();
        }
        return null;
    }

}
