package org.garrivik.internal.ui.editors.qualitymodel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class QualityModelFormPageClosure9 extends SelectionAdapter {
    final QualityModelFormPage page;

    QualityModelFormPageClosure9(QualityModelFormPage page) { super(); this.page = page; }

    public void widgetSelected(SelectionEvent e) { page.handleEdit(); }
}
