package org.garrivik.internal.ui.editors.project;

import org.eclipse.jface.action.Action;

final class SoftwareProjectFormPageClosure4 extends Action {

	final SoftwareProjectFormPage page;

	SoftwareProjectFormPageClosure4(SoftwareProjectFormPage page) {
		this.page = page;
	}

	public void run() {
		this.page.handleImport(this.page.lastSelected);
	}
}
