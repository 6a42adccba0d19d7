/*
 * Builds an XML report of a quality model and writes it to a file. writeReportFile adds the
 * quality and software project data under a report root. writeModelElement then walks the model
 * tree depth first, nesting each child under a child_elements node. Each element gets its
 * description, rating and, for metrics, its sorted and possibly capped results. The DOM is turned
 * into a string and written out; any exception is logged and reported as false.
 */
package org.garrivik.internal.core.util.files;

import java.io.File;

import org.eclipse.jface.preference.IPreferenceStore;
import org.garrivik.core.SpqrConstants;
import org.garrivik.core.resources.IQualityElement;
import org.garrivik.core.resources.instance.IElementRating;
import org.garrivik.core.resources.instance.IMeasurementResult;
import org.garrivik.core.resources.instance.IQualityRatings;
import org.garrivik.core.resources.instance.IQualityResults;
import org.garrivik.core.resources.model.IQualityMetric;
import org.garrivik.core.resources.model.IQualityModelElement;
import org.garrivik.core.resources.project.IProjectVersion;
import org.garrivik.core.resources.project.IQualityProject;
import org.garrivik.core.resources.project.ISoftwareProject;
import org.garrivik.internal.SpqrPlugin;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SpqrReportsFile {
	
	/**
	 * Returns whatever the final write returns. An exception at any step is logged and gives
	 * false, and if it comes before the write this method never touches the file.
	 */
	public static boolean writeReportFile(File file, IQualityProject qProject,
			ISoftwareProject swProject, IProjectVersion version,
			IQualityModelElement qmRoot, IQualityResults results, IQualityRatings ratings){
		try {
			//create Docoument
			Document newDoc = SpqrXMLUtilty.createDocument();
			Element root = newDoc.createElement("report");
			newDoc.appendChild(root);
			//add projects information
			Element qp = newDoc.createElement("quality_project");
			qp.setAttribute("name", qProject.getName());
			root.appendChild(qp);
			Element sp = newDoc.createElement("software_project");
			sp.setAttribute("name", swProject.getName());
			sp.setAttribute("version", version.getName());
			SpqrReportsFile.writeDescription(swProject, newDoc, sp);
			root.appendChild(sp);
			
			// The whole model hierarchy hangs off qmRoot, so this one call fills the rest of the
			// report.
			writeModelElement(qmRoot, newDoc, root, results, ratings);
			
			//transform & create file
			String content = SpqrXMLUtilty.transformDocument(newDoc);
			
			return SpqrXMLUtilty.writeStringToFile(content, file);
		} catch (Exception e) {
			SpqrPlugin.log(e);
		}
		return false;
	}

	
	
	/**
	 * Appends one element node for qme under root and recurses into its children. The
	 * child_elements wrapper is created only when there is at least one child.
	 */
	private static void writeModelElement(IQualityModelElement qme, Document newDoc, Element root, IQualityResults results, IQualityRatings ratings){
		//add element information
		Element elem = newDoc.createElement("element");
		elem.setAttribute("name", qme.getName());
		elem.setAttribute("type", qme.getType());
		elem.setAttribute("number_results", ""+results.getNumberResults(qme));
		String fullName = qme.getFullName();
		// full_name is left out when it is null or empty, unlike description, which is always
		// written.
		if (fullName != null && fullName.length() > 0){
			Element full = newDoc.createElement("full_name");
			full.appendChild(newDoc.createTextNode(fullName));
			elem.appendChild(full);
		}
		writeDescription(qme, newDoc, elem);
		writeRating(qme, ratings, newDoc, elem);
		// Only metrics carry measurement results; other element types get just description and
		// rating.
		if (qme instanceof IQualityMetric){
			writeResults((IQualityMetric)qme, newDoc, results, elem);
		}
		IQualityModelElement[] child = qme.getChildren();
		if (child.length > 0){
			Element elems = newDoc.createElement("child_elements");
			for (int i = 0; i<child.length; i++){
				writeModelElement(child[i], newDoc, elems, results, ratings);
			}
			elem.appendChild(elems);
		}
		root.appendChild(elem);
	}
	
	private static void writeRating(IQualityModelElement qme, IQualityRatings ratings, Document newDoc, Element elem){
		// Nothing is written when ratings is null or holds no rating under the element's name.
		if (ratings != null){
			IElementRating er = ratings.getRating(qme.getName());
			if (er != null){
				Element rate = newDoc.createElement("rating");
				rate.setAttribute("value", ""+er.getValue());
				// SpqrConstants.INVALID_INT marks an undefined effort
				if (er.getEffort() != SpqrConstants.INVALID_INT){
					rate.setAttribute("effort", ""+er.getEffort());
				}
				// The reason node is always added, even if its text is empty; the code node is
				// skipped when empty.
				Element reason = newDoc.createElement("reason");
				reason.appendChild(newDoc.createTextNode(er.getReason()));
				rate.appendChild(reason);
				
				String ce = er.getCodeExample();
				if (ce != null && ce.length() > 0){
					Element code = newDoc.createElement("code");
					code.appendChild(newDoc.createTextNode(er.getCodeExample()));
					rate.appendChild(code);
				}
				elem.appendChild(rate);
			}
		}
	}
	
	
	/**
	 * A boolean preference picks occurrence counts or plain results, and it also picks which
	 * attribute holds each value. Results are sorted highest first before the cap applies, so a
	 * cap keeps the top entries.
	 */
	private static void writeResults(IQualityMetric qm, Document newDoc, IQualityResults results, Element elem){
		IPreferenceStore store = SpqrPlugin.getDefault().getPreferenceStore();
		boolean occurrences = store.getBoolean("SpqrPreferences.ReportOccurrences");
		IMeasurementResult[] mr;
		if (occurrences) mr = results.getOccurrences(qm.getName());
		else mr = results.getResults(qm.getName());
		sortResults(mr);
		if (mr.length > 0){
			Element resElems = newDoc.createElement("results");
			int maxNum = -1;
			if (store.contains("SpqrPreferences.ReportNumberResults")){
				maxNum = store.getInt("SpqrPreferences.ReportNumberResults");
			}
			// -1 means no cap, which is also the case when the preference is absent. A cap of 3
			// over 10 results writes the top 3, and a cap of 0 leaves an empty results element.
			if (maxNum == -1) maxNum = mr.length;
			for (int i = 0; i<mr.length && i<maxNum; i++){
				Element res = newDoc.createElement("result");
				if (occurrences)
					res.setAttribute("occurrences", ""+mr[i].getValue());
				else 
					res.setAttribute("value", ""+mr[i].getValue());
				res.setAttribute("source", ""+mr[i].getSource());
				int[] loc = mr[i].getLocations();
				if (loc.length > 0){
					// Locations are joined with slashes, so {12, 40} becomes "12/40".
					StringBuffer location = new StringBuffer("");
					for (int l = 0; l<loc.length; l++){
						if (l>0) location.append("/");
						location.append(""+loc[l]);
					}
					res.setAttribute("location", location.toString());
				}
				String errMsg = mr[i].getErrorMessage();
				if (errMsg != null && errMsg.length() > 0){
					Element msg = newDoc.createElement("message");
					msg.appendChild(newDoc.createTextNode(errMsg));
					res.appendChild(msg);
				}
				resElems.appendChild(res);
			}
			elem.appendChild(resElems);
		}
	}
	
	
	
	
	
	/**
	 * In-place selection sort into descending value order: each pass finds the largest remaining
	 * value and swaps it to position i. With values 3,7,5, pass 0 gives 7,3,5 and pass 1 gives
	 * 7,5,3. The swaps mean equal values may not keep their input order.
	 */
	private static void sortResults(IMeasurementResult[] list){
		if (list == null || list.length <= 1) return;
		for (int i = 0; i<list.length-1; i++){
			IMeasurementResult help = list[i];
			int helpPos = i;
			for (int j = i+1; j<list.length; j++){
				if (list[j].getValue() > help.getValue()){
					help = list[j];
					helpPos = j;
				}
			}
			if (helpPos != i){
				list[helpPos] = list[i];
				list[i] = help;
			}
		}
	}
	
	private static void writeDescription(IQualityElement qe, Document newDoc, Element element){
		Element desc = newDoc.createElement("description");
		desc.appendChild(newDoc.createTextNode(qe.getDescription()));
		element.appendChild(desc);
	}
	
}
