package com.norvoto.migration;
import com.norvoto.wizard.Wizard;
import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.TrueFileFilter;

public class ExportImportUtil {

public static List fetchTransactionTemplateMetadata(String templateId) throws Exception {
		List lstTemplateMetadataObj = new ArrayList();
		StringBuffer queryString = new StringBuffer();
		
		
		RunMigration migrationObject = Wizard.getInstance().getMigrationObject();
		migrationObject.initializeSourceConnection();
		Connection sourceConn = migrationObject.getSourceConn();
		
		queryString.append("SELECT * FROM AC_TEMPLATE_METADATA WHERE TRANSACTION_TEMPLATE_ID = ?");
		PreparedStatement stmt = sourceConn.prepareStatement(queryString.toString());
		stmt.setString(1, templateId);
		ResultSet rs = stmt.executeQuery();
		while (rs.next()) {
		
			lstTemplateMetadataObj.add(new TransactionTemplateMetadataObject(rs.getString("ID"), rs.getString("ACCOUNT_ID"), rs.getString("ACTIVITY_ID"), rs.getInt("SEQUENCE_ID"), rs.getString("TYPE"), rs.getString("PARAMETER_JSON")));
	
		}
		
		return lstTemplateMetadataObj;
	}
	
	public static List fetchTransactionMetadata(String transactionId) throws Exception {
		List lstTransactionMetadataObj = new ArrayList();
		StringBuffer queryString = new StringBuffer();
		
		
		RunMigration migrationObject = Wizard.getInstance().getMigrationObject();
		migrationObject.initializeSourceConnection();
		Connection sourceConn = migrationObject.getSourceConn();
		
		queryString.append("SELECT * FROM AC_TRANSACTION_METADATA WHERE TRANSACTION_ID = ?");
		PreparedStatement stmt = sourceConn.prepareStatement(queryString.toString());
		stmt.setString(1, transactionId);
		ResultSet rs = stmt.executeQuery();
		while (rs.next()) {
		
			lstTransactionMetadataObj.add(new TransactionTemplateMetadataObject(rs.getString("ID"), rs.getString("ACCOUNT_ID"), rs.getString("ACTIVITY_ID"), rs.getInt("SEQUENCE_ID"), rs.getString("TYPE"), rs.getString("PARAMETER_JSON")));
	
		}
		
		return lstTransactionMetadataObj;
	}
		
public static String[] getTableListForConnectImport(String dirPath) 
{
	List<String> lstTableName = new ArrayList<String>();

	File folder = new File(dirPath);

	File[] listOfFiles = folder.listFiles();
	
	for(int i = 0; i<listOfFiles.length;i++)
	{
		File file = listOfFiles[i];

		if (file.getName().contains(".")) {
			if (file.isFile()) {
				String fileName = file.getName();
				String tableName = fileName.substring(0, fileName.indexOf("."));
               lstTableName.add(tableName);
			} 

		}
	}
	
	String tableNames [] = (String[]) MigrationUtil.convertToPrimitiveArray(lstTableName, new String());
	return tableNames;

}
	

	public static List<String> getFileListForConnectImport(String folderName) {
		
		List<String> lstFileName = new ArrayList<String>();
		
		String dirPath = MigrationUtil.getTempDirPath() + File.separatorChar + folderName;

		File folder = new File(dirPath);

		File[] listOfFiles = folder.listFiles();
		for (int i = 0; i < listOfFiles.length; i++) {
			File file = listOfFiles[i];

			if (!file.getName().contains(".xml")) {
				if (file.isDirectory()) {
					List subFiles = (List) FileUtils.listFiles(file, TrueFileFilter.INSTANCE, TrueFileFilter.INSTANCE);
					
					for (int j = 0; j < subFiles.size(); j++) {
						String filePath = ((File) subFiles.get(j)).getPath();
						lstFileName.add(filePath);
					}
				} 

			}
		}

		return lstFileName;
	}	
	
