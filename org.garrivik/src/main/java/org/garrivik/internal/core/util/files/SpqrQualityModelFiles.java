package org.garrivik.internal.core.util.files;

import java.util.HashMap;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.util.Assert;
import org.garrivik.core.SpqrFactory;
import org.garrivik.core.resources.IResourceFactory;
import org.garrivik.core.resources.model.IQualityModel;
import org.garrivik.core.resources.model.IQualityModelElement;
import org.garrivik.internal.SpqrPlugin;
import org.garrivik.internal.core.resources.QualityModelConstructor;
import org.garrivik.internal.core.util.SpqrPluginUtility;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This class is reponsible for loading and storing the quality model
 * information as XML.
 */
public class SpqrQualityModelFiles {
        
    
    /**
     * Used to fill a IQualityModel object via the given model configuration file.
     * @param content The file containing the quality model information.
     * @return the quality model or null if the file did not exist.
     */
    public static IQualityModel loadQualityModel(IFile content) {
        
        IQualityModel model = null;    
            
        // A missing file gives null. A read failure is only logged, and the empty string is then
        // parsed, which gives an empty model instead of null.
        if(content.exists()) {
            String xml = "";
            try {
                xml = SpqrPluginUtility.getString(content.getContents());                             
            } catch (CoreException e) {               
                SpqrPlugin.log(e);
            }       
                                        
            model = SpqrQualityModelFiles.loadQualityModel(xml,content.getProject());
        }
        return model;
    }
       
    
    /**
     * Used to fill a IQualityModel object via the given model configuration file.
     * @param content The string which contains the quality model information.
     * @param eclipseProject 
     * @return The created quality model.
     */
    public static IQualityModel loadQualityModel(String content, IProject eclipseProject) {
        
        IQualityModel model = null; 
        
        IResourceFactory resFactory = SpqrFactory.getInstance().getResourceFactory();
        model = resFactory.createQualityModel();
        
        loadQualityModel(content,model,eclipseProject);
        
        return model;
    }

    /**
     * Used to fill a quality model object via the given model configuration file.
     * @param content The string which contains the quality model information.
     * @param model The quality model to be filled with all information.
     * @param eclipseProject 
     */
    public static void loadQualityModel(String content, IQualityModel model, IProject eclipseProject) {        

        
        Assert.isNotNull(model);
        QualityModelConstructor constructor = new QualityModelConstructor(model);
        
        if (content!=null && content.length()>0){
            
            try{
                Element root = SpqrXMLUtilty.getRootOfXML(content);
                   
                ChildNodeIterator.run(new ChildNodeIterator(root,"qualitymodel",constructor){
                    public void performNode(Node node, int ind, Object context) {                    
                        //Qualitätselemente
                        ChildNodeIterator.run(new ChildNodeIterator(node,"qualityelements",context){
                            public void performNode(Node node, int ind, Object context) {                                   
                                if(node.getNodeName().equals("element")) {
                                    String name = SpqrXMLUtilty.getAttributeValue(node,"name");
                                    String type = SpqrXMLUtilty.getAttributeValue(node,"type");
                                    String full = SpqrXMLUtilty.getAttributeValue(node,"full");
                                    
                                    IResourceFactory resFactory = SpqrFactory.getInstance().getResourceFactory();
                                    IQualityModelElement elem =  resFactory.createQualityModelElement(type);
                                    // When the factory returns null for the type, the element and
                                    // its description are skipped. Items naming it in the
                                    // hierarchy are still read.
                                    if(elem != null) {
                                        elem.setName(name);
                                        elem.setFullName(full);
                                    
                                        ChildNodeIterator.run(new ChildNodeIterator(node,"element",elem){
                                            public void performNode(Node node, int ind, Object context) {
                                                if(node.getNodeName().equals("description")) {
                                                    ((IQualityModelElement)context).setDescription(SpqrXMLUtilty.getNodeValue(node));                               
                                                }
                                            }
                                        });                                         
                                        ((QualityModelConstructor)context).addElement(elem);
                                    }
                                }
                            }
                        });                            
                        
                        //Qualitätsabhängigkeiten
                        ChildNodeIterator.run(new QualityHierarchyIterator(node,"qualityhierarchy",(QualityModelConstructor)context));
                        //Qualitätsdomains
                        ChildNodeIterator.run(new ChildNodeIterator(node,"domain",((QualityModelConstructor)context).getModel()){
                            public void performNode(Node node, int ind, Object context) {
                                IQualityModel model = (IQualityModel)context;
                                // min and max are read for every child of domain before its name
                                // is checked. Only the feature, metric and effort children are
                                // applied.
                                int min = SpqrPluginUtility.toInt(SpqrXMLUtilty.getAttributeValue(node,"min")); 
                                int max = SpqrPluginUtility.toInt(SpqrXMLUtilty.getAttributeValue(node,"max"));     
                                if(node.getNodeName().equals("feature")) {
                                    model.setFeatureDomain(min,max);
                                }
                                if(node.getNodeName().equals("metric")) {
                                    model.setMetricDomain(min,max);
                                }
                                if(node.getNodeName().equals("effort")) {
                                    model.setEffortDomain(min,max);
                                }
                            }
                        });                                                             
                    }                       
                });
            }
            catch(Exception e) {
                SpqrPlugin.log(e);
            }
        }
        
        // The quality project is set last and in every case, including empty or unparsable
        // content. eclipseProject must not be null.
        model.setQualityProject(SpqrFactory.getInstance().getQualityProject(eclipseProject.getName()));
    }
    
    /**
     * Iterates over the quality hierarchy parts of the model XML and sets
     * the relations between the quality model elements.
     */
    static class  QualityHierarchyIterator extends ChildNodeIterator {           

