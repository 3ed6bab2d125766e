/*
 * Runs one wizard step in two parts: validate checks the path typed in SourceLocationPanel and, on
 * success, stores paths, database settings, zip type and object lists on the shared RunMigration,
 * and getNextPanelDescriptor picks the next step by operation type and primes that step's header,
 * texts and back link. Both read the operation type from the Wizard singleton, so it must be set
 * before this step runs. Each validation failure shows a dialog and returns false. For type 12,
 * validate also rewires the next and back links among the accelerator, target, database and log
 * steps to suit the package.
 */
package com.norvoto.ui;

import com.norvoto.migration.ExportImportUtil;
import com.norvoto.migration.MigrationConstants;
import com.norvoto.migration.MigrationUtil;
import com.norvoto.migration.RunMigration;
import com.norvoto.migration.XmlUtils;
import com.norvoto.wizard.Wizard;
import com.norvoto.wizard.WizardPanelDescriptor;

import java.io.File;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JOptionPane;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Validates the source location of the Suite operations and stores on the migration object what
 * later steps read. Types 1, 5 and 11 take a source install directory (its database settings and
 * groups); the other types take a zip (export, backup, patch or accelerator package).
 */
public class SourceLocationPanelDescriptor extends WizardPanelDescriptor {
	public static final String IDENTIFIER = "SOURCELOCATION_PANEL";

	public SourceLocationPanelDescriptor() {
		super(IDENTIFIER, new SourceLocationPanel());
	}

	/**
	 * Types 1 and 11 go to group selection; every other type goes to the target step, whose texts
	 * depend on whether a backup zip (type 5) or a target system is asked for.
	 */
	public Object getNextPanelDescriptor() {
		int operationType = Wizard.getInstance().getOperationType();
		if (operationType == 1 || operationType == 11) {
			ObjectSelectionPanel objectSelectionPanel = (ObjectSelectionPanel) Wizard.getInstance().getModel().getCorrespondingPanel("OBJECTSELECTION_PANEL");
			objectSelectionPanel.setHeaderInfo("Select the group to export objects");
			objectSelectionPanel.setPreviousPanelIdentifier(IDENTIFIER);
			return "OBJECTSELECTION_PANEL";
		}
		TargetLocationPanel targetLocationPanel = (TargetLocationPanel) Wizard.getInstance().getModel().getCorrespondingPanel("TARGETLOCATION_PANEL");
		if (operationType == 5) {
			targetLocationPanel.setHeaderInfo("Select location for storing the backup");
			targetLocationPanel.setLocationText("Select target location");
			targetLocationPanel.setInfoText("Please include file name with .Zip extension in location.");
		} else {
			targetLocationPanel.setHeaderInfo("Select the target system");
			// When isWasEnvironment is true the target asked for is the shared library directory
			// rather than the install directory.
			if (MigrationSystemOptionPanelDescriptor.isWasEnvironment())
				targetLocationPanel.setLocationText("Select target system " + Wizard.COMPANY_NAME + "SharedLibrary directory");
			else
				targetLocationPanel.setLocationText("Select target system install directory");
			targetLocationPanel.setInfoText("Please start the backend database for target system (if it is HSQLDB start the kernel)");
		}
		// The literal identifier: the target step tells its routes apart with ==.
		targetLocationPanel.setPreviousPanelIdentifier(IDENTIFIER);
		return "TARGETLOCATION_PANEL";
	}

	public Object getBackPanelDescriptor() {
		return ((SourceLocationPanel) targetPanel).getPreviousPanelIdentifier();
	}

	public String getHeaderInfo() {
		return ((SourceLocationPanel) targetPanel).getHeaderInfo();
	}

