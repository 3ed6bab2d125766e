package com.norvoto.ui;

import com.norvoto.migration.RunMigration;
import com.norvoto.wizard.Wizard;
import com.norvoto.wizard.WizardPanelDescriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * Descriptor for the panel where the user chooses which product the
 * migration works with; the choice sets the build type of the migration.
 */
public class MigrationSystemOptionPanelDescriptor extends WizardPanelDescriptor
{
    public static final String IDENTIFIER = "MIGRATIONSYSTEMOPTIONS_PANEL";
    /**
     * Static, so the flag is shared by every instance and keeps its value between visits to this
     * panel; both branches here reset it to false.
     */
    public static boolean wasEnvironment = false;
    
    public MigrationSystemOptionPanelDescriptor()
    {
        super( IDENTIFIER, new MigrationSystemOptionPanel() );
    }

    /**
     * Sets the build type for the selected product and returns the
     * identifier of the panel to display next.
     */
    @Override
    public Object getNextPanelDescriptor()
    {
    	MigrationSystemOptionPanel myPanel = (MigrationSystemOptionPanel)targetPanel;
    	RunMigration objMigration= Wizard.getInstance().getMigrationObject();
    	
    	// The build type is set before moving on, so later panels read SUITE or CONNECT from the
    	// shared migration object.
    	if(myPanel.isNorvotoSuiteMigrationRadioButton()){
    		wasEnvironment = false;    	
    		objMigration.setBuildType("SUITE");
    		
    		return MainOptionsPanelDescriptor.IDENTIFIER;
    		
    	}else if(myPanel.isConnectMigrationRadioButtonSelected()){
    		// This list is filled but never passed on; only the build type and return value affect
    		// the next step.
    		List sourceProjectList = new ArrayList();
    		sourceProjectList.add("Group_1");

    		wasEnvironment = false;    		
    		objMigration.setBuildType("CONNECT");    		    		
    		return "CONNECTEXPORTIMPORTOPTIONS_PANEL";    		
    	}
    	
    	// With neither option selected, null is returned and no build type is set.
    	return null;
    }

    @Override
    public Object getBackPanelDescriptor()
    {
        return "START_PANEL";
    }

    /**
     * Return the header information for this panel.
     */
    @Override
    public String getHeaderInfo()
    {
        return "Select the action";
    }

    /**
     * There is nothing to validate on this panel.
     */
    @Override
    public boolean validate()
    {
        return true;
    }

	public static boolean isWasEnvironment() {
		return wasEnvironment;
	}
	public static void setWasEnvironment(boolean wasEnvironment) {
		MigrationSystemOptionPanelDescriptor.wasEnvironment = wasEnvironment;
	}
    
    
}
