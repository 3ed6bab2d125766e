package com.norvoto.migration;

import com.norvoto.command.ExportImport.ExportImportCMDUtil;
import com.norvoto.util.PatternMatch;
import com.norvoto.wizard.Wizard;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RunMigration {	
	
	private int sourceDatabaseType = 0;
	private int logSourceDatabaseType = 0;
	private DatabaseConnector sourcedbConnector;
	private String buildLocation;
	private int exportType;
	private String logSourceDatabaseName = "";
	private DatabaseConnector logSourcedbConnector;
	private Connection logSourceConn;
	private String buildType;
	private String currentImportTableName;
	
    private boolean isOldVersionTransaction(String currentTableName,boolean isOldVersion,String[] columnNames){
    	if("AC_TRANSACTION".equalsIgnoreCase(currentTableName) && !isColumnPresent(columnNames,"TARGET_PARTNER_ID" )){
    		isOldVersion=true;
    	}
    	return isOldVersion;
    }
    
	private void updateSourceAndTargetPartnerInSourceData(String currentTableName,Object[][] sourceData,String[] columnNames,int row,String partnerIdValue,String targetPartnerIdValue,int column){
		if("AC_TRANSACTION".equalsIgnoreCase(currentTableName)){
			if(columnNames[column].equalsIgnoreCase("PARTNER_ID") && !MigrationUtil.isNullOrEmpty(partnerIdValue)){
    			sourceData[row][column]=partnerIdValue;
			}
			else if(columnNames[column].equalsIgnoreCase("TARGET_PARTNER_ID") && !MigrationUtil.isNullOrEmpty(targetPartnerIdValue)){
				sourceData[row][column]=targetPartnerIdValue;
			}
		}
	}
	
	private boolean isColumnPresent(String[] columnNames,String columnName){
		for(int count=0;count<columnNames.length;count++ ){
			if(columnName.equalsIgnoreCase(columnNames[count])) return true ;
		}
		return false;
	}

	private void setCurrentTableName(String tableName){
	  this.currentImportTableName=tableName;
	}

	private String  getCurrentImportTableName(){
	  return  currentImportTableName;
	}
	
	/**
	 * @This method is used to perform the updation operation.
	 * @param prep
	 * @param tableName
	 * @return
	 * @throws Exception
	 */
	private int performUpdation(PreparedStatement prep, String tableName, DataFetcher ic, Object data[], Integer[] type, Integer[] equilantType, List<String> binaryData, Connection connection,
			int databasetype,String databaseName) throws Exception {
		String[] columnName = null;
		Integer[] columnType = null;
		PreparedStatement updateStmt = null;
		try {
			columnName = ic.getcolumnname(connection, databasetype,databaseName,tableName);
			columnType = ic.getcolumnTypes(connection,databasetype, databaseName,tableName);
			List<String> primaryKey = ic.getPrimaryKeyColumns(connection, databasetype, tableName);
			
			// Get the primary keys and it's data into map
			Map<String, Object> primarykeyData = new HashMap<String, Object>();
			// Get the primary key into map with its name and its data
			for (int j = 0; j < columnName.length; j++) {
				String tempColName = columnName[j];
				for (String key : primaryKey) {
					if (key.equalsIgnoreCase(tempColName)) {
						primarykeyData.put(tempColName, data[j]);
					}
				}
			}
			// Creates a where condition with all primary key names, their data is bound after the update columns
			String wherePrimaryKeyValue = "";
			List<Object> wherePrimaryKeyData = new ArrayList<Object>();
			int i = 0;
			for (String key : primarykeyData.keySet()) {
				i++;
				if (i == primarykeyData.size())
					wherePrimaryKeyValue += key + " = ?";
				else
					wherePrimaryKeyValue += key + " = ?" + " AND ";
				wherePrimaryKeyData.add(primarykeyData.get(key));
			}
			// Prepare update statement on primary key
			updateStmt = connection.prepareStatement(generateUpdateQuery(columnName, type, equilantType, tableName, primaryKey, wherePrimaryKeyValue));
			int counter = 0;
			// Set the data into update statement
			for (int j = 0; j < columnName.length; j++) {
				boolean isVabaryColumn = false;
				if (binaryData.contains(columnName[j].toLowerCase())) {
					isVabaryColumn = true;
				}
				if ((MigrationUtil.isStringPresent(columnName[j], primaryKey, true) == false && type[j] != null) || tableName.equalsIgnoreCase("AC_COMPANY_PARTNER_LINKAGE")|| tableName.equalsIgnoreCase("AC_PARTNER_NETWORK_LINKAGE")
						|| tableName.equalsIgnoreCase("AC_TEMPLATE_AC_NETWORK") || tableName.equalsIgnoreCase("AC_COMPANY_AU_USERS")
						|| tableName.equalsIgnoreCase("AC_WEBFORM_NETWORK_LINKAGE") || tableName.equalsIgnoreCase("AC_WEBFORM_PARTNER_LINKAGE")
						|| tableName.equalsIgnoreCase("AC_ROLE_AU_USERS")) {
					counter++;
					
					if(tableName.equalsIgnoreCase("AU_SERVLETEVENT") && columnName[j].equalsIgnoreCase("au_contextVariableName")) {
						updateStmt.setNull(counter, equilantType[j]);
					}
					else if(data[j] == null && binaryData.contains(columnName[j].toLowerCase())) {
						updateStmt.setString(counter, "null");
					}
					else {						
						
						// Password columns are passed through the password handling, except for these tables
						if(!tableName.equalsIgnoreCase("AU_USERS")
								&& !tableName.equalsIgnoreCase("AU_SAPCLIENT")
								&& !tableName.equalsIgnoreCase("AU_EXCELSCHEMA")
								&& columnName[j] != null
								&& columnName[j].toLowerCase().indexOf("password") != -1 
								&& !"AU_TOKENPASSWORDTYPEINCOMING".equalsIgnoreCase(columnName[j])) {
							data[j] =(String) handlePasswordFields((String) data[j]);
						}
						
					if (data[j] != null) {				
						if (databasetype == 2 || databasetype == 3) {
							if (data[j].equals("") && type[j].intValue() == 12 &&  isVabaryColumn==true) { 
								updateStmt.setObject(counter,(Object)" ", 12);
								continue;
							}
							int len = (data[j].toString()).length();								
							if (((data[j].toString()).length() > 32766) && sourceDatabaseType==1) {
								updateStmt.setCharacterStream(counter, new StringReader(data[j].toString()), len);
								continue;
							}
						}
						if (sourceDatabaseType == 1 && type[j] == Types.BOOLEAN && databasetype != 1) {
							if (data[j].equals("false")) {
								updateStmt.setObject(counter, "0");
							} else {
								updateStmt.setObject(counter, "1");
							}
						}
						else if (sourceDatabaseType !=1 && type[j] == -7 && databasetype == 1) {
							if (data[j].equals("false")) {
								updateStmt.setObject(counter, Boolean.valueOf(false), 16);
							} else {
								updateStmt.setObject(counter, Boolean.valueOf(true), 16);
							}
						}
						else if (sourceDatabaseType == 2 && (type[j] == 2) && databasetype == 1 && (columnType[j] == 16 &&(data[j].equals("0") || data[j].equals("1")))) {
							if (data[j].equals("0")) {
								updateStmt.setObject(counter, "false", 16);
							} else {
								updateStmt.setObject(counter, "true", 16);
							}
						}
						else if (sourceDatabaseType == 4 && (type[j] == 3) && databasetype == 1 && (columnType[j] == 16 &&(data[j].equals("0") || data[j].equals("1")))) {
							if (data[j].equals("0")) {
								updateStmt.setObject(counter, "false", 16);
							} else {
								updateStmt.setObject(counter, "true", 16);
							}
						}
						else if (((databasetype == 2 || databasetype == 3) && type[j] == -7)) {
							if (data[j].equals("false"))
								updateStmt.setObject(counter, "0", -7);
							else {
								updateStmt.setObject(counter, "1", -7);
							}
							
						} 
						else if ((sourceDatabaseType == 2 && databasetype != 2 && type[j] == -7)
								|| (sourceDatabaseType == 3 && databasetype != 3 && type[j] == -7)) {
							if (data[j].equals("0")) {
								updateStmt.setObject(counter, "false", 16);
							} else {
								updateStmt.setObject(counter, "true", 16);
							}
						}
						else if ((databasetype == 2 || databasetype == 3) && type[j] == -1) {
							updateStmt.setCharacterStream(counter,
									new StringReader(data[j].toString()),
									data[j].toString().length());
						}
						else if (databasetype == 2 && sourceDatabaseType == 2 && type[j] == 2005) {//CLOB
							updateStmt.setCharacterStream(counter,
									new StringReader(data[j].toString()),
									data[j].toString().length());
						} 
						else if(type[j] == -7){
							if(data[j].toString().equals("false")) {
							updateStmt.setObject(counter, Boolean.valueOf(false));
							} else {
							updateStmt.setObject(counter, Boolean.valueOf(true));
							}
							
						}
						else if( type[j]== Types.BOOLEAN) {
							if(data[j].equals("false")) {
							updateStmt.setObject(counter, Boolean.valueOf(false));
							} else {
							updateStmt.setObject(counter, Boolean.valueOf(true));
							}
						}
						
						// Empty date/time values are stored as null
						else if ((type[j] == 91 || type[j]== 93)
								&& (data[j].equals(""))) {
							updateStmt.setObject(counter, null, type[j]);
						} 
						else if ((type[j] == 91 || type[j]== 93)) {
								updateStmt.setObject(counter, data[j], type[j]);
							} 
						 else {
								if ("au_configuration".equalsIgnoreCase(columnName[j]) && (databasetype == 0)) {
									System.out.println("AU_CONFIGURATION");
								}
								updateStmt.setObject(counter, data[j]);
							}
					}
					else {			
						updateStmt.setNull(counter, columnType[j]);
					}
					}
				}
			}
			
			for (Object keyValue : wherePrimaryKeyData) {
				counter++;
				updateStmt.setString(counter, String.valueOf(keyValue));
			}
			
			int ret = 0;
			
			ret = updateStmt.executeUpdate();
			return ret;
			
		} catch (Exception e) {			
			throw e;
		} finally {
			if (updateStmt != null)
				updateStmt.close();
		}
	}

	/**
	 * @This method is used to migrate necessary files which are containing the
	 *       required data rather than storing in database.
	 * @param dataFiles
	 * @param sourcePath
	 * @param targetPath
	 * @throws Exception
	 */
	public void invokeMigrationofDataFiles(String[] dataFiles, String sourcePath, String targetPath) throws Exception {
		boolean fileExist = false;
		RunMigration objMigration = Wizard.getInstance().getMigrationObject();
		/**
		 * Get all data from password.xml
		 */
		ExportImportCMDUtil.loadPasswordConfigurationXml(objMigration);
		String richformPath = null;

		if (Wizard.getInstance().getOperationType() == 6
				|| Wizard.getInstance().getOperationType() == 8) {
			richformPath = MigrationUtil.searchFile(new java.io.File(sourcePath), "norvoto.user");
			if (richformPath != null) {
				String richformFilePath = targetPath + java.io.File.separatorChar + "RichForms/WEB-INF/users/norvoto/norvoto.user";
				java.io.File rpFile = new java.io.File(richformFilePath);
				if (!rpFile.exists()) {
					richformFilePath = targetPath + java.io.File.separatorChar + "RichForms/WEB-INF/data/users/norvoto/norvoto/norvoto.user";
				}
				MigrationUtil.createBackupOfFile(richformFilePath);
			}
		}		
		// Copying file references folder into export folder
		ExportImportUtil.copyFileReferenceFolder(buildLocation);		

		HashMap<String, String> mappingFileMap = MigrationUtil.getDataFileMap();
		for (int l = 0; l < dataFiles.length; l++) {
			try {
				String value = mappingFileMap.get(dataFiles[l]);
				if (value != null) {
					String srcLocationType = value.substring(0, value.indexOf(":"));
					String srcFilePath = value.substring(value.indexOf(":") + 1, value.length());
					String fileFilter = value.substring(value.indexOf("/") + 1, value.length());

					// name of the file that has to be copied
					String fileName = srcFilePath.substring(srcFilePath.lastIndexOf("/") + 1);

					java.io.File sourceFile = new java.io.File(sourcePath + java.io.File.separatorChar + srcFilePath);
					if (srcFilePath.contains("*"))
						fileExist = true;
					else
						fileExist = sourceFile.exists();

					String securityPath = null, mappingPDFPath = null, wsdlPath = null;
					if (dataFiles[l].equalsIgnoreCase("Security Objects")
							&& (Wizard.getInstance().getOperationType() == 11
									|| Wizard.getInstance().getOperationType() == 5)) {
						securityPath = ExportImportUtil.getSecurityFolderPath(objMigration);
						fileExist = new java.io.File(securityPath).exists();
					} else if ((dataFiles[l].equalsIgnoreCase("Mapping PDF Objects")
								|| dataFiles[l].equalsIgnoreCase("Mapping valueMap Objects")|| dataFiles[l].equalsIgnoreCase("Mapping globalTemplate Objects")
								|| dataFiles[l].equalsIgnoreCase("Mapping customAutoMapData Objects")) && (Wizard.getInstance().getOperationType() == 11
									|| Wizard.getInstance().getOperationType() == 5)) {
						mappingPDFPath = MigrationUtil.getValueMapFolderPath(srcFilePath);
						fileExist = new java.io.File(mappingPDFPath).exists();
						
					} else if (dataFiles[l].equalsIgnoreCase("WSDL") && (Wizard.getInstance().getOperationType() == 11
									|| Wizard.getInstance().getOperationType() == 5)) {
						wsdlPath = MigrationUtil.getWSDLFolderPath();
						fileExist = new java.io.File(wsdlPath).exists();
					}

					if (fileExist == true) {
						// To check whether the type of source file is a file or a directory.
						if (srcLocationType.equals("file")) {
							if (srcFilePath.indexOf("server-configure.properties") != -1
									&& (Wizard.getInstance().getOperationType() != 5
											&& Wizard.getInstance().getOperationType() != 11)) {
								MigrationUtil.createBackupOfFile(targetPath + java.io.File.separatorChar  + srcFilePath);
								MigrationUtil.updateServerConfigure(sourcePath + java.io.File.separatorChar  + srcFilePath,
									targetPath + java.io.File.separatorChar  + srcFilePath, Wizard.getInstance().getOperationType());
							} 
							else if(srcFilePath.indexOf("quartz.properties") != -1 && 
									(Wizard.getInstance().getOperationType() != 5
									&& Wizard.getInstance().getOperationType() != 11)){
								MigrationUtil.createBackupOfFile(targetPath + java.io.File.separatorChar  + srcFilePath);
								MigrationUtil.mergePropertyFile(sourcePath + java.io.File.separatorChar  + srcFilePath,
										targetPath + java.io.File.separatorChar  + srcFilePath);
								
							}
					
							else {
								if (!fileFilter.equalsIgnoreCase("*.htm") && !fileFilter.equalsIgnoreCase("*.jsp") && !fileFilter.equalsIgnoreCase("*.html")) {

									// Back up the target file before overriding it when it is in the backup list
									if (MigrationUtil.listOfBackupFiles.contains(fileName) && (Wizard.getInstance().getOperationType() != 5
											&& Wizard.getInstance().getOperationType() != 11)) {
										MigrationUtil.createBackupOfFile(targetPath + java.io.File.separatorChar  + srcFilePath);
									}

									MigrationUtil.copyFile(sourcePath + java.io.File.separatorChar + srcFilePath, targetPath + java.io.File.separatorChar + srcFilePath);

								} else {
									int index = 0;
									String topDirName = srcFilePath.substring(0, srcFilePath.indexOf("/"));
									String topDir = sourcePath + java.io.File.separatorChar + topDirName + java.io.File.separatorChar;
									java.io.File[] list = new java.io.File(topDir).listFiles();
									PatternMatch obj = new PatternMatch();

									while ((list != null) && (index < list.length)) {
										if (list[index].isFile()) {
											boolean flag = false;
											if (obj.isMatch(list[index].toString(), "*.htm") || obj.isMatch(list[index].toString(), "*.jsp")
													|| obj.isMatch(list[index].toString(), "*.html")) {
												flag = true;
											}
											String listFileName = list[index].getName();
											if (flag == true) {
												MigrationUtil.copyFile(list[index].toString(),
														targetPath + java.io.File.separatorChar + topDirName + java.io.File.separatorChar + listFileName);
											}
										}
										index++;
									}
								}
							}
						} else {
							if (dataFiles[l].equalsIgnoreCase("Security Objects")) {
								if (Wizard.getInstance().getOperationType() == 11
										|| Wizard.getInstance().getOperationType() == 5) {
									MigrationUtil.copyDir(securityPath, targetPath + java.io.File.separatorChar + srcFilePath, false);
								} else {
									securityPath = ExportImportUtil.getSecurityFolderPath(objMigration);
									MigrationUtil.copyDir(sourcePath + java.io.File.separatorChar + srcFilePath, securityPath, false);
								}
							} 
							// WSDL can be referenced with an absolute or a relative path.
							else if (srcFilePath.equalsIgnoreCase("wsdl")) {
								if (wsdlPath == null)
									wsdlPath = MigrationUtil.getWSDLFolderPath();

								if (Wizard.getInstance().getOperationType() != 8
										&& Wizard.getInstance().getOperationType() != 6
										&& Wizard.getInstance().getOperationType() != 12) {
									MigrationUtil.copyDir(wsdlPath, targetPath + java.io.File.separatorChar + "wsdl", false);
								} else {
									MigrationUtil.copyDir(sourcePath + java.io.File.separatorChar + "wsdl", wsdlPath, false);
								}
							}
								else if (dataFiles[l].equalsIgnoreCase("Mapping PDF Objects") 
														|| dataFiles[l].equalsIgnoreCase("Mapping valueMap Objects")
														|| dataFiles[l].equalsIgnoreCase("Mapping globalTemplate Objects")
														|| dataFiles[l].equalsIgnoreCase("Mapping customAutoMapData Objects")) {
									if (mappingPDFPath == null)
										mappingPDFPath = MigrationUtil.getValueMapFolderPath(srcFilePath);

									if (Wizard.getInstance().getOperationType() != 8
										&& Wizard.getInstance().getOperationType() != 6
										&& Wizard.getInstance().getOperationType() != 12) {
										
										if (!new java.io.File(mappingPDFPath).isAbsolute()) {
											MigrationUtil.copyDir(sourcePath + java.io.File.separatorChar + srcFilePath, targetPath + java.io.File.separatorChar + srcFilePath, false);
										} else {
											MigrationUtil.copyDir(mappingPDFPath, targetPath + java.io.File.separatorChar + srcFilePath, false);
										}
									} else if (!new java.io.File(mappingPDFPath).isAbsolute()) {
										MigrationUtil.copyDir(sourcePath + java.io.File.separatorChar + srcFilePath, targetPath + java.io.File.separatorChar + srcFilePath, false);
									} else {
										MigrationUtil.copyDir(sourcePath + java.io.File.separatorChar + srcFilePath, mappingPDFPath, false);
									}
								}
								else{
									MigrationUtil.copyDir(sourcePath + java.io.File.separatorChar + srcFilePath,targetPath + java.io.File.separatorChar + srcFilePath,false);
							}															

							if (srcFilePath.equalsIgnoreCase("recovery") && Wizard.getInstance().getOperationType() == 5
										&& !MigrationUtil.withoutLogs) {
							  
							  try {
								String[] table = { "AU_TRANSACTIONDATA" };
								
								DataFetcher df1 = new DataFetcher();
											
										initializeLogSourceConnection();
										String[] fileList = new java.io.File(targetPath + java.io.File.separatorChar + srcFilePath).list();

										// reading backup file at recovery folder
										String path = MigrationUtil.getTempDirPath() + java.io.File.separatorChar + "logtable";
										java.io.File dir = new java.io.File(path);
										if (!dir.exists())
											dir.mkdir();

										if (fileList != null) {
											for (int inti = 0; inti < fileList.length; inti++) {
												String strDomain = fileList[inti];
												String whereCondition = "au_transactiondomainid like '%" + strDomain + "%'";
												handleDBtoXML(path, table, df1, whereCondition, logSourceConn, logSourceDatabaseType, logSourceDatabaseName,
															false);
											}
										}
									} catch (Exception e) {
										throw e;
									} finally {
										try {
											if (logSourcedbConnector != null)
												logSourcedbConnector.closeAll();
										} catch (Exception e) {
											// errors while closing the connection are ignored
										}
									}
							}
					    }						
					}
				}
			} catch (Exception e) {
				System.out.println("Error while migrating configuration file " + dataFiles[l] + ".Reason: " + e.getMessage() + ". Continuing with next data file.");
				System.out.println(MigrationUtil.getNotNullErrorMessage(e, true));
			}
		}
		
		if (richformPath != null && (Wizard.getInstance().getOperationType() == 6
				|| Wizard.getInstance().getOperationType() == 8)) {
			MigrationUtil.updateRichFormFile(
					targetPath + java.io.File.separatorChar + "RichForms/WEB-INF/users/norvoto/norvoto-bak.user",
					targetPath + java.io.File.separatorChar + "RichForms/WEB-INF/users/norvoto/norvoto.user");
		}
	}

	/**
	 * @This method is used to export the data of the source database.
	 * @param tempClean
	 * @throws Exception
	 */
	public void invokeExport(boolean tempClean) throws Exception {
		try {
			initializeSourceConnection();
			// clean the temp dir
			if (tempClean)
				MigrationUtil.cleanTempDir();

			if (exportType == 4)
				ExportImportUtil.doExport(null, this.getProjectList(), this, false,this.getGroupList());
				else if(this.buildType=="CONNECT")
					ExportImportUtil.doExport(null, this.getGroupList(), this, false,null);
				else
					ExportImportUtil.doExport(null, this.getGroupList(), this, false,null) ;
		} catch (Exception e) {
			throw e;
		} finally {
			if (sourcedbConnector != null) {
				sourcedbConnector.closeAll();
			}
		}

		
	}
}
