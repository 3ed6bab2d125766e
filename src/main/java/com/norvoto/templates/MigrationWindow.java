/*
 * Builds a fixed-size frame that collects source database connection settings as label/input
 * pairs: a database type combo box and fields for server, port, database name, user name and
 * password. The content pane's BorderLayout puts a step heading above the form and Back, Next,
 * Cancel and Finish buttons below it. The inputs are kept in instance fields, and main shows the
 * frame on its own for preview.
 */
package com.norvoto.templates;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class MigrationWindow extends  JFrame {
	private JPasswordField txtPasswordField;
	private JTextField txtUserName;
	private JTextField txtdbName;
	private JTextField txtPortNo;
	private JTextField txtServerName;
	/**
	 * A raw JComboBox fed a DefaultComboBoxModel of three database type names; the first entry
	 * starts selected.
	 */
	private JComboBox cbDbType;

	public MigrationWindow() {
		// Sets an initial size of 563 x 256 at screen position 100,100. EXIT_ON_CLOSE makes
		// closing this frame end the whole JVM.
		setBounds(100, 100, 563, 256);
    setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		final JPanel panel = new JPanel();
		final GridLayout gridLayout = new GridLayout();
		// With 6 rows and 0 columns, GridLayout derives the column count from the number of
		// children. The 12 labels and inputs below give (12 + 6 - 1) / 6 = 2 columns, so each
		// label lands left of its input; a 13th child would raise this to 3 columns.
		gridLayout.setRows(6);
		panel.setLayout(gridLayout);
		getContentPane().add(panel, BorderLayout.CENTER);

		final JLabel dbTypeLabel = new JLabel();
		dbTypeLabel.setHorizontalAlignment(SwingConstants.CENTER);
		panel.add(dbTypeLabel);
		dbTypeLabel.setText("Database Type:");

		cbDbType = new JComboBox();
		// GridLayout gives every cell the same size, so these preferred sizes do not size
		// individual cells. They only feed the panel's preferred size, which is the largest child
		// size multiplied by the grid dimensions.
		cbDbType.setPreferredSize(new Dimension(80, 25));
		cbDbType.setModel(new DefaultComboBoxModel(
				new String[] { "SQL Server", "Oracle", "Hsql" }));
		cbDbType.setToolTipText("Select database type");
		panel.add(cbDbType);

		final JLabel serverNameAndURLLabel = new JLabel();
		serverNameAndURLLabel.setHorizontalAlignment(SwingConstants.CENTER);
		panel.add(serverNameAndURLLabel);
		serverNameAndURLLabel.setText("Server Name:");

		txtServerName = new JTextField();
		txtServerName.setPreferredSize(new Dimension(80, 5));
		panel.add(txtServerName);

		final JLabel portNoLabel = new JLabel();
		portNoLabel.setHorizontalAlignment(SwingConstants.CENTER);
		panel.add(portNoLabel);
		portNoLabel.setText("Port No.:");

		txtPortNo = new JTextField();
		txtPortNo.setPreferredSize(new Dimension(80, 25));
		panel.add(txtPortNo);

		final JLabel databaseNameLabel = new JLabel();
		databaseNameLabel.setHorizontalAlignment(SwingConstants.CENTER);
		panel.add(databaseNameLabel);
		databaseNameLabel.setText("Database Name:");

		txtdbName = new JTextField();
		txtdbName.setPreferredSize(new Dimension(80, 25));
		panel.add(txtdbName);

		final JLabel userNameLabel = new JLabel();
		userNameLabel.setHorizontalAlignment(SwingConstants.CENTER);
		panel.add(userNameLabel);
		userNameLabel.setText("UserName:");

		txtUserName = new JTextField();
		txtUserName.setPreferredSize(new Dimension(80, 25));
		panel.add(txtUserName);

		final JLabel passwordLabel = new JLabel();
		passwordLabel.setHorizontalAlignment(SwingConstants.CENTER);
		panel.add(passwordLabel);
		passwordLabel.setText("Password:");

		txtPasswordField = new JPasswordField();
		panel.add(txtPasswordField);

		final JPanel buttonPanel = new JPanel();
		// A plain JPanel uses FlowLayout, so the four buttons sit centred in one row in the order
		// they are added.
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		final JButton backButton = new JButton();
		buttonPanel.add(backButton);
		backButton.setText("Back");

		final JButton nextButton = new JButton();
		buttonPanel.add(nextButton);
		nextButton.setText("Next");

		final JButton cancelButton = new JButton();
		buttonPanel.add(cancelButton);
		cancelButton.setText("Cancel");

		final JButton finishButton = new JButton();
		buttonPanel.add(finishButton);
		finishButton.setText("Finish");

		final JPanel panel_1 = new JPanel();
		panel_1.setAlignmentX(0.0F);
		panel_1.setFont(new Font("Arial", Font.PLAIN, 36));
		// LINE_AXIS lays out the heading labels left to right along the top edge.
		panel_1.setLayout(new BoxLayout(panel_1, BoxLayout.LINE_AXIS));
		getContentPane().add(panel_1, BorderLayout.NORTH);

		// Resizing is off, so the bounds set in the constructor or by main are the frame's final
		// size.
		this.setResizable(false);
		this.setName("mainFrame");
		this.setTitle("Norvoto's Migration Tool");
		final JLabel stepONeLabel = new JLabel();
		// A fixed 150 x 50 preferred size gives the step label a constant box ahead of the
		// description label.
		stepONeLabel.setPreferredSize(new Dimension(150, 50));
		stepONeLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		stepONeLabel.setHorizontalAlignment(SwingConstants.CENTER);
		stepONeLabel.setFont(new Font("Times New Roman", Font.BOLD, 20));
		panel_1.add(stepONeLabel);
		stepONeLabel.setText("Step1 ->>");

		final JLabel enterParams = new JLabel();
		enterParams.setFont(new Font("Times New Roman", Font.PLAIN, 12));
		enterParams.setAlignmentX(0.5F);
		panel_1.add(enterParams);
		enterParams.setText("Enter parameters for Source");
	}

	/**
	 * Main entry of the class; shows the window for a preview.
	 */
	public static void main(final String[] args) {
		// Must run before the frame is constructed, because the decoration hint is read when a
		// JFrame is created.
		JFrame.setDefaultLookAndFeelDecorated(true);
		try {
			final MigrationWindow window = new MigrationWindow();
			// pack sizes the frame to its preferred layout, but the setBounds call right after
			// replaces that size with 563 x 256 again.
			window.pack();
			window.setBounds(100, 100, 563, 256);
			window.setVisible(true);
		} catch (final Exception e) {
			// Any exception from building the frame is only printed; main then returns without
			// showing a window.
			e.printStackTrace();
		}
	}
}