	public static List fetchPartnerTransactions(String partnerId) throws Exception
	{		
		List lstTransactionObj = new ArrayList();
		StringBuffer queryString = new StringBuffer();
		
		RunMigration migrationObject = Wizard.getInstance().getMigrationObject();
		migrationObject.initializeSourceConnection();
		Connection sourceConn = migrationObject.getSourceConn();
		
		queryString.append("SELECT * FROM AC_TRANSACTION");
		// transactions owned by the partner, excluding direction 3202
		queryString.append(" WHERE (PARTNER_ID= '" + partnerId + "'" +
				" AND DIRECTION!=3202)");
		// transactions whose parameters reference the partner as source or target partner
		queryString.append(" OR ((PARAMETERS_INFO LIKE "  
				+ "'%\"sourcePartner\":" + partnerId + "%'" + " OR " 
				+ "PARAMETERS_INFO LIKE "
				+ "'%\"targetPartner\":" + partnerId + "%')"
				+ " AND " + partnerId + "!=1)");
		
		Statement stmt = sourceConn.createStatement();
		ResultSet rs = stmt.executeQuery(queryString.toString());
		while (rs.next()) {
			TransactionObject transactionObject = new TransactionObject(rs.getString("ID"), rs.getString("NAME"), rs.getString("CREATED_GROUP"),
			rs.getString("CREATED_USER"), rs.getString("DEST_APP_TYPE"), rs.getString("PARTNER_ID"), rs.getString("TEMPLATE_ID"),
			rs.getString("ERROR_ID"), rs.getInt("DIRECTION"), rs.getString("PARAMETERS_INFO"), fetchTransactionMetadata(rs.getString("ID")));
		lstTransactionObj.add(transactionObject);
		}
		Collections.sort(lstTransactionObj);
		return lstTransactionObj;
		
	}
	
	
	/**
	 * This method fetches Networks Data from given columnName and tableName
	 * 
	 * @param columnName
	 *        Name of the column
	 * @param tableName
	 *        Name of the table
	 * @param columnValue
	 *        Id of the Activity/Project
	 * @return List<String> list of Network
	 */
	private static List<String> fetchNetworks(String columnName, String tableName, String columnValue)
	{
		List<String> lstNetworkIDs = new ArrayList<String>();
		StringBuffer queryString = new StringBuffer();
		RunMigration migrationObject = (RunMigration) Wizard.getInstance().getMigrationObject();
		try
		{
			migrationObject.initializeSourceConnection();
			Connection sourceConn = migrationObject.getSourceConn();
			queryString.append("SELECT * FROM " + tableName + " WHERE " + columnName + "= ?");

			// fetching the data using database relation
			PreparedStatement stmt = sourceConn.prepareStatement(queryString.toString());
			stmt.setString(1, columnValue);
			ResultSet rs = stmt.executeQuery();
			while (rs.next())
			{
				lstNetworkIDs.add(rs.getString("NETWORK_ID"));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return lstNetworkIDs;
	}

	
	/**
	 * This method fetches given Project
	 * 
	 * @param projectName
	 *        Name of the project
	 * @return ProjectObject the project, or null if none is found
	 */
	private static ProjectObject fetchProject(String projectName)
	{
		ProjectObject projectObject = null;
		StringBuffer queryString = new StringBuffer();
		RunMigration migrationObject = (RunMigration) Wizard.getInstance().getMigrationObject();
		try
		{
			migrationObject.initializeSourceConnection();
			Connection sourceConn = migrationObject.getSourceConn();
			queryString.append("SELECT * FROM AU_PROJECT WHERE AU_ENTITYNAME= ?");

			// fetching the data using database relation
			PreparedStatement stmt = sourceConn.prepareStatement(queryString.toString());
			stmt.setString(1, projectName);
			ResultSet rs = stmt.executeQuery();
			while (rs.next())
			{
				projectObject = new ProjectObject(rs.getString("AU_ID"), rs.getString("AU_ENTITYNAME"));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return projectObject;
	}

	/**
	 * This method finds the relative path of the image. It uses the logic based on the value of connect2StaticPath and
	 * sharedPath
	 * 
	 * @param sourceImageSrc
	 * @param migrationObject
	 *        RunMigration
	 * @return relative path as a String
	 */
	public static String getDestinationPath(String sourceImageSrc, RunMigration migrationObject) {
		String relativePath = null;
		if (migrationObject.isConnect2StaticPathExternal()) {
			relativePath = migrationObject.getConnect2StaticPath() + File.separator + sourceImageSrc.substring(sourceImageSrc.indexOf("images"));
		} else if ((migrationObject.getSharedPath() == null) || (migrationObject.getSharedPath().trim().equalsIgnoreCase(""))) {
			relativePath = migrationObject.getBuildLocation() + File.separator + "ServerKernel" + File.separator + migrationObject.getConnect2StaticPath() + File.separator + sourceImageSrc.substring(sourceImageSrc.indexOf("images"));
		} else {
			relativePath = migrationObject.getSharedPath() + File.separator + migrationObject.getConnect2StaticPath() + File.separator + sourceImageSrc.substring(sourceImageSrc.indexOf("images"));
		}
		return relativePath;
	}
	

	/**
	 * This method find the protocol part from the url string
	 * 
	 * @param url protocol + ://Domain
	 * @return protocol of url
	 */
	public static  String getAppProtocol(String url) {
		if(url!=null && (url.indexOf(":") > -1))
		return url.substring(0, url.indexOf(":"));
		else
		return url;	
	}
	
	/**
	 * This method checks whether the string is Empty.
	 * 
	 * @param input
	 *        String
	 * @return boolean
	 */
	public static boolean isEmpty(String input) {
		if (input == null || input.equals("")) {
			return true;
		}
		return false;
	}
	

	public static List<UserObject> fetchItUsers() throws Exception
	{

		List lstUserIT = new ArrayList();
		String orderBy = " ORDER BY AU_FIRSTNAME ASC";
		RunMigration migrationObject = Wizard.getInstance().getMigrationObject();
		if ((migrationObject.getTargetConn() == null) || (migrationObject.getTargetConn().isClosed())) {
			migrationObject.initializeTargetConnection();
		}
		Connection targetConn = migrationObject.getTargetConn();
		Statement stmt = targetConn.createStatement();
		String condition = "AU_ID IN (SELECT USER_ID FROM AC_COMPANY_AU_USERS WHERE COMPANY_ID =" + (migrationObject.getPartnerId() != null ? migrationObject.getPartnerId() : "1") + " AND USER_ID IN (SELECT USER_ID FROM AC_ROLE_AU_USERS WHERE ROLE_ID=2))";
		DataFetcher fetcher = new DataFetcher();
		ResultSet rs = fetcher.getData(targetConn, stmt, migrationObject.getTargetDatabaseType(), "AU_USERS", condition);
		while (rs.next()) {
			lstUserIT.add(new UserObject(rs.getString("au_id"), rs.getString("AU_ENTITYNAME"), rs.getString("AU_FIRSTNAME"), rs.getString("AU_LASTNAME"), rs.getString("AU_EMAIL"), rs.getString("AU_PRIMARYGROUP")));
		}
		return lstUserIT;
	}

	/**
	 * This method fetches the ids of the users of the given partner on target
	 * 
	 * @param partnerId
	 *        Id of the partner
	 * @return List<String> list of user ids
	 */
	private static List<String> fetchPartnerUsers(String partnerId) throws Exception
	{
		List<String> lstUserIds = new ArrayList<String>();
		StringBuffer queryString = new StringBuffer();
		RunMigration migrationObject = Wizard.getInstance().getMigrationObject();
		if (migrationObject.getTargetConn() == null) {
			migrationObject.initializeTargetConnection();
		}
		Connection targetConn = migrationObject.getTargetConn();
		queryString.append("SELECT * FROM AC_COMPANY_AU_USERS WHERE COMPANY_ID = ?");
		PreparedStatement stmt = targetConn.prepareStatement(queryString.toString());
		stmt.setString(1, partnerId);
		ResultSet rs = stmt.executeQuery();
		while (rs.next()) {
			lstUserIds.add(rs.getString("USER_ID"));
		}
		return lstUserIds;
	}
    
	/**
	 * This method fetches the non-business users present on target, one entry per primary group
	 * 
	 * @return List<UserObject>
	 */
	public static List<UserObject> fetchOverrideUsers() throws Exception
	{
		List<UserObject> lstUsers = new ArrayList<UserObject>();

		RunMigration migrationObject = (RunMigration) Wizard.getInstance().getMigrationObject();
		migrationObject.initializeTargetConnection();

		Connection targetConn = migrationObject.getTargetConn();
		Statement stmt = targetConn.createStatement();
		DataFetcher fetcher = new DataFetcher();

		ResultSet rs = fetcher.getData(targetConn, stmt, migrationObject.getTargetDatabaseType(), "AU_USERS", "AU_USERTYPE != 'businessUser'");
		while (rs.next())
		{
			String auId = rs.getString("au_id");
			String userName = rs.getString("AU_ENTITYNAME");
			String firstName = rs.getString("AU_FIRSTNAME");
			String lastName = rs.getString("AU_LASTNAME");
			String userType = rs.getString("AU_USERTYPE");
			String primaryGoups[] = rs.getString("AU_PRIMARYGROUP").split(",");
			for (int i = 0; i < primaryGoups.length; i++)
			{
				lstUsers.add(new UserObject(auId, userName, firstName, lastName, userType, primaryGoups[i], true));
			}
		}
		Collections.sort(lstUsers);
		return lstUsers;
	}

	/**
	 *This method returns the target user with the same name and a different id
	 *
	 * @param userId
	 * @param userName
	 * @return UserObject
	 * @throws Exception
	 */
	public static  UserObject getUserWithSameNameAndDiffId(String userId, String userName) throws Exception {
		RunMigration migrationObject = Wizard.getInstance().getMigrationObject();
		
		if (migrationObject.getTargetConn() == null) {
			migrationObject.initializeTargetConnection();

		}

		Connection targetConn = migrationObject.getTargetConn();

		PreparedStatement stmt = targetConn.prepareStatement("SELECT * FROM AU_USERS WHERE au_id!=? AND AU_ENTITYNAME=?");
		stmt.setString(1, userId);
		stmt.setString(2, userName);
		ResultSet rs = stmt.executeQuery();
		if (rs.next()) {
			return new UserObject(rs.getString("au_id"), rs.getString("AU_ENTITYNAME"),
					rs.getString("AU_FIRSTNAME"), rs.getString("AU_LASTNAME"),
					rs.getString("AU_USERTYPE"), rs.getString("AU_PRIMARYGROUP"), false);
		}
		return null;
}


	public static List<String> getNetworkOrPartnerListofForm(String formId,String tableName,String columnName) throws Exception
		{
		
			List<String> networkOrPartnerList = new ArrayList<String>();
			RunMigration migrationObject = Wizard.getInstance().getMigrationObject();
			if ((migrationObject.getSourceConn() == null) || (migrationObject.getSourceConn().isClosed())) {
				migrationObject.initializeSourceConnection();
			}
			Connection sourceConn = migrationObject.getSourceConn();
			PreparedStatement stmt = sourceConn.prepareStatement("SELECT * FROM " + tableName + " WHERE WEBFORM_ID=?");
			stmt.setString(1, formId);
			ResultSet rs = stmt.executeQuery();
			while (rs.next()) {
				networkOrPartnerList.add(rs.getString(columnName));
			}
			return networkOrPartnerList;
		}
	
	public static String getActivityNameFromID(String activityId, String tableName) throws Exception
	{

		ResultSet rs = null;
		Connection conn = null;
		RunMigration migrationObject = (RunMigration) Wizard.getInstance().getMigrationObject();
		String id = "";
		String name = "";
		if (MigrationUtil.isConnectTable(tableName)) {
			id = "ID";
			name = "NAME";
		} else {
			id = "AU_ID";
			name = "AU_ENTITYNAME";
		}
		String sql1 = "SELECT * FROM " + tableName + " WHERE " + id + "=?";

		// operation type 1 reads from source, otherwise from target
		if (Wizard.getInstance().getOperationType() == 1) {
			if (migrationObject.getSourceConn() == null) {
				migrationObject.initializeSourceConnection();
			}
			conn = migrationObject.getSourceConn();
		} else {
			if (migrationObject.getTargetConn() == null) {
				migrationObject.initializeTargetConnection();
			}
			conn = migrationObject.getTargetConn();
		}

		PreparedStatement stmt = conn.prepareStatement(sql1);
		stmt.setString(1, activityId);
		rs = stmt.executeQuery();
		rs.next();
		return rs.getString(name);

	}
	
	public static void checkDuplicateUser(String fileName, String tableName) throws Exception
		{
			RunMigration migrationObject = (RunMigration) Wizard.getInstance().getMigrationObject();

			HashMap<String, String> map = new HashMap<String, String>();
			List<String> listMessage=new ArrayList<String>();
			SaxParserHandler handler = SaxParserHandler.getInstance(tableName, fileName);
			HashMap<Integer, HashMap<String, String>> sourceData = handler.getDataMap();
			int columnCount = handler.getColumnNamesList().size();
			int rowCount = handler.getDataMap().keySet().size();
			HashMap<String, String> columnDataMap = null;

			boolean groupError = false;
			boolean typeError = false;
			
			
			StringBuilder sb =new StringBuilder();
			List<String> users = new ArrayList<String>();

			for (int i = 0; i < rowCount; i++)
			{
				columnDataMap = sourceData.get(new Integer(i + 1));

				// Check for user existance on Target
				String sourceUserId = columnDataMap.get(MigrationUtil.getNameWithCase(columnDataMap, "AU_ID"));
				String userName = columnDataMap.get(MigrationUtil.getNameWithCase(columnDataMap, "au_entityName"));
				String userType = columnDataMap.get(MigrationUtil.getNameWithCase(columnDataMap, "AU_USERTYPE"));
				String userGroupName = columnDataMap.get(MigrationUtil.getNameWithCase(columnDataMap, "AU_PRIMARYGROUP"));
				UserObject targetUserData = getUserWithSameNameAndDiffId(sourceUserId, userName);
				
				if (targetUserData != null)
				{
					String message = null;
					StringBuilder sbMessage = new StringBuilder();
					String errorMsg=null;
					groupError = false;
					typeError = false;
					
					
					if (!targetUserData.getPrimaryGroup().contains(userGroupName))
					{
						sbMessage.append("\nChange the user's group");
						errorMsg="Cannot migrate user "+userName+" as this user belongs to a different group in the target environment.";
						groupError = true;
					}
					if (!isTargetUserHigherOrSame(userType, targetUserData.getUserType()))
					{
						if (groupError)
						{
							typeError = true;
							sbMessage.append(" so that it is same at both target and source environment.");
							sbMessage.append("\nChange the user's type at the target environment to one of the following: " + getRequiredTypes(userType));
							errorMsg="Cannot migrate user "+userName+" as this user belongs to a different group and has different user type at the target environment.\nUser should belong to the same user type or to the type with same or more rights.";
						} else
						{
							typeError = true;
							sbMessage.append("\nChange the user's type at the target environment to one of the following: " + getRequiredTypes(userType));
							errorMsg="Cannot migrate user "+userName+" as this user has a different user type at the target environment.\nUser should belong to the same user type or to the type with same or more rights.";
						}
						
					} else
					{
						sbMessage.append(" so that it belongs to the same group at both target and source environment.");
					}
					if ((!users.contains(userName)) && (groupError || typeError))
					{
						sb.append("\n"+errorMsg+"\n"+sbMessage+"\n");
						users.add(userName);
						
					}else{
						if (!map.keySet().contains("IndigoUser:" + sourceUserId))
						{
							
							listMessage.add("All activities of user "+userName+"("+sourceUserId+") from source have been migrated and assigned to the user "+targetUserData.getUserName()+"("+targetUserData.getUserId()+")"+" who already exists at the target environment.");
							map.put("IndigoUser:" + sourceUserId, "IndigoUser:" + targetUserData.getUserId());
						} 
						
					}
				}
			}
			
			if (sb.toString().length() > 0)
			{
				throw new Exception(sb +"Migrate the objects again.");
			}else{
				
				migrationObject.setUserMessageList(listMessage);
				migrationObject.setOverrideUserMap(map);
			}
		}

		
		private static boolean isTargetUserHigherOrSame(String sourceUserType, String targetUserType)
		{
			// index of the last matching type; 0 when the type is not listed
			int sourceIndex = 0;
			int targetIndex = 0;
			for (int i = 0; i < MigrationConstants.USER_TYPES.length; i++)
			{
				if (sourceUserType.equalsIgnoreCase(MigrationConstants.USER_TYPES[i]))
					sourceIndex = i;
				if (targetUserType.equalsIgnoreCase(MigrationConstants.USER_TYPES[i]))
					targetIndex = i;
			}
			return sourceIndex <= targetIndex;
		}
				
		private static String getRequiredTypes(String sourceUserType)
		{
			boolean sourceUser = false;
			StringBuilder userTypes = new StringBuilder();
			for (int i = 0; i < MigrationConstants.USER_TYPES.length; i++)
			{
				if (sourceUserType.equalsIgnoreCase(MigrationConstants.USER_TYPES[i]))
					sourceUser = true;
				if (sourceUser)
					userTypes.append(MigrationConstants.USER_TYPES[i] + ", ");
			}

			return userTypes.substring(0, userTypes.lastIndexOf(","));

		}
       
	       public static String findDir(File xmlFile,String xmlName) {
	              if (xmlFile.getName().equalsIgnoreCase(xmlName)) {
	                     return xmlFile.getAbsolutePath();
	              } else {
	                     File[] children = xmlFile.listFiles();
	                     if (children != null) {
	                           for (File child : children) {
	                                  if (child.isDirectory()) {
	                                         String res = findDir(child,xmlName);
	                                         if (res != null) {
	                                                return res;
	                                         }
	                                  }
	                           }
	                     }
	              }
	              return null;
	       }
	public static void checkTemplateAndPartnerExist(String fileName, String tableName) throws Exception {
		String templateXML = fileName + File.separatorChar + "AC_TRANSACTION" + ".xml";
		String partnerXML = fileName + File.separatorChar + "AC_COMPANY" + ".xml";

		SaxParserHandler handler = SaxParserHandler.getInstance(tableName, templateXML);
		HashMap<Integer, HashMap<String, String>> sourceData = handler.getDataMap();
		int columnCount = handler.getColumnNamesList().size();
		int rowCount = handler.getDataMap().keySet().size();

		HashMap<String, String> columnDataMap = null;
		for (int i = 0; i < rowCount; i++)
		{
			columnDataMap = sourceData.get(new Integer(i + 1));
			String workflowName = columnDataMap.get(MigrationUtil.getNameWithCase(columnDataMap, "name"));

			checkTemplateExists(columnDataMap, workflowName);
			checkPartnerExists(partnerXML, columnDataMap, workflowName, columnDataMap.get(MigrationUtil.getNameWithCase(columnDataMap, "PARTNER_ID")));
			String versionDest = columnDataMap.get(MigrationUtil.getNameWithCase(columnDataMap, "TARGET_PARTNER_ID"));
			if ((versionDest != null) && (!versionDest.isEmpty()) && (!"null".equalsIgnoreCase(versionDest)))
			{
				checkPartnerExists(partnerXML, columnDataMap, workflowName, versionDest);
			}
		}
	}

	private static void checkPartnerExists(String partnerXML, HashMap<String, String> columnDataMap, String workflowName, String partnerId) throws Exception {
		if ((!new File(partnerXML).exists() || !dataPresentInXML(partnerXML, "AC_COMPANY", "id", partnerId)) && (partnerId != null) && (!MigrationUtil.isExistingActivity(partnerId, "AC_COMPANY"))) {
			throw new Exception("Partner of the transaction " + workflowName + " doesn't exist. Missing Partner ID: " + partnerId);
		}
	}

	private static void checkTemplateExists(HashMap<String, String> mapOfColumns, String workflowName) throws Exception {
		String templateId = mapOfColumns.get(MigrationUtil.getNameWithCase(mapOfColumns, "TEMPLATE_ID"));
		if ((templateId != null) && (!MigrationUtil.isExistingActivity(templateId, "AC_TRANSACTION_TEMPLATE"))) {
			throw new Exception("Template for transaction " + workflowName + " doesn't exist. Missing Template ID: " + templateId);
		}
	}

	private static boolean dataPresentInXML(String datasource, String tableName, String columnName, String columnValue) throws Exception {
		SaxParserHandler handler = SaxParserHandler.getInstance(tableName, datasource);
		HashMap<Integer, HashMap<String, String>> sourceData = handler.getDataMap();
		int columnCount = handler.getColumnNamesList().size();
		int rowCount = handler.getDataMap().keySet().size();
		HashMap<String, String> columnDataMap = null;
		for (int i = 0; i < rowCount; i++) {
			columnDataMap = sourceData.get(new Integer(i + 1));
			String partnerId = columnDataMap.get(MigrationUtil.getNameWithCase(columnDataMap, columnName));
			if (partnerId.equals(columnValue)) {
				return true;
			}
		}
		return false;
	}
	
}
