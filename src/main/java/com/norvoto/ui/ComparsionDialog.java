/*
 * Builds and shows a modal dialog whose tree compares the objects the user selected for export
 * with the target database, and lets the user view field differences or delete parts of the
 * export. The static generateTreeXml opens the target connection and walks the selected objects.
 * It reads their table lists from folders under the migration temp directory and asks
 * DiffTreeNodeFactory for one service node per table, then lists data files linked to no activity,
 * and closes the connection in a finally block. The tree is wrapped in a DefaultTreeModel kept in
 * a field, and a right-click listener decides which popup item to show. PopupMenuListener runs
 * View Changes and Delete on background threads, reopening the target connection when needed,
 * editing the export XML and keeping the Wizard migration object's data-file-to-activities map in
 * step with the removed nodes.
 */
package com.norvoto.ui;

import com.norvoto.comparator.ActivityNode;
import com.norvoto.comparator.DataFileNode;
import com.norvoto.comparator.DiffTreeNode;
import com.norvoto.comparator.DiffTreeNodeFactory;
import com.norvoto.comparator.FieldNode;
import com.norvoto.comparator.FolderNode;
import com.norvoto.comparator.ServiceNode;
import com.norvoto.comparator.XMLManipulatorUsingJDOM;
import com.norvoto.migration.ExportImportUtil;
import com.norvoto.migration.GroupObject;
import com.norvoto.migration.MigrationUtil;
import com.norvoto.migration.ProcessFlowObject;
import com.norvoto.migration.ProjectObject;
import com.norvoto.migration.RunMigration;
import com.norvoto.migration.TransactionObject;
import com.norvoto.migration.TransactionTemplateObject;
import com.norvoto.migration.WebForm;
import com.norvoto.migration.XmlException;
import com.norvoto.wizard.Wizard;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Dialog that owns the comparison tree; the static tree-building and data-file helpers are also
 * callable without an instance, taking their shared state from the Wizard singleton.
 */
public class ComparsionDialog extends JDialog implements ActionListener
{
	/**
	 * Objects chosen for export; generateTreeXml gives nodes only to GroupObject, ProjectObject,
	 * TransactionObject, TransactionTemplateObject and WebForm entries, and any other type is
	 * passed over.
	 */
	private Object[] objectList;
    /**
     * The popup starts with both items, and each right click leaves exactly one of the two item
     * fields in it, so these fields let the mouse handler add back an item it removed earlier.
     */
    private JPopupMenu popupMenu;
    private JMenuItem deleteMenuItem;
    private JMenuItem viewChangesMenuItem;
    /**
     * Both are set in generateTree; the model is kept so delete actions can remove nodes through
     * it, which makes the JTree repaint. If the tree build fails they stay null.
     */
    private JTree tree;
    private DefaultTreeModel treeModel;
    /**
     * Set when building the tree throws; the constructor then disposes the dialog instead of
     * showing it.
     */
    private boolean initializeError = false;
    
    /**
     * Runs initialize before sizing and placing the dialog, so the tree, and with it the database
     * read, is built while the wait dialog is still up.
     */
    public ComparsionDialog(final JFrame superFrame, Object[] objectList)
    {
        super(superFrame);
        this.setModal(true);
        this.setTitle("Details of select objects");
        this.objectList = objectList;
        this.getContentPane().setLayout(new BorderLayout());
        initialize();
        this.setSize(800,600);
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        // Places the top-left corner at one seventh of the screen size; on a 1400 by 700 screen
        // the dialog opens at (200, 100).
        int xPos = dim.width/7;
        int yPos = dim.height/7; 
        this.setLocation(xPos,yPos);
        // The wait dialog has to be hidden here, because setVisible(true) on a modal dialog blocks
        // until the dialog is closed.
        Wizard.getInstance().getWaitDialog().hideWait();
        // On a failed tree build the dialog is disposed without ever being shown, and the error
        // text appears only on standard output.
        if(initializeError)
        {
        	this.setVisible(false);
            this.dispose();
        }
        else
        	this.setVisible(true);
    }
    
