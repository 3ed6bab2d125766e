package com.norvoto.ui;

import com.norvoto.migration.RunMigration;
import com.norvoto.wizard.Wizard;
import com.norvoto.wizard.WizardPanelDescriptor;

/**
 * This class extends WizardPanelDescriptor.
 * This is used to get the instance of VersionSpecificationPanel,
 * and also to get back panel descriptors.
 */
public class VersionSpecificationPanelDescriptor extends WizardPanelDescriptor {

  public static final String IDENTIFIER = "VERSIONSPECIFICATION_PANEL";

  public VersionSpecificationPanelDescriptor() {
    super(IDENTIFIER, new VersionSpecificationPanel());
  }

  /**
   * This method is used to get the back panel Descriptor.
   */
  public Object getBackPanelDescriptor() {
    return "IMPORTRESTOREOPTION_PANEL";
  }

  /**
   * This method is used to get the header information.
   */

  public String getHeaderInfo() {
    return "Skip/Include Configuration Files";
  }

  /**
   * This method marks the migration as intra version when configuration
   * files are to be included, prepares the Source Location Panel and
   * returns it as the next panel.
   */
  public Object getNextPanelDescriptor() {
    VersionSpecificationPanel versionSpecificPanel = (VersionSpecificationPanel) targetPanel;
    RunMigration migrator = Wizard.getInstance().getMigrationObject();
    // The flag follows the current choice, so going back and choosing skip afterwards resets it
    // on the migration object.
    migrator.setIntraVersion(versionSpecificPanel.isIntraVersion());
    SourceLocationPanel sourceLocPanel = (SourceLocationPanel) Wizard
        .getInstance().getModel().getCorrespondingPanel(
            "SOURCELOCATION_PANEL");
    // The source location panel is shared, so its texts and back link are set each time this panel
    // leads to it.
    sourceLocPanel.setPreviousPanelIdentifier(IDENTIFIER);
    sourceLocPanel.setHeaderInfo("Select source data location");
    sourceLocPanel.setLocationText("Select source location");
    sourceLocPanel
        .setInfoText("Please include file name with .zip extension in location");
    return "SOURCELOCATION_PANEL";
  }

  /**
   * Either option is a valid choice, so this panel never blocks moving forward.
   */
  public boolean validate() {
    return true;
  }
}
