package com.norvoto.migration;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * JDBC helper of the migration: column names, types and counts of a table, row counts and
 * queries by table and where-clause. A where-clause is SQL text from the caller and is used as
 * it is; the int after the connection is the database type of MigrationUtil. Columns are read
 * from the metadata of an empty SELECT *, so they come in the order every SELECT * returns them.
 */
public class DataFetcher {

	private static String where(String whereClause) {
		return whereClause == null ? "" : " where " + whereClause;
	}

	/** Each entry holds the column name, its java.sql.Types code and whether it is NOT NULL. */
	private List<Object[]> getColumns(Connection conn, String tableName) throws SQLException {
		List<Object[]> columns = new ArrayList<Object[]>();
		try (Statement st = conn.createStatement();
				ResultSet rs = st.executeQuery("SELECT * FROM " + tableName + " WHERE 1=0")) {
			ResultSetMetaData md = rs.getMetaData();
			for (int i = 1; i <= md.getColumnCount(); i++)
				columns.add(new Object[] { md.getColumnName(i), md.getColumnType(i), md.isNullable(i) == ResultSetMetaData.columnNoNulls });
		}
		return columns;
	}

	/** Returns null when the table can't be read, e.g. when it is missing in the database. */
	public String[] getcolumnname(Connection conn, int databaseType, String databaseName, String tableName) {
		try {
			List<Object[]> columns = getColumns(conn, tableName);
			String[] names = new String[columns.size()];
			for (int i = 0; i < names.length; i++)
				names[i] = (String) columns.get(i)[0];
			return names;
		} catch (SQLException e) {
			System.err.println("SQLException : " + e.getMessage());
			return null;
		}
	}

	public Integer[] getcolumnTypes(Connection conn, int databaseType, String databaseName, String tableName) throws SQLException {
		List<Object[]> columns = getColumns(conn, tableName);
		Integer[] types = new Integer[columns.size()];
		for (int i = 0; i < types.length; i++)
			types[i] = (Integer) columns.get(i)[1];
		return types;
	}

	public int getcolumncount(Connection conn, int databaseType, String databaseName, String tableName) throws SQLException {
		return getColumns(conn, tableName).size();
	}

	/** The type of one column, matched ignoring case, or null when the table has no such column. */
	public Integer getcolumnType(Connection conn, int databaseType, String databaseName, String tableName, String columnName) throws SQLException {
		for (Object[] column : getColumns(conn, tableName))
			if (((String) column[0]).equalsIgnoreCase(columnName))
				return (Integer) column[1];
		return null;
	}

	/** Maps the lower-case column names, in table order, to their java.sql.Types codes. */
	public Map getTableInfo(Connection conn, int databaseType, String databaseName, String tableName) throws SQLException {
		Map<String, Integer> tableInfo = new LinkedHashMap<String, Integer>();
		for (Object[] column : getColumns(conn, tableName))
			tableInfo.put(((String) column[0]).toLowerCase(), (Integer) column[1]);
		return tableInfo;
	}

	/** The lower-case names of the NOT NULL columns. */
	public List<String> getNotNullConstraintColumnList(Connection conn, int databaseType, String databaseName, String tableName) throws SQLException {
		List<String> notNullColumns = new ArrayList<String>();
		for (Object[] column : getColumns(conn, tableName))
			if ((Boolean) column[2])
				notNullColumns.add(((String) column[0]).toLowerCase());
		return notNullColumns;
	}

	/**
	 * The table name is tried as given, then in upper and lower case, since the databases store
	 * unquoted names in different cases. Oracle (2) and DB2 (3) look in the user's schema.
	 */
	public List<String> getPrimaryKeyColumns(Connection conn, int databaseType, String tableName) throws SQLException {
		DatabaseMetaData md = conn.getMetaData();
		String schema = (databaseType == 2 || databaseType == 3) ? md.getUserName().toUpperCase() : null;
		List<String> keys = new ArrayList<String>();
		for (String name : new String[] { tableName, tableName.toUpperCase(), tableName.toLowerCase() }) {
			try (ResultSet rs = md.getPrimaryKeys(conn.getCatalog(), schema, name)) {
				while (rs.next())
					keys.add(rs.getString("COLUMN_NAME"));
			}
			if (!keys.isEmpty())
				break;
		}
		return keys;
	}

