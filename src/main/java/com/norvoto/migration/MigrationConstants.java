/*
 * Holds fixed values as public static final fields: file, folder and resource names, relative
 * paths, JDBC driver class names, table and column names, XML tag and attribute names,
 * configuration property keys, status codes, fixed ids and user-facing message texts. The class
 * declares no methods and keeps no state beyond these fields, which are set once when the class is
 * initialized. Fields given a literal or a sum of literals are compile-time constants, so their
 * values are copied into every class that reads them, and a change here takes effect only after
 * those readers are recompiled. Fields built from File.separator, File.separatorChar,
 * System.getProperty or an array initializer are instead computed when this class is initialized.
 */
package com.norvoto.migration;

import com.norvoto.wizard.Wizard;

import java.io.File;

/**
 * This class contains all static constants used in Migration Utility.
 */
public class MigrationConstants {

    /**
     * Bare file name with no folder part; SERVER_CONFIG_PATH holds the same name under etc, and
     * UPDATESERVERCONFIGURE_PROPERTIES and DELETESERVERCONFIGURE_PROPERTIES are this name with an
     * update- or delete- prefix, each spelled out on its own, so renaming the file means editing
     * all four.
     */
    public static final String SERVERCONFIGURE_PROPERTIES = "server-configure.properties";
    /**
     * This is the key of the standard JVM system property, not a folder; passing it to
     * System.getProperty yields the temporary directory path.
     */
    public static final String TEMP_DIR_SYSTEM_VARIABLE_NAME = "java.io.tmpdir";
    public static final String MIGRATION_DIR_VARIABLE_NAME = "Migration";
    public static final String MIGRATION_LOG_FILENAME = "migration.log";
    /**
     * Classpath resource paths use forward slashes and have no leading slash, the form
     * ClassLoader.getResource takes; Class.getResource would resolve such a path relative to the
     * calling class's package instead.
     */
    public static final String MIGRATION_TITLE_IMAGE = "com/norvoto/images/migrationlogo.gif";
    public static final String SEARCH_BUTTON_IMAGE = "com/norvoto/images/SearchIcon.png";
    public static final String CLEAR_BUTTON_IMAGE = "com/norvoto/images/crossIcon.png";
    public static final String PATCHINFOFILENAME = "PatchInfo.xml";
    public static final String RECOVERYFILEFOLDERNAME = "recovery";
    /**
     * Each patch file name in this group has a recovery twin that inserts Recovery before
     * PatchFile, for example databasePatchFile and databaseRecoveryPatchFile; the quartz pair
     * further down follows the same pattern, and the pairs are kept in step only by hand.
     */
    public static final String PATCHDATABASEFILENAME = "databasePatchFile";
    public static final String PATCHLOGDATABASEFILENAME = "logDatabasePatchFile";
    public static final String PATCHLOGARCHIVEDATABASEFILENAME = "logArchiveDatabasePatchFile";
    public static final String RECOVERYPATCHDATABASEFILENAME = "databaseRecoveryPatchFile";
    public static final String RECOVERYPATCHLOGDATABASEFILENAME = "logDatabaseRecoveryPatchFile";
    public static final String RECOVERYPATCHLOGARCHIVEDATABASEFILENAME = "logArchiveDatabaseRecoveryPatchFile";
    public static final String HSQL1_7VERSION = "1.7.2";
    public static final String HSQL1_8VERSION = "1.8.0";
    public static final String HSQL1_7JARNAME = "hsqldb-1.7.2.jar";
    public static final String HSQL1_8JARNAME = "hsqldb-1.8.0.7.jar";
    /**
     * Read from the user.dir system property once, when this class is initialized, so it holds the
     * JVM working directory at that moment and is not a compile-time constant; a later change to
     * that property is not reflected here.
     */
    public static final String USERDIRECTORY = System.getProperty("user.dir");
    public static final String CREATE_SOLUTION_PROPERTY = "createSolution";
    /**
     * Database type names are case-sensitive strings. SQL Server appears in three spellings across
     * this class (SQL-Server here, sqlserver and SQLServer further down), and String.equals treats
     * them as three different values.
     */
    public static final String SQLSERVER = "SQL-Server";
    public static final String HSQL = "HSQL";
    public static final String H2 = "H2";
    public static final String DB2 = "DB2";
    public static final String MYSQL = "MySQL";
    public static final String ORACLE = "Oracle";
    public static final String POSTGRE = "PostgreSQL";
    /**
     * Fully qualified JDBC driver class names, including two for SQL Server and two for Oracle.
     * Being plain strings, they are not checked by the compiler against any jar on the classpath,
     * so a misspelt name goes unnoticed until the string is resolved to a class at run time.
     */
    public static final String HSQL_DBCLASS = "org.hsqldb.jdbcDriver";
    public static final String MSSQL_DBCLASS = "net.sourceforge.jtds.jdbc.Driver";
    public static final String MSSQL_MS_DBCLASS = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
    public static final String MYSQL_DBCLASS = "com.mysql.jdbc.Driver";
    public static final String ORACLE_DBCLASS = "oracle.jdbc.OracleDriver";
    public static final String ORACLE_NEW_DBCLASS = "oracle.jdbc.driver.OracleDriver";
    public static final String H2_DBCLASS = "org.h2.Driver";
    public static final String POSTGRE_DBCLASS = "org.postgresql.Driver";
    public static final String DB2_DBCLASS = "com.ibm.db2.jcc.DB2Driver";
    /**
     * Each suffix begins with an underscore, so appending one to a base name gives, for example,
     * base_log.
     */
    public static final String OTHER_DATABASE_FILE = "_other";
    public static final String BACKEND_DATABASE_FILE = "_backend";
    public static final String LOG_DATABASE_FILE = "_log";
    public static final String PROPERTIES_FILE_NAME = "backup.properties";
    public static final String CREATE_BACKEND_SCRIPT_HSQL = "create-backend.sql";
    public static final String INITIALIZE_BACKEND_SCRIPT_HSQL = "initialize-backend.sql";
    public static final String INITIALIZE_LOG_SCRIPT_HSQL = "initialize-log.sql";
    public static final String DATABASE_CONSTRAINT = "CONSTRAINT";
    /**
     * Written with forward slashes on every platform, unlike the paths built from File.separator;
     * on Windows this string therefore differs as text from an equivalent separator-built path
     * such as web\WEB-INF\web.xml, although java.io.File accepts either form.
     */
    public static final String WEB_XML_PATH = "web/WEB-INF/web.xml";
    public static final String SQLSERVER_TYPE = "sqlserver";
    public static final String SQLSERVER_DB_TYPE = "SQLServer";
    public static final String SERVERKERNEL = "ServerKernel";
    /**
     * The backup path on the next line is this same path with -bak inserted before the .user
     * extension, in the same folder.
     */
    public static final String RICH_FORM_PATH = "RichForms/WEB-INF/users/norvoto/norvoto.user";
    public static final String RICH_FORM_BCKUPFILE_PATH = "RichForms/WEB-INF/users/norvoto/norvoto-bak.user";
    public static final String KEYSTORE_FOLDER_PATH = "etc/security/WSkeystore";
    /**
     * A property key, not a file path: the keystore location is the value stored under this key.
     */
    public static final String KEYSTORE_FILE_PROPERTY = "abpm.security.repository";
    /**
     * VERSION_FOLDER_PATH ends in upper-case CVS while the CVS field below is lower-case cvs; on a
     * case-sensitive file system these name different folders.
     */
    public static final String VERSION_FOLDER_PATH = "etc/CVS";
    public static final String PATCHXML_FILENAME = "patch.xml";
    public static final String EMBEDDED_DB_FOLDERNAME = "embeddedDb";
    public static final String jaxWsFileName = "sun-jaxws.xml";
    /**
     * Holds an empty endpoints root element with a namespace and a version attribute, with a
     * newline between the opening and closing tags, so it is a complete well-formed document on
     * its own.
     */
    public static final String jaxWsXMLFileRootTag = "<endpoints xmlns=\"http://java.sun.com/xml/ns/jax-ws/ri/runtime\" version=\"2.0\">\n</endpoints>";
    /**
     * These three paths each add one folder (valueMap, customAutoMapData, globalTemplate) to
     * SHARED_LOCATION_VALUEMAP_PATH below, but are written out in full rather than built from it,
     * so a change to the shared prefix must be repeated here.
     */
    public static final String VALUE_MAP_PATH = "web" + File.separator + "applets" + File.separator + "mapping" + File.separator + "valueMap";
    public static final String CUSTOM_AUTOMAP_PATH = "web" + File.separator + "applets" + File.separator + "mapping" + File.separator + "customAutoMapData";
    public static final String XSLTEMPLATE_PATH = "web" + File.separator + "applets" + File.separator + "mapping" + File.separator + "globalTemplate";
    public static final String VALUEMAP = "AU_VALUEMAP";
    public static final String CUSTOMAUTOMAP = "AU_CUSTOMAUTOMAP";
    public static final String XSLTEMPLATE = "AU_XSLTEMPLATE";
    public static final String DEFAULT_PROJECT = "Default";
    public static final String UPDATESERVERCONFIGURE_PROPERTIES = "update-server-configure.properties";
    public static final String DELETESERVERCONFIGURE_PROPERTIES = "delete-server-configure.properties";
    /**
     * Compared with RICH_FORM_PATH, this layout adds a data segment after WEB-INF and one more
     * folder level before the .user file.
     */
    public static final String NEW_RICH_FORM_PATH = "RichForms/WEB-INF/data/users/norvoto/norvoto/norvoto.user";
    /**
     * Unlike the 1.8 pair, this version string appears unchanged inside HSQL2_9JARNAME.
     */
    public static final String HSQL2_9VERSION = "2.2.9";
    public static final String HSQL2_9JARNAME = "hsqldb-2.2.9.jar";
    public static final String QUARTZ_PROPERTIES = "quartz.properties";
    public static final String UPDATEQUARTZ_PROPERTIES = "update-quartz.properties";
    public static final String PATCHQUARTZFILENAME = "quartzPatchFile";
    public static final String RECOVERYPATCHQUARTZFILENAME = "quartzRecoveryPatchFile";
    public static final String MIGRATION_PROPERTIES_FILE_NAME = "migration.properties";
    public static final String HSQL2_0VERSION = "2.0.0";
    public static final String WSDL_PATH_PROPERTYNAME = "abpm.webservice.wsdlDeployPath";
    public static final String LAUNCHER_PROPERTIES = "launcher.properties";
    /**
     * The etc folder joined with LAUNCHER_PROPERTIES, with that file name repeated as a literal
     * rather than referenced, so the two must be renamed together.
     */
    public static final String LAUNCHER_PROPERTIES_PATH = "etc" + File.separator + "launcher.properties";
    public static final String SOLUTION_FOLDER = "solutions";
    public static final String SOLUTION_TAG = "Solution";
    public static final String SOLUTION_TABLE_TAG = "SolutionTables";
    public static final String SOLUTION_DBNAME = "DatabaseName";
    public static final String SOLUTION_DBADDRESS = "Server";
    public static final String SOLUTION_DBPORT = "Port";
    public static final String SOLUTION_DBTYPE = "DatabaseType";
    public static final String SOLUTION_DBUSERNAME = "UserName";
    public static final String SOLUTION_DBPASSWORD = "Password";
    public static final String SOLUTION_TABLEID = "tableId";
    public static final String UPDATE_LAUNCHER_PROPERTIES = "UpdateLauncherProperties.xml";
    /**
     * XML node and attribute names; the action values new, update and delete below are lower-case,
     * while NEW_TAG and MODIFIED_TAG further down are capitalised, and equals tells them apart.
     */
    public static final String JARNODE = "jar";
    public static final String ACTION_ATTRIBUTE = "action";
    public static final String BEFORE_ATTRIBUTE = "before";
    public static final String PREVIOUSJARNAME_ATTRIBUTE = "previousJarName";
    public static final String NEW = "new";
    public static final String UPDATE = "update";
    public static final String DELETE = "delete";
    /**
     * Each prefix includes its trailing colon, so code that strips one must drop its whole length,
     * for example four characters for JAR: and eight for CLASSES:.
     */
    public static final String LAUNCHER_KERNEL_CONFIG_ATTR = "KN:";
    public static final String LAUNCHER_WB_CONFIG_ATTR = "WB:";
    public static final String LAUNCHER_DIR_CONFIG_ATTR = "DIR:";
    public static final String LAUNCHER_CLASSES_CONFIG_ATTR = "CLASSES:";
    public static final String JAR = "JAR:";
    public static final String JDBCJAR = "JDBC:";
    /**
     * Forward-slash form of the same folder as DRIVER_JAR_PATH further down, which is built with
     * File.separator; the two are equal as text only where the separator is a slash.
     */
    public static final String WEB_LIBS_DRIVER_PATH = "web/libs/driver";
    public static final String EDISCHEMA_PATH = "web" + File.separator + "EDISchemas";
    public static final String FILE_REFERENCES_FOLDERPATH_PROPERTYNAME = "abpm.filereferences.basefolder.location";
    /**
     * Same text as FILE_REFERENCES further down; the two are separate literals, so changing one
     * leaves the other as it was.
     */
    public static final String File_REFERENCES_FOLDER_NAME = "FileReferences";
    public static final String TAG = "Tag";
    public static final String PASSWORD_CONFIGURATION_XML_FILENAME = "PasswordFieldConfiguration.xml";
    public static final String PROPERTY_FILE_TAG = "propertiesFiles";
    public static final String LOCATION = "location";
    public static final String TRIM = "trim";
    public static final String JDOENTITYTAG = "jdoentity";
    /**
     * NAME and NAME_ATTRIBUTE hold the same value, as do ID and ID_TAG, and GROUP and GROUP_NODE;
     * each is its own literal.
     */
    public static final String NAME = "name";
    public static final String ISOPTIONAL = "isOptional";
    public static final String V_6_1_TAG = "6_1";
    public static final String GROUP_NODE = "Group";
    public static final String PROPERTY_NODE = "Property";
    public static final String ENCRYPT_ATTRIBUTE = "encrypt";
    public static final String COMMENT_ATTRIBUTE = "comment";
    public static final String NAME_ATTRIBUTE = "name";
    public static final String DEPLOY_FULL_ACCELERATOR = "deployFullAccelerator";
    public static final String CATAGORY_NODE = "Category";
    public static final String SUB_GROUP_NODE = "SubGroup";
    public static final String PROPERTIES_NODE = "Properties";
    public static final String CVS = "cvs";
    /**
     * File.separatorChar is a char, and string concatenation turns it into text, so this gives
     * etc/server-configure.properties on Unix and etc\server-configure.properties on Windows,
     * exactly as File.separator would.
     */
    public static final String SERVER_CONFIG_PATH = "etc" + File.separatorChar + "server-configure.properties";
    public static final String QUARTZ_CONFIG_PATH = "etc" + File.separatorChar + "quartz.properties";
    public static final String C3P0_CONFIG_PATH = "etc" + File.separatorChar + "c3p0.properties";
    public static final String DATASOURCE_C3P0_PATH = "etc" + File.separatorChar + "datasource_c3p0.properties";
    public static final String LIBFOLDER_PATH = "web" + File.separatorChar + "libs";
    public static final String MAPPING_XML_PATH = "etc" + File.separatorChar + "mapping.xml";
    /**
     * Begins with the same folder name as EMBEDDED_DB_FOLDERNAME, repeated as a literal rather
     * than referenced.
     */
    public static final String INDIGO_PROPERTY_PATH = "embeddedDb" + File.separator + "db" + File.separator + "indigo.properties";
    public static final String WEB = "web";
    public static final String LIBS_FOLDER = "libs";
    public static final String EXT_FOLDER = "ext";
    public static final String WSKEYSTORE = "WSkeystore";
    public static final String AU_KEYSTORE = "AU_Keystore";
    /**
     * A property key and its value; the value is the string 2, not an int, so it must be compared
     * as text.
     */
    public static final String ARCHIVE_LOG_DB = "abpm.logs.archival.database";
    public static final String ARCHIVE_LOG_DB_VALUE = "2";
    public static final String KEYMANAGER = "KeyManager";
    public static final String ETC_FOLDER_NAME = "etc";
    public static final String SECURITY = "security";
    public static final String FILE_REFERENCES = "FileReferences";
    public static final String QUERY_PROPERTY_FILE = "query.properties";
    public static final String RICHFORMS = "RichForms";
    public static final String AU_PROCESSQUEUE = "AU_PROCESSQUEUE";
    public static final String AU_TRANSACTIONID = "au_transactionId";
    public static final String AU_ID = "au_id";
    public static final String AU_EDIDATADICTIONARY = "AU_EDIDataDictionary";
    /**
     * Every c3p0 file name here is derivable from the parts below: C3P0 plus
     * PROPERTY_FILE_EXTENSION gives c3p0.properties, and the update- names add that prefix to it,
     * but all are written as separate literals.
     */
    public static final String C3P0_PROPERTIES = "c3p0.properties";
    public static final String DATASOURCE_C3P0_PROPERTIES = "datasource_c3p0.properties";
    public static final String UPDATE_C3P0_PROPERTIES = "update-c3p0.properties";
    public static final String UPDATE_DATASOURCE_C3P0_PROPERTIES = "update-datasource_c3p0.properties";
    public static final String AU_DBCONNECTIONINFO = "AU_DBCONNECTIONINFO";
    public static final String C3P0 = "c3p0";
    public static final String DATASOURCE = "datasource";
    /**
     * Includes the leading dot, so it is appended directly to a base name with no separator.
     */
    public static final String PROPERTY_FILE_EXTENSION = ".properties";
    public static final String AU_PERMISSIONMASK = "AU_PERMISSIONMASK";
    public static final String CONFIG_PROPERTY_FILE = "config.properties";
    public static final String READ = "r";
    public static final String OWNER = "Owner";
    public static final String GROUP = "Group";
    public static final String GROUPS = "Groups";
    public static final String OTHER = "Other";
    public static final String UPDATED = "updated";
    public static final String EQUAL = "equal";
    public static final String MINUS = "minus";
    public static final String ACTIVITY = "Activity";
    public static final String PROCESSFLOW = "ProcessFlow";
    public static final String SERVICE = "Service";
    public static final String ID = "id";
    public static final String _ID = "ID";
    public static final String MODIFIED_TAG = "Modified";
    public static final String NEW_TAG = "New";
    public static final String SKIP_SERVICES_OVERRIDE_PERMISSION = "skipOverridePermissionForServices";
    public static final String FREVVO = "frevo_";
    public static final String AU_ENTITYNAME = "AU_ENTITYNAME";
    public static final String AU_FIRSTNAME = "AU_FIRSTNAME";
    public static final String AU_LASTNAME = "AU_LASTNAME";
    public static final String ADAPTERS_PROPERTIES = "adapters.properties";
    public static final String UPDATE_ADAPTERS_PROPERTIES = "update-adapters.properties";
    /**
     * Path form of ADAPTERS_PROPERTIES under etc; it and UPDATE_ADAPTERS_PROPERTIES repeat that
     * file name as literals.
     */
    public static final String ADAPTERS_PROPERTY_FILE_PATH = "etc" + File.separatorChar + "adapters.properties";
    public static final String VENDOR_NAME = "vendorName";
    public static final String VENDOR_SERVER_NAME = "vendorServerName";
    public static final String PRODUCT_NAME = "productName";
    public static final String SERVICES_USING_DATA_FILES = "servicesUsingDataFiles";
    public static final String RECENT_ACTIVITY_COUNT = "RecentActivityCount";
    public static final String EXPORT_INDIVIDUAL_ACTIVITIES = "Export Individual Activities";
    public static final String MIGRATION_UTILITY = "Migration Utility";
    public static final String COMPANY_DEFAULT_NAME = "Norvoto";
    public static final String COMPANY_DEFAULT_SERVER_NAME = "NorvotoServer";
    public static final String DEFAULT_PRODUCT_NAME = "Norvoto Suite";
    public static final String TAG_NODE = "tag";
    public static final String ACCELERATOR_NEW_CHANGES = "acceleratorNewChanges";
    public static final String ACCELERATOR_UPDATE_CHANGES = "acceleratorUpdateChanges";
    public static final String ACCELERATOR_DELETE_CHANGES = "acceleratorDeleteChanges";
    public static final String TARGET_FILE_PATH_ATTR = "targetFilePath";
    public static final String DATAFILE_TAG = "datafiles";
    public static final String FILE_TAG = "file";
    public static final String TABLES = "tables";
    public static final String CONFIGURATION_TAG = "Configuration";
    public static final String EXPORT_ATTRIBUTE = "export";
    public static final String ACTIVITY_ID_ATTRIBUTE = "activityId";
    public static final String ACTIVITIES_TAG = "Activities";
    public static final String ACTIVITY_TAG = "activity";
    public static final String ID_TAG = "id";
    public static final String SHARED_PATH_KEY = "abpm.shared.path";
    public static final String SHARED_LOCATION_WSDL_PATH = "wsdl";
    /**
     * Relative sub-paths built with File.separatorChar, so they use the platform separator and are
     * computed at class initialization rather than inlined.
     */
    public static final String SHARED_LOCATION_SECURITY_PATH = "etc" + File.separatorChar + "security";
    /**
     * Parent folder of VALUE_MAP_PATH, CUSTOM_AUTOMAP_PATH and XSLTEMPLATE_PATH, and itself
     * APPLETS_PATH plus a mapping folder.
     */
    public static final String SHARED_LOCATION_VALUEMAP_PATH = "web" + File.separatorChar + "applets" + File.separatorChar + "mapping";
    public static final String APPLETS = "applets";
    public static final String APPLETS_PATH = "web" + File.separatorChar + "applets";
    public static final String MAPPING_PDF_OBJECTS = "Mapping PDF Objects";
    public static final String MAPPING_VALUEOF_OBJECTS = "Mapping valueMap Objects";
    public static final String MAPPING_globalTemplate_OBJECTS = "Mapping globalTemplate Objects";
    public static final String MAPPING_customAutoMapData_OBJECTS = "Mapping customAutoMapData Objects";
    public static final String WSDL = "WSDL";
    public static final String WS_REST = "rest";
    public static final String PUBLISH_TYPE_COLUMN = "au_publishType";
    public static final String PRESENTATION_PARAM_XML_COLUMN = "au_presentationParameterXML";
    public static final String SCHEMA_ID_NODE = "schemaid";
    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";
    public static final String CACHE_COMPONENT = "cacheComponent";
    /**
     * Has the domain:key=value form of a JMX ObjectName: the part before the colon is the domain
     * and type=ServerCache is its single key property.
     */
    public static final String JMX_SERVICE_NAME = "indigo.core.service:type=ServerCache";
    public static final String RESET_SERVER_CACHE = "migration.server.cache.reset";
    public static final String JDO_CACHE_ENABLE = "abpm.jdo.cache.enable";
    public static final String EDI_CACHE_ENABLE = "abpm.ediresource.cache.enable";
    public static final String JDO_CACHE_NAME = "abpm.jdo.cache.name";
    public static final String EDI_CACHE_NAME = "abpm.edi.cache.name";
    public static final String NODE_NAME = "abpm.node.name";
    public static final String NODE_PORT = "abpm.node.port";
    public static final String WEBSERVER_ADDRESS = "abpm.webserver.address";
    public static final String WEBSERVER_HTTP_PORT = "abpm.webserver.http.port";
    public static final String WEBSERVER_HTTPS_PORT = "abpm.webserver.https.port";
    /**
     * Begins with a slash, so it is an absolute path on the server and is appended straight after
     * the host and port.
     */
    public static final String CACHE_RESET_RESOURCE_PATH = "/norvoto/rest/cache/reset";
    public static final String CONNECT2_STATIC_PATH = "abpm.static.connect2Path";
    /**
     * License format versions as ints, 1 for the new format and 0 for the old, not strings like
     * the status codes further down.
     */
    public static final int NEW_LICENSE_VERSION = 1;
    public static final int OLD_LICENSE_VERSION = 0;
    public static final String LICENSE_TYPE_SECURE_ENGINE = "Secure Engine";
    public static final String LICENSE_TYPE_SECURE_BRIDGE = "Secure Bridge";
    /**
     * Built by concatenation with Wizard.COMPANY_NAME, so the message text follows whatever that
     * field holds.
     */
    public static final String LICENSE_MESSAGE = "This license doesn't support Migration Utility. To upgrade contact " + Wizard.COMPANY_NAME + " support.";
    /**
     * Both are relative paths resolved against the working directory; the migration form goes one
     * folder up before etc.
     */
    public static final String LICENSE_JAR_PATH_MIGRATION = "../etc/License.jar";
    public static final String LICENSE_JAR_PATH = "etc/License.jar";
    public static final String AU_PROJECT = "AU_PROJECT";
    public static final String AU_PROJECTGROUP = "AU_PROJECTGROUP";
    /**
     * Status codes are stored as strings, not ints, so they must be compared with equals; a
     * numeric comparison with 601 would not match.
     */
    public static final String OFF_STATUS = "601";
    public static final String ON_STATUS = "600";
    public static final String ACTIVATING_STATUS = "603";
    public static final String DEACTIVATING_STATUS = "604";
    public static final String PUBLISHED = "2000";
    public static final String UN_PUBLISHED = "2001";
    public static final String STATUS_COLUMN = "STATUS";
    public static final String PARTNER_ID_COLUMN = "PARTNER_ID";
    public static final String COMPANY_ID = "COMPANY_ID";
    public static final String AC_TRANSACTION = "AC_TRANSACTION";
    public static final String TRANSACTION_METADATA_TABLE = "AC_TRANSACTION_METADATA";
    public static final String TRANSACTION_TEMPLATE_METADATA_TABLE = "AC_TEMPLATE_METADATA";
    public static final String TRANSACTION_ID_COLUMN = "TRANSACTION_ID";
    public static final String AU_USERS_TABLE = "AU_USERS";
    public static final String AU_ROLE_ID_COLUMN = "AU_ROLE_ID";
    public static final String COMPANY_TABLE = "AC_COMPANY";
    public static final String NETWORK_TABLE = "AC_NETWORK";
    public static final String PARTNER_NETWORK_LINKAGE_TABLE = "AC_PARTNER_NETWORK_LINKAGE";
    public static final String AC_TEMPLATE_PARTNER_LINKAGE = "AC_TEMPLATE_PARTNER_LINKAGE";
    public static final String TEMPLATE_ID = "TEMPLATE_ID";
    public static final String TRANSACTION_TEMPLATE_ID = "TRANSACTION_TEMPLATE_ID";
    public static final String AC_ACTIVITY_INFO = "AC_ACTIVITY_INFO";
    public static final String HUB_DEFAULT_LOGO_IN_HEADER = "HUB_DEFAULT_LOGO_IN_HEADER";
    public static final String ACTIVITY_ID = "ACTIVITY_ID";
    /**
     * An alias whose value is the literal AU_PROJECT; since both are compile-time constants,
     * readers of either receive the same inlined text.
     */
    public static final String PROJECT_TABLE = MigrationConstants.AU_PROJECT;
    public static final String ENTITY_NAME_COLUMN = "AU_ENTITYNAME";
    public static final String TEMPLATE_NETWORK_LINKAGE_TABLE = "AC_TEMPLATE_AC_NETWORK";
    public static final String COMPANY_PARTNER_LINKAGE_TABLE = "AC_COMPANY_PARTNER_LINKAGE";
    /**
     * The hub company id is the string 1, not an int.
     */
    public static final String HUB_COMPANY_ID = "1";
    /**
     * COMPANY_IMAGE_IDENTIFIER_COLUMN and IMAGE_IDENTIFIER_COLUMN hold the same column name, as do
     * USER_IMAGE_IDENTIFIER_COLUMN and AU_IMAGE_IDENTIFIER_COLUMN.
     */
    public static final String COMPANY_IMAGE_IDENTIFIER_COLUMN = "IMAGE_IDENTIFIER";
    public static final String USER_IMAGE_IDENTIFIER_COLUMN = "AU_IMAGEIDENTIFIER";
    public static final String AC_COMPANY_AU_USERS_TABLE = "AC_COMPANY_AU_USERS";
    public static final String USER_ID = "USER_ID";
    public static final String AU_GROUPS_TABLE = "AU_GROUPS";
    public static final String IMAGE_IDENTIFIER_COLUMN = "IMAGE_IDENTIFIER";
    public static final String AU_IMAGE_IDENTIFIER_COLUMN = "AU_IMAGEIDENTIFIER";

