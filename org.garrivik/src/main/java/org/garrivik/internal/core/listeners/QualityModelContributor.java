package org.garrivik.internal.core.listeners;

import java.util.Iterator;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.garrivik.core.listeners.IQualityModelContributor;
import org.garrivik.core.listeners.IQualityModelListener;
import org.garrivik.core.resources.model.IQualityModel;
import org.garrivik.core.resources.model.IQualityModelElement;
import org.garrivik.internal.SpqrMsg;
import org.garrivik.internal.SpqrPlugin;

/**
 * Contributor who extends {@link AbstractQualityContributor}.
 */
public class QualityModelContributor extends AbstractQualityContributor implements IQualityModelContributor {

	/**
	 * Latest {@link IQualityModelElement}.
	 */
	IQualityModelElement lastQualityModelElement;

	/**
	 * Latest {@link IProject}.
	 */
	IProject lastProject;

	/**
	 * Constructor for initialization.
	 */
	public QualityModelContributor() {
		super("org.garrivik.qualityModelListener");

		try {
			ResourcesPlugin.getWorkspace().addResourceChangeListener(new ProjectResourceChangeListener() {
				protected void projectChanged(IProject project) {
					// Only changes in the project of the last contributed element are forwarded.
					// Changes in other projects are ignored.
					if (lastProject != null && lastProject.equals(project) && lastQualityModelElement != null) {

						// if the quality model has changed, then update last
						// model element
						IQualityModel newModel = lastQualityModelElement.getModel().getQualityProject().getQualityModel();
						// Falls back to the whole new model when the last element is no longer
						// nested in it. If the project has no model, null is contributed, and that
						// clears lastProject.
						IQualityModelElement contribute = newModel;

						if (newModel != null && newModel.containsChildAll(lastQualityModelElement)) {
							contribute = newModel.getChildElement(lastQualityModelElement);
						}

						contributeQualityModel(contribute);
					}
				}
			});
		} catch (NullPointerException e) {
			// the workspace may not be available yet
			SpqrPlugin.log(e);
		}

	}

	/**
	 * Adds quality model listener.
	 * 
	 * @param l the listener
	 */
	public void addQualityModelListener(IQualityModelListener l) {
		addListener(l);
	}

	/**
	 * Removes quality model listener.
	 * 
	 * @param l the listener
	 */
	public void removeQualityModelListener(IQualityModelListener l) {
		removeListener(l);
	}

	public void contributeQualityModel(IQualityModelElement qualityModelElement) {
		try {
			// Stored before listeners run so a later resource change can send this element again.
			// Null is allowed: it clears lastProject and is still passed to the listeners.
			lastQualityModelElement = qualityModelElement;
			// An exception here or from a listener skips the remaining listeners. The catch then
			// drops lastProject, so resource changes stop re-sending the element.
			lastProject = qualityModelElement == null ? null : qualityModelElement.getModel().getQualityProject().getProject();
			for (Iterator all = getListeners().iterator(); all.hasNext();) {
				Object each = all.next();
				if (each instanceof IQualityModelListener) {
					((IQualityModelListener) each).performElement(qualityModelElement);
				} else {
					SpqrPlugin.log(SpqrMsg.getString("QualityModelContributor.interfaceNotImplemented") + each.getClass());
				}
			}
		} catch (Exception e) {
			// if the project cannot be determined from this quality element,
			// forget the last identified project
			lastProject = null;
		}
	}
}
