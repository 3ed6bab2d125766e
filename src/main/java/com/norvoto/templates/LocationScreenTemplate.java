/*
 * Builds a panel with a location row across the centre and a note row beneath it, marked with an
 * asterisk. The location row holds a label, a text field and a Browse button in a three-column
 * GridBagLayout. The note row is a BorderLayout with the asterisk in WEST and a read-only text
 * pane filling CENTER.
 */
package com.norvoto.templates;

import com.norvoto.ui.UIUtils;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;

public class LocationScreenTemplate extends JPanel {
	private JTextField locationTextField;

	public LocationScreenTemplate() {
		setLayout(new BorderLayout());
		{
			JPanel panel_2 = new JPanel();
			panel_2.setLayout(new GridBagLayout());
			add(panel_2, BorderLayout.CENTER);
			{
				JLabel lblNewLabel = new JLabel();
				lblNewLabel.setText("New JLabel");
				GridBagConstraints gridBagConstraints = new GridBagConstraints();
				gridBagConstraints.gridy = 0;
				gridBagConstraints.gridx = 0;
				panel_2.add(lblNewLabel, gridBagConstraints);
			}
			{
				// The 15 columns set the field's preferred width from the font's column width, so
				// the field needs no ipadx.
				locationTextField = new JTextField(15);
				GridBagConstraints gridBagConstraints = new GridBagConstraints();
				gridBagConstraints.insets = new Insets(0, 10, 0, 0);
				gridBagConstraints.gridy = 0;
				gridBagConstraints.gridx = 1;
				panel_2.add(locationTextField, gridBagConstraints);
			}
			{
				JButton btnNewButton = new JButton();
				btnNewButton.setText("Browse");
				GridBagConstraints gridBagConstraints = new GridBagConstraints();
				gridBagConstraints.gridy = 0;
				gridBagConstraints.gridx = 2;
				panel_2.add(btnNewButton, gridBagConstraints);
			}
		}
		{
			JPanel panel = new JPanel();
			panel.setLayout(new BorderLayout());
			add(panel, BorderLayout.SOUTH);
			{
				JTextPane txtpnUseThisButton = new JTextPane();
				txtpnUseThisButton.setBackground(UIUtils.getCurrentUISpecificColor());
				txtpnUseThisButton.setEditable(false);
				// No constraint is given, so BorderLayout puts the pane in CENTER, where it takes
				// the width the asterisk leaves.
				panel.add(txtpnUseThisButton);
			}
			{
				JLabel label = new JLabel();
				// TRAILING alignment pushes the asterisk to the label's right edge, next to the
				// text pane. The leading spaces set it in from the panel edge.
				label.setHorizontalAlignment(SwingConstants.TRAILING);
				label.setText("   *");
				panel.add(label, BorderLayout.WEST);
			}
		}
	}

}