    public static final String MBEAN_SERVER_RETRY_COUNT_KEY = "abpm.mbeanServer.connection.retry.count";

    public static final String MBEAN_SERVER_CONNECTION_LOOKUP_KEY = "abpm.mbeanServer.connection.lookup.time";

    /**
     * An address template, not a usable address: the $$host$$ and $$port$$ placeholders must be
     * replaced with real values first. The HTTPS form on the next non-blank line differs only in
     * its scheme.
     */
    public static final String REST_SERVICE_HTTP_URL = "http://$$host$$:$$port$$/norvoto/control";

    public static final String REST_SERVICE_HTTPS_URL = "https://$$host$$:$$port$$/norvoto/control";

    public static final String REST_SERVICE_METHOD = "GET";

    public static final String REST_SERVICE_CONTENT_TYPE = "text/html";

    public static final String WEBRUNNER_HOST = "abpm.webservice.host";

    /**
     * Same key text as WEBSERVER_HTTP_PORT above, and the HTTPS key likewise matches
     * WEBSERVER_HTTPS_PORT; each is its own literal.
     */
    public static final String WEBRUNNER_PORT_HTTP_KEY = "abpm.webserver.http.port";

    public static final String WEBRUNNER_PORT_HTTPS_KEY = "abpm.webserver.https.port";

