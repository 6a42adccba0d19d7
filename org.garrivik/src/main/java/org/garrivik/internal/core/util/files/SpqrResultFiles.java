/*
 * Loads measurement results for a project version from a semicolon-separated text file. The
 * version comes from the file's location: the parent folder names the version and the file's
 * project names the quality project. Each line is parsed into a result and added to a results
 * object created for that version; lines that fail to parse are skipped.
 */
package org.garrivik.internal.core.util.files;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.garrivik.core.SpqrConstants;
import org.garrivik.core.SpqrFactory;
import org.garrivik.core.resources.instance.IMeasurementResult;
import org.garrivik.core.resources.instance.IQualityResults;
import org.garrivik.core.resources.project.IProjectVersion;
import org.garrivik.core.resources.project.IQualityProject;
import org.garrivik.core.resources.project.ISoftwareProject;
import org.garrivik.internal.SpqrMsg;
import org.garrivik.internal.SpqrPlugin;
import org.garrivik.internal.core.resources.MeasurementResult;
import org.garrivik.internal.core.util.SpqrPluginUtility;

public class SpqrResultFiles {
	
	/**
	 * Returns null when no version matches, and otherwise a results object, possibly empty. A read
	 * error stops the loop but keeps the results added so far.
	 */
	public static IQualityResults loadQualityResults(IFile content){
		IProjectVersion version = getProjectVersion(content);
		if (version != null){
			IQualityResults results = SpqrFactory.getInstance().getResourceFactory().createQualityResults(version, content);
			if (content != null && content.exists()){
				BufferedReader in = null;
				try {
					in = new BufferedReader(new InputStreamReader(content.getContents()));
					String line;
					while ((line = in.readLine()) != null){
						IMeasurementResult result = parseResultLine(line, results);
						if (result != null) results.addResult(result);
					}
				} catch (Exception e) {
					SpqrPlugin.log(e);
				} finally {
					try {
						if (in != null) in.close();
					} catch (IOException e) {
						SpqrPlugin.log(e);
					}
				}
			}
			return results;
		} else {
			// The "not valid" message is logged only when the file exists, so a missing file
			// returns null without a log entry.
			if (content != null && content.exists())
				SpqrPlugin.log(SpqrMsg.getString("SpqrResultFiles.thefolder") + 
						content.getParent().getFullPath() +
						SpqrMsg.getString("SpqrResultFiles.notvalid"));
		}
		return null;
	}
	
	private static IMeasurementResult parseResultLine(String line, IQualityResults results){
		String[] parts = line.split(";");
		// A line needs at least a name and a source, and later fields are optional. For example
		// "M;A.java;value:3;lines:10/20;bad;input" gives value 3, locations {10, 20} and the
		// message "bad\r\ninput\r\n".
		if (parts.length < 2) return null;
		
		String name = parts[0];
		String source = parts[1];
		int value = 0;
		int[] locations = null;
		String errorMessage = null;
		
		if (parts.length > 2) value = getValue(parts[2]);
		if (parts.length > 3) locations = getLocations(parts[3]);
		if (parts.length > 4) errorMessage = getErrorMessage(parts, 4);
		
		return new MeasurementResult(name, results, source, value, locations, errorMessage);
	}
	
	/**
	 * Rejoins the trailing fields that were split at semicolons, ending each with CRLF, so
	 * semicolons inside a message become line breaks.
	 */
	private static String getErrorMessage(String line[], int start){
		StringBuffer msg = new StringBuffer("");
		for (int i = start; i<line.length; i++){
			msg.append(new StringBuffer(String.valueOf(line[i])).append("\r\n").toString());
		}
		return msg.toString();
	}
	
	private static int[] getLocations(String string){
		// The first "lines:" is stripped; if any part then fails to parse, the whole location list
		// becomes null.
		String[] locs = string.replaceFirst("lines:", "").split("/");
		if (locs.length > 0){
			int[] locations = new int[locs.length];
			for (int i = 0; i<locs.length; i++){
				int loc = SpqrPluginUtility.toInt(locs[i]);
				// SpqrConstants.INVALID_INT marks a value that could not be parsed
				if (loc == SpqrConstants.INVALID_INT) return null;
				else locations[i] = loc;
			}
			return locations;
		} else return null;
	}
	
	private static int getValue(String string){
		int value = SpqrPluginUtility.toInt(string.replaceFirst("value:", ""));
		// An unparsable value falls back to 0 instead of the marker.
		return (value==SpqrConstants.INVALID_INT) ? 0 : value;
	}
	
	private static IProjectVersion getProjectVersion(IFile content){
		if (content != null) {
			// Only files directly inside a folder qualify, since the folder name is taken as the
			// version name.
			if (content.getParent() instanceof IFolder){
				String versionName = content.getParent().getName();
				IQualityProject qp = SpqrFactory.getInstance().getQualityProject(content.getProject().getName());
				if (qp != null){
					ISoftwareProject project = qp.getSoftwareProject();
					if (project != null) return project.getVersion(versionName);
				}
			}
		}
		return null;
	}
}
