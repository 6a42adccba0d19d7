package org.garrivik.internal.ui.editors.qualitymodel;

import org.eclipse.jface.action.Action;

final class QualityModelFormPageClosure4 extends Action {
    final QualityModelFormPage page;

    QualityModelFormPageClosure4(QualityModelFormPage page) { super(); this.page = page; }

    public void run() { page.handleDelete(page.lastSelected); }
}
