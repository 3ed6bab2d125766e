/*
 * Checks the source chosen on ConnectSourceLocationPanel and prepares the shared RunMigration
 * object for later wizard steps. For export the source is an install directory: validate finds its
 * server configuration file, sets database info and a static path, and probes a connection to the
 * source database. For promote and import the source is a file that must exist and pass
 * isZipFile's four-byte header check. Promote also extracts that file to a temp directory and
 * fills the object selection panel from it. getNextPanelDescriptor then sets the next panel's
 * header, captions and back link for the current operation type.
 */
package com.norvoto.ui;

import com.norvoto.migration.ExportImportUtil;
import com.norvoto.migration.MigrationConstants;
import com.norvoto.migration.MigrationUtil;
import com.norvoto.migration.RunMigration;
import com.norvoto.wizard.Wizard;
import com.norvoto.wizard.WizardPanelDescriptor;

import java.awt.HeadlessException;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.JOptionPane;

public class ConnectSourceLocationPanelDescriptor extends WizardPanelDescriptor {
	public final static String IDENTIFIER = "CONNECTSOURCELOCATION_PANEL";

	public ConnectSourceLocationPanelDescriptor() {
		super(IDENTIFIER, new ConnectSourceLocationPanel());
	}

	public Object getNextPanelDescriptor() {
		Wizard wiz = Wizard.getInstance();
		wiz.getMigrationObject();
		// Export moves to the service selection step, while promote and import both move to the
		// target location page with nearly the same texts; any other operation type returns null.
		if (wiz.getOperationType() == Wizard.EXPORT) {
			ConnectServiceSelectionPanel servicePanel = (ConnectServiceSelectionPanel) Wizard.getInstance().getModel().getCorrespondingPanel(
					ConnectServiceSelectionPanelDescriptor.IDENTIFIER);
			servicePanel.setHeaderInfo("Select the entity you want to export");
			servicePanel.setPreviousPanelIdentifier(ConnectSourceLocationPanelDescriptor.IDENTIFIER);
			return ConnectServiceSelectionPanelDescriptor.IDENTIFIER;
		} else if (Wizard.getInstance().getOperationType() == Wizard.PROMOTE) {
			ConnectTargetLocationPanel targetLocationPanel = (ConnectTargetLocationPanel) Wizard.getInstance().getModel().getCorrespondingPanel(
					"CONNECTTARGETLOCATION_PANEL");
			targetLocationPanel.setHeaderInfo("Select the target system");
			targetLocationPanel.setLocationText("Select target system install directory");
			targetLocationPanel.setInfoText("Please start the backend database for target system (if it is embedded, start the kernel)");
			targetLocationPanel.setPreviousPanelIdentifier(ConnectSourceLocationPanelDescriptor.IDENTIFIER);
			return "CONNECTTARGETLOCATION_PANEL";
		} else if (wiz.getOperationType() == Wizard.IMPORT) {
			ConnectTargetLocationPanel targetLocationPanel = (ConnectTargetLocationPanel) Wizard.getInstance().getModel().getCorrespondingPanel(
					"CONNECTTARGETLOCATION_PANEL");
			targetLocationPanel.setHeaderInfo("Select the target system");
			// For import, when isWasEnvironment reports true, the caption asks for the
			// SharedLibrary directory rather than the install directory.
			if (MigrationSystemOptionPanelDescriptor.isWasEnvironment())
				targetLocationPanel.setLocationText("Select target system " + Wizard.COMPANY_NAME + "SharedLibrary directory");
			else
				targetLocationPanel.setLocationText("Select target system install directory");
			targetLocationPanel.setInfoText("Please start the backend database for target system (if it is embedded, start the kernel)");
			targetLocationPanel.setPreviousPanelIdentifier(ConnectSourceLocationPanelDescriptor.IDENTIFIER);
			return "CONNECTTARGETLOCATION_PANEL";
		}
		return null;
	}

