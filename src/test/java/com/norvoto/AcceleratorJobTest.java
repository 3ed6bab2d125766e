/*
 * Runs two accelerator jobs end to end against throwaway sample installations created in a JUnit
 * temporary folder. The first test prepares the shared RunMigration object in-process through the
 * Wizard singleton, builds the package from group Sales and checks that the zip holds the FTP
 * service table. The second patches the target's kernel port, starts a kernel node on the new
 * port, zips the sample accelerator and feeds answers to a console run in a child process. It then
 * checks the output, the rewritten HTTP port and the two rows the install added. Each installation
 * a test starts is stopped in a finally block.
 */
package com.norvoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.util.List;
import java.util.zip.ZipFile;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.norvoto.command.CommandUtil;
import com.norvoto.migration.ExportImportUtil;
import com.norvoto.migration.GroupObject;
import com.norvoto.migration.MigrationConstants;
import com.norvoto.migration.MigrationUtil;
import com.norvoto.migration.RunMigration;
import com.norvoto.stub.server.KernelNode;
import com.norvoto.wizard.Wizard;

/** Job 9: create an accelerator package (op 11) from group Sales; install the sample accelerator (op 12) from the console. */
public class AcceleratorJobTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test(timeout = 60000)
	public void createPackageOfGroupSales() throws Exception {
		SampleInstallation source = new SampleInstallation(tmp.newFolder("source"), 19703, 19704).start();
		try {
			CommandUtil.getInstance().setCmdEnv(true);
			Wizard.getInstance().setOperationType(11);
			RunMigration rm = Wizard.getInstance().getMigrationObject();
			// what the source, group, services, file and target panels set for op 11
			String cfg = MigrationUtil.getConfigurationFilePath(source.root.getPath(), MigrationConstants.SERVER_CONFIG_PATH);
			rm.setPropertiesFilePath(cfg);
			// The same 1 is passed to getGroupList below, so both calls read from the same source
			// settings.
			rm.setDatabaseInfo(cfg, 1);
			rm.setBuildLocation(source.root.getPath());
			// If no group is named Sales, setGroupList is never called here; if several were, the
			// last one would win.
			for (Object group : ExportImportUtil.getGroupList(1, rm))
				if ("Sales".equals(((GroupObject) group).getGroupName()))
					rm.setGroupList(new Object[] {group});
			// The services list is the tables of every service that fetchServicesList returns,
			// flattened to an array.
			rm.setServicesList(ExportImportUtil.getTablesFromService(ExportImportUtil.fetchServicesList(null).toArray()).toArray());
			// Empty arrays for data files and other files keep the package limited to database
			// content.
			rm.setDatafileList(new String[0]);
			rm.setOtherFilesList(new java.io.File[0]);
			File zip = new File(tmp.getRoot(), "accelerator.zip");
			rm.setZipFilePath(zip.getPath());
			// what the log panel runs for op 11
			rm.setExportType(2);
			rm.invokeSolutionCreation();
			// Zipping is a separate call that packs MigrationUtil's temp directory into the path
			// set on rm above.
			MigrationUtil.createZipFile(MigrationUtil.getTempDirPath(), rm.getZipFilePath());
			try (ZipFile z = new ZipFile(zip)) {
				// Doubled slashes are collapsed before comparing, so an entry stored as
				// "tables//AU_FTPSERVICE.xml" still matches.
				assertTrue(z.stream().anyMatch(e -> e.getName().replace("//", "/").equals("tables/AU_FTPSERVICE.xml")));
			}
		} finally {
			source.stop();
		}
	}

	@Test(timeout = 60000)
	public void consoleInstallsSampleAccelerator() throws Exception {
		// the install starts and stops the target's databases itself; a running kernel node spares the 5 s retry
		SampleInstallation target = new SampleInstallation(tmp.newFolder("target"), 19705, 19706);
		File config = new File(target.root, "ServerKernel/etc/server-configure.properties");
		// String.replace changes every occurrence of the 19099 value to 19709, the port the kernel
		// node is started on next; if the value is absent, the file is rewritten unchanged.
		FileUtils.writeStringToFile(config, FileUtils.readFileToString(config, StandardCharsets.UTF_8).replace(">19099<", ">19709<"), StandardCharsets.UTF_8);
		KernelNode.start(19709);
		File zip = SampleInstallation.zip(new File("stubs/samples/accelerator"), tmp.newFile("sample-accelerator.zip"));
		// The joined lines answer the console prompts in order, including the zip path, the target
		// root and 8181; the final empty element ends the input with a newline.
		SampleInstallation.Run run = SampleInstallation.run(tmp.getRoot(), String.join("\n", "1", "3", zip.getPath(), target.root.getPath(), "8181", ""),
				"com.norvoto.Main", "-console");
		assertTrue(run.output, run.output.contains("configuration for SampleAccelerator") && run.output.contains("Accelerator deployed successfully"));
		// The 8181 answer must appear as the web server HTTP port property in the target's
		// configuration.
		assertTrue(FileUtils.readFileToString(config, StandardCharsets.UTF_8).contains("<Property name=\"abpm.webserver.http.port\">8181</Property>"));
		// The databases are started only after the install, so that the rows it wrote can be read.
		target.start();
		try (Connection c = target.backend()) {
			// List.of equality requires exactly one matching row for each accelerator ID.
			assertEquals(List.of("F300"), SampleInstallation.column(c, "SELECT AU_ID FROM AU_FTPSERVICE WHERE AU_ID='F300'"));
			assertEquals(List.of("M300"), SampleInstallation.column(c, "SELECT AU_ID FROM AU_MAILSERVICE WHERE AU_ID='M300'"));
		} finally {
			target.stop();
		}
	}
}
