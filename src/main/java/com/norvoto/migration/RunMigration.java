package com.norvoto.migration;

import com.norvoto.accelerator.ChangeList;
import java.io.File;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import com.norvoto.wizard.Wizard;
import com.norvoto.updater.DatabaseConnector;
import java.io.ByteArrayOutputStream;
import java.io.CharArrayWriter;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashSet;
import com.norvoto.command.ExportImport.ExportImportCMDUtil;
import org.apache.commons.lang.BooleanUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import com.norvoto.util.PatternMatch;
import com.norvoto.comparator.DiffTreeNodeFactory;
import com.norvoto.ui.RetainDialog;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Iterator;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.text.SimpleDateFormat;
import com.norvoto.accelerator.DataFile;
import com.norvoto.accelerator.Group;
import com.norvoto.accelerator.Service;
import com.norvoto.command.CommandUtil;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;

public class RunMigration {
	/**
	 * Selects the branch of invokeMigration. True copies rows directly from the source connection
	 * to the target connection inside one transaction. False goes through XML files, and the
	 * direction depends on which side has database type 10: a target of type 10 dumps the source
	 * to a zip, and a source of type 10 loads a zip into the target.
	 */
	private boolean sourceAndTargetConnected = true;
	/**
	 * When true, rows and column types read from the source or from XML are reordered and trimmed
	 * to the target table's own column list by filterData and filterColumnTypeMap before any
	 * insert. Columns that exist only in the target then carry a null type, which the insert loops
	 * treat as "no value supplied" and fill with defaults. When false, the source column order and
	 * count are used as they are.
	 */
	private boolean filterData = true;
    private int sourceDatabaseType = 0;//Source Backend Db type
    private int logSourceDatabaseType = 0;//Audit Log Source Db type
    private int targetDatabaseType = 0;//Target Backend Db type
    private int logTargetDatabaseType = 0;//Target Audit Log Db type
	/**
	 * Type of the extra database that receives the "_other" SQL files in invokeSolutionDeployment.
	 * setOtherDatabaseInfo fills it from a console menu choice minus one, so menu entry 1 is
	 * stored as 0.
	 */
	private int otherTargetDatabaseType = 0;
    private int quartzTargetDatabaseType = 0;//Target Quartz Db type
    private int archiveLogDatabaseType = 0;//Archive Log Db type
	private String sourceDatabaseName = "";
	private String targetDatabaseName = "";
	/**
	 * Set by setConnect2StaticPath from the "abpm.shared.path" property, and reset to null when
	 * reading that property's value throws.
	 */
	private String sharedPath = null;
	private String sourceServerName = "";
	private String targetServerName = "";
	private String sourcePortNo = "";
	private String targetPortNo = "";
	private String sourceUserName = "";
	private String targetUserName = "";
	private String sourcePassword = "";
	private String targetPassword = "";
	/**
	 * Path read from "abpm.static.connect2Path". It falls back to "web/static/connect2" when the
	 * value cannot be read, and it decides isConnect2StaticPathExternal by whether the path exists
	 * on disk.
	 */
	private String connect2StaticPath = "";
	/**
	 * Tables handled by the current step. Import, promote and patch code replace it repeatedly
	 * (per group, per folder or per single table), and handleXMLtoDB replaces it with the failed
	 * tables when it retries. Read it only right after setting it, because nested calls overwrite
	 * it.
	 */
	private String[] tableList;
	private String[] logTableList;
	/**
	 * These connections are replaced by the initialize* methods on every call. The close methods
	 * act on the matching DatabaseConnector rather than on the bare connection, so a connector and
	 * its connection field must always be created together.
	 */
	private Connection sourceConn;
	private Connection targetConn;
	private DatabaseConnector sourcedbConnector;
	private DatabaseConnector targetdbConnector;
	// Zip file containing the files and folders to be replaced in the
	// installation.
	private String zipFilePath = "";
	/**
	 * Output file of invokePromote: the XML comparison report between the export zip and the
	 * target environment is written here.
	 */
	private String xmlFilePath = "";
	private String sourceDatafilesDir = "";
	private String targetDatafilesDir = "";
    private Object pfList[];//Array of process flow Ids to be export/imported
    private Object servicesList[];//Array of service Ids to be export/imported
    private Object groupList[];//Array of groups Ids to be export/imported
	private Map<String , List<UserObject>> groupUserMap;
    private String datafileList[];//Array of data files to be export/imported
    private File[] otherFilesList; // Array of other files to be export/imported
	private String buildLocation;
	/**
	 * Read by invokeExport (4 exports the project list) and by invokePromote (7 templates, 8
	 * transactions, 9 web forms, any other value groups). invokeImport ignores this field and asks
	 * the extracted zip for its type instead.
	 */
	private int exportType;
	private int zipType;
	/**
	 * When true, handleXMLtoDB writes "555" into every au_permissionmask column of the rows it
	 * inserts, whatever the XML holds.
	 */
	private boolean lockTargetData = false;
	/**
	 * Gates all database work in invokePatchOperation: reading table lists from PatchInfo.xml,
	 * building renamed-table maps, exporting tables for recovery and running the SQL patch files
	 * all happen only when this is true. It also decides whether embedded servers are stopped at
	 * the end.
	 */
	private boolean databaseUpdate = false;
	private boolean intraVersion = false;
	/**
	 * Target of the recovery zip written by createRecoveryZip. Being non-null during an
	 * apply-patch operation is what switches on the collection of recovery files in
	 * invokePatchOperation.
	 */
	private String recoveryPatchFilePath;
	/**
	 * Properties written into the properties file by invokeSolutionDeployment when Solution.xml
	 * contains a <properties> element.
	 */
	private Map propertiesMap;
	private String propertiesFilePath;
	private String quartzPropertiesFilePath;
	private String logTargetServerName = "";
	private String logTargetDatabaseName = "";
	private String logTargetPortNo = "";
	private String logTargetUserName = "";
	private String logTargetPassword = "";
	private String logSourceDatabaseName = "";
	private String logSourceServerName = "";
	private String logSourcePortNo = "";
	private String logSourceUserName = "";
	private String logSourcePassword = "";
	private DatabaseConnector logSourcedbConnector;
	private DatabaseConnector logTargetdbConnector;
	private DatabaseConnector quartzTargetdbConnector;
	private DatabaseConnector archiveLogdbConnector;
	private Connection logSourceConn;
	private Connection logTargetConn;
	private Connection quartzTargetConn;
	private Connection archiveLogConn;
	private String otherTargetDatabaseName;
	private String otherTargetServerName;
	private String otherTargetPortNo;
	private String otherTargetUserName;
	private String otherTargetPassword;
	private Connection otherTargetConn;
	private DatabaseConnector otherTargetdbConnector;
	private String optionalFiles;
	/**
	 * Value written into owner columns by overrideData. Other code splits it on ":" and takes the
	 * second part as a user id for log messages, so it is expected in a "type:id" form whenever it
	 * is set.
	 */
	private String overrideUser;
	private String overrideUserFullName;
	private String overrideGroup;
	private boolean isWindowsAuthenticationEnabled = false;
	private boolean isWindowsAuthenticationForLogDBEnabled = false;
	private String overrideModifyingUser;
	/**
	 * When non-blank, overrideData writes this value into every AU_PERMISSIONMASK column except
	 * those of tables in skipoverridePermissionServiceList.
	 */
	private String overridePermission;
	private String overrideProjectGroup;
	/**
	 * Table names whose AU_PERMISSIONMASK is left untouched when overridePermission is set.
	 * overrideData reads it with no null check, so it must be set whenever overridePermission is
	 * non-blank.
	 */
	private List<String> skipoverridePermissionServiceList;
	private Map serviceMap;
	/**
	 * Patch removal mode read by performBackendDBChanges. "Rollback" exports the current rows of
	 * each table before dropping it and reloads them afterwards. "Recovery" reloads from the XML
	 * files in the extracted temp folder. Any other value drops and recreates tables without
	 * reloading data.
	 */
	private String recoveryMode;
	private String filterCriteriaForObjectExport;
	/**
	 * Consulted by invokeSolutionDeployment, when keepObjectAlive is false, to decide whether the
	 * embedded backend and log servers are stopped after the SQL files run.
	 */
	private boolean isEmbeddedBackendServerToBeShutDown;
	private boolean isEmbeddedLogServerToBeShutDown;
	/**
	 * When true, handleDBtoXML writes only the table XML and skips copying the configuration files
	 * (WSDL, keystores, driver jars and similar) that rows refer to.
	 */
	private boolean skipDataFiles = false;
	private Object[] projectList;
	/**
	 * Host and port derived by setFrevoVariables. The host is the configured public address or
	 * else a local IPv4 address. The port is the HTTPS or HTTP port, defaulting to 8443 and 8080.
	 */
	private String frevoHostId;
	private String frevoPort;
	/**
	 * Optional explicit JDBC URLs and driver classes. They are passed to
	 * MigrationUtil.getDBConnectionString and getDBDriverURL together with server, port and
	 * database name, which decide how they are combined.
	 */
	private String sourceBackendConnectionUrl = null;
	private String targetBackendConnectionUrl = null;
	private String logSourceConnectionUrl = null;
	private String logTargetConnectionUrl = null;
	private String sourceBackendDriverClass = null;
	private String targetBackendDriverClass = null;
	private String logSourceDriverClass = null;
	private String logTargetDriverClass = null;
	private String quartzTargetServerName = "";
	private String quartzTargetDatabaseName = "";
	private String quartzTargetPortNo = "";
	private String quartzTargetUserName = "";
	private String quartzTargetPassword = "";
	private String quartzTargetConnectionUrl = "";
	private String quartzTargetDriverClass	 = "";
	private String archiveLogConnectionURL = "";
	private String archiveLogDriverClass = "";
	private String archiveLogUserName = "";
	private String archiveLogPassword = "";
	private String archiveLog = "";
	private boolean isSolutionExist = false;
	private GroupObject groupObject = null;
	private UserObject userObject = null;
	/**
	 * Keyed change lists. deployAcceleratorFromPatchUpdate reads the keys
	 * "acceleratorUpdateChanges", "acceleratorNewChanges" and "acceleratorDeleteChanges".
	 */
	private HashMap<String, ChangeList> acceleratorChangeList = null;
	/**
	 * Tables with at least one row that failed on a foreign-key style error code during the
	 * current pass. The table-list handleXMLtoDB resets it on entry and retries these tables in
	 * its finally block.
	 */
	private Set<String> undeployedTableNames = null;
	/**
	 * Ids of exported custom plugins. When it is non-empty, exporting AU_SCRIPTEDSERVICE also
	 * exports the matching AU_PUBLISHED_CONNECTORS rows.
	 */
	private List<String> exportedCustomPluginList = null;
	private Map<String, EventObject> updatedEventsMap = null;
	/**
	 * Filled lazily by getEventServiceList. While the property is absent or blank it stays null,
	 * so each call reads the configuration again.
	 */
	private List<String> eventServiceList = null;
	/**
	 * When true (and isConnect2Enabled is false), rows updated during XML import whose table maps
	 * to a configured event service are recorded as EventObjects for activation.
	 */
	private boolean autoActivateMigratedEvents = false;

	/**
	 * When true, updated rows are never queued for event auto-activation in handleXMLtoDB.
	 */
	private boolean isConnect2Enabled = false;
	private String kernelNodeName = null;
	private String kernelNodePort = null;
	private String objectSuccessDeploymentMessage = null;
	/**
	 * When non-null, XML import is limited to the tables that are keys of this map, and the map is
	 * passed to the SAX reader, which uses it to select rows. Null means every listed table is
	 * imported in full.
	 */
	HashMap<String, List<String>> tableIDChangeListMap = null;
	
	/**
	 * Allows the server cache reset at the end of the table-list handleXMLtoDB. The import loops
	 * set it to false after their first folder, so within one run the reset can happen at most
	 * once.
	 */
	private boolean resetServerCache = true;
	
	private String frevvoHttpScheme;
	private String trustStore;
	private String trustStoreType;
	private String trustStorePassword;
	private String keyStore;
	private String keyStoreType;
	private String keyStorePassword;
	
	
	/**
	 * Set by callers; when true, invokePatchOperation also looks for and runs a separate archive
	 * log database patch file on the archive connection.
	 */
	public boolean isArchiveLogDBSeparate = false;
	
    private Map<String, String> quartzPropertiesMap = null;
	private Map<String, String> serverConfigureProeprtiesMap = null;
	
	/**
	 * Table name to password column configuration, as loaded by
	 * ExportImportCMDUtil.loadPasswordConfigurationXml. A value is a comma-separated column list,
	 * optionally followed by "$" and a continue-on-error flag.
	 */
	private Map<String, String> databaseColumnMap = null;
	
	private String buildTag = null;
	
	private Object service;
	private Object[] serviceNameList;
	private List activityList;
	private List recentlyModifiedActivities;
	private Map groupIdMap;
	private Map userIdMap;
	private boolean isActivityAvailable;
	private Object[] transactionList;
	private String groupName;
	private String buildType;
	private Object[] partnerList;
	private boolean isTTIncluded = false;
	private boolean isZipExtracted = false;
	private boolean isPartnerIncluded = false;
	private boolean isConnect2StaticPathExternal;
	/**
	 * Source user id to replacement value. handleXMLtoDB skips AU_USERS rows whose prefixed id is
	 * a key, and overrideData rewrites AU_USEROWNER and CREATED_USER values equal to a key
	 * (ignoring case) to the mapped value.
	 */
	private HashMap<String, String> overrideUserMap;
	/**
	 * Messages appended to the log at the end of each table-list import pass. They are appended
	 * again on every pass, including the retry passes.
	 */
	private List<String> userMessageList;
	private boolean isInternalPartner;
	/**
	 * Folder name of the form "<prefix>_<id>$<name>". invokeImport looks for Connect activity
	 * folders inside it, and getPartnerId parses the id out of it.
	 */
	private String partnerFolder;
    private Object templateList[] ; //Custom Connect 2 templates to be export/imported
	private boolean compareAction;
    private Object webFormList[] ; // web forms to be export/imported
	private String externalUrl;
	private String acceleratorName;
	private boolean setDeployFullAccelerator;
	private Map<String, List<String>> dataFileVsActivitiesMap;
	private String overrideGroupName;
	private double version;
	private Map<String, String> modifiedByUserIdMap;
	/**
	 * Table currently being imported. handleXMLtoDB sets it before filtering so that filterData
	 * and filterColumnTypeMap can add table-specific values for columns the XML does not have.
	 */
	private String currentImportTableName;
	
	public Connection getQuartzTargetConn() {
		return quartzTargetConn;
	}

	
	public String getObjectSuccessDeploymentMessage() {
		return objectSuccessDeploymentMessage;
	}

	public void setObjectSuccessDeploymentMessage(
			String objectSuccessDeploymentMessage) {
		this.objectSuccessDeploymentMessage = objectSuccessDeploymentMessage;
	}

	public String getKernelNodeName() {
		return kernelNodeName;
	}
	public void setKernelNodeName(String kernelNodeName) {
		this.kernelNodeName = kernelNodeName;
	}
	public String getKernelNodePort() {
		return kernelNodePort;
	}
	public void setKernelNodePort(String kernelNodePort) {
		this.kernelNodePort = kernelNodePort;
	}
	public boolean isAutoActivateMigratedEvents() {
		return autoActivateMigratedEvents;
	}

	public void setAutoActivateMigratedEvents(boolean autoActivateMigratedEvents) {
		this.autoActivateMigratedEvents = autoActivateMigratedEvents;
	}
	
	
	public boolean isConnect2Enabled() {
		return isConnect2Enabled;
	}

	public void setConnect2Enabled(boolean isConnect2Enabled) {
		this.isConnect2Enabled = isConnect2Enabled;
	}

	/**
	 * Lazily reads the comma separated "eventServiceList" configuration property.
	 * Stays null while the property is missing or blank.
	 */
	public List<String> getEventServiceList() throws Exception {
		if(eventServiceList == null){
			String valueFromConfigPropertyFile = ExportImportUtil.getValueFromConfigPropertyFile("eventServiceList");
			if(valueFromConfigPropertyFile != null && !valueFromConfigPropertyFile.trim().isEmpty()){
				// The value is split on "," without trimming, so "A, B" yields the entries "A" and
				// " B", and the stored list is fixed-size because it comes from Arrays.asList.
				String[] servicelist = valueFromConfigPropertyFile.split(",");
				if(servicelist != null){
					eventServiceList = Arrays.asList(servicelist);
				}else {
					eventServiceList = new ArrayList<String>();
				}
			}
		}
		return eventServiceList;
	}
	public void setEventServiceList(List<String> eventServiceList) {
		this.eventServiceList = eventServiceList;
	}
	public Map<String, EventObject> getUpdatedEventsMap() {
		return updatedEventsMap;
	}
	public void setUpdatedEventsMap(Map<String, EventObject> updatedEventsMap) {
		this.updatedEventsMap = updatedEventsMap;
	}
	
	public List<String> getExportedCustomPluginList() {
		return exportedCustomPluginList;
	}

	public void setExportedCustomPluginList(List<String> exportedCustomPluginList) {
		this.exportedCustomPluginList = exportedCustomPluginList;
	}

	
	public boolean isResetServerCache() {
		return resetServerCache;
	}
	public String getOverrideProjectGroup() {
		return overrideProjectGroup;
	}

	public void setOverrideProjectGroup(String overrideProjectGroup) {
		this.overrideProjectGroup = overrideProjectGroup;
	}

	public void setResetServerCache(boolean resetServerCache) {
		this.resetServerCache = resetServerCache;
	}

	public HashMap<String, List<String>> getTableIDChangeListMap() {
		return tableIDChangeListMap;
	}

	public void setTableIDChangeListMap(
			HashMap<String, List<String>> tableIDChangeListMap) {
		this.tableIDChangeListMap = tableIDChangeListMap;
	}
	
	public HashMap<String, ChangeList> getAcceleratorChangeList() {
		return acceleratorChangeList;
	}

	public void setAcceleratorChangeList(
			HashMap<String, ChangeList> acceleratorChangeList) {
		this.acceleratorChangeList = acceleratorChangeList;
	}

	public String getSharedPath() {
		return sharedPath;
	}

	public void setSharedPath(String sharedPath) {
		this.sharedPath = sharedPath;
	}
	
	public String getFrevvoHttpScheme() {
		return frevvoHttpScheme;
	}

	public void setFrevvoHttpScheme(String frevvoHttpScheme) {
		this.frevvoHttpScheme = frevvoHttpScheme;
	}

	public String getTrustStore() {
		return trustStore;
	}

	public void setTrustStore(String trustStore) {
		this.trustStore = trustStore;
	}

	public String getTrustStoreType() {
		return trustStoreType;
	}

	public void setTrustStoreType(String trustStoreType) {
		this.trustStoreType = trustStoreType;
	}

	public String getTrustStorePassword() {
		return trustStorePassword;
	}

	public void setTrustStorePassword(String trustStorePassword) {
		this.trustStorePassword = trustStorePassword;
	}

	public String getKeyStore() {
		return keyStore;
	}

	public void setKeyStore(String keyStore) {
		this.keyStore = keyStore;
	}

	public int getZipType() {
		return zipType;
	}

	public void setZipType(int zipType) {
		this.zipType = zipType;
	}

	public String getKeyStoreType() {
		return keyStoreType;
	}

	public void setKeyStoreType(String keyStoreType) {
		this.keyStoreType = keyStoreType;
	}

	public String getKeyStorePassword() {
		return keyStorePassword;
	}

	public void setKeyStorePassword(String keyStorePassword) {
		this.keyStorePassword = keyStorePassword;
	}

	public GroupObject getGroupObject() {
		return groupObject;
	}

	public void setGroupObject(GroupObject groupObject) {
		this.groupObject = groupObject;
	}

	public UserObject getUserObject() {
		return userObject;
	}

	public void setUserObject(UserObject userObject) {
		this.userObject = userObject;
	}

	public boolean isSolutionExist() {
		return isSolutionExist;
	}

	public void setSolutionExist(boolean isSolutionExist) {
		this.isSolutionExist = isSolutionExist;
	}

	public String getSourceBackendDriverClass() {
		return sourceBackendDriverClass;
	}

	public void setSourceBackendDriverClass(String sourceBackendDriverClass) {
		this.sourceBackendDriverClass = sourceBackendDriverClass;
	}

	public String getTargetBackendDriverClass() {
		return targetBackendDriverClass;
	}

	public void setTargetBackendDriverClass(String targetBackendDriverClass) {
		this.targetBackendDriverClass = targetBackendDriverClass;
	}

	public String getLogSourceDriverClass() {
		return logSourceDriverClass;
	}

	public void setLogSourceDriverClass(String logSourceDriverClass) {
		this.logSourceDriverClass = logSourceDriverClass;
	}

	

	/**
	 * Returns the log target driver class, the same field that setTargetLogDriverUrl and
	 * setLogDatabaseInfo write.
	 */
	public String getTargetLogDriverUrl() {
		return logTargetDriverClass;
	}

	public void setTargetLogDriverUrl(String logTargetDriverClass) {
		this.logTargetDriverClass = logTargetDriverClass;
	}

	public String getLogTargetConnectionUrl() {
		return logTargetConnectionUrl;
	}

	public void setLogTargetConnectionUrl(String logTargetConnectionUrl) {
		this.logTargetConnectionUrl = logTargetConnectionUrl;
	}

	public String getSourceBackendConnectionUrl() {
		return sourceBackendConnectionUrl;
	}

	public void setSourceBackendConnectionUrl(String sourceBackendConnectionUrl) {
		this.sourceBackendConnectionUrl = sourceBackendConnectionUrl;
	}

	public String getTargetBackendConnectionUrl() {
		return targetBackendConnectionUrl;
	}

	public void setTargetBackendConnectionUrl(String targetBackendConnectionUrl) {
		this.targetBackendConnectionUrl = targetBackendConnectionUrl;
	}

	public String getLogSourceConnectionUrl() {
		return logSourceConnectionUrl;
	}

	public void setLogSourceConnectionUrl(String logSourceConnectionUrl) {
		this.logSourceConnectionUrl = logSourceConnectionUrl;
	}

	public String getFrevoPort() {
		return frevoPort;
	}

	public void setFrevoPort(String frevoPort) {
		this.frevoPort = frevoPort;
	}

	public String getFrevoHostId() {
		return frevoHostId;
	}

	public void setFrevoHostId(String frevoHostId) {
		this.frevoHostId = frevoHostId;
	}

	public String getFrevoExternalUrl() {
		return externalUrl;
	}

	public void setFrevoExternalUrl(String externalUrl) {
		this.externalUrl = externalUrl;
	}

	public Map getServiceMap() {
		return serviceMap;
	}

	public void setServiceMap(Map serviceMap) {
		this.serviceMap = serviceMap;
	}

	public String getOverrideUser() {
		return overrideUser;
	}

	public void setOverrideUser(String overrideUser) {
		this.overrideUser = overrideUser;
	}

	public String getOverrideUserName() {
		return overrideUserFullName;
	}

	public void setOverrideUserName(String overrideUserFullName) {
		this.overrideUserFullName = overrideUserFullName;
	}

	public String getOverrideGroup() {
		return overrideGroup;
	}

	public void setOverrideGroup(String overrideGroup) {
		this.overrideGroup = overrideGroup;
	}
	
	public String getOverrideGroupName() {
		return overrideGroupName;
	}

	public void setOverrideGroupName(String overrideGroupName) {
		this.overrideGroupName = overrideGroupName;
	}
    
   
    /**
     * Runs a whole-database migration. In connected mode it opens both backends, copies every
     * table in tableList row by row inside one target transaction, and commits only after all
     * tables succeed. Any exception is logged, rolled back and rethrown. Otherwise it either dumps
     * the source to XML zipped into zipFilePath (target type 10) or unzips zipFilePath and loads
     * its tables folder into the target (source type 10). Connectors are closed in the finally
     * block on every path.
     */
    public void invokeMigration() throws Exception
    {
        DataFetcher dataFetcher = new DataFetcher();
        PreparedStatement ps = null;
         
        try
        {
            if(sourceAndTargetConnected)
            {
                initializeSourceConnection();                
                initializeTargetConnection();
                // Auto-commit is switched off so that the single commit at the end, or the
                // rollback in the catch, covers every table at once.
                getTargetConn().setAutoCommit(false);
                for (int i = 0; i < tableList.length; i++)
                {
                    try
                    {
                        Wizard.getInstance().getLogs().append("Inserting data for the table "+tableList[i]);
                        // Rows and metadata are read per table from the source. dataToTransfer is
                        // indexed [row][column] in source column order until the filtering step
                        // reorders it.
                        Object[][] dataToTransfer = dataFetcher.getData(sourceConn, sourceDatabaseType, sourceDatabaseName, tableList[i],null);
                        Integer [] columnsType = dataFetcher.getcolumnTypes(sourceConn, sourceDatabaseType, sourceDatabaseName, tableList[i]);
                        String[] columnNames = dataFetcher.getcolumnname(sourceConn, sourceDatabaseType, sourceDatabaseName, tableList[i]);
                        int noOfCol = dataFetcher.getcolumncount(sourceConn, sourceDatabaseType, sourceDatabaseName, tableList[i]);
                        Integer[] columnTypeToFilter=null;
                        // Filtering reshapes rows and source types to the target column list.
                        // Columns that exist only in the target get a null source type, which the
                        // loop below turns into made-up values. Example: source columns (A,B,C)
                        // and target columns (C,A,D) turn a row [a,b,c] into [c,a,null] with types
                        // [tC,tA,null].
                        if(filterData)
                        {
                            System.out.println("Filtering enabled");
                            dataToTransfer = filterData(dataToTransfer, dataFetcher.getcolumnname(sourceConn,sourceDatabaseType, sourceDatabaseName, tableList[i]), dataFetcher.getcolumnname(targetConn, targetDatabaseType, targetDatabaseName, tableList[i]));                
                            columnsType = filterColumnTypeMap(columnsType, columnNames, dataFetcher.getcolumnname(targetConn, targetDatabaseType, targetDatabaseName, tableList[i]));
                            // columnTypeToFilter holds the target's own column types. It is only
                            // assigned when filtering is on, and the setNull calls and not-null
                            // defaults below read it.
                            columnTypeToFilter=dataFetcher.getcolumnTypes(targetConn, targetDatabaseType, targetDatabaseName, tableList[i]);
                            noOfCol = dataFetcher.getcolumncount(targetConn, targetDatabaseType, targetDatabaseName, tableList[i]);                   
                        }
                        
                        Wizard.getInstance().getLogs().append("Total number of Records to be inserted = "+dataToTransfer.length);
                        // The INSERT names every target column with one placeholder each, so
                        // noOfCol must equal the target column count, which the filtering branch
                        // ensures.
                        String query = generateQuery(dataFetcher.getcolumnname(targetConn, targetDatabaseType, targetDatabaseName, tableList[i]), tableList[i]);
                        ps = targetConn.prepareStatement(query);
                        String[] targetCol = dataFetcher.getcolumnname(targetConn, targetDatabaseType, targetDatabaseName, tableList[i]);
                        
                        // Column names are compared in lower case against this list, so the list
                        // is expected to hold lower-case names.
                        List notNullColumnNamesList = dataFetcher.getNotNullConstraintColumnList(targetConn, targetDatabaseType, targetDatabaseName, tableList[i]);
                        for (int j = 0; j < dataToTransfer.length; j++)
                        {
                            // The group id and the au_groupInfo position are collected while
                            // walking the row, because au_groupInfo is computed from the group id,
                            // which may sit in a later column.
                            String groupId = null;
                            int groupInfoColIndex = 0;
                            boolean groupInfoCol = false;
                            for (int k = 0; k < noOfCol; k++)
                            {                                                              
                                if(tableList[i].equalsIgnoreCase("AU_GROUPS") && targetCol[k].equalsIgnoreCase("au_id"))
                                {
                                    groupId = (String) dataToTransfer[j][k];
                                }
                                // AU_SERVLETEVENT.au_contextVariableName is always bound as NULL
                                // with the target column type, whatever the source row holds.
                                if(tableList[i].equalsIgnoreCase("AU_SERVLETEVENT") && targetCol[k].equalsIgnoreCase("au_contextVariableName"))
                                {
                                    ps.setNull(k + 1, columnTypeToFilter[k].intValue());
                                    
                                }
                                else if (columnsType[k] == null)
                                {
                                    // Reached when the source has no such column. AU_VERSION
                                    // becomes "1", AU_ACTIVEVERSION becomes true for target type 1
                                    // and "1" otherwise, AU_GROUPS.au_groupInfo is deferred until
                                    // the row is complete, other not-null columns get a type-based
                                    // default, and nullable ones get NULL.
                                    if (targetCol[k].equalsIgnoreCase("AU_VERSION"))
                                    {
                                        ps.setObject(k+1, "1");
                                    }
                                    else if (targetCol[k].equalsIgnoreCase("AU_ACTIVEVERSION"))
                                    {
                                        if (this.targetDatabaseType == 1)
                                        {
                                            ps.setObject(k+1, "true", Types.BOOLEAN);
                                        }
                                        else
                                        {
                                            ps.setObject(k+1, "1");
                                        }
                                    }
                                    else if(tableList[i].equalsIgnoreCase("AU_GROUPS") && targetCol[k].equalsIgnoreCase("au_groupInfo"))
                                    {
                                        // Only the position is remembered here; the value is bound
                                        // after the column loop, once groupId is known.
                                        groupInfoColIndex = k;
                                        groupInfoCol = true;
                                    }
                                    else
                                    {
                                        boolean notnullConstraint = false;
                                        if(notNullColumnNamesList.contains(targetCol[k].toLowerCase()))
                                        {
                                            notnullConstraint = true;
                                        }
                                        if(notnullConstraint)
                                        {
                                            String colValue = "";
                                            // AU_TRANSACTION.au_activeFlag defaults to the active
                                            // value ("1" for BIT, true for BOOLEAN). Every other
                                            // not-null column defaults to 0, false, or an empty
                                            // string depending on the target column type, and the
                                            // chosen value is written to the log.
                                            if(targetCol[k].equalsIgnoreCase("au_activeFlag") && tableList[i].equalsIgnoreCase("AU_TRANSACTION"))
                                            {
                                                if(columnTypeToFilter[k] == Types.BIT)
                                                {
                                                    ps.setObject(k+1, "1");
                                                    colValue = "1";
                                                }
                                                if(columnTypeToFilter[k] == Types.BOOLEAN)
                                                {
                                                    ps.setObject(k+1, "true", Types.BOOLEAN);
                                                    colValue = "TRUE";
                                                }
                                            }
                                            else
                                            {
                                                if(columnTypeToFilter[k] == Types.BIT)
                                                {
                                                    ps.setObject(k+1, "0");
                                                    colValue = "0";
                                                }
                                                else if(columnTypeToFilter[k] == Types.BOOLEAN)
                                                {
                                                    ps.setObject(k+1, "false", Types.BOOLEAN);
                                                    colValue = "FALSE";
                                                }
                                                else if(columnTypeToFilter[k] == Types.NUMERIC || columnTypeToFilter[k] == Types.INTEGER)
                                                {
                                                    ps.setInt(k+1, 0);
                                                    colValue = "0";
                                                }
                                                else if(columnTypeToFilter[k] == Types.DECIMAL)
                                                {
                                                    ps.setInt(k+1, 0);
                                                    colValue = "0";
                                                }
                                                else
                                                {
                                                    ps.setString(k + 1, "");
                                                }
                                            }
                                            Wizard.getInstance().getLogs().append(targetCol[k]+" is having not null constraint.Setting its default value as "+colValue);
                                        }
                                        else
                                        {
                                            ps.setNull(k + 1, columnTypeToFilter[k].intValue());
                                        }
                                    }
                                }
                                else
                                {
                                // Any column whose name contains "password", outside AU_USERS and
                                // except AU_TOKENPASSWORDTYPEINCOMING, goes through
                                // handlePasswordFields, which encrypts values that do not already
                                // decrypt with the base key.
                                if (!tableList[i].equalsIgnoreCase("AU_USERS") && (targetCol[k] != null) && (targetCol[k].toLowerCase().indexOf("password") != -1) && !("AU_TOKENPASSWORDTYPEINCOMING".equalsIgnoreCase(targetCol[k])))
                                {
                                    dataToTransfer[j][k] = handlePasswordFields((String) dataToTransfer[j][k]);
                                }
                                if (dataToTransfer[j][k] != null)
                                {
                                    // When the target is type 2 or 3 and the source differs,
                                    // values longer than 32766 characters are bound as a character
                                    // stream of their full length. The continue skips the generic
                                    // setObject at the end of the loop for this column.
                                    if ((targetDatabaseType == 2&& sourceDatabaseType != 2)
                                            ||(targetDatabaseType == 3&& sourceDatabaseType != 3))
                                    {
                                        int dataLength = dataToTransfer[j][k].toString().length();
                                        if (dataLength > 32766)
                                        {
                                            ps.setCharacterStream(k + 1, new StringReader(dataToTransfer[j][k].toString()),
                                                    dataLength);
                                            continue;
                                        }
                                    }
                                    // A CLOB (java.sql.Types 2005) from source types 0, 2 or 3
                                    // going to target type 1 is read completely, one character at
                                    // a time, into a String that is bound in place of the Clob
                                    // object.
                                    if ((sourceDatabaseType == 2||sourceDatabaseType == 3||sourceDatabaseType == 0) && targetDatabaseType == 1
                                            && columnsType[k].intValue() == 2005)
                                    {
                                        Clob derivedClob = (Clob) dataToTransfer[j][k];
                                        Reader derivedClobReader = (derivedClob).getCharacterStream();
                                        CharArrayWriter d_caw = new CharArrayWriter();
                                        int valStream = -1;
                                        while ((valStream = derivedClobReader.read()) != -1)
                                        {
                                            d_caw.write(valStream);
                                        }
                                        ps.setObject(k + 1, d_caw.toString());
                                        continue;
                                    }
                                    // A BOOLEAN from type 1 going elsewhere becomes "0" or "1",
                                    // and a BIT from another type going into type 1 becomes a
                                    // typed BOOLEAN. In both cases only a value equal to
                                    // Boolean.FALSE counts as false; anything else is bound as
                                    // true.
                                    if ((sourceDatabaseType == 1) && columnsType[k].intValue() == Types.BOOLEAN
                                                    && targetDatabaseType != 1)
                                    {
                                        if (dataToTransfer[j][k].equals(new Boolean(false)))
                                        {
                                            ps.setObject(k + 1, "0");
                                        }
                                        else
                                        {
                                            ps.setObject(k + 1, "1");
                                        }
                                        continue;
                                    } 
                                    if ((sourceDatabaseType != 1) && columnsType[k].intValue() == Types.BIT
                                                    && targetDatabaseType == 1)
                                    {
                                        if (dataToTransfer[j][k].equals(new Boolean(false)))
                                        {
                                            ps.setObject(k + 1, "false", Types.BOOLEAN);
                                        }
                                        else
                                        {
                                            ps.setObject(k + 1, "true", Types.BOOLEAN);
                                        }
                                        continue;
                                    } 
                                    // For targets 2 and 3, an empty VARCHAR value in a not-null
                                    // column is replaced with a single space.
                                    if((targetDatabaseType == 2)|| (targetDatabaseType == 3))
                                    {                                        
                                        boolean notnullConstraint = false;
                                        if(notNullColumnNamesList.contains(targetCol[k].toLowerCase()))
                                        {
                                            notnullConstraint = true;
                                        }
                                        if(dataToTransfer[j][k].equals("") && columnsType[k] == Types.VARCHAR && notnullConstraint)
                                        {
                                            ps.setObject(k+1, " ", Types.VARCHAR);
                                            continue;
                                        }                                        
                                    }
                                    // Between two type 2 databases a CLOB is also turned into a
                                    // String before binding.
                                    if (targetDatabaseType == 2&& sourceDatabaseType == 2&& columnsType[k].intValue() == 2005)
                                    {
                                        Clob derivedClob = (Clob) dataToTransfer[j][k];
                                        Reader derivedClobReader = (derivedClob).getCharacterStream();
                                        CharArrayWriter d_caw = new CharArrayWriter();
                                        int valStream = -1;
                                        while ((valStream = derivedClobReader.read()) != -1)
                                        {
                                            d_caw.write(valStream);
                                        }
                                        ps.setObject(k + 1, d_caw.toString());
                                        continue;
                                    }
                                    // A BLOB (Types 2004) leaving type 2 or 3 for a different type
                                    // is copied into a byte array, 1024 bytes per read, and bound
                                    // with setBytes.
                                    if(((sourceDatabaseType==2&&targetDatabaseType!=2)||(sourceDatabaseType==3&&targetDatabaseType!=3))&& columnsType[k].intValue()==2004)
                                    {
                                        Blob blobContent = (Blob) dataToTransfer[j][k];
                                        InputStream inputStream = blobContent.getBinaryStream();
                                        int bit = -1;
                                        byte[] binaryContent = new byte[1024];
                                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                        while ((bit = inputStream.read(binaryContent)) != -1)
                                        {
                                            baos.write(binaryContent, 0, bit);
                                        }
                                        ps.setBytes(k + 1, baos.toByteArray());
                                        continue;
                                    }
                                }
                                // The fallback binding uses the source column type as the target
                                // SQL type, which also applies when the value is null.
                                ps.setObject(k + 1, dataToTransfer[j][k], columnsType[k]);
                                }
                            }
                            try
                            {
                                // The deferred au_groupInfo is bound now. getValueForGroupInfo
                                // encrypts "<groupId>:false", or returns null when the group id is
                                // blank.
                                if(groupInfoCol)
                                {
                                    ps.setString(groupInfoColIndex + 1, getValueForGroupInfo(groupId));
                                }
                                // Rows are executed one at a time rather than batched, so a
                                // constraint failure affects only its own row.
                                ps.execute();
                            }catch(SQLException e)
                            {
                                // SQLState "23000", or one containing "23001", is treated as a
                                // constraint violation: the row is logged as a warning and
                                // skipped. Any other SQL error ends this table and, through the
                                // outer catch, the whole migration.
                                if(e.getSQLState().equals("23000") || e.getSQLState().contains("23001"))
                                {
                                    Wizard.getInstance().getLogs().append("Warning:Insert failed for record.Reason: "+e.getMessage());
                                    System.out.println(MigrationUtil.getNotNullErrorMessage(e,true));
                                }
                                else
                                {
                                    throw e;
                                }
                            }
                        }
                    } 
                    catch (Exception ex)
                    {
                        // Wrapping adds the table name to the message and keeps the cause.
                        throw new Exception("Insert failed for table "+tableList[i]+".\n"+ex.getMessage(),ex);
                    }
                    finally
                    {
                        // The statement is closed after each table, whether the table succeeded or
                        // failed.
                        if (ps != null)
                        {
                            ps.close();
                        }
                    }
                }
                System.out.println("Migration Ended at "+new Date());
            }
            else
            {
                String tempDirPath = MigrationUtil.getTempDirPath();
                if(targetDatabaseType == 10)// 10 stands for XML
                {
                    this.initializeSourceConnection();
                    System.out.println("DB to Xml Conversion Started at "+new Date());
                    handleDBtoXML(tempDirPath, tableList, dataFetcher,null,false);
                    // The XML written into the temp directory is zipped into zipFilePath, then the
                    // temp directory is emptied.
                    MigrationUtil.createZipFile(tempDirPath, zipFilePath);
                    MigrationUtil.cleanTempDir();
                    System.out.println("DB to Xml Conversion Ended at "+new Date());
                }
                else if(sourceDatabaseType == 10)
                {
                    this.initializeTargetConnection();
                    getTargetConn().setAutoCommit(false);
                    System.out.println("Xml to DB Conversion Started at "+new Date());
                    MigrationUtil.extractZipFile(tempDirPath,zipFilePath);
                    // Only the "tables" subfolder of the extracted archive is read as XML input.
                    handleXMLtoDB(tempDirPath, dataFetcher,tempDirPath + File.separatorChar + "tables");
                    MigrationUtil.cleanTempDir();
                    System.out.println("Xml to DB Conversion Ended at "+new Date());
                }
            }            
            // For the DB-to-XML path only the source connection is opened, so there is no
            // target connection to commit.
            if (getTargetConn() != null) {
                getTargetConn().commit();
            }
            
        }
        catch (Exception ex)
        {
            Wizard.getInstance().getLogs().append("Error:While performing migration.Reason: "+ex.getMessage());
            Wizard.getInstance().getLogs().append("Attempting to rollback the changes.");
            // No rollback is attempted when no target connection exists, for example on the
            // DB-to-XML path or after a failure in initializeSourceConnection.
            if (getTargetConn() != null) {
                getTargetConn().rollback();
            }
            throw ex;
        }
        finally
        {
            // The connectors, not the bare connections, are closed here; closing a connector is
            // expected to close the connections it handed out.
            if(sourcedbConnector!=null)
            {
                sourcedbConnector.closeAll();
            }
            if(targetdbConnector!=null)
            {
                targetdbConnector.closeAll();
            }
        }
    }
        
