/*
 * Runs the wizard's final log step: it works out which panel precedes it for each operation type,
 * points wizard logging at its own text area, and then carries out the chosen operation on a
 * background thread. The Wizard singleton is the shared state every method reads, supplying the
 * operation type, the log sink, the migration object, the frame and the navigation buttons.
 * aboutToDisplayPanel has to run before displayingPanel, since it hands the panel's text area to
 * Wizard.setLogs and the worker thread appends to whatever getLogs returns. Cancel is hidden while
 * this step is shown and restored in aboutToHidePanel, and Back and Next/Finish are disabled for
 * the length of the operation.
 */
package com.norvoto.ui;

import com.norvoto.command.ExportImport.ExportImportCMDUtil;
import com.norvoto.migration.ExportImportUtil;
import com.norvoto.migration.MigrationUtil;
import com.norvoto.migration.RunMigration;
import com.norvoto.wizard.Wizard;
import com.norvoto.wizard.WizardPanelDescriptor;

import java.io.File;
import java.util.Date;

import javax.swing.JOptionPane;

/**
 * The wrapped panel is the LogPanel built in the constructor, which is why targetPanel can be cast
 * back to LogPanel wherever its text area, report button or recorded previous panel is needed.
 */
public class LogPanelDescriptor extends WizardPanelDescriptor
{
  /**
   * Identifier handed to the superclass; it has the same string form as the literal panel
   * identifiers this class returns from getBackPanelDescriptor.
   */
  public static final String IDENTIFIER = "LOG_PANEL";

  public LogPanelDescriptor()
  {
    super( IDENTIFIER, new LogPanel() );
  }

  /**
   * Always FINISH, so no panel follows this one whatever operation ran.
   */
  @Override
  public Object getNextPanelDescriptor()
  {
    return FINISH;
  }

  /**
   * Picks the previous panel from the operation type alone. EXPORT, PROMOTE,
   * CREATESOLUTIONPACKAGE, both backup and full-restore types and the three patch types go back to
   * TARGETLOCATION_PANEL. DEPLOY goes back to USERNAMETRACK_PANEL, while online migration and both
   * selective restores go back to OBJECTSELECTION_PANEL.
   */
  @Override
  public Object getBackPanelDescriptor()
  {
    // export, promotion and accelerator package creation
    if( Wizard.getInstance().getOperationType() == Wizard.EXPORT ||
        Wizard.getInstance().getOperationType() == Wizard.PROMOTE ||
        Wizard.getInstance().getOperationType() == Wizard.CREATESOLUTIONPACKAGE )
    {
      return "TARGETLOCATION_PANEL";
    }
    // deployment
    else if( Wizard.getInstance().getOperationType() == Wizard.DEPLOY )
    {
      return "USERNAMETRACK_PANEL";
    }
    // backup creation and full restore
    else if( Wizard.getInstance().getOperationType() == Wizard.OFFLINEMIGRATIONBACKUP ||
             Wizard.getInstance().getOperationType() == Wizard.OFFLINEMIGRATIONRESTOREALL )
    {
      return "TARGETLOCATION_PANEL";
    }
    // online migration and restore of selected tables or files
    else if( Wizard.getInstance().getOperationType() == Wizard.ONLINEMIGRATION ||
             Wizard.getInstance().getOperationType() == Wizard.OFFLINEMIGRATIONRESTOREDATABASE ||
             Wizard.getInstance().getOperationType() == Wizard.OFFLINEMIGRATIONRESTOREFILES )
    {
      return "OBJECTSELECTION_PANEL";
    }
    // patch, recovery patch and patch operation from XML
    else if( Wizard.getInstance().getOperationType() == Wizard.APPLYPATCH ||
             Wizard.getInstance().getOperationType() == Wizard.REMOVEPATCH ||
             Wizard.getInstance().getOperationType() == Wizard.APPLYQUICKUPGRADEPATCHPACKAGE )
    {
      return "TARGETLOCATION_PANEL";
    }
    // accelerator deployment
    else if( Wizard.getInstance().getOperationType() == Wizard.INSTALLACCELERATOR )
    {
      // For accelerator install the previous panel is not fixed here; it is whatever identifier
      // the LogPanel has recorded.
      LogPanel logPanel = (LogPanel) targetPanel;
      return logPanel.getPreviousPanelIdentifier();
    }
    // Reached for any operation type none of the tests above match, including the value 13 that
    // the quick-upgrade branch of displayingPanel sets once it finishes.
    return null;
  }

