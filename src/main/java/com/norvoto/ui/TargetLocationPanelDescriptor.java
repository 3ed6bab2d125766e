/*
 * Drives the wizard step where the user chooses a target location. It picks the next panel from
 * the operation type held by the shared Wizard singleton, and it checks the entered path before
 * the wizard moves on. getNextPanelDescriptor may set up the object-selection panel before routing
 * to it. validate stores the path and the settings derived from it on the shared RunMigration
 * object, test-connects to the target and log databases, and fills the object-selection list. Back
 * navigation, and several branches of both methods, depend on the previous-panel identifier that
 * the panel holds.
 */
package com.norvoto.ui;

import com.norvoto.command.ExportImport.ExportImportCMDUtil;
import com.norvoto.migration.ExportImportUtil;
import com.norvoto.migration.MigrationConstants;
import com.norvoto.migration.MigrationUtil;
import com.norvoto.migration.RunMigration;
import com.norvoto.migration.StartStopHSQLServer;
import com.norvoto.migration.XmlUtils;
import com.norvoto.wizard.Wizard;
import com.norvoto.wizard.WizardPanelDescriptor;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class TargetLocationPanelDescriptor extends WizardPanelDescriptor {

	/**
	 * Passed to the superclass together with a new TargetLocationPanel. It is also set as the
	 * previous-panel identifier on the object-selection panel, so that panel can route back here.
	 */
	public static final String IDENTIFIER = "TARGETLOCATION_PANEL";
	public TargetLocationPanelDescriptor() {
		super(IDENTIFIER, new TargetLocationPanel());
	}
	/**
	 * Returns the next panel identifier as a string. Operation types not matched below get null,
	 * and so does a PROMOTE whose previous panel is neither of the two identifiers tested.
	 */
	@Override
	public Object getNextPanelDescriptor() {
		if(Wizard.getInstance().getOperationType() == Wizard.EXPORT || Wizard.getInstance().getOperationType() == Wizard.CREATESOLUTIONPACKAGE)
			return "LOG_PANEL";
		
		else if (Wizard.getInstance().getOperationType() == Wizard.PROMOTE) 
		{
			// PROMOTE passes through this panel twice. Coming from the source location, it goes on
			// to choose groups or projects. Coming from the username panel, it goes on to the log.
			TargetLocationPanel targetpanel=(TargetLocationPanel)targetPanel;
			if(targetpanel.getPreviousPanelIdentifier()=="SOURCELOCATION_PANEL")
			{
				ObjectSelectionPanel objpanel = (ObjectSelectionPanel)Wizard.getInstance().getModel().getCorrespondingPanel("OBJECTSELECTION_PANEL");
				
				// The header wording follows the export zip type: 4 means projects, any other
				// value means groups.
				if(MigrationUtil.getExportZipType() == 4)
					objpanel.setHeaderInfo("Select the project to promote objects");
				else
					objpanel.setHeaderInfo("Select the group to promote objects");
				
				// Records this panel as the object-selection panel's Back target.
				objpanel.setPreviousPanelIdentifier(TargetLocationPanelDescriptor.IDENTIFIER);
				return "OBJECTSELECTION_PANEL";
			}
			else if(targetpanel.getPreviousPanelIdentifier()=="USERNAMETRACK_PANEL")
			{
				return "LOG_PANEL";
			}
		}
		else if (Wizard.getInstance().getOperationType() == Wizard.DEPLOY) 
		{
			UsernameTrackPanel userNamePanel = (UsernameTrackPanel)Wizard.getInstance().getModel().getCorrespondingPanel("USERNAMETRACK_PANEL");
			if(!userNamePanel.isLockDataOptionVisible())
				userNamePanel.setLockDataOptionVisible(false);

			// DEPLOY always continues to the username panel after the adjustment above.
			return "USERNAMETRACK_PANEL";
		}
		else if (Wizard.getInstance().getOperationType() == Wizard.OFFLINEMIGRATIONBACKUP || Wizard.getInstance().getOperationType() == Wizard.OFFLINEMIGRATIONRESTOREALL)
			return "LOG_PANEL";
		
		else if (Wizard.getInstance().getOperationType() == Wizard.OFFLINEMIGRATIONRESTOREDATABASE)
		{
			ObjectSelectionPanel objSelectionpanel = (ObjectSelectionPanel)Wizard.getInstance().getModel().getCorrespondingPanel("OBJECTSELECTION_PANEL");
			objSelectionpanel.setHeaderInfo("Select the tables to import/restore");
			// Both restore branches reuse the object-selection panel and change only its header
			// text.
			objSelectionpanel.setPreviousPanelIdentifier(TargetLocationPanelDescriptor.IDENTIFIER);
			return "OBJECTSELECTION_PANEL";
		}
		else if (Wizard.getInstance().getOperationType() == Wizard.OFFLINEMIGRATIONRESTOREFILES)
		{
			ObjectSelectionPanel objSelectionpanel = (ObjectSelectionPanel)Wizard.getInstance().getModel().getCorrespondingPanel("OBJECTSELECTION_PANEL");
			objSelectionpanel.setHeaderInfo("Select the configurations files to import/restore");
			objSelectionpanel.setPreviousPanelIdentifier(TargetLocationPanelDescriptor.IDENTIFIER);
			return "OBJECTSELECTION_PANEL";
		}
		else if (Wizard.getInstance().getOperationType() == Wizard.APPLYPATCH || Wizard.getInstance().getOperationType() == Wizard.REMOVEPATCH)
		{
			return "LOG_PANEL";
		}
		else if (Wizard.getInstance().getOperationType() == Wizard.INSTALLACCELERATOR)
		{
			// For INSTALLACCELERATOR the panel itself holds the next identifier.
			TargetLocationPanel targetPanel = (TargetLocationPanel)this.targetPanel;
			return targetPanel.getNextPanelIdentifier();
		}
		else if (Wizard.getInstance().getOperationType() == Wizard.APPLYQUICKUPGRADEPATCHPACKAGE)
		{
			TargetLocationPanel targetpanel=(TargetLocationPanel)targetPanel;
			// The panel's header and prompt texts are switched to the target-system wording as
			// this step is left.
			targetpanel.setHeaderInfo("Select the target system");
			targetpanel.setLocationText("Select target system install directory");
			targetpanel.setInfoText("Enter the path of installation of NorvotoSuite upto \"NorvotoServer\" folder. For example \"C:/Program Files/NorvotoSuite/NorvotoSuite<version>/NorvotoServer\".");
			
			try
			{
				// patch.xml is looked up in the process working directory. For example, a working
				// directory of /opt/tool gives /opt/tool/patch.xml.
				File patchXMLFile = new File(System.getProperty("user.dir"));
				String patchFilePath = patchXMLFile.getAbsolutePath() + File.separatorChar + "patch.xml";
	
				DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
		        domFactory.setIgnoringComments(true);
		        // external entities are not resolved while reading the patch file
		        domFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		        domFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		        DocumentBuilder builder = domFactory.newDocumentBuilder();
				Document doc = builder.parse(new File(patchFilePath));
				
				// Only the first Patch element is read. A mode of "Recovery", in any letter case,
				// leads to the recovery options panel; any other value leads to the log panel.
				Node rootNode = doc.getElementsByTagName("Patch").item(0);
				String patchMode = XmlUtils.getAttribute(rootNode,"mode");
				if(patchMode.equalsIgnoreCase("Recovery"))
					return "RECOVERYOPTIONS_PANEL";
				else
					return "LOG_PANEL";
			}
			catch(Exception ex)
			{
				// Any failure while reading or parsing is shown in a dialog, and the wizard still
				// moves on to the log panel.
				JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(),"Error while parsing patch xml file. Reason:"+ex.getMessage(),"Error",JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE);
				return "LOG_PANEL";
			}
		}

		return null;
	}
 
	@Override
	public Object getBackPanelDescriptor() {
		// Back returns to whichever identifier was recorded as this panel's predecessor.
		TargetLocationPanel targetPanel = (TargetLocationPanel)this.targetPanel;
		return targetPanel.getPreviousPanelIdentifier();
	}
	@Override
	public String getHeaderInfo() {
		// Read from the panel, so header changes made while routing show up here.
		TargetLocationPanel targetPanel = (TargetLocationPanel)this.targetPanel;
		return targetPanel.getHeaderInfo();
	}
	
	@Override
	public void aboutToDisplayPanel()
	{
		TargetLocationPanel targetPanel = (TargetLocationPanel)this.targetPanel;
		if(Wizard.getInstance().getOperationType()==Wizard.PROMOTE 
				&& targetPanel.getPreviousPanelIdentifier()=="USERNAMETRACK_PANEL" )
		{
			
			// On PROMOTE's second pass this field holds a storage location. Clearing it keeps the
			// install directory entered on the first pass from being reused.
			targetPanel.setLocationPath("");
		}
	}
	/**
	 * Returning false keeps the wizard on this panel, usually after a dialog; true lets it move
	 * on. Each branch first rejects a missing path, then stores what later steps need on the
	 * shared migration object.
	 */
	@Override
	public boolean validate()
	{
		
		TargetLocationPanel targetPanel = (TargetLocationPanel)this.targetPanel;
		RunMigration migration = Wizard.getInstance().getMigrationObject();
		if (Wizard.getInstance().getOperationType() == Wizard.EXPORT
				|| Wizard.getInstance().getOperationType() == Wizard.CREATESOLUTIONPACKAGE) {
			// The trim makes a path of only spaces count as empty.
			if(targetPanel.getLocationPath()==null || targetPanel.getLocationPath().trim().equals(""))
			{
				JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(),"Please specify location for storing the selected objects."
						,"Warning",JOptionPane.DEFAULT_OPTION,JOptionPane.WARNING_MESSAGE);
				return false;
				
			}
			else
			{
				migration.setZipFilePath(targetPanel.getLocationPath());
			}
		}
		else if (Wizard.getInstance().getOperationType() == Wizard.OFFLINEMIGRATIONBACKUP) {
			if(targetPanel.getLocationPath()==null || targetPanel.getLocationPath().trim().equals(""))
			{
				JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(),"Please specify location for storing the backup."
						,"Warning",JOptionPane.DEFAULT_OPTION,JOptionPane.WARNING_MESSAGE);
				return false;
				
			}
			else
			{
				migration.setZipFilePath(targetPanel.getLocationPath());
				// The answer is stored as the string "yes" or "no".
				int select = JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(),"Do you want to backup the optional files?"
						,"Warning",JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);
				if(select == JOptionPane.YES_OPTION)
					migration.setOptionalFiles("yes");
				else
					migration.setOptionalFiles("no");
			}
		}
		else if (Wizard.getInstance().getOperationType() == Wizard.APPLYPATCH ||
				Wizard.getInstance().getOperationType() == Wizard.REMOVEPATCH) {
			if(targetPanel.getLocationPath()==null || targetPanel.getLocationPath().trim().equals(""))
			{
				JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(),"Please specify install directory for the target system."
						,"Warning",JOptionPane.DEFAULT_OPTION,JOptionPane.WARNING_MESSAGE);
				return false;
				
			}
			else
			{
				Object [] targetDatabaseDetails = null;
				String propertiesFilePath = null;
				try {
					// A lookup exception escapes as an unchecked RuntimeException rather than a
					// dialog. A null result means the configuration file was not found.
					propertiesFilePath = MigrationUtil.getConfigurationFilePath(targetPanel.getLocationPath(), MigrationConstants.SERVER_CONFIG_PATH);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
                if(propertiesFilePath==null)
				{
					JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(),"Unable to find server-configure.properties in the install directory\n" +
							"specified for the target system."
							,"Error",JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE);
					return false;
				}
				else
				{
					// The properties file feeds both the main and the log database settings before
					// either connection is attempted below.
					migration.setPropertiesFilePath(propertiesFilePath);
					migration.setDatabaseInfo(propertiesFilePath, Wizard.getInstance().getOperationType());
					migration.setLogDatabaseInfo(propertiesFilePath, Wizard.getInstance().getOperationType());
					migration.setBuildLocation(targetPanel.getLocationPath());
				}
				try
				{
					// For target database type 1, the version must be exactly "1.8.0"
					// (case-insensitive) before the server is started and a connection is made.
					// The log step's active-events check reads the Quartz database.
					migration.loadQuartzDatabaseInfo(MigrationUtil.getConfigurationFilePath(targetPanel.getLocationPath(), MigrationConstants.QUARTZ_CONFIG_PATH), Wizard.getInstance().getOperationType());
					if(migration.getTargetDatabaseType() == 1) {
						String hsqlVersion = MigrationUtil.returnHSQLVersion(targetPanel.getLocationPath());
						if(!hsqlVersion.equalsIgnoreCase("1.8.0"))
						{
					        JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(),"\"Patch Update\" operation cannot be performed if the backend database is HSQLDB 1.7."
									,"Error",JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE);
							return false;
						}
						if(!MigrationSystemOptionPanelDescriptor.isWasEnvironment())			// the HSQL path is not checked on WAS
						MigrationUtil.checkHSQLVersion(targetPanel.getLocationPath());
                        // For type 1 the HSQL server is started from the install directory before
                        // the connection is opened.
                        StartStopHSQLServer.startHSQLServer(new File(targetPanel.getLocationPath()), migration);
					}
					// The connection is opened only to prove it works. The finally block closes it
					// whether or not opening succeeded, and a failure to close is only printed.
					migration.initializeTargetConnection();
				}
				catch(Exception ex)
				{
					JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(),"Not able to connect to target.Reason:"+ex.getMessage()
							,"Error",JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE);
					return false;
				}
				finally
				{
					try
					{
						migration.closeTargetConnections();
					}
					catch(Exception e)
					{
						System.out.println("Error in closing the database connection");
					}
				}
				try
				{
					// The log database is probed separately, so a failure names the log database
					// in its message.
					if(migration.getLogTargetDatabaseType() == 1) {
                        StartStopHSQLServer.startLogHSQLServer(new File(targetPanel.getLocationPath()), migration);
					}
					migration.initializeLogTargetConnection();
				}
				catch(Exception ex)
				{
					JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(),"Not able to connect to log database.Reason:"+ex.getMessage()
							,"Error",JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE);
					return false;
				}
				finally
				{
					try
					{
						migration.closeLogTargetConnections();
					}
					catch(Exception e)
					{
						System.out.println("Error in closing the log database connection");
					}
				}
				
		
		
				// The answer is kept as a boolean on the migration object.
				int update = JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(),"Do you want to update the database?"
						,"Warning",JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);
				if(update == JOptionPane.YES_OPTION)
				{
					migration.setDatabaseUpdate(true);
				}
				else
				{
					migration.setDatabaseUpdate(false);
				}
				
				// Only APPLYPATCH offers a recovery file. Answering yes makes the result depend on
				// the save dialog, so cancelling that dialog keeps the wizard here.
				if(Wizard.getInstance().getOperationType() == Wizard.APPLYPATCH)
				{
					int opt = JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(),"Do you want to generate the recovery file for the current patch?\n" +
							"Note:-Recovery file is required to rollback the changes done by the patch."
							,"Information",JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);
					if(opt == JOptionPane.YES_OPTION)
					{
						return getRecoveryFileStoragePath();
					}
				}
			}
		}
		else if (Wizard.getInstance().getOperationType() == Wizard.APPLYQUICKUPGRADEPATCHPACKAGE) {
			// Quick-upgrade checks only that the server configuration file exists. It opens no
			// connection.
			if(targetPanel.getLocationPath()==null || targetPanel.getLocationPath().trim().equals(""))
			{
				JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(),"Please specify install directory for the target system."
						,"Warning",JOptionPane.DEFAULT_OPTION,JOptionPane.WARNING_MESSAGE);
				return false;
			}
			Object [] targetDatabaseDetails = null;
			String propertiesFilePath = null;
			try {
				propertiesFilePath = MigrationUtil.getConfigurationFilePath(targetPanel.getLocationPath(), MigrationConstants.SERVER_CONFIG_PATH);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			if(propertiesFilePath==null)
			{
				JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(),"Unable to find server-configure.properties in the install directory\n" +
						"specified for the target system."
						,"Error",JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE);
				return false;
			}
			// Only the build location is stored for this operation.
			migration.setBuildLocation(targetPanel.getLocationPath());
		}
		else if (Wizard.getInstance().getOperationType() == Wizard.PROMOTE ||
				Wizard.getInstance().getOperationType() == Wizard.DEPLOY ||
				Wizard.getInstance().getOperationType() == Wizard.OFFLINEMIGRATIONRESTOREALL ||
				Wizard.getInstance().getOperationType() == Wizard.OFFLINEMIGRATIONRESTOREDATABASE ||
				Wizard.getInstance().getOperationType() == Wizard.OFFLINEMIGRATIONRESTOREFILES ||
				Wizard.getInstance().getOperationType() == Wizard.INSTALLACCELERATOR) 
		{
			// Every pass except PROMOTE's second one expects an install directory here. A path
			// containing "ServerKernel" is rejected, so the user must stop at the server folder
			// named in the message.
			if(targetPanel.getPreviousPanelIdentifier()!="USERNAMETRACK_PANEL")
			{
				if(targetPanel.getLocationPath()==null || targetPanel.getLocationPath().trim().equals("") || targetPanel.getLocationPath().trim().contains("ServerKernel"))
				{
					JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(),"Please specify install directory for the target system, select path up to "+Wizard.COMPANY_SERVER_NAME+" only."
							,"Warning",JOptionPane.DEFAULT_OPTION,JOptionPane.WARNING_MESSAGE);
					return false;
				}
				// Here a failed HSQL version check is only printed, and validation continues.
				try
				{
					if(!MigrationSystemOptionPanelDescriptor.isWasEnvironment())
					 MigrationUtil.checkHSQLVersion(targetPanel.getLocationPath());
				}
				catch(Exception ex)
				{
					System.out.println(ex);
				}
			}

			else
			{
				// Coming from the username panel, the path is where promoted objects are stored,
				// and validation ends once it is saved.
				if(targetPanel.getLocationPath()==null || targetPanel.getLocationPath().trim().equals(""))
				{
					JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(),"Please specify location for storing the promoted objects."
							,"Warning",JOptionPane.DEFAULT_OPTION,JOptionPane.WARNING_MESSAGE);
					return false;
					
				}
				else
				{
					migration.setZipFilePath(targetPanel.getLocationPath());
					return true;
				}
					
			}
			Object [] targetDatabaseDetails = null;
			String propertiesFilePath = null;
			try {
				propertiesFilePath = MigrationUtil.getConfigurationFilePath(targetPanel.getLocationPath(), MigrationConstants.SERVER_CONFIG_PATH);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			// The path is stored before the null check, so a missing file leaves null on the
			// migration object.
			migration.setPropertiesFilePath(propertiesFilePath);
			if(propertiesFilePath==null)
			{
				JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(),"Unable to find server-configure.properties in the install directory\n" +
						"specified for the target system."
						,"Error",JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE);
				return false;
			}
			else
			{
				migration.setDatabaseInfo(propertiesFilePath, Wizard.getInstance().getOperationType());
				migration.setLogDatabaseInfo(propertiesFilePath, Wizard.getInstance().getOperationType());
				migration.setBuildLocation(targetPanel.getLocationPath());
			}
			try
			{
				// INSTALLACCELERATOR with database type 1 is validated through the command-line
				// utility instead of opening the connection directly.
				if((Wizard.getInstance().getOperationType()==Wizard.INSTALLACCELERATOR) &&migration.getTargetDatabaseType() ==1)
				{
					ExportImportCMDUtil.validateDBConnection(migration,targetPanel.getLocationPath());				
				}
				else
					migration.initializeTargetConnection();
			}
			catch(Exception ex)
			{
				JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(),"Not able to connect to backend database.Reason:"+ex.getMessage()
						,"Error",JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE);
				return false;
			}
			finally
			{
				try
				{
					migration.closeTargetConnections();
				}
				catch(Exception e)
				{
					System.out.println("Error in closing the backend database connection");
				}
			}
			// The log database is probed only for these three operation types. PROMOTE, DEPLOY and
			// file restore skip it.
			if(Wizard.getInstance().getOperationType()==Wizard.INSTALLACCELERATOR 
					|| Wizard.getInstance().getOperationType() == Wizard.OFFLINEMIGRATIONRESTOREALL 
					|| Wizard.getInstance().getOperationType() == Wizard.OFFLINEMIGRATIONRESTOREDATABASE)
			{
				try
				{
					if((Wizard.getInstance().getOperationType()==Wizard.INSTALLACCELERATOR) &&migration.getLogTargetDatabaseType() ==1)
					{
						ExportImportCMDUtil.validateLogDBConnection(migration,targetPanel.getLocationPath());				
					}
					else
						migration.initializeLogTargetConnection();
				}
				catch(Exception ex)
				{
					JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(),"Not able to connect to Log database at target.Reason:"+ex.getMessage()
							,"Error",JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE);
					return false;
				}
				finally
				{
					try
					{
						migration.closeLogTargetConnections();
					}
					catch(Exception e)
					{
						System.out.println("Error in closing the log database connection");
					}
				}
			}
			// After the target checks pass, the list for the next panel is filled: projects or
			// groups for PROMOTE, table names for a database restore, data file names for a file
			// restore. The other operation types leave it unchanged.
			ObjectSelectionPanel objpanel = (ObjectSelectionPanel)Wizard.getInstance().getModel().getCorrespondingPanel("OBJECTSELECTION_PANEL");
			if (Wizard.getInstance().getOperationType() == Wizard.PROMOTE) 
			{
				try
				{
					// A zip type of 4 loads projects; any other value loads groups.
					if(migration.getZipType() == 4)
						objpanel.setObjectList(ExportImportUtil.getProjectList(2,migration,null));
					else
						objpanel.setObjectList(ExportImportUtil.getGroupList(2,migration));
				}
				catch(Exception ex)
				{
					// Fetch errors are reported and keep the wizard on this panel.
					JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(),"Not able to fetch groups from the source.Reason:"+ex.getMessage()
							,"Error",JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
			else if(Wizard.getInstance().getOperationType()==Wizard.OFFLINEMIGRATIONRESTOREDATABASE)
			{
				String[] tablesNames;
				String[] logTableNames;
				tablesNames =  MigrationUtil.getTableNamesFromZip(migration.getZipFilePath());
				logTableNames = MigrationUtil.getLogTableNamesFromZip(migration.getZipFilePath());
				
				// Main tables come first, then log tables. For example, 3 tables and 2 log tables
				// give 5 entries, with the log names at indices 3 and 4.
				String[] tables = new String[tablesNames.length+logTableNames.length];
				
				System.arraycopy(tablesNames, 0, tables,0,tablesNames.length);//copy tables name
				System.arraycopy(logTableNames, 0, tables, tablesNames.length, logTableNames.length);//copy log table name
				objpanel.setObjectList(tables);
			}
			else if(Wizard.getInstance().getOperationType()==Wizard.OFFLINEMIGRATIONRESTOREFILES)
			{
				objpanel.setObjectList(MigrationUtil.getDataFileNames() );
			}
		}
		return true;
	}
	
	/**
	 * Opens a save dialog restricted to zip files. It returns false when the dialog is cancelled
	 * or fails. Otherwise it stores the chosen path on the migration object, with ".zip" added
	 * when missing, and returns true. validate returns this result as its own.
	 */
	private boolean getRecoveryFileStoragePath()
	{
		JFileChooser chooser = new JFileChooser();
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		FileFilter filter = new FileFilter(){
			@Override
			public boolean accept(File f) {
				// Directories are accepted so the user can browse into them.
				if (f.isDirectory()) {
					return true;
				}
				String extension = getExtension(f);
				if (extension != null) {
					// getExtension lower-cases its result, so "a.ZIP" is matched as zip.
					if (extension.equals("zip") || extension.equals("ZIP")) {
						return true;
					}
					else
						return false;
				}
				return false;
			}
			public String getExtension(File f) {
				String ext = null;
				String s = f.getName();
				// The extension is the text after the last dot, but only when that dot is neither
				// the first nor the last character. "report.zip" gives zip, while ".zip" and
				// "report." give null.
				int i = s.lastIndexOf('.');
				if (i > 0 && i < s.length() - 1) {
					ext = s.substring(i + 1).toLowerCase();
				}
				return ext;
			}
			//	The description of this filter
			@Override
			public String getDescription()
			{
				return "zip";
			}
		};
		chooser.addChoosableFileFilter(filter);
		// With the all-files filter removed, zip is the only filter offered.
		chooser.setAcceptAllFileFilterUsed(false);
		chooser.setDialogTitle("Please specify the name of recovery file");
		int value = chooser.showSaveDialog(Wizard.getInstance().getFrame());
		if( (value == JFileChooser.CANCEL_OPTION ) || (value == JFileChooser.ERROR_OPTION )) {
			return false;
		}
		else {
			File selectedFile = chooser.getSelectedFile();
			String filePath;
			// The suffix is added only when ".zip" appears nowhere in the path, in any case.
			// "backup" becomes "backup.zip"; "Backup.ZIP" is kept as typed.
			if(selectedFile.getAbsolutePath().toLowerCase().indexOf(".zip")==-1 && !selectedFile.isDirectory())
			{
				filePath = chooser.getSelectedFile().getAbsolutePath()+".zip";
			}
			else
			{
				filePath = chooser.getSelectedFile().getAbsolutePath();
			}
			Wizard.getInstance().getMigrationObject().setRecoveryPatchFilePath(filePath);
			return true;
		}

		
		
	}
}
