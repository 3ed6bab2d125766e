/*
 * Wizard step that wraps its own ObjectSelectionPanel but, only when the operation type is 11,
 * routes to the shared panel registered as OBJECTSELECTION_PANEL and retitles and relinks that
 * shared panel on the way. Going forward points the shared panel back at this step so it is used
 * for choosing configuration files. Going back returns it to group selection: its predecessor
 * becomes SOURCELOCATION_PANEL, the migration object's data file list is cleared and the group
 * list is reloaded. Validation for the create-solution-package operation fills the shared panel
 * with data file names and stores tables for this panel's selection on the migration object.
 */
package com.norvoto.ui;

import com.norvoto.migration.ExportImportUtil;
import com.norvoto.migration.MigrationUtil;
import com.norvoto.migration.RunMigration;
import com.norvoto.wizard.Wizard;
import com.norvoto.wizard.WizardPanelDescriptor;

import javax.swing.JOptionPane;

public class ObjectSelectionPanelDescriptorCopy extends WizardPanelDescriptor {

	public static final String IDENTIFIER = "OBJECTSELECTIONCOPY_PANEL";

	public ObjectSelectionPanelDescriptorCopy(){
		super(IDENTIFIER, new ObjectSelectionPanel());
	}

	/**
	 * For operation type 11 the next step is the shared OBJECTSELECTION_PANEL. Its header and
	 * previous-panel link are set before the identifier is returned, so its Back leads here. Any
	 * other type gives null.
	 */
	public Object getNextPanelDescriptor() {
		String panelToReturn = null;
		int operType = Wizard.getInstance().getOperationType();
		ObjectSelectionPanel panel = null;
		if(operType == 11){
			/*
			 * Extra panel for the copy operation; the configuration files are
			 * then selected on the generic object selection panel.
			 */
			panelToReturn = "OBJECTSELECTION_PANEL";
			panel = (ObjectSelectionPanel) Wizard.getInstance().getModel().getCorrespondingPanel(panelToReturn);
			panel.setHeaderInfo("Select the configurations files");
			panel.setPreviousPanelIdentifier(IDENTIFIER);
		}
		return panelToReturn;
	}

	/**
	 * Mirrors getNextPanelDescriptor for operation type 11 but puts the shared panel back into its
	 * group-selection state: the export header, SOURCELOCATION_PANEL as predecessor, no data files
	 * and a freshly loaded group list. Other types give null.
	 */
	public Object getBackPanelDescriptor() {
		String panelToReturn = null;
		int operType = Wizard.getInstance().getOperationType();
		ObjectSelectionPanel panel = null;
		if(operType == 11){
			panelToReturn = "OBJECTSELECTION_PANEL";
			panel = (ObjectSelectionPanel) Wizard.getInstance().getModel().getCorrespondingPanel(panelToReturn);
			panel.setHeaderInfo("Select the group to export objects");
			panel.setPreviousPanelIdentifier("SOURCELOCATION_PANEL");
			RunMigration wizardObject = Wizard.getInstance().getMigrationObject();
			// The data file list is dropped before the group list is reloaded, so the migration
			// object no longer holds the files picked on the copy path.
			wizardObject.setDatafileList(null);
			try {
				/*
				 * Back pressed from this panel means reinitialize the object list
				 */
				panel.setObjectList(ExportImportUtil.getGroupList(1, wizardObject));
			} catch (Exception e) {
				// On failure the error is reported and no back panel is returned, so the shared
				// panel is not shown with its previous contents.
				e.printStackTrace();
				JOptionPane.showMessageDialog(null, "Unable to load the group list: " + e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
				panelToReturn = null;
			}
		}
		return panelToReturn;
	}

	/**
	 * The header is read from the wrapped panel rather than fixed, so it follows whatever
	 * setHeaderInfo last stored there.
	 */
	public String getHeaderInfo() {
		return ((ObjectSelectionPanel)targetPanel).getHeaderInfo();
	}

	/**
	 * The compare button is set on every display, shown only for PROMOTE and hidden otherwise,
	 * because the operation type can change between visits.
	 */
	public void aboutToDisplayPanel() {
		ObjectSelectionPanel panel = (ObjectSelectionPanel)targetPanel;
		if(Wizard.getInstance().getOperationType() == Wizard.PROMOTE){
			panel.setCompareButtonVisible(true);
		} else{
			panel.setCompareButtonVisible(false);
		}
	}

	/**
	 * Always returns true; the side effects run only for CREATESOLUTIONPACKAGE. The file names go
	 * into the shared OBJECTSELECTION_PANEL, while the tables are taken from the selection on this
	 * descriptor's own panel.
	 */
	public boolean validate() {
		if(Wizard.getInstance().getOperationType() == Wizard.CREATESOLUTIONPACKAGE){
			ObjectSelectionPanel panel = (ObjectSelectionPanel)Wizard.getInstance().getModel().getCorrespondingPanel("OBJECTSELECTION_PANEL");
			panel.setObjectList(MigrationUtil.getDataFileNames());
			RunMigration wizardObject = Wizard.getInstance().getMigrationObject();
			wizardObject.setServicesList(ExportImportUtil.getTablesFromService(((ObjectSelectionPanel)targetPanel).getSelectedObjectList(null)).toArray());
		}
		return true;
	}


}
