package org.garrivik.internal.ui.editors.project;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.garrivik.core.resources.project.IProjectVersion;

final class SoftwareProjectFormPageClosure9 extends ViewerSorter {

	final SoftwareProjectFormPage page;

	SoftwareProjectFormPageClosure9(SoftwareProjectFormPage page) {
		this.page = page;
	}

	public int compare(Viewer viewer, Object e1, Object e2) {
		if (e1 instanceof IProjectVersion && e2 instanceof IProjectVersion) {
			return ((IProjectVersion) e1).getName().compareTo(((IProjectVersion) e2).getName());
		}

		return super.compare(viewer, e1, e2);
	}
}
