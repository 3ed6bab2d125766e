/*
 * Drives the migration source page. validate copies every field of the MigrationSourcePanel into
 * the RunMigration object held by the Wizard and requires a database name for type index 0. It
 * then opens and closes a source connection as a test, and only after that succeeds does it point
 * the target panel's back link here. getNextPanelDescriptor sets the target panel's header and
 * moves to it.
 */
package com.norvoto.ui;

import com.norvoto.migration.RunMigration;
import com.norvoto.wizard.Wizard;
import com.norvoto.wizard.WizardPanelDescriptor;

import javax.swing.JOptionPane;

public class MigrationSourcePanelDescriptor extends WizardPanelDescriptor
{
    public static final String IDENTIFIER = "MIGRATIONSOURCE_PANEL";

    public MigrationSourcePanelDescriptor()
    {
        super( IDENTIFIER, new MigrationSourcePanel() );
    }

    @Override
    public Object getNextPanelDescriptor()
    {   
    	MigrationTargetPanel migrationTargetPanel = (MigrationTargetPanel)Wizard.getInstance().getModel().getCorrespondingPanel("MIGRATIONTARGET_PANEL");
    	migrationTargetPanel.setHeaderInfo("Specify configuration for migration target");
        return "MIGRATIONTARGET_PANEL";
    }

    @Override
    public Object getBackPanelDescriptor()
    {
        return MigrationOptionPanelDescriptor.IDENTIFIER;
    }

    @Override
    public String getHeaderInfo()
    {
        return "Specify configuration for migration source";
    }

    @Override
    public boolean validate()
    {
    	RunMigration objMigration=Wizard.getInstance().getMigrationObject();
    	MigrationSourcePanel sourcePanel=(MigrationSourcePanel)targetPanel;
    	// Values are copied before any check, so the migration object holds them even when
    	// validation fails and the user stays on this page.
    	objMigration.setSourceDatabaseType(sourcePanel.getSourceDbType());
		objMigration.setSourceServerName(sourcePanel.getSourceDbServerName());
		objMigration.setSourceDatabaseName(sourcePanel.getSourceDbName());
		objMigration.setSourcePortNo(sourcePanel.getSourceDbPortNo());
		objMigration.setSourceUserName(sourcePanel.getSourceDbUserName());
		objMigration.setSourcePassword(sourcePanel.getSourceDbPassword());
		
		// Type 0 is SQL Server, the first entry in the panel's list; for every other type a blank
		// database name passes this check.
		if(sourcePanel.getSourceDbType()==0 &&
				(sourcePanel.getSourceDbName().equalsIgnoreCase("") ||
					sourcePanel.getSourceDbName().equalsIgnoreCase(null))){
			JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(), "Please give Source DatabaseName.", "Error", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
			return false;
		}
		try
		{
			// The connection is opened only to prove the settings work. The finally block closes
			// it whether or not opening succeeded, and a failure to close is only printed, so it
			// never changes the result.
			objMigration.initializeSourceConnection();
		}
		catch(Exception ex)
		{
			JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(), "Not able to connect to source.Reason:"+ex.getMessage(), "Error", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);	
			return false;
		}finally{
			try{
				objMigration.closeSourceConnections();
			}catch(Exception ex){
				System.out.println("Unable to close source connection.");
			}
		}
		
		// The back link is set here, after a successful check, so the target page returns to this
		// source page.
		MigrationTargetPanel migrationTargetPanel=(MigrationTargetPanel)Wizard.getInstance().getModel().getCorrespondingPanel("MIGRATIONTARGET_PANEL");
		migrationTargetPanel.setPreviousPanelIdentifier(MigrationSourcePanelDescriptor.IDENTIFIER);
		
		return true;
        
    }
}
