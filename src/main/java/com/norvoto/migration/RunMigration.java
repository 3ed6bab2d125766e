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

/**
 * Holds the settings and working state for one migration run: connection details for the backend,
 * log, quartz, archive log and other databases, export and import selections, override users and
 * groups, and TLS store settings. Most members are plain accessors with no checks.
 */
public class RunMigration {
	/**
	 * Both flags start true, so a run assumes connected source and target and filtered data unless
	 * told otherwise.
	 */
	private boolean sourceAndTargetConnected = true;
	private boolean filterData = true;
	private int sourceDatabaseType = 0;
	private int logSourceDatabaseType = 0;
	private int targetDatabaseType = 0;
	private int logTargetDatabaseType = 0;
	private int otherTargetDatabaseType = 0;
	private int quartzTargetDatabaseType = 0;
	private int archiveLogDatabaseType = 0;
	private String sourceDatabaseName = "";
	private String targetDatabaseName = "";
	/**
	 * Stays null until set, unlike most string settings here, which start as empty strings. Null
	 * checks and empty checks are not interchangeable for these fields.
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
	private String connect2StaticPath = "";
	private String[] tableList;
	private String[] logTableList;
	private Connection sourceConn;
	private Connection targetConn;
	private DatabaseConnector sourcedbConnector;
	private DatabaseConnector targetdbConnector;
	private String zipFilePath = "";
	private String xmlFilePath = "";
	private String sourceDatafilesDir = "";
	private String targetDatafilesDir = "";
	private Object[] pfList;
	private Object[] servicesList;
	private Object[] groupList;
	private Map<String , List<UserObject>> groupUserMap;
	private String[] datafileList;
	private File[] otherFilesList;
	private String buildLocation;
	private int exportType;
	private int zipType;
	private boolean lockTargetData = false;
	private boolean databaseUpdate = false;
	private boolean intraVersion = false;
	private String recoveryPatchFilePath;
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
	private String overrideUser;
	private String overrideUserFullName;
	private String overrideGroup;
	private boolean isWindowsAuthenticationEnabled = false;
	private boolean isWindowsAuthenticationForLogDBEnabled = false;
	private String overrideModifyingUser;
	private String overridePermission;
	private String overrideProjectGroup;
	private List<String> skipoverridePermissionServiceList;
	private Map serviceMap;
	private String recoveryMode;
	private String filterCriteriaForObjectExport;
	private boolean isEmbeddedBackendServerToBeShutDown;
	private boolean isEmbeddedLogServerToBeShutDown;
	private boolean skipDataFiles = false;
	private Object[] projectList;
	private String frevoHostId;
	private String frevoPort;
	/**
	 * The connection URLs and driver classes for the backend and log databases start null. The
	 * quartz and archive log ones start empty, so callers testing them must match each group's
	 * default.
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
	private HashMap<String, ChangeList> acceleratorChangeList = null;
	private Set<String> undeployedTableNames = null;
	private List<String> exportedCustomPluginList = null;
	private Map<String, EventObject> updatedEventsMap = null;
	private List<String> eventServiceList = null;
	private boolean autoActivateMigratedEvents = false;

	private boolean isConnect2Enabled = false;
	private String kernelNodeName = null;
	private String kernelNodePort = null;
	private String objectSuccessDeploymentMessage = null;
	/**
	 * Package-private, so classes in the same package can reach this map directly as well as
	 * through its accessors.
	 */
	HashMap<String, List<String>> tableIDChangeListMap = null;
	
	/**
	 * Defaults to true, so the server cache is reset unless a caller turns this off.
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
	 * Public and mutable. It can be changed without a setter, and it starts false, meaning the
	 * archive log shares a database unless marked otherwise.
	 */
	public boolean isArchiveLogDBSeparate = false;
	
    private Map<String, String> quartzPropertiesMap = null;
	private Map<String, String> serverConfigureProeprtiesMap = null;
	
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
	private HashMap<String, String> overrideUserMap;
	private List<String> userMessageList;
	private boolean isInternalPartner;
	private String partnerFolder;
	private Object[] templateList;
	private boolean compareAction;
	private Object[] webFormList;
	private String externalUrl;
	private String acceleratorName;
	private boolean setDeployFullAccelerator;
	private Map<String, List<String>> dataFileVsActivitiesMap;
	private String overrideGroupName;
	private double version;
	private Map<String, String> modifiedByUserIdMap;
	private String currentImportTableName;
	
	/**
	 * Returns whatever connection is held. It is null until something in this class assigns it.
	 */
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
		// Built only on the first call and cached. A missing or blank property leaves the field
		// null, so the lookup runs again next time, and callers must handle a null result.
		if(eventServiceList == null){
			String valueFromConfigPropertyFile = ExportImportUtil.getValueFromConfigPropertyFile("eventServiceList");
			if(valueFromConfigPropertyFile != null && !valueFromConfigPropertyFile.trim().isEmpty()){
				// Entries are not trimmed. The value "a, b" gives ["a", " b"], so the leading
				// space stays in the second name and an exact match on "b" fails.
				String[] servicelist = valueFromConfigPropertyFile.split(",");
				if(servicelist != null){
					// Arrays.asList gives a fixed-size list backed by the array, so callers cannot
					// add or remove entries on the returned list.
					eventServiceList = Arrays.asList(servicelist);
				}else {
					eventServiceList = new ArrayList<String>();
				}
			}
		}
		return eventServiceList;
	}
	/**
	 * A list set here, including an empty one, is returned as is and stops the lookup from the
	 * configuration property. Setting null makes the next get read the property again.
	 */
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

	/**
	 * Returns the stored map itself. Changes a caller makes to it are seen by every other holder
	 * of this object.
	 */
	public HashMap<String, List<String>> getTableIDChangeListMap() {
		return tableIDChangeListMap;
	}

	public void setTableIDChangeListMap(
			HashMap<String, List<String>> tableIDChangeListMap) {
		this.tableIDChangeListMap = tableIDChangeListMap;
	}
	
	/**
	 * Returns the stored map itself, so entries added by a caller become part of this run's state.
	 */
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

	/**
	 * Held as a plain String in memory for the life of this object, and returned as is.
	 */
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

	/**
	 * Held as a plain String in memory for the life of this object, and returned as is.
	 */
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
	 * Reads and writes the log target driver class field, the same value named by
	 * logTargetDriverClass, despite the Url in the accessor names.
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

	/**
	 * Backed by the externalUrl field. The Frevo prefix exists only in the accessor names.
	 */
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

	/**
	 * Backed by overrideUserFullName, so this pair carries the full name, not the override user id
	 * held by getOverrideUser.
	 */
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

	
}
