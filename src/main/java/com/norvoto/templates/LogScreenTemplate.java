/*
 * Builds a panel with a scrollable log text area filling the centre and a row of three buttons
 * beneath it. Only the text area is kept in a field. The three button locals share one name, which
 * works because each sits in its own brace block.
 */
package com.norvoto.templates;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class LogScreenTemplate extends JPanel {
	private JTextArea logTextArea;

	public LogScreenTemplate() {
		setLayout(new BorderLayout());
		{
			JScrollPane scrollPane = new JScrollPane();
			add(scrollPane, BorderLayout.CENTER);
			{
				logTextArea = new JTextArea();
				scrollPane.setViewportView(logTextArea);
			}
		}
		{
			JPanel panel = new JPanel();
			add(panel, BorderLayout.SOUTH);
			{
				JButton btnNewButton = new JButton();
				btnNewButton.setText("Clear Logs");
				panel.add(btnNewButton);
			}
			{
				JButton btnNewButton = new JButton();
				btnNewButton.setText("Save Logs");
				panel.add(btnNewButton);
			}
			{
				JButton btnNewButton = new JButton();
				btnNewButton.setText("View PDF Report");
				panel.add(btnNewButton);
			}
		}
	}

}