	public int getrowcount(Connection conn, int databaseType, String databaseName, String tableName, String whereClause) throws SQLException {
		try (Statement st = conn.createStatement();
				ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM " + tableName + where(whereClause))) {
			rs.next();
			return rs.getInt(1);
		}
	}

	/** All rows (or those of the where-clause) as [row][column]; an SQL error gives the rows read so far. */
	public Object[][] getData(Connection conn, int databaseType, String databaseName, String tableName, String whereClause) {
		List<Object[]> rows = new ArrayList<Object[]>();
		try (Statement st = conn.createStatement();
				ResultSet rs = st.executeQuery("SELECT * FROM " + tableName + where(whereClause))) {
			int columnCount = rs.getMetaData().getColumnCount();
			while (rs.next()) {
				Object[] row = new Object[columnCount];
				for (int i = 0; i < columnCount; i++)
					row[i] = rs.getObject(i + 1);
				rows.add(row);
			}
		} catch (SQLException e) {
			System.err.println("SQLException : " + e.getMessage());
		}
		return rows.toArray(new Object[rows.size()][]);
	}

	public ResultSet getData(Connection conn, Statement statement, int databaseType, String databaseName, String tableName, String whereClause) throws SQLException {
		return getData(conn, statement, databaseType, tableName, whereClause);
	}

	public ResultSet getData(Connection conn, Statement statement, int databaseType, String tableName, String whereClause) throws SQLException {
		return statement.executeQuery("SELECT * FROM " + tableName + where(whereClause));
	}

	/**
	 * The first count rows. whereClause and orderByClause are whole clauses ("WHERE ...",
	 * "ORDER BY ..."); the statement's row limit does the counting on every database type.
	 */
	public ResultSet getData(Connection conn, Statement statement, int databaseType, String tableName, String whereClause, String orderByClause, int count) throws SQLException {
		statement.setMaxRows(count);
		return statement.executeQuery("SELECT * FROM " + tableName + " " + whereClause + " " + orderByClause);
	}

	/**
	 * Rows whose AU_ENTITYNAME contains the keyword, ignoring case; '*' in the keyword stands for
	 * any text. The keyword is bound as a parameter, so the query runs on a statement of its own.
	 */
	public ResultSet searchData(Connection conn, Statement statement, int databaseType, String tableName, String keyword, String whereClause, String orderByClause) throws SQLException {
		PreparedStatement ps = conn.prepareStatement("SELECT * FROM " + tableName + " " + whereClause + " AND UPPER(AU_ENTITYNAME) LIKE ? " + orderByClause);
		ps.setString(1, "%" + keyword.trim().replace('*', '%').toUpperCase() + "%");
		return ps.executeQuery();
	}

	/** The values of one column; an SQL error gives the values read so far. */
	public List getColumnData(Connection conn, int databaseType, String databaseName, String tableName, String columnName, String whereClause) {
		List<Object> values = new ArrayList<Object>();
		try (Statement st = conn.createStatement();
				ResultSet rs = st.executeQuery("SELECT " + columnName + " FROM " + tableName + where(whereClause))) {
			while (rs.next())
				values.add(rs.getObject(1));
		} catch (SQLException e) {
			System.err.println("SQLException : " + e.getMessage());
		}
		return values;
	}

	public List getColumnData(Connection conn, int databaseType, String tableName, String columnName, String whereClause) {
		return getColumnData(conn, databaseType, null, tableName, columnName, whereClause);
	}

	/** The users of the installation (AU_USERS): their ids mapped to their names. */
	public Map getUserDetails(Connection conn, int databaseType) throws SQLException {
		Map<String, String> users = new LinkedHashMap<String, String>();
		try (Statement st = conn.createStatement();
				ResultSet rs = st.executeQuery("SELECT AU_ID, AU_ENTITYNAME FROM AU_USERS")) {
			while (rs.next())
				users.put(rs.getString(1), rs.getString(2));
		}
		return users;
	}
}
