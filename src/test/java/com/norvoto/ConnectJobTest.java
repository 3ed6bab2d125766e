/*
 * Exercises Connect export, console deploy, console compare and the wizard's compare PDF against
 * two sample installations that stay up for the whole class. The static setup starts a source and
 * a target, exports the sample request to one shared zip and checks its folders and table files,
 * then exports a template to a second zip and checks its tables. Each test then uses the shared
 * zip against the target, first changing or removing target rows so the deploy or comparison has
 * something to show. The tests share the target's database and files, so each sets up the rows it
 * needs at its start.
 */
package com.norvoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.ZipFile;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

import com.norvoto.migration.ExportImportUtil;
import com.norvoto.migration.MigrationUtil;
import com.norvoto.migration.RunMigration;
import com.norvoto.report.PromotionReport;
import com.norvoto.report.ReportGenerator;
import com.norvoto.stub.server.Webrunner;
import com.norvoto.ui.ConnectTargetLocationPanel;
import com.norvoto.ui.ConnectTargetLocationPanelDescriptor;
import com.norvoto.ui.ObjectSelectionPanel;
import com.norvoto.ui.ObjectSelectionPanelDescriptor;
import com.norvoto.ui.RetainPanelDescriptor;
import com.norvoto.ui.UsernameTrackPanel;
import com.norvoto.ui.UsernameTrackPanelDescriptor;
import com.norvoto.wizard.Wizard;

/** Job 10, Connect 2.0: -export with samples/connect-export.xml (partner included) and of template OrderTemplate, then the console deploy (2, 3) and compare (2, 2) of its zip. */
public class ConnectJobTest {

	/**
	 * A class rule, so its folders outlive each test and hold the installations and the export zip
	 * that the static setup creates; JUnit removes them after the last test.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Started once in export() and stopped in stop(); the source uses ports 19901/19902 and the
	 * target 19903/19904, apart from the ports the other job tests use.
	 */
	private static SampleInstallation source, target;
	/**
	 * Written in export() and read by every test as the zip to deploy or compare.
	 */
	private static File exportZip;

	@BeforeClass
	public static void export() throws Exception {
		source = new SampleInstallation(tmp.newFolder("source"), 19901, 19902).start();
		target = new SampleInstallation(tmp.newFolder("target"), 19903, 19904).start();
		File work = tmp.newFolder("export");
		exportZip = new File(work, "connect.zip");
		// Runs Main in a JVM of its own with empty standard input; the arguments are the export
		// request, the source install root and the zip to write.
		SampleInstallation.Run run = SampleInstallation.run(work, "", "com.norvoto.Main", "-export",
				new File("samples/connect-export.xml").getAbsolutePath(), source.root.getPath(), exportZip.getPath());
		// Each entry name is split at slashes, e.g. "TXN_TX100$AcmeOrders/AC_NETWORK.xml" gives
		// folder "TXN_TX100$AcmeOrders" and file "AC_NETWORK.xml"; sets drop repeats.
		Set<String> folders = new TreeSet<String>(), files = new TreeSet<String>();
		try (ZipFile zip = new ZipFile(exportZip)) {
			zip.stream().forEach(e -> folders.add(e.getName().substring(0, e.getName().indexOf('/'))));
			zip.stream().forEach(e -> files.add(e.getName().substring(e.getName().lastIndexOf('/') + 1)));
		}
		// The export must hold exactly one object folder; the run's output is the failure message,
		// so a failed export shows what Main printed.
		assertEquals(run.output, Collections.singleton("TXN_TX100$AcmeOrders"), folders);
		// includePartner="yes": the partner's network and parameter values come along
		assertTrue(files.toString(), files.contains("AC_NETWORK.xml") && files.contains("AC_PRT_PARAM_VALUE.xml"));
		// a template export takes the template's row and its network linkage
		File templateXml = new File(work, "template-export.xml"), templateZip = new File(work, "template.zip");
		// A minimal Connect request naming only the template, written into the working folder
		// beside the zips.
		Files.writeString(templateXml.toPath(), "<Export type=\"connect\"><Configuration><Templates><Template name=\"OrderTemplate\"/></Templates></Configuration></Export>");
		run = SampleInstallation.run(work, "", "com.norvoto.Main", "-export", templateXml.getPath(), source.root.getPath(), templateZip.getPath());
		File content = new File(work, "template");
		// Unpacks the template zip so its table files can be read as text.
		MigrationUtil.extractZipFile(content.getPath(), templateZip.getPath());
		// Each of the two tables must mention the template's id, showing the template row and its
		// network link were both written.
		for (String table : new String[] {"AC_TRANSACTION_TEMPLATE", "AC_TEMPLATE_AC_NETWORK"})
			assertTrue(run.output, Files.readString(new File(content, "TT_TT100$OrderTemplate/" + table + ".xml").toPath()).contains("TT100"));
	}

