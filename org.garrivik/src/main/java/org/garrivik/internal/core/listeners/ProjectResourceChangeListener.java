/*
 * Turns a workspace resource-change event into one projectChanged call for each distinct project
 * among the top-level children of the event's delta, leaving subclasses to decide what a project
 * change means. Events are ignored while the plugin's resource-listener switch is off or when the
 * event or its delta is null.
 */
package org.garrivik.internal.core.listeners;

import java.util.HashMap;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.garrivik.internal.SpqrPlugin;

/**
 * This class provides change operations for resources within some projects.
 */
public abstract class ProjectResourceChangeListener implements IResourceChangeListener {

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.core.resources.IResourceChangeListener#resourceChanged(org.eclipse.core.resources.IResourceChangeEvent)
     */
    public void resourceChanged(IResourceChangeEvent event) {
        // The guard runs before any delta access, so a null event or a delta-less event never
        // reaches getAffectedChildren.
        if (!SpqrPlugin.getDefault().isEnabledResourceListener() || event == null || event.getDelta() == null) {
            return;
        }

        // notify each affected project only once
        IResourceDelta[] changedResources = event.getDelta().getAffectedChildren();
        // Keyed by project name, so two changed children in the same project, e.g. two files under
        // project A, give a single callback, because the second name is already present.
        HashMap affectedProject = new HashMap();
        for (int i = 0; i < changedResources.length; i++) {
            IProject nextProject = changedResources[i].getResource().getProject();
            if (!affectedProject.containsKey(nextProject.getName())) {
                affectedProject.put(nextProject.getName(), nextProject);
                projectChanged(nextProject);
            }
        }

    }

    /**
     * Project changed.
     * 
     * @param project
     *            the project
     */
    protected abstract void projectChanged(IProject project);
}
