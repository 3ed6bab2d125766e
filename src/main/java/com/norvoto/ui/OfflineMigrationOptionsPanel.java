/*
 * Swing panel offering three mutually exclusive offline migration actions: backup without logs,
 * backup with logs, and import/restore, each followed by a description pane. All three buttons
 * share one ButtonGroup, and backup without logs starts selected, so one choice is always present.
 * The is methods only report which button is selected. OfflineMigrationOptionsPanelDescriptor
 * reads them to set the logs flag and pick the next wizard step.
 */
package com.norvoto.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextPane;

@SuppressWarnings("serial")
public class OfflineMigrationOptionsPanel extends JPanel {

	/**
	 * The radio buttons are kept as fields so the query methods can read their state after
	 * construction.
	 */
	private JRadioButton backupRadioButton;
	private JRadioButton backupRadioButtonWithoutLog;
	private JRadioButton restoreRadioButton;
	
	/**
	 * Lays out a single column of six rows: rows 0, 2 and 4 hold the buttons and rows 1, 3 and 5
	 * hold their descriptions, each filling its cell. A new GridBagConstraints per component keeps
	 * settings from leaking from one row to the next.
	 */
	public OfflineMigrationOptionsPanel() {
		
		GridBagConstraints cons;
		
		
		setLayout(new GridBagLayout());
		ButtonGroup buttonGroup = new ButtonGroup();
		
		backupRadioButtonWithoutLog = new JRadioButton();
		buttonGroup.add(backupRadioButtonWithoutLog);
		backupRadioButtonWithoutLog.setText("Export/Backup Without Logs");
		// Default choice, so the descriptor finds a backup option selected even if the user clicks
		// nothing.
		backupRadioButtonWithoutLog.setSelected(true);
		cons = new GridBagConstraints();
		cons.fill = GridBagConstraints.BOTH;
		cons.gridy = 0;
		cons.gridx = 0;
		add(backupRadioButtonWithoutLog, cons);
		
		JTextPane backupDescWithoutLog = new JTextPane();		
		backupDescWithoutLog.setText("Creates a zip file containing source objects and configuration files without logs.");
		// The description panes take the UI-specific background colour so they blend in with the
		// panel rather than looking like input fields.
		backupDescWithoutLog.setBackground(UIUtils.getCurrentUISpecificColor());
		cons = new GridBagConstraints();
		cons.fill = GridBagConstraints.BOTH;
		cons.gridy = 1;
		cons.gridx = 0;
		add(backupDescWithoutLog, cons);
		
		
		
		backupRadioButton = new JRadioButton();
		buttonGroup.add(backupRadioButton);
		backupRadioButton.setText("Export/Backup With Logs");		
		cons = new GridBagConstraints();
		cons.fill = GridBagConstraints.BOTH;
		cons.gridy = 2;
		cons.gridx = 0;
		add(backupRadioButton, cons);
		
		
		
		JTextPane backupDesc = new JTextPane();
		backupDesc.setText("Creates a zip file containing source objects and configuration files with logs.");
		backupDesc.setBackground(UIUtils.getCurrentUISpecificColor());
		cons = new GridBagConstraints();
		cons.fill = GridBagConstraints.BOTH;
		cons.gridy = 3;
		cons.gridx = 0;
		add(backupDesc, cons);

		
		
		
		restoreRadioButton = new JRadioButton();
		buttonGroup.add(restoreRadioButton);
		restoreRadioButton.setText("Import/Restore");
		cons = new GridBagConstraints();
		cons.fill = GridBagConstraints.BOTH;
		cons.gridy = 4;
		cons.gridx = 0;
		add(restoreRadioButton, cons);
		
		JTextPane restoreDesc = new JTextPane();
		restoreDesc.setText("Imports source objects and configuration files from zip file to target system.");
		restoreDesc.setBackground(UIUtils.getCurrentUISpecificColor());
		cons = new GridBagConstraints();
		cons.fill = GridBagConstraints.BOTH;
		cons.gridy = 5;
		cons.gridx = 0;
		add(restoreDesc, cons);
		
		
	}
	
	/**
	 * True only for backup with logs. The descriptor sends this and backup without logs down the
	 * same path, and they differ only in MigrationUtil.withoutLogs.
	 */
	public boolean isBackup() {
		return this.backupRadioButton.isSelected();
	}
	
	
	public boolean isBackupWithoutLogs() {
		return this.backupRadioButtonWithoutLog.isSelected();
	}
	
	public boolean isRestore() {
		return this.restoreRadioButton.isSelected();
	}

}
