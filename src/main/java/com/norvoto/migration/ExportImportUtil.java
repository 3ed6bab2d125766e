package com.norvoto.migration;
import com.norvoto.wizard.Wizard;
import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class ExportImportUtil {

	public static int EXPORT = 0, IMPORT = 1;
	public static final int PROCESSFLOWS = 1;
	public static final int ALLOBJECTS = 2;
	public static final int PROJECTS = 4;
	public static final int INDIVIDUALACTIVITY = 5;
	public static final int ACTIVITYSELECTION_PANEL = 6;
	/**
	 * The value 3 equals PROCESSFLOWS plus ALLOBJECTS.
	 */
	public static final int PROCESSFLOWS_AND_ALLOBJECTS = 3;
	public static final int TRANSACTION_TEMPLATE = 7;
	public static final int TRANSACTION = 8;
	public static final int WEB_FORM = 9;
    public static final String TRANSACTION_SERVICE = "Transaction";
    public static final String CONNECT = "CONNECT";
    public static final String SUITE = "SUITE";
    public static final String CONNECT_DELAULT_GROUP_NAME = "Group_1";
    public static final String TRANSACTION_TEMPLATE_SERVICE = "TransactionTemplate";
    public static final String TRANSACTION_TEMPLATE_TABLE = "AC_TRANSACTION_TEMPLATE";
    public static final String PARTNER_TABLE_NAME = "AC_COMPANY";
	
	public static String TRANSACTION_SERVICENAME = "IndigoTransaction";
	public static String TRANSACTION_TABLENAME = "AU_TRANSACTION";
	public static String GROUP_TABLENAME = "AU_GROUPS";
	public static String USER_TABLENAME = "AU_USERS";
	public static String PRIMARY_FIELD = "au_id";
	public static String EVENT_REGISTRY = "EventRegistry";
	public static String SAP_SERVER = "SAPServer";
	public static String CUSTOMAPPLICATION = "CustomApplication";
	public static String MAPPING_TRANSFORMATION = "DataMapping";
	public static String DATABASECONNECTION_INFO = "DatabaseConnectionInfo";
	public static String WSPROVIDER = "WsProvider";
	public static String PROJECT_TABLENAME = "AU_PROJECT";
	public static String JMSPROVIDER = "JmsProvider";

	public static Properties prop = null;
	public static Properties configProperty = null;
	
	public static List<String> projectIDList = null;
	

	public static boolean doExport(String actualPath, Object[] exportObjectList,
			RunMigration migration, boolean isConfigTable,
			Object[] selectedUserGroup) throws Exception {

		boolean resultValue = false;

		migration.getExportType();
		GroupObject groupObj = null;
		try {

			File newActualPath = null;
			
			if (migration.getExportType() == PROJECTS) {
				// In project export, the first selected user group is set once and used for every
				// project in the list.
				migration.setGroupObject((GroupObject) selectedUserGroup[0]);
				for (int j = 0; j < exportObjectList.length; j++) {

					ProjectObject projectObj = null;
					
					// A project named "Default" in any letter case is replaced by a new object
					// with an empty id, so its folder is always PR_Default and never includes the
					// source id.
					if(((ProjectObject) exportObjectList[j]).getPrName().equalsIgnoreCase("Default")){
						projectObj = new ProjectObject("", "Default");
					}else{
						projectObj = (ProjectObject) exportObjectList[j];
					}
					
					String newDirectoryName = "";
					if (isConfigTable) {
						newDirectoryName = "tables";
						newActualPath = new File(MigrationUtil.getTempDirPath()
								+ File.separatorChar + newDirectoryName);
					} else {
						if (projectObj.getPrName().equalsIgnoreCase("Default")) {
							newDirectoryName = "PR_" + "Default";
							newActualPath = new File(MigrationUtil
									.getTempDirPath()
									+ File.separatorChar
									+ newDirectoryName);
						} else {
							// The folder name is PR_<id>$<name>. For example, id 12 and name Sales
							// give PR_12$Sales.
							newDirectoryName = "PR_" + projectObj.getPrID()
									+ "$" + projectObj.getPrName();
							newActualPath = new File(MigrationUtil
									.getTempDirPath()
									+ File.separatorChar
									+ newDirectoryName);
						}
					}
					// mkdir creates only the last level, so the temp directory must already exist.
					// Its false result, for example when the folder already exists, is ignored.
					newActualPath.mkdir();

					if (migration.getExportType() == PROJECTS) {
						Wizard.getInstance().getLogs().append("Exporting selected services for Project "
								+ projectObj.getPrName());
						exportSelectedServicerForProject(projectObj, migration,
								newActualPath.getAbsolutePath());
					}
				}
			} else {

				for (int j = 0; j < exportObjectList.length; j++) {
					groupObj = (GroupObject) exportObjectList[j];
					migration.setGroupObject(groupObj);
					String newDirectoryName = "";
					File newConnectActualPath = null;
					WebForm webFormObject =null;

					if (migration.getBuildType() == CONNECT) {
						
						if (migration.getExportType() == TRANSACTION_TEMPLATE) {
														
							Object[] templateList = migration.getTransactionList();
							for (int j2 = 0; j2 < templateList.length; j2++) {						
								
								// The activities tracker is reset for each template, so every
								// template folder gets its own full set of dependencies. Without
								// the reset, objects already written for an earlier template would
								// be skipped here.
								doPrerequisites();
								
			                    TransactionTemplateObject template = (TransactionTemplateObject) templateList[j2];
			                    newConnectActualPath = new File(MigrationUtil
						                    .getTempDirPath() + File.separatorChar
						                    + "TT_" + template.getTransactionID() + "$"
						                    + template.getTransactionName());
						     
			                    newConnectActualPath.mkdir();

								Wizard.getInstance().getLogs().append("Exporting Template: " + template.getTransactionName());
								exportTransactionTemplate(newConnectActualPath.getAbsolutePath(), template, migration);

							}						
							
						} else if (migration.getExportType() == TRANSACTION) {
														
							Object[] transactionList = migration.getTransactionList();
							
							String partnerPath=null;
							 // path for external partner
							if(!migration.isInternalPartner()){							
								// For an external partner, only the first entry of the partner
								// list is used. Every transaction in this run goes under its
								// EXT_<id>$<name> folder.
								PartnerObject partner = (PartnerObject) migration.getPartnerList()[0];								

                                partnerPath=MigrationUtil.getTempDirPath() +
                                        File.separatorChar + "EXT_" +
                                         partner.getPartnerId() + "$" +
                                        partner.getPartnerName();			
							}
							
							for (int j2 = 0; j2 < transactionList.length; j2++) {
								
                                // The tracker is reset per transaction for the same reason as with
                                // templates: each TXN_ folder has to be self-contained.
                                doPrerequisites();
                                
                                TransactionObject transaction = (TransactionObject) transactionList[j2];
                                
                                //path for external partners
                                if (!migration.isInternalPartner() && null != partnerPath) {

								newConnectActualPath = new File(partnerPath +
								File.separator + "TXN_" +
								transaction.getTransactionID() + "$" +
								transaction.getTransactionName());
								}else {
									//path for internal partners
                                    newConnectActualPath = new File(MigrationUtil
                                            .getTempDirPath() + File.separatorChar
                                            + "TXN_" + transaction.getTransactionID() + "$"
                                            + transaction.getTransactionName());
								}

                                // mkdirs is needed here because the TXN_ folder may be nested
                                // inside an EXT_ partner folder that does not exist yet.
                                newConnectActualPath.mkdirs();

								Wizard.getInstance().getLogs().append("Exporting Transaction : " + transaction.getTransactionName());
								exportTransaction(newConnectActualPath.getAbsolutePath(), transaction, migration);
							}
						} else {
				
							Object[] formsList = migration.getWebFormList();
								
							for (int j2 = 0; j2 < formsList.length; j2++) {
								// The tracker is reset per web form, so each WF_ folder holds all
								// of its own dependencies.
								doPrerequisites();
			                    webFormObject = (WebForm) formsList[j2];
			                    
			                    newConnectActualPath = new File(MigrationUtil.getTempDirPath() + File.separatorChar + "WF_" 
			                    					+ webFormObject.getFormId() + "$" + webFormObject.getFormName());
			                    
			                    newConnectActualPath.mkdirs();

								Wizard.getInstance().getLogs().append("Exporting Web Form : " + webFormObject.getFormName());
								exportConnectWebForms(newConnectActualPath.getAbsolutePath(), webFormObject, migration);
							}					
						}
					} else {
						if (isConfigTable) {
							newDirectoryName = "tables";
							newActualPath = new File(MigrationUtil
									.getTempDirPath()
									+ File.separatorChar + newDirectoryName);
						} else {
							newDirectoryName = groupObj.getGroupId() + "$"
									+ groupObj.getGroupName();
							newActualPath = new File(MigrationUtil
									.getTempDirPath()
									+ File.separatorChar + newDirectoryName);
						}
						newActualPath.mkdir();

						if (migration.getExportType() == PROCESSFLOWS) {
							Wizard.getInstance().getLogs()
									.append("Exporting process flows for Group "
											+ groupObj.getGroupName());
							exportProcessFlowForGroup(groupObj, migration,
									newActualPath.getAbsolutePath());
						} else if (migration.getExportType() == ALLOBJECTS) {
							Wizard.getInstance().getLogs()
									.append("Exporting selected services for Group "
											+ groupObj.getGroupName());
							exportSelectedObjectsForGroup(groupObj, migration,
									newActualPath.getAbsolutePath());
						}
						else if (migration.getExportType() == INDIVIDUALACTIVITY) {
							Wizard.getInstance().getLogs().append("Exporting selected activities for Group "+ groupObj.getGroupName());
							exportSelectedObjectsForGroup(groupObj, migration,
									newActualPath.getAbsolutePath());
						}
					}
				}
			}

			resultValue = true;

		} catch (Exception e) {
			throw e;
		}

		// The method returns true only when no exception occurred. Exceptions are rethrown to the
		// caller unchanged.
		if (resultValue) {
			return true;
		} else {
			return false;
		}

	}
	
	/**
     * Exporting the connect web form and its dependencies into the given directory.
     * @param path is the temp directory path
     * @param object is the web form or transaction template metadata object
     * @param migration is the run migration object
     * @throws Exception
     */

	private static void exportConnectWebForms(String path, Object object,
			RunMigration migration) throws Exception {

        StringBuilder b = new StringBuilder();
        String startId;

        if (object instanceof WebForm) {
            startId = ((WebForm) object).getFormId();
        } else {
            startId = ((TransactionTemplateMetadataObject) object).
                    getTTMetadataActivityId();
        }

        List userList = new ArrayList();
		
		// exporting web form
		b = new StringBuilder();
		// The id is embedded directly between single quotes in the WHERE condition passed to the
		// exporter.
		b.append("ID = '" + startId + "'");
		String condition = b.toString();
		String tableName = "AC_WEBFORM";
		exportObjectToXml(tableName, path, migration, condition);
		
		//exporting the form's template service and dependencies
        handleAndeExportForms(migration, migration.getSourceConn(), migration.getSourceDatabaseType(),
                migration.getSourceDatabaseName(), "ID='" + startId + "'", "AC_WEBFORM", path);
		
		// Partner and network linkage rows are exported before the partners and networks they
		// point to.
		tableName = "AC_WEBFORM_PARTNER_LINKAGE";
		b = new StringBuilder();
		b.append("WEBFORM_ID = '" + startId + "'");
		condition = b.toString();
		exportObjectToXml(tableName, path, migration, condition);
		
		 tableName = "AC_WEBFORM_NETWORK_LINKAGE"; 
		 b = new StringBuilder(); 
		 b.append("WEBFORM_ID = '" + startId + "'");
		 condition = b.toString(); 
		 exportObjectToXml(tableName, path,migration, condition);
		 
		// Exporting the partners and networks linked to the form
		 exportNetworksAndPartnersOfForm(startId,path, migration);
		
		// Exporting user
		WebForm webFormObject = null;
		if (object instanceof WebForm) {
			webFormObject = (WebForm) object;
		} else {
			// For template metadata, the web form is looked up by the metadata activity id, and
			// the first row returned is used.
			List temp = fetchWebForms(startId);
			webFormObject = (WebForm) temp.get(0);
		}
		 // Owner fields have the form "<type>:<id>", and the part after the first colon is taken
		 // as the id. For example, "User:42" gives "42". A non-null value without a colon throws
		 // ArrayIndexOutOfBoundsException.
		 userList.add(webFormObject.geUserOwner() != null ? webFormObject.geUserOwner().split(":")[1] : null);
		 userList.add(webFormObject.geModifiedByUser() != null ? webFormObject.geModifiedByUser().split(":")[1] : null);
		
		for(int i=0; i<userList.size(); i++){
			String userId = (String) userList.get(i);		
			
			// Null owners, this fixed user id and users already recorded in the tracker are
			// skipped. This way each user is written at most once per tracker reset.
			if(userId == null || userId.equals("127000000001107055536473900001") || ParsePF.existsInActivitiesTracker(userId))
				continue;
			
			tableName = "AU_USERS";
			b = new StringBuilder();
			b.append("au_id= '" + userId + "'");
			condition = b.toString();
			exportObjectToXml(tableName, path, migration, condition);
			// The user is recorded only after the export call returns, so a failed export leaves
			// it untracked.
			ParsePF.addToActivitiesTracker(userId);
		}
		
		// Exporting group
		String groupId = null;
		groupId = webFormObject.geGroupOwner() != null ? webFormObject.geGroupOwner().split(":")[1] : null;
		
		// The group is exported only if it is set, is neither of the two fixed group ids and is
		// not already tracked.
		if (groupId != null && !groupId.equals("192168001075148181566048300002") && !groupId.equals("127000000001107055548721600002")&&(!ParsePF.existsInActivitiesTracker(groupId))) {
			tableName = "AU_GROUPS";
			b = new StringBuilder();
			b.append("au_id= '" + groupId + "'");
			condition = b.toString();
			exportObjectToXml(tableName, path, migration, condition);
			ParsePF.addToActivitiesTracker(groupId);
		}

		// The related-activity map is loaded lazily, only on first use while it is still empty.
		if (ParsePF.getRelatedActivityMap().isEmpty()) {
			ParsePF.loadActivityMap();
		}

		Map relatedActivityMap = ParsePF.getRelatedActivityMap();
		String startType = null;
        String startDependencyTableName = null;
		String RelatedSchemaTypeId = webFormObject.getSchemaTypeId();
		
		// The schema type id is split into a service type and an id. If either part cannot be
		// derived, the dependency walk is skipped.
		if((RelatedSchemaTypeId != null) && (!RelatedSchemaTypeId.isEmpty())) {
			startType = MigrationUtil.getTypeFromTypeId(RelatedSchemaTypeId);
			startId = MigrationUtil.getIdFromTypeId(RelatedSchemaTypeId);
			if (startType != null && startId != null) {
				startDependencyTableName = getTableFromService(startType);
				exportAISActivityAndRelatedActivities(relatedActivityMap, startType, startId, startDependencyTableName, path, migration, new DataFetcher());
			}
		}
		
		//Exporting Project used in WebForm
		exportProjectUsedInConnectActivities(path, migration, webFormObject);
		
		
	}
	
	
    
	private static void exportProjectUsedInConnectActivities(String actualPath,
	        RunMigration migration, Object object) throws Exception {
	    String projectTypeId = null;
	    if(object instanceof WebForm){
	        projectTypeId = ((WebForm)object).geProjectOwner();
	    } else if(object instanceof TransactionTemplateObject){
	        projectTypeId = ((TransactionTemplateObject)object).geProjectOwner();
	    }
	    	    
	    // The project owner is also a "<type>:<id>" value. Only its id part is used as au_id, and
	    // null or empty owners export nothing.
	    if(!MigrationUtil.isNullOrEmpty(projectTypeId)){
	        exportObjectToXml("AU_PROJECT", actualPath, migration, "au_id = '"+MigrationUtil.getIdFromTypeId(projectTypeId)+"'");
	    }
	    
	}
    
    
	private static void exportNetworksAndPartnersOfForm(String webformId,String actualPath,
			RunMigration migration) throws Exception {

		String companyIdCol="";
		String TableName ="AC_WEBFORM_PARTNER_LINKAGE";
		List<String>list;
		
		companyIdCol="PARTNER_ID";
		// Every partner linked to the form is exported in web-form mode, which includes its
		// primary contact user.
		list = getNetworkOrPartnerListofForm(webformId,TableName,companyIdCol);
		for(int i=0;i<list.size();i++) {
			String partnerId = list.get(i);
			exportPartner(actualPath, partnerId, migration,true);
		}
		
		companyIdCol="NETWORK_ID";
	    TableName ="AC_WEBFORM_NETWORK_LINKAGE";
		list = getNetworkOrPartnerListofForm(webformId,TableName, companyIdCol);
		for(int i=0;i<list.size();i++) {
			String networkId = list.get(i);
			// Each linked network is exported together with its parameter rows.
			exportObjectToXml("AC_NETWORK", actualPath, migration, "ID='"+networkId+"'");
			exportObjectToXml("AC_NW_PARAMETER", actualPath, migration, "NETWORK_ID = '"+networkId+"'");
		}
		

	}

	/**
	 * The source connection is reopened when it is null or closed. The PRIMARY_CONTACT of the
	 * first matching AC_COMPANY row is returned.
	 */
	private static String getPrimaryContactOfPartner(String partnerId) throws Exception {
		RunMigration migrateObj = Wizard.getInstance().getMigrationObject();
		if (migrateObj.getSourceConn() == null || migrateObj.getSourceConn().isClosed())
			migrateObj.initializeSourceConnection();
		Connection conn = migrateObj.getSourceConn();
		Statement stmt = conn.createStatement();
		String condition = "ID = '" + partnerId + "'";
		ResultSet rs = new DataFetcher().getData(conn, stmt,
				migrateObj.getSourceDatabaseType(), "AC_COMPANY", condition);
		rs.next();
		return rs.getString("PRIMARY_CONTACT");
	}

	/**
	 * This clears the activities tracker and then pre-registers the bundled activities, so those
	 * are never exported.
	 */
	private static void doPrerequisites() {
		ParsePF.initializeActivitiesTracker();
		MigrationUtil.addBundledActivitiesToActivityTracker();
	}

	private static void exportPartnerForTXN(String actualPath, String partnerId,
			RunMigration migration) throws Exception {
		exportPartner(actualPath, partnerId, migration, false);
	}

	/**
	 * Exports a partner with its linkages, networks, project and parameters.
	 * For web forms the primary contact user is exported as well, otherwise
	 * the partner's template linkages without a template.
	 */
	private static void exportPartner(String actualPath, String partnerId,
			RunMigration migration, boolean isWebForm) throws Exception {
		exportObjectToXml("AC_COMPANY", actualPath, migration, "ID = '" + partnerId + "'");
		exportObjectToXml("AC_COMPANY_PARTNER_LINKAGE", actualPath, migration,
				"PARTNER_ID = '" + partnerId + "'");
		// For transactions, only partner-level template linkages are taken: the rows whose
		// TEMPLATE_ID is NULL.
		if (!isWebForm) {
			exportObjectToXml("AC_TEMPLATE_PARTNER_LINKAGE", actualPath, migration,
					"PARTNER_ID = '" + partnerId + "' AND " + "TEMPLATE_ID" + " IS NULL");
		} else {
			List contactList = new DataFetcher().getColumnData(migration.getSourceConn(),
					migration.getSourceDatabaseType(), migration.getSourceDatabaseName(),
					"AC_COMPANY", "PRIMARY_CONTACT", "ID = '" + partnerId + "'");
			// In web-form mode a partner must have a primary contact. If none is found, the export
			// stops with an exception naming the partner.
			if (contactList == null || contactList.isEmpty()) {
				throw new Exception("Error while retrieving primary contact of Partner "
						+ getActivityNameFromID(partnerId, "AC_COMPANY"));
			}
			String primaryContact = (String) contactList.get(0);
			// The contact name is matched by AU_ENTITYNAME with quotes doubled. For example,
			// O'Neil becomes O''Neil.
			exportObjectToXml("AU_USERS", actualPath, migration,
					"AU_ENTITYNAME = '" + escapeSqlLiteral(primaryContact) + "'");
			exportObjectToXml("AC_COMPANY_AU_USERS", actualPath, migration,
					"COMPANY_ID = '" + partnerId + "'");
		}
		exportNetworks("PARTNER_ID", "AC_PARTNER_NETWORK_LINKAGE", partnerId, actualPath, migration);
		// The partner's project is looked up by the type id "Project_" plus the partner id. For
		// example, partner 7 gives Project_7.
		exportProjectForPartner(actualPath, "Project_" + partnerId, migration);
		exportObjectToXml("AC_PRT_PARAM_VALUE", actualPath, migration,
				"PARTNER_ID = '" + partnerId + "'");
		// For each PARAM_ID referenced by the partner's parameter values, the matching
		// AC_NW_PARAMETER definition row is exported.
		for (Object paramId : new DataFetcher().getColumnData(migration.getSourceConn(),
				migration.getSourceDatabaseType(), "AC_PRT_PARAM_VALUE", "PARAM_ID",
				"PARTNER_ID = '" + partnerId + "'")) {
			exportObjectToXml("AC_NW_PARAMETER", actualPath, migration, "ID = '" + paramId + "'");
		}
	}

	private static void exportPrimaryContact(RunMigration migration, String partnerId,
			String actualPath) throws Exception {
		List contactList = new DataFetcher().getColumnData(migration.getSourceConn(),
				migration.getSourceDatabaseType(), migration.getSourceDatabaseName(),
				"AC_COMPANY", "PRIMARY_CONTACT", "ID = '" + partnerId + "'");
		if (contactList != null && !contactList.isEmpty()) {
			String primaryContact = (String) contactList.get(0);
			exportObjectToXml("AU_USERS", actualPath, migration,
					"AU_ENTITYNAME = '" + escapeSqlLiteral(primaryContact) + "'");
			exportObjectToXml("AC_COMPANY_AU_USERS", actualPath, migration,
					"COMPANY_ID = '" + partnerId + "'");
		}
	}

	// doubles single quotes so the value stays inside a quoted SQL string literal
	private static String escapeSqlLiteral(String value) {
		// A null value passes through unchanged.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * The image path is resolved in this order: the external static folder, then the shared path
	 * if it is not blank, then the build location's ServerKernel. For example, company 5 with
	 * image 3 gives <root>/<static>/images/company/5/logo_3.png.
	 */
	private static String getCompanyImagesPath(String companyId, String staticFolder,
			String imageId) {
		String relativePath = "images/company/" + companyId + "/logo_" + imageId + ".png";
		RunMigration migrateObj = Wizard.getInstance().getMigrationObject();
		if (migrateObj.isConnect2StaticPathExternal()) {
			return staticFolder + File.separator + relativePath;
		}
		if (migrateObj.getSharedPath() != null
				&& !migrateObj.getSharedPath().trim().equalsIgnoreCase("")) {
			return migrateObj.getSharedPath() + File.separator + staticFolder
					+ File.separator + relativePath;
		}
		return migrateObj.getBuildLocation() + File.separator + "ServerKernel"
				+ File.separator + staticFolder + File.separator + relativePath;
	}

	/**
	 * This uses the same resolution order as the company images, but under images/users/<userId>.
	 */
	private static String getUserImagesPath(String userId, String staticFolder,
			String imageId) {
		String relativePath = "images/users/" + userId + "/logo_" + imageId + ".png";
		RunMigration migrateObj = Wizard.getInstance().getMigrationObject();
		if (migrateObj.isConnect2StaticPathExternal()) {
			return staticFolder + File.separator + relativePath;
		}
		if (migrateObj.getSharedPath() != null
				&& !migrateObj.getSharedPath().trim().equalsIgnoreCase("")) {
			return migrateObj.getSharedPath() + File.separator + staticFolder
					+ File.separator + relativePath;
		}
		return migrateObj.getBuildLocation() + File.separator + "ServerKernel"
				+ File.separator + staticFolder + File.separator + relativePath;
	}

	private static void exportNetworks(String companyIdCol, String TableName,
			String companyId, String actualPath, RunMigration migration) throws Exception {
		// Linkage rows are written first, then each linked network and its parameters.
		exportObjectToXml(TableName, actualPath, migration, companyIdCol + "= '" + companyId + "'");
		List networkList = fetchNetworks(companyIdCol, TableName, companyId);
		for (int i = 0; i < networkList.size(); i++) {
			exportObjectToXml("AC_NETWORK", actualPath, migration,
					"ID = '" + (String) networkList.get(i) + "'");
			exportObjectToXml("AC_NW_PARAMETER", actualPath, migration,
					"NETWORK_ID = '" + (String) networkList.get(i) + "'");
		}
	}

	/**
	 * Exports the owning user (with roles) and group of a transaction or
	 * transaction template, skipping the fixed ids and those already exported.
	 */
	private static void exportConnectUserandGroup(Object object, String actualPath,
			RunMigration migration) throws Exception {
		String userId;
		String groupId;
		if (object instanceof TransactionObject) {
			// Transaction owners are split without a null check, so both owner fields must be set
			// and contain a colon. For templates, either owner may be null.
			userId = ((TransactionObject) object).getTransactionUserOwner().split(":")[1];
			groupId = ((TransactionObject) object).getTransactionGroupOwner().split(":")[1];
		} else {
			userId = ((TransactionTemplateObject) object).getTransactionUserOwner();
			if (userId != null)
				userId = userId.split(":")[1];
			groupId = ((TransactionTemplateObject) object).getTransactionGroupOwner();
			if (groupId != null)
				groupId = groupId.split(":")[1];
		}
		if (userId != null) {
			// The company-user linkage is exported even when the user itself is skipped below.
			exportObjectToXml("AC_COMPANY_AU_USERS", actualPath, migration, "USER_ID= '" + userId + "'");
			if (!userId.equals("127000000001107055536473900001")
					&& !ParsePF.existsInActivitiesTracker(userId)) {
				exportObjectToXml("AU_USERS", actualPath, migration, "au_id= '" + userId + "'");
				// The user's roles are exported together with the user and only once, because the
				// user id is then recorded in the tracker.
				exportUserRole(actualPath, migration, userId);
				ParsePF.addToActivitiesTracker(userId);
			}
		}
		if (groupId != null && !groupId.equals("192168001075148181566048300002")
				&& !groupId.equals("127000000001107055548721600002")
				&& !ParsePF.existsInActivitiesTracker(groupId)) {
			exportObjectToXml("AU_GROUPS", actualPath, migration, "au_id= '" + groupId + "'");
			ParsePF.addToActivitiesTracker(groupId);
		}
	}

	// exports the user's roles that are not inbuilt, then the user-role linkage
	private static void exportUserRole(String actualPath, RunMigration migration,
			String userId) throws Exception {
		String condition = "USER_ID= '" + userId + "'";
		List roleIdList = new DataFetcher().getColumnData(migration.getSourceConn(),
				migration.getSourceDatabaseType(), "AC_ROLE_AU_USERS", "ROLE_ID", condition);
		// Inbuilt roles are never exported, and other roles are exported once per tracker reset.
		List inbuiltRoles = Arrays.asList(MigrationConstants.INBUILT_USER_ROLES);
		for (Object role : roleIdList) {
			String roleId = String.valueOf(role);
			if (!inbuiltRoles.contains(roleId) && !ParsePF.existsInActivitiesTracker(roleId)) {
				exportObjectToXml("AC_ROLE", actualPath, migration, "ID= '" + roleId + "'");
				ParsePF.addToActivitiesTracker(roleId);
			}
		}
		// All role links of the user are exported, including links to inbuilt roles whose role
		// rows were skipped.
		exportObjectToXml("AC_ROLE_AU_USERS", actualPath, migration, condition);
	}

	private static void exportProjectForPartner(String actualPath, String projectTypeId,
			RunMigration migration) throws Exception {
		String projectId = fetchProject(projectTypeId).getPrID();
		String condition = "AU_ID = '" + projectId + "'";
		DataFetcher dataFetcher = new DataFetcher();
		// The map is loaded lazily, the same way as for web forms.
		if (ParsePF.getRelatedActivityMap().isEmpty()) {
			ParsePF.loadActivityMap();
		}
		// The project's related activities are exported before the project row itself.
		ParsePF.exportRelatedActivitiesForConnect((String) ParsePF.getRelatedActivityMap().get("Project"),
				actualPath, migration, dataFetcher, "AU_PROJECT", projectId);
		exportObjectToXml("AU_PROJECT", actualPath, migration, condition);
	}

}
