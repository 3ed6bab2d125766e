/*
 * Exports selected objects of a source database into per-object folders under the migration temp
 * directory and offers lookups used by import and comparison. doExport reads the export and build
 * type from the RunMigration object, creates one folder per project, group, template, transaction
 * or web form, and hands it to an exporter. Exporters write tables as TABLE.map and TABLE.xml
 * pairs through exportObjectToXml or handleDBtoXML, then follow owners, partners, networks,
 * projects and related activities through queries. ParsePF's activities tracker, reset by
 * doPrerequisites, keeps ids from being exported twice, and static fields cache loaded properties
 * and exported project ids.
 */
package com.norvoto.migration;

import com.norvoto.wizard.Wizard;
import com.norvoto.updater.DatabaseConnector;
import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import org.json.JSONException;
import org.json.JSONObject;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.regex.PatternSyntaxException;
import javax.swing.JOptionPane;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import com.norvoto.util.PatternMatch;
import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import com.norvoto.comparator.ActivityNode;
import com.norvoto.comparator.DiffTreeNode;
import com.norvoto.comparator.ServiceNode;
import com.norvoto.comparator.XMLManipulatorUsingJDOM;
import com.norvoto.ui.ObjectSelectionPanel;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.LinkedHashMap;
import javax.swing.tree.DefaultMutableTreeNode;
import com.frevvo.forms.client.FormsService;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.Reader;
import java.sql.Clob;
import com.norvoto.indigo.license.LicenseManager;
import java.net.URL;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.TrueFileFilter;

/**
 * This class contains utility methods for Export and Import
 */
@SuppressWarnings("all")
public class ExportImportUtil {

	/**
	 * Operation codes for getProcessFlowList: EXPORT (0) reads process flows from the source
	 * database, and IMPORT (1) reads their folder names from the zip file. They are not final, so
	 * an assignment anywhere changes what that method compares against.
	 */
	public static int EXPORT = 0, IMPORT = 1;
	/**
	 * Export type codes compared with RunMigration.getExportType(). doExport branches on PROJECTS,
	 * PROCESSFLOWS, ALLOBJECTS, INDIVIDUALACTIVITY, TRANSACTION_TEMPLATE and TRANSACTION, and
	 * treats any other type of a CONNECT build as a web form export. exportSelectedObjectsForGroup
	 * and getWhereClauseForActivity test the literal 5 rather than INDIVIDUALACTIVITY, so the two
	 * must stay equal.
	 */
	public static final int PROCESSFLOWS = 1;
	public static final int ALLOBJECTS = 2;
	public static final int PROJECTS = 4;
	public static final int INDIVIDUALACTIVITY = 5;
	public static final int ACTIVITYSELECTION_PANEL = 6;
	public static final int PROCESSFLOWS_AND_ALLOBJECTS = 3;
	public static final int TRANSACTION_TEMPLATE = 7;
	public static final int TRANSACTION = 8;
	public static final int WEB_FORM = 9;
    /**
     * Service and table names of the connect objects: the template service and table, and the
     * company table that holds partners.
     */
    public static final String TRANSACTION_SERVICE = "Transaction";
    /**
     * Build type that sends doExport into the template, transaction and web form branches instead
     * of the group, project and process flow exports; exportRelatedProject also compares the build
     * type with this same text.
     */
    public static final String CONNECT = "CONNECT";
    public static final String SUITE = "SUITE";
    public static final String CONNECT_DELAULT_GROUP_NAME = "Group_1";
    public static final String TRANSACTION_TEMPLATE_SERVICE = "TransactionTemplate";
    public static final String TRANSACTION_TEMPLATE_TABLE = "AC_TRANSACTION_TEMPLATE";
    public static final String PARTNER_TABLE_NAME = "AC_COMPANY";
	
	/**
	 * Table and service names shared by the exporters. TRANSACTION_TABLENAME names the table
	 * holding process flow rows (au_id, au_entityname, au_flowdescriptor, AU_CHILDFLOWS), not the
	 * connect AC_TRANSACTION table. These are mutable statics, so a change here reaches every
	 * caller.
	 */
	public static String TRANSACTION_SERVICENAME = "IndigoTransaction";
	public static String TRANSACTION_TABLENAME = "AU_TRANSACTION";
	public static String GROUP_TABLENAME = "AU_GROUPS";
	public static String USER_TABLENAME = "AU_USERS";
	/**
	 * Key column of the process flow table; exportProcessFlowForGroup and exportSubProcessFlow
	 * select one flow's row with PRIMARY_FIELD = '<flow id>'.
	 */
	public static String PRIMARY_FIELD = "au_id";
	public static String EVENT_REGISTRY = "EventRegistry";
	public static String SAP_SERVER = "SAPServer";
	public static String CUSTOMAPPLICATION = "CustomApplication";
	public static String MAPPING_TRANSFORMATION = "DataMapping";
	public static String DATABASECONNECTION_INFO = "DatabaseConnectionInfo";
	public static String WSPROVIDER = "WsProvider";
	public static String PROJECT_TABLENAME = "AU_PROJECT";
	public static String JMSPROVIDER = "JmsProvider";

	/**
	 * Lazily loaded caches: prop holds query.properties for getQueryForEventTable and
	 * getQueryForFrevvo, and configProperty holds config.properties for
	 * getValueFromConfigPropertyFile. Each is loaded on first use and then kept for the life of
	 * the class.
	 */
	public static Properties prop = null;
	public static Properties configProperty = null;
	
	/**
	 * Project ids already written by exportRelatedProject, so a project row is written once until
	 * the record is cleared. exportProcessFlowForGroup and exportSubProcessFlow set it to null
	 * before each flow, and exportRelatedProject then starts a new list.
	 */
	public static List<String> projectIDList = null;
	

