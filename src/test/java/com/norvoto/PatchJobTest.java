package com.norvoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Job 8, patch (ops 9, 10 through -patch): the README's samples/patch.xml applies the sample patch, a Recovery run removes it. */
public class PatchJobTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static final String AU_PORT = "SELECT COUNT(*) FROM INFORMATION_SCHEMA.SYSTEM_COLUMNS WHERE TABLE_NAME='AU_FTPSERVICE' AND COLUMN_NAME='AU_PORT'";

	@Test(timeout = 60000)
	public void applyThenRemoveSamplePatch() throws Exception {
		File work = tmp.getRoot();
		// -patch starts and stops the installation's databases itself
		SampleInstallation install = new SampleInstallation(new File(work, "install"), 19701, 19702);
		File patches = new File(work, "patches");
		patches.mkdirs();
		SampleInstallation.zip(new File("stubs/samples/patch"), new File(patches, "patch1.zip"));
		String sample = Files.readString(new File("samples/patch.xml").toPath());
		Files.writeString(new File(work, "patch.xml").toPath(), sample);
		File note = new File(install.root, "ServerKernel/etc/patch-note.properties");

		SampleInstallation.Run apply = SampleInstallation.run(work, "", "com.norvoto.Main", "-patch", "patch.xml");
		assertEquals(apply.output, 13, apply.exitCode);
		assertTrue(note.isFile());
		assertTrue(new File(patches, "recovery1.zip").isFile());
		assertEquals(List.of("1"), column(install, AU_PORT));

		Files.writeString(new File(work, "patch.xml").toPath(),
				sample.replace("mode=\"Deployment\"", "mode=\"Recovery\"").replace("patches/patch1.zip", "patches/recovery1.zip"));
		SampleInstallation.Run remove = SampleInstallation.run(work, "", "com.norvoto.Main", "-patch", "patch.xml");
		assertEquals(remove.output, 13, remove.exitCode);
		assertFalse(note.exists());
		assertEquals(List.of("0"), column(install, AU_PORT));
	}

	private static List<String> column(SampleInstallation install, String sql) throws Exception {
		install.start();
		try (Connection c = install.backend()) {
			return SampleInstallation.column(c, sql);
		} finally {
			install.stop();
		}
	}
}
