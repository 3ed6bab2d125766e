/*
 * Runs the wizard step that chooses between export, promote and deploy. On Next, it records the
 * chosen operation type on the wizard singleton. It then sets up the shared source-location
 * panel's back target, header, location prompt and hint before routing there. Back always leads to
 * the main options panel.
 */
package com.norvoto.ui;

import com.norvoto.wizard.Wizard;
import com.norvoto.wizard.WizardPanelDescriptor;

public class EnvironmentOptionsPanelDescriptor extends
		WizardPanelDescriptor {

	public static final String IDENTIFIER = "ENVIRONMENTOPTIONS_PANEL";

	public EnvironmentOptionsPanelDescriptor() {
		super(IDENTIFIER, new EnvironmentOptionsPanel());
	}

	/**
	 * All three branches route to the same panel and differ only in operation type and prompt
	 * text. Export asks for an install directory, while promote and deploy ask for a location that
	 * includes a .zip file name.
	 */
	public Object getNextPanelDescriptor() {
		EnvironmentOptionsPanel environmentOptionsPanel = (EnvironmentOptionsPanel) targetPanel;
		if (environmentOptionsPanel.isExport()) {
			// Setting value for setting up the next panel correctly
			Wizard.getInstance().setOperationType(Wizard.EXPORT);

			SourceLocationPanel sourceLocationPanel = (SourceLocationPanel) Wizard
					.getInstance().getModel().getCorrespondingPanel(
							"SOURCELOCATION_PANEL");
			sourceLocationPanel
					.setPreviousPanelIdentifier(EnvironmentOptionsPanelDescriptor.IDENTIFIER);
			sourceLocationPanel.setHeaderInfo("Select the source system");
			// This static flag is set by the migration-system step. In that environment the prompt
			// asks for the company's shared library directory instead of the install directory.
			if (MigrationSystemOptionPanelDescriptor.isWasEnvironment())
		      sourceLocationPanel
					.setLocationText("Select source system " +Wizard.COMPANY_NAME +"SharedLibrary directory");
			else
			  sourceLocationPanel
					.setLocationText("Select source system install directory");	
			sourceLocationPanel
					.setInfoText("Please start the backend database for the source system (if it is embedded, start the kernel)");

			return "SOURCELOCATION_PANEL";
		} else if (environmentOptionsPanel.isPromote()) {
			// Setting value for setting up the next panel correctly
			Wizard.getInstance().setOperationType(Wizard.PROMOTE);

			SourceLocationPanel sourceLocationPanel = (SourceLocationPanel) Wizard
					.getInstance().getModel().getCorrespondingPanel(
							"SOURCELOCATION_PANEL");
			sourceLocationPanel
					.setPreviousPanelIdentifier(EnvironmentOptionsPanelDescriptor.IDENTIFIER);
			sourceLocationPanel
					.setHeaderInfo("Select source data location");
			sourceLocationPanel
					.setLocationText("Select source location");
			sourceLocationPanel
					.setInfoText("Please include file name with .zip extension in location");

			return "SOURCELOCATION_PANEL";
		} else if (environmentOptionsPanel.isDeploy()) {
			// Setting value for setting up the next panel correctly
			Wizard.getInstance().setOperationType(Wizard.DEPLOY);

			SourceLocationPanel sourceLocationPanel = (SourceLocationPanel) Wizard
					.getInstance().getModel().getCorrespondingPanel(
							"SOURCELOCATION_PANEL");
			sourceLocationPanel
					.setPreviousPanelIdentifier(EnvironmentOptionsPanelDescriptor.IDENTIFIER);
			sourceLocationPanel
					.setHeaderInfo("Select source data location");
			sourceLocationPanel
					.setLocationText("Select source location");
			sourceLocationPanel
					.setInfoText("Please include file name with .zip extension in location");

			return "SOURCELOCATION_PANEL";
		} 
		
		// Reached only when no radio button is selected.
		return null;
	}

	public Object getBackPanelDescriptor() {
		return "MAINOPTIONS_PANEL";
	}

	public String getHeaderInfo() {
		return "Select the action";
	}

	/**
	 * No check is made here, so any selection lets the wizard advance.
	 */
	public boolean validate() {
		return true;
	}

}