	/**
	 * Exports every object of exportObjectList into its own folder under the temp directory. With
	 * export type PROJECTS the list holds projects and selectedUserGroup[0] supplies the group;
	 * otherwise it holds groups. isConfigTable sends all output into one shared tables folder. The
	 * catch rethrows, so the method returns true once every export has finished, or throws.
	 */
	public static boolean doExport(String actualPath, Object[] exportObjectList,
			RunMigration migration, boolean isConfigTable,
			Object[] selectedUserGroup) throws Exception {

		boolean resultValue = false;

		migration.getExportType();
		GroupObject groupObj = null;
		try {

			File newActualPath = null;
			
			// The first selected group is stored before the loop; exportSelectedServicerForProject
			// reads it back to restrict the Default project to rows owned by that group.
			if (migration.getExportType() == PROJECTS) {
				migration.setGroupObject((GroupObject) selectedUserGroup[0]);
				for (int j = 0; j < exportObjectList.length; j++) {

					ProjectObject projectObj = null;
					
					// A Default project is rebuilt with an empty id, so only its name is used for
					// the folder and for the conditions built later.
					if(((ProjectObject) exportObjectList[j]).getPrName().equalsIgnoreCase("Default")){
						projectObj = new ProjectObject("", "Default");
					}else{
						projectObj = (ProjectObject) exportObjectList[j];
					}
					
					String newDirectoryName = "";
					// Configuration table exports write every project into the same tables folder
					// instead of one folder per project.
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
							// The folder name is PR_, the project id, a dollar sign and the name;
							// for example id 42 named Sales gives PR_42$Sales.
							// getProjectNameFromZip and getPrListFromZip split such names back at
							// the underscore and the dollar sign.
							newDirectoryName = "PR_" + projectObj.getPrID()
									+ "$" + projectObj.getPrName();
							newActualPath = new File(MigrationUtil
									.getTempDirPath()
									+ File.separatorChar
									+ newDirectoryName);
						}
					}
					// mkdir creates only the last level, so the temp directory itself must already
					// exist; an existing folder is reused as it is.
					newActualPath.mkdir();

					if (migration.getExportType() == PROJECTS) {
						Wizard.getInstance().getLogs().append("Exporting selected services for Project "
								+ projectObj.getPrName());
						exportSelectedServicerForProject(projectObj, migration,
								newActualPath.getAbsolutePath());
					}
				}
			} else {

				// Every other export type treats the list as groups. Each group is stored on
				// migration before its export, so code reading getGroupObject(), such as
				// handleAndExportRelatedPrivateKey, sees the group being exported.
				for (int j = 0; j < exportObjectList.length; j++) {
					groupObj = (GroupObject) exportObjectList[j];
					migration.setGroupObject(groupObj);
					String newDirectoryName = "";
					File newConnectActualPath = null;
					WebForm webFormObject =null;

					// Connect builds export templates, transactions or web forms. Their lists come
					// from migration rather than from groupObj, so each pass of the group loop
					// walks the same lists again.
					if (migration.getBuildType() == CONNECT) {
						
						if (migration.getExportType() == TRANSACTION_TEMPLATE) {
														
							Object[] templateList = migration.getTransactionList();
							for (int j2 = 0; j2 < templateList.length; j2++) {						
								
								// The activities tracker is reset before each template, so users,
								// groups and activities shared by two templates are written into
								// both template folders.
								doPrerequisites();
								
			                    TransactionTemplateObject template = (TransactionTemplateObject) templateList[j2];
			                    // Template folders are named TT_, the template id, a dollar sign
			                    // and the name, for example TT_3$Orders;
			                    // getConnectFolderNamesFromZip and
			                    // removeRetainedObjectsFromComparisonTree look for this pattern.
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
							
							// For an external partner every transaction folder is nested under one
							// EXT_ folder named from the first entry of the partner list, for
							// example EXT_7$Acme/TXN_12$Invoice; transactions of internal partners
							// sit directly in the temp directory.
							String partnerPath=null;
							 // path for external partner
							if(!migration.isInternalPartner()){							
								PartnerObject partner = (PartnerObject) migration.getPartnerList()[0];								

                                partnerPath=MigrationUtil.getTempDirPath() +
                                        File.separatorChar + "EXT_" +
                                         partner.getPartnerId() + "$" +
                                        partner.getPartnerName();			
							}
							
							for (int j2 = 0; j2 < transactionList.length; j2++) {
								
                                // Reset before each transaction, so its dependencies are exported
                                // into its own folder even when an earlier transaction already
                                // exported them.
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

                                // mkdirs is needed here, unlike the template branch, because for
                                // external partners the EXT_ parent folder has not been created
                                // yet.
                                newConnectActualPath.mkdirs();

								Wizard.getInstance().getLogs().append("Exporting Transaction : " + transaction.getTransactionName());
								exportTransaction(newConnectActualPath.getAbsolutePath(), transaction, migration);
							}
						} else {
				
							// Any other export type of a connect build is treated as a web form
							// export; each form gets a WF_ folder such as WF_8$Signup.
							Object[] formsList = migration.getWebFormList();
								
							for (int j2 = 0; j2 < formsList.length; j2++) {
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
						// Group exports use a folder named by group id, a dollar sign and group
						// name, such as 5$Finance, or the shared tables folder for configuration
						// tables; getGroupNamesFromZip later splits this name back into a
						// GroupObject.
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

						// PROCESSFLOWS exports flows with their activities; ALLOBJECTS and
						// INDIVIDUALACTIVITY both go through exportSelectedObjectsForGroup, which
						// narrows the output itself when the export type is 5.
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

			// Reached only after every loop finished without an exception; together with the
			// rethrowing catch this means the method returns true or throws.
			resultValue = true;

		} catch (Exception e) {
			throw e;
		}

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

        // startId is the web form id: a WebForm gives it directly, while a template metadata entry
        // of type WebForm stores the form id as its activity id. The builder created here is
        // replaced before it is used.
        StringBuilder b = new StringBuilder();
        String startId;

        if (object instanceof WebForm) {
            startId = ((WebForm) object).getFormId();
        } else {
            startId = ((TransactionTemplateMetadataObject) object).
                    getTTMetadataActivityId();
        }

        // Collects the owner and last modifier user ids; either may be null and is then skipped in
        // the loop below.
        List userList = new ArrayList();
		
		// exporting web form
		b = new StringBuilder();
		b.append("ID = '" + startId + "'");
		String condition = b.toString();
		String tableName = "AC_WEBFORM";
		// Writes the form row first; handleAndeExportForms then puts the form's application zip
		// next to it in the same folder, selected by the same ID condition.
		exportObjectToXml(tableName, path, migration, condition);
		
		//exporting the form's template service and dependencies
        handleAndeExportForms(migration, migration.getSourceConn(), migration.getSourceDatabaseType(),
                migration.getSourceDatabaseName(), "ID='" + startId + "'", "AC_WEBFORM", path);
		
		// Partner and network linkage rows are written before exportNetworksAndPartnersOfForm
		// reads the same tables to export the linked partners and networks themselves.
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
		// Called from a template metadata entry, the form is loaded again by id; fetchWebForms
		// must find it, since get(0) is taken without a size check.
		if (object instanceof WebForm) {
			webFormObject = (WebForm) object;
		} else {
			List temp = fetchWebForms(startId);
			webFormObject = (WebForm) temp.get(0);
		}
		 // Owner fields have the form Type:id, so split(":")[1] yields the id; for example
		 // IndigoUser:123 gives 123. A null owner adds null, which the loop below skips.
		 userList.add(webFormObject.geUserOwner() != null ? webFormObject.geUserOwner().split(":")[1] : null);
		 userList.add(webFormObject.geModifiedByUser() != null ? webFormObject.geModifiedByUser().split(":")[1] : null);
		
		for(int i=0; i<userList.size(); i++){
			String userId = (String) userList.get(i);		
			
			// Skipped are null ids, one fixed user id and users the tracker already holds; adding
			// the id after the export keeps the same user from being written twice until the
			// tracker is reset.
			if(userId == null || userId.equals("127000000001107055536473900001") || ParsePF.existsInActivitiesTracker(userId))
				continue;
			
			tableName = "AU_USERS";
			b = new StringBuilder();
			b.append("au_id= '" + userId + "'");
			condition = b.toString();
			exportObjectToXml(tableName, path, migration, condition);
			ParsePF.addToActivitiesTracker(userId);
		}
		
		// Exporting group
		String groupId = null;
		// The group owner is parsed like the user owners; two fixed group ids and groups already
		// in the tracker are not exported.
		groupId = webFormObject.geGroupOwner() != null ? webFormObject.geGroupOwner().split(":")[1] : null;
		
		if (groupId != null && !groupId.equals("192168001075148181566048300002") && !groupId.equals("127000000001107055548721600002")&&(!ParsePF.existsInActivitiesTracker(groupId))) {
			tableName = "AU_GROUPS";
			b = new StringBuilder();
			b.append("au_id= '" + groupId + "'");
			condition = b.toString();
			exportObjectToXml(tableName, path, migration, condition);
			ParsePF.addToActivitiesTracker(groupId);
		}

		// ParsePF's related activity map is shared static state, loaded once by whichever exporter
		// needs it first.
		if (ParsePF.getRelatedActivityMap().isEmpty()) {
			ParsePF.loadActivityMap();
		}

		Map relatedActivityMap = ParsePF.getRelatedActivityMap();
		String startType = null;
        String startDependencyTableName = null;
		// A schema type id also has the Type:id form; its type picks the table through
		// getTableFromService, and the activity plus its related activities are exported. startId
		// is reused here to hold the schema activity id.
		String RelatedSchemaTypeId = webFormObject.getSchemaTypeId();
		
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
	
	
    
	/**
	 * Exports the owning project of a web form or template; any other object type leaves
	 * projectTypeId null and nothing is written. The owner has the Type:id form, for example
	 * Project:42, and only the id part goes into the AU_PROJECT condition.
	 */
	private static void exportProjectUsedInConnectActivities(String actualPath,
	        RunMigration migration, Object object) throws Exception {
	    String projectTypeId = null;
	    if(object instanceof WebForm){
	        projectTypeId = ((WebForm)object).geProjectOwner();
	    } else if(object instanceof TransactionTemplateObject){
	        projectTypeId = ((TransactionTemplateObject)object).geProjectOwner();
	    }
	    	    
	    if(!MigrationUtil.isNullOrEmpty(projectTypeId)){
	        exportObjectToXml("AU_PROJECT", actualPath, migration, "au_id = '"+MigrationUtil.getIdFromTypeId(projectTypeId)+"'");
	    }
	    
	}
    
    
	/**
	 * Reads the PARTNER_ID values of the form's partner linkage rows and exports each partner with
	 * isWebForm set, so its primary contact user comes along. Then reads the NETWORK_ID values of
	 * the network linkage rows and writes each network row with its parameter rows.
	 */
	private static void exportNetworksAndPartnersOfForm(String webformId,String actualPath,
			RunMigration migration) throws Exception {

		String companyIdCol="";
		String TableName ="AC_WEBFORM_PARTNER_LINKAGE";
		List<String>list;
		
		companyIdCol="PARTNER_ID";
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
			exportObjectToXml("AC_NETWORK", actualPath, migration, "ID='"+networkId+"'");
			exportObjectToXml("AC_NW_PARAMETER", actualPath, migration, "NETWORK_ID = '"+networkId+"'");
		}
		

	}

	/**
	 * Reads the PRIMARY_CONTACT of one AC_COMPANY row, reopening the shared source connection when
	 * it is missing or closed. The result of rs.next() is not checked, so the partner row must
	 * exist.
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
	 * Resets ParsePF's activities tracker and seeds it with the bundled activities, so the tracker
	 * checks in the exporters skip those ids. Called before each template, transaction and web
	 * form export.
	 */
	private static void doPrerequisites() {
		ParsePF.initializeActivitiesTracker();
		MigrationUtil.addBundledActivitiesToActivityTracker();
	}

	/**
	 * Transactions export partners without the web form extras: the partner's template linkages
	 * without a template are included, and the primary contact user is not.
	 */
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
		// Order: company row, company-partner linkage, then either the partner's template-free
		// linkages or its contact user, then networks, project and parameters.
		exportObjectToXml("AC_COMPANY", actualPath, migration, "ID = '" + partnerId + "'");
		exportObjectToXml("AC_COMPANY_PARTNER_LINKAGE", actualPath, migration,
				"PARTNER_ID = '" + partnerId + "'");
		// Rows with a null TEMPLATE_ID are the partner's own linkages; rows for one template are
		// written by exportTransaction with the transaction that uses them.
		if (!isWebForm) {
			exportObjectToXml("AC_TEMPLATE_PARTNER_LINKAGE", actualPath, migration,
					"PARTNER_ID = '" + partnerId + "' AND " + "TEMPLATE_ID" + " IS NULL");
		} else {
			// For web forms the primary contact is required: an empty result throws, naming the
			// partner through getActivityNameFromID.
			List contactList = new DataFetcher().getColumnData(migration.getSourceConn(),
					migration.getSourceDatabaseType(), migration.getSourceDatabaseName(),
					"AC_COMPANY", "PRIMARY_CONTACT", "ID = '" + partnerId + "'");
			if (contactList == null || contactList.isEmpty()) {
				throw new Exception("Error while retrieving primary contact of Partner "
						+ getActivityNameFromID(partnerId, "AC_COMPANY"));
			}
			String primaryContact = (String) contactList.get(0);
			// The contact is stored by user name, so the user row is matched on AU_ENTITYNAME,
			// with quotes doubled by escapeSqlLiteral.
			exportObjectToXml("AU_USERS", actualPath, migration,
					"AU_ENTITYNAME = '" + escapeSqlLiteral(primaryContact) + "'");
			exportObjectToXml("AC_COMPANY_AU_USERS", actualPath, migration,
					"COMPANY_ID = '" + partnerId + "'");
		}
		exportNetworks("PARTNER_ID", "AC_PARTNER_NETWORK_LINKAGE", partnerId, actualPath, migration);
		// The partner's project is looked up by the name Project_ followed by the partner id, for
		// example Project_15; fetchProject returns null when no such project exists, so the
		// project must be present.
		exportProjectForPartner(actualPath, "Project_" + partnerId, migration);
		exportObjectToXml("AC_PRT_PARAM_VALUE", actualPath, migration,
				"PARTNER_ID = '" + partnerId + "'");
		// Each parameter value row names its definition through PARAM_ID, and every referenced
		// AC_NW_PARAMETER row is written as well.
		for (Object paramId : new DataFetcher().getColumnData(migration.getSourceConn(),
				migration.getSourceDatabaseType(), "AC_PRT_PARAM_VALUE", "PARAM_ID",
				"PARTNER_ID = '" + partnerId + "'")) {
			exportObjectToXml("AC_NW_PARAMETER", actualPath, migration, "ID = '" + paramId + "'");
		}
	}

	/**
	 * Same user and linkage export as the web form branch of exportPartner, but a partner without
	 * a primary contact is skipped silently instead of failing.
	 */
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
		// Example: O'Brien becomes O''Brien. A null value stays null, and the callers then put the
		// text null into the condition.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Builds the location of a company logo images/company/<id>/logo_<image>.png: directly under
	 * staticFolder when the static path is external, under the shared path when one is set,
	 * otherwise under the build's ServerKernel folder. Company 9 with image 3 and no shared path
	 * gives <build>/ServerKernel/<static>/images/company/9/logo_3.png.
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
	 * Same three-way resolution as getCompanyImagesPath, for user logo files under
	 * images/users/<id>.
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

	/**
	 * Writes the linkage rows matching companyIdCol = companyId, then reads their NETWORK_ID
	 * values through fetchNetworks and writes each network row and its parameters. Partners use
	 * PARTNER_ID on AC_PARTNER_NETWORK_LINKAGE; templates use TRANSACTION_ID on
	 * AC_TEMPLATE_AC_NETWORK.
	 */
	private static void exportNetworks(String companyIdCol, String TableName,
			String companyId, String actualPath, RunMigration migration) throws Exception {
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
		// Owners have the Type:id form. Transaction owners are split without a null check, so both
		// must be set; template owners may be null and then skip their part.
		String userId;
		String groupId;
		if (object instanceof TransactionObject) {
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
			// The company-user linkage is written for every owner, even the fixed user id and
			// users already tracked; only the user row and its roles are guarded by the tracker.
			exportObjectToXml("AC_COMPANY_AU_USERS", actualPath, migration, "USER_ID= '" + userId + "'");
			if (!userId.equals("127000000001107055536473900001")
					&& !ParsePF.existsInActivitiesTracker(userId)) {
				exportObjectToXml("AU_USERS", actualPath, migration, "au_id= '" + userId + "'");
				exportUserRole(actualPath, migration, userId);
				ParsePF.addToActivitiesTracker(userId);
			}
		}
		// Groups follow the same rule as in exportConnectWebForms: two fixed ids and groups
		// already tracked are skipped.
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
		// The same condition selects the role ids here and the user-role linkage rows at the end.
		String condition = "USER_ID= '" + userId + "'";
		List roleIdList = new DataFetcher().getColumnData(migration.getSourceConn(),
				migration.getSourceDatabaseType(), "AC_ROLE_AU_USERS", "ROLE_ID", condition);
		// Inbuilt roles are not written as AC_ROLE rows, though their AC_ROLE_AU_USERS rows still
		// are; String.valueOf lets numeric role ids be compared with the string constants.
		List inbuiltRoles = Arrays.asList(MigrationConstants.INBUILT_USER_ROLES);
		for (Object role : roleIdList) {
			String roleId = String.valueOf(role);
			if (!inbuiltRoles.contains(roleId) && !ParsePF.existsInActivitiesTracker(roleId)) {
				exportObjectToXml("AC_ROLE", actualPath, migration, "ID= '" + roleId + "'");
				ParsePF.addToActivitiesTracker(roleId);
			}
		}
		exportObjectToXml("AC_ROLE_AU_USERS", actualPath, migration, condition);
	}

	/**
	 * projectTypeId is used as a project name, not an id: fetchProject looks it up by
	 * AU_ENTITYNAME. Related activities of the project are exported before the project row,
	 * through the map entry for Project.
	 */
	private static void exportProjectForPartner(String actualPath, String projectTypeId,
			RunMigration migration) throws Exception {
		String projectId = fetchProject(projectTypeId).getPrID();
		String condition = "AU_ID = '" + projectId + "'";
		DataFetcher dataFetcher = new DataFetcher();
		if (ParsePF.getRelatedActivityMap().isEmpty()) {
			ParsePF.loadActivityMap();
		}
		ParsePF.exportRelatedActivitiesForConnect((String) ParsePF.getRelatedActivityMap().get("Project"),
				actualPath, migration, dataFetcher, "AU_PROJECT", projectId);
		exportObjectToXml("AU_PROJECT", actualPath, migration, condition);
	}

    /**
     * Writes the template row and then its dependencies in order: owners, networks, partner
     * linkages, error info when set, metadata with each referenced activity, owning project, and
     * the web forms named in its partner configuration.
     */
    private static void exportTransactionTemplate(String path, TransactionTemplateObject ttObject, RunMigration rm) throws Exception {
        exportObjectToXml("AC_TRANSACTION_TEMPLATE", path, rm, "ID = '" + ttObject.getTransactionID() + "'");
        exportConnectUserandGroup(ttObject, path, rm);
        String ttId = ttObject.getTransactionID();
        exportNetworks("TRANSACTION_ID", "AC_TEMPLATE_AC_NETWORK", ttId, path, rm);
        exportObjectToXml("AC_TEMPLATE_PARTNER_LINKAGE", path, rm, "TEMPLATE_ID = '" + ttObject.getTransactionID() + "'");

        if (ttObject.getErrorId() != null) {
            exportErrorInfo(ttObject, path, rm);
        }

        exoprtTransactionTemplateMetadata(path, ttObject, rm);
        exportProjectUsedInConnectActivities(path, rm, ttObject);

        exportTemplateWebForm(ttObject, path, rm);

    }

    /**
     * PARTNER_CONFIG_INFO is JSON whose webFormData object maps keys to form ids; the ids go into
     * a set so a form used under several keys is written once. For example
     * {"webFormData":{"a":11,"b":11,"c":12}} writes forms 11 and 12. Missing or empty data writes
     * nothing.
     */
    private static void exportTemplateWebForm(TransactionTemplateObject ttObject, String path, RunMigration rm) throws Exception {

        Set<Long> webformIds = null;
        try {
            ObjectMapper mapper = new ObjectMapper();
            String partnerConfigInfo = ttObject.getPartnerConfigInfo();
            if (partnerConfigInfo != null && !partnerConfigInfo.isEmpty()) {
                Map<String, Object> partnerObject = mapper.readValue(partnerConfigInfo, Map.class);
                Map<String, Long> obj = (Map<String, Long>) partnerObject.get("webFormData");
                if (obj != null && !obj.isEmpty()) {
                    webformIds = new HashSet<>();
                    for (Map.Entry<String, Long> entry : obj.entrySet()) {
                        webformIds.add(entry.getValue());
                    }
                }
            }

            if (webformIds != null && !webformIds.isEmpty()) {
                for (Long webForm : webformIds) {
                    exportObjectToXml("AC_WEBFORM", path, rm, "ID = '" + webForm + "'");
                }
            }
        } catch (JSONException e) {
            System.out.println("Error while exporting Web Form used in template :: " + e.getMessage());
            e.printStackTrace();
            throw e;
        }

    }

    /**
     * Writes the transaction row, owners, the template linkage for its partner and template, and
     * error info when set; partners follow only when isPartnerIncluded() is true; metadata and
     * activities come last.
     */
    private static void exportTransaction(String path, TransactionObject txnObject, RunMigration rm) throws Exception {
        exportObjectToXml("AC_TRANSACTION", path, rm, "ID = '" + txnObject.getTransactionID() + "'");
        exportConnectUserandGroup(txnObject, path, rm);
        exportObjectToXml("AC_TEMPLATE_PARTNER_LINKAGE", path, rm, "PARTNER_ID = '" + txnObject.getPartnerId() + "' AND " + "TEMPLATE_ID" + " ='" + txnObject.getTransactionTemplateID() + "'");

        if (txnObject.getErrorId() != null) {
            exportErrorInfo(txnObject, path, rm);
        }

        if (rm.isPartnerIncluded()) {

            List<String> partnersList = new ArrayList<>();
            // For direction 3202 the partners are read from the transaction parameters
            if (txnObject.getDirection() == 3202) {
                String sourcePartner = null;
                String targetPartner = null;

                JSONObject jsonObject = new JSONObject(txnObject.getParametersInfo());
                try {
                    sourcePartner = jsonObject.optString("sourcePartner", null);
                } catch (JSONException ignored) {
                }
                try {
                    targetPartner = jsonObject.optString("targetPartner", null);
                } catch (JSONException ignored) {
                }
                if (sourcePartner != null && !sourcePartner.trim().isEmpty()) {
                    partnersList.add(sourcePartner);
                    exportPrimaryContact(rm, sourcePartner, path);
                }
                if (targetPartner != null && !targetPartner.trim().isEmpty()) {
                    partnersList.add(targetPartner);
                    exportPrimaryContact(rm, targetPartner, path);
                }
            } else {
                partnersList.add(txnObject.getPartnerId());
            }
            // Partner id 1 is not exported as a partner, although in the direction 3202 branch its
            // primary contact has already been written above.
            for (String partner : partnersList) {
                if (!partner.equalsIgnoreCase("1")) {
                    exportPartnerForTXN(path, partner, rm);
                }
            }

        }

        exoprtTransactionMetadata(path, txnObject, rm);

    }

    /**
     * Templates are recognised by type; any other object is cast to TransactionObject.
     */
    private static void exportErrorInfo(Object object, String path, RunMigration rm) throws Exception {
        String errorId = null;
        if (object instanceof TransactionTemplateObject) {
            errorId = ((TransactionTemplateObject) object).getErrorId();
        } else {
            errorId = ((TransactionObject) object).getErrorId();
        }
        exportObjectToXml("AC_ERROR_INFO", path, rm, "ID = '" + errorId + "'");
    }

    /**
     * Template metadata rows are written only when the template has metadata, but the activity
     * walk runs either way and does nothing for an empty list.
     */
    private static void exoprtTransactionTemplateMetadata(String path, TransactionTemplateObject ttObject, RunMigration rm) throws Exception {

        if (!(ttObject.getTTMetadataList().isEmpty())) {
            exportObjectToXml("AC_TEMPLATE_METADATA", path, rm, "TRANSACTION_TEMPLATE_ID = '" + ttObject.getTransactionID() + "'");
        }
        exportTransactionTemplateMetadataActivities(path, ttObject, rm);
    }

    /**
     * Transaction metadata rows are written without an emptiness check; an empty result still
     * produces the map and XML files.
     */
    private static void exoprtTransactionMetadata(String path, TransactionObject ttObject, RunMigration rm) throws Exception {
        exportObjectToXml("AC_TRANSACTION_METADATA", path, rm, "TRANSACTION_ID = '" + ttObject.getTransactionID() + "'");
        exportTransactionTemplateMetadataActivities(path, ttObject, rm);
    }

    /**
     * Walks the metadata entries of a template or transaction and exports the activity each one
     * references, chosen by the entry's type translated through MigrationUtil.getAISActivityType.
     * Event, REST consumer and file source entries add their extras and then fall through to the
     * general export at the end; process flow, transaction and web form entries have their own
     * export and skip it with continue. Entries without a type are ignored.
     */
    private static void exportTransactionTemplateMetadataActivities(String path, Object object, RunMigration rm) throws Exception {
        List<TransactionTemplateMetadataObject> ttObjList = null;
        String ttId = null;
        if (object instanceof TransactionTemplateObject) {
            ttObjList = ((TransactionTemplateObject) object).getTTMetadataList();
            ttId = ((TransactionTemplateObject) object).getTransactionID();
        } else {
            ttObjList = ((TransactionObject) object).getTTMetadataList();
            ttId = ((TransactionObject) object).getTransactionID();
        }

        DataFetcher dataFetcher = new DataFetcher();
        // The related activity map is loaded once and shared through ParsePF.
        if (ParsePF.getRelatedActivityMap().isEmpty()) {
            ParsePF.loadActivityMap();
        }
        Map<String, String> relatedActivityMap = ParsePF.getRelatedActivityMap();
        for (int i = 0; i < ttObjList.size(); i++) {

            TransactionTemplateMetadataObject ttMetadataObj = ttObjList.get(i);

            String accountId = ttMetadataObj.getAccountId();

            String controllerType = ttMetadataObj.getTTMetadataType();
            if (controllerType != null) {
                String aisActType = MigrationUtil.getAISActivityType(controllerType);

                // Event types write the AU_EventRegistry rows whose name contains the template or
                // transaction id, matched with LIKE; a DatabaseEvent also exports the source
                // activity named by dbSourceActivityTypedId in the entry's parameters.
                if (aisActType.endsWith("Event")) {
                    exportObjectToXml("AU_EventRegistry", path, rm, "au_entityName like '%" + ttId + "%'");
                    if (aisActType.equalsIgnoreCase("DatabaseEvent")) {
                        String configInfo = ttMetadataObj.getParameterJson();
                        JSONObject controllerData = null;
                        if (configInfo != null && !configInfo.isEmpty())
                            controllerData = new JSONObject(configInfo);
                        if (controllerData != null && controllerData.has("dbSourceActivityTypedId")) {
                            // The typed id has the form Type:id; its type selects both the related
                            // activity entry and the table.
                            String typedId = (String) controllerData.get("dbSourceActivityTypedId");
                            exportAISActivityAndRelatedActivities(relatedActivityMap, MigrationUtil.getTypeFromTypeId(typedId), MigrationUtil.getIdFromTypeId(typedId), getTableFromService(MigrationUtil.getTypeFromTypeId(typedId)), path, rm, dataFetcher);
                        }

                    }
                } else if ("WsRestConsumer".equalsIgnoreCase(aisActType)) {
                    String destinationAppType = null;
                    if (object instanceof TransactionTemplateObject) {
                        destinationAppType = ((TransactionTemplateObject) object).getDestAppType();
                    } else {
                        destinationAppType = ((TransactionObject) object).getDestAppType();
                    }

                    destinationAppType = getAppProtocol(destinationAppType);
                    if (!isEmpty(destinationAppType)) {
                        String condition = "au_id = '" + accountId + "'";
                        switch (destinationAppType) {
                            case "oauth":
                                exportObjectToXml("AU_OAUTHACCOUNT", path, rm, condition);
                                break;
                            case "http":
                                exportObjectToXml("AU_HTTPACCOUNT", path, rm, condition);
                                break;
                            case "rest":
                                exportObjectToXml("AU_WSRESTCONSUMER", path, rm, condition);
                                break;
                        }
                    }

                } else {

                    // Process flow controllers: the controller id is a flow id in the process flow
                    // table. The migration's flow list is replaced by this flow, so
                    // exportProcessFlowForGroup uses it and does not read its null group argument;
                    // the list stays replaced after this call.
                    if ("IndigoTransaction".equalsIgnoreCase(aisActType)) {
                        if (rm.getSourceConn() == null)
                            rm.initializeSourceConnection();
                        String controllerId = ttMetadataObj.getTTMetadataActivityId();
                        List processObjects = ExportImportUtil.fetchProcessFlow(rm.getSourceConn(), rm.getSourceDatabaseType(), rm.getSourceDatabaseName(), "AU_ID='" + controllerId + "'");
                        rm.setProcessFlowList(processObjects.toArray());
                        exportProcessFlowForGroup((GroupObject) null, rm, path);

                        try {
                            // A failure on AC_ACTIVITY_INFO is logged and the walk goes on; the
                            // continue that follows skips the general export.
                            exportObjectToXml("AC_ACTIVITY_INFO", path, rm, "ACTIVITY_ID = '" + controllerId + "'");
                        } catch (Exception ignored) {
                            Wizard.getInstance().getLogs().append("Error while exporting data from AC_ACTIVITY_INFO table. Continuing with next table.");
                        }
                        continue;
                    }

                    // Transaction controllers get a nested TXN_ folder inside the current folder.
                    // setPartnerIncluded(true) stays set on migration for the rest of the run, so
                    // later transactions also export their partners.
                    if ("Transaction".equalsIgnoreCase(aisActType)) {
                        if (rm.getSourceConn() == null)
                            rm.initializeSourceConnection();
                        TransactionObject controllerType1 = ExportImportUtil.fetchTransaction(rm.getSourceConn(), rm.getSourceDatabaseType(), rm.getSourceDatabaseName(), "ID='" + ttMetadataObj.getTTMetadataActivityId() + "'");
                        String transactionFolderPath = path + File.separator + "TXN_" + controllerType1.getTransactionID() + "$" + controllerType1.getTransactionName();
                        (new File(transactionFolderPath)).mkdirs();
                        Wizard.getInstance().getLogs().append("Exporting Transaction: " + controllerType1.getTransactionName());
                        rm.setPartnerIncluded(true);
                        exportTransaction(transactionFolderPath, controllerType1, rm);
                        // The transaction's template goes into the same folder unless its type is
                        // 505, or its type is 502 with id 1 or 2, the same templates
                        // fetchTransactions leaves out. For example type 502 with id 3 is written,
                        // type 502 with id 1 is not.
                        TransactionTemplateObject controllerData1 = ExportImportUtil.fetchTTById(controllerType1.getTransactionTemplateID());
                        if (controllerData1.getType() != 505 && (controllerData1.getType() != 502 || (!"1".equals(controllerData1.getTransactionID()) && !"2".equals(controllerData1.getTransactionID())))) {
                            exportTransactionTemplate(transactionFolderPath, controllerData1, rm);
                        }
                        continue;
                    }


                    // Web form controllers pass the metadata entry, so exportConnectWebForms
                    // reloads the form by the entry's activity id.
                    if ("WebForm".equalsIgnoreCase(aisActType)) {
                        exportConnectWebForms(path, ttMetadataObj, rm);
                        continue;
                    }

                    //File source activity Security Policy
                    if ("FileSource".equalsIgnoreCase(aisActType)) {

                        // A file source may name a security policy in its parameters; invalid JSON
                        // stops the export with the parameters in the message, and a blank policy
                        // id is ignored.
                        String parameters = ttMetadataObj.getParameterJson();

                        if (!MigrationUtil.isNullOrEmpty(parameters)) {
                            JSONObject parametersJson = null;
                            try {
                                parametersJson = new JSONObject(parameters);
                            } catch (JSONException e) {
                                throw new Exception("Invalid parameter json: " + parameters, e);
                            }

                            if (parametersJson.has("securityPolicyId")) {
                                String securityPolicyId = parametersJson.getString("securityPolicyId");

                                if (!MigrationUtil.isNullOrEmpty(securityPolicyId)) {
                                    exportAISActivityAndRelatedActivities(relatedActivityMap, "SecurityPolicy", securityPolicyId, "AU_SECURITY_POLICY", path, rm, dataFetcher);
                                }
                            }
                        }
                    }
                }

                // The general export for all other entries and for the ones that fell through: an
                // unknown type has no table and stops the whole export.
                String controllerTable = getTableFromService(aisActType);
                if (controllerTable == null) {
                    throw new Exception("No table found for service " + aisActType);
                }

                String tempId = ttMetadataObj.getTTMetadataActivityId();

                // Web service consumer messages also export their WSDL files, selected by the
                // entry's account id.
                if (controllerTable.equalsIgnoreCase("au_wsconsumer_message") && accountId != null) {
                    exportWSDLFile(controllerTable, rm, "AU_ID = '" + accountId + "'");
                }

                exportAISActivityAndRelatedActivities(relatedActivityMap, aisActType, tempId, controllerTable, path, rm, dataFetcher);

            }

        }
    }

    /**
     * Exports the related activities of aisActType first, finding its map entry with
     * case-insensitive name matching, then the activity row itself keyed by AU_ID. The tracker
     * check keeps the activity row from being written twice, while the related activities are
     * passed to ParsePF on every call.
     */
    private static void exportAISActivityAndRelatedActivities(Map<String, String> relatedActivityMap, String aisActType, String tempId, String controllerTable, String path, RunMigration rm, DataFetcher dataFetcher) throws Exception {
        ParsePF.exportRelatedActivitiesForConnect(relatedActivityMap.get(MigrationUtil.getNameWithCase(relatedActivityMap, aisActType)), path, rm, dataFetcher, getTableFromService(aisActType), tempId);
        if (tempId != null) {
            if (!ParsePF.getActivitiesTracker().contains(tempId)) {
                exportObjectToXml(controllerTable, path, rm, "AU_ID = '" + tempId + "'");
                ParsePF.addToActivitiesTracker(tempId);
            }
        }
    }

    /**
     * Logs the table name and delegates to ParsePF.handleAndExportWSDLFile with the fixed
     * arguments WsMessageCall and au_connectionString.
     */
    private static void exportWSDLFile(String table, RunMigration rm, String condition) throws Exception
    {
        Wizard.getInstance().getLogs().append("Storing configuration files for table " + table);
        ParsePF.handleAndExportWSDLFile(rm, condition, table, "WsMessageCall", "au_connectionString");
    }

    /**
     * Central writer for connect exports: writes <table>.map and <table>.xml into path, holding
     * the rows of table that match condition. Column names and types are read from the source
     * metadata, and the map file is created before toXML, which is given its path. The condition
     * goes into the query as is, so quotes in values must already be doubled.
     */
    private static void exportObjectToXml(String table, String path, RunMigration rm, String condition) throws Exception {

        DataFetcher dataFetcher = new DataFetcher();
        Wizard.getInstance().getLogs().append("Storing table " + table);
        String mapFilePath = path + File.separatorChar + table + ".map";
        String xmlFilePath = path + File.separatorChar + table + ".xml";
        String[] columns = dataFetcher.getcolumnname(rm.getSourceConn(), rm.getSourceDatabaseType(), rm.getSourceDatabaseName(), table);
        Integer[] colType = dataFetcher.getcolumnTypes(rm.getSourceConn(), rm.getSourceDatabaseType(), rm.getSourceDatabaseName(), table);

        MigrationUtil.createMapFile(path, rm.getSourceConn(), rm.getSourceDatabaseType(), rm.getSourceDatabaseName(), table);
        MigrationUtil.toXML(rm.getSourceConn(), mapFilePath, xmlFilePath, rm.getSourceDatabaseType(), rm.getSourceDatabaseName(), table, columns, colType, condition);
    }

    /**
     * Exports one project: its AU_PROJECT row, then each selected table restricted to rows of the
     * project and narrowed to selected activities where the service map names them, and finally
     * the owning users with their groups. The Default project is restricted to rows without a
     * project owner in the current group.
     */
    private static void exportSelectedServicerForProject(ProjectObject projectObject,
                                                         RunMigration rm, String path) throws Exception {
        String tempCondition = "";

        try {
            Map<String, Object> serviceMap = rm.getServiceMap();
            // serviceMap is keyed by service name; this map turns each table name back into its
            // service key, using ActivityInfo.xml through getActivityNameAndTableMap.
            Map<String, String> serviceTableMap = new HashMap<String, String>();

            String idColumn = "au_id";
            String nameColumn = "au_entityname";

            Connection con = rm.getSourceConn();
            DataFetcher dataFetcher = new DataFetcher();

            if (serviceMap != null) {
                for (String key : serviceMap.keySet()) {
                    serviceTableMap.put(ExportImportUtil.getActivityNameAndTableMap().get(key.toLowerCase()), key);
                }
            }

            // The selected services list holds table names, which are compared with the user,
            // group and project table names and passed to handleDBtoXML.
            List<String> serviceList = new ArrayList<String>((List) Arrays.asList(rm.getServicesList()));


            List<String> usermappingList = new ArrayList<String>();

            // Owner values collected here in the Type:id form are exported at the end together
            // with each owner's groups; the list keeps each owner once.
            String usermapping = ExportImportUtil.getUserListforProject(con, rm.getSourceDatabaseType(), rm.getSourceDatabaseName(),
                    "au_id = '" + projectObject.getPrID() + "'", ExportImportUtil.PROJECT_TABLENAME);
            if (!usermapping.equals("") && (!usermappingList.contains(usermapping)))
                usermappingList.add(usermapping);

            Wizard.getInstance().getLogs().append("Storing table " + ExportImportUtil.PROJECT_TABLENAME);
            rm.handleDBtoXML(path, new String[]{ExportImportUtil.PROJECT_TABLENAME}, dataFetcher, "au_id = '" + projectObject.getPrID() + "'", false);

            Wizard.getInstance().getLogs().append("Exporting objects for project " + projectObject.getPrName());

            GroupObject groupObject = rm.getGroupObject();
            for (int i = 0; i < serviceList.size(); i++) {
                String service = serviceList.get(i);
                String tableName = null;

                // The Default project leaves out the user, group and project tables and selects
                // rows with no project owner in the current group; any other project selects
                // AU_PROJECTOWNER = 'Project:<id>', for example Project:42.
                if (projectObject.getPrName().equalsIgnoreCase("Default")) {
                    if (service.equalsIgnoreCase(ExportImportUtil.USER_TABLENAME) ||
                            service.equalsIgnoreCase(ExportImportUtil.GROUP_TABLENAME) ||
                            service.equalsIgnoreCase(ExportImportUtil.PROJECT_TABLENAME)
                            )
                        continue;
                    tempCondition = "(AU_PROJECTOWNER IS NULL OR AU_PROJECTOWNER='' OR AU_PROJECTOWNER='Default') AND AU_GROUPOWNER = 'IndigoGroup:"
                            + groupObject.getGroupId() + "'";
                } else {
                    tempCondition = "( AU_PROJECTOWNER ='" + "Project:" + projectObject.getPrID() + "')";
                }

                tableName = serviceTableMap.get(service);


                List<String> activityNotFoundNameList = new ArrayList<String>();

                List<String> activityNotFoundIdList = new ArrayList<String>();
                // Adds the user restriction for the group when the migration's group user map
                // lists users for it; otherwise the condition is unchanged.
                tempCondition = getWhereClauseforUser(rm.getGroupObject(), service, tempCondition);


                // Tables without an entry in the service map are exported with the project
                // condition alone.
                if (tableName != null) {
                    tempCondition = getWhereClauseForActivity(tableName, serviceMap, service, nameColumn, idColumn, tempCondition, activityNotFoundIdList, activityNotFoundNameList, projectObject);
                }
                rm.handleDBtoXML(path, new String[]{service}, dataFetcher, tempCondition, false);
                // getUserListforProject returns only the AU_USEROWNER of the last matching row, so
                // at most one owner per table is collected.
                String usermapping1 = ExportImportUtil.getUserListforProject(con, rm.getSourceDatabaseType(), rm.getSourceDatabaseName(),
                        tempCondition, service);
                if (!usermapping1.equals("") && (!usermappingList.contains(usermapping1)))
                    usermappingList.add(usermapping1);

                printUnexportedActivityNamesAndIds(activityNotFoundNameList, activityNotFoundIdList, tableName, projectObject.getPrName());
            }

            // Each collected owner has the form IndigoUser:id. A failure for one user is printed
            // and the loop continues with the next.
            for (int i = 0; i < usermappingList.size(); i++) {
                String user[] = usermappingList.get(i).split(":");
                String id = user[1];
                tempCondition = " AU_ID='" + id + "'";

                try {
                    rm.handleDBtoXML(path, new String[]{ExportImportUtil.USER_TABLENAME}, dataFetcher, tempCondition, false);
                    exportRelatedGroups(path, dataFetcher, id, rm);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            Wizard.getInstance().getLogs().append("Error while exporting objects for project " + e.getMessage());
            throw e;
        }
    }

    /**
     * Builds a where clause that contains names and ids of activities that should be exported for current service.
     *
     * @param tableName                 table name for current service
     * @param serviceMap                all services and activities
     * @param service                   service name
     * @param nameColumn                name in current table for column that contains activity (or object) name
     * @param idColumn                  name in current table for column that contains activity id
     * @param tempCondition             current where clause for the service
     * @param activityNotFoundIdList    ids that were not found in current service activities in source environment
     * @param activityNotFoundNameList  names that were not found in current service activities in source environment
     * @param ownerObj                  project or group that is being exported
     * @return updated condition
     */
    private static String getWhereClauseForActivity(String tableName, Map<String, Object> serviceMap,
                                                String service, String nameColumn, String idColumn, String tempCondition,
                                                List<String> activityNotFoundIdList, List<String> activityNotFoundNameList,
                                                Object ownerObj) {

        // Both callers pass the service key as tableName, used to find the selection in
        // serviceMap, and the table name as service, queried by fetchObjects. A service without a
        // selection keeps the condition unchanged.
        Map<String, Object> dbEntityMap = (Map<String, Object>) serviceMap.get(tableName);
        if (dbEntityMap != null) {

            // The names and ids of all rows the current condition selects, so only selected
            // activities that exist under this owner are matched.
            List<String> auNameList = fetchObjects(service, nameColumn, tempCondition);
            List<String> auIdList = fetchObjects(service, idColumn, tempCondition);
            String newCondition = getWhereClause((List<String>) dbEntityMap.get("id"), (List<String>) dbEntityMap.get("name"), auIdList, auNameList, activityNotFoundIdList, activityNotFoundNameList);

            // If activities with given name(s) and / or id(s) were found in source group or project,
            //  condition should be built according to values of corresponding columns for given activities.
            //  Otherwise the previous condition is kept only when all activities are to be exported.
            if (!newCondition.equals("")) {
                // For a group the new condition replaces the old one, since the matched names and
                // ids were found under it; for a project it is joined to the old one with AND.
                if (ownerObj instanceof GroupObject)
                    tempCondition = newCondition;
                else
                    tempCondition = tempCondition + "AND (" + newCondition + ")";
            } else {
                // The condition 1=2 selects no rows, so nothing is exported for this service
                // unless export of all activities is configured, in which case the previous
                // condition stays.
                if (!MigrationConfiguration.isExportAllActivities())
                    tempCondition = "1=2";    // do not export anything if name and / or id were not found

                // Individual activity exports (type 5) print nothing here.
                if (Wizard.getInstance().getMigrationObject().getExportType() != 5){
                    if (ownerObj instanceof ProjectObject) {
                        printUnexportedActivityNamesAndIds(activityNotFoundNameList, activityNotFoundIdList, tableName, ((ProjectObject) ownerObj).getPrName());
                        System.out.println("No export can be done for the service \"" + tableName
                                + "\" since no activities with given name(s) and/or id(s) \nwere found in the source environment for the project \""
                                + ((ProjectObject) ownerObj).getPrName() + "\".");
                    } else {
                        printUnexportedActivityNamesAndIds(activityNotFoundNameList, activityNotFoundIdList, tableName, ((GroupObject) ownerObj).getGroupName());
                        System.out.println("No export can be done for the service \"" + tableName
                                + "\" since no activities with given name(s) and/or id(s) \nwere found in the source environment for the group \""
                                + ((GroupObject) ownerObj).getGroupName() + "\".");
                    }
                }
            }
        }
        return tempCondition;
    }

    /**
     * Exports the groups listed in a user's AU_PRIMARYGROUP, a comma-separated list whose entries
     * may carry a Type: prefix that is cut after the last colon. For example
     * IndigoGroup:7,IndigoGroup:9 exports groups 7 and 9. With several matching rows only the last
     * row's list is used.
     */
    private static void exportRelatedGroups(String path, DataFetcher dataFetcher, String userId, RunMigration rm) throws Exception {

        Statement stmt = null;
        ResultSet resultSet = null;
        try {
            String[] grouparray = null;
            String selectColumns = "AU_PRIMARYGROUP";
            String tempCondition = "AU_ID='" + userId + "'";
            Connection con = rm.getSourceConn();
            stmt = con.createStatement();
            String query = "select " + selectColumns + " from ";

            // The query is shaped for the database type by getResultSetForQuery; the statement is
            // closed in finally.
            resultSet = getResultSetForQuery(query, ExportImportUtil.USER_TABLENAME, stmt, rm.getSourceDatabaseType(), rm.getSourceDatabaseName(), tempCondition);

            while (resultSet.next()) {
                String concatGroupIds = resultSet.getString(1);
                grouparray = concatGroupIds.split(",");
            }
            String tablename = ExportImportUtil.GROUP_TABLENAME;
            for (String group : grouparray) {
                if (group.contains(":")) {
                    group = group.substring(group.lastIndexOf(":") + 1);
                }
                rm.handleDBtoXML(path, new String[]{tablename}, dataFetcher, "AU_ID='" + group + "'", false);
            }
        } catch (Exception exp) {
            throw exp;
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
                if (resultSet != null) {
                    resultSet.close();
                }
            } catch (Exception ignored) {
            }
        }
    }

	/**
	 * Returns the last process flow row matching whereClause, or null when none matches; the
	 * caller owns and closes the statement.
	 */
	private static ProcessFlowObject getProcessFlowObject(Statement statement, String whereClause) throws Exception {
		ResultSet pfSet = null;
		ProcessFlowObject pfObj = null;
		try {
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
	
	/**
	 * Wraps a value as a SQL string literal with inner quotes doubled: it's becomes 'it''s'. A
	 * null value becomes 'null'.
	 */
	private static String quoteLiteral(Object value) {
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	/**
	 * Returns the AU_USEROWNER of the last row of serviceName matching whereClause, in the form
	 * IndigoUser:id, or the empty string when no row matches.
	 */
	private static String getUserListforProject(Connection connection, int databaseType, String databaseName, String whereClause, String serviceName) throws Exception {
		String userList = "";
		Statement statement = null;
		ResultSet set = null;
		try{
			statement = connection.createStatement();
			set = getResultSetFromQuery("Select AU_USEROWNER from ", serviceName, statement, databaseType,databaseName,whereClause);
			if(set!=null){
				while(set.next()){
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
		// A flow list already on migration, from the selection or set by the metadata walk, wins;
		// only without one are all flows owned by the group read, which then needs a non-null
		// group.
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

			// Cleared so exportRelatedProject starts a fresh project record for this flow.
			projectIDList = null;

			Wizard.getInstance().getLogs().append("Storing table "+TRANSACTION_TABLENAME);
			// Each flow gets a folder named flow id, a dollar sign and flow name directly under
			// exportPath, such as 31$Billing; getPfListFromFolder splits it back.
			File pfPath = new File(exportPath + File.separatorChar + pfObj.getPfID() + "$" + pfObj.getPfName());
			pfPath.mkdir();
			String mapFilePath = pfPath.getAbsolutePath() + File.separatorChar + TRANSACTION_TABLENAME + ".map";
			String xmlFilePath = pfPath.getAbsolutePath() + File.separatorChar + TRANSACTION_TABLENAME + ".xml";
			String columns[] = fetcher.getcolumnname(migrationData.getSourceConn(), migrationData.getSourceDatabaseType(), migrationData.getSourceDatabaseName(), TRANSACTION_TABLENAME);
			Integer columnTypes[] = fetcher.getcolumnTypes(migrationData.getSourceConn(), migrationData.getSourceDatabaseType(), migrationData.getSourceDatabaseName(), TRANSACTION_TABLENAME);
			MigrationUtil.createMapFile(pfPath.getAbsolutePath(), migrationData.getSourceConn(),migrationData.getSourceDatabaseType(),migrationData.getSourceDatabaseName(), TRANSACTION_TABLENAME);
			MigrationUtil.toXML(migrationData.getSourceConn(), mapFilePath, xmlFilePath, migrationData.getSourceDatabaseType(), migrationData.getSourceDatabaseName(), TRANSACTION_TABLENAME, columns, columnTypes, PRIMARY_FIELD + " = '"+pfObj.getPfID()+"'");

			Wizard.getInstance().getLogs().append("Exporting objects for processflow " + pfObj.getPfName());
			// A flow whose descriptor fails to parse is logged and skipped, and its sub flows are
			// still exported.
			try{
				ParsePF.Parse(pfObj.getXml(), pfPath.getAbsolutePath(), migrationData, pfObj);
			}
			catch (Exception e) {
				e.printStackTrace();
				Wizard.getInstance().getLogs().append("Error while parsing the process flow object " + pfObj.getPfName() + ". Continuing with next process flow object.");
			}

			// Sub flows are written beside this flow under exportPath, not inside its folder.
			exportSubProcessFlow(pfObj, migrationData, TRANSACTION_TABLENAME,exportPath);
		}
	}

	
	/**
	 * Appends a restriction to the users of group, taken from the migration's group user map keyed
	 * by group name. The user table is restricted by AU_ID, other tables by AU_USEROWNER with the
	 * IndigoUser: prefix; users u1 and u2 give AND AU_ID IN ('u1','u2') or AND AU_USEROWNER IN
	 * ('IndigoUser:u1','IndigoUser:u2'). Without users for the group whereClause is returned
	 * unchanged.
	 */
	public static String getWhereClauseforUser(GroupObject group, String serviceName, String whereClause) throws Exception{
		// fetch all users for group and returning the where clause for users
		Map userMapOfAllGroups = Wizard.getInstance().getMigrationObject().getGroupUserMap();
		List userListBelongsToGroup = null;
		String userNameList = "";
		if (userMapOfAllGroups!=null && !userMapOfAllGroups.isEmpty()) {
			userListBelongsToGroup = (List)userMapOfAllGroups.get(group.getGroupName());
		}
		if(userListBelongsToGroup!=null && !userListBelongsToGroup.isEmpty()){
			if (serviceName.equalsIgnoreCase(ExportImportUtil.USER_TABLENAME)) {
				userNameList = " AND AU_ID IN (";
				for (Iterator iterator = userListBelongsToGroup.iterator(); iterator.hasNext();) {
					UserObject user = (UserObject) iterator.next();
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
		// serviceList holds table names; tableNameByService, despite its name, maps each table
		// name to its service key.
		List serviceList = new ArrayList(Arrays.asList(migrationData.getServicesList()));
		Map serviceMap = migrationData.getServiceMap();
		Map tableNameByService = new HashMap();
		DataFetcher fetcher = new DataFetcher();
		String primaryKeyColumnName = "au_id";
		String entityNameColumn = "au_entityname";
		if(serviceMap!=null){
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

			// Default condition: rows owned by the group, narrowed to its users where the group
			// user map lists any.
			String whereClause = getWhereClauseforUser(group, tableName, "au_groupOwner = 'IndigoGroup:"+group.getGroupId()+"'");
			String serviceName = (String)tableNameByService.get(tableName);
			// export type 5: only the selected objects are exported
			if(migrationData.getExportType() == 5){
				if(!tableName.equalsIgnoreCase(ExportImportUtil.GROUP_TABLENAME) || ((String)migrationData.getService()).equalsIgnoreCase("IndigoGroup")){
					if(tableName.equalsIgnoreCase(ExportImportUtil.USER_TABLENAME) && !((String)migrationData.getService()).equalsIgnoreCase("IndigoUser")){
						if(migrationData.isActivityAvailable()==false)
							continue;
						// Example: ids 5 and 6 give au_primarygroup = 'IndigoGroup:<group>' AND
						// AU_ID IN ('5', '6'); the trailing comma and space are cut before the
						// closing parenthesis.
						whereClause = "au_primarygroup = 'IndigoGroup:"+ group.getGroupId()+"'";
						List idList = (List)((Map)serviceMap.get("IndigoUser")).get("id");
						whereClause +=" AND AU_ID IN (";
						for (Object o : idList)
							whereClause+=quoteLiteral(o)+", ";
						whereClause = whereClause.substring(0,whereClause.lastIndexOf(","))+")";
						activityFilterApplied = true;
					}else{
						// The opening of the IN list is added before the empty check; a skipped
						// table drops it, because whereClause is built again for each table.
						whereClause += " AND AU_ENTITYNAME IN (";
						List l = (List)((Map)serviceMap.get(serviceName)).get("name");
						// An empty name list skips this service; services later in the list are
						// still exported.
						if(l.isEmpty())
							continue;
						for (Object o : l)
							whereClause+=quoteLiteral(o)+", ";
						whereClause = whereClause.substring(0,whereClause.lastIndexOf(","))+")";
						activityFilterApplied = true;
					}
				}
				else{
					// The group table outside an IndigoGroup selection writes only the group's own
					// row, and only when an activity is available.
					if(migrationData.isActivityAvailable()==false)
						continue;
					whereClause = "au_id = '"+group.getGroupId()+"'";
					activityFilterApplied = true;
				}
			}
			else{		
				// Outside type 5 the user table selects users whose primary group list contains
				// the group, matched with LIKE; when the group table is also selected, those
				// users' other primary groups are written too.
				if(tableName.equalsIgnoreCase(ExportImportUtil.USER_TABLENAME)){
					whereClause = getWhereClauseforUser(group, tableName, "au_primarygroup like '%IndigoGroup:"+group.getGroupId()+"%'");
					if(serviceList.contains(ExportImportUtil.GROUP_TABLENAME))
						handlePrimaryGroupsRelatedToUser(migrationData, whereClause, "au_primarygroup", exportPath, group.getGroupId());
				}
			}
			// The date filter, which starts with " and ", is appended for every table except the
			// user table.
			if(migrationData.getFilterCriteriaForObjectExport()!=null && !tableName.equalsIgnoreCase(ExportImportUtil.USER_TABLENAME))
				whereClause = whereClause + migrationData.getFilterCriteriaForObjectExport();
			List unExportedActivityList = new ArrayList();
			List unExportedActivityId = new ArrayList();
			// Names and ids from the service map narrow the condition unless the type 5 branch
			// already built an exact one.
			if(serviceName!=null && !activityFilterApplied)
				whereClause = getWhereClauseForActivity(serviceName, serviceMap, tableName, entityNameColumn, primaryKeyColumnName, whereClause,  unExportedActivityId, unExportedActivityList, group);
			migrationData.handleDBtoXML(exportPath, new String[]{tableName}, fetcher, whereClause,false);
			//Checking whether it is not an object export and the table is the group table
			if(migrationData.getExportType() != 5 && tableName.equalsIgnoreCase(ExportImportUtil.GROUP_TABLENAME)){
				//Also export the record of the group itself
				whereClause = "au_id = '"+group.getGroupId()+"'";
				migrationData.handleDBtoXML(exportPath, new String[]{ExportImportUtil.GROUP_TABLENAME}, fetcher, whereClause, false);
			}		
			// Exports the projects owning the rows just written, using the last condition; after
			// the group table this is the group's own row.
			exportRelatedProject(migrationData, tableName, exportPath,whereClause,fetcher);
			// Print then unexported objects id and name on the export logs.
			if(migrationData.getExportType() != 5)
				printUnexportedActivityNamesAndIds(unExportedActivityList, unExportedActivityId, serviceName, group.getGroupName());
		}

	}

	/**
	 * Exports each project named in AU_PROJECTOWNER of the tableName rows matching whereClause.
	 * projectIDList keeps a project from being written twice until a flow export clears it. Errors
	 * are printed and swallowed, so a failure here does not stop the caller. Example: owner
	 * Project:42 writes the AU_PROJECT row with AU_ID '42'.
	 */
	public static void exportRelatedProject(RunMigration migrationData,
			String tableName, String exportPath, String whereClause,
			DataFetcher fetcher) {
		ResultSet rs=null;
		Statement statement = null;
		try {
			 statement = migrationData.getSourceConn().createStatement();
			rs = ExportImportUtil.getResultSetForQuery("Select AU_PROJECTOWNER from ", tableName,statement, migrationData.getSourceDatabaseType(), migrationData.getSourceDatabaseName(), whereClause);
			
			// After a reset the record is null and a new list starts here, which later calls keep
			// adding to.
			projectIDList = projectIDList==null?new ArrayList<String>():projectIDList;
			if(rs!=null){
				while(rs.next()){
				String projectOwner = rs.getString(1);
				if(projectOwner!=null && projectOwner.contains(":")){
						String projectID = projectOwner.split(":")[1];
						if(projectIDList.contains(projectID))
							continue;
						//For CONNECT builds this project is not exported.
						if("CONNECT".equals(migrationData.getBuildType()) && projectID.equals("11484550701988"))
							continue;
						// quoteLiteral doubles any quote in the project id before it joins the
						// condition.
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
	
	/**
	 * Returns the distinct activity names listed in ActivityInfo.xml, sorted case-insensitively;
	 * the result does not depend on group. A parse error leaves the list empty or partial without
	 * reporting it.
	 */
	public static List fetchServicesList(GroupObject group) {
		List loFinalList = new ArrayList();
		try {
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
		Statement statement = null;
		ResultSet rs = null;
		try {
			// Reads over the shared source connection, initialised here; rows come newest first by
			// AU_MODIFIEDDATE, limited to the given groups.
			RunMigration migrationData=Wizard.getInstance().getMigrationObject();
			migrationData.initializeSourceConnection();
			sourceConnection = migrationData.getSourceConn();
			String orderByColumn = "ORDER BY AU_MODIFIEDDATE DESC ";
			Map groupIdByName = createGroupNameAndIdMap(groupList);
			groupNameByIdMap = (Map)groupIdByName.get("groupNameAndIdMap");
			String groupNameWhereClause = (String)groupIdByName.get("whereClause");
			String tableName = getTableFromService(serviceName);
			statement=sourceConnection.createStatement();
			// Without a keyword the most recent activities are listed, their count read from
			// RecentActivityCount in config.properties; a missing value fails parseInt and the
			// method returns an empty list.
			if(keyword == null){
				int count = Integer.parseInt(getValueFromConfigPropertyFile("RecentActivityCount"));
				rs = new DataFetcher().getData(sourceConnection,statement, migrationData.getSourceDatabaseType(), tableName,groupNameWhereClause,orderByColumn,count);
			}
			else{
				//Validating user entered activity name
				if (validateInput(keyword)) {
					// A keyword that fails validateInput shows a warning dialog, and the exception
					// thrown after it is caught below, leaving the list empty.
					rs = new DataFetcher().searchData(sourceConnection, statement, migrationData.getSourceDatabaseType(), tableName, keyword, groupNameWhereClause, orderByColumn);
				}else{
					JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(),"Enter valid activity name.", "Warning", JOptionPane.DEFAULT_OPTION,JOptionPane.WARNING_MESSAGE);
					throw new Exception("Invalid user input :: " + keyword);
				}
			}
			// The three maps are keyed by activity name, so activities of the same name in two
			// groups keep the later row's values. Each list entry reads name (group name), which
			// createServiceNameMap later cuts at the first space.
			while (rs.next()) {
				activityGroupOwnerMap.put(rs.getString("AU_ENTITYNAME"), rs.getString("AU_GROUPOWNER"));
				//putting activityname and modifiedby in map
				if (!MigrationUtil.isNullOrEmpty(rs.getString("AU_MODIFIEDBY"))) {
					activityModifiedByMap.put(rs.getString("AU_ENTITYNAME"), rs.getString("AU_MODIFIEDBY"));
				}
				//putting the activityname and UserOwner in map
				activityUserOwnerMap.put(rs.getString("AU_ENTITYNAME"), rs.getString("AU_USEROWNER"));
				activityList.add(rs.getString("AU_ENTITYNAME")+" ("+groupNameByIdMap.get(rs.getString("AU_GROUPOWNER"))+")");
			}
			// The maps replace the previous ones on the migration object for the following steps.
			migrationData.setGroupIdMap(activityGroupOwnerMap);
			migrationData.setUserIdMap(activityUserOwnerMap);
			migrationData.setModifiedByUserIdMap(activityModifiedByMap);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// A keyword search runs on a statement of its own, which closing the result's
				// statement releases too.
				if (rs != null)
					rs.getStatement().close();
				if (statement != null)
					statement.close();
			} catch (Exception e) {
			}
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
		// True when the trimmed input holds only digits: 12 and " 12 " pass, while -1, 1.5 and the
		// empty string fail. A null input throws NullPointerException, which is not caught.
		Boolean flag = false;
		try{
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
		// Example: Order_* and abc12 pass; a b, Order-1 and the empty string fail. The result
		// decides whether fetchActivities runs its search.
		Boolean flag = false;
		try {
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
		// For groups (1, Sales) and (2, HR) the clause is " WHERE AU_GROUPOWNER IN
		// ('IndigoGroup:1', 'IndigoGroup:2') " and the map holds IndigoGroup:1 to Sales and
		// IndigoGroup:2 to HR. The last comma and space are cut before the closing parenthesis, so
		// at least one group is needed for valid SQL.
		Map groupIdAndGroupNameMap = new HashMap();
		Map result = new HashMap();
		String whereClause = " WHERE AU_GROUPOWNER IN (";
		for (int i = 0; i < groupList.length; i++) {
			String groupId = "'IndigoGroup:"+((GroupObject)groupList[i]).getGroupId()+"'";
			groupIdAndGroupNameMap.put(groupId.substring(1, groupId.length()-1),((GroupObject)groupList[i]).getGroupName().toString());
			whereClause +=groupId + ", ";
		}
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
		// Each service name is looked up in lowercase; unknown names add null, so the result lines
		// up with the input by index. Any error returns what was built so far.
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
		// Case-insensitive lookup through the lowercased keys from ActivityInfo.xml, which is
		// parsed again on each call; an unknown or null name returns null.
		String tableName = null;
		try{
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
		// Reverse lookup by table name with exact case; a table shared by several activities gives
		// the last one listed.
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
		// Export reads flows from the source database over a separate connection opened and closed
		// here; import takes flow folder names from the zip file. Any other type returns null.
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
			processFlowList = MigrationUtil.convertToPrimitiveArray(fetchProcessFlow(connection, sourceDatabaseType, sourceDatabaseName, null),new ProcessFlowObject(null, null, null));
			connection.close();
		}
		else if(exportType == IMPORT){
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
		// Returns the value of the first Property element whose name attribute matches keyName
		// ignoring case, or null when none does.
		Document document = MigrationUtil.openDocument(path);
		NodeList properties = document.getElementsByTagName("Property");
		for(int i=0;i<properties.getLength();i++){
			Node node = properties.item(i);
			String name = XmlUtils.getAttribute(node,"name");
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
		// Example: build /opt/app becomes /opt/app/ServerKernel. The repository path comes from
		// abpm.security.repository and is passed through getSharedPath with the shared security
		// default; a relative result is placed under the ServerKernel folder, and an empty one
		// throws.
		String buildLocation = migrationObject.getBuildLocation();
		if (!buildLocation.contains("ServerKernel")) {
			buildLocation = buildLocation + File.separatorChar + "ServerKernel";
		}
		String serverConfigPath = buildLocation + File.separatorChar+ MigrationConstants.SERVER_CONFIG_PATH;
		String keystorPath = getKeyValueFromServerConfig(serverConfigPath,"abpm.security.repository");
		keystorPath = getSharedPath(keystorPath, MigrationConstants.SHARED_LOCATION_SECURITY_PATH);
		if(keystorPath != null && !keystorPath.equals("")){
			if (!new File (keystorPath).isAbsolute()) {
				keystorPath = buildLocation + File.separatorChar + keystorPath;
			}		
		}else{
			throw new Exception("Unable to find  keystore file path in server-configure.properties");
		}
		return keystorPath;
	}

	/**
	 * Reads backend database settings from Property elements: URL, user, password, driver and
	 * type, then maps the type to codes 0 SQL-Server, 1 HSQL, 2 Oracle, 4 MySQL, 5 H2 and 6
	 * PostgreSQL. An unknown type adds no dbtype entry. iswindowsauthentication is true when the
	 * URL contains integratedsecurity in any case.
	 */
	public static Map getBackendDataBaseInfo(String fileFullPath) throws Exception
	{
		String connectionUrl = null;
		String username = null;
		String password = null;

		String dbclass = null;
		String dbType = null;
		String key = null;

		Document document = MigrationUtil.openDocument(fileFullPath);
		NodeList n1 = document.getElementsByTagName("Property");
		for (int i = 0; i < n1.getLength(); i++)
		{
			Node node = n1.item(i);
			String dbName = XmlUtils.getAttribute(node, "name");
			if (dbName.equalsIgnoreCase("abpm.jdo.url")) 
			{
				connectionUrl = XmlUtils.getValueFromNode(node).trim();
			}
			else if(dbName.equalsIgnoreCase("abpm.jdo.username")) 
			{
				String name = XmlUtils.getValueFromNode(node)!=null?XmlUtils.getValueFromNode(node).trim():XmlUtils.getValueFromNode(node);
				username = name;
			}
			else if(dbName.equalsIgnoreCase("abpm.jdo.password")) 
			{
				password = XmlUtils.getValueFromNode(node);
				if(password != null)
					password = password.trim();

				if(password != null && !password.trim().equals(""))
				{
					String enc = XmlUtils.getAttribute(node, "encrypt");
					if(enc!= null && enc.equalsIgnoreCase("y"))
					{
						// Only a non-blank password whose encrypt attribute is y, in any case, is
						// decrypted, with the DES key from DesEncrypter.
						key = DesEncrypter.getDESBaseSecretKey();
						DesEncrypter des = new DesEncrypter(key);
						password = des.decrypt(password);
					}
				}
			}
			else if(dbName.equalsIgnoreCase("abpm.jdo.driver")) 
			{
				dbclass = XmlUtils.getValueFromNode(node).trim();
			}
			else if (dbName.equalsIgnoreCase("abpm.backend.dbType")) 
			{
				dbType = XmlUtils.getValueFromNode(node).trim();
				// The loop stops at abpm.backend.dbType, so properties listed after it are not
				// read. abpm.jdo.engine.name sets the type only when it comes first or the backend
				// type is absent; when both are read, the backend type wins.
				break;
			}
			else if(dbName.equalsIgnoreCase("abpm.jdo.engine.name")) 
			{
				dbType = XmlUtils.getValueFromNode(node).trim();
			}

		}

		Map map = new HashMap();
		if(dbType.equalsIgnoreCase("SQL-Server")) 
		{
			map.put("dbtype", new Integer(0));
		}
		else if(dbType.equalsIgnoreCase("HSQL")) 
		{
			map.put("dbtype", new Integer(1));
		}
		else if(dbType.equalsIgnoreCase("Oracle")) 
		{
			map.put("dbtype", new Integer(2));
		}
		else if(dbType.equalsIgnoreCase("MySQL")) 
		{
			map.put("dbtype", new Integer(4));
		}
		else if(dbType.equalsIgnoreCase("H2")) 
		{
			map.put("dbtype", new Integer(5));
		}
		else if(dbType.equalsIgnoreCase("PostgreSQL")) 
		{
			map.put("dbtype", new Integer(6));
		}

		// Only an HSQL backend has its server and port parsed from the URL here.
		if(dbType.equalsIgnoreCase("HSQL")) 
			updateMapWithConnectionInfo(map,connectionUrl);

		map.put("username", username);
		map.put("password", password);
		map.put("connectionUrl", connectionUrl);
		map.put("driverClass", dbclass);

		boolean isWindowsAuthentication = false;
		if(connectionUrl.toLowerCase().contains("integratedsecurity"))
		{
			isWindowsAuthentication = true;
		}
		map.put("iswindowsauthentication",isWindowsAuthentication);

		return map;
	}

	/**
	 * Log database settings come from the log4j JDBC appender properties. When abpm.logs.dbType is
	 * absent, the type is inferred from the driver class, for example org.postgresql.Driver gives
	 * PostgreSQL and code 6; a driver not listed leaves the type null.
	 */
	public static Map getLogDataBaseInfo(String fileFullPath) throws Exception
	{
		String connectionUrl = null;
		String username = null;
		String password = null;
		String dbclass = null;
		String dbType = null;
		String key = null;

		Document document = MigrationUtil.openDocument(fileFullPath);
		NodeList n1 = document.getElementsByTagName("Property");
		for (int i = 0; i < n1.getLength(); i++)
		{
			Node node = n1.item(i);
			String dbName = XmlUtils.getAttribute(node, "name");
			if (dbName.equalsIgnoreCase("log4j.appender.jdbc.url")) 
			{
				connectionUrl = XmlUtils.getValueFromNode(node).trim();
			}
			else if(dbName.equalsIgnoreCase("log4j.appender.jdbc.dbclass")) 
			{
				dbclass = XmlUtils.getValueFromNode(node).trim();
			}
			else if(dbName.equalsIgnoreCase("log4j.appender.jdbc.username")) 
			{
				String name = XmlUtils.getValueFromNode(node)!=null?XmlUtils.getValueFromNode(node).trim():XmlUtils.getValueFromNode(node);
				username = name;
			}
			else if(dbName.equalsIgnoreCase("log4j.appender.jdbc.password")) 
			{
				password = XmlUtils.getValueFromNode(node);
				if(password != null)
					password = password.trim();

				if(password != null && !password.trim().equals(""))
				{
					String enc = XmlUtils.getAttribute(node, "encrypt");
					if(enc!= null && enc.equalsIgnoreCase("y"))
					{
						key = DesEncrypter.getDESBaseSecretKey();
						DesEncrypter des = new DesEncrypter(key);
						password = des.decrypt(password);
					}
				}
			}
			else if (dbName.equalsIgnoreCase("abpm.logs.dbType")) 
			{
				dbType = XmlUtils.getValueFromNode(node).trim();
			}
		}
		if(dbType == null)
		{
			if(dbclass.equalsIgnoreCase("net.sourceforge.jtds.jdbc.Driver")|| dbclass.equalsIgnoreCase("com.microsoft.sqlserver.jdbc.SQLServerDriver"))
			{
				dbType = "SQL-Server";
			}
			else if(dbclass.equalsIgnoreCase("oracle.jdbc.OracleDriver"))
			{
				dbType = "Oracle";
			}
			else if(dbclass.equalsIgnoreCase("com.mysql.jdbc.Driver"))
			{
				dbType = "MySQL";
			}
			else if(dbclass.equalsIgnoreCase("org.hsqldb.jdbcDriver"))
			{
				dbType = "HSQL";
			}
			else if(dbclass.equalsIgnoreCase("H2"))
			{
				dbType = "H2";
			}
			else if(dbclass.equalsIgnoreCase("org.postgresql.Driver"))
			{
				dbType = "PostgreSQL";
			}
		}
		Map map = new HashMap();
		if(dbType.equalsIgnoreCase("SQL-Server")) 
		{
			map.put("dbtype", new Integer(0));
		}
		else if(dbType.equalsIgnoreCase("HSQL")) 
		{
			map.put("dbtype", new Integer(1));
		}
		else if(dbType.equalsIgnoreCase("Oracle")) 
		{
			map.put("dbtype", new Integer(2));

		}
		else if(dbType.equalsIgnoreCase("MySQL")) 
		{
			map.put("dbtype", new Integer(4));
		}
		else if(dbType.equalsIgnoreCase("H2")) 
		{
			map.put("dbtype", new Integer(5));
		}
		else if(dbType.equalsIgnoreCase("PostgreSQL")) 
		{
			map.put("dbtype", new Integer(6));
		}

		if(dbType.equalsIgnoreCase("HSQL")) 
			updateMapWithConnectionInfo(map,connectionUrl);

		map.put("username", username);
		map.put("password", password);
		map.put("connectionUrl", connectionUrl);
		map.put("driverClass", dbclass);

		boolean isWindowsAuthentication = false;
		if(connectionUrl.toLowerCase().contains("integratedsecurity"))
		{
			isWindowsAuthentication = true;
		}
		map.put("iswindowsauthentication",isWindowsAuthentication);

		return map;
	}


	/**
	 * Archive log settings must all be present: URL, driver, user and type each throw when null or
	 * empty, and the password only when missing, so an empty password is accepted. Unlike the
	 * other readers this one maps DB2 to 3, parses no URL parts and sets no Windows authentication
	 * flag.
	 */
	public static Map getArchiveLogDataBaseInfo(String fileFullPath) throws Exception
	{
		String connectionUrl = null;
		String username = null;
		String password = null;
		String dbclass = null;
		String dbType = null;
		String key = null;

		Document document = MigrationUtil.openDocument(fileFullPath);
		NodeList n1 = document.getElementsByTagName("Property");
		for (int i = 0; i < n1.getLength(); i++)
		{
			Node node = n1.item(i);
			String dbName = XmlUtils.getAttribute(node, "name");
			if (dbName.equalsIgnoreCase("log.archival.jdbc.url")) 
			{
				connectionUrl = XmlUtils.getValueFromNode(node).trim();
			}
			else if(dbName.equalsIgnoreCase("log.archival.jdbc.dbclass")) 
			{
				dbclass = XmlUtils.getValueFromNode(node).trim();
			}
			else if(dbName.equalsIgnoreCase("log.archival.jdbc.username")) 
			{
				String name = XmlUtils.getValueFromNode(node)!=null?XmlUtils.getValueFromNode(node).trim():XmlUtils.getValueFromNode(node);
				username = name;
			}
			else if (dbName.equalsIgnoreCase("log.archival.jdbc.password")) 
			{
				password = XmlUtils.getValueFromNode(node);
				if(password != null && !password.trim().equals(""))
				{
					String enc = XmlUtils.getAttribute(node, "encrypt");
					if(enc!= null && enc.equalsIgnoreCase("y"))
					{
						key = DesEncrypter.getDESBaseSecretKey();
						DesEncrypter des = new DesEncrypter(key);
						password = des.decrypt(password);
					}
				}
			}
			else if (dbName.equalsIgnoreCase("abpm.logs.archival.dbType")) 
			{
				dbType = XmlUtils.getValueFromNode(node).trim();
			}

		}
		getExceptionMessage(connectionUrl, "log.archival.jdbc.url");
		getExceptionMessage(dbclass, "log.archival.jdbc.dbclass");
		getExceptionMessage(username, "log.archival.jdbc.username");
		getExceptionMessage(dbType, "abpm.logs.archival.dbType");
		if(password == null)
		{
			throw new Exception(" log.archival.jdbc.password field not found in server-configure.properties, either field is empty or missing.");
		}

		Map map = new HashMap();
		if(dbType.equalsIgnoreCase("SQL-Server")) 
		{
			map.put("dbtype", 0);
		}
		else if(dbType.equalsIgnoreCase("HSQL")) 
		{
			map.put("dbtype", 1);
		}
		else if(dbType.equalsIgnoreCase("Oracle")) 
		{
			map.put("dbtype", 2);
		}

		else if(dbType.equalsIgnoreCase("MySQL")) 
		{
			map.put("dbtype", 4);
		}
		else if(dbType.equalsIgnoreCase("H2")) 
		{
			map.put("dbtype", 5);
		}
		else if(dbType.equalsIgnoreCase("PostgreSQL")) 
		{
			map.put("dbtype", 6);
		}
		else if(dbType.equalsIgnoreCase("DB2")) 
		{
			map.put("dbtype", 3);
		}

		map.put("username", username);
		map.put("password", password);
		map.put("connectionUrl", connectionUrl);
		map.put("driverClass", dbclass);

		return map;
	}
	
	/**
	 * Reads required quartz database details from quartz.properties
	 * to prepare a map and returns it
	 */
public static Map getQuartzDataBaseInfo (String fileFullPath) throws Exception
	{
		// Reads the quartz data source named aBPM from the given properties file. URL, driver and
		// user must be present and non-blank; the password must be present but may be empty.
		// encryptPassword yes or true decrypts it. The type comes from the dbType property or,
		// when absent, from the driver class, and a blank result throws.
		String connectionUrl = null;
		String username = null;
		String password = null;
		String dbclass = null;
		String dbType = null;
		String key = null;
		String encryptPassword = null;

		//loading properties from given 'file'
		Properties props = MigrationUtil.loadQuartzProperties(fileFullPath);
		
		connectionUrl 	= getPropertyValue(props,"org.quartz.dataSource.aBPM.URL");
		dbclass			= getPropertyValue(props,"org.quartz.dataSource.aBPM.driver");
		username 		= getPropertyValue(props,"org.quartz.dataSource.aBPM.user") != null ? getPropertyValue(props,"org.quartz.dataSource.aBPM.user").trim(): (getPropertyValue(props,"org.quartz.dataSource.aBPM.user"));
		password 		= getPropertyValue(props,"org.quartz.dataSource.aBPM.password",false);
		encryptPassword = props.getProperty("org.quartz.dataSource.aBPM.encryptPassword");
		
		if(encryptPassword != null && (encryptPassword.equalsIgnoreCase("yes")||encryptPassword.equalsIgnoreCase("true"))){
			key = DesEncrypter.getDESBaseSecretKey();
			DesEncrypter des = new DesEncrypter(key);
			password = des.decrypt(password);
		}
		
		dbType = props.getProperty("org.quartz.dataSource.aBPM.dbType");
		if(dbType == null){
			dbType = MigrationUtil.getDBTypeFromDriverClass(dbclass);
		}
		
		if(dbType==null || dbType.trim().isEmpty())
			throw new Exception ("Unable to determine valid database type for quartz database; "
					+ "either 'dbType' property is missing or driver class is not configured "
					+ "in Migration Utility for patch application");
		
		Map map = new HashMap();
		map.put("username", username.trim());
		map.put("password", password);
		map.put("connectionUrl", connectionUrl.trim());
		map.put("driverClass", dbclass.trim());
		
		if(dbType.equalsIgnoreCase("SQL-Server")) 
		{
			map.put("dbtype", 0);
		}
		else if(dbType.equalsIgnoreCase("HSQL")) 
		{
			map.put("dbtype", 1);
		}
		else if(dbType.equalsIgnoreCase("Oracle")) 
		{
			map.put("dbtype", 2);
		}
		else if(dbType.equalsIgnoreCase("MySQL")) 
		{
			map.put("dbtype", 4);
		}
		else if(dbType.equalsIgnoreCase("H2")) 
		{
			map.put("dbtype", 5);
		}
		else if(dbType.equalsIgnoreCase("PostgreSQL")) 
		{
			map.put("dbtype", 6);
		}
		else if(dbType.equalsIgnoreCase("DB2")) 
		{
			map.put("dbtype", 3);
		}
		return map;
	}
	
	/**
	 * Returns the raw property value; throws when it is missing, or blank while
	 * checkIfValueIsEmpty is set.
	 */
	private static String getPropertyValue(Properties props, String propName, boolean checkIfValueIsEmpty) throws Exception{
		String value = props.getProperty(propName);
		if(value == null || (checkIfValueIsEmpty && value.trim().isEmpty())){
			throw new Exception("'"+propName+"'"+" field not found in quartz.properties, " +
					"either field is empty or missing.");
			
		}else{
			return value;
		}
	}
	
	/**
	 * Shorthand that treats a blank value as missing.
	 */
	private static String getPropertyValue(Properties props, String propName) throws Exception{
		return getPropertyValue(props, propName, true);
	}
	
	/**
	 * Throws, naming the property given in value, when param is null or empty; returns normally
	 * otherwise.
	 */
	private static void getExceptionMessage(String param,String value) throws Exception
	{
		if(param ==null ||param.equals("")) 
		{
			throw new Exception("'"+value+"'"+" field not found in server-configure.properties, either field is empty or missing.");
		}
	}

	/**
	 * Turns a type code back into a name for codes 0 to 6; any other code gives null. Code 0
	 * yields SQLServer, not the SQL-Server spelling the configuration readers match.
	 */
	public static String getDBType(int type)
	{
		String dbType = null;

		switch(type)
		{
		case 0:
			dbType = "SQLServer";
			break;
		case 1:
			dbType = "HSQL";
			break;
		case 2:
			dbType = "Oracle";
			break; 
		case 3:
			dbType = "DB2";
			break;
		case 4:
			dbType = "MySQL";
			break;
		case 5:
			dbType = "H2";
			break;
		case 6:
			dbType = "PostgreSQL";
			break;
		}
		return dbType;
	}

	private static void updateMapWithConnectionInfo(Map map, String connectionUrl) throws Exception
	{

		switch(((Integer)map.get("dbtype")).intValue())
		{
		case 0:
			int ss1 = connectionUrl.indexOf("//");
			int ss2 = connectionUrl.indexOf(":", ss1+1);
			if(ss2!=-1)
			{
				int ss3 = 0;
				if(connectionUrl.toLowerCase().contains("jtds"))
				{
					ss3 = connectionUrl.indexOf("/", ss2+1);
				}
				else
				{
					ss3 = connectionUrl.indexOf(";", ss2+1);
				}
				map.put("servername", connectionUrl.substring(ss1+2, ss2));
				map.put("portno", connectionUrl.substring(ss2+1, ss3));
				
				int ss4 = connectionUrl.toLowerCase().indexOf("databasename=");
				int ss5 = connectionUrl.toLowerCase().indexOf("integratedsecurity",ss4);
				if(ss4!=-1)
				{
					if(ss5!=-1)
						map.put("databasename", connectionUrl.substring(ss4+13, ss5-1));
					else
						map.put("databasename", connectionUrl.substring(ss4+13));
				}
				else
				{
					map.put("databasename", connectionUrl.substring(ss3+1));
				}

			}
			else
			{
				int ss3 = 0;
				if(connectionUrl.toLowerCase().contains("jtds"))
				{
					ss3 = connectionUrl.indexOf("/", ss1+2);
				}
				else
				{
					ss3 = connectionUrl.indexOf(";", ss2+1);
				}
				map.put("servername", connectionUrl.substring(ss1+2, ss3));
				map.put("portno", "1433");
				int ss4 = connectionUrl.toLowerCase().indexOf("databasename=");
				if(ss4!=-1)
				{
					map.put("databasename", connectionUrl.substring(ss4+13));
				}
				else
				{
					map.put("databasename", connectionUrl.substring(ss3+1));
				}
			}
			break;
		case 1:
			int hh1 = connectionUrl.indexOf("//");
			int hh2 = connectionUrl.indexOf(":", hh1+1);
			map.put("servername", connectionUrl.substring(hh1+2, hh2));
			map.put("portno", connectionUrl.substring(hh2+1));
			break;
		// Oracle: jdbc:oracle:thin:@h:1521:d gives h, 1521 and d; the @//h:1521/d form starts one
		// character later and ends the port at the slash. Without a port, 1521 is used.
		case 2:
			int oo1 = connectionUrl.indexOf("@//");
			int oo2 = 0;
			if(oo1==-1)
				oo2 = connectionUrl.indexOf("@");
			else
				oo2 = oo1+2;

			int oo3 = connectionUrl.indexOf(":", oo2+1);

			if(oo3!=-1)
			{
				int oo4 = connectionUrl.indexOf(":", oo3+1);
				if(oo4==-1)
					oo4 = connectionUrl.indexOf("/", oo3+1);
				map.put("servername", connectionUrl.substring(oo2+1, oo3));
				map.put("portno", connectionUrl.substring(oo3+1, oo4));
				map.put("databasename", connectionUrl.substring(oo4+1));
			}
			else
			{
				int oo4 = connectionUrl.indexOf(":",oo2+2);
				if(oo4==-1)
					oo4 = connectionUrl.indexOf("/", oo3+1);
				map.put("servername", connectionUrl.substring(oo2+2, oo4));
				map.put("portno", "1521");
				map.put("databasename", connectionUrl.substring(oo4+1));
			}
			break;
		case 4:
			int mm1 = connectionUrl.indexOf("//");

			int mm2 = connectionUrl.indexOf(":", mm1+1);
			if(mm2!=-1)
			{

				int mm3 = connectionUrl.indexOf("/", mm2+1);
				map.put("servername", connectionUrl.substring(mm1+2, mm2));
				map.put("portno", connectionUrl.substring(mm2+1, mm3));
				map.put("databasename", connectionUrl.substring(mm3+1));
			}
			else
			{
				int mm3 = connectionUrl.indexOf("/", mm1+2);
				map.put("servername", connectionUrl.substring(mm1+2, mm3));
				map.put("portno", "3306");
				map.put("databasename", connectionUrl.substring(mm3+1));
			}
			break;
		case 5:
			int ii1 = connectionUrl.indexOf("//");
			int ii2 = connectionUrl.indexOf(":", ii1+1);
			int ii3 = connectionUrl.indexOf("/", ii2+1);
			int ii4 = connectionUrl.indexOf(";");
			map.put("servername", connectionUrl.substring(ii1+2, ii2));
			map.put("portno", connectionUrl.substring(ii2+1, ii3));
			map.put("databasename", connectionUrl.substring(ii3+1, ii4));
			break;
		case 6:
			int pp1 = connectionUrl.indexOf("//");
			int pp2 = connectionUrl.indexOf(":", pp1+1);
			int pp3 = connectionUrl.indexOf("/", pp2+1);
			map.put("servername", connectionUrl.substring(pp1+2, pp2));
			map.put("portno", connectionUrl.substring(pp2+1, pp3));
			map.put("databasename", connectionUrl.substring(pp3+1));
			break;
		}
	}
	
	/**
	 * Returns the process flow rows matching whCondition, or all rows when it is null, as
	 * ProcessFlowObjects. The query is shaped by database type: 1, 2, 3 and 4 use the plain table
	 * name, 0 brackets it and 5 ends with a semicolon. An SQLException is printed and the rows
	 * read so far are returned.
	 */
	private static List fetchProcessFlow(Connection con,int dbtype,String processdBName,String whCondition)
	{
		String transTable = TRANSACTION_TABLENAME;
		Statement st = null;
		ResultSet rs = null;
		List list = new ArrayList();
		try 
		{
			st = con.createStatement();
			if(dbtype==2||dbtype==1||dbtype==3)
			{
				rs = st.executeQuery("select * from "+transTable+(whCondition==null?"":" where "+whCondition));
			}
			else if (dbtype==0)
			{
				rs = st.executeQuery(" select * from [" + transTable+"]"+(whCondition==null?"":" where "+whCondition));
			}else if(dbtype ==4)
			{
				rs = st.executeQuery(" select * from " + transTable+(whCondition==null?"":" where "+whCondition) );
			}
			else if(dbtype ==5){
				rs = st.executeQuery("select * from " + transTable+(whCondition==null?"":" where "+whCondition)+";");
			}
		ProcessFlowObject procObject;
			while(rs.next())
			{
				procObject = new ProcessFlowObject((String)rs.getObject("au_id"), 
						(String)rs.getObject("au_entityname"), 
						rs.getString("au_flowdescriptor"));
				list.add(procObject);
			}
		}
		catch(SQLException e)
		{
			System.out.println("SQLException: " + e );
		}
		finally
		{ 
			try
			{
				if(st !=null) st.close();
				if(rs !=null) rs.close();
			}catch(Exception e){}
		}
		return list;
	}

	/**
	 * The local TRANSACTION_TABLENAME hides the static field, so this reads AC_TRANSACTION, the
	 * connect transaction table. Returns the last matching row with its metadata, or null when no
	 * row was read.
	 */
	private static TransactionObject fetchTransaction(Connection sourceConn, int sourceDBType, String sourceDBName, String txnName) throws Exception {
	    String TRANSACTION_TABLENAME = "AC_TRANSACTION";
	    Statement statement = null;
	    ResultSet resultSet = null;
	    TransactionObject transactionObject = null;
	    
	    try {
	        statement = sourceConn.createStatement();
	        if (sourceDBType == 2 || sourceDBType == 1 || sourceDBType == 3) {
	            resultSet = statement.executeQuery("select * from " + TRANSACTION_TABLENAME + ((txnName == null) ? "" : " where " + txnName));
	        } else if (sourceDBType == 0) {
	            resultSet = statement.executeQuery(" select * from [" + TRANSACTION_TABLENAME + "]" + ((txnName == null) ? "" : " where " + txnName));
	        } else if (sourceDBType == 4) {
	            resultSet = statement.executeQuery(" select * from " + TRANSACTION_TABLENAME + ((txnName == null) ? "" : " where " + txnName));
	        } else if (sourceDBType == 5) {
	            resultSet = statement.executeQuery("select * from " + TRANSACTION_TABLENAME + ((txnName == null) ? "" : " where " + txnName) + ";");
	        }

	        while (resultSet.next()) {
	            transactionObject = new TransactionObject(resultSet.getString("ID"), resultSet.getString("NAME"), resultSet.getString("CREATED_GROUP"), resultSet.getString("CREATED_USER"), resultSet.getString("DEST_APP_TYPE"), resultSet.getString("PARTNER_ID"), resultSet.getString("TEMPLATE_ID"), resultSet.getString("ERROR_ID"), resultSet.getInt("DIRECTION"), resultSet.getString("PARAMETERS_INFO"), ExportImportUtil.fetchTransactionMetadata(resultSet.getString("ID")));
	        }
	    } catch (SQLException sqlExce) {
	        System.out.println("SQLException: " + sqlExce);
	    } finally {
	        try {
	            if (statement != null) {
	                statement.close();
	            }
	            if (resultSet != null) {
	                resultSet.close();
	            }
	        } catch (Exception exce) {
	        }
	    }

	    return transactionObject;
	}


	/**
	 * Lists the flows owned by group, sorted. The shared source connection is initialised here and
	 * closed in finally, so callers must not rely on it staying open. Any error is printed and the
	 * flows read so far are returned.
	 */
	public static List fetchProcessFlow(GroupObject group) {

		String TABLENAME = TRANSACTION_TABLENAME;
		// quotes are doubled so the id stays inside the SQL literal
		String whereClause = "au_groupOwner = 'IndigoGroup:" + String.valueOf(group.getGroupId()).replace("'", "''") + "'";

		ResultSet rs = null;
		Statement stmt = null;
		int sourceDBType;
		String sourceDBName;
		List l = new ArrayList();

		RunMigration run = Wizard.getInstance().getMigrationObject();

		sourceDBType = run.getSourceDatabaseType();
		sourceDBName = run.getSourceDatabaseName();

		try {

			run.initializeSourceConnection();
			Connection aCon = run.getSourceConn();

			stmt = aCon.createStatement();

			if (sourceDBType == 2 || sourceDBType == 1 || sourceDBType == 3) {
				rs = stmt.executeQuery("select * from " + TABLENAME + ((whereClause == null) ? "" : " where " + whereClause));

			} else if (sourceDBType == 0) {
				rs = stmt.executeQuery(" select * from [" + TABLENAME + "]" + ((whereClause == null) ? "" : " where " + whereClause));

			} else if (sourceDBType == 4) {
				rs = stmt.executeQuery(" select * from " + TABLENAME + ((whereClause == null) ? "" : " where " + whereClause));

			} else if (sourceDBType == 5) {
				rs = stmt.executeQuery("select * from " + TABLENAME + ((whereClause == null) ? "" : " where " + whereClause) + ";");
			}

			while (rs.next()) {
				l.add(new ProcessFlowObject((String) rs.getObject("au_id"), (String) rs.getObject("au_entityname"), rs.getString("au_flowdescriptor")));
			}
		} catch (Exception sqlExce) {
			System.out.println("SQLException: " + sqlExce);
		} finally {
			try {
				run.closeSourceConnections();
				if (stmt != null) {
					stmt.close();
				}
				if (rs != null) {
					rs.close();
				}
			} catch (Exception exce) {
				System.out.println("Unable to close source connection " + exce.getMessage());
			}
		}
		Collections.sort(l);
		return l;
	}


	/**
	 * Same as fetchProcessFlow(GroupObject) but selects one flow by id and leaves the list
	 * unsorted; it also closes the shared source connection.
	 */
	public static List fetchProcessFlowById(String pfID) {

		String TABLENAME = TRANSACTION_TABLENAME;
		// quotes are doubled so the id stays inside the SQL literal
		String whereClause = "AU_ID = '" + String.valueOf(pfID).replace("'", "''") +"'";

		ResultSet rs = null;
		Statement stmt = null;
		int sourceDBType;
		String sourceDBName;
		List l = new ArrayList();

		RunMigration run = Wizard.getInstance().getMigrationObject();

		sourceDBType = run.getSourceDatabaseType();
		sourceDBName = run.getSourceDatabaseName();

		try {

			run.initializeSourceConnection();
			Connection aCon = run.getSourceConn();

			stmt = aCon.createStatement();

			if (sourceDBType == 2 || sourceDBType == 1 || sourceDBType == 3) {
				rs = stmt.executeQuery("select * from " + TABLENAME + ((whereClause == null) ? "" : " where " + whereClause));

			} else if (sourceDBType == 0) {
				rs = stmt.executeQuery(" select * from [" + TABLENAME + "]" + ((whereClause == null) ? "" : " where " + whereClause));

			} else if (sourceDBType == 4) {
				rs = stmt.executeQuery(" select * from " + TABLENAME + ((whereClause == null) ? "" : " where " + whereClause));

			} else if (sourceDBType == 5) {
				rs = stmt.executeQuery("select * from " + TABLENAME + ((whereClause == null) ? "" : " where " + whereClause) + ";");
			}

			while (rs.next()) {
				l.add(new ProcessFlowObject((String) rs.getObject("au_id"), (String) rs.getObject("au_entityname"), rs.getString("au_flowdescriptor")));
			}
		} catch (Exception sqlExce) {
			System.out.println("SQLException: " + sqlExce);
		} finally {
			try {
				run.closeSourceConnections();
				if (stmt != null) {
					stmt.close();
				}
				if (rs != null) {
					rs.close();
				}
			} catch (Exception exce) {
				System.out.println("Unable to close source connection " + exce.getMessage());
			}
		}
		return l;
	}


	/**
	 * Lists the projects of group plus a Default entry whose id is Default, then sorts them; the
	 * Default entry is added only when the query succeeded. Closes the shared source connection
	 * afterwards.
	 */
	public static List fetchProject(GroupObject group) {

		String TABLENAME = PROJECT_TABLENAME;
		// quotes are doubled so the id stays inside the SQL literal
		String whereClause = "AU_PROJECTGROUP = 'IndigoGroup:" + String.valueOf(group.getGroupId()).replace("'", "''") + "'";

		ResultSet rs = null;
		Statement stmt = null;
		int sourceDBType;
		String sourceDBName;
		List l = new ArrayList();

		RunMigration run = Wizard.getInstance().getMigrationObject();

		sourceDBType = run.getSourceDatabaseType();
		sourceDBName = run.getSourceDatabaseName();

		try {

			run.initializeSourceConnection();
			Connection aCon = run.getSourceConn();

			stmt = aCon.createStatement();

			if (sourceDBType == 2 || sourceDBType == 1 || sourceDBType == 3) {
				rs = stmt.executeQuery("select * from " + TABLENAME + ((whereClause == null) ? "" : " where " + whereClause));

			} else if (sourceDBType == 0) {
				rs = stmt.executeQuery(" select * from [" + TABLENAME + "]" + ((whereClause == null) ? "" : " where " + whereClause));

			} else if (sourceDBType == 4) {
				rs = stmt.executeQuery(" select * from " + TABLENAME + ((whereClause == null) ? "" : " where " + whereClause));

			} else if (sourceDBType == 5) {
				rs = stmt.executeQuery("select * from " + TABLENAME + ((whereClause == null) ? "" : " where " + whereClause) + ";");
			}

			while (rs.next()) {
				l.add(new ProjectObject((String) rs.getObject("au_id"), (String) rs.getObject("au_entityname")));
			}
			l.add(new ProjectObject("Default", "Default"));
			Collections.sort(l);
		} catch (Exception sqlExce) {
			System.out.println("SQLException: " + sqlExce);
		} finally {
			try {
				run.closeSourceConnections();
				if (stmt != null) {
					stmt.close();
				}
				if (rs != null) {
					rs.close();
				}
			} catch (Exception exce) {
				System.out.println("Unable to close source connection " + exce.getMessage());
			}
		}
		return l;
	}


	/**
	 * Builds ProcessFlowObjects from the folder part of zip entry names, splitting each at the
	 * dollar sign into id and name, so each kept name needs a dollar sign. Entries without a slash
	 * are skipped.
	 */
	private static Object[] getProcessFlowNamesFromZip(String filePath) throws Exception {
		Object[] obj = null;

		ZipFile zipFile = new ZipFile(filePath);
		String entryName[] = new String[zipFile.size()];

		List folders = new ArrayList();

		Enumeration en = zipFile.entries();
		while (en.hasMoreElements()) {
			ZipEntry zf = (ZipEntry) en.nextElement();

			String entry = zf.toString();
			// calculate entry name..
			int x = entry.lastIndexOf("/");
			if (x < 0)
				continue;
			int y = x - 1;
			entry = entry.substring(0, y);

			// check and only add unique entry names..
			if (!folders.contains(entry)) {
				folders.add(entry);
			}
		}

		obj = new Object[folders.size()];
		int i = 0;
		for (Iterator iter = folders.iterator(); iter.hasNext();) {
			String element = (String) iter.next();

			String[] arr = element.split("\\$");
			ProcessFlowObject obj1 = new ProcessFlowObject(arr[0], arr[1], null);
			obj[i] = obj1;
			i++;
		}
		return obj;
	}

	/**
	 * Lists the table names stored in a flow's folder, each file name up to its first dot; a table
	 * stored as .map and .xml appears once per file. The folder must exist, since listFiles
	 * returns null otherwise.
	 */
	public static String[] getTableListForPf(ProcessFlowObject obj, String filePath) throws Exception {
		List l = new ArrayList();

		File f = new File(filePath + File.separatorChar + obj.getPfID() + "$" + obj.getPfName());
		File arr[] = f.listFiles();

		for (int i = 0; i < arr.length; i++) {
			String fileName = arr[i].getName();

			int x = fileName.indexOf(".");
			l.add(fileName.substring(0, x));
		}
		return (String[]) MigrationUtil.convertToPrimitiveArray(l, new String());
	}

	/**
	 * Lists table names in a group folder, skipping names with a dollar sign, which are flow
	 * subfolders. A missing or empty folder gives an empty array.
	 */
	public static String[] getTableListForGroup(GroupObject obj, String filePath) throws Exception {
		List l = new ArrayList();
		File f = new File(filePath + File.separatorChar + obj.getGroupId() + "$" + obj.getGroupName());
		File arr[] = f.listFiles();
		if(arr!=null && arr.length>=1){
		for (int i = 0; i < arr.length; i++) {
			String fileName = arr[i].getName();
			if (!fileName.contains("$")) {
				int x = fileName.indexOf(".");
				l.add(fileName.substring(0, x));
			}
		}
		return (String[]) MigrationUtil.convertToPrimitiveArray(l, new String());
		
	}else{
		return (String[]) MigrationUtil.convertToPrimitiveArray(l, new String());
	}

	}

	/**
	 * Turns each flow subfolder of a group folder, named id$name, into a ProcessFlowObject that
	 * keeps the group; table files are ignored because they have no dollar sign.
	 */
	public static Object[] getPfListForGroupFromZip(GroupObject obj, String filePath) throws Exception {
		List l = new ArrayList();
		File f = new File(filePath + File.separatorChar + obj.getGroupId() + "$" + obj.getGroupName());
		File arr[] = f.listFiles();

		for (int i = 0; i < arr.length; i++) {

			String fileName = arr[i].getName();
			if (fileName.contains("$")) {
				String nameArr[] = fileName.split("\\$");
				ProcessFlowObject pfObj = new ProcessFlowObject(nameArr[0], nameArr[1], null, obj);
				l.add(pfObj);
			}
		}
		return l.toArray();
	}

	/**
	 * Turns the id$name entries of a folder into ProcessFlowObjects, leaving out transaction,
	 * template and external partner folders by their TXN_, TT_ and EXT_ prefixes.
	 */
	public static Object[] getPfListFromFolder(String filePath) throws Exception {
		List l = new ArrayList();
		File arr[] = new File(filePath).listFiles();

		for (int i = 0; i < arr.length; i++) {
			String fileName = arr[i].getName();
			if (fileName.contains("$") && !(fileName.startsWith("TXN_") || fileName.startsWith("TT_") || fileName.startsWith("EXT_"))) {
				String nameArr[] = fileName.split("\\$");
				ProcessFlowObject pfObj = new ProcessFlowObject(nameArr[0], nameArr[1], null);
				l.add(pfObj);
			}
		}
		return l.toArray();
	}

	/**
	 * Returns the subfolders whose names have no dollar sign and no PR_, such as the shared tables
	 * folder; a missing folder gives an empty list.
	 */
	public static List getFolderNamesFromZip(String filePath) {
		List l = new ArrayList();
		File f = new File(filePath);
		File arr[] = f.listFiles();

		if (arr != null) {
			for (int i = 0; i < arr.length; i++) {

				File file = arr[i];
				String fileName = file.getName();

				if (file.isDirectory() && !fileName.contains("$") && !fileName.contains("PR_")) {
					l.add(fileName);
				}
			}
		}
		return l;
	}

	/**
	 * Collects TXN_, TT_ and WF_ folders, which all contain a dollar sign. Meeting an EXT_ folder
	 * returns its contents at once, dropping the folders collected before and after it; for
	 * example EXT_7$Acme holding TXN_3$Pay gives just TXN_3$Pay.
	 */
	public static List getConnectFolderNamesFromZip(String filePath) {
		List l = new ArrayList();
		File f = new File(filePath);
		File arr[] = f.listFiles();

		if (arr != null) {
			for (int i = 0; i < arr.length; i++) {

				File file = arr[i];
				String fileName = file.getName();
				// connect level
				if (file.isDirectory() && fileName.contains("$") && (fileName.startsWith("EXT_") || fileName.startsWith("TXN_") || fileName.startsWith("TT_") || fileName.startsWith("WF_"))) {

					if (fileName.startsWith("EXT_")) {
						return getConnectFolderNamesFromZip(arr[i].getAbsolutePath());
					} else {
						l.add(fileName);
					}
				}
			}
		}
		return l;
	}

	/**
	 * Returns every subfolder whose name contains a dollar sign, whatever its prefix.
	 */
	public static List getInternalFolderNamesFromZip(String filePath) {
		List l = new ArrayList();
		File f = new File(filePath);
		File arr[] = f.listFiles();

		if (arr != null) {
			for (int i = 0; i < arr.length; i++) {

				File file = arr[i];
				String fileName = file.getName();
				if (file.isDirectory() && fileName.contains("$")) {
					l.add(fileName);
				}
			}
		}
		return l;
	}

	/**
	 * Returns the names of plain files without a dollar sign; subfolders are left out.
	 */
	public static List getFileNamesFromZip(String filePath) {
		List l = new ArrayList();
		File f = new File(filePath);
		File arr[] = f.listFiles();

		if (arr != null) {
			for (int i = 0; i < arr.length; i++) {

				File file = arr[i];
				String fileName = file.getName();

				if (file.isFile() && !fileName.contains("$")) {
					l.add(fileName);
				}
			}
		}
		return l;
	}

	/**
	 * Reads the first folder of every zip entry and keeps distinct names containing a dollar sign
	 * but not PR_; each becomes a GroupObject, so 5$Finance/AU_GROUPS.xml gives id 5 and name
	 * Finance.
	 */
	private static Object[] getGroupNamesFromZip(String filePath) throws Exception {
		List l = new ArrayList();
		Object[] obj = null;

		FileInputStream fis = new FileInputStream(filePath);
		ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));

		String entryName = null;
		try {
		while (true) {
			ZipEntry zf = zis.getNextEntry();
			if (zf != null) {
				entryName = zf.getName();
				if (!entryName.contains("/")) {
					continue;
				}
				String temp = entryName.substring(0, entryName.indexOf("/"));
				if (temp.isEmpty())
					continue;

				if (temp.contains("$") && !temp.contains("PR_") && !l.contains(temp)) {
					l.add(temp);
				}
			} else {
				break; // done reading zip file
			}
		} // entry loop
		} finally {
			zis.close();
		}

		obj = new Object[l.size()];
		int i = 0;
		for (Iterator iter = l.iterator(); iter.hasNext();) {
			String element = (String) iter.next();
			String[] arr = element.split("\\$");
			GroupObject obj1 = new GroupObject(arr[0], arr[1]);
			obj[i] = obj1;
			i++;
		}
		return obj;
	}

	/**
	 * Type 1 reads groups from the source database over a connection opened and closed here; type
	 * 2 reads them from the zip file; any other type returns null.
	 */
	public static Object[] getGroupList(int migrationType, RunMigration run) throws Exception {
		Object[] obj = null;
		Connection sourceConn = null;
		try {
			if (migrationType == 1) {
				// export, get groups from source DB
				int sourceDBType = run.getSourceDatabaseType();
				String sourceServerName = run.getSourceServerName();
				String sourceDBName = run.getSourceDatabaseName();
				String sourcePortNo = run.getSourcePortNo();
				String sourceUserName = run.getSourceUserName();
				String sourcePassword = run.getSourcePassword();
				String sourceBackendConnectionUrl = run.getSourceBackendConnectionUrl();
				String sourceBackendDriverClass = run.getSourceBackendDriverClass();
				String driverURL = MigrationUtil.getDBDriverURL(sourceDBType, sourceDBName, sourceBackendDriverClass);
				DatabaseConnector sourceDCon = new DatabaseConnector(driverURL);
				String connectionString = MigrationUtil.getDBConnectionString(sourceDBType, sourceServerName, sourcePortNo, sourceDBName, run.isWindowsAuthenticationEnabled(), sourceBackendConnectionUrl);
				sourceConn = sourceDCon.getConnection(connectionString, sourceUserName, sourcePassword);
				List l = ExportImportUtil.fetchGroups(sourceConn, sourceDBType, sourceDBName);
				obj = l.toArray();
				sourceConn.close();
			} else if (migrationType == 2) {
				// import, get groups from zip
				obj = ExportImportUtil.getGroupNamesFromZip(run.getZipFilePath());
			}
		} catch (Exception ex) {
			throw ex;
		} finally {
			if (sourceConn != null) {
				sourceConn.close();
			}
		}

		return obj;
	}

	/**
	 * This method checks the validity of the userNames from the input mapping in group and return the list of User which matches
	 * with the pattern/wildCard
	 * @param group
	 * 
	 * @param input
	 * 
	 * @return
	 * @throws Exception
	 */
	public static List<UserObject> getUserListForExport(GroupObject group, Map<String, List<String>> input) throws Exception {

		// For each pattern listed for the group, every user of the group matching it is kept; the
		// set drops users matched by several patterns. A pattern matching no user throws, and a
		// group without patterns gives an empty list. The order of the result is not defined.
		Set<UserObject> selectedUserList = new HashSet<UserObject>();

		List<String> selectedUsers = input.get(group.getGroupName());

		if (selectedUsers != null) {

			selectedUserList = new HashSet<UserObject>();
			PatternMatch patternMatch = new PatternMatch();
			boolean isMatched = false;
			List<UserObject> userList = getUserFromGroup(1, group.getGroupId());

			for (int i = 0; i < selectedUsers.size(); i++) {
				String name = selectedUsers.get(i);
				isMatched = false;
				for (int j = 0; j < userList.size(); j++) {
					if (patternMatch.isMatch(userList.get(j).toString(), name)) {
						isMatched = true;
						selectedUserList.add(userList.get(j));
					}	
				}

				if (!isMatched) {
					throw new Exception("No matching user '" + name + "' belongs to group '" + group.getGroupName()+"'");
				}
			}

		}

		return new ArrayList<UserObject>(selectedUserList);
	}

	/**
	 * Only type 1 reads users, from the source database; any other type returns null. The shared
	 * connection is closed in finally, and a failure to close ends the process with exit code 1.
	 */
	public static List<UserObject> getUserFromGroup(int migrationType, String groupId) throws Exception {
		List<UserObject> l = null;
		RunMigration run = Wizard.getInstance().getMigrationObject();
		try {
			if (migrationType == 1) {
				// export, get users from source DB
				run.initializeSourceConnection();
				Connection sourceConn = run.getSourceConn();
				l = fetchUsers(sourceConn, groupId);
			}
		} finally {
			try {
				run.closeSourceConnections();
			} catch (Exception e) {
				System.out.println("Error in closing the database connection.");
				e.printStackTrace();
				System.exit(1);
			}
		}
		return l;
	}

	/**
	 * Lists all groups sorted; types 4 and 5 end the query with a semicolon and type 0 brackets
	 * the table. An SQLException is printed and an empty or partial list returned.
	 */
	private static List fetchGroups(Connection sourceConn, int sourceDBType, String sourceDBName) {
		String TABLENAME = GROUP_TABLENAME;
		ResultSet rs = null;
		Statement stmt = null;

		List l = new ArrayList();

		try {
			stmt = sourceConn.createStatement();

			if (sourceDBType == 2 || sourceDBType == 1 || sourceDBType == 3) {
				rs = stmt.executeQuery("select * from " + TABLENAME);

			} else if (sourceDBType == 0) {
				rs = stmt.executeQuery(" select * from [" + TABLENAME + "]");

			} else if (sourceDBType == 4) {
				rs = stmt.executeQuery(" select * from " + TABLENAME + ";");

			} else if (sourceDBType == 5) {
				rs = stmt.executeQuery("select * from " + TABLENAME + ";");
			}

			while (rs.next()) {
				l.add(new GroupObject((String) rs.getObject("au_id"), (String) rs.getObject("au_entityname")));
			}
			Collections.sort(l);
		} catch (SQLException sqlExce) {
			System.out.println("SQLException: " + sqlExce);
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
				}
				if (rs != null) {
					rs.close();
				}
			} catch (Exception exce) {
			}
		}
		return l;
	}

	
	/**
	 * Selects users whose AU_PRIMARYGROUP contains groupId anywhere, bound as a parameter with
	 * wildcards on both sides, so users listing the group among several comma-separated groups are
	 * found too.
	 */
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
		// Removes the first service node named serviceName from under the comparison tree node
		// named parentNameFor, searching groups (also inside their flows), projects, transactions
		// and templates. Each removal leaves its loop at once, since removing a child shifts the
		// indexes of the rest.
		ObjectSelectionPanel objSelectionPanel = (ObjectSelectionPanel)Wizard.getInstance().getModel().getCorrespondingPanel("OBJECTSELECTION_PANEL");
		//The Comparison Tree holds its groups under the root's first child, as removeAllEqualObjects reads them.
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) objSelectionPanel
				.getComparsionTree().getModel().getRoot()).getChildAt(0);
		// The label lets the template branch move on to the next top-level node from inside its
		// child loop.
		rootLoop:
		for (int i = 0; i < rootNode.getChildCount(); i++) 
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) rootNode
					.getChildAt(i);
			// Group children are either flow nodes, whose services sit one level deeper, or
			// service nodes directly under the group.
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
				// Project children are expected to be service nodes and are cast without a check.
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
				// Transaction children are matched by service name through a ServiceNode cast.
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
				// A template matched by its own name has its service removed. Otherwise the
				// template's TT_ folder is searched in the temp directory, and the transaction and
				// first process flow stored there are matched by name, so services shown under a
				// template's nested transaction or flow can be removed.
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
				
				// findDir searches the whole temp directory tree for the template folder.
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
					// Only the first flow found in the template folder is compared.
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
		// The top-level group, project, transaction and template nodes hang under the root's first
		// child.
		ObjectSelectionPanel objSelectionPanel = (ObjectSelectionPanel)Wizard.getInstance().getModel().getCorrespondingPanel("OBJECTSELECTION_PANEL");
		//Returns Root node for the Comparison Tree.
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) objSelectionPanel.getComparsionTree().getModel().getRoot();
		DefaultMutableTreeNode actualRootNode = (DefaultMutableTreeNode) rootNode.getChildAt(0);
		removeAllEqualObjects(actualRootNode);
	}


	/**
	 * Handles each service node under the group, project, transaction and template nodes of
	 * rootNode. For a transaction or template with a transaction or flow child, the method calls
	 * itself on that same node, once per such child, treating its children as top-level nodes.
	 */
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
		// Nodes that are not ServiceNodes are left alone. The XML file is found from the service
		// name and the service's parent node.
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
			// A service with no activity children counts as not updated, so handleDiffTreeNode
			// handles it as a whole.
			for (int k = 0; k < serviceNode.getChildCount(); k++) 
			{
				ActivityNode activityNode1 = (ActivityNode) serviceNode.getChildAt(k);	
				if(activityNode1.getIconType()!= 13)
					return true;
			}
			return false;
	}
	
	
	/**
	 * Parses ActivityInfo.xml from the classpath on every call and maps each lowercased activity
	 * name to its table; a name listed twice keeps its last table. A parse error is printed and
	 * the map built so far returned.
	 */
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
	
	/**
	 * The reverse map, keyed by table name with exact case; activities sharing a table keep the
	 * last name listed.
	 */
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
	
	
	/**
	 * Reads one column of tableName for rows matching filterValue over the current source
	 * connection, without initialising it. Any error is printed and an empty list returned.
	 */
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
		
		// Keeps the input order of the names; a new PatternMatch is created for each name.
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
		
		// Example: selected ids [a, b] with existing ids [a], and a name pattern that PatternMatch
		// matches only to Order, give " au_entityname in( 'Order' ) or  au_id in( 'a' )", with b
		// added to unmatchIds. When nothing matches the empty string is returned.
		String activityNamesWhereClause = "";
		String idsWhereClause ="";
		String whereClause = "";
	
	 //Creating ids where clause ::Starts
		if (objectIdsFromParentsTabInfo!=null && objectIdsFromParentsTabInfo.size()!=0){
			
			
			// Only ids present under the owner are kept; null ids are skipped without being
			// reported.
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
						
						activityNamesWhereClause = activityNamesWhereClause + quoteLiteral(actName)+",";
						
					}

				} else 

				if (uniqActivityNameList.contains(activityName))// name pattern is not found 
				 {
					activityNamesWhereClause = activityNamesWhereClause + quoteLiteral(activityName) + ",";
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
	
	
	/**
	 * Prints numbered lists of the names and ids that were selected but not exported; nothing is
	 * printed when both lists are empty.
	 */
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
			// An invalid value returns true and leaves the migration's previous criterion
			// unchanged.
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
	
	/**
	 * columnValue holds a where clause selecting users, and columnName the primary group column.
	 * Only values with a comma, listing several groups, are split; each entry's id after the colon
	 * is collected once, and every group other than groupID is written. Example:
	 * IndigoGroup:7,IndigoGroup:9 with groupID 7 writes group 9.
	 */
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
	 * @param databaseName
	 * @param whereClause
	 * @throws Exception 
	 */
	public static ResultSet getResultSetForQuery(String sbQuery, String sTableName,
			Statement stmt,int iDBType, String databaseName,
			String whereClause) throws Exception {
		// The caller owns stmt and closes it, which also closes the returned result set; an
		// unknown type returns null.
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

  /**
   * Copies the files named in the row's XML (the .xml file and, for value maps and
   * XSL templates, the .xsl and _saxon.xsl files) to the export directory.
   * @param tableData Current row of the table being exported.
   * @param tableName Column holding the XML that names the files; AU_VALUEMAP and AU_XSLTEMPLATE also copy XSL files.
   * @param baseDir Base directory used to resolve a relative exportDirPath.
   * @param exportDirPath Directory holding the related files, resolved against baseDir when relative.
   * @param exportDirectory Directory under the temp dir that the files are copied to.
   */
  public static void handleAndExportRelatedFiles(ResultSet tableData,
      String tableName, String baseDir, String exportDirPath,
      String exportDirectory) {
    try {
      String xmlDoc = null;
      File dirExists = new File(exportDirPath);
      // A relative exportDirPath is resolved under the ServerKernel folder of baseDir.
      if (!dirExists.isAbsolute()) {
        if (!baseDir.contains("ServerKernel")) {
          baseDir = MigrationUtil.getServerKernelPath(baseDir);
        }
        exportDirPath = baseDir + File.separatorChar + exportDirPath;
      }

      try {
        // The column named by tableName may be a Clob or a string; a read error is printed and
        // leaves xmlDoc null, so nothing is copied.
        Object obj = tableData.getObject(tableName);
        if (obj instanceof Clob) {
          xmlDoc = getValueFromClob((Clob) obj);
        }
        else {
          xmlDoc = (String) tableData.getObject(tableName);
        }
      }

      catch (Exception e) {
        if (e instanceof SQLException) {
          System.out
              .println("Error in fetching file path. Reason :: " +
              e.getMessage());
        }
        else {
          e.printStackTrace();
        }
      }

      if (xmlDoc != null && !xmlDoc.equals("")) {
        File parentDirectory = null;
        if (!baseDir.contains("ServerKernel")) {
          parentDirectory = new File(baseDir + File.separatorChar +
              "ServerKernel");
        }
        // Each Name element holds a file base name, and its parent element's name is the
        // subfolder. Example: <Maps><Name>m1</Name></Maps> copies Maps/m1.xml to
        // <temp>/<exportDirectory>/Maps/m1.xml; value maps and XSL templates also copy m1.xsl and,
        // when present, m1_saxon.xsl.
        NodeList nodeList = XmlUtils.parse(xmlDoc).getElementsByTagName("Name");
        for (int i = 0; i < nodeList.getLength(); i++) {
          Node xmlNode = (Node) nodeList.item(i);
          String xmlValue = XmlUtils.getValueFromNode(xmlNode);
          String subDir = xmlNode.getParentNode().getNodeName();
          String fileName = xmlValue + ".xml";
          String xmlFileName = fileName;
          MigrationUtil.copyFile(exportDirPath + File.separatorChar + subDir +
                                 File.separatorChar +
                                 xmlFileName,
                                 MigrationUtil.getTempDirPath() +
                                 File.separatorChar + exportDirectory +
                                 File.separatorChar +
                                 subDir + File.separatorChar + xmlFileName);

          if (tableName.equalsIgnoreCase("AU_VALUEMAP") ||
              tableName.equalsIgnoreCase("AU_XSLTEMPLATE")) {
            String xslFileName = xmlValue + ".xsl";
            MigrationUtil.copyFile(exportDirPath + File.separatorChar + subDir +
                                   File.separatorChar + xslFileName,
                                   MigrationUtil.getTempDirPath() +
                                   File.separatorChar + exportDirectory +
                                   File.separatorChar +
                                   subDir + File.separatorChar + xslFileName);

            String htmlFileName = xmlValue + "_saxon.xsl";
            File saxonFile = new File(exportDirPath + File.separatorChar + subDir +
                                      File.separatorChar + htmlFileName);
            if (saxonFile.exists()) {
              MigrationUtil.copyFile(exportDirPath + File.separatorChar + subDir +
                                     File.separatorChar + htmlFileName,
                                     MigrationUtil.getTempDirPath() +
                                     File.separatorChar + exportDirectory +
                                     File.separatorChar +
                                     subDir + File.separatorChar + htmlFileName);
            }
          }
        }
      }

    }
    catch (Exception e) {
      System.out.println("Error while exporting Mapping configuration file.");
      e.printStackTrace();
    }
  }

  /**
   * This function return the String value from the Clob.
   * Use only when you have read LongVarchar or Clob field from a table. 
   * @param clob Object is a DataType which is stored in database only.
   * @return String value of that clob type value.
   * @throws Exception 
   */
  private static String getValueFromClob(java.sql.Clob
                                         clob) throws Exception {
    // A null Clob gives an empty string. Characters are read one at a time until read() returns a
    // value that is not positive.
    if(clob == null) {
      return "";
    }
    StringBuffer out = new StringBuffer();
    Reader in = null;
    try {
      in = new BufferedReader(clob.getCharacterStream());
      int c;
      while ( (c = in.read()) > 0) {
        out.append( (char) c);
      }
    }

    catch (Exception ex) {
      throw ex;
    }
    finally {
      try {
        if (in != null) {
          in.close();
        }
      }
      catch (Exception ex1) {}
    }
    return new String(out.toString().getBytes());
  }

  /**
   * This function returns the list of projects available in the source database or in the zip file.
   * @param selectedSource 1 to read the projects from the source database, 2 to read them from the zip file.
   * @param obj Migration settings holding the source connection details and the zip file path.
   * @param whereClause Condition used when reading the projects from the database.
   * @return Array of the project objects, or null for any other source.
   * @throws Exception 
   */
  public static Object[] getProjectList(int selectedSource, RunMigration obj, String whereClause) throws Exception {
    // Source 1 reads projects from the source database over a connection opened here and closed in
    // finally; source 2 reads PR_ folders from the zip file.
    Object[] objArray = null;
    Connection conn = null;
    try {

      if (selectedSource == 1) {

        int dbType = obj.getSourceDatabaseType();
        String dbServerName = obj.getSourceServerName();
        String dbName = obj.getSourceDatabaseName();
        String dbPortNo = obj.getSourcePortNo();
        String dbUserName = obj.getSourceUserName();
        String dbPassword = obj.getSourcePassword();
        String backEndConnectionUrl = obj.getSourceBackendConnectionUrl();
        String backEndDriverClass = obj.getSourceBackendDriverClass();
        String driverURL = MigrationUtil.getDBDriverURL(dbType, dbName, backEndDriverClass);
        String connectionURL = MigrationUtil.getDBConnectionString(dbType, dbServerName, dbPortNo, dbName, obj.isWindowsAuthenticationEnabled(), backEndConnectionUrl);
        DatabaseConnector dbConn = new DatabaseConnector(driverURL);
        conn = dbConn.getConnection(connectionURL, dbUserName, dbPassword);
        objArray = (Object[])ExportImportUtil.fetchProject(conn, obj.getSourceDatabaseType(), obj.getSourceDatabaseName(), whereClause).toArray();
      }
      else if (selectedSource == 2) {
        objArray = getProjectNameFromZip(obj.getZipFilePath());
      }
    }
    catch (Exception ex) {
      throw ex;
    }
    finally {
      try {
        if(conn != null) {conn.close();}
      }
      catch (Exception ee) {
      }
    }
    return objArray;
  }

  /**
   * Keeps distinct first-level folders starting with PR_. PR_Default becomes a project with an
   * empty id and name Default; PR_42$Sales becomes id 42 and name Sales.
   */
  private static Object[] getProjectNameFromZip(String zipFilePath) throws Exception {
    Object[] objArray = null;
    FileInputStream fileInputStream = new FileInputStream(zipFilePath);
    ZipInputStream zipInputStream = new ZipInputStream(
        new BufferedInputStream(fileInputStream));
    ZipEntry zipEntry;
    List<String> projectNameList = new ArrayList();
    while ( (zipEntry = zipInputStream.getNextEntry()) != null) {
      String zipPath = zipEntry.getName();
      if (zipPath.contains("/")) {
        String zipFolder = zipPath.substring(0, zipPath.indexOf("/"));
        if (! (zipFolder.isEmpty() || !zipFolder.startsWith("PR_") ||
               projectNameList.contains(
                   zipFolder))) {
          projectNameList.add(zipFolder);
        }
      }
    }

    objArray = new Object[projectNameList.size()];
    int count = 0;
    for (String proj : projectNameList) {

      String[] arr = proj.substring(proj.indexOf("_") + 1)
          .split("\\$");

      ProjectObject projectObj = null;
      if (arr[0].equalsIgnoreCase("Default")) {
        projectObj = new ProjectObject("", arr[0]);
      }
      else {
        projectObj = new ProjectObject(arr[0], arr[1]);
      }
      objArray[count] = projectObj;
      count++;
    }

    return objArray;
  }

  /**
   * The Default project with an empty id is added before the rows and sorted with them; on error
   * the list still holds Default and any rows already read.
   */
  private static List fetchProject(Connection conn, int dbType, String dbName, String whereClause) {
    String tableName = PROJECT_TABLENAME;
    String orderClause = " ORDER BY LOWER(AU_ENTITYNAME) ASC";
    Statement st = null;
    List dataArray = new ArrayList();
    ResultSet rs = null;
    ProjectObject projectObject = new ProjectObject("", "Default");
    dataArray.add(projectObject);
    try {
      st = conn.createStatement();
      rs = getResultSetFromQuery("Select * from ", tableName,
          st,
          dbType,
          dbName,
          whereClause);

      while (rs.next()) {
        ProjectObject obj = new ProjectObject( ( (String) rs.
                                                getObject("au_id")),
                                              ( (String) rs.
                                               getObject("au_entityname")));
        dataArray.add(obj);
      }
      Collections.sort(dataArray);
    }
    catch (Exception ex1) {
      System.out.println("SQLException: " + ex1);
    }
    finally {
      try {
        if (st != null) {
          st.close();
        }
        if (rs != null) {
          rs.close();
        }
      }
      catch (Exception ex) {}
    }
    return dataArray;
  }

  /**
   * Runs the query on the table with the optional where clause, in the form the
   * database type needs. Returns null for an unknown database type.
   */
  public static ResultSet getResultSetFromQuery(String query, String tableName,
                                                Statement st, int dbType,
                                                String dbName,
                                                String whereClause) throws
      Exception {
    ResultSet rs = null;
    // Callers own the statement; closing it also closes the result set returned here.
    try {
      if (dbType == 1 || dbType == 2 || dbType == 3) {
        rs = st.executeQuery(query + tableName +
                             (whereClause == null ? "" : " where " + whereClause));
      }
      else if (dbType == 0) {
        // table name in square brackets
        rs = st.executeQuery(query + "[" + tableName + "]" +
                             (whereClause == null ? "" : " where " + whereClause));
      }
      else if (dbType == 4) {
        rs = st.executeQuery(query + tableName +
                             (whereClause == null ? "" : " where " + whereClause));
      }
      else if (dbType == 5) {
        rs = st.executeQuery(query + tableName +
                             (whereClause == null ? "" : " where " + whereClause) + ";");
      }
      return rs;
    }
    catch (Exception ex) {
      throw ex;
    }
  }

  /**
   * Returns the activity names of ActivityInfo.xml sorted case-insensitively. The shared source
   * connection is initialised and closed in finally, so callers must initialise it again before
   * further use.
   */
  public static List<Object> fetchProjectServicesList(RunMigration obj) throws Exception {
    List<Object> userProjArray = new ArrayList();
    Connection conn = null;
    Statement st = null;
    try {
      obj.initializeSourceConnection();
      conn = obj.getSourceConn();
      st = conn.createStatement();
      InputStream input = ParsePF.class.getClassLoader().
          getResourceAsStream(
          "com/norvoto/datafile/ActivityInfo.xml");
      NodeList rowNodeList = XmlUtils.parse(new InputSource(input)).getElementsByTagName("activity");
      for (int counter = 0; counter < rowNodeList.getLength(); counter++) {
        Node node = rowNodeList.item(counter);
        String tableName = XmlUtils.getAttribute(node, "table");
        String nameAtt = XmlUtils.getAttribute(node, "name");
        userProjArray.add(nameAtt);
      }

      //sort
      Collections.sort(userProjArray, new Comparator() {
        public int compare(Object obj1, Object obj2) {
          String str1 = (String) obj1;
          String str2 = (String) obj2;
          return str1.compareToIgnoreCase(str2);
        }
      });

    }
    catch (Exception ex1) {
      throw ex1;
    }
    finally {
      try {
        if (conn != null) {
          conn.close();
        }
        if (st != null) {
          st.close();
        }
      }
      catch (Exception ex) {}
    }
    return userProjArray;
  }

  /**
   * True when any AU_PROJECTOWNER value of the table contains the project id as text; any error
   * gives false. The query ends with a semicolon for every database type.
   */
  private static boolean isProjectService(String tableName,
                                          Statement st, ProjectObject prObj) {
    String queryStr = "Select AU_PROJECTOWNER from " + tableName + ";";
    ResultSet rs = null;
    boolean isOwnedByProject = false;
    try {
      rs = st.executeQuery(queryStr);
      if (rs != null) {
        while (rs.next()) {
          if (rs.getString(1) != null && rs.getString(1).contains(prObj.getPrID())) {
            isOwnedByProject = true;
          }
        }
      }
    }
    catch (Exception ex) {}
    finally {
      try {
        if (rs != null) {
          rs.close();
        }
      }
      catch (SQLException ex1) {}
    }
    return isOwnedByProject;
  }

  /**
   * whereCondition is an activity id. For each owning project not found in xmlPath, a folder is
   * made beside the current one from xmlPath up to its first PR plus PR_<id>$<name>, and the
   * project row is written there. Example: xmlPath /t/PR_1$A/x with owner Project:2 named B gives
   * /t/PR_2$B. Without such a project xmlPath itself is returned.
   */
  public static String getReferenceProjectList(RunMigration exportObj, Connection conn,
                                               String whereCondition,
                                               String tableName,
                                               Map refPrObjList,
                                               String xmlPath) {
    Statement st = null;
    ResultSet rs = null;
    String refXmlPath = "";
    int dbType = exportObj.getSourceDatabaseType();
    String dbName = exportObj.getSourceDatabaseName();
    String prCondition = " AU_ID='" + whereCondition + "'";
    try {
      st = conn.createStatement();
      rs = getResultSetFromQuery("Select AU_PROJECTOWNER from ",
                                 tableName, st,
                                 dbType, dbName, prCondition);
      if (rs != null) {
        // Owner values have the form Project:<id>; the text after the first colon is the project
        // id.
        while (rs.next()) {
          String prList = rs.getString(1);
          int startIndex = 0;
          String regXL = ":";
          int regrXLXLen = regXL.length();
          startIndex = rs.getString(1).indexOf(regXL);
          prList = rs.getString(1).substring(startIndex + regrXLXLen, rs.getString(1).length());

          if (!xmlPath.contains(prList)) {
             String prPath = xmlPath.substring(0, xmlPath.indexOf("PR"));
             prPath += getProjectPath(conn, dbType, dbName, prList);
             refXmlPath = prPath;
             File f1 = new File(prPath);
             f1.mkdirs();
             exportObj.handleDBtoXML(refXmlPath,
                                  new String[] {ExportImportUtil.PROJECT_TABLENAME},
                                  new DataFetcher(),
                                  "au_id = '" + prList + "'",
                                  false);
          }
        }
      }
      if(refXmlPath.equalsIgnoreCase("")) {
        refXmlPath = xmlPath;
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    finally {
      try {
        if (st != null) {
          st.close();
        }
        if (rs != null) {
          rs.close();
        }
      }
      catch (SQLException ex1) {}
    }
    return refXmlPath;
  }

  /**
   * Returns PR_<id>$<name> from the last matching AU_PROJECT row, or the empty string when none
   * matches.
   */
  private static String getProjectPath(Connection conn, int dbType, String dbName,
                                       String prList) throws Exception {
    String pathStr = "";
    Statement st = null;
    ResultSet rs = null;
    try {
      String tableName = PROJECT_TABLENAME;
      String whereClause = " AU_ID = '" + prList + "'";
      st = conn.createStatement();
      rs = getResultSetFromQuery("Select AU_ENTITYNAME from ", tableName, st,
                                 dbType, dbName, whereClause);
      if (rs != null) {
        while (rs.next()) {
          pathStr = "PR_" + prList + "$" + rs.getString(1);
        }
      }
    }
    catch (Exception ex) {
      throw ex;
    }
    finally {
      try {
        if (st != null) {
          st.close();
        }
        if (rs != null) {
          rs.close();
        }
      }
      catch (Exception ex1) {}
    }
    return pathStr;
  }

  /**
   * Exports the child flows listed in this flow's AU_CHILDFLOWS, a comma-separated id list such as
   * 11,12 in which empty pieces are skipped. Each child is written as exportProcessFlowForGroup
   * writes a flow, into projectPath beside its parent, and its own children follow recursively.
   * Parse errors are logged and that child's children are still exported.
   */
  private static void exportSubProcessFlow(ProcessFlowObject object,
                                           RunMigration exportObj,
                                           String tableName,
                                           String projectPath) throws
      Exception {
    // Cleared so exportRelatedProject starts a fresh record for this flow's children.
    projectIDList = null;
    String[] projectArray = null;
    List<Object> projectList = new ArrayList<Object> ();
    Statement stmt = null;
    ResultSet rs = null;
    String subProjectQueryStr = "Select AU_CHILDFLOWS from ";
    String condition = "AU_ID = '" + object.getPfID() + "'";
    DataFetcher fetchService = new DataFetcher();
    try {
      stmt = exportObj.getSourceConn().createStatement();
      rs = getResultSetFromQuery(subProjectQueryStr,
                                 tableName,
                                 stmt,
                                 exportObj.getSourceDatabaseType(),
                                 exportObj.getSourceDatabaseName(),
                                 condition);
      if (rs != null) {
        while (rs.next()) {
          if (rs.getString(1) != null &&
              !rs.getString(1).equals("")) {
            projectArray = rs.getString(1).split(",");
          }

        }
      }

      // Each listed id is fetched on its own; ids without a matching row are skipped.
      if (projectArray != null) {
        for (String flowId : projectArray) {
          Object obj;
          if (!flowId.equals("")) {
            obj = fetchProcessFlows(exportObj.getSourceConn(),
                                          exportObj.getSourceDatabaseType(),
                                          exportObj.getSourceDatabaseName(),
                                          "AU_ID = '" + flowId + "'");
            if (obj != null) {
              projectList.add( (Object) obj);
            }

          }
        }
      }

      for (int i = 0; i < projectList.size(); i++) {
        ProcessFlowObject flowObj = (ProcessFlowObject) projectList.get(i);
        // The fixed flow id also skipped by exportProcessFlowForGroup is left out here as well.
        if (flowObj.getPfID().equalsIgnoreCase(
            "192168000131148273004113500007")) {
          continue;
        }
        Wizard.getInstance().getLogs().append("Storing table " +
            TRANSACTION_TABLENAME);
        File pfPath = new File(projectPath + File.separatorChar +
                               flowObj.getPfID() + "$" + flowObj.getPfName());
        pfPath.mkdir();
        String mapFileName = pfPath.getAbsolutePath() + File.separatorChar +
            TRANSACTION_TABLENAME + ".map";
        String xmlFileName = pfPath.getAbsolutePath() + File.separatorChar +
            TRANSACTION_TABLENAME + ".xml";
        String[] xmlColumnsName = fetchService.getcolumnname(exportObj.
            getSourceConn(),
            exportObj.getSourceDatabaseType(),
            exportObj.getSourceDatabaseName(),
            TRANSACTION_TABLENAME);
        /**
         * Create a map file for a process flow.
         */
        Integer[] xmlColumnTypeInt = fetchService.getcolumnTypes(exportObj.
            getSourceConn(),
            exportObj.getSourceDatabaseType(),
            exportObj.getSourceDatabaseName(),
            TRANSACTION_TABLENAME);
        MigrationUtil.createMapFile(pfPath.getAbsolutePath(),
                             exportObj.getSourceConn(),
                             exportObj.getSourceDatabaseType(),
                             exportObj.getSourceDatabaseName(),
                             TRANSACTION_TABLENAME);
        /**
         * Create a xml file for a process flow. It creates corrosponding table's data as xml format into a file.
         */
        MigrationUtil.toXML(exportObj.getSourceConn(), mapFileName, xmlFileName,
        exportObj.getSourceDatabaseType(),
        exportObj.getSourceDatabaseName(), TRANSACTION_TABLENAME,
        xmlColumnsName, xmlColumnTypeInt,
        ExportImportUtil.PRIMARY_FIELD + " = '" + flowObj.getPfID() + "'");

        Wizard.getInstance().getLogs().append(
            "Exporting objects for processflow " +
            flowObj.getPfName());
        try {
          ParsePF.Parse(flowObj.getXml(), pfPath.getAbsolutePath(), exportObj,
                        flowObj);
        }catch(Exception ex) {
        	Wizard.getInstance().getLogs().append("Error while parsing the process flow object "+flowObj.getPfName()+". Continuing with next process flow object."); 
        }
        exportSubProcessFlow(flowObj, exportObj,
                             TRANSACTION_TABLENAME, projectPath);
      }
    }
    catch (Exception ex) {
      throw ex;
    }
    finally {
      try {
        if (stmt != null) {
          stmt.close();
        }
        if (rs != null) {
          rs.close();
        }
      }
      catch (Exception ex1) {}
    }
  }

  /**
   * Returns the first flow matching the condition, or null when none matches or the query fails.
   */
  private static Object fetchProcessFlows(Connection conn, int dbType, String dbName,
                            String prList) {
    List dataArray = ExportImportUtil.fetchProcessFlow(conn, dbType, dbName, prList);
    if (dataArray != null && !dataArray.isEmpty()) {
      return dataArray.get(0);
    }
    else {
      return null;
    }
  }

  /**
   * Every entry whose name contains PR_ becomes a project; PR_Default gets an empty id, and other
   * names split into id and name at the dollar sign.
   */
  public static Object[] getPrListFromZip(String tempDirPath) {
    List<Object> projectlist = new ArrayList<Object> ();
    File fileObj = new File(tempDirPath);

    File[] listOfFiles = fileObj.listFiles();

    for (int i = 0; i < listOfFiles.length; i++) {
      String filename = listOfFiles[i].getName();

      if (filename.contains("PR_")) {
        String[] obj = filename.substring(filename.indexOf("_") + 1).split(
            "\\$");
        if (obj[0].equalsIgnoreCase("Default")) {
          ProjectObject object = new ProjectObject("", obj[0]);
          projectlist.add(object);
        }
        else {
          ProjectObject object = new ProjectObject(obj[0], obj[1]);
          projectlist.add(object);
        }

      }
    }
    return projectlist.toArray();
  }

  /**
   * Entries with a dollar sign that do not start with PR_ become groups, split at the dollar sign;
   * the list is named for projects but holds groups.
   */
  public static Object[] getGroupListFromTempDir(String tempDirPath) {
    List<Object> projectlist = new ArrayList<Object> ();
    File fileObj = new File(tempDirPath);

    File[] listOfFiles = fileObj.listFiles();

    for (int i = 0; i < listOfFiles.length; i++) {
      String filename = listOfFiles[i].getName();
      if (filename != null && filename.contains("$") &&
          !filename.startsWith("PR_")) {
        String[] obj = filename.split("\\$");
        projectlist.add(new GroupObject(obj[0], obj[1]));
      }
    }
    return projectlist.toArray();
  }

  /**
   * Lists the table names of a project folder in the temp directory: PR_Default for the Default
   * project, PR_<id>$<name> otherwise. Each name is cut at its first dot, and the folder must
   * exist.
   */
  public static String[] getTableListForProject(ProjectObject projectObject,
                                                String arg) {
    List<String> list = new ArrayList<String> ();
    File f1 = null;
    String fileNamea = "";
    if (projectObject.getPrName().equalsIgnoreCase("Default")) {
      f1 = new File(MigrationUtil.getTempDirPath() + File.separatorChar + "PR_" +
                    projectObject.getPrName());
    }
    else {
      f1 = new File(MigrationUtil.getTempDirPath() + File.separatorChar + "PR_" +
                    projectObject.getPrID() + "$" + projectObject.getPrName());
    }
    File[] listOfFiles = f1.listFiles();
    for (int i = 0; i < listOfFiles.length; i++) {
      fileNamea = listOfFiles[i].getName();
      list.add(fileNamea.substring(0, fileNamea.indexOf(".")));
    }
    String[] strList = (String[]) (String[]) MigrationUtil.convertToPrimitiveArray(list,
        new String());
    return strList;
  }

  /**
   * For each row, reads the form application id, FREVVO_APP_ID on AC_WEBFORM and AU_FREVVOAPPID on
   * other tables, and exports a non-empty one to frevo_<id>.zip under tempDirPath. The forms
   * service is created once, on first use and only when the licence lists the component, and is
   * logged out in finally.
   */
  public static void handleAndeExportForms(RunMigration exportObj,
                                           Connection conn,
                                           int dbType, String dbName,
                                           String whereClause,
                                           String tableName,
                                           String tempDirPath) throws
                                           Exception{
	  Statement st = null;
	  ResultSet rs = null;
	  FormsService formsService = null;
    boolean isServiceCreated = false;
    try{
      String query = "Select "+(tableName.equalsIgnoreCase("AC_WEBFORM")?"FREVVO_APP_ID":"AU_FREVVOAPPID")+" from ";
      st = conn.createStatement();
      rs = getResultSetFromQuery(query,tableName,st,dbType,dbName,whereClause);
      if (rs != null) {
        while(rs.next()) {
          String appId = rs.getString(1);
          if(isFrevvoPresentInLicense() && appId != null && !appId.equals("")) {
            try {
            	if(!isServiceCreated){
                formsService = getFrevvoFormService(exportObj);
                isServiceCreated = true;
              }
            	if(formsService != null) {
                  FormMigration.exportApplication(formsService,
                                                  appId,
                                                  tempDirPath+File.separatorChar+"frevo_"+appId+".zip");
              }
            }catch(Exception ex) {
              // handleFrevvoException rethrows when the licence lists the component, which the
              // check above already required, so an export failure stops the whole export.
              handleFrevvoException(ex);
            }
          }
        }
      }
    }catch (Exception ex) {
      throw ex;
    }
    finally {
      try {
        if (st != null) {
          st.close();
        }
        if (rs != null) {
          rs.close();
        }
        if(formsService != null) {
          formsService.logout();
        }
      }
      catch (Exception ex1) {}
    }
  }

    /**
     * Loads the forms settings from the server configuration into runMigration. An external URL
     * supplies protocol, host and port, where URL.getPort() gives -1 when the URL names no port;
     * otherwise scheme, host and port come from the settings and the port must parse as an
     * integer. Logs in with the fixed admin account.
     */
    private static FormsService getFrevvoFormService(RunMigration runMigration) throws Exception {
        FormsService formsService = null;
        try {
            runMigration.setFrevoVariables(MigrationUtil.getConfigurationFilePath(runMigration.getBuildLocation(), MigrationConstants.SERVER_CONFIG_PATH));

            String frevoExternalUrl = runMigration.getFrevoExternalUrl();

            FormsService mFormsService = null;
            if (frevoExternalUrl != null && !frevoExternalUrl.trim().isEmpty()) {
                System.out.println("Using frevvo external url " + frevoExternalUrl + " to export forms.");
                URL url = new URL(frevoExternalUrl.trim());
                mFormsService = new FormsService(url.getProtocol(), url.getHost(), url.getPort(), null);
            } else {
                mFormsService = new FormsService(runMigration.getFrevvoHttpScheme(), runMigration.getFrevoHostId(), Integer.parseInt(runMigration.getFrevoPort()), null);
            }
            formsService = mFormsService;
            formsService.login("formsadmin@tenant", "<FREVVO_PASSWORD>");
        } catch (Exception e) {
            throw e;
        }
        return formsService;
    }


    /**
     * Rethrows when the licence lists the forms component; otherwise logs that the forms were not
     * exported and returns.
     */
    private static void handleFrevvoException(Exception e) throws Exception {
        if (isFrevvoPresentInLicense()) {
            throw e;
        } else {
            Wizard.getInstance().getLogs().append("Frevvo Forms service is not present in License, hence Frevvo forms are not exported.");
        }
    }

    /**
     * Asks the licence manager instance obtained with 1 whether the forms component is present.
     */
    public static boolean isFrevvoPresentInLicense() throws Exception {
        return LicenseManager.getInstance(1).isComponentPresent("Frevvo");
    }

    /**
     * Connects like getFrevvoFormService, falling back to the host and port constructor when no
     * scheme is configured, then deploys each file in importdir whose name contains .zip.
     * Subfolders are not searched, a path that is not a directory deploys nothing, and the service
     * is logged out in finally.
     */
    public static void importFrevoForms(RunMigration runMigration, Object tenantObject, String importdir) throws Exception {
        FormsService formsService = null;

        try {
            runMigration.setFrevoVariables(MigrationUtil.getConfigurationFilePath(runMigration.getBuildLocation(), MigrationConstants.SERVER_CONFIG_PATH));

            String frevoExternalUrl = runMigration.getFrevoExternalUrl();
            if (frevoExternalUrl != null && !frevoExternalUrl.trim().isEmpty()) {
                System.out.println("Using frevvo external url " + frevoExternalUrl + " to deploy forms");
                URL url = new URL(frevoExternalUrl.trim());
                formsService = new FormsService(url.getProtocol(), url.getHost(), url.getPort(), null);
            } else {
                if (runMigration.getFrevvoHttpScheme() == null) {
                    formsService = new FormsService(runMigration.getFrevoHostId(), Integer.parseInt(runMigration.getFrevoPort()));
                } else {
                    formsService = new FormsService(runMigration.getFrevvoHttpScheme(), runMigration.getFrevoHostId(), Integer.parseInt(runMigration.getFrevoPort()), null);
                }
            }
            formsService.login("formsadmin@tenant", "<FREVVO_PASSWORD>");
            File file = new File(importdir);

            if (file.isDirectory()) {

                File[] listOfFiles = file.listFiles();

                for (File f : listOfFiles) {
                    if (f.getName().contains(".zip"))
                        FormMigration.deployApplication(formsService, importdir + File.separatorChar + f.getName());
                }
            }
        }

        catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        finally {
            if (formsService != null) {
                formsService.logout();
            }
        }

    }

    /**
     * Copies the keys of the queried activities from the KeyManager folder of the
     * current group in the security folder into the temp directory.
     * PGP and SSH key stores are copied as whole folders, otherwise only the
     * referenced key file is copied.
     *
     * @throws Exception if the query or the copy fails.
     */
    public static void handleAndExportRelatedPrivateKey(String path, String tableName, Statement stmt, int databaseType, String databaseName, String whereClause) throws Exception {
        ResultSet rs = null;
        String keyString = "";
        if (!path.contains("ServerKernel")) {
            String keyPath = path + File.separatorChar + "ServerKernel";
        }
        try {
            // Reads the key file path, the key manager type and the activity name from the table
            // named by tableName.
            rs = ExportImportUtil.getResultSetForQuery("Select AU_KEYFILEPATH,AU_KEYMANAGERTYPE,AU_ENTITYNAME from ", tableName, stmt, databaseType, databaseName, whereClause);
            RunMigration runMigration = Wizard.getInstance().getMigrationObject();
            GroupObject gpObject = runMigration.getGroupObject();
            String pgpVaultPath = "";
            String sshKeyManagerPath = "";
            String path2 = "";
            String path3 = "";
            File file = null;
            if (rs != null) {
                while (rs.next()) {
                    keyString = rs.getString("AU_KEYFILEPATH");
                    String activityName = rs.getString("AU_ENTITYNAME");
                    String keyStore = rs.getString("AU_KEYMANAGERTYPE");

                    // PGP and SSH key stores copy the activity's whole folder
                    // KeyManager/<group>/<activity> from the security folder to the same relative
                    // place in the temp directory. The group is the migration's current group, set
                    // by doExport.
                    if (keyStore != null && !keyStore.equals("") && keyStore.equalsIgnoreCase("PGP")) {
                        pgpVaultPath = getSecurityFolderPath(runMigration) + File.separator + "KeyManager" + File.separator + gpObject.getGroupName() + File.separator + activityName;
                        MigrationUtil.copyDir(pgpVaultPath, MigrationUtil.getTempDirPath() + File.separatorChar + "KeyManager" + File.separator + gpObject.getGroupName() + File.separator + activityName, false);
                        continue;
                    }

                    if (keyStore != null && !keyStore.equals("") && keyStore.equalsIgnoreCase("SSH")) {
                        sshKeyManagerPath = getSecurityFolderPath(runMigration) + File.separator + "KeyManager" + File.separator + gpObject.getGroupName() + File.separator + activityName;
                        MigrationUtil.copyDir(sshKeyManagerPath, MigrationUtil.getTempDirPath() + File.separatorChar + "KeyManager" + File.separator + gpObject.getGroupName() + File.separator + activityName, false);
                        continue;
                    }

                    // other key store types are skipped; without a key store only the referenced key file is copied
                    if (!(keyStore == null || keyStore.equals(""))) {
                        continue;
                    }
                    // Only the file name of AU_KEYFILEPATH is used; the file is taken from the
                    // activity's KeyManager folder. Example: a key path ending in id_rsa for
                    // activity Sftp1 in group G copies <security>/KeyManager/G/Sftp1/id_rsa.
                    file = new File(keyString);
                    path2 = getSecurityFolderPath(runMigration) + File.separator + "KeyManager" + File.separator + gpObject.getGroupName() + File.separator + activityName + File.separator + file.getName();
                    path3 = MigrationUtil.getTempDirPath() + File.separatorChar + "KeyManager" + File.separator + gpObject.getGroupName() + File.separator + activityName + File.separator + file.getName();
                    MigrationUtil.copyFile(path2, path3);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Returns keyStore from the first occurrence of KeyManager to its end, so /sec/KeyManager/G/a
     * gives KeyManager/G/a; the text must contain KeyManager.
     */
    private static String getKeyManagerPath(String keyStore) throws Exception {
        String keyManagerPath = null;
        int index = 0;
        index = keyStore.indexOf("KeyManager");
        keyManagerPath = keyStore.substring(index, keyStore.length());
        return keyManagerPath;
    }

    /**
     * Copies the driver jars listed in DRIVERJARFILES, a comma-separated list such as a.jar,b.jar,
     * from ServerKernel/web/libs/driver to web/libs/driver in the temp directory. A path without
     * ServerKernel gets it appended first.
     */
    public static void exportDriverJars(String path, String tableName, Connection con, int databaseType, String databaseName, String whereClause) throws Exception {
        if (!path.contains("ServerKernel")) {
            path = path + File.separatorChar + "ServerKernel";
        }
        final String driverPath = path + File.separatorChar + "web/libs/driver";
        Statement stmt = null;
        ResultSet rs = null;
        try {
            stmt = con.createStatement();
            rs = ExportImportUtil.getResultSetFromQuery("SELECT DRIVERJARFILES FROM ", tableName, stmt, databaseType, databaseName, whereClause);
            if (rs != null) {
                while (rs.next()) {
                    // A row with an empty or null list is skipped, and the rows after it are
                    // still processed.
                    if (rs.getString(1) == null || rs.getString(1).trim().isEmpty()) {
                        continue;
                    }
                    String[] temparr = rs.getString(1).split(",");
                    for (String jar : temparr) {
                        if (jar != null && !"".equals(jar))
                            MigrationUtil.copyFile(driverPath + File.separatorChar + jar, MigrationUtil.getTempDirPath() + File.separatorChar + "web/libs/driver" + File.separatorChar + jar);
                    }
                }
            }
        }
        catch (Exception ex) {
            throw ex;
        }
        finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
                if (rs != null) {
                    rs.close();
                }
            }
            catch (Exception ex) {
            }
        }
    }


    /**
     * Copies the file reference folder of every matching activity, named by its AU_ID, into
     * FileReferences under the temp directory, or under its datafiles folder for an offline
     * backup. The base folder comes from abpm.filereferences.basefolder.location through
     * getSharedPath with default web; a relative result sits under ServerKernel, giving
     * ServerKernel/web/FileReferences/<id> when neither value is set.
     */
    public static void exportFileReferenceFolder(RunMigration runMigration, Connection con, int databaseType, String databaseName, String whereClause, String tableName) throws Exception {

        Statement stmt = null;
        ResultSet rs = null;
        String mf_FileReferenceFolder = runMigration.getBuildLocation();
        if (!mf_FileReferenceFolder.contains("ServerKernel")) {
            mf_FileReferenceFolder = mf_FileReferenceFolder + "/" + "ServerKernel";
        }
        String absoluteFileReferencePath = "";

        String fileReferenceBaseFolderPath = "";
        NodeList nodeList = MigrationUtil.openDocument(MigrationUtil.getConfigurationFilePath(mf_FileReferenceFolder, MigrationConstants.SERVER_CONFIG_PATH)).getElementsByTagName("Property");
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (XmlUtils.getAttribute(node, "name").equalsIgnoreCase("abpm.filereferences.basefolder.location")) {
                fileReferenceBaseFolderPath = XmlUtils.getValueFromNode(node);
            }
        }
        String fileReferencePath = getSharedPath(fileReferenceBaseFolderPath, "web") + "/" + "FileReferences";
        if (new File(fileReferencePath).isAbsolute()) {
            absoluteFileReferencePath = fileReferencePath;
        } else {
            absoluteFileReferencePath = mf_FileReferenceFolder + "/" + fileReferencePath;
        }

        String tempDir = MigrationUtil.getTempDirPath();
        if (Wizard.getInstance().getOperationType() == Wizard.OFFLINEMIGRATIONBACKUP) {
            tempDir = tempDir + "/datafiles";
        }

        try {
            String query = "SELECT AU_ID FROM ";
            stmt = con.createStatement();
            rs = ExportImportUtil.getResultSetForQuery(query, tableName, stmt, databaseType, databaseName, whereClause);


            if (rs != null) {
                String localPath = null;
                while (rs.next()) {
                    String auId = rs.getString(1);
                    localPath = absoluteFileReferencePath + "/" + auId;
                    MigrationUtil.copyDir(localPath, tempDir + "/" + "FileReferences" + "/" + auId, false);
                }
            }
        } catch (Exception ex) {
            throw ex;
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
                if (rs != null) {
                    rs.close();
                }
            } catch (Exception ex) {

            }
        }
    }


    /**
     * Calls MigrationUtil.exportDBInfoFile for each matching row with a non-empty AU_ID.
     */
    public static void exportRelatedCustomC3P0Files(Connection con, int databaseType, String databaseName, String whereClause, String tableName) throws Exception {
        Statement stmt = null;
        ResultSet rs = null;
        String sql = null;
        String auId = null;

        try {
            sql = "Select AU_ID from ";
            stmt = con.createStatement();
            rs = ExportImportUtil.getResultSetFromQuery(sql, tableName, stmt, databaseType, databaseName, whereClause);
            while (rs.next()) {
                auId = rs.getString(1);
                if (!(auId == null || auId.equals(""))) {
                    MigrationUtil.exportDBInfoFile(auId);
                }
            }
        } catch (Exception ex) {
            throw ex;
        }
        finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
                if (rs != null) {
                    rs.close();
                }
            }
            catch (Exception ex) {
            }
        }
    }


    /**
     * Resolves the target FileReferences folder as exportFileReferenceFolder does, finds a
     * FileReferences folder in the temp directory, or in its datafiles folder for offline restore
     * operations, and copies it over. Nothing is copied when none is found.
     */
    public static void copyFileReferenceFolder(String buildLocation) throws Exception {
        String fileReferencePath = "";
        String fileReferenceBaseFolderPath = "";
        NodeList nodeList = MigrationUtil.openDocument(MigrationUtil.getConfigurationFilePath(buildLocation, MigrationConstants.SERVER_CONFIG_PATH)).getElementsByTagName("Property");
        String key = "";
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);

            if (XmlUtils.getAttribute(node, "name").equalsIgnoreCase("abpm.filereferences.basefolder.location")) {
                fileReferenceBaseFolderPath = XmlUtils.getValueFromNode(node);
            }
        }
        fileReferencePath = getSharedPath(fileReferenceBaseFolderPath, "web") + "/" + "FileReferences";

        if (!buildLocation.contains("ServerKernel")) {
            buildLocation = buildLocation + "/" + "ServerKernel";
        }

        String targetPath = "";
        if (new File(fileReferencePath).isAbsolute()) {
            targetPath = fileReferencePath;
        } else {
            targetPath = buildLocation + "/" + fileReferencePath;
        }

        String sourceLocation = "";
        if (!(Wizard.getInstance().getOperationType() == Wizard.OFFLINEMIGRATIONRESTOREFILES || Wizard.getInstance().getOperationType() == Wizard.OFFLINEMIGRATIONRESTOREALL)) {
            sourceLocation = MigrationUtil.searchFile(new File(MigrationUtil.getTempDirPath()), "FileReferences");
        } else {
            sourceLocation = MigrationUtil.searchFile(new File(MigrationUtil.getTempDirPath() + "/datafiles"), "FileReferences");
        }

        if (sourceLocation != null) {
            MigrationUtil.copyDir(sourceLocation, targetPath, false);
        }
    }


    public static boolean isKeystoreFilePresent(String path) throws Exception {
        return new File(path).exists();
    }

    /**
     * Loads query.properties once; the ActiveEventsQuery key must be present, since its value is
     * trimmed without a null check.
     */
    public static String getQueryForEventTable() throws Exception {
        if (prop == null) {
            prop = MigrationUtil.loadPropertiesFile("query.properties");
        }
        return prop.getProperty("ActiveEventsQuery").trim();
    }


    /**
     * Same lazy load as getQueryForEventTable; the FrevvoFormQuery key must be present for the
     * same reason.
     */
    public static String getQueryForFrevvo() throws Exception {
        if (prop == null) {
            prop = MigrationUtil.loadPropertiesFile("query.properties");
        }
        return prop.getProperty("FrevvoFormQuery").trim();
    }

    /**
     * Returns the value for key from config.properties, loaded once, or null when the key is
     * missing.
     */
    public static String getValueFromConfigPropertyFile(String key) throws Exception {

        if (configProperty == null) {
            configProperty = MigrationUtil.loadPropertiesFile("config.properties");
        }
        return configProperty.getProperty(key);
    }



    /**
     * A non-empty key wins; otherwise the shared path plus defaultPath, or defaultPath alone when
     * no shared path is set. Example: an empty key with shared path /shared and default web gives
     * /shared/web. The shared path is read from abpm.shared.path and kept on the migration object;
     * a missing value stays null and is read again on the next call.
     */
    public static String getSharedPath(String key, String defaultPath) throws Exception {
        if (key == null) {
            key = "";
        }
        String path = "";

        RunMigration runMigration = Wizard.getInstance().getMigrationObject();
        if (runMigration.getSharedPath() == null) {
            runMigration.setSharedPath(getKeyValueFromServerConfig(MigrationUtil.getConfigurationFilePath(Wizard.getInstance().getMigrationObject().getBuildLocation(), MigrationConstants.SERVER_CONFIG_PATH), "abpm.shared.path"));
        }
        String serverValue = runMigration.getSharedPath() == null ? "" : runMigration.getSharedPath();
        if ((serverValue == null || serverValue.equals("")) && (key == null || key.equals(""))) {
            path = defaultPath;
        } else if (!(key == null || key.equals(""))) {
            path = key;
        } else if ((key == null || key.equals("")) && !(serverValue == null || serverValue.equals(""))) {
            path = serverValue + File.separatorChar + defaultPath;
        }
        return path;
    }

    /**
     * Prefixes createdPath with the shared path and a separator when one is set, else returns
     * createdPath; the shared path is loaded as in getSharedPath.
     */
    public static String getValueMapPath(String createdPath) throws Exception {

        String path = "";
        RunMigration runMigration = Wizard.getInstance().getMigrationObject();
        if (runMigration.getSharedPath() == null) {
            runMigration.setSharedPath(getKeyValueFromServerConfig(MigrationUtil.getConfigurationFilePath(Wizard.getInstance().getMigrationObject().getBuildLocation(), MigrationConstants.SERVER_CONFIG_PATH), "abpm.shared.path"));
        }

        path = runMigration.getSharedPath();
        if (!(path == null || path.equals(""))) {
            path = path + File.separatorChar + createdPath;
        } else {
            path = createdPath;
        }
        return path;
    }

    /**
     * Returns the values of the Property elements whose name is in searchKeys, matched with exact
     * case; keys not found are absent, and a repeated name keeps its last value.
     */
    public static Map<String, String> getValueFromServerConfig(String configFilePath, Set<String> searchKeys) throws Exception {
        String nodeName = "Property";
        NodeList nodeList = MigrationUtil.openDocument(configFilePath).getElementsByTagName(nodeName);
        Map<String, String> serverInfoMap = new HashMap<String, String>();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            String key = XmlUtils.getAttribute(node, "name");
            if (searchKeys.contains(key)) {
                serverInfoMap.put(key, XmlUtils.getValueFromNode(node));
            }
        }
        return serverInfoMap;
    }

    /**
     * Keeps the text after the last colon as the port: host:8080 gives 8080, and text without a
     * colon is kept whole.
     */
    private static void updateMapWithServerInfo(Map serverInfo, String portNo) throws Exception {
        portNo = portNo.substring(portNo.lastIndexOf(":") + 1);
        serverInfo.put("portno", portNo);
    }


    /**
     * Cuts each activity entry at its first space, so name (group) gives name, and stores the
     * names on the migration and under the key name in a map keyed by dependentObj[0]. Every entry
     * needs a space, and names that contain spaces are cut short.
     */
    public static Map<String, Map> createServiceNameMap(Object[] activityArr, Object[] dependentObj) {
        Map serviceMap = new HashMap();
        Map nodeMap = new HashMap();
        List list = new ArrayList();

        for (int i = 0; i < activityArr.length; i++) {
            int index = activityArr[i].toString().indexOf(" ");
            String name = activityArr[i].toString().substring(0, index);
            list.add(name);
        }
        Wizard.getInstance().getMigrationObject().setActivityList(list);
        nodeMap.put("name", list);
        serviceMap.put(dependentObj[0].toString(), nodeMap);

        return serviceMap;
    }


    /**
     * For each activity name, cut at its first space, looks up its service object text and keeps
     * the part after the first colon as its id, each id once; for example IndigoGroup:5 gives 5.
     * The result holds the ids under the key id.
     */
    public static Map createDependentEntitiesMap(Object[] activityArr, Map activityServiceMap) throws SQLException {
        Map dependentEntities = new HashMap();
        List idList = new ArrayList();
        String name = null;
        String serviceObject = null;
        for (int i = 0; i < activityArr.length; i++) {
            name = activityArr[i].toString();
            int index = name.indexOf(" ");
            name = name.substring(0, index);
            serviceObject = activityServiceMap.get(name).toString();
            String id = serviceObject.substring(serviceObject.indexOf(":") + 1);
            if (!idList.contains(id)) {
                idList.add(id);
            }
        }
        dependentEntities.put("id", idList);
        return dependentEntities;

    }

    /**
     * Reads the rows of table name ordered by NAME, leaving out type 505 and the type 502 rows
     * with ids 1 and 2, and loads each template's metadata.
     */
    public static List fetchTransactions(String name) throws Exception {

        List transactionList = new ArrayList();
        StringBuffer query = new StringBuffer();
        String extra = " ORDER BY NAME ASC";
        RunMigration runMigration = Wizard.getInstance().getMigrationObject();
        runMigration.initializeSourceConnection();
        Connection connection = runMigration.getSourceConn();
        query.append("SELECT * FROM " + name + extra);
        Statement st = connection.createStatement();
        ResultSet resultSet = st.executeQuery(query.toString());
        while (resultSet.next()) {
            // skips type 505 and the type 502 templates with ID 1 or 2
            if (!(resultSet.getInt("TYPE") == 505
                    || (resultSet.getInt("TYPE") == 502 &&
                    (resultSet.getString("ID").equals("1") || resultSet.getString("ID").equals("2"))))) {
                TransactionTemplateObject tObject = new TransactionTemplateObject(resultSet.getString("ID"), resultSet.getString("NAME"), resultSet.getString("CREATED_GROUP"), resultSet.getString("CREATED_USER"), resultSet.getString("DEST_APP_TYPE"), resultSet.getInt("TYPE"), resultSet.getString("ERROR_ID"), fetchTransactionTemplateMetadata(resultSet.getString("ID")), resultSet.getString("PROJECT_OWNER"), resultSet.getString("PARTNER_CONFIG_INFO"));
                transactionList.add(tObject);
            }
        }


        return transactionList;
    }

    /**
     * With an id, selects that form with quotes doubled; without one, selects all forms of TYPE
     * 2100. The ORDER BY text is appended to the condition passed to getData, and the current
     * source connection is used without initialising it.
     */
    public static List fetchWebForms(String transactionId) throws Exception {
        List webFormList = new ArrayList();

        String extra = " ORDER BY NAME ASC";
        RunMigration runMigration = Wizard.getInstance().getMigrationObject();
        DataFetcher df = new DataFetcher();

        String condition = "";
        if (transactionId != null) {
            condition = "ID = '" + transactionId.replace("'", "''") + "'";
        } else {
            condition = "TYPE = '" + "2100" + "'";
        }

        Statement st = runMigration.getSourceConn().createStatement();
        String tableName = "AC_WEBFORM";
        String whereClause = condition + extra;

        ResultSet rs = df.getData(runMigration.getSourceConn(), st, runMigration.getSourceDatabaseType(), tableName, whereClause);
        while (rs.next()) {
            WebForm webForm = new WebForm(rs.getString("ID"), rs.getString("NAME"), rs.getString("TYPE"), rs.getString("FREVVO_APP_ID"), rs.getString("USER_OWNER"), rs.getString("MODIFIED_BY"), rs.getString("GROUP_OWNER"), rs.getString("PROJECT_OWNER"), rs.getString("SCHEMA_TYPE_ID"));
            webFormList.add(webForm);
        }
        return webFormList;
    }

    //Id in AC_TRANSACTION_TEMPLATE
    public static TransactionTemplateObject fetchTTById(String transactionId) throws Exception {
        // Loads one template with its metadata; rs.next() is not checked, so the id must exist.
        TransactionTemplateObject transactionTemplateObject = null;
        StringBuffer query = new StringBuffer();
        String whereClause = " WHERE ID = ?";
        RunMigration runMigration = Wizard.getInstance().getMigrationObject();
        runMigration.initializeSourceConnection();
        Connection connection = runMigration.getSourceConn();
        query.append("SELECT * FROM AC_TRANSACTION_TEMPLATE" + whereClause);
        PreparedStatement st = connection.prepareStatement(query.toString());
        st.setString(1, transactionId);
        ResultSet resultSet = st.executeQuery();
        resultSet.next();
        transactionTemplateObject = new TransactionTemplateObject(resultSet.getString("ID"), resultSet.getString("NAME"), resultSet.getString("CREATED_GROUP"), resultSet.getString("CREATED_USER"), resultSet.getString("DEST_APP_TYPE"), resultSet.getInt("TYPE"), resultSet.getString("ERROR_ID"), fetchTransactionTemplateMetadata(resultSet.getString("ID")), resultSet.getString("PROJECT_OWNER"), resultSet.getString("PARTNER_CONFIG_INFO"));
        return transactionTemplateObject;
    }

    /**
     * Selects groups by exact name; the table name carries a trailing space so the WHERE joins
     * onto it.
     */
    public static List<Object> fetchConnectGroup(String name) throws Exception {
        List connectGroup = new ArrayList();
        GroupObject groupObject;
        StringBuffer query = new StringBuffer();
        String tableName = "AU_GROUPS ";
        RunMigration runMigration = Wizard.getInstance().getMigrationObject();
        runMigration.initializeSourceConnection();
        Connection connection = runMigration.getSourceConn();
        query.append("SELECT * FROM " + tableName + "WHERE AU_ENTITYNAME = ?");
        PreparedStatement st = connection.prepareStatement(query.toString());
        st.setString(1, name);
        ResultSet resultSet = st.executeQuery();
        while (resultSet.next()) {
            groupObject = new GroupObject(resultSet.getString("AU_ID"), resultSet.getString("AU_ENTITYNAME"));
            connectGroup.add(groupObject);
        }
        return connectGroup;
    }

    /**
     * Configuration partners are those without self onboarding plus partner 1; the others are
     * self-onboarded partners except 1. The result is sorted.
     */
    public static List fetchPartners(String name, boolean isConfig) throws Exception {

        List conList = new ArrayList();
        StringBuffer query = new StringBuffer();
        PartnerObject partnerObject = null;
        String whereClause = "";
        if (isConfig) {
            whereClause = " ENABLE_SELF_ONBOARD = 0 OR ID = '1'";
        } else {
            whereClause = " ENABLE_SELF_ONBOARD = 1 AND ID != '1'";
        }
        RunMigration runMigration = Wizard.getInstance().getMigrationObject();
        runMigration.initializeSourceConnection();
        Connection connection = runMigration.getSourceConn();
        query.append("SELECT * FROM " + name + " WHERE" + whereClause);
        Statement st = connection.createStatement();
        ResultSet resultSet = st.executeQuery(query.toString());
        while (resultSet.next()) {
            partnerObject = new PartnerObject(resultSet.getString("ID"), resultSet.getString("NAME"), resultSet.getInt("ENABLE_SELF_ONBOARD"), resultSet.getString("PRIMARY_CONTACT"));
            conList.add(partnerObject);
        }
        Collections.sort(conList);
        return conList;
    }

/**
 * Loads the metadata rows of a template in database order, each as a
 * TransactionTemplateMetadataObject.
 */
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
	
	/**
	 * Same as fetchTransactionTemplateMetadata for a transaction's metadata rows; both produce the
	 * same object type, so the activity walk handles them alike.
	 */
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
		
/**
 * Lists table names of the files in dirPath whose names contain a dot, each cut at the first dot;
 * directories are skipped. The folder must exist.
 */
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
	

	/**
	 * For each directory in the temp folder's subfolder folderName whose name does not contain
	 * .xml, lists every file below it at any depth; files at the first level are not listed.
	 */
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
	
	/**
	 * Selects transactions owned by the partner outside direction 3202, plus those whose
	 * parameters name it as sourcePartner or targetPartner unless it is partner 1. For partner 7:
	 * (PARTNER_ID= '7' AND DIRECTION!=3202) OR ((PARAMETERS_INFO LIKE '%"sourcePartner":7%' OR ...
	 * ) AND 7!=1). The id is unquoted in the comparison with 1, so it must be numeric.
	 */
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
			// The column name is concatenated and the value bound as a parameter; each row's
			// NETWORK_ID is collected, and errors give an empty or partial list.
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
		// Returns the last project with the given name, or null when none exists or the query
		// fails.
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
		// sourceImageSrc must contain images, and the path is taken from there. Example:
		// /x/images/a.png with an external static path S gives S/images/a.png.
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
		// Only null and the empty string count as empty; whitespace does not.
		if (input == null || input.equals("")) {
			return true;
		}
		return false;
	}
	

	public static List<UserObject> fetchItUsers() throws Exception
	{

		// Reads target users linked to the migration's partner, or partner 1 when none is set, who
		// also hold role id 2, ordered by first name; the target connection is reopened when
		// missing or closed.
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
		// Returns the user ids linked to partnerId on target, opening the target connection only
		// when none exists.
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
		// Returns one UserObject per entry of each non-business user's comma-separated
		// AU_PRIMARYGROUP, sorted; a user with two groups gives two entries.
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
		// Returns the first target user with this name but another id, or null when there is none.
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


	/**
	 * Returns the column values of all linkage rows of the form, reopening the source connection
	 * when missing or closed.
	 */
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
	
	/**
	 * Connect tables are keyed by ID and NAME, others by AU_ID and AU_ENTITYNAME. The row must
	 * exist, since rs.next() is not checked.
	 */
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
		if (Wizard.getInstance().getOperationType() == Wizard.EXPORT) {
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
	
	/**
	 * Compares each user of the exported user file with a target user of the same name but another
	 * id. A different group or a target type with fewer rights adds an error, and such a user is
	 * reported once. Any error throws with all messages; otherwise the messages and a map from
	 * IndigoUser:<source id> to IndigoUser:<target id> are stored on the migration.
	 */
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
				// Rows in the parsed data map are keyed from 1 to the row count.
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
					
					
					// The group check is a text containment test on the target's primary group
					// value.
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
						// A user already mapped keeps its first message and mapping.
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

		
		/**
		 * Compares positions in MigrationConstants.USER_TYPES, where a later position is the
		 * higher type; an unlisted type counts as position 0. Example with types A, B, C: source B
		 * and target C give 1 <= 2, so true.
		 */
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
				
		/**
		 * Lists the source type and all types after it. Example with A, B, C and source B: B, C.
		 * The source type must be listed, since an empty result has no comma to cut at.
		 */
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
       
	       /**
	        * Searches depth first for a folder named xmlName ignoring case, starting with xmlFile
	        * itself; returns its absolute path or null.
	        */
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
	/**
	 * fileName is a folder holding AC_TRANSACTION.xml and possibly AC_COMPANY.xml. For each
	 * transaction the template must exist on target, and the partner and any TARGET_PARTNER_ID
	 * other than null or the text null must be in the file or on target.
	 */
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

	/**
	 * Throws only when partnerId is set, is missing from the partner file or the file itself is
	 * missing, and does not exist on target.
	 */
	private static void checkPartnerExists(String partnerXML, HashMap<String, String> columnDataMap, String workflowName, String partnerId) throws Exception {
		if ((!new File(partnerXML).exists() || !dataPresentInXML(partnerXML, "AC_COMPANY", "id", partnerId)) && (partnerId != null) && (!MigrationUtil.isExistingActivity(partnerId, "AC_COMPANY"))) {
			throw new Exception("Partner of the transaction " + workflowName + " doesn't exist. Missing Partner ID: " + partnerId);
		}
	}

	/**
	 * A null template id passes; otherwise the template must exist on target.
	 */
	private static void checkTemplateExists(HashMap<String, String> mapOfColumns, String workflowName) throws Exception {
		String templateId = mapOfColumns.get(MigrationUtil.getNameWithCase(mapOfColumns, "TEMPLATE_ID"));
		if ((templateId != null) && (!MigrationUtil.isExistingActivity(templateId, "AC_TRANSACTION_TEMPLATE"))) {
			throw new Exception("Template for transaction " + workflowName + " doesn't exist. Missing Template ID: " + templateId);
		}
	}

	/**
	 * Linear search of the parsed file for a row whose columnName value equals columnValue, with
	 * the column name's case resolved for each row.
	 */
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
