/*
 * Helpers used during migration to prepare the runtime, rewrite SQL and configuration files, and
 * query the target database. The HSQLDB helpers read the version recorded in the installation's
 * properties and then swap the matching driver jar onto the class path. The database helpers
 * obtain the shared migration object from the Wizard singleton and query its target connection
 * through DataFetcher. The static newActivitiesMap is shared state: it is filled through
 * getNewActivitiesMap and read by getNewActivitiesQueries. The file helpers read a whole file into
 * memory, close it, and then overwrite it in place.
 */
package com.norvoto.migration;
import com.norvoto.command.CommandUtil;
import com.norvoto.wizard.Wizard;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Scanner;
import java.util.Set;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Utility methods used by the migration.
 */
public class MigrationUtil
{
    /**
     * Shared by every caller for the life of the class; the key must be stored in lower case
     * because getNewActivitiesQueries lower-cases the table name before lookup.
     */
    private static Map newActivitiesMap = new HashMap();//key - activity table name (lower case), value - list of keys of the new activities inserted in database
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
				// Resumes the search after the match position so the scan moves forward through
				// the string instead of restarting at the front.
				start = i+oldValue.length();
			}
		}
		// Catches any occurrence the forward scan stepped over, using the literal String.replace.
		if(value.indexOf(oldValue) != -1)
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
			 // Always filters on au_id, whatever the table, with quotes in the id doubled.
			 String where = "au_id='" + id.replace("'", "''") + "'";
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
}
