/*
 * Routes the wizard from the online or offline migration choice. Online records ONLINEMIGRATION as
 * the operation type on the Wizard singleton and goes to the migration source page. Offline goes
 * to the offline options page without setting an operation type, and back returns to the main
 * options page.
 */
package com.norvoto.ui;

import com.norvoto.wizard.Wizard;
import com.norvoto.wizard.WizardPanelDescriptor;

public class MigrationOptionPanelDescriptor extends WizardPanelDescriptor {
	public static final String IDENTIFIER = "MIGRATIONOPTIONS_PANEL";

	public MigrationOptionPanelDescriptor() {
		super(IDENTIFIER, new MigrationOptionPanel());
	}

	@Override
	public Object getNextPanelDescriptor() {
		MigrationOptionPanel myPanel = (MigrationOptionPanel) targetPanel;

		if (myPanel.isOnlineMigration()) {
			Wizard.getInstance().setOperationType(Wizard.ONLINEMIGRATION);
			return MigrationSourcePanelDescriptor.IDENTIFIER;
		}
		if (myPanel.isOfflineMigration()) {
			return "OFFLINEMIGRATIONOPTIONS_PANEL";
		}
		return null;
	}

	@Override
	public Object getBackPanelDescriptor() {
		return MainOptionsPanelDescriptor.IDENTIFIER;
	}

	@Override
	public String getHeaderInfo() {
		return "Select the action";
	}

	@Override
	public boolean validate() {
		return true;
	}
}
