package com.norvoto.migration;

import com.norvoto.accelerator.ChangeList;
import com.norvoto.accelerator.DataFile;
import com.norvoto.accelerator.Group;
import com.norvoto.accelerator.Service;
import com.norvoto.command.CommandUtil;
import com.norvoto.wizard.Wizard;
import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RunMigration {

    private int quartzTargetDatabaseType = 0;

    private String[] tableList;

    private String buildLocation;

    private String propertiesFilePath;

    private String quartzTargetServerName = "";

    private String quartzTargetDatabaseName = "";

    private String quartzTargetPortNo = "";

    private String quartzTargetUserName = "";

    private String quartzTargetPassword = "";

    private String quartzTargetConnectionUrl = "";

    public boolean isArchiveLogDBSeparate = false;

    private Map<String, String> quartzPropertiesMap = null;

    private Map<String, String> serverConfigureProeprtiesMap = null;

    private Map<String, String> databaseColumnMap = null;

    private Object service;

    private Object[] partnerList;

    private String partnerFolder;

   private String acceleratorName;

    /**
     * Returns the first site-local IPv4 address of this machine, or the local host address
     * when there is none.
     */
    public static String getCurrentEnvironmentNetworkIp() {
        Enumeration<NetworkInterface> netInterfaces = null;
        try {
            netInterfaces = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // getNetworkInterfaces may return null or fail, and both cases skip the loop and fall back
        // to the local host address.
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
            // When the host name cannot be resolved, the loopback literal is returned so callers
            // always get a non-null address.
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
        String key = ExportImportUtil.getKeyValueFromServerConfig(serverConfigureFilePath, "abpm.logs.archival.database");
        // Only the value "2", in any case, counts as a separate archive database; null, empty or
        // any other value means not separate.
        if(key == null || key.equals("") || !key.equalsIgnoreCase("2"))
            return false;
        else
            return true;
    }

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
                // Only the first column of the last row is kept; the query is expected to return a
                // single count row.
                while (s.next()) {
                    count = s.getInt(1);
                }
                // A positive count means active events exist, so this prints the abort notice and
                // falls through to return true. Only a count of zero returns false.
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
                // Only the first column of the last row counts; an empty result leaves count at 0
                // and returns false.
                while (s.next()) {
                    count = s.getInt(1);
                }
                // Any positive count falls through to return true after the finally block closes
                // the resources.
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
        int count = 0;
        while (true) {
            System.out.println("\nEnter solution database configuration : \n");
            System.out.println("Database Type: \n 1. SQLServer\n 2. HSQL\n 3. Oracle\n 4. DB2\n 5. MySQL\n 6. H2");
            // The menu is numbered from 1, while the stored type is zero-based, so choosing 3
            // (Oracle) stores 2. Input that is not a number throws NumberFormatException and ends
            // the loop without counting as an attempt.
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
            // System.console() returns null when there is no interactive console, such as when
            // input is piped, so this line needs a real terminal.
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
        // A null table-ID map is set when the ADB is copied into the change package, which is the
        // only path that skips reading the map from MigrationUtil.
        if (!copyADBToChangePackage) {
            this.setTableIDChangeListMap(MigrationUtil.getTableIdMapOfChangeList());
        } else {
            this.setTableIDChangeListMap(null);
        }
        // Operation type 12 is set before setDatabaseInfo, which reads it back to choose the
        // database settings.
        Wizard.getInstance().setOperationType(12);
        // The server configuration path is derived from the build location only when no properties
        // path was set earlier.
        if (propertiesFilePath == null || propertiesFilePath.trim().isEmpty()) {
            propertiesFilePath = MigrationUtil.getConfigurationFilePath(buildLocation, MigrationConstants.SERVER_CONFIG_PATH);
        }

        setDatabaseInfo(propertiesFilePath, Wizard.getInstance().getOperationType());

        initializeTargetConnection();
        // Autocommit is turned off so the table import and the deletions below commit together, or
        // roll back together on any error. File copies and deletes on disk are not undone by the
        // rollback.
        getTargetConn().setAutoCommit(false);
        this.tableList = tables;
        try {
            // The tables folder path is passed twice, both as the source and as the second path
            // argument.
            handleXMLtoDB(accelUpdatePath + File.separatorChar + "tables", new DataFetcher(), accelUpdatePath + File.separatorChar + "tables");
            System.out.println("Deploying datafiles to target environment.");
            // Update changes are deployed before new changes, so a new-change file at the same
            // target path overwrites the copy from the update.
            deployDataFiles(acceleratorChangeList.get("acceleratorUpdateChanges"), accelUpdatePath + File.separatorChar + "datafiles");
            deployDataFiles(acceleratorChangeList.get("acceleratorNewChanges"), accelUpdatePath + File.separatorChar + "datafiles");
            System.out.println("Deleting objects from target environment");
            // Rows are deleted before files. If a file deletion fails, the row deletions are
            // rolled back with the rest, but any files already removed stay removed.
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
        if (change == null) {
            return;
        }
        List<DataFile> dataFileList = change.getDataFileList();
        if (dataFileList == null) {
            return;
        }
        File actualDataFile = null;
        for (DataFile dataFile : dataFileList) {
            // An empty target path places the item directly under the server kernel path, and
            // otherwise under the relative target path. A null target path throws
            // NullPointerException.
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
        for (DataFile dataFile : dataFileList) {
            if (dataFile.getTargetFilePath().equals("")) {
                actualDataFile = new File(MigrationUtil.getServerKernelPath(buildLocation) + File.separatorChar + dataFile.getName());
            } else {
                actualDataFile = new File(MigrationUtil.getServerKernelPath(buildLocation) + File.separatorChar + dataFile.getTargetFilePath() + File.separatorChar + dataFile.getName());
            }
            // Paths that do not exist are ignored. The result of File.delete is not checked, so a
            // file that cannot be deleted gives no error.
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
        for (Group group : groupList) {
            serviceList = group.getServiceList();
            // A group whose service list is null throws NullPointerException here, unlike a null
            // change or group list, which are skipped.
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
        // A missing table is reported and skipped, so a change list may name tables that do not
        // exist in the target.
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
        String accId = "";
        for (String s : ids) {
            // Single quotes inside an id are doubled so the literal stays closed, for example
            // O'Neil becomes 'O''Neil'. The table name is concatenated as given and is not quoted.
            accId = accId + "'" + s.replace("'", "''") + "',";
        }
        // An empty ids list leaves accId empty, so lastIndexOf returns -1 and substring throws
        // StringIndexOutOfBoundsException; callers must pass at least one id. For ids [a, b] the
        // loop builds "'a','b'," and this cut yields "'a','b'".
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
        if (acceleratorChangeList == null) {
            return;
        }
        System.out.println("Deploying accelerator...");
        try {
            this.buildLocation = buildLocation;
            Wizard.getInstance().setOperationType(12);
            this.setAcceleratorChangeList(acceleratorChangeList);
            // Unlike deployAcceleratorFromPatchUpdate, propertiesFilePath is used as it is and is
            // never derived from buildLocation here, so it must be set beforehand.
            setDatabaseInfo(propertiesFilePath, Wizard.getInstance().getOperationType());
            initializeTargetConnection();
            getTargetConn().setAutoCommit(false);
            System.out.println("Deleting objects from target environment");
            deleteObjectsFromDB(this.getTargetConn(), changeList);
            System.out.println("Deleting dataFiles from target environment");
            deleteDataFiles(changeList);
            this.getTargetConn().commit();
        } catch (Exception e) {
            // If the connection could not be opened, getTargetConn may fail here as well.
            this.getTargetConn().rollback();
            throw new Exception("Error while deleting objects/data files from target environment: reason " + e.getMessage(), e);
        } finally {
            closeTargetConnections();
        }
    }

    private boolean isActivityAvailable = false;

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

    private boolean isTTIncluded = false;

    public void setTTIncluded(boolean isTTIncluded) {
        this.isTTIncluded = isTTIncluded;
    }

    public boolean isTTIncluded() {
        return this.isTTIncluded;
    }

    private boolean isPartnerIncluded = false;

    public void setPartnerIncluded(boolean isPartnerIncluded) {
        this.isPartnerIncluded = isPartnerIncluded;
    }

    public boolean isPartnerIncluded() {
        return this.isPartnerIncluded;
    }

    private HashMap<String, String> overrideUserMap;

    public void setOverrideUserMap(HashMap<String, String> overrideUserMap) {
        this.overrideUserMap = overrideUserMap;
    }

    public HashMap<String, String> getOverrideUserMap() {
        return overrideUserMap;
    }

    private List<String> userMessageList;

    public void setUserMessageList(List<String> userMessageList) {
        this.userMessageList = userMessageList;
    }

    public List<String> getUserMessageList() {
        return userMessageList;
    }

    private boolean isInternalPartner;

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
        // Takes the text between the first "_" and the first "$", for example "P_123$x" gives
        // "123". A folder without "$" gives indexOf -1 and substring throws; a "$" before the
        // first "_" also throws.
        return partnerFolder.substring(partnerFolder.indexOf("_") + 1, partnerFolder.indexOf("$"));
    }

    private boolean compareAction = false;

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

    private boolean setDeployFullAccelerator;

    public void setDeployFullAccelerator(boolean setDeployFullAccelerator) {
        this.setDeployFullAccelerator = setDeployFullAccelerator;
    }

    public boolean isDeployFullAccelerator() {
        return this.setDeployFullAccelerator;
    }

    private Map<String, List<String>> dataFileVsActivitiesMap;

    public void setDataFileVsActivitiesMap(Map<String, List<String>> dataFileVsActivitiesMap) {
        this.dataFileVsActivitiesMap = dataFileVsActivitiesMap;
    }

    public Map<String, List<String>> getDataFileVsActivitiesMap() {
        return this.dataFileVsActivitiesMap;
    }

    private double version;

    public void setBuildVersion(double version) {
        this.version = version;
    }

    public double getBuildVersion() {
        return this.version;
    }

    private String buildTag = null;

    public String getBuildTag() {
        return this.buildTag;
    }

    public void setBuildTag(String buildTag) {
        this.buildTag = buildTag;
    }

    private Map<String, String> modifiedByUserIdMap = null;

    public void setModifiedByUserIdMap(Map<String, String> modifiedByUserIdMap) {
        this.modifiedByUserIdMap = modifiedByUserIdMap;
    }

    public Map<String, String> getModifiedByUserIdMap() {
        return this.modifiedByUserIdMap;
    }
}
