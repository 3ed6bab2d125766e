/*
 * Lays out four export choices as radio buttons in one vertical GridBagLayout column, each
 * followed by a read-only text pane that describes it. The panel keeps no state of its own;
 * callers ask the is... getters which button is selected. Because all four share one ButtonGroup
 * and process flow starts selected, one of them reports true after construction.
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

/**
 * Panel with options for choosing which objects to export
 */
public class ExportOptionsPanel extends JPanel implements ActionListener{

	private JRadioButton allObjectsRadioButton;
	private JRadioButton processFlowRadioButton;
	private JRadioButton projectRadioButton;
	private JRadioButton individualActivityRadioButton;

	public ExportOptionsPanel(){
		this.setLayout(new GridBagLayout());
		// Grouping the buttons is what makes selecting one clear the others; without the group,
		// several could be on at once.
		ButtonGroup group = new ButtonGroup();
		processFlowRadioButton = new JRadioButton();
		group.add(processFlowRadioButton);
		processFlowRadioButton.setText("Process Flow Objects");
		// Preselected so that a choice exists even if the user moves on without clicking.
		processFlowRadioButton.setSelected(true);
		GridBagConstraints constraints1 = new GridBagConstraints();
		constraints1.fill = GridBagConstraints.BOTH;
		// Rows alternate: each button sits on an even gridy (0, 2, 4, 6) and its description on
		// the next odd one, so inserting an option means shifting every later row by two.
		constraints1.gridy = 0;
		constraints1.gridx = 0;
		this.add(processFlowRadioButton, constraints1);
		JTextPane processFlowInfo = new JTextPane();
		processFlowInfo.setEditable(false);
		processFlowInfo.setText("Exports process flow and its associated objects e.g Activities,Events,Users and Groups.");
		processFlowInfo.setBackground(UIUtils.getCurrentUISpecificColor());
		GridBagConstraints inConstraints1 = new GridBagConstraints();
		inConstraints1.fill = GridBagConstraints.BOTH;
		inConstraints1.gridy = 1;
		inConstraints1.gridx = 0;
		this.add(processFlowInfo, inConstraints1);	
		
		allObjectsRadioButton = new JRadioButton();
		group.add(allObjectsRadioButton);
		allObjectsRadioButton.setText("All Objects");
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridy = 2;
		constraints.gridx = 0;
		this.add(allObjectsRadioButton, constraints);
		JTextPane allObjectsInfo = new JTextPane();
		allObjectsInfo.setEditable(false);
		allObjectsInfo.setText("Exports all the objects e.g Activities,Events and Users." +
				" ");
		allObjectsInfo.setBackground(UIUtils.getCurrentUISpecificColor());
		GridBagConstraints inConstraints = new GridBagConstraints();
		inConstraints.fill = GridBagConstraints.BOTH;
		inConstraints.gridy = 3;
		inConstraints.gridx = 0;
		this.add(allObjectsInfo, inConstraints);
		
		projectRadioButton = new JRadioButton();
		group.add(projectRadioButton);
		projectRadioButton.setText("Project Objects");
		GridBagConstraints constraints2 = new GridBagConstraints();
		constraints2.fill = GridBagConstraints.BOTH;
		constraints2.gridy = 4;
		constraints2.gridx = 0;
		this.add(projectRadioButton, constraints2);
		JTextPane projectInfo = new JTextPane();
		projectInfo.setEditable(false);
		projectInfo.setText("Exports project objects e.g Activities,Events and Users.");
		projectInfo.setBackground(UIUtils.getCurrentUISpecificColor());
		GridBagConstraints inConstraints2 = new GridBagConstraints();
		inConstraints2.fill = GridBagConstraints.BOTH;
		inConstraints2.gridy = 5;
		inConstraints2.gridx = 0;
		this.add(projectInfo, inConstraints2);
		
		// The descriptor maps this fourth choice to export type 5, which leads to the service
		// selection step rather than object selection.
		individualActivityRadioButton = new JRadioButton();
		group.add(individualActivityRadioButton);
		individualActivityRadioButton.setText("Export Individual Activities");
		GridBagConstraints constraints3 = new GridBagConstraints();
		constraints3.fill = GridBagConstraints.BOTH;
		constraints3.gridy = 6;
		constraints3.gridx = 0;
		this.add(individualActivityRadioButton, constraints3);
		JTextPane activityInfo = new JTextPane();
		activityInfo.setEditable(false);
		activityInfo.setText("Exports Individual Activities e.g Activities,Events and Users.");
		activityInfo.setBackground(UIUtils.getCurrentUISpecificColor());
		GridBagConstraints inConstraints3 = new GridBagConstraints();
		inConstraints3.fill = GridBagConstraints.BOTH;
		inConstraints3.gridy = 7;
		inConstraints3.gridx = 0;
		this.add(activityInfo, inConstraints3);
	}
	
	public void actionPerformed(ActionEvent e) {	
	}
	
	/**
	 * Each getter only reports its button's state. ExportOptionsPanelDescriptor.validate tests
	 * them in the order process flow, all objects, project, individual activity.
	 */
	public boolean isAllObjects() {
		return allObjectsRadioButton.isSelected();
	}
	public boolean isProcessFlow() {
		return processFlowRadioButton.isSelected();
	}

	public boolean isProject() {
		return projectRadioButton.isSelected();
	}
	
	public boolean isIndividualActivity(){
		return individualActivityRadioButton.isSelected();
	}
}
