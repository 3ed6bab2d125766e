package com.norvoto.migration;
import com.norvoto.command.ExportImport.ExportImportCMDUtil;
import com.norvoto.wizard.Wizard;
import java.io.File;
import java.sql.Connection;
import java.util.List;
import java.util.Map;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RunMigration {
    private int sourceDatabaseType = 0;//Source Backend Db type
    private int logSourceDatabaseType = 0;//Audit Log Source Db type
    private int targetDatabaseType = 0;//Target Backend Db type
    private int logTargetDatabaseType = 0;//Target Audit Log Db type
    private int quartzTargetDatabaseType = 0;//Target Quartz Db type
    private int archiveLogDatabaseType = 0;//Archive Log Db type
    private String sourceDatabaseName = "";
    private String targetDatabaseName = "";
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
    private String tableList[];
    private String logTableList[];
    private Object pfList[];//Array of process flow Ids to be export/imported
    private Object servicesList[];//Array of service Ids to be export/imported
    private Object groupList[];//Array of groups Ids to be export/imported
    private Map<String, List<UserObject>> groupUserMap;
    private String datafileList[];//Array of data files to be export/imported
    private File[] otherFilesList; // Array of other files to be export/imported
    private String buildLocation;
    private int exportType;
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
    private Connection logTargetConn;
    private String optionalFiles;
    private boolean isWindowsAuthenticationEnabled = false;
    private boolean isWindowsAuthenticationForLogDBEnabled = false;
    private String sourceBackendConnectionUrl = null;
    private String targetBackendConnectionUrl = null;
    private String logSourceConnectionUrl = null;
    private String logTargetConnectionUrl = null;
    private String sourceBackendDriverClass = null;
    private String targetBackendDriverClass = null;
    private String logSourceDriverClass = null;
    private String logTargetDriverClass = null;
    private String quartzTargetUserName = "";
    private String quartzTargetPassword = "";
    private String quartzTargetConnectionUrl = "";
    private String quartzTargetDriverClass = "";
    private String archiveLogConnectionURL = "";
    private String archiveLogDriverClass = "";
    private String archiveLogUserName = "";
    private String archiveLogPassword = "";
    private Object service;
    private Object serviceNameList[];
    private List activityList;
    private Map groupIdMap;
    private Map userIdMap;
    private Object transactionList[];
    private String groupName;
    private String buildType;
    private boolean isConnect2StaticPathExternal ;
    private Object templateList[] ; //Custom Connect 2 templates to be export/imported
    private Object webFormList[] ; // web forms to be export/imported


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
                    || Wizard.getInstance().getOperationType() == 9
                    || Wizard.getInstance().getOperationType() == 10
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
                    || Wizard.getInstance().getOperationType() == 9
                    || Wizard.getInstance().getOperationType() == 10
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

    public void setArchiveLogDatabaseInfo(String selectedConnectionName,
                                          int executionType) throws Exception {
        Map<String, Object> dataBaseInfo = null;
        try {
            if (Wizard.getInstance().getOperationType() == 9
                    || Wizard.getInstance().getOperationType() == 10) {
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

    public boolean getVersion() {
        return intraVersion;
    }

    public String getOptionalFiles() {
        return optionalFiles;
    }

    public void setOptionalFiles(String optionalFiles) {
        this.optionalFiles = optionalFiles;
    }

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
}
