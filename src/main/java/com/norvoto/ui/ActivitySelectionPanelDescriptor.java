/*
 * Drives the activity selection step of the wizard: it shows the shared search box while the step
 * is displayed, hides it on leaving, and chooses the next and previous steps. For exports,
 * validate turns the checked activities into a service map and adds the ids of dependent groups
 * and users. It then stores that map on the migration object. For other operations nothing is
 * checked.
 */
package com.norvoto.ui;

import com.norvoto.migration.ExportImportUtil;
import com.norvoto.migration.GroupObject;
import com.norvoto.migration.RunMigration;
import com.norvoto.wizard.Wizard;
import com.norvoto.wizard.WizardPanelDescriptor;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

public class ActivitySelectionPanelDescriptor extends WizardPanelDescriptor
{
	public final static String IDENTIFIER = "ACTIVITYSELECTION_PANEL";
	public ActivitySelectionPanelDescriptor()
	{
		super(IDENTIFIER,new ActivitySelectionPanel());
	}

	/**
	 * Only exports move on: when the panel holds any activities, the target location step is set
	 * up for choosing a zip file and named as next; otherwise null is returned.
	 */
	public Object getNextPanelDescriptor()
	{
		ActivitySelectionPanel panel = (ActivitySelectionPanel) targetPanel;
		Wizard wizard = Wizard.getInstance();
		wizard.getSearchBoxPanel().setVisible(false);
		
		if(wizard.getOperationType() == Wizard.EXPORT) {
			// This tests only that the list has entries; validate is where at least one checked
			// row is required.
			Object[] selectedObjects = panel.getObjectList();
			if (selectedObjects != null && selectedObjects.length > 0) {
				TargetLocationPanel targetLocationPanel = (TargetLocationPanel) (Wizard.getInstance().getModel().getCorrespondingPanel("TARGETLOCATION_PANEL"));
				targetLocationPanel.setHeaderInfo("Select location for storing selected objects");
				targetLocationPanel.setLocationText("Select target location");
				targetLocationPanel.setInfoText("Please include file name with .Zip extension in location.");
				targetLocationPanel.setPreviousPanelIdentifier(ActivitySelectionPanelDescriptor.IDENTIFIER);
				return "TARGETLOCATION_PANEL";
			} else {
			  return null;
			}
		}
		
		return null;
	}

	/**
	 * For exports, the previous step depends on the service selection panel's list: group objects
	 * there mean the source location step, anything else the service selection step, and an empty
	 * or null list falls back to the stored identifier.
	 */
	public Object getBackPanelDescriptor()
	{
		Wizard wizard = Wizard.getInstance();
		wizard.getSearchBoxPanel().setVisible(false);
		wizard.getTextBox().setColumns(18);
		
		if(wizard.getOperationType() == Wizard.EXPORT) {
			Object[] services = ((ServiceSelectionPanel)(wizard.getModel().getCorrespondingPanel("SERVICESELECTION_PANEL"))).getObjectList();
			if (services != null && services.length > 0) {
				if(services[0] instanceof GroupObject){
					return "SOURCELOCATION_PANEL";
				}else{
					return "SERVICESELECTION_PANEL";
				}
			} else {
				return ((ActivitySelectionPanel)targetPanel).getPreviousPanelIdentifier();
			}
			   
		}else{
			return ((ActivitySelectionPanel)targetPanel).getPreviousPanelIdentifier();
		}
	}

	public String getHeaderInfo()
	{
		return ((ActivitySelectionPanel)targetPanel).getHeaderInfo();
	}
	
	public void aboutToDisplayPanel() {
		Wizard wiz = Wizard.getInstance();
		// Focus goes to the search button so the placeholder set next stays visible; the panel's
		// focus listener clears it when the box gains focus.
		wiz.getSearchButton().requestFocusInWindow();
		if(wiz.getSearchBox().getText().equals("")){
			wiz.getSearchBox().setText(" Search by name");
		}
		wiz.getSearchBoxPanel().setVisible(true);
	}
	
	public boolean validate() {
		final ActivitySelectionPanel panel = (ActivitySelectionPanel) targetPanel;
		Wizard wizard = Wizard.getInstance();
		final RunMigration migrationObject = wizard.getMigrationObject();
		Object selectedObjectList[] = null;
		
		wizard.getTextBox().setText(wizard.getSearchItem());
		
		//Checking for selected atleast one activity.
		if(Wizard.getInstance().getOperationType() == Wizard.EXPORT) {
			selectedObjectList = panel.getObjectList();
			// The list is passed only as a type hint; an array is never a String, so a plain
			// Object array of the checked entries comes back.
			selectedObjectList = panel.getSelectedObjectList(selectedObjectList);
			if (selectedObjectList == null || selectedObjectList.length == 0) {
				JOptionPane.showConfirmDialog(
					    Wizard.getInstance().getFrame(),"No activity is selected.Please select atleast an activity\nto move forward.","Warning",JOptionPane.CLOSED_OPTION,JOptionPane.WARNING_MESSAGE);
				return false;
			}
			else{
				Map entityMap = new HashMap();
				Map serviceMap = ExportImportUtil.createServiceNameMap(selectedObjectList, migrationObject.getServiceNameList());
				// The user and group services get no dependent entity maps.
				if(((String) migrationObject.getService()).equalsIgnoreCase("IndigoUser") || ((String) migrationObject.getService()).equalsIgnoreCase("IndigoGroup")){
					
				}else{
					Map groupIdMap = migrationObject.getGroupIdMap();
					Map userIdMap = migrationObject.getUserIdMap();
					Map modifiedByIdMap = migrationObject.getModifiedByUserIdMap();
					try{
						groupIdMap = ExportImportUtil.createDependentEntitiesMap(selectedObjectList, groupIdMap);
						userIdMap = ExportImportUtil.createDependentEntitiesMap(selectedObjectList, userIdMap);
						Map modifiedByMap = ExportImportUtil.createDependentEntitiesMap(selectedObjectList, modifiedByIdMap);
						// Ids of the users who last modified the activities are appended to the
						// user id list, which is changed in place; duplicates are not removed
						// here.
						List list = (List) userIdMap.get("id");
						list.addAll((List)modifiedByMap.get("id"));
						userIdMap.put("id",list);
					} catch(SQLException exception){
						exception.printStackTrace();
						JOptionPane.showMessageDialog(
							    Wizard.getInstance().getFrame(),"Unable to read dependent entities of the selected activities.","Error",JOptionPane.ERROR_MESSAGE);
						return false;
					}
					// Dependent ids are stored under the IndigoGroup and IndigoUser keys, next to
					// the selected services.
					serviceMap.put("IndigoGroup", groupIdMap);
					serviceMap.put("IndigoUser", userIdMap);
				}
				migrationObject.setServiceMap(serviceMap);
			    
			}
		}
		
		// Operations other than export always pass.
		return true;
	}

}
