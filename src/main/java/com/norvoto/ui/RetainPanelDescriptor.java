/*
 * Lets the user pick a retain XML file in a wizard step, and applies it to the extracted export
 * data before the migration continues. validate() checks that the file parses and holds a retain
 * element. For Connect imports it then re-extracts the zip and calls
 * ExportImportCMDUtil.retainNewActivites; otherwise it runs performRetain, which walks the temp
 * directory in the layout given by MigrationUtil.getExportZipType. For every table whose name
 * matches a retain-map key, performRetain applies a query or field retain through
 * XMLManipulatorUsingVTD. Panels and migration data are shared through the Wizard singleton,
 * static MigrationUtil state and the temp directory, which performRetain expects to already hold
 * the extracted export.
 */
package com.norvoto.ui;

import com.norvoto.command.ExportImport.ExportImportCMDUtil;
import com.norvoto.comparator.XMLManipulatorUsingVTD;
import com.norvoto.migration.ExportImportUtil;
import com.norvoto.migration.GroupObject;
import com.norvoto.migration.MigrationUtil;
import com.norvoto.migration.ProcessFlowObject;
import com.norvoto.migration.ProjectObject;
import com.norvoto.migration.RunMigration;
import com.norvoto.migration.TransactionObject;
import com.norvoto.migration.TransactionTemplateObject;
import com.norvoto.wizard.Wizard;
import com.norvoto.wizard.WizardPanelDescriptor;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JOptionPane;

import org.w3c.dom.Document;

/**
 * Wizard step whose validate() performs the retain work itself, so leaving this panel both checks
 * the input and changes the extracted data.
 */
public class RetainPanelDescriptor extends WizardPanelDescriptor
{

    /**
     * Same text as the literal passed to super and set as the previous panel on the next panels,
     * so it must stay equal to those literals.
     */
    public static final String IDENTIFIER = "RETAIN_PANEL";

    /**
     * Registers under "RETAIN_PANEL" with a new RetainPanel; validate() and
     * getBackPanelDescriptor() later cast targetPanel back to RetainPanel.
     */
    public RetainPanelDescriptor()
    {
        super("RETAIN_PANEL", new RetainPanel());
    }

    /**
     * Picks the next panel from build type and operation type, and prepares that panel first:
     * Connect import goes to user selection, Connect promote goes to target location, any other
     * Connect operation goes to username tracking with its lock option hidden, and a non-Connect
     * build goes straight to username tracking.
     */
    public Object getNextPanelDescriptor()
    {
        Wizard wizard = Wizard.getInstance();
        if(wizard.getMigrationObject().getBuildType() == "CONNECT")
        {
            if(wizard.getOperationType() == Wizard.IMPORT)
            {
                ConnectUserSelectionPanel connectuserselectionpanel = (ConnectUserSelectionPanel)Wizard.getInstance().getModel().getCorrespondingPanel("CONNECTUSERSELECTION_PANEL");
                // Telling the user selection panel it came from here lets its Back button return
                // to this panel.
                connectuserselectionpanel.setPreviousPanelIdentifier("RETAIN_PANEL");
                connectuserselectionpanel.setHeaderInfo("Select a user to assign ownership");
                connectuserselectionpanel.setInfoText("Select an IT user from the list to assign ownership of the migrated objects at the target environment. Skip this option if you want to migrate all users (associated with the migrated objects) from the source to the target environment.");
                return "CONNECTUSERSELECTION_PANEL";
            }
            if(wizard.getOperationType() == Wizard.PROMOTE)
            {
                ConnectTargetLocationPanel connecttargetlocationpanel = (ConnectTargetLocationPanel)Wizard.getInstance().getModel().getCorrespondingPanel("CONNECTTARGETLOCATION_PANEL");
                connecttargetlocationpanel.setPreviousPanelIdentifier("RETAIN_PANEL");
                connecttargetlocationpanel.setHeaderInfo("Select location for storing promoted objects");
                connecttargetlocationpanel.setLocationText("Select target location");
                connecttargetlocationpanel.setInfoText("Please include file name with .Zip extension in location.");
                // Clearing the text field means the location must be entered fresh each time this
                // route is taken.
                connecttargetlocationpanel.getLocationTextField().setText("");
                return "CONNECTTARGETLOCATION_PANEL";
            } else
            {
                UsernameTrackPanel usernametrackpanel = (UsernameTrackPanel)Wizard.getInstance().getModel().getCorrespondingPanel("USERNAMETRACK_PANEL");
                // Only Connect builds that are neither import nor promote reach this point, so
                // only they hide the lock-data option.
                if(usernametrackpanel.isLockDataOptionVisible())
                    usernametrackpanel.setLockDataOptionVisible(false);
                return "USERNAMETRACK_PANEL";
            }
        } else
        {
            // Non-Connect builds reach username tracking without touching its lock-data option.
            return "USERNAMETRACK_PANEL";
        }
    }

