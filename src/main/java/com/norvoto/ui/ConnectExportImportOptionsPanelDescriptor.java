/*
 * Wizard step that turns the chosen action into the wizard's operation type and sends every choice
 * on to the source-location panel. Before returning that panel's identifier, it sets the panel's
 * header texts and records this panel as its predecessor so Back returns here.
 */
package com.norvoto.ui;

import com.norvoto.wizard.Wizard;
import com.norvoto.wizard.WizardPanelDescriptor;

public class ConnectExportImportOptionsPanelDescriptor extends WizardPanelDescriptor {
	
	public static final String IDENTIFIER = "CONNECTEXPORTIMPORTOPTIONS_PANEL";
		
	public ConnectExportImportOptionsPanelDescriptor() {
		
		super(IDENTIFIER, new ConnectExportImportOptionsPanel());
	}
	
	public Object getNextPanelDescriptor() {
		ConnectExportImportOptionsPanel connectExportImportOptionsPanel = (ConnectExportImportOptionsPanel)targetPanel;
		
		
		// Checks run Export, then Promote, then Deploy. Null is returned only when no button is
		// selected.
		if(connectExportImportOptionsPanel.isExportSelected()) {
			
			Wizard.getInstance().setOperationType(Wizard.EXPORT);
			ConnectSourceLocationPanel connectSourceLocationPanelDescriptor = (ConnectSourceLocationPanel)Wizard.getInstance().getModel()
						.getCorrespondingPanel("CONNECTSOURCELOCATION_PANEL");
			connectSourceLocationPanelDescriptor.setPreviousPanelIdentifier(ConnectExportImportOptionsPanelDescriptor.IDENTIFIER);
			// Export sets only the header. The location and info texts keep whatever values were
			// set on that panel before.
			connectSourceLocationPanelDescriptor.setHeaderInfo("Select the source system");						
			return "CONNECTSOURCELOCATION_PANEL";
		}
		else if(connectExportImportOptionsPanel.isPromoteSelected()) {	
			
			Wizard.getInstance().setOperationType(Wizard.PROMOTE);
			ConnectSourceLocationPanel connectSourceLocationPanelDescriptor = (ConnectSourceLocationPanel)Wizard.getInstance().getModel()
						.getCorrespondingPanel("CONNECTSOURCELOCATION_PANEL");
			connectSourceLocationPanelDescriptor.setPreviousPanelIdentifier(ConnectExportImportOptionsPanelDescriptor.IDENTIFIER);
			connectSourceLocationPanelDescriptor.setHeaderInfo("Select source data location");
			connectSourceLocationPanelDescriptor.setLocationText("Select source location");
			connectSourceLocationPanelDescriptor.setInfoText("Please include file name with .zip extension in location");
			return "CONNECTSOURCELOCATION_PANEL";
		}
		else if(connectExportImportOptionsPanel.isImportSelected()) {
			// The Deploy button maps to the IMPORT operation type and gets the same texts as
			// Promote.
			Wizard.getInstance().setOperationType(Wizard.IMPORT);
			ConnectSourceLocationPanel connectSourceLocationPanelDescriptor = (ConnectSourceLocationPanel)Wizard.getInstance().getModel()
						.getCorrespondingPanel("CONNECTSOURCELOCATION_PANEL");
			connectSourceLocationPanelDescriptor.setPreviousPanelIdentifier(ConnectExportImportOptionsPanelDescriptor.IDENTIFIER);
			connectSourceLocationPanelDescriptor.setHeaderInfo("Select source data location");
			connectSourceLocationPanelDescriptor.setLocationText("Select source location");
			connectSourceLocationPanelDescriptor.setInfoText("Please include file name with .zip extension in location");
			return "CONNECTSOURCELOCATION_PANEL";
		}
		
		return null;
	}
	
	/**
	 * Back always leads to the fixed system-options step, whatever path led here.
	 */
	public Object getBackPanelDescriptor() {
		
		return "MIGRATIONSYSTEMOPTIONS_PANEL";
	}
	
	public String getHeaderInfo()
    {
        return "Select the action";
    }
	
	/**
	 * Nothing to check, since Export is selected from the start and the group keeps one choice
	 * selected.
	 */
	public boolean validate()
	{		
		return true;
	}
}