  @Override
  public String getHeaderInfo()
  {
    return "Log Details";
  }

  /**
   * Nothing on this step is user input, so validation always passes.
   */
  @Override
  public boolean validate()
  {
    return true;
  }

  /**
   * Prepares the step before it appears. Cancel is hidden until aboutToHidePanel shows it again,
   * and wizard logs are routed to this panel's text area. The report button is shown only for
   * PROMOTE; EXPORT and every other type hide it.
   */
  @Override
  public void aboutToDisplayPanel()
  {
    Wizard.getInstance().getCancelButton().setVisible( false);
    LogPanel logPanel = (LogPanel) targetPanel;
    Wizard.getInstance().setLogs( logPanel.getLogTextArea() );
    if( Wizard.getInstance().getOperationType() == Wizard.EXPORT )
    {
      logPanel.setReportButtonVisible( false );
    }
    else if( Wizard.getInstance().getOperationType() == Wizard.PROMOTE )
    {
      logPanel.setReportButtonVisible( true );
    }
    else
    {
      logPanel.setReportButtonVisible( false );
    }
  }

  /**
   * Starts a new anonymous thread on each call, so the operation runs off the calling thread. Most
   * branches follow the same pattern: append a timestamped start line, run the operation, then
   * either append a success line and show an information dialog, or append the exception message,
   * print the detailed error to standard output and show an error dialog.
   */
  @Override
  public void displayingPanel()
  {

    new Thread()
    {
      @Override
      public void run()
      {
        // Read once before branching. Every branch except APPLYQUICKUPGRADEPATCHPACKAGE works
        // through this object.
        RunMigration runMigrationObject = Wizard.getInstance().getMigrationObject();
        // Both navigation buttons stay disabled until the end of run, so the step cannot be left
        // or finished while the operation is still going.
        Wizard.getInstance().setBackButtonEnabled( false );
        Wizard.getInstance().setNextFinishButtonEnabled( false );
        if( Wizard.getInstance().getOperationType() == Wizard.EXPORT )
        {
          try
          {
            Wizard.getInstance().getLogs().
                append( "Starting export of objects at " + new Date());
            runMigrationObject.invokeExport( true );
            // Export is judged by the temporary directory afterwards. If it is empty, the thrown
            // exception sends control to the catch block with "No data found in the source", and
            // no zip file is written.
            if( MigrationUtil.isDirEmpty( new File( MigrationUtil.getTempDirPath() ) ) )
            {
              throw new Exception( "No data found in the source" );
            }
            
            // Zips the whole temporary directory to the path held by the migration object, and
            // success is logged only after the zip has been written.
            MigrationUtil.createZipFile( MigrationUtil.getTempDirPath(), runMigrationObject.getZipFilePath());
            Wizard.getInstance().getLogs().
                append( "Export completed successfully at "+new Date());
            JOptionPane.showConfirmDialog( Wizard.getInstance().getFrame(),
                                           "Export completed successfully.",
                                           "Information",
                                           JOptionPane.DEFAULT_OPTION,
                                           JOptionPane.INFORMATION_MESSAGE );
          }
          catch( Exception e )
          {
            Wizard.getInstance().getLogs().append( "Export failed.Reason: " + e.getMessage());
            // The detailed text from getNotNullErrorMessage goes only to standard output. The log
            // and the dialog use e.getMessage(), which string concatenation turns into the text
            // "null" when the exception carries no message.
            System.out.println( MigrationUtil.getNotNullErrorMessage( e, true ));       
            JOptionPane.showConfirmDialog( Wizard.getInstance().getFrame(),
                                           "Export failed.Reason: " + e.getMessage(),
                                           "Error",JOptionPane.DEFAULT_OPTION,
                                           JOptionPane.ERROR_MESSAGE );
          }
        }
        else if( Wizard.getInstance().getOperationType() == Wizard.PROMOTE )
        {
          try
          {
            Wizard.getInstance().getLogs().
                append( "Starting promotion of selected objects at "+new Date());
            // Takes the user name from the USERNAMETRACK_PANEL instance held by the wizard model.
            // If that panel is not a UsernameTrackPanel, the ClassCastException is a
            // RuntimeException and ends up in the catch block below like any other failure.
            UsernameTrackPanel userNameTrackPanel = (UsernameTrackPanel) Wizard.getInstance().getModel().
                getCorrespondingPanel( "USERNAMETRACK_PANEL" );
            Wizard.getInstance().getLogs().
                append( "User Name: " + userNameTrackPanel.getUserName());
            // Promotion makes no export call here. It calls removeAllEqualObjects and then checks
            // the temporary directory, failing with "Source data is empty" if nothing is left,
            // before zipping the rest exactly as export does.
            ExportImportUtil.removeAllEqualObjects();
            if( MigrationUtil.isDirEmpty( new File( MigrationUtil.getTempDirPath() ) ) )
            {
              throw new Exception( "Source data is empty" );
            }
            MigrationUtil.createZipFile( MigrationUtil.getTempDirPath(), runMigrationObject.getZipFilePath() );
            Wizard.getInstance().getLogs().
                append( "Completed promotion of selected objects at "+new Date());
            JOptionPane.showConfirmDialog( Wizard.getInstance().getFrame(),
                                           "Promoting objects completed successfully.",
                                           "Information",
                                           JOptionPane.DEFAULT_OPTION,
                                           JOptionPane.INFORMATION_MESSAGE );
          }
          catch( Exception e )
          {
            Wizard.getInstance().getLogs().
                append( "Objects promotion failed.Reason: " + e.getMessage());
            System.out.println( MigrationUtil.getNotNullErrorMessage( e, true ));    
            JOptionPane.showConfirmDialog( Wizard.getInstance().getFrame(),
                                           "Objects promotion failed.Reason: " + e.getMessage(),
                                           "Error",
                                           JOptionPane.DEFAULT_OPTION,
                                           JOptionPane.ERROR_MESSAGE );
          }
        }
        else if( Wizard.getInstance().getOperationType() == Wizard.DEPLOY )
        {
          try
          {
            Wizard.getInstance().getLogs().
                append( "Starting deployment of selected objects at "+new Date());
            UsernameTrackPanel userNameTrackPanel = (UsernameTrackPanel) Wizard.getInstance().getModel().
                getCorrespondingPanel( "USERNAMETRACK_PANEL" );
            Wizard.getInstance().getLogs().
                append( "User Name: " + userNameTrackPanel.getUserName());
            // Deployment reads and packages no temporary directory. It logs, imports through the
            // migration object and then builds the dialog text.
            runMigrationObject.invokeImport( true);
            Wizard.getInstance().getLogs().
                append( "Completed deployment of selected objects at "+new Date());
            String msg ="";
            // A deployment message from the migration object wins. A null or empty one falls back
            // to the generic text, so a null message shows "Deployment of selected objects
            // completed successfully.".
            if(runMigrationObject.getObjectSuccessDeploymentMessage() != null && !runMigrationObject.getObjectSuccessDeploymentMessage().isEmpty())
            	msg = runMigrationObject.getObjectSuccessDeploymentMessage();
            else
            	msg = "Deployment of selected objects completed successfully.";
            JOptionPane.showConfirmDialog( Wizard.getInstance().getFrame(),
            		msg,
                                           "Information",
                                           JOptionPane.DEFAULT_OPTION,
                                           JOptionPane.INFORMATION_MESSAGE );
          }
          catch( Exception e )
          {
            Wizard.getInstance().getLogs().
                append( "Objects deployment failed.\nReason: " + e.getMessage());
            System.out.println( MigrationUtil.getNotNullErrorMessage( e, true ));    
            JOptionPane.showConfirmDialog( Wizard.getInstance().getFrame(),
                                           "Objects deployment failed.\nReason: " + e.getMessage(),
                                           "Error",
                                           JOptionPane.DEFAULT_OPTION,
                                           JOptionPane.ERROR_MESSAGE );
          }
        }
        else if( Wizard.getInstance().getOperationType() == Wizard.ONLINEMIGRATION )
        {
          try
          {
            Wizard.getInstance().getLogs().
                append( "Starting online migration of selected tables at "+new Date());
            // Online migration produces no archive, so this branch has no empty-directory check
            // and no zip step.
            runMigrationObject.invokeMigration();
            Wizard.getInstance().getLogs().
                append( "Online migration of selected tables completed successfully at "+new Date());
            JOptionPane.showConfirmDialog( Wizard.getInstance().getFrame(),
                                           "Online migration of selected tables completed successfully.",
                                           "Information",
                                           JOptionPane.DEFAULT_OPTION,
                                           JOptionPane.INFORMATION_MESSAGE );
          }
          catch( Exception e )
          {
            Wizard.getInstance().getLogs().
                append( "Online migration of selected tables failed.Reason: " + e.getMessage());
            System.out.println( MigrationUtil.getNotNullErrorMessage( e, true ));
            JOptionPane.showConfirmDialog( Wizard.getInstance().getFrame(),
                                           "Online migration of selected tables failed.Reason: " + e.getMessage(),
                                           "Error",
                                           JOptionPane.DEFAULT_OPTION,
                                           JOptionPane.ERROR_MESSAGE );
          }
        }
        else if( Wizard.getInstance().getOperationType() == Wizard.OFFLINEMIGRATIONBACKUP )
        {
          try
          {
            Wizard.getInstance().getLogs().
                append( "Starting creation of backup at "+new Date());
            runMigrationObject.invokeCreateBackup();
            // Uses the same guard as export, so an empty backup never produces a zip file and is
            // reported as a failure.
            if( MigrationUtil.isDirEmpty( new File( MigrationUtil.getTempDirPath() ) ) )
            {
              throw new Exception( "No data found in the source" );
            }
            MigrationUtil.createZipFile( MigrationUtil.getTempDirPath(), runMigrationObject.getZipFilePath() );
            Wizard.getInstance().getLogs().
                append( "Backup created successfully at "+new Date());
            JOptionPane.showConfirmDialog( Wizard.getInstance().getFrame(),
                                           "Backup created successfully.",
                                           "Information",
                                           JOptionPane.DEFAULT_OPTION,
                                           JOptionPane.INFORMATION_MESSAGE );
          }
          catch( Exception e )
          {
            Wizard.getInstance().getLogs().append( "Backup creation failed.Reason: " + e.getMessage());
            System.out.println( MigrationUtil.getNotNullErrorMessage( e, true ));
            JOptionPane.showConfirmDialog( Wizard.getInstance().getFrame(),
                                           "Backup creation failed.Reason: " + e.getMessage(),
                                           "Error",
                                           JOptionPane.DEFAULT_OPTION,
                                           JOptionPane.ERROR_MESSAGE );
          }
        }
        else if( Wizard.getInstance().getOperationType() == Wizard.OFFLINEMIGRATIONRESTOREALL )
        {
          try
          {
            Wizard.getInstance().getLogs().
                append( "Starting restoring data to target at "+new Date());
            // Full restore passes mode 6 together with the table names and log-table names read
            // from the zip at getZipFilePath() and the data file names from MigrationUtil. All
            // three are read before invokeRestore starts, so an error reading the zip is reported
            // as "Unable to restore data".
            runMigrationObject.invokeRestore( 6,
                                              MigrationUtil.getTableNamesFromZip( runMigrationObject.getZipFilePath() ),
                                              MigrationUtil.getLogTableNamesFromZip( runMigrationObject.getZipFilePath() ),
                                              MigrationUtil.getDataFileNames() );
            Wizard.getInstance().getLogs().
                append( "Data restored successfully at "+new Date()+".\nPlease restart the Kernel and Webrunner.");
            JOptionPane.showConfirmDialog( Wizard.getInstance().getFrame(),
                                           "Data restored successfully.",
                                           "Information",
                                           JOptionPane.DEFAULT_OPTION,
                                           JOptionPane.INFORMATION_MESSAGE );
          }
          catch( Exception e )
          {
            Wizard.getInstance().getLogs().append( "Unable to restore data.Reason: " + e.getMessage());
            System.out.println( MigrationUtil.getNotNullErrorMessage( e, true ));
            JOptionPane.showConfirmDialog( Wizard.getInstance().getFrame(),
                                           "Unable to restore data.Reason: " + e.getMessage(),
                                           "Error",
                                           JOptionPane.DEFAULT_OPTION,
                                           JOptionPane.ERROR_MESSAGE );
          }
        }
        else if( Wizard.getInstance().getOperationType() == Wizard.OFFLINEMIGRATIONRESTOREDATABASE )
        {
          try
          {
            Wizard.getInstance().getLogs().
                append( "Starting restoring selected database tables to target at "+new Date());
            // Restoring selected tables passes 7 with the table and log-table lists held on the
            // migration object, and null in the data-file position.
            runMigrationObject.invokeRestore( 7,
                                              runMigrationObject.getTableList(),
                                              runMigrationObject.getLogTableList(),
                                              null );
            Wizard.getInstance().getLogs().
                append( "Selected database tables restored successfully at "+new Date());
            JOptionPane.showConfirmDialog( Wizard.getInstance().getFrame(),
                                           "Selected database tables restored successfully.",
                                           "Information",
                                           JOptionPane.DEFAULT_OPTION,
                                           JOptionPane.INFORMATION_MESSAGE );
          }
          catch( Exception e )
          {
            Wizard.getInstance().getLogs().
                append( "Unable to restore selected database tables.Reason: " + e.getMessage());
            System.out.println( MigrationUtil.getNotNullErrorMessage( e, true ));
            JOptionPane.showConfirmDialog( Wizard.getInstance().getFrame(),
                                           "Unable to restore selected database tables.Reason: " + e.getMessage(),
                                           "Error",
                                           JOptionPane.DEFAULT_OPTION,
                                           JOptionPane.ERROR_MESSAGE );
          }
        }
        else if( Wizard.getInstance().getOperationType() == Wizard.OFFLINEMIGRATIONRESTOREFILES )
        {
          try
          {
            Wizard.getInstance().getLogs().
                append( "Starting restoring selected configuration files to target at "+new Date());
            // This branch calls the three-argument overload with 8, null in the table position and
            // the data file list held on the migration object; no log-table list is passed.
            runMigrationObject.invokeRestore( 8,
                                              null,
                                              runMigrationObject.getDatafileList());
            Wizard.getInstance().getLogs().
                append( "Selected configuration files restored successfully at "+new Date());
            JOptionPane.showConfirmDialog( Wizard.getInstance().getFrame(),
                                           "Selected configuration files restored successfully.",
                                           "Information",
                                           JOptionPane.DEFAULT_OPTION,
                                           JOptionPane.INFORMATION_MESSAGE );
          }
          catch( Exception e )
          {
            Wizard.getInstance().getLogs().
                append( "Unable to restore selected configuration files.Reason: " + e.getMessage());
            System.out.println( MigrationUtil.getNotNullErrorMessage( e, true ));
            JOptionPane.showConfirmDialog( Wizard.getInstance().getFrame(),
                                           "Unable to restore configuration files.Reason: " + e.getMessage(),
                                           "Error",
                                           JOptionPane.DEFAULT_OPTION,
                                           JOptionPane.ERROR_MESSAGE );
          }
        }
        else if( Wizard.getInstance().getOperationType() == Wizard.INSTALLACCELERATOR )
        {
          try
          {
            Wizard.getInstance().getLogs().
                append( "Starting deploying accelerator to target at "+new Date());
            // Installing an accelerator calls invokeSolutionDeployment(false) and chooses its
            // dialog text the same way as deployment, so a null or empty message shows
            // "Accelerator deployed successfully.".
            runMigrationObject.invokeSolutionDeployment( false );
            Wizard.getInstance().getLogs().
                append( "Accelerator deployed successfully at "+new Date());
            String str="";
            if(runMigrationObject.getObjectSuccessDeploymentMessage() != null && !runMigrationObject.getObjectSuccessDeploymentMessage().isEmpty())
            	str=runMigrationObject.getObjectSuccessDeploymentMessage();
            else
            	str="Accelerator deployed successfully.";
            JOptionPane.showConfirmDialog( Wizard.getInstance().getFrame(),
            		str,
                                           "Information",
                                           JOptionPane.DEFAULT_OPTION,
                                           JOptionPane.INFORMATION_MESSAGE );
            
          }
          catch( Exception e )
          {
            Wizard.getInstance().getLogs().
                append( "Unable to deploy Accelerator.Reason: " + e.getMessage());
            System.out.println( MigrationUtil.getNotNullErrorMessage( e, true ));
            JOptionPane.showConfirmDialog( Wizard.getInstance().getFrame(),
                                           "Unable to deploy Accelerator.Reason: " + e.getMessage(),
                                           "Error",
                                           JOptionPane.DEFAULT_OPTION,
                                           JOptionPane.ERROR_MESSAGE );
          }
        }
        else if( Wizard.getInstance().getOperationType() == Wizard.APPLYPATCH ||
                 Wizard.getInstance().getOperationType() == Wizard.REMOVEPATCH )
        {
          try
          {
            // APPLYPATCH and REMOVEPATCH share one path and differ only in wording. The operation
            // type is tested again at the start, on success and in the catch block to choose the
            // text.
            if( Wizard.getInstance().getOperationType() == Wizard.APPLYPATCH )
            {
              Wizard.getInstance().getLogs().
                  append( "Starting applying patch to target build at "+new Date());
            }
            else if( Wizard.getInstance().getOperationType() == Wizard.REMOVEPATCH )
            {
              Wizard.getInstance().getLogs().
                  append( "Starting applying recovery patch to target build at "+new Date());
            }
            // When the migration object reports an activated event, System.exit(1) ends the JVM
            // before invokePatchOperation runs. No result is logged and no dialog appears.
            if( runMigrationObject.isEventActivated() )
            {
              System.exit(1);
            }
            runMigrationObject.invokePatchOperation( false );
            if( Wizard.getInstance().getOperationType() == Wizard.APPLYPATCH )
            {
              Wizard.getInstance().getLogs().
                  append( "Patch successfully applied to target build."+new Date());
              JOptionPane.showConfirmDialog( Wizard.getInstance().getFrame(),
                                             "Patch successfully applied to target build.",
                                             "Information",
                                             JOptionPane.DEFAULT_OPTION,
                                             JOptionPane.INFORMATION_MESSAGE );
            }
            else if( Wizard.getInstance().getOperationType() == Wizard.REMOVEPATCH )
            {
              Wizard.getInstance().getLogs().
                  append( "Recovery patch successfully applied to target build."+new Date());
              JOptionPane.showConfirmDialog( Wizard.getInstance().getFrame(),
                                             "Recovery patch successfully applied to target build.",
                                             "Information",
                                             JOptionPane.DEFAULT_OPTION,
                                             JOptionPane.INFORMATION_MESSAGE );
            }
          }
          catch( Exception e )
          {
            if( Wizard.getInstance().getOperationType() == Wizard.APPLYPATCH )
            {
              Wizard.getInstance().getLogs().
                  append( "Unable to apply the patch file. Reason: " + e.getMessage());
              System.out.println( MigrationUtil.getNotNullErrorMessage( e, true ));
              JOptionPane.showConfirmDialog( Wizard.getInstance().getFrame(),
                                             "Unable to apply the patch file. Reason: " + e.getMessage(),
                                             "Error",
                                             JOptionPane.DEFAULT_OPTION,
                                             JOptionPane.ERROR_MESSAGE );
            }
            else if( Wizard.getInstance().getOperationType() == Wizard.REMOVEPATCH )
            {
              Wizard.getInstance().getLogs().
                  append( "Unable to apply the recovery patch file. Reason: " + e.getMessage());
              System.out.println( MigrationUtil.getNotNullErrorMessage( e, true ));
              JOptionPane.showConfirmDialog( Wizard.getInstance().getFrame(),
                                             "Unable to apply the recovery patch file. Reason: " + e.getMessage(),
                                             "Error",
                                             JOptionPane.DEFAULT_OPTION,
                                             JOptionPane.ERROR_MESSAGE );
            }
          }
        }
        else if( Wizard.getInstance().getOperationType() == Wizard.CREATESOLUTIONPACKAGE )
        {
          try
          {
            Wizard.getInstance().getLogs().
                append( "Starting accelerator package creation at "+new Date());
            // The export type is set to 2 before invokeSolutionCreation, so the creation call runs
            // with that type. After that the branch follows export's empty-check and zip steps.
            runMigrationObject.setExportType( 2 );
            runMigrationObject.invokeSolutionCreation();
            if( MigrationUtil.isDirEmpty( new File( MigrationUtil.getTempDirPath() ) ) )
            {
              throw new Exception( "No data found in the source" );
            }
            MigrationUtil.createZipFile( MigrationUtil.getTempDirPath(), runMigrationObject.getZipFilePath() );
            Wizard.getInstance().getLogs().
                append( "Accelerator package created successfully at "+new Date());
            JOptionPane.showConfirmDialog( Wizard.getInstance().getFrame(),
                                           "Accelerator package created successfully.",
                                           "Information",
                                           JOptionPane.DEFAULT_OPTION,
                                           JOptionPane.INFORMATION_MESSAGE );
          }
          catch( Exception e )
          {
            Wizard.getInstance().getLogs().
                append( "Unable to create Accelerator package.Reason: " + e.getMessage());
            System.out.println( MigrationUtil.getNotNullErrorMessage( e, true ));
            JOptionPane.showConfirmDialog( Wizard.getInstance().getFrame(),
                                           "Unable to create Accelerator package.Reason: " + e.getMessage(),
                                           "Error",
                                           JOptionPane.DEFAULT_OPTION,
                                           JOptionPane.ERROR_MESSAGE );
          }
        }
        else if( Wizard.getInstance().getOperationType() == Wizard.APPLYQUICKUPGRADEPATCHPACKAGE )
        {
          try
          {
            // patch.xml is looked for directly in the process working directory; with a working
            // directory of /work on a system whose separator is '/', the path is /work/patch.xml.
            String patchXmlFile = new File(System.getProperty("user.dir")).getAbsolutePath()+File.separatorChar+"patch.xml";
            // The GUI-request flag is set before the XML-driven patch operation runs. This branch
            // appends no start or success line and shows no dialog of its own.
            Wizard.getInstance().setRequestFromGUI(true);
        	ExportImportCMDUtil.patchOperationFromXML(patchXmlFile);
        	// On success and on failure alike the operation type becomes 13, so later calls such
        	// as getBackPanelDescriptor no longer see APPLYQUICKUPGRADEPATCHPACKAGE.
        	Wizard.getInstance().setOperationType( 13 );
          }
          catch( Exception e )
          {
            // This failure line leaves out the exception message, which goes only to standard
            // output below.
            Wizard.getInstance().getLogs().
                append( "Error in patch operation." );
            Wizard.getInstance().setOperationType( 13 );
            System.out.println( MigrationUtil.getNotNullErrorMessage( e, true ));
          }
        }
        // Reached after the selected branch and its catch block have finished, whatever the
        // outcome, and points the user to migration.log for details.
        Wizard.getInstance().getLogs().display("Please see \"migration.log\" for detail information.");
        // Turns navigation back on now that the operation is over; because getNextPanelDescriptor
        // returns FINISH, Next/Finish is the only forward step left.
        Wizard.getInstance().setBackButtonEnabled( true );
        Wizard.getInstance().setNextFinishButtonEnabled( true );
      }

    }

    .start();

  }

  /**
   * Undoes the hiding done in aboutToDisplayPanel, so Cancel is visible again on whatever panel is
   * shown next.
   */
  @Override
  public void aboutToHidePanel()
  {
    Wizard.getInstance().getCancelButton().setVisible( true );
  }
}