	@AfterClass
	public static void stop() {
		// stop() swallows the error for a server that is not running, so both calls run even if
		// one database is already down.
		source.stop();
		target.stop();
	}

	@Test(timeout = 60000)
	public void consoleDeployWritesTheTransactionRows() throws Exception {
		// Empties both transaction tables so the rows asserted below can only have come from this
		// deploy.
		try (Connection c = target.backend()) {
			c.createStatement().executeUpdate("DELETE FROM AC_TRANSACTION_METADATA");
			c.createStatement().executeUpdate("DELETE FROM AC_TRANSACTION");
		}
		// Menu answers 2 and 3 reach the deploy; then the zip, the target root, "no" to two
		// questions and a closing empty line.
		SampleInstallation.Run run = SampleInstallation.run(tmp.newFolder("deploy"),
				String.join("\n", "2", "3", exportZip.getPath(), target.root.getPath(), "no", "no", ""), "com.norvoto.Main", "-console");
		assertTrue(run.output, run.output.contains("Deployment of selected objects completed successfully."));
		try (Connection c = target.backend()) {
			// Exactly one transaction row and one metadata row, showing the deploy wrote both
			// tables.
			assertEquals(Collections.singletonList("AcmeOrders"), SampleInstallation.column(c, "SELECT NAME FROM AC_TRANSACTION"));
			assertEquals(Collections.singletonList("WF100"), SampleInstallation.column(c, "SELECT ACTIVITY_ID FROM AC_TRANSACTION_METADATA"));
		}
	}

	@Test(timeout = 60000)
	public void consoleCompareReportNamesTheDifferingTransaction() throws Exception {
		// Changes a column on every target transaction row so the zip's copy and the target's
		// differ.
		try (Connection c = target.backend()) {
			c.createStatement().executeUpdate("UPDATE AC_TRANSACTION SET DEST_APP_TYPE = 'HTTP'");
		}
		File work = tmp.newFolder("compare");
		File report = new File(work, "report.xml");
		// Answers 2 and 2 reach the compare; "all" takes every object and the next line is the
		// path the report XML is written to.
		SampleInstallation.Run run = SampleInstallation.run(work, String.join("\n", "2", "2", exportZip.getPath(), target.root.getPath(), "all",
				report.getPath(), ""), "com.norvoto.Main", "-console");
		assertTrue(run.output, run.output.contains("Comparison report created"));
		String text = Files.readString(report.toPath());
		// (?s) lets .* cross line breaks; the pattern needs AcmeOrders as the first activity under
		// the transaction service's Modified section.
		assertTrue(text, text.matches("(?s).*<Service name=\"AC_TRANSACTION\">\\s*<Modified>\\s*<Activity name=\"AcmeOrders\".*"));
	}

	/**
	 * Job 12: a Connect deploy into a target whose settings switch the index on asks the webrunner
	 * (stand-in) to create it with the token its login gave, and deploys a frevo_ form application
	 * of the zip to the forms server (stand-in folder frevvo-forms under the run's java.io.tmpdir).
	 */
	@Test(timeout = 60000)
	public void deployCreatesTheIndexOverRestAndDeploysTheFormApplication() throws Exception {
		// The form folder is nested as app/2100, so zipping app gives entries under "2100/".
		File work = tmp.newFolder("sidehosts"), content = new File(work, "content"), app = new File(work, "app/2100");
		MigrationUtil.extractZipFile(content.getPath(), exportZip.getPath());
		app.mkdirs();
		Files.writeString(new File(app, "form.xml").toPath(), "<form name=\"OrderForm\"/>");
		// Puts the form application zip inside the transaction folder of the unpacked export, then
		// repacks the whole folder as forms.zip.
		SampleInstallation.zip(app.getParentFile(), new File(content, "TXN_TX100$AcmeOrders/frevo_2100.zip"));
		File zip = SampleInstallation.zip(content, new File(work, "forms.zip"));
		// The original settings text is kept so the finally block can write it back and later
		// tests see the target unchanged.
		File config = new File(target.root, "ServerKernel/etc/server-configure.properties");
		String settings = Files.readString(config.toPath());
		// Turns the index setting on and points the http port at 19921, where Webrunner listens.
		Files.writeString(config.toPath(), settings.replace("indexbasedsearch.enable\">false", "indexbasedsearch.enable\">true")
				.replace("http.port\">8080", "http.port\">19921"));
		HttpServer webrunner = Webrunner.start(19921);
		try {
			SampleInstallation.Run run = SampleInstallation.run(work, String.join("\n", "2", "3", zip.getPath(), target.root.getPath(), "no", "no", ""),
					"com.norvoto.Main", "-console");
			// Exactly one index request, and the list of tokens it carried must equal the list of
			// tokens the login issued.
			assertEquals(run.output, 1, Webrunner.getIndexRequests().size());
			assertEquals(Webrunner.getIssuedTokens(), Webrunner.getIndexRequests());
			// The form application lands under the child JVM's java.io.tmpdir, which run() sets to
			// the work folder.
			assertTrue(run.output, new File(work, "frevvo-forms/2100.zip").isFile());
		} finally {
			// stop(0) closes the server without waiting for open exchanges.
			webrunner.stop(0);
			Files.writeString(config.toPath(), settings);
		}
	}

