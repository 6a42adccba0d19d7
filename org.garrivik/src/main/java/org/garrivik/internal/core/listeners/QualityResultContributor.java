/*
 * Sends quality results to listeners registered for the result-listener extension point, and sends
 * them again when their project changes. contributeQualityResult records the results and their
 * project, then passes the results together with the project's quality model to each listener. A
 * workspace resource listener registered in the constructor reloads the last results from their
 * file whenever that recorded project changes, and contributes the reloaded results. Listener
 * entries that do not implement IQualityResultListener are logged rather than called.
 */
package org.garrivik.internal.core.listeners;

import java.util.Iterator;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.garrivik.core.listeners.IQualityResultContributor;
import org.garrivik.core.listeners.IQualityResultListener;
import org.garrivik.core.resources.instance.IQualityResults;
import org.garrivik.core.resources.model.IQualityModel;
import org.garrivik.core.resources.project.IQualityProject;
import org.garrivik.internal.SpqrMsg;
import org.garrivik.internal.SpqrPlugin;
import org.garrivik.internal.core.util.files.SpqrResultFiles;

/**
 * Contributor who extends {@link AbstractQualityContributor}.
 */
public class QualityResultContributor extends AbstractQualityContributor implements IQualityResultContributor {

    /**
     * Last quality result.
     */
    IQualityResults lastQualityResult;

    /**
     * Last Java project.
     */
    IProject lastProject;

    /**
     * Constructor for initialization.
     */
    public QualityResultContributor() {
        super("org.garrivik.qualityResultListener");

        try {

            // The anonymous listener reads lastProject and lastQualityResult, so it does nothing
            // until contributeQualityResult has recorded a non-null result.
            ResourcesPlugin.getWorkspace().addResourceChangeListener(new ProjectResourceChangeListener() {
                protected void projectChanged(IProject project) {
                    if (lastProject != null && lastProject.equals(project) && lastQualityResult != null) {
                        // reload the last selected quality results from
                        // their file and contribute them again
                        IQualityResults newResults = SpqrResultFiles.loadQualityResults(lastQualityResult.getFile());

                        // Going through contributeQualityResult replaces the stored results with
                        // the reloaded ones, so the next change reloads from their file. If
                        // loading gives null, lastProject becomes null and later changes are
                        // ignored until new results are contributed.
                        contributeQualityResult(newResults);
                    }
                }
            });

        } catch (NullPointerException e) {
            // the workspace may not be available yet
            SpqrPlugin.log(e);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.garrivik.core.listeners.IQualityResultContributor#addQualityResultListener(org.garrivik.core.listeners.IQualityResultListener)
     */
    public void addQualityResultListener(IQualityResultListener l) {
        addListener(l);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.garrivik.core.listeners.IQualityResultContributor#removeQualityResultListener(org.garrivik.core.listeners.IQualityResultListener)
     */
    public void removeQualityResultListener(IQualityResultListener l) {
        removeListener(l);
    }

    public void contributeQualityResult(IQualityResults result) {

        lastQualityResult = result;
        // A null result clears the recorded project and gives listeners a null model, and the
        // change listener then stops reloading.
        IQualityProject qualityProj = result == null ? null : result.getProjectVersion().getSoftwareProject().getQualityProject();
        lastProject = result == null ? null : qualityProj.getProject();
        IQualityModel model = result == null ? null : qualityProj.getQualityModel();

        for (Iterator all = getListeners().iterator(); all.hasNext();) {
            Object each = all.next();
            if (each instanceof IQualityResultListener) {
                ((IQualityResultListener) each).performResult(result, model);
            } else {
                // An extension entry of the wrong type is logged with its class and skipped, so
                // the remaining listeners are still called.
                SpqrPlugin.log(SpqrMsg.getString("QualityResultContributor.interfaceNotImplemented") + each.getClass());
            }
        }
    }

}
