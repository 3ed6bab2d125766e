package com.norvoto.migration;
import com.norvoto.wizard.Wizard;
import java.io.File;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RunMigration { 

	/**
	 * Passed to ExportImportUtil.getDBType, which picks the SQL dialect and the script file names.
	 */
	private int targetDatabaseType = 0;
	/**
	 * Replaces "[SchemaName]" in Oracle scripts.
	 */
	private String targetUserName = "";
	private String[] tableList;
	private String buildLocation;
	private String recoveryMode;
	private String filterCriteriaForObjectExport;
	private boolean isEmbeddedBackendServerToBeShutDown;
	private boolean isEmbeddedLogServerToBeShutDown;
	private boolean skipDataFiles=false;
	private Object [] projectList;
	private String frevoHostId;
	private String frevoPort;
	private String frevvoHttpScheme;
	private String trustStore;
	private String trustStoreType;
	private String trustStorePassword;
	private String keyStore;
	private String keyStoreType;
	private String keyStorePassword;
	private String externalUrl;
	
	/*
	 * This method performs all the required operations for the Backend.
	 */
	@SuppressWarnings("unchecked")
	private void performBackendDBChanges(List tablesToMigrate, String[] tablesToExport, File exportedBackendDBFilesDirectory, Map<String, String> tableNameMapping,String recoveryMode) throws Exception{
		// The lowercased name is built into the script file names, so it must match their
		// spelling, e.g. "create-backend-" + name + ".sql". HSQL uses the plain names and has no
		// quartz script.
		String databaseName = ExportImportUtil.getDBType(targetDatabaseType).toLowerCase();
		String tableName = null;
		String backendScriptName = "";
		String backendInitializeScriptName = "";
		String quartzInitializeScriptName = "";
		MigrationUtil.haltProgramExecution("Temp Dir Path :: " + MigrationUtil.getTempDirPath());
		if(databaseName.equalsIgnoreCase("HSQL")){
			backendScriptName = "create-backend.sql";
			backendInitializeScriptName = "initialize-backend.sql";
		} else{
			backendScriptName = "create-backend-"+databaseName+".sql";
			backendInitializeScriptName = "initialize-backend-"+databaseName+".sql";
			quartzInitializeScriptName = "initialize-quartz-"+databaseName+".sql";
		}		
		// Only operation types 9 and 10 do anything here; any other value returns without touching
		// a database. Type 10 is the remove patch mode, and type 9 recreates tables from the
		// create scripts.
		if(Wizard.getInstance().getOperationType() == 9){
			String backendScriptFilePath = ((MigrationUtil.getTempDirPath()) + File.separatorChar + "etc" + File.separatorChar + backendScriptName).toString();
			MigrationUtil.haltProgramExecution("Backend Script file path:: " + (new File(backendScriptFilePath)).getAbsolutePath());			
			String backendInitializeScriptFilePath = ((MigrationUtil.getTempDirPath()) + File.separatorChar + "etc" + File.separatorChar + backendInitializeScriptName).toString();
			String [] backendScriptQueryArray =  MigrationUtil.getQueryList(backendScriptFilePath);
		    String [] initializeScriptQueryArray =  MigrationUtil.getQueryList(backendInitializeScriptFilePath);
		    String [] quartzInitializeScriptQueryArray = null;
		    if(!databaseName.equalsIgnoreCase("HSQL")){
		    	String quartzInitializeScriptFilePath = ((MigrationUtil.getTempDirPath()) + File.separatorChar + "etc" + File.separatorChar + quartzInitializeScriptName).toString();
		    	quartzInitializeScriptQueryArray = MigrationUtil.getQueryList(quartzInitializeScriptFilePath);
		    }
		    Statement statement = null; 
		    try{
		    	// Auto-commit is off so the drops, creates and inserts for all tables can be
		    	// committed together at 111, or rolled back together at 139.
		    	getSourceConn().setAutoCommit(false);
		    	statement = getSourceConn().createStatement();
		    	Iterator tableNames = tablesToMigrate.iterator();
		    	while (tableNames.hasNext()) {
		    		int index;
		    		try{
				        tableName = (String) tableNames.next();
				        String importedTableName = tableNameMapping.get(tableName);
				        String isDataTable = "";	        
				        // Stays "" when tablesToExport is empty, and "" counts as not a data table
				        // wherever "true" is tested. "false" is set only after a non-matching
				        // entry.
				        for (index = 0; index < tablesToExport.length; ++index) {
				          if (tableName.equalsIgnoreCase(tablesToExport[index])) {	            
				            isDataTable = "true";
				            break;
				          }
				          isDataTable = "false";
				        }
				        
				        for(index = 0;index <backendScriptQueryArray.length;++index){
				        	String query = backendScriptQueryArray[index];
				        	// A statement is taken as this table's create statement when it
				        	// contains the name followed directly by "(". Only the first such
				        	// statement runs because of the break, so a longer table name that
				        	// ends with this name could match first.
				        	if (query.contains((new StringBuilder()).append(tableName).append("(").toString())) {
				        		executeBackendDBScript(query, tableName, statement, isDataTable, importedTableName);
				        		break;
				        	}
				        }
				        for(index = 0;index <initializeScriptQueryArray.length;++index){
				        	String query = initializeScriptQueryArray[index];
				        	// Only the first statement containing "<table> VALUES" runs, so a
				        	// table gets at most one initialize row from this script.
				        	if (query.contains((new StringBuilder()).append(tableName).append(" VALUES").toString())) {	
				        		MigrationUtil.haltProgramExecution("Executing query:: " + query);			        	
				        		executeInitializeQuery(query,statement);
				        		break;
				        	}
				        }				        
				        if(!databaseName.equalsIgnoreCase("HSQL")){
				        	// Every quartz statement is passed in for every table.
				        	// executeQuartzQueryScript runs only the ones that create this table.
				        	for(index = 0;index <quartzInitializeScriptQueryArray.length;++index){
					        	String query = quartzInitializeScriptQueryArray[index];
					        	executeQuartzQueryScript(query,tableName,statement, isDataTable, importedTableName);					        			        	
				        	}
				        }
		    		} catch (Exception e) {
		    			throw e;		    			
		    		}
		    	}
		    	MigrationUtil.haltProgramExecution("Calling commit...");
		    	// The structure changes are committed before any data is imported. handleXMLtoDB
		    	// works through the connection opened by initializeTargetConnection, so it needs
		    	// the new tables already committed.
		    	if(getSourceConn()!= null && getSourceConn().isClosed() == false)
		    		getSourceConn().commit();
		    	MigrationUtil.haltProgramExecution("Commit called...");
		    	for(String tableToExport : (List<String>)tablesToMigrate) {
		    		try{
		    			int index;
		    			String flagToCheckTableForBackup = "";
			    		for (index = 0; index < tablesToExport.length; ++index) {
				            if (tableToExport.equalsIgnoreCase(tablesToExport[index])) {	
				            	flagToCheckTableForBackup ="true";
				                break;
				            }
				            flagToCheckTableForBackup ="false";
			    		}
			    		if(flagToCheckTableForBackup.equalsIgnoreCase("true")){	    			
			    			initializeTargetConnection();
			    			// handleXMLtoDB reads the table list from this field, so each call
			    			// imports exactly one table.
			    			setTableList(new String[]{tableToExport});
				    		MigrationUtil.haltProgramExecution("Migrating data to table " +tableToExport);
							handleXMLtoDB(exportedBackendDBFilesDirectory.getAbsolutePath(), new DataFetcher(), exportedBackendDBFilesDirectory.getAbsolutePath());
							setResetServerCache(false);
			    		}
					} catch(Exception e){
		    			Wizard.getInstance().getLogs().append("Error while migrating data into table " + tableToExport);
		    			throw e;
		    		}
		    	}
		    	
		    }catch (Exception e){
		    	// The rollback runs on the source connection, which the structure changes used.
		    	// Rows already imported through the target connection are not undone by it.
		    	getSourceConn().rollback();
		    	throw new Exception("Error while updating backend database tables.",e);
		    }	    
		} else if (Wizard.getInstance().getOperationType() == 10){// remove patch mode: drop tables
			Statement dropDBStatement = null; 
			try{
				initializeSourceConnection();
				getTargetConn().setAutoCommit(false);
			    dropDBStatement = getTargetConn().createStatement();
				String backendScriptFilePath = ((MigrationUtil.getTempDirPath()) + File.separatorChar + "etc" + File.separatorChar + backendScriptName).toString();
				MigrationUtil.haltProgramExecution("Backend Script file path:: " + (new File(backendScriptFilePath)).getAbsolutePath());			
				String [] backendScriptQueryArray =  MigrationUtil.getQueryList(backendScriptFilePath);
				// This flag is declared outside the loop. An empty tablesToExport therefore leaves
				// the value from the previous table.
				String flagToCheckTableForBackup = "";
				String importedTableName = "";
				boolean migrateBackendData = false;
				Iterator tableNames = tablesToMigrate.iterator();
				while (tableNames.hasNext()) {
		    		int index;
		    		migrateBackendData = true;
			        tableName = (String) tableNames.next();
			        // The suffix after the last "_" is dropped only when something after "AU_"
			        // still has an underscore. For example, "AU_JOB_1" becomes "AU_JOB" and its
			        // data is migrated, while "AU_JOB" stays as it is and only the drop runs.
			        // Without "AU_", indexOf returns -1 and the test starts at index 2.
			        if(tableName.substring(tableName.indexOf("AU_")+3).indexOf("_")!=-1)
			        	importedTableName =tableName.substring(0, tableName.lastIndexOf("_"));
			        else{
			        	importedTableName =tableName;
			        	migrateBackendData = false;
			        }
			        for (index = 0; index < tablesToExport.length; ++index) {
			        	if (importedTableName.equalsIgnoreCase(tablesToExport[index])) {	  
				        	flagToCheckTableForBackup ="true";
				            break;
				        }
				        flagToCheckTableForBackup ="false";
			        }
			        setTableList(new String[]{importedTableName});
			        if(flagToCheckTableForBackup.equalsIgnoreCase("true")){
			        	// In Rollback mode the current rows are exported to XML before the drop,
			        	// and step 219 reads them back in. Any other mode drops the table without
			        	// a copy.
			        	if(getPatchRemovalMode().equalsIgnoreCase("Rollback")){
					        // Source type 4 is switched to auto-commit before the export. The
					        // export then reads through its own commits, not inside the open
					        // transaction.
					        if(getSourceDatabaseType() == 4){
					        	getSourceConn().setAutoCommit(true);
					        }				        
					        System.out.println("Exporting existing data from table " +importedTableName);
					        handleDBtoXML(exportedBackendDBFilesDirectory.getAbsolutePath(), tableList, new DataFetcher(), null,true);
					        MigrationUtil.haltProgramExecution("Data exported successfully.");
			        	}
			        	MigrationUtil.haltProgramExecution("Executing drop query for table " +importedTableName);
				        dropDBStatement.execute("DROP TABLE " + importedTableName);
				        MigrationUtil.haltProgramExecution("Drop query excuted");	        	
			        }
			        for(index = 0;index <backendScriptQueryArray.length;++index){
			        	String query = backendScriptQueryArray[index];
			        	if (query.contains((new StringBuilder()).append(importedTableName).append("(").toString())) {
			        		if(migrateBackendData){
				        		if(databaseName.equalsIgnoreCase("Oracle")){
				        			query = query.replace("[SchemaName]", targetUserName);
				        		}
				        		query =  MigrationUtil.replacePrimaryConstraintName(query,databaseName,importedTableName);
				        		MigrationUtil.haltProgramExecution("Executing query:: " + query);
				        		executeTableCreationQuery(dropDBStatement,importedTableName,query);
				        		break;
			        		}
			        	}
			        }
			        if(!databaseName.equalsIgnoreCase("HSQL")){
			        	String quartzInitializeScriptFilePath = ((MigrationUtil.getTempDirPath()) + File.separatorChar + "etc" + File.separatorChar + quartzInitializeScriptName).toString();
			        	String[] quartzInitializeScriptQueryArray = MigrationUtil.getQueryList(quartzInitializeScriptFilePath);
			        	for(index = 0;index <quartzInitializeScriptQueryArray.length;++index){
				        	String query = quartzInitializeScriptQueryArray[index];
				        	// && binds tighter than ||, so the migrateBackendData condition
				        	// applies only to the Oracle branch. MySQL and SQL Server tables are
				        	// recreated even when no data is migrated.
				        	if((databaseName.equalsIgnoreCase("MySQL") && query.contains("CREATE TABLE " + tableName)) ||
				        		(databaseName.equalsIgnoreCase("sqlserver") && query.contains("CREATE TABLE ["+tableName)) ||
				        		(databaseName.equalsIgnoreCase("Oracle") && query.contains("CREATE TABLE [SchemaName]." + tableName)) && migrateBackendData){
				        		if(databaseName.equalsIgnoreCase("Oracle")){
				        			query = query.replace("[SchemaName]", targetUserName);
				        		}
					        	executeTableCreationQuery(dropDBStatement,tableName,query);
					        	break;	
				        	}
				        }
			        }
			        if(migrateBackendData){
			        	MigrationUtil.haltProgramExecution("Migrating data back into table " +importedTableName);
			        	if(getPatchRemovalMode().equalsIgnoreCase("Rollback")){
			        		// Rollback restores from the export written at 179. Recovery restores
			        		// from files already in the temp directory. Any other mode imports
			        		// nothing.
			        		handleXMLtoDB(MigrationUtil.getTempDirPath(), new DataFetcher(),exportedBackendDBFilesDirectory.getAbsolutePath());
			        	} else if (getPatchRemovalMode().equalsIgnoreCase("Recovery")){
			        		handleXMLtoDB(MigrationUtil.getTempDirPath(), new DataFetcher(),MigrationUtil.getTempDirPath());
			        	}
			        	MigrationUtil.haltProgramExecution("Data migrated successfully");
			        }

				}
				// Drops and recreates on the target are committed only once every table has
				// succeeded. Otherwise 231 rolls them all back.
				if(getTargetConn()!= null && getTargetConn().isClosed() == false)
			    	getTargetConn().commit();
			}catch (Exception e){
				Wizard.getInstance().getLogs().append("Attempting to rollback the backend database changes in remove patch.");
				getTargetConn().rollback();
				throw new Exception("Error while updating backend database in remove patch.",e);
			}finally{
				try{
					if(dropDBStatement!=null)
						dropDBStatement.close();
				}catch(Exception e){
				
				}
			}
		}		
	}
	
	
	
	public String getPatchRemovalMode() {
		return recoveryMode;
	}



	public void setPatchRemovalMode(String recoveryMode) {
		this.recoveryMode = recoveryMode;
	}
	
	/*
	 * This method executes Backend script. eg create-backend.sql or create-backend-mysql.sql. It drops and recreate the particular table to be migrated.
	 */
	private void executeBackendDBScript(String query,String tableArgument,Statement stmt, String isDataTable, String importedTableName) throws Exception {
		
		String databaseName = ExportImportUtil.getDBType(targetDatabaseType);
		String dropTableQuery= "";
		
		if(databaseName.equalsIgnoreCase("Oracle")){
			query = query.replace("[SchemaName]", targetUserName);
		}
		
		try{
			setTableList(new String[]{tableArgument});
			// Only data tables are dropped first. Other tables go straight to the create
			// statement, which then fails if the table already exists.
			if(isDataTable.equalsIgnoreCase("true")){	        	
		        dropTableQuery = "DROP TABLE "+tableArgument;
		        MigrationUtil.haltProgramExecution("Executing drop query for table " +tableArgument);
		        stmt.execute(dropTableQuery);
		        MigrationUtil.haltProgramExecution("Drop query executed");	
			}				
			// The primary key constraint name is rewritten for this table before the create runs.
			String originalTableQuery =MigrationUtil.replacePrimaryConstraintName(query,databaseName,tableArgument);			
			MigrationUtil.haltProgramExecution("Create Table Query :: " + originalTableQuery);
			executeTableCreationQuery(stmt,tableArgument,originalTableQuery);
		}catch(Exception e){
			throw new Exception("Error while executing the script file.",e);
		}
	}
	
	private void executeTableCreationQuery(Statement stmt, String tableName, String query) throws Exception{
		try{
			MigrationUtil.haltProgramExecution("Executing create query for table " +tableName);
	        stmt.execute(query);
	        MigrationUtil.haltProgramExecution("Create query executed");	
		}catch(SQLException e){
			// The SQLException is folded into the message text, not chained as a cause.
			throw new Exception("Error while executing create query for table " + tableName +".Reason:"+e.getMessage());
		}
	}
	
	/*
	 * This method executes the initialize scripts which are like INSERT script.
	 */
	private void executeInitializeQuery(String query,Statement stmt) throws Exception{
		String databaseName = ExportImportUtil.getDBType(targetDatabaseType);
		if(databaseName.equalsIgnoreCase("Oracle")){
			query = query.replace("[SchemaName]", targetUserName);
		}
		try{
			stmt.execute(query);
		}catch(Exception e){
			String errorMessage = e.getMessage();
			// Only Oracle's "table does not exist" error on a DROP statement is tolerated. Any
			// other failure stops the run.
			if(databaseName.equalsIgnoreCase("Oracle") && (errorMessage.contains("ORA-00942") && query.contains("DROP"))){
				// dropping a table that does not exist is ignored
			}
			else{			
				throw new Exception("Error while executing the initialization script file.",e);
			}			
		}
	}
	
	/*
	 * This method executes the quartz scripts.
	 */
	private void executeQuartzQueryScript(String query, String tableName, Statement stmt, String isDataTable, String importedTableName) throws Exception{
		String databaseName = ExportImportUtil.getDBType(targetDatabaseType);
		String renameTableQuery = "";
		try{
			// Quartz create statements are matched by the dialect's own quoting: a bare name for
			// MySQL, "[name" for SQL Server, and "[SchemaName].name" for Oracle before the schema
			// is substituted.
			if((databaseName.equalsIgnoreCase("MySQL") && query.contains("CREATE TABLE "+tableName)) || 
					(databaseName.equalsIgnoreCase("sqlserver") && query.contains("CREATE TABLE ["+tableName)) ||
					(databaseName.equalsIgnoreCase("Oracle") && query.contains("CREATE TABLE [SchemaName]."+tableName))){
				if(databaseName.equalsIgnoreCase("Oracle")){
					query = query.replace("[SchemaName]", targetUserName);
				}
				// The rename statement stays "" for any database not listed here. It is used only
				// for data tables.
				if(databaseName.equalsIgnoreCase("sqlserver"))
					renameTableQuery = "EXEC sp_rename '"+tableName+"', '"+importedTableName+"'";
				else if(databaseName.equalsIgnoreCase("MySQL") || databaseName.equalsIgnoreCase("Oracle") || databaseName.equalsIgnoreCase("HSQL") || databaseName.equalsIgnoreCase("H2"))
					renameTableQuery = "alter table "+tableName+" rename to "+importedTableName;
				// A data table keeps its rows by being renamed to importedTableName before the
				// fresh table is created under the old name. Non-data tables are only created.
				if(isDataTable.equalsIgnoreCase("true")){
					MigrationUtil.haltProgramExecution("Executing rename query for quartz table " +tableName);
					stmt.execute(renameTableQuery);
					MigrationUtil.haltProgramExecution("Rename query executed");	
				}				
				executeTableCreationQuery(stmt,tableName,query);
			}
		}catch (Exception e) {
			throw new Exception("Error while executing quartz script file.",e);
		}
	}

	
	public String getFilterCriteriaForObjectExport() {
		return filterCriteriaForObjectExport;
	}

	public void setFilterCriteriaForObjectExport(
			String filterCriteriaForObjectExport) {
		this.filterCriteriaForObjectExport = filterCriteriaForObjectExport;
	}
	
	public boolean isEmbeddedServerToBeShutDown() {
		return isEmbeddedBackendServerToBeShutDown;
	}

	public void setEmbeddedServerToBeShutDown(boolean isServerToBeShutDown) {
		this.isEmbeddedBackendServerToBeShutDown = isServerToBeShutDown;
	}

	public boolean isEmbeddedLogServerToBeShutDown() {
		return isEmbeddedLogServerToBeShutDown;
	}

	public void setEmbeddedLogServerToBeShutDown(boolean isEmbeddedLogServerToBeShutDown) {
		this.isEmbeddedLogServerToBeShutDown = isEmbeddedLogServerToBeShutDown;
	}



	public boolean isSkipDataFiles() {
		return skipDataFiles;
	}



	public void setSkipDataFiles(boolean skipDataFiles) {
		this.skipDataFiles = skipDataFiles;
	}



	public Object[] getProjectList() {
		return projectList;
	}



	public void setProjectList(Object[] projectList) {
		this.projectList = projectList;
	}
	
	/**
	 * Reads the Property elements of the given XML file. It sets the form server host, scheme and
	 * port, and for HTTPS the JVM-wide SSL store properties. When a name appears more than once,
	 * the last one wins.
	 */
	public void setFrevoVariables(String file) throws Exception {
		String pubAddress = null;
		String httpPort = null;
		String httpsPort = null;
		String scheme = null;
		
		NodeList nl = MigrationUtil.openDocument(file).getElementsByTagName("Property");
		for (int i = 0; i < nl.getLength(); i++) {
			Node node = (Node)nl.item(i);
			String name = XmlUtils.getAttribute(node, "name");
			if(name.equalsIgnoreCase("abpm.webserver.public.address")){
				pubAddress = XmlUtils.getValueFromNode(node);
			} else if(name.equalsIgnoreCase("abpm.webserver.http.port")){
				httpPort = XmlUtils.getValueFromNode(node);
			} else if(name.equalsIgnoreCase("frevvo.forms.server.external.url")){
				externalUrl = XmlUtils.getValueFromNode(node);
			} else if(name.equalsIgnoreCase("abpm.webserver.https.port")){
				httpsPort = XmlUtils.getValueFromNode(node);
			} else if(name.equalsIgnoreCase("abpm.frevvo.httpScheme")){
				scheme = XmlUtils.getValueFromNode(node);
			} else if(name.equalsIgnoreCase("javax.net.ssl.trustStore")){
				trustStore = XmlUtils.getValueFromNode(node);
				String trustStoreLocation = XmlUtils.getValueFromNode(node);
				
				// Blank or missing values fall back to defaults. These defaults apply only when
				// the property element is present in the file.
				if(trustStoreLocation == null || trustStoreLocation.trim().equals("")){
					trustStoreLocation = "etc/truststore/cacerts";
					System.out.println("Using default value for trustStore");
				}
				File trustStoreFileObj = new File(trustStoreLocation);
				if(!trustStoreFileObj.isAbsolute()){
					// A relative location is resolved under the build's ServerKernel folder. For
					// example, the default "etc/truststore/cacerts" becomes
					// buildLocation/ServerKernel/etc/truststore/cacerts.
					trustStore = buildLocation+File.separatorChar+"ServerKernel"+File.separatorChar+trustStoreFileObj;				
				} else {
					trustStore = trustStoreLocation;
				}
			} else if(name.equalsIgnoreCase("javax.net.ssl.trustStoreType")){
				trustStoreType = XmlUtils.getValueFromNode(node);
				
				if(trustStoreType == null || trustStoreType.trim().equals("")){
					trustStoreType="JKS";
					System.out.println("Using default value for trustStoreType");
				}	
			} else if(name.equalsIgnoreCase("javax.net.ssl.trustStorePassword")){
				String encrypt = XmlUtils.getAttribute(node, "encrypt");
				trustStorePassword = XmlUtils.getValueFromNode(node);
				
				if(trustStorePassword != null && !trustStorePassword.equals("")){
					// A password is decrypted only when the node's encrypt attribute is "y".
					// Otherwise the stored text is used as it is.
					if(encrypt!=null && encrypt.equalsIgnoreCase("y")){				
						DesEncrypter desEncrypter = new DesEncrypter(DesEncrypter.getDESBaseSecretKey());
						trustStorePassword = desEncrypter.decrypt(trustStorePassword);
					}
				} else {
					trustStorePassword = "changeit";
					System.out.println("Using default value for trustStorePassword");
				}							
			} else if(name.equalsIgnoreCase("javax.net.ssl.keyStore")){
				String keyStoreLocation = XmlUtils.getValueFromNode(node);
				if(keyStoreLocation == null || keyStoreLocation.trim().equals("")){
					keyStoreLocation = "etc/jetty/norvotoBPM.keystore";
					System.out.println("Using default value for keystore");
				}
				File keyStoreFileObj = new File(keyStoreLocation);
				if(!keyStoreFileObj.isAbsolute()){
					keyStore = buildLocation+File.separatorChar+"ServerKernel"+File.separatorChar+keyStoreFileObj;				
				} else {
					keyStore = keyStoreLocation;
				}
			} else if(name.equalsIgnoreCase("javax.net.ssl.keyStoreType")){
				keyStoreType = XmlUtils.getValueFromNode(node);
				if(keyStoreType == null || keyStoreType.trim().equals("")){
					keyStoreType="JKS";
					System.out.println("Using default value for keyStoreType");
				}					
			} else if(name.equalsIgnoreCase("javax.net.ssl.keyStorePassword")){
				String encrypt = XmlUtils.getAttribute(node, "encrypt");
				keyStorePassword = XmlUtils.getValueFromNode(node);
				if(keyStorePassword != null && !keyStorePassword.trim().equals("")){
					if(encrypt!=null && encrypt.equalsIgnoreCase("y")){
						DesEncrypter desEncrypter = new DesEncrypter(DesEncrypter.getDESBaseSecretKey());
						keyStorePassword = desEncrypter.decrypt(keyStorePassword);
					}
				} else {
					keyStorePassword = "password";
					System.out.println("Using default value for keyStorePassword");
				}				
			}
		}
		if(pubAddress!=null && !pubAddress.trim().equals("")){			
			frevoHostId = pubAddress;
		} else {
			// With no public address set, the host falls back to this machine's network IP.
			frevoHostId = getCurrentEnvironmentNetworkIp();
		}
		
		
		if(scheme!=null && !scheme.trim().equals("")){
			frevvoHttpScheme=scheme;
		} else {
			frevvoHttpScheme="http";
		}
		
		// The port follows the chosen scheme. HTTPS defaults to 8443 and anything else to 8080, so
		// an HTTPS port given under an http scheme is ignored.
		if(frevvoHttpScheme.equalsIgnoreCase("HTTPS")){
			if(httpsPort!=null && !httpsPort.trim().equals("")){
				frevoPort = httpsPort;
			} else {
				frevoPort="8443";
			}
		} else {
			if(httpPort!=null && !httpPort.trim().equals("")){
				frevoPort = httpPort;
			} else {
				frevoPort="8080";
			}	
		}
		// These system properties affect every SSL connection made later in this JVM.
		// System.setProperty rejects null values, so HTTPS needs all six store properties present
		// in the file.
		if(frevvoHttpScheme.equalsIgnoreCase("HTTPS")){
			System.setProperty("javax.net.ssl.trustStore",trustStore);
			System.setProperty("javax.net.ssl.trustStoreType",trustStoreType);
			System.setProperty("javax.net.ssl.trustStorePassword",trustStorePassword);
			System.setProperty("javax.net.ssl.keyStore",keyStore);
			System.setProperty("javax.net.ssl.keyStoreType",keyStoreType);
			System.setProperty("javax.net.ssl.keyStorePassword",keyStorePassword);
		}
	}
}