	/**
	 * @see WizardPanelDescriptor#getBackPanelDescriptor()
	 */
	public Object getBackPanelDescriptor() {
		// Returns whatever identifier was last set on the panel, which is null if no earlier step
		// set one.
		return ((ConnectSourceLocationPanel) targetPanel).getPreviousPanelIdentifier();
	}

	/**
	 * @see WizardPanelDescriptor#getHeaderInfo()
	 */
	public String getHeaderInfo() {
		return ((ConnectSourceLocationPanel) targetPanel).getHeaderInfo();
	}

	/**
	 * @see WizardPanelDescriptor#validate()
	 */
	public boolean validate() {
		ConnectSourceLocationPanel panel = (ConnectSourceLocationPanel) targetPanel;
		RunMigration migrator = Wizard.getInstance().getMigrationObject();
		if (Wizard.getInstance().getOperationType() == Wizard.EXPORT) {
			// The build location is stored before the path is checked, so even a rejected path is
			// recorded on the migrator.
			migrator.setBuildLocation(panel.getLocationPath());
			// A blank path, or one containing ServerKernel anywhere, is refused:
			// /opt/app/ServerKernel fails, while /opt/app goes on to the configuration lookup.
			if (panel.getLocationPath() == null || panel.getLocationPath().trim().equals("") || panel.getLocationPath().trim().contains("ServerKernel")) {
				JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(),
						"Please specify install directory for the source system, select up to " + Wizard.COMPANY_SERVER_NAME + " only.", "Warning",
						JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
				return false;
			} else {
				String configFilePath = null;
				try {
					configFilePath = MigrationUtil.getConfigurationFilePath(panel.getLocationPath(), MigrationConstants.SERVER_CONFIG_PATH);
				} catch (Exception e1) {
					// A lookup failure is rethrown as an unchecked exception instead of being
					// shown in a dialog, so validate exits by throwing.
					throw new RuntimeException(e1);
				}
				// A null path is reported as a missing server-configure.properties and keeps the
				// wizard on this step.
				if (configFilePath == null) {
					JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(), "Unable to find server-configure.properties in the install directory"
							+ "\nspecified for the source system.", "Error", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
					return false;
				}
				migrator.setDatabaseInfo(configFilePath, 1);
				try {
					migrator.setConnect2StaticPath(configFilePath);
				} catch (Exception e2) {
					e2.printStackTrace();
					JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(), "Unable to set static path for the source system." + "Reason:"
							+ e2.getMessage(), "Error", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
					return false;
				}
				// check the source connectivity
				try {
					// The HSQL version check runs only when the source database type equals 1 and
					// isWasEnvironment is false; a failed check is caught below just like a
					// connection failure.
					if ((migrator.getSourceDatabaseType() == 1) && !MigrationSystemOptionPanelDescriptor.isWasEnvironment()) {
						MigrationUtil.checkHSQLVersion(panel.getLocationPath());
					}
					// The connection serves only as a probe: true is returned from inside the try,
					// but the finally block still closes the source connections before the method
					// exits.
					migrator.initializeSourceConnection();
					return true;
				} catch (Exception e) {
					System.out.println(e);
					JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(), "Not able to connect to source." + "Reason:" + e.getMessage(), "Error",
							JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
					return false;
				} finally {
					try {
						// A failure while closing is only printed and does not change the returned
						// value.
						migrator.closeSourceConnections();
					} catch (Exception e3) {
						System.out.println("Error in closing the database connection");
					}
				}
			}
		} else if (Wizard.getInstance().getOperationType() == Wizard.PROMOTE) {
			// Promote rejects a blank path, a missing file or a file failing isZipFile, each with
			// its own dialog, before it touches the temp directory.
			if (panel.getLocationPath() == null || panel.getLocationPath().trim().equals("")) {
				JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(), "Please specify location for the  source data.", "Warning",
						JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
				return false;
			} else {
				File sourceZipFile = new File(panel.getLocationPath());
				if (!sourceZipFile.exists()) {
					JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(), "Source file does not exist.", "Error", JOptionPane.DEFAULT_OPTION,
							JOptionPane.ERROR_MESSAGE);
					return false;
				} else {
					try {
						if (!isZipFile(new File(panel.getLocationPath()))) {
							JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(), "Source file is not valid.", "Error",
									JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
							return false;
						}
					} catch (HeadlessException e) {
						e.printStackTrace();
						JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(), "Unable to read source file.", "Error", JOptionPane.DEFAULT_OPTION,
								JOptionPane.ERROR_MESSAGE);
						return false;
					} catch (IOException e) {
						e.printStackTrace();
						JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(), "Unable to read source file.", "Error", JOptionPane.DEFAULT_OPTION,
								JOptionPane.ERROR_MESSAGE);
						return false;
					}
					// The order matters here: the zip path is recorded, the temp directory is
					// cleaned and the zip is extracted into it, and only then are the zip type and
					// the displayable objects read, the objects coming from folder names found in
					// the temp directory.
					migrator.setZipFilePath(panel.getLocationPath());
					MigrationUtil.cleanTempDir();
					MigrationUtil.extractZipFile(MigrationUtil.getTempDirPath(), panel.getLocationPath());
					int exportZipType = MigrationUtil.getExportZipType();
					Object[] objectsToDisplay = MigrationUtil.getObjectsToDisplay(ExportImportUtil.getConnectFolderNamesFromZip(MigrationUtil.getTempDirPath()),
							exportZipType);
					ObjectSelectionPanel objectSelectionPanel = (ObjectSelectionPanel) Wizard.getInstance().getModel().getCorrespondingPanel(
							"OBJECTSELECTION_PANEL");
					objectSelectionPanel.setObjectList(objectsToDisplay);
					migrator.setZipType(exportZipType);
				}
			}
		} else {
			// Any operation type other than export and promote is handled here as import, with the
			// same path checks but no extraction.
			if (panel.getLocationPath() == null || panel.getLocationPath().trim().equals("")) {
				JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(), "Please specify location for the source data.", "Warning",
						JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
				return false;
			} else {
				File sourceZipFile = new File(panel.getLocationPath());
				if (!sourceZipFile.exists()) {
					JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(), "Source file does not exist.", "Error", JOptionPane.DEFAULT_OPTION,
							JOptionPane.ERROR_MESSAGE);
					return false;
				} else {
					try {
						if (!isZipFile(new File(panel.getLocationPath()))) {
							JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(), "Source file is not valid.", "Error",
									JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
							return false;
						}
					} catch (HeadlessException e) {
						e.printStackTrace();
						JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(), "Unable to read source file.", "Error", JOptionPane.DEFAULT_OPTION,
								JOptionPane.ERROR_MESSAGE);
						return false;
					} catch (IOException e) {
						e.printStackTrace();
						JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(), "Unable to read source file.", "Error", JOptionPane.DEFAULT_OPTION,
								JOptionPane.ERROR_MESSAGE);
						return false;
					}
					// Import records the partner folder derived from the zip path, the zip path
					// itself and the zip type, without unpacking anything in this step.
					migrator.setPartnerFolder(MigrationUtil.getPartnerFolder(panel.getLocationPath()));
					migrator.setZipFilePath(panel.getLocationPath());
					migrator.setZipType(MigrationUtil.getExportZipType());
				}
			}
		}
		// Only promote and import reach this line after passing their checks; every path through
		// the export branch returns or throws earlier.
		return true;
	}
	/**
	 * Returns false for a directory or for a file under four bytes, and throws IOException when
	 * the file cannot be read. Otherwise it compares the file's first four bytes, read big-endian
	 * by readInt, with the constant.
	 */
	public static boolean isZipFile(File file) throws IOException {
		if (file.isDirectory()) {
			return false;
		}
		if (!file.canRead()) {
			throw new IOException("Cannot read file " + file.getAbsolutePath());
		}
		// This length check guarantees readInt has four bytes available, so it cannot hit end of
		// file below.
		if (file.length() < 4) {
			return false;
		}
		DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
		int test = in.readInt();
		in.close();
		return test == 0x504b0304;
	}
}
