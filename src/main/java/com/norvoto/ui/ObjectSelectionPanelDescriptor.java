/*
 * Wizard step that lists migration objects, tables or data files for the user to pick, and routes
 * the wizard according to the operation type held by the Wizard singleton. Within export and
 * promote, the runtime class of the first listed object also affects the route.
 * getNextPanelDescriptor and getBackPanelDescriptor pick the neighbouring panel id and first
 * rewrite the texts of shared panels fetched from the wizard model. validate checks the selection
 * and copies it into the RunMigration object that all steps share. For promote, once a comparison
 * has been done, it deletes the extracted temp-directory folders of the objects left unselected.
 */
package com.norvoto.ui;

import com.norvoto.migration.ExportImportUtil;
import com.norvoto.migration.GroupObject;
import com.norvoto.migration.MigrationUtil;
import com.norvoto.migration.ProcessFlowObject;
import com.norvoto.migration.ProjectObject;
import com.norvoto.migration.RunMigration;
import com.norvoto.migration.TransactionObject;
import com.norvoto.migration.TransactionTemplateObject;
import com.norvoto.migration.WebForm;
import com.norvoto.wizard.Wizard;
import com.norvoto.wizard.WizardPanelDescriptor;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Within export and promote, each method reads only element zero of the panel's object list and
 * treats the whole list as that element's type, so a list that mixes types follows the route of
 * whatever type comes first.
 */
public class ObjectSelectionPanelDescriptor extends WizardPanelDescriptor {
	//	 ------------------------------------------------------------------------
    // CONSTANTS
    // ------------------------------------------------------------------------

    public static final String IDENTIFIER = "OBJECTSELECTION_PANEL";

    /**
     * Every method below casts targetPanel to ObjectSelectionPanel, so the panel passed here and
     * the casts have to stay in step.
     */
    public ObjectSelectionPanelDescriptor() {
        super(IDENTIFIER, new ObjectSelectionPanel());
    }