    /**
     * Method to build the user interface
     */
    private void initialize() 
    {
        // If generateTree throws, the scroll pane is left with no view and only the error flag
        // records the failure.
        final JScrollPane pane = new JScrollPane();
        this.getContentPane().add(pane,BorderLayout.CENTER);
        try 
        {
			pane.setViewportView(generateTree());
		} 
        catch (Exception e) 
		{
        	System.out.println("Error in generating tree. Reason: "+e.getMessage());
        	initializeError = true;
		}
        
        // The south area holds the legend on its west side and the button bar below it.
        final JPanel panelSouth = new JPanel();
        panelSouth.setLayout(new BorderLayout());
        this.getContentPane().add(panelSouth,BorderLayout.SOUTH);
        final JPanel panelForImages = new JPanel();
		panelSouth.add(panelForImages,BorderLayout.WEST);
        panelForImages.setLayout(new GridBagLayout());
		
        // The legend grid puts icons in column 0 and their descriptions in column 1, on rows 1 to
        // 4; the Legend caption takes the default grid position above them.
        final JLabel legendLabel = new JLabel();
        legendLabel.setText("Legend");
        final GridBagConstraints legendLabelContraints = new GridBagConstraints();
        legendLabelContraints.insets = new Insets(0,5,5,0);
        legendLabelContraints.anchor = GridBagConstraints.WEST;
        panelForImages.add(legendLabel, legendLabelContraints);
        
        final JLabel updateImageLabel = new JLabel();
        // The icon is looked up through the class loader, so the resource path is relative to the
        // classpath root and carries no leading slash.
        updateImageLabel.setIcon(new ImageIcon(ComparsionDialog.class.getClassLoader().getResource("com/norvoto/images/update.gif")));
        final GridBagConstraints updateImageLabelContraints = new GridBagConstraints();
        updateImageLabelContraints.anchor = GridBagConstraints.EAST;
        updateImageLabelContraints.fill = GridBagConstraints.BOTH;
        updateImageLabelContraints.insets = new Insets(5,15,0,20);
        updateImageLabelContraints.gridy = 1;
        updateImageLabelContraints.gridx = 0;
        panelForImages.add(updateImageLabel,updateImageLabelContraints);
        
        final JLabel updateImageDescLabel = new JLabel();
        updateImageDescLabel.setText("Target data will be updated");
        final GridBagConstraints updateImageDescLabelContraints = new GridBagConstraints();
        updateImageDescLabelContraints.anchor = GridBagConstraints.WEST;
        updateImageDescLabelContraints.gridy = 1;
        updateImageDescLabelContraints.gridx = 1;
        panelForImages.add(updateImageDescLabel,updateImageDescLabelContraints);
        

        final JLabel unchangedImageLabel = new JLabel();
        unchangedImageLabel.setIcon(new ImageIcon(ComparsionDialog.class.getClassLoader().getResource("com/norvoto/images/equal.gif")));
        final GridBagConstraints unchangedImageLabelContraints = new GridBagConstraints();
        unchangedImageLabelContraints.anchor = GridBagConstraints.EAST;
        unchangedImageLabelContraints.fill = GridBagConstraints.BOTH;
        unchangedImageLabelContraints.insets = new Insets(5,15,0,20);
        // Only this icon cell gets 20 pixels of extra horizontal internal padding.
        unchangedImageLabelContraints.ipadx = 20;
        unchangedImageLabelContraints.gridy = 2;
        unchangedImageLabelContraints.gridx = 0;
        panelForImages.add(unchangedImageLabel,unchangedImageLabelContraints);
        
        final JLabel unchangedImageDescLabel = new JLabel();
        unchangedImageDescLabel.setText("Source data and target data is equal");
        final GridBagConstraints unchangedImageDescLabelContraints = new GridBagConstraints();
        unchangedImageDescLabelContraints.anchor = GridBagConstraints.WEST;
        unchangedImageDescLabelContraints.gridy = 2;
        unchangedImageDescLabelContraints.gridx = 1;
        panelForImages.add(unchangedImageDescLabel,unchangedImageDescLabelContraints);
        

        final JLabel insertImageLabel = new JLabel();
        insertImageLabel.setIcon(new ImageIcon(ComparsionDialog.class.getClassLoader().getResource("com/norvoto/images/add.gif")));
        final GridBagConstraints insertImageLabelContraints = new GridBagConstraints();
        insertImageLabelContraints.anchor = GridBagConstraints.EAST;
        insertImageLabelContraints.fill = GridBagConstraints.BOTH;
        insertImageLabelContraints.insets = new Insets(5,15,0,20);
        insertImageLabelContraints.gridy = 3;
        insertImageLabelContraints.gridx = 0;
        panelForImages.add(insertImageLabel,insertImageLabelContraints);
        
        final JLabel insertImageDescLabel = new JLabel();
        insertImageDescLabel.setText("New record will be inserted to target from source");
        final GridBagConstraints insertImageDescLabelContraints = new GridBagConstraints();
        insertImageDescLabelContraints.anchor = GridBagConstraints.WEST;
        insertImageDescLabelContraints.gridy = 3;
        insertImageDescLabelContraints.gridx = 1;
        panelForImages.add(insertImageDescLabel,insertImageDescLabelContraints);
        

        final JLabel notApplicableImageLabel = new JLabel();
        notApplicableImageLabel.setIcon(new ImageIcon(ComparsionDialog.class.getClassLoader().getResource("com/norvoto/images/minus.gif")));
        final GridBagConstraints notApplicableImageLabelContraints = new GridBagConstraints();
        notApplicableImageLabelContraints.anchor = GridBagConstraints.EAST;
        notApplicableImageLabelContraints.fill = GridBagConstraints.BOTH;
        notApplicableImageLabelContraints.insets = new Insets(5,15,0,20);
        notApplicableImageLabelContraints.gridy = 4;
        notApplicableImageLabelContraints.gridx = 0;
        panelForImages.add(notApplicableImageLabel,notApplicableImageLabelContraints);
        
        final JLabel notApplicableImageDescLabel = new JLabel();
        notApplicableImageDescLabel.setText("No source data is present for this target field");
        final GridBagConstraints notApplicableImageDescLabelContraints = new GridBagConstraints();
        notApplicableImageDescLabelContraints.fill = GridBagConstraints.BOTH;
        notApplicableImageDescLabelContraints.anchor = GridBagConstraints.WEST;
        notApplicableImageDescLabelContraints.gridy = 4;
        notApplicableImageDescLabelContraints.gridx = 1;
        panelForImages.add(notApplicableImageDescLabel,notApplicableImageDescLabelContraints);
        
        final JPanel panelForButtons = new JPanel();
        panelSouth.add(panelForButtons,BorderLayout.SOUTH);
        
        final JButton generateReportButton = new JButton();
        generateReportButton.setText("Generate Report");
        generateReportButton.addActionListener(this);
        generateReportButton.setActionCommand("generateReport");
        
        // The close command is the one actionPerformed acts on.
        final JButton closeButton = new JButton();
        closeButton.setText("Close");
        panelForButtons.add(closeButton);
        closeButton.addActionListener(this);
        closeButton.setActionCommand("close");
	}
    
