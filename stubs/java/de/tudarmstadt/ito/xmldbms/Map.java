// Stand-in for XML-DBMS 1.x Map (not on Maven Central): the parsed .map document, bound to a connection.
package de.tudarmstadt.ito.xmldbms;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedHashMap;

/**
 * Holds what a map document declares: the ignored root element, and per class element its table
 * and its property elements with their columns. A class table named "Result Set" stands for the
 * ResultSet the map was built with.
 */
public class Map {
	public static final String RESULT_SET = "Result Set";

	private Connection conn;
	private ResultSet rs;
	private String ignoreRoot;
	private LinkedHashMap<String, String> classTables = new LinkedHashMap<String, String>();
	private LinkedHashMap<String, LinkedHashMap<String, String>> classProperties = new LinkedHashMap<String, LinkedHashMap<String, String>>();

	public Map(Connection conn, ResultSet rs) {
		this.conn = conn;
		this.rs = rs;
	}

	public void setIgnoreRoot(String ignoreRoot) {
		this.ignoreRoot = ignoreRoot;
	}

	/** Adds a class element with its table and its property elements (element name to column). */
	public void addClassMap(String elementType, String table, LinkedHashMap<String, String> properties) {
		classTables.put(elementType, table);
		classProperties.put(elementType, properties);
	}

	Connection getConnection() {
		return conn;
	}

	String getIgnoreRoot() {
		return ignoreRoot;
	}

	java.util.Set<String> getClassElements() {
		return classTables.keySet();
	}

	LinkedHashMap<String, String> getProperties(String elementType) {
		return classProperties.get(elementType);
	}

	/**
	 * The table the class element is stored in. "Result Set" resolves to the table the ResultSet
	 * reads, or, where the driver does not tell it, to the class element's own name.
	 */
	String getTable(String elementType) throws SQLException {
		String table = classTables.get(elementType);
		if (!RESULT_SET.equals(table)) {
			return table;
		}
		String rsTable = (rs == null) ? null : rs.getMetaData().getTableName(1);
		return (rsTable == null || rsTable.isEmpty()) ? elementType : rsTable;
	}
}