    /**
     * Vendor error codes kept as ints, one per database as named; the HSQL one is negative.
     */
    public static final int SQL_CONSTRAINT_VIOLATION_CODE = 547;
    public static final int MYSQL_CONSTRAINT_VIOLATION_CODE = 1452;
    public static final int HSQL_CONSTRAINT_VIOLATION_CODE = -177;
    public static final int ORACLE_CONSTRAINT_VIOLATION_CODE = 2291;
    public static final int PREDEFINED_OR_DI_TEMPLATE = 505;
    public static final int PREBUILT_EDI_TEMPLATE = 502;

    public static final String DEST_APP_TYPE = "DEST_APP_TYPE";
    /*
    ------------ All final variables used for updating ownership of activities ---------------------
     */
    public static final String INDIGOUSER = "IndigoUser";
    public static final String YOU_CAN_SELECT_ONLY_ONE_USER = "You can select only one user.";
    public static final String NO_IT_USERS_AVAILABLE = "No IT User available. Create one to override ownership.";
    public static final String YOU_CAN_SKIP_THIS_STEP = "Click Next if you don't want to override ownership.";
    public static final String INFO_TEXT_MESSGAE_CONNECT = "Select an IT user from the list to assign ownership of the migrated objects at the target environment. Skip this option if you want to migrate all users (associated with the migrated objects) from the source to the target environment.";
    public static final String INFO_TEXT_MESSGAE_AIS = "Select a user from the list to assign ownership of the migrated objects at the target environment: the migrated objects will be placed in the group corresponding to the selected user. Skip this option if you want to migrate all users (associated with the migrated objects) from the source to the target environment.";
    public static final String SELECT_A_USER = "Select a user to assign ownership";
    public static final String WARNING = "Warning";
    public static final String INFO = "Info";

