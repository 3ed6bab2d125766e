package com.norvoto.migration;

import com.norvoto.comparator.ActivityNode;
import com.norvoto.comparator.DiffTreeNode;
import com.norvoto.comparator.ServiceNode;
import com.norvoto.comparator.XMLManipulatorUsingJDOM;
import com.norvoto.ui.ObjectSelectionPanel;
import com.norvoto.util.PatternMatch;
import com.norvoto.wizard.Wizard;
import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.swing.tree.DefaultMutableTreeNode;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ExportImportUtil {

	public static String GROUP_TABLENAME = "AU_GROUPS";
	public static String USER_TABLENAME = "AU_USERS";

	
	private static List<UserObject> fetchUsers(Connection con, String groupId) throws SQLException {
		String tabInfoTableName = USER_TABLENAME;
		PreparedStatement stmt = null;
		List<UserObject> userObjectList = new ArrayList<UserObject>();
		ResultSet rs = null;
		try {
			stmt = con.prepareStatement("select * from " + tabInfoTableName + " where AU_PRIMARYGROUP like ?");
			stmt.setString(1, "%" + groupId + "%");

			rs = stmt.executeQuery();

			while (rs.next()) {
				userObjectList.add(new UserObject((String) rs.getObject("au_id"),
						(String) rs.getObject("AU_ENTITYNAME")));
			}
		} finally {

			try {

				if (stmt != null)
					stmt.close();
				if (rs != null)
					rs.close();
			} catch (Exception e) {

			}

		}
		return userObjectList;
	}

	
	/**
	 * Based upon the specified name provided in serviceName parameter, this
	 * method deletes that service from Comparison Tree.
	 */
	public static void removeRetainedObjectsFromComparisonTree(String serviceName, String parentNameFor) {
		ObjectSelectionPanel objSelectionPanel = (ObjectSelectionPanel)Wizard.getInstance().getModel().getCorrespondingPanel("OBJECTSELECTION_PANEL");
		//Returns Root node for the Comparison Tree.
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) objSelectionPanel
				.getComparsionTree().getModel().getRoot();
		rootLoop:
		for (int i = 0; i < rootNode.getChildCount(); i++) 
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) rootNode
					.getChildAt(i);
			if (node.getUserObject() instanceof GroupObject) 
			{
				GroupObject groupObj = (GroupObject) node.getUserObject();
				if (groupObj.getGroupName().equalsIgnoreCase(parentNameFor))
				{
					DiffTreeNode diffNode = null;
					for (int j = 0; j < node.getChildCount(); j++) 
					{
						DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) node.getChildAt(j);
						if (childNode.getUserObject() instanceof ProcessFlowObject) {
							//This block checks for Services within any Process Flow object.
							for (int k = 0; k < childNode.getChildCount(); k++) {
								DefaultMutableTreeNode serviceChild = (DefaultMutableTreeNode) childNode.getChildAt(k);
								if (serviceChild instanceof DiffTreeNode)
								{
									diffNode = (DiffTreeNode) serviceChild;
									if(((ServiceNode) diffNode).getName().equalsIgnoreCase(serviceName))
									{
										//Once the Service is located within it's parent Process Flow Object , that service is deleted.
										diffNode.removeFromParent();
										break;
									}
								}
							}
						} 
						else 
						{
							diffNode = (DiffTreeNode) childNode;
							if (diffNode instanceof DiffTreeNode)
							{
								if(((ServiceNode) diffNode).getName().equalsIgnoreCase(serviceName))
								{
									//Once the Service is located within it's parent Group Object , that service is deleted.
									diffNode.removeFromParent();
									break;
								}
							}
						}
					}
				}

			} 
			else 
				//If node is instance of ProjectObject 
				if (node.getUserObject() instanceof ProjectObject) 
			{
				ProjectObject projObj = (ProjectObject) node.getUserObject();
				if (projObj.getPrName().equalsIgnoreCase(parentNameFor))
				{
					DiffTreeNode diffNode = null;
					for (int j = 0; j < node.getChildCount(); j++) {
						
						diffNode = (DiffTreeNode) node.getChildAt(j);
						if (diffNode instanceof DiffTreeNode)
						{
							if(((ServiceNode) diffNode).getName().equalsIgnoreCase(serviceName))
							{
								//Once the Service is located within it's parent Project Object , that service is deleted.
								diffNode.removeFromParent();
								break;
							}
						}
					}
				}
			} 
				//If node is instance of TransactionObject 
			else if (node.getUserObject() instanceof TransactionObject) 
			{
				TransactionObject TransObj = (TransactionObject) node
						.getUserObject();
				if (TransObj.getTransactionName().equalsIgnoreCase(
						parentNameFor)) {
					DefaultMutableTreeNode mnod = null;
					for (int j = 0; j < node.getChildCount(); j++) {
						//Children
						mnod = (DefaultMutableTreeNode) node.getChildAt(j);
						if(((ServiceNode) mnod).getName().equalsIgnoreCase(serviceName))
						{
							//Once the Service is located within it's parent Transaction Object , that service is deleted.
							mnod.removeFromParent();
							break;
						}

					}

				}
			} 
			else if (node.getUserObject() instanceof TransactionTemplateObject) 
			{
				TransactionTemplateObject tempObj = (TransactionTemplateObject) node
						.getUserObject();

				if (tempObj.getTransactionName().equalsIgnoreCase(
						parentNameFor)) {
					DefaultMutableTreeNode mnod = null;
					for (int j = 0; j < node.getChildCount(); j++) {
						//Children
						mnod = (DefaultMutableTreeNode) node.getChildAt(j);
						if(((ServiceNode) mnod).getName().equalsIgnoreCase(serviceName))
						{
							//Once the Service is located within it's parent Transaction Template Object , that service is deleted.
							mnod.removeFromParent();
							continue rootLoop;
						}

					}
					continue rootLoop;

				}
				//If in comparison tree template is preset without it's node
				String RootDircName ="TT_"+tempObj.getTransactionID()+"$"+tempObj.getTransactionName();
				
				File tempDir = new File(MigrationUtil.getTempDirPath());
				String tempDirLoc = findDir(tempDir,RootDircName);
				
				TransactionObject transObjForTranTemp = MigrationUtil.getTransactionInsideFolder(tempDirLoc);
				
				if(transObjForTranTemp!=null)
				{
					if(transObjForTranTemp.getTransactionName().equalsIgnoreCase(
						parentNameFor))
					{
						DefaultMutableTreeNode mnod = null;
						for (int j = 0;j < node.getChildCount(); j++) {
							//Getting Transaction Node From Template which is in comparison tree.
							mnod = (DefaultMutableTreeNode) node.getChildAt(j);
							if(mnod.getUserObject() instanceof TransactionObject)
							{
								//Checking for it's name so that Service nodes could be determine
								if((((TransactionObject)mnod.getUserObject())).getTransactionName().equalsIgnoreCase(parentNameFor))
								{
									DefaultMutableTreeNode childNode = null;
									for (int k = 0;k < mnod.getChildCount(); k++) {
										//Getting services
										childNode = (DefaultMutableTreeNode) mnod.getChildAt(k);
										if(((ServiceNode) childNode).getName().equalsIgnoreCase(serviceName))
										{
											//Once the Service is located within it's parent Transaction Object, within it's template node , that service is deleted.
												childNode.removeFromParent();
												break;
										}
									}
								}
							}
							
						}
					}
					}
				
				//to get process flow object from template if it exist
				Object []pfObjs = null;
				try {
					pfObjs = getPfListFromFolder(tempDirLoc);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				if(pfObjs!=null && pfObjs.length>0)
				{
					ProcessFlowObject pf = (ProcessFlowObject)pfObjs[0];
					if(pf.getPfName().equalsIgnoreCase(parentNameFor))
					{
						DefaultMutableTreeNode mnod = null;
						for (int j = 0;j < node.getChildCount(); j++) {
							//Getting Process Flow Node From Template which is in comparison tree.
							mnod = (DefaultMutableTreeNode) node.getChildAt(j);
							if(mnod.getUserObject() instanceof ProcessFlowObject)
							{
								//Checking for it's name so that Service nodes could be determine
								if((((ProcessFlowObject)mnod.getUserObject())).getPfName().equalsIgnoreCase(parentNameFor))
								{
									DefaultMutableTreeNode childNode = null;
									for (int k = 0;k < mnod.getChildCount(); k++) {
										//Getting services
										childNode = (DefaultMutableTreeNode) mnod.getChildAt(k);
										if(((ServiceNode) childNode).getName().equalsIgnoreCase(serviceName))
										{
											//Once the Service is located within it's parent Process Flow Object, within it's template node , that service is deleted.
											childNode.removeFromParent();
												break;
										}
									}
								}
							}
							
						}
					}
				}
			}
		}
	}
	
	/**
	 * This method deletes or reverts all the equal objects (i.e. objects
	 * which don't need to be exported on target DB) from Comparison Tree.
	 *
	 * @throws Exception
	 *             if the XML manipulation of a service fails.
	 */
	public static void removeAllEqualObjects() throws Exception {
		ObjectSelectionPanel objSelectionPanel = (ObjectSelectionPanel)Wizard.getInstance().getModel().getCorrespondingPanel("OBJECTSELECTION_PANEL");
		//Returns Root node for the Comparison Tree.
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) objSelectionPanel.getComparsionTree().getModel().getRoot();
		DefaultMutableTreeNode actualRootNode = (DefaultMutableTreeNode) rootNode.getChildAt(0);
		removeAllEqualObjects(actualRootNode);
	}


	public static void removeAllEqualObjects(DefaultMutableTreeNode rootNode) throws Exception {
		for (int i = 0; i < rootNode.getChildCount(); i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) rootNode.getChildAt(i);

			if (node.getUserObject() instanceof GroupObject) {
				
				GroupObject groupObj = (GroupObject) node.getUserObject();
				
				DiffTreeNode difTreeNode = null;
				//Children
				DefaultMutableTreeNode mnod = null;
				for (int j = 0; j < node.getChildCount(); j++) {
					//Children
					mnod = (DefaultMutableTreeNode) node.getChildAt(j);
					//Services inside a Process Flow object are handled one level deeper.
					if (mnod.getUserObject() instanceof ProcessFlowObject) {
						//Process Flow Object
						ProcessFlowObject pfObj = (ProcessFlowObject) mnod.getUserObject();
						for (int k = 0; k < mnod.getChildCount(); k++) {
							//Children Node
							DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) mnod.getChildAt(k);
							if(childNode instanceof DiffTreeNode)
							{
								difTreeNode = (DiffTreeNode) childNode;
								handleDiffTreeNode(difTreeNode);
							}
						}
					} else {
						difTreeNode = (DiffTreeNode) mnod;
						handleDiffTreeNode(difTreeNode);
					}
				}
			} else if (node.getUserObject() instanceof ProjectObject) 
			{
				//ProjectObject Object
				ProjectObject projObj = (ProjectObject) node.getUserObject();

				DiffTreeNode difTreeNode = null;
				DefaultMutableTreeNode mnod = null;
				for (int j = 0; j < node.getChildCount(); j++) {
					//Children Node
					mnod = (DefaultMutableTreeNode) node.getChildAt(j);
					difTreeNode = (DiffTreeNode) mnod;
					
					//service can be deleted or reverted without considering Availability of project in target data base.
					handleDiffTreeNode(difTreeNode);
				}
			} else if (node.getUserObject() instanceof TransactionObject) {
				//TransactionObject Object
				TransactionObject TransObj = (TransactionObject) node.getUserObject();
				
				DiffTreeNode difTreeNode = null;
				//Children
				DefaultMutableTreeNode mnod = null;
				for (int j = 0; j < node.getChildCount(); j++) {
					//Children
					mnod = (DefaultMutableTreeNode) node.getChildAt(j);
					if (mnod.getUserObject() instanceof TransactionObject || mnod.getUserObject() instanceof ProcessFlowObject) {
						removeAllEqualObjects(node);
					} else {
						difTreeNode = (DiffTreeNode) mnod;
						handleDiffTreeNode(difTreeNode);
					}
				}

			} else if (node.getUserObject() instanceof TransactionTemplateObject) {
				//TransactionTemplateObject Object
				TransactionTemplateObject TempObj = (TransactionTemplateObject) node.getUserObject();
				
				DiffTreeNode difTreeNode;
				DefaultMutableTreeNode mnod;
				for (int j = 0; j < node.getChildCount(); j++) {

					//Children
					mnod = (DefaultMutableTreeNode) node.getChildAt(j);
					if (mnod.getUserObject() instanceof TransactionObject || mnod.getUserObject() instanceof ProcessFlowObject) {
						removeAllEqualObjects(node);
					} else {
						difTreeNode = (DiffTreeNode) mnod;
						handleDiffTreeNode(difTreeNode);
					}
				}
			}
		}
	}

	/**
	 * Deletes or reverts a service node of the Comparison Tree. For an
	 * updated service only its activities with icon type 13 are handled,
	 * otherwise the whole service is handled.
	 *
	 * @throws Exception
	 *             if the XML manipulation fails.
	 */
	private static void handleDiffTreeNode(DiffTreeNode difTreeNode) throws Exception 
	{
		if (difTreeNode instanceof ServiceNode)
		{
			String xmlPath = null;
			//Service Node
			ServiceNode serviceNode = (ServiceNode) (ServiceNode) difTreeNode;
			if(isUpdated(serviceNode))
			{
				for (int k = 0; k < serviceNode.getChildCount(); k++) 
				{
					ActivityNode activityNode1 = (ActivityNode) serviceNode.getChildAt(k);
					
					if(activityNode1.getIconType() == 13)
					{
						xmlPath = MigrationUtil.getXMLFilePath(((ServiceNode) activityNode1.getParent()).getName(), 
								((ServiceNode) activityNode1.getParent()).getParentNode());
						
						XMLManipulatorUsingJDOM.getInstance().doManipulation(xmlPath, 2, activityNode1, true);
									
					}	
				}	
			}
			else //service will be reverted or delete.
			{
				xmlPath = MigrationUtil.getXMLFilePath(serviceNode.getName(), serviceNode.getParentNode());

				//Deleting Activity nodes from Service Node.
				XMLManipulatorUsingJDOM.getInstance().doManipulation(xmlPath, 2, serviceNode, true);					
			}

		}
	}
	/**
	 * Returns true if any activity node of the given service has an icon
	 * type other than 13.
	 */
	public static boolean isUpdated(ServiceNode serviceNode) 
	{
			for (int k = 0; k < serviceNode.getChildCount(); k++) 
			{
				ActivityNode activityNode1 = (ActivityNode) serviceNode.getChildAt(k);	
				if(activityNode1.getIconType()!= 13)
					return true;
			}
			return false;
	}
	
	
	public static HashMap<String,String> getActivityNameAndTableMap(){
		HashMap<String,String> int_activityName_Table = new HashMap<String,String>();
		try
		{
			NodeList activity_List = XmlUtils.parse(new InputSource(ParsePF.class.getClassLoader()
					.getResourceAsStream("com/norvoto/datafile/ActivityInfo.xml"))).getElementsByTagName("activity");
			
			for(int i=0;i<activity_List.getLength();i++){
				
				Node node = activity_List.item(i);
				String table_name=XmlUtils.getAttribute(node, "table");
				String activityName=XmlUtils.getAttribute(node, "name");			
				int_activityName_Table.put(activityName.toLowerCase(), table_name);
			}
			
			
		}
		catch (Exception e) {
			e.printStackTrace();
		}
				
		return int_activityName_Table;
		
	}
	
	public static HashMap<String,String> getServiceNameAndTableMap(){
		HashMap<String,String> int_TableName_activityName = new HashMap<String,String>();
		try
		{
			NodeList activity_List = XmlUtils.parse(new InputSource(ParsePF.class.getClassLoader()
					.getResourceAsStream("com/norvoto/datafile/ActivityInfo.xml"))).getElementsByTagName("activity");
			for(int i=0;i<activity_List.getLength();i++){
				Node node = activity_List.item(i);
				String table_name=XmlUtils.getAttribute(node, "table");
				String activityName=XmlUtils.getAttribute(node, "name");
				int_TableName_activityName.put(table_name, activityName);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}	
		return int_TableName_activityName;	
	}
	
	
	public static List fetchObjects(String tableName,String columnName,String filterValue){
		
		List objects = new ArrayList();
			
		RunMigration migration = Wizard.getInstance().getMigrationObject();
		int dbType = migration.getSourceDatabaseType();
	
		String dbName = migration.getSourceDatabaseName();
		
		

		try {			
	
			DataFetcher dataFetcher = new DataFetcher();
			
			objects = dataFetcher.getColumnData(migration.getSourceConn(), dbType, dbName, tableName, columnName, filterValue);

		} catch (Exception e) {
			System.out.println("SQLException: " + e);
			e.printStackTrace();
		}	
		
		return objects;
	}
	
	
	
	//it is used to pick up matching (based on pattern) activity names from the activity name list.
	private static List getWildCardMatchedActivityList(List<String> activityNamesList,
			String filterValueIncludingWildCharacter) 
	{
		
		int counter = 0; 
		List matchedActivityNamesList = new ArrayList();
		
		while (counter<activityNamesList.size()){
			 
			String activityName = activityNamesList.get(counter);
			
			  if (new PatternMatch().isMatch(activityName, filterValueIncludingWildCharacter)){
				  matchedActivityNamesList.add(activityName);			  
			  }
			  
			 counter++; 
		}
		
		return matchedActivityNamesList;
	}
	
	
	//returns whereClause (activity name,id (if any) are checked here like in activity object)
	//also adds entries of unmatched activity names(or ids) within unmatchIds.
	private static String getWhereClause(List<String> objectIdsFromParentsTabInfo,
			List<String> potentialActivityNames,
			List<String> uniqIds,
			List<String> uniqActivityNameList,
			List<String> unmatchIds,
			List<String> unmatchActivityNames) {
		
		String activityNamesWhereClause = "";
		String idsWhereClause ="";
		String whereClause = "";
	
	 //Creating ids where clause ::Starts
		if (objectIdsFromParentsTabInfo!=null && objectIdsFromParentsTabInfo.size()!=0){
			
			
			for (String id: objectIdsFromParentsTabInfo){
				if (id!=null)
					 if (uniqIds.contains(id))
						 idsWhereClause = idsWhereClause + "'"+id+"',";
					 else 
					 {
						 	unmatchIds.add(id);
					 }
					 
			  }
			
			if (idsWhereClause.endsWith(","))  
			{
				String tempStr = idsWhereClause.substring(0, idsWhereClause.length()-1);
				idsWhereClause = " au_id in( "+tempStr+" )";
			}
			  
		  }
	 //Creating ids where clause ::Ends
		
		
		//Creating activityNames where clause ::Starts
	if (potentialActivityNames!=null && potentialActivityNames.size()!=0) {

		for (String activityName : potentialActivityNames) {
			if (activityName != null) {
				

				if (activityName.contains("*") || activityName.contains("?"))// name pattern is found
				{
					List<String> wildCardMatchedActivityList = new ArrayList();
					wildCardMatchedActivityList = getWildCardMatchedActivityList(uniqActivityNameList, activityName);

					if (wildCardMatchedActivityList.size() == 0) {
						unmatchActivityNames.add(activityName);
					} 

					for (String actName : wildCardMatchedActivityList) {
						
						activityNamesWhereClause = activityNamesWhereClause + "'"+actName+"',";
						
					}

				} else 

				if (uniqActivityNameList.contains(activityName))// name pattern is not found 
				 {
					activityNamesWhereClause = activityNamesWhereClause + "'" + activityName + "',";
				} else {
					unmatchActivityNames.add(activityName);
				}

			}
		}
		
		if (activityNamesWhereClause.endsWith(","))
		{ 
			String tempStr = activityNamesWhereClause.substring(0, activityNamesWhereClause.length()-1);
			activityNamesWhereClause = " au_entityname in( "+tempStr+" )";
		}
		
	   }
	
	//Creating activityNames where clause ::Ends
		
		
		
	//*************Depending on cases making whereClause *******	
		//if name found matched
		if(!activityNamesWhereClause.equals(""))
			//if id found matched
			if(!idsWhereClause.equals(""))
				whereClause = activityNamesWhereClause + " or "+ idsWhereClause;
			else
				whereClause = activityNamesWhereClause; //only name
		//if name not found
		else if(!idsWhereClause.equals(""))
				whereClause = idsWhereClause; //only id;
	//*************************************************************************	
		
		//if neither names nor ids matched, whereClause stays empty
		return whereClause;
	}
	
	
	private static void printUnexportedActivityNamesAndIds(List activityNames,List ids,String serviceName,String parentName)
	{
		//print names
		if (activityNames.size()!=0)
		{
			System.out.println("Objects with following name(s) for the service \""+serviceName+"\" can't be exported as they either don't \nexist in the source environment or don't belong to the group or project \""+parentName+"\":");
			int num = 1;
			for(int counter = 0;counter<activityNames.size();counter++)
				System.out.println(num++ +". "+activityNames.get(counter));
		}
		//print ids
		if (ids.size()!=0)
		{
			System.out.println("Objects with following id(s) for the service \""+serviceName+"\" can't be exported as they either don't \nexist in the source environment or don't belong to the group or project \""+parentName+"\":");
			int num = 1;
			for(int counter = 0;counter<ids.size();counter++)
				System.out.println(num++ +". "+ids.get(counter));
		}
	}
	
	
	/**
	 * Sets the filter criterion on the last modified date for the object
	 * export at the given RunMigration object.
	 * @param value the timestamp to compare with
	 * @param migration the migration receiving the criterion
	 * @param columnName the column to compare
	 * @param operator the comparison operator
	 * @return true if value is not a valid timestamp, false otherwise
	 */
	public static boolean validateComparisonValueForObjectExport(String value,RunMigration migration,String columnName,String operator) {
		
		boolean validate = false;
		String errorMsg= "";
		String validDate = "";
		
		String criteria = "";
		
		
		try {
			
			//parses and normalizes the given timestamp.
			String stringSample = Timestamp.valueOf(value).toString();
			
			//this line strips off the fractional seconds beginning with "."
			String finalStrFromTry = stringSample.substring(0,stringSample.indexOf("."));
			 validDate = finalStrFromTry;
				
		} catch (Exception e) {
			return true;
		}
		
		//database type 2 uses to_date, the other types take the plain date string
		if (migration.getSourceDatabaseType() == 2) {
			
			criteria = " and " + columnName + " " + operator + " to_date('" + validDate+ "','yyyy-mm-dd hh24:mi:ss')";
				
		} else {
			
				criteria = " and " + columnName + " " + operator + " '" + validDate + "'";
			
		}
		
				migration.setFilterCriteriaForObjectExport(criteria);

		return validate;
	}
	
	/**
	 * this function returns the LinkedHashMap which initialize the filter criterion list
	 * to be shown in panel of filter criterion panel for Object Comparison.
	 * LinkedHashMap keeps the order in which the criteria are added.
	 * @return the filter criteria mapped to their column names
	 */
	public static Map<String,String> mapFilterCriteriaToColumnName() {
		Map<String, String> temp = new LinkedHashMap<String, String>();
		
		//this add this filter criterion as default
		//it does not adds any filter.
		temp.put("--- Select ---","None");
		
		temp.put("last modified date", "au_modifiedDate");
		
		
		return temp;
	}
	
	private static void handlePrimaryGroupsRelatedToUser
	(RunMigration migration,String columnValue,String columnName,String xmlPath,String groupID) throws Exception
	{
		DataFetcher dataFetcher = new DataFetcher();
		
		List primaryGrpListForUsers = new ArrayList();
		
		primaryGrpListForUsers = dataFetcher.getColumnData(migration.getSourceConn(), migration.getSourceDatabaseType(),  migration.getSourceDatabaseName(), USER_TABLENAME, columnName, columnValue);
		

		List primaryGroupList = new ArrayList();
		String primaryGrpAttribute = null;

		for (int rowNum = 0; rowNum < primaryGrpListForUsers.size(); rowNum++) {
			String resultSetObj = (String) primaryGrpListForUsers.get(rowNum);
			if (resultSetObj.contains(",")) {
				String[] tempAry = resultSetObj.split(",");
				String[] primaryGroupAry;
				for (int primaryGroup = 0; primaryGroup < tempAry.length; primaryGroup++) {
					primaryGroupAry = tempAry[primaryGroup].split(":");
					primaryGrpAttribute = primaryGroupAry[1];
					if (!primaryGroupList.contains(primaryGrpAttribute))
						primaryGroupList.add(primaryGrpAttribute);
				}
			}
		}
		
		Iterator iterator = primaryGroupList.iterator();
		String primaryGrpFromList;
		while (iterator.hasNext()) {
			primaryGrpFromList = (String) iterator.next();
			if (!primaryGrpFromList.equals(groupID)) {
				
				String whereClause = "au_id='" + primaryGrpFromList + "'";
				
				migration.handleDBtoXML(xmlPath, new String[] { GROUP_TABLENAME },
						dataFetcher, whereClause, false);

			}
		}
		
	}
	/**
	 * Creates the result set of a query depending on the database type:
	 * types 1 to 4 use the plain table name, type 0 puts the table name in
	 * brackets and type 5 ends the query with a semicolon.
	 * 
	 * @param sbQuery
	 * @param sTableName
	 * @param stmt
	 * @param iDBType
	 * @param strQueryType
	 * @param whereClause
	 * @throws Exception 
	 */
	public static ResultSet getResultSetForQuery(String sbQuery, String sTableName,
			Statement stmt,int iDBType, String strQueryType,
			String whereClause) throws Exception {
		ResultSet result = null;
			try {
				if(iDBType == 2 || iDBType == 1 
						|| iDBType == 3 ){
				
				if (whereClause == null)
					result = stmt.executeQuery(sbQuery + sTableName);
				else
					result = stmt.executeQuery(sbQuery + sTableName
							+ " where " + whereClause);
				}
				else if (iDBType == 0){
	
					if (whereClause == null)
						result = stmt.executeQuery(sbQuery + "[" + sTableName
								+ "]");
					else
						result = stmt.executeQuery(sbQuery + "[" + sTableName
								+ "]" + " where " + whereClause);
				}
				else if(iDBType == 4)
				{
					if (whereClause == null)
					result = stmt.executeQuery(sbQuery + sTableName);
				else
					result = stmt.executeQuery(sbQuery + sTableName
							+ " where " + whereClause);
				}
				else if(iDBType == 5)
				{
					if (whereClause == null)
						result = stmt.executeQuery(sbQuery + sTableName + ";");
					else
						result = stmt.executeQuery(sbQuery + sTableName
								+ " where " + whereClause + ";");
				}

			} catch (Exception e) {
				throw e;
			}

		
		return result;
	}
}
