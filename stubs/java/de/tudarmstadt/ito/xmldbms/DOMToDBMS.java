// Stand-in for XML-DBMS 1.x DOMToDBMS (not on Maven Central): stores the rows of a DOM into the mapped tables.
package de.tudarmstadt.ito.xmldbms;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads documents as DBMSToDOM writes them: every child of the ignored root that is a class
 * element becomes one row of its table, from its mapped property elements. The text "null" is
 * stored as SQL NULL, binary columns are decoded from Base64.
 */
public class DOMToDBMS {
	private Map map;

	public DOMToDBMS(Map map) {
		this.map = map;
	}

	public void storeDocument(Document doc) throws Exception {
		for (Node node = doc.getDocumentElement().getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE && map.getClassElements().contains(node.getNodeName())) {
				storeRow((Element) node);
			}
		}
	}

	private void storeRow(Element row) throws Exception {
		String table = map.getTable(row.getNodeName());
		java.util.Map<String, String> properties = map.getProperties(row.getNodeName());
		List<String> columns = new ArrayList<String>();
		List<String> values = new ArrayList<String>();
		for (Node node = row.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE && properties.containsKey(node.getNodeName())) {
				columns.add(properties.get(node.getNodeName()));
				values.add(node.getTextContent());
			}
		}
		java.util.Map<String, Integer> types = getColumnTypes(table);
		StringBuilder names = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		for (int i = 0; i < columns.size(); i++) {
			names.append(i == 0 ? "" : ", ").append(columns.get(i));
			marks.append(i == 0 ? "?" : ", ?");
		}
		PreparedStatement ps = map.getConnection().prepareStatement("INSERT INTO " + table + " (" + names + ") VALUES (" + marks + ")");
		try {
			for (int i = 0; i < columns.size(); i++) {
				Integer type = types.get(columns.get(i).toUpperCase());
				if (type == null) {
					throw new SQLException("Table " + table + " has no column " + columns.get(i));
				}
				String value = values.get(i);
				if ("null".equals(value)) {
					ps.setNull(i + 1, type);
				} else if (type == Types.BINARY || type == Types.VARBINARY || type == Types.LONGVARBINARY || type == Types.BLOB) {
					ps.setBytes(i + 1, Base64.getMimeDecoder().decode(value));
				} else {
					ps.setObject(i + 1, value, type);
				}
			}
			ps.executeUpdate();
		} finally {
			ps.close();
		}
	}

	/** SQL types of the table's columns, keyed by upper-case column name. */
	private java.util.Map<String, Integer> getColumnTypes(String table) throws Exception {
		java.util.Map<String, Integer> types = new HashMap<String, Integer>();
		Statement st = map.getConnection().createStatement();
		try {
			ResultSet rs = st.executeQuery("SELECT * FROM " + table + " WHERE 1 = 0");
			ResultSetMetaData meta = rs.getMetaData();
			for (int i = 1; i <= meta.getColumnCount(); i++) {
				types.put(meta.getColumnName(i).toUpperCase(), meta.getColumnType(i));
			}
			rs.close();
		} finally {
			st.close();
		}
		return types;
	}
}
