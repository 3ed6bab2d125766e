/*
 * Compares an export of group Sales with a target in which one FTP service row differs. Setup
 * exports the group from the source installation in a child -export run and then changes that row
 * in the target. One test runs the comparison from the console and reads the report XML. The other
 * tests go through promote, which registers the promote steps in the Wizard singleton and runs
 * their validate methods in order. promote caches the delta zip in a static field, so all
 * in-process tests share one comparison. Those tests take the comparison tree from the registered
 * object-selection panel, and pdfText pulls the shown strings out of the report PDF.
 */
package com.norvoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.Inflater;
import java.util.zip.ZipFile;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.norvoto.comparator.ActivityNode;
import com.norvoto.comparator.ServiceNode;
import com.norvoto.migration.ExportImportUtil;
import com.norvoto.migration.MigrationUtil;
import com.norvoto.migration.RunMigration;
import com.norvoto.report.PromotionReport;
import com.norvoto.report.ReportGenerator;
import com.norvoto.ui.ComparsionDialog;
import com.norvoto.ui.ObjectSelectionPanel;
import com.norvoto.ui.ObjectSelectionPanelDescriptor;
import com.norvoto.ui.RetainPanelDescriptor;
import com.norvoto.ui.TargetLocationPanel;
import com.norvoto.ui.TargetLocationPanelDescriptor;
import com.norvoto.ui.UsernameTrackPanel;
import com.norvoto.ui.UsernameTrackPanelDescriptor;
import com.norvoto.wizard.Wizard;
import com.norvoto.wizard.WizardPanelDescriptor;

