/*
 * Wizard step that reads PatchOptionsPanel and sets the wizard's operation type. Apply sets
 * APPLYPATCH and prepares the shared SOURCELOCATION_PANEL to ask for the patch zip, with this step
 * as its back target. Remove sets REMOVEPATCH, points RECOVERYOPTIONS_PANEL back here and routes
 * there. Back returns to MAINOPTIONS_PANEL.
 */
package com.norvoto.ui;

import com.norvoto.wizard.Wizard;
import com.norvoto.wizard.WizardPanelDescriptor;

public class PatchOptionsPanelDescriptor extends WizardPanelDescriptor {
	public static final String IDENTIFIER = "PATCHOPTIONS_PANEL";
	public PatchOptionsPanelDescriptor() {
		super(IDENTIFIER, new PatchOptionsPanel());
	}

	/**
	 * Apply is tested first. If neither button is selected, the method still falls through to
	 * SOURCELOCATION_PANEL without changing the operation type or that panel's texts.
	 */
	public Object getNextPanelDescriptor() {	
		PatchOptionsPanel patchOptionsPanel = (PatchOptionsPanel)targetPanel;
		boolean applyPatch = patchOptionsPanel.isApplyPatch();
		boolean removePatch = patchOptionsPanel.isRemovePatch();
		if(applyPatch){	
			SourceLocationPanel targetPanel = (SourceLocationPanel)Wizard.getInstance().getModel().getCorrespondingPanel("SOURCELOCATION_PANEL");
			targetPanel.setPreviousPanelIdentifier(PatchOptionsPanelDescriptor.IDENTIFIER);
			Wizard.getInstance().setOperationType(Wizard.APPLYPATCH);
			targetPanel.setHeaderInfo("Select location of patch file");
			targetPanel.setLocationText("Patch file location");
			targetPanel.setInfoText("Please include file name with .Zip extension in location.");
		}
		else if(removePatch){
			Wizard.getInstance().setOperationType(Wizard.REMOVEPATCH);
			// The recovery panel is told its predecessor before the identifier is returned, so it
			// holds this step as the one that led to it.
			RecoveryOptionsPanel recoveryOptionsPanel = (RecoveryOptionsPanel)Wizard.getInstance().getModel().getCorrespondingPanel("RECOVERYOPTIONS_PANEL"); 
			recoveryOptionsPanel.setPreviousPanelIdentifier(PatchOptionsPanelDescriptor.IDENTIFIER);
			return "RECOVERYOPTIONS_PANEL";
		}
		return "SOURCELOCATION_PANEL";	
	}

	public Object getBackPanelDescriptor() {
		return "MAINOPTIONS_PANEL";
	}

	public String getHeaderInfo() {
		return "Select the action";
	}

	public boolean validate() {
		return true;
	}

}
