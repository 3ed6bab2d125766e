/*
 * Builds JDBC connection strings and driver class names for each supported database type, lists
 * the application tables to migrate from database metadata, and converts table contents to XML
 * through the xmldbms library. For an export, createMapFile first writes a `<table>.map` document
 * into a temporary directory. toXML then reads that map against the table's SELECT result, turns
 * the rows into a DOM, adds a columnInfo element and writes or merges the result into the target
 * XML file before deleting the map. writeDocument, updateDocument and openDocument do the file
 * merging. The static lists and flags are shared by every caller in the process.
 */
/*
 * Moves table data and files between folders and zip archives for a migration. Table XML files are
 * read through openDocument and XmlUtils. getTableProperties gathers the column names and SQL
 * types that getTargetData then needs to turn each row element into a typed Object row.
 * createZipFile and extractZipFile pack and unpack a folder tree, and the getTable...FromZip
 * methods list table names by entry path. Data file lists come from the DataFileInfo.xml
 * class-path resource, filtered by the operation type held by the Wizard singleton, while
 * copyFile, copyDir and checkEmptyDir rebuild paths relative to a "ServerKernel" or "Migration"
 * marker and prune empty destination folders.
 */
/*
 * Supports a migration wizard that works from a working folder named Migration under the JVM temp
 * directory, obtained through getTempDirPath. It copies and backs up installed folders into a
 * recovery area and records files not yet installed in PatchInfo.xml. It also reads extracted
 * table XML through SaxParserHandler into row arrays, optionally taking retained values from the
 * target database, and sorts extracted activities into new and updated ones. It rebuilds a
 * ChangeList.xml tag from groups, table rows and data files. Several static fields are shared
 * state: retainXMLLocation and listOfBackupFiles must be set before the calls that read them, and
 * getTargetDataUsingSAX refreshes the properties that getTablePropertiesUsingSAX returns.
 */
/*
 * Helper routines for a migration tool: a string-list lookup, escaping of markup in string values,
 * classifying the extracted export in the temp directory by its folder names, turning JDBC values
 * into text, and reading retain, patch-info, sql and comma-separated property files. The largest
 * path is updateServerConfigure. It flattens the source configuration's Property elements into a
 * map keyed by name and overwrites target values that differ. It then adds source-only properties
 * under matching or newly created Category, Group and SubGroup elements, optionally deletes listed
 * properties, and writes the target back. Several branches read the operation type held by the
 * Wizard singleton, so the same files can give different results depending on that state.
 */
/*
 * Helpers used during migration to prepare the runtime, rewrite SQL and configuration files, and
 * query the target database. The HSQLDB helpers read the version recorded in the installation's
 * properties and then swap the matching driver jar onto the class path. The database helpers
 * obtain the shared migration object from the Wizard singleton and query its target connection
 * through DataFetcher. The static newActivitiesMap is shared state: it is filled through
 * getNewActivitiesMap and read by getNewActivitiesQueries. The file helpers read a whole file into
 * memory, close it, and then overwrite it in place.
 */
/*
 * Static helpers for a migration run: merging property files, editing the launcher list from jar
 * directives in XML, deriving the build version from a build tag, resolving configuration paths,
 * and comparing exported XML rows with a target database to build an XML change report. Several
 * methods read shared state from the Wizard singleton's migration object (build location, target
 * connection, change lists), so that object must be filled in before they are called.
 * compareObject drives the comparison: it loads rows and column metadata, looks each row up on the
 * target connection, sorts rows into updated or new, and passes both lists to appendActivity,
 * which writes into the caller's builder. Methods that rewrite a file first read it fully into a
 * buffer, then overwrite it in place.
 */
/*
 * Static helpers for a data migration run: they read table rows from an exported data file and
 * shape them into a row-by-column array for the target, parse an accelerator XML into new, update
 * and delete change lists, and write groups, activities and data files from those lists into an
 * export XML document. The map returned by loadAcceleratorChangeList supplies the change lists
 * that createExportXMLFile uses; that method opens the source export document, appends nodes under
 * Configuration, Groups, Folders and Files, and writes it out. Row reading checks the shared
 * retainXMLLocation to keep target-side values for records that already exist there. Other helpers
 * resolve WSDL and value-map folders, decrypt passwords and ask the server to reset its caches.
 */
/*
 * Provides static helpers for a migration wizard. They reach a remote server over JMX to reset its
 * cache or to confirm that the kernel is up, check the license, build SQL IN clauses from quoted
 * literals, and walk directories and zips to list data files. The main routine,
 * createDataFileVsActivitiesMap, lists every file extracted under getTempDirPath() as a map key.
 * It then parses each configured table XML with SaxParserHandler and links each row's au_id to the
 * files that row refers to, using a matching rule chosen by table name. Progress and errors are
 * written to the shared Wizard log.
 */
package com.norvoto.migration;

import com.norvoto.wizard.Wizard;
import org.apache.xerces.parsers.DOMParser;
import org.apache.xerces.parsers.SAXParser;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import de.tudarmstadt.ito.domutils.DF_Xerces;
import de.tudarmstadt.ito.xmldbms.DBMSToDOM;
import de.tudarmstadt.ito.xmldbms.DOMToDBMS;
import de.tudarmstadt.ito.xmldbms.mapfactories.MapFactory_MapDocument;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.Parser;
import org.xml.sax.SAXException;
import com.norvoto.command.ExportImport.ExportImportCMDUtil;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;
import com.norvoto.ui.RetainDialog;
import java.sql.Types;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import java.io.CharArrayWriter;
import java.io.Reader;
import java.sql.Clob;
import java.util.Arrays;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Text;
import com.norvoto.command.CommandUtil;
import java.io.BufferedReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Random;
import java.util.Scanner;
import com.norvoto.accelerator.ChangeList;
import com.norvoto.accelerator.Group;
import com.norvoto.accelerator.Service;
import com.norvoto.comparator.ServiceNode;
import com.norvoto.accelerator.DataFile;
import com.norvoto.rest.RESTClient;
import java.io.FileNotFoundException;
import java.util.HashSet;
import javax.ws.rs.core.MultivaluedHashMap;
import com.norvoto.indigo.license.LicenseManager;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.nio.file.Path;
import java.nio.file.Paths;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;

/**
 * This class provides the method useful for migration
 */
/**
 * Every member is static and the class keeps no fields. Behaviour still depends on the Wizard
 * singleton's operation type and on the temp directory returned by getTempDirPath.
 */
/**
 * Utility methods used by the migration.
 */
/**
 * Static helpers for checking cache, license and kernel state, building SQL and IN clauses,
 * reading zip and file listings, and linking migrated activities to their data files.
 */
public class MigrationUtil
{
    /**
     * Type codes tested by the switches and if-chains below. ZIP_FILE and DATA_FILE match none of
     * them, so getDBConnectionString and getDBDriverURL return null for those codes.
     */
    public static final int MSSQL_SERVER = 0;
    public static final int HSQL_SERVER = 1;
    public static final int ORACLE_SERVER = 2;
    public static final int DB2_SERVER = 3;
    public static final int ZIP_FILE = 10;
    public static final int DATA_FILE = 11;
    public static final int MYSQL_SERVER = 4 ;
    public static final int H2_SERVER = 5 ;
    public static final int POSTGRE_SERVER = 6 ;
 
	/**
	 * Holds the last value computed by getTempDirPath.
	 */
    private static String tempDirPath;
    /**
     * Shared by every caller for the life of the class; the key must be stored in lower case
     * because getNewActivitiesQueries lower-cases the table name before lookup.
     */
    private static Map newActivitiesMap = new HashMap();//key - activity table name (lower case), value - list of keys of the new activities inserted in database
    public static ArrayList<String> listOfLogTables = null;
    public static boolean withoutLogs = false; 
	/**
	 * When set to a non-empty path, getTargetDataUsingSAX loads the retain XML from it and takes
	 * retained values from the target database for rows that already exist there.
	 */
	/**
	 * When set to a non-blank path, getTargetDataUsingSAX loads the retain XML from it and may
	 * take values from the target database instead of the data file for records that already exist
	 * there.
	 */
    public static String retainXMLLocation = null;
    /**
     * Filled only from AU_Keystore rows, mapping entity name to group owner; a repeated entity
     * name keeps the last owner seen.
     */
    public static HashMap<String, String> keyStoreMap = null;

    static {
      // Names here are upper case, and getTableNames upper-cases each table name before looking it
      // up. A table called au_log is therefore treated the same as AU_LOG and left out of the data
      // export.
      listOfLogTables = new ArrayList<String>();
      listOfLogTables.add("AU_LOG");
      listOfLogTables.add("AU_LOG_ARCHIVE");
      listOfLogTables.add("AU_TRANSACTIONDATA");
      listOfLogTables.add("AU_TRANSACTIONDATA_ARCHIVE");
      listOfLogTables.add("AU_TASKLOGS");
      listOfLogTables.add("AU_PROCESSVARIABLETRACKER");     
      listOfLogTables.add("AU_EVENTLOG");
      listOfLogTables.add("AU_EDITRANSACTIONDATA");
      listOfLogTables.add("AU_ACKDATA");
      listOfLogTables.add("AU_TRANSACTIONLOG");
      listOfLogTables.add("AU_TRANSACTIONLOG_ARCHIVE");
      listOfLogTables.add("AU_INTERCHANGEDATA");
      listOfLogTables.add("AU_INTERCHANGEDATA_ARCHIVE");
      listOfLogTables.add("AU_GROUPDATA");
      listOfLogTables.add("AU_GROUPDATA_ARCHIVE");
      listOfLogTables.add("AU_EDITRANSACTIONDATA_ARCHIVE");
      listOfLogTables.add("AU_ACKDATA_ARCHIVE");
      listOfLogTables.add("AU_EDIFACTACKDATA");
      listOfLogTables.add("AU_EDIFACTACKDATA_ARCHIVE");
      listOfLogTables.add("AU_EDIFACTMSGDATA");
      listOfLogTables.add("AU_EDIFACTMSGDATA_ARCHIVE");
      listOfLogTables.add("AU_EDIFACTUNBDATA");
      listOfLogTables.add("AU_EDIFACTUNBDATA_ARCHIVE");
      listOfLogTables.add("AU_EDIFACTUNGDATA");
      listOfLogTables.add("AU_EDIFACTUNGDATA_ARCHIVE");
      listOfLogTables.add("AU_ROUTINGDATA");
      listOfLogTables.add("AU_ROUTINGDATA_ARCHIVE");
      listOfLogTables.add("AU_AS2LOG");
      listOfLogTables.add("AU_AS2LOG_ARCHIVE");
      listOfLogTables.add("AU_SAP_TID");
      listOfLogTables.add("AU_SAP_TID_ARCHIVE");
      listOfLogTables.add("AU_SAP_IDOC");
      listOfLogTables.add("AU_SAP_IDOC_ARCHIVE");
      listOfLogTables.add("AC_AUDITTRAIL_LOG");
      listOfLogTables.add("AC_TXN_EXE_ERROR");
      listOfLogTables.add("AC_TXN_EXE_ERROR_ARCHIVE");
      listOfLogTables.add("AC_TXN_EXE_LOG");
      listOfLogTables.add("AC_TXN_EXE_LOG_ARCHIVE");      
    }
    
    /**
     * File names checked by copyFolder; it must be set before copyFolder meets an existing file.
     */
    public static ArrayList<String> listOfBackupFiles = null;

    static {
      listOfBackupFiles = new ArrayList<String>();
      listOfBackupFiles.add("launcher.properties");
      listOfBackupFiles.add("server-configure.properties");
      listOfBackupFiles.add("log-cleanup.properties");
      listOfBackupFiles.add("UserWorkspaceMenu.xml");
      listOfBackupFiles.add("CustomWorkspaceMenu.xml");
      listOfBackupFiles.add("quartz.properties");
      listOfBackupFiles.add("web.xml");
    }

    /**
     * Replaced on every getTargetDataUsingSAX call with the source database type and the column
     * names, types and count of the table last read.
     */
	/**
	 * Rebuilt on every getTargetDataUsingSAX call with the source database type, column names,
	 * column types and column count of the table just read, so it describes only the most recent
	 * table.
	 */
    private static HashMap dbProperties;

    public static String getDBConnectionString(int dbType, String hostName, String portNo, String sid, boolean isWindowsAuth) {
        String dbStr = null;
        switch (dbType) {
            case MSSQL_SERVER:
            	// The same isDatabaseNameContainInstance test picks the driver in getDBDriverURL,
            	// so the URL form and the driver class always agree for the same name. When the
            	// test is true, the sid goes after a slash; otherwise it is passed as the
            	// databaseName property.
            	if(isDatabaseNameContainInstance(sid))
          		{
            		dbStr = "jdbc:jtds:sqlserver://" +hostName + ":" + portNo + "/" + sid;
          		}
            	else
            	{
            		dbStr = "jdbc:sqlserver://" + hostName + ":" + portNo + ";databaseName=" + sid;
            	}
                // The flag is appended to either URL form, so the jtds-style URL also gets
                // integratedSecurity=true.
                if(isWindowsAuth)
                    dbStr +=";integratedSecurity=true";
            break;
            case HSQL_SERVER:
                // HSQL URLs carry only host and port; the sid argument is ignored.
                dbStr = "jdbc:hsqldb:hsql://" + hostName + ":" + portNo;
            break;
            case ORACLE_SERVER:
                dbStr = "jdbc:oracle:thin:@" + hostName + ":" + portNo + ":" + sid;
            break;
            case DB2_SERVER:
                dbStr = "jdbc:db2://" + hostName + ":" + portNo + "/" + sid;
            break;
            case MYSQL_SERVER:
                dbStr = "jdbc:mysql://" + hostName + ":" + portNo + "/" + sid;
            break ;
            case H2_SERVER:
                // Connection options follow the database path after a semicolon; IFEXISTS=TRUE
                // stops H2 from creating a new database when the path does not exist.
                dbStr = "jdbc:h2:tcp://" + hostName + ":" + portNo + "/" + sid + ";" + "IFEXISTS=TRUE;FILE_LOCK=NO;MVCC=TRUE";
            break ;
            case POSTGRE_SERVER:
                dbStr = "jdbc:postgresql://" + hostName + ":" + portNo + "/" + sid;
            break ;
        }
        return dbStr;
    }

    /** 
     * Returns the given connection URL if it is not empty, otherwise builds
     * the standard connection string for the database type.
     * 
     * @param dbUrl connection URL to use when not empty
     */
    public static String getDBConnectionString(int dbType, String hostName, String portNo, String sid, boolean isWindowsAuth, String dbUrl) {
        // A null, empty or whitespace-only dbUrl falls back to the built URL. Otherwise dbUrl is
        // returned as given and every other argument is ignored.
        if(dbUrl!=null&&!dbUrl.trim().equals(""))
            return dbUrl;
        return getDBConnectionString(dbType, hostName, portNo, sid,  isWindowsAuth);
    }
    
    /**
     * Returns the driver class name for the type code, or null for codes without a case. For MSSQL
     * the choice depends on databaseName in the same way as the connection URL.
     */
    public static String getDBDriverURL(int dbType, String databaseName) {
        String driver = null;
        switch (dbType) {
            case MSSQL_SERVER:
            	
            	if(isDatabaseNameContainInstance(databaseName))
          		{
                  driver = "net.sourceforge.jtds.jdbc.Driver";
          		}
            	else
            	{
					driver = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
            	}
            	
            break;
            case HSQL_SERVER:
                driver = "org.hsqldb.jdbcDriver";
            break;
            case ORACLE_SERVER:
                driver = "oracle.jdbc.driver.OracleDriver";
            break;
            case DB2_SERVER:
                driver =  "com.ibm.db2.jcc.DB2Driver";
            break;
            case MYSQL_SERVER:
                driver =  "com.mysql.jdbc.Driver";
            break;
            case H2_SERVER:
                driver =  "org.h2.Driver";
            break;
            case POSTGRE_SERVER:
                driver =  "org.postgresql.Driver";
            break;
        }
        return driver;
    }
    /**
     * Returns the given driver class name if it is not empty, otherwise the
     * standard driver class name for the database type.
     * 
     * @param driver driver class name to use when not empty
     */
    public static String getDBDriverURL(int dbType, String databaseName, String driver) {
        // Same override rule as the URL overload: a non-blank driver wins, and a blank one falls
        // back to the standard class.
        if(driver!=null && !driver.trim().equals(""))
            return driver;
        return getDBDriverURL(dbType, databaseName) ;
    }

    /**
     * Counts every row returned by the metadata table query. Oracle, DB2 and MySQL use the
     * upper-cased databaseName as schema pattern, and MSSQL passes username as the catalog. A
     * SQLException is printed and the count reached so far is returned, which is 0 if the query
     * itself failed.
     */
    private static int getTableCount(Connection conn, int dbType, String username, String databaseName) {
        ResultSet tablesResultSet = null;
        int totalTableCount = 0; 
        try {

            DatabaseMetaData metaData = conn.getMetaData();
            if (dbType == ORACLE_SERVER){
                tablesResultSet = metaData.getTables(null, databaseName.toUpperCase(), "%", null);
            }else if (dbType == HSQL_SERVER){
                tablesResultSet = metaData.getTables(null, null, "%", new String[]{"TABLE"});
            }else if (dbType == MSSQL_SERVER){
                tablesResultSet = metaData.getTables(username , null, "%", new String[]{"TABLE"});
            }else if (dbType == DB2_SERVER){
                tablesResultSet = metaData.getTables(null, databaseName.toUpperCase(), "%", null);
            }else if (dbType == MYSQL_SERVER){
                tablesResultSet = metaData.getTables(null, databaseName.toUpperCase(), "%", null);
            }else if(dbType == H2_SERVER){
                tablesResultSet = metaData.getTables(null, null, "%", new String[]{"TABLE"});
            }

            while (tablesResultSet.next()) {
                ++totalTableCount;
            }
            tablesResultSet.close();
            
        } catch (SQLException e) {
        	System.err.println("SQLException : "+e.getMessage());
        }
        return totalTableCount;
    }

    /**
     * Lists the application tables whose data is exported, in the order the metadata returns them.
     * A SQLException is printed and the names collected until then are returned, so callers cannot
     * tell a partial list from a full one.
     */
    public static String[] getTableNames(Connection conn, int dbType, String username, String databaseName) {
        ResultSet tablesResultSet = null;
        List tableNameList = new ArrayList();
        try {

            DatabaseMetaData metaData = conn.getMetaData();

            if (dbType == ORACLE_SERVER) {
                tablesResultSet = metaData.getTables(null, databaseName.toUpperCase(), "%", null);
            } else if (dbType == HSQL_SERVER) {
                tablesResultSet = metaData.getTables(null, null, "%", new String[]{"TABLE"});
            } else if (dbType == MSSQL_SERVER) {
                String[] tableType = new String[]{"TABLE"};
                // Only the part before the first ';' is kept, or else the part before the first
                // '/', before it is used as the catalog. For example, "mydb;instance=X" and
                // "mydb/X" both become "mydb".
                if(MigrationUtil.isDatabaseNameContainInstance(username))
                {
                	username = username.contains(";") ?  username.substring(0,username.indexOf(";"))
                			: (username.contains("/") ? username.substring(0,username.indexOf("/")) : username);
                }
                tablesResultSet = metaData.getTables(username, null, "%", tableType);
            } else if (dbType == DB2_SERVER) {
                tablesResultSet = metaData.getTables(null, databaseName.toUpperCase(), "%", null);
            } else if (dbType == MYSQL_SERVER) {
                tablesResultSet = metaData.getTables(null, databaseName.toUpperCase(), "%", null);
            } else if (dbType == H2_SERVER) {
                tablesResultSet = metaData.getTables(null, null, "%", new String[]{"TABLE"});
            }

            while (tablesResultSet.next()) {
                String tableName = tablesResultSet.getString(3);
                // The prefix test matches only all-lower or all-upper prefixes, so "Au_x" is not
                // picked up. For example, au_log upper-cases to AU_LOG, is in listOfLogTables and
                // is skipped, while AU_USER is kept.
                if ((tableName.startsWith("au_") || tableName.startsWith("AU_"))||(tableName.startsWith("ac_") || tableName.startsWith("AC_"))) {
                    // log tables are left out
                    if(!listOfLogTables.contains(tableName.toUpperCase()))
                    {
                         tableNameList.add(tableName);            
                    }                                  
                }
		// ABPM_ tables are added only for Wizard operation types 9 and 10. Their prefix cannot
		// overlap au_ or ac_, so no table is added twice.
		if (((Wizard.getInstance().getOperationType() == Wizard.APPLYPATCH) || (Wizard.getInstance().getOperationType() == Wizard.REMOVEPATCH))&&(tableName.startsWith("ABPM_") || tableName.startsWith("abpm_"))) {
                    tableNameList.add(tableName);	
		}
            }

            tablesResultSet.close();
        } catch (SQLException e) {
        	System.err.println("SQLException : "+e.getMessage());
        }
        return (String[])(String[])convertToPrimitiveArray(tableNameList, new String());
    }

    /**
     * Returns every au_/AU_ table, whether or not it appears in listOfLogTables; ac_ tables are
     * not included. Errors are handled as in getTableNames.
     */
    public static String[] getLogTableNames(Connection conn, int dbType, String username, String databaseName) {
        ResultSet tablesResultSet = null;
        List tableNameList = new ArrayList();
        try {

            DatabaseMetaData metaData = conn.getMetaData();

            if (dbType == ORACLE_SERVER) {
                tablesResultSet = metaData.getTables(null, databaseName.toUpperCase(), "%", null);
            } else if (dbType == HSQL_SERVER) {
                tablesResultSet = metaData.getTables(null, null, "%", new String[]{"TABLE"});
            } else if (dbType == MSSQL_SERVER) {
                String[] tableType = new String[]{"TABLE"};
                if(MigrationUtil.isDatabaseNameContainInstance(username))
                {
                	// Unlike getTableNames, only a ';' separator is cut here.
                	username = username.substring(0,username.indexOf(";"));
                }
                tablesResultSet = metaData.getTables(username, null, "%", tableType);
            } else if (dbType == DB2_SERVER) {
                tablesResultSet = metaData.getTables(null, databaseName.toUpperCase(), "%", null);
            } else if (dbType == MYSQL_SERVER) {
                tablesResultSet = metaData.getTables(null, databaseName.toUpperCase(), "%", null);
            } else if (dbType == H2_SERVER) {
                tablesResultSet = metaData.getTables(null, null, "%", new String[]{"TABLE"});
            }

            while (tablesResultSet.next()) {
                String tableName = tablesResultSet.getString(3);
                if (tableName.startsWith("au_") || tableName.startsWith("AU_") ){
                	tableNameList.add(tableName);
                }              
            }
            
            tablesResultSet.close();
        } catch (SQLException e) {
        	System.err.println("SQLException : "+e.getMessage());
        }
        return (String[])(String[])convertToPrimitiveArray(tableNameList, new String());
    }
    
