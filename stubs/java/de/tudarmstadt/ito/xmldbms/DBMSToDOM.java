// Stand-in for XML-DBMS 1.x DBMSToDOM (not on Maven Central): turns the rows of a ResultSet into a DOM.
package de.tudarmstadt.ito.xmldbms;

import de.tudarmstadt.ito.domutils.DF_Xerces;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Base64;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Builds the ignored root element with one class element per row, holding one property element per
 * mapped column. A SQL NULL is written as the text "null", binary columns as Base64 text.
 */
public class DBMSToDOM {
	private Map map;
	private DF_Xerces factory;

	public DBMSToDOM(Map map, DF_Xerces factory) {
		this.map = map;
		this.factory = factory;
	}

	public Document retrieveDocument(ResultSet rs) throws SQLException {
		// The rows are those of the map's first class (MigrationUtil.createMapFile writes one).
		if (map.getIgnoreRoot() == null || map.getClassElements().isEmpty()) {
			throw new SQLException("The map has no IgnoreRoot or no ClassMap");
		}
		Document doc = factory.createDocument();
		Element root = (Element) doc.appendChild(doc.createElement(map.getIgnoreRoot()));
		String rowElement = map.getClassElements().iterator().next();
		ResultSetMetaData meta = rs.getMetaData();
		while (rs.next()) {
			Element row = (Element) root.appendChild(doc.createElement(rowElement));
			for (java.util.Map.Entry<String, String> property : map.getProperties(rowElement).entrySet()) {
				int column = rs.findColumn(property.getValue());
				int type = meta.getColumnType(column);
				String text;
				if (type == Types.BINARY || type == Types.VARBINARY || type == Types.LONGVARBINARY || type == Types.BLOB) {
					byte[] bytes = rs.getBytes(column);
					text = (bytes == null) ? null : Base64.getEncoder().encodeToString(bytes);
				} else {
					text = rs.getString(column);
				}
				row.appendChild(doc.createElement(property.getKey())).appendChild(doc.createTextNode(text == null ? "null" : text));
			}
		}
		return doc;
	}
}
