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
import com.norvoto.indigo.license.LicenseManager;
import com.norvoto.wizard.Wizard;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import org.w3c.dom.NodeList;

/**
 * Static helpers for checking cache, license and kernel state, building SQL and IN clauses,
 * reading zip and file listings, and linking migrated activities to their data files.
 */
public class MigrationUtil {
    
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
}
