/*
 * Drives the wizard step where services are chosen for an export or, when the build type is
 * CONNECT, partners are chosen. The descriptor wraps a ServiceSelectionPanel and routes navigation
 * from state the wider wizard shares: the Wizard singleton's operation type and the RunMigration
 * object's build type. validate checks the selection and stores it in RunMigration and in the
 * activity selection panel, so later steps find their data already loaded. getNextPanelDescriptor
 * prepares the chosen follow-up panel and tells it to return here. getBackPanelDescriptor picks
 * the way back from the build type and the kind of listed objects.
 */
package com.norvoto.ui;

import com.norvoto.migration.ExportImportUtil;
import com.norvoto.migration.GroupObject;
import com.norvoto.migration.PartnerObject;
import com.norvoto.migration.RunMigration;
import com.norvoto.wizard.Wizard;
import com.norvoto.wizard.WizardPanelDescriptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JOptionPane;

public class ServiceSelectionPanelDescriptor extends WizardPanelDescriptor
{
    /**
     * Key under which the wizard model holds this panel; following panels also receive it as their
     * previous-panel identifier, so Back on them leads here.
     */
    public final static String IDENTIFIER = "SERVICESELECTION_PANEL";

    public ServiceSelectionPanelDescriptor()
    {
        super(IDENTIFIER, new ServiceSelectionPanel());
    }

    /**
     * Returns the next panel's identifier, or null when there is no forward route: for any
     * operation other than export, or for a non-CONNECT export whose panel lists no objects.
     */
    @Override
    public Object getNextPanelDescriptor()
    {
        ServiceSelectionPanel serviceSelectionPanel = (ServiceSelectionPanel)targetPanel;
         Wizard wiz=Wizard.getInstance();
         RunMigration migrationObject=wiz.getMigrationObject();
        
         if(wiz.getOperationType()==Wizard.EXPORT)
         {
           if(migrationObject.getBuildType()=="CONNECT")
           {
             // The CONNECT route depends on what getBackPanelDescriptor reports:
             // "CONNECTTRANSACTIONOPTIONS_PANEL" leads to the target location panel, and anything
             // else leads to transaction options. The target location panel gets its header, label
             // and .Zip hint before it is shown.
             if(getBackPanelDescriptor()=="CONNECTTRANSACTIONOPTIONS_PANEL")
             {
                ConnectTargetLocationPanel conTargetLocPanel=(ConnectTargetLocationPanel)Wizard.getInstance().getModel().getCorrespondingPanel("CONNECTTARGETLOCATION_PANEL");
                conTargetLocPanel.setHeaderInfo("Select location for storing selected objects");
                conTargetLocPanel.setLocationText("Select target location");
                conTargetLocPanel.setInfoText("Please include file name with .Zip extension in location.");
                conTargetLocPanel.setPreviousPanelIdentifier(IDENTIFIER);
                return "CONNECTTARGETLOCATION_PANEL";
             }
             else
             {
                ConnectTransactionOptionsPanel transactionOptionsPanel=(ConnectTransactionOptionsPanel)Wizard.getInstance().getModel().getCorrespondingPanel("CONNECTTRANSACTIONOPTIONS_PANEL");
                transactionOptionsPanel.setPreviousPanelIdentifier(IDENTIFIER);
                return "CONNECTTRANSACTIONOPTIONS_PANEL";
             }
           }
           else
           {
            Object[] exportObjects=serviceSelectionPanel.getObjectList();
               // Activity selection is reached only when this panel lists at least one object, and
               // the Clear button is hidden for that step.
               if(exportObjects!=null&&exportObjects.length>0){
               ActivitySelectionPanel targetPanel=null;
               targetPanel=(ActivitySelectionPanel)Wizard.getInstance().getModel().getCorrespondingPanel("ACTIVITYSELECTION_PANEL");
               targetPanel.setHeaderInfo("Recently modified activities");
               targetPanel.getObjectList();
               targetPanel.setPreviousPanelIdentifier(IDENTIFIER);
               Wizard.getInstance().getClearButton().setVisible(false);
               return "ACTIVITYSELECTION_PANEL";
               }   
           }
           
         }
        
        
        return null;
    }

    /**
     * For CONNECT exports this returns partner options. For other exports, the first listed object
     * decides: a GroupObject leads back to source location, and anything else leads to export
     * options. An empty list, or a non-export operation, falls back to the identifier stored on
     * the panel.
     */
    @Override
    public Object getBackPanelDescriptor()
    {
        if(Wizard.getInstance().getOperationType()==Wizard.EXPORT){
            if(Wizard.getInstance().getMigrationObject().getBuildType()=="CONNECT")
            return "CONNECTPARTNEROPTIONS_PANEL";
        
            Object[] exportObjects=((ServiceSelectionPanel)targetPanel).getObjectList();
       
            if(exportObjects!=null&&exportObjects.length>0)
            {
                if(exportObjects[0] instanceof GroupObject)
                    return "SOURCELOCATION_PANEL";
                else
                    return "EXPORTOPTIONS_PANEL";
            }
        }
        return ((ServiceSelectionPanel)targetPanel).getPreviousPanelIdentifier();
    }

