/*
 * Wizard step wrapping the check box selection panel. validate copies the user's checked objects
 * into the shared RunMigration object, and getNextPanelDescriptor picks the following step by
 * identifier. Both act only when the wizard's operation type is EXPORT; otherwise validate accepts
 * with nothing stored and the next step is null. The kind of object being exported is read from
 * the first entry of the loaded list, and the next step depends on the migration's export type and
 * on which panel led here. Before naming the next panel, it writes header and help texts onto that
 * panel and records this panel as its previous step so Back returns here.
 */
package com.norvoto.ui;

import com.norvoto.migration.ExportImportUtil;
import com.norvoto.migration.PartnerObject;
import com.norvoto.migration.RunMigration;
import com.norvoto.migration.TransactionObject;
import com.norvoto.migration.TransactionTemplateObject;
import com.norvoto.migration.WebForm;
import com.norvoto.wizard.Wizard;
import com.norvoto.wizard.WizardPanelDescriptor;

import java.util.HashSet;
import java.util.Set;

import javax.swing.JOptionPane;

public class ConnectActivitySelectionPanelDescriptor extends WizardPanelDescriptor {

	public static final String IDENTIFIER = "CONNECTACTIVITYSELECTION_PANEL";

	public ConnectActivitySelectionPanelDescriptor() {
		super(IDENTIFIER, new ConnectActivitySelectionPanel());
	}

	/**
	 * Returns the identifier string of the next panel, or null.
	 */
	public Object getNextPanelDescriptor() {
		ConnectActivitySelectionPanel activitySelectionPanel=(ConnectActivitySelectionPanel)targetPanel;
		Wizard mainWizard=Wizard.getInstance();
		RunMigration migrationObject=mainWizard.getMigrationObject();				
		if(mainWizard.getOperationType()==Wizard.EXPORT){
			Object selectedObjects[]=activitySelectionPanel.getObjectList();
			// With export type 7 the step proceeds only if objects were loaded at all. The check
			// is on the whole loaded list, not on the checked objects.
			if(migrationObject.getExportType()==7){
				if(selectedObjects==null||selectedObjects.length<=0){					
					return null;
				}
				else{
					ConnectTargetLocationPanel targetLocationPanelDescriptor = (ConnectTargetLocationPanel)Wizard.getInstance().getModel()
					.getCorrespondingPanel("CONNECTTARGETLOCATION_PANEL");
					targetLocationPanelDescriptor.setHeaderInfo("Select location for storing selected objects");
					targetLocationPanelDescriptor.setLocationText("Select target location");
					targetLocationPanelDescriptor.setInfoText("Please include file name with .Zip extension in location.");
					targetLocationPanelDescriptor.setPreviousPanelIdentifier(ConnectActivitySelectionPanelDescriptor.IDENTIFIER);
					return "CONNECTTARGETLOCATION_PANEL";
				}
			}
			else if(migrationObject.getExportType()==8) {
				// Export type 8 alternates. Arriving from the transaction-options panel moves on
				// to the target location; arriving from anywhere else goes to the
				// transaction-options panel first.
				if (getBackPanelDescriptor() == "CONNECTTRANSACTIONOPTIONS_PANEL"){

					ConnectTargetLocationPanel targetLocationPanelDescriptor = (ConnectTargetLocationPanel)Wizard.getInstance().getModel()
					.getCorrespondingPanel("CONNECTTARGETLOCATION_PANEL");
					targetLocationPanelDescriptor.setHeaderInfo("Select location for storing selected objects");
					targetLocationPanelDescriptor.setLocationText("Select target location");
					targetLocationPanelDescriptor.setInfoText("Please include file name with .Zip extension in location.");
					targetLocationPanelDescriptor.setPreviousPanelIdentifier(ConnectActivitySelectionPanelDescriptor.IDENTIFIER);
					return "CONNECTTARGETLOCATION_PANEL";
				}
				else{
					ConnectTransactionOptionsPanel panel=(ConnectTransactionOptionsPanel)Wizard.getInstance().getModel()
					.getCorrespondingPanel("CONNECTTRANSACTIONOPTIONS_PANEL");
					panel.setHeaderInfo("Select options");
					return "CONNECTTRANSACTIONOPTIONS_PANEL";
				}
			}
			else {
				// Every other export type goes straight to the target location with the same
				// texts.
				ConnectTargetLocationPanel targetLocationPanelDescriptor = (ConnectTargetLocationPanel)Wizard.getInstance().getModel()
				.getCorrespondingPanel("CONNECTTARGETLOCATION_PANEL");
				targetLocationPanelDescriptor.setHeaderInfo("Select location for storing selected objects");
				targetLocationPanelDescriptor.setLocationText("Select target location");
				targetLocationPanelDescriptor.setInfoText("Please include file name with .Zip extension in location.");
				targetLocationPanelDescriptor.setPreviousPanelIdentifier(ConnectActivitySelectionPanelDescriptor.IDENTIFIER);
				return "CONNECTTARGETLOCATION_PANEL";
			}
		}
		return null;
	}

