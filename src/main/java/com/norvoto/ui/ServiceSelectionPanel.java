package com.norvoto.ui;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The single-choice list of the service, activity, export-option and Connect partner/transaction
 * option steps: ConnectUserSelectionPanel's radio-button list with its "* " info text below.
 */
public class ServiceSelectionPanel extends ConnectUserSelectionPanel {

	private boolean isFilterPanelToBeDisplayed = false;

	/** The panel holding the info text (the south region). */
	public JPanel getInfoTextPanel() {
		return (JPanel) ((BorderLayout) getLayout()).getLayoutComponent(BorderLayout.SOUTH);
	}

	public void setDisplayFilterPanel(boolean isFilterPanelToBeDisplayed) {
		this.isFilterPanelToBeDisplayed = isFilterPanelToBeDisplayed;
	}
}
