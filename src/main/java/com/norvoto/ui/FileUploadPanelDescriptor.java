package com.norvoto.ui;

import com.norvoto.wizard.Wizard;
import com.norvoto.wizard.WizardPanelDescriptor;

/**
 * <p> Panel descriptor for FileUploadPanel. It handles the changes which occur
 * on pressing the next and back buttons in the wizard.</p>
 */
public class FileUploadPanelDescriptor extends WizardPanelDescriptor {
	/**
	 * <p> Identifier for this Wizard panel</p>
	 */
	public final static String IDENTIFIER = "FILEUPLOAD_PANEL";
	
	/**
	 * <p>Constructor.</p>
	 */
	public FileUploadPanelDescriptor() {
		// Each descriptor owns one FileUploadPanel, which is exposed as targetPanel.
		super(IDENTIFIER, new FileUploadPanel());
	}
	
	/**
	 * <p> Gets the next panel identifier according to operation type.</p>
	 * @see com.norvoto.wizard.WizardPanelDescriptor#getNextPanelDescriptor
	 */
	public Object getNextPanelDescriptor() {
		// if operation type is accelerator packaging
		if(Wizard.getInstance().getOperationType() == Wizard.CREATESOLUTIONPACKAGE) {
			// The shared target location panel is given the packaging texts and this panel's
			// identifier before it is shown, so it displays the right prompts and Back returns
			// here.
			TargetLocationPanel targetLocationPanel = (TargetLocationPanel)Wizard.getInstance().getModel().getCorrespondingPanel("TARGETLOCATION_PANEL");
			targetLocationPanel.setHeaderInfo("Select location for storing selected objects");
			targetLocationPanel.setLocationText("Select target location");
			targetLocationPanel.setInfoText("Please include file name with .Zip extension in location.");
			targetLocationPanel.setPreviousPanelIdentifier(IDENTIFIER);
			return "TARGETLOCATION_PANEL";
		}
		// Other operation types get no next panel from here.
		return null;
	}

	/**
	 * @see com.norvoto.wizard.WizardPanelDescriptor#getBackPanelDescriptor
	 */
	public Object getBackPanelDescriptor() {
		// if operation type is accelerator packaging
		if(Wizard.getInstance().getOperationType() == Wizard.CREATESOLUTIONPACKAGE) {
			return "OBJECTSELECTION_PANEL";
		}
		return null;
	}
	
	/**
	 * @see com.norvoto.wizard.WizardPanelDescriptor#getHeaderInfo
	 */
	public String getHeaderInfo() {
		// if operation type is accelerator packaging
		if(Wizard.getInstance().getOperationType() == Wizard.CREATESOLUTIONPACKAGE) {
			return "Select files to be included in the accelerator package";
		}
		return null;
	}
	
	/**
	 * <p> Validate the information entered into this panel</p>
	 * @see com.norvoto.wizard.WizardPanelDescriptor#validate
	 */
	public boolean validate() {
		// if operation type is accelerator packaging
		if(Wizard.getInstance().getOperationType() == Wizard.CREATESOLUTIONPACKAGE) {
			// sets the list of selected files
			Wizard.getInstance().getMigrationObject().setOtherFilesList(((FileUploadPanel)(this.targetPanel)).getSelectedFileList());
		}
		// Always accepts. Under operation type 11 it first stores the files checked at that moment
		// in the migration object, so later changes to the checks are not recorded until the next
		// validation.
		return true;
	}
}
