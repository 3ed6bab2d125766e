/*
 * Checks backups three ways against sample installations in a class-wide temporary folder. One
 * started installation is shared by all tests, and CreateBackup runs on it as a child process from
 * its ServerKernel directory. A second installation is never started, to make the backup fail. A
 * console run with piped answers writes the backup with log tables. The helpers read zip entry
 * names with slash runs collapsed and reduce them to their top-level folders for comparison.
 */
package com.norvoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.ZipFile;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Job 6, backup (op 5): CreateBackup leaves the log tables out, the console's "with logs" choice takes them in. */
public class BackupJobTest {

	/**
	 * A class rule so the folder outlives each test and holds the static installation.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static SampleInstallation sample;

	@BeforeClass
	public static void startSample() throws Exception {
		// Started once for the class; every test reads this same installation.
		sample = new SampleInstallation(tmp.newFolder("sample"), 19505, 19506).start();
	}

	@AfterClass
	public static void stopSample() {
		sample.stop();
	}

	@Test(timeout = 60000)
	public void createBackupZipsTablesAndConfigFilesWithoutLogs() throws Exception {
		SampleInstallation.Run run = SampleInstallation.run(new File(sample.root, "ServerKernel"), "", "com.norvoto.CreateBackup");
		// Exactly one zip is expected, since only this test writes to the installation's backup
		// folder; the console test writes to its own work folder.
		File[] zips = new File(sample.root, "backup").listFiles();
		assertEquals(run.output, 1, zips.length);
		Set<String> folders = folders(zips[0]);
		// The set must equal tables and datafiles exactly, so a logtable folder here would fail
		// the test.
		assertEquals(run.output, new TreeSet<String>(Set.of("tables", "datafiles")), folders);
		assertTrue(entries(zips[0]).contains("tables/AU_GROUPS.xml"));
		assertTrue(entries(zips[0]).contains("datafiles/etc/server-configure.properties"));
	}

	/** A backup that fails, here with the installation's databases not served, ends the program with an error code. */
	@Test(timeout = 60000)
	public void failedCreateBackupExitsWithAnErrorCode() throws Exception {
		// Created but never started, so its databases are not served when CreateBackup runs.
		SampleInstallation stopped = new SampleInstallation(tmp.newFolder("stopped"), 19507, 19508);
		SampleInstallation.Run run = SampleInstallation.run(new File(stopped.root, "ServerKernel"), "", "com.norvoto.CreateBackup");
		assertTrue(run.output, run.output.contains("Error while creating backup."));
		assertTrue(run.output, run.exitCode != 0);
	}

	@Test(timeout = 60000)
	public void consoleBackupWithLogsAlsoZipsLogTables() throws Exception {
		File work = tmp.newFolder("console");
		File zip = new File(work, "backup.zip");
		// The answers include the installation root, the output zip path and "no"; the trailing
		// empty element ends the input with a newline.
		SampleInstallation.Run run = SampleInstallation.run(work, String.join("\n", "1", "2", "2", sample.root.getPath(), zip.getPath(), "no", ""),
				"com.norvoto.Main", "-console");
		assertTrue(run.output, run.output.contains("Backup created successfully"));
		// Unlike the CreateBackup zip, this one must also hold the logtable folder.
		assertEquals(new TreeSet<String>(Set.of("tables", "logtable", "datafiles")), folders(zip));
		assertTrue(entries(zip).contains("logtable/AU_LOG.xml"));
	}

	private static Set<String> entries(File zip) throws Exception {
		Set<String> names = new TreeSet<String>();
		try (ZipFile z = new ZipFile(zip)) {
			// replaceAll collapses any run of slashes, so "tables//AU_GROUPS.xml" becomes
			// "tables/AU_GROUPS.xml"; the TreeSet sorts the names and drops duplicates.
			z.stream().forEach(e -> names.add(e.getName().replaceAll("/+", "/")));
		}
		return names;
	}

	private static Set<String> folders(File zip) throws Exception {
		Set<String> folders = new TreeSet<String>();
		for (String name : entries(zip))
			folders.add(name.substring(0, name.indexOf('/')));
		return folders;
	}
}
