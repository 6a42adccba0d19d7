package org.garrivik.internal.ui.editors.qualitymodel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class QualityModelFormPageClosure8 extends SelectionAdapter {
    final QualityModelFormPage page;

    QualityModelFormPageClosure8(QualityModelFormPage page) { super(); this.page = page; }

    public void widgetSelected(SelectionEvent e) { page.handleAdd(); }
}