    @Override
    public void aboutToDisplayPanel()
    {
       Wizard.getInstance().clearSearchBox();
       // Outside the CONNECT build type, the info text area is hidden; the panel is looked up by
       // this descriptor's own identifier.
       if(Wizard.getInstance().getMigrationObject().getBuildType()!="CONNECT"){
       ServiceSelectionPanel searchServiceObject = (ServiceSelectionPanel)Wizard.getInstance().getModel().getCorrespondingPanel("SERVICESELECTION_PANEL");
       searchServiceObject.getInfoTextPanel().setVisible(false);
       }
    }

   

    @Override
    public String getHeaderInfo()
    {
        return ((ServiceSelectionPanel)targetPanel).getHeaderInfo();
    }

  
    /**
     * Shows a warning and returns false when nothing is selected or, for CONNECT, when the partner
     * transactions can't be fetched; non-export operations pass with no checks.
     */
    @Override
    public boolean validate()
    {
        ServiceSelectionPanel servicePanelObject = (ServiceSelectionPanel)targetPanel;
        RunMigration  migrationObject = Wizard.getInstance().getMigrationObject();
        
      if(Wizard.getInstance().getOperationType()==Wizard.EXPORT){
       Object[] groupList =Wizard.getInstance().getMigrationObject().getGroupList();
       Object[] selectedObject=servicePanelObject.getSelectedObjectList(null);
        if(migrationObject.getBuildType()=="CONNECT")
        {
         if(selectedObject.length==0)
         {
           JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(), "No Partner is selected. Please select a Partner to\nmove forward.", "Warning", JOptionPane.DEFAULT_OPTION,JOptionPane.WARNING_MESSAGE);
          return false;
         }
         else
         {
         List allPartnerTransactions = new ArrayList();
         // The whole selection is stored as the partner list, but transactions are fetched only
         // for the first selected partner.
         migrationObject.setPartnerList(selectedObject);

             try
             {
                allPartnerTransactions =  ExportImportUtil.fetchPartnerTransactions(((PartnerObject)selectedObject[0]).getPartnerId());
             }
             catch (Exception e)
             {
               // On failure the user is warned and validation does not pass.
               e.printStackTrace();
               JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(), "Unable to fetch transactions for the selected Partner.", "Warning", JOptionPane.DEFAULT_OPTION,JOptionPane.WARNING_MESSAGE);
               return false;
             }
             migrationObject.setTransactionList(allPartnerTransactions.toArray());
         }
        }
        else{
         if(selectedObject.length==0)
         {
           JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(), "No Service is selected.Please select atleast one service\nto move forward.", "Warning", JOptionPane.DEFAULT_OPTION,JOptionPane.WARNING_MESSAGE);
          return false;
         }

        // Add the Indigo group and user tables unless one of them is already selected
        Object[] selectedObjectList = null;
        // Only the first selected service enters the table list. For example, a selection of
        // ["Billing"] becomes ["Billing", "IndigoGroup", "IndigoUser"], while a selection
        // containing "IndigoUser" keeps only its first element.
        if(Arrays.asList(selectedObject).contains("IndigoUser") || Arrays.asList(selectedObject).contains("IndigoGroup"))
        {
        	selectedObjectList = new Object[1]; 
            selectedObjectList[0] =  selectedObject [0];
        }
        else
        {
        	selectedObjectList = new Object[3]; 
            selectedObjectList[0] =  selectedObject [0];
            selectedObjectList[1] = "IndigoGroup";
            selectedObjectList[2] = "IndigoUser";
        }
        
             migrationObject.setService(selectedObject[0]);
             ActivitySelectionPanel conActivitySelPanel=(ActivitySelectionPanel)Wizard.getInstance().getModel().getCorrespondingPanel("ACTIVITYSELECTION_PANEL");
             // Activities are loaded here for the group list and the first service, so the
             // activity selection panel already holds them when getNextPanelDescriptor routes to
             // it.
             conActivitySelPanel.setObjectList(ExportImportUtil.fetchActivities(groupList,selectedObject[0],null).toArray());
             // The table list is built from the expanded selection, while the service name list
             // keeps the raw selection.
             migrationObject.setServicesList(ExportImportUtil.getTablesFromService(selectedObjectList).toArray());
             migrationObject.setServiceNameList(selectedObject);
        }
      }
        return true;
    }
}
