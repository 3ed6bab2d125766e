/*
 * Builds a panel with a label, a 15-column path field and a Browse button in one row, plus a
 * Generate Retain XML button in a row along the bottom. The panel's BorderLayout puts the field
 * row in CENTER and the button row in SOUTH.
 */
package com.norvoto.templates;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class RetainScreenTemplate extends JPanel {
	private JTextField retainXMLTextField;

	public RetainScreenTemplate() {
		
		this.setLayout(new BorderLayout());

		final JPanel retainTitlePanel = new JPanel();
		retainTitlePanel.setLayout(new GridBagLayout());
		// Added without a constraint, this panel takes BorderLayout's CENTER. Its GridBagLayout
		// has no weights, so the row stays centred within that area.
		add(retainTitlePanel);

		final JLabel selectRetainXMLLabel = new JLabel();
		selectRetainXMLLabel.setText("Select Retain XML location");
		final GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridx = 0;
		retainTitlePanel.add(selectRetainXMLLabel, gridBagConstraints);

		retainXMLTextField = new JTextField(15);
		final GridBagConstraints gridBagConstraints_1 = new GridBagConstraints();
		// A 10 px left inset separates the field in column 1 from the label in column 0.
		gridBagConstraints_1.insets = new Insets(0, 10, 0, 0);
		gridBagConstraints_1.gridy = 0;
		gridBagConstraints_1.gridx = 1;
		retainTitlePanel.add(retainXMLTextField, gridBagConstraints_1);

		final JButton browseButton = new JButton();
		browseButton.setText("Browse");
		final GridBagConstraints gridBagConstraints_2 = new GridBagConstraints();
		gridBagConstraints_2.gridy = 0;
		gridBagConstraints_2.gridx = 2;
		retainTitlePanel.add(browseButton, gridBagConstraints_2);

		final JPanel buttonPanel = new JPanel();
		// SOUTH gives the button row its preferred height at the bottom and leaves the rest of the
		// space to the centred field row.
		add(buttonPanel, BorderLayout.SOUTH);

		final JButton generateRetainXMLButton = new JButton();
		generateRetainXMLButton.setText("Generate Retain XML");
		buttonPanel.add(generateRetainXMLButton);

	}

}
