/*
 * Lays out one GridBagLayout row with a prompt label, a text field and a Browse button in columns
 * 0, 1 and 2. Only the text field is kept in a field.
 */
package com.norvoto.templates;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ExportImportPanel1Designer extends JPanel {
	private JTextField _TextField;

	public ExportImportPanel1Designer() {
		// setSize only holds while the parent has no layout manager; under a layout, the parent
		// sizes the panel from its preferred size.
		setSize(520, 280);
		setLayout(new GridBagLayout());
		{
			JLabel lblNewLabel = new JLabel();
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridy = 0;
			gridBagConstraints.gridx = 0;
			add(lblNewLabel, gridBagConstraints);
			lblNewLabel.setText("Select BPMServer installation directory");
		}
		{
			_TextField = new JTextField();
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			// The insets put a 10 px gap left of the field. The ipadx of 122 px widens the field,
			// which has no column count and would otherwise be very narrow.
			gridBagConstraints.insets = new Insets(0, 10, 0, 0);
			gridBagConstraints.ipadx = 122;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.gridx = 1;
			add(_TextField, gridBagConstraints);
		}
		{
			JButton btnBrowse = new JButton();
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridy = 0;
			gridBagConstraints.gridx = 2;
			add(btnBrowse, gridBagConstraints);
			btnBrowse.setText("Browse");
		}
	}

}
