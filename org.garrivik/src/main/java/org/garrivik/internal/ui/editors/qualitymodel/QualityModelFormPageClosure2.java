package org.garrivik.internal.ui.editors.qualitymodel;

import org.eclipse.jface.action.Action;

final class QualityModelFormPageClosure2 extends Action {
    final QualityModelFormPage page;

    QualityModelFormPageClosure2(QualityModelFormPage page) { super(); this.page = page; }

    public void run() { page.handleAdd(); }
}
