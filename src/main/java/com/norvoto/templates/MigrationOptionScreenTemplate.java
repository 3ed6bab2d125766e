/*
 * Builds a panel offering online or offline migration as two grouped radio buttons, each with a
 * description pane beneath it, stacked in GridBagLayout rows 0 to 3. Unlike the main options
 * panel, no button starts selected, so the group has no selection until the user clicks one.
 */
package com.norvoto.templates;

import com.norvoto.ui.UIUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextPane;

public class MigrationOptionScreenTemplate extends JPanel {
  /**
   * Groups both migration buttons so that only one can be selected at a time.
   */
  private ButtonGroup buttonGroup = new ButtonGroup();
public MigrationOptionScreenTemplate() {
  setLayout(new GridBagLayout());
  JRadioButton onlineMigrationRadioButton = new JRadioButton();
  buttonGroup.add(onlineMigrationRadioButton);
  onlineMigrationRadioButton
      .setText("Online Migration");
  GridBagConstraints gridBagConstraints = new GridBagConstraints();
  gridBagConstraints.fill = GridBagConstraints.BOTH;
  // gridx stays at 0 while gridy rises row by row, stacking each component under the previous one
  // in a single column.
  gridBagConstraints.gridy = 0;
  gridBagConstraints.gridx = 0;
  add(onlineMigrationRadioButton,gridBagConstraints);
  final JTextPane fileRowErrorTextPane_4 = new JTextPane();
  fileRowErrorTextPane_4
      .setText("Migrate objects from source sytem database to target system database.");
  // The colour is read from UIUtils once, at construction time.
  fileRowErrorTextPane_4.setBackground(UIUtils.getCurrentUISpecificColor());
  GridBagConstraints gridBagConstraints_5 = new GridBagConstraints();
  gridBagConstraints_5.fill = GridBagConstraints.BOTH;
  gridBagConstraints_5.gridy = 1;
  gridBagConstraints_5.gridx = 0;
  add(fileRowErrorTextPane_4, gridBagConstraints_5);
  JRadioButton offlineMigrationOptionRadioButton = new JRadioButton();
  buttonGroup.add(offlineMigrationOptionRadioButton);
  offlineMigrationOptionRadioButton.setText("Offline Migration");
  GridBagConstraints gridBagConstraints_1 = new GridBagConstraints();
  gridBagConstraints_1.fill = GridBagConstraints.BOTH;
  gridBagConstraints_1.gridy = 2;
  gridBagConstraints_1.gridx = 0;
  add(offlineMigrationOptionRadioButton, gridBagConstraints_1);
  final JTextPane fileRowErrorTextPane_3 = new JTextPane();
  fileRowErrorTextPane_3
      .setText("Create a zip file containing source objects and configuration files.The file can be used to Export/Import, Backup/Restore the source objects and files.");
  fileRowErrorTextPane_3.setBackground(UIUtils.getCurrentUISpecificColor());
  GridBagConstraints gridBagConstraints_3 = new GridBagConstraints();
  // ipadx 345 widens the offline description by 345 px. The column takes its widest member's width
  // and every row fills BOTH, so this pad sets the width of all four rows. For example, text
  // needing 200 px gives a column at least 545 px wide.
  gridBagConstraints_3.ipadx = 345;
  gridBagConstraints_3.fill = GridBagConstraints.BOTH;
  gridBagConstraints_3.gridy = 3;
  gridBagConstraints_3.gridx = 0;
  add(fileRowErrorTextPane_3, gridBagConstraints_3);
}
}
