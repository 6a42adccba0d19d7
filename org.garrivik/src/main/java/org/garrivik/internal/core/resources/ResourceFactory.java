/*
 * Each method returns a new object of one fixed implementation class behind a public resource
 * interface. Two methods choose the class from their input: createQualityModelElement from a type
 * string, and createStructuredElement from the runtime type of the element it wraps.
 * StructureConstructor and SoftwareProject obtain their objects through this factory instead of
 * calling constructors directly.
 */
package org.garrivik.internal.core.resources;

import org.eclipse.core.resources.IFile;
import org.garrivik.core.resources.IQualityElement;
import org.garrivik.core.resources.IResourceFactory;
import org.garrivik.core.resources.IValueElement;
import org.garrivik.core.resources.diagrams.IDiagramData;
import org.garrivik.core.resources.diagrams.IDiagramTemplate;
import org.garrivik.core.resources.filters.IResultFilter;
import org.garrivik.core.resources.instance.IMeasurementResult;
import org.garrivik.core.resources.instance.IQualityResults;
import org.garrivik.core.resources.model.IQualityFeature;
import org.garrivik.core.resources.model.IQualityMetric;
import org.garrivik.core.resources.model.IQualityModel;
import org.garrivik.core.resources.model.IQualityModelElement;
import org.garrivik.core.resources.project.IProjectVersion;
import org.garrivik.core.resources.project.IQualityProject;
import org.garrivik.core.resources.project.ISoftwareProject;
import org.garrivik.core.resources.structure.IStructuredQualityElement;

/**
 * The Factory is the central element for SPQR to create any class or object needed.
 */

public class ResourceFactory implements IResourceFactory {

    public ISoftwareProject createSoftwareProject() {
        return new SoftwareProject();
    }
    
    public IProjectVersion createProjectVersion(ISoftwareProject project) {
        IProjectVersion version = new ProjectVersion(project); 
        return version;
    }
    
    /**
     * Matching ignores case: "Model" or "QUALITY" give a model, "feature" gives a feature and
     * "metric" gives a metric; null or any other string gives null.
     */
    public IQualityModelElement createQualityModelElement(String type) {
        if (type != null) {
            if (type.equalsIgnoreCase("model") || type.equalsIgnoreCase("quality")) {
                return createQualityModel();
            } else if (type.equalsIgnoreCase("feature")) {
                return createQualityFeature();
            } else if (type.equalsIgnoreCase("metric")) {
                return createQualityMetric();
            }
        }
        return null;
    }

    public IQualityModel createQualityModel() {
        return new QualityModel();
    }

    public IQualityFeature createQualityFeature() {
        return new QualityFeature();
    }

    public IQualityMetric createQualityMetric() {
        return new QualityMetric();
    }

    /**
     * Model elements are checked first, then measurement results; anything else, including null,
     * falls through to a plain TreeElement, which is how StructureConstructor.createDummyParent
     * gets its empty root.
     */
    public IStructuredQualityElement createStructuredElement(IQualityElement element) {
        if (element instanceof IQualityModelElement) {
            return new TreeModelElement((IQualityModelElement)element);
        } else if (element instanceof IMeasurementResult) {
            return new TreeResultElement((IMeasurementResult)element);
        }
        return new TreeElement(element);
    }

    public IResultFilter createResultFilter() {
        return new ResultFilter();
    }

    public IDiagramTemplate createDiagramTemplate(IQualityProject project) {
        return new DiagramTemplate(project);
    }

    public IDiagramData createDiagramData(String[] rowLabelling, String[] colLabelling) {
        return new DiagramData(rowLabelling, colLabelling);
    }

    public IValueElement createValueElement(String name, int value) {
        return new ValueElement(name, value);
    }

    /**
     * The file is handed to the results object, which returns it from getFile.
     */
    public IQualityResults createQualityResults(IProjectVersion version, IFile content) {
        return new QualityResults(version, content);
    }
    
}
