package org.garrivik.internal.core.util.files;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.util.Assert;
import org.garrivik.core.SpqrFactory;
import org.garrivik.core.resources.IResourceFactory;
import org.garrivik.core.resources.project.IProjectVersion;
import org.garrivik.core.resources.project.ISoftwareProject;
import org.garrivik.internal.SpqrPlugin;
import org.garrivik.internal.core.util.SpqrPluginUtility;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This class is reponsible for loading and storing the project level
 * information as XML.
 */
public class SpqrProjectFiles { 
    
    /**
     * Used to create and fill an ISoftwareProject object via the given
     * configuration file.
     * @param content The file containing the project information.
     * @return The loaded project or null if the file could not be read.
     */
    public static ISoftwareProject loadSoftwareProject(IFile content) {
        ISoftwareProject project;
        try {            
            String xml = "";
            // A CoreException from reading the file is logged, and the method returns null instead
            // of a project.
            xml = SpqrPluginUtility.getString(content.getContents());
            
            project = SpqrProjectFiles.loadSoftwareProject(xml,content.getProject());
        } catch (CoreException e) {               
            SpqrPlugin.log(e);
            project = null;
        }
        return project;
    }
    
    /**
     * Used to create and fill an ISoftwareProject object via the given
     * xml-String.
     * @param content The string which contains all the project information.
     * @param eclipseProject The eclipse project the software project belongs to.
     * @return The created project.
     */
    public static ISoftwareProject loadSoftwareProject(String content, IProject eclipseProject) {
        
        ISoftwareProject project;
        
        IResourceFactory resFactory = SpqrFactory.getInstance().getResourceFactory();
        project =  resFactory.createSoftwareProject();
               
        loadSoftwareProject(content, project, eclipseProject);
        
        return project;
        
    }
    
    /**
     * Used to fill a ISoftwareProject object with all the information of a given
     * xml-String.
     * @param content The string which contains all the project information.
     * @param project The empty project
     * @param eclipseProject 
     */
    public static void loadSoftwareProject(String content, ISoftwareProject project, IProject eclipseProject) {
    
        Assert.isNotNull(project);  
        // Existing versions are cleared first, so that reloading into a project that is already
        // filled does not duplicate them. This also happens when the content turns out to be empty
        // or unreadable, which leaves the project with no versions.
        project.removeAllProjectVersions();
              
        // The quality project is looked up by the Eclipse project name before parsing, so it is
        // set even if the content is empty or fails to parse. eclipseProject must not be null.
        project.setQualityProject(SpqrFactory.getInstance().getQualityProject(eclipseProject.getName()));
        
        // Null or empty content leaves the project with no versions and with its name and
        // description unchanged. writeSoftwareProject returns an empty string on failure, and that
        // string loads this way.
        if (content!=null && content.length()>0){
            try{
                Element root = SpqrXMLUtilty.getRootOfXML(content);
       
                ChildNodeIterator.run(new ChildNodeIterator(root,"project",project){
                    public void performNode(Node node, int ind, Object context) {
                        ISoftwareProject project = (ISoftwareProject)context;
                        if(node.getNodeName().equals("description")) {
                            project.setName(SpqrXMLUtilty.getAttributeValue(node,"name"));
                            project.setDescription(SpqrXMLUtilty.getNodeValue(node));
                        }
                        ChildNodeIterator.run(new ChildNodeIterator(node,"projectversions",project){
                            public void performNode(Node node, int ind, Object context) {
                                IResourceFactory resFactory = SpqrFactory.getInstance().getResourceFactory();
                                if(node.getNodeName().equals("version")) {
                                    // The version is added to the project only after its
                                    // description and source path have been read from its child
                                    // nodes.
                                    IProjectVersion projVersion = resFactory.createProjectVersion((ISoftwareProject)context);
                                    projVersion.setName(SpqrXMLUtilty.getAttributeValue(node,"name"));
                                    
                                    ChildNodeIterator.run(new ChildNodeIterator(node,"version",projVersion){
                                        public void performNode(Node node, int ind, Object context) {
                                            if(node.getNodeName().equals("description"))
                                                ((IProjectVersion)context).setDescription(SpqrXMLUtilty.getNodeValue(node));
                                            if(node.getNodeName().equals("source"))
                                                ((IProjectVersion)context).setSourcePath(
                                                        SpqrXMLUtilty.getAttributeValue(node,"path"));
                                        }
                                    });                                
                                    ((ISoftwareProject)context).addProjectVersion(projVersion);
                                }
                            }
                        });              
                    }
                });
            } catch(Exception e) {
                // Any parse failure is only logged. Versions added before the failure stay in the
                // project, so a broken file can yield a partly filled project.
                SpqrPlugin.log(e);
            }
        }        
    }
    
    /**
     * Provides a String which represents all the information
     * in the project object.
     * @param project Information are taken from.
     * @return String to be written to the XML.
     */
    public static String writeSoftwareProject(ISoftwareProject project) {
        
        try{            
            Document newDoc = SpqrXMLUtilty.createDocument();
            Element root = newDoc.createElement("project");
            newDoc.appendChild(root);
            // The element and attribute names written here must match those read by
            // loadSoftwareProject: description with a name attribute, version with name, and
            // source with path.
            Element desc = newDoc.createElement("description");
            desc.appendChild(newDoc.createTextNode(project.getDescription()));
            desc.setAttribute("name",project.getName());
            root.appendChild(desc);
            
            // The projectversions element is left out when there are no versions. Loading such a
            // document yields a project with no versions, which matches the cleared state.
            if(project.hasProjectVersions()) {
                Element versions = newDoc.createElement("projectversions");
                IProjectVersion[] vList = project.getProjectVersions();
                Element version;
                IProjectVersion projVer;
                for(int v=0;v<vList.length;v++) {
                    projVer = vList[v];                
                    version = newDoc.createElement("version");
                    version.setAttribute("name",projVer.getName());
                    
                    //Projektversionsbeschreibung
                    desc = newDoc.createElement("description");                
                    desc.appendChild(newDoc.createTextNode(projVer.getDescription()));
                    version.appendChild(desc);
                    
                    //Sourceverzeichnis von Projektversion
                    Element source = newDoc.createElement("source");
                    source.setAttribute("path",projVer.getSourcePath());
                    version.appendChild(source);
                    versions.appendChild(version);
                }
                root.appendChild(versions);
            } 
            return SpqrXMLUtilty.transformDocument(newDoc);
        }catch(Exception e) {
            SpqrPlugin.log(e);
            return "";
        }
    }
}
