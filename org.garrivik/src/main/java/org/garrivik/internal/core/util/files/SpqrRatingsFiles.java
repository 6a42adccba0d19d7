package org.garrivik.internal.core.util.files;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.garrivik.core.SpqrConstants;
import org.garrivik.core.resources.instance.IElementRating;
import org.garrivik.core.resources.instance.IQualityRatings;
import org.garrivik.core.resources.project.IProjectVersion;
import org.garrivik.internal.SpqrPlugin;
import org.garrivik.internal.core.resources.QualityRatings;
import org.garrivik.internal.core.util.SpqrPluginUtility;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Loads and stores the quality ratings of a project version as XML.
 */
public class SpqrRatingsFiles {

    /**
     * Loads the ratings of the given project version from its ratings file.
     * 
     * @param version The project version whose ratings are loaded.
     * @return The ratings, empty if the file does not exist or cannot be read.
     */
    public static IQualityRatings loadQualityRatings(IProjectVersion version) {
        // The ratings object is created before the file is read, so a missing or unreadable file
        // still gives an empty ratings object, never null. Entries stored before a parse failure
        // stay in it.
        IQualityRatings rating = new QualityRatings(version);
        
        IFile content = SpqrRatingsFiles.getRatingsFile(version);
        // The try block runs only when the file exists. A missing file skips parsing silently,
        // without logging.
        if(content!=null && content.exists())
            try  {
            String xml = "";            
            xml = SpqrPluginUtility.getString(content.getContents());
            Element root = SpqrXMLUtilty.getRootOfXML(xml);
            
            // search the ratings
            ChildNodeIterator.run(new ChildNodeIterator(root,"ratings",rating) {
                public void performNode(Node node, int ind, Object context) {
                    IQualityRatings rating = ((IQualityRatings)context);
                    if (node.getNodeName().equals("rate")) {
                        
                        String name = SpqrXMLUtilty.getAttributeValue(node,"name");
                        // Effort is passed on as toInt returns it. The writer omits the effort
                        // attribute when it equals SpqrConstants.INVALID_INT.
                        int value = SpqrPluginUtility.toInt(SpqrXMLUtilty.getAttributeValue(node,"value"));  
                        int effort = SpqrPluginUtility.toInt(SpqrXMLUtilty.getAttributeValue(node,"effort"));  
                        
                        // A rate whose value toInt reports as SpqrConstants.INVALID_INT is dropped
                        // rather than stored.
                        if(value!=SpqrConstants.INVALID_INT) {
                            // The buffers are final so the inner iterator can append to them.
                            // Several reason or code children are joined in document order.
                            final StringBuffer reason = new StringBuffer("");
                            final StringBuffer ce = new StringBuffer("");
                            ChildNodeIterator.run(new ChildNodeIterator(node,"rate",rating) {
                                public void performNode(Node node, int ind, Object context) {                                   
                                    if(node.getNodeName().equals("reason")) {
                                        reason.append(SpqrXMLUtilty.getNodeValue(node)); 
                                    } 
                                    if(node.getNodeName().equals("code")) {
                                        ce.append(SpqrXMLUtilty.getNodeValue(node));
                                    } 
                                }
                            }); 
                            rating.setRating(name,value, reason.toString(),effort,ce.toString());
                        }                        
                    }                        
                }
            });
        } 
        catch(Exception e) {
            SpqrPlugin.log(e);
        }       
        return rating;
    }

    private static IFile getRatingsFile(IProjectVersion version) {
        IProject eclipseProj = version.getSoftwareProject().getQualityProject().getProject();
        IFile ratingFile;
        String filePath;        
        // The path is relative to the quality project's Eclipse project. For example, version
        // "1.0" gives "software project/1.0/ratings.xml".
        filePath = new StringBuffer("software project/")
            .append(version.getName()).append("/")
            .append("ratings.xml").toString();
        ratingFile = eclipseProj.getFile(filePath);
        return ratingFile;
    }
        


    /**
     * Provides a String which represents all the information
     * in the rating object.
     * @param rating Information are taken from.
     * @return String to be written to the XML.
     */
    public static String writeQualityRatings(IQualityRatings rating) {
        
        try{
            //Dokument erzeugen
            Document newDoc = SpqrXMLUtilty.createDocument();
            Element root = newDoc.createElement("ratings");
            newDoc.appendChild(root);
          
            String[] rateNames = rating.getRatedElements();
            
            // Names for which getRating returns null are skipped, so they are absent when the file
            // is loaded again.
            for (int i=0; i<rateNames.length;i++){
                IElementRating elemRate = rating.getRating(rateNames[i]);

                //nur schreiben, wenn auch tatsächlich ein wert besteht
                if (elemRate!=null){
                    Element rate = newDoc.createElement("rate");
                    rate.setAttribute("name",elemRate.getName());
                    rate.setAttribute("value",new StringBuffer().append(
                            elemRate.getValue()).toString());
                    
                    // Effort is left out when undefined. Value is always written, because the
                    // loader drops entries without a valid value.
                    if(elemRate.getEffort()!=SpqrConstants.INVALID_INT) {
                        rate.setAttribute("effort", new StringBuffer().append(
                                elemRate.getEffort()).toString());
                    }
                    
                    // Reason and code are always written, even when empty. The loader finds them
                    // by element name under each rate.
                    Element reason = newDoc.createElement("reason");
                    reason.appendChild(newDoc.createTextNode(
                            elemRate.getReason()));
                    rate.appendChild(reason);
                    
                    Element ce = newDoc.createElement("code");
                    ce.appendChild(newDoc.createTextNode(
                            elemRate.getCodeExample()));
                    rate.appendChild(ce);
                    root.appendChild(rate);
                }
            }
            return SpqrXMLUtilty.transformDocument(newDoc);
        }catch(Exception e) {
            SpqrPlugin.log(e);
            // An empty string signals failure. writeQualityRatingsToFile relies on it to leave the
            // existing file unchanged.
            return "";
        }
    }
    
    /**
     * Saves the given rating object to a default xml file
     * @param rating The rating to save
     * @return true if the saving was successfull
     */
    public static boolean writeQualityRatingsToFile(IQualityRatings rating) {
        // A null rating returns false without touching any file.
        if (rating!=null){
            IFile file = SpqrRatingsFiles.getRatingsFile(rating.getProjectVersion());
            String output = SpqrRatingsFiles.writeQualityRatings(rating);
            // an empty text means the ratings could not be written: keep the file as it is
            if (output.length() == 0) return false;
            return SpqrXMLUtilty.writeStringToFile(output,file);                  
        }
        return false;
    }
}