    /**
     * Dumps each given table through the source connection and its settings; see the per-table
     * overload for what is written.
     */
    public void handleDBtoXML(String dirStr,String[] tables,DataFetcher df,String dumpMode,boolean isITCase)throws Exception
    {
        handleDBtoXML(dirStr, tables, df, dumpMode, sourceConn, sourceDatabaseType, sourceDatabaseName, isITCase);
    }
    
    /**
     * Each table becomes <dir>/<table>.xml with a matching .map file. AU_PROCESSQUEUE is skipped
     * during offline backups. With isITCase false a failing table is logged and the next one is
     * tried; with true the first failure is thrown.
     */
    public void handleDBtoXML(String dirStr,String[] tables,DataFetcher df,String dumpMode, Connection conn,int dbType,String dbName,boolean isITCase)throws Exception
    {
        // The shared migration object, not necessarily this instance, supplies the export type,
        // build location and plugin list used in the per-table step.
        RunMigration obj = Wizard.getInstance().getMigrationObject();
        for(int i=0;i<tables.length;i++)
        {
            if(Wizard.getInstance().getOperationType()==Wizard.OFFLINEMIGRATIONBACKUP && tables[i].equalsIgnoreCase("AU_PROCESSQUEUE"))
            {
                continue;
            }
            else
            {
                handleDBtoXML(dirStr, tables[i], tables[i], df,dumpMode,conn, dbType, dbName, isITCase,obj);
            }
        }
    }

