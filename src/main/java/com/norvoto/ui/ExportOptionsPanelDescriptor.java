/*
 * Turns the choice made on the export options panel into a numeric export type on the shared
 * migration object, and routes the wizard by it. validate stores type 1, 2, 4 or 5 for process
 * flow, all objects, project or individual activity. It also fills the object or service selection
 * panel with lists fetched for the first selected group. getNextPanelDescriptor then reads that
 * type and the group list to pick and set up the next panel, so the route reflects whatever
 * validate stored last.
 */
package com.norvoto.ui;

import com.norvoto.migration.ExportImportUtil;
import com.norvoto.migration.GroupObject;
import com.norvoto.migration.RunMigration;
import com.norvoto.wizard.Wizard;
import com.norvoto.wizard.WizardPanelDescriptor;

import javax.swing.JOptionPane;

public class ExportOptionsPanelDescriptor extends WizardPanelDescriptor {

	public static final String IDENTIFIER = "EXPORTOPTIONS_PANEL";
	
	public ExportOptionsPanelDescriptor(){
		super(IDENTIFIER, new ExportOptionsPanel());
	}
	@Override
	public Object getNextPanelDescriptor() {
		Object[] grpList = Wizard.getInstance().getMigrationObject().getGroupList();
		// Type 1 goes to object selection only with exactly one group. With type 1 and three
		// groups, none of the branches below match, so the wizard goes straight to the target
		// location step.
		if(grpList.length == 1 && Wizard.getInstance().getMigrationObject().getExportType() == 1) {
			ObjectSelectionPanel panel  = (ObjectSelectionPanel) Wizard.getInstance().getModel().getCorrespondingPanel("OBJECTSELECTION_PANEL");
			panel.setHeaderInfo("Select the process flows to export for group "+ grpList[0]);
			panel.setDisplayFilterPanel(false);
			return "OBJECTSELECTION_PANEL";
		}else if(Wizard.getInstance().getMigrationObject().getExportType() == 2) {
			ObjectSelectionPanel panel  = (ObjectSelectionPanel) Wizard.getInstance().getModel().getCorrespondingPanel("OBJECTSELECTION_PANEL");
			if(grpList.length>1) {
				panel.setHeaderInfo("Select Services to export for selected groups ");
			}else {
				panel.setHeaderInfo("Select Services to export for group "+ grpList[0]);				
			}
			// Of the branches here, only the all-objects one passes true to setDisplayFilterPanel.
			panel.setDisplayFilterPanel(true);
			return "OBJECTSELECTION_PANEL";
		}else if (Wizard.getInstance().getMigrationObject().getExportType() == 4 ){
			ObjectSelectionPanel panel  = (ObjectSelectionPanel) Wizard.getInstance().getModel().getCorrespondingPanel("OBJECTSELECTION_PANEL");
			// Reads grpList[0] without a size check, so this path expects at least one group;
			// validate already rejects project export with more than one.
			panel.setHeaderInfo("Select the projects to export for group "+ grpList[0]);
			panel.setDisplayFilterPanel(false);
			return "OBJECTSELECTION_PANEL";
		}else if(Wizard.getInstance().getMigrationObject().getExportType() == 5) {
			ServiceSelectionPanel panel  = (ServiceSelectionPanel) Wizard.getInstance().getModel().getCorrespondingPanel("SERVICESELECTION_PANEL");
			if(grpList.length>1) {
				panel.setHeaderInfo("Select Service to export for selected groups ");
			}else {
				panel.setHeaderInfo("Select Service to export for group "+ grpList[0]);				
			}
			panel.setDisplayFilterPanel(false);
			return "SERVICESELECTION_PANEL";
		}else {
			TargetLocationPanel panel  = (TargetLocationPanel) Wizard.getInstance().getModel().getCorrespondingPanel("TARGETLOCATION_PANEL");
			panel.setHeaderInfo("Select location for storing selected objects");
			panel.setLocationText("Select target location");
			panel.setInfoText("Please include file name with .Zip extension in location.");
			panel.setPreviousPanelIdentifier(IDENTIFIER);
			return "TARGETLOCATION_PANEL";
		}
	}
	@Override
	public Object getBackPanelDescriptor() {
		// Calling getNextPanelDescriptor repeats its side effects, setting headers and filter
		// visibility on the next panel, before the object selection panel is reset below to list
		// groups again.
		if(this.getNextPanelDescriptor().equals("OBJECTSELECTION_PANEL")){
			Object[] groupList = null;
			if(Wizard.getInstance().getOperationType() == Wizard.EXPORT) {
				try {
					// For exports the group list is fetched again, and any exception falls back to
					// the list the migration object already holds.
					groupList  = ExportImportUtil.getGroupList(1, Wizard.getInstance().getMigrationObject());
				}catch(Exception ex) {
					groupList = Wizard.getInstance().getMigrationObject().getGroupList();
				}
			}else {
				groupList = Wizard.getInstance().getMigrationObject().getGroupList();
			}
			ObjectSelectionPanel panel  = (ObjectSelectionPanel) Wizard.getInstance().getModel().getCorrespondingPanel("OBJECTSELECTION_PANEL");
			panel.setHeaderInfo("Select the group to export objects");
			panel.setObjectList(groupList);
		}	
		// Returned in every case, even when the next step is service selection or target location
		// and the panel was not reset.
		return "OBJECTSELECTION_PANEL";
	}
	@Override
	public String getHeaderInfo() {
		return "Select the action";
	}
	@Override
	public boolean validate() {
		ExportOptionsPanel panel = (ExportOptionsPanel) targetPanel;
		RunMigration obj = Wizard.getInstance().getMigrationObject();
		if(panel.isProcessFlow()) {
			obj.setExportType(1);
			// Process flows are preloaded only for a single group, matching
			// getNextPanelDescriptor, which sends type 1 with several groups straight to the
			// target location step.
			Object[] grpList = Wizard.getInstance().getMigrationObject().getGroupList();
			if(grpList.length == 1) {
				ObjectSelectionPanel objPanel = (ObjectSelectionPanel) Wizard.getInstance().getModel().getCorrespondingPanel("OBJECTSELECTION_PANEL");
				objPanel.setObjectList(ExportImportUtil.fetchProcessFlow((GroupObject)grpList[0]).toArray());
			}
		}else if (panel.isAllObjects()) {
			Object[] grpList = Wizard.getInstance().getMigrationObject().getGroupList();
			ObjectSelectionPanel objPanel = (ObjectSelectionPanel) Wizard.getInstance().getModel().getCorrespondingPanel("OBJECTSELECTION_PANEL");
			// Services are fetched for the first group only, whatever the number of groups
			// selected.
			objPanel.setObjectList(ExportImportUtil.fetchServicesList((GroupObject)grpList[0]).toArray());
			obj.setExportType(2);
		}else if (panel.isProject()) {
			Object[] grpList = Wizard.getInstance().getMigrationObject().getGroupList();
			if(grpList.length >1 ){
				// Rejected before the export type is set, so the migration object keeps its
				// previous type.
				JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(), "Project selection is not available if more than one\ngroup is selected. Go back to select a group again", "Warning", JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
				return false;
			}
			ObjectSelectionPanel objPanel = (ObjectSelectionPanel) Wizard.getInstance().getModel().getCorrespondingPanel("OBJECTSELECTION_PANEL");
			objPanel.setObjectList(ExportImportUtil.fetchProject((GroupObject)grpList[0]).toArray());
			obj.setExportType(4);
		}else if(panel.isIndividualActivity()) {
			Object[] grpList = Wizard.getInstance().getMigrationObject().getGroupList();
			ServiceSelectionPanel objPanel = (ServiceSelectionPanel) Wizard.getInstance().getModel().getCorrespondingPanel("SERVICESELECTION_PANEL");
			objPanel.setObjectList(ExportImportUtil.fetchServicesList((GroupObject)grpList[0]).toArray());
			obj.setExportType(5);
		}
		return true;
	}
}
