/*
 * Checks the export side: exports driven by an XML request and by console answers run in child
 * JVMs, the activity search runs in this JVM against a started backend, and request files lacking
 * a location must be refused. Each installation test starts its own HSQL servers and stops them in
 * finally. The entries helper reads a zip into a map from entry name to text so assertions can
 * look up table files by path.
 */
package com.norvoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.norvoto.migration.ExportImportUtil;
import com.norvoto.migration.GroupObject;
import com.norvoto.migration.RunMigration;
import com.norvoto.wizard.Wizard;

public class ExportJobTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** -export samples/export.xml INSTALL ZIP: the Sales group's tables and the listed file go into the zip. */
	@Test
	public void exportFromXmlZipsTheGroupTablesAndFiles() throws Exception {
		SampleInstallation source = new SampleInstallation(tmp.newFolder("source"), 19201, 19202).start();
		try {
			File zip = new File(tmp.getRoot(), "export.zip");
			SampleInstallation.Run run = SampleInstallation.run(tmp.getRoot(), "", "com.norvoto.Main", "-export",
					new File("samples/export.xml").getAbsolutePath(), source.root.getPath(), zip.getPath());
			Map<String, String> entries = entries(zip);
			// Entry paths are an object folder "id$name" followed by the table file.
			String transactions = entries.get("G100$Sales/AU_TRANSACTION.xml");
			assertTrue(run.output + entries.keySet(), transactions != null && transactions.contains("<AU_ID>T100</AU_ID>"));
			// T200 belongs to the other group and must not be in the Sales export.
			assertFalse(transactions.contains("T200"));
			assertTrue(entries.keySet().toString(), entries.get("etc/mapping.xml") != null);
		} finally {
			source.stop();
		}
	}

	/** -console 1, 1, 1: a wrong install path is asked again; the chosen group is exported. */
	@Test
	public void consoleExportAsksAgainAndZipsTheChosenGroup() throws Exception {
		SampleInstallation source = new SampleInstallation(tmp.newFolder("source"), 19201, 19202).start();
		try {
			File zip = new File(tmp.getRoot(), "console.zip");
			// Answers 1, 1, 1 reach the export; a folder that doesn't exist is refused and asked
			// again, then the real root, 3, 2, "all" and the zip path.
			String input = "1\n1\n1\n" + new File(tmp.getRoot(), "nowhere") + "\n" + source.root + "\n3\n2\nall\n" + zip + "\n";
			SampleInstallation.Run run = SampleInstallation.run(tmp.getRoot(), input, "com.norvoto.Main", "-console");
			assertTrue(run.output, run.output.contains("Please specify the install directory"));
			Map<String, String> entries = entries(zip);
			assertTrue(run.output + entries.keySet(), entries.get("G200$Support/AU_TRANSACTION.xml").contains("<AU_ID>T200</AU_ID>"));
			// No entry name may mention Sales, so only the chosen group went in.
			assertFalse(entries.keySet().toString(), entries.keySet().toString().contains("Sales"));
		} finally {
			source.stop();
		}
	}

	/** The activity step's search by name ('*' for any text) on the installation's own database. */
	@Test
	public void activitySearchFindsTheActivityByName() throws Exception {
		SampleInstallation source = new SampleInstallation(tmp.newFolder("source"), 19203, 19204).start();
		try {
			// Pointing the migration object at the installation's settings file lets
			// fetchActivities query the started backend.
			RunMigration rm = Wizard.getInstance().getMigrationObject();
			rm.setDatabaseInfo(new File(source.root, "ServerKernel/etc/server-configure.properties").getPath(), 1);
			// "order*" must find OrderDrop, so the match ignores case; each result pairs the
			// activity with its group's name.
			assertEquals(Collections.singletonList("OrderDrop (Sales)"),
					ExportImportUtil.fetchActivities(new Object[] {new GroupObject("G100", "Sales")}, "FTPService", "order*"));
		} finally {
			source.stop();
		}
	}

	/** An -export or -import XML file that lacks its install folder is refused with a message. */
	@Test
	public void xmlFileWithoutInstallFolderIsRefused() throws Exception {
		File dir = tmp.getRoot();
		File export = new File(dir, "export.xml");
		// An export request with no SourceLocation element.
		FileUtils.writeStringToFile(export, "<Export><TargetLocation>export.zip</TargetLocation><Configuration><Groups>"
				+ "<Group name=\"Sales\"/></Groups></Configuration></Export>", StandardCharsets.UTF_8);
		SampleInstallation.Run run = SampleInstallation.run(dir, "", "com.norvoto.Main", "-export", export.getPath());
		assertTrue(run.output, run.output.contains("Error during export:") && run.output.contains("SourceLocation is not given."));
		// A refused export writes no zip.
		assertFalse(new File(dir, "export.zip").exists());

		File imp = new File(dir, "import.xml");
		// An import request with no TargetLocation element.
		FileUtils.writeStringToFile(imp, "<Import><SourceLocation>export.zip</SourceLocation><UserName>deployer</UserName></Import>", StandardCharsets.UTF_8);
		run = SampleInstallation.run(dir, "", "com.norvoto.Main", "-import", imp.getPath());
		assertTrue(run.output, run.output.contains("Error during deploy:") && run.output.contains("TargetLocation is not given."));
	}

	/** Entry name (with "//" as "/") to content. */
	private static Map<String, String> entries(File zip) throws Exception {
		// "//" is collapsed so an entry written with a doubled separator still matches a
		// single-slash key; each content is decoded as UTF-8.
		Map<String, String> entries = new HashMap<String, String>();
		try (ZipFile z = new ZipFile(zip)) {
			for (ZipEntry e : java.util.Collections.list(z.entries()))
				entries.put(e.getName().replace("//", "/"), new String(z.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
		}
		return entries;
	}
}
