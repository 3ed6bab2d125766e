/*
 * Wizard step that turns the choice on OfflineMigrationOptionsPanel into shared state and a next
 * panel. Both backup choices set the static MigrationUtil.withoutLogs flag and switch the wizard
 * to OFFLINEMIGRATIONBACKUP. They then prepare the shared SOURCELOCATION_PANEL (header, labels, a
 * back link to this step) before routing there. Restore clears the flag and routes to
 * IMPORTRESTOREOPTION_PANEL. Back always leads to MIGRATIONOPTIONS_PANEL.
 */
package com.norvoto.ui;

import com.norvoto.migration.MigrationUtil;
import com.norvoto.wizard.Wizard;
import com.norvoto.wizard.WizardPanelDescriptor;

public class OfflineMigrationOptionsPanelDescriptor extends
		WizardPanelDescriptor {

	public static final String IDENTIFIER = "OFFLINEMIGRATIONOPTIONS_PANEL";

	public OfflineMigrationOptionsPanelDescriptor() {
		super(IDENTIFIER, new OfflineMigrationOptionsPanel());
	}

	/**
	 * The shared source location panel is configured before its identifier is returned because the
	 * same instance is also prepared by other steps, such as patch application, and would
	 * otherwise keep their texts.
	 */
	@SuppressWarnings("static-access")
	public Object getNextPanelDescriptor() {

		OfflineMigrationOptionsPanel offlineMigrationOptionsPanel = (OfflineMigrationOptionsPanel)targetPanel;
		
		boolean backup = offlineMigrationOptionsPanel.isBackup();
		boolean backupWithoutLogs = offlineMigrationOptionsPanel.isBackupWithoutLogs();
		/*
		* Backup option is for Backup/Export operation 
		*/
		if (backup || backupWithoutLogs) {	
			/*
			* add logs to backup file, variable is set to false
			*/
		
		    if(backupWithoutLogs) {
		    	MigrationUtil.withoutLogs = true;
		    }
		    else {
		    	MigrationUtil.withoutLogs = false;
		    }
		   
			Wizard.getInstance().setOperationType(Wizard.OFFLINEMIGRATIONBACKUP);		
			
			SourceLocationPanel targetPanel = (SourceLocationPanel)Wizard.getInstance().getModel().getCorrespondingPanel("SOURCELOCATION_PANEL");
			targetPanel.setPreviousPanelIdentifier(OfflineMigrationOptionsPanelDescriptor.IDENTIFIER);;
			targetPanel.setHeaderInfo("Select the source system");
			
			/*
			* In a WebSphere environment the source system is selected by its
			* shared library directory instead of its install directory.
			*/
			if(MigrationSystemOptionPanelDescriptor.isWasEnvironment()){
				targetPanel.setLocationText("Select source system "+Wizard.COMPANY_NAME+"SharedLibrary directory");				
			}
			else{
			    targetPanel.setLocationText("Select source system install directory");
			}
			targetPanel.setInfoText("Please start the backend database for the source system (if it is embedded, start the kernel)");
			return "SOURCELOCATION_PANEL";
		}
		
		else if (offlineMigrationOptionsPanel.isRestore()) {
		    
			// Restore resets the flag so an earlier backup-without-logs choice does not carry into
			// this run.
			MigrationUtil.withoutLogs = false;
		    
		    return "IMPORTRESTOREOPTION_PANEL";
		}
		
		
		else {
			// Reached only if no button is selected; null means there is no next panel.
			return null;
		}
			
	}
	
	
	public Object getBackPanelDescriptor() {
	    return "MIGRATIONOPTIONS_PANEL";
	}

	public String getHeaderInfo() {
		return "Select the action";
	}

	public boolean validate() {
		return true;
	}
	

}