    /**
     * For a Connect import the Back target is whatever previous identifier the RetainPanel holds,
     * as set by the panel that led here; every other case goes back to object selection.
     */
    public Object getBackPanelDescriptor()
    {
        if(Wizard.getInstance().getMigrationObject().getBuildType() == "CONNECT" && Wizard.getInstance().getOperationType() == Wizard.IMPORT)
        {
            RetainPanel retainpanel = (RetainPanel)targetPanel;
            String previousPanel = retainpanel.getPreviousPanelIdentifier();
            return previousPanel;
        } else
        {
            return "OBJECTSELECTION_PANEL";
        }
    }

    public String getHeaderInfo()
    {
        return "Select the retain XML location for retaining specific objects";
    }

    /**
     * Returns true to let the wizard advance. A non-blank path must point to XML with a retain
     * element, after which the retain is applied. A blank path instead asks whether to skip the
     * step.
     */
    public boolean validate()
    {
        Object value = null;
        int choice;
        RetainPanel retainpanel = (RetainPanel)targetPanel;
        RunMigration runmigration = Wizard.getInstance().getMigrationObject();
        // Null, empty and whitespace-only paths all count as no file and fall through to the skip
        // prompt below.
        if(retainpanel.getRetainXMLPath() != null && !retainpanel.getRetainXMLPath().trim().equalsIgnoreCase(""))
        {
            Document document = null;
            String retainXMLPath = retainpanel.getRetainXMLPath();
            if(retainXMLPath != null)
            {
                try
                {
                    // A parse error is printed and leaves document null, so it is reported by the
                    // check below instead of escaping validate().
                    document = ExportImportCMDUtil.getXmlDocument(retainXMLPath);
                }
                catch(Exception exception)
                {
                    exception.printStackTrace();
                }
                // The file must contain at least one retain element, so well-formed XML without
                // one is rejected just like an unreadable file.
                if(document == null || document.getElementsByTagName("retain").item(0) == null)
                {
                    // Option type -1 (DEFAULT_OPTION) with message type 2 (WARNING_MESSAGE) shows
                    // a single OK button; the answer does not matter because the panel stays put.
                    choice = JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(), "Please provide the correct retain xml file location.", "Warning", -1, 2);
                    return false;
                }
            }
            // Connect imports load the user list, publish the path through the static
            // MigrationUtil.retainXMLLocation and re-extract the zip before the retain runs.
            if(runmigration.getBuildType() == "CONNECT" && Wizard.getInstance().getOperationType() == Wizard.IMPORT)
            {
                // Called here as well as on the skip path, so the user selection panel that
                // getNextPanelDescriptor routes to has its list whichever way this step ends.
                setConnectUserObjects();
                if(retainXMLPath != null && retainXMLPath.trim().length() > 0)
                {
                    MigrationUtil.retainXMLLocation = retainXMLPath;
                    // Cleaning before extracting leaves the temp directory holding only this zip's
                    // contents when the retain is applied.
                    MigrationUtil.cleanTempDir();
                    MigrationUtil.extractZipFile(MigrationUtil.getTempDirPath(), runmigration.getZipFilePath());
                    // Records on the shared migration object that the zip has been extracted.
                    runmigration.setZipExtracted(true);
                }
            }
            // The wait dialog is shown around the retain work and hidden on both the success and
            // the failure path.
            Wizard.getInstance().getWaitDialog().setCurrentTaskInfo("Applying retain list to the source data");
            Wizard.getInstance().getWaitDialog().showWait();
            try
            {
                // Same condition as above, so this branch runs only after retainXMLLocation was
                // set and the zip re-extracted.
                if(runmigration.getBuildType() == "CONNECT" && Wizard.getInstance().getOperationType() == Wizard.IMPORT)
                    ExportImportCMDUtil.retainNewActivites(retainXMLPath);
                else
                    performRetain(((RetainPanel)targetPanel).getRetainXMLPath());
                // Hidden inside the try, so a successful retain closes the dialog before returning
                // true.
                Wizard.getInstance().getWaitDialog().hideWait();
            }
            catch(Exception exception1)
            {
                Wizard.getInstance().getWaitDialog().hideWait();
                // Message type 0 (ERROR_MESSAGE) with a single OK button; returning false keeps
                // the user on this panel to change the file.
                choice = JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(), "Unable to retain objects.Reason: " + exception1.getMessage(), "Error", -1, 0);
                return false;
            }
            return true;
        }
        // Option type 0 (YES_NO_OPTION) with message type 3 (QUESTION_MESSAGE).
        choice = JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(), "Do you want to skip this step?", "Information", 0, 3);
        // A return of 1 (NO_OPTION) or -1 (CLOSED_OPTION, window closed) keeps the panel; only Yes
        // (0) skips the step and still loads the Connect user list.
        if(choice == 1 || choice == -1)
            return false;
        else
            setConnectUserObjects();
        // Skipping applies no retain at all, and the extracted data stays as it was.
        return true;
    }

    /**
     * Fills the user selection panel with IT users, but only for Connect imports. A fetch failure
     * is printed and swallowed, so validation still succeeds and the panel keeps whatever list it
     * had.
     */
    private void setConnectUserObjects()
    {
        if(Wizard.getInstance().getMigrationObject().getBuildType() == "CONNECT" && Wizard.getInstance().getOperationType() == Wizard.IMPORT)
        {
            ConnectUserSelectionPanel connectuserselectionpanel = (ConnectUserSelectionPanel)Wizard.getInstance().getModel().getCorrespondingPanel("CONNECTUSERSELECTION_PANEL");
            try
            {
                connectuserselectionpanel.setObjectList(ExportImportUtil.fetchItUsers().toArray());
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Applies the retain file to every table of the extracted export. Each map key is a table name
     * and its value is a map. If that inner map has a "query" key, retainService runs the query;
     * otherwise each field/value pair goes to retainField. A null query or value falls back to
     * MigrationUtil.getNewActivitiesQueries for that table. Exceptions propagate to validate(),
     * which reports them.
     */
    public void performRetain(String retainXMLPath)
        throws Exception
    {
        // Keys are compared to table names case-insensitively below, so the case of names in the
        // retain file does not matter.
        Map map = MigrationUtil.loadRetainXML(retainXMLPath);
        int exportZipType = MigrationUtil.getExportZipType();
        // Only one of these arrays is filled, matching the zip type, and each branch below reads
        // just the array meant for it.
        Object groupList[] = null;
        Object connectObjects[] = null;
        // Connect exports (types 7 and 8) are read from folder names, the others from group folders
        if(exportZipType == 8 || exportZipType == 7)
            connectObjects = MigrationUtil.getObjectsToDisplay(ExportImportUtil.getConnectFolderNamesFromZip(MigrationUtil.getTempDirPath()), exportZipType);
        else
            groupList = ExportImportUtil.getGroupListFromTempDir(MigrationUtil.getTempDirPath());
        // Type 1 walks group, then process flow inside the group folder, then table. Types other
        // than 1, 2, 3, 4, 7 and 8 apply nothing.
        if(exportZipType == 1)
        {
            for(int groupIndex = 0; groupIndex < groupList.length; groupIndex++)
            {
                GroupObject groupobject = (GroupObject)groupList[groupIndex];
                Object processFlows[] = ExportImportUtil.getPfListForGroupFromZip(groupobject, MigrationUtil.getTempDirPath());
                // Group folders are named id$name under the temp directory; for example, group id
                // 12 named Sales resolves to <temp>/12$Sales.
                String groupDir = MigrationUtil.getTempDirPath() + File.separatorChar + groupobject.getGroupId() + "$" + groupobject.getGroupName();
                for(int pfIndex = 0; pfIndex < processFlows.length; pfIndex++)
                {
                    ProcessFlowObject processflowobject = (ProcessFlowObject)processFlows[pfIndex];
                    String tables[] = ExportImportUtil.getTableListForPf(processflowobject, groupDir);
                    for(int tableIndex = 0; tableIndex < tables.length; tableIndex++)
                    {
                        String tableName = tables[tableIndex];
                        // The XML file path is taken from the process flow object, not from the
                        // group folder.
                        String xmlFilePath = MigrationUtil.getXMLFilePath(tableName, processflowobject);
                        // Every key is scanned instead of a map lookup because matching ignores
                        // case. For example, key "ORDERS" matches table "orders", and keys
                        // differing only in case would all be applied.
                        for(Iterator keyIterator = map.keySet().iterator(); keyIterator.hasNext();)
                        {
                            String retainKey = (String)keyIterator.next();
                            if(retainKey.equalsIgnoreCase(tableName))
                            {
                                // The progress text is only set when a wait dialog exists, so the
                                // retain does not depend on one being present.
                                if(Wizard.getInstance().getWaitDialog() != null)
                                    Wizard.getInstance().getWaitDialog().setCurrentTaskInfo("Retaining data for table " + tableName + " under process flow object " + processflowobject.getPfName());
                                Map retainEntry = (Map)map.get(retainKey);
                                // The presence of the "query" key chooses the query retain even
                                // when its value is null, which then uses the default query below.
                                if(retainEntry.containsKey("query"))
                                {
                                    String query = (String)retainEntry.get("query");
                                    if(query == null)
                                        query = MigrationUtil.getNewActivitiesQueries(tableName);
                                    (new XMLManipulatorUsingVTD(xmlFilePath)).retainService(tableName, query, groupobject.getGroupName());
                                } else
                                {
                                    // Each field is applied through a fresh XMLManipulatorUsingVTD
                                    // on the same file, one call per field.
                                    for(Iterator fieldIterator = retainEntry.keySet().iterator(); fieldIterator.hasNext();)
                                    {
                                        String fieldName = (String)fieldIterator.next();
                                        String fieldValue = (String)retainEntry.get(fieldName);
                                        if(fieldValue == null)
                                            fieldValue = MigrationUtil.getNewActivitiesQueries(tableName);
                                        (new XMLManipulatorUsingVTD(xmlFilePath)).retainField(tableName, fieldName, fieldValue);
                                    }

                                }
                            }
                        }

                    }

                }

            }

        } else
        if(exportZipType == 2)
        {
            // Type 2 has no process-flow level: tables are listed per group and their XML paths
            // come from the group object.
            for(int groupIndex = 0; groupIndex < groupList.length; groupIndex++)
            {
                GroupObject groupobject = (GroupObject)groupList[groupIndex];
                String tables[] = ExportImportUtil.getTableListForGroup(groupobject, MigrationUtil.getTempDirPath());
                for(int tableIndex = 0; tableIndex < tables.length; tableIndex++)
                {
                    String tableName = tables[tableIndex];
                    String xmlFilePath = MigrationUtil.getXMLFilePath(tableName, groupobject);
                    for(Iterator keyIterator = map.keySet().iterator(); keyIterator.hasNext();)
                    {
                        String retainKey = (String)keyIterator.next();
                        if(retainKey.equalsIgnoreCase(tableName))
                        {
                            if(Wizard.getInstance().getWaitDialog() != null)
                                Wizard.getInstance().getWaitDialog().setCurrentTaskInfo("Retaining data for table " + tableName + " under group object " + groupobject.getGroupName());
                            Map retainEntry = (Map)map.get(retainKey);
                            if(retainEntry.containsKey("query"))
                            {
                                String query = (String)retainEntry.get("query");
                                if(query == null)
                                    query = MigrationUtil.getNewActivitiesQueries(tableName);
                                (new XMLManipulatorUsingVTD(xmlFilePath)).retainService(tableName, query, groupobject.getGroupName());
                            } else
                            {
                                for(Iterator fieldIterator = retainEntry.keySet().iterator(); fieldIterator.hasNext();)
                                {
                                    String fieldName = (String)fieldIterator.next();
                                    String fieldValue = (String)retainEntry.get(fieldName);
                                    if(fieldValue == null)
                                        fieldValue = MigrationUtil.getNewActivitiesQueries(tableName);
                                    (new XMLManipulatorUsingVTD(xmlFilePath)).retainField(tableName, fieldName, fieldValue);
                                }

                            }
                        }
                    }

                }

            }

        } else
        if(exportZipType == 3)
        {
            // Type 3 first repeats the type 1 walk over process-flow tables.
            for(int groupIndex = 0; groupIndex < groupList.length; groupIndex++)
            {
                GroupObject groupobject = (GroupObject)groupList[groupIndex];
                Object processFlows[] = ExportImportUtil.getPfListForGroupFromZip(groupobject, MigrationUtil.getTempDirPath());
                String groupDir = MigrationUtil.getTempDirPath() + File.separatorChar + groupobject.getGroupId() + "$" + groupobject.getGroupName();
                for(int pfIndex = 0; pfIndex < processFlows.length; pfIndex++)
                {
                    ProcessFlowObject processflowobject = (ProcessFlowObject)processFlows[pfIndex];
                    String tables[] = ExportImportUtil.getTableListForPf(processflowobject, groupDir);
                    for(int tableIndex = 0; tableIndex < tables.length; tableIndex++)
                    {
                        String tableName = tables[tableIndex];
                        String xmlFilePath = MigrationUtil.getXMLFilePath(tableName, processflowobject);
                        for(Iterator keyIterator = map.keySet().iterator(); keyIterator.hasNext();)
                        {
                            String retainKey = (String)keyIterator.next();
                            if(retainKey.equalsIgnoreCase(tableName))
                            {
                                if(Wizard.getInstance().getWaitDialog() != null)
                                    Wizard.getInstance().getWaitDialog().setCurrentTaskInfo("Retaining data for table " + tableName + " under process flow object " + processflowobject.getPfName());
                                Map retainEntry = (Map)map.get(retainKey);
                                if(retainEntry.containsKey("query"))
                                {
                                    String query = (String)retainEntry.get("query");
                                    if(query == null)
                                        query = MigrationUtil.getNewActivitiesQueries(tableName);
                                    (new XMLManipulatorUsingVTD(xmlFilePath)).retainService(tableName, query, groupobject.getGroupName());
                                } else
                                {
                                    for(Iterator fieldIterator = retainEntry.keySet().iterator(); fieldIterator.hasNext();)
                                    {
                                        String fieldName = (String)fieldIterator.next();
                                        String fieldValue = (String)retainEntry.get(fieldName);
                                        if(fieldValue == null)
                                            fieldValue = MigrationUtil.getNewActivitiesQueries(tableName);
                                        (new XMLManipulatorUsingVTD(xmlFilePath)).retainField(tableName, fieldName, fieldValue);
                                    }

                                }
                            }
                        }

                    }

                }

            }

            // It then repeats the type 2 walk over the same groups, so both process-flow-level and
            // group-level tables get the retain.
            for(int groupIndex = 0; groupIndex < groupList.length; groupIndex++)
            {
                GroupObject groupobject = (GroupObject)groupList[groupIndex];
                String tables[] = ExportImportUtil.getTableListForGroup(groupobject, MigrationUtil.getTempDirPath());
                for(int tableIndex = 0; tableIndex < tables.length; tableIndex++)
                {
                    String tableName = tables[tableIndex];
                    String xmlFilePath = MigrationUtil.getXMLFilePath(tableName, groupobject);
                    for(Iterator keyIterator = map.keySet().iterator(); keyIterator.hasNext();)
                    {
                        String retainKey = (String)keyIterator.next();
                        if(retainKey.equalsIgnoreCase(tableName))
                        {
                            if(Wizard.getInstance().getWaitDialog() != null)
                                Wizard.getInstance().getWaitDialog().setCurrentTaskInfo("Retaining data for table " + tableName + " under group object " + groupobject.getGroupName());
                            Map retainEntry = (Map)map.get(retainKey);
                            if(retainEntry.containsKey("query"))
                            {
                                String query = (String)retainEntry.get("query");
                                if(query == null)
                                    query = MigrationUtil.getNewActivitiesQueries(tableName);
                                (new XMLManipulatorUsingVTD(xmlFilePath)).retainService(tableName, query, groupobject.getGroupName());
                            } else
                            {
                                for(Iterator fieldIterator = retainEntry.keySet().iterator(); fieldIterator.hasNext();)
                                {
                                    String fieldName = (String)fieldIterator.next();
                                    String fieldValue = (String)retainEntry.get(fieldName);
                                    if(fieldValue == null)
                                        fieldValue = MigrationUtil.getNewActivitiesQueries(tableName);
                                    (new XMLManipulatorUsingVTD(xmlFilePath)).retainField(tableName, fieldName, fieldValue);
                                }

                            }
                        }
                    }

                }

            }

        } else
        if(exportZipType == 4)
        {
            // Type 4 lists projects from the temp directory and passes the project name to
            // retainService, where group types pass the group name.
            Object projects[] = ExportImportUtil.getPrListFromZip(MigrationUtil.getTempDirPath());
            for(int projectIndex = 0; projectIndex < projects.length; projectIndex++)
            {
                ProjectObject projectobject = (ProjectObject)projects[projectIndex];
                String tables[] = ExportImportUtil.getTableListForProject(projectobject, MigrationUtil.getTempDirPath());
                for(int tableIndex = 0; tableIndex < tables.length; tableIndex++)
                {
                    String tableName = tables[tableIndex];
                    String xmlFilePath = MigrationUtil.getXMLFilePath(tableName, projectobject);
                    for(Iterator keyIterator = map.keySet().iterator(); keyIterator.hasNext();)
                    {
                        String retainKey = (String)keyIterator.next();
                        if(retainKey.equalsIgnoreCase(tableName))
                        {
                            if(Wizard.getInstance().getWaitDialog() != null)
                                Wizard.getInstance().getWaitDialog().setCurrentTaskInfo("Retaining data for table " + tableName + " under project object " + projectobject.getPrName());
                            Map retainEntry = (Map)map.get(retainKey);
                            if(retainEntry.containsKey("query"))
                            {
                                String query = (String)retainEntry.get("query");
                                if(query == null)
                                    query = MigrationUtil.getNewActivitiesQueries(tableName);
                                (new XMLManipulatorUsingVTD(xmlFilePath)).retainService(tableName, query, projectobject.getPrName());
                            } else
                            {
                                for(Iterator fieldIterator = retainEntry.keySet().iterator(); fieldIterator.hasNext();)
                                {
                                    String fieldName = (String)fieldIterator.next();
                                    String fieldValue = (String)retainEntry.get(fieldName);
                                    if(fieldValue == null)
                                        fieldValue = MigrationUtil.getNewActivitiesQueries(tableName);
                                    (new XMLManipulatorUsingVTD(xmlFilePath)).retainField(tableName, fieldName, fieldValue);
                                }

                            }
                        }
                    }

                }

            }

        } else
        if(exportZipType == 8)
        {
            // Type 8 handles each transaction in its own TXN_<id>$<name> folder, located by
            // findDir under the temp directory.
            for(int objectIndex = 0; objectIndex < connectObjects.length; objectIndex++)
            {
                TransactionObject transactionobject = (TransactionObject)connectObjects[objectIndex];
                String tables[] = ExportImportUtil.getTableListForConnectImport(ExportImportUtil.findDir(new File(MigrationUtil.getTempDirPath()), "TXN_" + transactionobject.getTransactionID() + "$" + transactionobject.getTransactionName()));
                for(int tableIndex = 0; tableIndex < tables.length; tableIndex++)
                {
                    String tableName = tables[tableIndex];
                    // The transaction name is passed to retainService as the owning object name.
                    String xmlFilePath = MigrationUtil.getXMLFilePath(tableName, transactionobject);
                    for(Iterator keyIterator = map.keySet().iterator(); keyIterator.hasNext();)
                    {
                        String retainKey = (String)keyIterator.next();
                        if(retainKey.equalsIgnoreCase(tableName))
                        {
                            if(Wizard.getInstance().getWaitDialog() != null)
                                Wizard.getInstance().getWaitDialog().setCurrentTaskInfo("Retaining data for table " + tableName + " under transaction object " + transactionobject.getTransactionName());
                            Map retainEntry = (Map)map.get(retainKey);
                            if(retainEntry.containsKey("query"))
                            {
                                String query = (String)retainEntry.get("query");
                                if(query == null)
                                    query = MigrationUtil.getNewActivitiesQueries(tableName);
                                (new XMLManipulatorUsingVTD(xmlFilePath)).retainService(tableName, query, transactionobject.getTransactionName());
                            } else
                            {
                                for(Iterator fieldIterator = retainEntry.keySet().iterator(); fieldIterator.hasNext();)
                                {
                                    String fieldName = (String)fieldIterator.next();
                                    String fieldValue = (String)retainEntry.get(fieldName);
                                    if(fieldValue == null)
                                        fieldValue = MigrationUtil.getNewActivitiesQueries(tableName);
                                    (new XMLManipulatorUsingVTD(xmlFilePath)).retainField(tableName, fieldName, fieldValue);
                                }

                            }
                        }
                    }

                }

            }

        } else
        if(exportZipType == 7)
        {
            // Type 7 applies the retain to up to three folders per template: the TT_<id>$<name>
            // template folder, the folder of a transaction nested in it, and the folder of a
            // process flow nested in it.
            for(int objectIndex = 0; objectIndex < connectObjects.length; objectIndex++)
            {
                TransactionTemplateObject transactiontemplateobject = (TransactionTemplateObject)connectObjects[objectIndex];
                String templateDir = ExportImportUtil.findDir(new File(MigrationUtil.getTempDirPath()), "TT_" + transactiontemplateobject.getTransactionID() + "$" + transactiontemplateobject.getTransactionName());
                retainConnectActivities(templateDir, transactiontemplateobject, map);
                String tables[] = ExportImportUtil.getTableListForConnectImport(templateDir);
                // When no transaction is found inside the template folder, that step is skipped.
                TransactionObject innerTransaction = MigrationUtil.getTransactionInsideFolder(templateDir);
                if(innerTransaction != null)
                    retainConnectActivities(ExportImportUtil.findDir(new File(templateDir), "TXN_" + innerTransaction.getTransactionID() + "$" + innerTransaction.getTransactionName()), innerTransaction, map);
                Object processFlows[] = ExportImportUtil.getPfListFromFolder(templateDir);
                if(processFlows != null && processFlows.length > 0)
                {
                    // Only the first process flow listed in the template folder is retained;
                    // further entries in the array are not visited.
                    ProcessFlowObject processflowobject = (ProcessFlowObject)processFlows[0];
                    retainConnectActivities(ExportImportUtil.findDir(new File(templateDir), processflowobject.getPfID() + "$" + processflowobject.getPfName()), processflowobject, map);
                }
            }

        }
    }

    /**
     * Shared per-folder retain used by the type 7 branch. It lists the tables in folderPath,
     * builds XML paths from the given object, and matches them against the map the same way
     * performRetain does. The object's transaction or process flow name labels the progress text
     * and is passed to retainService. Any other object type leaves objectName null.
     */
    private static void retainConnectActivities(String folderPath, Object object, Map map)
        throws Exception
    {
        String objectName = null;
        if(object instanceof TransactionTemplateObject)
            objectName = ((TransactionTemplateObject)object).getTransactionName();
        else
        if(object instanceof TransactionObject)
            objectName = ((TransactionObject)object).getTransactionName();
        else
        if(object instanceof ProcessFlowObject)
            objectName = ((ProcessFlowObject)object).getPfName();
        // Tables come from the folder passed in, while each XML path is derived from the object,
        // so the two arguments must describe the same folder.
        String tables[] = ExportImportUtil.getTableListForConnectImport(folderPath);
        for(int tableIndex = 0; tableIndex < tables.length; tableIndex++)
        {
            String tableName = tables[tableIndex];
            String xmlFilePath = MigrationUtil.getXMLFilePath(tableName, object);
            for(Iterator keyIterator = map.keySet().iterator(); keyIterator.hasNext();)
            {
                String retainKey = (String)keyIterator.next();
                // Same case-insensitive key match as in performRetain.
                if(retainKey.equalsIgnoreCase(tableName))
                {
                    if(Wizard.getInstance().getWaitDialog() != null)
                        Wizard.getInstance().getWaitDialog().setCurrentTaskInfo("Retaining data for table " + tableName + " under object " + objectName);
                    Map retainEntry = (Map)map.get(retainKey);
                    // A "query" key selects retainService, otherwise each field is retained
                    // separately; null values fall back to the table's default query.
                    if(retainEntry.containsKey("query"))
                    {
                        String query = (String)retainEntry.get("query");
                        if(query == null)
                            query = MigrationUtil.getNewActivitiesQueries(tableName);
                        (new XMLManipulatorUsingVTD(xmlFilePath)).retainService(tableName, query, objectName);
                    } else
                    {
                        // One XMLManipulatorUsingVTD is created per field, so a failure part way
                        // through leaves the earlier fields already applied.
                        for(Iterator fieldIterator = retainEntry.keySet().iterator(); fieldIterator.hasNext();)
                        {
                            String fieldName = (String)fieldIterator.next();
                            String fieldValue = (String)retainEntry.get(fieldName);
                            if(fieldValue == null)
                                fieldValue = MigrationUtil.getNewActivitiesQueries(tableName);
                            (new XMLManipulatorUsingVTD(xmlFilePath)).retainField(tableName, fieldName, fieldValue);
                        }

                    }
                }
            }

        }

    }

}
