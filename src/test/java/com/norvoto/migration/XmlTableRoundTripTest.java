/*
 * Creates the same table in two in-memory HSQLDB databases and fills the source with one row of
 * awkward values and one row of nulls. The rows are exported with handleDBtoXML into a temporary
 * folder and imported with handleXMLtoDB into the target, then every column is compared. The
 * migration object comes from the Wizard after CommandUtil is switched to its command-line
 * environment.
 */
package com.norvoto.migration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.norvoto.command.CommandUtil;
import com.norvoto.wizard.Wizard;

/** A table's rows go to XML (export side) and back into an empty table of the same shape (import side). */
public class XmlTableRoundTripTest {

	private static final String TABLE = "AU_ROUNDTRIP";
	/**
	 * Besides the key, there is one column each of text, binary, timestamp, date and integer, so
	 * every kind of value conversion in the round trip is exercised.
	 */
	private static final String SHAPE = "CREATE TABLE " + TABLE + " (AU_ID VARCHAR(20) PRIMARY KEY, AU_ENTITYNAME VARCHAR(50), "
			+ "AU_DATA VARBINARY(100), AU_CREATED TIMESTAMP, AU_DAY DATE, AU_COUNT INTEGER)";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void rowsComeBackWithTheSameValues() throws Exception {
		Class.forName("org.hsqldb.jdbcDriver");
		CommandUtil.getInstance().setCmdEnv(true);
		RunMigration migration = Wizard.getInstance().getMigrationObject();
		// The two different mem: database names give two separate databases, so the target starts
		// with only its empty table.
		try (Connection source = DriverManager.getConnection("jdbc:hsqldb:mem:roundTripSource", "sa", "");
				Connection target = DriverManager.getConnection("jdbc:hsqldb:mem:roundTripTarget", "sa", "");
				Statement s = source.createStatement(); Statement t = target.createStatement()) {
			s.execute(SHAPE);
			t.execute(SHAPE);
			PreparedStatement insert = source.prepareStatement("INSERT INTO " + TABLE + " VALUES (?, ?, ?, ?, ?, ?)");
			insert.setString(1, "id1");
			// Leading, doubled and trailing whitespace together with <, & and > check that the
			// text survives XML escaping unchanged.
			insert.setString(2, " first <&>  row\n");
			// The bytes include 0, negative values and a newline byte (10), which could not pass
			// through unchanged as plain text.
			insert.setBytes(3, new byte[] { 0, 1, -2, 127, -128, 10 });
			insert.setTimestamp(4, Timestamp.valueOf("2021-03-04 05:06:07.0"));
			insert.setDate(5, java.sql.Date.valueOf("2021-03-04"));
			insert.setInt(6, 42);
			insert.executeUpdate();
			insert.setString(1, "id2");
			// The export writes a SQL NULL as the text null, so the second row checks that each
			// such value comes back as a real NULL.
			insert.setNull(2, java.sql.Types.VARCHAR);
			insert.setNull(3, java.sql.Types.VARBINARY);
			insert.setNull(4, java.sql.Types.TIMESTAMP);
			insert.setNull(5, java.sql.Types.DATE);
			// Zero rather than NULL, so a 0 must come back as 0.
			insert.setInt(6, 0);
			insert.executeUpdate();

			String dir = tmp.getRoot().getAbsolutePath();
			// The import on the next line reads what this call writes into dir, so the two calls
			// share the folder and must run in this order.
			migration.handleDBtoXML(dir, new String[] { TABLE }, new DataFetcher(), null, source, MigrationUtil.HSQL_SERVER, null, true);
			migration.handleXMLtoDB(dir, TABLE, TABLE, new DataFetcher(), null, target, MigrationUtil.HSQL_SERVER, null);

			// Ordering by key fixes id1 before id2, whatever order the import inserted them in.
			ResultSet rs = t.executeQuery("SELECT * FROM " + TABLE + " ORDER BY AU_ID");
			rs.next();
			assertEquals("id1", rs.getString(1));
			assertEquals(" first <&>  row\n", rs.getString(2));
			assertArrayEquals(new byte[] { 0, 1, -2, 127, -128, 10 }, rs.getBytes(3));
			assertEquals(Timestamp.valueOf("2021-03-04 05:06:07.0"), rs.getTimestamp(4));
			assertEquals(java.sql.Date.valueOf("2021-03-04"), rs.getDate(5));
			assertEquals(42, rs.getInt(6));
			rs.next();
			assertEquals("id2", rs.getString(1));
			assertNull(rs.getString(2));
			assertNull(rs.getBytes(3));
			assertNull(rs.getTimestamp(4));
			assertNull(rs.getDate(5));
			assertEquals(0, rs.getInt(6));
			// Exactly two rows means the import added nothing beyond the exported rows.
			assertEquals(false, rs.next());
		}
	}
}
