/*
 * Builds a modal Swing dialog that shows database tables as a tree of service nodes with field
 * children. The user marks whole services or single fields to retain, and the marks are written to
 * a retain XML file. generateTree reads table names from a bundled activity list and asks
 * DiffTreeNodeFactory for one node per table over a short-lived target connection. For CONNECT
 * builds it also adds extra tables, then sorts the children and, when a retain XML path was given,
 * pre-marks nodes from it. The Generate button turns the tree's marks into XML text and writes it
 * on a background thread, while the shared wait dialog reports progress.
 */
package com.norvoto.ui;

import com.norvoto.comparator.DiffTreeNodeFactory;
import com.norvoto.comparator.FieldNode;
import com.norvoto.comparator.ServiceNode;
import com.norvoto.migration.MigrationUtil;
import com.norvoto.migration.ParsePF;
import com.norvoto.migration.RunMigration;
import com.norvoto.migration.XmlException;
import com.norvoto.migration.XmlUtils;
import com.norvoto.wizard.Wizard;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class RetainDialog extends JDialog implements ActionListener
{
	/**
	 * Set by generateTree and later read by updateTree and generateXML, so both of those depend on
	 * the tree having been built first.
	 */
	private JTree tree;
	private DefaultTreeModel treeModel;
	/**
	 * Path of an existing retain XML used to pre-mark the tree; null builds the tree with no
	 * marks.
	 */
	private String xmlPath;
	/**
	 * Target file chosen in the save dialog; reset on each Generate click and read later by the
	 * writer thread.
	 */
	private String xmlFileName;
	/**
	 * Lazily filled cache shared by all instances, mapping table name to activity name for CONNECT
	 * builds.
	 */
	private static Map<String,String> tableVsActivityNameMap=null;

	/**
	 * The tree is built inside initialize before the dialog appears, so the wait dialog is hidden
	 * only afterwards; because the dialog is modal, setVisible(true) blocks the caller until the
	 * dialog is closed.
	 */
	public RetainDialog(JFrame frame,String xmlPath){

		super(frame);
		setModal(true);
		this.xmlPath=xmlPath;
		setTitle("Generate Retain List");
		getContentPane().setLayout(new BorderLayout());
		initialize();
		setSize(800,600);
		Dimension screen_size = Toolkit.getDefaultToolkit().getScreenSize();
		// Places the top-left corner one seventh of the way into the screen, e.g. at (274, 154) on
		// a 1920x1080 screen.
		setLocation((screen_size.width / 7),(screen_size.height / 7));
		Wizard.getInstance().getWaitDialog().hideWait();
		setVisible(true);
	}

	private void initialize() {

		JScrollPane scroller = new JScrollPane();
		getContentPane().add(scroller,BorderLayout.CENTER);
		// A failure while building the tree is only printed, leaving the scroll pane empty while
		// the buttons below are still added.
		try{
			Wizard.getInstance().getWaitDialog().setCurrentTaskInfo("Creating retain tree");
			scroller.setViewportView(generateTree());	
		}catch (Exception exception){
			System.out.println("Error in generating tree");
		}
		JPanel northPanel=new JPanel();
		northPanel.setLayout(new BorderLayout());
		this.getContentPane().add(northPanel,BorderLayout.SOUTH);

		JPanel actionPanel = new JPanel();
		northPanel.add(actionPanel,BorderLayout.SOUTH);

		// Both buttons route to actionPerformed, told apart by their action command strings.
		JButton saveButton= new JButton();
		actionPanel.add(saveButton);
		saveButton.setText("Generate Retain XML");
		saveButton.addActionListener(this);
		saveButton.setActionCommand("generateXML");

		JButton closeButton= new JButton();
		closeButton.setText("Close");
		actionPanel.add(closeButton);
		closeButton.addActionListener(this);
		closeButton.setActionCommand("close");

	}

	/**
	 * Steps run in a fixed order: root label, one child per table, sorting, model, renderer and
	 * editor, then optional pre-marking; updateTree reads this.tree, so it must run last.
	 */
	private JTree generateTree()  throws Exception {		
		boolean isConnectModule=false;
		DefaultMutableTreeNode rootTreeNode=null;
		RunMigration runMigObj = Wizard.getInstance().getMigrationObject();
		// For CONNECT builds on import, the temp directory is cleared and the zip is extracted
		// into it before any nodes are created; the root label is then picked from the export zip
		// type 8, 7 or 9.
		if(runMigObj.getBuildType()== "CONNECT" ){
			isConnectModule=true;
			if(Wizard.getInstance().getOperationType()==Wizard.IMPORT){
				MigrationUtil.cleanTempDir();
				MigrationUtil.extractZipFile(MigrationUtil.getTempDirPath(), runMigObj.getZipFilePath());
			}
			if(MigrationUtil.getExportZipType()==8){
				rootTreeNode=new DefaultMutableTreeNode("Transaction");
			}else if(MigrationUtil.getExportZipType()==7){
				rootTreeNode=new DefaultMutableTreeNode("Template");
			}else if(MigrationUtil.getExportZipType()==9){
				rootTreeNode=new DefaultMutableTreeNode("WebForm");
			}
		}else{
			rootTreeNode=new DefaultMutableTreeNode("Services");
		}
		// Collects each distinct table attribute from the bundled activity list in first-seen
		// order, so a table named by several activities still yields one node.
		List<String> tablesList=new ArrayList<String>();
		NodeList nodeList = XmlUtils.parse(new InputSource(
				ParsePF.class.getClassLoader()
				.getResourceAsStream("com/norvoto/datafile/ActivityInfo.xml"))).getElementsByTagName("activity");
		for(int i=0;i<nodeList.getLength();i++){
			String table=XmlUtils.getAttribute(nodeList.item(i), "table");
			if(!tablesList.contains(table)){
				tablesList.add(table);
			}				
		}
		Iterator<String>itrator=tablesList.iterator();
		while(itrator.hasNext()){
			String table=itrator.next();			
			DiffTreeNodeFactory dobj = DiffTreeNodeFactory.getInstance();
			RunMigration runMig = Wizard.getInstance().getMigrationObject();
			// Each table gets its own target connection, opened here and closed in finally; a
			// failed open is only printed, and node creation is still attempted.
			try{
				runMig.initializeTargetConnection();
			}catch (Exception e) {
				System.out.println("Error while creating target database connection");
			}
			try{
				Wizard.getInstance().getWaitDialog().setCurrentTaskInfo("Creating tree nodes for table "+table);
				// A failure for one table is printed and skipped so the remaining tables are still
				// added.
				rootTreeNode.add(dobj.createServiceNode(table,rootTreeNode,runMig,null));
			}catch (Exception exception) {
				System.out.println("Error in creating node for table "+table+". Reason: "+exception.getMessage());
			}finally{
				try {
					Wizard.getInstance().getMigrationObject().closeTargetConnections();
				} catch (Exception exception) {
					System.out.println("Error while closing target database connection");
					exception.printStackTrace();
				}
			}
		}
		if(isConnectModule){
			addConnectServices(rootTreeNode);
		}
		// Sorting runs after the CONNECT tables are appended so both sets end up ordered together.
		rootTreeNode=sortTree(rootTreeNode);
		this.treeModel= new DefaultTreeModel(rootTreeNode);	
		this.tree = new JTree(treeModel);

		//render and editor for JTree nodes
		RetainTreeCellRenderer cellRenderer= new RetainTreeCellRenderer();
		//      set the cellRenderer for the tree
		tree.setCellRenderer(cellRenderer);

		// The editor reuses the same renderer instance, and setEditable(true) is what lets cells
		// be edited through it.
		RetainTreeCellEditor cellEditor= new RetainTreeCellEditor(tree,cellRenderer);
		tree.setCellEditor(cellEditor);
		tree.setEditable(true);

		// Pre-marking happens only when a retain XML path was passed to the constructor.
		if (this.xmlPath!=null)
		{
			Wizard.getInstance().getWaitDialog().setCurrentTaskInfo("Updating the tree according to the specified XML");
			updateTree();
		}	

		return tree;
	}

	/**
	 * Adds one service node per table in the CONNECT table map, passing the table's activity name
	 * as the fourth factory argument where generateTree passes null; connections are opened and
	 * closed per table as in generateTree.
	 */
	private void addConnectServices(DefaultMutableTreeNode rootTreeNode)throws XmlException{
		Iterator<String> tableNameItr=getConnectTableMap().keySet().iterator();
		while(tableNameItr.hasNext()){
			String tableName=tableNameItr.next();
			DiffTreeNodeFactory dobj = DiffTreeNodeFactory.getInstance();
			RunMigration runMig = Wizard.getInstance().getMigrationObject();
			try{
				runMig.initializeTargetConnection();
			}catch (Exception e) {
				System.out.println("Error while creating target database connection");
			}
			try{
				Wizard.getInstance().getWaitDialog().setCurrentTaskInfo("Creating tree nodes for table "+tableName);
				rootTreeNode.add(dobj.createServiceNode(tableName,rootTreeNode,runMig,getConnectTableMap().get(tableName)));
			}catch (Exception exception) {
				exception.printStackTrace();
			}finally{
				try {
					runMig.closeTargetConnections();
				} catch (Exception exception) {
					System.out.println("Error while closing target database connection");
					exception.printStackTrace();
				}
			}
		}

	}
	/**
	 * Applies a loaded retain XML to the tree: a root child is marked only when its name is a key
	 * of the loaded map. When that table's entry has a "query" key the whole service is selected
	 * with that query; otherwise each field whose name is a key is selected with its mapped query
	 * and the service is expanded. Example: entry {"STATUS": "x = 1"} for table T selects field
	 * STATUS of T with query "x = 1".
	 */
	private void updateTree() throws Exception{

		Map retainedServiceMap=MigrationUtil.loadRetainXML(xmlPath);
		DefaultMutableTreeNode root= (DefaultMutableTreeNode) tree.getModel().getRoot();
		for(int i=0;i<root.getChildCount();i++){
			// Casts each root child to ServiceNode, so the root must hold only ServiceNode
			// children.
			ServiceNode service= (ServiceNode) root.getChildAt(i);
			String tableName=service.getName();
			if (retainedServiceMap.containsKey(tableName))
			{
				Map table= (Map) retainedServiceMap.get(tableName);
				if(!table.containsKey("query"))
				{
					for(int j=0;j<service.getChildCount();j++)
					{
						FieldNode field= (FieldNode) service.getChildAt(j);
						if (table.containsKey(field.getName()))
						{
							field.setSelected(true);
							String query=(String)table.get(field.getName());
							field.setAssociatedQuery(query);
						}
					}
					TreePath currentTreePath= new TreePath(service.getPath());
					tree.expandPath(currentTreePath);

				}
				else
				{
					String query=(String)table.get("query");
					service.setSelected(true);
					service.setAssociatedQuery(query);

				}
			}
		}

	}

	public void actionPerformed(ActionEvent ae)
	{
		String identifier= ae.getActionCommand();
		//on click of Close button
		if (identifier.equals("close"))
		{
			setVisible(false);
			dispose();
		}

		else if(identifier.equalsIgnoreCase("generateXML")) 
		{

			// The filter shows directories and files whose extension is xml in any case;
			// setAcceptAllFileFilterUsed(false) leaves it as the only choice.
			JFileChooser fileChooser = new JFileChooser();
			fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			fileChooser.addChoosableFileFilter (new FileFilter(){

				public boolean accept(File f) {
					if (f.isDirectory()) {
						return true;
					}
					String extension = getExtension(f);
					if (extension != null) {
						if (extension.equals("xml") || extension.equals("XML")) {
							return true;
						} else {
							return false;
						}
					}
					return false;
				}
				public String getExtension(File f) {
					String ext = null;
					String s = f.getName();
					int i = s.lastIndexOf('.');
					// Requires a dot that is neither first nor last, so ".xml" and "retain." give
					// no extension; the result is lowercased, so "Retain.XML" gives "xml".
					if (i > 0 && i < s.length() - 1) {
						ext = s.substring(i + 1).toLowerCase();
					}
					return ext;
				}


				public String getDescription() {
					return "xml";
				}
			}
			);
			fileChooser.setAcceptAllFileFilterUsed(false);
			fileChooser.setDialogTitle("Specify the location for storing retain xml file");

			int returnValue = fileChooser.showSaveDialog(Wizard.getInstance().getFrame());
			// Cleared before the cancel and error returns so a name from an earlier click is not
			// kept.
			xmlFileName=null;
			if (returnValue == JFileChooser.CANCEL_OPTION)
				return;
			else if (returnValue == JFileChooser.ERROR_OPTION)	 
				return;			
			File selectedFile = fileChooser.getSelectedFile();
			xmlFileName = selectedFile.getAbsolutePath();
			// Adds the suffix only when ".xml" appears nowhere in the path in any case, e.g.
			// "/tmp/retain" becomes "/tmp/retain.xml" while "/tmp/a.xml.bak" is kept as is.
			if (xmlFileName.toLowerCase().indexOf(".xml")==-1&&(!selectedFile.isDirectory()))
			{
				xmlFileName = fileChooser.getSelectedFile().getAbsolutePath()+".xml";
			}
			else
			{
				xmlFileName = fileChooser.getSelectedFile().getAbsolutePath(); 		
			}
			Wizard.getInstance().getWaitDialog().setCurrentTaskInfo("Generating xml from tree");
			Wizard.getInstance().getWaitDialog().showWait();
			// Writing runs on a separate thread so this handler returns while the wait dialog is
			// shown; whatever the outcome, the thread hides the wait dialog in finally, then
			// flushes and closes the stream.
			Thread newThread = new Thread() {
				public void run()
				{
					FileOutputStream fos=null;
					try{
						String xmlContent=generateXML();
						fos = new FileOutputStream(xmlFileName);
						// Encodes as UTF-8 to match the encoding declared in the XML header.
						fos.write(xmlContent.getBytes("UTF-8"));
						JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(), "XML file generated successfully.","Information", JOptionPane.DEFAULT_OPTION ,JOptionPane.INFORMATION_MESSAGE);

					}catch (Exception exception){
						JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(), "Failed to generate the XML file."+"Reason: "+exception.getMessage(),"Error", JOptionPane.DEFAULT_OPTION ,JOptionPane.ERROR_MESSAGE);
					}finally{
						Wizard.getInstance().getWaitDialog().hideWait();
						if (fos!=null)
							try {
								fos.flush();
								fos.close();
							} catch (IOException e) {
								System.out.println("Error while closing the file output stream.");
							}
					}
				}
			};
			newThread.start();
		}		
	}

	/**
	 * Walks the root's children in tree order and emits one service element per service that is
	 * selected or has selected fields; services with neither are left out. A selected service
	 * becomes a self-closing element carrying its query, or retainNewActivities="false" for
	 * CONNECT imports when it has none. An unselected service with marked fields becomes an
	 * element wrapping one field element per selected field.
	 */
	private String generateXML() throws Exception
	{
		String xmlContent = null;
		StringBuffer serviceDetailsBuff=new StringBuffer();
		StringBuffer xmlContentBuff=new StringBuffer();
		xmlContentBuff.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		xmlContentBuff.append("\n<retain>");
		
		DefaultMutableTreeNode rootNode= (DefaultMutableTreeNode) tree.getModel().getRoot();
		for (int i=0;i<rootNode.getChildCount();i++)
		{
			DefaultMutableTreeNode tableNode= (DefaultMutableTreeNode) rootNode.getChildAt(i);
			if (tableNode instanceof ServiceNode)
			{
				ServiceNode serviceNode=(ServiceNode)tableNode;
				if (serviceNode.isSelected())
				{
					// During import the three activity tables get an extra comment attribute
					// saying retainNewActivities is treated as false for them.
					if((serviceNode.getName().equalsIgnoreCase("AC_TRANSACTION")
							|| serviceNode.getName().equalsIgnoreCase("AC_TRANSACTION_TEMPLATE")
							|| serviceNode.getName().equalsIgnoreCase("AC_WEBFORM") )&& Wizard.getInstance().getOperationType()==Wizard.IMPORT){
						xmlContentBuff.append("\n\t<service comment=\"retainNewActivities will always be treated as false for this service, even if it's true.\" table=\""+serviceNode.getName());
					}else{
						xmlContentBuff.append("\n\t<service table=\""+serviceNode.getName());
					}
					if (serviceNode.getAssociatedQuery()!=null)
					{
						// Example: a selected service T with query a<b yields <service table="T"
						// query = "a&lt;b" />.
						xmlContentBuff.append("\"" +" query" +" = " + "\"" + escapeXml(serviceNode.getAssociatedQuery())+"\" />");
					}else if(Wizard.getInstance().getMigrationObject().getBuildType()== "CONNECT" && Wizard.getInstance().getOperationType()==Wizard.IMPORT){
						xmlContentBuff.append("\"" +" retainNewActivities" +"=" + "\"false\" />");
					}
					else
					{
						xmlContentBuff.append("\" />");
					}
				}
				else
				{
					// An empty list means nothing in this service is marked, so it is skipped
					// entirely.
					List fields= getSelectedFields(serviceNode);
					if(fields.size()==0)
					{
						continue;
					}
					else
					{
						if(Wizard.getInstance().getMigrationObject().getBuildType()== "CONNECT" && Wizard.getInstance().getOperationType()==Wizard.IMPORT){
							if(!(serviceNode.getName().equalsIgnoreCase("AC_TRANSACTION")
									|| serviceNode.getName().equalsIgnoreCase("AC_TRANSACTION_TEMPLATE")
									|| serviceNode.getName().equalsIgnoreCase("AC_WEBFORM") )){

								xmlContentBuff.append("\n\t<service table=\""+serviceNode.getName()+"\" retainNewActivities=\"false\" >");
							}else{
								xmlContentBuff.append("\n\t<service comment=\"retainNewActivities will always be treated as false for this service, even if it's true.\" table=\""+serviceNode.getName()+"\" retainNewActivities=\"false\" >");
							}
						}else{
							xmlContentBuff.append("\n\t<service table=\""+serviceNode.getName()+"\" >");
						}
						Iterator iterator=fields.iterator();
						while (iterator.hasNext())
						{
							FieldNode field=(FieldNode)iterator.next();
							xmlContentBuff.append("\n\t\t<field fieldName=\""+field.getName());
							if (field.getAssociatedQuery()!=null){
								xmlContentBuff.append("\"" +" query" +"=" + "\"" + escapeXml(field.getAssociatedQuery())+"\" />");
							}else{
								xmlContentBuff.append("\" />");
							}
						}				
						xmlContentBuff.append("\n\t</service>");
					}
				}
			}
		}
		xmlContentBuff.append("\n</retain>");
		xmlContent=xmlContentBuff.toString();
		return xmlContent ;
	}

	// Escapes text for use inside an XML attribute value
	private static String escapeXml(String value)
	{
		// Ampersands are replaced first so the entities added by the later replacements are not
		// escaped again; with & last, "<" would end up as "&amp;lt;".
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/**
	 * Returns the selected FieldNode children in child order, or an empty list when none are
	 * selected; every child is cast to FieldNode.
	 */
	private List getSelectedFields(ServiceNode serviceNode) throws Exception
	{
		ServiceNode currentServiceNode = null;
		List fieldNodes= new ArrayList();
		for (int i=0;i<serviceNode.getChildCount();i++)
		{
			currentServiceNode= (ServiceNode)serviceNode;
			FieldNode fieldNode = (FieldNode)currentServiceNode.getChildAt(i);
			if (fieldNode.isSelected())
			{
				fieldNodes.add(fieldNode);
			}
		}
		return fieldNodes;
	}

	/**
	 * Loads the CONNECT table map once from the bundled list and returns the same cached instance
	 * afterwards; when a table appears more than once, its first activity name is kept.
	 */
	public static Map<String,String> getConnectTableMap() throws XmlException {
		if(tableVsActivityNameMap==null){
			tableVsActivityNameMap=new HashMap<String, String>();
			NodeList nodeList = XmlUtils.parse(new InputSource(
					ParsePF.class.getClassLoader().getResourceAsStream("com/norvoto/datafile/ConnectActivityInfo.xml"))).getElementsByTagName("activity");
			for(int i=0;i<nodeList.getLength();i++){
				DiffTreeNodeFactory dNode = DiffTreeNodeFactory.getInstance();
				Node node=nodeList.item(i);
				String table=XmlUtils.getAttribute(node, "table");
				String activityName=XmlUtils.getAttribute(node, "name");
				if(!tableVsActivityNameMap.keySet().contains(table)){
					tableVsActivityNameMap.put(table, activityName);
				}
			}
		}
		return tableVsActivityNameMap;
	}

	/**
	 * Sorts the root's children in place by toString, ignoring case, with a selection sort, and
	 * returns the same root. Because insert first detaches a node from its parent, the two inserts
	 * move the smallest remaining child to index i and put the former occupant at pos. Any
	 * children between them shift up one. Example: [C, A, B] becomes [A, C, B] after i=0 and [A,
	 * B, C] after i=1; ties keep their earlier position.
	 */
	public static DefaultMutableTreeNode sortTree(DefaultMutableTreeNode root){
		DefaultMutableTreeNode tempNode=null;
		int i,j,pos;
		for(i=0;i<(root.getChildCount()-1);i++)
		{
			tempNode= (DefaultMutableTreeNode)root.getChildAt(i);
			String temp=tempNode.toString();
			pos=i;
			for(j=i+1;j<=root.getChildCount()-1;j++)
				if(((DefaultMutableTreeNode)root.getChildAt(j)).toString().compareToIgnoreCase(((DefaultMutableTreeNode)root.getChildAt(pos)).toString())<0)
				{
					pos=j;
				}
			root.insert(((DefaultMutableTreeNode)root.getChildAt(pos)), i);
			root.insert(tempNode, pos);

		}
		return root;

	}

}
