/*
 * Descriptor for the step that chooses the transaction owner. On display it looks up the name of
 * company "1" in AC_COMPANY and puts it on the hub option, falling back to "Hub". validate fetches
 * the partners for the chosen owner, records the choice on the migration object and gives the list
 * to the matching next panel. getNextPanelDescriptor then routes on that recorded flag, so it
 * relies on validate having run first.
 */
package com.norvoto.ui;

import com.norvoto.migration.ExportImportUtil;
import com.norvoto.migration.RunMigration;
import com.norvoto.wizard.Wizard;
import com.norvoto.wizard.WizardPanelDescriptor;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

public class ConnectPartnerOptionsPanelDescriptor extends WizardPanelDescriptor 
{
	public static final String IDENTIFIER = "CONNECTPARTNEROPTIONS_PANEL";

	public static boolean wasEnvironment = false;
	
	public ConnectPartnerOptionsPanelDescriptor() 
	{
		super(IDENTIFIER, new ConnectPartnerOptionsPanel());
	}

	public Object getNextPanelDescriptor() 
	{
		// Routing uses the flag stored on the migration object by validate, not the radio buttons
		// themselves.
		if(Wizard.getInstance().getMigrationObject().isInternalPartner())
		{
			// Each route tells its target panel to come back to this step.
			ConnectActivitySelectionPanel connectPanelObj = (ConnectActivitySelectionPanel)Wizard.getInstance().getModel().getCorrespondingPanel("CONNECTACTIVITYSELECTION_PANEL");
			((ConnectActivitySelectionPanel) connectPanelObj).setPreviousPanelIdentifier(IDENTIFIER);
			return "CONNECTACTIVITYSELECTION_PANEL";
		}
		else
		{
			// The partner route resets the header and info text on the shared service-selection
			// panel every time, limiting the user to one partner.
			ServiceSelectionPanel connectPartnerPanelObj = (ServiceSelectionPanel)Wizard.getInstance().getModel().getCorrespondingPanel("SERVICESELECTION_PANEL");
			connectPartnerPanelObj.setHeaderInfo("Select a partner to export the transactions");
			connectPartnerPanelObj.getInfoTextPanel().setVisible(true);
			connectPartnerPanelObj.setInfoText("You can select only one partner.");
			((ServiceSelectionPanel) connectPartnerPanelObj).setPreviousPanelIdentifier(IDENTIFIER);
			return "SERVICESELECTION_PANEL";
		}
	}

	public Object getBackPanelDescriptor() 
	{
		// Back always leads to the service-selection step, whatever panel came before.
		return "CONNECTSERVICESELECTION_PANEL";
	}

	public String getHeaderInfo()
	{
		return "Select transaction owner";
	}

	public void aboutToDisplayPanel()
	{
		String companyId="1";
		String tableName="";
		
		
		String companyName = null;
		try
		{
			tableName="AC_COMPANY";
			// A null result and a failed lookup both end with the label "Hub", because the
			// exception is ignored.
			companyName = ExportImportUtil.getActivityNameFromID(companyId,tableName); 
		}
		catch(Exception e)
		{
		}
		if(companyName==null)
		{
			companyName ="Hub";	
		}
		ConnectPartnerOptionsPanel partnerOptionsPanel = (ConnectPartnerOptionsPanel)Wizard.getInstance().getModel().getCorrespondingPanel(ConnectPartnerOptionsPanelDescriptor.IDENTIFIER);
		partnerOptionsPanel.getInternalPartner().setText(companyName);
		// With the fallback name the text reads "Exports transaction(s) of Hub and partner(s)
		// managed by Hub."
		partnerOptionsPanel.getInternalPartnerInfoTextPane().setText("Exports transaction(s) of "+companyName+" and partner(s) managed by "+companyName+".");
		partnerOptionsPanel.repaint();
	}

	/**
	 * Fetches the partners for the selected owner and hands them to the next panel.
	 */
	public boolean validate() 
	{
		ConnectPartnerOptionsPanel targetPanelObj = (ConnectPartnerOptionsPanel)targetPanel;
		RunMigration migrationObj = Wizard.getInstance().getMigrationObject();
		List list = new ArrayList();

		String tableName="AC_COMPANY";
		try 
		{
			// On failure the stack trace is printed, an error dialog is shown and validation
			// returns false, so neither the flag nor a panel list is set.
			list = ExportImportUtil.fetchPartners(tableName,targetPanelObj.isInternalPartnerSelected());
		}
		catch(Exception e) 
		{
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "Unable to fetch the partners: " + e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		// Because the two buttons are grouped with one preselected, exactly one of these branches
		// runs.
		if(targetPanelObj.isInternalPartnerSelected())
		{
			migrationObj.isInternalPartner(true);
			ConnectActivitySelectionPanel connectPanelObj = (ConnectActivitySelectionPanel)Wizard.getInstance().getModel().getCorrespondingPanel("CONNECTACTIVITYSELECTION_PANEL");
			connectPanelObj.setHeaderInfo("Select partner(s) to export their transactions");
			connectPanelObj.setObjectList(list.toArray());
		}
		else if(targetPanelObj.isExternalPartnerSelected())
		{
			migrationObj.isInternalPartner(false);
			ServiceSelectionPanel serviceSelectionPanel = (ServiceSelectionPanel)Wizard.getInstance().getModel().getCorrespondingPanel("SERVICESELECTION_PANEL");
			serviceSelectionPanel.setObjectList(list.toArray());
		}
		return true;
	}
}