    // Ids of built-in projects, groups and users
    public static final String PROJECT_1_TYPE_ID = "Project:11484550701988";
    /**
     * Like PROJECT_1_TYPE_ID above, this is a type name, a colon and an id written as a single
     * literal; the part after the colon equals GROUP_1_ID, and PROJECT_1_TYPE_ID's equals
     * PROJECT_1_ID, so changing a plain id means changing its typed form too.
     */
    public static final String GROUP_1_TYPE_ID = "IndigoGroup:192168001075148181566048300002";
    public static final String PROJECT_1_ID = "11484550701988";
    public static final String GROUP_1_ID = "192168001075148181566048300002";
    public static final String ADMIN_USER_ID = "127000000001107055536473900001";
    public static final String ADMINISTRATORS_GROUP_ID = "127000000001107055548721600002";

    public static final String AC_USER_ID = "192168001077140566117215700004";
    public static final String AC_GROUP_ID = "192168001077140559961435500002";

    public static final String GROUP_1_NAME = "Group_1";
    public static final String AC_GROUP_NAME = "ac_group";
    public static final String ADMINISTRATORS = "administrators";

    public static final String AU_GROUPOWNER = "AU_GROUPOWNER";
    public static final String AU_PROJECTOWNER = "AU_PROJECTOWNER";
    public static final String AU_CONFIGURATION = "AU_CONFIGURATION";
    public static final String AU_WSPROVIDER = "AU_WSPROVIDER";
    public static final String AU_EMAIL = "AU_EMAIL";

