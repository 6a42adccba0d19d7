package org.garrivik.internal.ui.editors.project;

import org.eclipse.jface.action.Action;

final class SoftwareProjectFormPageClosure5 extends Action {

	final SoftwareProjectFormPage page;

	SoftwareProjectFormPageClosure5(SoftwareProjectFormPage page) {
		this.page = page;
	}

	public void run() {
		this.page.handleOpenResults(this.page.lastSelected);
	}
}
