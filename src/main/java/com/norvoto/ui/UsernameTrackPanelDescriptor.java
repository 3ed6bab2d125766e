package com.norvoto.ui;

import com.norvoto.migration.ExportImportUtil;
import com.norvoto.wizard.Wizard;
import com.norvoto.wizard.WizardPanelDescriptor;

import javax.swing.JOptionPane;

/**
 * This class extends WizardPanelDescriptor.
 * This is used to get the instance of UsernameTrackPanel.
 * to get the next panel descriptors depending upon operation type.
 * and to get the back panel descriptors.
 */
public class UsernameTrackPanelDescriptor extends WizardPanelDescriptor {

  public static final String IDENTIFIER = "USERNAMETRACK_PANEL"; 

  public UsernameTrackPanelDescriptor() {
    super(IDENTIFIER, new UsernameTrackPanel());
  }

  public Object getNextPanelDescriptor() {
    // Operation type 2 routes to the target location panel, which is configured here because that
    // panel is shared and takes its header, texts and back link from whichever panel leads to it.
    if (Wizard.getInstance().getOperationType() == Wizard.PROMOTE) {
      TargetLocationPanel targetLocPanel = (TargetLocationPanel) Wizard
          .getInstance().getModel().getCorrespondingPanel(
              "TARGETLOCATION_PANEL");
      targetLocPanel.setHeaderInfo("Select location for storing promoted objects");
      targetLocPanel.setLocationText("Select target location");
      targetLocPanel
          .setInfoText("Please include file name with .zip extension in location");
      targetLocPanel.setPreviousPanelIdentifier(IDENTIFIER);
      return "TARGETLOCATION_PANEL";
    } else if (Wizard.getInstance().getOperationType() == Wizard.DEPLOY) {
    	// Operation type 3 routes to the user selection panel; its user list is filled in
    	// validate, not here.
    	ConnectUserSelectionPanel cusPanel = (ConnectUserSelectionPanel)Wizard
          .getInstance().getModel().getCorrespondingPanel(
        		  "CONNECTUSERSELECTION_PANEL");
    	cusPanel.setPreviousPanelIdentifier(IDENTIFIER);
	 	cusPanel.setHeaderInfo("Select a user to assign ownership");
	 	cusPanel.setInfoText("Select a user from the list to assign " +
	 			"ownership of the migrated objects at the target environment: the migrated objects will be placed in the group " +
	 			"corresponding to the selected user. " +
	 			"Skip this option if you want to migrate all users " +
	 			"(associated with the migrated objects) from the source to the target environment.");
		return "CONNECTUSERSELECTION_PANEL";
    }
    // Any other operation type has no next panel from this one.
    return null;
  }

  /**
   * The back targets mirror the next targets by operation type: type 3 comes back to the target
   * location panel.
   */
  public Object getBackPanelDescriptor() {
    if (Wizard.getInstance().getOperationType() == Wizard.PROMOTE) {
      return "RETAIN_PANEL";
    } else if (Wizard.getInstance().getOperationType() == Wizard.DEPLOY) {
      return "TARGETLOCATION_PANEL";
    }
    return null;
  }

  public String getHeaderInfo() {
    return "Enter your name";
  }

  /**
   * This method validates that a user name has been entered.
   * If the name is null or empty a warning is shown and false is returned.
   * Otherwise, for operation type 3, the list of users for ownership
   * assignment is loaded into the user selection panel.
   * @return boolean true or false.
   */
  public boolean validate() {
    boolean retVal = true;
    UsernameTrackPanel panel = (UsernameTrackPanel) targetPanel;
    // A name of only whitespace counts as empty, so trimming comes before the comparison.
    if (panel.getUserName() == null
        || panel.getUserName().trim().equalsIgnoreCase("")) {
      retVal = false;
      JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(),
          "Please specify your name to move forward.", "Warning",
          JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
    }else if (Wizard.getInstance().getOperationType() == Wizard.DEPLOY) {
		ConnectUserSelectionPanel cusPanel = (ConnectUserSelectionPanel)Wizard
        .getInstance().getModel().getCorrespondingPanel(
      		  "CONNECTUSERSELECTION_PANEL");
    // If fetching the users fails, the trace is printed and validation still passes, so the
    // selection panel keeps whatever list it had before.
    try {
		cusPanel.setObjectList(ExportImportUtil.fetchOverrideUsers().toArray());
	} catch(Exception ex) {
		ex.printStackTrace();
	}
    }
    return retVal;
  }
}
