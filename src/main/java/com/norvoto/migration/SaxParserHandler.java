/*
 * Parses an exported XML file with SAX and collects the records of one named table. Each
 * occurrence of the table element becomes a map from child element name to that child's text,
 * stored under a record number starting at 1. A columnInfo element, when present, supplies a
 * database type and the ordered column names and types. getInstance reuses one shared handler and
 * parser, sets the table name, then parses. Its results must therefore be read before the next
 * getInstance call replaces them.
 */
package com.norvoto.migration;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SaxParserHandler extends DefaultHandler {
	private String currentTableName; // The table which we'll store in HashMap as a Key
	private boolean tableStartTag = false; // No Table tag at the beginning
	private boolean innerChildStartTag = false; // No Inner Child of Table at the beginning (for example Id)
	private boolean columnInfoStartTag = false;
	private String currentChildName; // To maintain which table child is being processed currently
	private int recordCounter; // For simple record counting
	/**
	 * Record number to that record's column map; recreated at each startDocument.
	 */
	private HashMap dataMap;
	private HashMap columnData;
	/**
	 * Collects a child's text across characters callbacks, because SAX may deliver one text node
	 * in several pieces.
	 */
	private StringBuffer currentElementValue = new StringBuffer();
	private int databaseType;
	private List columnNamesList;
	private List columnTypesList;
	/**
	 * A single handler shared by every getInstance call; each call reparses into this same object.
	 */
	private static SaxParserHandler _instance;
	private SAXParserFactory factory = createFactory();
	private SAXParser parser = factory.newSAXParser();
	
	public SaxParserHandler() throws Exception {
	}

	/**
	 * setFeature throws if the parser does not support a feature, and that makes handler
	 * construction fail.
	 */
	private static SAXParserFactory createFactory() throws Exception {
		SAXParserFactory saxFactory = SAXParserFactory.newInstance();
		// Do not resolve external entities from the parsed files
		saxFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		saxFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		return saxFactory;
	}

	/**
	 * The table name is set before parse because startElement and endElement compare element names
	 * against it while parsing.
	 */
	public static SaxParserHandler getInstance(String tableName, String xmlFileName) throws Exception {
		if (_instance == null) {
			_instance = new SaxParserHandler();
		}
		_instance.setCurrentTableName(tableName);
		_instance.parser.parse(new File(xmlFileName), _instance);
		return _instance;
	}

	public void endDocument() throws SAXException {
	}

	/**
	 * Resetting per document keeps records from an earlier file out of this one; the column lists
	 * are reset only when columnInfo is met.
	 */
	public void startDocument() throws SAXException {
		dataMap = new HashMap();
		recordCounter = 0;
	}

	public void characters(char[] ch, int start, int lenght) throws SAXException {
		String value = new String(ch, start, lenght);
		// Text is kept only while inside a child of the current table record.
		if (tableStartTag && innerChildStartTag) {
			currentElementValue.append(value);
		}
	}

	public void ignorableWhitespace(char[] arg0, int arg1, int arg2) throws SAXException {
	}

	public void endPrefixMapping(String arg0) throws SAXException {
	}

	public void skippedEntity(String arg0) throws SAXException {
	}

	public void setDocumentLocator(Locator arg0) {
	}

	public void processingInstruction(String arg0, String arg1) throws SAXException {
	}

	public void startPrefixMapping(String arg0, String arg1) throws SAXException {
	}

	/**
	 * The element name arrives in the parameter named attributes. At the table's closing tag the
	 * finished record is stored under its number. At a child's closing tag the buffered text
	 * becomes that column's value.
	 */
	public void endElement(String uri, String localName, String attributes) throws SAXException {
		if (currentTableName != null && !currentTableName.equalsIgnoreCase("")) {
			if (attributes.equalsIgnoreCase(currentTableName)) {
				tableStartTag = false; // End of table
				dataMap.put(new Integer(recordCounter), columnData);
			}
			// Tested after the table-end check, which has already cleared the flag, so the table's
			// own closing tag is not stored as a column.
			if (tableStartTag) {
				String alldata = currentElementValue.toString();
				// Placeholder markers are replaced through
				// MigrationUtil.replaceAllIgnoreRegularExpr with the CDATA start and end
				// delimiters.
				alldata = MigrationUtil.replaceAllIgnoreRegularExpr(alldata, "[ABPM_._ESCAPE_._CDATA_._START]", "<![CDATA[");
				alldata = MigrationUtil.replaceAllIgnoreRegularExpr(alldata, "[ABPM_._ESCAPE_._CDATA_._END]", "]]>");
				columnData.put(currentChildName, alldata); // currentChildName = firstName,lastName etc.
			}
			// Child state is cleared only when the element that ends is the child being read.
			if (currentChildName != null) {
				if (currentChildName.equalsIgnoreCase(attributes)) {
					innerChildStartTag = false;
					currentChildName = null; // To reset
				}
			}
		}
	}

	public void startElement(String uri, String localName, String attributes, Attributes attr) throws SAXException {

		if (currentTableName != null && !currentTableName.equalsIgnoreCase("")) {
			// Tested before the table check sets tableStartTag, so the table's own start tag is
			// not taken as a child.
			if (tableStartTag) {
				innerChildStartTag = true;
				currentChildName = attributes;
				currentElementValue.setLength(0); // To reset the buffer
			}
			if (attributes.equalsIgnoreCase(currentTableName)) { // found specified Table tag
				tableStartTag = true;
				recordCounter++;
				columnData = new HashMap(); // Reset for each new table data
			}
		}

		// dbtype must be present and numeric, or parseInt throws. Both lists are recreated here.
		if (attributes.equalsIgnoreCase("columnInfo")) {
			columnInfoStartTag = true;
			setDatabaseType(Integer.parseInt(attr.getValue("dbtype")));
			columnNamesList = new ArrayList();
			columnTypesList = new ArrayList();
		}
		// Once columnInfo starts, every later element with a name or type attribute adds to the
		// lists in document order. A type value must parse as an integer.
		if (columnInfoStartTag) {
			innerChildStartTag = true;
			currentChildName = attributes;
			if (attr.getValue("name") != null)
				columnNamesList.add(attr.getValue("name"));
			if (attr.getValue("type") != null)
				columnTypesList.add(new Integer(attr.getValue("type")));
		}

	}

	public String getCurrentTableName() {
		return currentTableName;
	}

	public void setCurrentTableName(String currentTableName) {
		this.currentTableName = currentTableName;
	}

	public int getDatabaseType() {
		return databaseType;
	}

	public void setDatabaseType(int databaseType) {
		this.databaseType = databaseType;
	}

	public HashMap getDataMap() {
		return dataMap;
	}

	public List getColumnNamesList() {
		return columnNamesList;
	}

	public List getColumnTypesList() {
		return columnTypesList;
	}
}
