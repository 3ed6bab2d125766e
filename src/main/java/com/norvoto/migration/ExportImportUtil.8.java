package com.norvoto.migration;
import com.norvoto.indigo.license.LicenseManager;
import com.norvoto.wizard.Wizard;
import com.frevvo.forms.client.FormsService;
import java.io.File;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Migration helpers for exporting and importing forms, key files, driver jars, file references and
 * DB info files, and for reading the source tables that feed the wizard. Shared state lives in
 * static fields, so calls are not isolated from each other.
 */
public class ExportImportUtil {

    /**
     * Loaded on first use from query.properties and then kept for the life of the class; setting
     * it back to null forces a reload.
     */
    public static Properties prop = null;
    /**
     * Loaded on first use from config.properties and kept the same way as prop.
     */
    public static Properties configProperty = null;

    /**
     * Builds a forms service and logs it in. A non-blank external URL takes priority over the
     * configured scheme, host and port. The caller owns the session and must log out.
     */
    private static FormsService getFrevvoFormService(RunMigration runMigration) throws Exception {
        FormsService formsService = null;
        try {
            // Must run first, because the external URL, scheme, host and port getters below read
            // the values this call sets.
            runMigration.setFrevoVariables(MigrationUtil.getConfigurationFilePath(runMigration.getBuildLocation(), MigrationConstants.SERVER_CONFIG_PATH));

            String frevoExternalUrl = runMigration.getFrevoExternalUrl();

            FormsService mFormsService = null;
            if (frevoExternalUrl != null && !frevoExternalUrl.trim().isEmpty()) {
                System.out.println("Using frevvo external url " + frevoExternalUrl + " to export forms.");
                URL url = new URL(frevoExternalUrl.trim());
                // URL.getPort() returns -1 when the URL names no port, so an external URL without
                // a port passes -1 on.
                mFormsService = new FormsService(url.getProtocol(), url.getHost(), url.getPort(), null);
            } else {
                // A port that is not numeric, or is null, throws NumberFormatException here,
                // before any login.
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
     * Rethrows only when the license includes the Frevvo component; otherwise the failure is
     * logged to the wizard and the export continues without forms.
     */
    private static void handleFrevvoException(Exception e) throws Exception {
        if (isFrevvoPresentInLicense()) {
            throw e;
        } else {
            Wizard.getInstance().getLogs().append("Frevvo Forms service is not present in License, hence Frevvo forms are not exported.");
        }
    }

    public static boolean isFrevvoPresentInLicense() throws Exception {
        // Throws if the license manager cannot be read, so a license failure surfaces instead of
        // being treated as "not present".
        return LicenseManager.getInstance(1).isComponentPresent("Frevvo");
    }

    /**
     * Deploys every file whose name contains ".zip" from importdir to the forms server. The
     * session is logged out in the finally block even when a deploy fails, so a deploy error stops
     * the remaining files.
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
                // Without a scheme the two-argument constructor is used, leaving the scheme to the
                // library's default.
                if (runMigration.getFrevvoHttpScheme() == null) {
                    formsService = new FormsService(runMigration.getFrevoHostId(), Integer.parseInt(runMigration.getFrevoPort()));
                } else {
                    formsService = new FormsService(runMigration.getFrevvoHttpScheme(), runMigration.getFrevoHostId(), Integer.parseInt(runMigration.getFrevoPort()), null);
                }
            }
            formsService.login("formsadmin@tenant", "<FREVVO_PASSWORD>");
            // If importdir is not a directory, nothing is deployed, but the login and logout still
            // happen.
            File file = new File(importdir);

            if (file.isDirectory()) {

                // listFiles() returns null if the directory cannot be read, and the loop would
                // then throw NullPointerException.
                File[] listOfFiles = file.listFiles();

                for (File f : listOfFiles) {
                    // This is a substring match, so a name such as "a.zip.bak" is also deployed.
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
            // Null only if construction failed, in which case there is no session to close.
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
    public static void handleAndExportRelatedPrivateKey(String path, String sql, Statement stmt, int DB_TYPES, String DEL, String TYP) throws Exception {
        ResultSet rs = null;
        String keyString = "";
        // The adjusted path is not used afterwards; the copies below work from the security folder
        // instead.
        if (!path.contains("ServerKernel")) {
            String keyPath = path + File.separatorChar + "ServerKernel";
        }
        try {
            // Reads the key file path, the key manager type and the activity name from the table
            // named by sql.
            rs = ExportImportUtil.getResultSetForQuery("Select AU_KEYFILEPATH,AU_KEYMANAGERTYPE,AU_ENTITYNAME from ", sql, stmt, DB_TYPES, DEL, TYP);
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

                    // PGP and SSH stores are per-activity folders under
                    // KeyManager/<group>/<activity>, so the whole folder is copied to the same
                    // relative place in the temp directory.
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
                    // Only the file name of the stored path is kept. The source is rebuilt under
                    // the current security folder, so an absolute path from another machine still
                    // resolves.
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
     * Returns the part of the path from "KeyManager" to the end, for example "/x/KeyManager/g/a"
     * gives "KeyManager/g/a". If "KeyManager" is absent, indexOf returns -1 and substring throws.
     */
    private static String getKeyManagerPath(String keyStore) throws Exception {
        String keyManagerPath = null;
        int index = 0;
        index = keyStore.indexOf("KeyManager");
        keyManagerPath = keyStore.substring(index, keyStore.length());
        return keyManagerPath;
    }

    /**
     * Copies every jar listed in the comma-separated DRIVERJARFILES column from
     * <build>/ServerKernel/web/libs/driver into the same relative folder under the temp directory.
     */
    public static void exportDriverJars(String path, String sql, Connection con, int DB_TYPES, String DEL, String TYP) throws Exception {
        // Build locations may or may not already end at ServerKernel; this appends it only when it
        // is missing.
        if (!path.contains("ServerKernel")) {
            path = path + File.separatorChar + "ServerKernel";
        }
        final String driverPath = path + File.separatorChar + "web/libs/driver";
        Statement stmt = null;
        ResultSet rs = null;
        try {
            stmt = con.createStatement();
            rs = ExportImportUtil.getResultSetFromQuery("SELECT DRIVERJARFILES FROM ", sql, stmt, DB_TYPES, DEL, TYP);
            if (rs != null) {
                while (rs.next()) {
                    // The first row with an empty or null list ends the whole method, so the rows
                    // after it are not processed.
                    if (rs.getString(1) == null || rs.getString(1).trim().isEmpty()) {
                        return;
                    }
                    // Entries are not trimmed, so "a.jar, b.jar" looks for a file named " b.jar".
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
     * Copies the FileReferences/<AU_ID> folder of every row in tableName into the temp directory,
     * or into temp/datafiles for operation type 5.
     */
    public static void exportFileReferenceFolder(RunMigration runMigration, Connection con, int DB_TYPES, String DEL, String TYP, String tableName) throws Exception {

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
            // The last matching Property wins if the config repeats the key.
            if (XmlUtils.getAttribute(node, "name").equalsIgnoreCase("abpm.filereferences.basefolder.location")) {
                fileReferenceBaseFolderPath = XmlUtils.getValueFromNode(node);
            }
        }
        // Resolves the base folder: the configured value, else <shared path>/web, else "web", and
        // then appends FileReferences.
        String fileReferencePath = getSharedPath(fileReferenceBaseFolderPath, "web") + "/" + "FileReferences";
        if (new File(fileReferencePath).isAbsolute()) {
            absoluteFileReferencePath = fileReferencePath;
        } else {
            // A relative path is resolved against ServerKernel, for example "web/FileReferences"
            // becomes "<build>/ServerKernel/web/FileReferences".
            absoluteFileReferencePath = mf_FileReferenceFolder + "/" + fileReferencePath;
        }

        String tempDir = MigrationUtil.getTempDirPath();
        if (Wizard.getInstance().getOperationType() == 5) {
            tempDir = tempDir + "/datafiles";
        }

        try {
            String query = "SELECT AU_ID FROM ";
            stmt = con.createStatement();
            rs = ExportImportUtil.getResultSetForQuery(query, tableName, stmt, DB_TYPES, DEL, TYP);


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
     * Writes the DB info file for each non-empty AU_ID in tableName. getResultSetFromQuery must
     * not return null here, because it is used without a null check.
     */
    public static void exportRelatedCustomC3P0Files(Connection con, int DB_TYPES, String DEL, String TYP, String tableName) throws Exception {
        Statement stmt = null;
        ResultSet rs = null;
        String sql = null;
        String auId = null;

        try {
            sql = "Select AU_ID from ";
            stmt = con.createStatement();
            rs = ExportImportUtil.getResultSetFromQuery(sql, tableName, stmt, DB_TYPES, DEL, TYP);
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
     * The reverse of exportFileReferenceFolder: it finds the FileReferences folder extracted in
     * the temp directory and copies it into the target server's file reference location.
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
        // The base folder is read from the config before ServerKernel is appended, so the config
        // path is built from the buildLocation as it was passed in.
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
        // Operation types 8 and 6 keep their data under temp/datafiles; all other types search the
        // temp directory itself.
        if (!(Wizard.getInstance().getOperationType() == 8 || Wizard.getInstance().getOperationType() == 6)) {
            sourceLocation = MigrationUtil.searchFile(new File(MigrationUtil.getTempDirPath()), "FileReferences");
        } else {
            sourceLocation = MigrationUtil.searchFile(new File(MigrationUtil.getTempDirPath() + "/datafiles"), "FileReferences");
        }

        // searchFile yields null when no FileReferences folder was exported, and then nothing is
        // copied.
        if (sourceLocation != null) {
            MigrationUtil.copyDir(sourceLocation, targetPath, false);
        }
    }


    public static boolean isKeystoreFilePresent(String path) throws Exception {
        return new File(path).exists();
    }

    public static String getQueryForEventTable() throws Exception {
        if (prop == null) {
            prop = MigrationUtil.loadPropertiesFile("query.properties");
        }
        // Throws NullPointerException if the key is missing from query.properties.
        return prop.getProperty("ActiveEventsQuery").trim();
    }


    public static String getQueryForFrevvo() throws Exception {
        if (prop == null) {
            prop = MigrationUtil.loadPropertiesFile("query.properties");
        }
        return prop.getProperty("FrevvoFormQuery").trim();
    }

    public static String getValueFromConfigPropertyFile(String key) throws Exception {

        if (configProperty == null) {
            configProperty = MigrationUtil.loadPropertiesFile("config.properties");
        }
        return configProperty.getProperty(key);
    }



    /**
     * Picks the path in this order: key if it is non-empty; else <shared path>/<defaultPath> if a
     * shared path is configured; else defaultPath. For example, key "" with shared "/s" and
     * default "web" gives "/s/web".
     */
    public static String getSharedPath(String key, String defaultPath) throws Exception {
        if (key == null) {
            key = "";
        }
        String path = "";

        RunMigration runMigration = Wizard.getInstance().getMigrationObject();
        // The shared path is read from the server config once and cached on the migration object.
        // If the config has no value, it stays null and the config is read again on the next call.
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
     * Prefixes createdPath with the shared path when one is configured, for example "/s" and
     * "maps" give "/s/maps"; otherwise createdPath is returned unchanged.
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
     * Returns only the requested keys that appear in the config; a key that occurs twice keeps its
     * last value.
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

    private static void updateMapWithServerInfo(Map serverInfo, String portNo) throws Exception {
        // Keeps the text after the last colon, for example "host:8080" gives "8080"; with no
        // colon, the whole string is kept.
        portNo = portNo.substring(portNo.lastIndexOf(":") + 1);
        serverInfo.put("portno", portNo);
    }


    /**
     * Each activity string must contain a space, because the name is the text before the first
     * one. A string without a space makes substring(0, -1) throw. The list is also stored on the
     * migration object as a side effect.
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
     * Collects the distinct ids, taken from the text after the first ":" in each activity's
     * service value, in first-seen order. An activity missing from the map throws
     * NullPointerException.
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

    public static List fetchTransactions(String name) throws Exception {

        List transactionList = new ArrayList();
        StringBuffer query = new StringBuffer();
        String extra = " ORDER BY NAME ASC";
        RunMigration runMigration = Wizard.getInstance().getMigrationObject();
        runMigration.initializeSourceConnection();
        Connection connection = runMigration.getSourceConn();
        // The table name is concatenated into the SQL, so the caller must pass a table name only.
        query.append("SELECT * FROM " + name + extra);
        Statement st = connection.createStatement();
        ResultSet resultSet = st.executeQuery(query.toString());
        while (resultSet.next()) {
            // skips type 505 and the type 502 templates with ID 1 or 2
            if (!(resultSet.getInt("TYPE") == 505
                    || (resultSet.getInt("TYPE") == 502 &&
                    (resultSet.getString("ID").equals("1") || resultSet.getString("ID").equals("2"))))) {
                // Loads metadata with a separate query for each row, while this result set is
                // still open.
                TransactionTemplateObject tObject = new TransactionTemplateObject(resultSet.getString("ID"), resultSet.getString("NAME"), resultSet.getString("CREATED_GROUP"), resultSet.getString("CREATED_USER"), resultSet.getString("DEST_APP_TYPE"), resultSet.getInt("TYPE"), resultSet.getString("ERROR_ID"), fetchTransactionTemplateMetadata(resultSet.getString("ID")), resultSet.getString("PROJECT_OWNER"), resultSet.getString("PARTNER_CONFIG_INFO"));
                transactionList.add(tObject);
            }
        }


        return transactionList;
    }

    public static List fetchWebForms(String transactionId) throws Exception {
        List webFormList = new ArrayList();

        String extra = " ORDER BY NAME ASC";
        RunMigration runMigration = Wizard.getInstance().getMigrationObject();
        DataFetcher df = new DataFetcher();

        String condition = "";
        if (transactionId != null) {
            // Quotes are doubled so the id stays inside the SQL string literal.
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

    public static List<Object> fetchConnectGroup(String name) throws Exception {
        List connectGroup = new ArrayList();
        GroupObject groupObject;
        StringBuffer query = new StringBuffer();
        String tableName = "AU_GROUPS ";
        RunMigration runMigration = Wizard.getInstance().getMigrationObject();
        runMigration.initializeSourceConnection();
        Connection connection = runMigration.getSourceConn();
        // Table name has a trailing space so the WHERE clause concatenates correctly.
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

    public static List fetchPartners(String name, boolean isConfig) throws Exception {

        List conList = new ArrayList();
        StringBuffer query = new StringBuffer();
        PartnerObject partnerObject = null;
        String whereClause = "";
        if (isConfig) {
            // Config mode takes the non-self-onboarded partners plus ID '1'; the other mode takes
            // only the self-onboarded partners and always excludes ID '1'.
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
        // PartnerObject must implement Comparable, or this sort throws ClassCastException.
        Collections.sort(conList);
        return conList;
    }

}
