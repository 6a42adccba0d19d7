package org.garrivik.internal.core.resources;

import java.io.File;

import org.garrivik.core.resources.instance.IMeasurementResult;
import org.garrivik.core.resources.instance.IQualityResults;
import org.garrivik.internal.SpqrMsg;

/**
 * One measurement result of a quality result.
 */
public class MeasurementResult extends AbstractQualityElement implements IMeasurementResult
{
	private IQualityResults qualityResults;
	private String metricName;
	private String source;
	private int value;
	private int[] locations;
	private String errorMessage;

	/**
	 * Constructs an MeasurementResult.
	 *
	 * @param metricName the name of the related metric.
	 * @param qualityResults the results instance that holds this result.
	 * @param source the name of the source (unit), related to the result.
	 * @param value the measurement value.
	 * @param locations an int array for the locations of the result; may be null.
	 * @param errorMessage a error message that is related to the result; may be null.
	 */
	public MeasurementResult(String metricName, IQualityResults qualityResults, String source, int value, int[] locations, String errorMessage)
	{
		this.metricName = metricName;
		this.qualityResults = qualityResults;
		// Null source, locations and error message become empty values, so the getters and
		// setDescription never see null.
		this.source = (source != null ? source : "");
		this.value =  value;
		this.locations = (locations != null ? locations : new int[0]);
		this.errorMessage = (errorMessage != null ? errorMessage : "");

		// This needs the fields above to be set first, because the getters read them. For example,
		// metric "LOC", source "a.B.java" and value 12 give "LOC - a.B.java: 12".
		String name = getMetricName() + " - " + getSource() + ": " + getValue();
		
		setName(name);
		// This also has to run after the fields are assigned, since it reads locations and the
		// error message.
		setDescription();
	}

	private void setDescription()
	{
		String desc = "";
		
		desc += SpqrMsg.getString("MeasurementResult.Metric")+metricName+"\n";
		desc += SpqrMsg.getString("MeasurementResult.Source")+source+"\n";
		desc += SpqrMsg.getString("MeasurementResult.Value")+value;
		if (locations.length > 0)
		{
			desc += "\n"+SpqrMsg.getString("MeasurementResult.Lines");
			for (int i=0; i<locations.length; i++)
			{
				if (i > 0)
					desc += ", ";
				desc += locations[i];
			}
		}
		
		String errMsg = getErrorMessage();
		if (errMsg != null && errMsg.length() > 0)
		{
			// Only "\r\n" separates lines here, so a lone "\n" stays inside the first line.
			String[] errLines = errMsg.split("\r\n");
			if (errLines.length > 0)
			{
				String errFirst = errLines[0];
				desc += "\n"+SpqrMsg.getString("MeasurementResult.ErrMsg");
				// Only the first line is shown, cut to 30 characters. "..." marks a cut or further
				// lines; for example, a 40-character line shows 30 characters plus "...".
				if (errFirst.length() > 30)
					errFirst = errFirst.substring(0, 30);
				if (errLines.length > 1 || errLines[0].length() > 30)
					errFirst += "...";
				desc += errFirst;
			}
		}
		setDescription(desc);
	}

	/**
	 * @see IMeasurementResult#getQualityResults()
	 */
	public IQualityResults getQualityResults()
	{
		return qualityResults;
	}
			
	/**
	 * @see IMeasurementResult#getSource()
	 */
	public String getSource()
	{
		return source;
	}

	/**
	 * @see IMeasurementResult#getValue()
	 */
	public int getValue()
	{
		return value;
	}
	
	/**
	 * @see IMeasurementResult#getLocations()
	 */
	public int[] getLocations()
	{
		return locations;
	}
	
	/**
	 * @see IMeasurementResult#equals(Object)
	 */
	public boolean equals(Object other)
	{
		if (other instanceof IMeasurementResult)
		{
			IMeasurementResult result = (IMeasurementResult)other;
			// The match ignores case on both name and source. The name already embeds metric,
			// source and value.
			if (getName().equalsIgnoreCase(result.getName()) &&
				getSource().equalsIgnoreCase(result.getSource()))
			{
				return true;
			}
			return false;
		}
		return false;
	}
	
	/**
	 * @see IMeasurementResult#getMetricName()
	 */
	public String getMetricName()
	{
		return metricName;
	}
	
	/**
	 * @see IMeasurementResult#getSourceFile()
	 */
	public File getSourceFile()
	{
		// This requires a results instance whose project version is set.
		String path = getQualityResults().getProjectVersion().getSourcePath();
		// There is no file when no source path is configured; the project version defaults to "".
		if (path == null || path.length() == 0)
			return null;
				
		// A separator is appended so the path joins cleanly with the relative file name.
		if (!path.endsWith("/") &&
			!path.endsWith("\\"))
		{
			path += "/";
		}
		
		return getJavaSourceFile(path);
	}
	
	// turns "pkg.Class.ext" into "pkg/Class.ext"
	private File getJavaSourceFile(String path)
	{
		// For example, "pkg.sub.Cls.java" becomes "pkg/sub/Cls.java": every dot turns into "/" and
		// the last one goes back to ".".
		String file = getSource().replace('.', '/');
		int last = file.lastIndexOf("/");
		char[] chars = file.toCharArray();
		chars[last] = '.';
		return new File(path + new String(chars));
	}

	/**
	 * @see IValueElement#getValueName()
	 */
	public String getValueName()
	{
		return getMetricName();
	}
	
	/**
	 * @see IMeasurementResult#getErrorMessage()
	 */
	public String getErrorMessage()
	{
		return errorMessage;
	}
}
