/*
 * Builds a panel offering export/backup or import/restore as grouped radio buttons, each with a
 * description pane below it, stacked in GridBagLayout rows 0 to 3 with fill BOTH. No button starts
 * selected. No component carries padding or insets, so the column takes the width of the longest
 * description.
 */
package com.norvoto.templates;

import com.norvoto.ui.UIUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextPane;

public class OfflineMigrationOptionsScreenTemplate extends JPanel{
  /**
   * Ensures that export and import cannot both be selected.
   */
  private ButtonGroup buttonGroup = new ButtonGroup();
public OfflineMigrationOptionsScreenTemplate() {
  setLayout(new GridBagLayout());
  JRadioButton exportRadioButton = new JRadioButton();
  buttonGroup.add(exportRadioButton);
  exportRadioButton.setText("Export/Backup");
  GridBagConstraints gridBagConstraints_1 = new GridBagConstraints();
  gridBagConstraints_1.fill = GridBagConstraints.BOTH;
  gridBagConstraints_1.gridy = 0;
  gridBagConstraints_1.gridx = 0;
  add(exportRadioButton, gridBagConstraints_1);
  final JTextPane textPane_1 = new JTextPane();
  
  textPane_1.setText("Creates a zip file containing source objects and configuration files.");
  // The background colour is taken from UIUtils once, while the panel is built.
  textPane_1.setBackground(UIUtils.getCurrentUISpecificColor());
  GridBagConstraints gridBagConstraints_7 = new GridBagConstraints();
  gridBagConstraints_7.fill = GridBagConstraints.BOTH;
  gridBagConstraints_7.gridy = 1;
  gridBagConstraints_7.gridx = 0;
  add(textPane_1, gridBagConstraints_7);
  JRadioButton importRadioButton = new JRadioButton();
  buttonGroup.add(importRadioButton);
  importRadioButton.setText("Import/Restore");
  GridBagConstraints gridBagConstraints = new GridBagConstraints();
  gridBagConstraints.fill = GridBagConstraints.BOTH;
  // Row 2 puts the import button below the export description. The gridy values set the row order,
  // not the numbering of the constraint variables.
  gridBagConstraints.gridy = 2;
  gridBagConstraints.gridx = 0;
  add(importRadioButton, gridBagConstraints);
  final JTextPane textPane_3 = new JTextPane();
  textPane_3.setText("Imports source objects and configuration files from zip file to target system.");
  textPane_3.setBackground(UIUtils.getCurrentUISpecificColor());
  GridBagConstraints gridBagConstraints_12 = new GridBagConstraints();
  gridBagConstraints_12.fill = GridBagConstraints.BOTH;
  gridBagConstraints_12.gridy = 3;
  gridBagConstraints_12.gridx = 0;
  add(textPane_3, gridBagConstraints_12);
}
}
