/*
 * Stateless static helpers used across the plugin. They read a stream into text, instantiate the
 * classes contributed to an Eclipse extension point, parse and format ints, check file names and
 * convert lists into typed arrays. They also search and sort arrays and take the first item of a
 * JFace selection. I/O and extension-creation failures are logged through SpqrPlugin.log and
 * replaced by a fallback result instead of being thrown.
 */
package org.garrivik.internal.core.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.garrivik.core.SpqrConstants;
import org.garrivik.core.resources.IDomainElement;
import org.garrivik.core.resources.IQualityElement;
import org.garrivik.core.resources.instance.IMeasurementResult;
import org.garrivik.core.resources.instance.IQualityRatings;
import org.garrivik.core.resources.instance.IQualityResults;
import org.garrivik.internal.SpqrPlugin;

public class SpqrPluginUtility {

    /**
     * The stream is closed in the finally block on every path, including after a read error, which
     * returns an empty string.
     */
    public static String getString(InputStream in) {
        try {
            // read up to the end: available() may tell fewer bytes than the stream holds
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n = in.read(b); n != -1; n = in.read(b)) {
                content.write(b, 0, n);
            }
            // Decodes with the platform default charset, so non-ASCII text can differ between
            // machines.
            String text = new String(content.toByteArray());
            return text;
        } catch (IOException e) {
            SpqrPlugin.log(e);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                SpqrPlugin.log(e);
            }
        }
        return "";
    }

    /**
     * Returns one object per configuration element, in registry order, created from its "class"
     * attribute. An element whose creation fails is logged and skipped, so the list can be shorter
     * than the number of elements.
     */
    public static List getExtensionList(String extensionPointId) {
        // retrieve the extension points  
        IExtensionPoint extensionPoint = Platform.getExtensionRegistry().getExtensionPoint(extensionPointId);

        // return an array of all the extensions declared against the extension point  
        // HINT: the extensions array could be empty  
        IExtension[] extensions = extensionPoint.getExtensions();
        List results = new ArrayList();
        // collect the executable extensions of every extension
        for (int i = 0; i < extensions.length; i++) {
            // retrieve the extension configuration elements
            // HINT: the array of all configuration elements for the extension 
            // could be an empty array
            IConfigurationElement[] elements = 
                extensions[i].getConfigurationElements();

            // instantiate the "class" attribute of each configuration element
            for (int j = 0; j < elements.length; j++) {
                try {
                    Object listener =
                        elements[j].createExecutableExtension("class");
                    results.add(listener);
                } catch (CoreException e) {
                    SpqrPlugin.log(e);
                }
            }
        }
        return results;
    }

    /**
     * Any parse failure, including null or text such as "4x", returns SpqrConstants.INVALID_INT;
     * "42" returns 42.
     */
    public static int toInt(String s) {
        Integer i;
        try {
            i = new Integer(s);
        } catch (Exception e) {
            return SpqrConstants.INVALID_INT;
        }
        return i.intValue();
    }

    /**
     * Accepts a name only if it contains none of the listed characters; an empty name passes, and
     * a null name throws.
     */
    public static boolean isValidFileName(String name) {
        if(name.indexOf("/")!=-1) return false;
        if(name.indexOf("\\")!=-1) return false;
        if(name.indexOf("?")!=-1) return false;
        if(name.indexOf("*")!=-1) return false;
        if(name.indexOf("<")!=-1) return false;
        if(name.indexOf(">")!=-1) return false;
        if(name.indexOf(":")!=-1) return false;
        if(name.indexOf("\u20AC")!=-1) return false;
        if(name.indexOf("^")!=-1) return false;
        if(name.indexOf("`")!=-1) return false;
        if(name.indexOf("\u00b4")!=-1) return false;
        return true;
    }

    /**
     * Each entry is converted with toString, so a null entry throws NullPointerException.
     */
    public static String[] toStringArray(ArrayList list) {
        String[] strLines = new String[list.size()];
        for (int i = 0; i < strLines.length; i++) {
            strLines[i] = list.get(i).toString();
        }
        return strLines;
    }

    public static String[] toStringArray(Object[] list) {
        String[] strLines = new String[list.length];
        for (int i = 0; i < strLines.length; i++) {
            strLines[i] = list[i].toString();
        }
        return strLines;
    }

    /**
     * Uses each element's getName rather than toString.
     */
    public static String[] toStringArray(IQualityElement[] elements) {
        String[] strLines = new String[elements.length];
        for (int i = 0; i < strLines.length; i++) {
            strLines[i] = elements[i].getName();
        }
        return strLines;
    }

    /**
     * This and the following typed converters cast each entry, so an entry of another type throws
     * ClassCastException; null entries pass through as null.
     */
    public static IQualityElement[] toQualityArray(ArrayList list) {
        IQualityElement[] elements = new IQualityElement[list.size()];
        for (int i = 0; i < elements.length; i++) {
            elements[i] = (IQualityElement) list.get(i);
        }
        return elements;
    }

    public static IDomainElement[] toDomainArray(ArrayList list) {
        IDomainElement[] domains = new IDomainElement[list.size()];
        for (int i = 0; i < domains.length; i++) {
            domains[i] = (IDomainElement) list.get(i);
        }
        return domains;
    }

    public static IQualityRatings[] toRatingsArray(ArrayList list) {
        IQualityRatings[] ratings = new IQualityRatings[list.size()];
        for (int i = 0; i < ratings.length; i++) {
            ratings[i] = (IQualityRatings) list.get(i);
        }
        return ratings;
    }

    public static IMeasurementResult[] toMeasurementResultArray(ArrayList list) {
        IMeasurementResult[] mr = new IMeasurementResult[list.size()];
        for (int i = 0; i < mr.length; i++) {
            mr[i] = (IMeasurementResult) list.get(i);
        }
        return mr;
    }

    public static IQualityResults[] toResultsArray(ArrayList list) {
        IQualityResults[] results = new IQualityResults[list.size()];
        for (int i = 0; i < results.length; i++) {
            results[i] = (IQualityResults) list.get(i);
        }
        return results;
    }

    public static Integer[] toIntegerArray(ArrayList list) {
        Integer[] io = new Integer[list.size()];
        for (int i = 0; i < io.length; i++) {
            io[i] = (Integer) list.get(i);
        }
        return io;
    }

    /**
     * Returns the first matching position or -1; the index == -1 test ends the loop at the first
     * hit. For {"a","B","b"} and "b", ignoring case gives 1, otherwise 2. A null array gives -1,
     * and a null entry throws.
     */
    protected static int getIndexOf(String[] list, String text, boolean ignoreCase) {
        int index = -1;
        for (int i = 0; index == -1 && list != null && i < list.length; i++) {
            if ((!ignoreCase && list[i].equals(text))
                    || (ignoreCase && list[i].equalsIgnoreCase(text)))
                index = i;
        }
        return index;
    }

    public static int getIndexOf(String[] list, String text) {
        return getIndexOf(list, text, false);
    }

    public static int getIndexOfIgnoreCase(String[] list, String text) {
        return getIndexOf(list, text, true);
    }

    /**
     * Selection sort, ascending and in place, which is not stable. For {3,1,2}, pass 0 swaps 1 to
     * the front giving {1,3,2}, and pass 1 swaps 2 in giving {1,2,3}. Null or single-element
     * arrays are left as they are.
     */
    public static void sortList(Comparable[] list) {
        if (list != null && list.length > 1) {
            for (int i = 0; i < list.length - 1; i++) {
                Comparable minO = list[i];
                int minPos = i;
                for (int j = i + 1; j < list.length; j++) {
                    // The strict less-than keeps the first of equal minima.
                    if (list[j].compareTo(minO) < 0) {
                        minO = list[j];
                        minPos = j;
                    }
                }
                if (minPos != i) {
                    list[minPos] = list[i];
                    list[i] = minO;
                }
            }
        }
    }

    /**
     * Only positive values get a plus sign: 5 gives "+5", 0 gives "0", -3 gives "-3".
     */
    public static String getSignedInt(int value) {
        return value > 0 ? new StringBuffer("+").append(value).toString() : (new StringBuffer()).append(value).toString();
    }

    /**
     * Null, or any selection that is not structured, gives null; an empty structured selection
     * also gives null from getFirstElement.
     */
    public static Object getFirstElement(ISelection selection) {
        if(!(selection instanceof IStructuredSelection))
            return null;
        IStructuredSelection structured = (IStructuredSelection)selection;
        return structured.getFirstElement();
    }
}
