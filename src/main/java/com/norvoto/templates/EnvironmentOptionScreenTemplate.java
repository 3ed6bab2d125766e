/*
 * Builds a panel of three radio buttons, each followed by a read-only text pane describing it,
 * stacked in one GridBagLayout column. The shared ButtonGroup links the buttons, so selecting one
 * clears the others, and the first button starts selected. Each component gets its own
 * GridBagConstraints at gridx 0. Its gridy runs from 0 to 5, with option and description rows
 * taking turns.
 */
package com.norvoto.templates;

import com.norvoto.ui.UIUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextPane;

public class EnvironmentOptionScreenTemplate extends JPanel {
	/**
	 * Only keeps selection to one button; the buttons are added to the panel for layout
	 * separately.
	 */
	private ButtonGroup buttonGroup = new ButtonGroup();
	public EnvironmentOptionScreenTemplate() {
		setLayout(new GridBagLayout());
		{
			JRadioButton rdbtnExport = new JRadioButton();
			// The button is selected before it joins the group. ButtonGroup.add then adopts it as
			// the group's selection, because the group has none yet.
			rdbtnExport.setSelected(true);
			buttonGroup.add(rdbtnExport);
			rdbtnExport.setText("Export");
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			// ipadx adds 170 px to this component's width. Every row uses the same padding, so the
			// single column ends up as wide as its widest component plus 170 px.
			gridBagConstraints.ipadx = 170;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.gridx = 0;
			add(rdbtnExport, gridBagConstraints);
		}
		{
			JTextPane txtpnEclipseWorkspace = new JTextPane();
			txtpnEclipseWorkspace.setEditable(false);
			txtpnEclipseWorkspace.setText("Exports objects in ZIP format.");
			// The background is replaced by the colour UIUtils.getCurrentUISpecificColor returns,
			// instead of the text pane's default background.
			txtpnEclipseWorkspace.setBackground(UIUtils.getCurrentUISpecificColor());
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.ipadx = 170;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.gridx = 0;
			add(txtpnEclipseWorkspace, gridBagConstraints);
		}
		{
			JRadioButton rdbtnPromote = new JRadioButton();
			buttonGroup.add(rdbtnPromote);
			rdbtnPromote.setText("Promote");
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.ipadx = 170;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.gridy = 2;
			gridBagConstraints.gridx = 0;
			add(rdbtnPromote, gridBagConstraints);
		}
		{
			JTextPane txtpnApprovesChangesTo = new JTextPane();
			txtpnApprovesChangesTo.setEditable(false);
			txtpnApprovesChangesTo.setText("Approves changes to promote.");
			txtpnApprovesChangesTo.setBackground(UIUtils.getCurrentUISpecificColor());
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.ipadx = 170;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.gridy = 3;
			gridBagConstraints.gridx = 0;
			add(txtpnApprovesChangesTo, gridBagConstraints);
		}
		{
			JRadioButton rdbtnDeploy = new JRadioButton();
			buttonGroup.add(rdbtnDeploy);
			rdbtnDeploy.setText("Deploy");
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.ipadx = 170;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.gridy = 4;
			gridBagConstraints.gridx = 0;
			add(rdbtnDeploy, gridBagConstraints);
		}
		{
			JTextPane txtpnDeploysApprovedChanges = new JTextPane();
			txtpnDeploysApprovedChanges.setEditable(false);
			txtpnDeploysApprovedChanges.setText("Deploys approved changes.");
			txtpnDeploysApprovedChanges.setBackground(UIUtils.getCurrentUISpecificColor());
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.ipadx = 170;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.gridy = 5;
			gridBagConstraints.gridx = 0;
			add(txtpnDeploysApprovedChanges, gridBagConstraints);
		}
	}

}