    /**
     * Writes `<tableName>.map` into the given directory. Its root is XMLToDBMS with a Maps child;
     * IgnoreRoot and PseudoRoot declare a data wrapper holding one element per row, and the
     * ClassMap has one PropertyMap per column. Every exception is printed rather than thrown, so a
     * failure shows up only later, when toXML cannot read the map file.
     */
    public static void createMapFile(String tempDirPath, Connection conn, int dbType, String username, String tableName,String[] columnNames) {
        try {
            File tempMapFile = new File(tempDirPath + File.separatorChar + tableName + ".map");
            Document doc = (DocumentBuilderFactory.newInstance().newDocumentBuilder()).getDOMImplementation().createDocument(null, "XMLToDBMS", null);

            Element maps = (Element) doc.getDocumentElement().appendChild(doc.createElement("Maps"));

            Element ignoreRoot = (Element) maps.appendChild(doc.createElement("IgnoreRoot"));
            ignoreRoot.appendChild(getElementTypeNode(doc, "data"));
            Element pseudoRoot = (Element) ignoreRoot.appendChild(doc.createElement("PseudoRoot"));
            pseudoRoot.appendChild(getElementTypeNode(doc, tableName));


            Element classMap = (Element) maps.appendChild(doc.createElement("ClassMap"));
            classMap.appendChild(getElementTypeNode(doc, tableName));

            Element toClassTable = doc.createElement("ToClassTable");
            Element table = doc.createElement("Table");
            // The class table is named "Result Set", not the real table name, because toXML builds
            // the map together with the ResultSet of its own SELECT.
            table.setAttribute("Name", "Result Set");

            toClassTable.appendChild(table);
            classMap.appendChild(toClassTable);

            DataFetcher df = new DataFetcher();
            // With no column list given, the names are fetched from the database through
            // DataFetcher.getcolumnname.
            if(columnNames == null)
            {
               columnNames = df.getcolumnname(conn, dbType, username, tableName);
            }

            for (int index = 0; index < columnNames.length; index++) {
           		 classMap.appendChild(getPropertyMapNode(doc, columnNames[index]));
            }

            // Append is true, so if a map for this table already exists in the directory, the new
            // elements are merged into it rather than replacing it.
            writeDocument(doc, tempMapFile.getAbsolutePath(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes null so the column names are always read from the database.
     */
    public static void createMapFile(String tempDirPath, Connection conn, int dbType, String username, String tableName) {    	
        createMapFile(tempDirPath, conn, dbType, username, tableName,null);
    }

    private static Node getElementTypeNode(Document doc, String elementTypeName) {
        Element elementType = doc.createElement("ElementType");
        elementType.setAttribute("Name", elementTypeName);

        return elementType;
    }

    /**
     * The element name and the column name are the same string. For column AU_ID this gives
     * ElementType Name="AU_ID" and Column Name="AU_ID".
     */
    private static Node getPropertyMapNode(Document doc, String columnName) {
        Element propertyMap = doc.createElement("PropertyMap");
        propertyMap.appendChild(getElementTypeNode(doc, columnName));
        Element toColumn = doc.createElement("ToColumn");
        Element column = doc.createElement("Column");
        column.setAttribute("Name", columnName);
        toColumn.appendChild(column);
        propertyMap.appendChild(toColumn);
        return propertyMap;
    }

    /**
     * The map file must already exist, normally from createMapFile. The query is "SELECT * FROM "
     * plus the table, plus " where " and the clause when it is non-null; for example, AU_USER with
     * AU_ID='1' gives "SELECT * FROM AU_USER where AU_ID='1'". columnNames and columnType are
     * parallel arrays used only for the columnInfo element.
     */
    public static void toXML(Connection conn, String mapFileName, String xmlFileName, int dbType, String tableType, String tableName,String[] columnNames,Integer[] columnType,String whrClause) throws Exception {
        Statement st = null;
        ResultSet rs = null;
        ResultSet activityRs = null;
        Document xmlDoc = null;
       
        try {
        	int activityCnt = 0;
            Wizard wizObj = Wizard.getInstance();
            RunMigration runMigObj = wizObj.getMigrationObject();
            st = conn.createStatement();
            String query = "SELECT * FROM " +tableName + (whrClause == null? "" : (" where "+ whrClause));
            // For operation type 1, with export type 5 or the scripted-service table, the same
            // query is run once more only to scan rows. Executing a query again on st closes
            // activityRs, which is why this loop must finish before rs is opened.
            if ((wizObj.getOperationType() == Wizard.EXPORT) && ((runMigObj.getExportType() == 5) || "AU_SCRIPTEDSERVICE".equalsIgnoreCase(tableName))) {
            	boolean isSelectedObjectsExport = runMigObj.getExportType() == 5;
                activityRs = st.executeQuery(query);
                List<String> customServiceList =null;
                while (activityRs.next()) {
                    if(isSelectedObjectsExport)
                    {
                        String activityName = activityRs.getString("AU_ENTITYNAME");
                        wizObj.getLogs().append("Storing activity : " + activityName);
                        ++activityCnt;
                    }                  
                  if("AU_SCRIPTEDSERVICE".equalsIgnoreCase(tableName))
                  {
                	  String scriptServiceId = activityRs.getString("AU_ID");
                	  if(scriptServiceId != null &&!scriptServiceId.trim().isEmpty())
                	  {
                		  if(customServiceList == null)
                			  customServiceList = new ArrayList<String>();
                		  customServiceList.add(scriptServiceId);
                	  }
                  }
                }
                // Called on every pass through this branch. The list stays null when the table is
                // not AU_SCRIPTEDSERVICE or no non-blank AU_ID was found.
                runMigObj.setExportedCustomPluginList(customServiceList);
                if(isSelectedObjectsExport)
                {
                	// With zero rows the flag is set false. With rows, it is set true except for
                	// the group and user tables, where it is left unchanged.
                	if (activityCnt == 0) {
                		wizObj.getLogs().append("No activities available!");
                		runMigObj.setActivityAvailable(false);
                	} 
                	else if(!tableName.equalsIgnoreCase(ExportImportUtil.GROUP_TABLENAME)&&!tableName.equalsIgnoreCase(ExportImportUtil.USER_TABLENAME) )
                		runMigObj.setActivityAvailable(true);
                }
            }
            // The map is built from this ResultSet, and DBMSToDOM reads its rows into a new DOM
            // document.
            rs = st.executeQuery(query);
            de.tudarmstadt.ito.xmldbms.Map map = createMap(mapFileName, conn, rs);
            DBMSToDOM dbToDom = new DBMSToDOM(map, new DF_Xerces());
            xmlDoc = dbToDom.retrieveDocument(rs);
                    
        } finally {
            if (rs != null) {
                rs.close();
            }
            if (st != null) {
                st.close();
            }
            
            if (activityRs != null) {
            	activityRs.close();
            }
        }
        // Reached only when no exception occurred; otherwise the statements are closed, the
        // exception propagates, nothing is written and the map file stays. If the XML file already
        // exists, writeDocument copies only the elements named after the file's base name into it,
        // so this new columnInfo element is not carried over.
        writeColumnInfo(xmlDoc, columnNames,columnType,dbType);
        writeDocument(xmlDoc, xmlFileName, true);
        // The map is removed only after the XML was written successfully.
        new File(mapFileName).delete();
    }

    /**** Returns the names in the separated string that are in the migration's activity list ****/
    private static List<String> extractActivityNames(String selectedActivitiesStr,String seperator){
	  
      List<String> activityList = new ArrayList<String>();
      String[] activities = selectedActivitiesStr.split(seperator);
      List activitiesAvailableList = Wizard.getInstance().getMigrationObject().getActivityList(); 
      for(int index = 0; index < activities.length; index++){
		for(int outerindex =0; outerindex < activitiesAvailableList.size(); outerindex++){
			if(activities[index].trim().equals(((String)activitiesAvailableList.get(outerindex)).trim())){
			     activityList.add(activities[index]);
			}
		}
	  }  		
      return activityList ;
    }

   
    /**
     * Appends one columnInfo element to the root, with the numeric dbType and one column element
     * per name carrying its type code. columnType must be at least as long as columnNames, since
     * index i is read from both. The version-control names are matched ignoring case.
     */
    private static void writeColumnInfo (Document doc, String[]columnNames, Integer[]columnType, int dbType){
       
       
       /* AU_REVISION, AU_SYNCHRONIZED and SYNCHRONIZED columns are skipped when version control fields are flagged */ 
        Element root = doc.getDocumentElement();
        Element columnInfoEl= doc.createElement("columnInfo");
        columnInfoEl.setAttribute("dbtype",String.valueOf( dbType));
        for(int i=0; i< columnNames.length; i++)
        {
            String columnName = columnNames[i];
          if(MigrationConfiguration.isExportVersionControlFields()&&(columnName.equalsIgnoreCase("AU_REVISION")||columnName.equalsIgnoreCase("AU_SYNCHRONIZED")||columnName.equalsIgnoreCase("SYNCHRONIZED")))
        {
          continue;
        }
        Element columnEl = doc.createElement("column");
        columnEl.setAttribute("name",columnNames[i]);
        columnEl.setAttribute("type",String.valueOf( columnType[i].intValue()));
        columnInfoEl.appendChild(columnEl);
        }
        root.appendChild(columnInfoEl);
    }


    public static void toDBMS(String mapfile, String xmlFileName,String spaceId) throws Exception {
        Connection conn = null;
        Statement st = null;
        try {
        	RunMigration runMig = new RunMigration();
        	runMig.initializeTargetConnection();
        	conn = runMig.getTargetConn();
            st = conn.createStatement();
            st.executeUpdate("use sampledb2");            
            ResultSet rs = st.executeQuery("select * from employees");            
            de.tudarmstadt.ito.xmldbms.Map map = createMap(mapfile, conn, rs);            
            Document doc = openDocument(xmlFileName);
            DOMToDBMS DomToDbms = new DOMToDBMS(map);            
            DomToDbms.storeDocument(doc);
            
        } finally {
            if (conn != null) {
                conn.close();
            }
        }
    }
    
    /**
     * The map factory reads the map file through a file URL with a new SAX parser and resolves it
     * against the connection and the given ResultSet.
     */
    private static de.tudarmstadt.ito.xmldbms.Map createMap(String mapFile, Connection conn, ResultSet rs) throws Exception {
        MapFactory_MapDocument mapfactory = new MapFactory_MapDocument(conn, rs, getSAXParser());
        de.tudarmstadt.ito.xmldbms.Map map = mapfactory.createMap(new InputSource(getFileURL(mapFile)));
        return map;
    }    

    private static de.tudarmstadt.ito.xmldbms.Map createMap(String mapFile, Connection conn) throws Exception {
        MapFactory_MapDocument mapfactory = new MapFactory_MapDocument(conn, getSAXParser());
        de.tudarmstadt.ito.xmldbms.Map map = mapfactory.createMap(new InputSource(getFileURL(mapFile)));
        return map;
    }
    
    private static String getFileURL(String fileName){
      File file=new File(fileName);
      return "file:///"+file.getAbsolutePath();
    }
    
    private static Parser getSAXParser() {
        return new SAXParser();
    }
        
    
    /**
     * Reads and writes the same file, so with append set, an existing file is merged into and then
     * overwritten with the merged result.
     */
    public static void writeDocument(Document doc, String sourceLocation, boolean append) throws Exception {
        writeDocument(doc, sourceLocation,sourceLocation, append);
    }
    
    /**
     * When sourceLocation exists and append is true, the output is the source document with the
     * matching elements of doc added; otherwise doc is written unchanged. FileOutputStream
     * truncates targetLocation before serializing, with indentation turned on.
     */
    public static void writeDocument(Document doc, String sourceLocation, String targetLocation, boolean append) throws Exception {
        File currentFile = new File(sourceLocation);
        if (currentFile.exists() && append) {
            String nodeName = currentFile.getName();
            Document sourceDoc = openDocument(sourceLocation);
            doc = updateDocument(doc, sourceDoc, nodeName);
        }
        FileOutputStream out = new FileOutputStream(targetLocation);
        OutputFormat formatter = new OutputFormat(doc);
        formatter.setIndenting(true);
        XMLSerializer domSerializer = new XMLSerializer(out, formatter);
        domSerializer.asDOMSerializer().serialize(doc);
        out.close();
    }

    private static Document updateDocument(Document doc, Document sourceDoc, String nodeName) throws Exception {
        // The file name is cut at its first dot to get the tag name. For example, "AU_USER.xml"
        // gives AU_USER, and "a.b.xml" gives "a".
        if (nodeName.indexOf(".") != -1) {
            nodeName = nodeName.substring(0, nodeName.indexOf("."));
        }
        NodeList nl = doc.getElementsByTagName(nodeName);
        Node importedNode;
        for (int i = 0; i < nl.getLength(); i++) {
            // Nodes of one DOM Document cannot be appended to another directly, so each match is
            // deep-copied into sourceDoc with importNode first.
            importedNode = sourceDoc.importNode(nl.item(i), true);
            sourceDoc.getDocumentElement().appendChild(importedNode);
        }
        return sourceDoc;
    }

    /**
     * Parses with namespace support. Parse errors are printed rather than thrown, and whatever
     * document the parser holds is returned, so callers get no exception for a broken file.
     */
    public static Document openDocument(String path) throws Exception {
        Document doc = null;
        DOMParser parser = new DOMParser();
        parser.setFeature("http://xml.org/sax/features/namespaces", true);
		// external entities resolve to empty content
		parser.setEntityResolver(new EntityResolver() {
            @Override
            public InputSource resolveEntity(String publicID, String systemID) throws SAXException, IOException {
                // Every external entity and DTD reference resolves to an empty stream, so nothing
                // outside the file is read while parsing.
                ByteArrayInputStream bais = new ByteArrayInputStream("".getBytes());
                return new InputSource(bais);
                }
            });		
		
        try {
            parser.parse(new InputSource(getFileURL(path)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        doc = parser.getDocument();
        return doc;
    }

    /**
     * Loads properties from the file at the given path.
     */
    public static Properties loadQuartzProperties(String qrtzStr) throws IOException{
        // Opens the path directly on the file system and closes the stream in finally. I/O errors
        // propagate to the caller.
        Properties props = new Properties();
        FileInputStream fis = null;
        try{            
            fis = new FileInputStream(qrtzStr);
            props.load(fis);
        }finally{
            if(fis!=null)
                fis.close();            
        }
        return props;
    }

    /**
     * Loads from the classpath through the class loader, not from a file path, and the catch
     * rethrows the same exception. A missing resource makes getResourceAsStream return null, and
     * Properties.load then throws NullPointerException.
     */
    public static Properties loadPropertiesFile(String fileName) throws Exception {
        Properties props = new Properties();
        try {
            props.load(MigrationUtil.class.getClassLoader().getResourceAsStream(fileName));
            
        } catch (Exception e) {           
            throw e;
        }
        return props;
    }    

	/**
	 * Builds one Object row per rowTagName element, with columns in the order of columnNames
	 * rather than the XML child order. columnType must be parallel to columnNames, and columnSize
	 * must be at least columnNames.length. Any exception is printed, and the method returns the
	 * partly filled table, or null if the file could not be opened.
	 */
	public static Object[][] getTargetData(String tableFileNameWithPath,
			String rowTagName, int columnSize, String[] columnNames,
			Integer[] columnType) {
		Object[][] table = null;
		Document document = null;
		Object tempObj = null;
		Node item;
		try {

			document = openDocument(tableFileNameWithPath);
			NodeList tableList = document
					.getElementsByTagName(rowTagName);
			table = new Object[tableList.getLength()][columnSize];
			NodeList row = null;
 
			for (int i = 0; i < tableList.getLength(); i++) {
				
				// Gets the column nodes of the row
				row = ((tableList.item(i).getChildNodes()));
				
				// For each wanted column, every child of the row is scanned and the child whose
				// element name matches is taken. For example, with columnNames {"ID","NAME"} and
				// <row><NAME>a</NAME><ID>7</ID></row>, table[i][0] gets the ID value and
				// table[i][1] the NAME value.
				for (int j = 0; j < columnNames.length; j++) {
					for (int k = 0; k < row.getLength(); k++) {

						item = row.item(k);

						if (item.getNodeType() != Node.TEXT_NODE) { // to get the actual xml data
						
							// To get the value from the column node
							 
							if (item.getNodeName().equals(columnNames[j])) {
								
								tempObj = XmlUtils.getValueFromNode(item);

								// A node with no value becomes an empty string, while the literal
								// text "null" becomes a Java null.
								if (tempObj == null) {
									table[i][j] = "";
								} else {
									if (tempObj.equals("null")) {
										table[i][j] = null;
									} else {
										table[i][j] = tempObj;
									}
								}
								// DATE and TIMESTAMP columns are parsed from their text in the
								// JDBC escape formats yyyy-[m]m-[d]d and yyyy-[m]m-[d]d
								// hh:mm:ss[.f...]. A value in any other form throws, which ends
								// the whole parse and leaves the remaining rows unfilled.
								if (columnType[j].intValue() == java.sql.Types.DATE) {
									table[i][j] = Date
											.valueOf(table[i][j].toString());
								}
								if (columnType[j].intValue() == java.sql.Types.TIMESTAMP) {
									table[i][j] = Timestamp
											.valueOf(table[i][j].toString());
								}
								// Binary column types hold Base64 text in the XML, and that text
								// is decoded here into a byte array.
								if (columnType[j].intValue() == java.sql.Types.VARBINARY
										|| columnType[j].intValue() == java.sql.Types.LONGVARBINARY
										|| columnType[j].intValue() == java.sql.Types.BINARY
										|| columnType[j].intValue() == java.sql.Types.BLOB) {
									java.util.Base64.Decoder b64 = java.util.Base64.getMimeDecoder();
									table[i][j] = b64
											.decode((String) table[i][j]);
								}

							}
						}
					}

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return table;
	}

	// for fetching no. of column present in xml file
	private static Integer getColumnCount(String tableFileNameWithPath) {
		Document document = null;
		Node item;
		int count = 0;
		try {

			document = openDocument(tableFileNameWithPath);
			NodeList columnList = document
					.getElementsByTagName("columnInfo");

			for (int i = 0; i < columnList.getLength(); i++) {
				NodeList element = (columnList.item(i).getChildNodes());

				for (int j = 0; j < element.getLength(); j++) {
					item = element.item(j);
					if (item.getNodeType() != Node.TEXT_NODE) {
						count++;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new Integer(count);
	}

	// reads the source db type, column names and column types from the table xml
	public static HashMap getTableProperties(String tableFileNameWithPath) {
		// The map holds four keys: sourceDBType (Integer), columnList (String[]), columnType
		// (Integer[] compared against java.sql.Types codes) and columnCount (Integer).
		// getTargetData takes the two arrays as its columnNames and columnType.
		HashMap tableProperties = new HashMap();
		Integer columnCount = getColumnCount(tableFileNameWithPath);
		String[] columnNames = new String[columnCount.intValue()];
		Integer[] columnTypes = new Integer[columnCount.intValue()];
		Integer sourceDBType = null;
		Document document = null;
		try {

			document = openDocument(tableFileNameWithPath);
			NodeList columnList = document
					.getElementsByTagName("columnInfo");

			for (int i = 0; i < columnList.getLength(); i++) {
				NodeList element = (columnList.item(i).getChildNodes());
				// The source database type is always read from the dbtype attribute of the first
				// columnInfo element, whatever i is.
				Node columnInfo = columnList.item(0);
				sourceDBType = new Integer(Integer.parseInt(XmlUtils
						.getAttribute(columnInfo, "dbtype")));
				// index restarts for each columnInfo element and fills columnNames and columnTypes
				// in document order from the name and type attributes of each column element.
				int index = 0;
				for (int j = 0; j < element.getLength(); j++) {
					Node item = element.item(j);
					if (item.getNodeType() != Node.TEXT_NODE) {
						columnNames[index] = XmlUtils.getAttribute(item, "name");
						columnTypes[index] = new Integer(Integer.parseInt(XmlUtils
								.getAttribute(item, "type")));
						index++;
					}
				}
			}
			// Keys are put only after the loop finishes, so an exception leaves the returned map
			// empty.
			tableProperties.put("sourceDBType", sourceDBType);
			tableProperties.put("columnList", columnNames);
			tableProperties.put("columnType", columnTypes);
			tableProperties.put("columnCount", columnCount);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tableProperties;
	}

	/**
	 * Writes every file under migrFolder, recursively, into a new zip at targetZip. A failure is
	 * rethrown to the caller after the stream has been closed in finally.
	 */
	public static void createZipFile(String migrFolder, String targetZip) throws Exception {

		ZipOutputStream out = null;
		try {
			out = new ZipOutputStream(new FileOutputStream(targetZip));
			
			// Enter the zip entry
			enterZipEntry (migrFolder, out, null);
			
		} 
		catch (Exception e) {
			throw e;
		}
		finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					System.out
							.println("Error while closing the output stream or zip");
				}
			}
		}
	}
	
	/**
	 * Copies each regular file of migrFolder into out with 1 KB reads. parentFolderPath is null at
	 * the top level, so a top-level file a.xml becomes the entry "a.xml". Each subfolder recurses
	 * with its name added to the prefix.
	 */
	private static void enterZipEntry (String migrFolder, ZipOutputStream out,
			String parentFolderPath) throws Exception {
		
		File folderPath = new File(migrFolder);
		File[] flist = folderPath.listFiles();
		FileInputStream in = null;
		int len;
		byte [] buf = new byte[1024]; 
		File file;

		for (int i = 0; i < flist.length; i++) {
			file = flist[i];
			if (!file.isDirectory()) {
				in = new FileInputStream(flist[i].getAbsoluteFile());
				// put the entry under the parent folder, if there is one
				if (parentFolderPath != null) {
					out.putNextEntry(new ZipEntry(parentFolderPath
							+ "/" + file.getName()));
					
				} else {
					out.putNextEntry(new ZipEntry(file.getName()));
					
				}
				while((len =in.read(buf)) != -1) {
					
					out.write(buf, 0, len);
				}
				
				// closeEntry finishes this entry's data so that the next putNextEntry starts a new
				// entry.
				out.closeEntry();
				in.close();
				
			} else {
				if (parentFolderPath == null) {
					enterZipEntry(file.getAbsolutePath(), out,
							file.getName() + "/");
				} else {
					enterZipEntry(file.getAbsolutePath(), out,
							parentFolderPath + "/" + file.getName() + "/");
				}
			}
		}
	}

	/**
	 * Unpacks zipFileName into outputDir, creating the directory and any missing parent folders
	 * for each entry. Errors are printed and stop the extraction.
	 */
	public static void extractZipFile(String outputDir, String zipFileName) {
		try {
		new File(outputDir).mkdirs();
		// The trailing separator makes the prefix test below match only paths inside the
		// directory, so a sibling such as out2 is not taken for out.
		String outputDirPath = new File(outputDir).getCanonicalPath() + File.separator;
		byte[] buf = new byte[1024];
	    ZipInputStream zipinputstream = new ZipInputStream(new FileInputStream(zipFileName));
	    ZipEntry zipentry = zipinputstream.getNextEntry();
	    while (zipentry != null) { 
	        String entryName = zipentry.getName();
	        int n;
	        File newFile = new File(outputDir + File.separatorChar + entryName);
	        // skip entries that would be written outside the output directory
	        if (!newFile.getCanonicalPath().startsWith(outputDirPath)) {
	        	zipinputstream.closeEntry();
	        	zipentry = zipinputstream.getNextEntry();
	        	continue;
	        }
	        // Parent folders are created before the file is opened, because FileOutputStream fails
	        // when its directory is missing.
	        File parent = new File( newFile.getParent() );
	        if (!parent.exists()) {
	        	parent.mkdirs();
	        }
	        
	        if (!zipentry.isDirectory()) {
				FileOutputStream fileoutputstream = new FileOutputStream(newFile);
				// Reading a ZipInputStream returns -1 at the end of the current entry, not at the
				// end of the archive, so this loop copies exactly one entry.
				while ((n = zipinputstream.read(buf)) != -1)
				fileoutputstream.write(buf, 0, n);
				fileoutputstream.close();
			} else {
				newFile.mkdirs();
			}
	        zipinputstream.closeEntry();
	        zipentry = zipinputstream.getNextEntry();
	    } // while

	    zipinputstream.close();
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

	// to get the table name from zip file
	public static String[] getTableNamesFromZip(String zipFile) {
		ZipFile zis = null;
		List fileTableName = null;
		try {
			zis = new ZipFile(zipFile);
			fileTableName = new ArrayList();
			Enumeration entries = zis.entries();

			while (entries.hasMoreElements()) {
				try {
					ZipEntry entry = (ZipEntry) entries.nextElement();
					String name = entry.toString();
					// Only non-directory entries whose path contains "tables" count. A nested
					// archive such as tables/frevo_x.zip keeps its full file name frevo_x.zip,
					// while tables/USERS.xml is cut to USERS, the text between the last slash and
					// ".xml".
					if (!entry.isDirectory() && name.indexOf("tables") != -1) {
						if (name.contains(".zip")
								&& name.contains("frevo_")) {
							name = name.substring(name.lastIndexOf("/") + 1,
									name.length());
							fileTableName.add(name);
						} else {
							name = name
									.substring(name.lastIndexOf("/") + 1, name
											.indexOf(".xml"));
							fileTableName.add(name);
						}
					}
				} catch (Exception e) {
					// An entry that fails, for example a path with no ".xml" for the substring, is
					// reported and skipped without ending the scan.
					System.out
							.println("Error in zip entry. Reason :"
									+ e.getMessage());
				}
			}
		} catch (Exception e) {
			System.out.println("Error in reading zip. Reason :"
					+ e.getMessage());
		} finally {
			if (zis != null) {
				try {
					zis.close();
				} catch (IOException e) {
				}
			}
		}

		// If the archive cannot be opened, fileTableName is still null when it is handed to
		// convertToPrimitiveArray.
		return (String[]) convertToPrimitiveArray(fileTableName, new String());
	}

	/**
	 * Runs the same scan as getTableNamesFromZip, but for entries whose path contains "logtable".
	 * The name is always cut to the text between the last slash and ".xml".
	 */
	public static String[] getLogTableNamesFromZip(String zipFile) {
		ZipFile zis = null;
		List fileTableName = null;
		try {
			zis = new ZipFile(zipFile);
			fileTableName = new ArrayList();
			Enumeration entries = zis.entries();
			while (entries.hasMoreElements()) {
				try {
					ZipEntry entry = (ZipEntry) entries.nextElement();
					String name = entry.toString();
					if (!entry.isDirectory() && name.indexOf("logtable") != -1) {

						name = name
								.substring(name.lastIndexOf("/") + 1, name
										.indexOf(".xml"));
						fileTableName.add(name);
					}
				} catch (Exception e) {
					System.out
							.println("Error in zip entry. Reason :"
									+ e.getMessage());
				}
			}
		} catch (Exception e) {
			System.out.println("Error in reading zip. Reason :"
					+ e.getMessage());
		} finally {
			if (zis != null) {
				try {
					zis.close();
				} catch (IOException e) {
				}
			}
		}

		return (String[]) convertToPrimitiveArray(fileTableName, new String());
	}

	/**
	 * Returns true as soon as any entry path, file or directory, contains "datafiles". An
	 * unreadable archive yields false because the exception is swallowed.
	 */
	public static boolean isDataFilesPresentInZip(String zipFile) {
		boolean isExist = false;
		ZipFile zis = null;
		try {
			zis = new ZipFile(zipFile);
			Enumeration entries = zis.entries();

			while (entries.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) entries.nextElement();
				String name = entry.toString();
				if (name.indexOf("datafiles") != -1) {
					isExist = true;
					break;
				}
			}
		} catch (Exception e) {
		} finally {
			if (zis != null) {
				try {
					zis.close();
				} catch (IOException e) {
				}
			}
		}
		return isExist;
	}

	/**
	 * Lists the name attribute of each datafile element in the DataFileInfo.xml class-path
	 * resource. An element without skipforOperationType is always listed. One with
	 * skipforOperationType="11" is listed only when the Wizard operation type is not 11, and any
	 * other value excludes the element.
	 */
	public static String[] getDataFileNames() {
		List fileTableName = new ArrayList();
		try {
			NodeList nodeList = XmlUtils
					.parse(
							new InputSource(MigrationUtil.class.getClassLoader()
									.getResourceAsStream(
											"com/norvoto/datafile/DataFileInfo.xml")))
					.getElementsByTagName("datafile");
			for (int i = 0; i < nodeList.getLength(); i++) {
				Node node = nodeList.item(i);
				String versionProperty = XmlUtils.getAttribute(node,
						"skipforOperationType");
				if (versionProperty == null) {
					fileTableName.add(XmlUtils.getAttribute(node, "name"));
				} else {
					if (Wizard.getInstance().getOperationType() != Wizard.CREATESOLUTIONPACKAGE
							&& versionProperty.equalsIgnoreCase("11")) {
						fileTableName.add(XmlUtils.getAttribute(node, "name"));
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return (String[]) fileTableName.toArray(new String[0]);
	}

	/**
	 * Maps each datafile name to "type:relativePath"; for example, type file with relativePath
	 * etc/a.properties gives "file:etc/a.properties". When a name repeats, the last element's
	 * value wins.
	 */
	public static HashMap getDataFileMap() {
		HashMap fileNameMap = new HashMap();
		RunMigration runMigration = Wizard.getInstance().getMigrationObject();
		InputStream is = null;
		try {
			Properties props = new Properties();
			is = MigrationUtil.class.getClassLoader()
					.getResourceAsStream("backup.properties");

			// The optional.files property of a backup.properties resource, defaulting to "no",
			// takes precedence. The RunMigration setting is used only when that resource is
			// absent.
			String ioptional = "";
			if (is != null) {
				props.load(is);
				ioptional = props.getProperty("optional.files", "no");
			} else {
				ioptional = runMigration.getOptionalFiles();
			}
			
			NodeList nodeList = XmlUtils
					.parse(new InputSource(
							MigrationUtil.class.getClassLoader()
									.getResourceAsStream(
											"com/norvoto/datafile/DataFileInfo.xml")))
					.getElementsByTagName("datafile");
			for (int i = 0; i < nodeList.getLength(); i++) {
				Node node = nodeList.item(i);
				String isConfigFile = XmlUtils.getAttribute(node,
						"isConfigurationFile");
				String isOptional = XmlUtils.getAttribute(node, "isOptional");

				// Operation type 5 includes every entry without isOptional, and adds
				// isOptional="true" entries only when the optional switch is "yes".
				if (Wizard.getInstance().getOperationType() == Wizard.OFFLINEMIGRATIONBACKUP) {
					if (isOptional == null) {
						fileNameMap.put(XmlUtils.getAttribute(node, "name"),
								XmlUtils.getAttribute(node, "type") + ":"
										+ XmlUtils.getAttribute(node, "relativePath"));
					} else {
						if (ioptional.equalsIgnoreCase("yes")
								&& isOptional.equalsIgnoreCase("true")) {
							fileNameMap.put(XmlUtils.getAttribute(node, "name"),
									XmlUtils.getAttribute(node, "type") + ":"
											+ XmlUtils.getAttribute(node, "relativePath"));
						}
					}
				} else if (Wizard.getInstance().getOperationType() == Wizard.OFFLINEMIGRATIONRESTOREALL) {
					// Operation type 6 includes every entry without isConfigurationFile. It adds
					// configuration entries only when the attribute is "true" and
					// runMigration.getVersion() returns true. Any other operation type takes every
					// entry.
					if (isConfigFile == null) {
						fileNameMap.put(XmlUtils.getAttribute(node, "name"),
								XmlUtils.getAttribute(node, "type") + ":"
										+ XmlUtils.getAttribute(node, "relativePath"));
					} else {
						if (isConfigFile.equalsIgnoreCase("true")
								&& runMigration.getVersion()) {
							fileNameMap.put(XmlUtils.getAttribute(node, "name"),
									XmlUtils.getAttribute(node, "type") + ":"
											+ XmlUtils.getAttribute(node, "relativePath"));
						}
					}
				} else {
					fileNameMap.put(XmlUtils.getAttribute(node, "name"), XmlUtils
							.getAttribute(node, "type")
							+ ":" + XmlUtils.getAttribute(node, "relativePath"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The properties stream is closed here even when parsing fails partway.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					//ignore
				}
			}
		}
		return fileNameMap;
	}

	/**
	 * Returns true when no regular file exists at any depth below dir, so a tree of nested empty
	 * folders counts as empty. A non-directory argument also returns true.
	 */
	public static boolean isDirEmpty(File dir) {
		File[] files;
		File subfile;
		boolean isEmpty = true;
		if (dir.isDirectory()) {
			files = dir.listFiles();
			for (int j = 0; j < files.length; ++j) {
				subfile = files[j];
				if (subfile.isFile()) {
					isEmpty = false;
					break;
				} else {
					if (isDirEmpty(subfile)) {
						isEmpty = true;
					} else {
						isEmpty = false;
						break;
					}
				}
			}
		} else {
			return isEmpty;
		}
		return isEmpty;
	}

	/**
	 * Deletes the files of dir and, recursively, its subfolders before deleting dir itself,
	 * because File.delete removes only empty directories. A plain file passed in has a null
	 * listing and is deleted directly.
	 */
	public static void deleteDir(File dir) {
		File[] files = dir.listFiles();
		if ((files == null) || ((files != null) && (files.length < 1))) {
			dir.delete();
		} else {
			for (int i = 0; i < files.length; ++i) {
				File file = files[i];
				if (file.isFile()) {
					file.delete();
				} else {
					deleteDir(file);
				}
			}
			dir.delete();
		}
	}

	/**
	 * Copies srcPath to destPath byte for byte and creates any missing parent folders. A failure
	 * is appended to the Wizard log and rethrown, and both streams are closed in finally.
	 */
	public static void copyFile(String srcPath, String destPath)
			throws Exception {
		InputStream in = null;
		OutputStream out = null;
		try {
			File inputFile = new File(srcPath);
			File outputFile = new File(destPath);
			in = new FileInputStream(inputFile);
			new File(outputFile.getParent()).mkdirs();
			outputFile.createNewFile();
			out = new FileOutputStream(outputFile);
			int read;
			byte[] buffer = new byte[1024];
			while ((read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
			}
		} catch (Exception e) {			
			Wizard.getInstance().getLogs().append(
					"Error while copying file:" + destPath + ".Reason: "
							+ e.getMessage());
			throw e;
		}
		finally{
			try {
				if(in!=null)
					in.close();
				if(out!=null){
					out.flush();
					out.close();
				}
			} catch (IOException e) {
				System.out.println("Error while close the stream");
			}
		}
	}

	/**
	 * Copies sourceFile under destFile, keeping the part of its path after a marker folder:
	 * "ServerKernel" when isExport is set, "Migration" when isMigration is set. For example,
	 * isExport with C:\app\ServerKernel\etc\conf\a.xml gives the relative path etc\conf\a.xml, so
	 * the copy lands at destFile\etc\conf\a.xml. Failures are only logged, never thrown.
	 */
	public static void copyFile(String sourceFile, String destFile, boolean isExport,
			boolean isMigration) {
		InputStream in = null;
		OutputStream out = null;
		File srcFile;
		File destinationFile;
		int indexOfServerKernel = 0;
		try {
			srcFile = new File(sourceFile);

			// check whether export or not
			if (isExport) {
				// check whether the file exists at the source system
				if(!srcFile.exists()) {
					
					System.out.println("File " + "\""
							+ sourceFile + "\""  + " does not exist at the source system,"
							+" so it can not be exported");
					return;// not copying if it doesn't exist

				} else {
					// The index points just past the marker, and the +1 in the substring skips the
					// separator that follows it.
					indexOfServerKernel = sourceFile.indexOf("ServerKernel") + "ServerKernel".length();
				}
			} else if (isMigration) {
				indexOfServerKernel = sourceFile.indexOf("Migration") + "Migration".length();
			}
			// for preserving the relative path
			String relativePath = sourceFile.substring(indexOfServerKernel + 1,sourceFile.length());
			// A path with a backslash is split at its last backslash into folder and file name,
			// after any forward slashes have been turned into backslashes. With neither flag set
			// the index stays 0, so the relative path is sourceFile minus its first character.
			if (relativePath.contains("\\")) { // for windows paths
				if(relativePath.contains("/")){
					// replace forward slashes with backslashes to get the windows type path
					relativePath = relativePath.replace("/", "\\");
					String filePath =  relativePath.substring(0,relativePath.lastIndexOf("\\"));
					String fileName = relativePath.substring(relativePath.lastIndexOf("\\")
							+ 1, relativePath.length());
					String destinationPath = destFile + File.separatorChar + filePath;
					File destinationPathFile = new File(destinationPath);
					if (!destinationPathFile.exists()) {
						destinationPathFile.mkdirs();
					}
					String finalDest = destinationPath
							+ File.separatorChar + fileName;
					destinationFile = new File(finalDest);
					destinationFile.createNewFile();
				}else{
					String filePath =  relativePath.substring(0,relativePath.lastIndexOf("\\"));
					String fileName = relativePath.substring(relativePath.lastIndexOf("\\")
							+ 1, relativePath.length());
					String destinationPath = destFile + File.separatorChar + filePath;
					File destinationPathFile = new File(destinationPath);
					if (!destinationPathFile.exists()) {
						destinationPathFile.mkdirs();
					}
					String finalDest = destinationPath
							+ File.separatorChar + fileName;
					destinationFile = new File(finalDest);
					destinationFile.createNewFile();
				}
			}else if (relativePath.contains("/")) { // for linux paths
				String filePath =  relativePath.substring(0,relativePath.lastIndexOf("/"));
				String fileName = relativePath.substring(relativePath.lastIndexOf("/")
						+ 1, relativePath.length());
				String destinationPath = destFile + File.separatorChar + filePath;
				File destinationPathFile = new File(destinationPath);
				if (!destinationPathFile.exists()) {
					destinationPathFile.mkdirs();
				}
				String finalDest = destinationPath
						+ File.separatorChar + fileName;
				destinationFile = new File(finalDest);
				destinationFile.createNewFile();
			}else{
				// if file is at the root level
				File destinationPathFile = new File(destFile);
				if (!destinationPathFile.exists()) {
					destinationPathFile.mkdirs();
				}
				// destFile is reassigned here, so an error message from the copy below names the
				// full target file.
				destFile = destFile + File.separatorChar + relativePath;
				destinationFile = new File(destFile);
			}
			
			in = new FileInputStream(srcFile);
			// createNewFile does nothing when the target already exists, and the FileOutputStream
			// then overwrites that file.
			destinationFile.createNewFile();
			out = new FileOutputStream(destinationFile);
			int read;
			byte[] buffer = new byte[1024];
			while ((read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
			}
		} catch (Exception e) {
			Wizard.getInstance().getLogs().append(
					"Error while copying file:" + destFile + ".Reason: "
							+ e.getMessage());
		}
		finally{
			try {
				if(in!=null)
					in.close();
				if(out!=null){
					out.flush();
					out.close();
				}
			} catch (IOException e) {
				System.out.println("Error while closing the stream");
			}
		}
	}
	
	/**
	 * Copies sourceDir into destDir recursively. With isRelativePathNeeded, the target becomes
	 * destDir plus the part of sourceDir after "ServerKernel" or "Migration", and Migration wins
	 * when both flags are set. Recursive calls pass false for every flag, so only the top level is
	 * rebased. Failures are logged and rethrown.
	 */
	public static void copyDir(String sourceDir, String destDir, boolean isRelativePathNeeded, boolean isServerkernal,
			boolean isMigration) throws Exception {
		try {
			File sourceFile = new File(sourceDir);
			File destinationFile = new File(destDir);
			File file = null;
			int indexOfServerKernel = 0;
			if (isRelativePathNeeded) {
				if (isServerkernal) {

					indexOfServerKernel = sourceDir.indexOf("ServerKernel")
							+ "ServerKernel".length();
				}
				if (isMigration) {
					indexOfServerKernel = sourceDir.indexOf("Migration")
							+ "Migration".length();

				}
				String relativePath = sourceDir.substring(indexOfServerKernel + 1,sourceDir.length());
				destDir = destDir + File.separatorChar + relativePath;
				destinationFile = new File(destDir);

			}
			File[] files = sourceFile.listFiles();
			// The destination folder is created only when the source has entries.
			if ((files!=null) && (files.length!=0)) {
				destinationFile.mkdirs();
				for (int i = 0; i < files.length; i++) {
					file = files[i];
					if (file.isFile()) {
						File childFile = new File(destDir + File.separatorChar
								+ file.getName());
						// For operation types 6, 8 or 3, a sun-jaxws.xml file is not copied.
						// Instead, the result of searchFile for that name under getTempDirPath is
						// passed to ExportImportCMDUtil.handleJaxWsXMLFileImport with the build
						// location. That location gets a ServerKernel folder appended when its
						// path lacks one.
						if(childFile.getName().equalsIgnoreCase("sun-jaxws.xml") && 
								(Wizard.getInstance().getOperationType() == Wizard.OFFLINEMIGRATIONRESTOREALL || 
										Wizard.getInstance().getOperationType() == Wizard.OFFLINEMIGRATIONRESTOREFILES || 
										Wizard.getInstance().getOperationType() == Wizard.DEPLOY)){
							String destination=Wizard.getInstance().getMigrationObject().getBuildLocation();
							if(!destination.contains("ServerKernel")){
								destination=destination+File.separatorChar+"ServerKernel";
							}
							ExportImportCMDUtil.handleJaxWsXMLFileImport(destination,MigrationUtil.searchFile(new File(
									MigrationUtil.getTempDirPath()),"sun-jaxws.xml"));
						}
						else{
							MigrationUtil.copyFile(file.getAbsolutePath(),
									childFile.getAbsolutePath());
						}
					} else {
						// With isServerkernal set, empty or unlistable subfolders are reported and
						// skipped. Because recursion passes false, this check applies only to the
						// direct subfolders of the top level.
						if(isServerkernal){
							File[] directoryFiles = file.listFiles();
							if((directoryFiles == null) || (directoryFiles != null && 
									directoryFiles.length == 0)){
								String absolutePath = sourceDir + File.separatorChar + file.getName();
									System.out.println("Folder \""
											+ absolutePath + "\""+ " is empty, so it can not be exported");
								continue;// not copying empty folders
								
							} 
						}
						File childFile = new File(destDir + File.separatorChar
								+ file.getName());
						// mkdir creates only this one level, which is enough because destDir was
						// already created by mkdirs above.
						childFile.mkdir();
						MigrationUtil.copyDir(file.getAbsolutePath(), childFile
								.getAbsolutePath(), false, false, false);
					}
				}
			} 
			// An empty or missing source also removes the destination folder it would have filled.
			if((files==null) || (files.length==0)){
				destinationFile.delete();
				System.out.println("Folder \""+ sourceDir + "\"" + " is either empty or does not exist");
			}
			// Finally prunes the destination and any of its parents that ended up empty, such as
			// folders left empty after every file was skipped.
			checkEmptyDir(destinationFile);
		} catch (Exception e) {
			Wizard.getInstance().getLogs().append(
					"Error while copying Folder:" + destDir + ".Reason: "
							+ e.getMessage());
			throw e;
		}
	}

	// deletes the directory and its parents for as long as they are empty
	public static void checkEmptyDir(File destDir) {
		// A null listing, as for a missing path, counts as empty. The climb toward the root stops
		// at the first ancestor that still has entries.
		File[] files = destDir.listFiles();
		File parent = null;
		if (((files != null) && (files.length == 0)) || (files == null)) {
			parent = destDir.getParentFile();
			destDir.delete();
			checkEmptyDir(parent);
		}

	}

    /**
     * This method is used to copy all the file and directory from the specified directory to the targeted directory.
     * 
     * @param recipientDirPath recipient directory path
     * @param backupDirPath backup directory path
     * @param copyFolder specify whether to copy folder too
     * @throws Exception
     */
	public static void copyDir(String recipientDirPath, String backupDirPath, boolean copyFolder) throws Exception {
        // Any failure is appended to the wizard log with the backup path and then rethrown, so
        // callers still see the original exception.
        try {
			File recipientDir = new File(recipientDirPath);
               
            File backupDir = new File(backupDirPath);
            File tagsFile = null;
            // With copyFolder set, the source's last path segment is added to the target, so
            // copying "/a/b/conf" into "/bk" writes into "/bk/conf" rather than straight into
            // "/bk".
            if (copyFolder) {
            	String dirLabel = recipientDirPath.substring(recipientDirPath.lastIndexOf(File.separatorChar) + 1, recipientDirPath.length());
                backupDirPath = backupDirPath + File.separatorChar + dirLabel;
                backupDir = new File(backupDirPath);
            } 
            File childFiles[] = recipientDir.listFiles();
            // The target folder is created only when the source has children, so an empty or
            // missing source leaves nothing behind on the target side.
            if (childFiles != null && childFiles.length > 0) {
                backupDir.mkdirs();
                for (int i = 0; i < childFiles.length; i++) {
                    File file = childFiles[i];
                    if (file.isFile()) {
                        File tmpFile = new File(backupDirPath +File.separatorChar +file.getName());
                        MigrationUtil.copyFile(file.getAbsolutePath(), tmpFile.getAbsolutePath());
                        
                    } else {
                        // Each subfolder is created one level deep here before recursing into it,
                        // because its parent already exists.
                        File fileDir = new File(backupDirPath + File.separatorChar + file.getName());
                        fileDir.mkdir();
                        MigrationUtil.copyDir(file.getAbsolutePath(), fileDir.getAbsolutePath(), false, false, false);
                        
                    }
                }
            }
            // An empty or missing source is reported on the console only; it is not treated as an
            // error.
            if (childFiles == null || childFiles.length == 0) {
                System.out.println("Folder " + "\"" + recipientDirPath + "\"" + " is either empty or does not exist");
            }
        } catch (Exception ex) {
            Wizard.getInstance().getLogs().append("Error while copying Folder:" + backupDirPath + ".Reason :" + ex.getMessage());
            throw ex;
        }
    }
	/**
	 * This method is used to copy the folder
	 * @param dirName
	 * @param srcFile
	 * @param recover
	 * @throws Exception
	 */
	  public static void copyFolder(String dirName, File srcFile, String recover) throws Exception {
	       
		  	// The set of names to walk comes from the matching folder under the temp directory,
		  	// not from srcFile; srcFile is only checked for each of those names.
		  	String tempDirPath = MigrationUtil.getTempDirPath() + File.separator + dirName;
	        String[] children = null;
	        File tmpFile = new File(tempDirPath);
	        // Files that already exist under srcFile are copied into a mirror of dirName under
	        // temp/recovery, so the recovery tree keeps the same layout.
	        File destFile = new File(MigrationUtil.getTempDirPath() + File.separatorChar + "recovery" + File.separatorChar + dirName);
	        destFile.mkdirs();
	        children = tmpFile.list();
	        String appendToPatchInfo=null;
	        // A null or empty recover flag is normalised to "false" so the equalsIgnoreCase checks
	        // below cannot fail on null.
	        if (recover == null || "".equals(recover)) {
	            recover = "false";
	        }
	        if (children != null) {
	            for (int i = 0; i < children.length; i++) {
	                String fileName = children[i];
	                File tempSrcFile = new File(srcFile.getAbsolutePath() + File.separatorChar + fileName);
	                if (tempSrcFile.exists()) {
	                    if (tempSrcFile.isDirectory() && tempSrcFile.exists()) {
	                        // The subfolder's relative name is extended with this entry, which
	                        // keeps the temp path, the recovery path and srcFile in step at every
	                        // depth.
	                        copyFolder(dirName + File.separatorChar + fileName, tempSrcFile, recover);
	                    } else {
	                    	/*
	                    	 * Copy the recovery files to the recovery folder and create back up of the files listed in the "listOfBackupFiles"
	                    	 * array
	                    	 */
	                    	copyFile(srcFile.getAbsolutePath()+File.separatorChar+fileName, destFile.getAbsolutePath()+File.separatorChar+fileName);
	                        // listOfBackupFiles is matched by bare file name, so it must be filled
	                        // before this method reaches an existing file, and a listed name is
	                        // backed up in every folder where it appears.
	                        if(listOfBackupFiles.contains(fileName)){
	                        	createBackupOfFile(srcFile.getAbsolutePath()+File.separatorChar+fileName);
	                        }
	                        
	                    }
	                } else {
	                    /*
	                     * If the above listed file does not exist yet, record the new file (or the files of the new folder) in PatchInfo.xml.
	                     */
	                	appendToPatchInfo=MigrationUtil.getTempDirPath()+File.separatorChar+"recovery"+File.separatorChar+"PatchInfo.xml";
	                	// Entries are tested in the temp tree, because the matching entry under
	                	// srcFile does not exist yet.
	                	if(new File(tempDirPath+File.separatorChar+fileName).isFile())
	                	{
	                		// "ServerKernel" has 12 characters, so adding 13 also drops the
	                		// separator after it; for ".../ServerKernel/lib" the recorded path is
	                		// "lib".
	                		addNewFilesInfo(appendToPatchInfo,fileName,srcFile.getAbsolutePath().substring((srcFile.getAbsolutePath().indexOf("ServerKernel"))+13));
	                	}
	                	else if(new File(tempDirPath+File.separatorChar+fileName).isDirectory())
	                	{
	                		// Only the direct children of a new folder are recorded, each with the
	                		// new folder's own path.
	                		String subchildren[]= new File(tempDirPath+File.separatorChar+fileName).list();
	                		for(int j=0;j<subchildren.length;j++)
	                		{
	                			String fName=subchildren[j];
	                			String subpath=srcFile.getAbsolutePath()+File.separatorChar+fileName;
	                			addNewFilesInfo(appendToPatchInfo,fName,subpath.substring((subpath.indexOf("ServerKernel")+13)));
	                		}
	                		
	                	}
	                	
	                }
	            }
	        } else if ((children == null && recover.equalsIgnoreCase("true") || recover.equalsIgnoreCase("yes"))) {
	            if (srcFile.exists()) {
	                copyDir(srcFile.getAbsolutePath(), MigrationUtil.getTempDirPath() + File.separatorChar + "recovery", true);
	            }
	        }
	    }
	  /**
	   * This method adds the patch information to the PatchInfo.xml
	   * @param PatchInfo 
	   * @param fileName
	   * @param filePath
	   */
	  public static void addNewFilesInfo(String PatchInfo,String fileName,String filePath)
	  {
		  // The file is read and closed first, then opened again for writing, because the same
		  // path is both the input and the output.
		  FileInputStream in = null;
		  Document doc = null;
		  Element root = null;
		  FileOutputStream fos = null;
		  try {
			  in = new FileInputStream(PatchInfo);

			  doc = XmlUtils.parse(new InputSource(in));
			  root = doc.getDocumentElement();
			  // Each call adds one patchfile element, with filename and path attributes, at the
			  // end of the root element's children.
			  Element patchFile=doc.createElement("patchfile");
			  patchFile.setAttribute("filename", fileName);
			  patchFile.setAttribute("path",filePath);
			  root.appendChild(patchFile);
		  }catch(Exception e)
		  {
			  e.printStackTrace();
			  return;
		  }finally {
			  if (in != null) {
				  try {
					  in.close();

				  } catch (IOException e) {
					  e.printStackTrace();
				  }
			  }
		  }
		  try {
			  // Opening the output stream empties the file, and the transformer then writes the
			  // whole root element back out, including the new entry.
			  fos = new FileOutputStream(PatchInfo);
			  Transformer trans = TransformerFactory.newInstance().newTransformer();
			  trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
			  trans.transform(new DOMSource(root), new StreamResult(fos));
			  
		  }catch(Exception e)
		  {
			  System.out.println("nodeToString Transformer Exception");
		  }finally {
			  if (fos != null) {
				  try {
					  fos.close();
				  } catch (IOException e) {
					  e.printStackTrace();
				  }
			  } 
		  }
		  
	  }
	  
	  /**
	   * Get the list of activities from accelerator. There may be two result as new and update, if activities exits or not.
	   * @param extrDir
	   * @param tableList
	   * @return
	   * @throws Exception
	   */
	public static HashMap<String, List<String>> getActivitiesFromAccelerator(String extrDir, List<String> tableList) throws Exception{
		// The result always holds the keys "new" and "update"; each entry is written as
		// "table:id", for example "AU_X:42".
		HashMap<String, List<String>> activities = new HashMap<String, List<String>>();
		List<String> newActivities = new ArrayList<>();
		List<String> updateActivities = new ArrayList<>();
		for(String table : tableList){
			String xmlFilePath = extrDir+ File.separatorChar +"tables" + File.separatorChar + table + ".xml";
			SaxParserHandler parserHandlerObject = SaxParserHandler.getInstance(table, xmlFilePath);
			HashMap<String, Map> dataMap;
			// Rows in the data map are keyed by Integer from 1 up to the row count, so this loop
			// reads them in document order.
			int rowCount = parserHandlerObject.getDataMap().keySet().size();
			dataMap = parserHandlerObject.getDataMap();
			for(int i = 0; i < rowCount; i++)
			{
				Map records= (HashMap) dataMap.get(new Integer(i + 1));
				String auId = (String) records.get(getNameWithCase(records, "AU_ID"));
				// Tables without an AU_ID column fall back to their ID column.
				if(auId == null)
					auId = (String) records.get(getNameWithCase(records, "ID"));
				// Rows are sorted by whether their id already exists in the target for that table.
				if(isExistingActivity(auId, table))
					updateActivities.add(table +":"+auId);				
				else
					newActivities.add(table +":"+auId);
			}
		}
		activities.put("new", newActivities);
		activities.put("update", updateActivities);
		return activities;
	}
	
	/**
	 * Update ChangeList.xml file with group and service details.
	 * @param extrDir
	 * @param tableList
	 * @param changeListPath
	 * @param changeListName
	 * @param groups
	 * @param datafilesPathList
	 * @throws Exception
	 */
	public static void updateChangeListFile(String extrDir, List<String> tableList, String changeListPath, String changeListName,  HashMap<String, String> groups, List<String> datafilesPathList) throws Exception{
		// The change list is opened from changeListPath and written back to the same path at the
		// end.
		Document changeListDoc = openDocument(changeListPath);
		String xPath = "tag";
		String attrName = "name";

		Node tagnode = XmlUtils.getNodeWithAttributeValue(changeListDoc, xPath, attrName,
				changeListName);
		
		// If no tag element has the given name attribute, the method returns without changing
		// anything.
		if(tagnode == null)
			return;

		// All children of the tag are removed first, so each call rebuilds its "new" section from
		// scratch instead of adding to it.
		XmlUtils.removeAllChildren(tagnode);
		Element newElement = changeListDoc.createElement("new");
		Element group = null;
		HashMap<String, Element> groupElementMap = new HashMap<String, Element>();
		// groups maps owner id to group name; one group element is made per entry, and
		// groupElementMap finds it again later by name.
		for (String id : groups.keySet()){
			group = changeListDoc.createElement("Group".toLowerCase());
			group.setAttribute("name", groups.get(id));
			groupElementMap.put(groups.get(id), group);
			newElement.appendChild(groupElementMap.get(groups.get(id)));
		}
		// An administrators group is always added after the supplied groups, to hold rows owned by
		// the fixed owner id below.
		Element defaultGroup = changeListDoc.createElement("Group".toLowerCase());
		defaultGroup.setAttribute("name", "administrators");
		newElement.appendChild(defaultGroup);
		
		tagnode.appendChild(newElement);
		for(String table : tableList){
			System.out.println("Processing data for table : "+ table);
			String xmlFilePath = extrDir+ File.separatorChar +"tables" + File.separatorChar + table + ".xml";
			System.out.println("XML File path : "+ xmlFilePath);
			SaxParserHandler parserHandlerObject = SaxParserHandler.getInstance(table, xmlFilePath);
			HashMap<String, Map> dataMap;
			int rowCount = parserHandlerObject.getDataMap().keySet().size();
			dataMap = parserHandlerObject.getDataMap();
			for(int i = 0; i < rowCount; i++)
			{
				Map records= (HashMap) dataMap.get(new Integer(i + 1));
				String auId = (String) records.get(getNameWithCase(records, "AU_ID"));
				// The owner column is passed through getIdFromTypeId before the lookup, because
				// groups is keyed by those ids.
				String owner = getIdFromTypeId((String) records.get(getNameWithCase(records, "AU_GROUPOWNER")));
				String groupName = groups.get(owner);
				/*
				 *	Core content is also added to the change list file. Core content is identified by the "administrators" group id in the extracted xml file.  
				*/
				if(groupName == null && !owner.equalsIgnoreCase("127000000001107055548721600002")){
					System.out.println("Activity from table "+ table +" with id "+ auId +" doesn't belong to the accelerator.");
					continue;
				}
				// The service element is looked up inside the owning group, or inside the
				// administrators group for the fixed owner id, so each table gets one service
				// element per group.
				Element serviceElement = (Element) XmlUtils.getNodeWithAttributeValue(groupElementMap.get(groupName) == null && owner.equalsIgnoreCase("127000000001107055548721600002") ? (Element)defaultGroup: (Element)groupElementMap.get(groupName), "service", attrName, table);
				if(serviceElement == null){
					serviceElement = changeListDoc.createElement("service");
					serviceElement.setAttribute("name", table);
					if(owner.equalsIgnoreCase("127000000001107055548721600002"))
						defaultGroup.appendChild(serviceElement);
					else
						groupElementMap.get(groupName).appendChild(serviceElement);
				}

				// Each row adds one id element holding its AU_ID to the table's service element.
				Element id = changeListDoc.createElement("id");
				id.setTextContent(auId);
				serviceElement.appendChild(id);
			}			
		}
		Element datafiles = changeListDoc.createElement("datafiles");
		for(String file : datafilesPathList){
			Element fileElement = changeListDoc.createElement("file");
			// Each data file path is split at its last separator, so "/x/y/a.csv" gives name
			// "a.csv" and targetFilePath "/x/y".
			fileElement.setAttribute("name", file.substring(file.lastIndexOf(File.separator) + 1));
			fileElement.setAttribute("targetFilePath",file.substring(0, file.lastIndexOf(File.separator)));
			datafiles.appendChild(fileElement);
		}
		newElement.appendChild(datafiles);
		// The updated document is written back to changeListPath.
		writeDocument(changeListDoc, changeListPath, changeListPath, false);
	}

	/**
	 * Returns one row per extracted record and one column per column name in the XML, converting
	 * the text values to the JDBC type of each column.
	 */
	public static Object[][] getTargetDataUsingSAX(String xmlFile, String tableName)throws Exception {
		 	Object result[][] = null;
	        RunMigration runMigrationObj = Wizard.getInstance().getMigrationObject();
	        try {     	
	            
	        	 SaxParserHandler parserHandlerObject = SaxParserHandler.getInstance(tableName, xmlFile);
			
	        	 int rowCount = parserHandlerObject.getDataMap().keySet().size();
	        	 int columnCount=parserHandlerObject.getColumnNamesList().size(); 
	        	 String Columns[]= (String[])convertToPrimitiveArray(parserHandlerObject.getColumnNamesList(), new String());
	        	 Integer colType[]= (Integer[])convertToPrimitiveArray(parserHandlerObject.getColumnTypesList(), new Integer(0));
		 
				// The table properties are replaced here, before the rows are read, so
				// getTablePropertiesUsingSAX reflects this table once the call returns.
				dbProperties = new HashMap();
				dbProperties.put("sourceDBType", new Integer(parserHandlerObject.getDatabaseType()));
				dbProperties.put("columnList", Columns);
				dbProperties.put("columnType", colType);
				dbProperties.put("columnCount", new Integer(columnCount));
				
				HashMap dataMap;
				
				result = new Object[rowCount][columnCount];


				String uId = null;
				boolean exists = false;
				Map records=null;
				Map retainMap = null;
				Map retainTableMap = null;
				boolean isRetainEnable = false;
				// Retain handling is active only with a non-empty retainXMLLocation; the per-table
				// settings are looked up by the table name in whatever case the retain map uses.
				if (retainXMLLocation!=null && !retainXMLLocation.equals("")) {
					isRetainEnable = true;
					retainMap = MigrationUtil.loadRetainXML(retainXMLLocation);
					if(retainMap != null){
					retainTableMap = (HashMap) retainMap.get(getNameWithCase(
							retainMap, tableName));
					}
				}
			
				dataMap = parserHandlerObject.getDataMap();
				for(int i = 0; i < rowCount; i++)
				{
					records= (HashMap)dataMap.get(new Integer(i + 1));
					// Keystore rows are recorded as they are read, so keyStoreMap is filled as a
					// side effect of reading AU_Keystore.
					fillKeystoreMap(records, tableName);
					uId = (String) records.get(getNameWithCase(records,"AU_ID"));
					if(uId == null)
						uId = (String) records.get(getNameWithCase(records,"ID"));
					
					Object[][] targetRecords = null;
					
					 // exists is reset for every row; it only becomes true with retain enabled and
					 // the row's id already present in the target table.
					 exists = false;
					if(isRetainEnable)
					{
	                   if(runMigrationObj.getBuildType()=="CONNECT" && isConnectTable(tableName))
	                   {
	                	   if(RetainDialog.getConnectTableMap()!=null && RetainDialog.getConnectTableMap().keySet().contains(tableName))
	                		   exists = isExistingActivity(uId, tableName);
	                	 	                	   
	                   }else{
	                	   exists = isExistingActivity(uId, tableName);  
	                   }	
					}
					// Each column name is matched to the record keys ignoring case, so a
					// lower-case key in the XML still fills an upper-case column.
					for(int j = 0; j < columnCount; j++)
					{
						for (String key : (Set<String>) records.keySet()) {
							if (key.equalsIgnoreCase(Columns[j])) {
								if (exists && retainMap != null) {
									boolean loadFromDatabase = false;
									if (retainTableMap != null
											&& retainTableMap.containsKey("query")
											&& retainTableMap.get("query") != null) {
										// With a retain query configured, the target row is loaded
										// once per row and reused for all its columns, and column
										// j of the target row is taken for column j here, so both
										// must share column order.
										if(targetRecords == null){
											targetRecords = getRecordFromDatabase(uId,tableName);
										}
										result[i][j] = targetRecords[0][j];
									} else {
										// Without a query, only columns named in the retain XML
										// take the target value, and a missing value becomes the
										// text "null".
										if (isRetainColumn(key, tableName,
												retainMap)) {
											result[i][j] = (getColumnValue(key,
													uId, tableName) == null ? "null"
													: getColumnValue(key, uId,
															tableName))
													.toString();
										} else {
											result[i][j] = records.get(key);
										}
									}
								} else {
									result[i][j] = records.get(key);
								}
									// The text "null" becomes a real null, and a missing value
									// becomes an empty string, so a column absent from the record
									// reads as "".
									if(result[i][j]!=null)
					            	   {
					            		   if(result[i][j].equals("null"))
						                	{
					            			   result[i][j] = null;
					            			   
						                	}
					            	   }
					            	   else	
					               	   {
						               			result[i][j]="";
						               	   
					               	   }
									// For column type code 91 the text is parsed with
									// Date.valueOf, so it must have the form yyyy-mm-dd.
									if (colType[j] == 91 && result[i][j] != null) {

										result[i][j] = Date.valueOf(result[i][j]
												.toString());

									} 
									// Timestamp values must be in Timestamp.valueOf form; blank
									// values stay as they are, and a parse failure is only
									// printed, leaving the text in place.
									if (colType[j] == Types.TIMESTAMP) {
										try {
											if (result[i][j] != null
													&& !result[i][j].toString()
															.trim().equals(""))
												result[i][j] = Timestamp
													.valueOf(result[i][j]
															.toString());
										} catch (Exception e) {
											e.printStackTrace();
										}

									}	
									
									// Binary column types hold Base64 text in the XML and are
									// decoded here into a byte array.
									if((colType[j] == Types.BLOB) || (colType[j] == Types.LONGVARBINARY ) 
										   || (colType[j] == Types.VARBINARY) || (colType[j] == Types.BINARY))
									if(result[i][j]!=null)
									{
											java.util.Base64.Decoder decoder = java.util.Base64.getMimeDecoder(); 
											result[i][j]= decoder.decode((String)result[i][j]);
										
									}
											
							}
						}
					}
				}
				return result;
	        }catch(Exception e)
	        {
	        	e.printStackTrace();
	        	throw e;
	        }
	}
	
	/**
	 * Checks whether another user with the given entity name exists in the target database.
	 * 
	 * @param tempId
	 *            entity name of the user to look up
	 * @param id
	 *            id of the user that is not counted as a duplicate
	 * @param databaseType
	 *            passed on to DataFetcher.getData
	 * @return true if such a user exists
	 */
	private static boolean isDuplicateUserExists(String tempId, String id, String databaseType) {

		// The query runs against the target connection, with the condition passed to DataFetcher
		// together with the target database type and name.
		RunMigration runMigrationObj = Wizard.getInstance().getMigrationObject();
		// quotes are doubled so the values stay inside their SQL string literals
		String condition = "AU_ENTITYNAME='" + (tempId == null ? null : tempId.replace("'", "''")) + "' AND " + "au_id" + " != '"
				+ (id == null ? null : id.replace("'", "''")) + "'";
		Statement stmnt = null;
		ResultSet rs = null;
		DataFetcher dataFetcher = new DataFetcher();
		try {
			stmnt = runMigrationObj.getTargetConn().createStatement();
			rs = dataFetcher.getData(runMigrationObj.getTargetConn(), stmnt, runMigrationObj.getTargetDatabaseType(),
					runMigrationObj.getTargetDatabaseName(), databaseType, condition);

			// One returned row is enough to report a duplicate.
			if (rs != null && rs.next()) {
				return true;
			}
		} catch (SQLException se) {
			// A SQL error is passed to getNotNullErrorMessage and the method then returns false,
			// as if no duplicate were found.
			MigrationUtil.getNotNullErrorMessage(se, true);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (stmnt != null) {
				try {
					stmnt.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}
	
	private static void fillKeystoreMap(Map record, String tableName) {
		// The table name is compared ignoring case, and all other tables leave keyStoreMap
		// untouched.
		if(tableName.equalsIgnoreCase("AU_Keystore")){
			if(keyStoreMap == null)
				keyStoreMap = new HashMap<String, String>();
			String entityName = (String) record.get(getNameWithCase(record, "au_entityName"));
			String groupOwaner = (String) record.get(getNameWithCase(record, "au_groupOwner"));
			keyStoreMap.put(entityName, groupOwaner);		
			
		}
		
	}
	
	/**
	 * Returns the properties of the table most recently read by getTargetDataUsingSAX, or null if
	 * none has been read yet.
	 */
	public static HashMap getTablePropertiesUsingSAX() {
        
        return dbProperties;

}
	
	/**
	 * Copies the list into an Integer, String or ProcessFlowObject array, chosen by the type of the given sample object.
	 * @param list
	 * @param type sample object selecting the array type
	 * @return the array, or null for any other type
	 */
	public static Object[] convertToPrimitiveArray(List list, Object type)
	{
		
		
		// Every element is cast to the chosen type, so a list holding any other type throws
		// ClassCastException.
		if(type instanceof Integer)
		{
			Integer[] primitiveArray = new Integer[list.size()];

			int i = 0;
			for (Iterator it = list.iterator(); it.hasNext();) {
				primitiveArray[i] = (Integer) it.next();
				i++;
			}
			return primitiveArray;
		}else if(type instanceof String){
			
			String[] primitiveArray = new String[list.size()];

			int i = 0;
			for (Iterator it = list.iterator(); it.hasNext();) {
				primitiveArray[i] = (String) it.next();
				i++;
			}
			return primitiveArray;
		
		}else if (type instanceof ProcessFlowObject){
			
			ProcessFlowObject[] primitiveArray = new ProcessFlowObject[list.size()];

			int i = 0;
			for (Iterator it = list.iterator(); it.hasNext();) {
				primitiveArray[i] = (ProcessFlowObject) it.next();
				i++;
			}
			return primitiveArray;
		
		}else
	
		return null;	
	
		
	}
	
	/**
	 * This method is used to search the file
	 * @param path
	 * @param findFile
	 * @return path of file
	 */
	public static String searchFile(File path, String findFile) {

		// Searches depth first and ignores case; a folder's own name is checked before its
		// contents, and the first match in listing order is returned.
		String pathFound = null;
		if (path.isDirectory()) {
			File file[] = path.listFiles();
			for (int i = 0; i < file.length; i++) {

				File file2 = file[i];
				if (file2.isDirectory()) {
					if (file2.getName().equalsIgnoreCase(findFile))
						return file2.getAbsolutePath();
					else {
						pathFound = searchFile(file2, findFile);
						if (pathFound != null)
							return pathFound;
					}
				}
				else {
					if (file2.getName().equalsIgnoreCase(findFile))
						return file2.getAbsolutePath();
				}
			}
		}
		// Stays null when path is not a directory or nothing matches.
		return pathFound;
	}

	/**
	 * This method returns the path of temp directory
	 * @return path of temp directory
	 */
	public static String getTempDirPath() {
		// mkdir creates only the Migration folder itself, so the system temp directory must
		// already exist.
		File tempDir = new File(System.getProperty("java.io.tmpdir") + File.separatorChar + "Migration");
		if (!tempDir.exists()) {
			tempDir.mkdir();
		}
		// Every call also refreshes the static tempDirPath.
		tempDirPath = tempDir.getAbsolutePath();
		return tempDirPath;
	}

	/**
	 *  Delete all the directory present inside Temp directory
	 */
	public static void cleanTempDir() {
		try {
			// getTempDirPath recreates the Migration folder if it is missing, so the whole
			// Migration folder is then passed to deleteDir.
			File tempDir = new File(MigrationUtil.getTempDirPath());
			if (tempDir.exists()) {
				deleteDir(tempDir);
			}
		} catch (Exception ex) {
			// Errors are only printed, so cleanup never stops the caller.
			ex.printStackTrace();
		}

	}

	
	
	/**
	 * This method constructs the path of specified xml file based on the object (ProcessFlow, Group, Project, Transaction Template, Web form etc.)
	 * @param xmlFileName XML file name
	 * @param object 
	 * @return
	 */
	public static String getXMLFilePath(String xmlFileName, Object object) {
		String xmlFilePath=null;
		// Process flow, transaction, transaction template and web form folders are found by name
		// with findDir, while group and project folders are built directly under the temp
		// directory.
		if(object instanceof ProcessFlowObject){
			ProcessFlowObject pfObj = (ProcessFlowObject) object;
			/*Finding directory for corresponding pf object.*/
			String pfDirPath =ExportImportUtil.findDir(new File(MigrationUtil.getTempDirPath()), pfObj.getPfID()+"$"+pfObj.getPfName());
			xmlFilePath=pfDirPath + File.separatorChar + xmlFileName+".xml";
		}else if(object instanceof GroupObject){
			GroupObject grObj = (GroupObject) object;
			xmlFilePath=MigrationUtil.getTempDirPath()+File.separatorChar+grObj.getGroupId()+"$"
		    		+grObj.getGroupName()+File.separatorChar+xmlFileName+".xml";
		}else if(object instanceof ProjectObject){
			ProjectObject prObj = (ProjectObject) object;
			// The Default project uses "PR_Default" without its id; other projects use "PR_"
			// followed by id, "$" and name.
			if (prObj.getPrName().equalsIgnoreCase("Default")) {
				xmlFilePath=MigrationUtil.getTempDirPath()+File.separatorChar+"PR_"+prObj.getPrName()+File.separatorChar+xmlFileName+".xml";
		    }
		    else
		    {
		    	xmlFilePath=MigrationUtil.getTempDirPath()+File.separatorChar+"PR_"+prObj.getPrID()+"$"
		    		+prObj.getPrName()+File.separatorChar+xmlFileName+".xml";
		    }
		}else if(object instanceof TransactionObject){
			TransactionObject txnObj = (TransactionObject) object;
			/*Finding directory for corresponding transaction object.*/
			String trDirPath =ExportImportUtil.findDir(new File(MigrationUtil.getTempDirPath()), "TXN_"+txnObj.getTransactionID()+"$"+txnObj.getTransactionName());
			xmlFilePath=trDirPath + File.separator + xmlFileName+".xml";
		} else if(object instanceof TransactionTemplateObject){
			TransactionTemplateObject tTemplateObj = (TransactionTemplateObject) object;
			/*Finding directory for corresponding transaction template object.*/
			 String trDirPath =ExportImportUtil.findDir(new File(MigrationUtil.getTempDirPath()), "TT_"+tTemplateObj.getTransactionID()+"$"+tTemplateObj.getTransactionName());
			 xmlFilePath=trDirPath + File.separator + xmlFileName+".xml";
		} else if(object instanceof WebForm){
			WebForm webFormObj = (WebForm) object;
			 /*Finding directory for corresponding web form object.*/
			 String trDirPath =ExportImportUtil.findDir(new File(MigrationUtil.getTempDirPath()), "WF_"+webFormObj.getFormId()+"$"+webFormObj.getFormName());
			 xmlFilePath=trDirPath + File.separator + xmlFileName+".xml";
		}
		     /*Looping inside the matched directory for searching the required file*/
		try{
			
		     // The folder of the built path is scanned for a file matching the name ignoring case,
		     // so the file name is returned with the case it has on disk.
		     String strPath=xmlFilePath.substring(0,xmlFilePath.lastIndexOf(File.separatorChar));	 
		     File file=new File(strPath);
		     File files[] = file.listFiles();
		     for(int i=0;i<files.length;i++)
		     {
		    		 File f=files[i]; 
		    		 if(f.isFile())
		    		 {
		    			 if(f.getName().equalsIgnoreCase(xmlFileName+".xml"))
		    			 {
		    				 return   strPath+File.separatorChar+f.getName();
		    		    		
		    			 }
		    		 }
		     }
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
		
		// Returned unchanged when no file in the folder matches.
		return xmlFilePath;
		
	}

  /**
   * Scans the list in order and stops at the first match. An empty list gives false, and so does a
   * null search string. Every element must be a String or the cast throws, and a null element
   * throws when equals is called on it.
   */
  public static boolean isStringPresent(String string,List list,boolean ignoreCase)
  {
    boolean flag = false;
    for(Iterator i = list.iterator(); i.hasNext(); )
    {
       String temp = (String) i.next();
       if(ignoreCase)
       {
         if(temp.equalsIgnoreCase(string))
         {
           flag = true;
           break;
         }
       }
       else
       {
         if(temp.equals(string))
         {
           flag = true;
           break;
         }
       }

    }
    return flag;
  }

  
  /**
   * Only String values are rewritten; any other object, or null, is returned unchanged. For
   * example "a]]>b" becomes "a]]&gt;b", so the text can no longer close a CDATA section, and "<!x"
   * becomes "&lt;!x".
   */
  public static Object handleCData(Object value)  {
        if(value != null && value instanceof String) {
            String buffer =(String) value;
            if(buffer != null)   {
                buffer = buffer.replaceAll("<!", "&lt;!");
                buffer = buffer.replaceAll("]]>", "]]&gt;");
                return buffer;
            }
        }
        return value;
    }
  
  
  /**
   * Determines the kind of export found in the temp directory.
   * @return the export type code, 0 if no directory matches
   */
  public static int getExportZipType()
  {
    // normalFolder and singleFile become 1 when the directory being examined holds at least one
    // subdirectory or at least one plain file.
    int normalFolder =0;
    int singleFolder =0;
    int singleFile =0;
      int exportZipType = 0;
    File tempDir = new File(getTempDirPath());
    // listFiles gives no guaranteed order, so when several directories qualify, whichever comes
    // first decides the code.
    File []innarFiles = tempDir.listFiles();
    for(int i=0;i<innarFiles.length;i++)
    {
      // A directory whose name contains '$' and carries none of the five prefixes is classified by
      // its contents. Subdirectories only gives 1, files only gives 2, and both gives 3; for
      // example "A$B" holding one folder and one file yields 3. An empty one sets no flag and the
      // scan moves on.
      if(innarFiles[i].isDirectory() && innarFiles[i].getName().contains("$") && !innarFiles[i].getName().startsWith("PR_") && !innarFiles[i].getName().startsWith("TT_") && !innarFiles[i].getName().startsWith("TXN_") && !innarFiles[i].getName().startsWith("EXT_") && !innarFiles[i].getName().startsWith("WF_"))
      {
          File []datafiles = innarFiles[i].listFiles();
          if(datafiles.length != 0)
          {
            for(int j=0;j<datafiles.length;j++)
            {
              if(datafiles[j].isDirectory())
                normalFolder = 1;
              else if(datafiles[j].isFile())
                singleFile = 1;
             }
          }
          
          if(normalFolder !=0 && singleFile !=0)
          {
              exportZipType = 3;
              break;
          }
          else if(normalFolder !=0 && singleFile ==0)
          {  
            exportZipType = 1;
            break;
          }
          else if(singleFile != 0)
          {
            exportZipType = 2;
            break;
          }
      }
      else if(innarFiles[i].isDirectory() && innarFiles[i].getName().startsWith("PR_"))
      {
          exportZipType = 4;
          break;
      }
      else if(innarFiles[i].isDirectory() && (innarFiles[i].getName().startsWith("TXN_") || innarFiles[i].getName().startsWith("EXT_")))
      {
          exportZipType = 8;
          break;
      }
      else if(innarFiles[i].isDirectory() && innarFiles[i].getName().startsWith("TT_"))
      {
          exportZipType = 7;
          break;
      }
      else if(innarFiles[i].isDirectory() && innarFiles[i].getName().startsWith("WF_"))
      {
          exportZipType = 9;
          break;
      }
    }
 
      return exportZipType;
  }
  

    /**
     * A null CLOB and any other null both come back as the four-letter text "null" through
     * String.valueOf. A non-null CLOB is read in full. Other types use the value's toString.
     */
    public static String convertSQLDataToString(int type, Object value) throws Exception {
       String returnString = null;
       if(type == Types.CLOB && value == null) {
        returnString = String.valueOf(value);        
      }
    else if (type == Types.CLOB) {
      Clob cLob = (Clob)value;
      Reader rd = cLob.getCharacterStream();
      CharArrayWriter cw = new CharArrayWriter();
      int ch = -1;
      // Copies the character stream one char at a time until read returns -1, so the whole CLOB
      // ends up in the writer.
      while ((ch = rd.read()) != -1) {
          cw.write(ch);
      }
      returnString = cw.toString();
    }
    else {
        returnString = String.valueOf(value);
    }
        return returnString;
    }



  /**
   * Gives true when the file opens and its root element is named exactly "retain". Any exception
   * while opening or reading turns into false rather than propagating.
   */
  public static boolean checkRetainXML(String filepath){
      try{
        Document document = openDocument(filepath);
        Element root = document.getDocumentElement();
        String tag =root.getNodeName();
        
        if(!tag.equals("retain"))
          return false;
        
        NodeList nodeList = document.getElementsByTagName("service");
        nodeList = document.getElementsByTagName("field");
      }catch(Exception e){
        return false;
      }
      return true;
  }
  
  
  /**
   * Builds a map from each service's "table" attribute to an inner map. For example <service
   * table="T"><field fieldName="F" query="Q"/></service> gives {T={F=Q}}, and an empty <service
   * table="T" query="Q"/> gives {T={query=Q}}. A repeated table name replaces the earlier entry.
   */
  public static Map loadRetainXML(String filepath) throws Exception{
    Document document = openDocument(filepath);
    Map retainTables = new HashMap();
    
    NodeList nodeList = document.getElementsByTagName("service");
    for(int index = 0 ; index < nodeList.getLength() ; index++) {
        Map map = new HashMap();
        Node n  = nodeList.item(index);
        // Whitespace between tags counts as child nodes, so a service written over several lines
        // takes the second branch even with no field elements and maps to an empty inner map.
        if(n.getChildNodes().getLength() == 0)  {
          map.put("query", XmlUtils.getAttribute(n, "query"));
          retainTables.put(XmlUtils.getAttribute(n, "table"),map);
        }
        else {
          NodeList childList = n.getChildNodes();
          for(int childList_index = 0 ; childList_index < childList.getLength() ; childList_index++) {
              Node _n = childList.item(childList_index);
              if(_n.getNodeType() != org.w3c.dom.Node.TEXT_NODE) {
                  map.put(XmlUtils.getAttribute(_n, "fieldName"),XmlUtils.getAttribute(_n, "query"));
              }
          }
          retainTables.put(XmlUtils.getAttribute(n, "table"),map);
        }
    }
    return retainTables;
  }


    /**
     * Rewrites only Property elements whose name attribute is a key in propertyMap; map keys with
     * no matching element are ignored and other properties are left as they are. Values must be
     * Strings. The whole document is saved back to the same path.
     */
    public static void updatePropertiesFile(String serverConfigPath,
          Map propertyMap) throws Exception {
          File configureFile = new File(serverConfigPath);
          try{
              // The encrypter is built once, before the loop, and reused for every property whose
              // encrypt attribute trims to "y" in any case.
              DesEncrypter encrypter = new DesEncrypter(DesEncrypter.getDESBaseSecretKey());
              Document document = XmlUtils.parse(configureFile);
              NodeList nlist = document.getElementsByTagName("Property");
              for (int i = 0; i < nlist.getLength(); i++) {
                  Node node = (Node) nlist.item(i);
                  String nodeName = XmlUtils.getAttribute(node,"name");
                  String encryptFlag = XmlUtils.getAttribute(node,"encrypt");
                  if(propertyMap.containsKey(nodeName))
                  {   
                      String newNodeValue =  (String)propertyMap.get(nodeName);
                      if(encryptFlag != null && encryptFlag.trim().equalsIgnoreCase("y"))
                      {
                          newNodeValue = encrypter.encrypt((String)newNodeValue);
                      }
                      XmlUtils.setNodeValue(document, node, newNodeValue);
                  }
              }
              XmlUtils.saveToFile(serverConfigPath,document);
          }
          catch(Exception e)  {
              e.printStackTrace();
              throw new Exception("Error while updating server-configure.properties file.",e);
         }
    }

   /**
    * Reads categories, groups, sub-groups and properties from the source configuration and merges them into the target
    * configuration: target values that differ from the source are replaced with the source values, and source properties
    * missing from the target are added. The target file is then written back.
    */
    public static void updateServerConfigure(String sourceServerConfigPath,String targetServerConfigPath,int operationType) throws Exception { 
      // Maps property name to a PropertyModel that records the value, the attributes and the
      // category, group and sub-group it sat under. A name that appears twice in the source keeps
      // only its last occurrence.
      Map upgradeTempParameterMap = new HashMap();// properties of the source file
      Map oldTargetParameterMap = new HashMap();// properties of the target file
      Map extraExportedParameterMapNotExistInTarget = new HashMap(); // source properties missing from the target
      
      String dummyName;
      Document sourceServerConfigdoc = openDocument(sourceServerConfigPath);
      NodeList propertyNodeList = sourceServerConfigdoc.getElementsByTagName("Category");
      // Only three layouts are collected: Category/Property, Category/Group/Property and
      // Category/Group/SubGroup/Property. Other child elements, and deeper nesting, are ignored.
      for(int i=0;i<propertyNodeList.getLength();i++) {
          Node propertyNode = propertyNodeList.item(i);
          NamedNodeMap cList = propertyNode.getAttributes();
          
          if(propertyNode.getNodeType() != org.w3c.dom.Node.TEXT_NODE && propertyNode.getNodeType() != org.w3c.dom.Node.COMMENT_NODE ) {
              String  catagoryNode = XmlUtils.getAttribute(propertyNode,"name");
              String  groupNode = null;
              String  subGroupNode = null;
              NodeList nlCat = propertyNode.getChildNodes();
              
              for(int j=0;j<nlCat.getLength();j++)  {
                  Node propGRPNode = nlCat.item(j);
                  if(propGRPNode.getNodeType() != org.w3c.dom.Node.TEXT_NODE && propGRPNode.getNodeType() != org.w3c.dom.Node.COMMENT_NODE ) {
                      String childNodeName = propGRPNode.getLocalName();                    
                      if (childNodeName.equalsIgnoreCase("Property")) {
                          // A property directly under a category records only the category's name
                          // and attributes.
                          PropertyModel propertyModel = new PropertyModel();
                          propertyModel.setCatagoryNode(catagoryNode);
                          propertyModel.setCatagoryAttributes(cList);
                          dummyName = XmlUtils.getAttribute(propGRPNode,"name");
                          readProperty(propGRPNode,propertyModel);
                          upgradeTempParameterMap.put(dummyName,propertyModel);
                      }
                      else if (childNodeName.equalsIgnoreCase("Group")) {
                          groupNode = XmlUtils.getAttribute(propGRPNode,"name");
                          NamedNodeMap grpList = propGRPNode.getAttributes();
                          NodeList nlGRP = propGRPNode.getChildNodes();
                            
                          for(int k=0;k<nlGRP.getLength();k++)  {
                              Node propSUBNode = nlGRP.item(k);
                              if(propSUBNode.getNodeType() != org.w3c.dom.Node.TEXT_NODE  && propSUBNode.getNodeType() != org.w3c.dom.Node.COMMENT_NODE ) {
                                  String subChildNodeName = propSUBNode.getLocalName();
                                  if (subChildNodeName.equalsIgnoreCase("Property")) {
                                      // Category attributes are not stored for group-level
                                      // properties, so if the category must be created in the
                                      // target it gets only its name attribute.
                                      PropertyModel propertyModel = new PropertyModel();
                                      propertyModel.setCatagoryNode(catagoryNode);
                                      propertyModel.setGroupNode(groupNode);
                                      propertyModel.setGroupAttributes(grpList);
                                      dummyName = XmlUtils.getAttribute(propSUBNode,"name");
                                      readProperty(propSUBNode,propertyModel);
                                      upgradeTempParameterMap.put(dummyName,propertyModel);
                                  }
                                  else if(subChildNodeName.equalsIgnoreCase("SubGroup"))  {
                                      subGroupNode = XmlUtils.getAttribute(propSUBNode,"name");
                                      NamedNodeMap sub_grpList = propSUBNode.getAttributes();
                                      NodeList nlSUBGRP = propSUBNode.getChildNodes();
                                      for(int m=0;m<nlSUBGRP.getLength();m++)  {
                                          Node propdeepNode = nlSUBGRP.item(m);
                                          if(propdeepNode.getNodeType() != org.w3c.dom.Node.TEXT_NODE  && propdeepNode.getNodeType() != org.w3c.dom.Node.COMMENT_NODE ) {
                                              String deepNodeChildNodeName = propdeepNode.getLocalName();
                                              if (deepNodeChildNodeName.equalsIgnoreCase("Property")) {
                                                  // A sub-group property records the category and
                                                  // group names and attributes, plus the sub-group
                                                  // name.
                                                  PropertyModel propertyModel = new PropertyModel();
                                                  propertyModel.setCatagoryNode(catagoryNode);
                                                  propertyModel.setCatagoryAttributes(cList);
                                                  propertyModel.setGroupNode(groupNode);
                                                  propertyModel.setGroupAttributes(grpList);
                                                  propertyModel.setSubGroupNode(subGroupNode);
                                                  propertyModel.setSubGroupAttributes(sub_grpList);
                                                  dummyName = XmlUtils.getAttribute(propdeepNode,"name");
                                                  readProperty(propdeepNode,propertyModel);
                                                  upgradeTempParameterMap.put(dummyName,propertyModel);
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
      }
      
      
      // Read the properties of the target file
      Document targetServerConfigDoc = openDocument(targetServerConfigPath);
      // The target map holds only values and attributes, without placement; it is used just to
      // tell which source names the target lacks.
      NodeList targetNodeList = targetServerConfigDoc.getElementsByTagName("Property");
      for(int i=0;i<targetNodeList.getLength();i++)  {
        Node currentNode = targetNodeList.item(i);
        String Name = XmlUtils.getAttribute(currentNode,"name");
        PropertyModel propertyModel = new PropertyModel();
        String nodeValue =  XmlUtils.getValueFromNode(currentNode);
        propertyModel.setPropertyValue(nodeValue);
        propertyModel.setPropertiesAttributes(currentNode.getAttributes());
        oldTargetParameterMap.put(Name,propertyModel);
      }
      
      
      // Missing source properties are collected, and later added, only for operation types 9, 12
      // and 6. For any other type the target gains no new properties.
      if(Wizard.getInstance().getOperationType() == Wizard.APPLYPATCH || Wizard.getInstance().getOperationType() == Wizard.INSTALLACCELERATOR || Wizard.getInstance().getOperationType() == Wizard.OFFLINEMIGRATIONRESTOREALL || Wizard.getInstance().getOperationType() == Wizard.OFFLINEMIGRATIONRESTOREALL)
      {
          // collect the source properties that the target does not have
        for(Iterator iteator = upgradeTempParameterMap.keySet().iterator();iteator.hasNext();)
          {
            String key = iteator.next().toString();
            // Names are compared case-sensitively, so "Port" in the source and "port" in the
            // target count as different properties.
            if(!oldTargetParameterMap.containsKey(key))
            {
              extraExportedParameterMapNotExistInTarget.put(key, upgradeTempParameterMap.get(key));
            }
          }
      }
      
      // Replace target values that differ from the source values
      for(int i=0;i<targetNodeList.getLength();i++)  {
        Node currentNode = targetNodeList.item(i);

        String attributeKey = XmlUtils.getAttribute(currentNode,"name");
        String currentTargetNodeValue =  XmlUtils.getValueFromNode(currentNode);
        // Both sides are trimmed (the source value in readProperty), so a target " 5 " and a
        // source "5" compare equal and are left alone.
        if(currentTargetNodeValue!=null){
          currentTargetNodeValue =currentTargetNodeValue.trim();
        }
        PropertyModel propertyModelUpgrade = (PropertyModel)upgradeTempParameterMap.get(attributeKey);
        // Storing null marks the name as used. A second target Property with the same name then
        // finds no model and keeps its own value.
        upgradeTempParameterMap.put(attributeKey,null);
        
        String uprradeValueNode = null;
        if(propertyModelUpgrade != null) {
            uprradeValueNode = propertyModelUpgrade.getPropertyValue();
        }
        
       // Only a source value that is present and different triggers a rewrite. An empty source
       // value does clear a non-empty target value.
       if(uprradeValueNode!=null && !uprradeValueNode.equals(currentTargetNodeValue)) {
            // For operation type 9, a JVM system property with the same name wins over the source
            // value, but only once the values already differ. For example, source "a", target "b"
            // and -Dname=c leave "c".
            String systemPropertyForAttribute = System.getProperties().getProperty(attributeKey);
            if(systemPropertyForAttribute != null && operationType == 9)
            {
              uprradeValueNode = systemPropertyForAttribute;
            }

            setPropertyNodeValue(targetServerConfigDoc,currentNode,uprradeValueNode);
            //CHeck for encrypt flag while replacing value
            //taking encrypt attribute from new property
            Node upgradeEncryptPropNode = (Node)propertyModelUpgrade.getPropertiesAttributes().getNamedItem("encrypt");
            String upgradeEncrypValue = null;
            if(upgradeEncryptPropNode!=null)
              upgradeEncrypValue = upgradeEncryptPropNode.getNodeValue();
            
            //taking encrypt attribute from old property
            String encrypOldFlagValue = XmlUtils.getAttribute(currentNode,"encrypt");
            // The source's encrypt attribute wins. If the source has none or an empty one while
            // the target has one, the target's flag becomes "n"; if neither has one, no attribute
            // is written. No encryption is done on the value here.
            if(((upgradeEncrypValue==null || "".equals(upgradeEncrypValue)) && encrypOldFlagValue!=null)){
              upgradeEncrypValue = "n";
            }
            
            //Setting encrypt attribute
            if(upgradeEncrypValue!=null && !upgradeEncrypValue.equals(""))
              XmlUtils.addAttributeForNode(currentNode,upgradeEncrypValue,"encrypt");
        }
      }
      
    // Add the source properties missing from the target, creating missing categories, groups and sub-groups
      NodeList oldCatalogList = targetServerConfigDoc.getElementsByTagName("Category");
      Map oldCatMap = new HashMap();
      for(int i = 0; i<oldCatalogList.getLength(); i++)  {
          Node oldCatalog = oldCatalogList.item(i);
          oldCatMap.put(XmlUtils.getAttribute(oldCatalog,"name"),oldCatalog);
      }
      
      boolean catFound =false;
      boolean grpFound = false;
      boolean subgrpFound = false;
      Node categoryNode = null;
      Node groupNode = null;
      Node subGroupNode = null;
      // HashMap iteration order is unspecified, so the order in which new properties are appended
      // can vary between runs.
      for(Iterator iteator = extraExportedParameterMapNotExistInTarget.keySet().iterator();iteator.hasNext();)  {
          if(catFound ||grpFound ||subgrpFound){
            catFound =false;
            grpFound = false;
            subgrpFound = false;
          }
    
          String key = iteator.next().toString();
          PropertyModel model = (PropertyModel)extraExportedParameterMapNotExistInTarget.get(key);
          String catagoryNode = model.getCatagoryNode(); 
          String groupNodeAttr = model.getGroupNode();
          String subGroupNodeAttr = model.getSubGroupNode();
          String propertyValue = model.getPropertyValue();
          NamedNodeMap catAttr = model.getCatagoryAttributes();
          NamedNodeMap grpAttr = model.getGroupAttributes();
          NamedNodeMap subGrpAttr = model.getSubGroupAttributes();
          NamedNodeMap propAttr = model.getPropertiesAttributes();

          // A model with no category name is not added anywhere.
          if(catagoryNode != null)   {
              if(oldCatMap.containsKey(catagoryNode))
              {
                  catFound = true;
                  categoryNode = (Node)oldCatMap.get(catagoryNode);
              }
              if(catFound)  {
                  //Check if any group and subgroup available to add
                  if(groupNodeAttr!=null)
                  {
                      // Group and sub-group lookups ignore case and scan the current children. A
                      // group created for an earlier property is therefore found and reused for
                      // later properties of that group.
                      groupNode = getNode(categoryNode.getChildNodes(),"Group",groupNodeAttr);
                      if(groupNode !=null)
                      {
                        //check for subgroup
                        if(subGroupNodeAttr != null)
                        {
                            subGroupNode = null;
                            if(groupNode != null)
                            {
                                subGroupNode = getNode(groupNode.getChildNodes(),"SubGroup",subGroupNodeAttr);
                            }
                            if(subGroupNode != null)
                            {//Group exist, subgroup exist & property not exist
                                addProperty(targetServerConfigDoc,propAttr,subGroupNode,propertyValue);
                            }
                            else
                            {//group exist, subgroup not exist
                                // addElemntInNode has already appended the sub-group. Calling
                                // appendChild on a node already in the tree moves it, so it still
                                // appears once.
                                Element newSubGroupNode = addElemntInNode(targetServerConfigDoc, "SubGroup", subGrpAttr, groupNode, subGroupNodeAttr);
                                groupNode.appendChild(newSubGroupNode);
                                addProperty(targetServerConfigDoc,propAttr,newSubGroupNode,propertyValue);
                            }
                        }
                        else
                        {
                            // property belongs directly to the existing group
                            addProperty(targetServerConfigDoc,propAttr,groupNode,propertyValue);
                        }
                      }
                      else //group not exist
                      {
                        // The new group is appended to the existing category inside
                        // addElemntInNode, and the property goes either into a new sub-group or
                        // straight into the group.
                        Element  newGroup = addElemntInNode(targetServerConfigDoc, "Group", grpAttr, categoryNode, groupNodeAttr);
                        //check for subgroup
                        if(subGroupNodeAttr != null)
                        {
                          Element subGroupNoetToadd = addElemntInNode(targetServerConfigDoc, "SubGroup", subGrpAttr, newGroup, subGroupNodeAttr);
                          newGroup.appendChild(subGroupNoetToadd);
                          addProperty(targetServerConfigDoc,propAttr,subGroupNoetToadd,propertyValue);
                        }
                        else{
                          addProperty(targetServerConfigDoc,propAttr,newGroup,propertyValue);
                        }
                      }
                  }
                  else
                  {
                      // add property on cat node
                      addProperty(targetServerConfigDoc,propAttr,categoryNode,propertyValue);
                  }
              }//catfound
              else
              {//neither group/etc. because cat is not exist
                  // New categories go under the first Properties element, so this branch needs the
                  // target to contain one.
                  Node catCurrentNode = targetServerConfigDoc.getElementsByTagName("Properties").item(0);
                  Element catToadd = addElemntInNode(targetServerConfigDoc, "Category", catAttr, catCurrentNode, catagoryNode);
                  //now we know that none group/sugp are exist, so create new grp
                  if(groupNodeAttr!=null){
                    Element newGrp = addElemntInNode(targetServerConfigDoc, "Group", grpAttr, catToadd, groupNodeAttr);
                    //And create sub group if not exist
                    if(subGroupNodeAttr != null){
                      Element subgrpNode = addElemntInNode(targetServerConfigDoc, "SubGroup", subGrpAttr, newGrp, subGroupNodeAttr);
                      newGrp.appendChild(subgrpNode);
                      XmlUtils.addAttributeForNode(subgrpNode,subGroupNodeAttr,"name");
                      addProperty(targetServerConfigDoc,propAttr,subgrpNode,propertyValue);
                    }else{//add prop in grp
                      addProperty(targetServerConfigDoc,propAttr,newGrp,propertyValue);
                    }
                  }else{//add prop in cat
                  addProperty(targetServerConfigDoc,propAttr,catToadd,propertyValue);
                  }
                  oldCatMap.put(catagoryNode,catToadd);
              }
          }//catnode
    }
    // remove the properties listed for deletion
    if(Wizard.getInstance().getOperationType() == Wizard.APPLYPATCH)
    {
          // Deletion runs only for operation type 9, and only when the delete list file exists in
          // the temp directory.
          List deleteServerConfigPropertyList = getDeletePropertyList();
          if(deleteServerConfigPropertyList != null && !deleteServerConfigPropertyList.isEmpty())
          {       
              deleteProperty(targetServerConfigDoc,deleteServerConfigPropertyList);
          }
    }
     
    
    // The target path is overwritten with the merged document; the source file is only read.
    writeDocument(targetServerConfigDoc, targetServerConfigPath, false);
  }
    
    
    /**
     * Reads the names of the properties to delete from the temp directory.
     * @return the property names, or null if the file does not exist
     * @throws Exception
     */
    private static List<String> getDeletePropertyList() throws Exception {
      // The file is read as comma-separated names.
      String filePath  = getTempDirPath()+File.separatorChar+"delete-server-configure.properties";

      File file = new File(filePath);
      if(file.exists())
      {
        // Names are not trimmed. "a, b" yields "a" and " b", and the second never equals a
        // property named "b".
        String []propertyList = getPropertyList(filePath);
        // Arrays.asList gives a fixed-size view of the array; callers here only read it.
        List propertyLit = Arrays.asList(propertyList);
        return propertyLit;
      }
      else
        return null;
  }



    /**
     * Returns the first node in the list with the given node name whose "name" attribute matches, ignoring case.
     */
    private static Node getNode(NodeList lList, String fieldName, String fieldValue)
            throws Exception {

        // Text and comment nodes have names such as "#text", so they never match. A null result
        // tells the caller to create the group or sub-group.
        Node returnNode = null;
        for (int i = 0; i < lList.getLength(); i++) {
            Node currentNode = lList.item(i);
            String nodeName = currentNode.getNodeName();
            if (nodeName != null && nodeName.equalsIgnoreCase(fieldName) && XmlUtils.getAttribute(currentNode, "name").equalsIgnoreCase(fieldValue)) {
                returnNode = currentNode;
                break;
            }
        }
        return returnNode;

    }
    
    /**
     * Creates an element with the given attributes and name, and appends it to the parent node.
     */
    private static Element addElemntInNode(Document doc, String elementName,NamedNodeMap attrList,Node parentNode,String name){
        // Copied attributes are set first and the given name is written last, so the name argument
        // overrides any copied name attribute. The element is already appended, so callers need
        // not append it.
        Element elementNode = (Element)  doc.createElement(elementName);
        if(attrList != null)
        {
            setAttributes(attrList,elementNode);
        }  
        XmlUtils.addAttributeForNode(elementNode,name,"name");
        parentNode.appendChild(elementNode);
        return elementNode;
    }

    
    /**
     * Copies all source attributes, including name and encrypt, onto a new Property element. The
     * element is attached to the parent before its value is set.
     */
    private static void addProperty(Document doc, NamedNodeMap attrList,Node parentNode, String value) throws Exception
    {
      Element newPDropertyNode = doc.createElement("Property");
      if(attrList != null)
      {
          setAttributes(attrList,newPDropertyNode);
      }  
 
      
      parentNode.appendChild(newPDropertyNode);
      XmlUtils.setNodeValue(doc,newPDropertyNode,value);
    }
    
    
    /**
     * Only properties inside the first Properties element are considered, and names must match
     * exactly.
     */
    private static void deleteProperty(Document sourceServerConfigdoc, List<String> deleteServerConfigPropertyList) throws Exception {
        List<Node> deletePropertyNodeList = new ArrayList<Node>();
        Node currentNode = sourceServerConfigdoc.getElementsByTagName("Properties").item(0);
        NodeList propertyList = ((Element) currentNode).getElementsByTagName("Property");
        for(int i=0;i<propertyList.getLength();i++)
        {
            Node propertyNode = propertyList.item(i);
            String name = XmlUtils.getAttribute(propertyNode, "name");
            if(deleteServerConfigPropertyList.contains(name))
                deletePropertyNodeList.add(propertyNode);
        }
        // Nodes are removed after the scan because the list from getElementsByTagName is live, and
        // removing during the loop would shift the indices and skip nodes.
        for(Node node : deletePropertyNodeList)
        {
            Node parentNode = node.getParentNode();
            parentNode.removeChild(node);
        }
        
    }


    /**
     * Each attribute is copied by name and value; an attribute already on the element with the
     * same name is overwritten.
     */
    private static void setAttributes(NamedNodeMap attrList, Element element){
        for(int i = 0; i < attrList.getLength(); i++)  {
            Node attNode = attrList.item(i);
            element.setAttribute(attNode.getLocalName(),attNode.getNodeValue() );
        }       
    }
  
    
    /**
     * A missing value becomes "" and the result is trimmed, which the comparison in
     * updateServerConfigure relies on.
     */
    private static void readProperty(Node propertyNode,PropertyModel propertyModel) throws Exception  {
        propertyModel.setPropertiesAttributes(propertyNode.getAttributes());
        String nodeValue =  XmlUtils.getValueFromNode(propertyNode);
        nodeValue = (nodeValue == null) ? "": nodeValue;
        propertyModel.setPropertyValue(nodeValue.trim());        
    }
    
    
    /**
     * An empty element gets a new text node. Otherwise the first text child is replaced, so
     * <Property> x </Property> becomes the new value. An element whose children include no plain
     * text node, such as one with only a comment, is left unchanged.
     */
    public static void setPropertyNodeValue(Document doc, Node propertNode, String newValue) {
        NodeList nodeList = propertNode.getChildNodes();
        if (nodeList.getLength() == 0) {
            Text textNode = doc.createTextNode(newValue);
            propertNode.appendChild(textNode);
        }
        else {
            for (int i = 0; i < nodeList.getLength(); ++i) {
                Node _n = nodeList.item(i);
                if (_n.getNodeType() == org.w3c.dom.Node.TEXT_NODE) {
                    _n.setTextContent(newValue);
                    break;
                }
            }
        }
    }

    /**
     * Reads the patch info file and sorts its patch files into the remove list, the remove-before list,
     * the optional map and the returned map of files to apply.
     */
    public static Map getPatchFileInfoMap(String patchInfoFilePath, List removePatchFileList, List removeBeforePatchFileList,Map optionalMap) throws Exception {
        // The returned map goes from "path/filename" to filename. The attribute tests run in order
        // and the first match wins: remove, then removeBefore, then isOptional, then the recovery
        // skip, else apply. For example remove="yes" with isOptional="true" lands only in the
        // removal list.
        Map patchFileMap = new HashMap();
        try {
            Document doc = XmlUtils.parse(new InputSource(new FileInputStream(patchInfoFilePath)));
            NodeList nlist = doc.getElementsByTagName("patchfile");
            for (int i = 0; i < nlist.getLength(); i++) {
                Node node = (Node) nlist.item(i);
                String remove  = XmlUtils.getAttribute(node, "remove");
                String removeBefore = XmlUtils.getAttribute(node, "removeBefore");
                String isOptional= XmlUtils.getAttribute(node, "isOptional");
                // A missing isUpdateDuringRecovery attribute counts as "yes", so only an explicit
                // "no" can skip a file.
                String isUpdateDuringRecovery  = XmlUtils.getAttribute(node, "isUpdateDuringRecovery") == null ? "yes" : XmlUtils.getAttribute(node, "isUpdateDuringRecovery");
                if (remove != null && remove.equalsIgnoreCase("yes")) {
                    removePatchFileList.add(XmlUtils.getAttribute(node, "path") +"/"+ XmlUtils.getAttribute(node, "filename"));
                }
                else if (removeBefore != null && removeBefore.equalsIgnoreCase("yes")) {
                    removeBeforePatchFileList.add(XmlUtils.getAttribute(node, "path") +"/"+ XmlUtils.getAttribute(node, "filename"));
                }
                else if (isOptional != null && isOptional.trim().equals("true")) {
                    optionalMap.put(XmlUtils.getAttribute(node, "filename"), isOptional);
                    patchFileMap.put(XmlUtils.getAttribute(node, "path") + "/" + XmlUtils.getAttribute(node, "filename"), XmlUtils.getAttribute(node, "filename"));

                }
                else if(isUpdateDuringRecovery.equalsIgnoreCase("no") && Wizard.getInstance().getOperationType()==Wizard.REMOVEPATCH){
                  // skipped during recovery
                  continue;
                }
                else {
                    patchFileMap.put(XmlUtils.getAttribute(node, "path") +"/"+ XmlUtils.getAttribute(node, "filename"), XmlUtils.getAttribute(node, "filename"));
                }

            }
        }
        catch (Exception ex) {
            throw new Exception("Error in parsing patch info file.",ex);
        }

        return patchFileMap;

    }
    
    
    /**
     * Reads the sql file and returns its content split on ';'.
     * @param sqlFilePath
     * @return
     * @throws Exception
     */
    public static String[] getQueryList(String sqlFilePath) throws Exception{
        // Reads the file in 1024-byte chunks with the platform charset and splits on every ';',
        // including one inside a quoted literal. Trailing empty pieces are dropped, so "a;b;"
        // gives ["a","b"].
        int len;
        byte []buffer = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(sqlFilePath);
          StringBuffer  sBuffer = new StringBuffer();

            buffer = new byte[1024];
            while((len = fis.read(buffer)) != -1) {
              sBuffer.append(new String(buffer,0,len));
            }
          String[] sqlStart = sBuffer.toString().split(";");
          return sqlStart;
        }
        catch (Exception e) {
            throw new Exception("Error while parsing the sql file.",e);
        }
        finally {
            // The stream is closed whether reading succeeded or failed.
            if(fis!=null)
                fis.close();
            
        }
    }
    
    
    /**
     * Same reading as getQueryList, but split on ','. Pieces are not trimmed, and trailing empties
     * are dropped, so "a,b,," gives ["a","b"].
     */
    public static String[] getPropertyList(String propertyFile) throws Exception{
      int len;
      byte []buffer = null;
      FileInputStream fis = null;
      try {
          fis = new FileInputStream(propertyFile);
        StringBuffer  sBuffer = new StringBuffer();

          buffer = new byte[1024];
          while((len = fis.read(buffer)) != -1)
            sBuffer.append(new String(buffer,0,len));
        String[] propertyList = sBuffer.toString().split(",");
        return propertyList;
      }
      catch (Exception e) {
          throw new Exception("Error while parsing the property file.",e);
      }
      finally {
          if(fis!=null)
              fis.close();
          
      }
    }
    
    
    /**
     * Entry names are compared ignoring case against exact root names. A directory entry ends in
     * "/" and a nested path carries its folder, so neither matches.
     */
    @SuppressWarnings("unchecked")
    public static boolean isPatchFileValid(String filePath, int operationType){
        boolean isFound = false;
        boolean databasePatchFileFound = false;
        boolean recoveryPatchFileFound = false;
        boolean patchinfoFound = false;
        try {
          ZipFile zipFile = new ZipFile(filePath);
          Enumeration zipFileEnum = zipFile.entries();
          while(zipFileEnum.hasMoreElements()) {
              String fileName = zipFileEnum.nextElement().toString();
                if(fileName.equalsIgnoreCase("PatchInfo.xml")){
                  patchinfoFound = true;
                }else if(fileName.equalsIgnoreCase("databasePatchFile")){
                  databasePatchFileFound = true;
                }else if(fileName.equalsIgnoreCase("databaseRecoveryPatchFile")){
                  recoveryPatchFileFound = true;
                }
              

          }
          
          zipFile.close();
          // For operation type 9, PatchInfo.xml alone is enough unless databasePatchFile is
          // present, in which case databaseRecoveryPatchFile is also needed. Without
          // PatchInfo.xml, both database files are required.
          if(operationType == 9){
              if(patchinfoFound){
                if(databasePatchFileFound){
                  if(recoveryPatchFileFound){
                    isFound = true;
                  }else{
                    isFound = false;
                  }
                }else{
                  isFound = true;
                }
              }else{
                if(databasePatchFileFound && recoveryPatchFileFound){
                  isFound = true;
                }else{
                  isFound = false;
                }
              }
          }else if(operationType == 10){
            // valid with patch info or a database patch, but without a recovery patch
            if((patchinfoFound || databasePatchFileFound) && !recoveryPatchFileFound){
              // Operation type 10 needs PatchInfo.xml or databasePatchFile, and rejects archives
              // that contain databaseRecoveryPatchFile.
              isFound = true;
            }else{
              isFound = false;
            }
          }else{
            isFound = false;
          }
        }catch(Exception e)  {
          // A file that cannot be opened as a zip gives false rather than an exception.
          isFound = false;
        }
        return isFound;
    }
    /**
     * Leaves only the HSQLDB jar that matches the recorded version on the class path by removing
     * the other two jars and adding the matching one; for any version other than 1.7.2, 1.8.0 or
     * 2.2.9 the class path is left unchanged.
     */
    public static void checkHSQLVersion(String indigoHome) throws Exception {
        String oldHsqlVersion =   returnHSQLVersion(indigoHome);
        if(oldHsqlVersion.equalsIgnoreCase("1.7.2"))
    	{
    		ClassPathLoader.removeHSQLJar(new File(MigrationConstants.USERDIRECTORY+"/"+"hsqldb-1.8.0.7.jar"));	
    		ClassPathLoader.removeHSQLJar(new File(MigrationConstants.USERDIRECTORY+"/"+"hsqldb-2.2.9.jar"));
            ClassPathLoader.addFile(new File(MigrationConstants.USERDIRECTORY+"/"+"hsqldb-1.7.2.jar"));

    	}
        else if(oldHsqlVersion.equalsIgnoreCase("1.8.0"))
    	{
    		ClassPathLoader.removeHSQLJar(new File(MigrationConstants.USERDIRECTORY+"/"+"hsqldb-1.7.2.jar"));	
    		ClassPathLoader.removeHSQLJar(new File(MigrationConstants.USERDIRECTORY+"/"+"hsqldb-2.2.9.jar"));
            ClassPathLoader.addFile(new File(MigrationConstants.USERDIRECTORY+"/"+"hsqldb-1.8.0.7.jar"));

    	}
        else if(oldHsqlVersion.equalsIgnoreCase("2.2.9"))
  		{ 
        	ClassPathLoader.removeHSQLJar(new File(MigrationConstants.USERDIRECTORY+"/"+"hsqldb-1.7.2.jar")); 
        	ClassPathLoader.removeHSQLJar(new File(MigrationConstants.USERDIRECTORY+"/"+"hsqldb-1.8.0.7.jar")); 
        	ClassPathLoader.addFile(new File(MigrationConstants.USERDIRECTORY+"/"+"hsqldb-2.2.9.jar")); 
  		}
    }
    
    /**
     * Resolves the properties file under indigoHome and returns its "version" entry, or null if
     * the key is absent; an unresolvable location ends the JVM with status 1.
     */
    public static String returnHSQLVersion(String indigoHome) throws Exception
    {
    	String oldHsqlVer = null;
    	String defaultDatabasePropertyPath = getConfigurationFilePath(indigoHome, MigrationConstants.INDIGO_PROPERTY_PATH);
		if (defaultDatabasePropertyPath == null) {
			System.out.println("Location is invalid: " + indigoHome);
			System.exit(1);
		}
		FileInputStream indigoHomePropertyStream = new FileInputStream(defaultDatabasePropertyPath);
        Properties indigoHomeProperty = new Properties();
        indigoHomeProperty.load(indigoHomePropertyStream);
        oldHsqlVer = indigoHomeProperty.getProperty("version");
        return oldHsqlVer;
    }
    
    /**
     * Replaces oldValue with newValue as literal text rather than as a regex pattern; for example,
     * "a.b.c" with "." and "-" becomes "a-b-c", where String.replaceAll would treat "." as a
     * wildcard. A null value returns null.
     */
    public static String replaceAllIgnoreRegularExpr(String value,String oldValue,String newValue)
	{
		if(value == null)    
			return null;
		int start = 0;
		while(true)
		{
			int i = value.indexOf(oldValue, start);
			if(i == -1)
				break;
			if(i >= 0) //starting match
			{
				String val = value.substring(0,i) + newValue + value.substring(i + oldValue.length());
				value = val;
				// Resumes the search after the inserted replacement so the scan moves forward
				// through the string instead of restarting at the front.
				start = i+newValue.length();
			}
		}
		// Catches any occurrence the forward scan stepped over, using the literal String.replace,
		// unless the replacement itself contains the searched text.
		if(!newValue.contains(oldValue) && value.indexOf(oldValue) != -1)
			value = value.replace(oldValue, newValue);
		
		return value;
	}    
    
    /**
     * Returns the shared map itself rather than a copy, so callers add their lists of new activity
     * keys directly to it.
     */
    public static Map getNewActivitiesMap() {
		return newActivitiesMap;
	}

    /**
     * This method builds a condition that excludes the new activities inserted into the given activity table
     * at the time of migration. Returns null if there are none.
     */
	public static String getNewActivitiesQueries(String activityTable)
	{
		// Tables for which isConnectTable returns true are keyed by ID; all others by au_id.
		String keyColumnName = null;
		String keyQueries = null;
		if(isConnectTable(activityTable))
			keyColumnName = "ID";
		else
			keyColumnName = "au_id";
		List activityKeyList = (List)newActivitiesMap.get(activityTable.toLowerCase());
		if(activityKeyList != null && activityKeyList.size() != 0)
		{
			String keys = "";
			int i;
			// Every key except the last gets a trailing " and " so the joined condition has no
			// dangling operator; for the keys k1 and k2 in a non-connect table, the result is
			// "au_id != 'k1' and au_id != 'k2'".
			for(i=0;i<activityKeyList.size()-1;i++)
			{
				String key = (String)activityKeyList.get(i);
				keys += keyColumnName + " != '" + key+"' and ";
			}
			keys += keyColumnName + " != '" + activityKeyList.get(i) + "'";
			keyQueries = keys;
		}
		return keyQueries;
	}
	/**
	 * Builds a text that starts with " Reason:" and the cause when the throwable has one, and, if
	 * requested, adds the full stack trace between dashed separator lines; it returns an empty
	 * string when neither part applies.
	 */
	public static String getNotNullErrorMessage(Throwable ex ,boolean stackTraceRequiredFlag)
	{
		StringBuffer exceptionMessage = new StringBuffer();
        if(ex != null && ex.getCause() != null)
        {
        	exceptionMessage.append(" Reason:"+ex.getCause());
        }
        if(stackTraceRequiredFlag)
        {
        	StringWriter stackTraceWriter= new StringWriter();
        	ex.printStackTrace(new PrintWriter(stackTraceWriter));
        	String  stackTraceResult= stackTraceWriter.toString();
        	if(stackTraceResult!= null && !stackTraceResult.trim().equals(""))
        	{
        		exceptionMessage.append("\n------------------------------------------");
        		exceptionMessage.append("\n\t\tError Stack Trace");
        		exceptionMessage.append("\n------------------------------------------");
        		exceptionMessage.append("\n"+stackTraceResult);
        		exceptionMessage.append("\n------------------------------------------");
        	}
        }
        return exceptionMessage.toString();
	}
	 /**
     * This method replaces the primary key constraint name (following "PK_") with a generated unique name.
     */ 
	   public static String replacePrimaryConstraintName(String createTable)
	    {
	    	Random random = new Random();
	    	String randomNumber = String.valueOf(random.nextInt(1000));
	    	SimpleDateFormat dtFormat = new SimpleDateFormat("MMddyyhhmmssSSS");
	    	String currTime = randomNumber+dtFormat.format(new java.util.Date())+" ";
	    	String value = "";
	    	StringBuffer constraintName = new StringBuffer();
	    	// The name starts right after "PK_" and is collected up to and including the first
	    	// space, so the trailing space is part of the replaced text and is kept by the space
	    	// at the end of currTime.
	    	int startBookmark = createTable.indexOf("PK_")+3;
	    	for(int i=startBookmark;i<createTable.length();i++)
	        {
	        	char nameValue  = createTable.charAt(i);
	        	constraintName.append(nameValue);
		        if(String.valueOf(nameValue).equals(" "))	
		        	break;
	        }
	        // The name is used as a regex pattern, and every occurrence of it is replaced, not
	        // only the one after "PK_"; for example, "PK_ORDERS " becomes "PK_" followed by a
	        // number from 0 to 999, the timestamp, and a space.
	        value = createTable.replaceAll(constraintName.toString(),currTime);
		   return value;
	    }
	 /**
     * This method replaces the index name (following "IX_") with a generated unique name.
     */ 
	    public static String replaceIndexName(String indexQuery)
	    {
	    	Random random = new Random();
	    	String randomNumber = String.valueOf(random.nextInt(1000));
	    	SimpleDateFormat dtFormat = new SimpleDateFormat("MMddyyhhmmssSSS");
	    	String currTime = randomNumber+dtFormat.format(new java.util.Date())+" ";
	    	String value = "";
	    	StringBuffer indexName = new StringBuffer();
	    	// Same scan as for primary keys: the text after "IX_" up to and including the first
	    	// space is the name to replace.
	    	int startBookmark = indexQuery.indexOf("IX_")+3;
	    	for(int i=startBookmark;i<indexQuery.length();i++)
	        {
	        	char nameValue  = indexQuery.charAt(i);
	        	indexName.append(nameValue);
		        if(String.valueOf(nameValue).equals(" "))	
		        	break;
	        }
	        // Every occurrence of the collected name is replaced with the random number and the
	        // timestamp; the "IX_" prefix stays in place.
	        value = indexQuery.replaceAll(indexName.toString(),currTime);
		   return value;
	    }
	    
	    /**
	     * Swaps a quoted value, such as an XML attribute value "old" for "new"; unquoted
	     * occurrences are left alone.
	     */
	    public static void updateFile(String fileName , String oldValue , String newValue) throws Exception
		{
			String line = "";
			StringBuffer bf = new StringBuffer();
			FileInputStream xmlInputFile = null;
			BufferedReader reader = null;
			try
			{
			xmlInputFile = new FileInputStream(fileName);
	        reader = new BufferedReader( new InputStreamReader(xmlInputFile) );

	        // The whole file is buffered before writing because opening a FileOutputStream on the
	        // same path truncates it; line endings become "\n" and the platform default charset is
	        // used both ways.
	        while ((line = reader.readLine()) != null)
	        {
	           line = line.replace("\"" + oldValue + "\"" ,"\"" + newValue + "\"");
	            bf.append(line + "\n");
	        }
			}
			catch(Exception e)
			{
				throw e;
			}finally{
				try
				{
					if(xmlInputFile != null)
						xmlInputFile.close();
					if(reader != null)
	    				reader.close();
				}
				catch(IOException e)
				{
					throw e;
				}
			}
	        // Overwrites the original file with the buffered, rewritten content.
	        FileOutputStream  out = null;
	        try
	        {
		        out = new FileOutputStream(fileName);
		        out.write(bf.toString().getBytes());
		        out.flush();
	        }
	        catch(Exception e)
	        {
	        	throw e;
	        }
	        finally
	        {
	        	try{
					if(out != null)
					{
		        		 out.flush();
		        		 out.close();
					}
	        	 	}catch(IOException e){
	        	 		throw e;
	        	 	}
	         }
		}
	    
	    /**
	     * This method generate the backup file 
	     * @param fileName file to back up
	     * @throws Exception
	     */
	    public static void createBackupOfFile(String fileName) throws Exception
	    {
	    	String backupFileName = null;
	    	int dotIndex = fileName.lastIndexOf(".");
	    	// Inserts "-bak" before the last dot, so "conf/server.xml" is copied to
	    	// "conf/server-bak.xml"; the name must contain a dot, or substring throws.
	    	backupFileName = fileName.substring(0, dotIndex)+"-bak"+fileName.substring(dotIndex, fileName.length());
	    	copyFile(fileName,backupFileName);
	    }
	    
	    /**
	     * Copies the href of every applications element in the source XML into new applications
	     * elements appended under the target's root, then rewrites the target file. Existing
	     * entries are not checked, so a repeated run appends the same hrefs again. Errors are
	     * printed, not thrown.
	     */
	    public static void updateRichFormFile(String sourceFileName, String targetFileName)
	    {
	    	FileInputStream fis = null;
	    	FileInputStream fileInputStream = null;
	    	FileOutputStream fos = null;
	    	Element docEle = null;
	    	StringWriter sw = new StringWriter();
	    	try
	    	{
	    		fis = new FileInputStream(sourceFileName);
	            Document sourceDoc = XmlUtils.parse(new InputSource(fis));
	            fileInputStream = new FileInputStream(targetFileName);
	            Document targetDoc = XmlUtils.parse(new InputSource(fileInputStream));
	            docEle = targetDoc.getDocumentElement();
	            // getElementsByTagName searches the whole source tree, so applications elements at
	            // any depth are copied.
	            NodeList rfnodes = sourceDoc.getElementsByTagName("applications");
	            for (int i = 0; i < rfnodes.getLength(); i++){ 
	            	Node node = rfnodes.item(i);
	            	String rfname = XmlUtils.getAttribute(node, "href");
	            	Element newElement = targetDoc.createElement("applications");
	            	newElement.setAttribute("href", rfname);
	            	docEle.appendChild(newElement);
	            }
	    	}
	    	catch (Exception e) 
	    	{
	    		System.out.println("Error in adding new node.");
	    	}
	    	finally
	    	{
	    		if (fis != null)
	                try
	                { 
	                	fis.close(); 
	                	} 
	                catch (IOException localIOException) 
	                {
	                }
	    		if (fileInputStream != null)
	                try
	                {
	                	fileInputStream.close();
	                	} 
	                catch (IOException localIOException) 
	                {
	                	}
	    	}
	    	// Serializes from the target's root element with an XML declaration, overwriting
	    	// targetFileName only after both input streams are closed.
	    	try
	    	{
	    		fos = new FileOutputStream(targetFileName);                       	
	    		TransformerFactory tf1 = TransformerFactory.newInstance();
	    		Transformer transformer1 = tf1.newTransformer();
	    		transformer1.setOutputProperty("omit-xml-declaration", "no");
	    		DOMSource docNodeSource = new DOMSource(docEle);
	          StreamResult formResult = new StreamResult(fos);
	          transformer1.transform(docNodeSource, formResult);
	          System.out.println(sw.toString());
	    	}
	    	catch (Exception e)
	    	{
	    		System.out.println("nodeToString Transformer Exception");
	    	}
	    	finally
	    	{
	    		if (fos != null){
	    			try
	    			{ 
	    				fos.close(); 
	    				} 
	    			catch (IOException localIOException) 
	    			{
	    			}
	    		}
	    	}
	    }
	    
	    /**
	     * This method fetches the wsdl file name for the given file path and copies it to
	     * new location in temp directory
	     */
	    public static void copyWsdlFiles(String tempSourcePathValue, RunMigration runMigrationObject, String migrationSuffix ) throws Exception
		{
			// Takes the last path segment as the file name and turns "?" into ".", so
			// "OrderService?wsdl" becomes "OrderService.wsdl".
			String wsdlFileName = tempSourcePathValue.substring(tempSourcePathValue.lastIndexOf("/") + 1);
			if(wsdlFileName.contains("?"))
			{
				wsdlFileName = wsdlFileName.replace("?", ".");
			}
			String wsdlDirName = null;
			String targetPath = runMigrationObject.getBuildLocation();
			// Server configuration is looked up under the ServerKernel folder of the build
			// location, which is appended unless the path already names it.
			if(!targetPath.contains("ServerKernel"))
			 {
				 targetPath = targetPath + "/" + "ServerKernel";
			 }
			String serverConfigFileName = getConfigurationFilePath(targetPath, MigrationConstants.SERVER_CONFIG_PATH);
			Document doc = openDocument(serverConfigFileName);
			NodeList nList = doc.getElementsByTagName("Property");
			for (int count = 0; count < nList.getLength(); count++)
			{
				Node nNode = nList.item(count);
				// If several Property elements carry this name, the last one wins.
				if (XmlUtils.getAttribute(nNode, "name").equalsIgnoreCase("abpm.webservice.wsdlDeployPath"))
				{
					wsdlDirName = XmlUtils.getValueFromNode(nNode);
				}
			}
			String wsdlSrcDir = ExportImportUtil.getSharedPath(wsdlDirName, "wsdl");
			File wsdlSrcDirAsFile = new File(wsdlSrcDir);
			// A relative shared path is resolved against the ServerKernel location.
			if (!wsdlSrcDirAsFile.isAbsolute())
			{
				wsdlSrcDir = targetPath + "/" + wsdlSrcDir;
			}
			String wsdlSrckFilePath = searchFile(new File(wsdlSrcDir), wsdlFileName);
			
			// Retries without the migration suffix, so with suffix "mig", "Order_mig.wsdl" is
			// searched as "Order.wsdl"; the shortened name is also the name used for the copy in
			// the temp directory.
			if(wsdlSrckFilePath == null && wsdlFileName.contains("_" + migrationSuffix)) {
				wsdlFileName = wsdlFileName.replace("_" + migrationSuffix, "");
				wsdlSrckFilePath = searchFile(new File(wsdlSrcDir), wsdlFileName);
			}
			
			if(wsdlSrckFilePath != null)
			{
				copyFile(wsdlSrckFilePath, getTempDirPath() + File.separatorChar + wsdlFileName);
			}
			// The matching deployment descriptor shares the WSDL's base name with a ".wsdd"
			// extension and is searched under the build location as given, not under ServerKernel.
			int index = wsdlFileName.lastIndexOf(".");
			String wsddFileName = wsdlFileName.substring(0, index);
			wsddFileName = wsddFileName + ".wsdd";
			wsdlSrckFilePath = searchFile(new File(runMigrationObject.getBuildLocation()), wsddFileName);
			if(wsdlSrckFilePath != null)
			{
				copyFile(wsdlSrckFilePath, getTempDirPath()+ File.separatorChar +	wsddFileName);
			}
		}

	    
	    /**
	     * This method returns true if the given column is one of the columns listed for the activity table
	     * (table name matched ignoring case).
	     */
	    
	    private static boolean isRetainColumn(String columnName, String activityTable,Map columnNameList)throws Exception
		{
			boolean retainFlag = false;
			// columnNameList maps table names to maps whose keys are column names; the table name
			// is first mapped to its stored spelling so the lookup succeeds regardless of case.
			activityTable = getNameWithCase(columnNameList,activityTable);
			if(activityTable == null || activityTable.equals(""))
				return false;
			HashMap tableColumnList = (HashMap)columnNameList.get(activityTable);
			Set columnSet = tableColumnList.keySet();
			Iterator iterator = columnSet.iterator();
			while(iterator.hasNext())
			{
				String tableColumnName = (String)iterator.next();
				if(columnName.equalsIgnoreCase(tableColumnName))
				{
					retainFlag = true;
					break;
				}
			}
			return retainFlag;
		}
		
		/**
		 * Returns the key that matches tableName ignoring case, keeping the last match found; for
		 * example, a key "AC_Service" is returned for "ac_service". It returns "" when nothing
		 * matches.
		 */
		public static String getNameWithCase(Map tableColumnList,String tableName)
		{
			Set tableSet = tableColumnList.keySet();
			Iterator iterator = tableSet.iterator();
			String str = "";
			while(iterator.hasNext())
			{
				String tName = (String)iterator.next();
				if(tName.equalsIgnoreCase(tableName))
				{
					str = tName;
				}
			}
			return str;
		}
		
		
		
		/**
		 * Reads one column of the activity row from the target database and returns the first
		 * value DataFetcher gives, or null when no value is found.
		 */
		public static Object getColumnValue(String columnName,String activityId,String activityTable)
		{
			Object columnValue = null;
			String where = null;
			String keyColunmName= null;
			// Single quotes in the id are doubled for the SQL literal, so the id o'1 becomes
			// au_id='o''1'.
			if (isConnectTable(activityTable))
				keyColunmName = "id";
			else
				keyColunmName = "au_id";
			where = keyColunmName +"='" + activityId.replace("'", "''") + "'";
			RunMigration runMigration = Wizard.getInstance().getMigrationObject();
			DataFetcher dataFetcher = new DataFetcher();
			List list = dataFetcher.getColumnData(runMigration.getTargetConn(),runMigration.getTargetDatabaseType() , runMigration.getTargetDatabaseName(), activityTable,columnName, where);
			if(list == null || list.size() == 0)
				return null;
			else
				columnValue = list.get(0);
			return columnValue;
		}
		
	/**
	 * This method return Data from database as per the provide values
	 */
		private static Object[][] getRecordFromDatabase(String id, String activityTableName)
		{
			 // Filters on id for connect tables and au_id otherwise, with quotes in the id doubled.
			 String where = (isConnectTable(activityTableName) ? "id" : "au_id") + "='" + id.replace("'", "''") + "'";
			 RunMigration runMigration = Wizard.getInstance().getMigrationObject();
			 DataFetcher dataFetcher = new DataFetcher();
			 Object [][]record = dataFetcher.getData(runMigration.getTargetConn(),runMigration.getTargetDatabaseType() , runMigration.getTargetDatabaseName(), activityTableName, where);
			 return record;
		}
		
	   /**
	    * Reports whether the target table has at least one row for the id, choosing the key column
	    * as getColumnValue does; a SQLException leads to a false result. The result set and
	    * statement are closed in all cases.
	    */
	   public static boolean isExistingActivity(String id,String tableName) throws Exception
	   {
		   String where = null;
		   boolean isExist = false;
		   RunMigration runMigration = Wizard.getInstance().getMigrationObject();
		   String keyColunmName= null;
		   if (isConnectTable(tableName))
				keyColunmName = "id";
			else
				keyColunmName = "au_id";
		   where = keyColunmName +"='" + id.replace("'", "''") + "'";
		   Statement statement  = null;
		   ResultSet resultSet = null;
		   try
		   {
			   statement = runMigration.getTargetConn().createStatement();
			   DataFetcher dataFetcher = new DataFetcher();
				resultSet = dataFetcher.getData(runMigration.getTargetConn(),statement,runMigration.getTargetDatabaseType() , runMigration.getTargetDatabaseName(), tableName, where);
			   if(resultSet != null)
			   {
				   while(resultSet.next()){
					   isExist = true;
				   }
			    }
		   }
		   catch(SQLException sqlException)
			{
			  getNotNullErrorMessage(sqlException,true);
			}
		   finally
		   {
			   if(resultSet != null)
				   try
				   {
					   resultSet.close();
				   }
				   catch(Exception e)
				   {
					   e.printStackTrace();
				   }
			   if(statement != null)
		           try
		           {
		        	   statement.close();
		           }
		           catch(Exception e)
		           {
		        	   e.printStackTrace();
		           }
			   
		   }
		  return isExist;
	   }
	   
	   /**
	    * Maps each service element's table attribute to "true" or "false" for whether its new
	    * activities are retained; a table listed twice keeps the later entry.
	    */
	   public static Map loadRetainXMLForSilentOperation(String retainXMLFilePath) throws Exception
		{
			Document retainDoc = openDocument(retainXMLFilePath);
			Map serviceListMap = new HashMap();
			NodeList nodeList = retainDoc.getElementsByTagName("service");
			for(int count=0; count<nodeList.getLength(); count++)
			{
				Node node = nodeList.item(count);
				if(node.getNodeType() == Node.TEXT_NODE)
				{
					continue;
				}
				serviceListMap.put(XmlUtils.getAttribute(node, "table"), retainNewActivitiesForService(node));
			}
			
			return serviceListMap;
		}
	   
	    /**
	     * The three transaction and web form tables never retain new activities; for other tables,
	     * a missing retainNewActivities attribute means "true", and any value other than "true",
	     * ignoring case, means "false".
	     */
	    private static String retainNewActivitiesForService(Node serviceNode) throws Exception
		{
			if(XmlUtils.getAttribute(serviceNode, "table").equalsIgnoreCase("AC_TRANSACTION") || 
						XmlUtils.getAttribute(serviceNode, "table").equalsIgnoreCase("AC_TRANSACTION_TEMPLATE") ||
						XmlUtils.getAttribute(serviceNode, "table").equalsIgnoreCase("AC_WEBFORM"))
			{
				return "false";
			}
			if(XmlUtils.getAttribute(serviceNode, "retainNewActivities") !=null &&  !XmlUtils.getAttribute(serviceNode, "retainNewActivities").equalsIgnoreCase("true"))
			{
				return "false";
			}
			return "true";
		}
	    
	    /**
	     * This method prompts a message to user with option to continue migration process after attending any error
	     */
	    public static void  haltProgramExecution(String message)
		{
			// Pauses only when running from the command line with the system property isDebugMode
			// set to true; otherwise the message is not printed and execution continues.
			if(CommandUtil.getInstance().isCmdEnv())
			{
				if(System.getProperty("isDebugMode") != null && System.getProperty("isDebugMode").equalsIgnoreCase("true"))
				{
					System.out.println(message);
					Scanner st = new Scanner(System.in);
					System.out.print("Press the enter key to continue");
					st.nextLine();
				}
			}
		}
	 
	    /**
	     * Renames "CONSTRAINT PK_<table>" to "CONSTRAINT <table>_PK"; for ORDERS the result is
	     * "CONSTRAINT ORDERS_PK". This is a literal replacement.
	     */
	    public static String replacePrimaryConstraintName(String createTable, String dbName, String table)
	    {
	    	String constraintName = table+"_PK";
	    	if(dbName.equalsIgnoreCase("Oracle"))
	    	{
	    		// For Oracle, a name longer than 30 characters is cut to its first 29; for
	    		// example, a 28-character table name plus "_PK" gives 31 characters, which are cut
	    		// to 29.
	    		if(constraintName.length() > 30)
	    		{
	    			constraintName = constraintName.substring(0, 29);
	    		}
	    	}
	    	return createTable.replace("CONSTRAINT PK_"+table, "CONSTRAINT "+constraintName); 
	    }
	    
		/**
		 * Appends text to the file, creating the file first when it is absent.
		 */
		public static void createFile(String text,String fileName)throws IOException
		{
		    FileWriter fileWriter = null;
		    try
		    {
		          File file = new File(fileName);
		          if(!file.exists())
		          {
		          	file.createNewFile();
		          }
		        fileWriter = new FileWriter(file,true);
		        fileWriter.write(text);
		        fileWriter.flush();
		    }
		    catch(IOException e)
		    {
		        // Any write failure is reported as a new IOException that names the file; a
		        // failure while closing the writer is ignored.
		        throw new IOException("File "+fileName+" cannot be created at the specified location");
		    }
		    finally
		    {
		    	try
		    	{
		    		if(fileWriter!= null)
		    			fileWriter.close();
		    	}
		    	catch(IOException e)
		    	{}
		    }
		}
		/**
		 * Case-sensitive test for the lower-case word "instance" anywhere in the name; null gives
		 * false.
		 */
		public static boolean isDatabaseNameContainInstance(String inputString)
		{
			//returns true if database name contain instance.
			if(inputString != null && inputString.indexOf("instance") != -1)
				return true;
			else
				return false;
		}
		/**
	     * This method is loading/updating property file.
	     */
		public static void loadUpdatePropertiesFile(String url) throws Exception 
		{
			FileInputStream inStream = null;
			File file = null;
			try
			{
				file= new File(url);
				if(file.exists())
				{
					inStream = new FileInputStream(file);
					// Loads the file's entries into the JVM system properties, replacing keys that
					// already exist; a missing file leaves them unchanged. mergePropertyFile reads
					// these values as overrides.
					System.getProperties().load(inStream);
				}
			}
			catch(Exception exception)
			{
				throw exception;
			}
			finally
			{
				try
				{
					if(inStream!= null)
						inStream.close();
				}
				catch(Exception e)
				{}
			}
		}
		
		/**
	     * This method merges the source property file into the destination property file.
	     */
		public static void mergePropertyFile(String srcFileURL, String destinationFileURL) throws Exception 
		{
			FileInputStream fis = null;
			FileInputStream dfis = null;
			Properties source = null;
		    Properties destination = null;
		    FileOutputStream fos = null;
		    FileInputStream inStream = null;
		    BufferedReader br = null;
		    OutputStream out = null;
		    StringBuffer bf = new StringBuffer();
		    // Keys found in this map get extra password handling during the merge.
		    Map propertyMap = Wizard.getInstance().getMigrationObject().getQuartzPropertiesMap();
		    try
		    {
				source = new Properties();
				fis = new FileInputStream(srcFileURL);
				source.load(fis);
				destination = new Properties();
				dfis = new FileInputStream(destinationFileURL);
				destination.load(dfis);
				String encrValue = null;
				  for(Enumeration enum1 = source.keys();enum1.hasMoreElements();)
				  {
					  String key = (String)enum1.nextElement();
					  String newValue = source.getProperty(key);
					  String oldValue = destination.getProperty(key);
					  if(key.trim().equalsIgnoreCase("org.quartz.dataSource.aBPM.encryptPassword"))
					  {
						  encrValue = source.getProperty(key);
					  }
					  // Only keys whose source value differs from the destination value are
					  // merged; a key absent from the destination counts as different.
					  if(!newValue.equals(oldValue))
					  {
						  // A non-blank system property with the same key takes precedence over
						  // the source value, such as one loaded by loadUpdatePropertiesFile.
						  String propValue = System.getProperties().getProperty(key);
		    			  if(propValue != null && !propValue.trim().equals(""))
		    				  newValue = propValue;
						  if(propertyMap.containsKey(key))	
						  {
							  if(encrValue != null && "".equals(encrValue.trim()))
							  {
								  if(encrValue.trim().equalsIgnoreCase("yes") || encrValue.trim().equalsIgnoreCase("true"))
								  {
									  DesEncrypter des = new DesEncrypter(DesEncrypter.getDESBaseSecretKey());
									  newValue = des.encrypt(des.decrypt(newValue));
								  }
							  }
						  }
						  destination.put(key, newValue);
					  }
				  }
				  // The destination file is rewritten from its own lines, so comments and blank
				  // lines are kept. Only keys that already have a line in it are written out.
				  inStream = new FileInputStream(destinationFileURL);
				  br = new BufferedReader(new InputStreamReader(inStream));
				  String line = "";
				  String[] tokens = null;
				  while ( (line = br.readLine() ) != null)
				  {
					  	if(line.startsWith("#"))
					  	{
					  		bf.append(line + "\n");
					  		continue;
					  	}
					  	if(line.equals(""))
					  	{
					  		bf.append(line + "\n");
					  		continue;
					  	}
						if(line.contains("="))
						{
							tokens = line.split("=");
							// The key part keeps its original spacing but is trimmed for lookup;
							// for example, "threadCount=10" merged with 20 becomes "threadCount =
							// 20".
							bf.append(tokens[0] + " = " + destination.getProperty(tokens[0].trim()) + "\n");
						}
				  }
		    }
		    catch(Exception e)
		    {
		    	throw e;
		    }
		    finally
		    {
		    	try 
		    	{
		    		if(fis!=null)
		    			fis.close();
		    		if(dfis!=null)
		    			dfis.close();
		    		if(out != null)
		    			out.close();
		    		if(br != null)
		    			br.close();
		    		if(inStream != null)
	    				inStream.close();
		    	}
		    	catch (Exception ex)
		    	{}
		    }
		    // Overwrites the destination only after every input stream has been closed.
		    try
		    {
		    	fos = new FileOutputStream(destinationFileURL);
				fos.write(bf.toString().getBytes());
				fos.flush();
		    }
		    catch (Exception e)
		    {
		    	throw e;
		    }
		    finally
		    {
		    	try
		    	{
		    		if(fos != null)
		    		{
		    			fos.flush();
		    			fos.close();
		    		}
		    	}
		    	catch(IOException e)
		    	{}
		    }
		}
	/**
	 * For each key present in both files with differing values, the first file's value replaces
	 * the second's, unless a non-blank system property with that key exists, in which case the
	 * system value is used. Keys found only in the first file are never added. The second file is
	 * then rebuilt and overwritten. Example: adapter a=1, target a=2, no system property a; the
	 * target line "a=2" becomes "a = 1".
	 */
	public static void mergeAdaptersPropertyFile(String adapterpropertiesFilePath, String filePath) throws Exception {
		FileInputStream fis1 = null;
		FileInputStream fis2 = null;
		Properties prop1 = null;
		Properties prop2 = null;
	
		OutputStream fos = null;
		FileInputStream fis = null;
		BufferedReader br = null;
		FileOutputStream writer = null;

		StringBuffer buffer = new StringBuffer();
		Wizard.getInstance().getMigrationObject().getQuartzPropertiesMap();		
		try {
			prop1 = new Properties();
			fis1 = new FileInputStream(adapterpropertiesFilePath);			
			prop1.load(fis1);
						
			prop2 = new Properties();
			fis2 = new FileInputStream(filePath);			
			prop2.load(fis2);		
			
			Enumeration p = prop1.keys();
			while (p.hasMoreElements()) {
				String key = (String)p.nextElement();
				String value = prop1.getProperty(key);
				String value2 = prop2.getProperty(key);				
				// Checking containsKey first guarantees value2 is non-null when it is compared,
				// and skips keys the target file lacks.
				if(prop2.containsKey(key)){
					if(!value.equals(value2)){
						// a system property overrides the adapter value
						String systemValue = System.getProperties().getProperty(key);
						if(systemValue != null && !systemValue.trim().equals("")){
							value = systemValue;						
						}
						prop2.put(key, value);
					}
				}			
			}
			
			// The target is read again as raw text because Properties loses comment lines and key
			// order, and both must survive the rewrite.
			fis = new FileInputStream(filePath);
			br = new BufferedReader(new InputStreamReader(fis));			
			String line = null;
			while ((line = br.readLine()) != null) {
				if (line.startsWith("#")) {
					buffer.append(line + "\n");
					continue;
				} else if (line.equals("")) {
					buffer.append(line + "\n");
					continue;
				} else if (line.contains("=")) {
					// Only the text before the first '=' is used, as the key; the written value
					// always comes from prop2. The key is written untrimmed, so "k =v" is written
					// as "k  = v".
					String[] prop = line.split("=");					
					String value = prop2.getProperty(prop[0].trim());					
					buffer.append(prop[0] + " = " + value + "\n");
					
				} else {
					// Non-blank, non-comment lines without '=' are dropped from the rewritten
					// file.
					continue;
				}
			}

		} finally {
			try {
				if (fis1 != null) {
					fis1.close();
				}
				if (fis2 != null) {
					fis2.close();
				}
				if (fos != null) {
					fos.close();
				}

				if (br != null) {
					br.close();
				}
				if (fis != null) {
					fis.close();
				}
			} catch (Exception e) {

			}
		}
		
		
	
		// Writing begins only after every input stream is closed in the finally above, so the same
		// path can be reopened. The file is truncated and replaced by the buffer, encoded with the
		// platform default charset.
		try {	
			writer = new FileOutputStream(filePath);
			writer.write(buffer.toString().getBytes());
			writer.flush();
			
		} finally {
			try{
			if (writer != null) {
				writer.flush();
				writer.close();
			}
			}catch(IOException io){}			
		}
			
	}

	/**
	 * Applies each jar element of the XML at path to the launcher file, choosing new, update or
	 * delete from its action attribute. For each element, the launcher file is read twice: once
	 * into a list of trimmed lines, to test whether the jar is already listed, and once line by
	 * line to build the new content, which then overwrites the file. Comment, blank, KN:, WB:,
	 * DIR: and CLASSES: lines are always copied unchanged. jarName and previousJarName are read
	 * only when commandId is 9; otherwise they keep the previous element's values or stay null.
	 */
	public static void updateLaucherProperties(String path, String launcherpath,int commandId) throws Exception {
		FileInputStream fis = null;
		BufferedReader br = null;
		FileInputStream fis1 = null;
		BufferedReader br1 = null;
		FileOutputStream writer = null;
		String line = null;
		String line1 = null;
		String substitution = null;
		String decisionTableName = null;		
		String previousJarName=null;
		String jarName=null;
		try {
			System.out.println("Updating launcher.properties file ...");
			NodeList jarList = XmlUtils.parse(new File(path)).getElementsByTagName("jar");
			if (jarList != null) {
				for (int i = 0; i < jarList.getLength(); i++) {
					StringBuffer buff = new StringBuffer();					
					List jars = new ArrayList();
					Node jarNode = jarList.item(i);
					String action = XmlUtils.getAttribute(jarNode, "action");
					String position = XmlUtils.getAttribute(jarNode, "before");
					if(commandId ==9){
						previousJarName = XmlUtils.getAttribute(jarNode, "previousJarName");					
						jarName=XmlUtils.getValueFromNode(jarNode);
					}
					// Both readers are reopened for every element, so each directive sees the file
					// as the previous directive left it.
					if (br != null) {
						br.close();
					}
					fis = new FileInputStream(launcherpath);
					br = new BufferedReader(new InputStreamReader(fis));
					boolean flag = false;
					String insertText = null;
					fis1 = new FileInputStream(launcherpath);
					br1 = new BufferedReader(new InputStreamReader(fis1));
					while ((line = br1.readLine()) != null) {
						jars.add(line.trim());
					}
					br1.close();
						if (action.equalsIgnoreCase("new")) {
							// skip jars that are already listed
							if(jars.contains(jarName)){
								// This continue also skips the write below, so the launcher file
								// stays unchanged for this element.
								continue;
							}
							
							while ((line1 = br.readLine()) != null) {
								if ((line1.startsWith("#")) || (line1.equals("")) || (line1.startsWith("KN:")) || (line1.startsWith("WB:")) || (line1.startsWith("DIR:")) || (line1.startsWith("CLASSES:"))) {
									buff.append(line1 + "\n");
								} else if (position != null && !position.equals("")) {
									String[] tokens = line1.split(":");
									// When a before position is given, jarName goes directly above
									// a one-token line containing the position, or above a
									// three-token line equal to previousJarName, ignoring case.
									// Example: before "core.jar" and line "lib/core.jar" give
									// "newJar" followed by "lib/core.jar".
									if (((tokens.length == 1) && (line1.contains(position))) || ((tokens.length == 3) && (line1.equalsIgnoreCase(previousJarName)))) {										
										decisionTableName = jarName;
										buff.append(decisionTableName + "\n");
										buff.append(line1 + "\n");
									} else {
										buff.append(line1 + "\n");
									}
									continue;
								} else if (line1.startsWith("JAR:") || line1.startsWith("JDBC:")) {
									buff.append(line1 + "\n");
								} else {
									// With no position, the first line that is neither a header
									// nor a JAR:/JDBC: entry is replaced in the output by jarName
									// if jarName is non-empty; later lines are copied as they are.
									decisionTableName = jarName;
									if (!flag && (decisionTableName != null && !decisionTableName.equals(""))) {
										buff.append(decisionTableName + "\n");
										flag = true;
									} else {
										buff.append(line1 + "\n");
									}
								}
							}
						}else if (action.equalsIgnoreCase("update")) {
							if(jars.contains(jarName)){
								continue;
							}							
							while ((line1 = br.readLine()) != null) {
								if ((line1.startsWith("#")) || 
										(line1.equals("")) ||										
										(line1.startsWith("KN:")) || 
										(line1.startsWith("WB:")) || 
										(line1.startsWith("DIR:")) || 
										(line1.startsWith("CLASSES:"))) {
									buff.append(line1 + "\n");
								} else {
									String[] tokens = line1.split(":");
									// Because && binds tighter than ||, this matches a one-token
									// line containing previousJarName, or a three-token line equal
									// to it ignoring case. The matched line is written as jarName
									// only if a file with jarName's file name is found under the
									// temp directory; otherwise it is left out.
									if ((tokens.length == 1) && (line1.contains(previousJarName))|| ((tokens.length == 3) && (line1.equalsIgnoreCase(previousJarName)))) {
										// The file name is the text after the last '/' for a
										// one-token name, or the third token for a colon-separated
										// one. Example: "lib/new.jar" and "JAR:lib:new.jar" both
										// give "new.jar".
										String[] dir = jarName.split(":");
										String fileName="";
										if(dir.length==1){											
										int indexof=jarName.lastIndexOf("/");
										fileName=jarName.substring(indexof+1);
									}else if(dir.length==3){
										fileName=dir[2];
									}										
								
								// the replacement entry is written only if its file is present
								if(searchFile(new File(getTempDirPath()),fileName)!=null){	
								decisionTableName=jarName ;
								buff.append(decisionTableName + "\n");
								}											
									} else {
										buff.append(line1 + "\n");
									}
									continue;
								}
							}
						}else if (action.equalsIgnoreCase("delete")) {
							// skip jars that are not listed
							if(!jars.contains(jarName)){
								continue;
							}	
							while ((line1 = br.readLine()) != null) {
								if ((line1.startsWith("#")) || (line1.equals("")) || (line1.startsWith("KN:")) || (line1.startsWith("WB:"))
										|| (line1.startsWith("DIR:")) || (line1.startsWith("CLASSES:"))) {
									buff.append(line1 + "\n");
								} else {
									String[] tokens = line1.split(":");
									// A matching line is written as an empty line instead of being
									// removed. One-token lines match by containing jarName;
									// three-token lines match previousJarName.
									if (((tokens.length == 1) && (line1.contains(jarName)))|| ((tokens.length == 3) && (line1.equalsIgnoreCase(previousJarName)))) {
										buff.append("\n");
									} else {
										buff.append(line1 + "\n");
									}
									continue;
								}
							}
						}
					
					// Each element's result is written before the next element reopens the file,
					// so directives apply in document order.
					writer = new FileOutputStream(launcherpath);
					writer.write(buff.toString().getBytes());
					writer.close();
				}
			}
			System.out.println("launcher.properties file updated successfully.");
		} catch (Exception e) {
			// The exception is rethrown unchanged after the finally closes the most recently
			// opened readers and writer.
			throw e;
		} finally {
			try {
				if (br1 != null) {
					br1.close();
				}
				if (fis1 != null) {
					fis1.close();
				}
				if (br != null) {
					br.close();
				}
				if (fis != null) {
					fis.close();
				}

				if (writer != null) {
					writer.flush();
					writer.close();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Returns the build version, reading it from the build tag
	 * when it is not known yet.
	 * 
	 */
	public static double getTagFromFile(RunMigration runMigration) throws Exception {
		// A non-zero version on runMigration is returned as is; zero means the version has not
		// been derived yet.
		double buildVersion = 0;
		if (runMigration.getBuildVersion() != 0) {
			buildVersion = runMigration.getBuildVersion();

		} else {
			buildVersion = 0;

			String buildLocation = runMigration.getBuildLocation();
			
			// ServerKernel is appended with '/' only when the location does not already end with
			// it.
			if (buildLocation != null && !buildLocation.endsWith("ServerKernel")) {
				buildLocation += "/" + "ServerKernel";
			}
			
			// With no build location, 6.1 is returned and is not stored on runMigration.
			if (buildLocation == null) {
				buildVersion = 6.1;
			} else {
				String tag = runMigration.getBuildTag();
				// A tag read from the build location is stored on runMigration, so later calls
				// skip that read.
				if (tag == null || tag.trim().isEmpty()) {
					tag = runMigration.getTagFromFile(buildLocation);
					runMigration.setBuildTag(tag);	
				}
				
				// Release_AS_ and Release_AC_ prefixes are removed. Any other tag loses everything
				// up to and including its first underscore; with no underscore, indexOf gives -1
				// and the whole tag is kept.
				if (tag.startsWith("Release_AS_")) {
					tag = tag.substring("Release_AS_".length());
				} else if (tag.startsWith("Release_AC_")) {
					tag = tag.substring("Release_AC_".length());
				} else {
					int ind = tag.indexOf("_");
					tag = tag.substring(ind + 1);
				}
				try {
					// The version is the first three characters with underscores turned into dots.
					// Example: "Release_AS_6_2_1" becomes "6_2_1", then "6_2", then "6.2", giving
					// 6.2. A remainder shorter than three characters throws, and the error is
					// logged and rethrown.
					tag = tag.substring(0, 3);
					tag = tag.replace("_", ".");
					buildVersion = Double.parseDouble(tag);
					runMigration.setBuildVersion(buildVersion);
				} catch (Exception e) {
					Wizard.getInstance().getLogs().append("Error while retrieving version from build tag " + tag);
					throw e;
				}
			}
		}
		return buildVersion;
	}

	/**
	 * Matching ignores case, and some labels accept two driver classes; an unknown driver class
	 * yields null.
	 */
	public static String getDBTypeFromDriverClass(String driverClass) {
		String dbType = null;
		if (driverClass.equalsIgnoreCase("org.hsqldb.jdbcDriver")) {
			dbType = "HSQL";
		} else if (driverClass.equalsIgnoreCase("oracle.jdbc.driver.OracleDriver") || driverClass.equalsIgnoreCase("oracle.jdbc.OracleDriver")) {
			dbType = "Oracle";
		} else if (driverClass.equalsIgnoreCase("com.mysql.jdbc.Driver")) {
			dbType = "MySQL";
		} else if (driverClass.equalsIgnoreCase("org.h2.Driver")) {
			dbType = "H2";
		} else if (driverClass.equalsIgnoreCase("org.postgresql.Driver")) {
			dbType = "PostgreSQL";
		} else if (driverClass.equalsIgnoreCase("com.ibm.db2.jcc.DB2Driver")) {
			dbType = "DB2";
		} else if (driverClass.equalsIgnoreCase("com.microsoft.sqlserver.jdbc.SQLServerDriver") || driverClass.equalsIgnoreCase("net.sourceforge.jtds.jdbc.Driver")) {
			dbType = "SQL-Server";
		}
		return dbType;
	}

	public static String getServerKernelPath(String serverInstallDir) throws Exception {
		if (serverInstallDir == null || serverInstallDir.equals("")) {
			throw new Exception("System install directory path is either null or empty");
		}
		// Only the string is built with the platform separator; whether the directory exists is
		// not checked.
		return serverInstallDir + File.separator + "ServerKernel";
	}

	public static String getConfigurationFilePath(String serverInstallDir, String extraPath) throws Exception {
		if (serverInstallDir == null || serverInstallDir.equals("")) {
			throw new Exception("System install directory path is either null or empty");
		}
		
		// Because contains is used rather than endsWith, a path with ServerKernel anywhere in it
		// is taken as already inside it. Example: "/opt/x" with "etc" gives
		// "/opt/x/ServerKernel/etc".
		if (!serverInstallDir.contains("ServerKernel")) {
			serverInstallDir = getServerKernelPath(serverInstallDir);
		}
		
		return serverInstallDir + File.separator + extraPath;
	}

	/**
	 * The file is looked up in the build's etc directory as datasource_c3p0_<code>.properties,
	 * then as c3p0_<code>.properties. The first one found is copied into the temp etc directory
	 * under the same name; if neither exists, nothing is copied.
	 */
	public static void exportDBInfoFile(String dbTypeCode) throws Exception {

		String fileName = "";
		String filePath = getConfigurationFilePath(Wizard.getInstance().getMigrationObject().getBuildLocation(), "etc");
		fileName = "datasource_c3p0_" + dbTypeCode + ".properties";
		File file = new File(filePath + File.separator + fileName);
		boolean isPresent = file.exists() && file.isFile();

		if(!isPresent)
		{
			fileName = "c3p0_" + dbTypeCode + ".properties";
			file = new File(filePath + File.separator + fileName);
			isPresent = file.exists() && file.isFile();
		}
		if(isPresent)
    		copyFile(file.getAbsolutePath(), getTempDirPath()+File.separator + "etc" + File.separator + fileName);
	}

	/**
	 * Returns whether any row of serviceName was found updated or new, appending the matching
	 * Service element to xml. For object types other than the five listed below, both lists stay
	 * empty, so nothing is appended and false is returned.
	 */
	public static boolean compareObject(String serviceName, Object object, StringBuilder xml) throws Exception {
		boolean flag = true;
		ActivityObject ao = null;
		List<ActivityObject> listmodified = new ArrayList<ActivityObject>();
		List<ActivityObject> listnew = new ArrayList<ActivityObject>();
		RunMigration migration = Wizard.getInstance().getMigrationObject();
		String className = (String)ActivityInfoLoader.getInstance().getServiceClassMap().get(serviceName.toLowerCase());
		Map<String, String> map = (Map<String, String>)ActivityInfoLoader.getInstance().getActivityMap().get(serviceName.toLowerCase());
		if (object instanceof GroupObject || object instanceof ProcessFlowObject || object instanceof TransactionObject || object instanceof TransactionTemplateObject || object instanceof WebForm) {
			DataFetcher fetcher = new DataFetcher();
			Object[][] xmlData = MigrationUtil.getTargetDataUsingSAX(MigrationUtil.getXMLFilePath(serviceName, object), serviceName);
			HashMap hm = MigrationUtil.getTablePropertiesUsingSAX();
			String[] prestoredServices = (String[]) hm.get("columnList");
			// targetServices maps lower-case column names to SQL type codes, as the lookup further
			// down shows. xmlData is passed through filterData before being indexed with the same
			// k as columnName.
			Map targetServices = fetcher.getTableInfo(migration.getTargetConn(), migration.getTargetDatabaseType(), migration.getTargetDatabaseName(), serviceName);
			String[] columnName = (String[]) targetServices.keySet().toArray(new String[0]);
			xmlData = migration.filterData(xmlData, prestoredServices, columnName);
			int len = targetServices.keySet().size();

			for (int i = 0; i < xmlData.length; i++) {
				String sqlQuery = null;
				boolean isNewRecord = false;
				boolean isEqual = true;
				String name = null;
				String id = null;
				List primaryIdList = new ArrayList();
				ResultSet rs = null;
				Statement statement = null;
				try {
					// The id column is located first so the target lookup has its condition
					// whatever the column order. The id value is quoted, with single quotes
					// doubled, to form that condition.
					for (int k = 0; k < len; k++) {
						if (columnName[k].equalsIgnoreCase("au_id") || columnName[k].equalsIgnoreCase("id")) {
							id = (String) xmlData[i][k];
							sqlQuery = columnName[k].toUpperCase() + " = '" + String.valueOf(xmlData[i][k]).replace("'", "''") + "'";
						}
					}
					for (int k = 0; k < len; k++) {
						// Creation, modification and password-change timestamps are skipped, so
						// they never count as differences.
						if (columnName[k].equalsIgnoreCase("AU_CREATIONDATE") || columnName[k].equalsIgnoreCase("AU_MODIFIEDDATE")
								|| columnName[k].equalsIgnoreCase("AU_LASTPASSWORDCHANGED") || columnName[k].equalsIgnoreCase("CREATION_DATE")
								|| columnName[k].equalsIgnoreCase("MODIFIED_DATE")) {
							continue;
						}

						if (serviceName.equalsIgnoreCase("AC_TRANSACTION_METADATA") || serviceName.equalsIgnoreCase("AC_TEMPLATE_METADATA")) {
							if (columnName[k].equalsIgnoreCase("TRANSACTION_ID")) {
								name = ServiceNode.getActivityName("AC_TRANSACTION", object, (String) xmlData[i][k]);
							} else if (columnName[k].equalsIgnoreCase("TRANSACTION_TEMPLATE_ID")) {
								name = ServiceNode.getActivityName("AC_TRANSACTION_TEMPLATE", object, (String) xmlData[i][k]);
							}
						}
						if (columnName[k].equalsIgnoreCase("au_entityname") || columnName[k].equalsIgnoreCase("name")) {
							name = (String) xmlData[i][k];
						}
						if (statement == null) {
							statement = migration.getTargetConn().createStatement();
						}

						// The target row is fetched once per XML row. isNewRecord becomes true
						// when the lookup returns a row, meaning the record already exists in the
						// target; such rows end as equal or updated.
						if (rs == null) {
							rs = fetcher.getData(migration.getTargetConn(), statement, migration.getTargetDatabaseType(), migration.getTargetDatabaseName(), serviceName,
									sqlQuery);
							if (rs.next()) {
								isNewRecord = true;
							}
						}

						// A column is compared only if the service class marks its mapped bean
						// property as displayable, or if the table is a connect table.
						boolean flag1 = false;
						if (map != null) {
							String prop = map.get(columnName[k].toLowerCase());
							if (className != null) {
								flag1 = BeanInfoLoader.getInstance().isBeanPropertyDisplayable(className, prop);
							}
						}

						if (flag1 || isConnectTable(serviceName)) {
							int type = (Integer) targetServices.get(columnName[k].toLowerCase());
							Object sqlObject = null;
							if (isNewRecord) {
								try {
									sqlObject = rs.getObject(columnName[k]);
								}catch(SQLException e){
									e.printStackTrace();
									System.out.println("SQLException: "+e);
								}
								String sqlData = ServiceNode.normalize(MigrationUtil.convertSQLDataToString(type, sqlObject));
								String xmlData_temp = ServiceNode.normalize(String.valueOf(xmlData[i][k]));		
								// treat null/empty and boolean/number forms as the same value
								if(sqlData.equalsIgnoreCase("null") && xmlData_temp.equalsIgnoreCase(""))
									sqlData = "";
								if(sqlData.equalsIgnoreCase("") && xmlData_temp.equalsIgnoreCase("null"))
									xmlData_temp = "";
								if(sqlData.equalsIgnoreCase("0") && xmlData_temp.equalsIgnoreCase("false"))
									xmlData_temp ="0" ;
								else if(sqlData.equalsIgnoreCase("false") && xmlData_temp.equalsIgnoreCase("0"))
									sqlData= "0" ;
								if(sqlData.equalsIgnoreCase("1") && xmlData_temp.equalsIgnoreCase("true"))
									xmlData_temp ="1" ;
								else if(sqlData.equalsIgnoreCase("true") && xmlData_temp.equalsIgnoreCase("1"))
									sqlData= "1" ;
								// Only columns in the stored column list can mark a row as
								// changed. Example: target "0" and XML "false" both become "0", so
								// the values count as equal.
								if (MigrationUtil.checkArrayContainsItem(prestoredServices, columnName[k]) && !sqlData.equals(xmlData_temp)) {
									isEqual = false;
								}
							} else {
								// When the target has no row, any non-null stored value clears
								// isEqual, but the row is still classified as new below.
								if (MigrationUtil.checkArrayContainsItem(prestoredServices, columnName[k]) && xmlData[i][k] != null) {
									isEqual = false;
								}
							}
						}
					}
				} catch (Exception e) {
					// An error while comparing is printed, and the row is still classified using
					// whatever flags were set before the error.
					e.printStackTrace();
				} finally {
					if (statement != null)
						statement.close();
					if (rs != null)
						rs.close();
				}

				String compareType ="";					
				// A row found in the target becomes equal or updated depending on isEqual; a row
				// not found becomes new. Equal rows are left out of both lists.
				if(isNewRecord){
					if(isEqual){
						compareType = "equal";
					}else{
						compareType = "updated";
					}
				}else{
					compareType = "new";
				}
				
				if (compareType.equalsIgnoreCase("updated")) {
					ao = new ActivityObject();
					ao.setName(name);
					ao.setId(id);
					ao.setCompareType(compareType);
					listmodified.add(ao);
				} else if (compareType.equalsIgnoreCase("new")) {
					ao = new ActivityObject();
					ao.setName(name);
					ao.setId(id);
					listnew.add(ao);
				}
			}
		}
		// appendActivity is called even for unsupported object types; with both lists empty it
		// appends nothing and returns false.
		flag = MigrationUtil.appendActivity(listmodified, listnew, xml, serviceName);
		return flag;
	}

	/**
	 * Compares case-insensitively and stops at the first match; an empty array gives false.
	 */
	public static boolean checkArrayContainsItem(String[] array, String item) {
		boolean flag = false;
		for (int i = 0; i < array.length; i++) {
			if (item.equalsIgnoreCase(array[i])) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	public static String getStartTag(String str) {
		return "<" + str + ">";
	}

	public static String getEndTag(String str) {
		return "</" + str + ">";
	}

	/**
	 * Writes a Service element with Modified and/or New blocks, each holding one Activity element
	 * per entry, with name and id inserted as given. Example: one modified entry "A" with id "1"
	 * gives a Modified block containing Activity name="A" id="1". Returns true only if something
	 * was appended.
	 */
	public static boolean appendActivity(List<ActivityObject> listmodified, List<ActivityObject> listnew, StringBuilder xml, String serviceName) {
		boolean isApplicable = false;
		if (!listmodified.isEmpty() || !listnew.isEmpty()) {
			isApplicable = true;
			xml.append("\t\t<Service name=\"" + serviceName + "\">\n");
			if (!listmodified.isEmpty()) {
				xml.append("\t\t" + getStartTag("Modified") + "\n");
				for (ActivityObject data : listmodified) {
					xml.append("\t\t\t<Activity name=\"" + data.getName() + "\" " + "id" + "=\"" + data.getId() + "\"/>\n");
				}
				xml.append("\t\t" + getEndTag("Modified") + "\n");
			}

			if (!listnew.isEmpty()) {
				xml.append("\t\t" + getStartTag("New") + "\n");
				for (ActivityObject data : listnew) {
					xml.append("\t\t\t<Activity name=\"" + data.getName() + "\" " + "id" + "=\"" + data.getId() + "\"/>\n");

				}
				xml.append("\t\t" + getEndTag("New") + "\n");
			}
			xml.append("\t\t" + getEndTag("Service") + "\n");
		}
		return isApplicable;
	}

	/**
	 * Builds a map from service name to ids, combining the new and update change lists. Returns
	 * null when the migration object has no accelerator change list; a missing entry in that list
	 * adds nothing.
	 */
	public static HashMap<String, List<String>> getTableIdMapOfChangeList() {

		HashMap acceleratorChangeList = Wizard.getInstance().getMigrationObject().getAcceleratorChangeList();
		if(acceleratorChangeList==null){
			return null;
		}
		HashMap<String, List<String>>tablemap=new HashMap<String, List<String>>();		
		ChangeList needToAdd = (ChangeList) acceleratorChangeList.get("acceleratorNewChanges");		
		addServiceIdsToMap(needToAdd,tablemap);
		ChangeList needToUpdate = (ChangeList) acceleratorChangeList.get("acceleratorUpdateChanges");
		addServiceIdsToMap(needToUpdate,tablemap);
		return tablemap;
	}

	/**
	 * For a name already in the map, the service's ids are appended to the list stored for that
	 * name. Otherwise the list returned by getIdList is stored as it is, so later services with
	 * the same name append to that list. Null groups are skipped.
	 */
	private static void addServiceIdsToMap(ChangeList needToAdd, HashMap<String, List<String>> tablemap) {
		
		if(needToAdd!=null){
			List<Service>needToAddServiceList=null;	
			for (Group group : needToAdd.getGroupList()) {	
				if(group!=null){
					needToAddServiceList = group.getServiceList();				
					for (Service service : needToAddServiceList) {
						if(tablemap.containsKey(service.getName())){
							tablemap.get(service.getName()).addAll(service.getIdList());
							continue;
						}
						tablemap.put(service.getName(), service.getIdList());	
					}								
				}				
			}	
		}		
	}
	
	
	/**
	 * Returns one row per change-list ID for tableName, with the columns in the order the parsed
	 * file lists them and each value converted by its SQL type. Throws if a user name would clash
	 * on the target or if any listed ID has no row in the file.
	 */
	public static Object[][] getTargetDataUsingSAX(String fileName,String tableName,HashMap<String, List<String>>changeListCategories) throws Exception 
	{
		Object[][] targetData = null;
		RunMigration migration = Wizard.getInstance().getMigrationObject();
		SaxParserHandler saxParseHandler = SaxParserHandler.getInstance(tableName,fileName);

		// Rows in the data map are keyed by Integer 1..rows, which the lookup in the loop below
		// relies on.
		int rows = saxParseHandler.getDataMap().keySet().size();
		int cols = saxParseHandler.getColumnNamesList().size();

		String columnList[] = (String[]) convertToPrimitiveArray(saxParseHandler.getColumnNamesList(),new String());
		Integer columntype[] = (Integer[]) convertToPrimitiveArray(saxParseHandler.getColumnTypesList(),new Integer(0));

		dbProperties = new HashMap();
		dbProperties.put("sourceDBType",new Integer(saxParseHandler.getDatabaseType()));
		dbProperties.put("columnList",columnList);
		dbProperties.put("columnType",columntype);
		dbProperties.put("columnCount",new Integer(cols));

		HashMap dataMap = saxParseHandler.getDataMap();
		String currentId = null;
		if(!changeListCategories.containsKey(tableName))
		{//the change list has no entries for this table
			return new Object[0][0];
		}
		else 
		{
			// The array is sized from the ID list before the loop below removes matched IDs from
			// it, so this order must stay; since every listed ID must be matched, each one gets
			// exactly one output row.
			targetData = new Object[changeListCategories.get(tableName).size()][cols];
		}

		Map retainXMLContent = null;
		Map mapItems = null;

		boolean isRetain = false;
		if(retainXMLLocation!=null && !retainXMLLocation.equals(""))
		{
			isRetain=true;
			retainXMLContent = loadRetainXML(retainXMLLocation);
			if(retainXMLContent!=null)
			{
				// mapItems holds the retain settings for this table, looked up under the key
				// spelling that getNameWithCase returns for the retain map; it stays null when the
				// table has no entry.
				mapItems = (HashMap)retainXMLContent.get(getNameWithCase(retainXMLContent,tableName));
			}
		}

		HashMap<String, HashMap> targetMap = new HashMap<String, HashMap>();

		HashMap curRow = null;
		Object[][] rec = null;
		
		// This is the caller's own list, not a copy, so the remove calls below shrink the list
		// held in changeListCategories; after the loop it holds only IDs that no file row matched.
		List<String> allNameAndIdList = changeListCategories.get(tableName);

		for(int i=0;i<rows;i++)
		{
			curRow = (HashMap)dataMap.get(new Integer(i+1));
			// The row ID comes from AU_ID, falling back to ID when the row has no AU_ID value.
			currentId = (String) curRow.get(getNameWithCase(curRow,"AU_ID"));
			if (currentId == null)
				currentId = (String) curRow.get(getNameWithCase(curRow,"ID"));
			
			// Every user row in the file is checked, including users not in the change list, and
			// the first name clash aborts the whole read.
			if (tableName.equalsIgnoreCase("AU_USERS")) {
				String userNewName = (String) curRow.get(getNameWithCase(curRow,"AU_ENTITYNAME"));
				boolean userExists = isDuplicateUserExists(userNewName,
						currentId, "AU_USERS");
				if (userExists) {
					throw new Exception(
							userNewName
									+ " user already exists at the target environment; two users with same name can not exist. Please rename this user at either the source or the target environment for successful migration.");
				}
			}

			// If the change list names an ID twice, remove drops only one occurrence, so the other
			// is still left over and triggers the missing-ID exception below.
			if(changeListCategories.get(tableName).contains(currentId))
			{
				targetMap.put(currentId, curRow);
				allNameAndIdList.remove(currentId);
			}
		}

		//throwing exception if the IDs not present in accelerator zip files
		if (!allNameAndIdList.isEmpty()){
			String acceleratorName = "";
			if (migration.getCurrentAcceleratorName() != null)
				acceleratorName = migration.getCurrentAcceleratorName();

			// The file name is added to the message only when no accelerator name is known; e.g.
			// an empty name and file a.xml end the message with "ID: [7] FileName: a.xml".
			String acceleratorZip = acceleratorName.isEmpty() ? " FileName: " + fileName : "";
			throw new Exception("Some IDs from the " + acceleratorName
					+ " change list are missing from the accelerator zip. Table: "
					+ tableName + ", ID: " + allNameAndIdList.toString() + acceleratorZip);
		}
		// Output rows follow the HashMap's key order, not the order of the file or of the change
		// list.
		List idList = new ArrayList(targetMap.keySet());
		String tempID = null;
		HashMap record = null;
		
		for(int i = 0; i < idList.size(); i++) 
		{//loopObjects
			tempID = (String) idList.get(i);
			record = (HashMap) targetMap.get(tempID);
			rec = null;
			boolean isExistingRecord=false;
			
			// Runs once for each selected record, with its record map and table name, before any
			// of its values are copied.
			fillKeystoreMap(record, tableName);
			
			// In retain mode a record counts as existing only if isExistingActivity says so; for
			// CONNECT builds a connect table is checked only when RetainDialog's connect table map
			// lists it, and otherwise its records are treated as new.
			if(isRetain)
			{
				if("CONNECT".equals(migration.getBuildType())&& isConnectTable(tableName))
				{
					if(RetainDialog.getConnectTableMap()!=null && RetainDialog.getConnectTableMap().keySet().contains(tableName))
						isExistingRecord=isExistingActivity(tempID,tableName);
				}
				else
					isExistingRecord=isExistingActivity(tempID,tableName);
				
			}
			for(int index = 0; index < cols; index++) 
			{//this is part where value is set
				String colName = null;
				// Column names are matched case-insensitively by scanning every record key for
				// each column, so a column missing from the record leaves its cell null.
				for (Iterator iter = record.keySet().iterator(); iter.hasNext();) 
				{
					colName = (String) iter.next();
					if(colName.equalsIgnoreCase(columnList[index]))
					{
						if(isExistingRecord && retainXMLContent!=null)
						{
							int retainValue = 0;
							// When the table's retain entry has a non-null query, the whole record
							// is fetched from the database once per record and every matched
							// column is taken from it by position, ignoring the file values.
							if(mapItems!=null && mapItems.containsKey("query") && mapItems.get("query")!=null)
							{
								if(rec==null)
									rec = getRecordFromDatabase(tempID,tableName);

								targetData[i][index]=rec[0][index];
							}
							else if(isRetainColumn(colName,tableName,retainXMLContent))
							{
								// Retained columns take the target's current value; a null from
								// getColumnValue becomes the string "null", which the check below
								// turns back into a real null.
								targetData[i][index] = (getColumnValue(colName,tempID,tableName)==null?"null":getColumnValue(colName,tempID,tableName)).toString();
								
							} 
							else 
							{
								targetData[i][index] = record.get(colName);
							}
						}
						else
						{
							targetData[i][index] = record.get(colName);
						}

						// Text "null" becomes a real null, while a null value becomes an empty
						// string; e.g. a file value "null" ends as null and a key holding null
						// ends as "".
						if(targetData[i][index] != null) 
						{
							if(targetData[i][index].equals("null")) 
							{
								targetData[i][index] = null;
							}
						}
						else 
						{
							targetData[i][index] =  "";
						}
						// Date.valueOf expects yyyy-mm-dd text; any other form throws
						// IllegalArgumentException, which is not caught here and ends the whole
						// read.
						if(columntype[index].intValue() == Types.DATE && targetData[i][index] != null
								&& !targetData[i][index].toString().trim().equals("")) 
						{
							targetData[i][index] = Date.valueOf(targetData[i][index].toString());
						}
						if(columntype[index].intValue() == Types.TIMESTAMP) 
						{
							// Unlike dates, a timestamp that fails to parse is only printed, and
							// the cell keeps its text value.
							try 
							{

								if(targetData[i][index] != null)
									if(!targetData[i][index].toString().trim().equals("")) 
								{
									targetData[i][index] = Timestamp.valueOf(targetData[i][index].toString());
								}
							}
							catch (Exception e) 
							{
								e.printStackTrace();
							}
						}
						// Binary columns are held in the file as Base64 text and are decoded to a
						// byte array here.
						if((columntype[index].intValue()==Types.BLOB)||(columntype[index].intValue()==Types.BINARY)||(columntype[index].intValue()==Types.LONGVARBINARY)||(columntype[index].intValue()==Types.VARBINARY))
						{

							java.util.Base64.Decoder decoder = java.util.Base64.getMimeDecoder();
							byte[] encByte = decoder.decode((String) targetData[i][index]);
							targetData[i][index] = encByte;
						}
					}
				}
			}
		}//loopObjects
		return targetData;
	}

	/**
	 * Checks the file and tag before parsing, then takes the first tag element whose name
	 * attribute equals migrationTag ignoring case and maps its new, update and delete children to
	 * ChangeLists under acceleratorNewChanges, acceleratorUpdateChanges and
	 * acceleratorDeleteChanges. A missing file throws FileNotFoundException, a blank tag throws,
	 * and no matching tag gives an empty map.
	 */
	public static HashMap<String, ChangeList> loadAcceleratorChangeList(String acceleratorXML,String migrationTag) throws Exception
	{
		System.out.println("Loading accelerator change list...");
		if(new File(acceleratorXML).exists()==false)
		{
			throw new FileNotFoundException("Error while loading accelerator change list, reason : File '" + acceleratorXML + "' not found.");		
		}

		if(migrationTag == null || migrationTag.trim().equals("")) 
		{
			throw  new Exception("Build tag is either null or empty."); 
		}
		InputSource is = new InputSource(new FileInputStream(acceleratorXML));

		NodeList migrationTags = XmlUtils.parse(is).getElementsByTagName("tag");

		Node tag = null;
		Node subTag = null;
		NodeList subTagList = null;
		HashMap acceleratorMap =new HashMap();
		for(int i = 0 ; i < migrationTags.getLength() ; i++) 
		{
			tag = migrationTags.item(i);
			if(tag != null && tag.getNodeType() != Node.TEXT_NODE  && tag.getNodeType() != Node.COMMENT_NODE )
			{
				if (migrationTag.equalsIgnoreCase(XmlUtils.getAttribute(tag,"name"))) 
				{
					subTagList = tag.getChildNodes();
					for(int j = 0 ; j < subTagList.getLength(); j++) 
					{
						subTag = subTagList.item(j);
						if(subTag != null && subTag.getNodeType() != Node.TEXT_NODE  && subTag.getNodeType() != Node.COMMENT_NODE )
						{
							String nodeName = subTag.getNodeName();
							// Child elements with any other name are skipped; if one kind appears
							// twice under the tag, the later one replaces the earlier in the map.
							if ((nodeName. equalsIgnoreCase(("New".toLowerCase())))||(nodeName. equalsIgnoreCase("update"))||(nodeName. equalsIgnoreCase("delete"))) 
							{

								NodeList nodes = subTag.getChildNodes();
								ChangeList changeList=new ChangeList ();
								changeList.setGroupList(getGroupNodeInfo(nodes));
								changeList.setDataFileList(getDataFilesNodeInfo(nodes));

								if(nodeName. equalsIgnoreCase(("New".toLowerCase())))
								{
									acceleratorMap.put("acceleratorNewChanges",changeList);
								}
								else if (nodeName. equalsIgnoreCase("update"))
								{
									acceleratorMap.put("acceleratorUpdateChanges",changeList);
								}
								else if (nodeName. equalsIgnoreCase("delete"))
								{
									acceleratorMap.put("acceleratorDeleteChanges",changeList);
								}
							}
						}
					}

					// Only the first matching tag is read; later tags with the same name are
					// ignored.
					break;
				} 
			}
		}


		return acceleratorMap;
	}

	/**
	 * Builds a Group for each group child, named by its name attribute, whose services are its
	 * element children; each service is named by its own name attribute, and its IDs are the text
	 * of its element children in document order.
	 */
	private static List<Group> getGroupNodeInfo(NodeList nodes) throws XmlException 
	{
		Node node = null;
		String groupName = null;
		NodeList serviceList = null;
		NodeList idNodeList = null;
		Service service = null;
		Group group = null;
		List<Service> serviceArrayList = null;
		String serviceName = null;
		List<String> idNodeArrayList = null;
		List<Group> groupList =new ArrayList();
		for (int i=0; i < nodes.getLength(); i++ ) 
		{
			node = nodes.item(i);
			if(node != null && "Group".toLowerCase().equalsIgnoreCase(node.getNodeName())&& node.getNodeType() != Node.TEXT_NODE  && node.getNodeType() != Node.COMMENT_NODE )
			{//grpAttrIf
				serviceArrayList = new ArrayList();
				groupName = XmlUtils.getAttribute(node,"name");

				serviceList = node.getChildNodes();
				for(int j = 0 ; j < serviceList.getLength(); j++) 
				{
					node = serviceList.item(j);
					if(node != null && node.getNodeType() != Node.TEXT_NODE  && node.getNodeType() != Node.COMMENT_NODE )
					{
						serviceName = XmlUtils.getAttribute(node, "name");
						idNodeList = node.getChildNodes();
						idNodeArrayList = new ArrayList();
						for(int k = 0; k < idNodeList.getLength(); k ++) 
						{
							node = idNodeList.item(k);
							if(node.getNodeType() != Node.TEXT_NODE  && node.getNodeType() != Node.COMMENT_NODE  && node != null )
							{
								idNodeArrayList.add(XmlUtils.getValueFromNode(node));
							}

						}
						service = new Service ();
						service.setIdList(idNodeArrayList);
						service.setName(serviceName);
						serviceArrayList.add(service);
					} 
				}
				group = new Group();
				group.setName(groupName);
				group.setServiceList(serviceArrayList);
				groupList.add(group);
			}
		}
		return groupList;
	}

	/**
	 * Collects a DataFile for each element child of a datafiles child, from its name and
	 * targetFilePath attributes. Returns null, not an empty list, when there is no datafiles
	 * child, and each datafiles child starts a fresh list, so only the last one's entries are
	 * returned.
	 */
	private static List<DataFile> getDataFilesNodeInfo(NodeList nodes) throws XmlException 
	{
		Node node = null;
		String fileName = null;
		String filePath = null;

		DataFile dataFile = null;
		List<DataFile> dataFileList = null;
		for (int i=0; i < nodes.getLength(); i++ ) 
		{
			node = nodes.item(i);
			if(node != null && "datafiles".equalsIgnoreCase(node.getNodeName())&& node.getNodeType() != Node.TEXT_NODE  && node.getNodeType() != Node.COMMENT_NODE )
			{
				NodeList subnodeList = null;
				subnodeList = node.getChildNodes();
				dataFileList = new ArrayList();
				for(int j = 0; j < subnodeList.getLength(); j++) 
				{
					node =subnodeList.item(j);
					if(node.getNodeType() != Node.TEXT_NODE  && node.getNodeType() != Node.COMMENT_NODE )
					{
						fileName = XmlUtils.getAttribute(node,"name");
						filePath = XmlUtils.getAttribute(node,"targetFilePath");
						dataFile = new DataFile();
						dataFile.setName(fileName);
						dataFile.setTargetFilePath(filePath);
						dataFileList.add(dataFile);
					} 
				}
			}
		}
		return dataFileList;
	}
	
	/**
	 * Opens the source export XML, adds group and activity nodes under its first Configuration
	 * element unless isConnect is set, adds folder and file entries, and writes the result using
	 * the source and target paths. New entries are appended after those already in the document.
	 */
	public static void createExportXMLFile(HashMap<String, ChangeList>changeListCategories, ChangeList newAcceleratorchangeList,ChangeList toBeDeletedAcceleratorchangeList, String sourceExportXMLPath,String targetExportXMLPath,String base,boolean isConnect) throws Exception
	{
		Document document = openDocument(sourceExportXMLPath);
		Node configurationNode = document.getElementsByTagName("Configuration").item(0);

		if(!isConnect)
		{	
			System.out.println("Adding group and activities info to export xml file.");
			addGroupAndAcivitiesInfo(newAcceleratorchangeList, toBeDeletedAcceleratorchangeList, configurationNode,document);
		}

		System.out.println("Adding data files info to export xml file.");
		addDataFilesInfoToExportXML(document,newAcceleratorchangeList,toBeDeletedAcceleratorchangeList,base);
		writeDocument(document, sourceExportXMLPath, targetExportXMLPath, false);
	}


	/**
	 * Joins the new and to-be-deleted data file lists, new first, and looks each up on disk under
	 * base. A directory becomes a Folder element under the first Folders element, a regular file
	 * becomes a File element under the first Files element, and a path that is neither is skipped.
	 * E.g. base /b, path conf and name x.xml check /b/conf/x.xml and write conf/x.xml, while an
	 * empty path writes just x.xml.
	 */
	private static void addDataFilesInfoToExportXML(Document document,ChangeList newAcceleratorchangeList, ChangeList toBeDeletedAcceleratorchangeList, String base)
	{
		List<DataFile> dataList = null;
		List<DataFile> toBeDeletedAcceleratorDataList = null;
		if(newAcceleratorchangeList != null )//only take data File list for update and delete tag
		{
			dataList = newAcceleratorchangeList.getDataFileList();
		}
		if(toBeDeletedAcceleratorchangeList != null )//only take data File list for update and delete tag
		{
			toBeDeletedAcceleratorDataList = toBeDeletedAcceleratorchangeList.getDataFileList();
		}


		if(dataList == null && toBeDeletedAcceleratorDataList == null)
		{
			System.out.println("No data file found under update and delete tag.");
			return;
		}


		List<DataFile> allDataFileList = new ArrayList<DataFile>();
		if(dataList != null )
		{
			allDataFileList.addAll(dataList);
		}

		if(toBeDeletedAcceleratorDataList != null)
		{
			allDataFileList.addAll(toBeDeletedAcceleratorDataList);
		}


		File file = null;
		Element elementAdded = null;
		
		Node folderNode =document.getElementsByTagName("Folders").item(0);
		Node fileNode =document.getElementsByTagName("Files").item(0);

		for(int i =0; i< allDataFileList.size(); i++) 
		{
			DataFile dataFile = allDataFileList.get(i);
			file = new File(base+File.separatorChar + dataFile.getTargetFilePath()+File.separatorChar+dataFile.getName());
			if(file.isDirectory())
			{
				elementAdded = document.createElement("Folder");

				if(!dataFile.getTargetFilePath().equals(""))
				{
					elementAdded.setTextContent(dataFile.getTargetFilePath() + File.separatorChar + dataFile.getName());
				}
				else
				{
					elementAdded.setTextContent(dataFile.getName());
				}
				folderNode.appendChild(elementAdded);
			}
			else if (file.isFile())
			{
				elementAdded = document.createElement("File");
				
				if(!dataFile.getTargetFilePath().equals(""))
				{
					elementAdded.setTextContent(dataFile.getTargetFilePath() + File.separatorChar + dataFile.getName());
				}
				else
				{
					elementAdded.setTextContent(dataFile.getName());
				}
				fileNode.appendChild(elementAdded);

			}
		}		
	}


	/**
	 * Adds a Group element under the first Groups element for each distinct group name, new groups
	 * before to-be-deleted ones, plus an Activities element under upgradeNode holding that group's
	 * services and IDs. Both share an activityId made by putting "00" before a running count, e.g.
	 * count 1 gives "001" and count 12 gives "0012". A group name seen again is merged into its
	 * existing Activities element. Throws if the document has no Groups element.
	 */
	private static void addGroupAndAcivitiesInfo(ChangeList newAcceleratorchangeList,ChangeList toBeDeletedAcceleratorchangeList, Node upgradeNode, Document document) throws Exception
	{
		List<Group> groupList = null;
		List<Group> toBeDeletedAcceleratorgroupList = null;
		if(newAcceleratorchangeList != null )//only take group list for update and delete tag
		{
			groupList = newAcceleratorchangeList.getGroupList();
		}
		if(toBeDeletedAcceleratorchangeList != null )//only take group list for update and delete tag
		{
			toBeDeletedAcceleratorgroupList = toBeDeletedAcceleratorchangeList.getGroupList();
		}


		if(groupList == null && toBeDeletedAcceleratorgroupList == null)
		{
			System.out.println("No group found under update and delete tag.");
			return;
		}
		int activityCount = 1;
		HashMap activityCountMap = null;
		List<Group> groupArrayList = new ArrayList<Group>();
		ArrayList arrayList = null;
		if(groupList != null )
		{
			groupArrayList.addAll(groupList);
		}

		if(toBeDeletedAcceleratorgroupList != null)
		{
			groupArrayList.addAll(toBeDeletedAcceleratorgroupList);
		} 

		// activityCountMap maps each group name to its activityId, and arrayList records every
		// service name given an activity element so far, in any group.
		activityCountMap =new HashMap();
		arrayList =new ArrayList();
		Group group = null;
		Element element = null;
		Node groupNode = null;

		NodeList groupList1 = document.getElementsByTagName("Groups");
		groupNode = groupList1.item(0);
		HashMap serviceNameAndTableMap = ExportImportUtil.getServiceNameAndTableMap();
		if(groupNode == null) 
		{
			throw new Exception("Error while creating accelerator export xml file; Groups tag is missing in accelerator-export.xml file.");
		}

		for (Iterator iter = groupArrayList.iterator(); iter.hasNext();) 
		{
			group = (Group) iter.next();	

			if(!activityCountMap.containsKey(group.getName()))//this is first time group is added.
			{
				element = document.createElement("Group");
				element.setAttribute("name",group.getName());
				element.setAttribute("export","yes");
				element.setAttribute("activityId","00"+activityCount);
				groupNode.appendChild(element);
				activityCountMap.put(group.getName(),("00"+activityCount));

				addActivitiesNode(group.getServiceList(),upgradeNode,document,arrayList,serviceNameAndTableMap,activityCount);
				// The count advances only for new group names, so merged groups do not use up a
				// number.
				activityCount++;
			}
			else
			{
				addActivity(group.getServiceList(),document,activityCountMap,arrayList,group.getName(),serviceNameAndTableMap);
			}
		}
	}

	/**
	 * Creates an Activities element carrying the activityId, with one activity child per service
	 * whose name attribute is the service name looked up in serviceNameAndTableMap and whose id
	 * children hold the service's IDs, then appends it to upgradeNode. Each service name is also
	 * added to activityList so later merges can find it.
	 */
	private static void addActivitiesNode(List<Service>serviceList,Node upgradeNode,Document document,List<String> activityList,HashMap<String, String> serviceNameAndTableMap,int activityCount)
	{
		Service service = null;
		List<String> idList = null;
		Element element = null;
		Element childElement = null;
		Element idElement = null;

		element = document.createElement("Activities");
		element.setAttribute("activityId","00"+activityCount);
		for (Iterator<Service> iter = serviceList.iterator(); iter.hasNext();) 
		{
			service = iter.next();
			idList = service.getIdList();

			childElement = document.createElement("activity");
			childElement.setAttribute("name",serviceNameAndTableMap.get(service.getName()));

			for (Iterator iterator = idList.iterator(); iterator.hasNext();) 
			{
				idElement = document.createElement("id");
				idElement.setTextContent((String)iterator.next());
				childElement.appendChild(idElement);
			}
			element.appendChild(childElement);
			activityList.add(service.getName());
		}
		upgradeNode.appendChild(element);
	}


	/**
	 * Finds the Activities elements whose activityId equals the one recorded for groupName and
	 * adds the services to them: a service name not in activityList gets a new activity element,
	 * while a known one has its IDs appended to each existing activity whose name attribute
	 * matches its mapped name, ignoring case. groupName must already be in activityCountMap, or
	 * the lookup throws NullPointerException.
	 */
	private static void addActivity(List<Service> serviceList,Document document,HashMap<String, String> activityCountMap,List<String> activityList, String groupName,HashMap<String, String> serviceNameAndTableMap) throws XmlException
	{
		Service service = null;
		List<String> idList = null;
		Element element = null;
		Element idElement = null;
		NodeList nodeList = document.getElementsByTagName("Activities");
		Node activity =null;
		Node activitySubTag =null;
		NodeList activityList1 = null;
		for(int j=0;j<nodeList.getLength();j++)
		{
			activity =nodeList.item(j);
			if(activity != null && activity.getNodeType() != Node.TEXT_NODE  && activity.getNodeType() != Node.COMMENT_NODE )
			{
				if(activityCountMap.get(groupName).equalsIgnoreCase(XmlUtils.getAttribute(activity,"activityId")))
				{
					for (Iterator iter = serviceList.iterator(); iter.hasNext();) 
					{
						service = (Service) iter.next();
						idList = service.getIdList();

						if(!activityList.contains(service.getName()))
						{
							element = document.createElement("activity");
							element.setAttribute("name",serviceNameAndTableMap.get(service.getName()));

							for (Iterator iterator = idList.iterator(); iterator.hasNext();) 
							{
								idElement = document.createElement("id");
								idElement.setTextContent((String)iterator.next());
								element.appendChild(idElement);
							}
							activity.appendChild(element);
						}
						else
						{
							activityList1 = activity.getChildNodes();
							for(int i=0;i<activityList1.getLength();i++)
							{
								activitySubTag =activityList1.item(i);
								if(activitySubTag != null && activitySubTag.getNodeType() != Node.TEXT_NODE  && activitySubTag.getNodeType() != Node.COMMENT_NODE )
								{
									if(serviceNameAndTableMap.get(service.getName()).equalsIgnoreCase(XmlUtils.getAttribute(activitySubTag,"name")))
									{
										for (Iterator iterator = idList.iterator(); iterator.hasNext();) 
										{
											idElement = document.createElement("id");
											idElement.setTextContent((String)iterator.next());
											activitySubTag.appendChild(idElement);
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
	 * Reads abpm.webservice.wsdlDeployPath from the server configuration of the current build
	 * location, resolves it through ExportImportUtil.getSharedPath with "wsdl", and puts the
	 * server kernel path before a relative result.
	 */
	public static String getWSDLFolderPath() throws Exception
	{
		RunMigration migration = Wizard.getInstance().getMigrationObject();
		String abpmServerConfigXMLPath = getConfigurationFilePath(migration.getBuildLocation(),MigrationConstants.SERVER_CONFIG_PATH);
		String key="abpm.webservice.wsdlDeployPath";
		String wsdlDeployPath = ExportImportUtil.getKeyValueFromServerConfig(abpmServerConfigXMLPath, key);
		wsdlDeployPath = ExportImportUtil.getSharedPath(wsdlDeployPath,"wsdl");

		if(!new File(wsdlDeployPath).isAbsolute()) 
		{
			wsdlDeployPath = getServerKernelPath(migration.getBuildLocation()) + File.separatorChar + wsdlDeployPath;
		}

		return wsdlDeployPath;
	}

	/**
	 * A relative value-map path from ExportImportUtil is resolved against the server kernel path
	 * of the current build; an absolute one is returned as it is.
	 */
	public static String getValueMapFolderPath(String valueMapKey) throws Exception
	{
		RunMigration migration = Wizard.getInstance().getMigrationObject();
		String vmPath = ExportImportUtil.getValueMapPath(valueMapKey);

		if(!new File(vmPath).isAbsolute()) 
		{
			vmPath = getServerKernelPath(migration.getBuildLocation()) + File.separatorChar + vmPath;
		}

		return vmPath;
	}

	/**
	 * Returns the password unchanged when it is null or blank, or when the key cannot be built,
	 * since that error is swallowed. Otherwise it returns the decrypted text, or the encrypt
	 * result when decrypt yields null.
	 */
	public static String decryptPassword(String password) throws Exception
	{
		DesEncrypter encrypter = null;
		try
		{
			encrypter = new DesEncrypter(DesEncrypter.getDESBaseSecretKey());
		}
		catch (Exception e) {

		}

		if(encrypter!=null && password!=null && !password.trim().equals(""))
		{			

			String decryptedPass = encrypter.decrypt(password);
			if(decryptedPass!= null)
				password =  decryptedPass;
			else
				password = encrypter.encrypt(password);

		}
		return password;
	}

	/**
	 * Reads cache and node settings from the target build's server configuration and resets the
	 * enabled caches through resetCacheThroughMBean on the configured node and port. A cache
	 * counts as enabled unless its flag is no or false, so a missing flag still resets it. Every
	 * failure, including a non-numeric port, is caught and written to the wizard log with manual
	 * reset steps, so this never throws to the caller.
	 */
	public static void resetServerCache(DataFetcher dataFetcher,
			Connection targetConn, int userId, String targetBuildPath)
			throws Exception {
		try {
			String abpmServerConfigXMLPath = MigrationUtil
					.getConfigurationFilePath(targetBuildPath,
							MigrationConstants.SERVER_CONFIG_PATH);
			String key = "abpm.jdo.cache.enable";
			String key2 = "abpm.ediresource.cache.enable";
			String key3 = "abpm.jdo.cache.name";
			String key4 = "abpm.edi.cache.name";
			String key5 = "abpm.node.name";
			String key6 = "abpm.node.port";
			Set requiredKeys = new HashSet();
			requiredKeys.add(key);
			requiredKeys.add(key2);
			requiredKeys.add(key3);
			requiredKeys.add(key4);
			requiredKeys.add(key5);
			requiredKeys.add(key6);
			Map configParamValResult = ExportImportUtil
					.getValueFromServerConfig(abpmServerConfigXMLPath,
							requiredKeys);

			String componentvalue = null;
			String jdoCacheValue = (String) configParamValResult.get(key);
			String ediCacheValue = (String) configParamValResult.get(key2);
			boolean isResetJDOCache = true;
			boolean isResetEDICache = true;

			if ("no".equalsIgnoreCase(jdoCacheValue)
					|| "false".equalsIgnoreCase(jdoCacheValue)) {
				isResetJDOCache = false;
			}
			if ("no".equalsIgnoreCase(ediCacheValue)
					|| "false".equalsIgnoreCase(ediCacheValue)) {
				isResetEDICache = false;
			}

			String nodeName = null;
			String nodePort = null;
			if ((!isResetJDOCache) && (!isResetEDICache)) {
				System.out.println("JDO and EDI cache is not enable on server.");
				return;
			}
			// The component value names the caches to reset: both configured names joined by a
			// comma, e.g. jdoCache,ediCache, or just the name of the one enabled cache.
			if ((isResetJDOCache) && (isResetEDICache)) {
				componentvalue = (String) configParamValResult.get(key3)
						+ "," + (String) configParamValResult.get(key4);
			} else {
				if (isResetJDOCache) {
					componentvalue = (String) configParamValResult.get(key3);
				} else if (isResetEDICache) {
					componentvalue = (String) configParamValResult.get(key4);
				}
			}
			Map userDetails = dataFetcher.getUserDetails(Wizard.getInstance()
					.getMigrationObject().getTargetConn(), userId);
			// No reset is attempted when no user details are found for userId.
			if (userDetails.isEmpty()) {
				return;
			}
			boolean flag = false;

			MultivaluedHashMap queryParams = new MultivaluedHashMap();
			queryParams.add("cacheComponent", componentvalue);
			nodeName = (String) configParamValResult.get(key5);
			nodePort = (String) configParamValResult.get(key6);

			flag = resetCacheThroughMBean(nodeName, Integer.parseInt(nodePort), componentvalue);

			// A false result from the reset call is logged neither as success nor as failure.
			if (flag) {
				Wizard.getInstance().getLogs()
						.append("Cache reset successfully on server.");
			}
			return;
		} catch (Exception e) {
			e.printStackTrace();
			Wizard.getInstance()
					.getLogs()
					.append("Resetting of the cache on server failed!.\n "
							+ e.getMessage());
			Wizard.getInstance()
					.getLogs()
					.append("To reset the cache, go to Administrator > Maintenance > Kernel menu option in Examplesoft GUI");
		}
	}

	/*
	 * Resets JDO & EDI cache of server via RESTs call
	 */
	private static void resetCacheViaRESTCall(String resetCacheUrl, String nodeName, String nodePort, MultivaluedHashMap<String, String> map) throws Exception {    
	    new RESTClient();
	    RESTClient.invoke(resetCacheUrl, null, null, "delete", null, map, null, null, nodeName, nodePort, 0, 0);    
	}


	/**
	 * True for null, empty or whitespace-only text.
	 */
	public static boolean isEmpty(String data)
	{     
		if( data == null || data.trim().isEmpty() )
			return true;
		return false;
	}
    
    /**
     * Opens a JMX connection and invokes the "reset" operation on the ServerCache MBean, passing
     * the service name as its only argument. The signature array must match that argument so the
     * operation resolves. The method returns true only on success and never returns false, because
     * a failure is printed and then rethrown.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
	private static boolean resetCacheThroughMBean(String cacheHost, int cachePort, String service) throws Exception {
    	MBeanServerConnection con;
    	try{
    		con = MBeanUtils.getMBeanServerConnection(cacheHost,cachePort, null,0,0);
    		ObjectName serverCacheName = new ObjectName("indigo.core.service:type=ServerCache");
    		con.invoke(serverCacheName, "reset", new Object[] {service},new String[]{"java.lang.String"} );
    		return true;
    	}
    	catch(Exception e){
    		System.out.println("Error while trying to reset cache on server through MBean."+e.getMessage());
    		e.printStackTrace();
    		throw e;
    	}
    }
    
    /**
     * Any license version other than 1 counts as including migration. Only version 1 licenses are
     * checked for the "Migration" component.
     */
    public static boolean isMigrationExistsInLicense(LicenseManager lm) throws Exception {
       int licenseVersion = lm.getLicenseVersion();
       if (licenseVersion != 1 ){
    	   return true;
       }
       return lm.isComponentPresent("Migration");
    }
    
    /**
     * Fetches the manager with getInstance(1) and applies the version rule of the overload above.
     */
    public static boolean isMigrationExistsInLicense() throws Exception {
    	return isMigrationExistsInLicense(LicenseManager.getInstance(1));
    }
    
    /**
     * This method checks whether the kernel is running on the selected host:port.
     *  
     * @param host kernel host
     * @param port kernel port
     * @return true if an MBean server connection could be opened
     */
    public static boolean isKernelAppRunning(String host, String port){
    	Wizard wiz = Wizard.getInstance();
    	wiz.getLogs().append("Checking Kernel application status...");
    	try{
    		// Opening the connection is the whole test, and the connection is not used afterwards.
    		// A non-numeric port throws NumberFormatException, which is caught like any other
    		// failure, so it reports the kernel as not running.
    		MBeanServerConnection con = MBeanUtils.getMBeanServerConnection(host, Integer.parseInt(port), null,0,0);
    		return true;
    	}catch(Exception e){
    		wiz.getLogs().append("Kernel is not running."); 
    	}
    	return false;
    }
    
    /**
     * Builds a type id of the form "IndigoUser:<userId>". For example, user id "42" gives
     * "IndigoUser:42", and getTypeFromTypeId and getIdFromTypeId split it back at the first colon.
     */
    public static String createTypeIdFromUserObject(UserObject user) {
    	String id = user.getUserId();

    	StringBuilder typeId = new StringBuilder("IndigoUser");
    	typeId.append(':');
    	typeId.append(id);

    	return typeId.toString();
    }

    /**
     * Registers six fixed ids with ParsePF's tracker. Three of the same ids appear again in the
     * key manager group lookup further down.
     */
    public static void addBundledActivitiesToActivityTracker() {
    	ParsePF.addToActivitiesTracker("192168001075148181566048300002");
    	ParsePF.addToActivitiesTracker("11484550701988");
    	ParsePF.addToActivitiesTracker("127000000001107055536473900001");
    	ParsePF.addToActivitiesTracker("127000000001107055548721600002");
    	ParsePF.addToActivitiesTracker("192168001077140559961435500002");
    	ParsePF.addToActivitiesTracker("192168001077140566117215700004");
    }
    
    /**
     * This method returns true if given tableName begins with "AC_".
     * @param tableName
     * @return
     */
    public static boolean isConnectTable(String tableName) {
		// The check ignores case, so "ac_orders" also counts as a connect table.
		if(tableName.toUpperCase().startsWith("AC_")){
			return true;
		}
		return false;
	}
    
    /**
     * Builds "column IN  (...)" from the ids, prefixing each with the type and a colon. For
     * example, ids ["a","b"], column "AU_ID" and prefix "T" give "AU_ID IN  ('T:a','T:b')". A null
     * or empty list returns an empty string rather than a clause, so callers must check the result
     * before appending it to SQL.
     */
    public static String buildWhereClause(List<String> activityIds, String tableColumnName, 
    		String activityIdPrefixType) {
    	String whereClause = tableColumnName + " IN " + " (";

    	StringBuilder activitiesId = new StringBuilder("");
		String activityIdArray ="";
		
		if (activityIds==null || activityIds.isEmpty() ) {
			return activityIdArray;
		}
		
		for(String id : activityIds) {
			// Each prefixed id goes through toSqlLiteral, so quotes inside ids are doubled.
			activitiesId.append(toSqlLiteral(activityIdPrefixType + ":" + id) + ",");
		}

    	// Drops the trailing comma left by the loop.
    	if (activitiesId.length() > 0) {
    		activityIdArray = activitiesId.substring(0, activitiesId.length() - 1);
    	}

    	return whereClause + activityIdArray + ")";
    }
    
    public static boolean isTableExists(Connection conn, int dbType, String tableName, String tableSchema) {
    	Wizard.getInstance().getMigrationObject();
    	ResultSet rs = null;
    	boolean tableExists = false;
    	try {
    	   DatabaseMetaData databaseMetaData = conn.getMetaData(); 
    	   // For dbType 2 the schema is upper-cased and used to narrow the search. Every other
    	   // type searches all schemas by table name alone, and the name is passed unchanged, so
    	   // its case must match how the database stores it.
    	   if (dbType == 2) {
    		   Wizard.getInstance().getLogs().append("Checking existence of table "+tableName+" using schema "+tableSchema+" and type TABLE");
               rs = databaseMetaData.getTables(null, tableSchema != null ? tableSchema.toUpperCase():tableSchema, tableName, new String[] {"TABLE"});
    	   } else {
    		   rs = databaseMetaData.getTables(null, null, tableName, new String[] {"TABLE"});
    	   }
    	   // One matching row is enough. Any exception also yields false, so an error looks the
    	   // same as an absent table.
    	   tableExists = rs.next();	
    	}catch(Exception e) {
    		Wizard.getInstance().getLogs().append("Error while checking table exists or not.");
    		return false;
    	}
    	return tableExists;
    }
    
    /**
     * Finds the first row whose column 0 equals rowValue, ignoring case, and returns that row's
     * value in the column named "name", also ignoring case. For example, colNames ["ID","Name"],
     * row ["x1","Orders"] and rowValue "X1" give "Orders". It returns null when no row matches or
     * no column is called "name". Column 0 values must be Strings because of the cast.
     */
    public static String getActivityNameFromSourceData(Object[][] srcRowData, String[] colNames, String rowValue) {
    	for (int i = 0; i < srcRowData.length; i++) {
    		for (int j = 0; j < colNames.length; j++) {
    			if (((String)(srcRowData[i][0])).equalsIgnoreCase(rowValue) && colNames[j].equalsIgnoreCase("name")) {
    				return (String)srcRowData[i][j];
    			}
    		}
    	}
    	return null;
    	
    }
    
    /**
     * Runs "SELECT * FROM table", plus " where " and the clause when one is given, and collects
     * every row's au_id into "column IN ('id1', 'id2')". A null whereClause selects all rows.
     */
    public static String buildWhereClause(Connection con, String whereClause, 
    		String columnName, String tableName) throws SQLException {
    	StringBuilder strBld = new StringBuilder();
    	strBld.append(columnName + " IN (");

    	ResultSet rs = null;
    	String activityId = null;

    	Wizard.getInstance().getMigrationObject();
    	rs = con.createStatement().executeQuery("SELECT * FROM " + tableName 
    			+ (whereClause == null ? "" : " where "+whereClause));
    	while (rs.next()) {
    		activityId = rs.getString("au_id");
    		strBld.append(toSqlLiteral(activityId) + ", ");
    	}

    	// Cuts at the last comma to remove the trailing ", ". For example, "X IN ('a', 'b', "
    	// becomes "X IN ('a', 'b'" before ")" is added. The query must return at least one row,
    	// because the cut depends on a comma being present.
    	strBld = new StringBuilder(strBld.substring(0, strBld.lastIndexOf(",")));
    	return strBld.toString() + ")";
    }
    
    /**
     * Wraps the value in single quotes and doubles any embedded quote, so O'Brien becomes
     * 'O''Brien'. A null value becomes the text 'null' through String.valueOf.
     */
    private static String toSqlLiteral(String value) {
    	return "'" + String.valueOf(value).replace("'", "''") + "'";
    }
    
  /**
   * Only "IDocSchema" is renamed, to "XMLSchema". Every other table name is returned as it is.
   */
  public static String getAISActivityType(String migTableName){
	  switch (migTableName) { 		  
	  	case "IDocSchema" :
      		   return "XMLSchema";
	  }
	  return migTableName;
    }
    
    /**
     * Scans the zip entries in order and returns the top-level folder of the first entry whose
     * name starts with "EXT_". For example, "EXT_P1/a.xml" gives "EXT_P1". It returns null when no
     * entry matches or the zip cannot be read, and try-with-resources closes the zip in every
     * case.
     */
    public static String getPartnerFolder(String zipPath) {
    	String entryName;
    	try (ZipFile zFile = new ZipFile(zipPath)){
    		Enumeration<? extends ZipEntry> entries = zFile.entries();
    		while (entries.hasMoreElements()) {
    			entryName = entries.nextElement().getName();
    			if (entryName.startsWith("EXT_")) {
    				return entryName.substring(0,entryName.indexOf("/"));
    			}
    		}
    	} catch (IOException e) {
    		Wizard.getInstance().getLogs().append("Error while retrieving partner details from the zip");
    		e.printStackTrace();
    	}
    	return null;
    }
    
    /**
     * Each file name is read as prefix_name$version. The name is the text between the first "_"
     * and the first "$", and the version is everything after the "$". For example, "T_Orders$2"
     * gives name "Orders" and version "2". Component type 8 builds TransactionObject, 7 builds
     * TransactionTemplateObject and any other value builds WebForm, keeping input order.
     */
    public static Object[] getObjectsToDisplay(List<String> fileNames, int componentType) {
    	String name;
    	String version;
    	List<Object> list = new ArrayList<>();
    	for (String fileName:fileNames) {
    		name = fileName.substring(fileName.indexOf("_")+1,fileName.indexOf("$"));
    		version = fileName.substring(fileName.indexOf("$")+1);
    		if(componentType==8) {
    			list.add(new TransactionObject(name, version));
    		} else if(componentType==7){
    			list.add(new TransactionTemplateObject(name, version));
    		} else {
    			list.add(new WebForm(name, version));
    		}
    	}
    	Object[] obj =  list.toArray();
    	return obj;
    }
    
    
    /**
     * Uses only the first connect folder name found in the zip, parsed with the same
     * prefix_name$version rule. It returns null when the zip has no such folder.
     */
    public static TransactionObject getTransactionInsideFolder(String zipPath) {
    	List<String> connectFolderNames = ExportImportUtil.getConnectFolderNamesFromZip(zipPath);
    	if(connectFolderNames.isEmpty()){
    		return null;
    	}
    	String folderName = connectFolderNames.get(0);
    	String transactionName = folderName.substring(folderName.indexOf("_")+1,folderName.indexOf("$"));
    	String version = folderName.substring(folderName.indexOf("$")+1);
    	TransactionObject transaction = new TransactionObject(transactionName, version);
    	return transaction;
    }
    
    /**
     * Returns the text after the first colon. With no colon, indexOf gives -1, so the whole string
     * comes back.
     */
    public static String getIdFromTypeId(String typeId) {
    	return typeId.substring(typeId.indexOf(":") + 1);
    }
    
    /**
     * Returns the text before the first colon. The id must contain a colon, or substring receives
     * -1.
     */
    public static String getTypeFromTypeId(String typeId) {
    	return typeId.substring(0, typeId.indexOf(":"));
    }
    
    /**
     * Recursively appends the absolute path of every file under dirName to the caller's list and
     * returns that same list. Directories themselves are not added, and dirName must be a readable
     * directory because the listing is iterated directly.
     */
    public static List<String> listFiles(String dirName, List<String> fileNames) {
    	File dir = new File(dirName);
        File[] files = dir.listFiles();
        for (int i = 0; i < files.length; i++) {
        	File file = files[i];
            if (file.isDirectory()) {
            	listFiles(dirName+ File.separator + file.getName(),fileNames);
            } else {
                fileNames.add(file.getAbsolutePath());
            }
        }
        return fileNames;
    }
    
    public static Map<String, List<String>> listFiles(String dirName, Map<String, List<String>> fileNames, String parentDir) throws Exception {
    	// Adding a trailing separator first gives getRelativePath the same base form on every
    	// call.
    	if (!parentDir.endsWith(File.separator)) {
    		parentDir = parentDir +File.separator;
    	}
    	File dir = new File(dirName);
        File[] files = dir.listFiles();
        for (int i = 0; i < files.length; i++) {
        	File file = files[i];
            if (file.isDirectory()) {
            	// Recursion passes the subdirectory's absolute path but the same parentDir, so
            	// keys stay relative to the original root. Each value starts as null.
            	listFiles(file.getAbsolutePath(),fileNames, parentDir);
            } else {
            	fileNames.put(getRelativePath(parentDir, file.getAbsolutePath()),null);
            }
        }
        return fileNames;
    }
    
    /**
     * Keeps the listed paths that end with any of the given names, ignoring case. Because the
     * match is on a suffix, "AU_GROUPS.xml" also matches "X_AU_GROUPS.xml". A path that matches
     * two names is added twice.
     */
    public static List<String> findFiles(String dirName, List<String> nameList) {
    	List<String> fileNames = new ArrayList<>();
        List<String> files = listFiles(dirName, new ArrayList<>());
        for (String fileName : files) {
        	for (String fName : nameList) {
        		if (fileName.toLowerCase().endsWith(fName.toLowerCase())) {
        			fileNames.add(fileName);
        		}
        	}
        	
        }
        return fileNames;
    }
    
    public static List<String> getDataFilesFromAccelerator(String dirName) {
    	
    	File dir = new File(dirName);
    	List<String> formattedFileNames = new ArrayList<>();
        List<String> fileNames = listFiles(dirName, new ArrayList<>());
        for (String fileName : fileNames) {
        	// Strips the absolute directory path plus the separator, so "/tmp/acc/x/y.xml" under
        	// "/tmp/acc" becomes "x/y.xml".
        	fileName = fileName.replace(dir.getAbsolutePath() + File.separator, "");
        	formattedFileNames.add(fileName);
        }
        return formattedFileNames;
    }
    
    /**
     * Top-level directories whose names contain "$" are skipped together with everything inside
     * them. Other directories are walked recursively, and top-level files are added directly. All
     * keys are made relative to getTempDirPath(), whatever dirName is, and each value starts as
     * null.
     */
    public static Map<String, List<String>> getDataFilesFromExportZip(String dirName) throws Exception {
    	File dir = new File(dirName);
        File[] files = dir.listFiles();
        Map<String, List<String>> formattedFileNames = new HashMap<String, List<String>>();
        for (int i = 0; i < files.length; i++) {
        	File file = files[i];
            if (file.isDirectory()) {
            	if (!file.getName().contains("$")) {
            		listFiles(file.getAbsolutePath(),formattedFileNames, getTempDirPath());
            	}
            } else {
            	formattedFileNames.put(getRelativePath(getTempDirPath(), file.getAbsolutePath()), null);
            }
        }
        return formattedFileNames;
    }
    
    /**
     * Reads the "servicesUsingDataFiles" property, splits it on commas and maps each service
     * through getTableFromService, adding ".xml". For example, "A,B" gives the table XML names for
     * A and B. Only the whole value is trimmed, so spaces after commas stay in each entry. A
     * missing or blank property throws, which aborts createDataFileVsActivitiesMap.
     */
    private static List<String> getServiceListUsingDataFiles() throws Exception {
    	List<String> servicesUsingDataFiles = new ArrayList<>();
    	String servicesUsingDataFilesProp = ExportImportUtil.getValueFromConfigPropertyFile("servicesUsingDataFiles");
    	if(servicesUsingDataFilesProp != null && !(servicesUsingDataFilesProp.trim().isEmpty())) {
    		String[] servicesList = servicesUsingDataFilesProp.trim().split(",");
    		for (String service: servicesList) {
    			servicesUsingDataFiles.add(ExportImportUtil.getTableFromService(service)+ ".xml");
    		}
    	} else {
    		throw new Exception("Comma separated names of services using data files is not configured in configuration file.");
    	}
    	
    	return servicesUsingDataFiles;
    }

    /**
     * Returns the extracted data files mapped to the activities that use them. Each linking rule
     * compares paths it builds with the relative keys listed from the temp directory, so both must
     * use the same separator and the same root.
     */
    public static Map<String, List<String>> createDataFileVsActivitiesMap() throws Exception {
    	Map<String, List<String>> formattedDataFileNames = getDataFilesFromExportZip(getTempDirPath());
    	// With nothing extracted the method returns early and no table XML is parsed.
    	if (formattedDataFileNames.isEmpty()) {
    		return formattedDataFileNames;
    	}
    	Set<String> dataFileKeys = formattedDataFileNames.keySet();
    	String tableName = null;
    	HashMap<Integer, HashMap<String, String>> dataMap;
    	HashMap<String, String> singleRowDataMap;
    	
    	String activityId = null;
    	String entityName = null;
    	
    	//getting services used data files
    	List<String> servicesUsingDataFiles = getServiceListUsingDataFiles();
    	
    	// Finds the configured table XML files anywhere under the temp directory. The table name
    	// taken from each path chooses the linking branch below, and tables that match no branch
    	// are parsed but link nothing.
    	List<String> files = findFiles(getTempDirPath(), servicesUsingDataFiles);
    	for (String path: files) {
    		tableName = getTableName(path);
    		SaxParserHandler handler = SaxParserHandler.getInstance(tableName, path);
    		dataMap = handler.getDataMap();
    		// Rows are keyed from 1 to size, which is why the lookup uses i+1.
    		for (int i = 0; i < dataMap.size(); i++) {
    			singleRowDataMap = dataMap.get(i+1);
    			// getNameWithCase supplies the key spelling that this row's map uses for the
    			// column.
    			activityId = singleRowDataMap.get(getNameWithCase(singleRowDataMap, "au_id"));
    			entityName = singleRowDataMap.get(getNameWithCase(singleRowDataMap, "AU_ENTITYNAME"));
    			//Driver in Connect
    			if ("AU_DBDRIVER".equalsIgnoreCase(tableName) || 
    					"AU_JMSPROVIDER".equalsIgnoreCase(tableName)) {
    				// The driver jar column holds a comma-separated list. Each jar is joined under
    				// DRIVER_JAR_PATH, so "a.jar,b.jar" gives DRIVER_JAR_PATH/a.jar and
    				// DRIVER_JAR_PATH/b.jar, and each is linked only if that exact path was
    				// extracted.
    				String driverFiles = singleRowDataMap.get(getNameWithCase(singleRowDataMap, "driverJarFiles"));
    				String[] driverFilesArray = driverFiles.split(",");
    				String filePath = null;
    				for (int j = 0; j < driverFilesArray.length; j++) {
    					filePath = MigrationConstants.DRIVER_JAR_PATH + File.separator + driverFilesArray[j];
    					if (dataFileKeys.contains(filePath)) {
    						linkActivityToDataFile(formattedDataFileNames, filePath, activityId);
    					}
    				}
    			}
    			//EDI Project in Connect
    			else if ("AU_EDIDataDictionary".equalsIgnoreCase(tableName)) {
    				// Links every key that begins with EDISCHEMA_PATH, a separator and the entity
    				// name. Because this is a prefix match, the whole schema folder for the entity
    				// is covered.
    				for (String key: dataFileKeys) {
    					if (key.startsWith(MigrationConstants.EDISCHEMA_PATH + File.separator 
    							+ entityName)) {
    						linkActivityToDataFile(formattedDataFileNames, key, activityId);
    					}
    				}
    				
    			}
    			//Keymanager from Connect
    			else if ("AU_KEYMANAGER".equalsIgnoreCase(tableName))  {
    				String fileName = singleRowDataMap.get(getNameWithCase(singleRowDataMap, "AU_KEYFILEPATH"));
    				
    				// When a key file path is set, any key ending with that path is linked.
    				// Otherwise the files are found through the owning group's folder under
    				// KeyManager.
    				if (fileName != null && !fileName.trim().isEmpty()) {
    					for (String key: dataFileKeys) {
	    					if (key.endsWith(fileName)) {
	    						
	    						linkActivityToDataFile(formattedDataFileNames, key, activityId);
	    					}
	    				}
    				} else {
    					Set<String> ownerIdSet = new HashSet<String>();
    					// The owner column holds a type id, and only the part after the colon is
    					// compared with the fixed ids below.
    					String ownerId = getIdFromTypeId(singleRowDataMap.get(getNameWithCase(singleRowDataMap, "AU_GROUPOWNER")));
    					String groupName = null;
    					if (ownerId.equals("192168001075148181566048300002")) {
    						groupName = "Group_1";
    					} else if (ownerId.equals("127000000001107055548721600002")) {
    						groupName = "administrators";
    					} else if (ownerId.equals("192168001077140559961435500002")) {
    						groupName = "ac_group";
    					}
    					
    					// For any other owner, AU_GROUPS.xml files are scanned for the row whose
    					// au_id equals the owner id, and that row's AU_ENTITYNAME is used as the
    					// folder. ownerIdSet makes sure the owner is linked only once, even when
    					// it appears in several files or rows.
    					if (groupName == null) {
    						List<String> filesList = findFiles(getTempDirPath(), 
    								new ArrayList<>(Arrays.asList("AU_GROUPS.xml")));
    						for (String path2: filesList) {
    				    		SaxParserHandler handler2 = SaxParserHandler.getInstance("AU_GROUPS", path2);
    				    		HashMap<Integer, HashMap<String, String>> dataMap2 = handler2.getDataMap();
    				    		for (int j = 0; j < dataMap2.keySet().size(); j++) {
    				    			HashMap<String, String> singleRowDataMap2 = dataMap2.get(j+1);
    				    			String groupOwnerId = singleRowDataMap2.get(getNameWithCase(singleRowDataMap2, "au_id"));
    					    		if (!ownerIdSet.contains(groupOwnerId) && ownerId.equals(groupOwnerId)){
    					    			ownerIdSet.add(groupOwnerId);
    					    			String folderName = singleRowDataMap2.get(getNameWithCase(singleRowDataMap2, "AU_ENTITYNAME"));
    					    			linkKeymanagerActivityToDataFiles(dataFileKeys, folderName, entityName, formattedDataFileNames, activityId);
    					    		}
    				    		}
    						} 
    					} else {
    						linkKeymanagerActivityToDataFiles(dataFileKeys, groupName, entityName, formattedDataFileNames, activityId);
    					}
    				}
    			}
    			//Keystore
    			else if ("AU_Keystore".equalsIgnoreCase(tableName)) {
    				// Links keys that start with "WSkeystore" and end with the entity name plus
    				// the lower-cased store type. For example, entity "k1" with type "JKS" matches
    				// keys ending in "/k1.jks".
    				String type = singleRowDataMap.get(getNameWithCase(singleRowDataMap, "AU_KEYSTORETYPE"));
    				for (String key: dataFileKeys) {
    					if (key.startsWith("WSkeystore") 
    							&& key.endsWith(File.separator + entityName + "." + type.toLowerCase())) {
    						linkActivityToDataFile(formattedDataFileNames, key, activityId);
    					}
    				}
    			}
    			//WebService Consumer, AC
    			else if ("au_wsconsumer_message".equalsIgnoreCase(tableName) || 
    					"AU_WSCONSUMER_RPC".equalsIgnoreCase(tableName)) {
    				// Links "/<entity>_<activityId>.wsdl" and ".wsdd", so entity "Svc" with id "9"
    				// matches "/Svc_9.wsdl". It also links any key found among the names
    				// getWsdlNames derives from the connection string.
    				String wsdlPath = singleRowDataMap.get(getNameWithCase(singleRowDataMap, "AU_CONNECTIONSTRING"));
    				List<String> wsdlVariations =  getWsdlNames(wsdlPath);
    				for (String key: dataFileKeys) {
    					if (key.equals(File.separator +entityName + "_"+activityId+".wsdl") || 
    							key.equals(File.separator +entityName + "_"+activityId+".wsdd") || 
    									wsdlVariations.contains(key)) {
    						linkActivityToDataFile(formattedDataFileNames, key, activityId);	
    					}
    				}
    			}
    			//WebService Provider
    			else if ("AU_WSPROVIDER".equalsIgnoreCase(tableName)) {
    				// Variations from the WSDL path and the WSDL file path columns are combined
    				// into one list.
    				List<String> wsdlVariations = getWsdlNames(singleRowDataMap.get(getNameWithCase(singleRowDataMap, "AU_WSDLPATH")));
    				wsdlVariations.addAll(getWsdlNames(singleRowDataMap.get(getNameWithCase(singleRowDataMap, "AU_WSDLFILEPATH"))));
    				String serviceName = singleRowDataMap.get(getNameWithCase(singleRowDataMap, "AU_REQUESTSERVICENAME"));
    				String jaxwsName = "sun-jaxws.xml";
    				// sun-jaxws.xml is linked only if it is a listed key, exists in the temp root,
    				// and has an endpoint whose name attribute matches the request service name,
    				// ignoring case.
    				if (serviceName != null && !serviceName.isEmpty() && dataFileKeys.contains(jaxwsName)) {
    					File jaxwsFile = new File(getTempDirPath() + File.separator + jaxwsName);
    					if (jaxwsFile.exists()) {
	    					NodeList serviceList = XmlUtils.parse(jaxwsFile).getElementsByTagName("endpoint");
		    				for (int j = 0; j < serviceList.getLength(); j++) {
		    					String name = XmlUtils.getAttribute(serviceList.item(j), "name");
		    					if (name != null && name.equalsIgnoreCase(serviceName)) {
		    						linkActivityToDataFile(formattedDataFileNames, jaxwsName, activityId);
		    					}
		    				}
    					}
    				}
    				
    				
    				// Each variation has its extension swapped for .wsdl and for .wsdd, and a key
    				// is linked when it equals that name or ends with a separator plus it. For
    				// example, "a/b.xyz" yields "a/b.wsdl". Every variation must contain a dot for
    				// lastIndexOf to work.
    				for (String key: dataFileKeys) {
    						for(String variation: wsdlVariations) {
    							if (key.equals(variation.substring(0,variation.lastIndexOf("."))+".wsdl") || 
    	    							key.endsWith(File.separator+variation.substring(0,variation.lastIndexOf("."))+".wsdl") || 
    	    							key.equals(variation.substring(0,variation.lastIndexOf(".")) + ".wsdd")||
    	    	    					key.endsWith(File.separator + variation.substring(0,variation.lastIndexOf(".")) + ".wsdd")) {
    	    						linkActivityToDataFile(formattedDataFileNames, key, activityId);
    	    					}	
    						}
    				}
    			}
    			//Mapper
    			else if ("AU_MAPPINGTRANSFORMATION".equalsIgnoreCase(tableName)) {
    				// The value map and the XSL template each add .xml, .xsl and _saxon.xsl files
    				// under their own folders, while the custom automap adds only .xml. For
    				// example, value map file "vm1" gives VALUE_MAP_PATH/vm1.xml, vm1.xsl and
    				// vm1_saxon.xsl. Only candidates that exactly equal a key are linked.
    				List<String> filesToLink = new ArrayList<>();
    				String valueMapName = singleRowDataMap.get(getNameWithCase(singleRowDataMap, "AU_VALUEMAP"));
    				String fileName = getRelatedXMLName(valueMapName);
    				if (fileName != null && !fileName.isEmpty()) {
    					filesToLink.add(MigrationConstants.VALUE_MAP_PATH + File.separator + fileName+".xml");
    					filesToLink.add(MigrationConstants.VALUE_MAP_PATH + File.separator + fileName+".xsl");
    					filesToLink.add(MigrationConstants.VALUE_MAP_PATH + File.separator + fileName+"_"+"saxon"+".xsl");
    				}
    				String customAutomap = singleRowDataMap.get(getNameWithCase(singleRowDataMap, "AU_CUSTOMAUTOMAP"));
    				fileName = getRelatedXMLName(customAutomap);
    				if (fileName != null && !fileName.isEmpty()) {
    					filesToLink.add(MigrationConstants.CUSTOM_AUTOMAP_PATH + File.separator + fileName+".xml");
    				}
    				String xslTemplate = singleRowDataMap.get(getNameWithCase(singleRowDataMap, "AU_XSLTEMPLATE"));
    				fileName = getRelatedXMLName(xslTemplate);
    				if (fileName != null && !fileName.isEmpty()) {
    					filesToLink.add(MigrationConstants.XSLTEMPLATE_PATH + File.separator + fileName+".xml");
    					filesToLink.add(MigrationConstants.XSLTEMPLATE_PATH + File.separator + fileName+".xsl");
    					filesToLink.add(MigrationConstants.XSLTEMPLATE_PATH + File.separator + fileName+"_"+"saxon"+".xsl");
    				}
    				
    				linkActivityToDataFiles(filesToLink, dataFileKeys, formattedDataFileNames, activityId);
    			} 
    			//Database Connection
    			else if ("AU_DBCONNECTIONINFO".equalsIgnoreCase(tableName)) {
    				List<String> filesToLink = new ArrayList<>();
    				// The property files are named after the activity id, so id "7" gives
    				// etc/datasource_c3p0_7.properties and etc/c3p0_7.properties.
    				filesToLink.add("etc"+File.separator+"datasource"+"_"+"c3p0"+"_"+activityId+".properties");
    				filesToLink.add("etc"+File.separator+"c3p0"+"_"+activityId+".properties");
    				
    				linkActivityToDataFiles(filesToLink, dataFileKeys, formattedDataFileNames, activityId);
    			}
    			//FTP, FTPS
    			else if ("AU_FILEREFERENCES".equalsIgnoreCase(tableName)) {
    				// Only files directly inside FileReferences/<activityId> are linked, compared
    				// ignoring case. "FileReferences/7/a.txt" matches id 7, but
    				// "FileReferences/7/sub/a.txt" does not, because its parent folder is
    				// FileReferences/7/sub.
    				for (String key: dataFileKeys) {
    					if (key.startsWith("FileReferences")) {
    						String c =key.substring(0, key.lastIndexOf(File.separator));
    						if (c.equalsIgnoreCase("FileReferences"+File.separator+activityId)) {
		    						linkActivityToDataFile(formattedDataFileNames, key, activityId);
    						}
    					}
    					
    				}
    				
    			}
    		}
    	}
    	return formattedDataFileNames;
    }

	/**
	 * Links every key that contains KeyManager, the group folder and the entity name, joined by
	 * separators. For example, folder "ac_group" and entity "k" match any key containing
	 * "KeyManager/ac_group/k", including one for entity "k2", because this is a substring test.
	 */
	private static void linkKeymanagerActivityToDataFiles(Set<String> dataFileKeys, String fileName, String entityName,
			Map<String, List<String>> formattedDataFileNames, String activityId) {
		for (String key: dataFileKeys) {
			if (key.contains("KeyManager"+File.separator + fileName+
					File.separator +entityName)) {
				linkActivityToDataFile(formattedDataFileNames, key, activityId);			
			}
		}
	}

	/**
	 * Matches by exact equality only. Every candidate equal to a key triggers a link, and the
	 * order follows the iteration of the key set.
	 */
	private static void linkActivityToDataFiles(List<String> filesToLink, Set<String> dataFileKeys,
			Map<String, List<String>> formattedDataFileNames, String activityId) {
		for (String key: dataFileKeys) {
			for (String variation: filesToLink) {
				if (key.equals(variation)) {
					linkActivityToDataFile(formattedDataFileNames, key, activityId);			
				}	
			}
		}
	}

    /**
     * Fetch name value of the XML, prefixed by the name of its parent element
     *  
     * @param xml
     * @return
     * @throws XmlException
     */
    private static String getRelatedXMLName(String xml) throws XmlException {
    	if(xml == null || MigrationUtil.isNullOrEmpty(xml) || xml.equalsIgnoreCase("null") ) return null;
    	try {
	    	Node nameNode = null;
	    	NodeList jobConfig = XmlUtils.parse(xml).getElementsByTagName("Name"); 
	        String name = null;
	        String folderName = null;
	        for (int i = 0; i < jobConfig.getLength(); i++) {
	        	nameNode = jobConfig.item(i);
	    		name = XmlUtils.getValueFromNode(nameNode);
	    		folderName = nameNode.getParentNode().getNodeName();
	    	}
	
	        return ((folderName != null && !folderName.isEmpty()) ? folderName+File.separator : "") + (name != null && !name.isEmpty() ? name : "");
    	} catch(Exception e) {
    		Wizard.getInstance().getLogs().display("Error while processing XML: "+xml);
    		return null;
    	}
    }

    /**
     * Get achive names of WSDL 
     * 	List of absolute paths separated by "#$#" in row
     * 
     * @param xml
     * @return
     */
    private static List<String> getWsdlNames(String xml) {
    	
    	List<String> files = new ArrayList<String>();
    	String[] lines = null;
    	if(xml == null || xml.equals(""))
    		return files;
    	else if (!xml.contains("#$#")) {
			files.add(xml);
			return files;
		}
    	lines = xml.split("\\#\\$\\#");

        for(String line: lines){
        	String ln = line.substring(line.lastIndexOf("/")+1);
        	if(ln.contains(".")) files.add(ln);
        	else if(ln.contains("?")) files.add(ln.replace("?", "."));
        }
        
        return files;
    }
	
    /**
     * Link Activity and related Data File of that Activity
     * @param activityMap
     * @param activityName
     * @param dataFileName
     * @return
     */
	private static Map<String, List<String>> linkActivityToDataFile(Map<String, List<String>> activityMap, String activityName, String dataFileName){
		
		if (activityMap.containsKey(activityName)) {
			List<String> dfList = activityMap.get(activityName);
			if (dfList == null) {
				dfList = new ArrayList<String>();
			}
			dfList.add(dataFileName);
			activityMap.put(activityName, dfList);
		} else {
			Wizard.getInstance().getLogs().append("Data file " + activityName + " doesn't exist in the zip.");
		}
		return activityMap;
	}

	/**
	 * Return table name of that file name
	 * @param fl
	 * @return
	 */
	private static String getTableName(String fl) {
		File f = new File(fl);
		String name = f.getName();
		return name.substring(0, name.lastIndexOf("."));
	}

	/**
	 * Subtracting baseLocation from path
	 * @param baseLocation
	 * @param path
	 * @return
	 * @throws Exception
	 */
	public static String getRelativePath(String baseLocation, String path) throws Exception {
		if (path.startsWith(baseLocation)) {
			Path pathAbsolute = Paths.get(path);
			Path pathBase = Paths.get(baseLocation);
			Path pathRelative = pathBase.relativize(pathAbsolute);
			return pathRelative.toString();
		}
		throw new Exception(
				"Incorrect base location. File path doesn't include base location provided. Base Location: "
						+ baseLocation + ", File Path: " + path);
	}

	public static void moveFile(String src, String dst) throws Exception {
		copyFile(src, dst);
		try {
			new File(src).delete();
		} catch (Exception e) {
			Wizard.getInstance().getLogs().append("Error while deleting file " + src);
		}
	}
	
	/**
	 * Adds the updated event to the map of updated events, keyed by event id.
	 * @param eventsInfo
	 * @param migrationObj
	 * @throws Exception
	 */
	public static void addUpdateAndActiveEventsInMap(EventObject eventsInfo, RunMigration migrationObj) throws Exception
	{
		Map<String, EventObject> updateActiveEventsInfo = migrationObj.getUpdatedEventsMap();
		if(updateActiveEventsInfo ==null) { 
			updateActiveEventsInfo = new HashMap<String, EventObject> ();
			migrationObj.setUpdatedEventsMap(updateActiveEventsInfo);
		}
		updateActiveEventsInfo.put(eventsInfo.getId(), eventsInfo);
		System.out.println("Updated active event '"+eventsInfo.getServiceName()+":"+eventsInfo.getId()+"' information added to list.");		
	}
	
	/**
	 * builds EventName:eventID list from map of EventObject and returns String Set. If deactivatedEventsOnly is true then only builds events names marked as event deactivated from map.
	 * @param eventsInfoMap
	 * @param deactivatedEventsOnly
	 * @return
	 */
	private static Set<String> getEventList(Map<String, EventObject> eventsInfoMap, boolean deactivatedEventsOnly)
	{
		EventObject eventObject = null;
		Set<String> eventList = null;
		String eventName = null;
		for (String eventKey: eventsInfoMap.keySet())
		{
			eventObject = eventsInfoMap.get(eventKey);
			if(eventObject!=null)
			{
				if(eventList==null) eventList = new HashSet<String>();
				if(!deactivatedEventsOnly || (deactivatedEventsOnly && eventObject.isEventDeactivated()))
				{
					eventName = eventObject.getServiceName() + ":" + eventObject.getId();
					eventList.add(eventName);
				}
			}
		}
		return eventList;
	}
	
	/**
	 * Take set object that contains list of events as input parameter and returns comma separated list.
	 * @param eventList
	 * @return
	 */
	private static String getCommaSeperatedList(Set<String> eventList)
	{
		StringBuilder sb = new StringBuilder("");
		String commaSeperedList = "";
		if(eventList!=null && !eventList.isEmpty())
		{
			for(String event: eventList)
			{
				if(event!=null && !event.trim().isEmpty())
				{
					sb.append(event + ",");
				}
			}
		}
		if(sb.length()>0) {
			commaSeperedList =  sb.substring(0, sb.lastIndexOf(","));
		}
		return commaSeperedList;
	}

	public static String replace(String str, String sfext, String ext, String value) {
		String latestString = str.substring(str.indexOf(sfext) + sfext.length(), str.indexOf(ext, str.indexOf(sfext) + sfext.length()));
		return str.replace(latestString, value);
	}
	
	public static void setEventAutoActivationProperty() throws Exception {
		RunMigration migrationObj = Wizard.getInstance().getMigrationObject();
		Set<String> ser = new HashSet<String>();
		ser.add("abpm.autoActivate.activeMigratedEvents.enable");
		ser.add("abpm.connect.enabled");
		Map<String, String> propvalues = ExportImportUtil.getValueFromServerConfig(migrationObj.getPropertiesFilePath(), ser);
		String autoActiveEvent = propvalues.get("abpm.autoActivate.activeMigratedEvents.enable");
		String conn2enabled = propvalues.get("abpm.connect.enabled");
		migrationObj.setAutoActivateMigratedEvents("true".equalsIgnoreCase(autoActiveEvent) || "yes".equalsIgnoreCase(autoActiveEvent));
		migrationObj.setConnect2Enabled("true".equalsIgnoreCase(conn2enabled) || "yes".equalsIgnoreCase(conn2enabled));
	}
	
	/**
	 * Persists the given event list under the given key to the inconsistent events information file, merged with the list already saved under that key.
	 * @param key
	 * @param eventList
	 * @throws Exception
	 */
	public static void persistEventInfoToFile(String key, Set<String> eventList) throws Exception
	{
		RunMigration migrationObj = Wizard.getInstance().getMigrationObject();
		String filePath = ExportImportUtil.getKeyValueFromServerConfig(migrationObj.getPropertiesFilePath(), "abpm.inconsistentEventsInformation.fileLocation");
		
		filePath = ExportImportUtil.getSharedPath(filePath, "etc");
		File file = null;
		FileOutputStream fileOut = null;
		Properties properties = null;
		FileInputStream fis=null;
		try
		{
			Wizard.getInstance().getLogs().append("Persisting modified event(s) information to file...");
			if(filePath!=null && !filePath.isEmpty())
			{
				file = new File(filePath);
				if(!file.isAbsolute())
				{
					String buildLocation = migrationObj.getBuildLocation();
					if(!buildLocation.contains("ServerKernel")) {
						buildLocation += File.separatorChar + "ServerKernel";
					}
					filePath = buildLocation + File.separatorChar + filePath; 
					file = new File(filePath);
				}
			}
			else
			{
				throw new Exception("Invalid file path.");
			}
			if(!file.exists())
			{
				file.mkdirs(); //If entire folder path does not exist then directory path will be created
			}
			
			file = new File(filePath + File.separatorChar + "inconsistent_events_info.txt");
			properties = new Properties();
			if(file.exists()) {				
					fis= new FileInputStream(file);
					properties.load(fis);
					String savedSet= properties.getProperty(key);
					if(savedSet!=null){
						eventList.addAll(Arrays.asList(savedSet.split(",")));//NOSONAR
					}
			}
			properties.setProperty(key, getCommaSeperatedList(eventList));
			if(properties!=null)
			{
				fileOut = new FileOutputStream(file);
				properties.store(fileOut, "This file constains information of event(s) that are deployed but not deactivated/reactivated.");
			}
			Wizard.getInstance().getLogs().append("Modified event(s) information persist successfully to file: " + file.getAbsolutePath());
		}
		catch(Exception e)
		{
			Wizard.getInstance().getLogs().append("Error while persisting modified event(s) information to file: " + (file != null ? file.getAbsolutePath() : filePath) + "; Reason: " + e.getMessage());
			throw e;
		}
		finally
		{
			if(fileOut!=null) fileOut.close();
			if(fis!=null) fis.close();
		}
	}
	
	/**
	 * Persist updated event information to file and sets the message that the deployed events need to be activated.
	 * @throws Exception
	 */
	public static void PersistUpdatedEventsInformation() throws Exception
	{
		RunMigration migrationObj = Wizard.getInstance().getMigrationObject();
		Map<String, EventObject> updateActiveEventsInfo = migrationObj.getUpdatedEventsMap();
		if (migrationObj.isAutoActivateMigratedEvents() && !migrationObj.isConnect2Enabled()){
			if(updateActiveEventsInfo!=null && !updateActiveEventsInfo.isEmpty())
			{
				Set<String> eventList = getEventList(updateActiveEventsInfo, false);
				
				String key = "Events_Updated_But_Not_Deactivated";
				persistEventInfoToFile(key, eventList);
			}
			System.out.println("You need to activate the deployed Events. To activate, go to Administer > Maintenance > Scheduler page. For more information refer Migration Utility guide.");
			migrationObj.setObjectSuccessDeploymentMessage("Deployment completed successfully, you need to activate the deployed Events.\n" +
					"To activate, go to Administer > Maintenance > Scheduler page. For more information refer Migration Utility guide.");
		}
	}

	//Checking whether environment is of connect or enterprise
	public static boolean isConnectEnv(RunMigration runMig) throws Exception {
		String buildTag = runMig.getBuildTag();
		if(buildTag == null || buildTag.trim().isEmpty()){
			String buildLocation =  runMig.getBuildLocation();
				if(buildLocation == null || buildLocation.trim().isEmpty()){
					return false;
				}

				if(!buildLocation.endsWith("ServerKernel"))
					buildLocation += File.separator + "ServerKernel";
				buildTag = runMig.getTagFromFile(buildLocation);
		}
		
		if(buildTag == null || buildTag.trim().isEmpty())
			throw new Exception("Unable to retrieve build tag.");
		else if(buildTag.startsWith("Release_AC_"))
			return true;

		return false;
	}

	
	public static boolean isNullOrEmpty(String val)
	{
		if(val==null || val.trim().isEmpty())
		{
			return true;
		}
		return false;
	}

	public static boolean isWebrunnerAppRunning(String host, String httpPort, String httpsPort) {
		Wizard.getInstance().getLogs().append("Checking Webrunner application status...");
		String httpUrl = "http://$$host$$:$$port$$/norvoto/control";
		String httpsUrl = "https://$$host$$:$$port$$/norvoto/control";
		
		if(!isEmpty(httpPort))
		{
			httpUrl = httpUrl.replace("$$host$$", host)
					.replace("$$port$$", httpPort);
			try {
				RESTClient.invokeRestServiceURL(httpUrl, "GET", MediaType.TEXT_HTML);
				return true;
			} catch (Exception e) {
				System.out.println("Error while checking Webrunner status with HTTP protocol.");
				e.printStackTrace();
			}
		}
		else
		{
			Wizard.getInstance().getLogs().append("Webrunner is not configured on HTTP protocol.");
		}
		
		if(!isEmpty(httpsPort))
		{
			httpsUrl = httpsUrl.replace("$$host$$", host)
					.replace("$$port$$", httpsPort);
			try {
				RESTClient.invokeRestServiceURL(httpsUrl, "GET", MediaType.TEXT_HTML);
				return true;
			} catch (Exception e) {
				System.out.println("Error while checking Webrunner status with HTTPs protocol.");
				e.printStackTrace();
				return false;
			}
		}
		else
		{
			Wizard.getInstance().getLogs().append("Webrunner is not configured on HTTPs protocol.");
		}
		return false;
	}

	public static String getAccessTokenFromRestCall(String host, String httpPort, String httpsPort, String jsonData, String userId, String password, int retryCount, int retryDelay) throws Exception {
		Response resp = null;
		String accessToken = null;
		boolean httpsRequired = isEmpty(httpPort);
		if(!isEmpty(httpPort))
		{
			String restUrl = ExportImportUtil.getValueFromConfigPropertyFile("webrunner.userLoginHttpRestUrl");
			restUrl = restUrl.replace("$$host$$", host).replace("$$port$$", httpPort);
			try {
				RESTClient client = new RESTClient();
				resp = client.invoke(restUrl,
						MediaType.APPLICATION_JSON, 
						MediaType.APPLICATION_JSON, 
						"post", 
						jsonData, null, null,
						null,
						userId, password, retryCount, retryDelay);
			} catch (Exception e) {
				httpsRequired = true;
				Wizard.getInstance().getLogs().append("Error in invoking HTTP REST url "+restUrl+"; Reason: " + e.getMessage());
				e.printStackTrace();
			}
		}
		else
		{
			Wizard.getInstance().getLogs().append("Webrunner is not configured on HTTP protocol.");
		}
		
		if(httpsRequired)
		{
			if(!isEmpty(httpsPort))
			{
				Wizard.getInstance().getLogs().append("Trying to invoke REST url with HTTPS protocol...");
				String restUrl = ExportImportUtil.getValueFromConfigPropertyFile("webrunner.userLoginHttpsRestUrl");
				restUrl = restUrl.replace("$$host$$", host).replace("$$port$$", httpsPort);
				try {
					RESTClient client = new RESTClient();
					resp = client.invoke(restUrl,
							MediaType.APPLICATION_JSON, 
							MediaType.APPLICATION_JSON, 
							"post", 
							jsonData, null, null,
							null,
							userId, password, retryCount, retryDelay);
				} catch (Exception e) {
					System.err.println("Error in invoking HTTPs REST url "+restUrl+"; Reason: " + e.getMessage());
					e.printStackTrace();
					throw e;
				}
			}
			else
			{
				Wizard.getInstance().getLogs().append("Webrunner is not configured on HTTPs protocol.");
			}
		}

		if(resp == null)
		{
			throw new Exception("Error while getting ACCESS_TOKEN; Reason: No response received from Webrunner.");
		}
		String response = (String)resp.readEntity(String.class);
		if(response==null)
		{
			throw new Exception("Error while getting ACCESS_TOKEN from response message; Reason: Response message found null.");
		}
		ObjectMapper mapper = new ObjectMapper();
		HashMap<String, String> responsJson = mapper.readValue(response, HashMap.class);
		accessToken = responsJson.get("ACCESS_TOKEN");
		return accessToken;
	}

	public static void createLuceneIndexes(String host, String httpPort, String httpsPort, String accessToken, String userId, String password, int retryCount, int retryDelay) throws Exception {
		MultivaluedMap<String, String> formData = null;
		boolean httpsRequired = isEmpty(httpPort);
		
		formData = new MultivaluedHashMap<String, String>();
		formData.putSingle("ACCESS_TOKEN", accessToken);
		
		if(!isEmpty(httpPort))
		{
			String restUrl = ExportImportUtil.getValueFromConfigPropertyFile("webrunner.createIndexHttpRestUrl");
			restUrl = restUrl.replace("$$host$$", host).replace("$$port$$", httpPort);
			try {
				RESTClient client = new RESTClient();
				client.invoke(restUrl,
						MediaType.APPLICATION_JSON, 
						MediaType.APPLICATION_JSON, 
						"put", 
						"", null, null,
						formData,
						null, null, retryCount, retryDelay);
			} catch (Exception e) {
				httpsRequired = true;
				Wizard.getInstance().getLogs().append("Error in invoking REST url "+restUrl+"; Reason: " + e.getMessage());
				e.printStackTrace();
			}
		}
		else
		{
			Wizard.getInstance().getLogs().append("Webrunner is not configured on HTTP protocol.");
		}
		
		if(httpsRequired)
		{
			if(!isEmpty(httpsPort))
			{
				Wizard.getInstance().getLogs().append("Trying to invoke REST url with HTTPS protocol...");
				String restUrl = ExportImportUtil.getValueFromConfigPropertyFile("webrunner.createIndexHttpsRestUrl");
				restUrl = restUrl.replace("$$host$$", host).replace("$$port$$", httpsPort);
				try {
					RESTClient client = new RESTClient();
					client.invoke(restUrl,
							null, 
							MediaType.APPLICATION_JSON, 
							"get", 
							null, null, null,
							formData,
							null, null, retryCount, retryDelay);
				} catch (Exception e) {
					Wizard.getInstance().getLogs().append("Error in invoking HTTPS REST url "+restUrl+"; Reason: " + e.getMessage());
					e.printStackTrace();
					throw e;
				}
			}
			else
			{
				Wizard.getInstance().getLogs().append("Webrunner is not configured on HTTPS protocol.");
			}
		}
	}

	public static void createConnectLuceneIndex(RunMigration migrationObj, DataFetcher dataFetcher, Connection connection, int recordLimit, String nameSpace) {
		try {
			String fetchValue = ExportImportUtil.getKeyValueFromServerConfig(migrationObj.getPropertiesFilePath(), "abpm.connect.indexbasedsearch.enable");
			
			if ("CONNECT".equals(migrationObj.getBuildType()) && ("true".equalsIgnoreCase(fetchValue) || "yes".equalsIgnoreCase(fetchValue))) {
				String host = null;
				String httpPort = null;
				String httpsPort = null;
				Set<String> ser = new HashSet<String>();
				ser.add("abpm.webservice.host");
				ser.add("abpm.webserver.http.port");
				ser.add("abpm.webserver.https.port");
				
				Map<String, String> propvalues = ExportImportUtil.getValueFromServerConfig(Wizard.getInstance().getMigrationObject().getPropertiesFilePath(), ser);
				host = propvalues.get("abpm.webservice.host");
				if(isEmpty(host))
				{
					throw new Exception("Error while checking Webrunner status; Reason: property 'abpm.webservice.host' is invalid. abpm.webservice.host= "+host);
				}
				httpPort = propvalues.get("abpm.webserver.http.port");
				httpsPort = propvalues.get("abpm.webserver.https.port");
				
				boolean runnerStatus = isWebrunnerAppRunning(host, httpPort, httpsPort);
				if(runnerStatus)
				{
					Wizard.getInstance().getLogs().append("Creating lucene indexes...");
					final String USER_TABLE_NAME = "AU_USERS";
					final String COLUMN_ID = "AU_ID";
					final String COLUMN_USER_ID = "AU_ENTITYNAME";
					final String COLUMN_PASSWORD = "AU_PASSWORD";

					Wizard.getInstance().getLogs().append("Trying to fetch Admin user credentials...");
					String userId =null;
					String password = null;
					ResultSet resultSet = null;
					try
					{
						resultSet = dataFetcher.getData(connection, connection.createStatement(), recordLimit, USER_TABLE_NAME, " " + COLUMN_ID + "='" + ExportImportUtil.getValueFromConfigPropertyFile("adminUserID") + "'");
						if(resultSet.next())
						{
							userId = resultSet.getString(COLUMN_USER_ID);
							DesEncrypter enc = new DesEncrypter(DesEncrypter.getDESBaseSecretKey());
							password = enc.decrypt(resultSet.getString(COLUMN_PASSWORD));
							Wizard.getInstance().getLogs().append("Admin user credentials fetched successfully.");
						}
					}
					finally {
						if(resultSet!=null)
							resultSet.close();
					}


					int retryCount = Integer.parseInt(ExportImportUtil.getValueFromConfigPropertyFile("retryCount"));
					int retryDelay = Integer.parseInt(ExportImportUtil.getValueFromConfigPropertyFile("retryDelay"));

					

					String jsonData = ExportImportUtil.getValueFromConfigPropertyFile("webrunner.userLogin.jsonData");
					jsonData = jsonData.replace("$$USER_ID$$", userId).replace("$$PASSWORD$$", password);
					Wizard.getInstance().getLogs().append("Trying to get user ACCESS_TOKEN...");
					String accessToken = getAccessTokenFromRestCall(host, httpPort, httpsPort, jsonData, userId, password, retryCount, retryDelay);
					Wizard.getInstance().getLogs().append("ACCESS_TOKEN fetched successfully.");

					Wizard.getInstance().getLogs().append("Trying to create lucene indexes...");
					createLuceneIndexes(host, httpPort, httpsPort, accessToken, userId, password, retryCount, retryDelay);
					Wizard.getInstance().getLogs().append("Note:: Request to create indexes has been submitted. To view the status, login to Norvoto Connect and go to Account > My Company > Indexing.");
				}
				else
				{
					Wizard.getInstance().getLogs().append("Note:: Unable to create indexes as Webrunner application is not running. \n To create indexes login to Norvoto Connect and go to Account > My Company > Indexing and click Index Now for Entities.");
				}

			}
		} catch (Exception e) {
			Wizard.getInstance().getLogs().append("Error while creating lucene indexes; Reason: " + e.getMessage());
			e.printStackTrace();
			Wizard.getInstance().getLogs().append("\nNote::To create indexes login to Norvoto Connect and go to Account > My Company > Indexing and click Index Now for Entities.");
		}
	}
}
