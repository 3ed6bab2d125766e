/*
 * Builds JDBC connection strings and driver class names for each supported database type, lists
 * the application tables to migrate from database metadata, and converts table contents to XML
 * through the xmldbms library. For an export, createMapFile first writes a `<table>.map` document
 * into a temporary directory. toXML then reads that map against the table's SELECT result, turns
 * the rows into a DOM, adds a columnInfo element and writes or merges the result into the target
 * XML file before deleting the map. writeDocument, updateDocument and openDocument do the file
 * merging. The static lists and flags are shared by every caller in the process.
 */
package com.norvoto.migration;
import com.norvoto.wizard.Wizard;
import com.sun.org.apache.xerces.internal.parsers.DOMParser;
import com.sun.org.apache.xerces.internal.parsers.SAXParser;
import com.sun.org.apache.xml.internal.serialize.OutputFormat;
import com.sun.org.apache.xml.internal.serialize.XMLSerializer;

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
 
    private static String tempDirPath;
    private static java.util.Map newActivitiesMap = new HashMap(); 
    public static ArrayList<String> listOfLogTables = null;
    public static boolean withoutLogs = false; 
    public static String retainXMLLocation = null;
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
		if (((Wizard.getInstance().getOperationType() == 9) || (Wizard.getInstance().getOperationType() == 10))&&(tableName.startsWith("ABPM_") || tableName.startsWith("abpm_"))) {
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
            if ((wizObj.getOperationType() == 1) && ((runMigObj.getExportType() == 5) || "AU_SCRIPTEDSERVICE".equalsIgnoreCase(tableName))) {
            	boolean syC = (runMigObj.getExportType() == 5)?true:false;
                activityRs = st.executeQuery(query);
                List<String> customServiceList =null;
                while (activityRs.next()) {
                    if(syC)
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
                if(syC)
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
}
