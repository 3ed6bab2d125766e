/*
 * A wizard panel with three mutually exclusive service kinds, Transaction, Template and Web Form,
 * each followed by a read-only description pane, stacked in one GridBag column in rows 0 to 5.
 * Transaction is selected at the start. Other code reads the choice through the three
 * is...Selected methods and sets the header text and the previous panel identifier. The
 * constructor registers no listeners, so nothing happens here when the selection changes.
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
 * Panel to display the service types.
 */
public class ConnectServiceSelectionPanel extends JPanel implements ActionListener
{
	private JRadioButton transactionRadioButton;
	private JRadioButton transactionTemplateRadioButton;
	private String headerInfo;
	/**
	 * Only a setter exists in this class, so this value is written here but never read back
	 * through this class.
	 */
	private String previousPanelIdentifier;
	private JRadioButton webFormsRadioButton;
	
	public ConnectServiceSelectionPanel()
	{
		 this.setLayout(new GridBagLayout());
		 // The group does not need to be a field, because the grouped buttons keep it in use after
		 // the constructor ends.
		 ButtonGroup serviceButtonGroup = new ButtonGroup();
		 transactionRadioButton = new JRadioButton();
		 // With Transaction preselected and all three buttons grouped, exactly one of the three
		 // is...Selected methods returns true.
		 transactionRadioButton.setSelected(true);
		 serviceButtonGroup.add(transactionRadioButton);
		 transactionRadioButton.setText("Transaction" );
		 
		 GridBagConstraints gridConstraints = new GridBagConstraints();
		 // Each row gets 170 pixels of horizontal internal padding, which gives the column a
		 // uniform width.
		 gridConstraints.ipadx = 170;
		 gridConstraints.fill = GridBagConstraints.BOTH;
		 gridConstraints.gridy = 0;
		 gridConstraints.gridx = 0;
		 
		 this.add(transactionRadioButton,gridConstraints);
		 
		 // The description panes are local and carry fixed text, so nothing outside the
		 // constructor changes them.
		 JTextPane jtextpaneStandalone = new JTextPane();
		 jtextpaneStandalone.setEditable(false);
		 jtextpaneStandalone.setText("Exports transaction(s).");
		 jtextpaneStandalone.setBackground(UIUtils.getCurrentUISpecificColor());
		 gridConstraints = new GridBagConstraints();
		 gridConstraints.ipadx = 170;
		 gridConstraints.fill = GridBagConstraints.BOTH;
		 gridConstraints.gridy = 1;
		 gridConstraints.gridx = 0;
		 this.add(jtextpaneStandalone,gridConstraints);
		 
		 transactionTemplateRadioButton = new JRadioButton();
		 serviceButtonGroup.add(transactionTemplateRadioButton);
		 transactionTemplateRadioButton.setText("Template");
		 gridConstraints = new GridBagConstraints();
		 gridConstraints.ipadx = 170;
		 gridConstraints.fill = GridBagConstraints.BOTH;
		 gridConstraints.gridy = 2;
		 gridConstraints.gridx = 0;
		 this.add(transactionTemplateRadioButton,gridConstraints);
		 
		 JTextPane jtextpaneTemplate = new JTextPane();
		 jtextpaneTemplate.setEditable(false);
		 jtextpaneTemplate.setText("Exports template(s).");
		 jtextpaneTemplate.setBackground(UIUtils.getCurrentUISpecificColor());
		 gridConstraints = new GridBagConstraints();
		 gridConstraints.ipadx = 170;
		 gridConstraints.fill = GridBagConstraints.BOTH;
		 gridConstraints.gridy = 3;
		 gridConstraints.gridx = 0;
		 this.add(jtextpaneTemplate,gridConstraints);
		 
		 webFormsRadioButton = new JRadioButton();
		 serviceButtonGroup.add(webFormsRadioButton);
		 webFormsRadioButton.setText("Web Form");
		 gridConstraints = new GridBagConstraints();
		 gridConstraints.ipadx = 170;
		 gridConstraints.fill = GridBagConstraints.BOTH;
		 gridConstraints.gridy = 4;
		 gridConstraints.gridx = 0;
		 this.add(webFormsRadioButton,gridConstraints);
		 
		 JTextPane jtextpaneWebForms = new JTextPane();
		 jtextpaneWebForms.setEditable(false);
		 jtextpaneWebForms.setText("Exports web form(s).");
		 jtextpaneWebForms.setBackground(UIUtils.getCurrentUISpecificColor());
		 gridConstraints = new GridBagConstraints();
		 gridConstraints.ipadx = 170;
		 gridConstraints.fill = GridBagConstraints.BOTH;
		 gridConstraints.gridy = 5;
		 gridConstraints.gridx = 0;
		 this.add(jtextpaneWebForms,gridConstraints);
	}

	/**
	 * Does nothing, since this panel is never registered as a listener; the selection is read only
	 * when callers ask for it.
	 */
	public void actionPerformed(ActionEvent actionEvent){}
	
	public boolean isTransactionSelected()
	{
		return transactionRadioButton.isSelected();
	}
	
	public boolean isTransactionTemplateSelected()
	{
		return transactionTemplateRadioButton.isSelected();
	}
	
	/**
	 * Returns null until setHeaderInfo has been called.
	 */
	public String getHeaderInfo()
	{
		return headerInfo;
	}
	public void setHeaderInfo(String headerString)
	{
		headerInfo = headerString;
	}

	public void setPreviousPanelIdentifier(String previousPanelIdentifier)
	{
		this.previousPanelIdentifier = previousPanelIdentifier;
	}

	public boolean isWebFormSelected()
	{
		// Web Form is the third choice, so it returns true exactly when the other two selection
		// methods return false.
		return webFormsRadioButton.isSelected();
	}
}
