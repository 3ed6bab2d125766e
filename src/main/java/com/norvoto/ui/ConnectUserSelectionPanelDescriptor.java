/*
 * Drives the wizard step where the user may pick a user whose identity overrides ownership during
 * migration. Before the panel shows, an empty user list is replaced by a message so the user can
 * skip the step. On validation, the first selected user's type id, primary group and group name
 * are copied into the shared migration object. Navigation then moves to the connect log panel or
 * the plain log panel, chosen by build type, and tells that panel to come back here.
 */
package com.norvoto.ui;

import com.norvoto.migration.ExportImportUtil;
import com.norvoto.migration.MigrationUtil;
import com.norvoto.migration.RunMigration;
import com.norvoto.migration.UserObject;
import com.norvoto.wizard.Wizard;
import com.norvoto.wizard.WizardPanelDescriptor;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ConnectUserSelectionPanelDescriptor extends WizardPanelDescriptor {

  public static final String IDENTIFIER = "CONNECTUSERSELECTION_PANEL";

  public ConnectUserSelectionPanelDescriptor() {
    super(IDENTIFIER, new ConnectUserSelectionPanel());
  }

  /**
   * The next step depends on the migration object's build type. This descriptor is registered as
   * the chosen log panel's previous identifier, so Back on that panel returns here.
   */
  public Object getNextPanelDescriptor() {
    if (Wizard.getInstance().getMigrationObject().getBuildType() == "CONNECT") {
      ConnectLogPanel connectLogPanel = (ConnectLogPanel) Wizard.getInstance().getModel().getCorrespondingPanel(
          "CONNECTLOG_PANEL");
      connectLogPanel.setPreviousPanelIdentifier(ConnectUserSelectionPanelDescriptor.IDENTIFIER);
      return "CONNECTLOG_PANEL";
    } else {
      LogPanel logPanel = (LogPanel) Wizard.getInstance().getModel().getCorrespondingPanel(
          "LOG_PANEL");
      logPanel.setPreviousPanelIdentifier(ConnectUserSelectionPanelDescriptor.IDENTIFIER);
      return "LOG_PANEL";

    }

  }

  /**
   * Back goes to whichever identifier the panel was given by the step that led here, so this step
   * can be reached from more than one place.
   */
  public Object getBackPanelDescriptor() {
    ConnectUserSelectionPanel connectUserSelectionPanel = (ConnectUserSelectionPanel) targetPanel;
    return connectUserSelectionPanel.getPreviousPanelIdentifier();
  }

  public String getHeaderInfo() {
    ConnectUserSelectionPanel connectUserSelectionPanel = (ConnectUserSelectionPanel) targetPanel;
    return connectUserSelectionPanel.getHeaderInfo();
  }

  public void aboutToDisplayPanel() {
    ConnectUserSelectionPanel connectUserSelectionPanel = (ConnectUserSelectionPanel) targetPanel;
    Object[] connectUserList = connectUserSelectionPanel.getObjectList();
    // With no users, the center and south components are removed and a message takes the center
    // slot, so Next proceeds without any override.
    if (connectUserList.length == 0) {
      JPanel messagePanel = new JPanel();
      JLabel messageLabel = new JLabel(
          "<html><p>No IT User available. Create one to override ownership.</p><p>Click Next if you don't want to override ownership.</p></html>");
      BorderLayout borderLayout = (BorderLayout) connectUserSelectionPanel.getLayout();
      Component component = borderLayout.getLayoutComponent(BorderLayout.CENTER);
      if (component != null) {
        connectUserSelectionPanel.remove(component);
      }
      component = borderLayout.getLayoutComponent(BorderLayout.SOUTH);
      if (component != null) {
        connectUserSelectionPanel.remove(component);
      }
      messagePanel.add(messageLabel);
      messagePanel.setBackground(connectUserSelectionPanel.getBackground());
      connectUserSelectionPanel.add(messagePanel, BorderLayout.CENTER);
      // Components changed after layout, so revalidate and repaint are needed for the message to
      // appear.
      connectUserSelectionPanel.revalidate();
      connectUserSelectionPanel.repaint();
    }

  }

  public void displayingPanel() {
  }

  public boolean validate() {
    ConnectUserSelectionPanel connectUserSelectionPanel = (ConnectUserSelectionPanel) targetPanel;
    RunMigration runMigration = Wizard.getInstance().getMigrationObject();
    connectUserSelectionPanel.getObjectList();
    Object[] selectedConnectUserList = connectUserSelectionPanel.getSelectedObjectList(null);
    // An empty selection passes validation and leaves every override value on the migration object
    // as it was.
    if (selectedConnectUserList.length == 0) {
      return true;
    } else {
      // Only the first selected user is used, even when several are selected.
      String typeId = MigrationUtil.createTypeIdFromUserObject((UserObject) selectedConnectUserList[0]);
      runMigration.setOverrideUser(typeId);
      runMigration.setOverrideModifyingUser(typeId);
      runMigration.setOverrideGroup(((UserObject) selectedConnectUserList[0]).getPrimaryGroup());

      // A failed group-name lookup is logged and shown, but validation still passes and the
      // override group name keeps its earlier value.
      try {
        String selectedPrimaryGroupName = ExportImportUtil.getActivityNameFromID(
            MigrationUtil.getIdFromTypeId(((UserObject) selectedConnectUserList[0]).getPrimaryGroup()),
            "AU_GROUPS");

        runMigration.setOverrideGroupName(selectedPrimaryGroupName);
      } catch (Exception e) {
        Wizard.getInstance().getLogs().display("Error while retreiving override group name");
        e.printStackTrace();
      }

      // For the connect build type, the user's full name is also recorded as the override user
      // name.
      if (runMigration.getBuildType() == "CONNECT") {
        runMigration.setOverrideUserName(((UserObject) selectedConnectUserList[0]).getFullName());
        runMigration.setOverrideModifyingUser(MigrationUtil
            .createTypeIdFromUserObject((UserObject) selectedConnectUserList[0]));
      }
      return true;
    }

  }
}
