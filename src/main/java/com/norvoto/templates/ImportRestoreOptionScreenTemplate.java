/*
 * Builds a panel of three radio buttons (All, Only Database and Only Configuration Files). Each
 * button is followed by a description text pane, all stacked in one GridBagLayout column at rows 0
 * to 5. The three buttons share one ButtonGroup, so at most one is selected, and the first starts
 * selected.
 */
package com.norvoto.templates;

import com.norvoto.ui.UIUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextPane;

public class ImportRestoreOptionScreenTemplate extends JPanel {
	private ButtonGroup buttonGroup = new ButtonGroup();
	public ImportRestoreOptionScreenTemplate() {
		setLayout(new GridBagLayout());
		{
			JRadioButton rdbtnNewRadioButton = new JRadioButton();
			// The button is selected before it is added, so the group adopts it as its first
			// selection.
			rdbtnNewRadioButton.setSelected(true);
			buttonGroup.add(rdbtnNewRadioButton);
			rdbtnNewRadioButton.setText("All");
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			// fill BOTH stretches each component across the column, whose width comes from its
			// widest cell.
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.gridx = 0;
			add(rdbtnNewRadioButton, gridBagConstraints);
		}
		{
			JTextPane txtpnIncludesDatabaseObject = new JTextPane();
			txtpnIncludesDatabaseObject.setText("Includes Database object and configuration file.");
			// The pane's background is replaced by the colour from
			// UIUtils.getCurrentUISpecificColor, matching the other descriptions.
			txtpnIncludesDatabaseObject.setBackground(UIUtils.getCurrentUISpecificColor());
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.gridx = 0;
			add(txtpnIncludesDatabaseObject, gridBagConstraints);
		}
		{
			JRadioButton rdbtnOnlyDatabase = new JRadioButton();
			buttonGroup.add(rdbtnOnlyDatabase);
			rdbtnOnlyDatabase.setText("Only Database");
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.gridy = 2;
			gridBagConstraints.gridx = 0;
			add(rdbtnOnlyDatabase, gridBagConstraints);
		}
		{
			JTextPane txtpnIncludesDatabaseObjects = new JTextPane();
			txtpnIncludesDatabaseObjects.setText("Includes Database objects only.");
			txtpnIncludesDatabaseObjects.setBackground(UIUtils.getCurrentUISpecificColor());
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.gridy = 3;
			gridBagConstraints.gridx = 0;
			add(txtpnIncludesDatabaseObjects, gridBagConstraints);
		}
		{
			JRadioButton rdbtnOnlyConfigurationFiles = new JRadioButton();
			buttonGroup.add(rdbtnOnlyConfigurationFiles);
			rdbtnOnlyConfigurationFiles.setText("Only Configuration Files");
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.gridy = 4;
			gridBagConstraints.gridx = 0;
			add(rdbtnOnlyConfigurationFiles, gridBagConstraints);
		}
		{
			JTextPane txtpnIncludesConfigurationFiles = new JTextPane();
			txtpnIncludesConfigurationFiles.setText("Includes configuration files only.");
			txtpnIncludesConfigurationFiles.setBackground(UIUtils.getCurrentUISpecificColor());
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			// This cell needs the pane's preferred width plus 40 px. A column takes its widest
			// cell, so this can widen all six rows, and fill BOTH stretches the other components
			// to match.
			gridBagConstraints.ipadx = 40;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.gridy = 5;
			gridBagConstraints.gridx = 0;
			add(txtpnIncludesConfigurationFiles, gridBagConstraints);
		}
	}

}