	/* (non-Javadoc)
	 * @see com.norvoto.wizard.WizardPanelDescriptor#getNextPanelDescriptor()
	 */
	@Override
	public Object getNextPanelDescriptor() {
		// The next id depends on the operation type. Before returning an id that leads into a
		// panel shared with other routes, the panel's header, label, hint and previous id are
		// rewritten so it shows wording for this route. Returns null when no branch matches, which
		// includes export with an empty object list.
		ObjectSelectionPanel objectSelectionPanel = (ObjectSelectionPanel) targetPanel;
		
		if(Wizard.getInstance().getOperationType()==Wizard.EXPORT)
		{
			//						Set Object List
			Object[] objectList = objectSelectionPanel.getObjectList();
			if(objectList!=null && objectList.length>0)
			{
				// A group list leads on to export options, while any other type goes to the filter
				// panel or straight to the target location. getBackPanelDescriptor mirrors this: a
				// non-group list returns to export options.
				if(objectList[0] instanceof GroupObject)
					return "EXPORTOPTIONS_PANEL";								
				else
				{
					// The panel decides whether the filter step is shown. Without it, the user
					// goes directly to choosing the zip location.
					if(objectSelectionPanel.isFilterPanelToBeDisplayed())
					{
						// The cast requires the wizard model to register an
						// ExportFilterQueryCreationPanel under this id. The date-format hint is
						// set before the filter panel appears.
						ExportFilterQueryCreationPanel panel = (ExportFilterQueryCreationPanel)Wizard.getInstance().getModel().getCorrespondingPanel("EXPORT_OBJECTS_FILTER_PANEL");
						//Set Info text to the panel
			            panel.setInfoText("For date based comparisons enter the value in YYYY-MM-DD hh:mm:ss format.");
						return "EXPORT_OBJECTS_FILTER_PANEL";
					}
					else
					{
						// TARGETLOCATION_PANEL is also reconfigured in getBackPanelDescriptor, for
						// choosing the target system install directory. Its texts are therefore
						// reset on every visit so it asks for a zip path here.
						TargetLocationPanel panel = (TargetLocationPanel) Wizard.getInstance().getModel().getCorrespondingPanel("TARGETLOCATION_PANEL");
						//Set Details for TargetLocationPanel 
						panel.setHeaderInfo("Select location for storing selected objects");
						panel.setLocationText("Select target location");
						panel.setInfoText("Please include file name with .Zip extension in location.");
						// Records this step as the one the target location panel came from, the
						// same mechanism this class falls back on at the end of
						// getBackPanelDescriptor.
						panel.setPreviousPanelIdentifier(IDENTIFIER);
						return "TARGETLOCATION_PANEL";
					}
				}
			}
		}
		else if(Wizard.getInstance().getOperationType()==Wizard.PROMOTE)
		{
			// A CONNECT build asks next where to save the zip; every other build type goes to the
			// retain panel.
			if(Wizard.getInstance().getMigrationObject().getBuildType()=="CONNECT")
			{
				ConnectTargetLocationPanel panel = (ConnectTargetLocationPanel) Wizard.getInstance().getModel().getCorrespondingPanel("CONNECTTARGETLOCATION_PANEL");
				//Set Details for TargetLocationPanel 
				panel.setHeaderInfo("Select location for storing selected objects");
				panel.setLocationText("Select target location");
				panel.setInfoText("Please include file name with .Zip extension in location.");
				panel.setPreviousPanelIdentifier(IDENTIFIER);
				// The field is emptied because getBackPanelDescriptor reuses this panel to ask for
				// the target system directory. A directory typed there is then not offered as the
				// zip location.
				panel.getLocationTextField().setText("");
				
				return "CONNECTTARGETLOCATION_PANEL";
			}
			else
				return "RETAIN_PANEL";
		}
		else if((Wizard.getInstance().getOperationType()==Wizard.ONLINEMIGRATION) || (Wizard.getInstance().getOperationType()==Wizard.OFFLINEMIGRATIONRESTOREDATABASE) || (Wizard.getInstance().getOperationType()==Wizard.OFFLINEMIGRATIONRESTOREFILES))
		{
			// All three migration operations go straight to the log panel, because validate has
			// already stored the selected tables or data files.
			return "LOG_PANEL";
		}
		else if(Wizard.getInstance().getOperationType()==Wizard.CREATESOLUTIONPACKAGE)
		{
			// Only null is tested here, so even an empty data file list leads to the upload panel.
			// validate stores that list when the listed objects are Strings.
			if(Wizard.getInstance().getMigrationObject().getDatafileList()!=null){
				return "FILEUPLOAD_PANEL";
			}
			else{
				// A second ObjectSelectionPanel instance, whose object list validate has already
				// filled with services. Here it only gets its header and a previous id pointing
				// back to this step.
				ObjectSelectionPanel panel = (ObjectSelectionPanel) Wizard.getInstance().getModel().getCorrespondingPanel("OBJECTSELECTIONCOPY_PANEL");
				//Set Object List
				panel.setHeaderInfo("Select Services to export for selected groups");
				panel.setPreviousPanelIdentifier(IDENTIFIER);
				return "OBJECTSELECTIONCOPY_PANEL";
			}
			
		}
		return null;
	}

    /**
     * For promote, the target location panel is first restored to its "select target system"
     * wording, which getNextPanelDescriptor had replaced with zip-saving wording, and its previous
     * id is pointed at the matching source panel. The return value then comes from the export
     * branch or from the fallback at the end, so promote returns whatever previous id this panel
     * holds.
     */
    @Override
    public Object getBackPanelDescriptor() 
    {
		if(Wizard.getInstance().getOperationType()==Wizard.PROMOTE)
		{

			// A CONNECT build pairs the connect target panel with the connect source panel; every
			// other build uses the plain target and source location panels.
			if(Wizard.getInstance().getMigrationObject().getBuildType()=="CONNECT")
			{
				ConnectTargetLocationPanel panel = (ConnectTargetLocationPanel) Wizard.getInstance().getModel().getCorrespondingPanel("CONNECTTARGETLOCATION_PANEL");
				//Set Details for TargetLocationPanel 
				panel.setHeaderInfo("Select the target system");
				panel.setLocationText("Select target system install directory");
				panel.setInfoText("Please start the backend database for target system (if it is embedded, start the kernel)");
				panel.setPreviousPanelIdentifier("CONNECTSOURCELOCATION_PANEL");
			}
			else
			{
				TargetLocationPanel panel = (TargetLocationPanel) Wizard.getInstance().getModel().getCorrespondingPanel("TARGETLOCATION_PANEL");
				//Set Details for TargetLocationPanel 
				panel.setHeaderInfo("Select the target system");
				panel.setLocationText("Select target system install directory");
				panel.setInfoText("Please start the backend database for target system (if it is HSQLDB start the kernel)");
				panel.setPreviousPanelIdentifier("SOURCELOCATION_PANEL");
			}
		}
		// For export, group lists came from the source location step and other object lists came
		// from export options. An empty list drops through to the stored previous id.
		if(Wizard.getInstance().getOperationType()==Wizard.EXPORT)
		{
			//				Set Object List
			Object[] objectList = ((ObjectSelectionPanel)targetPanel).getObjectList();
			if(objectList!=null && objectList.length>0)
			{
				if(objectList[0] instanceof GroupObject)
					return "SOURCELOCATION_PANEL";
				else
				{
					return "EXPORTOPTIONS_PANEL";
				}
			}
		}
    	

        // Fallback for every operation other than export, and for export with an empty list. It
        // returns the id set earlier through setPreviousPanelIdentifier.
        return ((ObjectSelectionPanel) targetPanel).getPreviousPanelIdentifier();
    }