	/** The Connect promote panels up to the comparison tree, then the log panel's PDF through ace-reports.xsl. */
	@Test(timeout = 60000)
	public void connectComparePdfNamesTheDifferingTransaction() throws Exception {
		// Changes DIRECTION on the target so the comparison finds a differing column.
		try (Connection c = target.backend()) {
			c.createStatement().executeUpdate("UPDATE AC_TRANSACTION SET DIRECTION = 2");
		}
		// Drives the wizard inside this JVM: each descriptor is registered under the id the wizard
		// looks it up by, and panels are filled directly rather than through clicks.
		Wizard wizard = Wizard.getInstance();
		ObjectSelectionPanelDescriptor objectStep = new ObjectSelectionPanelDescriptor();
		wizard.registerWizardPanel("OBJECTSELECTION_PANEL", objectStep);
		ObjectSelectionPanel objects = (ObjectSelectionPanel) objectStep.getPanelComponent();
		ConnectTargetLocationPanelDescriptor targetStep = new ConnectTargetLocationPanelDescriptor();
		wizard.registerWizardPanel(ConnectTargetLocationPanelDescriptor.IDENTIFIER, targetStep);
		wizard.registerWizardPanel("RETAIN_PANEL", new RetainPanelDescriptor());
		UsernameTrackPanelDescriptor userStep = new UsernameTrackPanelDescriptor();
		wizard.registerWizardPanel("USERNAMETRACK_PANEL", userStep);
		RunMigration rm = wizard.getMigrationObject();
		// The build type and operation type are set before the source zip is loaded, as the start
		// panels would have set them.
		rm.setBuildType("CONNECT");
		wizard.setOperationType(2);
		// source zip, as ConnectSourceLocationPanelDescriptor.validate does for op 2
		rm.setZipFilePath(exportZip.getPath());
		// Clears the temp directory before unpacking so folders from an earlier extraction don't
		// join the object list; the zip type is then read from what was extracted.
		MigrationUtil.cleanTempDir();
		MigrationUtil.extractZipFile(MigrationUtil.getTempDirPath(), exportZip.getPath());
		rm.setZipType(MigrationUtil.getExportZipType());
		objects.setObjectList(MigrationUtil.getObjectsToDisplay(ExportImportUtil.getConnectFolderNamesFromZip(MigrationUtil.getTempDirPath()), rm.getZipType()));
		ConnectTargetLocationPanel targetPanel = (ConnectTargetLocationPanel) targetStep.getPanelComponent();
		// Records the Connect source step as the panel it came from, as arriving from that step
		// would.
		targetPanel.setPreviousPanelIdentifier("CONNECTSOURCELOCATION_PANEL");
		targetPanel.setLocationPath(target.root.getPath());
		// validate() must accept the target root before any comparison runs.
		assertTrue(targetStep.validate());
		// Runs the comparison through CompareJobTest's helper so objects gains the comparison tree
		// the report is built from.
		CompareJobTest.compareAll(objects);
		// retain step skipped; user name
		((UsernameTrackPanel) userStep.getPanelComponent()).setUserName("tester");
		// Report XML built from the comparison tree, then rendered to PDF with the stylesheet
		// loaded from the classpath.
		String reportXml = new PromotionReport(objects.getComparsionTree()).generateReportXML();
		File pdf = new File(tmp.getRoot(), "connect-report.pdf");
		ReportGenerator.convertXML2PDF(reportXml, ReportGenerator.class.getClassLoader().getResourceAsStream("com/norvoto/datafile/ace-reports.xsl"),
				new FileOutputStream(pdf));
		String text = CompareJobTest.pdfText(pdf);
		// The PDF text must name the transaction with its id and the changed column.
		assertTrue(text, text.contains("Transaction:AcmeOrders(TX100)") && text.contains("direction"));
	}
}
