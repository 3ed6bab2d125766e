/*
 * Swing panel for choosing how a patch is removed. Recover Patch restores the application without
 * the patch's changes, and Rollback keeps activity changes made since deployment, as the
 * descriptions state. Both buttons share one ButtonGroup, with recover selected at start.
 * RecoveryOptionsPanelDescriptor.validate reads isRecoverPatch and isRollbackPatch to set the
 * patch removal mode. PatchOptionsPanelDescriptor stores the previous panel identifier here.
 */
package com.norvoto.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextPane;

@SuppressWarnings("serial")
public class RecoveryOptionsPanel extends JPanel {
	private JRadioButton recoverPatchRadioButton;
	private JRadioButton rollbackPatchRadioButton;
	/**
	 * Identifier of the step that led here, as set by the caller through
	 * setPreviousPanelIdentifier.
	 */
	private String previousPanelIdentifier;
	/**
	 * Holds text set through setLocationText.
	 */
	private JLabel locationLabel = new JLabel();
	private ButtonGroup buttonGroup = new ButtonGroup();

	/**
	 * Builds a four-row column: buttons in rows 0 and 2 and read-only descriptions in rows 1 and
	 * 3. The rollback button is created together with recover but gets its text and joins the
	 * group further down, before it is added.
	 */
	public RecoveryOptionsPanel() {		
		GridBagConstraints cons;		
		setLayout(new GridBagLayout());		
		recoverPatchRadioButton = new JRadioButton();
		buttonGroup.add(recoverPatchRadioButton);
		recoverPatchRadioButton.setSelected(true);
		rollbackPatchRadioButton = new JRadioButton();
		recoverPatchRadioButton.setText("Recover Patch");		
		cons = new GridBagConstraints();
		cons.insets = new Insets(0,100,0,65);
		cons.ipadx=-110;				
		cons.fill = GridBagConstraints.BOTH;
		cons.gridy = 0;
		cons.gridx = 0;
		add(recoverPatchRadioButton, cons);

		JTextPane exportDesc = new JTextPane();				
		exportDesc.setText(" To recover from error in patch deployment. Application will be restored to original state (without any patch changes).");
		exportDesc.setBackground(UIUtils.getCurrentUISpecificColor());
		exportDesc.setEditable(false);
		cons = new GridBagConstraints();
		cons.ipadx=-110;
		// This pane uses a 20-pixel right inset instead of 65, so the longer recover description
		// gets more width than the button rows.
		cons.insets = new Insets(0,100,0,20);
		cons.fill = GridBagConstraints.BOTH;
		cons.gridy = 1;
		cons.gridx = 0;
		add(exportDesc, cons);

		rollbackPatchRadioButton.setText("Rollback");		
		buttonGroup.add(rollbackPatchRadioButton);		
		cons = new GridBagConstraints();
		cons.insets = new Insets(0,100,0,65);
		cons.ipadx=-110;
		cons.fill = GridBagConstraints.BOTH;
		cons.gridy = 2;
		cons.gridx = 0;
		add(rollbackPatchRadioButton, cons);


		JTextPane importDesc = new JTextPane();				
		importDesc.setText("To roll back the patch if there is any product issue introduced after patch deployment. This option persist activity changes made between patch deployment & Roll back.");
		importDesc.setBackground(UIUtils.getCurrentUISpecificColor());
		importDesc.setEditable(false);
		cons = new GridBagConstraints();
		cons.insets = new Insets(0,100,0,0);
		// The final pane has no right inset and a positive ipadx of 300, making its row the
		// widest. The other fill-BOTH rows stretch to that width.
		cons.ipadx=300;
		cons.fill = GridBagConstraints.BOTH;
		cons.gridy = 3;
		cons.gridx = 0;
		add(importDesc, cons);
	}

	public void setPreviousPanelIdentifier(String previousPanelIdentifier) {
		this.previousPanelIdentifier = previousPanelIdentifier;
	}

	/**
	 * Sets the text of the location label.
	 */
	public void setLocationText(String text) {	
		locationLabel.setText(text);
	}

	/**
	 * Read by RecoveryOptionsPanelDescriptor.validate, which checks recover before rollback.
	 */
	public boolean isRecoverPatch() {
		return this.recoverPatchRadioButton.isSelected();
	}


	public boolean isRollbackPatch() {
		return this.rollbackPatchRadioButton.isSelected();
	}
}
