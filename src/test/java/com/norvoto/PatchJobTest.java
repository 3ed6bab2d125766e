/*
 * Applies two patch zips through -patch in a child JVM, then removes them with the recovery zips
 * the first run wrote. The first patch is the sample folder zipped as is; the second is a copy
 * whose scripts and note are edited. The same patch.xml is written twice, first in Deployment mode
 * listing both patches and both recovery outputs, then in Recovery mode listing the recovery zips
 * newest first. Between runs the column helper starts the databases just long enough to count the
 * patched columns.
 */
package com.norvoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Job 8, patch (ops 9, 10 through -patch): the README's samples/patch.xml, given a second patch and a recovery zip
 * for each, applies both; a Recovery run of the two recovery zips in reverse order removes them.
 */
public class PatchJobTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Counts how many of the two patch columns exist in AU_FTPSERVICE: 2 after both patches, 0
	 * after both recoveries.
	 */
	private static final String COLUMNS = "SELECT COUNT(*) FROM INFORMATION_SCHEMA.SYSTEM_COLUMNS WHERE TABLE_NAME='AU_FTPSERVICE' AND COLUMN_NAME IN ('AU_PORT','AU_TIMEOUT')";

	@Test(timeout = 60000)
	public void applyThenRemoveTwoPatches() throws Exception {
		File work = tmp.getRoot();
		// -patch starts and stops the installation's databases itself
		SampleInstallation install = new SampleInstallation(new File(work, "install"), 19701, 19702);
		File patches = new File(work, "patches");
		patches.mkdirs();
		SampleInstallation.zip(new File("stubs/samples/patch"), new File(patches, "patch1.zip"));
		// the second patch adds another column and raises the level in the note the first one added
		File second = new File(work, "patch2");
		FileUtils.copyDirectory(new File("stubs/samples/patch"), second);
		for (String name : new String[] {"p1_databasePatchFile_HSQL.sql", "p1_databaseRecoveryPatchFile_HSQL.sql", "etc/patch-note.properties"}) {
			File f = new File(second, name);
			// Rewrites each script and the note so the second patch works on AU_TIMEOUT instead of
			// AU_PORT and writes level 2.
			Files.writeString(f.toPath(), Files.readString(f.toPath()).replace("AU_PORT", "AU_TIMEOUT").replace("level=1", "level=2"));
		}
		SampleInstallation.zip(second, new File(patches, "patch2.zip"));
		String sample = Files.readString(new File("samples/patch.xml").toPath());
		// Each replacement inserts the second file after the first, so the patches apply in order
		// 1 then 2 and recovery1.zip and recovery2.zip are written.
		Files.writeString(new File(work, "patch.xml").toPath(), sample
				.replace("<PatchFile>patches/patch1.zip</PatchFile>", "<PatchFile>patches/patch1.zip</PatchFile><PatchFile>patches/patch2.zip</PatchFile>")
				.replace("<RecoveryFile>patches/recovery1.zip</RecoveryFile>", "<RecoveryFile>patches/recovery1.zip</RecoveryFile><RecoveryFile>patches/recovery2.zip</RecoveryFile>"));
		File note = new File(install.root, "ServerKernel/etc/patch-note.properties");

		SampleInstallation.Run apply = SampleInstallation.run(work, "", "com.norvoto.Main", "-patch", "patch.xml");
		// The child's output is the failure message, so an unexpected exit code shows what -patch
		// printed.
		assertEquals(apply.output, 13, apply.exitCode);
		assertTrue(Files.readString(note.toPath()).contains("patch.level=2"));
		assertTrue(new File(patches, "recovery1.zip").isFile() && new File(patches, "recovery2.zip").isFile());
		// Both added columns exist after the two patches.
		assertEquals(List.of("2"), column(install, COLUMNS));

		// Recovery mode lists recovery2.zip before recovery1.zip, undoing the second patch before
		// the first.
		Files.writeString(new File(work, "patch.xml").toPath(), sample.replace("mode=\"Deployment\"", "mode=\"Recovery\"")
				.replace("<PatchFile>patches/patch1.zip</PatchFile>", "<PatchFile>patches/recovery2.zip</PatchFile><PatchFile>patches/recovery1.zip</PatchFile>"));
		SampleInstallation.Run remove = SampleInstallation.run(work, "", "com.norvoto.Main", "-patch", "patch.xml");
		assertEquals(remove.output, 13, remove.exitCode);
		// The note that the first patch created is gone after recovery.
		assertFalse(note.exists());
		assertEquals(List.of("0"), column(install, COLUMNS));
	}

	/**
	 * Starts the databases only for the query and stops them in finally, so the next -patch run
	 * finds them down.
	 */
	private static List<String> column(SampleInstallation install, String sql) throws Exception {
		install.start();
		try (Connection c = install.backend()) {
			return SampleInstallation.column(c, sql);
		} finally {
			install.stop();
		}
	}
}