	/**
	 * Returns whatever identifier the previous step stored on the panel. It is null until one is
	 * set.
	 */
	public Object getBackPanelDescriptor() {
		return ((ConnectActivitySelectionPanel)targetPanel).getPreviousPanelIdentifier();
	}

	public void aboutToDisplayPanel() {
	}

	public String getHeaderInfo()
	{
		ConnectActivitySelectionPanel activitySelectionPanel = (ConnectActivitySelectionPanel)targetPanel;
		return activitySelectionPanel.getHeaderInfo();        
	}

	/**
	 * Shows a warning dialog and returns false when nothing is loaded or nothing of the loaded
	 * kind is checked. Otherwise it stores the checked objects on the migration object for later
	 * steps. A first entry of none of the four handled types passes with nothing stored.
	 */
	public boolean validate()
	{
		ConnectActivitySelectionPanel panel = (ConnectActivitySelectionPanel)targetPanel;
		RunMigration migrationObject=Wizard.getInstance().getMigrationObject();
		Object activityList[]=panel.getObjectList();
		if(Wizard.getInstance().getOperationType()==Wizard.EXPORT){ // In case of export. 
			if(activityList==null||activityList.length==0){
				JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(), 
				"No objects are available for selection.",
				"Warning", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
				return false;
			}
			// The first element decides the branch, so the whole list is treated as holding
			// objects of one type.
			if(activityList[0] instanceof TransactionTemplateObject) {
				Object[] templates=panel.getSelectedObjectList(null);
				if(templates==null||templates.length==0){
					JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(), 
					"No Transaction Template is selected. Please select atleast one Transaction Template\nto move forward.",
					"Warning", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
					return false;
				}
				migrationObject.setTransactionList(templates);
			}
			else if(activityList[0] instanceof TransactionObject) {
				panel.getSelectedObjectList(null);
				Object[] selectedTransactions=panel.getSelectedObjectList(null);
				if(selectedTransactions==null||selectedTransactions.length==0){
					JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(), 
					"No Transaction is selected. Please select atleast one Transaction\nto move forward.",
					"Warning", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
					return false;
				}
				migrationObject.setTransactionList(selectedTransactions);
			}
			else if(activityList[0] instanceof PartnerObject) {
				Object selectedPartner[]=panel.getSelectedObjectList(null);
				if(selectedPartner==null||selectedPartner.length==0){
					JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(), 
					"No partner is selected. Please select atleast one partner\nto move forward.",
					"Warning", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
					return false;
				}
				else if(Wizard.getInstance().getOperationType()==Wizard.EXPORT&&selectedPartner.length>1) {//In case of Export.
					// With two or more partners the user must confirm. Choosing No or closing the
					// dialog keeps the wizard on this step.
					int option=JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(), 
					"Transaction selection will not be available if more than one\npartner is selected. Do you want to continue?","Warning",
					JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
					if(option==JOptionPane.NO_OPTION||option==JOptionPane.CLOSED_OPTION) {
						return false;
					}
					// Collect the transactions of all selected partners
					Set transactionList=new HashSet();
					for(int i=0;i<selectedPartner.length;i++){
						try {
							transactionList.addAll(ExportImportUtil.fetchPartnerTransactions(((PartnerObject)selectedPartner[i]).getPartnerId()));
						} catch (Exception e) {
							// A partner whose fetch fails stops the step with a message to the
							// user, so the list is never incomplete.
							e.printStackTrace();
							JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(), 
							"Transactions of one of the selected partners could not be fetched.",
							"Error", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
							return false;
						}	
					}
					// Only the multi-partner path sets the transaction list here; with a single
					// partner it is left untouched.
					migrationObject.setTransactionList(transactionList.toArray());
				}
				// Partners are stored on every successful path through this branch, whether one
				// partner or several.
				migrationObject.setPartnerList(selectedPartner);
			}
			else if(activityList[0] instanceof WebForm) {
				Object selectedWebForm[]=panel.getSelectedObjectList(null);
				if(selectedWebForm==null||selectedWebForm.length==0){
					JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(), 
					"No web form is selected. Please select atleast one web form\nto move forward.",
					"Warning", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
					return false;
				}
				migrationObject.setWebFormList(selectedWebForm);
			}
		}			
		return true;
	}
}
