/*
 * Wraps an Eclipse project as a quality project. It takes its name from the project and loads the
 * quality model and the software project description from fixed files inside it.
 */
package org.garrivik.internal.core.resources;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.garrivik.core.resources.model.IQualityModel;
import org.garrivik.core.resources.project.IQualityProject;
import org.garrivik.core.resources.project.ISoftwareProject;
import org.garrivik.internal.core.util.files.SpqrProjectFiles;
import org.garrivik.internal.core.util.files.SpqrQualityModelFiles;

/**
 * @see org.garrivik.core.resources.project.IQualityProject
 */

public class QualityProject extends AbstractQualityElement implements IQualityProject {

    private IProject project;
    
    public QualityProject(IProject project) {
        this.project = project;
    }
    
    public IProject getProject() {
        return project;
    }

    public String getName() {
        return project.getName();
    }

    /**
     * Each call loads the model anew from qualitymodel.xml at the project root and returns null
     * when that file does not exist.
     */
    public IQualityModel getQualityModel() {
        String filePath = "qualitymodel.xml";
        IFile modelFile = project.getFile(filePath);
        if (modelFile.exists()) {
            return SpqrQualityModelFiles.loadQualityModel(modelFile);
        }
        return null;
    }

    /**
     * Reads project-info.xml in the "software project" folder; returns null when the file is
     * absent.
     */
    public ISoftwareProject getSoftwareProject() {
        String filePath = "software project/project-info.xml";
        IFile projectFile = project.getFile(filePath);
        if (projectFile.exists()) {
            return SpqrProjectFiles.loadSoftwareProject(projectFile);
        }
        return null;
    }

}