        /**
         * This field is static, so every instance shares one value. Only the first constructor
         * sets it. The nested iterators built by the second constructor use whatever value the
         * most recently created top-level iterator left.
         */
        private static QualityModelConstructor constructor;
        
        private final static String nodeName = "item";
        
        /**
         * Also sets the actual construction object for the hierarchy connexions.
         * @param parent The model XML DOM
         * @param name The relevant <qualityhierarchy> node
         * @param constructor Current construction object responsible for
         *                    the model creation and accessible from the top
         *                    <qualitymodel> node.
         */
        public QualityHierarchyIterator(Node parent, String name, QualityModelConstructor constructor) {
            // The top-level iterator gets a null context because the outermost items have no
            // parent, so no relation is set for them.
            super(parent,name,null);
            QualityHierarchyIterator.constructor = constructor;            
        }
        
        /**
         * 
         * @param parent The model XML DOM
         * @param name The relevant <item> node
         * @param parentName The current interation link
         */
        public QualityHierarchyIterator(Node parent, String name, String parentName) {
            // Here the context is the name of the enclosing item, which becomes the parent side of
            // each relation.
            super(parent,name,parentName);
        }   
        
        public void performNode(Node node, int ind, Object context) {
            if(node.getNodeName().equals(nodeName)) {
                String name = SpqrXMLUtilty.getAttributeValue(node,"name");                     
                if(context!=null)
                    constructor.setRelation((String)context,name);
                // Recursion follows the nesting of item nodes to any depth. Each item gets a
                // relation to its direct parent only.
                QualityHierarchyIterator.run(new QualityHierarchyIterator(node,nodeName,name));
            }
        } 
    }    

    /**
     * Provides a String which represents all the information
     * in the model object.
     * @param model Information are taken from.
     * @return String to be written to the XML.
     */

    public static String writeQualityModel(IQualityModel model) {
        
        try{
            //Dokument erzeugen
            Document newDoc = SpqrXMLUtilty.createDocument();
            Element root = newDoc.createElement("qualitymodel");
            newDoc.appendChild(root);
            
            Element elements = newDoc.createElement("qualityelements");
            Element hierarchy = newDoc.createElement("qualityhierarchy");
            // The map is keyed by element name, so an element reached through several parents is
            // written once to qualityelements. Each occurrence still gets its own item.
            HashMap elementMap = new HashMap();
            // The model itself is passed as the first element, so it is written to qualityelements
            // and becomes the outermost item of the hierarchy.
            processNextElement(model,newDoc,elements,hierarchy,elementMap);
            
            //Qualitätselemente
            root.appendChild(elements);

            //Qualitätshierarchie
            root.appendChild(hierarchy);            
            
            //Domains
            Element domain = newDoc.createElement("domain");
            
            Element feature = newDoc.createElement("feature");
            domain.appendChild(feature);
            // Appending the int to a StringBuffer yields its decimal form, so -5 gives "-5". The
            // loader passes this string to toInt.
            feature.setAttribute("min",new StringBuffer().append(model.getFeatureDomain().getMinValue()).toString());
            feature.setAttribute("max",new StringBuffer().append(model.getFeatureDomain().getMaxValue()).toString());
            
            Element metric = newDoc.createElement("metric");
            metric.setAttribute("min",new StringBuffer().append(model.getMetricDomain().getMinValue()).toString());
            metric.setAttribute("max",new StringBuffer().append(model.getMetricDomain().getMaxValue()).toString());
            domain.appendChild(metric);
            
            Element effort = newDoc.createElement("effort");
            effort.setAttribute("min",new StringBuffer().append(model.getEffortDomain().getMinValue()).toString());
            effort.setAttribute("max",new StringBuffer().append(model.getEffortDomain().getMaxValue()).toString());
            domain.appendChild(effort);
            
            root.appendChild(domain);
            
            //Transformieren
            return SpqrXMLUtilty.transformDocument(newDoc);
        }
        catch(Exception e) {
            SpqrPlugin.log(e);
            return "";
        }
    }
    
    
    /**
     * Creates the hierarchical xml structure from an model element.
     * It supports infinite depth.
     * @param elem Current element to be presented as node in doc.
     * @param newDoc The model xml document to be constructed
     * @param elements Relevant <qualityelements> node
     * @param parent Relevant current parent node in doc.
     * @param elementMap A map for element mapping to check already processed elements.
     */
    private static void processNextElement(IQualityModelElement elem, Document newDoc, Node elements, Node parent, HashMap elementMap) {         
        //Jedes Element nur einmal hinzufügen
        if(!elementMap.containsKey(elem.getName())) {
            //Element zur Model Element Menge hinzufügen
            Element newElem = newDoc.createElement("element");
            newElem.setAttribute("name",elem.getName());
            // The type is written in lower case, so "Feature" becomes "feature". On loading, this
            // value is passed as is to createQualityModelElement.
            newElem.setAttribute("type",elem.getType().toLowerCase());
            
            // The full attribute is written only for a non-empty full name.
            if(elem.getFullName().length()>0)
                newElem.setAttribute("full",elem.getFullName()); 
            Element desc = newDoc.createElement("description");
            desc.appendChild(newDoc.createTextNode(elem.getDescription()));
            newElem.appendChild(desc);
            
            elements.appendChild(newElem);
            elementMap.put(elem.getName(),elem);
        }        
        Element newItem = newDoc.createElement("item");
        newItem.setAttribute("name", elem.getName());
        parent.appendChild(newItem);       
        
        // The map does not stop the descent: a child shared by two parents is visited, with its
        // whole subtree, under each of them.
        IQualityModelElement children[] = elem.getChildren();    
        for(int i=0; i<children.length; i++) {            
            processNextElement(children[i],newDoc,elements,newItem,elementMap);
        }
    }        
}
