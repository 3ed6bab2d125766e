/*
 * Builds a single-column options panel with three radio buttons for environment promotion,
 * migration and patch update, each followed by a read-only description pane. All three buttons
 * share one ButtonGroup, so choosing one clears the others. The first button starts selected, so
 * the group never begins without a selection. Each component has its own GridBagLayout row, 0 to
 * 5, and fills BOTH, so it stretches to the shared column width.
 */
package com.norvoto.templates;

import com.norvoto.ui.UIUtils;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextPane;

public class MainOptionScreenTemplate extends JPanel {
  /**
   * Holds the three radio buttons so that selecting one deselects the rest.
   */
  private ButtonGroup buttonGroup = new ButtonGroup();
public MainOptionScreenTemplate() {
  setLayout(new GridBagLayout());
  JRadioButton envPromotionOptRadioButton = new JRadioButton();
  // Marked selected before it joins the group; a selected button added to a group with no
  // selection becomes that group's selection.
  envPromotionOptRadioButton.setSelected(true);
  buttonGroup.add(envPromotionOptRadioButton);
  envPromotionOptRadioButton.setText("Environment promotion(Wizard has to run on server side))");
  GridBagConstraints gridBagConstraints = new GridBagConstraints();
  gridBagConstraints.fill = GridBagConstraints.BOTH;
  // ipadx adds 45 px to the button's measured width. A GridBagLayout column is as wide as its
  // widest member, so these pads help set the width that every fill BOTH row stretches to.
  gridBagConstraints.ipadx = 45;
  gridBagConstraints.gridy = 0;
  gridBagConstraints.gridx = 0;
  add(envPromotionOptRadioButton,gridBagConstraints);
  final JTextPane fileRowErrorTextPane_1 = new JTextPane();
  fileRowErrorTextPane_1.setEditable(false);
  fileRowErrorTextPane_1.setText("Promotes selected group of objects across the environment e.g Development to QA or QA to production.");
  // The background comes from UIUtils rather than the pane's default, and setEditable(false) above
  // stops typing into the description.
  fileRowErrorTextPane_1.setBackground(UIUtils.getCurrentUISpecificColor());
  GridBagConstraints gridBagConstraints_8 = new GridBagConstraints();
  // ipady adds 5 px of height to this description only, spacing it from the Migration button
  // below.
  gridBagConstraints_8.ipady = 5;
  gridBagConstraints_8.ipadx = 45;
  gridBagConstraints_8.fill = GridBagConstraints.BOTH;
  gridBagConstraints_8.gridy = 1;
  gridBagConstraints_8.gridx = 0;
  add(fileRowErrorTextPane_1, gridBagConstraints_8);
  JRadioButton migrationOptRadioButton = new JRadioButton();
  buttonGroup.add(migrationOptRadioButton);
  migrationOptRadioButton.setText("Migration");
  GridBagConstraints gridBagConstraints_1 = new GridBagConstraints();
  gridBagConstraints_1.fill = GridBagConstraints.BOTH;
  gridBagConstraints_1.ipadx = 45;
  gridBagConstraints_1.gridy = 2;
  gridBagConstraints_1.gridx = 0;
  add(migrationOptRadioButton, gridBagConstraints_1);
  final JTextPane fileRowErrorTextPane_8 = new JTextPane();
  fileRowErrorTextPane_8.setEditable(false);
  fileRowErrorTextPane_8.setText("Upgrades the new software version, change the backend database or backup the software environment.");
  fileRowErrorTextPane_8.setBackground(UIUtils.getCurrentUISpecificColor());
  GridBagConstraints gridBagConstraints_9 = new GridBagConstraints();
  // At 125, this is the largest ipadx on the panel. Because the column takes the width of its
  // widest member, widening this pane widens every fill BOTH row along with it.
  gridBagConstraints_9.ipadx = 125;
  gridBagConstraints_9.fill = GridBagConstraints.BOTH;
  gridBagConstraints_9.gridy = 3;
  gridBagConstraints_9.gridx = 0;
  add(fileRowErrorTextPane_8, gridBagConstraints_9);
  JRadioButton updateOptRadioButton = new JRadioButton();
  buttonGroup.add(updateOptRadioButton);
  updateOptRadioButton.setText("Patch Update");
  GridBagConstraints gridBagConstraints_2 = new GridBagConstraints();
  gridBagConstraints_2.fill = GridBagConstraints.BOTH;
  gridBagConstraints_2.gridy = 4;
  gridBagConstraints_2.gridx = 0;
  add(updateOptRadioButton, gridBagConstraints_2);
  final JTextPane fileRowErrorTextPane_15 = new JTextPane();
  fileRowErrorTextPane_15.setEditable(false);
  fileRowErrorTextPane_15.setText("Upgrade Norvoto software with a new patch or rollback previous upgrade. ");
  // Unlike the other two descriptions, this pane uses a fixed RGB colour instead of the UIUtils
  // colour. It sets no ipadx, so its width comes from the column the other rows define.
  fileRowErrorTextPane_15.setBackground(new Color(212, 208, 200));
  GridBagConstraints gridBagConstraints_16 = new GridBagConstraints();
  gridBagConstraints_16.fill = GridBagConstraints.BOTH;
  gridBagConstraints_16.gridy = 5;
  gridBagConstraints_16.gridx = 0;
  add(fileRowErrorTextPane_15, gridBagConstraints_16);
}
}