	/**
	 * Two branches: install-directory types (1, 5, 11) and zip types. Each check fails by showing
	 * a dialog and returning false, except an exception while looking up the configuration file,
	 * which is wrapped and escapes validate.
	 */
	public boolean validate() {
		SourceLocationPanel panel = (SourceLocationPanel) targetPanel;
		RunMigration migrator = Wizard.getInstance().getMigrationObject();
		int operationType = Wizard.getInstance().getOperationType();
		String path = panel.getLocationPath();
		if (operationType == 1 || operationType == 5 || operationType == 11) {
			// Refuses a path containing ServerKernel, so the user must stop at the install root;
			// for example a path ending in ServerKernel fails even if a configuration file lies
			// below it.
			if (path == null || path.trim().equals("") || path.trim().contains("ServerKernel")) {
				JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(),
						"Please specify install directory for the source system, select up to " + Wizard.COMPANY_SERVER_NAME + " only.", "Warning",
						JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
				return false;
			}
			String configFilePath = null;
			try {
				configFilePath = MigrationUtil.getConfigurationFilePath(path, MigrationConstants.SERVER_CONFIG_PATH);
			} catch (Exception e1) {
				throw new RuntimeException(e1);
			}
			// A null result, rather than an exception, means the file was not found.
			if (configFilePath == null) {
				JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(), "Unable to find server-configure.properties in the install directory"
						+ "\nspecified for the source system.", "Error", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
				return false;
			}
			migrator.setPropertiesFilePath(configFilePath);
			// Thread type 1 fills the source database settings; a backup also reads the source
			// log database (thread type 5).
			migrator.setDatabaseInfo(configFilePath, 1);
			if (operationType == 5) {
				migrator.setLogDatabaseInfo(configFilePath, 5);
			}
			// Stored before the connection test, which uses the same path for the version check.
			migrator.setBuildLocation(path);
			try {
				// Only source database type 1 gets the version check, and it is skipped when
				// isWasEnvironment is true; a version error is reported as a connection failure.
				if ((migrator.getSourceDatabaseType() == 1) && !MigrationSystemOptionPanelDescriptor.isWasEnvironment()) {
					MigrationUtil.checkHSQLVersion(path);
				}
				// Only a connectivity test: the finally block closes the source connections
				// whether it succeeded or not, so none stay open past this step.
				migrator.initializeSourceConnection();
			} catch (Exception e) {
				System.out.println(e);
				JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(), "Not able to connect to source." + "Reason:" + e.getMessage(), "Error",
						JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
				return false;
			} finally {
				try {
					migrator.closeSourceConnections();
				} catch (Exception e3) {
					System.out.println("Error in closing the database connection");
				}
			}
			// A backup needs no group list; types 1 and 11 load the source groups (getGroupList
			// with 1) into the group selection step now.
			if (operationType != 5) {
				try {
					ObjectSelectionPanel objectSelectionPanel = (ObjectSelectionPanel) Wizard.getInstance().getModel().getCorrespondingPanel("OBJECTSELECTION_PANEL");
					objectSelectionPanel.setObjectList(ExportImportUtil.getGroupList(1, migrator));
				} catch (Exception ex) {
					JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(), "Not able to fetch groups from the source.Reason:" + ex.getMessage(), "Error",
							JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
			return true;
		}
		// Zip branch, for every type other than 1, 5 and 11.
		if (path == null || path.trim().equals("")) {
			JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(), "Please specify location for the source data.", "Warning",
					JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
			return false;
		}
		if (!new File(path).exists()) {
			JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(), "Source file does not exist.", "Error", JOptionPane.DEFAULT_OPTION,
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		try {
			// A file that exists but fails the zip check gets one message; an exception while
			// reading it gets another.
			if (!ConnectSourceLocationPanelDescriptor.isZipFile(new File(path))) {
				JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(), "Source file is not valid.", "Error", JOptionPane.DEFAULT_OPTION,
						JOptionPane.ERROR_MESSAGE);
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(), "Unable to read source file.", "Error", JOptionPane.DEFAULT_OPTION,
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// Every accepted zip path is stored, whatever the type.
		migrator.setZipFilePath(path);
		if (operationType == 2 || operationType == 3) {
			// The zip is extracted so its type is known; promote compares the extracted objects and
			// deploy deploys the groups or projects it holds.
			MigrationUtil.cleanTempDir();
			MigrationUtil.extractZipFile(MigrationUtil.getTempDirPath(), path);
			// getExportZipType takes no path, so it relies on the extraction just done into the
			// temp directory that was cleaned first.
			int exportZipType = MigrationUtil.getExportZipType();
			migrator.setZipType(exportZipType);
			if (operationType == 3) {
				try {
					// Zip type 4 is read as a project list, any other type as a group list.
					if (exportZipType == 4)
						migrator.setProjectList(ExportImportUtil.getProjectList(2, migrator, null));
					else
						migrator.setGroupList(ExportImportUtil.getGroupList(2, migrator));
				} catch (Exception ex) {
					JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(), "Not able to read the objects of the source file.Reason:" + ex.getMessage(),
							"Error", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
		} else if (operationType == 12) {
			// An accelerator package is not extracted; its entries are read straight from the zip.
			return readAcceleratorPackage(path);
		}
		return true;
	}

	/**
	 * Reads Solution.xml of the accelerator zip for the properties step and decides the route
	 * after the target step: the properties step if the package has properties, the accelerator
	 * database step if it has "_other" scripts, then the log.
	 */
	private boolean readAcceleratorPackage(String path) {
		Document doc = null;
		boolean hasOtherDatabaseFile = false;
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(path);
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				// Only the first Solution.xml is parsed, matched on the whole entry name ignoring
				// case, so a Solution.xml inside a folder of the zip is not picked up.
				if (doc == null && entry.getName().equalsIgnoreCase("Solution.xml")) {
					InputStream is = zipFile.getInputStream(entry);
					doc = XmlUtils.parse(new InputSource(is));
					is.close();
				}
				// Any entry whose name contains OTHER_DATABASE_FILE counts, at any depth; the loop
				// goes on after the document is found so that every entry is checked.
				if (entry.getName().contains(MigrationConstants.OTHER_DATABASE_FILE)) {
					hasOtherDatabaseFile = true;
				}
			}
		} catch (Exception e) {
			// A parse error of Solution.xml lands here as well as a zip read error.
			JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(), "Unable to read source file.Reason:" + e.getMessage(), "Error",
					JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
			return false;
		} finally {
			// Closing is best effort; a failure is only printed and does not change the result.
			try {
				if (zipFile != null)
					zipFile.close();
			} catch (Exception e) {
				System.out.println("Error in closing the source file");
			}
		}
		if (doc == null) {
			JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(), "Source file is not a valid accelerator package.", "Error",
					JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// True when any element named properties exists anywhere in the document.
		boolean hasProperties = doc.getElementsByTagName("properties").getLength() != 0;
		// The two flags give four routes: both give target, properties, database, log; properties
		// only give target, properties, log; scripts only give target, database, log; neither
		// gives target, log. afterProperties is the step after the properties step, and
		// beforeDatabase is the step before the database or log step.
		String afterProperties = hasOtherDatabaseFile ? MigrationTargetPanelDescriptor.IDENTIFIER : "LOG_PANEL";
		String beforeDatabase = hasProperties ? AcceleratorPanelDescriptor.IDENTIFIER : TargetLocationPanelDescriptor.IDENTIFIER;
		AcceleratorPanel acceleratorPanel = (AcceleratorPanel) Wizard.getInstance().getModel().getCorrespondingPanel(AcceleratorPanelDescriptor.IDENTIFIER);
		// The properties step gets the document and its next link even when the package has no
		// properties and that step is skipped.
		acceleratorPanel.setDoc(doc);
		acceleratorPanel.setNextPanelIdentifier(afterProperties);
		((TargetLocationPanel) Wizard.getInstance().getModel().getCorrespondingPanel(TargetLocationPanelDescriptor.IDENTIFIER))
				.setNextPanelIdentifier(hasProperties ? AcceleratorPanelDescriptor.IDENTIFIER : afterProperties);
		MigrationTargetPanel migrationTargetPanel = (MigrationTargetPanel) Wizard.getInstance().getModel().getCorrespondingPanel(MigrationTargetPanelDescriptor.IDENTIFIER);
		// The database step's header and back link are set even when there are no other scripts
		// and the step is never reached.
		migrationTargetPanel.setHeaderInfo("Select the accelerator database");
		migrationTargetPanel.setPreviousPanelIdentifier(beforeDatabase);
		((LogPanel) Wizard.getInstance().getModel().getCorrespondingPanel("LOG_PANEL"))
				.setPreviousPanelIdentifier(hasOtherDatabaseFile ? MigrationTargetPanelDescriptor.IDENTIFIER : beforeDatabase);
		// Reached only when Solution.xml was found, so all route links above are set together.
		return true;
	}
}
