/*
 * Descriptor for the transaction-options step. Next routes by the number of partners in the
 * migration object. More than one partner leads to the target-location panel set up for a zip
 * file. Exactly one leads to activity selection headed with that partner. Back fetches partners
 * again and returns to activity or service selection depending on whether the migration targets
 * internal partners. validate copies the checkbox into the migration object and loads the first
 * partner's transactions into the activity panel.
 */
package com.norvoto.ui;

import com.norvoto.migration.ExportImportUtil;
import com.norvoto.migration.PartnerObject;
import com.norvoto.migration.RunMigration;
import com.norvoto.wizard.Wizard;
import com.norvoto.wizard.WizardPanelDescriptor;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

public class ConnectTransactionOptionsPanelDescriptor extends WizardPanelDescriptor {
	public static final String IDENTIFIER = "CONNECTTRANSACTIONOPTIONS_PANEL";
	public static boolean wasEnvironment = false;

	public ConnectTransactionOptionsPanelDescriptor() {
		super(IDENTIFIER, new ConnectTransactionOptionsPanel());
	}

	public Object getNextPanelDescriptor() {
		RunMigration migrationObj = Wizard.getInstance().getMigrationObject();
		// With more than one partner, the next panel's label, info text, header and predecessor
		// are all set before routing there.
		if(migrationObj.getPartnerList().length >1){
			ConnectTargetLocationPanel nextPanel = (ConnectTargetLocationPanel) Wizard
					.getInstance().getModel().getCorrespondingPanel("CONNECTTARGETLOCATION_PANEL");
			nextPanel.setHeaderInfo("Select location for storing selected objects");
			nextPanel.setLocationText("Select target location");
			nextPanel.setInfoText("Please include file name with .Zip extension in location.");
			nextPanel.setPreviousPanelIdentifier(IDENTIFIER);
			return ConnectTargetLocationPanelDescriptor.IDENTIFIER;
			
		}else{
			ConnectActivitySelectionPanel activity = (ConnectActivitySelectionPanel) Wizard.getInstance()
					.getModel().getCorrespondingPanel("CONNECTACTIVITYSELECTION_PANEL");
			// Exactly one partner: its name goes into the activity panel's header.
			activity.setHeaderInfo("Select transaction(s) of partner "+migrationObj.getPartnerList()[0]);
			activity.setPreviousPanelIdentifier(IDENTIFIER);
		return "CONNECTACTIVITYSELECTION_PANEL";
		}
	}

	public Object getBackPanelDescriptor() {
		 // Starts empty, so a failed fetch below leaves an empty list in the panel shown next.
		 List partnerNameList = new ArrayList();
		
		RunMigration mig = Wizard.getInstance().getMigrationObject();
		try {
			partnerNameList = ExportImportUtil
		    .fetchPartners("AC_COMPANY",mig.isInternalPartner());
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Internal partners return to activity selection with "CONNECTPARTNEROPTIONS_PANEL" as its
		// predecessor. Otherwise service selection is used, and its predecessor is this panel.
		if(mig.isInternalPartner()){
		ConnectActivitySelectionPanel partnerSelectionPanel = (ConnectActivitySelectionPanel) Wizard
				.getInstance().getModel().getCorrespondingPanel("CONNECTACTIVITYSELECTION_PANEL");
		partnerSelectionPanel.setHeaderInfo("Select partner(s) to export their transactions");
		partnerSelectionPanel.setPreviousPanelIdentifier("CONNECTPARTNEROPTIONS_PANEL");
		partnerSelectionPanel.setObjectList(partnerNameList.toArray());
		return "CONNECTACTIVITYSELECTION_PANEL";
		}else{
			ServiceSelectionPanel servicePanel = (ServiceSelectionPanel) Wizard
					.getInstance().getModel().getCorrespondingPanel("SERVICESELECTION_PANEL");
			servicePanel.setHeaderInfo("Select a partner to export the transactions");
			servicePanel.setPreviousPanelIdentifier(IDENTIFIER);
			servicePanel.setObjectList(partnerNameList.toArray());
			return "SERVICESELECTION_PANEL";
		}

	}

	public String getHeaderInfo() {
		return "Select to migrate the partner";
	}

	public boolean validate() {
		ConnectTransactionOptionsPanel panel = (ConnectTransactionOptionsPanel) targetPanel;
		RunMigration migrationObj = Wizard.getInstance().getMigrationObject();
		
		// The migration object's partner flag always mirrors the checkbox.
		if(panel.isIncludePartnerSelected()){
			
			migrationObj.setPartnerIncluded(true);

		}else{
			migrationObj.setPartnerIncluded(false);
		}
		
		// The first entry is cast to PartnerObject below, so the list is expected to hold
		// PartnerObject items.
		Object[] selectedPartnerList = migrationObj.getPartnerList();
	
        try {
           ConnectActivitySelectionPanel activitySelectionPanel = (ConnectActivitySelectionPanel)Wizard.getInstance().getModel().getCorrespondingPanel("CONNECTACTIVITYSELECTION_PANEL");
           // Transactions are loaded for the first selected partner only. A failure is printed,
           // shown to the user, and validation returns false.
           activitySelectionPanel.setObjectList(ExportImportUtil.fetchPartnerTransactions(((PartnerObject)selectedPartnerList[0]).getPartnerId()).toArray());
        } catch (Exception e) {
            e.printStackTrace();
            // A null parent centres the dialog on the screen rather than on the wizard frame.
            JOptionPane.showMessageDialog(null, "Could not fetch the transactions of the selected partner.",
                    "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        
		return true;
	}
}
