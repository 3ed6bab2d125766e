/*
 * Offers three choices, Export, Promote and Deploy, each as a radio button with a read-only
 * description below it, and reports the chosen one through three boolean queries. The buttons
 * share one ButtonGroup, so at most one can be selected at a time, and Export starts selected.
 * Everything is laid out in a single GridBagLayout column, with rows 0 to 5 alternating between
 * button and description.
 */
package com.norvoto.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextPane;

public class ConnectExportImportOptionsPanel extends JPanel implements ActionListener {
	
	/**
	 * importRadioButton is the button labelled Deploy, and isImportSelected reports that button.
	 */
	private JRadioButton exportRadioButton,importRadioButton,promoteRadioButton;
		
	public ConnectExportImportOptionsPanel() {
		setLayout(new GridBagLayout());
		
		ButtonGroup buttonGroup = new ButtonGroup();
		
		exportRadioButton = new JRadioButton();
		exportRadioButton.setSelected(true);
		buttonGroup.add(exportRadioButton);				
		exportRadioButton.setText("Export");
		GridBagConstraints exportConstraints = new GridBagConstraints();
		// ipadx adds internal padding to the button's width and ipady to its height. fill BOTH
		// stretches the button over its grid cell.
		exportConstraints.ipadx = 170;
		exportConstraints.ipady = 5;
		exportConstraints.fill = GridBagConstraints.BOTH;
		exportConstraints.gridy = 0;
		exportConstraints.gridx = 0;
		this.add(exportRadioButton, exportConstraints);

		JTextPane exportTextPane = new JTextPane();
		exportTextPane.setEditable(false);
		exportTextPane.setText("Exports objects in .zip format.");
		// Non-editable text panes with the UI-specific background look like labels that blend with
		// the panel.
		exportTextPane.setBackground(UIUtils.getCurrentUISpecificColor());
		
		GridBagConstraints exportTextPaneConstraints = new GridBagConstraints();
		exportTextPaneConstraints.ipadx = 170;
		exportTextPaneConstraints.ipady = 5;
		exportTextPaneConstraints.fill = GridBagConstraints.BOTH;
		exportTextPaneConstraints.gridy = 1;
		exportTextPaneConstraints.gridx = 0;
		this.add(exportTextPane, exportTextPaneConstraints);

		
		promoteRadioButton = new JRadioButton();		
		buttonGroup.add(promoteRadioButton);
		promoteRadioButton.setText("Promote");
		// The Promote rows set no ipady, so they come out slightly shorter than the Export and
		// Deploy rows.
		GridBagConstraints promoteRadioButtonConstraints = new GridBagConstraints();
		promoteRadioButtonConstraints.ipadx = 170;
		promoteRadioButtonConstraints.fill = GridBagConstraints.BOTH;
		promoteRadioButtonConstraints.gridy = 2;
		promoteRadioButtonConstraints.gridx = 0;
		this.add(promoteRadioButton, promoteRadioButtonConstraints);
		
		
		JTextPane promoteTextPane = new JTextPane();
		promoteTextPane.setEditable(false);
		promoteTextPane.setText("Approves changes to promote.");
		promoteTextPane.setBackground(UIUtils.getCurrentUISpecificColor());
		
		GridBagConstraints promoteTextPaneConstraints = new GridBagConstraints();
		promoteTextPaneConstraints.ipadx = 170;
		promoteTextPaneConstraints.fill = GridBagConstraints.BOTH;
		promoteTextPaneConstraints.gridy = 3;
		promoteTextPaneConstraints.gridx = 0;
		this.add(promoteTextPane, promoteTextPaneConstraints);

		importRadioButton = new JRadioButton();		
		buttonGroup.add(importRadioButton);
		importRadioButton.setText("Deploy");
		GridBagConstraints importRadioButtonConstraints = new GridBagConstraints();
		importRadioButtonConstraints.ipadx = 170;
		importRadioButtonConstraints.ipady = 5;
		importRadioButtonConstraints.fill = GridBagConstraints.BOTH;
		importRadioButtonConstraints.gridy = 4;
		importRadioButtonConstraints.gridx = 0;
		this.add(importRadioButton, importRadioButtonConstraints);

		
		JTextPane importTextPane = new JTextPane();
		importTextPane.setEditable(false);
		importTextPane.setText("Imports objects from zip.");
		importTextPane.setBackground(UIUtils.getCurrentUISpecificColor());
		
		GridBagConstraints importTextPaneConstraints = new GridBagConstraints();
		importTextPaneConstraints.ipadx = 170;
		importTextPaneConstraints.ipady = 5;
		importTextPaneConstraints.fill = GridBagConstraints.BOTH;
		importTextPaneConstraints.gridy = 5;
		importTextPaneConstraints.gridx = 0;
		this.add(importTextPane, importTextPaneConstraints);

		
	}
		
	public void actionPerformed(ActionEvent event) {				
	}
	public boolean isExportSelected(){
		return exportRadioButton.isSelected();
	}
	public boolean isPromoteSelected(){
		return promoteRadioButton.isSelected();
	}
	public boolean isImportSelected(){
		return importRadioButton.isSelected();
	}
	
}
