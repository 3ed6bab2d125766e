package com.norvoto.ui;

import com.norvoto.wizard.Wizard;
import com.norvoto.wizard.WizardPanelDescriptor;

/**
 * <p> Panel descriptor for ImportRestoreOptionPanel. It handles the changes which occur
 * on pressing the next and back buttons in the wizard.</p>
 */
public class ImportRestoreOptionPanelDescriptor extends WizardPanelDescriptor {
	/**
	 * <p> Identifier for this Wizard panel.</p>
	 */
	public final static String IDENTIFIER = "IMPORTRESTOREOPTION_PANEL";
	
	/**
	 * <p> Constructor.</p>
	 */
	public ImportRestoreOptionPanelDescriptor() {
		super(IDENTIFIER, new ImportRestoreOptionPanel());
	}

	
	/**
	 * <p> Gets the next panel identifier according to the selected option.</p>
	 * @see com.norvoto.wizard.WizardPanelDescriptor#getNextPanelDescriptor
	 */
	public Object getNextPanelDescriptor() {
		// The cast holds because the constructor always passes an ImportRestoreOptionPanel.
		ImportRestoreOptionPanel importRestoreOptionPanel = (ImportRestoreOptionPanel)this.targetPanel;
		// All goes to version specification; either single-part option goes to source location.
		if(importRestoreOptionPanel.isAll()) {
			// restore database and configuration files
			Wizard.getInstance().setOperationType(Wizard.OFFLINEMIGRATIONRESTOREALL);
			VersionSpecificationPanel versionSpecificationPanel = (VersionSpecificationPanel)Wizard.getInstance().getModel().getCorrespondingPanel("VERSIONSPECIFICATION_PANEL");
			versionSpecificationPanel.setPreviousPanelIdentifier(ImportRestoreOptionPanelDescriptor.IDENTIFIER);
			return "VERSIONSPECIFICATION_PANEL";
		}else {
			// The button group guarantees one of these options is selected, so the operation type
			// is always set before moving on.
			if(importRestoreOptionPanel.isDatabase()) {
				// restore database only
				Wizard.getInstance().setOperationType(Wizard.OFFLINEMIGRATIONRESTOREDATABASE);
			}else if(importRestoreOptionPanel.isConfigurationFiles()) {
				// restore configuration files only
				Wizard.getInstance().setOperationType(Wizard.OFFLINEMIGRATIONRESTOREFILES);
			}
			// The shared source location panel gets its texts and this panel as its previous panel
			// before it is shown, so Back returns here.
			SourceLocationPanel sourceLocationPanel = (SourceLocationPanel)Wizard.getInstance().getModel().getCorrespondingPanel("SOURCELOCATION_PANEL");
			sourceLocationPanel.setPreviousPanelIdentifier(ImportRestoreOptionPanelDescriptor.IDENTIFIER);
			sourceLocationPanel.setHeaderInfo("Select source data location");
			sourceLocationPanel.setLocationText("Select source location");
			sourceLocationPanel.setInfoText("Please include file name with .zip extension in location");
			return "SOURCELOCATION_PANEL";
		}
	}

	/**
	 * <p> Gets the back panel identifier.</p>
	 * @see com.norvoto.wizard.WizardPanelDescriptor#getBackPanelDescriptor
	 */
	public Object getBackPanelDescriptor() {
		// Back always leads to the offline migration options panel, whatever option is chosen.
		return "OFFLINEMIGRATIONOPTIONS_PANEL";
	}
	
	/**
	 * <p> Gets the header information.</p>
	 * @see com.norvoto.wizard.WizardPanelDescriptor#getHeaderInfo
	 */
	public String getHeaderInfo() {
		return "Select the action";
	}
	
	/**
	 * <p> Validate the information entered into the panel</p>
	 * @see com.norvoto.wizard.WizardPanelDescriptor#validate
	 */
	public boolean validate() {
		return true;
	}
}
