/*
 * Starts the migration utility either as a Swing wizard (no arguments) or from the command line
 * (one or more arguments). Both paths first load vendor properties through Wizard and, when a
 * License.jar file is found in etc or ../etc, require the license to allow migration, exiting with
 * status 1 otherwise. UI mode registers every wizard panel under a string ID on the Swing event
 * thread and shows the frame. Command-line mode dispatches on the first argument to XML-driven
 * export, import or patch runs, or to an interactive console menu. The shared CommandUtil
 * singleton is stored in commandUtil and flagged for UI or command-line use before any operation,
 * and the Wizard log file is closed in finally blocks after export, import and console runs.
 */
package com.norvoto;

import com.norvoto.command.CommandUtil;
import com.norvoto.command.ExportImport.ExportImportCMDUtil;
import com.norvoto.migration.MigrationConstants;
import com.norvoto.migration.MigrationUtil;
import com.norvoto.migration.RunMigration;
import com.norvoto.ui.AcceleratorPanelDescriptor;
import com.norvoto.ui.ActivitySelectionPanelDescriptor;
import com.norvoto.ui.ConnectActivitySelectionPanelDescriptor;
import com.norvoto.ui.ConnectExportImportOptionsPanelDescriptor;
import com.norvoto.ui.ConnectLogPanelDescriptor;
import com.norvoto.ui.ConnectPartnerOptionsPanelDescriptor;
import com.norvoto.ui.ConnectServiceSelectionPanelDescriptor;
import com.norvoto.ui.ConnectSourceLocationPanelDescriptor;
import com.norvoto.ui.ConnectTargetLocationPanelDescriptor;
import com.norvoto.ui.ConnectTransactionOptionsPanelDescriptor;
import com.norvoto.ui.ConnectUserSelectionPanelDescriptor;
import com.norvoto.ui.EnvironmentOptionsPanelDescriptor;
import com.norvoto.ui.ExportFilterQueryCreationPanelDescriptor;
import com.norvoto.ui.ExportOptionsPanelDescriptor;
import com.norvoto.ui.FileUploadPanelDescriptor;
import com.norvoto.ui.ImportRestoreOptionPanelDescriptor;
import com.norvoto.ui.LogPanelDescriptor;
import com.norvoto.ui.MainOptionsPanelDescriptor;
import com.norvoto.ui.MigrationOptionPanelDescriptor;
import com.norvoto.ui.MigrationSourcePanelDescriptor;
import com.norvoto.ui.MigrationSystemOptionPanelDescriptor;
import com.norvoto.ui.MigrationTargetPanelDescriptor;
import com.norvoto.ui.MultipleObjectSelectionPanelDescriptor;
import com.norvoto.ui.ObjectSelectionPanelDescriptor;
import com.norvoto.ui.ObjectSelectionPanelDescriptorCopy;
import com.norvoto.ui.OfflineMigrationOptionsPanelDescriptor;
import com.norvoto.ui.PatchOptionsPanelDescriptor;
import com.norvoto.ui.RecoveryOptionsPanelDescriptor;
import com.norvoto.ui.RetainPanelDescriptor;
import com.norvoto.ui.ServiceSelectionPanelDescriptor;
import com.norvoto.ui.SourceLocationPanelDescriptor;
import com.norvoto.ui.StartPanelDescriptor;
import com.norvoto.ui.TargetLocationPanelDescriptor;
import com.norvoto.ui.UsernameTrackPanelDescriptor;
import com.norvoto.ui.VersionSpecificationPanelDescriptor;
import com.norvoto.wizard.Wizard;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class Main {

	/**
	 * Set in main to the CommandUtil singleton before either mode starts; being public and static,
	 * any class can read the same instance and the environment flag set on it here.
	 */
	public static CommandUtil commandUtil;

	/**
	 * The argument count alone picks the mode: zero means the GUI wizard, anything else the
	 * command line, where args[0] is matched case-insensitively against -console, -export, -import
	 * and -patch.
	 */
	public static void main(String[] args) {
		// Only printed in -console mode; it is built after the license check because it uses
		// Wizard.COMPANY_NAME.
		String welcome = null;
		try {
			// Runs before anything else; any exception here ends the process with status 1 before
			// the license check or either mode starts.
			Wizard.setVendorRelatedProperties();
		} catch(Exception _e) {
			// A dialog is shown only when no arguments were given, so command-line runs never open
			// a window; the same text is printed to standard output in both cases.
			if (args.length == 0) {
				JOptionPane.showMessageDialog(null, "Error while executing Migration Utility. Please refer \"migration.log\" for detail information.");
			}
			System.out.println("Error while executing Migration Utility. Please refer \"migration.log\" for detail information.");
			_e.printStackTrace();
			System.exit(1);
		}
		// The license check runs only when License.jar exists under etc relative to the working
		// directory or its parent; with neither file present the check is skipped and startup
		// continues.
		try{
			// Check that the license allows the Migration Utility
			if ((new File("../etc/License.jar").exists() || new File("etc/License.jar").exists())  && !MigrationUtil.isMigrationExistsInLicense()) {
				if (args.length == 0) {
					JOptionPane.showMessageDialog(null, MigrationConstants.LICENSE_MESSAGE);
				}
				System.out.println("\n"+MigrationConstants.LICENSE_MESSAGE+".\n");
				System.exit(1);
			}
		}catch(Exception _e){
			// An exception thrown by the check itself also exits with status 1, but only prints to
			// the console, with no dialog even in UI mode.
			System.out.println("Error while checking license for Migration Utility; Reason : "+_e.getMessage());
			_e.printStackTrace();
			System.exit(1);
		}
		welcome = "********** WELCOME TO ********** \n***** "+Wizard.COMPANY_NAME.toUpperCase()+" MIGRATION UTILITY *****";

		if (args.length == 0) {//UI based call
			// UI mode: the singleton is flagged as not running in a command environment before the
			// wizard is built.
			commandUtil = CommandUtil.getInstance();
			commandUtil.setCmdEnv(false);

			// GUI construction is queued on the Swing event dispatch thread, so main returns at
			// once; the process keeps running while the frame is visible and ends when it is
			// closed, because of EXIT_ON_CLOSE.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					// This setting affects only JFrames created after the call.
					JFrame.setDefaultLookAndFeelDecorated(true);
					// Set up GUI look and feel
					try {
						// Any exception from here on is only printed, and the frame is never made
						// visible.
						UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

						// The IDs registered below are the names later passed to setCurrentPanel,
						// such as START_PANEL and TARGETLOCATION_PANEL.
						Wizard wizard = Wizard.getInstance();
						wizard.getFrame().setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

						// Register all wizard dialog panels
						wizard.registerWizardPanel("START_PANEL", new StartPanelDescriptor());
						wizard.registerWizardPanel("MAINOPTIONS_PANEL", new MainOptionsPanelDescriptor());
						wizard.registerWizardPanel("ENVIRONMENTOPTIONS_PANEL", new EnvironmentOptionsPanelDescriptor());
						wizard.registerWizardPanel("SOURCELOCATION_PANEL", new SourceLocationPanelDescriptor());
						wizard.registerWizardPanel("TARGETLOCATION_PANEL", new TargetLocationPanelDescriptor());
						wizard.registerWizardPanel("OBJECTSELECTION_PANEL", new ObjectSelectionPanelDescriptor());
						wizard.registerWizardPanel("EXPORTOPTIONS_PANEL", new ExportOptionsPanelDescriptor());
						wizard.registerWizardPanel("USERNAMETRACK_PANEL", new UsernameTrackPanelDescriptor());
						wizard.registerWizardPanel("MIGRATIONOPTIONS_PANEL", new MigrationOptionPanelDescriptor());		    						
						wizard.registerWizardPanel("MIGRATIONSOURCE_PANEL", new MigrationSourcePanelDescriptor());
						wizard.registerWizardPanel("MIGRATIONTARGET_PANEL", new MigrationTargetPanelDescriptor());
						wizard.registerWizardPanel("OFFLINEMIGRATIONOPTIONS_PANEL", new OfflineMigrationOptionsPanelDescriptor());
						wizard.registerWizardPanel("IMPORTRESTOREOPTION_PANEL", new ImportRestoreOptionPanelDescriptor());
						wizard.registerWizardPanel("LOG_PANEL", new LogPanelDescriptor());
						wizard.registerWizardPanel("RETAIN_PANEL", new RetainPanelDescriptor());
						wizard.registerWizardPanel("PATCHOPTIONS_PANEL", new PatchOptionsPanelDescriptor());
						wizard.registerWizardPanel("RECOVERYOPTIONS_PANEL", new RecoveryOptionsPanelDescriptor());
						wizard.registerWizardPanel("MIGRATIONSYSTEMOPTIONS_PANEL", new MigrationSystemOptionPanelDescriptor());
						wizard.registerWizardPanel("MULTIPLEOBJECTSELECTION_PANEL", new MultipleObjectSelectionPanelDescriptor());
						wizard.registerWizardPanel("OBJECTSELECTIONCOPY_PANEL", new ObjectSelectionPanelDescriptorCopy());
						// Each panel is registered with a String ID
						wizard.registerWizardPanel("FILEUPLOAD_PANEL", new FileUploadPanelDescriptor());
						wizard.registerWizardPanel("ACCELERATOR_PANEL", new AcceleratorPanelDescriptor());
						wizard.registerWizardPanel("VERSIONSPECIFICATION_PANEL", new VersionSpecificationPanelDescriptor());

						wizard.registerWizardPanel("EXPORT_OBJECTS_FILTER_PANEL", new ExportFilterQueryCreationPanelDescriptor());
// Connect Related Panels
						wizard.registerWizardPanel("SERVICESELECTION_PANEL", new ServiceSelectionPanelDescriptor());
						wizard.registerWizardPanel("ACTIVITYSELECTION_PANEL", new ActivitySelectionPanelDescriptor());
						wizard.registerWizardPanel("CONNECTEXPORTIMPORTOPTIONS_PANEL", new ConnectExportImportOptionsPanelDescriptor());
						wizard.registerWizardPanel("CONNECTSERVICESELECTION_PANEL", new ConnectServiceSelectionPanelDescriptor());
						wizard.registerWizardPanel("CONNECTACTIVITYSELECTION_PANEL", new ConnectActivitySelectionPanelDescriptor());
						wizard.registerWizardPanel("CONNECTSOURCELOCATION_PANEL", new ConnectSourceLocationPanelDescriptor());
						wizard.registerWizardPanel("CONNECTTARGETLOCATION_PANEL", new ConnectTargetLocationPanelDescriptor());
						wizard.registerWizardPanel("CONNECTLOG_PANEL", new ConnectLogPanelDescriptor());
						wizard.registerWizardPanel("CONNECTTRANSACTIONOPTIONS_PANEL", new ConnectTransactionOptionsPanelDescriptor());
						wizard.registerWizardPanel("CONNECTUSERSELECTION_PANEL", new ConnectUserSelectionPanelDescriptor());
						wizard.registerWizardPanel("CONNECTPARTNEROPTIONS_PANEL", new ConnectPartnerOptionsPanelDescriptor());

						// Patch operation starts directly at the target location panel
						if(System.getProperty("isPatchOperation") != null && System.getProperty("isPatchOperation").equalsIgnoreCase("true")){
							wizard.setOperationType(Wizard.APPLYQUICKUPGRADEPATCHPACKAGE);
							wizard.setCurrentPanel("TARGETLOCATION_PANEL");
						}else{							
							// We want the first panel in line to be displayed first
							wizard.setCurrentPanel("START_PANEL");
						}						

						// Set location of wizard dialog and display it
						Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
						// Places the frame's top-left corner at a quarter of the screen size; on a
						// 1920x1080 screen that is (480, 270).
						wizard.getFrame().setLocation(dim.width/4,dim.height/4);
						// Only an os.name equal to "Linux", ignoring case, gets the wider
						// 610-pixel frame; every other system gets 550, and the height is 330 in
						// both cases.
						if(System.getProperty("os.name").equalsIgnoreCase("Linux")) {
							wizard.getFrame().setSize(610,330);
						}else {
							wizard.getFrame().setSize(550,330);
						}
						wizard.getFrame().setVisible(true);
					}catch(Exception e) {
						e.printStackTrace();
					}
				}
			});



		} else if (args.length != 0) { //Command line based call
			// Command-line mode: the same singleton is flagged as a command environment before any
			// operation runs.
			commandUtil = CommandUtil.getInstance();
			commandUtil.setCmdEnv(true);
			// An unrecognised first argument only prints usage; none of the branches below match
			// it, so main returns without doing anything.
			if (!args[0].equalsIgnoreCase("-console") && !args[0].equalsIgnoreCase("-export") && !args[0].equalsIgnoreCase("-import") && !args[0].equalsIgnoreCase("-patch")) {
				System.out.println("Please provide a valid argument.\nUse -console to launch Migration Utility in interactive mode.\nTo launch Migration Utility in non-interactive mode, use -export or -import parameter followed by xml file location.");
			}
			// Export takes the XML path in args[1] and optionally a source location and a target
			// zip in args[2] and args[3]. With 2 arguments both locations stay null and are read
			// from the XML. With 4 they override it. Exactly 3 is rejected. With 5 or more,
			// neither case applies, so the locations also come from the XML.
			if (args[0].equalsIgnoreCase("-export")) {
				if (args.length < 2) {
					System.out.println("Provide the xml file location containing export details");
				} 
				try {
					String argFileloc = args[1];
					String sourceLocation = null;
					String targetLocation =  null;
					if(args.length == 3) {
						System.out.println("\nInvalid arguments. Please provide the valid arguments in the following order:  \n-export MigrationUtility/export.xml \"" + Wizard.COMPANY_NAME + " Installation path up to " + Wizard.COMPANY_SERVER_NAME + " folder\" \"Zip path with file name\"\n");
						// The thrown exception reaches the catch below, which prints its message;
						// the finally block still closes the log.
						throw new Exception("Invalid arguments. Please provide the valid arguments.");
					}else if(args.length == 4) {						
						sourceLocation = args[2];
						targetLocation = args[3];
					}					
					if(sourceLocation == null && targetLocation == null){
						System.out.println("\nReading source and target location from 'export.xml' file.");
					}
					ExportImportCMDUtil prg = new ExportImportCMDUtil();
					// The XML file itself decides between a Connect export and a standard one;
					// both calls receive the same, possibly null, locations.
					if (prg.isConnectExport(argFileloc)) {
						prg.createConnectExportFromXml(argFileloc,sourceLocation,targetLocation);
					} else {
						prg.createExportFromXml(argFileloc,sourceLocation,targetLocation);
					}
				} catch (Exception e) {
					System.out.println("Error during export:" + MigrationUtil.getNotNullErrorMessage(e, true));
				} finally {
					// Closes the Wizard log file whether the export succeeded or failed.
					Wizard.getInstance().closeLogFile();
				}

			} else if (args[0].equalsIgnoreCase("-import")) {
				if (args.length < 2) {
					System.out.println("Provide the xml file location containing import details");
				} 
				try {
					String argFileloc = args[1];
					String sourceLocation = null;
					String targetLocation =  null;
					if(args.length == 3) {
						System.out.println("\nInvalid arguments. Please provide the valid arguments in the following order:  \n-import MigrationUtility/import.xml \"" + Wizard.COMPANY_NAME + " Installation path up to " + Wizard.COMPANY_SERVER_NAME + " folder\" \"Zip path with file name\"\n");
						throw new Exception("Invalid arguments. Please provide the valid arguments.");
					}else if(args.length == 4) {	
						sourceLocation = args[2];
						targetLocation = args[3];
					}
					
					if(sourceLocation == null && targetLocation == null){
						System.out.println("\nReading source and target location from 'import.xml' file.");
					}
					// Null locations mean those values come from the XML file.
					ExportImportCMDUtil.importObjectsFromXml(argFileloc,sourceLocation,targetLocation);
				} catch (Exception e) {
					System.out.println("Error during deploy:" + MigrationUtil.getNotNullErrorMessage(e, true));
				} finally {
					Wizard.getInstance().closeLogFile();
				}
			}else if(args[0].equalsIgnoreCase("-patch")){
				if (args.length < 2) {
					System.out.println("Provide the xml file location containing patch deployment or recovery details");
				}
				try {
					ExportImportCMDUtil.patchOperationFromXML(args[1]);
					// On success, the process exit status is the operation type the Wizard holds
					// after the patch; any exception exits with status 1 instead. Both paths leave
					// through System.exit, without the log-closing finally used by the other
					// modes.
					System.exit(Wizard.getInstance().getOperationType());
				} catch (Exception e) {
					System.out.println("Error during patch operation:" + MigrationUtil.getNotNullErrorMessage(e, true));
					System.exit(1);
				}
			} else if(args[0].equalsIgnoreCase("-console")) {
				try {
					// Installs a reader over standard input on the shared CommandUtil before the
					// first prompt is shown.
					commandUtil.setIn(new BufferedReader(new InputStreamReader(System.in)));
					Wizard.getInstance();
					String operation = null;
					// Printing welcome message i.e. WELCOME TO <Vendor Name's> Migration Utility
					System.out.println("\n"+welcome+"\n");
					// RunMigration object used to set data related to Migration.
					RunMigration runMigration = Wizard.getInstance().getMigrationObject();

					// for Selecting Application type i.e. SUITE or CONNECT
					boolean isSuiteOrConnect = true;
					// Repeats until the input is 1 or 2. Choosing 1 selects SUITE and clears the
					// WAS environment flag on the system options panel; choosing 2 selects CONNECT
					// and leaves that flag unchanged.
					while(isSuiteOrConnect) {
						System.out.println("Select application type."+"\n1. "+Wizard.PRODUCT_NAME+"\n2. Connect 2.0");
						operation = commandUtil.getInputFromConsole();
						if(operation.equalsIgnoreCase("1")) {
							runMigration.setBuildType("SUITE");
							MigrationSystemOptionPanelDescriptor.setWasEnvironment(false);
							isSuiteOrConnect = false;
						}else if(operation.equalsIgnoreCase("2")){
							runMigration.setBuildType("CONNECT");
							isSuiteOrConnect = false;
						}else {
							System.out.println("You have typed an invalid option.");
						}
					}
					// For Selecting Operation i.e. EXPORT or IMPORT
					boolean isSuiteOperation = true;
					while(isSuiteOperation) {
						// The build type set above from the literal "SUITE" or "CONNECT" is
						// compared here with ==; identical string literals are the same interned
						// object in Java.
						if(runMigration.getBuildType() == "SUITE") {
							// In suite mode, an invalid entry reprints this menu because
							// isSuiteOperation stays true.
							System.out.println("\n1. ENVIRONMENT PROMOTION (Promotes selected group of objects across the environment e.g Development to QA or QA to production). \n2. MIGRATION (Upgrades the new software version, change the backend database or backup the software environment). \n3. INSTALL ACCELERATOR (Deploy the accelerator package provided by "+Wizard.COMPANY_NAME+" )");
							operation = commandUtil.getInputFromConsole();

							// Environment promotion sub-menu: 1 exports, 2 compares through
							// promoteObjects, and 3 deploys through importObjects. Once a valid
							// option is entered the loop ends, even if the operation threw, since
							// each exception is caught and printed.
							if(operation.equalsIgnoreCase("1")){//Environment Promotion related operation's selection(EXPORT OR DEPLOY OR PROMOTE)
								boolean isValidOperation = true;
								while(isValidOperation) {
									System.out.println("\n1. EXPORT (Export objects in .zip format). "+"\n2. COMPARE (Compare source and target Objects). "+"\n3. DEPLOY (Deploys approved changes).");
									operation = commandUtil.getInputFromConsole();
									if(operation.equalsIgnoreCase("1")) {
										try {
											ExportImportCMDUtil.exportObjects();
										}catch (Exception e) {
											System.out.println("Error during Export. " + MigrationUtil.getNotNullErrorMessage(e, true));
										}
										isValidOperation = false;
									}else if(operation.equalsIgnoreCase("3")) {
										try {
											ExportImportCMDUtil.importObjects();
										}catch (Exception e) {
											System.out.println("Error during Deploy. " + MigrationUtil.getNotNullErrorMessage(e, true));
										}
										isValidOperation = false;
									}else if(operation.equalsIgnoreCase("2")) {
										try {
											ExportImportCMDUtil.promoteObjects();
										}catch (Exception e) {
											System.out.println("Error during Promote. " + MigrationUtil.getNotNullErrorMessage(e, true));
										}
										isValidOperation = false;
									}else {
										System.out.println("You have typed an invalid option.");
									}
								}
								isSuiteOperation = false;
							}// Migration related operations selection(Export/Backup or Import/Restore)
							else if(operation.equalsIgnoreCase("2")){
								boolean isBackUp = true;
								while(isBackUp) {
									//options with or without logs
									System.out.println("\n1. EXPORT/BACKUP Without Logs (Creates a zip file containing source objects and configuration files without logs). \n2. EXPORT/BACKUP With Logs (Creates a zip file containing source objects and configuration files with logs).\n3. IMPORT/RESTORE (Imports source objects and configuration files from zip file to target system).");
									operation = commandUtil.getInputFromConsole();
									if(operation.equalsIgnoreCase("1")) {	
										MigrationUtil.withoutLogs = true;
										try {
											ExportImportCMDUtil.createBackup();
										}catch (Exception e) {
											System.out.println("Error while creating Backup. " + MigrationUtil.getNotNullErrorMessage(e, true));
										}
										isBackUp = false;
									}else if(operation.equalsIgnoreCase("2")) {
										MigrationUtil.withoutLogs = false;
										try {
											ExportImportCMDUtil.createBackup();
										}catch (Exception e) {
											System.out.println("Error while creating Backup. " + MigrationUtil.getNotNullErrorMessage(e, true));
										}
										isBackUp = false;
									}else if(operation.equalsIgnoreCase("3")) {
										MigrationUtil.withoutLogs = false;
										try {								
											ExportImportCMDUtil.restoreBackup();
										}catch (Exception e) {
											System.out.println("Error while performing Restore. " + MigrationUtil.getNotNullErrorMessage(e, true));
										}
										isBackUp = false;
									}else {
										System.out.println("You have typed an invalid option.");
									}
								}
								isSuiteOperation = false;

							}else if(operation.equalsIgnoreCase("3")){
								try{
									ExportImportCMDUtil.installAccelerator();
								}catch (Exception e) {
									System.out.println("Error while installing accelerator package. " + MigrationUtil.getNotNullErrorMessage(e, true));
								}
								isSuiteOperation = false;
							}else {
								System.out.println("You have typed an invalid option.");
							}
						}else if(runMigration.getBuildType() == "CONNECT") {
							boolean isValidOperation = true;
							while(isValidOperation) {
								System.out.println("\nSelect migration operation.");
								System.out.println("1. EXPORT (Exports objects in .zip format). "+"\n2. COMPARE (Compares source and target Objects). "+"\n3. DEPLOY (Deploys approved changes).");
								operation = commandUtil.getInputFromConsole();
								if(operation.equalsIgnoreCase("1")) {
									try {
										ExportImportCMDUtil.exportObjects();
									}catch (Exception e) {
										System.out.println("Error during Export. " + MigrationUtil.getNotNullErrorMessage(e, true));
									}
									isValidOperation = false;
								}else if(operation.equalsIgnoreCase("2")) {
									try {
										ExportImportCMDUtil.promoteObjects();
									}catch (Exception e) {
										System.out.println("Error during Promote. " + MigrationUtil.getNotNullErrorMessage(e, true));
									}
									isValidOperation = false;
								}else if(operation.equalsIgnoreCase("3")) {
									try {
										ExportImportCMDUtil.importObjects();
									}catch (Exception e) {
										System.out.println("Error during deploy. " + MigrationUtil.getNotNullErrorMessage(e, true));
									}
									isValidOperation = false;
								}else {
									System.out.println("You have typed an invalid option.");
								}
							}
							isSuiteOperation = false;
						}
					}
					// Written to standard error once the menus finish, whether or not the chosen
					// operation failed, because those failures are caught inside the menus.
					System.err.println("Please see \"migration.log\" for detail information.");
				}catch (Throwable _e) {
					System.out.println("Error while running Migration Utility in console mode. " + MigrationUtil.getNotNullErrorMessage(_e, true));
				} finally {
					// The log file is closed on every way out of console mode, including after a
					// caught Throwable.
					Wizard.getInstance().closeLogFile();
				}
			}

		}
	}
}
