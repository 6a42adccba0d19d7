package org.garrivik.internal.core.util.files;

import java.util.ArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.garrivik.core.SpqrConstants;
import org.garrivik.core.resources.IDomainElement;
import org.garrivik.internal.SpqrPlugin;
import org.garrivik.internal.core.resources.DomainElement;
import org.garrivik.internal.core.util.SpqrPluginUtility;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Shared XML helpers for template files. Filter lists are grouped by type, and a type's position
 * in its names array selects its list.
 */
public abstract class SpqrTemplateFiles {
	
	
	/**
	 * Returns one empty list per filter type. Index i matches index i of the names array passed to
	 * loadFilterValues.
	 */
	protected static ArrayList[] createArrayLists(int numLists){
		ArrayList[] excludeList = new ArrayList[numLists];
		for (int i = 0; i<numLists; i++){
			excludeList[i] = new ArrayList();
		}
		return excludeList;
	}
	
	
	/**
	 * Reads the exclude, showonly and domain children of "filter". Unknown types are ignored.
	 * Entries are appended, so lists are not cleared first.
	 */
	protected static void loadFilterValues(Node node, Object userObject, 
			final ArrayList[] excludeList, final String[] excludeNames, 
			final ArrayList[] showOnlyList, final String[] showOnlyNames,
			final ArrayList[] domainList, final String[] domainNames
	) {
		ChildNodeIterator.run(new ChildNodeIterator(node, "filter", userObject) {

			@Override
			public void performNode(Node node, int index, Object obj) {
				if (node.getNodeName().equals("exclude")){
					String fType = SpqrXMLUtilty.getAttributeValue(node, "type");
					String fName = SpqrXMLUtilty.getAttributeValue(node, "name");
					int i = SpqrPluginUtility.getIndexOf(excludeNames, fType);
					if (i >= 0 && i<excludeList.length){
						excludeList[i].add(fName);
					}
				}
				if (node.getNodeName().equals("showonly")){
					String fType = SpqrXMLUtilty.getAttributeValue(node, "type");
					String fName = SpqrXMLUtilty.getAttributeValue(node, "name");
					int i = SpqrPluginUtility.getIndexOf(showOnlyNames, fType);
					if (i >= 0 && i<showOnlyList.length){
						showOnlyList[i].add(fName);
					}
				}
				if (node.getNodeName().equals("domain")){
					String fType = SpqrXMLUtilty.getAttributeValue(node, "type");
					String fName = SpqrXMLUtilty.getAttributeValue(node, "name");
					// Bounds are stored as toInt returns them. On saving, only bounds not equal to
					// SpqrConstants.INVALID_INT are written back.
					int min = SpqrPluginUtility.toInt(SpqrXMLUtilty.getAttributeValue(node, "min"));
					int max = SpqrPluginUtility.toInt(SpqrXMLUtilty.getAttributeValue(node, "max"));
					int i = SpqrPluginUtility.getIndexOf(domainNames, fType);
					if (i >= 0 && i<domainList.length){
						domainList[i].add(new DomainElement(fName, min, max));
					}
				}
			}
		});
	}
	
	/**
	 * Types beyond the end of a null or shorter list array contribute nothing. Each inner array
	 * that is reached must be non-null.
	 */
	protected static void saveFilterValues(Document newDoc, Element parent, 
			String[][] excludeList, String[] excludeNames, 
			String[][] showOnlyList, String[] showOnlyNames,
			IDomainElement[][] domainList, String[] domainNames ){
		Element filters = newDoc.createElement("filter");
		for (int i = 0; i<excludeNames.length; i++){
			if (excludeList != null && excludeList.length > i)
				addExcluded(excludeList[i], excludeNames[i], newDoc, filters);
		}
		for (int i = 0; i<showOnlyNames.length; i++){
			if (showOnlyList != null && showOnlyList.length > i)
				addShowOnly(showOnlyList[i], showOnlyNames[i], newDoc, filters);
		}
		for (int i = 0; i<domainNames.length; i++){
			if (domainList != null && domainList.length > i)
				addDomain(domainList[i], domainNames[i], newDoc, filters);
		}
		parent.appendChild(filters);
	}

	protected static void addDomain(IDomainElement[] domain, String fType, Document newDoc, Element filters) {
		// SpqrConstants.INVALID_INT marks an undefined bound
		for (int i = 0; i<domain.length; i++){
			// A domain with both bounds undefined is not written, so it is absent after reloading.
			if (domain[i].getMinValue()!=SpqrConstants.INVALID_INT || 
					domain[i].getMaxValue()!=SpqrConstants.INVALID_INT)
			{
				Element exclude = newDoc.createElement("domain");
				exclude.setAttribute("type", fType);
				exclude.setAttribute("name", domain[i].getName());
				if (domain[i].getMinValue()!=SpqrConstants.INVALID_INT)
					exclude.setAttribute("min", ""+domain[i].getMinValue());
				if (domain[i].getMaxValue()!=SpqrConstants.INVALID_INT)
					exclude.setAttribute("max", ""+domain[i].getMaxValue());
				filters.appendChild(exclude);
			}	
		}
	}


	protected static void addExcluded(String[] excluded, String fType, Document newDoc, Element filters){
		for (int i = 0; i<excluded.length; i++){
			Element exclude = newDoc.createElement("exclude");
			exclude.setAttribute("type", fType);
			exclude.setAttribute("name", excluded[i]);
			filters.appendChild(exclude);
		}
	}
	
	protected static void addShowOnly(String[] showOnly, String fType, Document newDoc, Element filters){
		for (int i = 0; i<showOnly.length; i++){
			Element only = newDoc.createElement("showonly");
			only.setAttribute("type", fType);
			only.setAttribute("name", showOnly[i]);
			filters.appendChild(only);
		}
	}
	
	protected static String getFileNameWithoutExtension(IFile file, String extension){
		String name = file.getName();
		// The extension must include the dot. For example, "basic.xml" with ".xml" gives "basic".
		// Otherwise the name is returned unchanged.
		if (extension != null && name.endsWith(extension)){
			name = name.substring(0, name.length()-extension.length());
		}
		return name;
	}
	
	protected static String[] getAllTemplateNames(IFolder folder, String extension){
		ArrayList list = new ArrayList();
		try {
			IResource[] members = folder.members();
			for (int i = 0; i<members.length; i++){
				// The extension must be non-null here, because endsWith is called with it.
				if (members[i] instanceof IFile && members[i].exists() &&
						members[i].getName().endsWith(extension))
				{
					list.add(getFileNameWithoutExtension((IFile)members[i], extension));
				}
			}
		} catch (CoreException e) {
			// On failure the names collected so far are returned, which may be none.
			SpqrPlugin.log(e);
		}
		return SpqrPluginUtility.toStringArray(list);
	}
	
}
