package com.norvoto.migration;
import com.norvoto.command.ExportImport.ExportImportCMDUtil;
import com.norvoto.wizard.Wizard;
import java.io.File;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.BooleanUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RunMigration {

	private boolean filterData=true;

	private int sourceDatabaseType=0;

	private Set<String> undeployedTableNames = null;

	private boolean isConnect2Enabled = false;

	private Map<String, String> databaseColumnMap = null;

	private HashMap<String, String> overrideUserMap;


	/**
	 * Inserts the rows of a table from its exported XML file into the target database.
	 * Rows that already exist are updated when the current operation allows it.
	 *
	 * @param xmlDir directory of the exported XML files
	 * @param xmlFileName name of the XML file without extension
	 * @param tableName table to fill
	 * @param fetcher reads column metadata from the target database
	 * @param alternateDirectory directory used instead of xmlDir when not null
	 * @param conn connection to the target database
	 * @param dbType type of the target database
	 * @param catalog catalog of the target database
	 * @return ids of the updated records
	 * @throws Exception if reading the data or writing a record fails
	 */
	public List<String> handleXMLtoDB(String xmlDir, String xmlFileName,String tableName, DataFetcher fetcher, String alternateDirectory, Connection conn, int dbType, String catalog)throws Exception {

		PreparedStatement ps=null;

		boolean isPassword=false;

		String[] passwordColumnList=null;

		String ContinueOnError=null;

		List<String> ids = new ArrayList<String>();

		String id = null;
		String tenantId = null;
		int columnCount=0;
		Integer[] sourceColumnTypeMap =null;
		boolean isUpdate=false;

		try {

			if(null==databaseColumnMap) {
				ExportImportCMDUtil.loadPasswordConfigurationXml(Wizard.getInstance().getMigrationObject());
			}
			if(databaseColumnMap!=null && databaseColumnMap.containsKey(tableName))
			{
				isPassword=true;
				String columns=(String)databaseColumnMap.get(tableName);
				if(columns.indexOf("$")!=-1){
					ContinueOnError=columns.substring(columns.indexOf("$")+1, columns.length());
					passwordColumnList=columns.substring(0, columns.indexOf("$")).split(",");
				}else{
					passwordColumnList=columns.split(",");
				}
			}

			
			
			String db_prop_filename=null;
			
			if(alternateDirectory!=null){
				db_prop_filename=alternateDirectory+File.separatorChar+xmlFileName+".xml";
			}else{
				db_prop_filename=xmlDir+File.separatorChar+xmlFileName+".xml";
			}

			Wizard.getInstance().getLogs().append("Inserting data for the table "+tableName);
			Object[][] finalXmlsData =null;
	
			if(getTableIDChangeListMap()!=null){
				finalXmlsData=MigrationUtil.getTargetDataUsingSAX(db_prop_filename,tableName,getTableIDChangeListMap());// getdata for table
			}else{
				finalXmlsData=MigrationUtil.getTargetDataUsingSAX(db_prop_filename,tableName);// getdata for table
			}


			HashMap table_properties= MigrationUtil.getTablePropertiesUsingSAX();// get table properties
			int columnCountFromXml=(Integer)table_properties.get("columnCount");
			String[] targetColumnList=(String[])table_properties.get("columnList");
			Integer[] targetDBColumnTypeMap=(Integer[])table_properties.get("columnType");
			sourceDatabaseType=(Integer)table_properties.get("sourceDBType");
			
			boolean isOnOldVersion = isOldVersionTransaction(tableName, isUpdate, targetColumnList);
			
			overrideData(finalXmlsData,targetColumnList,tableName);

			String[] dbColumnList=fetcher.getcolumnname(conn, dbType, catalog, tableName);
			columnCount=columnCountFromXml;

			if(null==dbColumnList){
				return new ArrayList<String>();
			}
			setCurrentTableName(tableName);
			/*
			 *This filterData method is used to change the number of columns of data from xml and dbType
			 *of column for proper insertion of the data
			 */
			if (filterData) {
				System.out.println("Filtering enabled");
				finalXmlsData = filterData(finalXmlsData, targetColumnList,dbColumnList);
				targetDBColumnTypeMap = filterColumnTypeMap(targetDBColumnTypeMap,targetColumnList, dbColumnList);
				sourceColumnTypeMap=fetcher.getcolumnTypes(conn, dbType, catalog, tableName);
				columnCount=fetcher.getcolumncount(conn, dbType, catalog, tableName); // get column count from target db
			}

			Wizard.getInstance().getLogs().append("Total number of Records to be inserted = "+finalXmlsData.length);
			if (finalXmlsData.length==0) {
				return new ArrayList<String>();
			}

			
			/*Generating Query*/              
			String QueryForInsert=generateQuery(dbColumnList, tableName);

			ps=conn.prepareStatement(QueryForInsert);

			List<String> notNullCostraintColumn=fetcher.getNotNullConstraintColumnList(conn, dbType, catalog, tableName);

			for(int row=0;row<finalXmlsData.length;row++) {
				String table_id = null;
				int i=0;
				boolean setSpecialColumn = false;
				isUpdate = false;
				String sourcePartner = null;
				String targetPartner = null;
				
				if(tableName.equalsIgnoreCase("AU_USERS")) {
					if(null!= overrideUserMap && !overrideUserMap.isEmpty()
							&&  overrideUserMap.keySet().contains("IndigoUser:"+(String)finalXmlsData[row][0])) {
						continue;
					}
				}
				
				if (isOnOldVersion) {
					String parameterJson = null;
					boolean isHttpOut = false;
					for(int col=0;col<columnCount;col++) {
						if (dbColumnList[col].equalsIgnoreCase("DIRECTION")) {
							isHttpOut = ((String)finalXmlsData[row][col]).equals("3202");
						}
						if (dbColumnList[col].equalsIgnoreCase("PARAMETERS_INFO")) {
							parameterJson = (String)finalXmlsData[row][col];
						}
					}
					
					if (isHttpOut && !MigrationUtil.isNullOrEmpty(parameterJson)) {
						JSONObject parameterObj = new JSONObject(parameterJson);
						try {
							sourcePartner = parameterObj.getString("sourcePartner");
						} catch (JSONException e) {
						}
						
						try {
							targetPartner = parameterObj.getString("targetPartner");
						} catch (JSONException e) {
						}
					}
				}

				String groupID = null;
				int index1 = 0;
				int flag1 = 0;

				for(int j=0;j < columnCount;j++) {

					/*	Creating The Object to be inserted as per the data type
					 * 	*/

					/*If PASSWORDCOLUMN is found
					 * Decrypt the password and encrypt with same secret key
					 * and set in place of the old password
					 */
					if(isPassword) {
						for (String passwordColumn : passwordColumnList) {
							if(dbColumnList[j].equalsIgnoreCase(passwordColumn.trim())){
								try{
									String seckey = (String)finalXmlsData[row][j];
									DesEncrypter encrypter = new DesEncrypter(DesEncrypter.getDESBaseSecretKey());
									if(seckey!=null&&!"".equals(seckey)){
									    if(tableName.equalsIgnoreCase("AU_GROUPS") && passwordColumn.trim().equalsIgnoreCase("AU_GROUPOWNER")){
											String value1	= encrypter.decrypt(seckey.split(":")[1]);
											String encryptedValue	= null;
											if(Wizard.getInstance().getOperationType() == 9 || Wizard.getInstance().getOperationType() == 10) {
												encryptedValue	= encrypter.encrypt(value1,Wizard.getInstance().getOperationType());
											} else {
												encryptedValue	= encrypter.encrypt(value1);
											}
											finalXmlsData[row][j] = "IndigoGroup:"+encryptedValue;
											break;
										}

										if((tableName.equalsIgnoreCase("AU_SCRIPTEDSERVICE") || tableName.equalsIgnoreCase("AU_JMSTARGET")) && !passwordColumn.trim().equalsIgnoreCase("AU_PASSWORD"))
										{
											NodeList list = XmlUtils.parse(seckey).getElementsByTagName("variable");

											String s_key_variable=null;
											String variable_value=null;
											String variable_type=null;
												
												boolean isEncrypted=false;
												StringBuffer variable_string=new StringBuffer();
												variable_string.append("<variables>\n");
												
												
												for (int counter2 = 0; counter2< list.getLength(); counter2++) {
													Node node = list.item(counter2);
													NodeList nodelist=node.getChildNodes();
													for (int counter3 = 0; counter3< nodelist.getLength(); counter3++) {
														
														Node node_child=nodelist.item(counter3);
														if(node_child.getNodeName().equals("name")){
															s_key_variable=XmlUtils.getValueFromNode(node_child);
														}else if(node_child.getNodeName().equalsIgnoreCase("type")){
															variable_type=XmlUtils.getValueFromNode(node_child);
														}else if(node_child.getNodeName().equalsIgnoreCase("value")){
															variable_value=XmlUtils.getValueFromNode(node_child);
														
														}
														
													}
													
													if(s_key_variable!=null && variable_value!=null && variable_type!=null){
														if(variable_type.equalsIgnoreCase("encrypted")){
															variable_value=encrypter.encrypt(encrypter.decrypt(variable_value));
															isEncrypted=true;
														}
														
														variable_string.append("<variable>\n");
														variable_string.append("<name>"+s_key_variable+"</name>\n");
														variable_string.append("<type>"+variable_type+"</type>\n");
														variable_string.append("<value><![CDATA["+variable_value+"]]></value>\n");
														variable_string.append("</variable>\n");
														s_key_variable=null;
														variable_value=null;
														variable_type=null;
													}
													
												}
												variable_string.append("</variables>"); 
												if(isEncrypted){
													finalXmlsData[row][j] = variable_string.toString();
												}
												break;
										}
										String value1 = encrypter.decrypt(seckey);
										if(Wizard.getInstance().getOperationType() == 9 || Wizard.getInstance().getOperationType() == 10) {
											finalXmlsData[row][j] = encrypter.encrypt(value1,Wizard.getInstance().getOperationType());
										} else {
											finalXmlsData[row][j] = encrypter.encrypt(value1);
										}
										break; 
									}
									break;
                                  }catch(Exception e){
                                	  if(!"yes".equalsIgnoreCase(ContinueOnError)){
                				           throw e;
                				      }
								}
								
							}
						}
					}

					updateSourceAndTargetPartnerInSourceData(tableName,
							finalXmlsData, dbColumnList, row, sourcePartner,
							targetPartner, j);

					if (tableName.equalsIgnoreCase("AU_GROUPS") && dbColumnList[j].equalsIgnoreCase("au_id")) {
						Object seckey = finalXmlsData[row][j];
						groupID =(String) seckey;
					}

					if (isLockTargetData()) {
						if(dbColumnList[j].equalsIgnoreCase("au_permissionmask")) {
							finalXmlsData[row][j]="555";
						}
					}

					if (tableName.equalsIgnoreCase("AU_SERVLETEVENT") && dbColumnList[j].equalsIgnoreCase("au_contextVariableName")) {
						ps.setNull(j+1, sourceColumnTypeMap[j]);
					}
					else
					{
						boolean constraintNotNull = false;
						if(notNullCostraintColumn.contains(dbColumnList[j].toLowerCase())) {
							constraintNotNull = true;
						}

						if(targetDBColumnTypeMap[j] == null) {
							if(dbColumnList[j].equalsIgnoreCase("AU_VERSION")) {
								ps.setObject(j + 1, "1");
							} else if(dbColumnList[j].equalsIgnoreCase("AU_SYNCHRONIZED") && MigrationConfiguration.isImportVersionControlFields() && !MigrationConfiguration.isExportVersionControlFields()) {
								ps.setObject(j + 1, null);
							} else if(dbColumnList[j].equalsIgnoreCase("AU_REVISION") && MigrationConfiguration.isImportVersionControlFields() && !MigrationConfiguration.isExportVersionControlFields()) {
								ps.setObject(j + 1, null);	
							} else if(dbColumnList[j].equalsIgnoreCase("SYNCHRONIZED") && MigrationConfiguration.isImportVersionControlFields() && !MigrationConfiguration.isExportVersionControlFields()) {
								ps.setObject(j + 1, null);
							}
							else if(dbColumnList[j].equalsIgnoreCase("AU_ACTIVEVERSION")) {
								if(dbType==1)
									ps.setObject(j+1,"true",Types.BOOLEAN);
								else
									ps.setObject(j+1,"1");
							}
							else if(tableName.equalsIgnoreCase("AU_GROUPS") && dbColumnList[j].equalsIgnoreCase("au_groupInfo")){
								index1=j;
								flag1=1;
							} else if(constraintNotNull) {
								String valuefor_NOT_NULL="";
								if(dbColumnList[j].equalsIgnoreCase("au_activeFlag") && tableName.equalsIgnoreCase("AU_TRANSACTION")){
									if(sourceColumnTypeMap[j] == Types.BIT ){
										ps.setObject(j + 1, "1");
										valuefor_NOT_NULL="1";
									}
									if(sourceColumnTypeMap[j] == Types.BOOLEAN ){
										ps.setObject(j + 1, "true",Types.BOOLEAN);
										valuefor_NOT_NULL="TRUE";
									}
								}else if(sourceColumnTypeMap[j] == Types.BIT ){
									ps.setObject(j + 1, "0");
									valuefor_NOT_NULL="0";
								}
								else if(sourceColumnTypeMap[j] == Types.DECIMAL ){
									ps.setObject(j + 1, "0");
									valuefor_NOT_NULL="0";

								}
								else if(sourceColumnTypeMap[j] == Types.BOOLEAN ){
									ps.setObject(j + 1, "false",Types.BOOLEAN);
									valuefor_NOT_NULL="FALSE";

								}
								else if(sourceColumnTypeMap[j] == Types.INTEGER || sourceColumnTypeMap[j] == Types.NUMERIC ){
									ps.setInt(j + 1, 0);
									valuefor_NOT_NULL="0";
								}
								else{
									ps.setString( j + 1, "");
								}

								Wizard.getInstance().getLogs().append(dbColumnList[j] + " is having not null constraint."
										+ "Setting its default value as "+valuefor_NOT_NULL);
							}
							else {
								ps.setNull(j+1,sourceColumnTypeMap[j]);
							}
						} else if(finalXmlsData[row][j] == null && constraintNotNull) {
							ps.setString(j+1, "null");
						} else {
							if (!tableName.equalsIgnoreCase("AU_USERS") && 
									!tableName.equalsIgnoreCase("AU_SAPCLIENT") &&
									!tableName.equalsIgnoreCase("AU_EXCELSCHEMA") &&
									!tableName.equalsIgnoreCase("AU_HTTPACCOUNT") && 
									dbColumnList[j] != null && 
									dbColumnList[j].toLowerCase().indexOf("password") != -1 &&
									"AU_TOKENPASSWORDTYPEINCOMING".equalsIgnoreCase(dbColumnList[j]) == false){							
								finalXmlsData[row][j] =handlePasswordFields((String)finalXmlsData[row][j]);
							}
							if(targetColumnList.length-1 >= j)
							{
								if (dbColumnList[j].equalsIgnoreCase("AU_SYNCHRONIZED") && MigrationConfiguration.isImportVersionControlFields()){  
									finalXmlsData[row][j] = null;
								}
							}
							
							if(targetColumnList.length-1 >= j)
							{
								if (targetColumnList[j].equalsIgnoreCase("AU_REVISION") && MigrationConfiguration.isImportVersionControlFields()){  
									finalXmlsData[row][j] = null;
								}
							}
							
							if(targetColumnList.length-1 >= j)
							{
								if (targetColumnList[j].equalsIgnoreCase("SYNCHRONIZED") && MigrationConfiguration.isImportVersionControlFields()){  
									finalXmlsData[row][j] = null;
								}
							}

							if(finalXmlsData[row][j] != null) {
								/*
								 * Empty not null VARCHAR values are sent as a blank, and long values
								 * from a source of type 1 are sent as a character stream
								 */
								
								if(dbType==2||dbType==3){
									if(finalXmlsData[row][j].equals("")&& targetDBColumnTypeMap[j] == Types.VARCHAR && constraintNotNull){
										ps.setObject(j+1, " ",Types.VARCHAR);
										continue;
									}
									
									int targetDataStreamLength = finalXmlsData[row][j].toString().length();
									if((finalXmlsData[row][j].toString().length()>32766)&&(sourceDatabaseType==1)){
										ps.setCharacterStream(j+1, new StringReader(finalXmlsData[row][j].toString()), targetDataStreamLength);
										continue;
									}
								}
								
								/*
								 * Boolean and bit values are converted to the form
								 * the target database expects
								 */

								if(sourceDatabaseType==1&&(targetDBColumnTypeMap[j]==Types.BOOLEAN)&&dbType!=1){
									if(finalXmlsData[row][j].equals("false")){
										ps.setObject(j+1, Integer.valueOf(0));
									}else{
										ps.setObject(j+1, Integer.valueOf(1));
									}
									continue;
								}
								if(sourceDatabaseType!=1&&(targetDBColumnTypeMap[j]==Types.BIT)&& (dbType==1)){
									if(finalXmlsData[row][j].equals("0")||finalXmlsData[row][j].equals("false")){
										ps.setObject(j+1, Boolean.valueOf(false),Types.BOOLEAN);
									}else{
										ps.setObject(j+1, Boolean.valueOf(true),Types.BOOLEAN);
									}
									continue;
								}
								if(sourceDatabaseType==2&&(targetDBColumnTypeMap[j]==Types.NUMERIC)&&(dbType==1)&&(sourceColumnTypeMap[j] == Types.BOOLEAN && (finalXmlsData[row][j].equals("0")||finalXmlsData[row][j].equals("1")))){
									if(finalXmlsData[row][j].equals("0")){
										ps.setObject(j+1, "false",Types.BOOLEAN);
									}else{
										ps.setObject(j+1, "true",Types.BOOLEAN);
									}
									continue;
								}
								if(sourceDatabaseType==4&&(targetDBColumnTypeMap[j]==Types.DECIMAL)&&(dbType==1)&&(sourceColumnTypeMap[j] == Types.BOOLEAN && (finalXmlsData[row][j].equals("0")||finalXmlsData[row][j].equals("1")))){
									if(finalXmlsData[row][j].equals("0")){
										ps.setObject(j+1, "false",Types.BOOLEAN);
									}else{
										ps.setObject(j+1, "true",Types.BOOLEAN);
									}
									continue;
								}

								if((dbType==2||dbType==3)&&(targetDBColumnTypeMap[j]==Types.BIT)){
									if(finalXmlsData[row][j].equals("false")){
										ps.setObject(j + 1 , "0",Types.BIT);
									}else{
										ps.setObject(j + 1 , "1",Types.BIT);
									}
									continue;
								}
								if((sourceDatabaseType==2&&dbType!=2&&targetDBColumnTypeMap[j]==Types.BIT)||(sourceDatabaseType==3&&dbType!=3&&targetDBColumnTypeMap[j]==Types.BIT)){
									if(finalXmlsData[row][j].equals("0")){
										ps.setObject(j + 1 , "false",Types.BOOLEAN);
									}else{
										ps.setObject(j + 1 , "true",Types.BOOLEAN);
									}
									continue;
								}
								/*
								 * LONGVARCHAR values are sent as a character stream
								 */
								if((dbType==2||dbType==3)&&(targetDBColumnTypeMap[j]==Types.LONGVARCHAR)){
									ps.setCharacterStream(j+1, new StringReader(finalXmlsData[row][j].toString()), finalXmlsData[row][j].toString().length());
									continue;
								}
								/*
								 * CLOB values are sent as a character stream
								 */
								if((dbType==2&&sourceDatabaseType==2)&&(targetDBColumnTypeMap[j]==Types.CLOB)){
									ps.setCharacterStream(j+1, new StringReader(finalXmlsData[row][j].toString()), finalXmlsData[row][j].toString().length());
									continue;
								}
								/*
								 * Code to handle the case for DATE datatypes
								 */
								if(targetDBColumnTypeMap[j]==Types.DATE||targetDBColumnTypeMap[j]==Types.TIMESTAMP){
									if((finalXmlsData[row][j].toString()).trim().equals("")){
										ps.setObject(j+1, null,targetDBColumnTypeMap[j]);
									}else{
										ps.setObject(j+1, finalXmlsData[row][j],targetDBColumnTypeMap[j]);
									}
									
									continue;
								}
								if(targetDBColumnTypeMap[j]==Types.BIT){
									if(finalXmlsData[row][j].equals("false"))
										ps.setObject(j + 1 , Boolean.valueOf(false));
									else
										ps.setObject(j + 1 , Boolean.valueOf(true));
									continue;
								}
								if((targetDBColumnTypeMap[j]==Types.BOOLEAN)&&(dbType==1)){
									if(finalXmlsData[row][j].equals("false"))
										ps.setObject(j + 1 , Boolean.valueOf(false));
									else
										ps.setObject(j + 1 , Boolean.valueOf(true));
									continue;
								}
								if((dbType==1||dbType==4)&&(sourceDatabaseType==0||sourceDatabaseType==2)){
									if(dbColumnList[j].equalsIgnoreCase("IS_UNIQUE_FILE"))
										finalXmlsData[row][j] = BooleanUtils.toBoolean((String)finalXmlsData[row][j]);
									else if(dbColumnList[j].equalsIgnoreCase("USE_DEFAULT_LOGO_IN_HEADER")||dbColumnList[j].equalsIgnoreCase("ENABLE_SELF_ONBOARD")||dbColumnList[j].equalsIgnoreCase("HUB_DEFAULT_LOGO_IN_HEADER")||dbColumnList[j].equalsIgnoreCase("EXECUTION_RERUN")||dbColumnList[j].equalsIgnoreCase("ACTIONTAKEN"))
										finalXmlsData[row][j] = BooleanUtils.toBoolean(Integer.parseInt((String)finalXmlsData[row][j]));
								}
								
								ps.setObject(j+1,finalXmlsData[row][j]);
							}else{
								ps.setNull(j+1, sourceColumnTypeMap[j]);
							}
									
							if((dbColumnList[j].equalsIgnoreCase("au_id")) || (dbColumnList[j].equalsIgnoreCase("ID"))){
								id=(String)finalXmlsData[row][j];
							}
							if(dbColumnList[j].equalsIgnoreCase("au_entityName")){
								tenantId=(String)finalXmlsData[row][j];
							}
						}
						
					}
				}	
				try{
					/*
					 * Group information is set once the group id of the row is known
					 * */
					if(flag1 == 1){
						ps.setString(index1+1,getValueForGroupInfo(groupID));
					}
				    ps.execute();
				}catch (SQLException e){
                    if(!(e.getSQLState().equals("23000")||e.getSQLState().contains("23001")||e.getSQLState().equals("23505")||e.getSQLState().contains("23503"))
                            ||(Wizard.getInstance().getOperationType() != 3 && Wizard.getInstance().getOperationType() != 14 && Wizard.getInstance().getOperationType() != 6 
                            && Wizard.getInstance().getOperationType() != 7 && Wizard.getInstance().getOperationType() != 12 && Wizard.getInstance().getOperationType() != 9 && Wizard.getInstance().getOperationType() != 10)){
                        if(e.getErrorCode()!=-104&&e.getErrorCode()!=2627&&e.getErrorCode()!=-9&&e.getErrorCode()!=1&&e.getErrorCode()!=1062&&e.getErrorCode()!=23001){
                                System.out.println(MigrationUtil.getNotNullErrorMessage(e, true));
                        }
                    }else if(e.getErrorCode()!=-104&&e.getErrorCode()!=2627&&e.getErrorCode()!=-9&&e.getErrorCode()!=1&&e.getErrorCode()!=1062&&e.getErrorCode()!=23001&&e.getErrorCode()!=1400){
						if(e.getErrorCode() == 547 || e.getErrorCode() == 1452 || e.getErrorCode() == -177 || e.getErrorCode() == 2291 ){
						    undeployedTableNames.add(tableName);
							Wizard.getInstance().getLogs().append("Error:Insert failed for record.Reason: "+e.getMessage());
							Wizard.getInstance().getLogs().append("Insert will be reattempted later.");
						}
					}else{
							Wizard.getInstance().getLogs().append("Invoking update");
							int index2 = 0;
							Object obj1 = null;
							int response;
							
							try {
								response = performUpdation(ps,tableName, fetcher, finalXmlsData[row], targetDBColumnTypeMap,sourceColumnTypeMap,notNullCostraintColumn,conn,dbType,catalog);
							}catch(Exception ex) {
								isUpdate = true;
								throw ex;
							}

							if (response == 0) {
								Wizard.getInstance().getLogs().append("No rows updated for the record." + (id != null ? " Activity ID: " + id : ""));
								throw e;
							}
							Wizard.getInstance().getLogs().append("Update done successfully");
							ids.add(id);
							EventObject ob = null;
							if(isAutoActivateMigratedEvents() && !isConnect2Enabled()) {
								String servicename = ExportImportUtil.getServiceFromTable(tableName);
								if(servicename!=null && !servicename.trim().isEmpty() && Wizard.getInstance().getMigrationObject().getEventServiceList().contains(servicename)) {
									ob = new EventObject(servicename,tableName,id,tenantId);
									MigrationUtil.addUpdateAndActiveEventsInMap(ob,Wizard.getInstance().getMigrationObject());
								}
						   }
					}
                }
				
			}
		} catch (Exception e) {
			throw new Exception((isUpdate?"Update":"Insert") + " failed for table " + tableName + "." + (id != null ? " Activity ID: " + id : "") + "\n" + e.getMessage(),e);
		}finally{
			try{
				if(null!=ps)
					ps.close();
			}catch(Exception e){}

		}
		return ids;

	}


}
