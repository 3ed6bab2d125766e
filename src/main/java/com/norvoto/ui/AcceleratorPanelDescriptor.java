/*
 * Wraps AcceleratorPanel as a wizard step: showing it opens the wait dialog and starts the
 * background form build, and hiding it collects the entered values into the migration object.
 */
package com.norvoto.ui;

import com.norvoto.migration.RunMigration;
import com.norvoto.wizard.Wizard;
import com.norvoto.wizard.WizardPanelDescriptor;

import java.util.HashMap;

public class AcceleratorPanelDescriptor extends WizardPanelDescriptor {
	public final static String IDENTIFIER = "ACCELERATOR_PANEL";
	public AcceleratorPanelDescriptor() {
		super(IDENTIFIER,new AcceleratorPanel());
	}

	public Object getNextPanelDescriptor() {
		return ((AcceleratorPanel)targetPanel).getNextPanelIdentifier();
	}

	/**
	 * Back always leads to the target location step, while next is whatever setNextPanelIdentifier
	 * stored on the panel.
	 */
	public Object getBackPanelDescriptor() {
		return "TARGETLOCATION_PANEL";
	}
	
	public String getHeaderInfo() {
		return "Accelerator Properties";
	}
	
	public boolean validate() {
		return true;
	}
	
	public void aboutToHidePanel() {
		RunMigration migrationObject = Wizard.getInstance().getMigrationObject();
		AcceleratorPanel panel = (AcceleratorPanel) targetPanel;
		panel.setProperties(new HashMap());
		migrationObject.setProperties(panel.getProperties());
	}
	
	public void displayingPanel() {
		try{
			Wizard.getInstance().getWaitDialog().showWait();
			((AcceleratorPanel)targetPanel).initializeGUI();
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
}
