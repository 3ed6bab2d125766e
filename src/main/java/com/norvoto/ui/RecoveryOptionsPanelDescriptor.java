/*
 * Wizard step for choosing the patch removal mode, whose routing depends on the isPatchOperation
 * system property. When that property equals true, ignoring case, Next goes to LOG_PANEL and Back
 * goes to TARGETLOCATION_PANEL. Otherwise Next configures the shared SOURCELOCATION_PANEL to ask
 * for the recovery patch file, with this step as its back target, and Back returns to the patch
 * options step. validate records the selected mode on the migration object.
 */
package com.norvoto.ui;

import com.norvoto.migration.RunMigration;
import com.norvoto.wizard.Wizard;
import com.norvoto.wizard.WizardPanelDescriptor;

import javax.swing.JLabel;

public class RecoveryOptionsPanelDescriptor extends WizardPanelDescriptor {
	public static final String IDENTIFIER = "RECOVERYOPTIONS_PANEL";
	private JLabel locationLabel = new JLabel();
	public RecoveryOptionsPanelDescriptor() {
		super(IDENTIFIER, new RecoveryOptionsPanel());
	}

	/**
	 * Only the value true in any case, for example TRUE, routes to LOG_PANEL. A missing property
	 * or any other value, such as false, takes the source location path.
	 */
	public Object getNextPanelDescriptor() {
		if(System.getProperty("isPatchOperation") != null
				&& System.getProperty("isPatchOperation").equalsIgnoreCase("true")){
			return "LOG_PANEL";
		}
		SourceLocationPanel targetPanel = (SourceLocationPanel)Wizard.getInstance().getModel().getCorrespondingPanel("SOURCELOCATION_PANEL");
		targetPanel.setHeaderInfo("Select location of recovery patch file");
		targetPanel.setLocationText("Patch recovery file location");
		targetPanel.setPreviousPanelIdentifier(IDENTIFIER);
		return "SOURCELOCATION_PANEL";
	}

	public Object getBackPanelDescriptor() {
		if(System.getProperty("isPatchOperation") != null){
			if(System.getProperty("isPatchOperation").equalsIgnoreCase("true")){
				return "TARGETLOCATION_PANEL";
			}
		}
		return PatchOptionsPanelDescriptor.IDENTIFIER;
	}

	public String getHeaderInfo() {
		return "Select mode of patch recovery";
	}

	/**
	 * Stores Recovery or Rollback as the patch removal mode, testing recover first; if neither
	 * button is selected the mode is left unchanged. Always returns true, so this step never
	 * blocks Next.
	 */
	public boolean validate() {
		RecoveryOptionsPanel recoveryOptionsPanel = (RecoveryOptionsPanel)targetPanel;
		RunMigration wizardObject = Wizard.getInstance().getMigrationObject();
		if(recoveryOptionsPanel.isRecoverPatch())
			wizardObject.setPatchRemovalMode("Recovery");
		else if(recoveryOptionsPanel.isRollbackPatch())
			wizardObject.setPatchRemovalMode("Rollback");
		return true;
	}

	/**
	 * Sets a label owned by this descriptor, separate from the label held by RecoveryOptionsPanel.
	 */
	public void setLocationText(String text) {	
		locationLabel.setText(text);
	}


}