    /**
     * Writes one table to XML and then copies the files its rows refer to. Column names and types
     * come from the connection when not given. Some tables trigger extra exports: forms,
     * file-reference folders, and published connectors for exported plugins. During an EXPORT that
     * does not skip data files, C3P0 files, WSDL and provider files, value maps, keystores,
     * private keys, driver jars and EDI schemas are exported as well. Any exception is logged and
     * swallowed unless throwTheException is true.
     */
    public void handleDBtoXML(String folder, String table_name, String xmlFileName,
    		DataFetcher fetcher, String condition, Connection connection,
            int databaseType, String databaseName, boolean throwTheException,RunMigration runMigration ,String[] columnnames,Integer[] columnTypes) throws Exception {
        try {
        	if(columnnames==null)
        		columnnames = fetcher.getcolumnname(connection, databaseType, databaseName, table_name);
        	if(columnTypes==null)
        		columnTypes = fetcher.getcolumnTypes(connection, databaseType, databaseName, table_name);
        	// Export type 5 changes only the wording of the log line.
        	if(runMigration.getExportType() != 5)
        		Wizard.getInstance().getLogs().append("Storing table " + table_name);
        	else
        		Wizard.getInstance().getLogs().append("Storing activities from table " + table_name);
            // The .map file is written first and describes the columns; toXML reads it to write
            // xmlFileName.xml, limited by the optional WHERE condition.
            String mapfilename = folder + File.separatorChar + table_name + ".map";
            String xmlfilename = folder + File.separatorChar + xmlFileName + ".xml";
            MigrationUtil.createMapFile(folder,connection, databaseType,databaseName, table_name,columnnames);
            MigrationUtil.toXML(connection, mapfilename, xmlfilename, databaseType, databaseName, table_name, columnnames, columnTypes, condition);
            //Dependency when 'AU_SCRIPTEDSERVICE' is required (Exported in this case) then export Custom Plugin from 'AU_PUBLISHED_CONNECTORS' table
            
            if (table_name.equalsIgnoreCase("AU_CUSTOMAPPLICATION") || table_name.equalsIgnoreCase("AC_WEBFORM")) {
				ExportImportUtil.handleAndeExportForms(runMigration, connection,databaseType, databaseName, condition, table_name, folder);
			}
			if (table_name.equalsIgnoreCase("AU_FILEREFERENCES")) {
				ExportImportUtil.exportFileReferenceFolder(runMigration, connection,databaseType, databaseName, condition, table_name);
			}
			// The condition is rebuilt from the exported plugin ids with the "CustomPlugin"
			// service type, and a recursive call exports only those AU_PUBLISHED_CONNECTORS rows.
			// The existence check uses the source user name, so the table is looked up in that
			// user's schema.
			if ("AU_SCRIPTEDSERVICE".equalsIgnoreCase(table_name) && runMigration.getExportedCustomPluginList() != null && !runMigration.getExportedCustomPluginList().isEmpty() && MigrationUtil.isTableExists(connection, databaseType, "AU_PUBLISHED_CONNECTORS",runMigration.getSourceUserName())) {
				condition = MigrationUtil.buildWhereClause(runMigration.getExportedCustomPluginList(), "AU_SERVICEID", "CustomPlugin");
				this.handleDBtoXML(folder, "AU_PUBLISHED_CONNECTORS", "AU_PUBLISHED_CONNECTORS", fetcher, condition, connection, databaseType, databaseName, throwTheException, runMigration, null, null);
			}
            	// File exports run only for EXPORT operations and only when data files are not
            	// skipped.
            	if (Wizard.getInstance().getOperationType() == Wizard.EXPORT && !isSkipDataFiles()) {
            		if (table_name.equalsIgnoreCase("AU_DBCONNECTIONINFO")) {
            			ExportImportUtil.exportRelatedCustomC3P0Files(connection, databaseType, databaseName, condition, table_name);
					}else if (table_name.equalsIgnoreCase("AU_WSPROVIDER")) {
						Wizard.getInstance().getLogs().append("Storing configuration files for table " + table_name);

						/**
						 * Export wsdl file from the wsdlpath or wsdlfilepath field
						 */
						ParsePF.handleAndExportWSDLFile(runMigration, condition, table_name, "WsProvider", "au_wsdlpath");
						// Both the wsdl path column and the wsdl file path column are checked, so
						// a file referenced in either form is exported.
						ParsePF.handleAndExportWSDLFile(runMigration, condition, table_name, "WsProvider", "au_wsdlfilepath");
						//Handle WsProvider related files
						List<String> wsProviderIds = new DataFetcher().getColumnData(connection,databaseType, databaseName, table_name, ExportImportUtil.PRIMARY_FIELD, condition);
						ParsePF.handleProviderRelatedConfigurationFiles(runMigration, wsProviderIds,table_name);
					} else if (!table_name.equalsIgnoreCase("AU_WSCONSUMER_Message") && !table_name.equalsIgnoreCase("AU_WSCONSUMER_RPC")) {
						if (table_name.equalsIgnoreCase("AU_MAPPINGTRANSFORMATION")) {
							Wizard.getInstance().getLogs().append("Storing configuration files for table " + table_name);
							Statement stmt = null;
							ResultSet resultSet = null;
							try {
								stmt = connection.createStatement();
								// Each mapping row may name a value map, a custom automap and an
								// XSL template. Each column is exported from its own configured
								// folder into its own folder constant.
								resultSet = ExportImportUtil.getResultSetForQuery("Select * from ",table_name,stmt,databaseType, databaseName, condition);
								if (resultSet != null) {
									while (resultSet.next()) {
										ExportImportUtil.handleAndExportRelatedFiles(resultSet,"AU_VALUEMAP",runMigration.getBuildLocation(),ExportImportUtil.getValueMapPath(MigrationConstants.VALUE_MAP_PATH),MigrationConstants.VALUE_MAP_PATH);
										ExportImportUtil.handleAndExportRelatedFiles(resultSet,"AU_CUSTOMAUTOMAP",runMigration.getBuildLocation(),ExportImportUtil.getValueMapPath(MigrationConstants.CUSTOM_AUTOMAP_PATH),MigrationConstants.CUSTOM_AUTOMAP_PATH);
										ExportImportUtil.handleAndExportRelatedFiles(resultSet,"AU_XSLTEMPLATE",runMigration.getBuildLocation(),ExportImportUtil.getValueMapPath(MigrationConstants.XSLTEMPLATE_PATH),MigrationConstants.XSLTEMPLATE_PATH);
									}
								}
							} catch (Exception e) {
								throw e;
							} finally {
								try {
									if (resultSet != null) {
										resultSet.close();
									}
									if (stmt != null) {
										stmt.close();
									}
								} catch (Exception ignored) {
								}
							}
						}else if (table_name.equalsIgnoreCase("AU_Keystore")) {
							Wizard.getInstance().getLogs().append("Storing configuration files for table " + table_name);
							ParsePF.handleAndExportKeyStoreFiles(runMigration, null, fetcher, condition);
						}else if (table_name.equalsIgnoreCase("AU_KEYMANAGER")) {
							// Private keys are taken relative to the build location of this
							// instance.
							String targetPath = getBuildLocation();
							Wizard.getInstance().getLogs().append("Storing configuration files for table " + table_name);
							Statement stmt = null;
							try {
								stmt = connection.createStatement();
								ExportImportUtil.handleAndExportRelatedPrivateKey(targetPath,table_name,stmt,databaseType, databaseName, condition);
							} catch (Exception e) {
								throw e;
							} finally {
								try {
									if (stmt != null) {
										stmt.close();
									}
								} catch (Exception ignored) {
								}
							}
						}else if(table_name.equalsIgnoreCase("AU_JMSPROVIDER") || table_name.equalsIgnoreCase("AU_DBDRIVER")) {
							// JMS provider and DB driver rows bring their jar files along.
							Wizard.getInstance().getLogs().append("Storing driver jar files for table " + table_name);
							ExportImportUtil.exportDriverJars(getBuildLocation(), table_name, connection, databaseType, databaseName, condition);
						}
					} else {
						Wizard.getInstance().getLogs().append("Storing configuration files for table " + table_name);
						ParsePF.handleAndExportWSDLFile(runMigration, condition, table_name, "WsMessageCall","au_connectionString");
					}

					// EDI data dictionaries are copied as whole folders named by AU_ENTITYNAME
					// from ServerKernel into the temp directory. ServerKernel is appended to the
					// build location when the path does not contain it.
					if (table_name.equalsIgnoreCase("AU_EDIDATADICTIONARY")) {
						Statement stmt = null;
						ResultSet resultSet = null;
						String tempFilePath;
						String fileName = null;
						String targetPath = runMigration.getBuildLocation();
						if (!targetPath.contains("ServerKernel")) {
							targetPath = targetPath + "/" + "ServerKernel";
						}
						try {
							stmt = connection.createStatement();
							resultSet = ExportImportUtil.getResultSetForQuery("select AU_ENTITYNAME from ", table_name, stmt, databaseType, databaseName, condition);
							if (resultSet != null) {
								while (resultSet.next()) {
									fileName = resultSet.getString(1);
									tempFilePath = targetPath + "/" + MigrationConstants.EDISCHEMA_PATH + "/" + fileName;
									MigrationUtil.copyDir(tempFilePath, MigrationUtil.getTempDirPath() + "/" + MigrationConstants.EDISCHEMA_PATH + "/" + fileName, false);
								}
							}
						} catch (Exception e) {
							throw e;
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
            	}
			
        } catch (Exception exception) {
            // The log line says the export continues; that is true only when throwTheException is
            // false, otherwise the wrapped exception is thrown below.
            Wizard.getInstance().getLogs().append("Error in storing table " + table_name + ". Continuing " +
                    "with next table.");

            System.out.println(MigrationUtil.getNotNullErrorMessage(exception, true));
            if (throwTheException)
                throw new Exception("Error writing data to XML :" +exception.getMessage());
        }
    }

    public void handleDBtoXML(String folder, String table_name, String xmlFileName, DataFetcher fetcher,
            String condition, Connection connection, int databaseType,
            String databaseName, boolean throwTheException,RunMigration runMigration )throws Exception {
    	
       this.handleDBtoXML( folder,  table_name,  xmlFileName,
       		 fetcher,  condition,  connection,
             databaseType,  databaseName,  throwTheException, runMigration ,null,null);
    }
 
	/**
	 * Imports every table in tableList from xmlPath through the target connection and database
	 * settings of this instance.
	 */
	public void handleXMLtoDB(String folder, DataFetcher fetcher, String xmlPath) throws Exception {
		handleXMLtoDB(folder, fetcher, xmlPath, targetConn, targetDatabaseType, targetDatabaseName);
	}
    
 
	/**
	 * Imports each table in tableList from xmlPath, then retries the tables that hit foreign-key
	 * style errors. Users are checked for duplicates first when no override user is set. Users
	 * tables are skipped when an override makes them redundant, and tables with "frevo_" in the
	 * name go through their own importer. At the end the kernel's cache may be reset and queued
	 * user messages are logged.
	 */
	private void handleXMLtoDB(String folder, DataFetcher fetcher, String xmlPath,
        Connection connection, int databaseType, String databaseName)throws Exception {
		List<String> importedTables = new ArrayList<String>();
		// Reset on every call, including the retry calls, so each pass collects only its own
		// failures.
		undeployedTableNames = new HashSet<String>();
        try {
			if (overrideUser == null) {
				//identify the name of the user table, both au_users and AU_USERS formats are handled
				String tableName = null;
				if (Arrays.asList(tableList).contains("AU_USERS")) {
					tableName = "AU_USERS";
				} else if (Arrays.asList(tableList).contains("au_users")) {
					tableName = "au_users";
				}

				if (tableName != null) {
					//check the users table for duplicate users
					ExportImportUtil.checkDuplicateUser(xmlPath + File.separatorChar + tableName + ".xml", tableName);
				}
			}
			for (int j = 0; j < tableList.length; j++) {

				// In a CONNECT build an override user replaces both AU_USERS and
				// AC_COMPANY_AU_USERS. In other builds AU_USERS is skipped only when both a user
				// and a group override are set. Either way overrideUser needs a ":" separated id
				// for the log message.
				if ("CONNECT".equals(buildType) && overrideUser != null && !overrideUser.trim().isEmpty() && (tableList[j].equalsIgnoreCase("AU_USERS") || tableList[j].equalsIgnoreCase("AC_COMPANY_AU_USERS"))) {
					//do not migrate users table if an user has been selected
					Wizard.getInstance().getLogs().append("Skipping the migration of " + tableList[j] + " as all objects have been assigned to user " + ExportImportUtil.getActivityNameFromID(overrideUser.split(":")[1], "AU_USERS") + " at the target environment.");
				} else if (overrideUser != null && !overrideUser.trim().isEmpty() && overrideGroup != null && !overrideGroup.trim().isEmpty() && tableList[j].equalsIgnoreCase("AU_USERS")) {
					//do not migrate users table if both an user and a group have been selected
					Wizard.getInstance().getLogs().append("Skipping the migration of " + tableList[j] + " as all objects have been assigned to user " + ExportImportUtil.getActivityNameFromID(overrideUser.split(":")[1], "AU_USERS") + " at the target environment.");
				} else {
					// If build type is Connect and import data into table AC_TRANSACTION then first check that the referenced templates and partners exist
					if ("CONNECT".equals(buildType) && tableList[j].equalsIgnoreCase("AC_TRANSACTION")) {
						// Connect transactions are checked for their referenced templates and
						// partners before any row is imported.
						ExportImportUtil.checkTemplateAndPartnerExist(xmlPath, "AC_TRANSACTION");
					}
					// With a change-list map, only tables listed in it are imported. The ids
					// returned and collected here are those of rows that were updated instead of
					// inserted.
					if(this.getTableIDChangeListMap()==null || (this.getTableIDChangeListMap()!=null && this.getTableIDChangeListMap().containsKey(tableList[j])))
							if(tableList[j].contains("frevo_"))
								ExportImportUtil.importFrevoForms(Wizard.getInstance().getMigrationObject(),tableList[j], xmlPath);
							else
								importedTables.addAll(handleXMLtoDB(folder, tableList[j], tableList[j], fetcher, xmlPath, connection, databaseType,databaseName));
				}
			}
        }finally{
        	// retry the tables that could not be deployed, as long as some progress was made
        	if(!undeployedTableNames.isEmpty() && undeployedTableNames.size() <tableList.length) {
        		// A retry runs only when some tables failed and fewer than all of tableList
        		// failed, so each round must shrink the set. Example: tableList [A,B,C] with B
        		// failing retries [B]; if B fails again, 1 is not below 1 and retrying stops.
        		// Being in finally, this also runs when the loop threw, before the exception
        		// leaves the method.
        		this.tableList =  undeployedTableNames.toArray(new String[undeployedTableNames.size()]);
        		handleXMLtoDB(folder, fetcher, xmlPath, connection, databaseType,databaseName);
        	}
        }

        // Kernel host, ports, node name and node port are read from the server configuration so
        // the code can check whether the kernel app is running before asking it to reset its
        // cache.
        Set<String> keysToRead = new HashSet<String>();
        keysToRead.add("abpm.webservice.host");
        keysToRead.add("abpm.webserver.http.port");
        keysToRead.add("abpm.webserver.https.port");
        keysToRead.add("abpm.node.name");
        keysToRead.add("abpm.node.port");
        Map<String, String> externalConfigParam = ExportImportUtil.getValueFromServerConfig(Wizard.getInstance().getMigrationObject().getPropertiesFilePath(),keysToRead);
        // The cache reset needs the resetServerCache flag, a running kernel, at least one updated
        // table and the configuration allowing it.
        if (isResetServerCache() && MigrationUtil.isKernelAppRunning(externalConfigParam.get("abpm.node.name"), externalConfigParam.get("abpm.node.port"))) {
        	if(!importedTables.isEmpty() && MigrationConfiguration.resetCacheOnServer()) {
				MigrationUtil.resetServerCache(fetcher, connection, databaseType,buildLocation);
			}
        }
		// Messages are logged after the retries, so the list is appended once per pass, including
		// each retry pass.
		if(userMessageList!=null && !userMessageList.isEmpty()) {
			for(String msg:userMessageList)
			Wizard.getInstance().getLogs().append(msg);
		}
    }


	/**
	 * Inserts the rows of a table from its exported XML file into the target database.
	 * Rows that already exist are updated when the current operation allows it.
	 *
	 * @param xmlDir directory of the exported XML files
	 * @param xmlFileName name of the XML file without extension
	 * @param tableName table to fill
	 * @param fetcher reads column metadata from the target database
	 * @param alternateDirectory directory used instead of xmlDir when not null
	 * @param conn connection to the target database
	 * @param dbType type of the target database
	 * @param catalog catalog of the target database
	 * @return ids of the updated records
	 * @throws Exception if reading the data or writing a record fails
	 */
	public List<String> handleXMLtoDB(String xmlDir, String xmlFileName,String tableName, DataFetcher fetcher, String alternateDirectory, Connection conn, int dbType, String catalog)throws Exception {

		// One INSERT statement is prepared per table and reused for every row.
		PreparedStatement ps=null;

		boolean isPassword=false;

		String[] passwordColumnList=null;

		// Text after "$" in the password configuration. Only "yes" (any case) lets a failed
		// re-encryption leave the value as it was instead of aborting the table.
		String ContinueOnError=null;

		List<String> ids = new ArrayList<String>();

		String id = null;
		String tenantId = null;
		int columnCount=0;
		Integer[] sourceColumnTypeMap =null;
		boolean isUpdate=false;

		try {

			// Password configuration is loaded when this instance has no column map yet.
			if(null==databaseColumnMap) {
				ExportImportCMDUtil.loadPasswordConfigurationXml(Wizard.getInstance().getMigrationObject());
			}
			if(databaseColumnMap!=null && databaseColumnMap.containsKey(tableName))
			{
				isPassword=true;
				String columns=(String)databaseColumnMap.get(tableName);
				// Example value "AU_PWD,AU_KEY$yes" gives the columns AU_PWD and AU_KEY with
				// continue on error; "AU_PWD" alone gives one column and no flag.
				if(columns.indexOf("$")!=-1){
					ContinueOnError=columns.substring(columns.indexOf("$")+1, columns.length());
					passwordColumnList=columns.substring(0, columns.indexOf("$")).split(",");
				}else{
					passwordColumnList=columns.split(",");
				}
			}

			
			
			String db_prop_filename=null;
			
			// alternateDirectory, when given, replaces xmlDir as the folder of the XML file.
			if(alternateDirectory!=null){
				db_prop_filename=alternateDirectory+File.separatorChar+xmlFileName+".xml";
			}else{
				db_prop_filename=xmlDir+File.separatorChar+xmlFileName+".xml";
			}

			Wizard.getInstance().getLogs().append("Inserting data for the table "+tableName);
			Object[][] finalXmlsData =null;
	
			// The SAX reader keeps the table properties of the file it just read, which
			// getTablePropertiesUsingSAX returns next, so these two calls must stay in this order.
			if(getTableIDChangeListMap()!=null){
				finalXmlsData=MigrationUtil.getTargetDataUsingSAX(db_prop_filename,tableName,getTableIDChangeListMap());// getdata for table
			}else{
				finalXmlsData=MigrationUtil.getTargetDataUsingSAX(db_prop_filename,tableName);// getdata for table
			}


			HashMap table_properties= MigrationUtil.getTablePropertiesUsingSAX();// get table properties
			int columnCountFromXml=(Integer)table_properties.get("columnCount");
			String[] targetColumnList=(String[])table_properties.get("columnList");
			Integer[] targetDBColumnTypeMap=(Integer[])table_properties.get("columnType");
			// The XML records the database type it was exported from. This overwrites the instance
			// field sourceDatabaseType, which the conversions below and performUpdation read.
			sourceDatabaseType=(Integer)table_properties.get("sourceDBType");
			
			// True only for AC_TRANSACTION files whose columns do not include TARGET_PARTNER_ID;
			// false is passed as the starting value.
			boolean isOnOldVersion = isOldVersionTransaction(tableName, isUpdate, targetColumnList);
			
			// Owner, permission and status overrides are applied while the rows are still in XML
			// column order, which is the order targetColumnList describes.
			overrideData(finalXmlsData,targetColumnList,tableName);

			String[] dbColumnList=fetcher.getcolumnname(conn, dbType, catalog, tableName);
			columnCount=columnCountFromXml;

			// A table absent from the target (no column names) is skipped and yields no ids.
			if(null==dbColumnList){
				return new ArrayList<String>();
			}
			// Set before filtering so filterData and filterColumnTypeMap can supply table-specific
			// values.
			setCurrentTableName(tableName);
			/*
			 *This filterData method is used to change the number of columns of data from xml and dbType
			 *of column for proper insertion of the data
			 */
			if (filterData) {
				System.out.println("Filtering enabled");
				finalXmlsData = filterData(finalXmlsData, targetColumnList,dbColumnList);
				targetDBColumnTypeMap = filterColumnTypeMap(targetDBColumnTypeMap,targetColumnList, dbColumnList);
				// sourceColumnTypeMap holds the column types reported by the target connection,
				// while targetDBColumnTypeMap holds the XML types reordered to the target columns,
				// with null where the XML lacks a column. When filtering is off, the first stays
				// null and columnCount stays the XML count.
				sourceColumnTypeMap=fetcher.getcolumnTypes(conn, dbType, catalog, tableName);
				columnCount=fetcher.getcolumncount(conn, dbType, catalog, tableName); // get column count from target db
			}

			// With no rows the table is skipped before any statement is prepared.
			Wizard.getInstance().getLogs().append("Total number of Records to be inserted = "+finalXmlsData.length);
			if (finalXmlsData.length==0) {
				return new ArrayList<String>();
			}

			
			/*Generating Query*/              
			String QueryForInsert=generateQuery(dbColumnList, tableName);

			ps=conn.prepareStatement(QueryForInsert);

			// Not-null column names are compared in lower case below.
			List<String> notNullCostraintColumn=fetcher.getNotNullConstraintColumnList(conn, dbType, catalog, tableName);

			for(int row=0;row<finalXmlsData.length;row++) {
				String table_id = null;
				int i=0;
				boolean setSpecialColumn = false;
				isUpdate = false;
				String sourcePartner = null;
				String targetPartner = null;
				
				// AU_USERS rows whose first column, prefixed with "IndigoUser:", is a key of
				// overrideUserMap are not inserted; overrideData points references to those users
				// at the mapped values instead.
				if(tableName.equalsIgnoreCase("AU_USERS")) {
					if(null!= overrideUserMap && !overrideUserMap.isEmpty()
							&&  overrideUserMap.keySet().contains("IndigoUser:"+(String)finalXmlsData[row][0])) {
						continue;
					}
				}
				
				// For old-format AC_TRANSACTION rows whose DIRECTION is "3202", partner ids are
				// read from the PARAMETERS_INFO JSON. A key absent from the JSON leaves the id
				// null, and the column is then left unchanged.
				if (isOnOldVersion) {
					String parameterJson = null;
					boolean isHttpOut = false;
					for(int col=0;col<columnCount;col++) {
						if (dbColumnList[col].equalsIgnoreCase("DIRECTION")) {
							isHttpOut = ((String)finalXmlsData[row][col]).equals("3202");
						}
						if (dbColumnList[col].equalsIgnoreCase("PARAMETERS_INFO")) {
							parameterJson = (String)finalXmlsData[row][col];
						}
					}
					
					if (isHttpOut && !MigrationUtil.isNullOrEmpty(parameterJson)) {
						JSONObject parameterObj = new JSONObject(parameterJson);
						try {
							sourcePartner = parameterObj.getString("sourcePartner");
						} catch (JSONException e) {
						}
						
						try {
							targetPartner = parameterObj.getString("targetPartner");
						} catch (JSONException e) {
						}
					}
				}

				// groupID and the au_groupInfo position are collected during the column loop and
				// bound after it, as in invokeMigration.
				String groupID = null;
				int index1 = 0;
				int flag1 = 0;

				for(int j=0;j < columnCount;j++) {

					/*	Creating The Object to be inserted as per the data type
					 * 	*/

					/*If PASSWORDCOLUMN is found
					 * Decrypt the password and encrypt with same secret key
					 * and set in place of the old password
					 */
					if(isPassword) {
						// Password columns are decrypted and encrypted again with the current key;
						// patch operations pass the operation type to encrypt. There are three
						// formats: AU_GROUPS.AU_GROUPOWNER as "prefix:cipher", variable XML in
						// AU_SCRIPTEDSERVICE and AU_JMSTARGET columns other than AU_PASSWORD, and
						// a plain cipher for everything else. After a matching column the loop
						// stops, so each column is handled once.
						for (String passwordColumn : passwordColumnList) {
							if(dbColumnList[j].equalsIgnoreCase(passwordColumn.trim())){
								try{
									String seckey = (String)finalXmlsData[row][j];
									DesEncrypter encrypter = new DesEncrypter(DesEncrypter.getDESBaseSecretKey());
									if(seckey!=null&&!"".equals(seckey)){
									    if(tableName.equalsIgnoreCase("AU_GROUPS") && passwordColumn.trim().equalsIgnoreCase("AU_GROUPOWNER")){
											String value1	= encrypter.decrypt(seckey.split(":")[1]);
											String encryptedValue	= null;
											if(Wizard.getInstance().getOperationType() == Wizard.APPLYPATCH || Wizard.getInstance().getOperationType() == Wizard.REMOVEPATCH) {
												encryptedValue	= encrypter.encrypt(value1,Wizard.getInstance().getOperationType());
											} else {
												encryptedValue	= encrypter.encrypt(value1);
											}
											// Only the part after ":" is decrypted, and the stored
											// value is rebuilt with the fixed group prefix.
											finalXmlsData[row][j] = "IndigoGroup:"+encryptedValue;
											break;
										}

										if((tableName.equalsIgnoreCase("AU_SCRIPTEDSERVICE") || tableName.equalsIgnoreCase("AU_JMSTARGET")) && !passwordColumn.trim().equalsIgnoreCase("AU_PASSWORD"))
										{
											// The column holds a <variables> document. It is
											// rebuilt from each complete name, type and value
											// triple, and written back only if at least one value
											// was typed "encrypted", so documents without
											// encrypted values stay exactly as exported.
											NodeList list = XmlUtils.parse(seckey).getElementsByTagName("variable");

											String s_key_variable=null;
											String variable_value=null;
											String variable_type=null;
												
												boolean isEncrypted=false;
												StringBuffer variable_string=new StringBuffer();
												variable_string.append("<variables>\n");
												
												
												for (int counter2 = 0; counter2< list.getLength(); counter2++) {
													Node node = list.item(counter2);
													NodeList nodelist=node.getChildNodes();
													for (int counter3 = 0; counter3< nodelist.getLength(); counter3++) {
														
														Node node_child=nodelist.item(counter3);
														if(node_child.getNodeName().equals("name")){
															s_key_variable=XmlUtils.getValueFromNode(node_child);
														}else if(node_child.getNodeName().equalsIgnoreCase("type")){
															variable_type=XmlUtils.getValueFromNode(node_child);
														}else if(node_child.getNodeName().equalsIgnoreCase("value")){
															variable_value=XmlUtils.getValueFromNode(node_child);
														
														}
														
													}
													
													// A triple is emitted only when all three children
													// were seen; the fields are then cleared so the next
													// <variable> starts empty.
													if(s_key_variable!=null && variable_value!=null && variable_type!=null){
														if(variable_type.equalsIgnoreCase("encrypted")){
															variable_value=encrypter.encrypt(encrypter.decrypt(variable_value));
															isEncrypted=true;
														}
														
														variable_string.append("<variable>\n");
														variable_string.append("<name>"+s_key_variable+"</name>\n");
														variable_string.append("<type>"+variable_type+"</type>\n");
														variable_string.append("<value><![CDATA["+variable_value+"]]></value>\n");
														variable_string.append("</variable>\n");
														s_key_variable=null;
														variable_value=null;
														variable_type=null;
													}
													
												}
												variable_string.append("</variables>"); 
												if(isEncrypted){
													finalXmlsData[row][j] = variable_string.toString();
												}
												break;
										}
										String value1 = encrypter.decrypt(seckey);
										if(Wizard.getInstance().getOperationType() == Wizard.APPLYPATCH || Wizard.getInstance().getOperationType() == Wizard.REMOVEPATCH) {
											finalXmlsData[row][j] = encrypter.encrypt(value1,Wizard.getInstance().getOperationType());
										} else {
											finalXmlsData[row][j] = encrypter.encrypt(value1);
										}
										break; 
									}
									break;
                                  }catch(Exception e){
                                	  // The exception is rethrown unless the configuration ends in
                                	  // "$yes"; with "yes" the value stays as it was in the row.
                                	  if(!"yes".equalsIgnoreCase(ContinueOnError)){
                				           throw e;
                				      }
								}
								
							}
						}
					}

					// Puts the partner ids read from the JSON into PARTNER_ID and
					// TARGET_PARTNER_ID; it does nothing for other tables or when an id is empty.
					updateSourceAndTargetPartnerInSourceData(tableName,
							finalXmlsData, dbColumnList, row, sourcePartner,
							targetPartner, j);

					if (tableName.equalsIgnoreCase("AU_GROUPS") && dbColumnList[j].equalsIgnoreCase("au_id")) {
						Object seckey = finalXmlsData[row][j];
						groupID =(String) seckey;
					}

					// Locking overrides permission masks after the password step and before
					// binding, so it wins over overrideData's permission override.
					if (isLockTargetData()) {
						if(dbColumnList[j].equalsIgnoreCase("au_permissionmask")) {
							finalXmlsData[row][j]="555";
						}
					}

					// AU_SERVLETEVENT.au_contextVariableName is always bound as NULL using the
					// target column type.
					if (tableName.equalsIgnoreCase("AU_SERVLETEVENT") && dbColumnList[j].equalsIgnoreCase("au_contextVariableName")) {
						ps.setNull(j+1, sourceColumnTypeMap[j]);
					}
					else
					{
						boolean constraintNotNull = false;
						if(notNullCostraintColumn.contains(dbColumnList[j].toLowerCase())) {
							constraintNotNull = true;
						}

						// A null XML type means the XML has no such column, so a value is made up
						// as in invokeMigration. AU_SYNCHRONIZED, AU_REVISION and SYNCHRONIZED
						// become NULL when version-control fields are imported but were not
						// exported.
						if(targetDBColumnTypeMap[j] == null) {
							if(dbColumnList[j].equalsIgnoreCase("AU_VERSION")) {
								ps.setObject(j + 1, "1");
							} else if(dbColumnList[j].equalsIgnoreCase("AU_SYNCHRONIZED") && MigrationConfiguration.isImportVersionControlFields() && !MigrationConfiguration.isExportVersionControlFields()) {
								ps.setObject(j + 1, null);
							} else if(dbColumnList[j].equalsIgnoreCase("AU_REVISION") && MigrationConfiguration.isImportVersionControlFields() && !MigrationConfiguration.isExportVersionControlFields()) {
								ps.setObject(j + 1, null);	
							} else if(dbColumnList[j].equalsIgnoreCase("SYNCHRONIZED") && MigrationConfiguration.isImportVersionControlFields() && !MigrationConfiguration.isExportVersionControlFields()) {
								ps.setObject(j + 1, null);
							}
							else if(dbColumnList[j].equalsIgnoreCase("AU_ACTIVEVERSION")) {
								if(dbType==1)
									ps.setObject(j+1,"true",Types.BOOLEAN);
								else
									ps.setObject(j+1,"1");
							}
							else if(tableName.equalsIgnoreCase("AU_GROUPS") && dbColumnList[j].equalsIgnoreCase("au_groupInfo")){
								// The position is kept and the value is bound after the column
								// loop, once the group id is known.
								index1=j;
								flag1=1;
							} else if(constraintNotNull) {
								// Defaults follow the target column type: BIT 0, DECIMAL 0,
								// BOOLEAN false, INTEGER or NUMERIC 0, else empty text.
								// AU_TRANSACTION.au_activeFlag gets the active value instead.
								String valuefor_NOT_NULL="";
								if(dbColumnList[j].equalsIgnoreCase("au_activeFlag") && tableName.equalsIgnoreCase("AU_TRANSACTION")){
									if(sourceColumnTypeMap[j] == Types.BIT ){
										ps.setObject(j + 1, "1");
										valuefor_NOT_NULL="1";
									}
									if(sourceColumnTypeMap[j] == Types.BOOLEAN ){
										ps.setObject(j + 1, "true",Types.BOOLEAN);
										valuefor_NOT_NULL="TRUE";
									}
								}else if(sourceColumnTypeMap[j] == Types.BIT ){
									ps.setObject(j + 1, "0");
									valuefor_NOT_NULL="0";
								}
								else if(sourceColumnTypeMap[j] == Types.DECIMAL ){
									ps.setObject(j + 1, "0");
									valuefor_NOT_NULL="0";

								}
								else if(sourceColumnTypeMap[j] == Types.BOOLEAN ){
									ps.setObject(j + 1, "false",Types.BOOLEAN);
									valuefor_NOT_NULL="FALSE";

								}
								else if(sourceColumnTypeMap[j] == Types.INTEGER || sourceColumnTypeMap[j] == Types.NUMERIC ){
									ps.setInt(j + 1, 0);
									valuefor_NOT_NULL="0";
								}
								else{
									ps.setString( j + 1, "");
								}

								Wizard.getInstance().getLogs().append(dbColumnList[j] + " is having not null constraint."
										+ "Setting its default value as "+valuefor_NOT_NULL);
							}
							else {
								ps.setNull(j+1,sourceColumnTypeMap[j]);
							}
						} else if(finalXmlsData[row][j] == null && constraintNotNull) {
							// A null value for a not-null column is bound as the literal text
							// "null".
							ps.setString(j+1, "null");
						} else {
							// Password handling skips AU_USERS, AU_SAPCLIENT, AU_EXCELSCHEMA and
							// AU_HTTPACCOUNT as well as the token type column.
							if (!tableName.equalsIgnoreCase("AU_USERS") && 
									!tableName.equalsIgnoreCase("AU_SAPCLIENT") &&
									!tableName.equalsIgnoreCase("AU_EXCELSCHEMA") &&
									!tableName.equalsIgnoreCase("AU_HTTPACCOUNT") && 
									dbColumnList[j] != null && 
									dbColumnList[j].toLowerCase().indexOf("password") != -1 &&
									"AU_TOKENPASSWORDTYPEINCOMING".equalsIgnoreCase(dbColumnList[j]) == false){							
								finalXmlsData[row][j] =handlePasswordFields((String)finalXmlsData[row][j]);
							}
							// When version-control fields are imported, AU_SYNCHRONIZED,
							// AU_REVISION and SYNCHRONIZED are cleared so the target gets NULL.
							// The length checks keep j inside the XML column list.
							if(targetColumnList.length-1 >= j)
							{
								if (dbColumnList[j].equalsIgnoreCase("AU_SYNCHRONIZED") && MigrationConfiguration.isImportVersionControlFields()){  
									finalXmlsData[row][j] = null;
								}
							}
							
							if(targetColumnList.length-1 >= j)
							{
								if (targetColumnList[j].equalsIgnoreCase("AU_REVISION") && MigrationConfiguration.isImportVersionControlFields()){  
									finalXmlsData[row][j] = null;
								}
							}
							
							if(targetColumnList.length-1 >= j)
							{
								if (targetColumnList[j].equalsIgnoreCase("SYNCHRONIZED") && MigrationConfiguration.isImportVersionControlFields()){  
									finalXmlsData[row][j] = null;
								}
							}

							if(finalXmlsData[row][j] != null) {
								/*
								 * Empty not null VARCHAR values are sent as a blank, and long values
								 * from a source of type 1 are sent as a character stream
								 */
								
								if(dbType==2||dbType==3){
									if(finalXmlsData[row][j].equals("")&& targetDBColumnTypeMap[j] == Types.VARCHAR && constraintNotNull){
										ps.setObject(j+1, " ",Types.VARCHAR);
										continue;
									}
									
									// Values longer than 32766 characters that came from a type 1
									// export are streamed for targets 2 and 3.
									int targetDataStreamLength = finalXmlsData[row][j].toString().length();
									if((finalXmlsData[row][j].toString().length()>32766)&&(sourceDatabaseType==1)){
										ps.setCharacterStream(j+1, new StringReader(finalXmlsData[row][j].toString()), targetDataStreamLength);
										continue;
									}
								}
								
								/*
								 * Boolean and bit values are converted to the form
								 * the target database expects
								 */

								if(sourceDatabaseType==1&&(targetDBColumnTypeMap[j]==Types.BOOLEAN)&&dbType!=1){
									if(finalXmlsData[row][j].equals("false")){
										ps.setObject(j+1, Integer.valueOf(0));
									}else{
										ps.setObject(j+1, Integer.valueOf(1));
									}
									continue;
								}
								if(sourceDatabaseType!=1&&(targetDBColumnTypeMap[j]==Types.BIT)&& (dbType==1)){
									if(finalXmlsData[row][j].equals("0")||finalXmlsData[row][j].equals("false")){
										ps.setObject(j+1, Boolean.valueOf(false),Types.BOOLEAN);
									}else{
										ps.setObject(j+1, Boolean.valueOf(true),Types.BOOLEAN);
									}
									continue;
								}
								// A NUMERIC from type 2, or a DECIMAL from type 4, holding "0" or
								// "1" becomes a BOOLEAN when the target column is BOOLEAN on type
								// 1.
								if(sourceDatabaseType==2&&(targetDBColumnTypeMap[j]==Types.NUMERIC)&&(dbType==1)&&(sourceColumnTypeMap[j] == Types.BOOLEAN && (finalXmlsData[row][j].equals("0")||finalXmlsData[row][j].equals("1")))){
									if(finalXmlsData[row][j].equals("0")){
										ps.setObject(j+1, "false",Types.BOOLEAN);
									}else{
										ps.setObject(j+1, "true",Types.BOOLEAN);
									}
									continue;
								}
								if(sourceDatabaseType==4&&(targetDBColumnTypeMap[j]==Types.DECIMAL)&&(dbType==1)&&(sourceColumnTypeMap[j] == Types.BOOLEAN && (finalXmlsData[row][j].equals("0")||finalXmlsData[row][j].equals("1")))){
									if(finalXmlsData[row][j].equals("0")){
										ps.setObject(j+1, "false",Types.BOOLEAN);
									}else{
										ps.setObject(j+1, "true",Types.BOOLEAN);
									}
									continue;
								}

								// For targets 2 and 3, BIT values are sent as "0" or "1" with the
								// BIT type.
								if((dbType==2||dbType==3)&&(targetDBColumnTypeMap[j]==Types.BIT)){
									if(finalXmlsData[row][j].equals("false")){
										ps.setObject(j + 1 , "0",Types.BIT);
									}else{
										ps.setObject(j + 1 , "1",Types.BIT);
									}
									continue;
								}
								if((sourceDatabaseType==2&&dbType!=2&&targetDBColumnTypeMap[j]==Types.BIT)||(sourceDatabaseType==3&&dbType!=3&&targetDBColumnTypeMap[j]==Types.BIT)){
									if(finalXmlsData[row][j].equals("0")){
										ps.setObject(j + 1 , "false",Types.BOOLEAN);
									}else{
										ps.setObject(j + 1 , "true",Types.BOOLEAN);
									}
									continue;
								}
								/*
								 * LONGVARCHAR values are sent as a character stream
								 */
								if((dbType==2||dbType==3)&&(targetDBColumnTypeMap[j]==Types.LONGVARCHAR)){
									ps.setCharacterStream(j+1, new StringReader(finalXmlsData[row][j].toString()), finalXmlsData[row][j].toString().length());
									continue;
								}
								/*
								 * CLOB values are sent as a character stream
								 */
								if((dbType==2&&sourceDatabaseType==2)&&(targetDBColumnTypeMap[j]==Types.CLOB)){
									ps.setCharacterStream(j+1, new StringReader(finalXmlsData[row][j].toString()), finalXmlsData[row][j].toString().length());
									continue;
								}
								/*
								 * Code to handle the case for DATE datatypes
								 */
								if(targetDBColumnTypeMap[j]==Types.DATE||targetDBColumnTypeMap[j]==Types.TIMESTAMP){
									if((finalXmlsData[row][j].toString()).trim().equals("")){
										ps.setObject(j+1, null,targetDBColumnTypeMap[j]);
									}else{
										ps.setObject(j+1, finalXmlsData[row][j],targetDBColumnTypeMap[j]);
									}
									
									continue;
								}
								if(targetDBColumnTypeMap[j]==Types.BIT){
									if(finalXmlsData[row][j].equals("false"))
										ps.setObject(j + 1 , Boolean.valueOf(false));
									else
										ps.setObject(j + 1 , Boolean.valueOf(true));
									continue;
								}
								if((targetDBColumnTypeMap[j]==Types.BOOLEAN)&&(dbType==1)){
									if(finalXmlsData[row][j].equals("false"))
										ps.setObject(j + 1 , Boolean.valueOf(false));
									else
										ps.setObject(j + 1 , Boolean.valueOf(true));
									continue;
								}
								// For target types 1 and 4 fed from types 0 or 2, IS_UNIQUE_FILE
								// is parsed from text by commons-lang BooleanUtils, and the listed
								// flag columns are parsed as integers where 0 is false and
								// anything else true. A non-numeric value in those columns throws
								// NumberFormatException.
								if((dbType==1||dbType==4)&&(sourceDatabaseType==0||sourceDatabaseType==2)){
									if(dbColumnList[j].equalsIgnoreCase("IS_UNIQUE_FILE"))
										finalXmlsData[row][j] = BooleanUtils.toBoolean((String)finalXmlsData[row][j]);
									else if(dbColumnList[j].equalsIgnoreCase("USE_DEFAULT_LOGO_IN_HEADER")||dbColumnList[j].equalsIgnoreCase("ENABLE_SELF_ONBOARD")||dbColumnList[j].equalsIgnoreCase("HUB_DEFAULT_LOGO_IN_HEADER")||dbColumnList[j].equalsIgnoreCase("EXECUTION_RERUN")||dbColumnList[j].equalsIgnoreCase("ACTIONTAKEN"))
										finalXmlsData[row][j] = BooleanUtils.toBoolean(Integer.parseInt((String)finalXmlsData[row][j]));
								}
								
								ps.setObject(j+1,finalXmlsData[row][j]);
							}else{
								ps.setNull(j+1, sourceColumnTypeMap[j]);
							}
									
							// id (au_id or ID) and tenantId (au_entityName) of the current row
							// feed the error message, the returned ids and the event objects.
							// Columns bound through an earlier continue do not set them.
							if((dbColumnList[j].equalsIgnoreCase("au_id")) || (dbColumnList[j].equalsIgnoreCase("ID"))){
								id=(String)finalXmlsData[row][j];
							}
							if(dbColumnList[j].equalsIgnoreCase("au_entityName")){
								tenantId=(String)finalXmlsData[row][j];
							}
						}
						
					}
				}	
				try{
					/*
					 * Group information is set once the group id of the row is known
					 * */
					if(flag1 == 1){
						ps.setString(index1+1,getValueForGroupInfo(groupID));
					}
				    // Each row is executed on its own; the outcome decides between continuing,
				    // queueing a retry, updating or aborting.
				    ps.execute();
				}catch (SQLException e){
                    // Three outcomes. First: the SQLState is outside 23000/23001/23505/23503, or
                    // the operation is not deploy, import, restore, accelerator install or patch;
                    // the error is rethrown unless its code is in the listed set or its SQLState
                    // starts with "23". Second: a code outside the listed set and 1400; codes 547,
                    // 1452, -177 and 2291 queue the table for another pass. Else: the existing row
                    // is updated.
                    if(!(e.getSQLState().equals("23000")||e.getSQLState().contains("23001")||e.getSQLState().equals("23505")||e.getSQLState().contains("23503"))
                            ||(Wizard.getInstance().getOperationType() != Wizard.DEPLOY && Wizard.getInstance().getOperationType() != Wizard.IMPORT && Wizard.getInstance().getOperationType() != Wizard.OFFLINEMIGRATIONRESTOREALL 
                            && Wizard.getInstance().getOperationType() != Wizard.OFFLINEMIGRATIONRESTOREDATABASE && Wizard.getInstance().getOperationType() != Wizard.INSTALLACCELERATOR && Wizard.getInstance().getOperationType() != Wizard.APPLYPATCH && Wizard.getInstance().getOperationType() != Wizard.REMOVEPATCH)){
                        if(e.getErrorCode()!=-104&&e.getErrorCode()!=2627&&e.getErrorCode()!=-9&&e.getErrorCode()!=1&&e.getErrorCode()!=1062&&e.getErrorCode()!=23001){
                                System.out.println(MigrationUtil.getNotNullErrorMessage(e, true));
                                if(!e.getSQLState().startsWith("23")){
                                    throw e;
                                }
                        }
                    }else if(e.getErrorCode()!=-104&&e.getErrorCode()!=2627&&e.getErrorCode()!=-9&&e.getErrorCode()!=1&&e.getErrorCode()!=1062&&e.getErrorCode()!=23001&&e.getErrorCode()!=1400){
						if(e.getErrorCode() == 547 || e.getErrorCode() == 1452 || e.getErrorCode() == -177 || e.getErrorCode() == 2291 ){
						    undeployedTableNames.add(tableName);
							Wizard.getInstance().getLogs().append("Error:Insert failed for record.Reason: "+e.getMessage());
							Wizard.getInstance().getLogs().append("Insert will be reattempted later.");
						}
					}else{
							Wizard.getInstance().getLogs().append("Invoking update");
							int index2 = 0;
							Object obj1 = null;
							int response;
							
							try {
								// performUpdation builds an UPDATE keyed on the target primary
								// key. isUpdate marks a failure there as an update failure in the
								// wrapped message.
								response = performUpdation(ps,tableName, fetcher, finalXmlsData[row], targetDBColumnTypeMap,sourceColumnTypeMap,notNullCostraintColumn,conn,dbType,catalog);
							}catch(Exception ex) {
								isUpdate = true;
								throw ex;
							}

							// Zero updated rows (no primary key, or no matching row) rethrow the
							// insert error.
							if (response == 0) {
								Wizard.getInstance().getLogs().append("No rows updated for the record." + (id != null ? " Activity ID: " + id : ""));
								throw e;
							}
							Wizard.getInstance().getLogs().append("Update done successfully");
							ids.add(id);
							EventObject ob = null;
							// When auto-activation is on and isConnect2Enabled is false, updated
							// rows of a table that maps to a configured event service are recorded
							// for activation.
							if(isAutoActivateMigratedEvents() && !isConnect2Enabled()) {
								String servicename = ExportImportUtil.getServiceFromTable(tableName);
								if(servicename!=null && !servicename.trim().isEmpty() && Wizard.getInstance().getMigrationObject().getEventServiceList() != null && Wizard.getInstance().getMigrationObject().getEventServiceList().contains(servicename)) {
									ob = new EventObject(servicename,tableName,id,tenantId);
									MigrationUtil.addUpdateAndActiveEventsInMap(ob,Wizard.getInstance().getMigrationObject());
								}
						   }
					}
                }
				
			}
		} catch (Exception e) {
			// The wrapper says "Update" or "Insert", names the table and the last seen id, and
			// keeps the cause.
			throw new Exception((isUpdate?"Update":"Insert") + " failed for table " + tableName + "." + (id != null ? " Activity ID: " + id : "") + "\n" + e.getMessage(),e);
		}finally{
			try{
				if(null!=ps)
					ps.close();
			}catch(Exception e){}

		}
		return ids;

	}
	
    /**
     * Returns true for AC_TRANSACTION files with no TARGET_PARTNER_ID column; otherwise returns
     * isOldVersion unchanged.
     */
    private boolean isOldVersionTransaction(String currentTableName,boolean isOldVersion,String[] columnNames){
    	if("AC_TRANSACTION".equalsIgnoreCase(currentTableName) && !isColumnPresent(columnNames,"TARGET_PARTNER_ID" )){
    		isOldVersion=true;
    	}
    	return isOldVersion;
    }
    
	/**
	 * Replaces PARTNER_ID or TARGET_PARTNER_ID of the given cell only when the table is
	 * AC_TRANSACTION and the matching value is non-empty.
	 */
	private void updateSourceAndTargetPartnerInSourceData(String currentTableName,Object[][] sourceData,String[] columnNames,int row,String partnerIdValue,String targetPartnerIdValue,int column){
		if("AC_TRANSACTION".equalsIgnoreCase(currentTableName)){
			if(columnNames[column].equalsIgnoreCase("PARTNER_ID") && !MigrationUtil.isNullOrEmpty(partnerIdValue)){
    			sourceData[row][column]=partnerIdValue;
			}
			else if(columnNames[column].equalsIgnoreCase("TARGET_PARTNER_ID") && !MigrationUtil.isNullOrEmpty(targetPartnerIdValue)){
				sourceData[row][column]=targetPartnerIdValue;
			}
		}
	}
	
	/**
	 * Case-insensitive membership test over the column names.
	 */
	private boolean isColumnPresent(String[] columnNames,String columnName){
		for(int count=0;count<columnNames.length;count++ ){
			if(columnName.equalsIgnoreCase(columnNames[count])) return true ;
		}
		return false;
	}

	private void setCurrentTableName(String tableName){
	  this.currentImportTableName=tableName;
	}

	private String  getCurrentImportTableName(){
	  return  currentImportTableName;
	}
	
	/**
	 * @This method is used to perform the updation operation.
	 * @param prep
	 * @param tableName
	 * @return
	 * @throws Exception
	 */
	private int performUpdation(PreparedStatement prep, String tableName, DataFetcher ic, Object data[], Integer[] type, Integer[] equilantType, List<String> binaryData, Connection connection,
			int databasetype,String databaseName) throws Exception {
		String[] columnName = null;
		Integer[] columnType = null;
		PreparedStatement updateStmt = null;
		try {
			// Column names and types come from the target table, and data is expected in the same
			// order, which the caller's filtering provides.
			columnName = ic.getcolumnname(connection, databasetype,databaseName,tableName);
			columnType = ic.getcolumnTypes(connection,databasetype, databaseName,tableName);
			// Only primary-key columns present in the target column list are used; the map keys
			// keep the spelling reported by the metadata.
			List<String> primaryKey = ic.getPrimaryKeyColumns(connection, databasetype, tableName);
			
			// Get the primary keys and it's data into map
			Map<String, Object> primarykeyData = new HashMap<String, Object>();
			// Get the primary key into map with its name and its data
			for (int j = 0; j < columnName.length; j++) {
				String tempColName = columnName[j];
				for (String key : primaryKey) {
					if (key.equalsIgnoreCase(tempColName)) {
						primarykeyData.put(tempColName, data[j]);
					}
				}
			}
			// Creates a where condition with all primary key names, their data is bound after the update columns
			String wherePrimaryKeyValue = "";
			List<Object> wherePrimaryKeyData = new ArrayList<Object>();
			int i = 0;
			// HashMap order decides the order of the key conditions, and wherePrimaryKeyData is
			// filled in the same loop, so placeholders and values stay aligned. Example: keys
			// AU_ID and AU_VER give "AU_ID = ? AND AU_VER = ?" (or the reverse) with the values in
			// the same order.
			for (String key : primarykeyData.keySet()) {
				i++;
				if (i == primarykeyData.size())
					wherePrimaryKeyValue += key + " = ?";
				else
					wherePrimaryKeyValue += key + " = ?" + " AND ";
				wherePrimaryKeyData.add(primarykeyData.get(key));
			}
			// Prepare update statement on primary key
			if (wherePrimaryKeyValue.isEmpty()) {
				// A table without a primary key cannot be updated; returning 0 makes the caller
				// rethrow the insert error.
				return 0;
			}
			// generateUpdateQuery builds the SET list with the same rule the binding loop below
			// uses: non-key columns with a non-null type, or every column for the listed link
			// tables. The two must agree or placeholders shift.
			updateStmt = connection.prepareStatement(generateUpdateQuery(columnName, type, equilantType, tableName, primaryKey, wherePrimaryKeyValue));
			int counter = 0;
			// Set the data into update statement
			for (int j = 0; j < columnName.length; j++) {
				boolean isVabaryColumn = false;
				if (binaryData.contains(columnName[j].toLowerCase())) {
					isVabaryColumn = true;
				}
				// counter advances only for columns that have a placeholder in the SET list.
				if ((MigrationUtil.isStringPresent(columnName[j], primaryKey, true) == false && type[j] != null) || tableName.equalsIgnoreCase("AC_COMPANY_PARTNER_LINKAGE")|| tableName.equalsIgnoreCase("AC_PARTNER_NETWORK_LINKAGE")
						|| tableName.equalsIgnoreCase("AC_TEMPLATE_AC_NETWORK") || tableName.equalsIgnoreCase("AC_COMPANY_AU_USERS")
						|| tableName.equalsIgnoreCase("AC_WEBFORM_NETWORK_LINKAGE") || tableName.equalsIgnoreCase("AC_WEBFORM_PARTNER_LINKAGE")
						|| tableName.equalsIgnoreCase("AC_ROLE_AU_USERS")) {
					counter++;
					
					if(tableName.equalsIgnoreCase("AU_SERVLETEVENT") && columnName[j].equalsIgnoreCase("au_contextVariableName")) {
						updateStmt.setNull(counter, equilantType[j]);
					}
					else if(data[j] == null && binaryData.contains(columnName[j].toLowerCase())) {
						// binaryData is the caller's not-null column list; a null in such a column
						// is bound as the text "null".
						updateStmt.setString(counter, "null");
					}
					else {						
						
						// Password columns are passed through the password handling, except for these tables
						if(!tableName.equalsIgnoreCase("AU_USERS")
								&& !tableName.equalsIgnoreCase("AU_SAPCLIENT")
								&& !tableName.equalsIgnoreCase("AU_EXCELSCHEMA")
								&& columnName[j] != null
								&& columnName[j].toLowerCase().indexOf("password") != -1 
								&& !"AU_TOKENPASSWORDTYPEINCOMING".equalsIgnoreCase(columnName[j])) {
							data[j] =(String) handlePasswordFields((String) data[j]);
						}
						
					if (data[j] != null) {				
						if (databasetype == 2 || databasetype == 3) {
							// java.sql.Types numbers used below: -7 BIT, -1 LONGVARCHAR, 2
							// NUMERIC, 3 DECIMAL, 12 VARCHAR, 16 BOOLEAN, 91 DATE, 93 TIMESTAMP
							// and 2005 CLOB. The conversions follow the insert path in
							// handleXMLtoDB.
							if (data[j].equals("") && type[j].intValue() == 12 &&  isVabaryColumn==true) { 
								updateStmt.setObject(counter,(Object)" ", 12);
								continue;
							}
							int len = (data[j].toString()).length();								
							if (((data[j].toString()).length() > 32766) && sourceDatabaseType==1) {
								updateStmt.setCharacterStream(counter, new StringReader(data[j].toString()), len);
								continue;
							}
						}
						if (sourceDatabaseType == 1 && type[j] == Types.BOOLEAN && databasetype != 1) {
							if (data[j].equals("false")) {
								updateStmt.setObject(counter, "0");
							} else {
								updateStmt.setObject(counter, "1");
							}
						}
						else if (sourceDatabaseType !=1 && type[j] == -7 && databasetype == 1) {
							if (data[j].equals("false")) {
								updateStmt.setObject(counter, Boolean.valueOf(false), 16);
							} else {
								updateStmt.setObject(counter, Boolean.valueOf(true), 16);
							}
						}
						else if (sourceDatabaseType == 2 && (type[j] == 2) && databasetype == 1 && (columnType[j] == 16 &&(data[j].equals("0") || data[j].equals("1")))) {
							if (data[j].equals("0")) {
								updateStmt.setObject(counter, "false", 16);
							} else {
								updateStmt.setObject(counter, "true", 16);
							}
						}
						else if (sourceDatabaseType == 4 && (type[j] == 3) && databasetype == 1 && (columnType[j] == 16 &&(data[j].equals("0") || data[j].equals("1")))) {
							if (data[j].equals("0")) {
								updateStmt.setObject(counter, "false", 16);
							} else {
								updateStmt.setObject(counter, "true", 16);
							}
						}
						else if (((databasetype == 2 || databasetype == 3) && type[j] == -7)) {
							if (data[j].equals("false"))
								updateStmt.setObject(counter, "0", -7);
							else {
								updateStmt.setObject(counter, "1", -7);
							}
							
						} 
						else if ((sourceDatabaseType == 2 && databasetype != 2 && type[j] == -7)
								|| (sourceDatabaseType == 3 && databasetype != 3 && type[j] == -7)) {
							if (data[j].equals("0")) {
								updateStmt.setObject(counter, "false", 16);
							} else {
								updateStmt.setObject(counter, "true", 16);
							}
						}
						else if ((databasetype == 2 || databasetype == 3) && type[j] == -1) {
							updateStmt.setCharacterStream(counter,
									new StringReader(data[j].toString()),
									data[j].toString().length());
						}
						else if (databasetype == 2 && sourceDatabaseType == 2 && type[j] == 2005) {//CLOB
							updateStmt.setCharacterStream(counter,
									new StringReader(data[j].toString()),
									data[j].toString().length());
						} 
						else if(type[j] == -7){
							if(data[j].toString().equals("false")) {
							updateStmt.setObject(counter, Boolean.valueOf(false));
							} else {
							updateStmt.setObject(counter, Boolean.valueOf(true));
							}
							
						}
						else if( type[j]== Types.BOOLEAN) {
							if(data[j].equals("false")) {
							updateStmt.setObject(counter, Boolean.valueOf(false));
							} else {
							updateStmt.setObject(counter, Boolean.valueOf(true));
							}
						}
						
						// Empty date/time values are stored as null
						else if ((type[j] == 91 || type[j]== 93)
								&& (data[j].equals(""))) {
							updateStmt.setObject(counter, null, type[j]);
						} 
						else if ((type[j] == 91 || type[j]== 93)) {
								updateStmt.setObject(counter, data[j], type[j]);
							} 
						 else {
								// Only prints a marker for this column on type 0; the value is
								// bound like any other.
								if ("au_configuration".equalsIgnoreCase(columnName[j]) && (databasetype == 0)) {
									System.out.println("AU_CONFIGURATION");
								}
								updateStmt.setObject(counter, data[j]);
							}
					}
					else {			
						updateStmt.setNull(counter, columnType[j]);
					}
					}
				}
			}
			
			// Key values are bound last and as strings, after every SET value, matching the WHERE
			// clause at the end of the query.
			for (Object keyValue : wherePrimaryKeyData) {
				counter++;
				updateStmt.setString(counter, String.valueOf(keyValue));
			}
			
			int ret = 0;
			
			ret = updateStmt.executeUpdate();
			return ret;
			
		} catch (Exception e) {			
			throw e;
		} finally {
			if (updateStmt != null)
				updateStmt.close();
		}
	}

	/**
	 * @This method is used to migrate necessary files which are containing the
	 *       required data rather than storing in database.
	 * @param dataFiles
	 * @param sourcePath
	 * @param targetPath
	 * @throws Exception
	 */
	public void invokeMigrationofDataFiles(String[] dataFiles, String sourcePath, String targetPath) throws Exception {
		boolean fileExist = false;
		// Data-file copying reads path settings from the shared migration object, not necessarily
		// this instance.
		RunMigration objMigration = Wizard.getInstance().getMigrationObject();
		/**
		 * Get all data from password.xml
		 */
		ExportImportCMDUtil.loadPasswordConfigurationXml(objMigration);
		String richformPath = null;

		// During offline restores the target RichForms user file is backed up before copying, at
		// one of two possible locations, and the -bak copy is merged back after the loop by
		// updateRichFormFile.
		if (Wizard.getInstance().getOperationType() == Wizard.OFFLINEMIGRATIONRESTOREALL
				|| Wizard.getInstance().getOperationType() == Wizard.OFFLINEMIGRATIONRESTOREFILES) {
			richformPath = MigrationUtil.searchFile(new java.io.File(sourcePath), "norvoto.user");
			if (richformPath != null) {
				String richformFilePath = targetPath + java.io.File.separatorChar + "RichForms/WEB-INF/users/norvoto/norvoto.user";
				java.io.File rpFile = new java.io.File(richformFilePath);
				if (!rpFile.exists()) {
					richformFilePath = targetPath + java.io.File.separatorChar + "RichForms/WEB-INF/data/users/norvoto/norvoto/norvoto.user";
				}
				MigrationUtil.createBackupOfFile(richformFilePath);
			}
		}		
		// Copying file references folder into export folder
		ExportImportUtil.copyFileReferenceFolder(buildLocation);		

		// The map turns a data-file label into "type:relative/path". Example:
		// "file:etc/server-configure.properties" gives type "file", path
		// "etc/server-configure.properties", filter and name "server-configure.properties"; the
		// filter is everything after the first "/".
		HashMap<String, String> mappingFileMap = MigrationUtil.getDataFileMap();
		for (int l = 0; l < dataFiles.length; l++) {
			try {
				String value = mappingFileMap.get(dataFiles[l]);
				if (value != null) {
					String srcLocationType = value.substring(0, value.indexOf(":"));
					String srcFilePath = value.substring(value.indexOf(":") + 1, value.length());
					String fileFilter = value.substring(value.indexOf("/") + 1, value.length());

					// name of the file that has to be copied
					String fileName = srcFilePath.substring(srcFilePath.lastIndexOf("/") + 1);

					java.io.File sourceFile = new java.io.File(sourcePath + java.io.File.separatorChar + srcFilePath);
					// A path containing "*" is a pattern and is taken as present; otherwise the
					// source file must exist.
					if (srcFilePath.contains("*"))
						fileExist = true;
					else
						fileExist = sourceFile.exists();

					String securityPath = null, mappingPDFPath = null, wsdlPath = null;
					// For solution packages and backups, security, mapping and WSDL folders are
					// read from their configured locations, not from sourcePath, so existence is
					// checked there.
					if (dataFiles[l].equalsIgnoreCase("Security Objects")
							&& (Wizard.getInstance().getOperationType() == Wizard.CREATESOLUTIONPACKAGE
									|| Wizard.getInstance().getOperationType() == Wizard.OFFLINEMIGRATIONBACKUP)) {
						securityPath = ExportImportUtil.getSecurityFolderPath(objMigration);
						fileExist = new java.io.File(securityPath).exists();
					} else if ((dataFiles[l].equalsIgnoreCase("Mapping PDF Objects")
								|| dataFiles[l].equalsIgnoreCase("Mapping valueMap Objects")|| dataFiles[l].equalsIgnoreCase("Mapping globalTemplate Objects")
								|| dataFiles[l].equalsIgnoreCase("Mapping customAutoMapData Objects")) && (Wizard.getInstance().getOperationType() == Wizard.CREATESOLUTIONPACKAGE
									|| Wizard.getInstance().getOperationType() == Wizard.OFFLINEMIGRATIONBACKUP)) {
						mappingPDFPath = MigrationUtil.getValueMapFolderPath(srcFilePath);
						fileExist = new java.io.File(mappingPDFPath).exists();
						
					} else if (dataFiles[l].equalsIgnoreCase("WSDL") && (Wizard.getInstance().getOperationType() == Wizard.CREATESOLUTIONPACKAGE
									|| Wizard.getInstance().getOperationType() == Wizard.OFFLINEMIGRATIONBACKUP)) {
						wsdlPath = MigrationUtil.getWSDLFolderPath();
						fileExist = new java.io.File(wsdlPath).exists();
					}

					if (fileExist == true) {
						// To check whether the type of source file is a file or a directory.
						if (srcLocationType.equals("file")) {
							// server-configure.properties and quartz.properties are backed up and
							// merged into the target, except when packaging or backing up, where
							// they are copied like any other file.
							if (srcFilePath.indexOf("server-configure.properties") != -1
									&& (Wizard.getInstance().getOperationType() != Wizard.OFFLINEMIGRATIONBACKUP
											&& Wizard.getInstance().getOperationType() != Wizard.CREATESOLUTIONPACKAGE)) {
								MigrationUtil.createBackupOfFile(targetPath + java.io.File.separatorChar  + srcFilePath);
								MigrationUtil.updateServerConfigure(sourcePath + java.io.File.separatorChar  + srcFilePath,
									targetPath + java.io.File.separatorChar  + srcFilePath, Wizard.getInstance().getOperationType());
							} 
							else if(srcFilePath.indexOf("quartz.properties") != -1 && 
									(Wizard.getInstance().getOperationType() != Wizard.OFFLINEMIGRATIONBACKUP
									&& Wizard.getInstance().getOperationType() != Wizard.CREATESOLUTIONPACKAGE)){
								MigrationUtil.createBackupOfFile(targetPath + java.io.File.separatorChar  + srcFilePath);
								MigrationUtil.mergePropertyFile(sourcePath + java.io.File.separatorChar  + srcFilePath,
										targetPath + java.io.File.separatorChar  + srcFilePath);
								
							}
					
							else {
								// The filters *.htm, *.jsp and *.html copy every matching file of
								// the top folder; any other file entry copies one file, backing it
								// up first when its name is in the backup list.
								if (!fileFilter.equalsIgnoreCase("*.htm") && !fileFilter.equalsIgnoreCase("*.jsp") && !fileFilter.equalsIgnoreCase("*.html")) {

									// Back up the target file before overriding it when it is in the backup list
									if (MigrationUtil.listOfBackupFiles.contains(fileName) && (Wizard.getInstance().getOperationType() != Wizard.OFFLINEMIGRATIONBACKUP
											&& Wizard.getInstance().getOperationType() != Wizard.CREATESOLUTIONPACKAGE)) {
										MigrationUtil.createBackupOfFile(targetPath + java.io.File.separatorChar  + srcFilePath);
									}

									MigrationUtil.copyFile(sourcePath + java.io.File.separatorChar + srcFilePath, targetPath + java.io.File.separatorChar + srcFilePath);

								} else {
									int index = 0;
									String topDirName = srcFilePath.substring(0, srcFilePath.indexOf("/"));
									String topDir = sourcePath + java.io.File.separatorChar + topDirName + java.io.File.separatorChar;
									java.io.File[] list = new java.io.File(topDir).listFiles();
									PatternMatch obj = new PatternMatch();

									while ((list != null) && (index < list.length)) {
										if (list[index].isFile()) {
											boolean flag = false;
											if (obj.isMatch(list[index].toString(), "*.htm") || obj.isMatch(list[index].toString(), "*.jsp")
													|| obj.isMatch(list[index].toString(), "*.html")) {
												flag = true;
											}
											String listFileName = list[index].getName();
											if (flag == true) {
												MigrationUtil.copyFile(list[index].toString(),
														targetPath + java.io.File.separatorChar + topDirName + java.io.File.separatorChar + listFileName);
											}
										}
										index++;
									}
								}
							}
						} else {
							// Directory entries. Security objects go from the configured security
							// folder into the package when packaging or backing up, and from the
							// package into that folder otherwise.
							if (dataFiles[l].equalsIgnoreCase("Security Objects")) {
								if (Wizard.getInstance().getOperationType() == Wizard.CREATESOLUTIONPACKAGE
										|| Wizard.getInstance().getOperationType() == Wizard.OFFLINEMIGRATIONBACKUP) {
									MigrationUtil.copyDir(securityPath, targetPath + java.io.File.separatorChar + srcFilePath, false);
								} else {
									securityPath = ExportImportUtil.getSecurityFolderPath(objMigration);
									MigrationUtil.copyDir(sourcePath + java.io.File.separatorChar + srcFilePath, securityPath, false);
								}
							} 
							// WSDL can be referenced with an absolute or a relative path.
							else if (srcFilePath.equalsIgnoreCase("wsdl")) {
								// The WSDL folder is copied out of its configured location except
								// during offline restores and accelerator installs, when it is
								// copied back into it.
								if (wsdlPath == null)
									wsdlPath = MigrationUtil.getWSDLFolderPath();

								if (Wizard.getInstance().getOperationType() != Wizard.OFFLINEMIGRATIONRESTOREFILES
										&& Wizard.getInstance().getOperationType() != Wizard.OFFLINEMIGRATIONRESTOREALL
										&& Wizard.getInstance().getOperationType() != Wizard.INSTALLACCELERATOR) {
									MigrationUtil.copyDir(wsdlPath, targetPath + java.io.File.separatorChar + "wsdl", false);
								} else {
									MigrationUtil.copyDir(sourcePath + java.io.File.separatorChar + "wsdl", wsdlPath, false);
								}
							}
								else if (dataFiles[l].equalsIgnoreCase("Mapping PDF Objects") 
														|| dataFiles[l].equalsIgnoreCase("Mapping valueMap Objects")
														|| dataFiles[l].equalsIgnoreCase("Mapping globalTemplate Objects")
														|| dataFiles[l].equalsIgnoreCase("Mapping customAutoMapData Objects")) {
									// Mapping folders with an absolute configured path are read
									// from or written to that path; a relative one is taken under
									// sourcePath and targetPath.
									if (mappingPDFPath == null)
										mappingPDFPath = MigrationUtil.getValueMapFolderPath(srcFilePath);

									if (Wizard.getInstance().getOperationType() != Wizard.OFFLINEMIGRATIONRESTOREFILES
										&& Wizard.getInstance().getOperationType() != Wizard.OFFLINEMIGRATIONRESTOREALL
										&& Wizard.getInstance().getOperationType() != Wizard.INSTALLACCELERATOR) {
										
										if (!new java.io.File(mappingPDFPath).isAbsolute()) {
											MigrationUtil.copyDir(sourcePath + java.io.File.separatorChar + srcFilePath, targetPath + java.io.File.separatorChar + srcFilePath, false);
										} else {
											MigrationUtil.copyDir(mappingPDFPath, targetPath + java.io.File.separatorChar + srcFilePath, false);
										}
									} else if (!new java.io.File(mappingPDFPath).isAbsolute()) {
										MigrationUtil.copyDir(sourcePath + java.io.File.separatorChar + srcFilePath, targetPath + java.io.File.separatorChar + srcFilePath, false);
									} else {
										MigrationUtil.copyDir(sourcePath + java.io.File.separatorChar + srcFilePath, mappingPDFPath, false);
									}
								}
								else{
									MigrationUtil.copyDir(sourcePath + java.io.File.separatorChar + srcFilePath,targetPath + java.io.File.separatorChar + srcFilePath,false);
							}															

							// After an offline backup copies the recovery folder, unless logs are
							// excluded, AU_TRANSACTIONDATA rows whose domain id contains each
							// recovery file name are dumped from the log database into the temp
							// logtable folder.
							if (srcFilePath.equalsIgnoreCase("recovery") && Wizard.getInstance().getOperationType() == Wizard.OFFLINEMIGRATIONBACKUP
										&& !MigrationUtil.withoutLogs) {
							  
							  try {
								String[] table = { "AU_TRANSACTIONDATA" };
								
								DataFetcher df1 = new DataFetcher();
											
										initializeLogSourceConnection();
										String[] fileList = new java.io.File(targetPath + java.io.File.separatorChar + srcFilePath).list();

										// reading backup file at recovery folder
										String path = MigrationUtil.getTempDirPath() + java.io.File.separatorChar + "logtable";
										java.io.File dir = new java.io.File(path);
										if (!dir.exists())
											dir.mkdir();

										if (fileList != null) {
											for (int inti = 0; inti < fileList.length; inti++) {
												String strDomain = fileList[inti];
												String whereCondition = "au_transactiondomainid like '%" + strDomain + "%'";
												handleDBtoXML(path, table, df1, whereCondition, logSourceConn, logSourceDatabaseType, logSourceDatabaseName,
															false);
											}
										}
									} catch (Exception e) {
										throw e;
									} finally {
										try {
											if (logSourcedbConnector != null)
												logSourcedbConnector.closeAll();
										} catch (Exception e) {
											// errors while closing the connection are ignored
										}
									}
							}
					    }						
					}
				}
			} catch (Exception e) {
				// A failure in one data file is printed and the loop moves on, so it never reaches
				// the caller.
				System.out.println("Error while migrating configuration file " + dataFiles[l] + ".Reason: " + e.getMessage() + ". Continuing with next data file.");
				System.out.println(MigrationUtil.getNotNullErrorMessage(e, true));
			}
		}
		
		// The RichForms user file saved earlier is merged back only for offline restores in which
		// it was found.
		if (richformPath != null && (Wizard.getInstance().getOperationType() == Wizard.OFFLINEMIGRATIONRESTOREALL
				|| Wizard.getInstance().getOperationType() == Wizard.OFFLINEMIGRATIONRESTOREFILES)) {
			MigrationUtil.updateRichFormFile(
					targetPath + java.io.File.separatorChar + "RichForms/WEB-INF/users/norvoto/norvoto-bak.user",
					targetPath + java.io.File.separatorChar + "RichForms/WEB-INF/users/norvoto/norvoto.user");
		}
	}

	/**
	 * @This method is used to export the data of the source database.
	 * @param tempClean
	 * @throws Exception
	 */
	public void invokeExport(boolean tempClean) throws Exception {
		try {
			initializeSourceConnection();
			// clean the temp dir
			if (tempClean)
				MigrationUtil.cleanTempDir();

			// Export type 4 exports the project list and passes the group list as the extra
			// argument; the other two branches make the same group-list call.
			if (exportType == 4)
				ExportImportUtil.doExport(null, this.getProjectList(), this, false,this.getGroupList());
				else if(this.buildType=="CONNECT")
					ExportImportUtil.doExport(null, this.getGroupList(), this, false,null);
				else
					ExportImportUtil.doExport(null, this.getGroupList(), this, false,null) ;
		} catch (Exception e) {
			throw e;
		} finally {
			// Only the source connector is closed; doExport gets the open connection through this
			// instance.
			if (sourcedbConnector != null) {
				sourcedbConnector.closeAll();
			}
		}

		
	}
    
    /**
     * Deploys the objects of the export zip into the target database.
     * @param extractZipFile whether the temp folder is cleaned and the zip file extracted into it first
     * @throws Exception 
     */
    public void invokeImport(boolean extractZipFile) throws Exception
    {
      

        try
        {
            // Every folder imported below shares one target transaction, committed after all of
            // them succeed and rolled back on any failure.
            initializeTargetConnection();
            //setting autocommit property as false
            getTargetConn().setAutoCommit(false);

            String statement = null;

            DataFetcher dataFetcher = new DataFetcher();
            RunMigration migrationObject = Wizard.getInstance().getMigrationObject();
            String targetServerKernelPath = migrationObject.getBuildLocation();
            if(!targetServerKernelPath.contains("ServerKernel"))
            	targetServerKernelPath += "/ServerKernel";
            // Password configuration must be loaded before any XML import so password columns can
            // be encrypted again with the current key.
            ExportImportCMDUtil.loadPasswordConfigurationXml(Wizard.getInstance().getMigrationObject());
            
            // With extractZipFile false the caller must already have extracted the zip into the
            // temp directory.
            if(extractZipFile) {
	            //clean temp folder
	            MigrationUtil.cleanTempDir();
	            
	            //extracting zip file into temporary folder
	            MigrationUtil.extractZipFile(MigrationUtil.getTempDirPath(), Wizard.getInstance().getMigrationObject().getZipFilePath());
            }
            
            //store state of event auto activation configuration property
            MigrationUtil.setEventAutoActivationProperty();
           
            Object[] finalList = null;
            boolean isConnect = false;
            // Connect imports walk the activity folders in the zip, deploying nested subfolders
            // depth-first before each folder's own tables.
            if(Wizard.getInstance().getOperationType()== Wizard.IMPORT && migrationObject.getBuildType() == "CONNECT"){
            	//getting the activity folder names from the extracted zip
            	List projectNames = ExportImportUtil.getConnectFolderNamesFromZip(MigrationUtil.getTempDirPath());
            	for(int index = 0; index<projectNames.size(); index++ ){
            		String projectName = (String) projectNames.get(index);
            		String subfolderName = getActivityType(projectName);
            		Wizard.getInstance().getLogs().append("Deploying "+ subfolderName +" : " + projectName.substring(projectName.indexOf("$")+1));
            		// The activity folder sits under the partner folder when one is set.
            		String folderPath = MigrationUtil.getTempDirPath() + File.separatorChar + (migrationObject.getPartnerFolder() == null ? "" : migrationObject.getPartnerFolder()+File.separator) + projectName;
            		
            		//importing project related sub-folder first deploying them and second the parent project.
            		deployActivitiesFromSubFolders(folderPath, dataFetcher);
            		
            		tableList = ExportImportUtil.getTableListForConnectImport(folderPath);
            		handleXMLtoDB(MigrationUtil.getTempDirPath(), dataFetcher, folderPath);
            		// Cache reset is disabled after the first folder so it happens at most once in
            		// this run.
            		setResetServerCache(false);
            	}
            	isConnect = true;
            }else{
            	// The type recorded in the zip selects the layout: 4 projects, 1 process flows per
            	// group, 2 whole groups, 3 process flows followed by their group.
            	int exportType = MigrationUtil.getExportZipType();
            	if(exportType == 4)
            		finalList = getProjectList();
            	else
            		finalList = getGroupList();
            	
            	if(finalList != null)
                for (int index = 0; index < finalList.length; index++)
                {
                	
                	//if source zip file is project export zip then import the projects else import based on export type.
                	if(exportType == 4){
                		ProjectObject prObj = (ProjectObject)finalList[index];
	                	Wizard.getInstance().getLogs().append("Deploying project "+prObj.getPrName());
	                	String groupFolderPath = null;
	                	// Projects are stored in folders named "PR_Default" or "PR_<id>$<name>".
	                	if(prObj.getPrName().equalsIgnoreCase("Default"))
	                    	groupFolderPath = MigrationUtil.getTempDirPath() + File.separatorChar + "PR_"+ prObj.getPrName();
	                	else
	                    	groupFolderPath = MigrationUtil.getTempDirPath() + File.separatorChar + "PR_"+prObj.getPrID() + "$" + prObj.getPrName();
	                	
	                	tableList = ExportImportUtil.getTableListForProject(prObj, MigrationUtil.getTempDirPath());
	            		handleXMLtoDB(MigrationUtil.getTempDirPath(), dataFetcher, groupFolderPath);
	            		setResetServerCache(false);
                	}else{
                		 // The group is stored on the shared migration object, where other code
                		 // looks it up during import.
                		 GroupObject groupObject = (GroupObject) finalList[index];
                		 migrationObject.setGroupObject(groupObject);
                		 Wizard.getInstance().getLogs().append("Deploying group "+groupObject.getGroupName());
                		 if(exportType == 1){
                			Object[] processflowlist = ExportImportUtil.getPfListForGroupFromZip(groupObject,MigrationUtil.getTempDirPath());
    	                 	for (int i = 0; i < processflowlist.length; i++) {
    							ProcessFlowObject obj = (ProcessFlowObject) processflowlist[i];
    							Wizard.getInstance().getLogs().append("Deploying process flow "+ obj.getPfName());
    		                    
    		                    // Group folders are named "<groupId>$<groupName>", and process
    		                    // flow folders inside them "<pfId>$<pfName>".
    		                    String folderPath = MigrationUtil.getTempDirPath() + File.separatorChar + groupObject.getGroupId() + "$" + groupObject.getGroupName();
    		                    tableList = ExportImportUtil.getTableListForPf(obj, folderPath);
    		                    String pfFolderPath = folderPath + File.separatorChar + obj.getPfID() + "$" + obj.getPfName();
    		                    
    		            		handleXMLtoDB(MigrationUtil.getTempDirPath(), dataFetcher, pfFolderPath);
    		            		setResetServerCache(false);
    		            		
    						}
    	                	
                        }else if(exportType == 2){
                        	tableList = ExportImportUtil.getTableListForGroup(groupObject, MigrationUtil.getTempDirPath());
        					String folderPath = MigrationUtil.getTempDirPath() + File.separatorChar + groupObject.getGroupId() + "$" + groupObject.getGroupName();
        					
        					
        					handleXMLtoDB(MigrationUtil.getTempDirPath(), dataFetcher, folderPath);
            				setResetServerCache(false);
            				
                        }else if(exportType == 3){
                        	Object[] processflowlist = ExportImportUtil.getPfListForGroupFromZip(groupObject,MigrationUtil.getTempDirPath());
    	                 	for (int i = 0; i < processflowlist.length; i++) {
    							ProcessFlowObject obj = (ProcessFlowObject) processflowlist[i];
    							Wizard.getInstance().getLogs().append("Deploying process flow "+ obj.getPfName());
    		                    
    		                    String folderPath = MigrationUtil.getTempDirPath() + File.separatorChar + groupObject.getGroupId() + "$" + groupObject.getGroupName();
    		                    tableList = ExportImportUtil.getTableListForPf(obj, folderPath);
    		                    String pfFolderPath = folderPath + File.separatorChar + obj.getPfID() + "$" + obj.getPfName();
    		                    
    		            		handleXMLtoDB(MigrationUtil.getTempDirPath(), dataFetcher, pfFolderPath);
    		            		setResetServerCache(false);
    		            		
    						}
    	                	
    	                 	// Type 3 imports the group's own tables after its process flows,
    	                 	// reading the table list for the whole group.
    	                 	tableList = ExportImportUtil.getTableListForGroup(groupObject, MigrationUtil.getTempDirPath());
        					String folderPath = MigrationUtil.getTempDirPath() + File.separatorChar + groupObject.getGroupId() + "$" + groupObject.getGroupName();
        					
        				
        					handleXMLtoDB(MigrationUtil.getTempDirPath(), dataFetcher, folderPath);
            				setResetServerCache(false);
                        	
                        }
                		
                	}
                }
            }
            // The database commit happens before the Connect index is built and files are
            // imported, so a failure in those later steps cannot undo the committed rows.
            getTargetConn().commit();
            
            if(isConnect)
            	MigrationUtil.createConnectLuceneIndex(migrationObject, dataFetcher, targetConn, targetDatabaseType, targetDatabaseName);
            
            
           //importing files from files dir 
            ExportImportCMDUtil.importFiles(Wizard.getInstance().getMigrationObject().getBuildLocation());
           
			//importing folders from files dir 
			ExportImportCMDUtil.importFolders(Wizard.getInstance().getMigrationObject().getBuildLocation());
            
            //updating the state of event auto activation
            MigrationUtil.PersistUpdatedEventsInformation();
           
        }
        catch (Exception ex)
        {
            Wizard.getInstance().getLogs().append("Error:While performing deployment.Reason: "+ex.getMessage());
			Wizard.getInstance().getLogs().append("Attempting to rollback the changes.");
			
            // Rolls back whatever was not yet committed; failures after the commit above leave the
            // rows in place.
            getTargetConn().rollback();
            throw ex;
        }
        finally
        {
            closeTargetConnections();
        }
    }
    
    /**
     * Depth-first: each subfolder's own subfolders are deployed before its tables, so nested
     * activities are in place before the activity that contains them. Folders starting "TXN_" are
     * logged as transactions, all others as process flows.
     */
    private void deployActivitiesFromSubFolders(String connectFolderPath, DataFetcher dataFetcher) throws Exception{
    	List subFolders = ExportImportUtil.getInternalFolderNamesFromZip(connectFolderPath);
    	for(Object filePath : subFolders){
    		
    		deployActivitiesFromSubFolders(connectFolderPath + File.separator+(String) filePath, dataFetcher);
			
			String transactionNameModified = null;
			String transactionName = (String)filePath;
			// The display name is the part after "$".
			transactionNameModified = transactionName.substring(transactionName.indexOf("$")+1, transactionName.length());
			if(transactionName.startsWith("TXN_")){
				Wizard.getInstance().getLogs().append("Deploying Transaction: "+ transactionNameModified);
			}else{
				Wizard.getInstance().getLogs().append("Deploying Process Flow: "+transactionNameModified);
			}
		
			String subfolderPath = connectFolderPath+File.separatorChar+transactionName;
			
    		tableList = ExportImportUtil.getTableListForConnectImport(subfolderPath);
    		handleXMLtoDB(MigrationUtil.getTempDirPath(), dataFetcher, subfolderPath);
    	}
    }
    
	/**
	 * This method returns the activity type of the activity folder passed as argument
	 * @param activityFileName : Activity folder name. Example TT_1234$Test, WF_1234$TestForm
	 * @return
	 */
	private String getActivityType(String activityFileName) {
		// Returns null for prefixes other than TT, TXN and WF; a name without "_" makes substring
		// throw.
		String activityStartWith = activityFileName.substring(0, activityFileName.indexOf("_"));
		if(activityStartWith.equals("TT")){
			return "Template";
		}else if(activityStartWith.equals("TXN")){
			return "Transaction";
		}else if(activityStartWith.equals("WF")){
			return "Web Form";
		}
		return null;
	}

	/**
	 * Writes an XML comparison report between the extracted export and the target database to
	 * xmlFilePath without changing the target. Export types 8, 7 and 9 compare transactions,
	 * templates and web forms; any other compares groups. Suite builds compare groups by process
	 * flow (type 1) or by table (type 2); other builds compare Connect activities. Errors inside a
	 * group comparison are printed and skipped, while others propagate after the target connection
	 * is closed.
	 */
	public void invokePromote () throws Exception   {
        
        try
        {
            try
            {
                initializeTargetConnection();
            }
            catch (Exception ex)
            {
                System.out.println("Error while making target database connection");
                throw ex;
            }

        Object[] finalList = null;
        String label = "Groups";
        RunMigration migrationObject = Wizard.getInstance().getMigrationObject();
        
        int exportType = migrationObject.getExportType();
        //checking if zip is Transaction, Template, Web Form or Group export type
        if(exportType == 8) {
            finalList = getTransactionList();
            label = "Transactions";
        }
        else if(exportType == 7) {
            finalList = getTemplateList();
            label = "Templates";
        }
        else if(exportType == 9) {
            finalList = getWebFormList();
            label = "WebForms";
        }
        else
            finalList = getGroupList();

        StringBuilder builder = new StringBuilder();
        builder.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        builder.append("<!-- This file contains object comparison report of source export zip (" + getZipFilePath()
                + ") and target environment (" + getBuildLocation() + ") -->\n");
        builder.append(MigrationUtil.getStartTag(label)).append("\n");

        Object obj = null;
        // Objects of any other class are skipped without a report entry.
        for (int index = 0; index < finalList.length; index++)
        {
            obj = finalList[index];
			if(obj instanceof GroupObject || obj instanceof TransactionObject || obj instanceof TransactionTemplateObject || obj instanceof WebForm){
	            if (migrationObject.getBuildType() == "SUITE")
	            {
	                GroupObject groupObject = (GroupObject) obj;
	                builder.append("<Group name" + "=\"").append(groupObject.getGroupName())
	                       .append("\" ").append("id").append(
	                    "=\"").append(groupObject.getGroupId()).append("\">").append(
	                    "\n");
	                
	                String[] tableNames = null;
	                if (exportType == 1)
	                {
	                	try{
	                        Object[] processflowlist = ExportImportUtil.getPfListForGroupFromZip(groupObject,MigrationUtil.getTempDirPath());
	                        for (int i = 0; i < processflowlist.length; i++) {
								ProcessFlowObject flow = (ProcessFlowObject) processflowlist[i];
								// The returned factory instance is not kept; each comparison below
								// goes through MigrationUtil.compareObject.
								DiffTreeNodeFactory.getInstance();
								tableNames = ExportImportUtil.getTableListForPf(flow, MigrationUtil.getTempDirPath() + File.separatorChar + groupObject.getGroupId() + "$" + groupObject.getGroupName());
		                		
								createPFXml(flow, tableNames, builder, null);
							}
	                	}catch(Exception exp){
	                		exp.printStackTrace();
	                	}
	                }
	                else if (exportType == 2){
	                	
	                	try{
	                    	boolean haveChange = false;
	                    	DiffTreeNodeFactory.getInstance();
							String[] tableNamesArr = ExportImportUtil.getTableListForGroup(groupObject, MigrationUtil.getTempDirPath());
							Arrays.sort(tableNamesArr);//sorting tablenames before comparison so in any run result would be same order.
							for (int i = 0; i < tableNamesArr.length; i++) {

								String tableName = tableNamesArr[i];
								//frevo_ tables are skipped.
								if(tableName.contains("frevo_"))
									continue;
								// compareObject appends differences to the builder and returns
								// true when it found any; the "No change" line is written only
								// when no table reported one.
								if(MigrationUtil.compareObject( tableName,  groupObject, builder))
									haveChange = true;
							}
	                		if(!haveChange)
	                            builder.append("\t<!-- No change in source and target objects -->").append("\n");

	                    }catch(Exception exp){
	                    	exp.printStackTrace();
	                    }
	                }
	                builder.append(MigrationUtil.getEndTag("Group")).append("\n");
	            }
	            else
	            {
	            	// Connect tables are compared only when they appear in the retain dialog's
	            	// table map; other tables are always compared.
	            	Set connectTableList =RetainDialog.getConnectTableMap().keySet() ; 
					if(exportType == 8){
						TransactionObject txnObj = (TransactionObject)obj;
						createTransactionXml(txnObj, builder,connectTableList, null);
					}else if(exportType == 7){

						TransactionTemplateObject templateObj = (TransactionTemplateObject)obj;
						builder.append("<Template name" + "=\"").append(templateObj.getTransactionName())
								.append("\" ").append("id").append(
										"=\"").append(templateObj.getTransactionID()).append("\">").append(
										"\n");
						DiffTreeNodeFactory.getInstance();
						// Nested activity folders of the template are reported before the
						// template's own tables.
						createXMLForActivitiesFromSubFolders((ExportImportUtil.findDir(new File(MigrationUtil.getTempDirPath()), "TT_"+templateObj.getTransactionID() + "$" + templateObj.getTransactionName())), builder);

						tableList = ExportImportUtil.getTableListForConnectImport(ExportImportUtil.findDir(new File(MigrationUtil.getTempDirPath()), "TT_"+templateObj.getTransactionID() + "$" + templateObj.getTransactionName()));

						boolean haveChange = false;
						Arrays.sort(tableList);//sorting tablenames before comparison so in any run result would be same order.
						for (int counter = 0; counter < tableList.length; counter++) {
							String activityTableName = tableList[counter];
							if(activityTableName.contains("frevo_"))
								continue;
							if (MigrationUtil.isConnectTable(activityTableName)){
								if(!connectTableList.contains(activityTableName))
									continue;
							}
							if(MigrationUtil.compareObject( activityTableName,  templateObj, builder))
								haveChange = true;
						}
						if(!haveChange)
							builder.append("\t\t<!-- No change in source and target objects -->").append("\n");
						builder.append(MigrationUtil.getEndTag("Template")).append("\n");
	                }else{

						WebForm form = (WebForm)obj;
						builder.append("<WebForm name" + "=\"").append(form.getFormName())
								.append("\" ").append("id").append(
										"=\"").append(form.getFormId()).append("\">").append(
										"\n");
						DiffTreeNodeFactory.getInstance();
						String subfolderPath = ExportImportUtil.findDir(new File(MigrationUtil.getTempDirPath()), "WF_"+form.getFormId() + "$" + form.getFormName());
						tableList = ExportImportUtil.getTableListForConnectImport(subfolderPath);
						boolean haveChange = false;
						Arrays.sort(tableList);//sorting tablenames before comparison so in any run result would be same order.
						for (int counter = 0; counter < tableList.length; counter++) {
							String activityTableName = tableList[counter];
							if(activityTableName.contains("frevo_"))
								continue;
							if (MigrationUtil.isConnectTable(activityTableName)){
								if(!connectTableList.contains(activityTableName))
									continue;
							}

							if(MigrationUtil.compareObject( activityTableName,  form, builder))
								haveChange = true;
						}
						if(!haveChange)
							builder.append("\t\t<!-- No change in source and target objects -->").append("\n");
						builder.append(MigrationUtil.getEndTag("WebForm")).append("\n");
	                }

	            }
			}
        }
        builder.append(MigrationUtil.getEndTag(label));

        // The whole report is built in memory and written once at the end.
        MigrationUtil.createFile(builder.toString(), getXmlFilePath());
       
	} catch (Exception e)
	{
		e.printStackTrace();
		throw e;
	}
	finally
	{
        try
        {
            // Closing errors are printed and not thrown, so they never hide the exception from the
            // try block.
            closeTargetConnections();
        }
        catch (Exception ex)
        {
            System.out.println("Error while closing target database connection");
            ex.printStackTrace();
        }
    }
   }
    /**
     * Appends a <ProcessFlow> element with one comparison per table, sorted for a stable report,
     * after any nested activity subfolders when filePath is given. The passed array is sorted in
     * place.
     */
    private void createPFXml(ProcessFlowObject obj,  String[] tableNames, StringBuilder builder, String filePath) throws Exception{
    	 
 		builder.append("\t<ProcessFlow name" + "=\"").append(obj.getPfName())
        .append("\" ").append("id").append(
           "=\"").append(obj.getPfID()).append("\">").append(
           "\n");
 		if(filePath != null){
	 		createXMLForActivitiesFromSubFolders(filePath, builder);
	    }

    	boolean haveChange = false;

		Arrays.sort(tableNames);//sorting tablenames before comparison so in any run result would be same order.
		for (int i = 0; i < tableNames.length; i++) {

			String tableName = tableNames[i];
			//frevo_ tables are skipped.
			if(tableName.contains("frevo_"))
				continue;
			if(MigrationUtil.compareObject( tableName,  obj, builder))
				haveChange = true;
		}
        
        if(!haveChange)
            builder.append("\t\t<!-- No change in source and target objects -->").append("\n");

 		builder.append("\t"+MigrationUtil.getEndTag("ProcessFlow")).append("\n");				
 	
     
    }
    
    /**
     * For each subfolder of folderPath, a "TXN_" subfolder adds the transaction found inside
     * folderPath, and any other adds the first process flow of folderPath. Overwrites the
     * tableList field.
     */
    private void createXMLForActivitiesFromSubFolders(String folderPath, StringBuilder builder) throws Exception{
    	
    	Set connectTableList =RetainDialog.getConnectTableMap().keySet() ; 
		List subFolders = ExportImportUtil.getInternalFolderNamesFromZip(folderPath);
		for(Object filePath : subFolders){
			
			if(((String)filePath).startsWith("TXN_")){
				TransactionObject txnObj = MigrationUtil.getTransactionInsideFolder(folderPath);
				createTransactionXml(txnObj, builder,connectTableList, folderPath +File.separator+(String)filePath);

			}else{
				Object[] prList = ExportImportUtil.getPfListFromFolder(folderPath);
				if(prList != null && prList.length>0){
					ProcessFlowObject obj = (ProcessFlowObject) prList[0];
					tableList = ExportImportUtil.getTableListForPf(obj, folderPath);
					createPFXml(obj, tableList, builder, folderPath +File.separator+(String)filePath);
				}
			}
		}
    }
    
	/**
	 * Appends a <Transaction> element: nested activities first when filePath is given, then the
	 * tables of the "TXN_<id>$<name>" folder found under the temp directory, sorted, skipping
	 * "frevo_" tables and Connect tables outside the retain map. Overwrites tableList.
	 */
	private void createTransactionXml(TransactionObject txnObj, StringBuilder builder,
			Set<String> connectTableList, String filePath) throws Exception {
		builder.append("<Transaction name" + "=\"").append(txnObj.getTransactionName())
				.append("\" ").append("id").append(
						"=\"").append(txnObj.getTransactionID()).append("\">").append(
						"\n");

			if(filePath != null){
		 		createXMLForActivitiesFromSubFolders(filePath, builder);
		    }
			DiffTreeNodeFactory.getInstance();
			String subfolderPath = ExportImportUtil.findDir(new File(MigrationUtil.getTempDirPath()), "TXN_"+txnObj.getTransactionID() + "$" + txnObj.getTransactionName());
			
			tableList = ExportImportUtil.getTableListForConnectImport(subfolderPath);
			
			boolean haveChange = false;
			Arrays.sort(tableList);//sorting tablenames before comparison so in any run result would be same order.
			for (int counter = 0; counter < tableList.length; counter++) {
				String activityTableName = tableList[counter];
				if(activityTableName.contains("frevo_"))
					continue;
				if (MigrationUtil.isConnectTable(activityTableName)){
					if(!connectTableList.contains(activityTableName))
						continue;
				}
				if(MigrationUtil.compareObject( activityTableName,  txnObj, builder))
					haveChange = true;
			}
			if(!haveChange)
				builder.append("\t\t<!-- No change in source and target objects -->").append("\n");

			builder.append(MigrationUtil.getEndTag("Transaction")).append("\n");
		
	}
    
    
    /**
     * Stores the source tables, the log tables and the configuration files in the temp directory.
     * @throws Exception
     */
    public void invokeCreateBackup() throws Exception   {
    
    	// The temp directory receives tables/, logtable/ (unless logs are excluded) and
    	// datafiles/. Both source connections are closed in the finally block even when a step
    	// fails.
    	try{
    		
    		//clean temp directory 
    		MigrationUtil.cleanTempDir();
    		
    		//initializing source connection
    		initializeSourceConnection();
    		
    		//initializing source log db connection
    		if(!MigrationUtil.withoutLogs)
    			initializeLogSourceConnection();
    		
    		//loading password configuration properties
    		ExportImportCMDUtil.loadPasswordConfigurationXml(Wizard.getInstance().getMigrationObject());

            Wizard.getInstance().getLogs().append("Storing objects");
            // Every table owned by the source user is dumped; handleDBtoXML skips AU_PROCESSQUEUE
            // in offline backups and continues past tables that fail.
            tableList = MigrationUtil.getTableNames(getSourceConn(), getSourceDatabaseType(), getSourceDatabaseName(), getSourceUserName());
            
            File tableDirFile = new File(MigrationUtil.getTempDirPath() + File.separatorChar + "tables");
            tableDirFile.mkdirs();
            handleDBtoXML(tableDirFile.getAbsolutePath(), tableList, new DataFetcher(),null,false);
            
            if(!MigrationUtil.withoutLogs){
	            // Log tables come from a fixed list in MigrationUtil, not from the log database
	            // metadata.
	            logTableList = MigrationUtil.listOfLogTables.toArray(new String[]{});
	            
	            File logTableFile = new File(MigrationUtil.getTempDirPath() + File.separatorChar + "logtable");
	            logTableFile.mkdirs();
	            
	            // storing the log tables with log db connection and type
	            handleDBtoXML(logTableFile.getAbsolutePath(), logTableList, new DataFetcher(), null, logSourceConn, logSourceDatabaseType, logSourceDatabaseName, false);
	            
            }
            
            Wizard.getInstance().getLogs().append("Storing configuration files");
            
            File datafileDirFile = new File(MigrationUtil.getTempDirPath() + File.separatorChar + "datafiles");
            datafileDirFile.mkdirs();
            // Data files are copied out of the installation's ServerKernel folder into datafiles/.
            String kernelPath = MigrationUtil.getServerKernelPath(buildLocation);
            invokeMigrationofDataFiles(MigrationUtil.getDataFileNames(),kernelPath, datafileDirFile.getAbsolutePath());
            
    	}catch(Exception ex){
            throw ex;
        }
        finally
        {
            closeSourceConnections();
            closeLogSourceConnections();
        }	
    
   }
    
    /**
     * Restores the given tables and data files without any log tables.
     * @param tablesToBeRestored
     * @param dataFileList
     * @throws Exception
     */
    public void invokeRestore (int operationType,String[] tablesToBeRestored,String[] dataFileList) throws Exception  { 
        // Restores without log tables by passing null as the log list.
        invokeRestore(operationType, tablesToBeRestored, null, dataFileList);
    }

	/**
	 * Applies or removes a patch zip. In order: extract the zip; read PatchInfo.xml and the build
	 * tag; pick backend, log, archive and quartz SQL files for the target types; collect table
	 * lists and renamed names; copy affected files into temp/recovery; build the recovery zip when
	 * applying with recoveryPatchFilePath set; update files and property files; then, with
	 * databaseUpdate, run SQL and recreate tables. File update errors restore the recovery copies
	 * before rethrowing.
	 */
	public void invokePatchOperation(boolean dbRunning) throws Exception {

		boolean isRecoveryPatch = false;

		File quartzrecoveryPatchFile = null;
		File quartzPatchFile = null;
		File archiveLogDBPatchFile = null;
		File logArchivePatchFile = null;
		File logDatabasePatchFile = null;
		File sourceDatabasePatchFile = null;
		File databasePatchFile = null;
		List<String> tables = new ArrayList<String>();
		List<String> logTables = new ArrayList<String>();

		try {
			// Operation type 9 applies a patch, 10 removes one.
			if (Wizard.getInstance().getOperationType() == Wizard.APPLYPATCH && recoveryPatchFilePath != null) {
				// Recovery files are collected while applying the patch
				isRecoveryPatch = true;
			}

			ExportImportCMDUtil.loadPasswordConfigurationXml(Wizard.getInstance().getMigrationObject());

			// The temp directory is emptied first so leftover files from an earlier run cannot be
			// mistaken for patch content.
			MigrationUtil.cleanTempDir();
			MigrationUtil.extractZipFile(MigrationUtil.getTempDirPath(), zipFilePath);

			File recoveryDir = new File(MigrationUtil.getTempDirPath() + File.separatorChar + "recovery");
			recoveryDir.mkdir();

			String serverKernelPath = MigrationUtil.getServerKernelPath(buildLocation);

			String patchInfoFile = MigrationUtil.getTempDirPath() + File.separatorChar + "PatchInfo.xml";

			// PatchInfo.xml at the root of the extracted zip is required; without it
			// FileInputStream throws and the method stops before any change.
			FileInputStream patchInfoStream = new FileInputStream(patchInfoFile);
			Document patchInfoDocument;
			try {
				InputSource is = new InputSource(patchInfoStream);
				patchInfoDocument = XmlUtils.parse(is);
			} finally {
				patchInfoStream.close();
			}
			String patchName = "";
			// Applying reads the installed build tag from ServerKernel and checks it against the
			// patch's valid versions; removing reads the tag stored in the extracted recovery zip.
			if (Wizard.getInstance().getOperationType() == Wizard.APPLYPATCH) {
				patchName = getTagFromFile(serverKernelPath);
				checkValidVersionsForPatchDeployment(patchInfoDocument, patchName);
			} else {
				patchName = getTagFromFile(MigrationUtil.getTempDirPath());
			}
			String logPatchFileName = getLogDatabasePatchFileName(patchInfoDocument, patchName, "log");
			String logArchiveDBPatchFileName = getLogArchiveDatabasePatchFileName(patchInfoDocument, patchName,
					"logArchive", logTargetDatabaseType);

			// Recovery file names are derived by swapping the marker in each patch file name.
			// Example: "X_logDatabasePatchFile_T.sql" becomes
			// "X_logDatabaseRecoveryPatchFile_T.sql".
			String logDatabaseRecoveryPatchFileName = logPatchFileName.replace("logDatabasePatchFile",
					"logDatabaseRecoveryPatchFile");
			String logArchiveRecoveryPatchFileName = logArchiveDBPatchFileName.replace("logArchiveDatabasePatchFile",
					"logArchiveDatabaseRecoveryPatchFile");
			String archiveLogPatchFileName = null;
			String archiveLogDBRecoveryPatchFileName = null;
			if (isArchiveLogDBSeparate) {
				archiveLogPatchFileName = getLogArchiveDatabasePatchFileName(patchInfoDocument, patchName,
						"logArchive", archiveLogDatabaseType);
				archiveLogDBRecoveryPatchFileName = archiveLogPatchFileName.replace("logArchiveDatabasePatchFile",
						"logArchiveDatabaseRecoveryPatchFile");
				archiveLogDBPatchFile = new File(
						MigrationUtil.getTempDirPath() + File.separatorChar + archiveLogPatchFileName);
			}
			logDatabasePatchFile = new File(MigrationUtil.getTempDirPath() + File.separatorChar + logPatchFileName);
			logArchivePatchFile = new File(
					MigrationUtil.getTempDirPath() + File.separatorChar + logArchiveDBPatchFileName);
			String databasePatchFileName = getDatabasePatchFileName(patchInfoDocument, patchName, "backend");
			String quartzPatchFileName = getQuartzDBPatchFileName(patchInfoDocument, patchName, "quartz");

			String databaseRecoveryPatchFileName = databasePatchFileName.replace("databasePatchFile",
					"databaseRecoveryPatchFile");
			String quartzrecoveryPatchFileName = quartzPatchFileName.replace("quartzPatchFile",
					"quartzRecoveryPatchFile");

			databasePatchFile = new File(MigrationUtil.getTempDirPath() + File.separatorChar + databasePatchFileName);
			quartzPatchFile = new File(MigrationUtil.getTempDirPath() + File.separatorChar + quartzPatchFileName);
			quartzrecoveryPatchFile = new File(
					MigrationUtil.getTempDirPath() + File.separatorChar + quartzrecoveryPatchFileName);
			// A database-neutral variant of the backend file is formed by removing "_<dbtype>"
			// from the name. It is used when the typed file is absent, unless the target type is 1
			// or 5, which take the typed file.
			String sourceDatabasePatchFileName = databasePatchFileName
					.replace("_" + ExportImportUtil.getDBType(targetDatabaseType), "");
			String sourceDatabaseRecoveryPatchFileName = sourceDatabasePatchFileName.replace("databasePatchFile",
					"databaseRecoveryPatchFile");
			sourceDatabasePatchFile = new File(
					MigrationUtil.getTempDirPath() + File.separatorChar + sourceDatabasePatchFileName);
			String[] queries = null;
			String[] logQueries = null;
			String[] logArchiveQueries = null;
			String[] arhiveLogQueries = null;
			String[] qQueries = null;

			// Only one backend script is read, and with recovery its matching recovery script is
			// copied into the recovery folder under the patch file's own name.
			if (databasePatchFile.exists() || sourceDatabasePatchFile.exists()) {
				if ((databasePatchFile.exists() && !sourceDatabasePatchFile.exists())
						|| getTargetDatabaseType() == 1
						|| getTargetDatabaseType() == 5) {
					queries = MigrationUtil.getQueryList(databasePatchFile.getAbsolutePath());
					if (isRecoveryPatch) {
						MigrationUtil.copyFile(
								MigrationUtil.getTempDirPath() + File.separatorChar + databaseRecoveryPatchFileName,
								recoveryDir.getAbsolutePath() + File.separatorChar + databasePatchFileName);
					}
				} else {
					queries = MigrationUtil.getQueryList(sourceDatabasePatchFile.getAbsolutePath());
					if (isRecoveryPatch) {
						MigrationUtil.copyFile(
								MigrationUtil.getTempDirPath() + File.separatorChar + sourceDatabaseRecoveryPatchFileName,
								recoveryDir.getAbsolutePath() + File.separatorChar + sourceDatabasePatchFileName);
					}
				}
			}
			// The quartz recovery script is saved under its recovery name, unlike the backend and
			// log scripts.
			if (quartzrecoveryPatchFile != null && quartzrecoveryPatchFile.exists()) {
				if (isRecoveryPatch) {
					MigrationUtil.copyFile(
							MigrationUtil.getTempDirPath() + File.separatorChar + quartzrecoveryPatchFileName,
							recoveryDir.getAbsolutePath() + File.separatorChar + quartzrecoveryPatchFileName);
				}
			}

			if (logDatabasePatchFile != null && logDatabasePatchFile.exists()) {
				if (logDatabasePatchFile.exists() || getLogTargetDatabaseType() == 1
						|| getLogTargetDatabaseType() == 5) {
					logQueries = MigrationUtil.getQueryList(logDatabasePatchFile.getAbsolutePath());
					if (isRecoveryPatch) {
						MigrationUtil.copyFile(
								MigrationUtil.getTempDirPath() + File.separatorChar + logDatabaseRecoveryPatchFileName,
								recoveryDir.getAbsolutePath() + File.separatorChar + logPatchFileName);
					}
				}
			}
			if (logArchivePatchFile != null && logArchivePatchFile.exists()) {
				if (logArchivePatchFile.exists() || getLogTargetDatabaseType() == 1
						|| getLogTargetDatabaseType() == 5) {
					logArchiveQueries = MigrationUtil.getQueryList(logArchivePatchFile.getAbsolutePath());
					if (isRecoveryPatch) {
						MigrationUtil.copyFile(MigrationUtil.getTempDirPath() + File.separatorChar
								+ logArchiveRecoveryPatchFileName, recoveryDir.getAbsolutePath()
										+ File.separatorChar + logArchiveDBPatchFileName);
					}
				}
			}
			if (isArchiveLogDBSeparate && archiveLogDBPatchFile != null && archiveLogDBPatchFile.exists()) {
				if (archiveLogDBPatchFile.exists() || archiveLogDatabaseType == 1
						|| archiveLogDatabaseType == 5) {
					arhiveLogQueries = MigrationUtil.getQueryList(archiveLogDBPatchFile.getAbsolutePath());
					if (isRecoveryPatch) {
						MigrationUtil.copyFile(MigrationUtil.getTempDirPath() + File.separatorChar
								+ archiveLogDBRecoveryPatchFileName, recoveryDir.getAbsolutePath() + File.separatorChar
										+ archiveLogPatchFileName);
					}
				}
			}

			// PatchInfo.xml is kept in the recovery folder so a later removal can read it; renamed
			// log tables are written into that copy later.
			MigrationUtil.copyFile(patchInfoFile,
					recoveryDir.getAbsolutePath() + File.separatorChar + "PatchInfo.xml");
			// This local NodeList shadows the tableList field for the rest of the method.
			NodeList tableList = patchInfoDocument.getElementsByTagName("tables");
			Map<String, String> renamedTable = new HashMap<String, String>();
			Map<String, String> logRenamedTable = new HashMap<String, String>();

			String[] tableNames = null;
			String[] logTableNames = null;

			if (databaseUpdate) {
				if (tableList.getLength() != 0) {
					for (int k = 0; k < tableList.getLength(); k++) {
						Node currentTableNode = tableList.item(k);
						String tableName = (XmlUtils.getAttribute(currentTableNode, "tablename"));
						String type = XmlUtils.getAttribute(currentTableNode, "type");
						// isNew defaults to "no"; tables marked new are left out when a patch is
						// removed.
						String isNew = XmlUtils.getAttribute(currentTableNode, "isNew") == null ? "no"
								: XmlUtils.getAttribute(currentTableNode, "isNew");
						if (!(Wizard.getInstance().getOperationType() == Wizard.REMOVEPATCH
								&& "yes".equalsIgnoreCase(isNew))) {
							if (type.equalsIgnoreCase("backend")) {
								tables.add(tableName);
							} else if (type.equalsIgnoreCase("log")) {
								logTables.add(tableName);
							}
						}
					}
				}

				// To list current tables, the source settings are pointed at the target backend
				// and a short-lived connection is opened. The rename map then gives each listed
				// table that exists a timestamped name.
				if (tables.size() != 0) {
					try {
						setSourceDatabaseType(targetDatabaseType);
						setSourceServerName(targetServerName);
						setSourceDatabaseName(targetDatabaseName);
						setSourcePortNo(targetPortNo);
						setSourceUserName(targetUserName);
						setSourcePassword(targetPassword);
						setSourceBackendConnectionUrl(targetBackendConnectionUrl);
						setSourceBackendDriverClass(targetBackendDriverClass);
						initializeSourceConnection();
						getSourceConn().setAutoCommit(false);
						tableNames = MigrationUtil.getTableNames(sourceConn, sourceDatabaseType, sourceDatabaseName,
								sourceUserName);
					} finally {
						closeSourceConnections();
					}
					renamedTable = createRenamedTableMap(tables, tableNames);
				}

				if (logTables.size() != 0) {
					// The same is done for log tables with the log source pointed at the log
					// target. This connection stays open for the log table work further down.
					setLogSourceDatabaseType(logTargetDatabaseType);
					setLogSourceServerName(logTargetServerName);
					setLogSourceDatabaseName(logTargetDatabaseName);
					setLogSourcePortNo(logTargetPortNo);
					setLogSourceUserName(logTargetUserName);
					setLogSourcePassword(logTargetPassword);
					setLogSourceConnectionUrl(logTargetConnectionUrl);
					setLogSourceDriverClass(logTargetDriverClass);
					initializeLogSourceConnection();
					getLogSourceConn().setAutoCommit(false);
					// The names are read through the log source connection that was just opened.
					logTableNames = MigrationUtil.getLogTableNames(logSourceConn, logSourceDatabaseType,
							logSourceDatabaseName, logSourceUserName);
					logRenamedTable = createRenamedTableMap(logTables, logTableNames);
				}
			}
			Map<String, String> inputMapForCreateRecoveryPatch = new HashMap<String, String>();
			List<String> deleteFileList = new ArrayList<String>();
			List<String> deleteDirList = new ArrayList<String>();
			Map<String, String> fileListWithOverwriteInfo = new HashMap<String, String>();
			// getPatchFileInfoMap also fills the delete lists and overwrite flags; its keys are
			// "relative/dir/name" paths under ServerKernel.
			Map<String, String> patchFileInfoMap = MigrationUtil.getPatchFileInfoMap(patchInfoFile, deleteFileList,
					deleteDirList, fileListWithOverwriteInfo);
			try {
				Wizard.getInstance().getLogs().append("Copying files to recovery folder");
				// Each existing target file or folder is copied into recovery before anything
				// changes, with RichForms copied whole. inputMapForCreateRecoveryPatch records
				// name to location for the file rollback further down.
				for (String key : patchFileInfoMap.keySet()) {
					String fileName = key.substring(key.lastIndexOf("/") + 1);
					String filePath = key.substring(0, key.lastIndexOf("/"));
					File fileDir = new File(serverKernelPath + File.separatorChar + filePath + File.separatorChar
							+ fileName);
					// checkInsideBase rejects any entry whose canonical path is not under
					// ServerKernel, including paths that climb out with ".." segments.
					checkInsideBase(serverKernelPath, fileDir);
					if (fileDir.exists()) {
						if (fileDir.isDirectory()) {
							Wizard.getInstance().getLogs().append("Copying folder " + fileDir.getName());

							if (fileName.equalsIgnoreCase("RichForms")) {
								MigrationUtil.copyDir(fileDir.getAbsolutePath(),
										MigrationUtil.getTempDirPath() + File.separatorChar + "recovery", true);

							} else {
								MigrationUtil.copyFolder(fileName, fileDir,
										fileListWithOverwriteInfo.get(fileName));
							}
						} else {
							if (MigrationUtil.listOfBackupFiles.contains(fileName)) {
								MigrationUtil.createBackupOfFile(fileDir.getAbsolutePath());
							}
							MigrationUtil.copyFile(fileDir.getAbsolutePath(),
									recoveryDir.getAbsolutePath() + File.separatorChar + fileName);
						}
						inputMapForCreateRecoveryPatch.put(fileName, fileDir.getAbsolutePath());
					}
				}
				// Entries the patch will delete are saved as well, but only when applying.
				for (int i = 0; i < deleteDirList.size(); i++) {
					String element = deleteDirList.get(i);
					if (Wizard.getInstance().getOperationType() == Wizard.APPLYPATCH) {
						File delDir = new File(serverKernelPath + File.separator + element);
						checkInsideBase(serverKernelPath, delDir);
						if (delDir.exists()) {
							if (delDir.isFile()) {
								MigrationUtil.copyFile(delDir.getAbsolutePath(),
										recoveryDir.getAbsolutePath() + File.separatorChar + element);
							} else if (delDir.isDirectory()) {
								MigrationUtil.copyDir(delDir.getAbsolutePath(),
										recoveryDir.getAbsolutePath() + File.separator + element, false);
							}
						}
					}

				}
				for (int i = 0; i < deleteFileList.size(); i++) {
					String element = deleteFileList.get(i);
					if (Wizard.getInstance().getOperationType() == Wizard.APPLYPATCH) {
						File delFile = new File(serverKernelPath + File.separator + element);
						checkInsideBase(serverKernelPath, delFile);
						if (delFile.exists()) {
							if (delFile.isFile()) {
								MigrationUtil.copyFile(delFile.getAbsolutePath(),
										recoveryDir.getAbsolutePath() + File.separatorChar + element);
							} else if (delFile.isDirectory()) {
								MigrationUtil.copyDir(delFile.getAbsolutePath(),
										recoveryDir.getAbsolutePath() + File.separator + element, false);
							}
						}
					}
				}
				Wizard.getInstance().getLogs().append("Files copied successfully");
				MigrationUtil.haltProgramExecution("");

				// When no table list was built, the source and log source settings are pointed at
				// the targets here instead, without URL or driver class.
				if (tables.size() == 0) {
					setSourceDatabaseType(targetDatabaseType);
					setSourceServerName(targetServerName);
					setSourceDatabaseName(targetDatabaseName);
					setSourcePortNo(targetPortNo);
					setSourceUserName(targetUserName);
					setSourcePassword(targetPassword);
				}
				if (logTables.size() == 0) {
					setLogSourceDatabaseType(logTargetDatabaseType);
					setLogSourceServerName(logTargetServerName);
					setLogSourceDatabaseName(logTargetDatabaseName);
					setLogSourcePortNo(logTargetPortNo);
					setLogSourceUserName(logTargetUserName);
					setLogSourcePassword(logTargetPassword);
				}

				// The update property files and the launcher properties are added to recovery
				// before zipping, so a later removal can restore them.
				if (isRecoveryPatch) {
					File serverConfRecFile = new File(MigrationUtil.getTempDirPath() + File.separatorChar
							+ "update-server-configure.properties");
					File laucherRecFile = new File(MigrationUtil.getTempDirPath() + File.separatorChar
							+ "UpdateLauncherProperties.xml");
					if (serverConfRecFile != null && serverConfRecFile.exists()) {
						MigrationUtil.copyFile(
								MigrationUtil.getTempDirPath() + File.separatorChar
										+ "update-server-configure.properties",
								recoveryDir.getAbsolutePath() + File.separatorChar
										+ "update-server-configure.properties");
					}
					if (laucherRecFile != null && laucherRecFile.exists()) {
						MigrationUtil.copyFile(
								MigrationUtil.getTempDirPath() + File.separatorChar
										+ "UpdateLauncherProperties.xml",
								recoveryDir.getAbsolutePath() + File.separatorChar
										+ "UpdateLauncherProperties.xml");

						MigrationUtil.copyFile(
								MigrationUtil.getConfigurationFilePath(getBuildLocation(),
										MigrationConstants.LAUNCHER_PROPERTIES_PATH),
								recoveryDir.getAbsolutePath() + File.separatorChar + "etc" + File.separatorChar
										+ "launcher.properties");
					}
					createRecoveryZip(recoveryDir, tables, tableNames, renamedTable, logRenamedTable);
				}
				MigrationUtil.haltProgramExecution("");
			} catch (Exception e) {
				// The message depends on whether a recovery zip was being built, but any failure
				// in the copy phase ends up here.
				if (isRecoveryPatch) {
					throw new Exception("Error while creating recovery zip file." + e.getMessage(), e);
				} else {
					throw new Exception("Error while copying files to recovery folder." + e.getMessage(), e);
				}
			}

			// File update phase. Applying deletes listed entries and removing restores them from
			// the extracted recovery files. Then each patch entry is copied over the target, or
			// deleted on removal when the recovery zip has no copy of it.
			if (new File(patchInfoFile).exists()) {
				try {
					Wizard.getInstance().getLogs().append("Starting file updation");
					for (int i = 0; i < deleteDirList.size(); i++) {
						String element = deleteDirList.get(i);
						if (Wizard.getInstance().getOperationType() == Wizard.APPLYPATCH) {
							File delDir = new File(serverKernelPath + File.separator + element);
							checkInsideBase(serverKernelPath, delDir);
							if (delDir.exists()) {
								if (delDir.isFile()) {
									delDir.delete();
								} else if (delDir.isDirectory()) {
									MigrationUtil.deleteDir(delDir.getAbsoluteFile());
								}
							}
						} else if (Wizard.getInstance().getOperationType() == Wizard.REMOVEPATCH) {
							File orgDir = new File(
									MigrationUtil.getTempDirPath() + File.separatorChar + element);
							checkInsideBase(serverKernelPath, new File(serverKernelPath + File.separator + element));
							if (orgDir.exists()) {
								if (orgDir.isFile()) {
									MigrationUtil.copyFile(orgDir.getAbsolutePath(),
											serverKernelPath + File.separator + element);
								} else if (orgDir.isDirectory()) {
									MigrationUtil.copyDir(orgDir.getAbsolutePath(),
											serverKernelPath + File.separator + element, false);
								}
							}
						}

					}
					for (String key : patchFileInfoMap.keySet()) {
						String fileName = key.substring(key.lastIndexOf("/") + 1);
						String filePath = key.substring(0, key.lastIndexOf("/"));
						File fileDir = new File(serverKernelPath + File.separatorChar + filePath + File.separatorChar
								+ fileName);
						checkInsideBase(serverKernelPath, fileDir);

						if (fileDir.isDirectory()) {
							Wizard.getInstance().getLogs().append("Updating folder " + fileDir.getName());
						} else {
							Wizard.getInstance().getLogs().append("Updating file " + fileDir.getName());
						}
						// On removal an entry with no copy in the recovery zip was added by the
						// patch, so the installed file is deleted; folders are left in place.
						if (Wizard.getInstance().getOperationType() == Wizard.REMOVEPATCH
								&& !new File(MigrationUtil.getTempDirPath() + File.separatorChar + fileName).exists()) {
							if (fileDir.exists() && !fileDir.isDirectory()) {
								fileDir.delete();
							}
						} else {
							File mergeFile = new File(MigrationUtil.getTempDirPath() + File.separatorChar + fileName);

							// RichForms is replaced wholesale: the installed folder is deleted and
							// the new one copied into its parent.
							if(fileName.equalsIgnoreCase("RichForms") && fileDir.isDirectory() && mergeFile.isDirectory()) {
								MigrationUtil.deleteDir(fileDir); 
								File deleteDir = new File(serverKernelPath + File.separatorChar + filePath);
								try {
									MigrationUtil.copyDir(MigrationUtil.getTempDirPath() + File.separatorChar + fileName, deleteDir.getAbsolutePath(), true);
								} catch (Exception e) {
									throw e;									
								}										
							}
							else if (mergeFile.isDirectory()) {
								try {
									MigrationUtil.copyDir(MigrationUtil.getTempDirPath() + File.separatorChar + fileName,
											fileDir.getAbsolutePath(), false);
								} catch (Exception e) {
									// The copy error is rethrown only when the overwrite value is
									// yes or true; any other value, or none, swallows it.
									String overwrite = fileListWithOverwriteInfo.get(fileName);
									// A copy failure is rethrown only when the entry's overwrite
									// flag is "yes" or "true"; other values, or none, swallow it.
									if (overwrite != null) {
										if(overwrite.equalsIgnoreCase("yes") || overwrite.equalsIgnoreCase("true")) {
											throw e;
										}
									}
								}
							} else {
								try {
									MigrationUtil.copyFile(
											MigrationUtil.getTempDirPath() + File.separatorChar + fileName,
											fileDir.getAbsolutePath());
								} catch (Exception e) {
									String overwrite = fileListWithOverwriteInfo.get(fileName);
									if (overwrite != null) {
										if (overwrite.equalsIgnoreCase("yes") || overwrite.equalsIgnoreCase("true")) {
											throw e;
										}
									}
								}
							}
						}
					}
					Wizard.getInstance().getLogs().append("Completed Files and Folders Updation");
					MigrationUtil.haltProgramExecution("");
					Wizard.getInstance().getLogs().append("Updating properties file");

					// Property files are located anywhere under the temp directory; the
					// update-*.properties files are loaded first, and the merges below read the
					// copies saved in recovery.
					String propertyFile = MigrationUtil.searchFile(new File(MigrationUtil.getTempDirPath()),
							"server-configure.properties");
					String quartzPropertyFile = MigrationUtil.searchFile(new File(MigrationUtil.getTempDirPath()),
							"quartz.properties");
					String c3p0PropertyFile = MigrationUtil.searchFile(new File(MigrationUtil.getTempDirPath()),
							"c3p0.properties");
					String datasource_c3p0PropertyFile = MigrationUtil.searchFile(new File(MigrationUtil.getTempDirPath()),
							"datasource_c3p0.properties");
					String adapterPropertyFile = MigrationUtil.searchFile(new File(MigrationUtil.getTempDirPath()),
							"adapters.properties");
					String override = MigrationUtil.searchFile(new File(MigrationUtil.getTempDirPath()),
							"update-server-configure.properties");
					if (override != null)
						MigrationUtil.loadUpdatePropertiesFile(override);

					String quartzUpdateProperties = MigrationUtil.searchFile(new File(MigrationUtil.getTempDirPath()),
							"update-quartz.properties");
					if (quartzUpdateProperties != null)
						MigrationUtil.loadUpdatePropertiesFile(quartzUpdateProperties);

					String adapterUpdateProperties = MigrationUtil.searchFile(new File(MigrationUtil.getTempDirPath()),
							"update-adapters.properties");
					if (adapterUpdateProperties != null)
						MigrationUtil.loadUpdatePropertiesFile(adapterUpdateProperties);

					String c3p0UpdateProperties = MigrationUtil.searchFile(new File(MigrationUtil.getTempDirPath()),
							"update-c3p0.properties");
					if (c3p0UpdateProperties != null)
						MigrationUtil.loadUpdatePropertiesFile(c3p0UpdateProperties);

					String datasource_c3p0UpdateProperties = MigrationUtil.searchFile(new File(MigrationUtil.getTempDirPath()),
							"update-datasource_c3p0.properties");
					if (datasource_c3p0UpdateProperties != null)
						MigrationUtil.loadUpdatePropertiesFile(datasource_c3p0UpdateProperties);

					MigrationUtil.haltProgramExecution("Property file path ::" + propertyFile);
					// Each merge runs only when applying and only when the patch contains that
					// property file; the source is the copy saved in recovery and the target is
					// the installed file.
					if (propertyFile != null && Wizard.getInstance().getOperationType() == Wizard.APPLYPATCH) {
						MigrationUtil.updateServerConfigure(
								MigrationUtil.searchFile(new File(recoveryDir.getAbsolutePath()),
										"server-configure.properties"),
								MigrationUtil.getConfigurationFilePath(serverKernelPath,
										MigrationConstants.SERVER_CONFIG_PATH),
								Wizard.getInstance().getOperationType());
					}
					if (adapterPropertyFile != null && Wizard.getInstance().getOperationType() == Wizard.APPLYPATCH) {
						MigrationUtil.mergeAdaptersPropertyFile(
								MigrationUtil.searchFile(new File(recoveryDir.getAbsolutePath()),
										"adapters.properties"),
								MigrationUtil.getConfigurationFilePath(serverKernelPath,
										MigrationConstants.ADAPTERS_PROPERTY_FILE_PATH));
					}
					if (quartzPropertyFile != null && Wizard.getInstance().getOperationType() == Wizard.APPLYPATCH) {
						MigrationUtil.mergePropertyFile(
								MigrationUtil.searchFile(new File(recoveryDir.getAbsolutePath()),
										"quartz.properties"),
								MigrationUtil.getConfigurationFilePath(serverKernelPath,
										MigrationConstants.QUARTZ_CONFIG_PATH));
					}
					if (c3p0PropertyFile != null && Wizard.getInstance().getOperationType() == Wizard.APPLYPATCH) {
						String c3p0RecoveryFile = MigrationUtil.searchFile(new File(recoveryDir.getAbsolutePath()),
								"c3p0.properties");
						if (c3p0RecoveryFile != null) {
							MigrationUtil.mergePropertyFile(c3p0RecoveryFile,
									MigrationUtil.getConfigurationFilePath(serverKernelPath,
											MigrationConstants.C3P0_CONFIG_PATH));
						}
					}
					if (datasource_c3p0PropertyFile != null && Wizard.getInstance().getOperationType() == Wizard.APPLYPATCH) {
						MigrationUtil.mergePropertyFile(
								MigrationUtil.searchFile(new File(recoveryDir.getAbsolutePath()),
										"datasource_c3p0.properties"),
								MigrationUtil.getConfigurationFilePath(serverKernelPath,
										MigrationConstants.DATASOURCE_C3P0_PATH));
					}
					if (MigrationUtil.searchFile(new File(MigrationUtil.getTempDirPath()),
							"UpdateLauncherProperties.xml") != null
							&& Wizard.getInstance().getOperationType() == Wizard.APPLYPATCH) {
						MigrationUtil.updateLaucherProperties(
								MigrationUtil.searchFile(new File(MigrationUtil.getTempDirPath()),
										"UpdateLauncherProperties.xml"),
								MigrationUtil.getConfigurationFilePath(getBuildLocation(),
										MigrationConstants.LAUNCHER_PROPERTIES_PATH),
								Wizard.getInstance().getOperationType());
					}
					// Deletions of single files run after the property merges, mirroring the
					// folder deletions above.
					for (int i = 0; i < deleteFileList.size(); i++) {
						String element = deleteFileList.get(i);
						if (Wizard.getInstance().getOperationType() == Wizard.APPLYPATCH) {
							File delFile = new File(serverKernelPath + File.separator + element);
							checkInsideBase(serverKernelPath, delFile);
							if (delFile.exists()) {
								if (delFile.isFile()) {
									delFile.delete();
								} else if (delFile.isDirectory()) {
									MigrationUtil.deleteDir(delFile.getAbsoluteFile());
								}
							}
						} else if (Wizard.getInstance().getOperationType() == Wizard.REMOVEPATCH) {
							File orgFile = new File(
									MigrationUtil.getTempDirPath() + File.separatorChar + element);
							checkInsideBase(serverKernelPath, new File(serverKernelPath + File.separator + element));
							if (orgFile.exists()) {
								if (orgFile.isFile()) {
									MigrationUtil.copyFile(orgFile.getAbsolutePath(),
											serverKernelPath + File.separator + element);
								} else if (orgFile.isDirectory()) {
									MigrationUtil.copyDir(orgFile.getAbsolutePath(),
											serverKernelPath + File.separator + element, false);
								}
							}
						}
					}

					MigrationUtil.haltProgramExecution("");
				} catch (Exception e) {
					Wizard.getInstance().getLogs().append("Error while updating file. Reason: " + e.getMessage());
					Wizard.getInstance().getLogs().append("Attempting to rollback the file changes.");
					// Rollback copies every saved file or folder from recovery back to where it
					// came from, then rethrows.
					for (String key : inputMapForCreateRecoveryPatch.keySet()) {
						String value = inputMapForCreateRecoveryPatch.get(key);
						if (new File(value).isDirectory()) {
							MigrationUtil.copyDir(recoveryDir.getAbsolutePath() + File.separatorChar + key, value,
									false);
						} else
							MigrationUtil.copyFile(recoveryDir.getAbsolutePath() + File.separatorChar + key, value);
					}
					throw new Exception("Error while updating files :" + e.getMessage(), e);
				}
			}

			// Database phase: backend patch SQL on the target, then log, log archive, separate
			// archive and quartz scripts, then table recreation.
			if (databaseUpdate) {

				// initializeSourceConnection uses the source settings that earlier steps pointed
				// at the target backend.
				initializeSourceConnection();
				// backend connection
				initializeTargetConnection();
				executeDBPatchFile(queries);

				if (logDatabasePatchFile != null && logDatabasePatchFile.exists()) {
					executeLogDBPatchFile(logQueries, "log");
					MigrationUtil.haltProgramExecution("");
				}
				if (logArchivePatchFile != null && logArchivePatchFile.exists()) {
					executeLogDBPatchFile(logArchiveQueries, "log archive");
					MigrationUtil.haltProgramExecution("");
				}
				if (archiveLogDBPatchFile != null && archiveLogDBPatchFile.exists()) {
					executeArchiveLogDBPatchFile(arhiveLogQueries);
					MigrationUtil.haltProgramExecution("");
				}
				if (Wizard.getInstance().getOperationType() == Wizard.APPLYPATCH) {
					if (quartzPatchFile != null && quartzPatchFile.exists()) {
						qQueries = MigrationUtil.getQueryList(quartzPatchFile.getAbsolutePath());
						initializeQuartzTargetConnection();
						executeQuartzDBPatchFile(qQueries);
						MigrationUtil.haltProgramExecution("");
					}
				}

				else if (Wizard.getInstance().getOperationType() == Wizard.REMOVEPATCH) {
					if (quartzrecoveryPatchFile != null && quartzrecoveryPatchFile.exists()) {
						qQueries = MigrationUtil.getQueryList(quartzrecoveryPatchFile.getAbsolutePath());
						initializeQuartzTargetConnection();
						executeQuartzDBPatchFile(qQueries);
						MigrationUtil.haltProgramExecution("");
					}
				}
				// Table recreation runs only when PatchInfo.xml lists tables at all.
				if (tableList.getLength() != 0) {
					if (tables.size() != 0) {
						Wizard.getInstance().getLogs().append("Starting database updation.");
						performBackendDBChanges(tables, tableNames, recoveryDir, renamedTable, logPatchFileName);
						Wizard.getInstance().getLogs().append("Completed database updation.");
					}
					if (logTables.size() != 0) {
						String dbType = "";
						// Applying with log tables: each existing log table is renamed to its
						// timestamped name, recreated from initialize-log statements containing
						// "<table>(", its indexes are recreated, and rows are copied back with
						// INSERT ... SELECT over the columns both versions share.
						if (Wizard.getInstance().getOperationType() == Wizard.APPLYPATCH) {
							Statement createTabestmt = null;
							Statement insertstmt = null;
							String pattern1 = "";
							String initializeLog = "";
							List<String> newTableList = null;
							try {
								initializeLogTargetConnection();
								dbType = ExportImportUtil.getDBType(logTargetDatabaseType);
								if (dbType.equalsIgnoreCase("HSQL")) {
									initializeLog = "initialize-log.sql";
								} else {
									initializeLog = "initialize-log-" + dbType + ".sql";
									pattern1 = "create-indexes-" + dbType + ".sql";
								}

								String initializeLogFile = MigrationUtil.searchFile(
										new File(MigrationUtil.getTempDirPath()), initializeLog);
								String fileName = MigrationUtil.searchFile(
										new File(MigrationUtil.getTempDirPath()), pattern1);
								String[] createQueries = MigrationUtil.getQueryList(initializeLogFile);
								newTableList = new ArrayList<String>();
								createTabestmt = getLogSourceConn().createStatement();
								try {
									getLogSourceConn().setAutoCommit(false);
									Iterator<String> itreLogTable = logTables.iterator();
									while (itreLogTable.hasNext()) {
										try {
											String ext = "";
											String logTableName = itreLogTable.next();
											// ext is "true" when the log table currently exists.
											for (int k = 0; k < logTableNames.length; k++) {
												if (logTableName.equalsIgnoreCase(logTableNames[k])) {
													ext = "true";
													break;
												} else {
													ext = "false";
												}
											}
											for (int l = 0; l < createQueries.length; l++) {
												String queryStr = createQueries[l];
												String alterQuery = "";
												if (queryStr.contains(logTableName + "(")) {
													if (dbType.equalsIgnoreCase("Oracle"))
														queryStr = queryStr.replace("[SchemaName]", logTargetUserName);
													String newTableDBName = logRenamedTable.get(logTableName);
													newTableList.add(newTableDBName);
													// The rename syntax depends on the log database type
													// string; other types leave alterQuery empty.
													if (dbType.equalsIgnoreCase("sqlserver")) {
														alterQuery = "EXEC sp_rename '" + logTableName + "', '"
																+ newTableDBName + "'";
													} else if (dbType.equalsIgnoreCase("MySQL")
															|| dbType.equalsIgnoreCase("Oracle")
															|| dbType.equalsIgnoreCase("HSQL")
															|| dbType.equalsIgnoreCase("H2")) {
														alterQuery = "alter table " + logTableName + " rename to "
																+ newTableDBName;
													}
													// The rename is recorded in the recovery
													// PatchInfo.xml so a removal knows the stamped name.
													MigrationUtil.updateFile(
															recoveryDir.getAbsolutePath() + File.separatorChar
																	+ "PatchInfo.xml",
															logTableName, newTableDBName);

													try {
														if (ext.equalsIgnoreCase("true")) {
															createTabestmt.execute(alterQuery);
															// When the table was renamed, the primary constraint
															// name in the CREATE statement is replaced before
															// running it.
															if (queryStr.contains("CONSTRAINT")) {
																queryStr = MigrationUtil
																		.replacePrimaryConstraintName(queryStr);
															}
														}
														createTabestmt.execute(queryStr);

													} catch (Exception e) {
														// A DROP of a table that does not exist is ignored
														// only for the "Oracle" type.
														if (dbType.equalsIgnoreCase("Oracle")
																&& e.getMessage().contains("ORA-00942")
																&& queryStr.contains("DROP")) {
															// dropping a table that does not exist is ignored
														} else {
															throw new Exception(
																	"Error while executing the log initialization script file.",
																	e);
														}
													}

												}
											}
											// Index statements are matched by their "ON <table>("
											// form in the syntax of each type; HSQL has no index
											// script here.
											if (!dbType.equalsIgnoreCase("HSQL")) {
												String[] indexQueries = MigrationUtil.getQueryList(fileName);
												for (int k = 0; k < indexQueries.length; k++) {
													String qString = indexQueries[k];
													if (dbType.equalsIgnoreCase("sqlserver")) {
														if (qString.contains("ON [" + logTableName + "]"))
															createTabestmt.execute(qString);
													} else if (dbType.equalsIgnoreCase("Oracle")) {
														qString = qString.replace("[SchemaName]", logTargetUserName);
														if (qString.contains("ON " + logTargetUserName + "."
																+ logTableName + "("))
															createTabestmt
																	.execute(MigrationUtil.replaceIndexName(qString));
													} else {
														if (qString.contains("ON " + logTableName + "("))
															createTabestmt.execute(qString);
													}

												}
											}
										} catch (Exception e) {
											throw e;
										}
									}
									if (!getLogSourceConn().isClosed())
										getLogSourceConn().commit();
								} catch (Exception e) {
									Wizard.getInstance().getLogs()
											.append("Attempting to rollback the log database table changes.");
									getLogSourceConn().rollback();
									throw new Exception("Error while updating log database table.", e);
								}
								// The copy-back uses the log target connection while the recreate
								// used the log source connection; both point at the same database
								// because the settings were copied earlier.
								insertstmt = logTargetConn.createStatement();
								Iterator<String> itreLogTable = logTables.iterator();
								while (itreLogTable.hasNext()) {
									try {
										String ext = "";
										String logTableName = itreLogTable.next();

										for (int k = 0; k < logTableNames.length; k++) {
											if (logTableName.equalsIgnoreCase(logTableNames[k])) {
												ext = "true";
												break;
											} else {
												ext = "false";
											}
										}
										String newTableName = "";
										Iterator<String> itre = newTableList.iterator();
										while (itre.hasNext()) {
											String ntbName = itre.next();
											// The renamed table is found by substring match in the
											// list of new names.
											if (ntbName.contains(logTableName)) {
												newTableName = ntbName;
												break;
											}
										}
										if (ext.equalsIgnoreCase("true")) {
											try {
												DataFetcher dataFetcher = new DataFetcher();
												String[] trglogcolumns = null;
												String[] srclogcolumns = null;
												try {
													trglogcolumns = dataFetcher.getcolumnname(getLogSourceConn(),
															logSourceDatabaseType, logSourceDatabaseName, logTableName);
													srclogcolumns = dataFetcher.getcolumnname(getLogSourceConn(),
															sourceDatabaseType, sourceDatabaseName, newTableName);
												} catch (Exception e) {
												}
												String columns = "";
												// Only columns present in both the new table and the
												// renamed one are copied. Example: new (A,B,C) and
												// old (A,C,D) give "A,C".
												for (int k = 0; k < trglogcolumns.length; k++) {
													String tcolumn = trglogcolumns[k];
													for (int l = 0; l < srclogcolumns.length; l++) {
														String scolumn = srclogcolumns[l];
														if (tcolumn.equalsIgnoreCase(scolumn)) {
															columns = columns + tcolumn + ",";
															break;
														}
													}
												}
												columns = columns.substring(0, columns.length() - 1);
												String queryString = "INSERT INTO " + logTableName + "(" + columns
														+ ") SELECT " + columns + " FROM " + newTableName;
												Wizard.getInstance().getLogs()
														.append("Inserting data for the table " + logTableName);
												insertstmt.execute(queryString);
											} catch (Exception e) {
												throw e;
											}
										}
									} catch (Exception e) {
										// A failed copy for one table is logged and the loop goes
										// on with the next.
										Wizard.getInstance().getLogs()
												.append("Error in storing table. Continuing with next table.");
										System.out.println(MigrationUtil.getNotNullErrorMessage(e, true));
									}
								}
							} catch (Exception e) {

								throw new Exception("Error while updating log database.", e);

							} finally {
								try {
									if (createTabestmt != null)
										createTabestmt.close();
									if (insertstmt != null)
										insertstmt.close();
								} catch (Exception e) {

								}
							}
						} else if (Wizard.getInstance().getOperationType() == Wizard.REMOVEPATCH) {
							// Removing a patch: for each listed log table "AU_X_<stamp>" the base
							// table "AU_X" is dropped and, when the stamped table exists, renamed
							// back. A name with no "_" after "AU_" is dropped as it is.
							Statement createTabestmt = null;
							try {
								initializeLogTargetConnection();
								getLogTargetConn().setAutoCommit(false);
								createTabestmt = getLogTargetConn().createStatement();
								Iterator<String> itreLogTable = logTables.iterator();
								while (itreLogTable.hasNext()) {
									boolean isRenamed = true;
									String logTableName = itreLogTable.next();
									boolean m_exist = false;
									String oldTableName = "";
									if (logTableName.substring(logTableName.indexOf("AU_") + 3).indexOf("_") != -1) {
										oldTableName = logTableName.substring(0, logTableName.lastIndexOf("_"));
									} else {
										oldTableName = logTableName;
										isRenamed = false;
									}
									dbType = ExportImportUtil.getDBType(logTargetDatabaseType);
									String query1 = "DROP TABLE " + oldTableName;
									String query2 = "";
									if (dbType.equalsIgnoreCase("sqlserver")) {
										query2 = "EXEC sp_rename '" + logTableName + "', '" + oldTableName + "'";
									} else if (dbType.equalsIgnoreCase("MySQL")
											|| dbType.equalsIgnoreCase("Oracle")
											|| dbType.equalsIgnoreCase("HSQL")
											|| dbType.equalsIgnoreCase("H2")) {
										query2 = "alter table " + logTableName + " rename to " + oldTableName;
									}

									for (int k = 0; k < logTableNames.length; k++) {
										if (logTableName.equalsIgnoreCase(logTableNames[k]))
											m_exist = true;
									}
									createTabestmt.execute(query1);

									if (m_exist && isRenamed) {
										createTabestmt.execute(query2);
									}
								}
								getLogTargetConn().commit();
							} catch (Exception e) {
								Wizard.getInstance().getLogs()
										.append("Attempting to rollback the log database changes in remove patch.");
								getLogTargetConn().rollback();
								throw new Exception("Error while updating log database in remove patch.", e);
							} finally {
								try {
									if (createTabestmt != null)
										createTabestmt.close();
								} catch (Exception e) {

								}
							}
						}
					}
				}

			}
		} catch (Exception e) {
			// Connections are closed only for the databases this run touched; errors while closing
			// are printed, not thrown.
			throw e;
		} finally {
			try {
				if (tables.size() != 0 || (databasePatchFile != null && databasePatchFile.exists())
						|| (sourceDatabasePatchFile != null && sourceDatabasePatchFile.exists())) {
					closeTargetConnections();
					closeSourceConnections();
				}
				if (logTables.size() != 0 || (logDatabasePatchFile != null && logDatabasePatchFile.exists())) {
					closeLogTargetConnections();
					closeLogSourceConnections();
				}
				// Embedded servers are stopped after database work when removing a patch or when
				// the caller says the database was not running before.
				if ((Wizard.getInstance().getOperationType() == Wizard.REMOVEPATCH || !dbRunning)
						&& databaseUpdate) {
					stopHSQLDBServers();
				}
			}

			catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Resolves both paths canonically, following symbolic links and ".." segments, and throws
	 * IOException unless the file lies at or under the base. Path.startsWith compares whole name
	 * elements, so /kernel2 is not inside /kernel.
	 */
	private static void checkInsideBase(String basePath, File file) throws IOException {
		File base = new File(basePath).getCanonicalFile();
		if (!file.getCanonicalFile().toPath().startsWith(base.toPath())) {
			throw new IOException("Path " + file.getPath() + " is outside of " + base.getPath());
		}
	}
    /*****This method gets the name of quartz Database patch file according to patch type*******/
    private String getQuartzDBPatchFileName(Document doc, String patchFileName, String quartzPatchFileType) {

        // Tries "<prefix>_quartzPatchFile_<type>.sql" from PatchInfo, then "<build
        // version>_quartzPatchFile_<type>.sql", then the bare name; only the last is returned
        // without an existence check.
        String quartzPatchFileNameWithDBType = getPatchFileFromPatchInfo(doc, quartzPatchFileType, patchFileName);
        quartzPatchFileNameWithDBType = quartzPatchFileNameWithDBType + "_quartzPatchFile_" + ExportImportUtil.getDBType(quartzTargetDatabaseType) + ".sql";

        if (new File(MigrationUtil.getTempDirPath() + File.separatorChar + quartzPatchFileNameWithDBType).exists())
            return quartzPatchFileNameWithDBType;

        String buildVersionFromTag = getBuildVersionFromTag(patchFileName);
        String patchFileWithBuildVersion = buildVersionFromTag + "_"
                + "quartzPatchFile" + "_" + ExportImportUtil.getDBType(quartzTargetDatabaseType) + ".sql";

        if (new File(MigrationUtil.getTempDirPath() + File.separatorChar + patchFileWithBuildVersion).exists())
            return patchFileWithBuildVersion;

        return "quartzPatchFile" + "_" + ExportImportUtil.getDBType(quartzTargetDatabaseType) + ".sql";
    }

    /*****This method executes query in quartz Database*********/
    private void executeQuartzDBPatchFile(String[] queryList) throws Exception {
        // Unlike the backend scripts, a failing quartz statement is only logged and the rest
        // commit together. The connection is closed in the finally, after a SHUTDOWN when the
        // quartz type is 1.
        Statement statement = null;
        Connection targetConn = getQuartzTargetConn();
        try {
            targetConn.setAutoCommit(false);
            statement = targetConn.createStatement();
            if (queryList != null) {
                Wizard.getInstance().getLogs().append("Starting quartz database updation");
                MigrationUtil.haltProgramExecution("");
                for (int i = 0; i < queryList.length; i++) {
                    try {
                        String query = queryList[i];
                        statement.execute(query);
                        System.out.println("Executed query = " + query);
                    } catch (Exception e) {
                        Wizard.getInstance().getLogs().append("Error while updating quartz database." + "Reason: " + e.getMessage());
                    }
                }
                targetConn.commit();
                Wizard.getInstance().getLogs().append("Completed quartz database updation");
            }
        } catch (Exception e) {
            Wizard.getInstance().getLogs().append("Error while updating quartz database." + "Reason: " + e.getMessage());
            Wizard.getInstance().getLogs().append("Attempting to rollback the quartz database changes...");
            targetConn.rollback();
            Wizard.getInstance().getLogs().append("All quartz database changes rolled back successfully.");
            throw new Exception("Error while updating quartz database : " + e.getMessage(), e);
        } finally {
            try {
                //shutdown the embedded hsqldb server
                if (getQuartzTargetDatabaseType() == 1) {
                    statement.execute("SHUTDOWN");
                }
                if (statement != null) statement.close();
                if (targetConn != null) targetConn.close();
            } catch (Exception e) {
                // Do nothing.
            }
        }
    }


    /**
     * This method shuts down Backend and Log hsql servers
     */
    public void stopHSQLDBServers() {
        // Stops the embedded servers for backend and log targets of type 1; the log connection
        // string uses the log source database name.
        if (getTargetDatabaseType() == 1) {
            String connectionString =
                    MigrationUtil.getDBConnectionString(getTargetDatabaseType(), getTargetServerName(), getTargetPortNo(),
                            getTargetDatabaseName(), isWindowsAuthenticationEnabled);
            //Stop embedded backend database server
            StartStopHSQLServer.stopHSQLServer(connectionString, getTargetUserName(), getTargetPassword());

        }
        if (getLogTargetDatabaseType() == 1) {
            String connectionString =
                    MigrationUtil.getDBConnectionString(getLogTargetDatabaseType(), getLogTargetServerName(), getLogTargetPortNo(),
                            getLogSourceDatabaseName(), isWindowsAuthenticationEnabled());
            //Stop embedded log database server
            StartStopHSQLServer.stopLogHSQLServer(connectionString, getLogTargetUserName(), getLogTargetPassword());

        }
    }

    /**
     * Deploys a solution zip: restores its tables and data files as operation 12, reads
     * Solution.xml to decide whether the configured properties are written, then runs the backend,
     * log and "_other" SQL files matching each target database type. Embedded servers are stopped
     * at the end unless keepObjectAlive is true.
     */
    public void invokeSolutionDeployment(boolean keepObjectAlive) throws Exception {
        //Get the list of sql files from solution and invoke the import operation
        invokeRestore(12, MigrationUtil.getTableNamesFromZip(getZipFilePath()), MigrationUtil.getDataFileNames());
        RunMigration migrationObject = Wizard.getInstance().getMigrationObject();
        FileInputStream fis = null;
        ZipInputStream zis = null;
        InputStream is = null;
        ZipEntry ze = null;
        Document doc = null;
        ZipFile zf = null;
        try {
            zf = new ZipFile(migrationObject.getZipFilePath());
            Enumeration enumeration = zf.entries();
            while (enumeration.hasMoreElements()) {
                ze = (ZipEntry) enumeration.nextElement();
                // Entry names are matched ignoring case; the first Solution.xml is parsed and the
                // loop stops.
                if (ze.getName().equalsIgnoreCase("Solution.xml")) {
                    fis = new FileInputStream(migrationObject.getZipFilePath());
                    zis = new ZipInputStream(fis);
                    is = zf.getInputStream(ze);
                    doc = XmlUtils.parse(new InputSource(is));

                    break;
                }
            }
        } catch (Exception e) {
            throw new Exception("Error while parse solution file.", e);
        } finally {
            try {
                // fis and zis are only opened when Solution.xml is found, so each stream is
                // closed only when it was opened.
                if (fis != null) fis.close();
                if (zis != null) zis.close();
                if (is != null) is.close();
                if (zf != null) zf.close();
            } catch (Exception e) {
                throw new Exception("Error while closing streams.", e);
            }
        }
        // A <properties> element in Solution.xml means the properties map of the migration object
        // is written into its properties file.
        if (doc.getElementsByTagName("properties").getLength() != 0) {
            Map propertiesHashMap = migrationObject.getProperties();
            //update properties file
            MigrationUtil.updatePropertiesFile(migrationObject.getPropertiesFilePath(), propertiesHashMap);
        }

        Statement statement = null;
        List<String> otherSqlFilesList = new ArrayList<String>();
        List<String> backendSqlFilesList = new ArrayList<String>();
        List<String> logSqlFilesList = new ArrayList<String>();
        try {
            zf = new ZipFile(migrationObject.getZipFilePath());
            Enumeration enumeration = zf.entries();
            while (enumeration.hasMoreElements()) {
                ze = (ZipEntry) enumeration.nextElement();
                // An entry name can carry several markers and land in more than one list.
                if (ze.getName().contains("_other")) {
                    otherSqlFilesList.add(ze.getName());
                }
                if (ze.getName().contains("_backend")) {
                    backendSqlFilesList.add(ze.getName());
                }
                if (ze.getName().contains("_log")) {
                    logSqlFilesList.add(ze.getName());
                }
            }
        } catch (Exception e) {
            throw new Exception("Error while getting list of sql files.", e);
        } finally {
            if (zf != null) zf.close();
        }
        String backupFilePath = "";
        String backendSqlFileName = "";
        String logSqlFileName = "";
        String otherSqlFileName = "";
        String logFileType = "";
        try {
            if (backendSqlFilesList.size() != 0) {
                initializeTargetConnection();
                statement = getTargetConn().createStatement();
                String targetDbType = ExportImportUtil.getDBType(targetDatabaseType);

                // Get sql file name corresponding to target database type
                for (String name : backendSqlFilesList) {
                    // The last entry whose name contains the target type string wins; the backend
                    // and log matches are case-sensitive, the "_other" match is not.
                    if (name.contains(targetDbType)) {
                        backendSqlFileName = name;
                    }
                }
                try {
                    backupFilePath = MigrationUtil.searchFile(new File(MigrationUtil.getTempDirPath()), backendSqlFileName);
                } catch (Exception e) {
                    throw new Exception("Backend database file not found.", e);
                }
                // Statements run without a transaction setting of their own, so each follows the
                // connection's default commit behaviour.
                String[] sql = MigrationUtil.getQueryList(backupFilePath);
                for (int i = 0; i < sql.length; i++) {
                    statement.execute(sql[i]);
                }
            }
            if (logSqlFilesList.size() != 0) {
                initializeLogTargetConnection();
                statement = getLogTargetConn().createStatement();
                String targetDbType = ExportImportUtil.getDBType(logTargetDatabaseType);

                // Get sql file name corresponding to target database type
                for (String name : logSqlFilesList) {
                    if (name.contains(targetDbType)) {
                        logSqlFileName = name;
                    }
                }
                try {
                    backupFilePath = MigrationUtil.searchFile(new File(MigrationUtil.getTempDirPath()), logSqlFileName);
                } catch (Exception e) {
                    throw new Exception("Log database file not found.", e);
                }
                String[] sql = MigrationUtil.getQueryList(backupFilePath);
                for (int i = 0; i < sql.length; i++) {
                    statement.execute(sql[i]);
                }
            }
            if (otherSqlFilesList.size() != 0) {
                initializeOtherTargetConnection();
                statement = getOtherTargetConn().createStatement();
                String targetDbType = ExportImportUtil.getDBType(otherTargetDatabaseType);

                // Get sql file name corresponding to target database type
                for (String name : otherSqlFilesList) {
                    if (name.toLowerCase().contains(targetDbType.toLowerCase())) {
                        otherSqlFileName = name;
                    }
                }
                try {
                    backupFilePath = MigrationUtil.searchFile(new File(MigrationUtil.getTempDirPath()), otherSqlFileName);
                } catch (Exception e) {
                    throw new Exception("Other database file not found.", e);
                }
                String[] sql = MigrationUtil.getQueryList(backupFilePath);
                for (int i = 0; i < sql.length; i++) {
                    statement.execute(sql[i].trim());
                }
            }
        } catch (Exception e) {
            System.out.println("Error while executing the solution sql files.");
            System.out.println("Solution deployment failed");
            throw e;
        } finally {
            try {
                if (statement != null)
                    statement.close();
                closeTargetConnections();
                closeLogTargetConnections();
                closeOtherTargetConnections();
                // Closing errors and shutdown errors are printed and not thrown.
                if (!keepObjectAlive) {
                    if (isEmbeddedServerToBeShutDown()) {
                        String connectionString =
                                MigrationUtil.getDBConnectionString(getTargetDatabaseType(), getTargetServerName(), getTargetPortNo(),
                                        getTargetDatabaseName(), isWindowsAuthenticationEnabled);
                        //Stop embedded backend database server
                        StartStopHSQLServer.stopHSQLServer(connectionString, getTargetUserName(), getTargetPassword());
                    }
                    if (isEmbeddedLogServerToBeShutDown()) {
                        String connectionString =
                                MigrationUtil.getDBConnectionString(getLogTargetDatabaseType(), getLogTargetServerName(), getLogTargetPortNo(),
                                        getLogSourceDatabaseName(), isWindowsAuthenticationEnabled());
                        //Stop embedded log database server
                        StartStopHSQLServer.stopLogHSQLServer(connectionString, getLogTargetUserName(), getLogTargetPassword());
                    }
                }
            } catch (Exception ce) {
                ce.printStackTrace();
            }
        }
    }

    /**
     * Exports the group list as a solution, then copies the selected data files into datafiles/
     * and each other file into the temp root. otherFilesList must be non-null.
     */
    public void invokeSolutionCreation() throws Exception {
        try {
            initializeSourceConnection();
            MigrationUtil.cleanTempDir();
            Object[] solutionName = null;
            ExportImportUtil.doExport(null, getGroupList(), this, true, solutionName);
            Wizard.getInstance().getLogs().append("Storing configuration files");
            ExportImportCMDUtil.loadPasswordConfigurationXml(Wizard.getInstance().getMigrationObject());
            File datafileRoot = new File(MigrationUtil.getTempDirPath() + File.separatorChar + "datafiles");
            datafileRoot.mkdirs();
            String source = MigrationUtil.getServerKernelPath(buildLocation);
            String destination = datafileRoot.getAbsolutePath();
            invokeMigrationofDataFiles(datafileList, source, destination);
            Wizard.getInstance().getLogs().append("Storing other files");
            for (int i = 0; i < otherFilesList.length; i++) {
                File otherFile = otherFilesList[i];
                MigrationUtil.copyFile(otherFile.getAbsolutePath(), MigrationUtil.getTempDirPath() + File.separatorChar + otherFile.getName());
            }
        } catch (Exception e) {
            throw e;
        } finally {
            closeSourceConnections();
        }
    }

    /*Remove the unwanted columns and return 2 dimentional array containing
    * requested columns data only
    */
    public Object[][] filterData(Object[][] dataList, String[] columnNames, String[] requestedColumnNames) throws Exception {
        // Reorders columns by name, ignoring case: the result has one column per requested name,
        // taken from the matching source column, or null when none matches. Example: columns (a,B)
        // and requested (b,c,A) turn a row [1,2] into [2,null,1]. During IMPORT,
        // AC_TRANSACTION_TEMPLATE rows get a fixed PROJECT_OWNER value when that column is absent.
        HashMap<String, Integer> requiredColumnIndexTable = new HashMap<String, Integer>();
        Object[][] neededColumnDataList = new Object[dataList.length][requestedColumnNames.length];
        ArrayList<Integer> tempIndexList = new ArrayList<Integer>();
        for (int index = 0; index < requestedColumnNames.length; index++) {
            String string = requestedColumnNames[index];
            for (int index2 = 0; index2 < columnNames.length; index2++) {
                if (string.toLowerCase().equalsIgnoreCase(columnNames[index2].toLowerCase())) {
                    tempIndexList.add(new Integer(index2));
                }
            }
        }
        // When the source has the same name twice, the later index wins.
        for (Integer index : tempIndexList) {
            requiredColumnIndexTable.put(columnNames[index.intValue()].toLowerCase(), new Integer(index.intValue()));
        }
        for (int index3 = 0; index3 < dataList.length; index3++) {
            for (int index4 = 0; index4 < requestedColumnNames.length; index4++) {
                if (requiredColumnIndexTable.get(requestedColumnNames[index4].toLowerCase()) != null) {
                    neededColumnDataList[index3][index4] = dataList[index3][requiredColumnIndexTable.get(requestedColumnNames[index4].toLowerCase()).intValue()];
                } else {
                    if (Wizard.getInstance().getOperationType() == Wizard.IMPORT) {
                        if (getCurrentImportTableName().equalsIgnoreCase("AC_TRANSACTION_TEMPLATE") && requestedColumnNames[index4].equalsIgnoreCase("PROJECT_OWNER")) {
                            neededColumnDataList[index3][index4] = "Project:11484550701988";
                        }
                    }
                }
            }
        }
        return neededColumnDataList;
    }

    /**
     * Doubles single quotes so the value can be placed inside a SQL string literal.
     */
    private static String quoteLiteral(String value) {
        // Example: "it's" becomes "it''s".
        return value.replace("'", "''");
    }

    /**
     * Sets any subset of keys (window of keys) to null or "fake" values
     * as required by the target and source database.
     */
    public void overrideData(Object[][] dataList, String[] colNames, String tableName) throws Exception {
        // Values are rewritten in place, row by row and column by column. A login-user override
        // needs both overrideUser and overrideGroup; a full-name override needs a CONNECT build
        // with overrideUser and overrideUserFullName.
        boolean isPermissionOverride = false;
        boolean isLoginUserOverride = false;
        boolean isProjectGroupOverride = false;
        boolean fullNameOverride = false;
        if ((overrideUser != null) && (overrideUser.trim().length() != 0) && (overrideGroup != null) && (overrideGroup.trim().length() != 0))
            isLoginUserOverride = true;
        if (overridePermission != null && overridePermission.trim().length() != 0) {
            isPermissionOverride = true;
        }
        if (overrideProjectGroup != null && !overrideProjectGroup.trim().isEmpty()) {
            isProjectGroupOverride = true;
        }
        if ("CONNECT".equals(buildType)) {
            if (overrideUser != null && !overrideUser.trim().isEmpty() && overrideUserFullName != null && !overrideUserFullName.trim().isEmpty())
                fullNameOverride = true;
        }

        for (int index = 0; index < dataList.length; index++) {
            for (int index2 = 0; index2 < colNames.length; index2++) {
                if ("CONNECT".equals(buildType)) {
                    // In CONNECT builds, template and transaction STATUS 600, 603 or 604 becomes
                    // 601, and web form STATUS 2000 becomes 2001.
                    if (((tableName.equalsIgnoreCase("AC_TRANSACTION_TEMPLATE")) || (tableName.equalsIgnoreCase("AC_TRANSACTION"))) && (colNames[index2].equalsIgnoreCase("STATUS")) && ((((String) dataList[index][index2]).equalsIgnoreCase("600")) || (((String) dataList[index][index2]).equalsIgnoreCase("603")) || (((String) dataList[index][index2]).equalsIgnoreCase("604")))) {
                        dataList[index][index2] = "601";
                    }
                    if ((tableName.equalsIgnoreCase("AC_WEBFORM")) && (colNames[index2].equalsIgnoreCase("STATUS")) && (((String) dataList[index][index2]).equalsIgnoreCase("2000")))
                        dataList[index][index2] = "2001";
                }
                // replaces the image identifiers for imported companies
                if (("CONNECT".equals(buildType)) && (tableName.equalsIgnoreCase("AC_COMPANY") || tableName.equalsIgnoreCase("AU_USERS")) && (colNames[index2].equalsIgnoreCase("IMAGE_IDENTIFIER") || colNames[index2].equalsIgnoreCase("AU_IMAGEIDENTIFIER"))) {
                    // For CONNECT imports of AC_COMPANY or AU_USERS, the image identifier is
                    // replaced by the value already stored in the target for the row id in the
                    // first column, or null for a new row. This reads the shared migration
                    // object's target connection, which must be open.
                    String imageIdentifier = null;
                    String idIdentifier;
                    if (tableName.equalsIgnoreCase("AC_COMPANY"))
                        idIdentifier = "ID";
                    else
                        idIdentifier = "au_id";

                    List value = new DataFetcher().getColumnData(Wizard.getInstance().getMigrationObject().getTargetConn(), Wizard.getInstance().getMigrationObject().getTargetDatabaseType(), tableName, colNames[index2], idIdentifier + " = '" + quoteLiteral(dataList[index][0].toString()) + "'");
                    if (value != null && !value.isEmpty())
                        dataList[index][index2] = value.get(0);
                    else
                        dataList[index][index2] = null;
                }
                // replaces the group and user owner fields
                if (isLoginUserOverride || fullNameOverride) {
                    // Owner columns take overrideUser; group owner columns take overrideGroup only
                    // with a login-user override; key file paths under KeyManager or WSkeystore
                    // are rewritten for the override group.
                    if ((colNames[index2].equalsIgnoreCase("AU_USEROWNER")) || (colNames[index2].equalsIgnoreCase("CREATED_USER")) || (colNames[index2].equalsIgnoreCase("USER_OWNER")))
                        dataList[index][index2] = overrideUser;
                    else if (isLoginUserOverride && ((colNames[index2].equalsIgnoreCase("AU_GROUPOWNER")) || (colNames[index2].equalsIgnoreCase("CREATED_GROUP")) || (colNames[index2].equalsIgnoreCase("GROUP_OWNER"))))
                        dataList[index][index2] = overrideGroup;
                        /*
                         * This Condition replaces groupId with target server group id.
                         * */
                    else if (isLoginUserOverride && "AU_KEYMANAGER".equalsIgnoreCase(tableName) && "AU_KEYFILEPATH".equalsIgnoreCase(colNames[index2])) {
                        if (dataList[index][index2] != null && dataList[index][index2].toString().contains("KeyManager" + File.separator)) {
                            dataList[index][index2] = MigrationUtil.replace(dataList[index][index2].toString(), "KeyManager" + File.separator, File.separator
                                    , ExportImportUtil.getActivityNameFromID(MigrationUtil.getIdFromTypeId(overrideGroup),
                                            "AU_GROUPS"));
                        }
                    }
                    /*
                     * This Condition replaces groupId with target server group id.
                     * */
                    else if (isLoginUserOverride && "AU_Keystore".equalsIgnoreCase(tableName) && "AU_KEYSTOREFILEPATH".equalsIgnoreCase(colNames[index2])) {
                        if (dataList[index][index2] != null && dataList[index][index2].toString().contains("WSkeystore" + File.separator)) {
                            dataList[index][index2] = MigrationUtil.replace(dataList[index][index2].toString(), "WSkeystore" + File.separator, File.separator,
                                    MigrationUtil.getIdFromTypeId(overrideGroup));
                        }
                    }

                    // AU_MODIFIEDBY, and MODIFIED_BY of AC_WEBFORM, take overrideModifyingUser
                    // when it is set.
                    if (((colNames[index2].equalsIgnoreCase("AU_MODIFIEDBY")) ||
                            (tableName.equalsIgnoreCase("AC_WEBFORM") && colNames[index2].equalsIgnoreCase("MODIFIED_BY")))
                            && (overrideModifyingUser != null))
                        dataList[index][index2] = overrideModifyingUser;
                }
                //replaces full name of user imported in connect server
                if (!tableName.equalsIgnoreCase("AC_WEBFORM") && (colNames[index2].equalsIgnoreCase("CREATED_BY") || colNames[index2].equalsIgnoreCase("MODIFIED_BY")) && fullNameOverride) {
                    dataList[index][index2] = overrideUserFullName;
                }
                // Replaces the group for imported project.
                if (isProjectGroupOverride && tableName.equalsIgnoreCase("AU_PROJECT") && colNames[index2].toLowerCase().equalsIgnoreCase("AU_PROJECTGROUP")) {
                    dataList[index][index2] = overrideProjectGroup;
                }
                //replaces the permission for all the entries except for those in skipoverridePermissionServiceList, when overridePermission is set.
                if (isPermissionOverride && colNames[index2].toLowerCase().equalsIgnoreCase("AU_PERMISSIONMASK")) {
                    // The continue skips the remaining rules for this column, including the user
                    // map below.
                    if (skipoverridePermissionServiceList.contains(tableName))
                        continue;
                    dataList[index][index2] = overridePermission;
                }

                //replaces the AU_USEROWNER, CREATED_USER with corresponding userId
                if (overrideUserMap != null && !overrideUserMap.isEmpty()) {
                    // Owner ids found in overrideUserMap are replaced by their mapped value,
                    // comparing ignoring case.
                    if (colNames[index2].equalsIgnoreCase("AU_USEROWNER") || colNames[index2].equalsIgnoreCase("CREATED_USER")) {
                        for (String userId : overrideUserMap.keySet()) {
                            if ((dataList[index][index2] != null) && (((String) dataList[index][index2]).equalsIgnoreCase(userId))) {
                                dataList[index][index2] = overrideUserMap.get(userId);
                            }
                        }
                    }
                }

            }
        }
    }
	
	/**
	 * Applies the filterData reordering to a type array: position m gets the type of the
	 * same-named entry in sourceColumnNames, or null. During IMPORT two columns absent from older
	 * exports get fixed types: AC_TRANSACTION_TEMPLATE.PROJECT_OWNER VARCHAR and
	 * AC_TRANSACTION.TARGET_PARTNER_ID NUMERIC.
	 */
	public Integer[]  filterColumnTypeMap(Integer[] targetColumnTypeMap,String[] sourceColumnNames,String[] targetColumnNames) throws Exception{
       	HashMap sourceValues = new HashMap();
		Integer[] newColumnTypeMap = new Integer[targetColumnNames.length];
		ArrayList indexList = new ArrayList();
		
		for(int i=0;i<targetColumnNames.length;i++){
			String currentColName = targetColumnNames[i];
			for(int j=0;j<sourceColumnNames.length;j++){
				if(currentColName.toLowerCase().equals(sourceColumnNames[j].toLowerCase()))
					indexList.add(new Integer(j));
			}
		}
		
		for(Iterator iter=indexList.iterator();iter.hasNext();){
			int index = ((Integer)iter.next()).intValue();
			sourceValues.put(sourceColumnNames[index].toLowerCase(),new Integer(index));
		}
		
		for(int m=0;m<targetColumnNames.length;m++){
			if(sourceValues.get(targetColumnNames[m].toLowerCase())!=null){				
				newColumnTypeMap[m] = (targetColumnTypeMap[(((Integer)sourceValues.get(targetColumnNames[m].toLowerCase()))).intValue()]);
			}
            else if(Wizard.getInstance().getOperationType() == Wizard.IMPORT){	
            	 if(getCurrentImportTableName().equalsIgnoreCase("AC_TRANSACTION_TEMPLATE") && targetColumnNames[m].equalsIgnoreCase("PROJECT_OWNER"))
            	{
            		newColumnTypeMap[m] = Types.VARCHAR;
            	}
            	else if(getCurrentImportTableName().equalsIgnoreCase("AC_TRANSACTION") && targetColumnNames[m].equalsIgnoreCase("TARGET_PARTNER_ID"))
            	{
            		newColumnTypeMap[m] = Types.NUMERIC;
            	}
            }
		}
		
		return newColumnTypeMap;
	}
	
	public void initializeSourceConnection() throws Exception {
		// Creates a new connector and connection on each call and replaces the fields; callers
		// close them through closeSourceConnections.
		sourcedbConnector = new DatabaseConnector(MigrationUtil.getDBDriverURL(sourceDatabaseType, sourceDatabaseName, sourceBackendDriverClass));
		sourceConn = sourcedbConnector.getConnection(MigrationUtil.getDBConnectionString(sourceDatabaseType, sourceServerName, sourcePortNo, sourceDatabaseName, isWindowsAuthenticationEnabled,sourceBackendConnectionUrl),sourceUserName,sourcePassword);						
	}
	
	public void initializeLogSourceConnection() throws Exception {
		logSourcedbConnector = new DatabaseConnector(MigrationUtil.getDBDriverURL(logSourceDatabaseType, logSourceDatabaseName, logSourceDriverClass));
		logSourceConn = logSourcedbConnector.getConnection(MigrationUtil.getDBConnectionString(logSourceDatabaseType, logSourceServerName, logSourcePortNo, logSourceDatabaseName,isWindowsAuthenticationForLogDBEnabled,logSourceConnectionUrl),logSourceUserName,logSourcePassword);						
	}
	
	public void initializeTargetConnection() throws Exception {
		targetdbConnector = new DatabaseConnector(MigrationUtil.getDBDriverURL(targetDatabaseType, targetDatabaseName, targetBackendDriverClass));
		targetConn = targetdbConnector.getConnection(MigrationUtil.getDBConnectionString(targetDatabaseType, targetServerName, targetPortNo, targetDatabaseName, isWindowsAuthenticationEnabled,targetBackendConnectionUrl),targetUserName,targetPassword);						
	}
	
	public void initializeLogTargetConnection() throws Exception {
		logTargetdbConnector = new DatabaseConnector(MigrationUtil.getDBDriverURL(logTargetDatabaseType, logTargetDatabaseName, logTargetDriverClass));
		logTargetConn = logTargetdbConnector.getConnection(MigrationUtil.getDBConnectionString(logTargetDatabaseType, logTargetServerName, logTargetPortNo, logTargetDatabaseName,isWindowsAuthenticationForLogDBEnabled,logTargetConnectionUrl),logTargetUserName,logTargetPassword);						
	}

    public void initializeQuartzTargetConnection() throws Exception {
		// The quartz and archive connections use a stored full URL instead of server, port and
		// database parts.
		quartzTargetdbConnector = new DatabaseConnector(MigrationUtil.getDBDriverURL(quartzTargetDatabaseType, null, quartzTargetDriverClass));
		quartzTargetConn = quartzTargetdbConnector.getConnection(this.getQuartzTargetConnectionUrl(), this.getQuartzTargetUserName(), this.getQuartzTargetPassword());						
	}

    public void initializeArchiveLogConnection() throws Exception
    {
        archiveLogdbConnector = new DatabaseConnector(MigrationUtil.getDBDriverURL(archiveLogDatabaseType, null, archiveLogDriverClass));
		archiveLogConn = archiveLogdbConnector.getConnection(this.archiveLogConnectionURL, this.archiveLogUserName, this.archiveLogPassword);
    }
    
	public void initializeOtherTargetConnection() throws Exception {
		// The other target has no driver class or URL override and never uses integrated
		// authentication.
		otherTargetdbConnector = new DatabaseConnector(MigrationUtil.getDBDriverURL(otherTargetDatabaseType, otherTargetDatabaseName));
		otherTargetConn = otherTargetdbConnector.getConnection(MigrationUtil.getDBConnectionString(otherTargetDatabaseType, otherTargetServerName, otherTargetPortNo, otherTargetDatabaseName, false),otherTargetUserName,otherTargetPassword);						
	}
	
	public void closeSourceConnections() throws Exception {
		if (sourcedbConnector != null)
			sourcedbConnector.closeAll();
	}
	
	public void closeLogSourceConnections() throws Exception {
		if (logSourcedbConnector != null)
			logSourcedbConnector.closeAll();
	}
	
	/**
	 * This one also closes targetConn directly after closing its connector.
	 */
	public void closeTargetConnections() throws Exception {
		if (targetdbConnector != null)
			targetdbConnector.closeAll();
		if (targetConn != null)
			targetConn.close();			
	}
	
	public void closeLogTargetConnections() throws Exception {
		if (logTargetdbConnector != null)
			logTargetdbConnector.closeAll();						
	}
	
	public void closeOtherTargetConnections() throws Exception {
		if (otherTargetdbConnector != null)
			otherTargetdbConnector.closeAll();						
	}

	/**
	 * Also stores the names in the tableList field, replacing the previous list.
	 */
	public String[] getSourceTableList() throws Exception
	{
		try
		{
			initializeSourceConnection();						
			tableList = MigrationUtil.getTableNames(sourceConn, sourceDatabaseType, sourceDatabaseName, sourceUserName);
		}
		catch (Exception e)
		{
			throw e;
		} 		
		finally {
			closeSourceConnections();
			
		}
		
		return tableList;
	}
	
	/**
	 * Builds "INSERT INTO T (a,b,c) values(?,?,?)" with the columns in the given order, which must
	 * match the binding order. At least one column is needed.
	 */
	private String generateQuery(String columnNames[],String tableName){
		StringBuffer query = new StringBuffer();
		query.append("INSERT INTO " + tableName + " (");
		String wildcards = "";		
		int i;
		for(i=0; i < columnNames.length-1; i++)
		{
			query.append(columnNames[i] + ",");
			wildcards += "?,";				
		}
		wildcards +="?";
		query.append(columnNames[i] + ") values(" + wildcards + ")");		
		return query.toString();			
	}
	
	/**
	 * Builds "UPDATE T SET c1 = ? ,c2 = ? WHERE <condition>". Key columns and columns with a null
	 * source type are left out, except for the listed link tables, where every column is set. For
	 * AU_TRANSACTION, AU_WEBPDXML and AU_OLDFLOWDESCRIPTOR absent from the source take the target
	 * type in the caller's array, so they are set, to null by the binding loop.
	 */
	private String generateUpdateQuery(String columnNames[],Integer sourceColValues[],Integer targetColValues[],String tableName,List uniqueCols, String condition){
		StringBuffer query = new StringBuffer();
		query.append("UPDATE " + tableName + " SET ");		
		int i;				
		for(i=0; i < columnNames.length-1; i++)
		{  
			if("AU_TRANSACTION".equalsIgnoreCase(tableName) && ("AU_WEBPDXML".equalsIgnoreCase(columnNames[i]) || "AU_OLDFLOWDESCRIPTOR".equalsIgnoreCase(columnNames[i])) &&  sourceColValues[i] == null)
			{
				System.out.println("Table AU_TRANSACTION field "+columnNames[i]+" not found in source zip; Hence updating its value to blank.");
				sourceColValues[i] = targetColValues[i];
			}
			if(tableName.equalsIgnoreCase("AC_COMPANY_PARTNER_LINKAGE") || tableName.equalsIgnoreCase("AC_PARTNER_NETWORK_LINKAGE") || tableName.equalsIgnoreCase("AC_TEMPLATE_AC_NETWORK") ||tableName.equalsIgnoreCase("AC_COMPANY_AU_USERS") ||tableName.equalsIgnoreCase("AC_WEBFORM_NETWORK_LINKAGE") ||tableName.equalsIgnoreCase("AC_WEBFORM_PARTNER_LINKAGE") ||tableName.equalsIgnoreCase("AC_ROLE_AU_USERS"))
			{
				query.append(columnNames[i] + " = ?"	+  " ,"); 
			}
			else if((!MigrationUtil.isStringPresent(columnNames[i], uniqueCols, false) && sourceColValues[i]!=null))
			{
				query.append(columnNames[i] + " = ?"	+	" ,");
			}
		}
		if("AU_TRANSACTION".equalsIgnoreCase(tableName) && ("AU_WEBPDXML".equalsIgnoreCase(columnNames[i]) || "AU_OLDFLOWDESCRIPTOR".equalsIgnoreCase(columnNames[i])) && sourceColValues[i] == null)
		{
			System.out.println("Table AU_TRANSACTION field "+columnNames[i]+" not found in source zip; Hence updating its value to blank.");
			sourceColValues[i] = targetColValues[i];
		}
		// The last column is handled outside the loop. Example: columns (id,a,b), key id and b
		// skipped give "UPDATE T SET a = ? " after the trailing "," is dropped.
		if((!MigrationUtil.isStringPresent(columnNames[i], uniqueCols, false) && sourceColValues[i]!=null)||tableName.equalsIgnoreCase("AC_COMPANY_PARTNER_LINKAGE") || tableName.equalsIgnoreCase("AC_PARTNER_NETWORK_LINKAGE") || tableName.equalsIgnoreCase("AC_TEMPLATE_AC_NETWORK") ||tableName.equalsIgnoreCase("AC_COMPANY_AU_USERS") ||tableName.equalsIgnoreCase("AC_WEBFORM_NETWORK_LINKAGE") ||tableName.equalsIgnoreCase("AC_WEBFORM_PARTNER_LINKAGE") ||tableName.equalsIgnoreCase("AC_ROLE_AU_USERS"))
		{
			query.append(columnNames[i] + " = ? ");
		}
		else
		{
			// drop the trailing separator left by the loop
			query.replace(query.length() - 1, query.length(), "");
		}
		
		if(!condition.equals(""))
		{
			query.append(" WHERE "+condition);
		}
		return query.toString();		
	}

	
	public int getSourceDatabaseType() {
		return sourceDatabaseType;
	}

	public void setSourceDatabaseType(int sourceDatabaseType) {
		this.sourceDatabaseType = sourceDatabaseType;
	}
	
	public int getLogSourceDatabaseType() {
		return logSourceDatabaseType;
	}

	public void setLogSourceDatabaseType(int logSourceDatabaseType) {
		this.logSourceDatabaseType = logSourceDatabaseType;
	}
	

	public int getTargetDatabaseType() {
		return targetDatabaseType;
	}

	public void setTargetDatabaseType(int targetDatabaseType) {
		this.targetDatabaseType = targetDatabaseType;
	}
	
	public int getLogTargetDatabaseType() {
		return logTargetDatabaseType;
	}

	public void setLogTargetDatabaseType(int logTargetDatabaseType) {
		this.logTargetDatabaseType = logTargetDatabaseType;
	}
	
	public int getOtherTargetDatabaseType() {
		return otherTargetDatabaseType;
	}

	public void setOtherTargetDatabaseType(int otherTargetDatabaseType) {
		this.otherTargetDatabaseType = otherTargetDatabaseType;
	}

	public String getSourceDatabaseName() {
		return sourceDatabaseName;
	}

	public void setSourceDatabaseName(String sourceDatabaseName) {
		this.sourceDatabaseName = sourceDatabaseName;
	}
	
	public String getLogSourceDatabaseName() {
		return logSourceDatabaseName;
	}

	public void setLogSourceDatabaseName(String logSourceDatabaseName) {
		this.logSourceDatabaseName = logSourceDatabaseName;
	}

	public String getTargetDatabaseName() {
		return targetDatabaseName;
	}

	public void setTargetDatabaseName(String targetDatabaseName) {
		this.targetDatabaseName = targetDatabaseName;
	}
	
	public String getLogTargetDatabaseName() {
		return logTargetDatabaseName;
	}

	public void setLogTargetDatabaseName(String logTargetDatabaseName) {
		this.logTargetDatabaseName = logTargetDatabaseName;
	}
	
	public String getOtherTargetDatabaseName() {
		return otherTargetDatabaseName;
	}

	public void setOtherTargetDatabaseName(String otherTargetDatabaseName) {
		this.otherTargetDatabaseName = otherTargetDatabaseName;
	}

	public String getSourceServerName() {
		return sourceServerName;
	}

	public void setSourceServerName(String sourceServerName) {
		this.sourceServerName = sourceServerName;
	}
	
	public String getLogSourceServerName() {
		return logSourceServerName;
	}

	public void setLogSourceServerName(String logSourceServerName) {
		this.logSourceServerName = logSourceServerName;
	}

	public String getTargetServerName() {
		return targetServerName;
	}

	public void setTargetServerName(String targetServerName) {
		this.targetServerName = targetServerName;
	}
	
	public String getLogTargetServerName() {
		return logTargetServerName;
	}

	public void setLogTargetServerName(String logTargetServerName) {
		this.logTargetServerName = logTargetServerName;
	}
	
	public String getOtherTargetServerName() {
		return otherTargetServerName;
	}

	public void setOtherTargetServerName(String otherTargetServerName) {
		this.otherTargetServerName = otherTargetServerName;
	}

	public String getSourcePortNo() {
		return sourcePortNo;
	}

	public void setSourcePortNo(String sourcePortNo) {
		this.sourcePortNo = sourcePortNo;
	}
	
	public String getLogSourcePortNo() {
		return logSourcePortNo;
	}

	public void setLogSourcePortNo(String logSourcePortNo) {
		this.logSourcePortNo = logSourcePortNo;
	}

	public String getTargetPortNo() {
		return targetPortNo;
	}

	public void setTargetPortNo(String targetPortNo) {
		this.targetPortNo = targetPortNo;
	}
	
	public String getLogTargetPortNo() {
		return logTargetPortNo;
	}

	public void setLogTargetPortNo(String logTargetPortNo) {
		this.logTargetPortNo = logTargetPortNo;
	}
	
	public String getOtherTargetPortNo() {
		return otherTargetPortNo;
	}

	public void setOtherTargetPortNo(String otherTargetPortNo) {
		this.otherTargetPortNo = otherTargetPortNo;
	}

	public String getSourceUserName() {
		return sourceUserName;
	}

	public void setSourceUserName(String sourceUserName) {
		this.sourceUserName = sourceUserName;
	}
	
	public String getLogSourceUserName() {
		return logSourceUserName;
	}

	public void setLogSourceUserName(String logSourceUserName) {
		this.logSourceUserName = logSourceUserName;
	}

	public String getTargetUserName() {
		return targetUserName;
	}

	public void setTargetUserName(String targetUserName) {
		this.targetUserName = targetUserName;
	}
	
	public String getLogTargetUserName() {
		return logTargetUserName;
	}

	public void setLogTargetUserName(String logTargetUserName) {
		this.logTargetUserName = logTargetUserName;
	}
	
	public String getOtherTargetUserName() {
		return otherTargetUserName;
	}

	public void setOtherTargetUserName(String otherTargetUserName) {
		this.otherTargetUserName = otherTargetUserName;
	}

	public String getSourcePassword() {
		return sourcePassword;
	}

	public void setSourcePassword(String sourcePassword) {
		this.sourcePassword = sourcePassword;
	}
	
	public String getLogSourcePassword() {
		return logSourcePassword;
	}

	public void setLogSourcePassword(String logSourcePassword) {
		this.logSourcePassword = logSourcePassword;
	}

	public String getTargetPassword() {
		return targetPassword;
	}

	public void setTargetPassword(String targetPassword) {
		this.targetPassword = targetPassword;
	}
	
	public String getLogTargetPassword() {
		return logTargetPassword;
	}

	public void setLogTargetPassword(String logTargetPassword) {
		this.logTargetPassword = logTargetPassword;
	}
	
	public String getOtherTargetPassword() {
		return otherTargetPassword;
	}

	public void setOtherTargetPassword(String otherTargetPassword) {
		this.otherTargetPassword = otherTargetPassword;
	}
	
	public void setTableList(String[] tableList) {
		this.tableList = tableList;
	}

	public String[] getTableList() {
		return tableList;
	}

	public Connection getSourceConn() {
		return sourceConn;
	}

	public Connection getLogSourceConn() {
		return logSourceConn;
	}
	

	public Connection getTargetConn() {
		return targetConn;
	}

	public Connection getLogTargetConn() {
		return logTargetConn;
	}
	
	public Connection getOtherTargetConn() {
		return otherTargetConn;
	}
	
	public String getZipFilePath() {
		return zipFilePath;
	}

	public void setZipFilePath(String zipFilePath) {
		this.zipFilePath = zipFilePath;
	}

	public String getXmlFilePath() {
		return xmlFilePath;
	}

	public void setXmlFilePath(String xmlFilePath) {
		this.xmlFilePath = xmlFilePath;
	}

	public boolean isSourceAndTargetConnected() {
		return sourceAndTargetConnected;
	}

	public void setSourceAndTargetConnected(boolean sourceAndTargetConnected) {
		this.sourceAndTargetConnected = sourceAndTargetConnected;
	}

	public boolean isFilterData() {
		return filterData;
	}

	public void setFilterData(boolean filterData) {
		this.filterData = filterData;
	}

	public String getSourceDatafilesDir() {
		return sourceDatafilesDir;
	}

	public void setSourceDatafilesDir(String sourceDatafilesDir) {
		this.sourceDatafilesDir = sourceDatafilesDir;
	}

	public String getTargetDatafilesDir() {
		return targetDatafilesDir;
	}

	public void setTargetDatafilesDir(String targetDatafilesDir) {
		this.targetDatafilesDir = targetDatafilesDir;
	}


    /**
     * Loads backend settings from the properties file into the source fields for thread type 1, or
     * into the target fields for the listed target types and for patch operations. Callers pass an
     * operation type here. Errors are printed and swallowed, leaving earlier values in place.
     */
    public void setDatabaseInfo(String propertiesFilePath, int threadType) {
        Map<String, Object> dataBaseInfo = null;
        try {
            if (threadType == 1) {
                dataBaseInfo = ExportImportUtil.getBackendDataBaseInfo(propertiesFilePath);
                sourceDatabaseType = (Integer) dataBaseInfo.get("dbtype");
                this.sourceServerName = (String) dataBaseInfo.get("servername");
                this.sourceDatabaseName = (String) dataBaseInfo.get("databasename");
                this.sourcePortNo = (String) dataBaseInfo.get("portno");
                this.sourceUserName = (String) dataBaseInfo.get("username");
                this.sourcePassword = (String) dataBaseInfo.get("password");
                sourceBackendConnectionUrl = (String) dataBaseInfo.get("connectionUrl");
                sourceBackendDriverClass = (String) dataBaseInfo.get("driverClass");
                this.isWindowsAuthenticationEnabled = (Boolean) dataBaseInfo.get("iswindowsauthentication");
            } else if (threadType == 2
                    || threadType == 3
                    || threadType == 6
                    || threadType == 7
                    || threadType == 8
                    || Wizard.getInstance().getOperationType() == Wizard.APPLYPATCH
                    || Wizard.getInstance().getOperationType() == Wizard.REMOVEPATCH
                    || threadType == 12
                    || threadType == 14) {
                dataBaseInfo = ExportImportUtil.getBackendDataBaseInfo(propertiesFilePath);
                this.targetDatabaseType = (Integer) dataBaseInfo.get("dbtype");
                this.targetServerName = (String) dataBaseInfo.get("servername");
                this.targetDatabaseName = (String) dataBaseInfo.get("databasename");
                this.targetPortNo = (String) dataBaseInfo.get("portno");
                this.targetUserName = (String) dataBaseInfo.get("username");
                this.targetPassword = (String) dataBaseInfo.get("password");
                targetBackendConnectionUrl = (String) dataBaseInfo.get("connectionUrl");
                targetBackendDriverClass = (String) dataBaseInfo.get("driverClass");
                this.isWindowsAuthenticationEnabled = (Boolean) dataBaseInfo.get("iswindowsauthentication");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the property document at buildLocation. sharedPath comes from abpm.shared.path and
     * connect2StaticPath from abpm.static.connect2Path, falling back to "web/static/connect2" when
     * the value cannot be read. isConnect2StaticPathExternal is true when that path exists as
     * given.
     */
    public void setConnect2StaticPath(String buildLocation) throws Exception{
        try {
            Wizard.getInstance().getMigrationObject();
            NodeList nodeList = MigrationUtil.openDocument(buildLocation).getElementsByTagName("Property");
            Node node;
            for (int i = 0; i < nodeList.getLength(); i++) {
                node = nodeList.item(i);
                String nodeName = XmlUtils.getAttribute(node, "name");
                if (nodeName.equalsIgnoreCase("abpm.shared.path")){
                    try {
                        sharedPath =  XmlUtils.getValueFromNode(node).trim();
                    } catch (Exception ex) {
                        if(sharedPath != null){
                            sharedPath = null;
                        }
                        Wizard.getInstance().getLogs().display("Shared path not available");
                    }
                }
                if (nodeName.equalsIgnoreCase("abpm.static.connect2Path")) {
                    try {
                        connect2StaticPath = XmlUtils.getValueFromNode(node).trim();
                    }
                    catch(Exception exc){
                        connect2StaticPath = "web/static/connect2";
                    }
                    File file = new File(connect2StaticPath);
                    if(file.exists())
                        isConnect2StaticPathExternal = true;
                    else
                        isConnect2StaticPathExternal = false;
                }

            }
        } catch(Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
    }

    public boolean isConnect2StaticPathExternal() {
        return isConnect2StaticPathExternal;
    }

    public String getConnect2StaticPath() {
        return connect2StaticPath;
    }

    /**
     * Same as setDatabaseInfo for the log database: thread types 1 and 5 fill the log source
     * fields, and the listed target types or patch operations fill the log target fields. Errors
     * are printed and swallowed.
     */
    public void setLogDatabaseInfo(String propertiesFilePath, int threadType) {
        Map<String, Object> dataBaseInfo = null;
        try {
            if (threadType == 1
                    || threadType == 5) {
                dataBaseInfo = ExportImportUtil.getLogDataBaseInfo(propertiesFilePath);
                this.logSourceDatabaseType = (Integer) dataBaseInfo.get("dbtype");
                this.logSourceServerName = (String) dataBaseInfo.get("servername");
                this.logSourceDatabaseName = (String) dataBaseInfo.get("databasename");
                this.logSourcePortNo = (String) dataBaseInfo.get("portno");
                this.logSourceUserName = (String) dataBaseInfo.get("username");
                this.logSourcePassword = (String) dataBaseInfo.get("password");
                this.logSourceConnectionUrl = (String) dataBaseInfo.get("connectionUrl");
                this.logSourceDriverClass = (String) dataBaseInfo.get("driverClass");
                this.isWindowsAuthenticationForLogDBEnabled = (Boolean) dataBaseInfo.get("iswindowsauthentication");
            } else if (threadType == 2
                    || threadType == 3
                    || threadType == 6
                    || threadType == 7
                    || threadType == 8
                    || Wizard.getInstance().getOperationType() == Wizard.APPLYPATCH
                    || Wizard.getInstance().getOperationType() == Wizard.REMOVEPATCH
                    || threadType == 12) {
                dataBaseInfo = ExportImportUtil.getLogDataBaseInfo(propertiesFilePath);
                this.logTargetDatabaseType = (Integer) dataBaseInfo.get("dbtype");
                this.logTargetServerName = (String) dataBaseInfo.get("servername");
                this.logTargetDatabaseName = (String) dataBaseInfo.get("databasename");
                this.logTargetPortNo = (String) dataBaseInfo.get("portno");
                this.logTargetUserName = (String) dataBaseInfo.get("username");
                this.logTargetPassword = (String) dataBaseInfo.get("password");
                this.logTargetConnectionUrl = (String) dataBaseInfo.get("connectionUrl");
                this.logTargetDriverClass = (String) dataBaseInfo.get("driverClass");
                this.isWindowsAuthenticationForLogDBEnabled = (Boolean) dataBaseInfo.get("iswindowsauthentication");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only patch operations load anything; the settings come from the named connection, and
     * executionType is not read.
     */
    public void setArchiveLogDatabaseInfo(String selectedConnectionName,
                                          int executionType) throws Exception {
        Map<String, Object> dataBaseInfo = null;
        try {
            if (Wizard.getInstance().getOperationType() == Wizard.APPLYPATCH
                    || Wizard.getInstance().getOperationType() == Wizard.REMOVEPATCH) {
                dataBaseInfo = ExportImportUtil.getArchiveLogDataBaseInfo(selectedConnectionName);
                this.archiveLogDatabaseType = (Integer) dataBaseInfo.get("dbtype");
                this.archiveLogUserName = (String) dataBaseInfo.get("username");
                this.archiveLogPassword = (String) dataBaseInfo.get("password");
                this.archiveLogConnectionURL = (String) dataBaseInfo.get("connectionUrl");
                this.archiveLogDriverClass = (String) dataBaseInfo.get("driverClass");
            }
        } catch (Exception e) {
            throw new Exception("Exception while getting Log Archive Database configuration : " + e.getMessage(), e);
        }

    }

    /**
     * Loads quartz settings from the named connection; for type 1 the URL is rewritten to point
     * into the installation's ServerKernel folder.
     */
    public void loadQuartzDatabaseInfo(String selectedConnectionName,
                                       int executionType) throws Exception {
        Map<String, Object> dataBaseInfo = null;
        try {
            dataBaseInfo = ExportImportUtil.getQuartzDataBaseInfo(selectedConnectionName);
            this.quartzTargetDatabaseType = (Integer) dataBaseInfo.get("dbtype");
            this.quartzTargetUserName = (String) dataBaseInfo.get("username");
            this.quartzTargetPassword = (String) dataBaseInfo.get("password");
            this.quartzTargetConnectionUrl = (String) dataBaseInfo.get("connectionUrl");
            this.quartzTargetDriverClass = (String) dataBaseInfo.get("driverClass");
            if(this.quartzTargetDatabaseType == 1){
                this.quartzTargetConnectionUrl = getConnectionUrlForHSQL(this.quartzTargetConnectionUrl);
            }
        } catch (Exception e) {
            throw new Exception("Exception while getting Quartz Database configuration : " + e.getMessage(), e);
        }
    }

    /**
     * Inserts the ServerKernel folder path after the last ":" of the URL. Example:
     * "jdbc:hsqldb:file:data/q" with build "/opt/b" becomes
     * "jdbc:hsqldb:file:/opt/b/ServerKernel/data/q". Backslashes are turned into slashes only when
     * ServerKernel is appended.
     */
    private String getConnectionUrlForHSQL(String connectionUrl) {
        int portSep = connectionUrl.lastIndexOf(":");
        String urlpart1 = connectionUrl.substring(0, portSep + 1);
        String urlpart2 = connectionUrl.substring(portSep + 1);
        String buildFolderName = getBuildLocation();
        String fileSeparator = File.separatorChar + "";
        if (buildFolderName.contains("ServerKernel")) {
            return (urlpart1 + buildFolderName+ urlpart2);
        } else {
            buildFolderName = buildFolderName + fileSeparator + "ServerKernel" + fileSeparator;
            buildFolderName=buildFolderName.replace("\\", "/");
            return (urlpart1 + buildFolderName+ urlpart2);
        }
    }


    public Object[] getProcessFlowList() {
        return pfList;
    }

    public void setProcessFlowList(Object[] list) {
        this.pfList = list;
    }
    
    public Object[] getTransactionList() {
        return transactionList;
    }

    public void setTransactionList(Object[] transactionList) {
        this.transactionList = transactionList;
    }

    public Object [] getWebFormList() {
        return webFormList;
    }

    public void setWebFormList(Object[] webFormList) {
        this.webFormList = webFormList;
    }


    public Object [] getTemplateList() {
        return templateList;
    }

    public void setTemplateList(Object[] templateList) {
        this.templateList = templateList;
    }

    public Object[] getServicesList() {
        return servicesList;
    }

    public void setServicesList(Object[] servicesList) {
        this.servicesList = servicesList;
    }

    public List getActivityList() {
        return activityList;
    }

    public void setActivityList(List activityList) {
        this.activityList = activityList;
    }

    public Object[] getServiceNameList() {
        return serviceNameList;
    }

    public void setServiceNameList(Object[] serviceNameList) {
        this.serviceNameList = serviceNameList;
    }

    public Map getGroupIdMap() {
        return groupIdMap;
    }

    public void setGroupIdMap(Map groupIdMap) {
        this.groupIdMap = groupIdMap;
    }

    public Map getUserIdMap() {
        return userIdMap;
    }

    public void setUserIdMap(Map userIdMap) {
        this.userIdMap = userIdMap;
    }

    public String getBuildLocation() {
        return buildLocation;
    }

    public void setBuildLocation(String buildLocation) {
        this.buildLocation = buildLocation;
    }

    public Object[] getGroupList() {
        return groupList;
    }

    public void setGroup(String groupName) {
        this.groupName = groupName;
    }

    public String getGroup() {
        return groupName;
    }

    public void setGroupList(Object[] groupList) {
        this.groupList = groupList;
    }

    public Object getService() {
        return service;
    }

    public void setService(Object service) {
        this.service = service;
    }

    public String getBuildType() {
        return buildType;
    }

    public void setBuildType(String buildType) {
        this.buildType = buildType;
    }

    public int getExportType() {
        return exportType;
    }

    public Map<String, List<UserObject>> getGroupUserMap() {
        return groupUserMap;
    }

    public void setGroupUserMap(Map<String, List<UserObject>> groupUserMap) {
        this.groupUserMap = groupUserMap;
    }


    public void setExportType(int exportType) {
        this.exportType = exportType;
    }

    public String[] getDatafileList() {
        return datafileList;
    }

    public void setDatafileList(String[] datafileList) {
        this.datafileList = datafileList;
    }


    public void setProperties(Map propertiesMap) {
        this.propertiesMap = propertiesMap;
    }

    public Map getProperties() {
        return propertiesMap;
    }

    public void setPropertiesFilePath(String propertiesFilePath) {
        this.propertiesFilePath = propertiesFilePath;
    }

    public String getPropertiesFilePath() {
        return propertiesFilePath;
    }

    public String getQuartzPropertiesFilePath() {
        return quartzPropertiesFilePath;
    }

    public void setQuartzPropertiesFilePath(String quartzPropertiesFilePath) {
        this.quartzPropertiesFilePath = quartzPropertiesFilePath;
    }

    /**
     * Encrypts input unless it already decrypts with the base key, a null from decrypt being taken
     * as plain text. Null or blank input, or a failure to build the encrypter, returns input
     * unchanged. So an encrypted value passes through, and running twice does not encrypt twice.
     */
    public String handlePasswordFields(String input) throws  Exception{
        DesEncrypter encrypter = null;
        try{
            encrypter = new DesEncrypter(DesEncrypter.getDESBaseSecretKey());
        }catch (Exception ex) {
        }
        if (encrypter!=null&&input != null && !input.trim().equals("")) {
            // encrypt only values that are not already encrypted
            String decryptedPass = encrypter.decrypt(input);
            if (decryptedPass == null) {
                input = encrypter.encrypt(input);
            }
        }
        return input;
    }

    /**
     * Returns the encryption of "<id>:false", or null for a null or blank id or when the encrypter
     * cannot be built.
     */
    public String getValueForGroupInfo(String input) throws  Exception{
        String encrypted = null;
        DesEncrypter encrypter = null;
        try{
            encrypter = new DesEncrypter(DesEncrypter.getDESBaseSecretKey());
        }catch (Exception ex) {
        }
        if (encrypter!=null&&input != null && !input.trim().equals("")) {
            encrypted = encrypter.encrypt(input+":false");
        }
        return encrypted;
    }


    public boolean isLockTargetData() {
        return lockTargetData;
    }

    public void setLockTargetData(boolean lockTargetData) {
        this.lockTargetData = lockTargetData;
    }

    public String getRecoveryPatchFilePath() {
        return recoveryPatchFilePath;
    }

    public void setRecoveryPatchFilePath(String recoveryPatchFilePath) {
        this.recoveryPatchFilePath = recoveryPatchFilePath;
    }

    public File[] getOtherFilesList() {
        return otherFilesList;
    }

    public void setOtherFilesList(File[] otherFilesList) {
        this.otherFilesList = otherFilesList;
    }

    public void setDatabaseUpdate(boolean databaseUpdate) {
        this.databaseUpdate = databaseUpdate;
    }

    public boolean getDatabaseUpdate() {
        return databaseUpdate;
    }

    public void setIntraVersion(boolean intraVersion) {
        this.intraVersion = intraVersion;
    }

    /**
     * Returns the intra-version flag, not the numeric build version, which getBuildVersion
     * returns.
     */
    public boolean getVersion() {
        return intraVersion;
    }

    public String getOptionalFiles() {
        return optionalFiles;
    }

    public void setOptionalFiles(String optionalFiles) {
        this.optionalFiles = optionalFiles;
    }

    /**
     * Extracts the zip into a clean temp directory. Within one target transaction it restores
     * tables from tables/ (operations 6, 7, 12), log tables from logtable/ on the log target when
     * a list is given, and data files (operations 6, 8, 12). Operation 12 also records and
     * persists event activation state. Failures roll back both databases and rethrow; data files
     * already copied stay copied.
     */
    public void invokeRestore(int operationType, String tblList[], String logTblList[],String datafileList[]) throws Exception {

        try {

            MigrationUtil.cleanTempDir();
            MigrationUtil.extractZipFile(MigrationUtil.getTempDirPath(),this.getZipFilePath());

            if(operationType == 12){
                MigrationUtil.setEventAutoActivationProperty();
            }
            initializeTargetConnection();
            ExportImportCMDUtil.loadPasswordConfigurationXml(Wizard.getInstance().getMigrationObject());
            this.getTargetConn().setAutoCommit(false);

            if (operationType == 6
                    || operationType == 7
                    || operationType == 12) {
                Wizard.getInstance().getLogs().append("Restoring objects");
                this.tableList = tblList;
                DataFetcher dataFetcher = new DataFetcher();
                handleXMLtoDB(MigrationUtil.getTempDirPath(), dataFetcher, MigrationUtil.getTempDirPath() + File.separatorChar + "tables");

                // Log tables use their own connection and transaction, committed after the backend
                // commit below.
                if(logTblList!=null){
                    initializeLogTargetConnection();
                    this.getLogTargetConn().setAutoCommit(false);
                    this.tableList = logTblList;
                    DataFetcher logDataFetcher = new DataFetcher();

                    handleXMLtoDB(MigrationUtil.getTempDirPath(), logDataFetcher,
                            MigrationUtil.getTempDirPath() + File.separatorChar + "logtable",
                              this.logTargetConn, this.logTargetDatabaseType, this.logTargetDatabaseName);
                }

            }

            if (operationType == 6
                    || operationType == 8
                    || operationType == 12) {
                Wizard.getInstance().getLogs().append("Restoring configuration files");
                String dataFilelocation = MigrationUtil.getTempDirPath() + File.separatorChar + "datafiles";
                String serverKernelpath = MigrationUtil.getServerKernelPath(this.buildLocation);
                if (serverKernelpath == null) {
                    throw new Exception("Unable to restore configuration file.");
                }
                this.datafileList = datafileList;
                invokeMigrationofDataFiles(this.datafileList, dataFilelocation, serverKernelpath);
            }

            // The backend commit comes first, so a failing log commit can leave the backend
            // committed.
            if (this.getTargetConn() != null && !this.getTargetConn().isClosed()) {
               this.getTargetConn().commit();
            }
            if(logTblList!=null){
               this.getLogTargetConn().commit();
            }
            if(operationType == 12){
                MigrationUtil.PersistUpdatedEventsInformation();
            }
        } catch (Exception ex) {
            Wizard.getInstance().getLogs().append("Attempting to rollback the changes.");
            this.getTargetConn().rollback();
            if(logTblList!=null) {
                this.getLogTargetConn().rollback();
            }
            throw ex;
        } finally {
            try {
                closeTargetConnections();
                if(logTblList!=null)
                    closeLogTargetConnections();
            } catch (Exception ignored) {
            }
        }
    }


    public String[] getLogTableList() {
        return logTableList;
    }

    public void setLogTableList(String[] logTableList) {
        this.logTableList = logTableList;
    }

	

	/**
	 * Executes the given statements on the target database. A failing
	 * statement is logged and skipped. On any other error the changes are
	 * rolled back, the HSQL server is stopped if the target database type is 1,
	 * and an exception is thrown.
	 * 
	 * @throws Exception
	 */
	private void executeDBPatchFile(String[] statements) throws Exception {
		// Each statement runs in its own try, so a failure is logged and the remaining statements
		// still run; only setup or commit failures reach the rollback.
		Statement stmt = null;

		try {
			getTargetConn().setAutoCommit(false);
			stmt = getTargetConn().createStatement();
			// execute the DBPatchfile if exists
			
			if (statements != null) {
				Wizard.getInstance().getLogs().append("Starting database updation");
				for (int i = 0; i < statements.length; i++) {
					try {
						String stmtToBeExecuted = statements[i];
						if(stmtToBeExecuted != null && !stmtToBeExecuted.trim().isEmpty()){
							// For the "Oracle" type, [SchemaName] placeholders become the target
							// user name.
							if (ExportImportUtil.getDBType(targetDatabaseType).equalsIgnoreCase("Oracle")) {
								stmtToBeExecuted = stmtToBeExecuted.replace("[SchemaName]", targetUserName);
							}
							stmt.execute(stmtToBeExecuted);
						}
					} catch (Exception e) {
						Wizard.getInstance().getLogs().append("Error while updating database.Reason: " + e.getMessage());
					}
				}
				Wizard.getInstance().getLogs().append("Completed database updation");
			}
			
			if (getTargetConn() != null && !getTargetConn().isClosed()) {				
				getTargetConn().commit();
			}
			
		} catch (Exception e) {
			Wizard.getInstance().getLogs().append("Error while updating database.Reason: " + e.getMessage());
			Wizard.getInstance().getLogs().append("Attempting to rollback database changes.");
			getTargetConn().rollback();
			if (getTargetDatabaseType() == 1) {				
				StartStopHSQLServer.stopHSQLServer(MigrationUtil.getDBConnectionString(getTargetDatabaseType(), getTargetServerName(), getTargetPortNo(), getTargetDatabaseName(), isWindowsAuthenticationEnabled), getTargetUserName(),
						getTargetPassword());
			}
			throw new Exception("Error while updating database.", e);
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
				}

			} catch (Exception e) {

			}
		}
	}

	/**
	 * Opens a new log target connection on each call and runs the statements like
	 * executeDBPatchFile; dbType is only the label in log lines. The connection stays open and
	 * invokePatchOperation closes it.
	 */
	private void executeLogDBPatchFile(String[] statements, String dbType) throws Exception {
		initializeLogTargetConnection();
		Statement stmt = null;
		try {
			getLogTargetConn().setAutoCommit(false);

			stmt = getLogTargetConn().createStatement();
			// execute the DBPatchfile if exists
			if (statements != null) {
				Wizard.getInstance().getLogs().append("Starting " + dbType + " database updation");
				MigrationUtil.haltProgramExecution("");
				for (int i = 0; i < statements.length; i++) {
					try {
						String stmtToBeExecuted = statements[i].trim();
						if (stmtToBeExecuted != null && !stmtToBeExecuted.equals("")) {
							if (ExportImportUtil.getDBType(logTargetDatabaseType).equalsIgnoreCase("Oracle")) {
								stmtToBeExecuted = stmtToBeExecuted.replace("[SchemaName]", logTargetUserName);
							}
							stmt.execute(stmtToBeExecuted);
						}
					} catch (Exception e) {
						Wizard.getInstance().getLogs().append("Error while updating " + dbType + " database.Reason: " + e.getMessage());
					}
				}
				Wizard.getInstance().getLogs().append("Completed " + dbType + " database updation");
			}
			
			if (getLogTargetConn() != null && !getLogTargetConn().isClosed()) {				
				getLogTargetConn().commit();
			}
			
		} catch (Exception e) {
			Wizard.getInstance().getLogs().append("Error while updating " + dbType + " database.Reason: " + e.getMessage());
			Wizard.getInstance().getLogs().append("Attempting to rollback the " + dbType + " database changes.");
			getLogTargetConn().rollback();
			if (getLogTargetDatabaseType() == 1) {
				StartStopHSQLServer.stopLogHSQLServer(MigrationUtil.getDBConnectionString(getLogTargetDatabaseType(), getLogTargetServerName(), getLogTargetPortNo(), getLogSourceDatabaseName(),
						isWindowsAuthenticationEnabled()), getLogTargetUserName(), getLogTargetPassword());
			}
			throw new Exception("Error while updating " + dbType + " database.", e);
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
				}

			} catch (Exception e) {

			}
		}
	}
	
	/**
	 * Executes the given statements on the log archive database. A failing
	 * statement is logged and skipped. On any other error the changes are
	 * rolled back, the HSQL log server is stopped if the archive database type
	 * is 1, and an exception is thrown. The archive connection is closed at the
	 * end.
	 * 
	 * @throws Exception
	 */
	private void executeArchiveLogDBPatchFile(String[] statements) throws Exception {
		// The archive connection is closed in this method's finally, unlike the log connection.
		initializeArchiveLogConnection();
		Connection archiveLogConn = this.archiveLogConn;
		Statement stmt = null;
		try {
			archiveLogConn.setAutoCommit(false);

			stmt = archiveLogConn.createStatement();
			// execute the DBPatchfile if exists
			if (statements != null) {
				Wizard.getInstance().getLogs().append("Starting separate log archive database updation");
				MigrationUtil.haltProgramExecution("");
				for (int i = 0; i < statements.length; i++) {
					try {
						String stmtToBeExecuted = statements[i].trim();
						if (stmtToBeExecuted != null && !stmtToBeExecuted.equals("")) {
							if (ExportImportUtil.getDBType(archiveLogDatabaseType).equalsIgnoreCase("Oracle")) {
								stmtToBeExecuted = stmtToBeExecuted.replace("[SchemaName]", archiveLogUserName);
							}
							stmt.execute(stmtToBeExecuted);
						}
					} catch (Exception e) {
						Wizard.getInstance().getLogs().append("Error while updating log archive database.Reason: " + e.getMessage());
					}
				}
				Wizard.getInstance().getLogs().append("Completed log archive database updation");
			}
			
			if (archiveLogConn != null && !archiveLogConn.isClosed()) {				
				archiveLogConn.commit();
			}
		} catch (Exception e) {
			Wizard.getInstance().getLogs().append("Error while updating log archive database.Reason: " + e.getMessage());
			Wizard.getInstance().getLogs().append("Attempting to rollback log archive database changes.");
			archiveLogConn.rollback();
			if (archiveLogDatabaseType == 1) {
				StartStopHSQLServer.stopLogHSQLServer(archiveLogConnectionURL, archiveLogUserName, archiveLogPassword);
			}
			throw new Exception("Error while updating log archive database.", e);
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
				}
				if (archiveLogConn != null) {
					archiveLogConn.close();
				}
			} catch (Exception e) {

			}
		}
	}

	public boolean isWindowsAuthenticationEnabled() {
		return isWindowsAuthenticationEnabled;
	}

	public void setWindowsAuthenticationEnabled(boolean isWindowsAuthenticationEnabled) {
		this.isWindowsAuthenticationEnabled = isWindowsAuthenticationEnabled;
	}

	
	public boolean isWindowsAuthenticationForLogDBEnabled() {
		return isWindowsAuthenticationForLogDBEnabled;
	}

	public void setWindowsAuthenticationForLogDBEnabled(boolean isWindowsAuthenticationForLogDBEnabled) {
		this.isWindowsAuthenticationForLogDBEnabled = isWindowsAuthenticationForLogDBEnabled;
	}
	
	public boolean isZipExtracted() {
		return isZipExtracted;
	}

	public void setZipExtracted(boolean isZipExtracted) {
		this.isZipExtracted = isZipExtracted;
	}

	/**
	 * Gets the tag value from the tag file
	 * 
	 * @throws Exception
	 */
	public String getTagFromFile(String extractPath) throws Exception {
		// Reads etc/CVS/Tag under extractPath whole, decoding with the platform charset; the
		// content is returned as read, without trimming.
		String tagFilePath = extractPath + File.separator + "etc/CVS" + File.separator + "Tag";

		FileInputStream fis = null;
		StringBuffer sb = new StringBuffer();
		try {
			fis = new FileInputStream(tagFilePath);
			int length = -1;
			byte[] buf = new byte[1024];

			while ((length = fis.read(buf)) != -1) {
				sb.append(new String(buf, 0, length));
			}
		} catch (Exception e) {
			throw new Exception("Error while parsing target tag file.", e);
		} finally {
			if (fis != null) {
				fis.close();
			}
		}
		return sb.toString();
	}

	/**
	 * Returns the name of the alter sql file of the given type that applies to
	 * the given tag, or an empty string if there is none.
	 */
	private String getPatchFileFromPatchInfo(Document patchInfoXmlDom, String fileType, String tag) {
		// Looks for an <alterQueryFile> whose text equals the tag (ignoring case) and whose type
		// attribute matches fileType, and returns its name attribute, or "" when none does.
		NodeList nodeList = patchInfoXmlDom.getElementsByTagName("alterQueryFile");
		String fileName = "";
		try {
			for (int i = 0; i < nodeList.getLength(); i++) {
				Node n1 = nodeList.item(i);
				String tagVal = XmlUtils.getValueFromNode(n1);
				if (tagVal != null && tagVal.equalsIgnoreCase(tag)) {
					if (fileType.equalsIgnoreCase(XmlUtils.getAttribute(n1, "type"))) {
						return XmlUtils.getAttribute(n1, "name");
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return fileName;
	}

	/**
	 * Three candidates in order: the PatchInfo prefix plus "_logDatabasePatchFile_<type>.sql", the
	 * build version plus the same suffix, and the bare name. The first two are returned only when
	 * the file exists in the temp directory.
	 */
	private String getLogDatabasePatchFileName(Document patchInfoXmlDom, String targetTag, String dbType) {
		String logDBPatchFile = "";
		String patchFileNamePrefix = getPatchFileFromPatchInfo(patchInfoXmlDom, dbType, targetTag);
		if (!patchFileNamePrefix.equals("")) {
			logDBPatchFile = patchFileNamePrefix + "_logDatabasePatchFile_" + ExportImportUtil.getDBType(logTargetDatabaseType) + ".sql";
			if (new File(MigrationUtil.getTempDirPath() + File.separatorChar + logDBPatchFile).exists()) {
				return logDBPatchFile;
			} else {
				if (databaseUpdate) {
					Wizard.getInstance().getLogs().append("Alter query script file for log database with target build release tag does not exist");
				}
			}
		}
		String buildVersionTag = getBuildVersionFromTag(targetTag);
		logDBPatchFile = buildVersionTag + "_" + "logDatabasePatchFile" + "_" + ExportImportUtil.getDBType(logTargetDatabaseType) + ".sql";
		if (new File(MigrationUtil.getTempDirPath() + File.separatorChar + logDBPatchFile).exists()) {
			return logDBPatchFile;
		} else {
			return "logDatabasePatchFile" + "_" + ExportImportUtil.getDBType(logTargetDatabaseType) + ".sql";
		}
	}

	/**
	 * Same search as the log file but for the given database type; the build-version candidate
	 * uses the logDatabasePatchFile marker while the others use logArchiveDatabasePatchFile.
	 */
	private String getLogArchiveDatabasePatchFileName(Document patchInfoXmlDom, String targetTag, String dbType, int databaseType) {
		String logDBPatchFile = "";
		String patchFileNamePrefix = getPatchFileFromPatchInfo(patchInfoXmlDom, dbType, targetTag);
		if (!patchFileNamePrefix.equals("")) {
			logDBPatchFile = patchFileNamePrefix + "_logArchiveDatabasePatchFile_" + ExportImportUtil.getDBType(databaseType) + ".sql";
			if (new File(MigrationUtil.getTempDirPath() + File.separatorChar + logDBPatchFile).exists()) {
				return logDBPatchFile;
			} else {
				if (databaseUpdate) {
					Wizard.getInstance().getLogs().append("Alter query script file for log database with target build release tag does not exist");
				}
			}
		}
		String buildVersionTag = getBuildVersionFromTag(targetTag);
		logDBPatchFile = buildVersionTag + "_" + "logDatabasePatchFile" + "_" + ExportImportUtil.getDBType(databaseType) + ".sql";
		if (new File(MigrationUtil.getTempDirPath() + File.separatorChar + logDBPatchFile).exists()) {
			return logDBPatchFile;
		} else {
			return "logArchiveDatabasePatchFile" + "_" + ExportImportUtil.getDBType(databaseType) + ".sql";
		}
	}	
	
	/**
	 * The PatchInfo prefix is tried first (an empty prefix yields a name starting with "_"), then
	 * the build version, then the bare name.
	 */
	private String getDatabasePatchFileName(Document patchInfoXmlDom, String targetTag, String dbType) {
		String patchFileNamePrefix = getPatchFileFromPatchInfo(patchInfoXmlDom, dbType, targetTag);
		String dataBasePatchFile = patchFileNamePrefix + "_databasePatchFile_" + ExportImportUtil.getDBType(targetDatabaseType) + ".sql";
		if (new File(MigrationUtil.getTempDirPath() + File.separatorChar + dataBasePatchFile).exists()) {
			return dataBasePatchFile;
		} else {
			String buildVersionTag = getBuildVersionFromTag(targetTag);
			dataBasePatchFile = buildVersionTag + "_" + "databasePatchFile" + "_" + ExportImportUtil.getDBType(targetDatabaseType) + ".sql";
			if (new File(MigrationUtil.getTempDirPath() + File.separatorChar + dataBasePatchFile).exists()) {
				return dataBasePatchFile;
			} else {
				return "databasePatchFile" + "_" + ExportImportUtil.getDBType(targetDatabaseType) + ".sql";
			}
		}
	}

	/**
	 * Splits the tag on "_" and keeps parts 1 and 2, plus part 3 when it starts with "S". Example:
	 * "R_8_2_S1_x" gives "8_2_S1" and "R_8_2_B7" gives "8_2". A tag with fewer than four parts
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private String getBuildVersionFromTag(String tagName) {
		String[] tagVals = tagName.split("_");
		String buildVersionTag = tagVals[1] + "_" + tagVals[2];
		if(tagVals[3].startsWith("S")){
			buildVersionTag = buildVersionTag + "_" + tagVals[3];
		}
		return buildVersionTag;
	}

	/**
	 * Gets the valid build versions from the patch info
	 * 
	 * @param patchInfoXmlDom
	 */
	private String getValidBuildVersionsForPatchDeployment(Document patchInfoXmlDom) {
		// With several <validBuildVersions> elements the last one wins; with none the result is
		// "".
		NodeList nodeList = patchInfoXmlDom.getElementsByTagName("validBuildVersions");
		String fileName = "";
		try {
			for (int i = 0; i < nodeList.getLength(); i++) {
				Node n1 = nodeList.item(i);
				fileName = XmlUtils.getValueFromNode(n1);
				if (fileName == null) {
					fileName = "";
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return fileName;
	}

	/**
	 * Applies the patch only if it is meant for the given build. If the patch
	 * info lists no valid build versions, any build is accepted.
	 * 
	 * @param sourceTag
	 *            : build release tag checked against the valid build versions
	 * @throws Exception
	 */
	private void checkValidVersionsForPatchDeployment(Document patchInfoXmlDom, String sourceTag) throws Exception {

		// A tag file absent from the extracted patch makes this call throw before any version
		// check.
		getTagFromFile(MigrationUtil.getTempDirPath());

		String validBuildVersions = getValidBuildVersionsForPatchDeployment(patchInfoXmlDom);
		if (validBuildVersions.equals("")) {
			return;
		}
		List<String> validBuildVersionTags = new ArrayList<String>();
		// Example: valid versions "8_2,8_3" and tag "R_8_3_B1" give "8_3", which is accepted;
		// entries are compared without trimming.
		String[] buildVersions = validBuildVersions.split(",");
		String buildVersionTag = getBuildVersionFromTag(sourceTag);
		validBuildVersionTags = Arrays.asList(buildVersions);
		if (!validBuildVersionTags.contains(buildVersionTag)) {			
			Wizard.getInstance().getLogs().append("This patch is not valid for the target installation of " + Wizard.COMPANY_NAME + " Suite with build release tag \"" + sourceTag + "\"");
			throw new Exception("Current Patch is not meant for target build release");
		}
	}

	public String getOverrideModifyingUser() {
		return overrideModifyingUser;
	}

	public void setOverrideModifyingUser(String overrideModifyingUser) {
		this.overrideModifyingUser = overrideModifyingUser;
	}
	

	public void setOverridePermission(String overridePermission) {
		this.overridePermission = overridePermission;
	}

	
	public void setSkipOverridePermissionForServices(List<String> skipoverridePermissionServiceList) {
		this.skipoverridePermissionServiceList = skipoverridePermissionServiceList;
	}

	/**
	 * Creates the recovery zip from the archive directory. When the database
	 * is updated, the data of the renamed tables that are in the migration
	 * table list is first extracted to xml and the patch info file is updated.
	 * 
	 * @param archiveDir
	 *            : Directory that is zipped
	 * @param renamedTableList
	 *            : List of tables from which data has to be copied to xml.
	 * @param tableList
	 *            : List of tables applicable to Migrator
	 * @param patchInfoFileUpdateMap
	 *            : Map containing info to patch info file.
	 * @param fileMap
	 *            : Further entries written to the patch info file.
	 * @throws Exception
	 */
	private void createRecoveryZip(File archiveDir, List<String> renamedTableList,String[] tableList,
			Map<String, String> patchInfoFileUpdateMap,
			Map<String, String> fileMap) throws Exception {
		// Renamed tables that are also in the migration table list are dumped to <table>.xml in
		// the recovery folder through a new source connection, one table at a time through the
		// tableList field. Then each map entry is written into the recovery PatchInfo.xml by
		// updateFile.
		if (databaseUpdate) {
			if (renamedTableList.size() > 0) {
				initializeSourceConnection();
				for (Iterator iterator = renamedTableList.iterator(); iterator.hasNext();) {
					try {
						String table = (String) iterator.next();
						String isTableFoundUnderMigrationList = "";
						for(int i=0;i<tableList.length;i++){
							if(table.equalsIgnoreCase(tableList[i])){
								isTableFoundUnderMigrationList = "true";
								break;
							}
							else{
								isTableFoundUnderMigrationList = "false";									
							}
						}
						this.setTableList(new String[] { table });
						if(isTableFoundUnderMigrationList.equalsIgnoreCase("true")){
							MigrationUtil.haltProgramExecution("Extracting data from table " + table);
							handleDBtoXML(archiveDir.getAbsolutePath(), this.tableList, new DataFetcher(), null, true);
							MigrationUtil.haltProgramExecution("Data Extracted successfully ");
						}
					} catch (Exception e) {
						throw new Exception("Error while fetching the data from old tables.", e);
					}
				}

				/************************************************
				 * Update patch info xml file
				 ***************************************/
				String patchInfoXml = archiveDir.getAbsolutePath() + File.separatorChar + "PatchInfo.xml";
				try {
					for (Iterator iterator = patchInfoFileUpdateMap.keySet().iterator(); iterator.hasNext();) {
						String tagName = (String) iterator.next();
						MigrationUtil.updateFile(patchInfoXml, tagName, (String) patchInfoFileUpdateMap.get(tagName));
					}
					for (Iterator iterator = fileMap.keySet().iterator(); iterator.hasNext();) {
						String tagName = (String) iterator.next();
						MigrationUtil.updateFile(patchInfoXml, tagName, (String) fileMap.get(tagName));
					}
					
				} catch(Exception e){
					e.printStackTrace();
					throw new Exception("Error while updating patch info xml file");
				}finally {
					closeSourceConnections();
				}
			}
		}		
		Wizard.getInstance().getLogs().append("Starting creation of recovery zip.");
		// Create recovery zip

		MigrationUtil.createZipFile(archiveDir.getAbsolutePath(), recoveryPatchFilePath);

		Wizard.getInstance().getLogs().append("Recovery file created at " + recoveryPatchFilePath);
	}

	/**
	 * Maps each listed table found in tableList to "<name>_<stamp>", the stamp being the current
	 * time as ssmmhhddMMyy, cut to 29 characters when over 30. Example: a 20-character name plus
	 * "_" and 12 digits is 33 characters and keeps its first 29. Tables not found map to
	 * themselves.
	 */
	private Map<String, String> createRenamedTableMap(List tableLst, String[] tableList) {
		Map<String, String> renamedTables = new HashMap<String, String>();
		String formattedDate = "";
		SimpleDateFormat sdf = new SimpleDateFormat("ssmmhhddMMyy");
		for (Iterator iterator = tableLst.iterator(); iterator.hasNext();) {
			String tableName = (String) iterator.next();
			if (tableName != null) {
				int i = 0;
				for(i = 0;i<tableList.length;i++){					
					if(tableList[i].equalsIgnoreCase(tableName)){
						formattedDate = sdf.format(new Date());					
						String newTableName = tableName + "_" + formattedDate;									
						if(newTableName.length() > 30){
							newTableName = newTableName.substring(0, 29);
						}
						renamedTables.put(tableName, newTableName);	
						break;
					}
					else{
						renamedTables.put(tableName, tableName);
					}					
				}
			}
		}
		return renamedTables;
	}
	
	/*
	 * This method performs all the required operations for the Backend.
	 */
	@SuppressWarnings("unchecked")
	private void performBackendDBChanges(List tablesToMigrate, String[] tablesToExport, File exportedBackendDBFilesDirectory, Map<String, String> tableNameMapping,String recoveryMode) throws Exception{
		// Script names depend on the lower-case target type string; HSQL uses create-backend.sql
		// and initialize-backend.sql and has no quartz initialize script.
		String databaseName = ExportImportUtil.getDBType(targetDatabaseType).toLowerCase();
		String tableName = null;
		String backendScriptName = "";
		String backendInitializeScriptName = "";
		String quartzInitializeScriptName = "";
		MigrationUtil.haltProgramExecution("Temp Dir Path :: " + MigrationUtil.getTempDirPath());
		if(databaseName.equalsIgnoreCase("HSQL")){
			backendScriptName = "create-backend.sql";
			backendInitializeScriptName = "initialize-backend.sql";
		} else{
			backendScriptName = "create-backend-"+databaseName+".sql";
			backendInitializeScriptName = "initialize-backend-"+databaseName+".sql";
			quartzInitializeScriptName = "initialize-quartz-"+databaseName+".sql";
		}		
		// Applying: on the source connection, which points at the target, each table is dropped if
		// it holds data to migrate and recreated from its create statement, its initialize INSERT
		// is rerun, and quartz tables are renamed and recreated, all committed once. Then tables
		// whose data was exported are refilled from the recovery folder XML over a new target
		// connection.
		if(Wizard.getInstance().getOperationType() == Wizard.APPLYPATCH){
			String backendScriptFilePath = ((MigrationUtil.getTempDirPath()) + File.separatorChar + "etc" + File.separatorChar + backendScriptName).toString();
			MigrationUtil.haltProgramExecution("Backend Script file path:: " + (new File(backendScriptFilePath)).getAbsolutePath());			
			String backendInitializeScriptFilePath = ((MigrationUtil.getTempDirPath()) + File.separatorChar + "etc" + File.separatorChar + backendInitializeScriptName).toString();
			String [] backendScriptQueryArray =  MigrationUtil.getQueryList(backendScriptFilePath);
		    String [] initializeScriptQueryArray =  MigrationUtil.getQueryList(backendInitializeScriptFilePath);
		    String [] quartzInitializeScriptQueryArray = null;
		    if(!databaseName.equalsIgnoreCase("HSQL")){
		    	String quartzInitializeScriptFilePath = ((MigrationUtil.getTempDirPath()) + File.separatorChar + "etc" + File.separatorChar + quartzInitializeScriptName).toString();
		    	quartzInitializeScriptQueryArray = MigrationUtil.getQueryList(quartzInitializeScriptFilePath);
		    }
		    Statement statement = null; 
		    try{
		    	// Auto-commit is off so the drops, creates and inserts for all tables can be
		    	// committed together at the end, or rolled back together in the catch.
		    	getSourceConn().setAutoCommit(false);
		    	statement = getSourceConn().createStatement();
		    	Iterator tableNames = tablesToMigrate.iterator();
		    	while (tableNames.hasNext()) {
		    		int index;
		    		try{
				        tableName = (String) tableNames.next();
				        String importedTableName = tableNameMapping.get(tableName);
				        String isDataTable = "";	        
				        for (index = 0; index < tablesToExport.length; ++index) {
				          if (tableName.equalsIgnoreCase(tablesToExport[index])) {	            
				            isDataTable = "true";
				            break;
				          }
				          isDataTable = "false";
				        }
				        
				        // A create statement matches when it contains "<table>("; only the first
				        // match runs.
				        for(index = 0;index <backendScriptQueryArray.length;++index){
				        	String query = backendScriptQueryArray[index];
				        	if (query.contains((new StringBuilder()).append(tableName).append("(").toString())) {
				        		executeBackendDBScript(query, tableName, statement, isDataTable, importedTableName);
				        		break;
				        	}
				        }
				        for(index = 0;index <initializeScriptQueryArray.length;++index){
				        	String query = initializeScriptQueryArray[index];
				        	if (query.contains((new StringBuilder()).append(tableName).append(" VALUES").toString())) {	
				        		MigrationUtil.haltProgramExecution("Executing query:: " + query);			        	
				        		executeInitializeQuery(query,statement);
				        		break;
				        	}
				        }				        
				        if(!databaseName.equalsIgnoreCase("HSQL")){
				        	for(index = 0;index <quartzInitializeScriptQueryArray.length;++index){
					        	String query = quartzInitializeScriptQueryArray[index];
					        	executeQuartzQueryScript(query,tableName,statement, isDataTable, importedTableName);					        			        	
				        	}
				        }
		    		} catch (Exception e) {
		    			throw e;		    			
		    		}
		    	}
		    	MigrationUtil.haltProgramExecution("Calling commit...");
		    	if(getSourceConn()!= null && getSourceConn().isClosed() == false)
		    		getSourceConn().commit();
		    	MigrationUtil.haltProgramExecution("Commit called...");
		    	// Data is reloaded only after the schema changes are committed.
		    	for(String tableToExport : (List<String>)tablesToMigrate) {
		    		try{
		    			int index;
		    			String flagToCheckTableForBackup = "";
			    		for (index = 0; index < tablesToExport.length; ++index) {
				            if (tableToExport.equalsIgnoreCase(tablesToExport[index])) {	
				            	flagToCheckTableForBackup ="true";
				                break;
				            }
				            flagToCheckTableForBackup ="false";
			    		}
			    		if(flagToCheckTableForBackup.equalsIgnoreCase("true")){	    			
			    			initializeTargetConnection();
			    			setTableList(new String[]{tableToExport});
				    		MigrationUtil.haltProgramExecution("Migrating data to table " +tableToExport);
							handleXMLtoDB(exportedBackendDBFilesDirectory.getAbsolutePath(), new DataFetcher(), exportedBackendDBFilesDirectory.getAbsolutePath());
							setResetServerCache(false);
			    		}
					} catch(Exception e){
		    			Wizard.getInstance().getLogs().append("Error while migrating data into table " + tableToExport);
		    			throw e;
		    		}
		    	}
		    	
		    }catch (Exception e){
		    	getSourceConn().rollback();
		    	throw new Exception("Error while updating backend database tables.",e);
		    }	    
		} else if (Wizard.getInstance().getOperationType() == Wizard.REMOVEPATCH){// remove patch mode: drop tables
			// Removing: each listed "<base>_<stamp>" table is reduced to its base name. The base
			// table is exported first in Rollback mode, dropped, recreated from the create script
			// and, for stamped names, refilled. Names without a stamp are dropped when listed for
			// export, and not recreated.
			Statement dropDBStatement = null; 
			try{
				initializeSourceConnection();
				getTargetConn().setAutoCommit(false);
			    dropDBStatement = getTargetConn().createStatement();
				String backendScriptFilePath = ((MigrationUtil.getTempDirPath()) + File.separatorChar + "etc" + File.separatorChar + backendScriptName).toString();
				MigrationUtil.haltProgramExecution("Backend Script file path:: " + (new File(backendScriptFilePath)).getAbsolutePath());			
				String [] backendScriptQueryArray =  MigrationUtil.getQueryList(backendScriptFilePath);
				String flagToCheckTableForBackup = "";
				String importedTableName = "";
				boolean migrateBackendData = false;
				Iterator tableNames = tablesToMigrate.iterator();
				while (tableNames.hasNext()) {
		    		int index;
		    		migrateBackendData = true;
			        tableName = (String) tableNames.next();
			        if(tableName.substring(tableName.indexOf("AU_")+3).indexOf("_")!=-1)
			        	importedTableName =tableName.substring(0, tableName.lastIndexOf("_"));
			        else{
			        	importedTableName =tableName;
			        	migrateBackendData = false;
			        }
			        for (index = 0; index < tablesToExport.length; ++index) {
			        	if (importedTableName.equalsIgnoreCase(tablesToExport[index])) {	  
				        	flagToCheckTableForBackup ="true";
				            break;
				        }
				        flagToCheckTableForBackup ="false";
			        }
			        setTableList(new String[]{importedTableName});
			        if(flagToCheckTableForBackup.equalsIgnoreCase("true")){
			        	// In Rollback mode the current rows are exported to XML before the drop,
			        	// and the restore further down reads them back in. Any other mode drops the table without
			        	// a copy.
			        	if(getPatchRemovalMode().equalsIgnoreCase("Rollback")){
					        // For source type 4 auto-commit is turned on before the export.
					        if(getSourceDatabaseType() == 4){
					        	getSourceConn().setAutoCommit(true);
					        }				        
					        System.out.println("Exporting existing data from table " +importedTableName);
					        handleDBtoXML(exportedBackendDBFilesDirectory.getAbsolutePath(), tableList, new DataFetcher(), null,true);
					        MigrationUtil.haltProgramExecution("Data exported successfully.");
			        	}
			        	MigrationUtil.haltProgramExecution("Executing drop query for table " +importedTableName);
				        dropDBStatement.execute("DROP TABLE " + importedTableName);
				        MigrationUtil.haltProgramExecution("Drop query excuted");	        	
			        }
			        for(index = 0;index <backendScriptQueryArray.length;++index){
			        	String query = backendScriptQueryArray[index];
			        	if (query.contains((new StringBuilder()).append(importedTableName).append("(").toString())) {
			        		if(migrateBackendData){
				        		if(databaseName.equalsIgnoreCase("Oracle")){
				        			query = query.replace("[SchemaName]", targetUserName);
				        		}
				        		query =  MigrationUtil.replacePrimaryConstraintName(query,databaseName,importedTableName);
				        		MigrationUtil.haltProgramExecution("Executing query:: " + query);
				        		executeTableCreationQuery(dropDBStatement,importedTableName,query);
				        		break;
			        		}
			        	}
			        }
			        if(!databaseName.equalsIgnoreCase("HSQL")){
			        	String quartzInitializeScriptFilePath = ((MigrationUtil.getTempDirPath()) + File.separatorChar + "etc" + File.separatorChar + quartzInitializeScriptName).toString();
			        	String[] quartzInitializeScriptQueryArray = MigrationUtil.getQueryList(quartzInitializeScriptFilePath);
			        	for(index = 0;index <quartzInitializeScriptQueryArray.length;++index){
				        	String query = quartzInitializeScriptQueryArray[index];
				        	// The migrateBackendData condition applies to every database branch,
				        	// so tables are recreated only when data is migrated.
				        	if(((databaseName.equalsIgnoreCase("MySQL") && query.contains("CREATE TABLE " + tableName)) ||
				        		(databaseName.equalsIgnoreCase("sqlserver") && query.contains("CREATE TABLE ["+tableName)) ||
				        		(databaseName.equalsIgnoreCase("Oracle") && query.contains("CREATE TABLE [SchemaName]." + tableName))) && migrateBackendData){
				        		if(databaseName.equalsIgnoreCase("Oracle")){
				        			query = query.replace("[SchemaName]", targetUserName);
				        		}
					        	executeTableCreationQuery(dropDBStatement,tableName,query);
					        	break;	
				        	}
				        }
			        }
			        if(migrateBackendData){
			        	MigrationUtil.haltProgramExecution("Migrating data back into table " +importedTableName);
			        	if(getPatchRemovalMode().equalsIgnoreCase("Rollback")){
			        		// Rollback restores from the export written before the drop. Recovery restores
			        		// from files already in the temp directory. Any other mode imports
			        		// nothing.
			        		handleXMLtoDB(MigrationUtil.getTempDirPath(), new DataFetcher(),exportedBackendDBFilesDirectory.getAbsolutePath());
			        	} else if (getPatchRemovalMode().equalsIgnoreCase("Recovery")){
			        		handleXMLtoDB(MigrationUtil.getTempDirPath(), new DataFetcher(),MigrationUtil.getTempDirPath());
			        	}
			        	MigrationUtil.haltProgramExecution("Data migrated successfully");
			        }

				}
				// Drops and recreates on the target are committed only once every table has
				// succeeded. Otherwise the catch below rolls them all back.
				if(getTargetConn()!= null && getTargetConn().isClosed() == false)
			    	getTargetConn().commit();
			}catch (Exception e){
				Wizard.getInstance().getLogs().append("Attempting to rollback the backend database changes in remove patch.");
				getTargetConn().rollback();
				throw new Exception("Error while updating backend database in remove patch.",e);
			}finally{
				try{
					if(dropDBStatement!=null)
						dropDBStatement.close();
				}catch(Exception e){
				
				}
			}
		}		
	}
	
	
	
	public String getPatchRemovalMode() {
		return recoveryMode;
	}



	public void setPatchRemovalMode(String recoveryMode) {
		this.recoveryMode = recoveryMode;
	}
	
	/*
	 * This method executes Backend script. eg create-backend.sql or create-backend-mysql.sql. It drops and recreate the particular table to be migrated.
	 */
	private void executeBackendDBScript(String query,String tableArgument,Statement stmt, String isDataTable, String importedTableName) throws Exception {
		
		// Drops the table when it holds data to migrate, then recreates it with the primary
		// constraint name adjusted; the data is reloaded later from the recovery XML.
		String databaseName = ExportImportUtil.getDBType(targetDatabaseType);
		String dropTableQuery= "";
		
		if(databaseName.equalsIgnoreCase("Oracle")){
			query = query.replace("[SchemaName]", targetUserName);
		}
		
		try{
			setTableList(new String[]{tableArgument});
			if(isDataTable.equalsIgnoreCase("true")){	        	
		        dropTableQuery = "DROP TABLE "+tableArgument;
		        MigrationUtil.haltProgramExecution("Executing drop query for table " +tableArgument);
		        stmt.execute(dropTableQuery);
		        MigrationUtil.haltProgramExecution("Drop query executed");	
			}				
			String originalTableQuery =MigrationUtil.replacePrimaryConstraintName(query,databaseName,tableArgument);			
			MigrationUtil.haltProgramExecution("Create Table Query :: " + originalTableQuery);
			executeTableCreationQuery(stmt,tableArgument,originalTableQuery);
		}catch(Exception e){
			throw new Exception("Error while executing the script file.",e);
		}
	}
	
	private void executeTableCreationQuery(Statement stmt, String tableName, String query) throws Exception{
		try{
			MigrationUtil.haltProgramExecution("Executing create query for table " +tableName);
	        stmt.execute(query);
	        MigrationUtil.haltProgramExecution("Create query executed");	
		}catch(SQLException e){
			// A SQL failure becomes a plain Exception naming the table, without the cause
			// attached.
			throw new Exception("Error while executing create query for table " + tableName +".Reason:"+e.getMessage());
		}
	}
	
	/*
	 * This method executes the initialize scripts which are like INSERT script.
	 */
	private void executeInitializeQuery(String query,Statement stmt) throws Exception{
		String databaseName = ExportImportUtil.getDBType(targetDatabaseType);
		if(databaseName.equalsIgnoreCase("Oracle")){
			query = query.replace("[SchemaName]", targetUserName);
		}
		try{
			stmt.execute(query);
		}catch(Exception e){
			String errorMessage = e.getMessage();
			// Only a DROP of a table that does not exist is tolerated, and only for the "Oracle"
			// type.
			if(databaseName.equalsIgnoreCase("Oracle") && (errorMessage.contains("ORA-00942") && query.contains("DROP"))){
				// dropping a table that does not exist is ignored
			}
			else{			
				throw new Exception("Error while executing the initialization script file.",e);
			}			
		}
	}
	
	/*
	 * This method executes the quartz scripts.
	 */
	private void executeQuartzQueryScript(String query, String tableName, Statement stmt, String isDataTable, String importedTableName) throws Exception{
		// For a CREATE TABLE of this table in the quartz initialize script (MySQL, sqlserver or
		// Oracle format), the existing table is renamed to importedTableName when it holds data,
		// then created again. Other statements are ignored.
		String databaseName = ExportImportUtil.getDBType(targetDatabaseType);
		String renameTableQuery = "";
		try{
			if((databaseName.equalsIgnoreCase("MySQL") && query.contains("CREATE TABLE "+tableName)) || 
					(databaseName.equalsIgnoreCase("sqlserver") && query.contains("CREATE TABLE ["+tableName)) ||
					(databaseName.equalsIgnoreCase("Oracle") && query.contains("CREATE TABLE [SchemaName]."+tableName))){
				if(databaseName.equalsIgnoreCase("Oracle")){
					query = query.replace("[SchemaName]", targetUserName);
				}
				if(databaseName.equalsIgnoreCase("sqlserver"))
					renameTableQuery = "EXEC sp_rename '"+tableName+"', '"+importedTableName+"'";
				else if(databaseName.equalsIgnoreCase("MySQL") || databaseName.equalsIgnoreCase("Oracle") || databaseName.equalsIgnoreCase("HSQL") || databaseName.equalsIgnoreCase("H2"))
					renameTableQuery = "alter table "+tableName+" rename to "+importedTableName;
				if(isDataTable.equalsIgnoreCase("true")){
					MigrationUtil.haltProgramExecution("Executing rename query for quartz table " +tableName);
					stmt.execute(renameTableQuery);
					MigrationUtil.haltProgramExecution("Rename query executed");	
				}				
				executeTableCreationQuery(stmt,tableName,query);
			}
		}catch (Exception e) {
			throw new Exception("Error while executing quartz script file.",e);
		}
	}

	
	public String getFilterCriteriaForObjectExport() {
		return filterCriteriaForObjectExport;
	}

	public void setFilterCriteriaForObjectExport(
			String filterCriteriaForObjectExport) {
		this.filterCriteriaForObjectExport = filterCriteriaForObjectExport;
	}
	
	public boolean isEmbeddedServerToBeShutDown() {
		return isEmbeddedBackendServerToBeShutDown;
	}

	public void setEmbeddedServerToBeShutDown(boolean isServerToBeShutDown) {
		this.isEmbeddedBackendServerToBeShutDown = isServerToBeShutDown;
	}

	public boolean isEmbeddedLogServerToBeShutDown() {
		return isEmbeddedLogServerToBeShutDown;
	}

	public void setEmbeddedLogServerToBeShutDown(boolean isEmbeddedLogServerToBeShutDown) {
		this.isEmbeddedLogServerToBeShutDown = isEmbeddedLogServerToBeShutDown;
	}



	public boolean isSkipDataFiles() {
		return skipDataFiles;
	}



	public void setSkipDataFiles(boolean skipDataFiles) {
		this.skipDataFiles = skipDataFiles;
	}



	public Object[] getProjectList() {
		return projectList;
	}



	public void setProjectList(Object[] projectList) {
		this.projectList = projectList;
	}
	
	/**
	 * Reads server properties from the given document and derives the forms server host, port,
	 * scheme and SSL store settings. The host is the public address or a local IPv4; the scheme
	 * defaults to "http"; the port is the HTTPS port (default 8443) for HTTPS, else the HTTP port
	 * (default 8080). Relative store paths resolve under <build>/ServerKernel, and passwords
	 * marked encrypt="y" are decrypted.
	 */
	public void setFrevoVariables(String file) throws Exception {
		String pubAddress = null;
		String httpPort = null;
		String httpsPort = null;
		String scheme = null;
		
		NodeList nl = MigrationUtil.openDocument(file).getElementsByTagName("Property");
		for (int i = 0; i < nl.getLength(); i++) {
			Node node = (Node)nl.item(i);
			String name = XmlUtils.getAttribute(node, "name");
			if(name.equalsIgnoreCase("abpm.webserver.public.address")){
				pubAddress = XmlUtils.getValueFromNode(node);
			} else if(name.equalsIgnoreCase("abpm.webserver.http.port")){
				httpPort = XmlUtils.getValueFromNode(node);
			} else if(name.equalsIgnoreCase("frevvo.forms.server.external.url")){
				externalUrl = XmlUtils.getValueFromNode(node);
			} else if(name.equalsIgnoreCase("abpm.webserver.https.port")){
				httpsPort = XmlUtils.getValueFromNode(node);
			} else if(name.equalsIgnoreCase("abpm.frevvo.httpScheme")){
				scheme = XmlUtils.getValueFromNode(node);
			} else if(name.equalsIgnoreCase("javax.net.ssl.trustStore")){
				trustStore = XmlUtils.getValueFromNode(node);
				String trustStoreLocation = XmlUtils.getValueFromNode(node);
				
				if(trustStoreLocation == null || trustStoreLocation.trim().equals("")){
					trustStoreLocation = "etc/truststore/cacerts";
					System.out.println("Using default value for trustStore");
				}
				// Example: "etc/truststore/cacerts" becomes
				// "<build>/ServerKernel/etc/truststore/cacerts"; an absolute path is kept.
				File trustStoreFileObj = new File(trustStoreLocation);
				if(!trustStoreFileObj.isAbsolute()){
					trustStore = buildLocation+File.separatorChar+"ServerKernel"+File.separatorChar+trustStoreFileObj;				
				} else {
					trustStore = trustStoreLocation;
				}
			} else if(name.equalsIgnoreCase("javax.net.ssl.trustStoreType")){
				trustStoreType = XmlUtils.getValueFromNode(node);
				
				if(trustStoreType == null || trustStoreType.trim().equals("")){
					trustStoreType="JKS";
					System.out.println("Using default value for trustStoreType");
				}	
			} else if(name.equalsIgnoreCase("javax.net.ssl.trustStorePassword")){
				// Blank passwords take a built-in default; only values marked encrypt="y" are
				// decrypted.
				String encrypt = XmlUtils.getAttribute(node, "encrypt");
				trustStorePassword = XmlUtils.getValueFromNode(node);
				
				if(trustStorePassword != null && !trustStorePassword.equals("")){
					if(encrypt!=null && encrypt.equalsIgnoreCase("y")){				
						DesEncrypter desEncrypter = new DesEncrypter(DesEncrypter.getDESBaseSecretKey());
						trustStorePassword = desEncrypter.decrypt(trustStorePassword);
					}
				} else {
					trustStorePassword = "changeit";
					System.out.println("Using default value for trustStorePassword");
				}							
			} else if(name.equalsIgnoreCase("javax.net.ssl.keyStore")){
				String keyStoreLocation = XmlUtils.getValueFromNode(node);
				if(keyStoreLocation == null || keyStoreLocation.trim().equals("")){
					keyStoreLocation = "etc/jetty/norvotoBPM.keystore";
					System.out.println("Using default value for keystore");
				}
				File keyStoreFileObj = new File(keyStoreLocation);
				if(!keyStoreFileObj.isAbsolute()){
					keyStore = buildLocation+File.separatorChar+"ServerKernel"+File.separatorChar+keyStoreFileObj;				
				} else {
					keyStore = keyStoreLocation;
				}
			} else if(name.equalsIgnoreCase("javax.net.ssl.keyStoreType")){
				keyStoreType = XmlUtils.getValueFromNode(node);
				if(keyStoreType == null || keyStoreType.trim().equals("")){
					keyStoreType="JKS";
					System.out.println("Using default value for keyStoreType");
				}					
			} else if(name.equalsIgnoreCase("javax.net.ssl.keyStorePassword")){
				String encrypt = XmlUtils.getAttribute(node, "encrypt");
				keyStorePassword = XmlUtils.getValueFromNode(node);
				if(keyStorePassword != null && !keyStorePassword.trim().equals("")){
					if(encrypt!=null && encrypt.equalsIgnoreCase("y")){
						DesEncrypter desEncrypter = new DesEncrypter(DesEncrypter.getDESBaseSecretKey());
						keyStorePassword = desEncrypter.decrypt(keyStorePassword);
					}
				} else {
					keyStorePassword = "password";
					System.out.println("Using default value for keyStorePassword");
				}				
			}
		}
		if(pubAddress!=null && !pubAddress.trim().equals("")){			
			frevoHostId = pubAddress;
		} else {
			frevoHostId = getCurrentEnvironmentNetworkIp();
		}
		
		
		if(scheme!=null && !scheme.trim().equals("")){
			frevvoHttpScheme=scheme;
		} else {
			frevvoHttpScheme="http";
		}
		
		if(frevvoHttpScheme.equalsIgnoreCase("HTTPS")){
			if(httpsPort!=null && !httpsPort.trim().equals("")){
				frevoPort = httpsPort;
			} else {
				frevoPort="8443";
			}
		} else {
			if(httpPort!=null && !httpPort.trim().equals("")){
				frevoPort = httpPort;
			} else {
				frevoPort="8080";
			}	
		}
		// These are process-wide system properties, so every later SSL connection in the JVM uses
		// these stores.
		if(frevvoHttpScheme.equalsIgnoreCase("HTTPS")){
			System.setProperty("javax.net.ssl.trustStore",trustStore);
			System.setProperty("javax.net.ssl.trustStoreType",trustStoreType);
			System.setProperty("javax.net.ssl.trustStorePassword",trustStorePassword);
			System.setProperty("javax.net.ssl.keyStore",keyStore);
			System.setProperty("javax.net.ssl.keyStoreType",keyStoreType);
			System.setProperty("javax.net.ssl.keyStorePassword",keyStorePassword);
		}
	}

    /**
     * Returns the first site-local IPv4 address of this machine, or the local host address
     * when there is none.
     */
    public static String getCurrentEnvironmentNetworkIp() {
        // Interfaces are scanned in enumeration order, and the first non-loopback site-local
        // address whose text has no ":" (so IPv4) wins. Otherwise InetAddress.getLocalHost is
        // used, and the loopback literal if that fails.
        Enumeration<NetworkInterface> netInterfaces = null;
        try {
            netInterfaces = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            e.printStackTrace();
        }
        while (netInterfaces != null && netInterfaces.hasMoreElements()) {
            NetworkInterface ni = netInterfaces.nextElement();
            Enumeration<InetAddress> addresses = ni.getInetAddresses();
            while (addresses.hasMoreElements()) {
                InetAddress address = addresses.nextElement();
                if (!address.isLoopbackAddress() && address.isSiteLocalAddress()
                        && address.getHostAddress().indexOf(":") == -1) {
                    return address.getHostAddress();
                }
            }
        }
        try {
            return InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException e) {
            return "127.0.0.1";
        }
    }

    public Map<String, String> getQuartzPropertiesMap() {
        return quartzPropertiesMap;
    }

    public void setQuartzPropertiesMap(Map<String, String> quartzPropertiesMap) {
        this.quartzPropertiesMap = quartzPropertiesMap;
    }

    public Map<String, String> getServerConfigureProeprtiesMap() {
        return serverConfigureProeprtiesMap;
    }

    public void setServerConfigureProeprtiesMap(Map<String, String> serverConfigureProeprtiesMap) {
        this.serverConfigureProeprtiesMap = serverConfigureProeprtiesMap;
    }

    public Map<String, String> getDatabaseColumnMap() {
        return databaseColumnMap;
    }

    public void setDatabaseColumnMap(Map<String, String> databaseColumnMap) {
        this.databaseColumnMap = databaseColumnMap;
    }

    public int getQuartzTargetDatabaseType() {
        return quartzTargetDatabaseType;
    }

    public String getQuartzTargetServerName() {
        return quartzTargetServerName;
    }

    public String getQuartzTargetDatabaseName() {
        return quartzTargetDatabaseName;
    }

    public String getQuartzTargetPortNo() {
        return quartzTargetPortNo;
    }

    public String getQuartzTargetUserName() {
        return quartzTargetUserName;
    }

    public String getQuartzTargetPassword() {
        return quartzTargetPassword;
    }

    public String getQuartzTargetConnectionUrl() {
        return quartzTargetConnectionUrl;
    }

    /**
     * This method is used to check , Archiving DBURL separate or not.
     * @throws Exception
     */
    public boolean isArchiveLogDBSeparate(String serverConfigureFilePath) throws Exception {
        // True only when abpm.logs.archival.database is "2"; an absent or different value means
        // the archive is not separate.
        String key = ExportImportUtil.getKeyValueFromServerConfig(serverConfigureFilePath, "abpm.logs.archival.database");
        if(key == null || key.equals("") || !key.equalsIgnoreCase("2"))
            return false;
        else
            return true;
    }

    /**
     * Runs the configured count query on the quartz database and returns true (abort) when the
     * last row's first column is positive, false otherwise. The quartz connection is closed before
     * returning.
     */
    public boolean isEventActivated() throws Exception {
        Connection connection = null;
        Statement statement = null;
        ResultSet s = null;
        try {
            String selectQuery = ExportImportUtil.getQueryForEventTable();

            if (selectQuery == null || selectQuery.equals("")) {
                throw new Exception("Query to find active events is either null or empty ");
            } else {
                int count = 0;
                initializeQuartzTargetConnection();
                connection = getQuartzTargetConn();
                statement = connection.createStatement();
                s = statement.executeQuery(selectQuery);
                while (s.next()) {
                    count = s.getInt(1);
                }
                if (count > 0) {
                    System.out.println("\n\n*** Aborting patch operation, because some events are activated. Please deactivate all activated events first and then start patch operation. ***\n");
                } else {
                    return false;
                }
            }

        } finally {
            if (s != null) {
                s.close();
            }
            if (statement != null) {
                statement.close();
            }
            if (connection != null) {
                connection.close();
            }
        }
        return true;
    }

    /**
     * TO check if Frevo form is present in the solution
     */
    public boolean isFrevvoFormPresent() throws Exception {
        // Same pattern on the backend: true when the count query returns a positive value in its
        // last row. Opens a new target connection and closes it directly.
        Connection connection = null;
        Statement statement = null;
        ResultSet s = null;
        try {
            String selectQuery = ExportImportUtil.getQueryForFrevvo();

            if (selectQuery == null || selectQuery.equals("")) {
                throw new Exception("Query to find frevvo forms is either null or empty ");
            } else {
                int count = 0;
                initializeTargetConnection();
                connection = getTargetConn();
                statement = connection.createStatement();
                s = statement.executeQuery(selectQuery);
                while (s.next()) {
                    count = s.getInt(1);
                }
                if (count <= 0) {
                    return false;
                }
            }

        } finally {
            if (s != null) {
                s.close();
            }
            if (statement != null) {
                statement.close();
            }
            if (connection != null) {
                connection.close();
            }
        }
        return true;
    }

    public void setOtherDatabaseInfo() throws Exception {
        // Prompts on the console for the extra database settings and test-connects, allowing three
        // failed attempts. The password prompt needs an interactive console. A non-numeric type
        // entry throws at once.
        int count = 0;
        while (true) {
            System.out.println("\nEnter solution database configuration : \n");
            System.out.println("Database Type: \n 1. SQLServer\n 2. HSQL\n 3. Oracle\n 4. DB2\n 5. MySQL\n 6. H2");
            setOtherTargetDatabaseType(Integer.valueOf(CommandUtil.getInstance().getInputFromConsole().trim()) - 1);
            System.out.println("Server Name:");
            setOtherTargetServerName((CommandUtil.getInstance().getInputFromConsole().trim()));
            System.out.println("Database Name:");
            setOtherTargetDatabaseName((CommandUtil.getInstance().getInputFromConsole().trim()));
            /**
             * Get port number to connect to database.
             */
            System.out.println("Port:");
            setOtherTargetPortNo((CommandUtil.getInstance().getInputFromConsole().trim()));
            System.out.println("User Id:");
            setOtherTargetUserName(CommandUtil.getInstance().getInputFromConsole().trim());
            setOtherTargetPassword(String.valueOf(System.console().readPassword("Password: ")));

            try {
                /* test connection with configuration provided by user   */
                initializeOtherTargetConnection();
                break;
            } catch (Exception e) {
                Wizard.getInstance().getLogs().append("\nError while testing database connection reason :: " + e.getMessage());
                count++;
                if (count == 3) {
                    throw new Exception("\nDatabase configuration provided by you are incorrect.");
                }
            } finally {
                // The test connection is closed whether it worked or not; later steps reopen it.
                if (getOtherTargetConn() != null) {
                    getOtherTargetConn().close();
                }
            }
        }
    }

    /**
     * This method deploy objects/data files from accelerator change list
     *
     * @param accelUpdatePath- accelerator update path
     * @param tables-          list of tables need to update
     * @param buildLocation-   current source build location
     * @param acceleratorChangeList- accelerators change list
     * @param copyADBToChangePackage- Check copy ADB to change package
     * @throws Exception
     */
    public void deployAcceleratorFromPatchUpdate(String accelUpdatePath, String[] tables, String buildLocation, HashMap<String, ChangeList> acceleratorChangeList, boolean copyADBToChangePackage) throws Exception {
        if (acceleratorChangeList == null) {
            return;
        }
        System.out.println("Deploying accelerator...");
        this.buildLocation = buildLocation;
        this.setAcceleratorChangeList(acceleratorChangeList);
        // When ADB files are not copied into the change package, imports are limited to the ids of
        // the change list through the table-ID map.
        if (!copyADBToChangePackage) {
            this.setTableIDChangeListMap(MigrationUtil.getTableIdMapOfChangeList());
        } else {
            this.setTableIDChangeListMap(null);
        }
        // The operation type is switched to accelerator install before reading settings, so
        // setDatabaseInfo fills the target fields and handleXMLtoDB updates duplicates.
        Wizard.getInstance().setOperationType(Wizard.INSTALLACCELERATOR);
        if (propertiesFilePath == null || propertiesFilePath.trim().isEmpty()) {
            propertiesFilePath = MigrationUtil.getConfigurationFilePath(buildLocation, MigrationConstants.SERVER_CONFIG_PATH);
        }

        setDatabaseInfo(propertiesFilePath, Wizard.getInstance().getOperationType());

        initializeTargetConnection();
        getTargetConn().setAutoCommit(false);
        this.tableList = tables;
        try {
            // Tables are imported, data files for updates and new items copied, then deletions
            // applied to database and files. The database changes commit together at the end, but
            // rollback cannot undo file copies or deletions.
            handleXMLtoDB(accelUpdatePath + File.separatorChar + "tables", new DataFetcher(), accelUpdatePath + File.separatorChar + "tables");
            System.out.println("Deploying datafiles to target environment.");
            deployDataFiles(acceleratorChangeList.get("acceleratorUpdateChanges"), accelUpdatePath + File.separatorChar + "datafiles");
            deployDataFiles(acceleratorChangeList.get("acceleratorNewChanges"), accelUpdatePath + File.separatorChar + "datafiles");
            System.out.println("Deleting objects from target environment");
            deleteObjectsFromDB(this.getTargetConn(), acceleratorChangeList.get("acceleratorDeleteChanges"));
            System.out.println("Deleting dataFiles from target environment");
            deleteDataFiles(acceleratorChangeList.get("acceleratorDeleteChanges"));
            this.getTargetConn().commit();
        } catch (Exception e) {
            this.getTargetConn().rollback();
            throw new Exception("Error while deploying accelerator : " + e.getMessage(), e);
        } finally {
            closeTargetConnections();
        }
    }

    /**
     * This method deploy data files
     *
     * @param change
     * @param dataFileFolderPath
     * @throws Exception
     */
    public void deployDataFiles(ChangeList change, String dataFileFolderPath) throws Exception {
        // Copies each listed data file or folder from the package to the same relative place under
        // ServerKernel; an empty target path means the ServerKernel root. Entries absent from the
        // package are skipped.
        if (change == null) {
            return;
        }
        List<DataFile> dataFileList = change.getDataFileList();
        if (dataFileList == null) {
            return;
        }
        File actualDataFile = null;
        for (DataFile dataFile : dataFileList) {
            if (dataFile.getTargetFilePath().equals("")) {
                actualDataFile = new File(dataFileFolderPath + File.separatorChar + dataFile.getName());
            } else {
                actualDataFile = new File(dataFileFolderPath + File.separatorChar + dataFile.getTargetFilePath() + File.separatorChar + dataFile.getName());
            }
            if (actualDataFile.isFile()) {

                if (dataFile.getTargetFilePath().equals("")) {
                    MigrationUtil.copyFile(actualDataFile.getAbsolutePath(), MigrationUtil.getServerKernelPath(buildLocation) + File.separatorChar + dataFile.getName());
                } else {
                    MigrationUtil.copyFile(actualDataFile.getAbsolutePath(), MigrationUtil.getServerKernelPath(buildLocation) + File.separatorChar + dataFile.getTargetFilePath() + File.separatorChar + dataFile.getName());
                }
            } else if (actualDataFile.isDirectory()) {
                if (dataFile.getTargetFilePath().equals("")) {
                    MigrationUtil.copyDir(actualDataFile.getAbsolutePath(), MigrationUtil.getServerKernelPath(buildLocation), true);
                } else {
                    MigrationUtil.copyDir(actualDataFile.getAbsolutePath(), MigrationUtil.getServerKernelPath(buildLocation) + File.separatorChar + dataFile.getTargetFilePath(), true);
                }
            }
        }
    }

    /**
     * This method delete data files from target location
     *
     * @param change
     * @throws Exception
     */
    public void deleteDataFiles(ChangeList change) throws Exception {
        if (change == null) {
            return;
        }
        List<DataFile> dataFileList = change.getDataFileList();
        if (dataFileList == null) {
            return;
        }
        File actualDataFile = null;
        // Deletes each listed data file or folder from ServerKernel; entries that do not exist are
        // skipped.
        for (DataFile dataFile : dataFileList) {
            if (dataFile.getTargetFilePath().equals("")) {
                actualDataFile = new File(MigrationUtil.getServerKernelPath(buildLocation) + File.separatorChar + dataFile.getName());
            } else {
                actualDataFile = new File(MigrationUtil.getServerKernelPath(buildLocation) + File.separatorChar + dataFile.getTargetFilePath() + File.separatorChar + dataFile.getName());
            }
            if (actualDataFile.exists() && actualDataFile.isDirectory()) {
                MigrationUtil.deleteDir(actualDataFile);
            } else if (actualDataFile.exists() && actualDataFile.isFile()) {
                actualDataFile.delete();
            }
        }
    }

    /**
     * This method delete objects from NorvotoDB.
     *
     * @param c
     * @param change
     * @throws SQLException
     */
    public void deleteObjectsFromDB(Connection c, ChangeList change) throws SQLException {
        if (change == null) {
            return;
        }
        List<Group> groupList = change.getGroupList();
        if (groupList == null) {
            return;
        }
        List<Service> serviceList = null;
        // Every service of every group names a table, and its id list is deleted from that table.
        for (Group group : groupList) {
            serviceList = group.getServiceList();
            for (Service service : serviceList) {
                deleteObjectsFromDB(c, service.getName(), service.getIdList());
            }
        }
    }

    /**
     * This method deletes the objects with the given ids from the table, if the table exists.
     *
     * @param c
     * @param tableName
     * @param ids
     * @throws SQLException
     */
    public void deleteObjectsFromDB(Connection c, String tableName, List<String> ids) throws SQLException {
        // Tables absent for the target user are skipped; otherwise one DELETE runs in
        // try-with-resources so the statement is closed.
        if (!MigrationUtil.isTableExists(c, this.getTargetDatabaseType(), tableName, this.getTargetUserName())) {
            System.out.println("Table " + tableName + " doesn't exist, hence not deleting objects from this table.");
            return;
        }
        try (Statement s = c.createStatement()) {
            s.executeUpdate(getDeleteQueryForTable(tableName, ids));
        }
    }

    /**
     * This method creates delete query by using table name and ids.
     *
     * @param tableName
     * @param ids
     */
    public String getDeleteQueryForTable(String tableName, List<String> ids) {
        // Builds "DELETE FROM T WHERE AU_ID IN ('a','b')", doubling single quotes in each id.
        // Example: ids [x, it's] give IN ('x','it''s'). The list must be non-empty, or substring
        // throws.
        String accId = "";
        for (String s : ids) {
            accId = accId + "'" + s.replace("'", "''") + "',";
        }
        accId = accId.substring(0, accId.lastIndexOf(","));
        return "DELETE FROM " + tableName + " WHERE AU_ID IN (" + accId + ")";
    }

    /**
     * This method delete data files and objects from target environment.
     *
     * @param buildLocation
     * @param acceleratorChangeList
     * @param changeList
     * @throws Exception
     */
    public void deleteObjectsAndDataFiles(String buildLocation, HashMap<String, ChangeList> acceleratorChangeList, ChangeList changeList) throws Exception {
        // Deletes only; no tables or files are imported. Settings come from propertiesFilePath
        // under the accelerator install operation type.
        if (acceleratorChangeList == null) {
            return;
        }
        System.out.println("Deploying accelerator...");
        try {
            this.buildLocation = buildLocation;
            Wizard.getInstance().setOperationType(Wizard.INSTALLACCELERATOR);
            this.setAcceleratorChangeList(acceleratorChangeList);
            setDatabaseInfo(propertiesFilePath, Wizard.getInstance().getOperationType());
            initializeTargetConnection();
            getTargetConn().setAutoCommit(false);
            System.out.println("Deleting objects from target environment");
            deleteObjectsFromDB(this.getTargetConn(), changeList);
            System.out.println("Deleting dataFiles from target environment");
            deleteDataFiles(changeList);
            this.getTargetConn().commit();
        } catch (Exception e) {
            this.getTargetConn().rollback();
            throw new Exception("Error while deleting objects/data files from target environment: reason " + e.getMessage(), e);
        } finally {
            closeTargetConnections();
        }
    }

    public boolean isActivityAvailable() {
        return isActivityAvailable;
    }

    public void setActivityAvailable(boolean isActivityAvailable) {
        this.isActivityAvailable = isActivityAvailable;
    }

    public void setPartnerList(Object[] partnerList) {
        this.partnerList = partnerList;
    }

    public Object[] getPartnerList() {
        return this.partnerList;
    }

    public void setTTIncluded(boolean isTTIncluded) {
        this.isTTIncluded = isTTIncluded;
    }

    public boolean isTTIncluded() {
        return this.isTTIncluded;
    }

    public void setPartnerIncluded(boolean isPartnerIncluded) {
        this.isPartnerIncluded = isPartnerIncluded;
    }

    public boolean isPartnerIncluded() {
        return this.isPartnerIncluded;
    }

    public void setOverrideUserMap(HashMap<String, String> overrideUserMap) {
        this.overrideUserMap = overrideUserMap;
    }

    public HashMap<String, String> getOverrideUserMap() {
        return overrideUserMap;
    }

    public void setUserMessageList(List<String> userMessageList) {
        this.userMessageList = userMessageList;
    }

    public List<String> getUserMessageList() {
        return userMessageList;
    }

    public void isInternalPartner(boolean isInternalPartner) {
        this.isInternalPartner = isInternalPartner;
    }

    public boolean isInternalPartner() {
        return this.isInternalPartner;
    }

    public void setPartnerFolder(String partnerFolder) {
        this.partnerFolder = partnerFolder;
    }

    public String getPartnerFolder() {
        return this.partnerFolder;
    }

    public String getPartnerId() {
        if (partnerFolder == null) {
            return null;
        }
        // Returns the text between the first "_" and the first "$". Example: "PT_42$Name" gives
        // "42".
        return partnerFolder.substring(partnerFolder.indexOf("_") + 1, partnerFolder.indexOf("$"));
    }

    public void setCompareAction(boolean compareAction) {
        this.compareAction = compareAction;
    }

    public boolean isCompareAction() {
        return this.compareAction;
    }

    public void setCurrentAcceleratorName(String acceleratorName) {
        this.acceleratorName = acceleratorName;
    }

    public String getCurrentAcceleratorName() {
        return this.acceleratorName;
    }

    public void setDeployFullAccelerator(boolean setDeployFullAccelerator) {
        this.setDeployFullAccelerator = setDeployFullAccelerator;
    }

    public boolean isDeployFullAccelerator() {
        return this.setDeployFullAccelerator;
    }

    public void setDataFileVsActivitiesMap(Map<String, List<String>> dataFileVsActivitiesMap) {
        this.dataFileVsActivitiesMap = dataFileVsActivitiesMap;
    }

    public Map<String, List<String>> getDataFileVsActivitiesMap() {
        return this.dataFileVsActivitiesMap;
    }

    public void setBuildVersion(double version) {
        this.version = version;
    }

    public double getBuildVersion() {
        return this.version;
    }

    public String getBuildTag() {
        return this.buildTag;
    }

    public void setBuildTag(String buildTag) {
        this.buildTag = buildTag;
    }

    public void setModifiedByUserIdMap(Map<String, String> modifiedByUserIdMap) {
        this.modifiedByUserIdMap = modifiedByUserIdMap;
    }

    public Map<String, String> getModifiedByUserIdMap() {
        return this.modifiedByUserIdMap;
    }
}
