package com.norvoto.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextPane;

/**
 * <p> Manages the option of what objects which user wants to restore.</p>
 */
public class ImportRestoreOptionPanel extends JPanel {
	/**
	 * The ButtonGroup keeps exactly one of these three selected at a time.
	 */
	private JRadioButton allRadioButton;
	private JRadioButton onlyDatabaseRadioButton;
	private JRadioButton onlyConfigurationFilesRadioButton;

	/**
	 * <p> Constructor</p>
	 */
	public ImportRestoreOptionPanel() {
		this.setLayout(new GridBagLayout());

		ButtonGroup optionGroup = new ButtonGroup();

		this.allRadioButton = new JRadioButton();
		// All starts selected, so one option is always chosen even if the user changes nothing.
		this.allRadioButton.setSelected(true);
		optionGroup.add(this.allRadioButton);
		this.allRadioButton.setText("All");
		// Everything sits in column 0, with each radio button on one row and its description on
		// the row below (rows 0 to 5).
		GridBagConstraints allRadioButtonConstraints = new GridBagConstraints();
		allRadioButtonConstraints.fill = GridBagConstraints.BOTH;
		allRadioButtonConstraints.gridy = 0;
		allRadioButtonConstraints.gridx = 0;
		this.add(allRadioButton, allRadioButtonConstraints);
		
		JTextPane allInfoTextPane = new JTextPane();
		allInfoTextPane.setText("Includes Database object and configuration file.");
		// The description panes take the current UI colour so that they read as labels rather than
		// input fields.
		allInfoTextPane.setBackground(UIUtils.getCurrentUISpecificColor());
		GridBagConstraints allInfoConstraints = new GridBagConstraints();
		allInfoConstraints.fill = GridBagConstraints.BOTH;
		allInfoConstraints.gridy = 1;
		allInfoConstraints.gridx = 0;
		this.add(allInfoTextPane, allInfoConstraints);

		this.onlyDatabaseRadioButton = new JRadioButton();
		optionGroup.add(this.onlyDatabaseRadioButton);
		this.onlyDatabaseRadioButton.setText("Only Database");
		GridBagConstraints onlyDatabaseRadioButtonConstraints = new GridBagConstraints();
		onlyDatabaseRadioButtonConstraints.fill = GridBagConstraints.BOTH;
		onlyDatabaseRadioButtonConstraints.gridy = 2;
		onlyDatabaseRadioButtonConstraints.gridx = 0;
		this.add(onlyDatabaseRadioButton, onlyDatabaseRadioButtonConstraints);
		
		JTextPane onlyDatabaseInfoTextPane = new JTextPane();
		onlyDatabaseInfoTextPane.setText("Includes Database objects only.");
		onlyDatabaseInfoTextPane.setBackground(UIUtils.getCurrentUISpecificColor());
		GridBagConstraints onlyDatabaseInfoConstraints = new GridBagConstraints();
		onlyDatabaseInfoConstraints.fill = GridBagConstraints.BOTH;
		onlyDatabaseInfoConstraints.gridy = 3;
		onlyDatabaseInfoConstraints.gridx = 0;
		this.add(onlyDatabaseInfoTextPane, onlyDatabaseInfoConstraints);

		this.onlyConfigurationFilesRadioButton = new JRadioButton();
		optionGroup.add(this.onlyConfigurationFilesRadioButton);
		this.onlyConfigurationFilesRadioButton.setText("Only Configuration Files");
		GridBagConstraints onlyConfigurationFilesRadioButtonConstraints = new GridBagConstraints();
		onlyConfigurationFilesRadioButtonConstraints.fill = GridBagConstraints.BOTH;
		onlyConfigurationFilesRadioButtonConstraints.gridy = 4;
		onlyConfigurationFilesRadioButtonConstraints.gridx = 0;
		this.add(onlyConfigurationFilesRadioButton, onlyConfigurationFilesRadioButtonConstraints);
		
		JTextPane onlyConfigurationFilesInfoTextPane = new JTextPane();
		onlyConfigurationFilesInfoTextPane.setText("Includes configuration files only.");
		onlyConfigurationFilesInfoTextPane.setBackground(UIUtils.getCurrentUISpecificColor());
		GridBagConstraints onlyConfigurationFilesInfoConstraints = new GridBagConstraints();
		// The extra 40 pixels of width on the last pane also widen the shared column, and with it
		// every row that fills it.
		onlyConfigurationFilesInfoConstraints.ipadx = 40;
		onlyConfigurationFilesInfoConstraints.fill = GridBagConstraints.BOTH;
		onlyConfigurationFilesInfoConstraints.gridy = 5;
		onlyConfigurationFilesInfoConstraints.gridx = 0;
		this.add(onlyConfigurationFilesInfoTextPane, onlyConfigurationFilesInfoConstraints);
	}

	/**
	 * <p> It is true if the user wants to restore all.</p>
	 * @return <code>true</code> if <B>All</B> is selected otherwise <code>false</code>
	 */
	public boolean isAll() {
		return this.allRadioButton.isSelected();
	}
	
	/**
	 * <p> It is true if the user wants to restore only the configuration files.</p>
	 * @return <code> true </code> if <B>Configuration files</B> option is selected otherwise <code> false</code>
	 */
	public boolean isConfigurationFiles() {
		return this.onlyConfigurationFilesRadioButton.isSelected();
	}
	
	/**
	 * <p> It is true if the user wants to restore only the database.</p>
	 * @return <code> true </code> if <B>Database</B> option is selected otherwise <code> false</code>
	 */
	public boolean isDatabase() {
		return this.onlyDatabaseRadioButton.isSelected();
	}
}
