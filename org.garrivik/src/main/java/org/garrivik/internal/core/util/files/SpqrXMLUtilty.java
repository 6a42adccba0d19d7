package org.garrivik.internal.core.util.files;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.garrivik.internal.SpqrPlugin;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Common helpers for reading and writing the XML files of SPQR.
 */
public class SpqrXMLUtilty {

	/**
	 * Parses the given XML text.
	 * 
	 * @param xml
	 *            the XML text
	 * @return the root element of the document
	 * @throws Exception
	 *             if the text is no well-formed XML
	 */
	public static Element getRootOfXML(String xml) throws Exception {
		DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		return builder.parse(new InputSource(new StringReader(xml))).getDocumentElement();
	}

	/**
	 * Returns the value of an attribute of a node.
	 * 
	 * @param node
	 *            the node
	 * @param name
	 *            the attribute name
	 * @return the value, or "" when the node has no such attribute
	 */
	public static String getAttributeValue(Node node, String name) {
		Node attribute = node.getAttributes() == null ? null : node.getAttributes().getNamedItem(name);
		return attribute == null ? "" : attribute.getNodeValue(); //$NON-NLS-1$
	}

	/**
	 * Returns the text held by a node.
	 * 
	 * @param node
	 *            the node
	 * @return the text, or "" when it holds none
	 */
	public static String getNodeValue(Node node) {
		String text = node.getTextContent();
		return text == null ? "" : text; //$NON-NLS-1$
	}

	/**
	 * Creates a new empty XML document.
	 * 
	 * @return the document
	 * @throws Exception
	 *             if no XML parser is configured
	 */
	public static Document createDocument() throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
	}

	/**
	 * Serialises a document into indented XML text.
	 * 
	 * @param doc
	 *            the document
	 * @return the XML text
	 * @throws Exception
	 *             if the document cannot be serialised
	 */
	public static String transformDocument(Document doc) throws Exception {
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes"); //$NON-NLS-1$
		transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2"); //$NON-NLS-1$ //$NON-NLS-2$
		StringWriter writer = new StringWriter();
		transformer.transform(new DOMSource(doc), new StreamResult(writer));
		return writer.toString();
	}

	/**
	 * Writes a string into a workspace file, creating the file when it does not exist.
	 * 
	 * @param text
	 *            the text
	 * @param file
	 *            the file
	 * @return true if the file was written
	 */
	public static boolean writeStringToFile(String text, IFile file) {
		if (text == null || file == null)
			return false;
		try {
			ByteArrayInputStream in = new ByteArrayInputStream(text.getBytes());
			if (file.exists())
				file.setContents(in, true, true, null);
			else
				file.create(in, true, null);
			return true;
		} catch (CoreException e) {
			SpqrPlugin.log(e);
			return false;
		}
	}

	/**
	 * Writes a string into a file of the file system.
	 * 
	 * @param text
	 *            the text
	 * @param file
	 *            the file
	 * @return true if the file was written
	 */
	public static boolean writeStringToFile(String text, File file) {
		if (text == null || file == null)
			return false;
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(text.getBytes());
			} finally {
				out.close();
			}
			return true;
		} catch (IOException e) {
			SpqrPlugin.log(e);
			return false;
		}
	}
}
