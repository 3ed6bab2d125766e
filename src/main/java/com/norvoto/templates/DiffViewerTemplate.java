/*
 * Builds a dialog that shows source text and target text side by side in a split pane, with Update
 * and Cancel buttons below. Each side is a panel with a title label at the top and a scrolling
 * text area in the centre. The two text areas are the only components kept in fields. Run on its
 * own, main shows the dialog and exits the JVM when it is closed.
 */
package com.norvoto.templates;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;

public class DiffViewerTemplate extends JDialog {
	private JTextArea sourceDataTextArea;
	private JTextArea targetDataTextArea;
	public static void main(String[] args) {
		try {
			DiffViewerTemplate dialog = new DiffViewerTemplate();
			dialog.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					System.exit(0);
				}
			});
			dialog.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public DiffViewerTemplate() {
		getContentPane().setLayout(new BorderLayout());
		setBounds(100, 100, 500, 375);
		{
			JPanel centralPanel = new JPanel();
			centralPanel.setLayout(new BorderLayout());
			getContentPane().add(centralPanel, BorderLayout.CENTER);
			{
				// A JSplitPane built with no arguments splits horizontally and starts with two
				// placeholder buttons. Both setRightComponent and setLeftComponent below are
				// needed to replace them.
				JSplitPane splitPane = new JSplitPane();
				centralPanel.add(splitPane);
				{
					JPanel leftPanel = new JPanel();
					// This panel becomes the split pane's right component and shows the target
					// data. Its orientation is not passed on to its children, and BorderLayout's
					// NORTH and CENTER placement does not depend on it.
					leftPanel.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
					leftPanel.setLayout(new BorderLayout());
					splitPane.setRightComponent(leftPanel);
					{
						JPanel panel_1 = new JPanel();
						leftPanel.add(panel_1, BorderLayout.NORTH);
						{
							JLabel lblNewLabel = new JLabel();
							lblNewLabel.setText("Target Data");
							panel_1.add(lblNewLabel);
						}
					}
					{
						JScrollPane scrollPane_1 = new JScrollPane();
						leftPanel.add(scrollPane_1, BorderLayout.CENTER);
						{
							targetDataTextArea = new JTextArea();
							scrollPane_1.setViewportView(targetDataTextArea);
						}
					}
				}
				{
					JPanel panel = new JPanel();
					panel.setLayout(new BorderLayout());
					splitPane.setLeftComponent(panel);
					{
						JPanel panel_1 = new JPanel();
						panel.add(panel_1, BorderLayout.NORTH);
						{
							JLabel lblNewLabel_1 = new JLabel();
							lblNewLabel_1.setText("Source Data");
							panel_1.add(lblNewLabel_1);
						}
					}
					{
						JScrollPane scrollPane = new JScrollPane();
						panel.add(scrollPane, BorderLayout.CENTER);
						{
							sourceDataTextArea = new JTextArea();
							scrollPane.setViewportView(sourceDataTextArea);
						}
					}
				}
			}
		}
		{
			JPanel southPanel = new JPanel();
			// JPanel's default FlowLayout centres the buttons in the order they are added.
			getContentPane().add(southPanel, BorderLayout.SOUTH);
			{
				JButton btnUpdate = new JButton();
				btnUpdate.setText("Update");
				southPanel.add(btnUpdate);
			}
			{
				JButton btnCancel = new JButton();
				btnCancel.setText("Cancel");
				southPanel.add(btnCancel);
			}
		}
	}

}
