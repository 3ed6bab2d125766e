/*
 * Decides where the wizard goes after the main action page by reading the option picked on its
 * MainOptionsPanel and returning the next panel's identifier string. For accelerator install and
 * solution creation it also records the operation type on the shared Wizard singleton. It then
 * configures the shared source-location panel before handing over to it. Back returns to the
 * migration system option page, and validation never blocks.
 */
package com.norvoto.ui;

import com.norvoto.wizard.Wizard;
import com.norvoto.wizard.WizardPanelDescriptor;

public class MainOptionsPanelDescriptor extends WizardPanelDescriptor 
{
    public static final String IDENTIFIER = "MAINOPTIONS_PANEL";

    public MainOptionsPanelDescriptor()
    {
        super( IDENTIFIER, new MainOptionsPanel() );

    }

    @Override
	public Object getNextPanelDescriptor() {
    	// The checks run in this fixed order, so if more than one test were true the earliest
    	// branch wins; if none holds the method returns null.
    	MainOptionsPanel myPanel=(MainOptionsPanel)targetPanel;
    	
    	if(myPanel.isEnvironmentPromotion())
    	{
    		return "ENVIRONMENTOPTIONS_PANEL";
    	}
    	else if(myPanel.isMigration())
    	{
    		return MigrationOptionPanelDescriptor.IDENTIFIER; 
    	}
    	else if(myPanel.isInstallAccelerator()){
    		
    		Wizard.getInstance().setOperationType(Wizard.INSTALLACCELERATOR);
    		// The source-location panel is fetched from the wizard model by identifier and changed
    		// in place, so its back target and texts reflect whichever branch ran last.
    		SourceLocationPanel sp =  (SourceLocationPanel) Wizard.getInstance().getModel().getCorrespondingPanel("SOURCELOCATION_PANEL");
			
			sp.setPreviousPanelIdentifier(MainOptionsPanelDescriptor.IDENTIFIER);
			sp.setHeaderInfo("Select zip location");
			sp.setLocationText("Select the accelerator zip");
			sp.setInfoText("");
			
			return "SOURCELOCATION_PANEL";
    	}
    	else if(Wizard.getInstance().isDisplaySolutionCreation() && myPanel.isCreateSolution()) {
    		Wizard.getInstance().setOperationType(Wizard.CREATESOLUTIONPACKAGE);
    		
    		SourceLocationPanel sp =  (SourceLocationPanel) Wizard.getInstance().getModel().getCorrespondingPanel("SOURCELOCATION_PANEL");
			
			sp.setPreviousPanelIdentifier(MainOptionsPanelDescriptor.IDENTIFIER);
			sp.setHeaderInfo("Select the source system");
			sp.setLocationText("Select source system install directory");
			// Both source-location branches set the info text, so no text left from an earlier
			// visit stays on the shared panel.
			sp.setInfoText("Please start the backend database for the source system (if it is embedded, start the kernel)");
			
			return "SOURCELOCATION_PANEL";
			
		}else if(myPanel.isPatchUpdate()){
			return "PATCHOPTIONS_PANEL";
		}
    	
    	return null;
	}

	@Override
    public Object getBackPanelDescriptor()
    {
        return MigrationSystemOptionPanelDescriptor.IDENTIFIER;
    }

    @Override
    public String getHeaderInfo()
    {
        return "Select the action";
    }

    @Override
    public boolean validate()
    {
        return true;
    }
}
