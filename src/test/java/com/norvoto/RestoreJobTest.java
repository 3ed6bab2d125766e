/*
 * Backs up a sample installation through the console, damages it and restores it through the
 * console, both runs in child JVMs against the same installation. The damage covers a changed and
 * a deleted backend row, every row of the log database and a line in quartz.properties; the
 * assertions check that each comes back from the backup zip.
 */
package com.norvoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Job 7, restore all (op 6): a console backup of the sample, restored over changed rows, log rows and a changed config file. */
public class RestoreJobTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test(timeout = 60000)
	public void consoleRestoreBringsBackRowsLogRowsAndConfigFiles() throws Exception {
		SampleInstallation sample = new SampleInstallation(tmp.newFolder("sample"), 19507, 19508).start();
		try {
			// no kernel node port: the cache-reset check gives up at once instead of retrying after 5 s
			File config = new File(sample.root, "ServerKernel/etc/server-configure.properties");
			// ">19099<" becomes "><", leaving the port value empty.
			Files.writeString(config.toPath(), Files.readString(config.toPath()).replace(">19099<", "><"));
			File work = tmp.newFolder("work");
			File zip = new File(work, "backup.zip");
			// Answers 1, 2, 2 reach the backup; then the install root, the zip path, "no" and an
			// empty line.
			SampleInstallation.run(work, String.join("\n", "1", "2", "2", sample.root.getPath(), zip.getPath(), "no", ""), "com.norvoto.Main", "-console");
			try (Connection c = sample.backend(); Statement s = c.createStatement()) {
				s.executeUpdate("UPDATE AU_GROUPS SET AU_ENTITYNAME='Changed' WHERE AU_ID='G100'");
				s.executeUpdate("DELETE FROM AU_MAILSERVICE WHERE AU_ID='M200'");
			}
			try (Connection c = sample.log(); Statement s = c.createStatement()) {
				s.executeUpdate("DELETE FROM AU_LOG");
			}
			File quartz = new File(sample.root, "ServerKernel/etc/quartz.properties");
			Files.writeString(quartz.toPath(), Files.readString(quartz.toPath()).replace("user=sa", "user=changed"));

			// Answers 1, 2, 3, 2 reach the restore of everything; here the zip comes before the
			// install root.
			SampleInstallation.Run run = SampleInstallation.run(work, String.join("\n", "1", "2", "3", "2", zip.getPath(), sample.root.getPath(), ""),
					"com.norvoto.Main", "-console");
			assertTrue(run.output, run.output.contains("Data restored successfully"));
			try (Connection c = sample.backend()) {
				assertEquals(Arrays.asList("Group_1", "Sales", "Support"), SampleInstallation.column(c, "SELECT AU_ENTITYNAME FROM AU_GROUPS ORDER BY AU_ID"));
				assertEquals(Arrays.asList("M100", "M200"), SampleInstallation.column(c, "SELECT AU_ID FROM AU_MAILSERVICE ORDER BY AU_ID"));
			}
			try (Connection c = sample.log()) {
				assertEquals(Collections.singletonList("L100"), SampleInstallation.column(c, "SELECT AU_ID FROM AU_LOG"));
			}
			// Spaces around "=" are allowed, and \b stops a longer value such as "sample" from
			// matching "sa".
			assertTrue(Files.readString(quartz.toPath()).matches("(?s).*aBPM\\.user *= *sa\\b.*"));
		} finally {
			sample.stop();
		}
	}
}
