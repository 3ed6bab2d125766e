/*
 * Swing panel with two mutually exclusive radio buttons, Apply Patch and Remove Patch, each above
 * a read-only description pane, in a single GridBagLayout column. Apply Patch starts selected.
 * PatchOptionsPanelDescriptor calls isApplyPatch and isRemovePatch to choose the operation type
 * and the next step.
 */
package com.norvoto.ui;

import com.norvoto.wizard.Wizard;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextPane;

@SuppressWarnings("serial")
public class PatchOptionsPanel extends JPanel {
	private JRadioButton applyPatchRadioButton;
	private JRadioButton removePatchRadioButton;
	/**
	 * One shared group keeps the two choices exclusive.
	 */
	private ButtonGroup buttonGroup = new ButtonGroup();
	
	public PatchOptionsPanel() {
		
		GridBagConstraints cons;
		
		
		setLayout(new GridBagLayout());
		
		
		applyPatchRadioButton = new JRadioButton();
		applyPatchRadioButton.setSelected(true);
		
		buttonGroup.add(applyPatchRadioButton);
		applyPatchRadioButton.setText("Apply Patch");
				
		cons = new GridBagConstraints();
		// Every row is indented 100 pixels on the left. The negative ipadx shrinks the preferred
		// width of the first three rows by 110 pixels.
		cons.insets = new Insets(0,100,0,65);
		cons.ipadx=-110;				
		cons.fill = GridBagConstraints.BOTH;
		cons.gridy = 0;
		cons.gridx = 0;
		add(applyPatchRadioButton, cons);
		
		JTextPane applyDesc = new JTextPane();
		applyDesc.setText("Upgrade "+Wizard.COMPANY_NAME+" software with new patch.");
		applyDesc.setBackground(UIUtils.getCurrentUISpecificColor());
		applyDesc.setEditable(false);
		cons = new GridBagConstraints();
		cons.insets = new Insets(0,100,0,65);
		cons.ipadx=-110;
		cons.fill = GridBagConstraints.BOTH;
		cons.gridy = 1;
		cons.gridx = 0;
		add(applyDesc, cons);
		

		removePatchRadioButton = new JRadioButton();
		buttonGroup.add(removePatchRadioButton);
		removePatchRadioButton.setText("Remove Patch");
		
		cons = new GridBagConstraints();
		cons.insets = new Insets(0,100,0,65);
		cons.ipadx=-110;
		cons.fill = GridBagConstraints.BOTH;
		cons.gridy = 2;
		cons.gridx = 0;
		add(removePatchRadioButton, cons);
		
		
		JTextPane removeDesc = new JTextPane();				
		removeDesc.setText("Remove previous patch upgrade.");
		removeDesc.setBackground(UIUtils.getCurrentUISpecificColor());
		removeDesc.setEditable(false);
		cons = new GridBagConstraints();
		// The last pane has no right inset and a positive ipadx of 345, which makes its row the
		// widest. The fill-BOTH rows above stretch to that column width.
		cons.insets = new Insets(0,100,0,0);
		cons.ipadx=345;
		cons.fill = GridBagConstraints.BOTH;
		cons.gridy = 3;
		cons.gridx = 0;
		add(removeDesc, cons);
		
	}
	
	/**
	 * Read first by the descriptor, so apply takes precedence over remove.
	 */
	public boolean isApplyPatch() {
		return this.applyPatchRadioButton.isSelected();
	}
	
	
	public boolean isRemovePatch() {
		return this.removePatchRadioButton.isSelected();
	}	

}
