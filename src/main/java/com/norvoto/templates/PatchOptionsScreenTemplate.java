/*
 * Builds a panel offering to apply or remove a patch as two grouped radio buttons, each with a
 * description pane, in GridBagLayout rows 0 to 3. Apply starts selected. Every row is indented 100
 * px on the left. The first three rows also keep 65 px on the right and shrink by 110 px through a
 * negative ipadx, while the last row drops the right inset and pads by 345 px.
 */
package com.norvoto.templates;

import com.norvoto.ui.UIUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextPane;

public class PatchOptionsScreenTemplate extends JPanel {
  private ButtonGroup buttonGroup = new ButtonGroup();
public PatchOptionsScreenTemplate() {
  setLayout(new GridBagLayout());
  JRadioButton applyPatchRadioButton = new JRadioButton();
  // Marked selected before joining the group, so the group starts with Apply chosen.
  applyPatchRadioButton.setSelected(true);
  buttonGroup.add(applyPatchRadioButton);
  applyPatchRadioButton.setText("Apply Patch");
  GridBagConstraints gridBagConstraints = new GridBagConstraints();
  // Leaves 100 px of empty space to the left of the component and 65 px to the right within its
  // cell.
  gridBagConstraints.insets = new Insets(0, 100, 0, 65);
  gridBagConstraints.fill = GridBagConstraints.BOTH;
  // A negative ipadx subtracts 110 px from the width GridBagLayout measures for this button. fill
  // BOTH still stretches the button to the column width, less its insets.
  gridBagConstraints.ipadx = -110;
  gridBagConstraints.gridy = 0;
  gridBagConstraints.gridx = 0;
  add(applyPatchRadioButton,gridBagConstraints);
  final JTextPane textPane_3 = new JTextPane();
  textPane_3.setText("Upgrade Norvoto software with new patch.");
  textPane_3.setBackground(UIUtils.getCurrentUISpecificColor());
  GridBagConstraints gridBagConstraints_12 = new GridBagConstraints();
  gridBagConstraints_12.insets = new Insets(0, 100, 0, 65);
  gridBagConstraints_12.fill = GridBagConstraints.BOTH;
  gridBagConstraints_12.ipadx = -110;
  gridBagConstraints_12.gridy = 1;
  gridBagConstraints_12.gridx = 0;
  add(textPane_3, gridBagConstraints_12);
  JRadioButton removePatchRadioButton = new JRadioButton();
  buttonGroup.add(removePatchRadioButton);
  removePatchRadioButton.setText("Remove Patch");
  GridBagConstraints gridBagConstraints_1 = new GridBagConstraints();
  gridBagConstraints_1.insets = new Insets(0, 100, 0, 65);
  gridBagConstraints_1.fill = GridBagConstraints.BOTH;
  gridBagConstraints_1.ipadx = -110;
  gridBagConstraints_1.gridy = 2;
  gridBagConstraints_1.gridx = 0;
  add(removePatchRadioButton, gridBagConstraints_1);
  final JTextPane textPane_2 = new JTextPane();
  textPane_2.setText("Rollback previous patch upgrade.");
  textPane_2.setBackground(UIUtils.getCurrentUISpecificColor());
  GridBagConstraints gridBagConstraints_3 = new GridBagConstraints();
  gridBagConstraints_3.insets = new Insets(0, 100, 0, 0);
  // With ipadx 345 and no right inset, this is the row that sets the column width. The other rows
  // fill BOTH and stretch to that width minus their own 165 px of insets.
  gridBagConstraints_3.ipadx = 345;
  gridBagConstraints_3.fill = GridBagConstraints.BOTH;
  gridBagConstraints_3.gridy = 3;
  gridBagConstraints_3.gridx = 0;
  add(textPane_2, gridBagConstraints_3);
}
}
