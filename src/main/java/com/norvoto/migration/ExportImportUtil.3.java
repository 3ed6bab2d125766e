package com.norvoto.migration;
import com.norvoto.wizard.Wizard;
import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.PatternSyntaxException;

import javax.swing.JOptionPane;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * This class contains utility methods for Export and Import
 */

public class ExportImportUtil {
	public static int EXPORT = 0;
	public static int IMPORT = 1;
	public static String TRANSACTION_TABLENAME = "AU_TRANSACTION";
	public static String GROUP_TABLENAME = "AU_GROUPS";
	public static String USER_TABLENAME = "AU_USERS";
	public static String PRIMARY_FIELD = "au_id";
	public static String PROJECT_TABLENAME = "AU_PROJECT";
	public static List<String> projectIDList = null;

	private static ProcessFlowObject getProcessFlowObject(Statement statement, String whereClause) throws Exception {
		ResultSet pfSet = null;
		ProcessFlowObject pfObj = null;
		try {
			// Only the last row read is kept, so when several rows match the where clause the
			// later one wins; null is returned when no row matches.
			String query = "SELECT * FROM " + ExportImportUtil.TRANSACTION_TABLENAME + " WHERE " + whereClause;
			pfSet = statement.executeQuery(query);
			if (pfSet != null) {
				while (pfSet.next()) {
					pfObj = (new ProcessFlowObject(pfSet.getString("AU_ID"), pfSet.getString("AU_ENTITYNAME"), pfSet.getString("AU_FLOWDESCRIPTOR")));
				}
			}
		} catch (Exception e) {
			throw e;
		} finally {
			try {
				if (pfSet != null)
					pfSet.close();
			} catch (SQLException e) {
			}
		}
		return pfObj;
	}
	