/** Job 3, compare (op 2): an export of group Sales against a target where one FTP service differs. */
public class CompareJobTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Shared by every test; the target keeps the changed row for the whole class.
	 */
	private static SampleInstallation source, target;
	private static File exportZip;

	@BeforeClass
	public static void exportAndChangeTarget() throws Exception {
		source = new SampleInstallation(tmp.newFolder("source"), 19301, 19302).start();
		target = new SampleInstallation(tmp.newFolder("target"), 19303, 19304).start();
		File work = tmp.newFolder("export");
		File xml = new File(work, "export.xml");
		// The export configuration selects only group Sales.
		Files.writeString(xml.toPath(), "<Export><Configuration exportType=\"allobjects\"><Groups><Group name=\"Sales\" export=\"yes\"/></Groups>"
				+ "</Configuration></Export>");
		exportZip = new File(work, "export.zip");
		// Only the existence of the zip is checked; the child run's output is not asserted.
		SampleInstallation.run(work, "", "com.norvoto.Main", "-export", xml.getPath(), source.root.getPath(), exportZip.getPath());
		assertTrue(exportZip.isFile());
		try (Connection c = target.backend()) {
			// Only this one row of the target is changed, so the report and the delta zip should
			// each name just this difference.
			c.createStatement().executeUpdate("UPDATE AU_FTPSERVICE SET AU_HOST='ftp.sample' WHERE AU_ID='F100'");
		}
	}

	@AfterClass
	public static void stop() {
		source.stop();
		target.stop();
	}

	@Test(timeout = 60000)
	public void consoleCompareReportNamesTheDifferingObject() throws Exception {
		File work = tmp.newFolder("console");
		File report = new File(work, "report.xml");
		// The answers include the export zip, the target root, "all" and the report path, with a
		// trailing newline.
		SampleInstallation.Run run = SampleInstallation.run(work, String.join("\n", "1", "1", "2", exportZip.getPath(), target.root.getPath(), "all",
				report.getPath(), ""), "com.norvoto.Main", "-console");
		assertTrue(run.output, run.output.contains("Comparison report created"));
		String text = Files.readString(report.toPath());
		// (?s) lets .* span lines and \s* allows whitespace between tags, so OrderDrop must appear
		// under Modified for AU_FTPSERVICE.
		assertTrue(text, text.matches("(?s).*<Service name=\"AU_FTPSERVICE\">\\s*<Modified>\\s*<Activity name=\"OrderDrop\".*"));
		assertTrue(text, !text.contains("OrderMail"));
	}

	@Test(timeout = 60000)
	public void promotionZipsOnlyTheObjectsThatDiffer() throws Exception {
		List<String> entries = new ArrayList<String>();
		try (ZipFile zip = new ZipFile(promote())) {
			zip.stream().forEach(e -> entries.add(e.getName().replace("//", "/")));
		}
		// singletonList equality means the delta zip holds exactly this one entry after doubled
		// slashes are collapsed.
		assertEquals(Collections.singletonList("G100$Sales/AU_FTPSERVICE.xml"), entries);
	}

	/** The log panel's report button: report XML from the comparison tree, then the PDF through the Suite stylesheet. */
	@Test(timeout = 60000)
	public void promotionReportPdfNamesTheDifferingObject() throws Exception {
		// Called to build the comparison tree; if another test ran first, the cached result is
		// reused.
		promote();
		ObjectSelectionPanel objects = (ObjectSelectionPanel) Wizard.getInstance().getModel().getCorrespondingPanel("OBJECTSELECTION_PANEL");
		String reportXml = new PromotionReport(objects.getComparsionTree()).generateReportXML();
		File pdf = new File(tmp.getRoot(), "report.pdf");
		// The stylesheet is loaded from the classpath next to ReportGenerator's classes.
		ReportGenerator.convertXML2PDF(reportXml, ReportGenerator.class.getClassLoader().getResourceAsStream("com/norvoto/datafile/reports.xsl"),
				new FileOutputStream(pdf));
		String text = pdfText(pdf);
		assertTrue(text, text.contains("Sales") && text.contains("OrderDrop"));
	}

	/** Delete on an activity whose service XML cannot be read: an error is shown, the wait dialog closes and the node stays. */
	@Test(timeout = 60000)
	public void failedDeleteKeepsTheNodeAndClosesTheWait() throws Exception {
		promote();
		JTree tree = ((ObjectSelectionPanel) Wizard.getInstance().getModel().getCorrespondingPanel("OBJECTSELECTION_PANEL")).getComparsionTree();
		ActivityNode activity = null;
		// A depth-first walk in which the last OrderDrop activity found wins; with none, activity
		// stays null and the cast below throws.
		for (Enumeration<?> e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration(); e.hasMoreElements();) {
			Object node = e.nextElement();
			if (node instanceof ActivityNode && node.toString().contains("OrderDrop"))
				activity = (ActivityNode) node;
		}
		ServiceNode service = (ServiceNode) activity.getParent();
		// The path is derived from the service name and its parent node; renaming that file makes
		// reading it fail during the delete.
		File xml = new File(MigrationUtil.getXMLFilePath(service.getName(), service.getParentNode()));
		File moved = new File(xml.getPath() + ".moved");
		assertTrue(xml.renameTo(moved));
		try {
			tree.setSelectionPath(new TreePath(activity.getPath()));
			// findFirst().get() throws NoSuchElementException if the tree has no popup menu child
			// or no delete item.
			JPopupMenu menu = (JPopupMenu) Arrays.stream(tree.getComponents()).filter(c -> c instanceof JPopupMenu).findFirst().get();
			((JMenuItem) Arrays.stream(menu.getComponents()).filter(c -> "delete".equals(((JMenuItem) c).getActionCommand())).findFirst().get()).doClick();
			Window error = null;
			// Polls every 100 ms for a showing dialog titled Error; only the test's 60-second
			// timeout bounds the wait.
			while (error == null) {
				Thread.sleep(100);
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing() && "Error".equals(((JDialog) w).getTitle()))
						error = w;
			}
			// The extra half second gives the wait dialog time to close before its visibility is
			// checked.
			Thread.sleep(500);
			assertFalse(Wizard.getInstance().getWaitDialog().isVisible());
			error.dispose();
		} finally {
			// Restored in finally, so later tests that use promote's output still find the service
			// XML.
			moved.renameTo(xml);
		}
		// Reference equality: the activity must still hang under the same service node.
		assertTrue(activity.getParent() == service);
	}

	/**
	 * Set once by promote; a null value means the promote steps have not run yet.
	 */
	private static File delta;

	/** The promote panels' steps in the order the wizard runs them, once, up to the log panel's delta zip. */
	private static synchronized File promote() throws Exception {
		// The method is synchronized, so the first caller builds the zip and every later caller
		// gets the same file.
		if (delta != null)
			return delta;
		Wizard wizard = Wizard.getInstance();
		ObjectSelectionPanelDescriptor objectStep = register("OBJECTSELECTION_PANEL", new ObjectSelectionPanelDescriptor());
		ObjectSelectionPanel objects = (ObjectSelectionPanel) objectStep.getPanelComponent();
		register("RETAIN_PANEL", new RetainPanelDescriptor());
		UsernameTrackPanelDescriptor userStep = register("USERNAMETRACK_PANEL", new UsernameTrackPanelDescriptor());
		TargetLocationPanelDescriptor targetStep = register("TARGETLOCATION_PANEL", new TargetLocationPanelDescriptor());
		TargetLocationPanel targetPanel = (TargetLocationPanel) targetStep.getPanelComponent();
		RunMigration rm = wizard.getMigrationObject();
		// The build type and operation type are set before any step validates, since the steps run
		// under op 2.
		rm.setBuildType("SUITE");
		wizard.setOperationType(2);
		// source location (zip), as SourceLocationPanelDescriptor.validate does for op 2
		rm.setZipFilePath(exportZip.getPath());
		// The temp directory is emptied before extraction, so that leftovers of earlier runs do
		// not mix with the export.
		MigrationUtil.cleanTempDir();
		MigrationUtil.extractZipFile(MigrationUtil.getTempDirPath(), exportZip.getPath());
		rm.setZipType(MigrationUtil.getExportZipType());
		// target install directory: lists the zip's groups
		targetPanel.setPreviousPanelIdentifier("SOURCELOCATION_PANEL");
		targetPanel.setLocationPath(target.root.getPath());
		assertTrue(targetStep.validate());
		// The comparison must finish before the object step validates, because compareAll waits
		// until the comparison tree exists.
		compareAll(objects);
		assertTrue(objectStep.validate());
		// retain step skipped; user name; output zip
		((UsernameTrackPanel) userStep.getPanelComponent()).setUserName("tester");
		assertTrue(userStep.validate());
		File zip = new File(tmp.getRoot(), "delta.zip");
		targetPanel.setPreviousPanelIdentifier("USERNAMETRACK_PANEL");
		targetPanel.setLocationPath(zip.getPath());
		// 755 zips to rm's current zip path while the method returns zip, so it relies on this
		// validate having set that path.
		assertTrue(targetStep.validate());
		// log panel, op 2
		ExportImportUtil.removeAllEqualObjects();
		MigrationUtil.createZipFile(MigrationUtil.getTempDirPath(), rm.getZipFilePath());
		return delta = zip;
	}

	/** Selects every listed object and compares it; the comparison dialog is closed as soon as it shows. */
	static void compareAll(ObjectSelectionPanel objects) throws InterruptedException {
		objects.getPreferredSize(); // lays out the list rows, which makes their check boxes
		// The action commands are the ones the panel's buttons send: select every row, then
		// compare.
		objects.actionPerformed(new ActionEvent(objects, 0, "SelectAll"));
		objects.actionPerformed(new ActionEvent(objects, 0, "compare"));
		// The tree stays null until the comparison completes; meanwhile any comparison dialog that
		// shows is disposed, and the loop polls every 100 ms.
		while (objects.getComparsionTree() == null) {
			for (Window w : Window.getWindows())
				if (w instanceof ComparsionDialog && w.isShowing())
					w.dispose();
			Thread.sleep(100);
		}
	}

	/**
	 * The type parameter hands back the descriptor with its concrete type, so callers need no
	 * cast.
	 */
	private static <T extends WizardPanelDescriptor> T register(String id, T descriptor) {
		Wizard.getInstance().registerWizardPanel(id, descriptor);
		return descriptor;
	}

	/** The text of a PDF's page content: every stream, inflated where it is Flate-coded, then the strings shown with Tj/TJ. */
	public static String pdfText(File pdf) throws Exception {
		byte[] bytes = Files.readAllBytes(pdf.toPath());
		// ISO-8859-1 maps each byte to one char, so string indexes equal byte offsets, which lets
		// m.end() be used as an offset into bytes for the Inflater.
		String raw = new String(bytes, StandardCharsets.ISO_8859_1);
		StringBuilder text = new StringBuilder();
		// The lookbehind stops "endstream" from matching; the keyword may be followed by CR LF or
		// by LF alone.
		Matcher m = Pattern.compile("(?<!end)stream\r?\n").matcher(raw);
		while (m.find()) {
			int end = raw.indexOf("endstream", m.end());
			String content = raw.substring(m.end(), end);
			// The stream counts as Flate-coded when the last FlateDecode before it comes after the
			// last "obj", that is, inside this object's dictionary.
			if (raw.lastIndexOf("FlateDecode", m.start()) > raw.lastIndexOf("obj", m.start())) {
				Inflater inflater = new Inflater();
				inflater.setInput(bytes, m.end(), end - m.end());
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				// Inflation stops when the stream ends or the input runs out; otherwise undecoded
				// raw bytes would be scanned.
				while (!inflater.finished() && !inflater.needsInput())
					out.write(buf, 0, inflater.inflate(buf));
				content = out.toString(StandardCharsets.ISO_8859_1);
			}
			// Matches PDF literal strings in parentheses and allows backslash escapes, so "(a\)b)"
			// yields "a\)b".
			Matcher s = Pattern.compile("\\(((?:\\\\.|[^\\\\)])*)\\)").matcher(content);
			while (s.find())
				text.append(s.group(1).replaceAll("\\\\(.)", "$1"));
			// A newline after each stream keeps text from different streams from running together.
			text.append('\n');
		}
		return text.toString();
	}
}
