// Stand-in for XML-DBMS 1.x MapFactory_MapDocument (not on Maven Central): reads a .map document into a Map.
package de.tudarmstadt.ito.xmldbms.mapfactories;

import de.tudarmstadt.ito.xmldbms.Map;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;
import org.xml.sax.InputSource;
import org.xml.sax.Parser;
import org.xml.sax.SAXException;

/**
 * Reads the map elements XMLToDBMS / Maps / IgnoreRoot (ElementType, PseudoRoot) and ClassMap
 * (ElementType, ToClassTable / Table, PropertyMap with ElementType and ToColumn / Column). An
 * ElementType names the element of the map element it stands in.
 */
public class MapFactory_MapDocument extends HandlerBase {
	private Connection conn;
	private ResultSet rs;
	private Parser parser;
	private Map map;
	private ArrayList<String> path = new ArrayList<String>();
	private String classElement, classTable, propertyElement;
	private LinkedHashMap<String, String> properties;

	public MapFactory_MapDocument(Connection conn, ResultSet rs, Parser parser) {
		this.conn = conn;
		this.rs = rs;
		this.parser = parser;
	}

	public MapFactory_MapDocument(Connection conn, Parser parser) {
		this(conn, null, parser);
	}

	public Map createMap(InputSource src) throws Exception {
		map = new Map(conn, rs);
		path.clear();
		parser.setDocumentHandler(this);
		parser.parse(src);
		return map;
	}

	public void startElement(String name, AttributeList atts) throws SAXException {
		String parent = path.isEmpty() ? "" : path.get(path.size() - 1);
		path.add(name);
		if (name.equals("ClassMap")) {
			classElement = null;
			classTable = null;
			properties = new LinkedHashMap<String, String>();
		} else if (name.equals("ElementType")) {
			String value = atts.getValue("Name");
			if (parent.equals("IgnoreRoot")) {
				map.setIgnoreRoot(value);
			} else if (parent.equals("ClassMap")) {
				classElement = value;
			} else if (parent.equals("PropertyMap")) {
				propertyElement = value;
			}
		} else if (name.equals("Table") && path.contains("ClassMap")) {
			classTable = atts.getValue("Name");
		} else if (name.equals("Column") && path.contains("PropertyMap")) {
			properties.put(propertyElement, atts.getValue("Name"));
		}
	}

	public void endElement(String name) throws SAXException {
		path.remove(path.size() - 1);
		if (name.equals("ClassMap")) {
			if (classElement == null || classTable == null) {
				throw new SAXException("ClassMap without ElementType or Table");
			}
			map.addClassMap(classElement, classTable, properties);
		}
	}
}
