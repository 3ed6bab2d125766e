package com.norvoto.migration;
import com.norvoto.command.ExportImport.ExportImportCMDUtil;
import com.norvoto.wizard.Wizard;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class RunMigration {
    private boolean filterData = true;
    private int targetDatabaseType = 0;
    private int logTargetDatabaseType = 0;
    private int otherTargetDatabaseType = 0;
    private int quartzTargetDatabaseType = 0;
    private String[] datafileList;
    private File[] otherFilesList;
    private String buildLocation;
    private String overrideUser, overrideUserFullName;
    private String overrideGroup;
    private boolean isWindowsAuthenticationEnabled = false;
    private String overrideModifyingUser;
    private String overridePermission;
    private String overrideProjectGroup;
    private List<String> skipoverridePermissionServiceList;
    private boolean isEmbeddedLogServerToBeShutDown;
    private String buildType;
    private HashMap<String, String> overrideUserMap;
    /*****This method gets the name of quartz Database patch file according to patch type*******/
    private String getQuartzDBPatchFileName(Document doc, String patchFileName, String quartzPatchFileType) {

        String quartzPatchFileNameWithDBType = getPatchFileFromPatchInfo(doc, quartzPatchFileType, patchFileName);
        // The first candidate name combines the patch name from patch info, the marker
        // "_quartzPatchFile_" and the quartz target db type. If that file is missing from the temp
        // dir, the build-version name is tried next, then a generic name. The generic name is
        // returned without checking that it exists.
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
        Statement statement = null;
        Connection targetConn = getQuartzTargetConn();
        try {
            targetConn.setAutoCommit(false);
            statement = targetConn.createStatement();
            if (queryList != null) {
                Wizard.getInstance().getLogs().append("Starting quartz database updation");
                MigrationUtil.haltProgramExecution("");
                // Each query runs in its own try block. A failing statement is only logged, and
                // the rest still run and commit. Rollback happens only when the connection or
                // statement setup fails.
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
                    // Embedded HSQLDB (type 1) must be shut down through SQL before the statement
                    // and connection close. This would fail if statement were still null, but any
                    // such exception is swallowed here.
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
        if (getTargetDatabaseType() == 1) {
            String connectionString =
                    MigrationUtil.getDBConnectionString(getTargetDatabaseType(), getTargetServerName(), getTargetPortNo(),
                            getTargetDatabaseName(), isWindowsAuthenticationEnabled);
            //Stop embedded backend database server
            StartStopHSQLServer.stopHSQLServer(connectionString, getTargetUserName(), getTargetPassword());

        }
        // The log server's URL is built from getLogSourceDatabaseName() while every other part
        // comes from the log target. The same pairing is used in invokeSolutionDeployment.
        if (getLogTargetDatabaseType() == 1) {
            String connectionString =
                    MigrationUtil.getDBConnectionString(getLogTargetDatabaseType(), getLogTargetServerName(), getLogTargetPortNo(),
                            getLogSourceDatabaseName(), isWindowsAuthenticationEnabled());
            //Stop embedded log database server
            StartStopHSQLServer.stopLogHSQLServer(connectionString, getLogTargetUserName(), getLogTargetPassword());

        }
    }

    public void invokeSolutionDeployment(boolean keepObjectAlive) throws Exception {
        //Get the list of sql files from solution and invoke the import operation
        invokeRestore(12, MigrationUtil.getTableNamesFromZip(getZipFilePath()), MigrationUtil.getDataFileNames());
        RunMigration migrationObject = Wizard.getInstance().getMigrationObject();
        FileInputStream fis = null;
        ZipInputStream zis = null;
        InputStream is = null;
        ZipEntry ze = null;
        Document doc = null;
        try {
            // Only the first entry named Solution.xml (ignoring case) is parsed. If there is none,
            // doc stays null and the properties check below throws.
            ZipFile zf = new ZipFile(migrationObject.getZipFilePath());
            Enumeration enumeration = zf.entries();
            while (enumeration.hasMoreElements()) {
                ze = (ZipEntry) enumeration.nextElement();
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
                // fis and zis are only opened when Solution.xml is found. Otherwise this close
                // throws, which surfaces as "Error while closing streams."
                fis.close();
                zis.close();
                is.close();
            } catch (Exception e) {
                throw new Exception("Error while closing streams.", e);
            }
        }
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
            ZipFile zf = new ZipFile(migrationObject.getZipFilePath());
            Enumeration enumeration = zf.entries();
            while (enumeration.hasMoreElements()) {
                ze = (ZipEntry) enumeration.nextElement();
                // The name checks are substring matches and not exclusive, so an entry whose name
                // contains both "_other" and "_log" goes into both lists.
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
                    // The last entry in the list whose name contains the db type string wins. When
                    // none matches, the file name stays empty and searchFile is handed "". Unlike
                    // the backend and log lookups, the other-database lookup below ignores case.
                    if (name.contains(targetDbType)) {
                        backendSqlFileName = name;
                    }
                }
                try {
                    backupFilePath = MigrationUtil.searchFile(new File(MigrationUtil.getTempDirPath()), backendSqlFileName);
                } catch (Exception e) {
                    throw new Exception("Backend database file not found.", e);
                }
                String[] sql = MigrationUtil.getQueryList(backupFilePath);
                // Statements run on the connection's default settings and nothing is rolled back
                // here. If a statement fails partway through, the earlier ones stay applied and
                // the remaining scripts are skipped.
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
                // Connections are always closed. The embedded servers are stopped only when the
                // caller does not need the object again afterward.
                closeTargetConnections();
                closeLogTargetConnections();
                closeOtherTargetConnections();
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

    public void invokeSolutionCreation() throws Exception {
        try {
            initializeSourceConnection();
            MigrationUtil.cleanTempDir();
            String solutionName = null;
            ExportImportUtil.doExport(null, getGroupList(), this, true, solutionName);
            Wizard.getInstance().getLogs().append("Storing configuration files");
            ExportImportCMDUtil.loadPasswordConfigurationXml(Wizard.getInstance().getMigrationObject());
            // Data files are copied into a "datafiles" folder under the temp dir, which was
            // cleaned just before the export. otherFilesList entries land directly in the temp
            // dir, keeping only their file names, so two entries with the same name overwrite each
            // other.
            File datafileRoot = new File(MigrationUtil.getTempDirPath() + File.separatorChar + "datafiles");
            datafileRoot.mkdirs();
            String source = MigrationUtil.getServerKernelPath(buildLocation);
            String destination = datafileRoot.getAbsolutePath();
            invokeMigrationofDataFiles(datafileList, source, destination);
            Wizard.getInstance().getLogs().append("Storing other files");
            // otherFilesList must be set before this runs, because a null list throws
            // NullPointerException. The source connection is still closed in finally.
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
        HashMap<String, Integer> requiredColumnIndexTable = new HashMap<String, Integer>();
        // The output always has one row per input row and one column per requested name, in
        // requested order. For example, requesting {b, a} from columns {a, b, c} copies column 1
        // and then column 0.
        Object[][] neededColumnDataList = new Object[dataList.length][requestedColumnNames.length];
        ArrayList<Integer> tempIndexList = new ArrayList<Integer>();
        for (int index = 0; index < requestedColumnNames.length; index++) {
            String string = requestedColumnNames[index];
            for (int index2 = 0; index2 < columnNames.length; index2++) {
                // Matching ignores case. When columnNames holds two names that differ only in
                // case, both indices land on the same lowercase key, and the later one wins.
                if (string.toLowerCase().equalsIgnoreCase(columnNames[index2].toLowerCase())) {
                    tempIndexList.add(new Integer(index2));
                }
            }
        }
        for (Integer index : tempIndexList) {
            requiredColumnIndexTable.put(columnNames[index.intValue()].toLowerCase(), new Integer(index.intValue()));
        }
        for (int index3 = 0; index3 < dataList.length; index3++) {
            for (int index4 = 0; index4 < requestedColumnNames.length; index4++) {
                // Only names found in columnNames get an index. Any other requested column stays
                // null in the output, except for the one special case below.
                if (requiredColumnIndexTable.get(requestedColumnNames[index4].toLowerCase()) != null) {
                    neededColumnDataList[index3][index4] = dataList[index3][requiredColumnIndexTable.get(requestedColumnNames[index4].toLowerCase()).intValue()];
                } else {
                    if (Wizard.getInstance().getOperationType() == 14) {
                        // During operation type 14, AC_TRANSACTION_TEMPLATE rows that lack
                        // PROJECT_OWNER get this fixed project id instead of null.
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
        return value.replace("'", "''");
    }

    /**
     * Sets any subset of keys (window of keys) to null or "fake" values
     * as required by the target and source database.
     */
    public void overrideData(Object[][] dataList, String[] colNames, String tableName) throws Exception {
        boolean isPermissionOverride = false;
        boolean isLoginUserOverride = false;
        boolean isProjectGroupOverride = false;
        boolean fullNameOverride = false;
        // Rewriting a login user needs both overrideUser and overrideGroup to be non-blank. The
        // full-name rewrite applies only to CONNECT builds and needs both overrideUser and
        // overrideUserFullName.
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
                    // The cast to String assumes STATUS values arrive as strings, so a null or
                    // non-String STATUS throws here. Statuses 600, 603 and 604 are all collapsed
                    // to 601.
                    if (((tableName.equalsIgnoreCase("AC_TRANSACTION_TEMPLATE")) || (tableName.equalsIgnoreCase("AC_TRANSACTION"))) && (colNames[index2].equalsIgnoreCase("STATUS")) && ((((String) dataList[index][index2]).equalsIgnoreCase("600")) || (((String) dataList[index][index2]).equalsIgnoreCase("603")) || (((String) dataList[index][index2]).equalsIgnoreCase("604")))) {
                        dataList[index][index2] = "601";
                    }
                    if ((tableName.equalsIgnoreCase("AC_WEBFORM")) && (colNames[index2].equalsIgnoreCase("STATUS")) && (((String) dataList[index][index2]).equalsIgnoreCase("2000")))
                        dataList[index][index2] = "2001";
                }
                // replaces the image identifiers for imported companies
                if (("CONNECT".equals(buildType)) && (tableName.equalsIgnoreCase("AC_COMPANY") || tableName.equalsIgnoreCase("AU_USERS")) && (colNames[index2].equalsIgnoreCase("IMAGE_IDENTIFIER") || colNames[index2].equalsIgnoreCase("AU_IMAGEIDENTIFIER"))) {
                    String imageIdentifier = null;
                    String idIdentifier;
                    if (tableName.equalsIgnoreCase("AC_COMPANY"))
                        idIdentifier = "ID";
                    else
                        idIdentifier = "au_id";

                    // Looks up the value already stored on the target for the same row, matched on
                    // the first column of dataList, which must hold that row's ID or au_id. The
                    // value is quoted through quoteLiteral because it is pasted into the WHERE
                    // text. If no row is found, the column is set to null.
                    List value = new DataFetcher().getColumnData(Wizard.getInstance().getMigrationObject().getTargetConn(), Wizard.getInstance().getMigrationObject().getTargetDatabaseType(), tableName, colNames[index2], idIdentifier + " = '" + quoteLiteral(dataList[index][0].toString()) + "'");
                    if (value != null && !value.isEmpty())
                        dataList[index][index2] = value.get(0);
                    else
                        dataList[index][index2] = null;
                }
                // replaces the group and user owner fields
                if (isLoginUserOverride || fullNameOverride) {
                    // This branch is reached when only fullNameOverride is set, so overrideUser is
                    // written into the owner columns even when overrideGroup is empty. Group
                    // columns and key paths still require isLoginUserOverride.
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
                            // Unlike the AU_KEYMANAGER branch above, the replacement here is the
                            // bare id from MigrationUtil.getIdFromTypeId(overrideGroup), not a
                            // name looked up in AU_GROUPS.
                            dataList[index][index2] = MigrationUtil.replace(dataList[index][index2].toString(), "WSkeystore" + File.separator, File.separator,
                                    MigrationUtil.getIdFromTypeId(overrideGroup));
                        }
                    }

                    // This runs independently of the else-if chain above, so a column can match
                    // both chains. A null overrideModifyingUser leaves AU_MODIFIEDBY untouched.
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
                    // The continue skips every later rule for this column, including the
                    // overrideUserMap pass. That is harmless only because AU_PERMISSIONMASK is
                    // never one of the owner columns that pass rewrites.
                    if (skipoverridePermissionServiceList.contains(tableName))
                        continue;
                    dataList[index][index2] = overridePermission;
                }

                //replaces the AU_USEROWNER, CREATED_USER with corresponding userId
                if (overrideUserMap != null && !overrideUserMap.isEmpty()) {
                    if (colNames[index2].equalsIgnoreCase("AU_USEROWNER") || colNames[index2].equalsIgnoreCase("CREATED_USER")) {
                        // Keys are compared case-insensitively, so when two keys differ only in
                        // case, whichever the map iterates last decides the value. Once a value is
                        // replaced, later keys are compared against the new value, so a chain of
                        // ids such as a to b and b to c can rewrite it twice.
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
}