    /**
     * TRANSACTION_TEMPLATE is the singular Template, while TRANSACTION_TEMPLATES further down is
     * the plural Templates; the two are different strings.
     */
    public static final String TRANSACTION = "Transaction";
    public static final String TRANSACTION_TEMPLATE = "Template";

    public static final String AC_TRANSACTION_TEMPLATE = "AC_TRANSACTION_TEMPLATE";
    public static final String AC_ERROR_INFO = "AC_ERROR_INFO";
    /**
     * Table names such as COMPANY_TABLE, NETWORK_TABLE and AC_TRANSACTION begin with this text, so
     * startsWith with this prefix is true for each of them.
     */
    public static final String AC_PREFIX = "AC_";

    /**
     * The value starts and ends with an escaped double quote, so the stored text already carries
     * its own quotation marks.
     */
    public static final String COMMENT_FOR_RETAIN_NEW_ACTIVITIES = "\"retainNewActivities will always be treated as false for this service, even if it's true.\"";
    // Same value as java.sql.Types.CLOB
    public static final int TEXT_TYPE_COLUMN = 2005;

    /**
     * The same five event kinds appear twice: joined here (for example RESTEvent) and spaced in
     * the block below (REST Event). Nothing in this class maps one form to the other.
     */
    public static final String HTTPEVENT = "HTTPEvent";
    public static final String OAUTHEVENT = "OAuthEvent";
    public static final String RESTEVENT = "RESTEvent";
    public static final String SOAPEVENT = "SOAPEvent";
    public static final String SERVLETEVENT = "ServletEvent";

