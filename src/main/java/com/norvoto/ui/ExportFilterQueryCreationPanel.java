/*
 * Builds a wizard page where the user picks an optional export filter: a column, a comparison
 * operator and a value. The three choices are kept in plain string fields that callers read
 * through the getters. The controls unlock in order. The operator box is enabled only once a
 * column other than the first entry is chosen, and the value field only once an operator other
 * than the placeholder is chosen. actionPerformed drives this cascade for both combo boxes, a
 * document listener copies the typed value, and stepping back to a first entry resets every
 * control after it.
 */
package com.norvoto.ui;

import com.norvoto.migration.ExportImportUtil;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ExportFilterQueryCreationPanel extends JPanel implements ActionListener{

	private JTextField filterValue;

	private JComboBox comparisonOperator;
	
	private JComboBox columnNames;

	private String columnName;
	
	private String comparisonCriteria;
	
	private String comparisonValue;
	
	private JTextPane infoTextPane;
	
	/**
	 * Maps each label shown in the column box to the column name that setColumnName stores. Its
	 * key set fills the box, so the map's iteration order decides the entries and which one sits
	 * at index 0, the entry treated as no filter.
	 */
	private Map<String, String> criteriaToColumnNamesMap = ExportImportUtil.mapFilterCriteriaToColumnName();

	
	public static void main(String args[]) {
		new ExportFilterQueryCreationPanel();

	}
	public String getColumnName() {
		return this.columnName;
	}
	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}
	public String getComparisonCriteria(){
		return this.comparisonCriteria;
	}
	public void setComparisonCriteria(String comparisonCriteria){
		this.comparisonCriteria = comparisonCriteria;
	}
	public String getComparisonValue() {
		return this.comparisonValue;
	}
	public void setComparisonValue(String comparisonValue) {
		this.comparisonValue = comparisonValue;
	}
	
	public ExportFilterQueryCreationPanel() {
		this.setLayout(new BorderLayout());

		JPanel centerPanel = new JPanel();
		centerPanel.setLayout(new GridBagLayout());
		this.add(centerPanel, BorderLayout.CENTER);

		GridBagConstraints centerConstraint = new GridBagConstraints();
		
		JLabel columnNameLabel = new JLabel("Specify filter column");
		centerConstraint.insets = new Insets(20,0,0,0);
		centerConstraint.gridx = 0;
		centerConstraint.gridy = 0;
		centerPanel.add(columnNameLabel,centerConstraint);
		
		centerConstraint.gridx = 2;
		centerConstraint.gridy = 0;
		centerConstraint.insets = new Insets(30,25,0,0);
		columnNames = new JComboBox();
		Iterator<String> keys = criteriaToColumnNamesMap.keySet().iterator();
		while(keys.hasNext()){
			columnNames.addItem(keys.next());
		}
		
		// The action command "column" is what lets actionPerformed tell this box's events apart
		// from the operator box's.
		columnNames.setActionCommand("column");
		columnNames.addActionListener(this);
		centerPanel.add(columnNames,centerConstraint);
		
		JLabel comparisonCriteriaLabel = new JLabel("Specify comparison criteria");
		centerConstraint.insets = new Insets(30,0,0,-30);
		centerConstraint.gridx = 0;
		centerConstraint.gridy = 2;
		centerPanel.add(comparisonCriteriaLabel,centerConstraint);

		centerConstraint.gridx = 2;
		centerConstraint.gridy = 2;
		centerConstraint.insets = new Insets(30,0,0,0);
		comparisonOperator = new JComboBox();
		// Index 0 is a placeholder, and choosing it clears the operator and value in
		// actionPerformed; otherwise the chosen text, "<" or ">", is stored as the criteria.
		comparisonOperator.addItem("--- Select ---");
		comparisonOperator.addItem("<");
		comparisonOperator.addItem(">");
		comparisonOperator.addActionListener(this);
		comparisonOperator.setActionCommand("operator");
		// Stays disabled until actionPerformed sees a column other than index 0.
		comparisonOperator.setEnabled(false);
		centerPanel.add(comparisonOperator, centerConstraint);

		JLabel filterValueLabel = new JLabel("Specify comparison value");
		centerConstraint.insets = new Insets(30,0,0,-20);
		centerConstraint.gridx = 0;
		centerConstraint.gridy = 4;
		centerPanel.add(filterValueLabel, centerConstraint);

		centerConstraint.insets = new Insets(30,40,0,0);
		centerConstraint.gridx = 2;
		centerConstraint.gridy = 4;
		filterValue = new JTextField(15);
		filterValue.setActionCommand("filterValue");
		// Stays disabled until an operator other than the placeholder is picked.
		filterValue.setEnabled(false);

		// The value is copied on every document change, so it follows the field whether text is
		// typed, dropped or composed. Text set from code goes through too.
		filterValue.getDocument().addDocumentListener(new DocumentListener(){
			public void insertUpdate(DocumentEvent e){
				setComparisonValue(filterValue.getText());
			}
			public void removeUpdate(DocumentEvent e){
				setComparisonValue(filterValue.getText());
			}
			public void changedUpdate(DocumentEvent e){
				setComparisonValue(filterValue.getText());
			}
		});
		centerPanel.add(filterValue, centerConstraint);
		
		JPanel southPanel = new JPanel();
		southPanel.setLayout(new BorderLayout());
		this.add(southPanel, BorderLayout.SOUTH);
		infoTextPane = new JTextPane();
		infoTextPane.setBackground(UIUtils.getCurrentUISpecificColor());
		infoTextPane.setEditable(false);
		southPanel.add(infoTextPane);
	}

	/**
	 * Prefixes the text, so setInfoText("Value required") shows "* Value required".
	 */
	public void setInfoText(String text) {
		infoTextPane.setText("* " + text);
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getActionCommand().equalsIgnoreCase("column")) {
			// Stores the mapped column name rather than the label shown, even for index 0, so the
			// first entry's mapped value is what validation later sees.
			setColumnName(criteriaToColumnNamesMap.get(columnNames.getSelectedItem().toString()));
			if(columnNames.getSelectedIndex() == 0){
				// setSelectedIndex fires the operator box's action event, so the operator branch
				// below also runs and clears the stored criteria.
				comparisonOperator.setSelectedIndex(0);
				comparisonOperator.setEnabled(false);
				// setText("") fires the document listener, which stores "". The explicit null that
				// follows overrides it, so a cleared value reads as null rather than empty.
				filterValue.setText("");
				setComparisonValue(null);
				filterValue.setEnabled(false);
			} else
				comparisonOperator.setEnabled(true);
			
		} else if(e.getActionCommand().equalsIgnoreCase("operator")) {
			// The selected text is stored first, then undone below when the placeholder at index 0
			// is chosen, leaving both criteria and value null.
			setComparisonCriteria(comparisonOperator.getSelectedItem().toString());
			if(comparisonOperator.getSelectedIndex() == 0){
				filterValue.setText("");
				setComparisonValue(null);
				setComparisonCriteria(null);
				filterValue.setEnabled(false);
			}else {
				filterValue.setEnabled(true);
			}
		}
		
	}
	
}
