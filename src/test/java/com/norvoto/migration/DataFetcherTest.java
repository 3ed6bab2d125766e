package com.norvoto.migration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.sql.Types;
import java.util.Arrays;

import org.junit.Test;

/** The metadata and queries the export and import of tables rest on, against an in-memory HSQLDB table. */
public class DataFetcherTest {

	@Test
	public void readsColumnsKeysAndRowsOfATable() throws Exception {
		Class.forName("org.hsqldb.jdbcDriver");
		DataFetcher fetcher = new DataFetcher();
		try (Connection conn = DriverManager.getConnection("jdbc:hsqldb:mem:dataFetcherTest", "sa", "");
				Statement st = conn.createStatement()) {
			st.execute("CREATE TABLE AU_FETCH (AU_ID VARCHAR(20) PRIMARY KEY, AU_KIND VARCHAR(20), AU_COUNT INTEGER)");
			st.execute("INSERT INTO AU_FETCH VALUES ('a', 'x', 1)");
			st.execute("INSERT INTO AU_FETCH VALUES ('b', 'y', 2)");
			st.execute("INSERT INTO AU_FETCH VALUES ('c', 'y', 3)");

			assertArrayEquals(new String[] { "AU_ID", "AU_KIND", "AU_COUNT" }, fetcher.getcolumnname(conn, 1, null, "AU_FETCH"));
			assertArrayEquals(new Integer[] { Types.VARCHAR, Types.VARCHAR, Types.INTEGER }, fetcher.getcolumnTypes(conn, 1, null, "AU_FETCH"));
			// the import skips a table the target lacks on this null
			assertNull(fetcher.getcolumnname(conn, 1, null, "AU_MISSING"));
			// the update of an existing row finds its keys also by a lower-case table name
			assertEquals(Arrays.asList("AU_ID"), fetcher.getPrimaryKeyColumns(conn, 1, "au_fetch"));
			assertEquals(Arrays.asList("b", "c"), fetcher.getColumnData(conn, 1, null, "AU_FETCH", "AU_ID", "AU_KIND = 'y'"));
			assertEquals(2, fetcher.getrowcount(conn, 1, null, "AU_FETCH", "AU_KIND = 'y'"));
			assertEquals(3, fetcher.getrowcount(conn, 1, null, "AU_FETCH", null));
		}
	}
}