    public static final String HTTP_EVENT = "HTTP Event";
    public static final String OAUTH_EVENT = "OAuth Event";
    public static final String REST_EVENT = "REST Event";
    public static final String SOAP_EVENT = "SOAP Event";
    public static final String SERVLET_EVENT = "Servlet Event";

    public static final String AU_USERTYPE = "AU_USERTYPE";
    public static final String AU_PRIMARYGROUP = "AU_PRIMARYGROUP";

    /**
     * Fully qualified class names paired with the display labels that follow; as strings they are
     * not checked against any class at compile time.
     */
    public static final String WS_RPC_CALL_CLASS = "com.norvoto.indigo.services.webservice.WsRpcCall";
    public static final String WS_MESSAGE_CALL_CLASS = "com.norvoto.indigo.services.webservice.WsMessageCall";
    public static final String WS_RPC_CALL = "Web Service RPC Call";
    public static final String WS_MESSAGE_CALL = "Web Service Message Call";
    public static final String AC_2_0_PF_Main = "192168000131148273004113500007";

    public static final String CUSTOM_PLUGIN_TABLE = "AU_SCRIPTEDSERVICE";
    public static final String CUSTOM_PLUGIN = "CustomPlugin";
    public static final String PUBLISHED_CONNECTOR_TABLE = "AU_PUBLISHED_CONNECTORS";
    public static final String PUBLISHED_CONNECTOR_TABLE_COLUMN = "AU_SERVICEID";
    public static final String PUBLISHED_CONNECTOR_SERVICE = "PublishedConnectors";

    public static final String BUSINESS_USER = "businessUser";

