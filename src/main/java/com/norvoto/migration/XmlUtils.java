package com.norvoto.migration;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Static DOM helpers: parsing, attribute and text access, node lookup and writing documents.
 */
public class XmlUtils {

	public static Document parse(File file) throws XmlException {
		return parse(new InputSource(file.toURI().toString()));
	}

	public static Document parse(String data) throws XmlException {
		return parse(new InputSource(new StringReader(data)));
	}

	public static Document parse(InputSource inputSource) throws XmlException {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inputSource);
		} catch (Exception e) {
			throw new XmlException("Unable to parse the XML: " + e.getMessage(), e);
		}
	}

	/** The attribute's value, or null when the node has no such attribute. */
	public static String getAttribute(Node node, String attributeName) {
		Node attribute = node.getAttributes() == null ? null : node.getAttributes().getNamedItem(attributeName);
		return attribute == null ? null : attribute.getNodeValue();
	}

	public static void addAttributeForNode(Node node, String value, String attributeName) {
		((Element) node).setAttribute(attributeName, value);
	}

	/** The text of the node, or null when it has no content. */
	public static String getValueFromNode(Node node) {
		return node.hasChildNodes() ? node.getTextContent() : null;
	}

	/** Replaces the content of the node by the given text. */
	public static void setNodeValue(Document document, Node node, String value) {
		removeAllChildren(node);
		node.appendChild(document.createTextNode(value == null ? "" : value));
	}

	public static void removeAllChildren(Node node) {
		while (node.getFirstChild() != null)
			node.removeChild(node.getFirstChild());
	}

	/** The first element named tagName below node whose attribute has the given value, or null. */
	public static Node getNodeWithAttributeValue(Node node, String tagName, String attributeName, String value) {
		NodeList nodes = node instanceof Document ? ((Document) node).getElementsByTagName(tagName) : ((Element) node).getElementsByTagName(tagName);
		for (int i = 0; i < nodes.getLength(); i++)
			if (value.equals(getAttribute(nodes.item(i), attributeName)))
				return nodes.item(i);
		return null;
	}

	/** Tells whether an element named tagName has the attribute with the given value. */
	public static boolean checkFileContainsAttributeValue(Document document, String attributeName, String value, String tagName) {
		return getNodeWithAttributeValue(document, tagName, attributeName, value) != null;
	}

	/** Writes the document to the file, indented when indent is "yes". */
	public static void transformXML(String fileName, Document document, String indent) throws TransformerException {
		transform(document, new StreamResult(new File(fileName)), indent);
	}

	public static void saveToFile(String fileName, Document document) throws TransformerException {
		transformXML(fileName, document, "no");
	}

	public static String getXMLFromDocument(Document document) throws TransformerException {
		StringWriter writer = new StringWriter();
		transform(document, new StreamResult(writer), "no");
		return writer.toString();
	}

	private static void transform(Document document, Result result, String indent) throws TransformerException {
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, indent);
		transformer.transform(new DOMSource(document), result);
	}
}
