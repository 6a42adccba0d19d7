package org.garrivik.internal.ui.editors.qualitymodel;

import org.eclipse.jface.action.Action;

final class QualityModelFormPageClosure3 extends Action {
    final QualityModelFormPage page;

    QualityModelFormPageClosure3(QualityModelFormPage page) { super(); this.page = page; }

    public void run() { page.handleEdit(); }
}
