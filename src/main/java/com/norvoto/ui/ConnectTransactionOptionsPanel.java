/*
 * Options panel for transaction migration. It shows an "Include Partner" checkbox, selected by
 * default, above a read-only explanation. It also holds the previous-panel identifier and header
 * text that the descriptors set and read.
 */
package com.norvoto.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextPane;

public class ConnectTransactionOptionsPanel extends JPanel {
	private JCheckBox includeTT;
	private JCheckBox includePartner; 
	
	private String previousPanelIdentifier;	
	private String headerInfo;

	public ConnectTransactionOptionsPanel() {
		super();
		GridBagConstraints gridBagConstrains = null;
		setLayout(new GridBagLayout());
		includePartner = new JCheckBox();
		includePartner.setText("Include Partner");
		includePartner.setSelected(true);
		gridBagConstrains = new GridBagConstraints();
		
		// Both rows share ipadx 250, ipady 5 and fill BOTH, so the checkbox (row 1) and its text
		// (row 2) stretch to the same width.
		gridBagConstrains.ipadx = 250;
		gridBagConstrains.ipady = 5;
		gridBagConstrains.fill = GridBagConstraints.BOTH;
		gridBagConstrains.gridy =1;
		gridBagConstrains.gridx = 0;
		add(includePartner, gridBagConstrains);

		JTextPane textPane_1 = new JTextPane();
		textPane_1.setEditable(false);
		textPane_1
				.setText("Select if you want to migrate the partner related to the transaction(s).");
		textPane_1.setBackground(UIUtils.getCurrentUISpecificColor());
		gridBagConstrains = new GridBagConstraints();
		gridBagConstrains.ipadx = 250;
		gridBagConstrains.ipady = 5;
		gridBagConstrains.fill = GridBagConstraints.BOTH;
		gridBagConstrains.gridy = 2;
		gridBagConstrains.gridx = 0;
		add(textPane_1, gridBagConstrains);

	}

	/**
	 * The checkbox state is boxed into a Boolean.
	 */
	public Boolean isIncludePartnerSelected() {
		return includePartner.isSelected();
	}

	public String getPreviousPanelIdentifier() {
		return previousPanelIdentifier;
	}

	public void setPreviousPanelIdentifier(String previousPanelIdentifier) {
		this.previousPanelIdentifier = previousPanelIdentifier;
	}
	
	public void setHeaderInfo(String header){
		this.headerInfo = header;
	}
	
	public String getHeaderInfo(){
		return headerInfo;
	}
}
