package com.norvoto.ui;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;

/**
 * This is the panel where a user chooses whether configuration files are
 * skipped or included.
 *
 */
public class VersionSpecificationPanel extends JPanel {

  /**
   * This field is used to specify InterVersion.
   */
  private JRadioButton interVersionRadioButton;

  /**
   * This field is used to specify IntraVersion.
   */
  private JRadioButton intraVersionRadioButton;

  /**
   * This field is used to create a new button group.
   */
  private ButtonGroup buttonGroup = new ButtonGroup();

  /**
   * This field is used to specify the header information.
   */
  private String headerInfo;

  /**
   * This field is used to specify the previous Panel Identifier.
   */
  private String previousPanelIdentifier;

  /**
   * This field is used for a information text pane.
   */
  private javax.swing.JTextPane infoTextPane;

  /**
   * This is the default constructor.
   */
  public VersionSpecificationPanel() {

    // The radio buttons sit in the center and the info text and footnote label go in a strip along
    // the bottom.
    setLayout(new BorderLayout());

    JPanel panel1 = new JPanel();
    panel1.setLayout(new GridBagLayout());
    add(panel1, BorderLayout.CENTER);

    // The "inter version" button means skipping configuration files; it is selected by default, so
    // a user who changes nothing skips them.
    interVersionRadioButton = new JRadioButton();
    interVersionRadioButton.setSelected(true);
    // Both buttons share one group, so exactly one of them is always selected and the two getters
    // never both return true.
    buttonGroup.add(interVersionRadioButton);
    interVersionRadioButton.setText("Skip Configuration Files");
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    // Both rows use the same insets, 100 on the left and 65 on the right, so the two options line
    // up in one column.
    gridBagConstraints.insets = new Insets(0, 100, 0, 65);
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridx = 0;
    panel1.add(interVersionRadioButton, gridBagConstraints);

    // The "intra version" button means including configuration files.
    intraVersionRadioButton = new JRadioButton();
    buttonGroup.add(intraVersionRadioButton);
    intraVersionRadioButton.setText("Include Configuration Files");
    GridBagConstraints gridBagConstraints_1 = new GridBagConstraints();
    gridBagConstraints_1.insets = new Insets(0, 100, 0, 65);
    gridBagConstraints_1.fill = GridBagConstraints.BOTH;
    gridBagConstraints_1.gridy = 1;
    gridBagConstraints_1.gridx = 0;
    panel1.add(intraVersionRadioButton, gridBagConstraints_1);

    JPanel panel2 = new JPanel();
    panel2.setLayout(new BorderLayout());
    add(panel2, BorderLayout.SOUTH);

    infoTextPane = new javax.swing.JTextPane();
    infoTextPane.setBackground(UIUtils.getCurrentUISpecificColor());
    infoTextPane.setEditable(false);
    // With no constraint given, the text pane goes to the center of the bottom strip and the label
    // takes the west side beside it.
    panel2.add(infoTextPane);

    
    JLabel jLabel = new JLabel();
    jLabel.setHorizontalAlignment(SwingConstants.TRAILING);
    jLabel.setText("*Configuration files examples are server-configuration.properties,launcher.properties etc.");
    panel2.add(jLabel, BorderLayout.WEST);
  }

  /**
   * This method is used to get the selection status of inter Version Radio
   * Button.
   *
   * @return boolean true or false.
   */
  public boolean isInterVersion() {
    // True when configuration files are to be skipped.
    return interVersionRadioButton.isSelected();
  }

  /**
   * This method is used to get the selection status of intra Version Radio
   * Button.
   *
   * @return boolean true or false.
   */
  public boolean isIntraVersion() {
    // True when configuration files are to be included.
    return intraVersionRadioButton.isSelected();
  }

  /**
   * This method is used to get the Identifier of previous Panel.
   *
   * @return string the identifier of panel.
   */
  public String getPreviousPanelIdentifier() {
    return previousPanelIdentifier;
  }

  /**
   * This method is used to set the Identifier of previous Panel.
   *
   * @param previousPanelIdentifier This is a string having the Identifier of
   *          panel.
   */
  public void setPreviousPanelIdentifier(String previousPanelIdentifier) {
    // The owning descriptor uses this to know which panel to go back to.
    this.previousPanelIdentifier = previousPanelIdentifier;
  }

  /**
   * This method is used to get the header information.
   *
   * @return headerInfo This is the header information of panel.
   */
  public String getHeaderInfo() {
    return headerInfo;
  }

  /**
   * This method is used to set the header information.
   *
   * @param headerInfo This is the header information of panel.
   */
  public void setHeaderInfo(String headerInfo) {
    this.headerInfo = headerInfo;
  }
}
