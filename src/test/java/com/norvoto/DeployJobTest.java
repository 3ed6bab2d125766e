/*
 * Runs an export-then-deploy round trip in child JVMs: the Sales group is exported from one sample
 * installation, removed from a second, deployed back through -import and then again through the
 * console. A KernelNode JMX server on port 19099 records the cache reset the deploy asks for. Both
 * installations and the node are stopped in the finally block, whatever the outcome.
 */
package com.norvoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Arrays;

import javax.management.remote.JMXConnectorServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.norvoto.migration.MigrationConstants;
import com.norvoto.stub.server.KernelNode;

public class DeployJobTest {

	/**
	 * A fresh folder for each test, removed afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * -import samples/import.xml INSTALL ZIP: an export of the Sales group is deployed into a target
	 * that lacks the group; its rows and files arrive and the kernel's server cache is reset. Then the
	 * console deploy (1, 1, 3) of the same zip.
	 */
	@Test
	public void importFromXmlDeploysRowsAndFilesAndResetsTheCache() throws Exception {
		SampleInstallation source = new SampleInstallation(tmp.newFolder("source"), 19203, 19204).start();
		SampleInstallation target = new SampleInstallation(tmp.newFolder("target"), 19205, 19206).start();
		// Records server-cache resets on port 19099, the port the sample configuration names for
		// the kernel node.
		JMXConnectorServer kernel = KernelNode.start(19099);
		try {
			File zip = new File(tmp.getRoot(), "export.zip");
			SampleInstallation.Run run = SampleInstallation.run(tmp.getRoot(), "", "com.norvoto.Main", "-export",
					new File("samples/export.xml").getAbsolutePath(), source.root.getPath(), zip.getPath());
			assertTrue(run.output, zip.isFile());
			try (Connection c = target.backend()) {
				// Deletes every row owned by G100 from each of these tables, with the owner passed
				// as a bound parameter, so the target no longer has the group the zip brings.
				for (String table : new String[] {"AU_GROUPS", "AU_USERS", "AU_PROJECT", "AU_TRANSACTION", "AU_FTPSERVICE", "AU_MAILSERVICE", "AU_EVENTREGISTRY"}) {
					try (PreparedStatement s = c.prepareStatement("DELETE FROM " + table + " WHERE AU_GROUPOWNER = ?")) {
						s.setString(1, "IndigoGroup:G100");
						s.executeUpdate();
					}
				}
				// Only T200 remains, so T100 belonged to G100 and must come back from the zip.
				assertEquals(Arrays.asList("T200"), SampleInstallation.column(c, "SELECT AU_ID FROM AU_TRANSACTION"));
			}
			// delete() must succeed, otherwise the later isFile check could pass without the
			// deploy copying the file.
			File mapping = new File(target.root, "ServerKernel/etc/mapping.xml");
			assertTrue(mapping.delete());

			run = SampleInstallation.run(tmp.getRoot(), "", "com.norvoto.Main", "-import",
					new File("samples/import.xml").getAbsolutePath(), target.root.getPath(), zip.getPath());
			assertTrue(run.output, run.output.contains("Deploying group Sales"));
			try (Connection c = target.backend()) {
				assertEquals(Arrays.asList("T100", "T200"), SampleInstallation.column(c, "SELECT AU_ID FROM AU_TRANSACTION ORDER BY AU_ID"));
				// Groups sorted by id, including the built-in first group.
				assertEquals(Arrays.asList(MigrationConstants.GROUP_1_ID, "G100", "G200"), SampleInstallation.column(c, "SELECT AU_ID FROM AU_GROUPS ORDER BY AU_ID"));
				assertEquals(Arrays.asList("F100"), SampleInstallation.column(c, "SELECT AU_ID FROM AU_FTPSERVICE"));
			}
			assertTrue(mapping.isFile());
			// Both caches, in this order, as the last reset the node received.
			assertEquals("jdoCache,ediCache", KernelNode.getServerCache().getLastReset());
			assertFalse(run.output.contains("Resetting of the cache on server failed"));

			// -console 1, 1, 3: the same zip deployed again by answering the deploy questions
			try (Connection c = target.backend()) {
				// Removes F100 again so the console deploy has to bring it back.
				c.createStatement().executeUpdate("DELETE FROM AU_FTPSERVICE");
			}
			// Answers 1, 1, 3 reach the deploy; then the zip, the target root, "all" objects, user
			// "deployer" and "no".
			run = SampleInstallation.run(tmp.getRoot(), "1\n1\n3\n" + zip.getPath() + "\n" + target.root.getPath() + "\nall\ndeployer\nno\n",
					"com.norvoto.Main", "-console");
			try (Connection c = target.backend()) {
				assertEquals(run.output, Arrays.asList("F100"), SampleInstallation.column(c, "SELECT AU_ID FROM AU_FTPSERVICE"));
			}
		} finally {
			kernel.stop();
			source.stop();
			target.stop();
		}
	}
}