    /**
     * final fixes only the array reference; its elements can still be written, and every reader
     * shares this one array. Its first element repeats the BUSINESS_USER text as a literal.
     */
    public static final String[] USER_TYPES = {"businessUser", "developer", "groupadmin", "sysadmin"};

    // Variables for transformation object
    public static final String MAPPING_TRANSFORMATION = "AU_MAPPINGTRANSFORMATION";
    public static final String AUTO_MAPPING_TRANSFORMATION = "AU_AUTOMAPPINGTRANSFORMATION";
    public static final String MAPPING_ID = "AU_MAPPINGID";

    public static final String AU_WSCONSUMER_MESSAGE = "au_wsconsumer_message";

    public static final String WEBFORM = "WebForm";

    public static final String AC_WEBFORM = "AC_WEBFORM";
    public static final String AC_WEBFORM_NETWORK_LINKAGE = "AC_WEBFORM_NETWORK_LINKAGE";
    public static final String AC_WEBFORM_PARTNER_LINKAGE = "AC_WEBFORM_PARTNER_LINKAGE";
    public static final String FREVVO_APP_ID = "FREVVO_APP_ID";
    public static final String WEBFORM_ID = "WEBFORM_ID";
    public static final String NETWORK_ID = "NETWORK_ID";

    public static final String SELECT_TEMPLATES = "Select template(s)";
    public static final String SELECT_WEB_FORMS = "Select web form(s)";

    /**
     * Type codes stored as strings, in the same form as the status codes above.
     */
    public static final String WEB_PAGE = "2100";
    public static final String TEMPLATE_WEBFORM = "2101";

    public static final String TYPE = "TYPE";
    public static final String IDOC_SCHEMA = "IDocSchema";
    public static final String XML_SCHEMA = "XMLSchema";


    // key for hub activity type
    public static final String HUB = "Hub";
    /**
     * Each underscore form is the bare prefix below plus an underscore, for example TXN plus _
     * gives TXN_, with both written as literals.
     */
    public static final String TXN_ = "TXN_";
    public static final String TT_ = "TT_";
    public static final String WF_ = "WF_";
    public static final String TXN = "TXN";
    public static final String TT = "TT";
    public static final String WF = "WF";

    /**
     * Plural labels; TRANSACTION_TEMPLATES is Templates, matching the plural of
     * TRANSACTION_TEMPLATE rather than of AC_TRANSACTION_TEMPLATE.
     */
    public static final String TRANSACTIONS = "Transactions";
    public static final String TRANSACTION_TEMPLATES = "Templates";
    public static final String WEB_FORMS = "WebForms";

    // this is constant to get configuration of Hub
    public static final String PARTNERS = "Partners";
    public static final String PARTNER = "Partner";
    public static final String INCLUDE_PARTNER = "includePartner";

    public static final String DATABASE_EVENT = "DatabaseEvent";
    public static final String DBSOURCE_ACTIVITY_TYPED_ID = "dbSourceActivityTypedId";
    public static final String EXECUTION_RERUN = "EXECUTION_RERUN";
    public static final String ACTIONTAKEN = "ACTIONTAKEN";
    public static final String CONNECT = "connect";
    public static final String EXTERNAL = "external";
    public static final String INTERNAL = "internal";


    public static final String PRIMARY_CONTACT = "PRIMARY_CONTACT";
    public static final String USER_OWNER = "USER_OWNER";
    public static final String GROUP_OWNER = "GROUP_OWNER";

    public static final String MODIFIED_BY = "MODIFIED_BY";
    /**
     * A compile-time false constant, so the compiler may treat any branch guarded by it as
     * unreachable; setting it to true only changes callers once they are recompiled.
     */
    public static final boolean IS_AUTOMAPPING_EXPORT_REQUIRED = false;
    /**
     * Lower-case string forms; equals is case-sensitive and would not match True, while
     * Boolean.parseBoolean ignores case.
     */
    public static final String TRUE = "true";
    public static final String FALSE = "false";

    //----------- Applying Parameter Migration------

    public static final String AC_PRT_PARAM_VALUE="AC_PRT_PARAM_VALUE";
    public static final String AC_NW_PARAMETER="AC_NW_PARAMETER";
    public static final String PARAM_ID = "PARAM_ID";
    public static final String SERVICE_TAG = "service";

    public static final String AC_THEME_SETTINGS="AC_THEME_SETTINGS";
//--------------------Applying Operless Connect ******* ---------------------------

    public static final String DIRECTION="DIRECTION";
    public static final String PARAMETERS_INFO="PARAMETERS_INFO";
    public static final String SOURCE_PARTNER="sourcePartner";
    public static final String TARGET_PARTNER="targetPartner";

    public static final int VAN_TYPE=3202;
    public static final String EXPORT_NODE = "Export";

    /**
     * ACTIVITIES_NODE has the same value as ACTIVITIES_TAG, while DATAFILES_NODE is Data Files
     * with a space and a capital, unlike DATAFILE_TAG's datafiles.
     */
    public static final String ACTIVITIES_NODE = "Activities";
    public static final String DATAFILES_NODE = "Data Files";

    public static final String WEBFORMS_NODE = "Web Forms";
    public static final String XML_EXTENSION = ".xml";

    public static final String AU_DBDRIVER = "AU_DBDRIVER";
    public static final String DRIVER_JAR_FILES = "driverJarFiles";
    /**
     * Built with File.separator, so on Unix it equals WEB_LIBS_DRIVER_PATH above and on Windows it
     * uses backslashes instead.
     */
    public static final String DRIVER_JAR_PATH = "web" + File.separator + "libs" + File.separator + "driver";
    public static final String AU_JMSPROVIDER = "AU_JMSPROVIDER";

    public static final String AU_KEYMANAGER = "AU_KEYMANAGER";
    public static final String AU_KEYFILEPATH = "AU_KEYFILEPATH";
    public static final String AU_KEYSTORETYPE = "AU_KEYSTORETYPE";