    /**
     * Returns a root node holding an Activities branch with one child per handled object and a
     * Data Files branch. A failure to open the target connection, or any exception escaping the
     * object loop or the data-file phase, is printed and rethrown, but an exception inside the
     * handling of one object is printed and the loop goes on to the next object. The target
     * connection is closed in every case.
     */
    public static DefaultMutableTreeNode generateTreeXml(Object[] objList, WaitDialog waitDialog) throws Exception
	{
		DefaultMutableTreeNode root = null;
		try
		{
			// Empties the shared new-activities map so each build starts from an empty map.
			MigrationUtil.getNewActivitiesMap().clear();
			// The export zip type picks the root label: 8 gives Transactions, 7 Templates, 9 Web
			// Forms, any other value Export. The same value later decides how groups are expanded.
			int zipType = MigrationUtil.getExportZipType();
			if(zipType == 8)
				root = new DefaultMutableTreeNode("Transactions");
			else if(zipType == 7)
				root = new DefaultMutableTreeNode("Templates");
			else if(zipType == 9)
				root = new DefaultMutableTreeNode("Web Forms");
			else
				root = new DefaultMutableTreeNode("Export");
			// Despite its name, previousProcessNode stays the Activities node for the whole loop
			// and parents every top-level object node; currentProcessNode is reassigned for each
			// object.
			DefaultMutableTreeNode previousProcessNode = new DefaultMutableTreeNode("Activities");
			DefaultMutableTreeNode currentProcessNode = previousProcessNode;
			DefaultMutableTreeNode dataFilesNode= new DefaultMutableTreeNode("Data Files");
			root.add(previousProcessNode);
			root.add(dataFilesNode);
			DefaultMutableTreeNode serviceNode = null;
			DiffTreeNodeFactory treeNodeFactory; 
			// The connection is opened once, before any service node is created with this
			// migration object, and is closed in the finally block at the end.
			RunMigration migrationObject = Wizard.getInstance().getMigrationObject();
			try
            {
                migrationObject.initializeTargetConnection();
            }
            catch (Exception e)
            {
                System.out.println("Error while making target database connection");
                // Rethrowing lands in the outer catch, which prints and rethrows again; the
                // finally block still attempts the close.
                throw e;
            }
			for(int i=0;i<objList.length;i++)
			{
				Object object = objList[i];
				// Group nodes are filled only for zip type 1, with process flows read from the
				// zip, and zip type 2, with one service node per table; for any other type the
				// group node stays empty.
				if(object instanceof GroupObject)
				{
					GroupObject groupObject = (GroupObject)object;
					currentProcessNode = new DefaultMutableTreeNode(groupObject);
					previousProcessNode.add(currentProcessNode);
					
					if(zipType == 1)
                    {
                        try
                        {
                        	Object[] pfObjectList = ExportImportUtil.getPfListForGroupFromZip(groupObject, MigrationUtil.getTempDirPath());
                        	for(int j=0;j<pfObjectList.length;j++)
            				{
            					ProcessFlowObject pfObject = (ProcessFlowObject)pfObjectList[j];
            					// The group folder is the temp dir plus groupId$groupName, so
            					// group 12 named Sales gives <temp>/12$Sales.
            					String pfXMLPath = MigrationUtil.getTempDirPath()+File.separatorChar+groupObject.getGroupId()+"$"+groupObject.getGroupName();
                                // createPFNode returns the node it was given, so
                                // currentProcessNode stays the group node and every process flow
                                // is added as a sibling under it.
                                currentProcessNode = createPFNode(pfObject, currentProcessNode, waitDialog,pfXMLPath);
            				}
                        }
                        catch (Exception e)
                        {
                            // A failure while reading this group's process flows keeps any nodes
                            // already added and moves on to the next object.
                            e.printStackTrace(System.out);
                        }
                    }
                    else if(zipType == 2)
                    {
                        try
                        {
                            treeNodeFactory = DiffTreeNodeFactory.getInstance();
                            String[] tableList = ExportImportUtil.getTableListForGroup(groupObject, MigrationUtil.getTempDirPath());
                            for(int j=0;j<tableList.length;j++)
                            {
                                String tableID = tableList[j];
    							// Tables whose ID contains frevo_ are never given a node; every
    							// table loop in this class applies the same skip.
    							if(tableID.contains("frevo_"))
    							{
    								continue;
    							}
                                // The wait dialog is optional; with null only the progress text is
                                // skipped.
                                if(waitDialog != null)
                                {
                                    final String txt = "Creating tree nodes for table "+tableID;
                                    waitDialog.setCurrentTaskInfo(txt);
                                }
                                // Plain tables get null as the last argument, where the
                                // connect-table branches pass the connect table map's value for
                                // the table.
                                serviceNode = treeNodeFactory.createServiceNode(tableID, groupObject, migrationObject,null);
                                currentProcessNode.add(serviceNode);
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace(System.out);
                        }
                    }
				}
				else if(object instanceof ProjectObject)
				{
					ProjectObject prjObject = (ProjectObject)object;
					currentProcessNode = new DefaultMutableTreeNode(prjObject);
					previousProcessNode.add(currentProcessNode);
					try
					{
						treeNodeFactory = DiffTreeNodeFactory.getInstance();
						String prjXMLPath = null;
						// The Default project (matched case-insensitively) uses PR_ plus its name;
						// any other uses PR_<id>$<name>, so project 5 named Alpha gives
						// <temp>/PR_5$Alpha.
						if(prjObject.getPrName().equalsIgnoreCase("Default"))
							prjXMLPath = MigrationUtil.getTempDirPath()+File.separatorChar+"PR_"+prjObject.getPrName();
						else
							prjXMLPath = MigrationUtil.getTempDirPath()+File.separatorChar+"PR_"+prjObject.getPrID()+"$"+prjObject.getPrName();

						String[] tableList = ExportImportUtil.getTableListForProject(prjObject, prjXMLPath);
						for(int j=0;j<tableList.length;j++)
						{
							String tableID = tableList[j];
							if(tableID.contains("frevo_"))
							{
								continue;
							}
							if(waitDialog != null)
							{
								final String txt = "Creating tree nodes for table "+tableID+" under project object "+prjObject.getPrName();
								waitDialog.setCurrentTaskInfo(txt);
							}
							serviceNode = treeNodeFactory.createServiceNode(tableID,prjObject,migrationObject,null);
							currentProcessNode.add(serviceNode);
						}
					}
					catch (Exception e)
					{
						e.printStackTrace(System.out);
					}
				}
				else if(object instanceof TransactionObject)
				{
					// The transaction node is added under Activities; the returned value is the
					// Activities node itself, since createTransactionNode returns the parent it
					// was passed.
					currentProcessNode = createTransactionNode((TransactionObject) object, previousProcessNode, waitDialog,MigrationUtil.getTempDirPath());
				}
				else if(object instanceof TransactionTemplateObject)
				{
					// Connect tables are shown only if they appear as keys in this map.
					Map connectTableMap = RetainDialog.getConnectTableMap();
					TransactionTemplateObject transactionTemplateObject = (TransactionTemplateObject)object;
					currentProcessNode = new DefaultMutableTreeNode(transactionTemplateObject);
					previousProcessNode.add(currentProcessNode);
					
					try
					{
						treeNodeFactory = DiffTreeNodeFactory.getInstance();
						// The template's files sit in a folder named TT_<id>$<name>, which findDir
						// looks up under the temp dir.
						String templateDirPath = ExportImportUtil.findDir(new File(MigrationUtil.getTempDirPath()), "TT_"+transactionTemplateObject.getTransactionID()+"$"+transactionTemplateObject.getTransactionName());
						TransactionObject txnObject = MigrationUtil.getTransactionInsideFolder(templateDirPath);
						// A transaction found inside the template folder is nested under the
						// template node, and the call hands back the template node, so the process
						// flows and tables below land beside it.
						if(txnObject != null)
							currentProcessNode = createTransactionNode(txnObject,currentProcessNode,waitDialog,templateDirPath);
						Object[] pfObjectList = ExportImportUtil.getPfListFromFolder(templateDirPath);
						// A null or empty process flow list adds nothing.
						if(pfObjectList != null && pfObjectList.length >0)
						{
							for (Object pfObj : pfObjectList) 
							{
								currentProcessNode = createPFNode((ProcessFlowObject)pfObj,currentProcessNode,waitDialog,templateDirPath);
							}
						}
						
						String[] tableList = ExportImportUtil.getTableListForConnectImport(templateDirPath);
						for(int j=0;j<tableList.length;j++)
						{
							String tableID = tableList[j];
							if(tableID.contains("frevo_"))
							{
								continue;
							}
							if(waitDialog != null)
							{
								final String txt = "Creating tree nodes for table "+tableID;
								waitDialog.setCurrentTaskInfo(txt);
							}
							// A connect table gets a node only when the connect table map has it
							// as a key and it is neither AC_TEMPLATE_METADATA nor
							// AC_TRANSACTION_METADATA (case-insensitive), and the map's value goes
							// to the factory; every other table always gets a node with null.
							if(MigrationUtil.isConnectTable(tableID))
							{
								if(connectTableMap.keySet().contains(tableID) 
										&& !tableID.equalsIgnoreCase("AC_TEMPLATE_METADATA") 
										&& !tableID.equalsIgnoreCase("AC_TRANSACTION_METADATA"))
								{
									serviceNode = treeNodeFactory.createServiceNode(tableID,transactionTemplateObject,migrationObject,(String)connectTableMap.get(tableID));
									currentProcessNode.add(serviceNode);
								}
							}
							else
							{
								serviceNode = treeNodeFactory.createServiceNode(tableID,transactionTemplateObject,migrationObject,null);
								currentProcessNode.add(serviceNode);
							}
						}
					}
					catch (Exception e)
					{
						e.printStackTrace(System.out);
					}
				}
				else if(object instanceof WebForm)
				{
					// Web forms are built like transactions, under the Activities node, from the
					// temp dir.
					currentProcessNode = createWebFormNode((WebForm) object, previousProcessNode, waitDialog,MigrationUtil.getTempDirPath());
				}
			}
			// Second phase: each data file key whose activity list is null, meaning it is linked
			// to no activity, gets a node under Data Files; keys with a list are left out.
			Map dataFileActivityMap = migrationObject.getDataFileVsActivitiesMap();
			Iterator dataFileItr = dataFileActivityMap.keySet().iterator();
			while(dataFileItr.hasNext())
			{
				String physicalDataFilePath = (String)dataFileItr.next();
				List activityList = (List)dataFileActivityMap.get(physicalDataFilePath);
				if(activityList == null)
				{
                    // A key with no separator becomes a direct child; one with a separator is
                    // placed under a FolderNode named by everything before the last separator, so
                    // docs/a.txt on a Unix path gives folder docs holding file a.txt.
                    if(!physicalDataFilePath.contains(File.separator))
                    {
                        DataFileNode dataFileNode = new DataFileNode(physicalDataFilePath);
                        // Every data file node built here uses icon type 15.
                        dataFileNode.setIconType(15);
                        dataFilesNode.add(dataFileNode);
                    }
                    else
                    {
                        boolean folderNodeExists = false;
                        // Only FolderNode children are compared; a folder node is created only
                        // when no existing one matches, so each folder name appears once and the
                        // file is added once.
                        for(int k=0;k<dataFilesNode.getChildCount();k++)
                        {
                            if(dataFilesNode.getChildAt(k) instanceof FolderNode)
                            {
                                FolderNode folderNode = (FolderNode)dataFilesNode.getChildAt(k);
                                String fname = getParentFolder(physicalDataFilePath);
                                if(folderNode.toString().equals(fname))
                                {
                                    //Folder node exists
                                    DataFileNode dataFileNode = new DataFileNode(getFileName(physicalDataFilePath));
                                    dataFileNode.setIconType(15);
                                    folderNode.add(dataFileNode);
                                    folderNodeExists = true;
                                }
                            }
                        }
                        // First file for this folder: create the folder node holding it and attach
                        // it to Data Files.
                        if(!folderNodeExists)
                        {
                            FolderNode folderNode = new FolderNode(getParentFolder(physicalDataFilePath));
                            DataFileNode dataFileNode = new DataFileNode(getFileName(physicalDataFilePath));
                            dataFileNode.setIconType(15);
                            folderNode.add(dataFileNode);
                            dataFilesNode.add(folderNode);
                        }
                    }
				}
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace(System.out);
			// Rethrown to generateTree, which lets initialize mark the dialog as failed.
			throw e;
		}
		finally
		{
			// Runs on success and failure alike; a close error is only printed, so it neither
			// replaces the returned root nor hides an exception already being thrown.
			try
            {
			    Wizard.getInstance().getMigrationObject().closeTargetConnections();
            }
            catch (Exception e)
            {
                System.out.println("Error while closing target database connection");
                e.printStackTrace();
            }
		}
		return root;
	}
	
		/**
		 * Returns the text before the last separator, so a/b/c.txt gives a/b. The path has to
		 * contain a separator, since with none substring(0, -1) throws
		 * StringIndexOutOfBoundsException.
		 */
		private static String getParentFolder(String fname)
	{
		return fname.substring(0,fname.lastIndexOf(File.separator));
	}
	
	/**
	 * Returns the text after the last separator, so a/b/c.txt gives c.txt; with no separator
	 * lastIndexOf is -1 and the whole string comes back.
	 */
	private static String getFileName(String fname)
	{
		return fname.substring(fname.lastIndexOf(File.separator)+1);
	}
	
	/**
	 * Adds a node for the transaction under prevProcessNode and fills it from the folder
	 * TXN_<id>$<name> under xmlBasePath, applying the same connect-table filter as the template
	 * branch. It returns prevProcessNode, not the new node, so callers keep adding siblings.
	 * Exceptions inside the try are printed to standard output and leave the node with the
	 * children added so far.
	 */
	private static DefaultMutableTreeNode createTransactionNode(TransactionObject txnObject, DefaultMutableTreeNode prevProcessNode,WaitDialog waitDialog,String xmlBasePath) throws XmlException
	{
	    Map connectTableMap = RetainDialog.getConnectTableMap();
	    RunMigration migrationObject = Wizard.getInstance().getMigrationObject();
	    DefaultMutableTreeNode currentProcessNode = new DefaultMutableTreeNode(txnObject);
		prevProcessNode.add(currentProcessNode);
		try
		{
		    DiffTreeNodeFactory treeNodeFactory = DiffTreeNodeFactory.getInstance();
			String txnXMLPath = ExportImportUtil.findDir(new File(xmlBasePath), "TXN_"+txnObject.getTransactionID()+"$"+txnObject.getTransactionName());
			String[] tableList = ExportImportUtil.getTableListForConnectImport(txnXMLPath);
			for(int j=0;j<tableList.length;j++)
			{
			    DiffTreeNode serviceNode = null;
			    String tableID = tableList[j];
				if(tableID.contains("frevo_"))
				{
					continue;
				}
				if(waitDialog != null)
				{
					final String txt = "Creating tree nodes for table "+tableID;
					waitDialog.setCurrentTaskInfo(txt);
				}
				if(MigrationUtil.isConnectTable(tableID))
				{
				    // Connect tables need a key in the connect map and are never the two metadata
				    // tables, matched case-insensitively; the map's value is passed to the
				    // factory.
				    if(connectTableMap.keySet().contains(tableID) 
				            && !tableID.equalsIgnoreCase("AC_TRANSACTION_METADATA") 
				            && !tableID.equalsIgnoreCase("AC_TEMPLATE_METADATA"))
				    {
				        serviceNode = treeNodeFactory.createServiceNode(tableID,txnObject,migrationObject,(String)connectTableMap.get(tableID));
				        currentProcessNode.add(serviceNode);
				    }
				}
				else
				{
				    serviceNode = treeNodeFactory.createServiceNode(tableID,txnObject,migrationObject,null);
				    currentProcessNode.add(serviceNode);
				}
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace(System.out);
		}
		return prevProcessNode;
	}
	
	/**
	 * Same build as createTransactionNode for a web form whose folder is named
	 * WF_<formId>$<formName>. It also returns the parent, and prints caught exceptions to standard
	 * error rather than standard output.
	 */
	private static DefaultMutableTreeNode createWebFormNode(WebForm form, DefaultMutableTreeNode prevProcessNode,WaitDialog waitDialog,String xmlBasePath) throws XmlException
	{
	    Map connectTableMap = RetainDialog.getConnectTableMap();
	    RunMigration migrationObject = Wizard.getInstance().getMigrationObject();
	    DefaultMutableTreeNode currentProcessNode = new DefaultMutableTreeNode(form);
		prevProcessNode.add(currentProcessNode);
		try
		{
		    DiffTreeNodeFactory treeNodeFactory = DiffTreeNodeFactory.getInstance();
			String formXMLPath = ExportImportUtil.findDir(new File(xmlBasePath), "WF_"+form.getFormId()+"$"+form.getFormName());
			String[] tableList = ExportImportUtil.getTableListForConnectImport(formXMLPath);
			for(int j=0;j<tableList.length;j++)
			{
			    DiffTreeNode serviceNode = null;
			    String tableID = tableList[j];
				if(tableID.contains("frevo_"))
				{
					continue;
				}
				if(waitDialog != null)
				{
					final String txt = "Creating tree nodes for table "+tableID;
					waitDialog.setCurrentTaskInfo(txt);
				}
				if(MigrationUtil.isConnectTable(tableID))
				{
				    if(connectTableMap.keySet().contains(tableID) 
				            && !tableID.equalsIgnoreCase("AC_TRANSACTION_METADATA") 
				            && !tableID.equalsIgnoreCase("AC_TEMPLATE_METADATA"))
				    {
				        serviceNode = treeNodeFactory.createServiceNode(tableID,form,migrationObject,(String)connectTableMap.get(tableID));
				        currentProcessNode.add(serviceNode);
				    }
				}
				else
				{
				    serviceNode = treeNodeFactory.createServiceNode(tableID,form,migrationObject,null);
				    currentProcessNode.add(serviceNode);
				}
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return prevProcessNode;
	}
	
	/**
	 * Adds a node for the process flow under prevProcessNode and one service node per table from
	 * getTableListForPf, with no connect-table filtering and null as the last factory argument.
	 * The whole body is inside the try, so even a failure to create the node is only printed, and
	 * the parent is returned either way.
	 */
	private static DefaultMutableTreeNode createPFNode(ProcessFlowObject pfObject, DefaultMutableTreeNode prevProcessNode,WaitDialog waitDialog,String xmlBasePath)
	{
		try
		{
			RunMigration migrationObject = Wizard.getInstance().getMigrationObject();
			DefaultMutableTreeNode currentProcessNode = new DefaultMutableTreeNode(pfObject);
			prevProcessNode.add(currentProcessNode);

			DiffTreeNodeFactory treeNodeFactory = DiffTreeNodeFactory.getInstance();
			String[] tableList = ExportImportUtil.getTableListForPf(pfObject, xmlBasePath);
			for(int j=0;j<tableList.length;j++)
			{
				String tableID = tableList[j];
				if(tableID.contains("frevo_"))
				{
					continue;
				}
				if(waitDialog != null)
				{
					final String txt = "Creating tree nodes for table "+tableID+" under process flow object "+pfObject.getPfName();
					waitDialog.setCurrentTaskInfo(txt);
				}
				DiffTreeNode serviceNode = treeNodeFactory.createServiceNode(tableID,pfObject,migrationObject,null);
				currentProcessNode.add(serviceNode);
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace(System.out);
		}
		return prevProcessNode;
	}
	
    /**
	 * Method to generate the tree that will be shown on the top of this dialog
	 * @return JTree
	 */
	private JTree generateTree() throws Exception 
	{
		//Generate the structure of tree
		DefaultMutableTreeNode root = generateTreeXml(objectList,Wizard.getInstance().getWaitDialog());
		// The model is kept in a field because the delete actions remove nodes through it on the
		// event dispatch thread.
		treeModel = new DefaultTreeModel(root);
		tree = new JTree(treeModel);
		tree.setCellRenderer(new DiffTreeCellRenderer());
		
		//Create the popup menu
		PopupMenuListener popUpListener = new PopupMenuListener(tree);
		// One listener instance serves both items and tells them apart by action command.
		popupMenu = new JPopupMenu();
		viewChangesMenuItem = new JMenuItem("View Changes");
		viewChangesMenuItem.setActionCommand("viewChanges");
		viewChangesMenuItem.addActionListener(popUpListener);
		popupMenu.add(viewChangesMenuItem);
		deleteMenuItem = new JMenuItem("Delete");
		deleteMenuItem.setActionCommand("delete");
		deleteMenuItem.addActionListener(popUpListener);
		popupMenu.add(deleteMenuItem);
		tree.add(popupMenu);
		// Only right clicks are acted on, and only in mouseClicked; the other listener methods do
		// nothing.
		tree.addMouseListener(new MouseListener() 
        {
			public void mouseClicked(MouseEvent e) 
			{
				JTree tree = (JTree)e.getSource();
				if (SwingUtilities.isRightMouseButton(e)) 
				{
					TreePath path = tree.getPathForLocation(e.getX(), e.getY());
					// The clicked row is selected first because the popup actions read
					// getLastSelectedPathComponent; a click on empty space passes null, which
					// clears the selection and shows no menu.
					tree.setSelectionPath(path);
					if(path != null)
					{
						DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
						// Service, activity, field, process-flow, folder and data-file nodes get a
						// menu; root, branch, group, project, transaction, template and web form
						// nodes get none.
						if(node instanceof ServiceNode || node instanceof ActivityNode || node instanceof FieldNode
								|| node.getUserObject() instanceof ProcessFlowObject || node instanceof FolderNode || node instanceof DataFileNode)
						{
							// Every eligible type except FieldNode gets Delete only, so View
							// Changes is offered on field nodes alone.
							if(((node instanceof ServiceNode) || node instanceof ActivityNode || node.getUserObject() instanceof ProcessFlowObject || node instanceof FolderNode || node instanceof DataFileNode))
							{
								// An index of -1 means the item is not in the menu now; the check
								// keeps it from being added twice.
								if(popupMenu.getComponentIndex(deleteMenuItem) == -1)
								{
									popupMenu.add(deleteMenuItem);
								}
								popupMenu.remove(viewChangesMenuItem);
							}
							else
							{
								if(popupMenu.getComponentIndex(viewChangesMenuItem) == -1)
								{
									popupMenu.add(viewChangesMenuItem);
								}
								popupMenu.remove(deleteMenuItem);
							}
							popupMenu.show(tree, e.getX(),e.getY());
						}
					}
				}
			}

			public void mousePressed(MouseEvent e) {
			}

			public void mouseReleased(MouseEvent e) {
			}

			public void mouseEntered(MouseEvent e) {
			}

			public void mouseExited(MouseEvent e) {
			}
        });
		return tree;
	}
    
    /**
     * Only the close command is acted on, by hiding and disposing the dialog.
     */
    public void actionPerformed(ActionEvent e)
    {
        final String actionCommand = e.getActionCommand();
        if(actionCommand.equals("close"))
        {
        	this.setVisible(false);
            this.dispose();
        }
        
    }
	
	/**
	 * Method to get a List of all the activity IDs under the parentNode.
	 * The function calls itself again to get all the activity IDs under the
	 * child nodes of parent node if they are present.
	 * @param parentNode Parent Node
	 * @param nodeList List which will be returned	
	 * @return List List of activity IDs
	 */
	public static List<String> getChildActivityIDs(DefaultMutableTreeNode parentNode, List<String> nodeList)
	{
		// Walks children depth-first, left to right: an ActivityNode's ID is collected and its own
		// children are not visited, while every other child is searched recursively. A service
		// node holding activity A1 and a child holding A2 yields [A1, A2]. The passed list is
		// filled and returned.
		for(int i=0; i< parentNode.getChildCount();i++)
        {
			
			if(parentNode.getChildAt(i) instanceof ActivityNode)
			{     
    	    	nodeList.add((String)((ActivityNode)parentNode.getChildAt(i)).getId());
			}
			else
			{
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)parentNode.getChildAt(i);
				getChildActivityIDs(node, nodeList);
			}
        }
		return nodeList;
	}
	
	/**
	 * Method to delete multiple data file
	 * @param actIDlist List which contains the activity IDs
	 */
	public static void deleteDataFiles(List<String> actIDlist)
	{
		// IDs are released one at a time in list order; an empty list changes nothing.
		Iterator<String> node = actIDlist.iterator();
		while(node.hasNext())
		{
			deleteDataFile(node.next());
		}
	}
	
	/**
	 * Method to delete individual data file by the activity id
	 * @param actID Activity Id to use for matching
	 */
	public static void deleteDataFile(String actID)
	{
		// Works on the migration object's map from data file path, relative to the temp dir, to a
		// list of activity IDs; a null list marks a file linked to no activity and is skipped.
		RunMigration migrationObject = Wizard.getInstance().getMigrationObject();
		Map dataFileActivityMap = migrationObject.getDataFileVsActivitiesMap();
    	// The loop walks a copy of the key set so that entries can be removed from the map while
    	// it runs.
    	Set datafileSettoRemove = new HashSet(dataFileActivityMap.keySet());
		for(Iterator parentMapItr = datafileSettoRemove.iterator(); parentMapItr.hasNext();)
		{
			String outerKey = (String)parentMapItr.next();
			List childList = (List)dataFileActivityMap.get(outerKey);
			// The first occurrence of the ID is removed from every list that holds it. A file
			// mapped to [A1, A2] keeps its file after A1 goes; once A2 also goes the list is
			// empty, so the file is deleted and its key removed.
			if(childList != null && (childList).contains(actID))
	    	{
	    		childList.remove(actID);
	    		//if the activity is the only entry in the List 
	    		//then it is also required to delete the data file
	    		if(childList.isEmpty())
	    		{
		    		// The map key is relative, so the temp dir is prefixed to reach the file.
		    		String dataFilePath = MigrationUtil.getTempDirPath()+File.separator+outerKey;
		    		File file = new File(dataFilePath);
					if (file.exists()) 
					{
						file.delete();
					}
					else
					{
						// A missing file is only logged; its key is still removed from the map.
						Wizard.getInstance().getLogs().append("File "+dataFilePath+" doesn't exist so no need to delete it.");
					}
					dataFileActivityMap.remove(outerKey);
	    		}
	    	}
		}
	}
	
	/**
	 * Non-static inner class, so it can reach treeModel and use ComparsionDialog.this as the
	 * parent of its dialogs. Each action runs on its own new thread, keeping the event dispatch
	 * thread free while the wait dialog is up.
	 */
	public class PopupMenuListener implements ActionListener
	{
	    /**
	     * The tree whose current selection names the node each action works on.
	     */
	    private JTree diffTree;
	    
		public PopupMenuListener(JTree diffTree)
	    {
			this.diffTree = diffTree;
	    }
		/* Action handling method for pop up menu
		 * (non-Javadoc)
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent e) 
		{
			final String actionCommand = e.getActionCommand();
			// Commands are compared case-insensitively.
			if(actionCommand.equalsIgnoreCase("viewChanges"))
			{
				new Thread()
				{
				    public void run()
				    {
				        try
			            {
				            // The selection was set by the right click that opened the menu, and
				            // View Changes is offered only on field nodes.
				            DiffTreeNode selectedNode = (DiffTreeNode)diffTree.getLastSelectedPathComponent();
				            Wizard.getInstance().getWaitDialog().setCurrentTaskInfo("Opening the change window for "+selectedNode.toString());
				            Wizard.getInstance().getWaitDialog().showWait();
				            RunMigration migrationObject = Wizard.getInstance().getMigrationObject();
				            // generateTreeXml closes the target connection when it finishes, so
				            // viewing changes normally has to reopen it; a failure to reopen is
				            // only printed.
				            if(migrationObject.getTargetConn().isClosed())
				            {
				                try
				                {
				                    migrationObject.initializeTargetConnection();
				                    System.out.println("Connection created with the target database successfully");
				                }
				                catch (Exception e)
				                {
				                    System.out.println("Error while making target database connection");
				                }
				            }
				            if(selectedNode instanceof FieldNode)
							{
							    FieldNode fieldNode = (FieldNode) selectedNode;
								// String.valueOf turns a null data value into the text null.
								String diffValue = String.valueOf(fieldNode.getData());
								new DiffViewerDialog(ComparsionDialog.this,diffValue,fieldNode.getTargetData(migrationObject),fieldNode);	                    	                
							}
			            }
			            catch (Exception ex)
			            {
			                // Any failure, including one from fetching target data, is reported in
			                // an error dialog with a single OK button.
			                JOptionPane.showConfirmDialog(ComparsionDialog.this, "Unable to compute the changes.Reason: "+ex.getMessage(), "Error", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
			            }
			            finally
			            {
			                try
			                {
			                    // Closes the connection again, if it is open, so each view leaves
			                    // it closed.
			                    if(!Wizard.getInstance().getMigrationObject().getTargetConn().isClosed())
			                    {
			                        Wizard.getInstance().getMigrationObject().closeTargetConnections();
			                        System.out.println("Connection is going to close");
			                    }
			                }
			                catch (Exception e)
			                {
			                    System.out.println("Error while closing target database connection");
			                    e.printStackTrace();
			                }
			            }
				   }
				}.start();
			}
			else if(actionCommand.equalsIgnoreCase("delete"))
			{
				new Thread()
				{
				    public void run()
				    {
				        try
				        {
				            // Cases in the first chain: a service node releases the data files of
				            // every activity beneath it, then deletes its XML entry and node; a
				            // single activity under zip type 2, 7, 8 or 9 does the same using its
				            // parent service's XML; a process-flow node is deleted against its
				            // parent template's or group's folder.
				            DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)diffTree.getLastSelectedPathComponent();
				            Wizard.getInstance().getWaitDialog().setCurrentTaskInfo("Performing deletion of node "+selectedNode);
				            Wizard.getInstance().getWaitDialog().showWait();
				            String xmlPath = null;
				            int zipType = MigrationUtil.getExportZipType();
				            if (selectedNode instanceof ServiceNode) 
				            {
				            	// The XML file is located from the service node's name and its
				            	// parent node.
				            	xmlPath  = MigrationUtil.getXMLFilePath(((ServiceNode)selectedNode).getName(), ((ServiceNode)selectedNode).getParentNode());
								List<String> activitiesIDs = getChildActivityIDs(selectedNode, new ArrayList<String>());
								deleteDataFiles(activitiesIDs);
								deleteTreeNode(selectedNode,xmlPath);
				            }
							else if (selectedNode instanceof ActivityNode && zipType == 2) 
							{
							    xmlPath = MigrationUtil.getXMLFilePath(((ServiceNode) selectedNode.getParent()).getName(), ((ServiceNode) selectedNode.getParent()).getParentNode());
							    deleteDataFile((String)((ActivityNode) selectedNode).getId());
								deleteTreeNode(selectedNode,xmlPath);
							}
				            else if(selectedNode.getUserObject() instanceof ProcessFlowObject)
				            {
				            	Object userObj = ((DefaultMutableTreeNode)selectedNode.getParent()).getUserObject();
				            	String filePath = null;
				            	// A parent that is neither a template nor a group leaves the path
				            	// null when deleteProcessFlow is called.
				            	if(userObj instanceof TransactionTemplateObject)
				            	{
				            		TransactionTemplateObject transactionTemplateObject = (TransactionTemplateObject)userObj;
				            		filePath = ExportImportUtil.findDir(new File(MigrationUtil.getTempDirPath()),"TT_"+transactionTemplateObject.getTransactionID()+"$"+transactionTemplateObject.getTransactionName());
				            	}
				            	else if(userObj instanceof GroupObject)
						        {
				            		GroupObject groupObject = (GroupObject)((DefaultMutableTreeNode)selectedNode.getParent()).getUserObject();
				            		filePath = MigrationUtil.getTempDirPath()+File.separatorChar+groupObject.getGroupId()+"$"+groupObject.getGroupName();
						        }
								deleteProcessFlow(selectedNode,filePath);
				            }
				            else if(selectedNode instanceof ActivityNode && (zipType == 8 || zipType == 7 || zipType == 9))
				            {
				                xmlPath  = MigrationUtil.getXMLFilePath(((ServiceNode)selectedNode.getParent()).getName(), ((ServiceNode)selectedNode.getParent()).getParentNode());
				                deleteDataFile((String)((ActivityNode) selectedNode).getId());
								deleteTreeNode(selectedNode,xmlPath);
				            }
							// Second, separate chain; it covers activity nodes under zip types 1
							// and 4 and folder and data-file nodes, which the first chain does
							// not.
							if (selectedNode instanceof ActivityNode && zipType == 1) 
							{
							    String activityName = ((ActivityNode) selectedNode).getName();
								// Under zip type 1 the path runs group, process flow, service,
								// activity, so three getParent calls reach the group. Every
								// activity under that group whose name matches the selected one,
								// case-insensitively, is deleted from its own service's XML and
								// tree.
								DefaultMutableTreeNode selectedGroupNode = (DefaultMutableTreeNode) ((DiffTreeNode)selectedNode).getParent().getParent().getParent();
								for (int i = 0; i < selectedGroupNode.getChildCount(); i++) 
								{
								    DefaultMutableTreeNode pfNode = (DefaultMutableTreeNode) selectedGroupNode.getChildAt(i);
									for (int j = 0; j < pfNode.getChildCount(); j++) 
									{
										DefaultMutableTreeNode child2 = (DefaultMutableTreeNode) pfNode.getChildAt(j);
										for (int k = 0; k < child2.getChildCount(); k++) 
										{
										    DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) child2.getChildAt(k);
											if (childNode instanceof ActivityNode) 
											{
											    if (((ActivityNode) childNode).getName().equalsIgnoreCase(activityName))
												{
											    	Wizard.getInstance().getWaitDialog().setCurrentTaskInfo("Performing deletion of node "+childNode+" under process flow object "+((ProcessFlowObject)pfNode.getUserObject()).getPfName());
													xmlPath = MigrationUtil.getXMLFilePath(((ServiceNode) childNode.getParent()).getName(), ((ServiceNode) childNode.getParent()).getParentNode());
													deleteDataFile((String)((ActivityNode) selectedNode).getId());
													deleteTreeNode(childNode, xmlPath);
												}
											}

										}

									}

								}

							} 
							else if (selectedNode instanceof ActivityNode && zipType == 4) 
							{
							    xmlPath = MigrationUtil.getXMLFilePath(((ServiceNode) selectedNode.getParent()).getName(), ((ServiceNode) selectedNode.getParent()).getParentNode());
							    deleteDataFile((String)((ActivityNode) selectedNode).getId());
							    deleteTreeNode(selectedNode, xmlPath);
							} 
							else if(selectedNode instanceof FolderNode)
							{
							    // The folder node's label is the path relative to the temp dir;
							    // only unlinked files inside it are deleted before the node goes.
							    String filePath = MigrationUtil.getTempDirPath()+File.separator+selectedNode.toString();
							    deleteUnlinkedFilesFromFolder(filePath);
							    SwingUtilities.invokeAndWait(() -> treeModel.removeNodeFromParent(selectedNode));
							}
							else if(selectedNode instanceof DataFileNode)
							{
							    String filePath = "";
							    if(selectedNode.getParent() instanceof FolderNode)
							    {
							        filePath = selectedNode.getParent().toString();
							    }
							    // A data file under a folder node is found at temp/folder/name;
							    // one directly under Data Files has an empty folder part.
							    filePath = MigrationUtil.getTempDirPath()+File.separator+filePath+File.separator+selectedNode.toString();
							    deleteFile(filePath);
							    SwingUtilities.invokeAndWait(() -> treeModel.removeNodeFromParent(selectedNode));
							}
							// The wait dialog is hidden only after every step succeeds; any
							// exception skips to the error dialog.
							Wizard.getInstance().getWaitDialog().hideWait();
				        }
				        catch (Exception ex)
				        {
				            JOptionPane.showConfirmDialog(ComparsionDialog.this, "Unable to perform deletion on the selected node."
				                    +"Reason: "+ex.getMessage(), "Error", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
				        }
				    }	                
				}.start();
			}
		}
		
		/**
		 * A missing file is ignored. Any exception from the file API is rethrown as a plain
		 * Exception naming the path, which the delete thread reports in its error dialog.
		 */
		private void deleteFile(String filePath) throws Exception
		{
		    try
		    {
		        File file = new File(filePath);
		        if(file.exists())
		        {
		            file.delete();
		        }
		    }
		    catch (Exception e)
		    {
		        throw new Exception("Error while deleting file "+filePath);
		    }
		}
		
		/**
		 * Deletes only files whose path relative to the temp dir is a map key with a null list,
		 * meaning linked to no activity; files still linked to activities, or not in the map, stay
		 * on disk. A failure on one file is logged and the loop moves on to the next.
		 */
		private void deleteUnlinkedFilesFromFolder(String folderPath)
		{
		    RunMigration migrationObject = Wizard.getInstance().getMigrationObject();
		    Map dataFileActivityMap = migrationObject.getDataFileVsActivitiesMap();
		    File[] fileList = new File(folderPath).listFiles();
		    for(int i=0;i<fileList.length;i++)
		    {
		        try
		        {
		            String path = MigrationUtil.getRelativePath(MigrationUtil.getTempDirPath(), fileList[i].getPath());
		            if(dataFileActivityMap.containsKey(path))
		            {
		                if(dataFileActivityMap.get(path) == null)
		                {
		                    if(fileList[i].exists())
		                    {
		                        fileList[i].delete();
		                    }
		                }
		            }
		        }
		        catch (Exception e)
		        {
		            Wizard.getInstance().getLogs().append("Error while deleting file "+fileList[i]);
		            e.printStackTrace();
		        }
		        
		    }
        }

        /**
		 * Method to delete a node from the tree
		 * @param objNode Object Node to use
		 * @param xmlPath XML file path
		 */
		private void deleteTreeNode(DefaultMutableTreeNode objNode, String xmlPath) throws Exception
		{
			// The XML edit comes first, so deleteTreeNode throws before the tree is touched.
			try
            {
				// A failure to edit the XML stops the delete, so the node stays in the tree.
				XMLManipulatorUsingJDOM.getInstance().doManipulation(xmlPath, 2, objNode,false);
            }
            catch (Exception e)
            {
                System.out.println("Error in xml manipulation");
                throw e;
            }
			// invokeAndWait runs the removal on the event dispatch thread and waits for it, so the
			// caller sees the updated tree afterwards; it must not be called from the event
			// dispatch thread itself, where it throws an Error.
			SwingUtilities.invokeAndWait(() -> treeModel.removeNodeFromParent(objNode));
		}

		/**
		 * Method to delete the process flow
		 * @param objNode Object Node to use for finding target path
		 * @param xmlPath XML file path where activity IDs need to be searched
		 */
		public void deleteProcessFlow(DefaultMutableTreeNode objNode, String xmlPath) throws Exception
		{
			// The data-file links of every activity under the process flow are released before the
			// XML edit, so they stay released even if that edit then throws and the node is kept.
			List<String> activitiesIDs = getChildActivityIDs(objNode, new ArrayList<String>());
			deleteDataFiles(activitiesIDs);
			deleteTreeNode(objNode, xmlPath);
		}

    }
	
    public JTree getTree()
    {
    	// Null when tree generation failed, since the field is set only in generateTree.
    	return tree;
    }
       
}
