/*
 * Handles the wizard step where the user picks transactions, transaction templates or web forms.
 * validate loads the group list into the shared RunMigration object from Wizard.getInstance() and
 * records an export type. For templates or web forms it also fetches the candidate objects and
 * hands them to the activity selection panel. getNextPanelDescriptor reads the same choice to pick
 * the next step and sets that step's header text and back link. getBackPanelDescriptor depends
 * only on the wizard's operation type.
 */
package com.norvoto.ui;

import com.norvoto.migration.ExportImportUtil;
import com.norvoto.migration.RunMigration;
import com.norvoto.wizard.Wizard;
import com.norvoto.wizard.WizardPanelDescriptor;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

public class ConnectServiceSelectionPanelDescriptor extends WizardPanelDescriptor {
	public final static String IDENTIFIER = "CONNECTSERVICESELECTION_PANEL";

	public ConnectServiceSelectionPanelDescriptor() {
		super(IDENTIFIER, new ConnectServiceSelectionPanel());
	}

	/**
	 * @see WizardPanelDescriptor#getNextPanelDescriptor()
	 */
	public Object getNextPanelDescriptor() {

		ConnectServiceSelectionPanel panel = (ConnectServiceSelectionPanel) targetPanel;
		// The transaction choice is checked first, so it wins if the panel reports more than one
		// selection; with nothing selected the method returns null.
		if (panel.isTransactionSelected()) {
			ConnectPartnerOptionsPanel partnerPanel = (ConnectPartnerOptionsPanel) Wizard.getInstance().getModel().getCorrespondingPanel(
					"CONNECTPARTNEROPTIONS_PANEL");
			partnerPanel.setPreviousPanelIdentifier(ConnectServiceSelectionPanelDescriptor.IDENTIFIER);
			partnerPanel.setHeaderInfo("Select type of Partner to export their transactions");
			return "CONNECTPARTNEROPTIONS_PANEL";
		}else if (panel.isTransactionTemplateSelected() || panel.isWebFormSelected()) {
			ConnectActivitySelectionPanel objectSelectionPanel = (ConnectActivitySelectionPanel) Wizard.getInstance().getModel().getCorrespondingPanel(
					"CONNECTACTIVITYSELECTION_PANEL");
			objectSelectionPanel.setPreviousPanelIdentifier(ConnectServiceSelectionPanelDescriptor.IDENTIFIER);
			// Both the template and web-form choices lead to the same activity panel; only this
			// header text tells them apart.
			objectSelectionPanel.setHeaderInfo(panel.isTransactionTemplateSelected() ? "Select template(s)" : "Select web form(s)");
			return "CONNECTACTIVITYSELECTION_PANEL";
		}

		return null;
	}

	/**
	 * @see WizardPanelDescriptor#getBackPanelDescriptor()
	 */
	public Object getBackPanelDescriptor() {
		// In an export the previous step is the source location page; any other operation type
		// goes back to the export/import options page.
		if (Wizard.getInstance().getOperationType() == Wizard.EXPORT) {
			return ConnectSourceLocationPanelDescriptor.IDENTIFIER;
		} else {
			return "CONNECTEXPORTIMPORTOPTIONS_PANEL";
		}
	}

	/**
	 * @see WizardPanelDescriptor#getHeaderInfo()
	 */
	public String getHeaderInfo() {
		return ((ConnectServiceSelectionPanel) targetPanel).getHeaderInfo();
	}

	/**
	 * @see WizardPanelDescriptor#validate()
	 */
	public boolean validate() {
		ConnectServiceSelectionPanel panel = (ConnectServiceSelectionPanel) targetPanel;
		RunMigration migration = Wizard.getInstance().getMigrationObject();
		try {
			// The group list is fetched before any object list, and a failure here stops
			// validation before any export type is set.
			migration.setGroupList(ExportImportUtil.fetchConnectGroup("Group_1").toArray());
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(), "Unable to fetch the groups.Reason: " + e.getMessage(), "Error",
					JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
			return false;
		}
		Object[] objectList = null;
		List trList = new ArrayList();
		ConnectActivitySelectionPanel objectSelectionPanel = (ConnectActivitySelectionPanel) Wizard.getInstance().getModel().getCorrespondingPanel(
				"CONNECTACTIVITYSELECTION_PANEL");
		// Transactions only set export type 8 and fetch nothing, so trList stays empty and the
		// activity panel receives a zero-length array.
		if (panel.isTransactionSelected()) {
			migration.setExportType(8);
		} else if (panel.isTransactionTemplateSelected()) {
			String identifierName = "AC_TRANSACTION_TEMPLATE";
			try {
				trList = ExportImportUtil.fetchTransactions(identifierName);
			} catch (Exception e) {
				e.printStackTrace();
				JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(), "Unable to fetch the objects.Reason: " + e.getMessage(), "Error",
						JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
				return false;
			}
			// Only the template branch sets a service table on the migration object.
			migration.setService(ExportImportUtil.getTableFromService("TransactionTemplate"));
			migration.setExportType(7);
		} else {
			try {
				trList = ExportImportUtil.fetchWebForms(null);
				migration.setExportType(9);
			} catch (Exception e) {
				e.printStackTrace();
				JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(), "Unable to fetch the objects.Reason: " + e.getMessage(), "Error",
						JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		objectList = trList.toArray();
		objectSelectionPanel.setObjectList(objectList);

		// Allows moving on only when the group and object fetches succeeded; a failure is shown to
		// the user and keeps the wizard on this step.
		return true;
	}

}
