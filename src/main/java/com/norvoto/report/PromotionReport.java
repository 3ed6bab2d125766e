/*
 * Builds the promotion report as one XML string by appending tags to a single buffer. The
 * constructor writes the prolog and the opening maps, reports and promotereport tags.
 * generateReportXML then adds the retain info and the header, walks the comparison tree and closes
 * the tags. Each diff node in the tree becomes servicetype, activity and field markup through
 * handleDiffTreeNode. That method reads target values through RunMigration, so the target
 * connection is opened before the walk and closed in a finally block.
 */
package com.norvoto.report;

import com.norvoto.comparator.ActivityNode;
import com.norvoto.comparator.DiffTreeNode;
import com.norvoto.comparator.FieldNode;
import com.norvoto.comparator.ServiceNode;
import com.norvoto.migration.ActivityInfoLoader;
import com.norvoto.migration.BeanInfoLoader;
import com.norvoto.migration.ExportImportUtil;
import com.norvoto.migration.GroupObject;
import com.norvoto.migration.MigrationUtil;
import com.norvoto.migration.ProcessFlowObject;
import com.norvoto.migration.RunMigration;
import com.norvoto.migration.TransactionObject;
import com.norvoto.migration.TransactionTemplateObject;
import com.norvoto.migration.XmlUtils;
import com.norvoto.ui.RetainDialog;
import com.norvoto.ui.RetainPanel;
import com.norvoto.ui.UsernameTrackPanel;
import com.norvoto.wizard.Wizard;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Util class to generate promotion report XML
 * 
 */
public class PromotionReport
{

	/**
	 * Comparison tree whose root's first child and that child's descendants supply every group,
	 * transaction and template in the report.
	 */
	private JTree diffTree;

	/**
	 * Holds the whole document. The constructor writes the head and generateReportXML writes
	 * everything after it, so each instance yields one report.
	 */
	private StringBuffer reportXmlBuffer;

	public PromotionReport(JTree diffTree)
	{
		this.diffTree = diffTree;
		reportXmlBuffer = new StringBuffer();
		reportXmlBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		reportXmlBuffer.append("<maps>");
		reportXmlBuffer.append("<reports>");
		reportXmlBuffer.append("<promotereport>");
	}

	/**
	 * Returns the finished document. Retaininfo is written before promoteinfo, and both come
	 * before the transactions or templates wrapper chosen by the migration's zip type.
	 */
	public String generateReportXML() throws Exception
	{
		try
		{
			addRetainInfo();
			addheaderInfo(); // username and type info

			TreeModel treeModel = diffTree.getModel();
			// the comparison tree holds its objects under the "Activities" node, the root's first child
			DefaultMutableTreeNode root = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) treeModel.getRoot()).getChildAt(0);
			RunMigration runOb = Wizard.getInstance().getMigrationObject();
			
			// A failed connection is only printed to standard output and generation goes on. The
			// connection is opened here because handleDiffTreeNode asks fields for their target
			// data.
			try {
				runOb.initializeTargetConnection();
				System.out.println("Connection created with the target database successfully");
			}catch(Exception e) {
				System.out.println("Error while making target database connection");
			}
			
			// zip type 8: transactions, 7: templates
			if(runOb.getZipType()==8){
				reportXmlBuffer.append("<transactions>");
			}else if(runOb.getZipType()==7){
				reportXmlBuffer.append("<templates>");
			}
				
