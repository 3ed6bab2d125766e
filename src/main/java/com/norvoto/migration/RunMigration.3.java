package com.norvoto.migration;

import com.norvoto.wizard.Wizard;
import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RunMigration {

    private int targetDatabaseType=0;
    private String targetDatabaseName="";
    private String tableList[];
    private Connection targetConn;
    private String buildLocation, overrideUser, overrideGroup;
    private Set<String> undeployedTableNames = null;
    private String buildType;
	private List<String> userMessageList;

    /**
     * Writes one table to a .map and .xml pair under folder, then exports the files that depend on
     * the table's rows. Null columnnames or columnTypes are read from the database. When
     * throwTheException is false, any failure is logged and swallowed so the caller can carry on
     * with the next table.
     */
    public void handleDBtoXML(String folder, String table_name, String xmlFileName,
    		DataFetcher fetcher, String condition, Connection connection,
            int databaseType, String databaseName, boolean throwTheException,RunMigration runMigration ,String[] columnnames,Integer[] columnTypes) throws Exception {
        try {
        	if(columnnames==null)
        		columnnames = fetcher.getcolumnname(connection, databaseType, databaseName, table_name);
        	if(columnTypes==null)
        		columnTypes = fetcher.getcolumnTypes(connection, databaseType, databaseName, table_name);
        	// Export type 5 only changes the log wording.
        	if(runMigration.getExportType() != 5)
        		Wizard.getInstance().getLogs().append("Storing table " + table_name);
        	else
        		Wizard.getInstance().getLogs().append("Storing activities from table " + table_name);
            String mapfilename = folder + File.separatorChar + table_name + ".map";
            String xmlfilename = folder + File.separatorChar + xmlFileName + ".xml";
            MigrationUtil.createMapFile(folder,connection, databaseType,databaseName, table_name,columnnames);
            MigrationUtil.toXML(connection, mapfilename, xmlfilename, databaseType, databaseName, table_name, columnnames, columnTypes, condition);
            //Dependency when 'AU_SCRIPTEDSERVICE' is required (Exported in this case) then export Custom Plugin from 'AU_PUBLISHED_CONNECTORS' table
            
            if (table_name.equalsIgnoreCase("AU_CUSTOMAPPLICATION") || table_name.equalsIgnoreCase("AC_WEBFORM")) {
				ExportImportUtil.handleAndeExportForms(runMigration, connection,databaseType, databaseName, condition, table_name, folder);
			}
			if (table_name.equalsIgnoreCase("AU_FILEREFERENCES")) {
				ExportImportUtil.exportFileReferenceFolder(runMigration, connection,databaseType, databaseName, condition, table_name);
			}
			// Scripted services can depend on custom plugins. Once AU_SCRIPTEDSERVICE is stored,
			// AU_PUBLISHED_CONNECTORS is exported through a recursive call, limited to the
			// collected plugin ids. That call reuses throwTheException, so its failure follows the
			// same rule. The condition is reassigned here, and the file exports below then use the
			// plugin filter instead of the caller's one.
			if ("AU_SCRIPTEDSERVICE".equalsIgnoreCase(table_name) && runMigration.getExportedCustomPluginList() != null && !runMigration.getExportedCustomPluginList().isEmpty() && MigrationUtil.isTableExists(connection, databaseType, "AU_PUBLISHED_CONNECTORS",runMigration.getSourceUserName())) {
				condition = MigrationUtil.buildWhereClause(runMigration.getExportedCustomPluginList(), "AU_SERVICEID", "CustomPlugin");
				this.handleDBtoXML(folder, "AU_PUBLISHED_CONNECTORS", "AU_PUBLISHED_CONNECTORS", fetcher, condition, connection, databaseType, databaseName, throwTheException, runMigration, null, null);
			}
            	// Related data and config files are copied only for operation type 1, and only
            	// when data files are not skipped.
            	if (Wizard.getInstance().getOperationType() == 1 && !isSkipDataFiles()) {
            		if (table_name.equalsIgnoreCase("AU_DBCONNECTIONINFO")) {
            			ExportImportUtil.exportRelatedCustomC3P0Files(connection, databaseType, databaseName, condition, table_name);
					}else if (table_name.equalsIgnoreCase("AU_WSPROVIDER")) {
						Wizard.getInstance().getLogs().append("Storing configuration files for table " + table_name);

						/**
						 * Export wsdl file from the wsdlpath or wsdlfilepath field
						 */
						ParsePF.handleAndExportWSDLFile(runMigration, condition, table_name, "WsProvider", "au_wsdlpath");
						ParsePF.handleAndExportWSDLFile(runMigration, condition, table_name, "WsProvider", "au_wsdlfilepath");
						//Handle WsProvider related files
						String wsProviderIds = new DataFetcher().getColumnData(connection,databaseType, databaseName, table_name, ExportImportUtil.PRIMARY_FIELD, condition);
						ParsePF.handleProviderRelatedConfigurationFiles(runMigration, wsProviderIds,table_name);
					} else if (!table_name.equalsIgnoreCase("AU_WSCONSUMER_Message") && !table_name.equalsIgnoreCase("AU_WSCONSUMER_RPC")) {
						if (table_name.equalsIgnoreCase("AU_MAPPINGTRANSFORMATION")) {
							Wizard.getInstance().getLogs().append("Storing configuration files for table " + table_name);
							Statement stmt = null;
							ResultSet resultSet = null;
							try {
								stmt = connection.createStatement();
								resultSet = ExportImportUtil.getResultSetForQuery("Select * from ",table_name,stmt,databaseType, databaseName, condition);
								if (resultSet != null) {
									while (resultSet.next()) {
										ExportImportUtil.handleAndExportRelatedFiles(resultSet,"AU_VALUEMAP",runMigration.getBuildLocation(),ExportImportUtil.getValueMapPath(MigrationConstants.VALUE_MAP_PATH),MigrationConstants.VALUE_MAP_PATH);
										ExportImportUtil.handleAndExportRelatedFiles(resultSet,"AU_CUSTOMAUTOMAP",runMigration.getBuildLocation(),ExportImportUtil.getValueMapPath(MigrationConstants.CUSTOM_AUTOMAP_PATH),MigrationConstants.CUSTOM_AUTOMAP_PATH);
										ExportImportUtil.handleAndExportRelatedFiles(resultSet,"AU_XSLTEMPLATE",runMigration.getBuildLocation(),ExportImportUtil.getValueMapPath(MigrationConstants.XSLTEMPLATE_PATH),MigrationConstants.XSLTEMPLATE_PATH);
									}
								}
							} catch (Exception e) {
								throw e;
							} finally {
								try {
									if (resultSet != null) {
										resultSet.close();
									}
									if (stmt != null) {
										stmt.close();
									}
								} catch (Exception ignored) {
								}
							}
						}else if (table_name.equalsIgnoreCase("AU_Keystore")) {
							Wizard.getInstance().getLogs().append("Storing configuration files for table " + table_name);
							ParsePF.handleAndExportKeyStoreFiles(runMigration, null, fetcher, condition);
						}else if (table_name.equalsIgnoreCase("AU_KEYMANAGER")) {
							String targetPath = getBuildLocation();
							Wizard.getInstance().getLogs().append("Storing configuration files for table " + table_name);
							Statement stmt = null;
							try {
								stmt = connection.createStatement();
								ExportImportUtil.handleAndExportRelatedPrivateKey(targetPath,table_name,stmt,databaseType, databaseName, condition);
							} catch (Exception e) {
								throw e;
							} finally {
								try {
									if (stmt != null) {
										stmt.close();
									}
								} catch (Exception ignored) {
								}
							}
						}else if(table_name.equalsIgnoreCase("AU_JMSPROVIDER") || table_name.equalsIgnoreCase("AU_DBDRIVER")) {
							Wizard.getInstance().getLogs().append("Storing driver jar files for table " + table_name);
							ExportImportUtil.exportDriverJars(getBuildLocation(), table_name, connection, databaseType, databaseName, condition);
						}
					} else {
						Wizard.getInstance().getLogs().append("Storing configuration files for table " + table_name);
						ParsePF.handleAndExportWSDLFile(runMigration, condition, table_name, "WsMessageCall","au_connectionString");
					}

					if (table_name.equalsIgnoreCase("AU_EDIDATADICTIONARY")) {
						Statement stmt = null;
						ResultSet resultSet = null;
						String tempFilePath;
						String fileName = null;
						// EDI schema folders are read from the build's ServerKernel directory; the
						// suffix is appended when the path lacks it. Each AU_ENTITYNAME names one
						// folder, which is copied into the same relative place under the temp dir.
						String targetPath = runMigration.getBuildLocation();
						if (!targetPath.contains("ServerKernel")) {
							targetPath = targetPath + "/" + "ServerKernel";
						}
						try {
							stmt = connection.createStatement();
							resultSet = ExportImportUtil.getResultSetForQuery("select AU_ENTITYNAME from ", table_name, stmt, databaseType, databaseName, condition);
							if (resultSet != null) {
								while (resultSet.next()) {
									fileName = resultSet.getString(1);
									tempFilePath = targetPath + "/" + MigrationConstants.EDISCHEMA_PATH + "/" + fileName;
									MigrationUtil.copyDir(tempFilePath, MigrationUtil.getTempDirPath() + "/" + MigrationConstants.EDISCHEMA_PATH + "/" + fileName, false);
								}
							}
						} catch (Exception e) {
							throw e;
						} finally {
							try {
								if (stmt != null) {
									stmt.close();
								}
								if (resultSet != null) {
									resultSet.close();
								}
							} catch (Exception ignored) {

							}
						}
					}
            	}
			
        } catch (Exception exception) {
            Wizard.getInstance().getLogs().append("Error in storing table " + table_name + ". Continuing " +
                    "with next table.");

            // Printed as well as logged so the cause is kept even when the exception is swallowed.
            System.out.println(MigrationUtil.getNotNullErrorMessage(exception, true));
            if (throwTheException)
                throw new Exception("Error writing data to XML :" +exception.getMessage());
        }
    }

    /**
     * Shorthand that lets the column names and types be looked up from the database.
     */
    public void handleDBtoXML(String folder, String table_name, String xmlFileName, DataFetcher fetcher,
            String condition, Connection connection, int databaseType,
            String databaseName, boolean throwTheException,RunMigration runMigration )throws Exception {
    	
       this.handleDBtoXML( folder,  table_name,  xmlFileName,
       		 fetcher,  condition,  connection,
             databaseType,  databaseName,  throwTheException, runMigration ,null,null);
    }
 
	/**
	 * Imports into the target connection and database held by this instance.
	 */
	public void handleXMLtoDB(String folder, DataFetcher fetcher, String xmlPath) throws Exception {
		handleXMLtoDB(folder, fetcher, xmlPath, targetConn, targetDatabaseType, targetDatabaseName);
	}
    
 
	/**
	 * Imports each table in tableList from its XML into the target connection, retries undeployed
	 * tables, then may reset the server cache. importedTables gathers names from this pass only,
	 * so a retry pass decides the cache reset from its own imports.
	 */
	private void handleXMLtoDB(String folder, DataFetcher fetcher, String xmlPath,
        Connection connection, int databaseType, String databaseName)throws Exception {
		List<String> importedTables = new ArrayList<String>();
		undeployedTableNames = new HashSet<String>();
        try {
			// The duplicate-user check runs only when no override user is set. With an override
			// user, the users table may be skipped further down.
			if (overrideUser == null) {
				//identify the name of the user table, both au_users and AU_USERS formats are handled
				String tableName = null;
				// The user table name is matched by exact case, upper first. A list holding a
				// mixed-case variant gets no duplicate check.
				if (Arrays.asList(tableList).contains("AU_USERS")) {
					tableName = "AU_USERS";
				} else if (Arrays.asList(tableList).contains("au_users")) {
					tableName = "au_users";
				}

				if (tableName != null) {
					//check the users table for duplicate users
					ExportImportUtil.checkDuplicateUser(xmlPath + File.separatorChar + tableName + ".xml", tableName);
				}
			}
			for (int j = 0; j < tableList.length; j++) {

				// For CONNECT builds with an override user, both the users table and its company
				// link table are skipped. Without CONNECT, only AU_USERS is skipped, and only when
				// an override group is set as well. overrideUser must hold a ':' separated value,
				// since the second part is read as the user id.
				if ("CONNECT".equals(buildType) && overrideUser != null && !overrideUser.trim().isEmpty() && (tableList[j].equalsIgnoreCase("AU_USERS") || tableList[j].equalsIgnoreCase("AC_COMPANY_AU_USERS"))) {
					//do not migrate users table if an user has been selected
					Wizard.getInstance().getLogs().append("Skipping the migration of " + tableList[j] + " as all objects have been assigned to user " + ExportImportUtil.getActivityNameFromID(overrideUser.split(":")[1], "AU_USERS") + " at the target environment.");
				} else if (overrideUser != null && !overrideUser.trim().isEmpty() && overrideGroup != null && !overrideGroup.trim().isEmpty() && tableList[j].equalsIgnoreCase("AU_USERS")) {
					//do not migrate users table if both an user and a group have been selected
					Wizard.getInstance().getLogs().append("Skipping the migration of " + tableList[j] + " as all objects have been assigned to user " + ExportImportUtil.getActivityNameFromID(overrideUser.split(":")[1], "AU_USERS") + " at the target environment.");
				} else {
					// If build type is Connect and import data into table AC_TRANSACTION then first check that the referenced templates and partners exist
					if ("CONNECT".equals(buildType) && tableList[j].equalsIgnoreCase("AC_TRANSACTION")) {
						ExportImportUtil.checkTemplateAndPartnerExist(xmlPath, "AC_TRANSACTION");
					}
					// A null ID-change map imports every table; otherwise only the tables it
					// lists. The nested if/else has no braces and binds to this condition.
					if(this.getTableIDChangeListMap()==null || (this.getTableIDChangeListMap()!=null && this.getTableIDChangeListMap().containsKey(tableList[j])))
							if(tableList[j].contains("frevo_"))
								ExportImportUtil.importFrevoForms(Wizard.getInstance().getMigrationObject(),tableList[j], xmlPath);
							else
								importedTables.addAll(handleXMLtoDB(folder, tableList[j], tableList[j], fetcher, xmlPath, connection, databaseType,databaseName));
				}
			}
        }finally{
        	// retry the tables that could not be deployed, as long as some progress was made
        	if(!undeployedTableNames.isEmpty() && undeployedTableNames.size() <tableList.length) {
        		this.tableList =  undeployedTableNames.toArray(new String[undeployedTableNames.size()]);
        		handleXMLtoDB(folder, fetcher, xmlPath, connection, databaseType,databaseName);
        	}
        }

        Set<String> keysToRead = new HashSet<String>();
        keysToRead.add("abpm.webservice.host");
        keysToRead.add("abpm.webserver.http.port");
        keysToRead.add("abpm.webserver.https.port");
        keysToRead.add("abpm.node.name");
        keysToRead.add("abpm.node.port");
        Map<String, String> externalConfigParam = ExportImportUtil.getValueFromServerConfig(Wizard.getInstance().getMigrationObject().getPropertiesFilePath(),keysToRead);
        // The cache reset needs three things: the reset option, a running kernel node on the host
        // and port from the server config, and at least one table imported in this pass.
        if (isResetServerCache() && MigrationUtil.isKernelAppRunning(externalConfigParam.get("abpm.node.name"), externalConfigParam.get("abpm.node.port"))) {
        	if(!importedTables.isEmpty() && MigrationConfiguration.resetCacheOnServer()) {
				MigrationUtil.resetServerCache(fetcher, connection, databaseType,buildLocation);
			}
        }
		if(userMessageList!=null && !userMessageList.isEmpty()) {
			for(String msg:userMessageList)
			Wizard.getInstance().getLogs().append(msg);
		}
    }
		
}