	private static String quoteLiteral(Object value) {
		// Single quotes are doubled so the value stays one SQL string literal, e.g. O'Brien
		// becomes 'O''Brien'. A null value becomes the literal 'null'.
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	private static String getUserListforProject(Connection connection, int databaseType, String databaseName, String whereClause, String serviceName) throws Exception {
		String userList = "";
		Statement statement = null;
		ResultSet set = null;
		try{
			statement = connection.createStatement();
			set = getResultSetFromQuery("Select AU_USEROWNER from ", serviceName, statement, databaseType,databaseName,whereClause);
			if(set!=null){
				while(set.next()){
					// Only the last row's owner is returned; an empty string is returned when
					// nothing matches.
					userList = set.getString(1);
				}
			}
		}catch (Exception e) {
			throw e;
		}finally{
			try{
				if(statement!=null) 	statement.close();
				if(set!=null)	set.close();
			}catch (Exception e) {}
		}
		return userList;
	}
	
	/**
	 * Exports all the processflows for the supplied group.
	 * @param group group which owns the processflow.
	 * @param migrationData migration settings and source connection.
	 * @param exportPath path to store the data.
	 * @throws Exception 
	 */
	private static void exportProcessFlowForGroup(GroupObject group,RunMigration migrationData,String exportPath) throws Exception {
		Object[] pfList =  migrationData.getProcessFlowList();
		if(pfList == null)
			pfList = fetchProcessFlow(migrationData.getSourceConn(), migrationData.getSourceDatabaseType(), migrationData.getSourceDatabaseName(), "au_groupOwner = 'IndigoGroup:"+group.getGroupId()+"'").toArray();	
		DataFetcher fetcher = new DataFetcher();
		for(int i=0;i<pfList.length;i++){

			ProcessFlowObject pfObj = (ProcessFlowObject)pfList[i];
			//Skip this particular process flow
			if(pfObj.getPfID().equalsIgnoreCase("192168000131148273004113500007")){
				continue;
			}

			// The project id list is cleared for every process flow, so each process flow folder
			// receives its own copy of the related project records instead of skipping projects
			// already written for an earlier flow.
			projectIDList = null;

			Wizard.getInstance().getLogs().append("Storing table "+TRANSACTION_TABLENAME);
			// Each process flow gets its own folder named "<id>$<name>" under the export path.
			File pfPath = new File(exportPath + File.separatorChar + pfObj.getPfID() + "$" + pfObj.getPfName());
			pfPath.mkdir();
			String mapFilePath = pfPath.getAbsolutePath() + File.separatorChar + TRANSACTION_TABLENAME + ".map";
			String xmlFilePath = pfPath.getAbsolutePath() + File.separatorChar + TRANSACTION_TABLENAME + ".xml";
			String columns[] = fetcher.getcolumnname(migrationData.getSourceConn(), migrationData.getSourceDatabaseType(), migrationData.getSourceDatabaseName(), TRANSACTION_TABLENAME);
			Integer columnTypes[] = fetcher.getcolumnTypes(migrationData.getSourceConn(), migrationData.getSourceDatabaseType(), migrationData.getSourceDatabaseName(), TRANSACTION_TABLENAME);
			// The map file has to be written before toXML, which reads it back from mapFilePath.
			MigrationUtil.createMapFile(pfPath.getAbsolutePath(), migrationData.getSourceConn(),migrationData.getSourceDatabaseType(),migrationData.getSourceDatabaseName(), TRANSACTION_TABLENAME);
			MigrationUtil.toXML(migrationData.getSourceConn(), mapFilePath, xmlFilePath, migrationData.getSourceDatabaseType(), migrationData.getSourceDatabaseName(), TRANSACTION_TABLENAME, columns, columnTypes, PRIMARY_FIELD + " = '"+pfObj.getPfID()+"'");

			Wizard.getInstance().getLogs().append("Exporting objects for processflow " + pfObj.getPfName());
			// A parse failure is logged and the loop moves on, so one bad process flow does not
			// stop the export of the rest; its sub process flows are still exported.
			try{
				ParsePF.Parse(pfObj.getXml(), pfPath.getAbsolutePath(), migrationData, pfObj);
			}
			catch (Exception e) {
				e.printStackTrace();
				Wizard.getInstance().getLogs().append("Error while parsing the process flow object " + pfObj.getPfName() + ". Continuing with next process flow object.");
			}

			exportSubProcessFlow(pfObj, migrationData, TRANSACTION_TABLENAME,exportPath);
		}
	}

	
	public static String getWhereClauseforUser(GroupObject group, String serviceName, String whereClause) throws Exception{
		// fetch all users for group and returning the where clause for users
		Map userMapOfAllGroups = Wizard.getInstance().getMigrationObject().getGroupUserMap();
		List userListBelongsToGroup = null;
		String userNameList = "";
		if (userMapOfAllGroups!=null && !userMapOfAllGroups.isEmpty()) {
			userListBelongsToGroup = (List)userMapOfAllGroups.get(group.getGroupName());
		}
		if(userListBelongsToGroup!=null && !userListBelongsToGroup.isEmpty()){
			// The user table is filtered on its own id; other tables are filtered on the owner
			// column, whose values carry the "IndigoUser:" prefix.
			if (serviceName.equalsIgnoreCase(ExportImportUtil.USER_TABLENAME)) {
				userNameList = " AND AU_ID IN (";
				for (Iterator iterator = userListBelongsToGroup.iterator(); iterator.hasNext();) {
					UserObject user = (UserObject) iterator.next();
					// The trailing comma is cut before closing the list, e.g. users u1 and u2 give
					// " AND AU_ID IN ('u1','u2')".
					userNameList += quoteLiteral(user.getUserId())+",";
				}
				if (userNameList.contains(",")) {
					userNameList = userNameList.substring(0, userNameList.lastIndexOf(","));
					}
				userNameList += ")";				
			}else{
				userNameList = " AND AU_USEROWNER IN (";
				for (Iterator iterator = userListBelongsToGroup.iterator(); iterator.hasNext();){
					UserObject user = (UserObject) iterator.next();
					userNameList += quoteLiteral("IndigoUser:"+user.getUserId())+",";
				}
				if (userNameList.contains(",")){
					userNameList = userNameList.substring(0, userNameList.lastIndexOf(","));
				}
				userNameList += ")";
			}
		}
		whereClause = whereClause + userNameList;	
		return whereClause;
	}
	
	
	/**
	 * Exports all the service table and there dependent table for the supplied group
	 * @param group group which owns the processflow.
	 * @param migrationData migration settings including the services to export.
	 * @param exportPath path to store the data.
	 * @throws Exception 
	 */
	private static void exportSelectedObjectsForGroup(GroupObject group, RunMigration migrationData, String exportPath) throws Exception {
		// The service list is copied so the loop works on its own list.
		List serviceList = new ArrayList(Arrays.asList(migrationData.getServicesList()));
		Map serviceMap = migrationData.getServiceMap();
		Map tableNameByService = new HashMap();
		DataFetcher fetcher = new DataFetcher();
		String primaryKeyColumnName = "au_id";
		String entityNameColumn = "au_entityname";
		if(serviceMap!=null){
			// The map built here is keyed by table name with the service name as value; the
			// service name is lowercased to look up its table.
			List serviceNameList = new ArrayList((Set)serviceMap.keySet());
			for(int i1=0;i1<serviceNameList.size();i1++){

				String tempServiceName = (String)serviceNameList.get(i1);
				String tempTableName = (String)getActivityNameAndTableMap().get(tempServiceName.toLowerCase());
				tableNameByService.put(tempTableName, tempServiceName);
			}
		}

		for(int i=0;i<serviceList.size();i++){
			// set when the where clause already restricts the selected objects
			boolean activityFilterApplied = false;
			String tableName = (String)serviceList.get(i);

			// The default clause limits rows to the group owner and, when users are mapped to the
			// group, to those users.
			String whereClause = getWhereClauseforUser(group, tableName, "au_groupOwner = 'IndigoGroup:"+group.getGroupId()+"'");
			String serviceName = (String)tableNameByService.get(tableName);
			// export type 5: only the selected objects are exported
			if(migrationData.getExportType() == 5){
				if(!tableName.equalsIgnoreCase(ExportImportUtil.GROUP_TABLENAME) || ((String)migrationData.getService()).equalsIgnoreCase("IndigoGroup")){
					// For the user table, when users are not the selected service, only the
					// selected users whose primary group is this group are exported.
					if(tableName.equalsIgnoreCase(ExportImportUtil.USER_TABLENAME) && !((String)migrationData.getService()).equalsIgnoreCase("IndigoUser")){
						if(migrationData.isActivityAvailable()==false)
							continue;
						whereClause = "au_primarygroup = 'IndigoGroup:"+ group.getGroupId()+"'";
						// The id list needs at least one entry, since the closing bracket is
						// placed at the last comma of the trailing ", ".
						List idList = (List)((Map)serviceMap.get("IndigoUser")).get("id");
						whereClause +=" AND AU_ID IN (";
						for (Object o : idList)
							whereClause+=quoteLiteral(o)+", ";
						whereClause = whereClause.substring(0,whereClause.lastIndexOf(","))+")";
						activityFilterApplied = true;
					}else{
						whereClause += " AND AU_ENTITYNAME IN (";
						List l = (List)((Map)serviceMap.get(serviceName)).get("name");
						// An empty name list returns from the whole method, so services later in
						// the list are not exported either.
						if(l.isEmpty())
							return;
						for (Object o : l)
							whereClause+=quoteLiteral(o)+", ";
						whereClause = whereClause.substring(0,whereClause.lastIndexOf(","))+")";
						activityFilterApplied = true;
					}
				}
				else{
					// The group table is exported only when activities are available, and then
					// only the record of this group.
					if(migrationData.isActivityAvailable()==false)
						continue;
					whereClause = "au_id = '"+group.getGroupId()+"'";
					activityFilterApplied = true;
				}
			}
			else{		
				if(tableName.equalsIgnoreCase(ExportImportUtil.USER_TABLENAME)){
					// The primary group column is matched with LIKE, so a user whose primary group
					// value contains this group id anywhere is selected.
					whereClause = getWhereClauseforUser(group, tableName, "au_primarygroup like '%IndigoGroup:"+group.getGroupId()+"%'");
					if(serviceList.contains(ExportImportUtil.GROUP_TABLENAME))
						handlePrimaryGroupsRelatedToUser(migrationData, whereClause, "au_primarygroup", exportPath, group.getGroupId());
				}
			}
			// The object export filter is appended to every table except users.
			if(migrationData.getFilterCriteriaForObjectExport()!=null && !tableName.equalsIgnoreCase(ExportImportUtil.USER_TABLENAME))
				whereClause = whereClause + migrationData.getFilterCriteriaForObjectExport();
			List unExportedActivityList = new ArrayList();
			List unExportedActivityId = new ArrayList();
			// The activity filter is applied only when no type 5 filter already restricts the
			// rows; it also fills the lists of objects left out.
			if(serviceName!=null && !activityFilterApplied)
				whereClause = getWhereClauseForActivity(serviceName, serviceMap, tableName, entityNameColumn, primaryKeyColumnName, whereClause,  unExportedActivityId, unExportedActivityList, group);
			migrationData.handleDBtoXML(exportPath, new String[]{tableName}, fetcher, whereClause,false);
			//Checking whether it is not an object export and the table is the group table
			if(migrationData.getExportType() != 5 && tableName.equalsIgnoreCase(ExportImportUtil.GROUP_TABLENAME)){
				//Also export the record of the group itself
				whereClause = "au_id = '"+group.getGroupId()+"'";
				migrationData.handleDBtoXML(exportPath, new String[]{ExportImportUtil.GROUP_TABLENAME}, fetcher, whereClause, false);
			}		
			// Related projects are found with the last where clause built above, which for the
			// group table is the clause for the group record itself.
			exportRelatedProject(migrationData, tableName, exportPath,whereClause,fetcher);
			// Print then unexported objects id and name on the export logs.
			if(migrationData.getExportType() != 5)
				printUnexportedActivityNamesAndIds(unExportedActivityList, unExportedActivityId, serviceName, group.getGroupName());
		}

	}

	public static void exportRelatedProject(RunMigration migrationData,
			String tableName, String exportPath, String whereClause,
			DataFetcher fetcher) {
		ResultSet rs=null;
		Statement statement = null;
		try {
			 statement = migrationData.getSourceConn().createStatement();
			rs = ExportImportUtil.getResultSetForQuery("Select AU_PROJECTOWNER from ", tableName,statement, migrationData.getSourceDatabaseType(), migrationData.getSourceDatabaseName(), whereClause);
			
			// The list is shared across calls, so a project already written is not written again
			// until it is reset.
			projectIDList = projectIDList==null?new ArrayList<String>():projectIDList;
			if(rs!=null){
				while(rs.next()){
				String projectOwner = rs.getString(1);
				if(projectOwner!=null && projectOwner.contains(":")){
						// The project id is the text after the first colon of the owner value,
						// e.g. "X:123" gives "123".
						String projectID = projectOwner.split(":")[1];
						if(projectIDList.contains(projectID))
							continue;
						//For CONNECT builds this project is not exported.
						if("CONNECT".equals(migrationData.getBuildType()) && projectID.equals("11484550701988"))
							continue;
						whereClause = " AU_ID = " + quoteLiteral(projectOwner.split(":")[1]);
						migrationData.handleDBtoXML(exportPath, new String[]{PROJECT_TABLENAME}, fetcher, whereClause,false);
						projectIDList.add(projectID);
					}
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			try {
				if(rs != null){
					rs.close();
				}
				if(statement != null){
				statement.close();
				}
			} catch (Exception e) {
			}
		}
	}
	
	public static List fetchServicesList(GroupObject group) {
		List loFinalList = new ArrayList();
		try {
			// Activity names come from the bundled ActivityInfo.xml; duplicates are dropped and
			// the result is sorted ignoring case.
			Document loDoc = XmlUtils.parse(new InputSource(ParsePF.class.getClassLoader().getResourceAsStream("com/norvoto/datafile/ActivityInfo.xml")));
			NodeList loNodeList = loDoc.getElementsByTagName("activity");
			for (int i = 0; i < loNodeList.getLength(); i++) {
				Node loNode = loNodeList.item(i);
				XmlUtils.getAttribute(loNode, "table");
				String lsName = XmlUtils.getAttribute(loNode, "name");
				if (!loFinalList.contains(lsName))
					loFinalList.add(lsName);
			}
			Collections.sort(loFinalList, new Comparator() {
				public int compare(Object o1, Object o2) {
					String s1 = (String) o1;
					String s2 = (String) o2;
					return s1.compareToIgnoreCase(s2);
				}
			});
		} catch (Exception e) {
		}
		return loFinalList;
	}

	/**This method return the list of activities which match the supplied keyword.
	 * @param groupList List of groups for which activities are required.
	 * @param serviceName Name of the service to which the activity belongs
	 * @param keyword 
	 * @return Returns the list of activities which match the supplied keyword.
	 */
	public static List fetchActivities(Object[] groupList,Object serviceName, String keyword) {
		List activityList = new ArrayList();
		Map activityGroupOwnerMap = new HashMap();
		Map activityModifiedByMap = new HashMap();
		Map activityUserOwnerMap = new HashMap();
		Map groupNameByIdMap = null;
		Connection sourceConnection = null;
		try {
			RunMigration migrationData=Wizard.getInstance().getMigrationObject();
			migrationData.initializeSourceConnection();
			sourceConnection = migrationData.getSourceConn();
			String orderByColumn = "ORDER BY AU_MODIFIEDDATE DESC ";
			Map groupIdByName = createGroupNameAndIdMap(groupList);
			groupNameByIdMap = (Map)groupIdByName.get("groupNameAndIdMap");
			String groupNameWhereClause = (String)groupIdByName.get("whereClause");
			String tableName = getTableFromService(serviceName);
			Statement statement=sourceConnection.createStatement();
			ResultSet rs;
			// With no keyword the most recent activities are listed, limited by the
			// RecentActivityCount setting.
			if(keyword == null){
				int count = Integer.parseInt(getValueFromConfigPropertyFile("RecentActivityCount"));
				rs = new DataFetcher().getData(sourceConnection,statement, migrationData.getSourceDatabaseType(), tableName,groupNameWhereClause,orderByColumn,count);
			}
			else{
				//Validating user entered activity name
				if (validateInput(keyword)) {
					rs = new DataFetcher().searchData(sourceConnection, statement, migrationData.getSourceDatabaseType(), tableName, keyword, groupNameWhereClause, orderByColumn);
				}else{
					JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(),"Enter valid activity name.", "Warning", JOptionPane.DEFAULT_OPTION,JOptionPane.WARNING_MESSAGE);
					throw new Exception("Invalid user input :: " + keyword);
				}
			}
			// The maps are keyed by entity name, so a later row with the same name overwrites an
			// earlier one.
			while (rs.next()) {
				activityGroupOwnerMap.put(rs.getString("AU_ENTITYNAME"), rs.getString("AU_GROUPOWNER"));
				//putting activityname and modifiedby in map
				if (!MigrationUtil.isNullOrEmpty(rs.getString("AU_MODIFIEDBY"))) {
					activityModifiedByMap.put(rs.getString("AU_ENTITYNAME"), rs.getString("AU_MODIFIEDBY"));
				}
				//putting the activityname and UserOwner in map
				activityUserOwnerMap.put(rs.getString("AU_ENTITYNAME"), rs.getString("AU_USEROWNER"));
				// Each entry is shown as "name (group name)"; the group name is found through the
				// "IndigoGroup:<id>" owner value.
				activityList.add(rs.getString("AU_ENTITYNAME")+" ("+groupNameByIdMap.get(rs.getString("AU_GROUPOWNER"))+")");
			}
			migrationData.setGroupIdMap(activityGroupOwnerMap);
			migrationData.setUserIdMap(activityUserOwnerMap);
			migrationData.setModifiedByUserIdMap(activityModifiedByMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return activityList;
	}
	
	/**
	 * Checking wheter the input is integer or not.
	 * @param input
	 * @return
	 * 
	 */
	
	public static boolean isInteger(String input){
		Boolean flag = false;
		try{
	    // Only one or more digits after trimming count as an integer, so "" and "-1" give false.
	    flag=input.trim().matches("\\d+");
	   }catch(PatternSyntaxException e){
		   e.printStackTrace();
	   }
		return flag;
	}

	
	/**
	 * Checking whether the trimmed value contains only letters, digits, '*' or '_'.
	 * @param keyword
	 * @return
	 * 
	 */
	public static boolean validateInput(String keyword){
		Boolean flag = false;
		try {
			// An empty or all-space keyword gives false.
			flag = keyword.trim().matches("[a-zA-Z0-9*_]+");
		} catch (PatternSyntaxException e) {
			e.printStackTrace();
		}
		return flag;
	}
	
	
	/**
	 * Creating the groupname and groupid map
	 * and also building the where clause for list of groups
	 * @param groupList list of groups in which activities are 
	 * searched. 
	 * @return
	 */
	public static Map createGroupNameAndIdMap(Object[] groupList) {
		Map groupIdAndGroupNameMap = new HashMap();
		Map result = new HashMap();
		String whereClause = " WHERE AU_GROUPOWNER IN (";
		for (int i = 0; i < groupList.length; i++) {
			String groupId = "'IndigoGroup:"+((GroupObject)groupList[i]).getGroupId()+"'";
			// The map key is the owner value without quotes, e.g. "IndigoGroup:7", matching the
			// AU_GROUPOWNER column.
			groupIdAndGroupNameMap.put(groupId.substring(1, groupId.length()-1),((GroupObject)groupList[i]).getGroupName().toString());
			whereClause +=groupId + ", ";
		}
		// The trailing ", " is removed, e.g. groups 7 and 9 give " WHERE AU_GROUPOWNER IN
		// ('IndigoGroup:7', 'IndigoGroup:9') ". At least one group is expected.
		whereClause = whereClause.substring(0, whereClause.length()-2) + ") ";
		result.put("groupNameAndIdMap", groupIdAndGroupNameMap);
		result.put("whereClause", whereClause);
		return result;
	}


	/**
	 * This method return list of tables.
	 * @param serviceList List of services.
	 * @return Returns list of table names.
	 */
	public static List getTablesFromService(Object[] serviceList) {
		List tableList=new ArrayList();
		try{
			HashMap map = (HashMap)getActivityNameAndTableMap();
			for(int i=0;i<serviceList.length;i++)
				tableList.add(map.get(serviceList[i].toString().toLowerCase()));
		}catch (Exception e) {
		}
		return tableList;
	}


	/**
	 * This method returns a table name.
	 * @param services activity name.
	 * @return Returns the name of the table of provided activity.
	 */
	public static String getTableFromService(Object services) {
		String tableName = null;
		try{
			// Lookup is by the lowercased service name; null is returned when nothing matches.
			HashMap map = (HashMap)getActivityNameAndTableMap();
			tableName = (String)map.get(services.toString().toLowerCase());			
		}catch (Exception e) {
			e.printStackTrace();
		}
		return tableName;
	}

	/**
	 * This method returns activity name from the table name
	 * @param tableName name of the activity table
	 * @return Returns activity name
	 */
	public static String getServiceFromTable(String tableName){
		String serviceName = null;
		try{
			serviceName =  (String)getServiceNameAndTableMap().get(tableName);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return serviceName;
	}


	/** Returns process flows names
	 * @param exportType maybe EXPORT or IMPORT
	 * @param runMigration Object of RunMigration
	 * @return Returns list of process flows.
	 * @throws Exception 
	 */
	public static Object[] getProcessFlowList(int exportType,RunMigration runMigration) throws Exception {
		Object[] processFlowList =  null;
		if(exportType == EXPORT){
			int sourceDatabaseType = runMigration.getSourceDatabaseType();
			String sourceServerName = runMigration.getSourceServerName();
			String sourceDatabaseName = runMigration.getSourceDatabaseName();
			String sourcePortNo = runMigration.getSourcePortNo();
			String sourceUserName = runMigration.getSourceUserName();
			String sourcePassword = runMigration.getSourcePassword();
			String sourceBackendConnectionUrl = runMigration.getSourceBackendConnectionUrl();
			String sourceBackendDriverClass = runMigration.getSourceBackendDriverClass();
			Connection connection = null;
			DatabaseConnector connector = new DatabaseConnector(MigrationUtil.getDBDriverURL(sourceDatabaseType, sourceDatabaseName, sourceBackendDriverClass));
			connection = connector.getConnection(MigrationUtil.getDBConnectionString(sourceDatabaseType, sourceServerName, sourcePortNo, sourceDatabaseName,runMigration.isWindowsAuthenticationEnabled(), 
					sourceBackendConnectionUrl), sourceUserName, sourcePassword);
			// The empty ProcessFlowObject gives the element type of the returned array.
			processFlowList = MigrationUtil.convertToPrimitiveArray(fetchProcessFlow(connection, sourceDatabaseType, sourceDatabaseName, null),new ProcessFlowObject(null, null, null));
			connection.close();
		}
		else if(exportType == IMPORT){
			// On import the process flow names are read from the zip file, not the database.
			processFlowList =  getProcessFlowNamesFromZip(runMigration.getZipFilePath());
		}	
		return processFlowList;
	}

	/**
	 * Reurns the value corresponding to the key in server configuration file.
	 * @param path Path of the file.
	 * @param keyName Name of the key.
	 * @return Returns the value corresponding to the key in server configuration file.
	 * @throws Exception 
	 */
	public static String getKeyValueFromServerConfig(String path, String keyName) throws Exception{
		Document document = MigrationUtil.openDocument(path);
		NodeList properties = document.getElementsByTagName("Property");
		for(int i=0;i<properties.getLength();i++){
			Node node = properties.item(i);
			String name = XmlUtils.getAttribute(node,"name");
			// Property names match ignoring case; the first match wins and null is returned when
			// none match.
			if(name.equalsIgnoreCase(keyName)){
				return XmlUtils.getValueFromNode(node);
			}
		}
		return null;
	}
	
	/**
	 * Reurns the keystore file path from the server-configure.properties file
	 * @param migrationObject Object of  RunMigration
	 * @throws Exception 
	 */
	public static String getSecurityFolderPath(RunMigration migrationObject) throws Exception{
		String buildLocation = migrationObject.getBuildLocation();
		// The server configuration path is resolved under the ServerKernel folder, added when the
		// build location does not already contain it.
		if (!buildLocation.contains("ServerKernel")) {
			buildLocation = buildLocation + File.separatorChar + "ServerKernel";
		}
		String serverConfigPath = buildLocation + File.separatorChar+ MigrationConstants.SERVER_CONFIG_PATH;
		String keystorPath = getKeyValueFromServerConfig(serverConfigPath,"abpm.security.repository");
		keystorPath = getSharedPath(keystorPath, MigrationConstants.SHARED_LOCATION_SECURITY_PATH);
		if(keystorPath != null && !keystorPath.equals("")){
			// A relative keystore path is taken relative to the ServerKernel folder.
			if (!new File (keystorPath).isAbsolute()) {
				keystorPath = buildLocation + File.separatorChar + keystorPath;
			}		
		}else{
			throw new Exception("Unable to find  keystore file path in server-configure.properties");
		}
		return keystorPath;
	}
}
