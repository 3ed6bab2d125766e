/*
 * A wizard panel with two mutually exclusive radio buttons, Hub and Partner, each followed by a
 * read-only description pane, stacked in one GridBag column in rows 0 to 3. Hub is selected at the
 * start. The descriptor reads the choice through the two is...Selected methods, and it replaces
 * the Hub button text and its description with the company name through the two getters.
 */
package com.norvoto.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextPane;

/**
 * Panel to choose the transaction owner: the hub company or a partner.
 */
public class ConnectPartnerOptionsPanel extends JPanel
{
	/**
	 * Hub option; its label is replaced with the company name each time the panel is about to be
	 * displayed.
	 */
	private JRadioButton internalPartner;
	private JTextPane standaloneInfoTextPane;
	private JRadioButton externalPartner;
	private String previousPanelIdentifier;
	/**
	 * Stored for getHeaderInfo callers; the descriptor for this panel returns its own fixed header
	 * instead.
	 */
	private String headerInfo;
	private ButtonGroup partnerOptionsButtonGroup;
	public ConnectPartnerOptionsPanel()
	{
		this.setLayout(new GridBagLayout());
		// Grouping the buttons with Hub preselected means exactly one of them is selected at any
		// time.
		partnerOptionsButtonGroup = new ButtonGroup();
		internalPartner = new JRadioButton();
        internalPartner.setSelected(true);
        internalPartner.setText("Hub" );
        
        GridBagConstraints gridConstraints = new GridBagConstraints();
        // Every row uses the same 250-pixel horizontal and 5-pixel vertical internal padding, so
        // the column keeps a uniform width.
        gridConstraints.ipadx = 250;
        gridConstraints.ipady = 5;
		gridConstraints.fill = GridBagConstraints.BOTH;
		gridConstraints.gridy = 0;
		gridConstraints.gridx = 0;
        this.add(internalPartner,gridConstraints);
        partnerOptionsButtonGroup.add(internalPartner);
        
        standaloneInfoTextPane = new JTextPane();
        standaloneInfoTextPane.setEditable(false);
        standaloneInfoTextPane.setText("Exports transaction(s) of hub company and the partner(s) managed by hub company.");
        standaloneInfoTextPane.setBackground(UIUtils.getCurrentUISpecificColor());
        // Each row gets a new constraints object that differs from the others only in gridy.
        gridConstraints = new GridBagConstraints();
        gridConstraints.ipadx = 250;
        gridConstraints.ipady = 5;
		gridConstraints.fill = GridBagConstraints.BOTH;
		gridConstraints.gridy = 1;
		gridConstraints.gridx = 0;
        this.add(standaloneInfoTextPane,gridConstraints);
        
        externalPartner = new JRadioButton();
        externalPartner.setText("Partner" );
        gridConstraints = new GridBagConstraints();
        gridConstraints.ipadx = 250;
        gridConstraints.ipady = 5;
		gridConstraints.fill = GridBagConstraints.BOTH;
		gridConstraints.gridy = 2;
		gridConstraints.gridx = 0;
        this.add(externalPartner,gridConstraints);
        partnerOptionsButtonGroup.add(externalPartner);
        
        // The partner description is fixed text and is not kept in a field, unlike the hub
        // description.
        JTextPane partnerInfoTextPane = new JTextPane();
        partnerInfoTextPane.setEditable(false);
        partnerInfoTextPane.setText("Exports transaction(s) of a self onboarded partner only.");
        partnerInfoTextPane.setBackground(UIUtils.getCurrentUISpecificColor());
        gridConstraints = new GridBagConstraints();
        gridConstraints.ipadx = 250;
        gridConstraints.ipady = 5;
		gridConstraints.fill = GridBagConstraints.BOTH;
		gridConstraints.gridy = 3;
		gridConstraints.gridx = 0;
        this.add(partnerInfoTextPane,gridConstraints);
	}
	
	/**
	 * Returns a boxed Boolean wrapping the button's selection state.
	 */
	public Boolean isInternalPartnerSelected()
	{
		return internalPartner.isSelected();
	}
	
	public Boolean isExternalPartnerSelected()
	{
		return externalPartner.isSelected();
	}
	
	public String getPreviousPanelIdentifier()
	{
		return previousPanelIdentifier;
	}
	public void setPreviousPanelIdentifier(String previousPanelIdentifier)
	{
		this.previousPanelIdentifier = previousPanelIdentifier;
	}
	
	public void setHeaderInfo(String headerString)
	{
		headerInfo = headerString;
	}
	public String getHeaderInfo()
	{
		return headerInfo;
	}
	
	public JRadioButton getInternalPartner()
	{
		return internalPartner;
	}
	
	/**
	 * Exposes the description under the Hub button so the descriptor can rewrite it with the
	 * company name.
	 */
	public JTextPane getInternalPartnerInfoTextPane()
	{
		return standaloneInfoTextPane;
	}
}
