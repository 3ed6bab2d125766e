/*
 * Descriptor for the final wizard step: it makes the log panel's text area the wizard log, then
 * runs the chosen migration (export, promotion or import) on a background thread. Results go to
 * the log and to dialogs. Next always leads to FINISH, and Back returns whatever identifier an
 * earlier panel stored in the log panel. displayingPanel relies on aboutToDisplayPanel having
 * already pointed the wizard log at this panel, so that its appends land here. Back and Next are
 * disabled for the run and re-enabled afterwards, and Cancel is hidden while this panel is shown.
 */
package com.norvoto.ui;

import com.norvoto.migration.ExportImportUtil;
import com.norvoto.migration.MigrationUtil;
import com.norvoto.migration.RunMigration;
import com.norvoto.wizard.Wizard;
import com.norvoto.wizard.WizardPanelDescriptor;

import java.io.File;
import java.util.Date;

import javax.swing.JOptionPane;

public class ConnectLogPanelDescriptor extends WizardPanelDescriptor 
{
	public static final String IDENTIFIER = "CONNECTLOG_PANEL";

	public ConnectLogPanelDescriptor() 
	{
		super(IDENTIFIER, new ConnectLogPanel());
	}

	public Object getNextPanelDescriptor() 
	{
		return WizardPanelDescriptor.FINISH;
	}

	public Object getBackPanelDescriptor() 
	{
	    // targetPanel is the ConnectLogPanel passed to the superclass in the constructor, so this
	    // cast holds.
	    ConnectLogPanel connectionPanel = (ConnectLogPanel)targetPanel;
		return connectionPanel.getPreviousPanelIdentifier();
	}

	public String getHeaderInfo()
	{
		return "Log Details";
	}

	public boolean validate() 
	{
		// The panel has no user input to check, so leaving this step never fails validation.
		return true;
	}
	/**
	 * @see com.norvoto.wizard.WizardPanelDescriptor#aboutToDisplayPanel()
	 */
	public void aboutToDisplayPanel()
	{
		// Cancel stays hidden for the whole time this panel is shown and is restored in
		// aboutToHidePanel.
		Wizard.getInstance().getCancelButton().setVisible(false);
		
		ConnectLogPanel logPanel = (ConnectLogPanel)targetPanel;
		// From here on, every Wizard.getLogs() append, including the migration run's, writes into
		// this panel's text area.
		Wizard.getInstance().setLogs(logPanel.getLogTextArea());
		
		// Operation type 2: promotion
		if(Wizard.getInstance().getOperationType() == Wizard.PROMOTE)
			logPanel.setReportButtonVisible(true);
	}
	/**
	 * @see com.norvoto.wizard.WizardPanelDescriptor#displayingPanel()
	 */
	public void displayingPanel()
	{
		// The migration runs on a new thread, so this method returns at once while the work
		// continues.
		Thread thread = new Thread()
		{
			public void run()
			{
				final RunMigration migrationObject = Wizard.getInstance().getMigrationObject(); 
				// Both buttons are re-enabled at the end of run(), which is reached after any
				// branch finishes or its Exception is caught.
				Wizard.getInstance().setBackButtonEnabled(false);
				Wizard.getInstance().setNextFinishButtonEnabled(false);
				//Processing for export operation
				if(Wizard.getInstance().getOperationType() == Wizard.EXPORT)
				{
					try
					{
						Wizard.getInstance().getLogs().append("Starting export of objects at "+new Date());
						migrationObject.invokeExport(true);
						// An empty temp directory after the export is thrown as an Exception, so
						// it is logged and shown like any other failure; otherwise the temp
						// directory is zipped to the migration object's zip path.
						if(MigrationUtil.isDirEmpty(new File(MigrationUtil.getTempDirPath())))
						{
							throw new Exception("No data found in the source");
						}	
						else
							MigrationUtil.createZipFile(MigrationUtil.getTempDirPath(),migrationObject.getZipFilePath());
						
						Wizard.getInstance().getLogs().append("Export completed successfully at "+new Date());
						JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(), "Export completed successfully.", "Information", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
					}
					catch(Exception ex)
					{
						Wizard.getInstance().getLogs().append("Export failed.Reason: "+ex.getMessage());
						// Standard output gets MigrationUtil's error text, while the log and
						// dialog show only getMessage().
						System.out.println(MigrationUtil.getNotNullErrorMessage(ex, true));
						JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(), "Export failed.Reason: "+ex.getMessage(), "Error", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
					}
				}
				//Processing promote operation
				else if(Wizard.getInstance().getOperationType() == Wizard.PROMOTE)
				{
					try
					{
						Wizard.getInstance().getLogs().append("Starting promotion of selected objects at "+new Date());
				        /*
				         * Remove all the objects from the Temporary Directory where 
				         * the source and target deployer objects are equal.
				         */
				        ExportImportUtil.removeAllEqualObjects();
				        
						// This branch performs no export itself; it zips whatever is left in the
						// temp directory after equal objects are removed, and fails when nothing
						// remains.
						if(MigrationUtil.isDirEmpty(new File(MigrationUtil.getTempDirPath())))
						{
							throw new Exception("Source data is empty");
						}	
						else
							MigrationUtil.createZipFile(MigrationUtil.getTempDirPath(),migrationObject.getZipFilePath());
						
						Wizard.getInstance().getLogs().append("Completed promotion of selected objects at "+new Date());
						JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(), "Promoting objects completed successfully.", "Information", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
					}
					catch(Exception ex)
					{
						Wizard.getInstance().getLogs().append("Objects promotion failed.Reason: "+ex.getMessage());
						System.out.println(MigrationUtil.getNotNullErrorMessage(ex, true));
						JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(), "Objects promotion failed.Reason: "+ex.getMessage(), "Error", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
					}
				}
				//Processing deploy operation
				else if(Wizard.getInstance().getOperationType() == Wizard.IMPORT)
				{
					try
					{
						Wizard.getInstance().getLogs().append("Starting deployment of selected objects at "+new Date());
						// The argument passed to invokeImport is the opposite of isZipExtracted():
						// false once the zip is extracted, true otherwise.
						if(migrationObject.isZipExtracted())
							migrationObject.invokeImport(false);
						else
							migrationObject.invokeImport(true);
						
						Wizard.getInstance().getLogs().append("Completed deployment of selected objects at "+new Date());
						JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(), "Deployment of selected objects completed successfully.", "Information", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
					}
					catch(Exception ex)
					{
						Wizard.getInstance().getLogs().append("Objects deployment failed."+"\nReason: "+ex.getMessage());
						System.out.println(MigrationUtil.getNotNullErrorMessage(ex, true));
						JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(), "Objects deployment failed."+"\nReason: "+ex.getMessage(), "Error", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
					}
				}
				// Runs after every branch, and also when the operation type matches none of them.
				Wizard.getInstance().getLogs().display("Please see \"migration.log\" for detail information.");
				Wizard.getInstance().setBackButtonEnabled(true);
				Wizard.getInstance().setNextFinishButtonEnabled(true);
			}	
		};
		thread.start();
	}
	
	/**
	 * @see com.norvoto.wizard.WizardPanelDescriptor#aboutToHidePanel()
	 */
	public void aboutToHidePanel() 
	{
		// Restores the Cancel button hidden in aboutToDisplayPanel.
		Wizard.getInstance().getCancelButton().setVisible(true);
	}
}