			// Each child here is a group, a transaction or a template, picked by its user object;
			// a child with any other user object adds nothing.
			for (int i = 0; i < root.getChildCount(); i++)
			{
				DefaultMutableTreeNode groupNode = (DefaultMutableTreeNode) root.getChildAt(i);
				// Records whether processflows is open for this group, so the tag is written once,
				// before the first process flow child, and closed after the loop.
				boolean pfGpnode = false;
				if (groupNode.getUserObject() instanceof GroupObject)
				{
					GroupObject obj = (GroupObject) groupNode.getUserObject();
					reportXmlBuffer.append("<group>");
					reportXmlBuffer.append("<name>" + escapeXml(obj.getGroupName()) + "</name>");
					reportXmlBuffer.append("<id>" + obj.getGroupId() + "</id>");
					for (int j = 0; j < groupNode.getChildCount(); j++)
					{
						DefaultMutableTreeNode pfNode = (DefaultMutableTreeNode) groupNode.getChildAt(j);
						if (pfNode.getUserObject() instanceof ProcessFlowObject)
						{
							ProcessFlowObject pf = (ProcessFlowObject) pfNode.getUserObject();
							if (!pfGpnode)
							{
								reportXmlBuffer.append("<processflows>");
								pfGpnode = true;
							}
							// Operation will be done with process flow
							reportXmlBuffer.append("<processflow>");
							reportXmlBuffer.append("<name>" + escapeXml(pf.getPfName()) + "</name>");
							reportXmlBuffer.append("<id>" + pf.getPfID() + "</id>");
							for (int k = 0; k < pfNode.getChildCount(); k++)
							{
								DefaultMutableTreeNode diffNode = (DefaultMutableTreeNode) pfNode.getChildAt(k);
								if (diffNode instanceof DiffTreeNode)
								{
									String dttree = handleDiffTreeNode((DiffTreeNode) diffNode, runOb);
									reportXmlBuffer.append(dttree);
								}
							}
							reportXmlBuffer.append("</processflow>");
						}
						else
						{
							// A group child that is not a process flow is cast straight to
							// DiffTreeNode, so such a child must be one.
							String dttree = handleDiffTreeNode((DiffTreeNode) pfNode, runOb);
							reportXmlBuffer.append(dttree);
						}
					}
					if (pfGpnode)
					{
						reportXmlBuffer.append("</processflows>");
						pfGpnode = false;
					}
					reportXmlBuffer.append("</group>");
				}
				else if(groupNode.getUserObject() instanceof TransactionObject){
					TransactionObject obj = (TransactionObject) groupNode.getUserObject();
					reportXmlBuffer.append("<transaction>");
					reportXmlBuffer.append("<name>" + escapeXml(obj.getTransactionName()) + "</name>");
					reportXmlBuffer.append("<id>" + obj.getTransactionID() + "</id>");
					// Every child of a transaction is reported as a diff node.
					for (int k = 0; k < groupNode.getChildCount(); k++)
					{
						DefaultMutableTreeNode diffNode = (DefaultMutableTreeNode) groupNode.getChildAt(k);
						String dttree = handleDiffTreeNode((DiffTreeNode) diffNode, runOb);
						reportXmlBuffer.append(dttree);
					}
					reportXmlBuffer.append("</transaction>");
				}else if(groupNode.getUserObject() instanceof TransactionTemplateObject){
					TransactionTemplateObject obj = (TransactionTemplateObject) groupNode.getUserObject();
					reportXmlBuffer.append("<template>");
					reportXmlBuffer.append("<name>" + escapeXml(obj.getTransactionName()) + "</name>");
					reportXmlBuffer.append("<id>" + obj.getTransactionID() + "</id>");
					// First pass: only the template's own diff nodes. Its transaction and process
					// flow children are reported in the two later passes.
					for (int k = 0; k < groupNode.getChildCount(); k++)
					{
						DefaultMutableTreeNode diffNode = (DefaultMutableTreeNode) groupNode.getChildAt(k);
						if(!(diffNode.getUserObject() instanceof TransactionObject) &&
								!(diffNode.getUserObject() instanceof ProcessFlowObject))
						{
							String dttree = handleDiffTreeNode((DiffTreeNode) diffNode, runOb);
							reportXmlBuffer.append(dttree);
						}
					}
					//Check for Transaction
					String templateDirPath =ExportImportUtil.findDir(
							new File(MigrationUtil.getTempDirPath()), "TT_"+obj.getTransactionID()+"$"+obj.getTransactionName());
					// The template's unpacked folder in the temp directory is named TT_, then the
					// id, a dollar sign and the name; for example, id 42 named Billing gives
					// TT_42$Billing. Transactions are listed only when that folder holds one.
					if(MigrationUtil.getTransactionInsideFolder(templateDirPath)!=null){
						reportXmlBuffer.append("<transactions>");
						for (int k = 0; k < groupNode.getChildCount(); k++)
						{
							DefaultMutableTreeNode diffNode = (DefaultMutableTreeNode) groupNode.getChildAt(k);
							if ((diffNode.getUserObject() instanceof TransactionObject))
							{
								TransactionObject diffObj = (TransactionObject) diffNode.getUserObject();
								reportXmlBuffer.append("<transaction>");
								reportXmlBuffer.append("<name>" + escapeXml(diffObj.getTransactionName()) + "</name>");
								reportXmlBuffer.append("<id>" + diffObj.getTransactionID() + "</id>");
								for (int l = 0; l < diffNode.getChildCount(); l++)
								{
									DefaultMutableTreeNode difftransNode = (DefaultMutableTreeNode) diffNode.getChildAt(l);
									String dttree = handleDiffTreeNode((DiffTreeNode) difftransNode, runOb);
									reportXmlBuffer.append(dttree);
								}
								reportXmlBuffer.append("</transaction>");
							}
						}
						reportXmlBuffer.append("</transactions>");
					}
					//check for process flow
					Object[] processFlows=null;
					// A failure to read process flows from the folder is printed and treated as
					// none, so the template still closes.
					try {
						processFlows = ExportImportUtil.getPfListFromFolder(templateDirPath);
					}catch(Exception e) {
						e.printStackTrace();
					}
					if(processFlows!=null && processFlows.length>0){
						reportXmlBuffer.append("<processflows>");
						for (int k = 0; k < groupNode.getChildCount(); k++)
						{
							DefaultMutableTreeNode diffNode = (DefaultMutableTreeNode) groupNode.getChildAt(k);
							if ((diffNode.getUserObject() instanceof ProcessFlowObject))
							{
								ProcessFlowObject diffPf = (ProcessFlowObject) diffNode.getUserObject();
								reportXmlBuffer.append("<processflow>");
								reportXmlBuffer.append("<name>" + escapeXml(diffPf.getPfName()) + "</name>");
								reportXmlBuffer.append("<id>" + diffPf.getPfID() + "</id>");
								for (int l = 0; l < diffNode.getChildCount(); l++)
								{
									DefaultMutableTreeNode difftransNode = (DefaultMutableTreeNode) diffNode.getChildAt(l);
									String dttree = handleDiffTreeNode((DiffTreeNode) difftransNode, runOb);
									reportXmlBuffer.append(dttree);
								}
								reportXmlBuffer.append("</processflow>");
							}
						}
						reportXmlBuffer.append("</processflows>");
					}
					reportXmlBuffer.append("</template>");
				}
			}
			// Closes the wrapper opened before the loop, using the same zip type test.
			if(runOb.getZipType()==8){
				reportXmlBuffer.append("</transactions>");
			}else if(runOb.getZipType()==7){
				reportXmlBuffer.append("</templates>");
			}
			reportXmlBuffer.append("</promotereport>");
			reportXmlBuffer.append("</reports>");
			reportXmlBuffer.append("</maps>");

		}
		catch (RuntimeException e)
		{
			// Runtime failures are printed and rethrown, and checked exceptions pass through
			// unchanged. In every case the finally block closes the target connections.
			e.printStackTrace();
			throw e;
		}finally{
			try {
				Wizard.getInstance().getMigrationObject().closeTargetConnections();
				System.out.println("Connection is going to close");
			}catch(Exception e) {
				System.out.println("Error while closing target database connection");
				e.printStackTrace();
			}
		}
		return reportXmlBuffer.toString();
	}

	/**
	 * Writes promoteinfo with the trimmed user name from the username panel and a label for the
	 * export zip type. Codes 1, 2, 8 and 7 have fixed texts; any other code leaves out the type
	 * element.
	 */
	private void addheaderInfo() throws Exception
	{
		Integer type = MigrationUtil.getExportZipType();
		reportXmlBuffer.append("<promoteinfo>");
		UsernameTrackPanel uiClaz = (UsernameTrackPanel) Wizard.getInstance().getModel().getCorrespondingPanel(
				"USERNAMETRACK_PANEL");
		reportXmlBuffer.append("<username>" + escapeXml(uiClaz.getUserName().trim()) + "</username>");
		if (type.intValue() == 1)
		{
			reportXmlBuffer.append("<type>Process flows and its related objects</type>");
		}
		else if (type.intValue() == 2)
		{
			reportXmlBuffer.append("<type>All objects</type>");
		}else if (type.intValue() == 8)
		{
			reportXmlBuffer.append("<type>Transactions</type>");
		}else if (type.intValue() == 7)
		{
			reportXmlBuffer.append("<type>Templates</type>");
		}
		reportXmlBuffer.append("</promoteinfo>");
	}

	
	/**
	 * Method to add retain information of every source service.
	 * 
	 * @throws Exception
	 */
	private void addRetainInfo() throws Exception
	{
		// Writes retaininfo only when the retain panel holds a non-blank XML path. There is one
		// service element for each service id in the loaded retain map.
		RetainPanel uiClaz = (RetainPanel) Wizard.getInstance().getModel().getCorrespondingPanel("RETAIN_PANEL");
		boolean isCommissionedFlow=false;
		Map mp=null;
		// In the CONNECT build, a service whose id has no class in the service class map takes its
		// name from the connect table map instead.
		if(Wizard.getInstance().getMigrationObject().getBuildType()=="CONNECT"){
			isCommissionedFlow=true;
			mp=RetainDialog.getConnectTableMap();
		}
		if(uiClaz.getRetainXMLPath()!=null && !uiClaz.getRetainXMLPath().trim().equals("")){
			reportXmlBuffer.append("<retaininfo>");
			Map mp_opt_retain = MigrationUtil.loadRetainXML(uiClaz.getRetainXMLPath());
			Iterator ite = mp_opt_retain.keySet().iterator();
			while (ite.hasNext())
			{
				String id = (String) ite.next();
				// Class name and activity map are both looked up by service id; either may be null
				// when ActivityInfoLoader has no entry for it.
				String className=(String)ActivityInfoLoader.getInstance().getServiceClassMap().get(id);
				Map activityMap=(Map)ActivityInfoLoader.getInstance().getActivityMap().get(id);
				Map subMap = (Map) mp_opt_retain.get(id);
				reportXmlBuffer.append("<service>");
				reportXmlBuffer.append("<name>");
				//Display name must be shown in case of Ace Promotion
				if(isCommissionedFlow==true && className==null){
					// getNameWithCase adjusts the id to the letter case of the connect map's key
					// before the lookup.
					reportXmlBuffer.append((String)mp.get(MigrationUtil.getNameWithCase(mp,id)));
				}else{
					reportXmlBuffer.append(BeanInfoLoader.getInstance().getBeanDisplayName(className));
				}
				reportXmlBuffer.append("</name>");
				// A service map holding a query key is reported as one query. Otherwise each entry
				// is a field name mapped to its retained query. Blank or null queries print as NA.
				if (subMap.containsKey("query"))
				{
					reportXmlBuffer.append("<query>");
					String query = (String) subMap.get("query");
					if (query != null && !query.trim().equals(""))
					{
						reportXmlBuffer.append(escapeXml(query));
					}
					else
					{
						reportXmlBuffer.append("NA");
					}
					reportXmlBuffer.append("</query>");
				}
				else
				{
					Iterator it = subMap.keySet().iterator();
					while (it.hasNext())
					{
						String field = (String) it.next();
						String val = (String) subMap.get(field);
						reportXmlBuffer.append("<field>");
						reportXmlBuffer.append("<name>");
						//Display name must be shown in case of Ace Promotion
						if(isCommissionedFlow==true && className==null && activityMap==null){
							reportXmlBuffer.append(field);
						}else{
							reportXmlBuffer.append(BeanInfoLoader.getInstance().getBeanPropertyDisplayName(className,(String)activityMap.get(field)));
						}
						reportXmlBuffer.append("</name>");
						reportXmlBuffer.append("<query>");
						if (val != null && !val.trim().equals(""))
						{
							reportXmlBuffer.append(escapeXml(val));
						}
						else
						{
							reportXmlBuffer.append("NA");
						}
						reportXmlBuffer.append("</query>");
						reportXmlBuffer.append("</field>");
					}
				}
				reportXmlBuffer.append("</service>");
			}
			reportXmlBuffer.append("</retaininfo>");
		}
	}

	/**
	 * Returns servicetype markup for a ServiceNode that isUpdated reports as changed, and an empty
	 * string for any other node. Each activity child becomes an activity element, and each of its
	 * fields a field with action, source data and target data.
	 */
	private String handleDiffTreeNode(DiffTreeNode nd, RunMigration obj)
	{
		StringBuffer ret = new StringBuffer();

		if (nd instanceof ServiceNode)
		{
			ServiceNode sn = (ServiceNode) nd;
			if (ExportImportUtil.isUpdated(sn))
			{
				ret.append("<servicetype>");
				ret.append("<name>" + sn.toString() + "</name>");
				for (int j = 0; j < sn.getChildCount(); j++)
				{
					ActivityNode actNode = (ActivityNode) sn.getChildAt(j);
					// icon types: 11 insert, 12 update, 13 and 14 are skipped
					if(actNode.getIconType()!=13){
						ret.append("<activity>");
						ret.append("<name>" + escapeXml(actNode.toString()) + "</name>");
						for (int k = 0; k < actNode.getChildCount(); k++)
						{
							FieldNode fNode = ((FieldNode) actNode.getChildAt(k));
							// Fields of type 13 or 14 are left out even when their activity is
							// reported.
							if (fNode.getIconType() == 13 ||
									fNode.getIconType() == 14)
								continue;
							ret.append("<field>");
							ret.append("<name>" + fNode.toString() + "</name>");
							int t = fNode.getIconType();
							// Under an activity of type 11 every field is an Insert. Otherwise
							// only fields of type 12 get Update, and any other field has no action
							// element.
							if (actNode.getIconType() == 11)
								ret.append("<action>Insert</action>");
							else if (t == 12)
								ret.append("<action>Update</action>");
	
							// handleCData prepares each value for its CDATA section. String
							// concatenation turns a null source into the text null, while a null
							// target is replaced by an empty string.
							Object s = MigrationUtil.handleCData(fNode.getData());
							ret.append("<sourcedata><![CDATA[" + s + "]]></sourcedata>");
							s = MigrationUtil.handleCData(fNode.getTargetData(obj));
							if (s == null)
								s = "";
							ret.append("<targetdata><![CDATA[" + s + "]]></targetdata>");
							ret.append("</field>");
						}
						ret.append("</activity>");
					}	
				}
				ret.append("</servicetype>");
			}
		}
		return ret.toString();
	}

	/**
	 * Parses a report and drops each activity element that has no field child, then drops its
	 * servicetype if no activity is left. Returns the document serialized again. Example: a
	 * servicetype whose only activity has no fields disappears entirely.
	 */
	private String validate(String data) throws Exception
	{
		Document doc = XmlUtils.parse(data);
		NodeList servicetypeList = doc.getElementsByTagName("servicetype");
		List l = new ArrayList();
		for (int i = 0; i < servicetypeList.getLength(); i++)
		{
			NodeList children = servicetypeList.item(i).getChildNodes();
			for (int j = 0; j < children.getLength(); j++)
			{
				Node tempNode = children.item(j);
				// Text nodes, such as whitespace between elements, are skipped, so only element
				// children are checked.
				if (tempNode.getNodeType() == tempNode.TEXT_NODE)
					continue;
				else if (tempNode.getNodeName().equalsIgnoreCase("activity"))
				{
					NodeList tmpCld = tempNode.getChildNodes();
					boolean empty = true;
					for (int k = 0; k < tmpCld.getLength(); k++)
					{
						Node tempNode1 = tmpCld.item(k);
						if (tempNode1.getNodeType() == tempNode1.TEXT_NODE)
							continue;
						else if (tempNode1.getNodeName().equalsIgnoreCase("field"))
						{
							empty = false;
							break;
						}
					}
					if (empty)
						l.add(tempNode);
				}
			}
		}
		// Removal waits until the scan ends because DOM NodeLists are live, and changing the tree
		// during the loops would shift their indexes.
		Iterator it = l.iterator();
		while (it.hasNext())
		{
			Node nd = (Node) it.next();
			Node par = nd.getParentNode();
			par.removeChild(nd);
			boolean flg = this.serviceTypehasActivityNode(par, "activity");
			if (!flg)
			{
				par.getParentNode().removeChild(par);
			}
		}
		return XmlUtils.getXMLFromDocument(doc);
	}

	/**
	 * True when any non-text child's name equals nodeName, ignoring case.
	 */
	private boolean serviceTypehasActivityNode(Node serviceTypeNode, String nodeName)
	{
		NodeList sl = serviceTypeNode.getChildNodes();
		for (int i = 0; i < sl.getLength(); i++)
		{
			Node tmp = sl.item(i);
			if (tmp.getNodeType() == tmp.TEXT_NODE)
				continue;
			if (tmp.getNodeName().equalsIgnoreCase(nodeName))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Escapes the five XML special characters; String.valueOf turns null into the text null. The
	 * ampersand is replaced first so entities from later replacements are not escaped again: a<b&c
	 * becomes a&lt;b&amp;c.
	 */
	private static String escapeXml(Object value)
	{
		String s = String.valueOf(value);
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

}