    /**
     * Returns the header text of the object selection panel.
     *
     * @return the header text
     */
    @Override
    public String getHeaderInfo() 
    {
        return ((ObjectSelectionPanel) targetPanel).getHeaderInfo();
    }

    @Override
    public void aboutToDisplayPanel() {
        // Visibility is set on every display because one panel instance serves all operation
        // types. The button is shown only for promote, the one case where validate demands a
        // completed comparison.
        ObjectSelectionPanel objectSelectionPanel = (ObjectSelectionPanel) targetPanel;
        if(Wizard.getInstance().getOperationType()==Wizard.PROMOTE){

            objectSelectionPanel.setCompareButtonVisible(true);
        }else{

            objectSelectionPanel.setCompareButtonVisible(false);

        }

    }

    /** Overriden to perform custom validation of the panel
     * @return <code>true</code> to allow the wizard to move on to
     * the next panel; <code>false</code> to prevent any action
     * from taking place.
     * @see WizardPanelDescriptor#validate
     */
    @Override
    public boolean validate()
    {
        // Each operation is handled by its own if-block, and promote passes through two of them:
        // its selection is stored first, then the comparison check may still refuse to move on. A
        // false return follows a warning dialog; true means RunMigration now holds the selection.
        ObjectSelectionPanel objectSelectionPanel = (ObjectSelectionPanel) targetPanel;
       
		RunMigration runMigration = Wizard.getInstance().getMigrationObject();

    	if((Wizard.getInstance().getOperationType()==Wizard.EXPORT) || (Wizard.getInstance().getOperationType()==Wizard.PROMOTE))
    	{
			Object[] objectList = objectSelectionPanel.getObjectList();                
			// This check guarantees element zero exists before the type tests below.
			if(objectList == null || objectList.length == 0)
			{//Nothing is listed to select
				// A DEFAULT_OPTION dialog only informs the user, so its result is ignored and the
				// step simply refuses to advance.
				JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(),
						"No object is available to select.Please select atleast one object\nto move forward.",
						"Warning",
						JOptionPane.DEFAULT_OPTION,
						JOptionPane.WARNING_MESSAGE);
				return false;
			}
			if(objectList[0] instanceof ProcessFlowObject)					
			{//Object of Process Flow
				// Object selections pass null here. The table and data-file branches further down
				// pass a new String and cast the result to String[].
				Object[] selectedProcessFlowList = objectSelectionPanel.getSelectedObjectList(null);//Get the selected Process Flow			
				if(selectedProcessFlowList == null || selectedProcessFlowList.length==0)
				{//No Process Flow is selected
					JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(),
							"No Process Flow is selected.Please select atleast one Process Flow\nto move forward.",
							"Warning",
							JOptionPane.DEFAULT_OPTION,
							JOptionPane.WARNING_MESSAGE);
					return false;					
				}		
				else						
				{
					runMigration.setProcessFlowList((Object[]) selectedProcessFlowList);
				}//Atleast one Process Flow is selected							
			}//Construct Process Flows array to set in runMigration
			else if(objectList[0] instanceof ProjectObject)
			{//Object of Project
				Object[] selectedProjectList = objectSelectionPanel.getSelectedObjectList(null);//Get the selected Projects			
				if(selectedProjectList == null || selectedProjectList.length==0)
				{//No Project is selected
					JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(),
							"No Project is selected.Please select atleast one Project\nto move forward.",
							"Warning",
							JOptionPane.DEFAULT_OPTION,
							JOptionPane.WARNING_MESSAGE);
					return false;					
				}		
				else						
				{
					// For export, choosing projects also sets the default services. Only the first
					// entry of RunMigration's group list is used, and that list must already have
					// been stored by the group branch below on an earlier pass through this step.
					// The services' tables, not the services, end up in the services list.
					runMigration.setProjectList((Object[]) selectedProjectList);
					if(Wizard.getInstance().getOperationType()==Wizard.EXPORT)
					{
						//Set the Default service list for selected project which is fetched
						//from selected group
						Object[] groupsToExport = ExportImportUtil.fetchServicesList((GroupObject)runMigration.getGroupList()[0]).toArray();
						runMigration.setServicesList(ExportImportUtil.getTablesFromService(groupsToExport).toArray());
					}
				}//Atleast one Project is selected							
			}//Construct Project array to set in runMigration
			else if(objectList[0] instanceof GroupObject)
			{//Object of Group
				Object[] selectedGroupList = objectSelectionPanel.getSelectedObjectList(null);//Get the selected Groups			
				if(selectedGroupList == null || selectedGroupList.length==0)
				{//No Group is selected
					JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(),
							"No group is selected.Please select atleast one group\nto move forward.",
							"Warning",
							JOptionPane.DEFAULT_OPTION,
							JOptionPane.WARNING_MESSAGE);
					return false;					
				}		
				else						
				{
					// Only export with two or more groups asks for confirmation. A single group,
					// or promote, stores the selection without asking.
					if(Wizard.getInstance().getOperationType()==Wizard.EXPORT && selectedGroupList.length > 1)
					{
						int option = JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(),
								"Process flow selection will not be available if more than one\ngroup is selected. Do you want to continue?",
								"Warning",
								JOptionPane.YES_NO_OPTION,
								JOptionPane.WARNING_MESSAGE);
						// In JOptionPane, 1 is NO_OPTION and -1 is CLOSED_OPTION. Pressing No or
						// closing the dialog keeps the user on this step, and only Yes lets the
						// groups be stored.
						if(option == 1 || option == -1)
						{
							return false;
						}
					}
					// The stored group list is what the project branch above later reads from
					// element zero.
					runMigration.setGroupList((Object[]) selectedGroupList);
				}//Atleast one Group is selected							
			}//Construct Group array to set in runMigration
			else if (objectList[0] instanceof TransactionObject)
            {
                Object[] selectedTransactionList = objectSelectionPanel.getSelectedObjectList(null);
                if (selectedTransactionList == null || selectedTransactionList.length == 0) //No Transaction is selected
                {
                    JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(),
                            "No transaction is selected. Please select atleast one transaction\nto move forward.",
                            "Warning",
                            JOptionPane.DEFAULT_OPTION,
                            JOptionPane.WARNING_MESSAGE);
                    return false;
                }
                else
                {
                    // Transactions are stored as chosen, with no derived lists.
                    runMigration.setTransactionList((Object[]) selectedTransactionList);
                } //Atleast one Transaction is selected
            }
            else if (objectList[0] instanceof TransactionTemplateObject)
			{//Object of TransactionTemplate
				Object[] selectedTransactionTemplateList = objectSelectionPanel.getSelectedObjectList(null);//Get the selected TransactionTemplate			
				if(selectedTransactionTemplateList == null || selectedTransactionTemplateList.length==0)
				{//No TransactionTemplate is selected
					JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(),
							"No template is selected. Please select atleast one template\nto move forward.",
							"Warning",
							JOptionPane.DEFAULT_OPTION,
							JOptionPane.WARNING_MESSAGE);
					return false;					
				}		
				else						
				{
					// Templates go into the template list with no further processing.
					runMigration.setTemplateList((Object[]) selectedTransactionTemplateList);						
				}//Atleast one TransactionTemplate is selected							
			}//Construct TransactionTemplate array to set in runMigration
			else if (objectList[0] instanceof WebForm)
			{//Object of WebForm
				Object[] selectedWebFormList = objectSelectionPanel.getSelectedObjectList(null);//Get the selected WebForm			
				if(selectedWebFormList == null || selectedWebFormList.length==0)
				{//No WebForm is selected
					JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(),
							"No web form is selected. Please select atleast one web form\nto move forward.",
							"Warning",
							JOptionPane.DEFAULT_OPTION,
							JOptionPane.WARNING_MESSAGE);
					return false;					
				}		
				else						
				{
					// Web forms are stored unchanged, like transactions and templates.
					runMigration.setWebFormList((Object[]) selectedWebFormList);						
				}//Atleast one WebForm is selected							
			}//Construct WebForm array to set in runMigration
			else
			{//Object of Service
				// Any first-element type not matched above is treated as a service.
				Object[] selectedServiceList = objectSelectionPanel.getSelectedObjectList(null);//Get the selected Services
				if(selectedServiceList == null || selectedServiceList.length==0)
				{//No Service is selected
					JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(),
							"No Service is selected.Please select atleast one service\nto move forward.",
							"Warning",
							JOptionPane.DEFAULT_OPTION,
							JOptionPane.WARNING_MESSAGE);
					
					return false;					
				}		
				else						
				{
					//Get Tables list from the selected services						
					runMigration.setServicesList(ExportImportUtil.getTablesFromService(selectedServiceList).toArray());                        
				}//Atleast one Service is selected							
			}//Construct Services array to set in runMigration
		}
		
    	//[Import] If user pressed on Import Button
        if(Wizard.getInstance().getOperationType()== Wizard.PROMOTE)
        {
        	// The comparison flag is cleared before the deletions, so coming back to this step
        	// requires a new comparison before it can be passed again.
        	if (objectSelectionPanel.isComparsionDone()) //Check the Comparsion option
        	{
        		objectSelectionPanel.setComparsionDone(false);
        		//Delete the extracted files of the objects that were not selected
        		if(runMigration.getZipType() == 4)
        		{
        			removeUnSelectedProjects(runMigration);
        		}
        		else if(runMigration.getZipType() == 8)
        		{
        			removeUnSelectedTransactions(runMigration);
        		}
        		else if(runMigration.getZipType() == 7)
        		{
        			removeUnSelectedTemplates(runMigration);
        		}
        		else if(runMigration.getZipType() == 9)
        		{
        			removeUnSelectedWebForms(runMigration);
        		}
        		else
        		{
        			removeUnSelectedGroups(runMigration);
        		}
				// Always true here, because each remove method catches its own exceptions and only
				// shows an error dialog.
				return true;//Successfully compare objects are performed
        	}
        	else
        	{//Comparsion not performed
        		JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(),
                        "Please Compare selected objects to move forward.",
                        "Warning",
                        JOptionPane.DEFAULT_OPTION,
                        JOptionPane.WARNING_MESSAGE);
        		return false;
        	}
        	
        }
		
        if ((Wizard.getInstance().getOperationType()== Wizard.ONLINEMIGRATION) || (Wizard.getInstance().getOperationType()== Wizard.OFFLINEMIGRATIONRESTOREDATABASE))
        {
        	// Both operations select table names. Only the offline database restore splits them
        	// further.
        	Object[] tableList = objectSelectionPanel.getSelectedObjectList(new String());    
        	if(tableList == null || tableList.length==0)
            {
                JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(),
                       "No table is selected.Please select atleast one table\nto move forward.",
                       "Warning",
                       JOptionPane.DEFAULT_OPTION,
                       JOptionPane.WARNING_MESSAGE);
            return false;
            }
        	else
        	{
        		if(Wizard.getInstance().getOperationType()== Wizard.OFFLINEMIGRATIONRESTOREDATABASE)
            	{//Separate the log tables from the other selected tables
        			// Example: selected {A, LOG1, B} and zip log names {LOG1, LOG2} give a table
        			// list {A, B} and a log table list {LOG1}. removeAll and retainAll match by
        			// equals, so names must agree exactly, case included.
        			List<Object> withoutLogTablesList = new ArrayList<Object>(Arrays.asList(tableList));
        			
        			String[] logTables = MigrationUtil.getLogTableNamesFromZip(Wizard.getInstance().getMigrationObject().getZipFilePath());
        			
        			ArrayList<String> logTablesList = new ArrayList<String>(Arrays.asList(logTables));
        			              			
        			withoutLogTablesList.removeAll(logTablesList);
        			
        			// toArray(new String[0]) requires every selected entry to be a String; any
        			// other element would raise ArrayStoreException.
        			runMigration.setTableList(withoutLogTablesList.toArray(new String[0]));
        			
        			List<Object> logTablesListSelected = new ArrayList<Object>(Arrays.asList(tableList));
        			logTablesListSelected.retainAll(logTablesList);
        			
        			runMigration.setLogTableList(logTablesListSelected.toArray(new String[0]));
            	}
        		else
        			runMigration.setTableList((String[])tableList);	
        	}
        }
        
        if (Wizard.getInstance().getOperationType()== Wizard.OFFLINEMIGRATIONRESTOREFILES)
        {
        	// The selection is checked here and then fetched again below for storing.
        	Object[] dataFileList = objectSelectionPanel.getSelectedObjectList(new String());    
        	if(dataFileList == null || dataFileList.length==0)
            {
                JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(),
                       "No data file is selected.Please select atleast one data file\nto move forward.",
                       "Warning",
                       JOptionPane.DEFAULT_OPTION,
                       JOptionPane.WARNING_MESSAGE);
            return false;
            }
        	runMigration.setDatafileList((String[])objectSelectionPanel.getSelectedObjectList(new String()));
        }
        
        if ((Wizard.getInstance().getOperationType()== Wizard.CREATESOLUTIONPACKAGE))
        {            	
        	// Groups are stored as the group list and Strings as data files. The data file list
        	// later decides, in getNextPanelDescriptor, between the upload panel and the services
        	// panel.
        	Object[] objectList = objectSelectionPanel.getObjectList();
			if(objectList[0] instanceof GroupObject)//Group
			{
        		runMigration.setGroupList(objectSelectionPanel.getSelectedObjectList(null));
			}//Construct array of groups
			else if(objectList[0] instanceof String)
        	{
        		runMigration.setDatafileList((String[])objectSelectionPanel.getSelectedObjectList(new String()));
        	}
			/*
			 * Services will be the next object to list so need to initialize that list also
			 */
			ObjectSelectionPanel servicesListPanel = (ObjectSelectionPanel) Wizard.getInstance().getModel().getCorrespondingPanel("OBJECTSELECTIONCOPY_PANEL");
			//Fetches the services list
            servicesListPanel.setObjectList(ExportImportUtil.fetchServicesList(null).toArray());
        }
        
        return true;
    }

    /**
     * Builds the full web form list from the folders extracted into the temp directory. Each form
     * whose name and id are not both found among the selected forms has its "WF_<id>$<name>"
     * folder deleted. Example: forms (1,A) and (2,B) with only (2,B) selected delete WF_1$A. The
     * panel's list is then replaced by the selection, so only kept forms remain listed. Each form
     * is compared against the whole selection, which costs listed times selected comparisons.
     */
    private void removeUnSelectedWebForms(RunMigration migration)
    {
    	try
    	{
    		// Status text for the wait dialog during the deletion.
    		Wizard.getInstance().getWaitDialog().setCurrentTaskInfo("Deleting unselected web forms");
    		Object[] objectsToDisplay = MigrationUtil.getObjectsToDisplay(ExportImportUtil.getConnectFolderNamesFromZip(MigrationUtil.getTempDirPath()),
    				migration.getZipType());
    		Object[] selectedObjectList = ((ObjectSelectionPanel) targetPanel).getSelectedObjectList(null);
    		for(int i = 0; i < objectsToDisplay.length; i++)
    		{
    			WebForm form = (WebForm) objectsToDisplay[i];
    			String formDir = ExportImportUtil.findDir(new File(MigrationUtil.getTempDirPath()),
    					"WF_" + form.getFormId() + "$" + form.getFormName());
    			boolean isSelected = false;
    			for(int j = 0; j < selectedObjectList.length; j++)
    			{
    				WebForm selectedForm = (WebForm) selectedObjectList[j];
    				if(selectedForm.getFormName().equals(form.getFormName()) && selectedForm.getFormId().equals(form.getFormId()))
    				{
    					isSelected = true;
    					break;
    				}
    			}
    			if(!isSelected)
    			{//Web form is not selected, delete its files
    				MigrationUtil.deleteDir(new File(formDir));
    			}
    		}
    		((ObjectSelectionPanel) targetPanel).setObjectList(selectedObjectList);
    	}
    	catch (Exception e)
    	{
    		// Failures are reported but not rethrown, so deletions done before the error stay done
    		// and validate still proceeds.
    		JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(),
    				"Unable to delete the files for unselected web forms. Reason: " + e.getMessage(),
    				"Error",
    				JOptionPane.DEFAULT_OPTION,
    				JOptionPane.ERROR_MESSAGE);
    	}
    }

    /**
     * Works like the web form routine, but for templates, whose folders are named
     * "TT_<id>$<name>". Matching uses both transaction name and transaction id.
     */
    private void removeUnSelectedTemplates(RunMigration migration)
    {
    	try
    	{
    		// Status text for the wait dialog during the deletion.
    		Wizard.getInstance().getWaitDialog().setCurrentTaskInfo("Deleting unselected templates");
    		Object[] objectsToDisplay = MigrationUtil.getObjectsToDisplay(ExportImportUtil.getConnectFolderNamesFromZip(MigrationUtil.getTempDirPath()),
    				migration.getZipType());
    		Object[] selectedObjectList = ((ObjectSelectionPanel) targetPanel).getSelectedObjectList(null);
    		for(int i = 0; i < objectsToDisplay.length; i++)
    		{
    			TransactionTemplateObject template = (TransactionTemplateObject) objectsToDisplay[i];
    			String templateDir = ExportImportUtil.findDir(new File(MigrationUtil.getTempDirPath()),
    					"TT_" + template.getTransactionID() + "$" + template.getTransactionName());
    			boolean isSelected = false;
    			for(int j = 0; j < selectedObjectList.length; j++)
    			{
    				TransactionTemplateObject selectedTemplate = (TransactionTemplateObject) selectedObjectList[j];
    				if(selectedTemplate.getTransactionName().equals(template.getTransactionName())
    						&& selectedTemplate.getTransactionID().equals(template.getTransactionID()))
    				{
    					isSelected = true;
    					break;
    				}
    			}
    			if(!isSelected)
    			{//Template is not selected, delete its files
    				MigrationUtil.deleteDir(new File(templateDir));
    			}
    		}
    		((ObjectSelectionPanel) targetPanel).setObjectList(selectedObjectList);
    	}
    	catch (Exception e)
    	{
    		// Errors are shown to the user and swallowed, leaving any folders already deleted
    		// removed.
    		JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(),
    				"Unable to delete the files for unselected templates. Reason: " + e.getMessage(),
    				"Error",
    				JOptionPane.DEFAULT_OPTION,
    				JOptionPane.ERROR_MESSAGE);
    	}
    }

    /**
     * Works like the template routine, with folders named "TXN_<id>$<name>". Both name and id must
     * equal those of a selected transaction for its folder to be kept.
     */
    private void removeUnSelectedTransactions(RunMigration migration)
    {
    	try
    	{
    		// Status text for the wait dialog during the deletion.
    		Wizard.getInstance().getWaitDialog().setCurrentTaskInfo("Deleting unselected transactions");
    		Object[] objectsToDisplay = MigrationUtil.getObjectsToDisplay(ExportImportUtil.getConnectFolderNamesFromZip(MigrationUtil.getTempDirPath()),
    				migration.getZipType());
    		Object[] selectedObjectList = ((ObjectSelectionPanel) targetPanel).getSelectedObjectList(null);
    		for(int i = 0; i < objectsToDisplay.length; i++)
    		{
    			TransactionObject transaction = (TransactionObject) objectsToDisplay[i];
    			String transactionDir = ExportImportUtil.findDir(new File(MigrationUtil.getTempDirPath()),
    					"TXN_" + transaction.getTransactionID() + "$" + transaction.getTransactionName());
    			boolean isSelected = false;
    			for(int j = 0; j < selectedObjectList.length; j++)
    			{
    				TransactionObject selectedTransaction = (TransactionObject) selectedObjectList[j];
    				if(selectedTransaction.getTransactionName().equals(transaction.getTransactionName())
    						&& selectedTransaction.getTransactionID().equals(transaction.getTransactionID()))
    				{
    					isSelected = true;
    					break;
    				}
    			}
    			if(!isSelected)
    			{//Transaction is not selected, delete its files
    				MigrationUtil.deleteDir(new File(transactionDir));
    			}
    		}
    		((ObjectSelectionPanel) targetPanel).setObjectList(selectedObjectList);
    	}
    	catch (Exception e)
    	{
    		// Errors are shown and swallowed, so validate still returns true.
    		JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(),
    				"Unable to delete the files for unselected transactions. Reason: " + e.getMessage(),
    				"Error",
    				JOptionPane.DEFAULT_OPTION,
    				JOptionPane.ERROR_MESSAGE);
    	}
    }

    /**
     * Unlike the other routines, the group list comes from ExportImportUtil.getGroupList and the
     * folder path is built directly with no prefix or directory search, e.g. id 12 and name Sales
     * give "<temp>" + separator + "12$Sales".
     */
    private void removeUnSelectedGroups(RunMigration migration)
    {
    	try
    	{
    		// Status text for the wait dialog during the deletion.
    		Wizard.getInstance().getWaitDialog().setCurrentTaskInfo("Deleting unselected groups");
    		Object[] groupList = ExportImportUtil.getGroupList(2, migration);
    		Object[] selectedObjectList = ((ObjectSelectionPanel) targetPanel).getSelectedObjectList(null);
    		for(int i = 0; i < groupList.length; i++)
    		{
    			GroupObject group = (GroupObject) groupList[i];
    			String groupDir = MigrationUtil.getTempDirPath() + File.separatorChar + group.getGroupId() + "$"
    					+ group.getGroupName();
    			boolean isSelected = false;
    			for(int j = 0; j < selectedObjectList.length; j++)
    			{
    				GroupObject selectedGroup = (GroupObject) selectedObjectList[j];
    				if(selectedGroup.getGroupName().equals(group.getGroupName())
    						&& selectedGroup.getGroupId().equals(group.getGroupId()))
    				{
    					isSelected = true;
    					break;
    				}
    			}
    			if(!isSelected)
    			{//Group is not selected, delete its files
    				MigrationUtil.deleteDir(new File(groupDir));
    			}
    		}
    		((ObjectSelectionPanel) targetPanel).setObjectList(selectedObjectList);
    	}
    	catch (Exception e)
    	{
    		// Errors are reported and swallowed, leaving earlier deletions in place.
    		JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(),
    				"Unable to delete the files for unselected groups. Reason: " + e.getMessage(),
    				"Error",
    				JOptionPane.DEFAULT_OPTION,
    				JOptionPane.ERROR_MESSAGE);
    	}
    }

    /**
     * Takes projects from ExportImportUtil.getProjectList and deletes the folder of each project
     * not selected. Matching still compares both name and id, even for the Default project.
     */
    private void removeUnSelectedProjects(RunMigration migration)
    {
    	try
    	{
    		Wizard.getInstance().getWaitDialog().setCurrentTaskInfo("Deleting unselected projects");
    		Object[] projectList = ExportImportUtil.getProjectList(2, migration, null);
    		Object[] selectedObjectList = ((ObjectSelectionPanel) targetPanel).getSelectedObjectList(null);
    		for(int i = 0; i < projectList.length; i++)
    		{
    			ProjectObject project = (ProjectObject) projectList[i];
    			Object ignored = null;
    			String projectDir;
    			// The project named "Default" maps to "PR_Default", with no id. Any other project
    			// maps to "PR_<id>$<name>", e.g. id 5 and name Sales give "PR_5$Sales".
    			if(project.getPrName().equals("Default"))
    			{//Default project folder carries no id
    				projectDir = MigrationUtil.getTempDirPath() + File.separatorChar + "PR_" + project.getPrName();
    			}
    			else
    			{
    				projectDir = MigrationUtil.getTempDirPath() + File.separatorChar + "PR_" + project.getPrID() + "$"
    						+ project.getPrName();
    			}
    			boolean isSelected = false;
    			for(int j = 0; j < selectedObjectList.length; j++)
    			{
    				ProjectObject selectedProject = (ProjectObject) selectedObjectList[j];
    				if(selectedProject.getPrName().equals(project.getPrName()) && selectedProject.getPrID().equals(project.getPrID()))
    				{
    					isSelected = true;
    					break;
    				}
    			}
    			if(!isSelected)
    			{//Project is not selected, delete its files
    				MigrationUtil.deleteDir(new File(projectDir));
    			}
    		}
    		((ObjectSelectionPanel) targetPanel).setObjectList(selectedObjectList);
    	}
    	catch (Exception e)
    	{
    		// Errors are shown and swallowed, so the step still advances after a partial deletion.
    		JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(),
    				"Unable to delete the files for unselected projects. Reason: " + e.getMessage(),
    				"Error",
    				JOptionPane.DEFAULT_OPTION,
    				JOptionPane.ERROR_MESSAGE);
    	}
    }

}
