/*
 * Runs an online database migration in this JVM between the HSQL backends of two sample
 * installations. The migration object gets the source and target connection settings the panels
 * would store and lists the source's tables; the test empties those same tables in the target
 * before invoking the copy, so the asserted rows can only come from the source.
 */
package com.norvoto;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.Statement;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.norvoto.migration.RunMigration;
import com.norvoto.wizard.Wizard;

/** Job 5, online migration (op 4): every table of the sample's backend copied into an emptied second backend. */
public class OnlineMigrationJobTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test(timeout = 60000)
	public void tablesAreCopiedFromSourceToTargetDatabase() throws Exception {
		SampleInstallation source = new SampleInstallation(tmp.newFolder("source"), 19501, 19502).start();
		SampleInstallation target = new SampleInstallation(tmp.newFolder("target"), 19503, 19504).start();
		try {
			System.setProperty("exe.dir", tmp.getRoot().getPath()); // the wizard's migration.log
			RunMigration rm = Wizard.getInstance().getMigrationObject();
			Wizard.getInstance().setOperationType(4);
			// source panel, then target panel (HSQL is type 1), as their descriptors store them
			rm.setSourceDatabaseType(1);
			rm.setSourceServerName("127.0.0.1");
			// Ports match the backend servers started above; both sides log in as sa with an empty
			// password.
			rm.setSourcePortNo("19501");
			rm.setSourceUserName("sa");
			rm.setSourcePassword("");
			rm.setTargetDatabaseType(1);
			rm.setTargetServerName("127.0.0.1");
			rm.setTargetPortNo("19503");
			rm.setTargetUserName("sa");
			rm.setTargetPassword("");
			// Table names come from the source connection, and the same list drives both the
			// delete and the copy.
			String[] tables = rm.getSourceTableList();
			try (Connection c = target.backend(); Statement s = c.createStatement()) {
				for (String table : tables)
					s.executeUpdate("DELETE FROM " + table);
			}
			// all tables selected, then the log panel's run
			rm.setTableList(tables);
			rm.invokeMigration();
			try (Connection c = target.backend()) {
				// Groups, transactions and the web form, read back in id order, show that rows of
				// several tables arrived.
				assertEquals(Arrays.asList("Group_1", "Sales", "Support"), SampleInstallation.column(c, "SELECT AU_ENTITYNAME FROM AU_GROUPS ORDER BY AU_ID"));
				assertEquals(Arrays.asList("OrderFlow", "TicketFlow"), SampleInstallation.column(c, "SELECT AU_ENTITYNAME FROM AU_TRANSACTION ORDER BY AU_ID"));
				assertEquals(Arrays.asList("WF100"), SampleInstallation.column(c, "SELECT ID FROM AC_WEBFORM"));
			}
		} finally {
			source.stop();
			target.stop();
		}
	}
}