    public static final String AU_WSCONSUMER_RPC = "AU_WSCONSUMER_RPC";
    /**
     * Extensions include the leading dot, like PROPERTY_FILE_EXTENSION and XML_EXTENSION.
     */
    public static final String WSDL_EXTENSION = ".wsdl";
    public static final String WSDD_EXTENSION = ".wsdd";
    public static final String AU_WSDLPATH = "AU_WSDLPATH";
    public static final String AU_WSDLFILEPATH = "AU_WSDLFILEPATH";
    public static final String XSL_EXTENSION = ".xsl";
    public static final String SAXON = "saxon";
    public static final String WSX = "wsx";
    public static final String WEB_INF = "WEB-INF";

    public static final String AU_REQUESTSERVICENAME = "AU_REQUESTSERVICENAME";
    public static final String ENDPOINT = "endpoint";
    public static final String AU_FILEREFERENCES = "AU_FILEREFERENCES";
    public static final String AU_CONNECTIONSTRING = "AU_CONNECTIONSTRING";
    public static final String AU_TRANSACTION = "AU_TRANSACTION";
    public static final String AU_CHILDFLOWS = "AU_CHILDFLOWS";
    public static final String AU_KEYSTOREFILEPATH = "AU_KEYSTOREFILEPATH";
    public static final String KEYSTORE = "KeyStore";
    public static final String EVENT_SERVICE_LIST_KEY = "eventServiceList";

    /**
     * A JMX ObjectName in the same domain as JMX_SERVICE_NAME, differing only in its type key
     * value.
     */
    public static final String QUARTZ_EVENT_OBJECT_NAME = "indigo.core.service:type=QuartzEvent";
    public static final String ACTIVATE_STATUS = "ActivateStatus";
    public static final String EVENTS_NEXT_FIRE_TIME_QUERY_KEY = "getEventNextFireTimeQuery";
    public static final String EVENTS_START_TIME_UPDATE_QUERY = "eventStartTimeUpdateQuery";
    public static final String EVENT_NEXT_FIRE_TIME_COLUMN = "NEXT_FIRE_TIME";
    public static final String EVENT_TRIGGER_NAME_COLUMN = "TRIGGER_NAME";
    /**
     * Uses the usual Java date pattern letters, in which MM is the month and mm the minutes, so
     * swapping their case changes the meaning; HH is the 0 to 23 hour, and there is no seconds or
     * time-zone field.
     */
    public static final String DATE_FORMAT = "MM/dd/yyyy HH:mm";

    public static final String AUTO_ACTIVATE_MIGRATED_EVENT_PROPERTY = "abpm.autoActivate.activeMigratedEvents.enable";
    public static final String CONNECT_ENABLED_PROPERTY_NAME = "abpm.connect.enabled";
    public static final String EVENT_INFOMRATION_FILE_PATH_KEY = "abpm.inconsistentEventsInformation.fileLocation";
    /**
     * A relative folder name; joined with INCONSISTENT_EVENTS_FILE_NAME it gives etc, the platform
     * separator and inconsistent_events_info.txt, resolved against the working directory.
     */
    public static final String INCONSISTENT_EVENTS_INFO_FILE_DEFAULT_PATH = "etc";
    public static final String INCONSISTENT_EVENTS_FILE_NAME = "inconsistent_events_info.txt";
    public static final String EVENTS_UPDATED_BUT_NOT_DEACTIVATED = "Events_Updated_But_Not_Deactivated";
    public static final String EVENTS_DEACTIVAED_BUT_NOT_REACTIVATED = "Events_Deactivated_But_Not_Reactivated";
    /**
     * Uses the same $$name$$ placeholder style as the host and port placeholders in the REST
     * address templates above.
     */
    public static final String TABLE_NAME_PLACEHOLDER = "$$tableName$$";
    /**
     * Prefixes ending in an underscore, so a name appended to one needs no separator of its own.
     */
    public static final String RELEASE_AS_ = "Release_AS_";
    public static final String RELEASE_AC_ = "Release_AC_";
    public static final String SCHEMA_TYPE_ID = "SCHEMA_TYPE_ID";
    public static final String AU_MODIFIEDBY = "AU_MODIFIEDBY";
    public static final String PARAMETER_JSON = "PARAMETER_JSON";
    public static final String SECURITY_POLICY_ID = "securityPolicyId";
    public static final String FILE_SOURCE = "FileSource";
    public static final String AU_SECURITY_POLICY = "AU_SECURITY_POLICY";
    public static final String SECURITY_POLICY = "SecurityPolicy";
    public static final String ROLE_ID = "ROLE_ID";
    public static final String AC_ROLE_AU_USERS = "AC_ROLE_AU_USERS";
    public static final String AC_ROLE = "AC_ROLE";
    /**
     * Role ids kept as strings: four values, with no 4 or 5. Like USER_TYPES, only the array
     * reference is final.
     */
    public static final String[] INBUILT_USER_ROLES = {"1", "2", "3", "6"};
    public static final String PROJECT_OWNER = "PROJECT_OWNER";
    public static final String TARGET_PARTNER_ID = "TARGET_PARTNER_ID";

    public static final String CONNECT_INDEX_BASED_SEARCH_ENABLE = "abpm.connect.indexbasedsearch.enable";
    public static final String LUCENE_SEARCH = "lucene";
    /**
     * Despite the URL in their names, these four fields and USER_LOGIN_JSON_DATA hold dotted
     * property keys; the addresses and the JSON body are the values stored under those keys.
     */
    public static final String REST_CREATE_INDEX_HTTP_URL = "webrunner.createIndexHttpRestUrl";
    public static final String REST_CREATE_INDEX_HTTPS_URL = "webrunner.createIndexHttpsRestUrl";
    public static final String REST_USER_LOGIN_HTTP_URL = "webrunner.userLoginHttpRestUrl";
    public static final String REST_USER_LOGIN_HTTPS_URL = "webrunner.userLoginHttpsRestUrl";
    public static final String USER_LOGIN_JSON_DATA = "webrunner.userLogin.jsonData";
    public static final String ADMIN_USERID = "adminUserID";
    public static final String ACCESS_TOKEN = "ACCESS_TOKEN";
    public static final String RETRY_COUNT = "retryCount";
    public static final String RETRY_DELAY = "retryDelay";

    public static final String AU_WEBPDXML = "AU_WEBPDXML";
    public static final String AU_OLDFLOWDESCRIPTOR = "AU_OLDFLOWDESCRIPTOR";
}
