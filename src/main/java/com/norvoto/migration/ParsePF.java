/*
 * Exports the database rows behind one process flow, along with the rows and server files they
 * refer to, into a save directory for migration. Parse reads the flow XML through parsePFXML into
 * a map from activity id to service type. It looks each type up in activityTableMap to find its
 * table, writes that row out, and then follows the related columns named in relatedActivityMap
 * through handleRelatedActivities, which recurses into the referenced rows. After the activities
 * it exports objects bound to the flow's transaction: event registrations, web service providers,
 * SAP servers and custom applications. All of this shares the static activitiesTracker list, which
 * holds every id already written, so a row is exported once per run and reference cycles end; the
 * two static maps are filled lazily on the first Parse call and then reused.
 */
package com.norvoto.migration;

import com.norvoto.wizard.Wizard;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.transform.TransformerException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * This class is used to parse the process flow xml.
 */
public class ParsePF {

	/**
	 * Maps an activity or service type name to its source table name, as read from the activity
	 * resource file; other methods also use its keys to test whether the prefix before ':' is a
	 * known type.
	 */
	private static Map activityTableMap=new HashMap();
	/**
	 * Maps an activity type name to a comma-separated list of column names in that type's table
	 * whose values point at further rows; a missing or empty entry means there is nothing to
	 * follow.
	 */
	private static Map relatedActivityMap=new HashMap();
	/**
	 * Holds the ids already exported in the current run. It is null until Parse or
	 * initializeActivitiesTracker creates it, so the add and lookup helpers need one of those to
	 * run first.
	 */
	private static List activitiesTracker;
	
	/**
	 * Parses the process flow xml.
	 * @param pfXML process flow xml
	 * @param savePath path for xml file.
	 */

	public static void Parse(String pfXML, String savePath,RunMigration obj,ProcessFlowObject pfObject)throws Exception {
		// Resets the tracker for each process flow, so ids exported for an earlier flow are
		// written again for this one.
		activitiesTracker=new ArrayList();	
		int type = obj.getSourceDatabaseType();
		String dbName = obj.getSourceDatabaseName();
		// The maps are static and are loaded only once; an empty key set is taken to mean they
		// have not been loaded yet.
		if(activityTableMap.keySet().size()==0)
			loadActivityMap();
		
		DataFetcher dataFetcher = new DataFetcher();
		String transactionRelated=(String)relatedActivityMap.get(ExportImportUtil.TRANSACTION_SERVICENAME);
		
		// The transaction row itself, keyed by the flow id, is scanned for related columns before
		// any activity is exported.
		if(transactionRelated!=null && !transactionRelated.equalsIgnoreCase(""))
			handleRelatedActivities(transactionRelated,savePath,obj,dataFetcher,ExportImportUtil.TRANSACTION_TABLENAME,pfObject.getPfID());
		
		Map tagIdTypeMap=ParsePF.parsePFXML(pfXML);
		Set idSet=tagIdTypeMap.keySet();
		Iterator idSetItr=idSet.iterator();
		while(idSetItr.hasNext()){
			String id=(String)idSetItr.next();
			String serviceName=(String)tagIdTypeMap.get(id);
			// Published connector activities are looked up under the CustomPlugin entry, so both
			// resolve to the same table and the same related columns.
			if("PublishedConnectors".equalsIgnoreCase(serviceName))
				serviceName = "CustomPlugin";

			String table=(String)activityTableMap.get(serviceName);
			String relatedActivityName=(String)relatedActivityMap.get(serviceName);
			
			// Each id is written only once; the tracker may already hold it from the
			// related-activity walk of an earlier activity.
			if(!activitiesTracker.contains(id)){
				Wizard.getInstance().getLogs().append("Storing table "+table);	
				String xmlFileName=savePath+ File.separatorChar+table+".map";
				String mapFileName=savePath+ File.separatorChar+table+".xml";
				// Column names and types are read from the source table and passed to toXML, which
				// is limited by the where clause to the row whose primary field equals this id.
				String[] colnames = dataFetcher.getcolumnname(obj.getSourceConn(),type,dbName,table );
				Integer[] coltypes = dataFetcher.getcolumnTypes(obj.getSourceConn(),type,dbName,table );
				MigrationUtil.createMapFile(savePath,obj.getSourceConn(),obj.getSourceDatabaseType(),obj.getSourceDatabaseName(), table);
				MigrationUtil.toXML (obj.getSourceConn(),xmlFileName,mapFileName,type,dbName,table,colnames,coltypes,ExportImportUtil.PRIMARY_FIELD + " = '" + id + "'" );
				// The id is tracked before the related activities below are followed, so a
				// reference back to this row is not exported again.
				activitiesTracker.add(id);
				//map custom plugin configuration file to published connecor which are placed in AU_PUBLISHED_CONNECTORS table
				if("AU_SCRIPTEDSERVICE".equalsIgnoreCase(table)){
					// Besides the script row, the published connector rows selected by the where
					// clause built from the exported custom plugin list are written out.
					obj.handleDBtoXML(savePath, "AU_PUBLISHED_CONNECTORS","AU_PUBLISHED_CONNECTORS", dataFetcher, MigrationUtil.buildWhereClause(obj.getExportedCustomPluginList(), "AU_SERVICEID", "CustomPlugin"),
							obj.getSourceConn(), obj.getSourceDatabaseType(), obj.getSourceDatabaseName(), false, obj, null, null);
				}
				// Message and RPC web service calls also carry WSDL files in au_connectionString
				// and keystores reached through au_securityPolicy.
				if(serviceName.equalsIgnoreCase("WsMessageCall") || serviceName.equalsIgnoreCase("WsRpcCall")) {
					Wizard.getInstance().getLogs().append("Storing configuration files for table "+table);
					handleAndExportWSDLFile(obj, "au_id='"+id+"'",table, serviceName,"au_connectionString");
					handleAndExportKeyStoreRelatedtoSecurityPolicy("au_id='"+id+"'",table, obj, dataFetcher, type, dbName,"au_securityPolicy");
				}
				// Key manager activities also export their private key, through a statement that
				// the finally block closes even when the export throws.
				if(serviceName.equalsIgnoreCase("KeyManager")) {
					Statement st = null;
					try{
						st = obj.getSourceConn().createStatement();
						ExportImportUtil.handleAndExportRelatedPrivateKey(obj.getBuildLocation(), table, st,obj.getSourceDatabaseType(), obj.getSourceDatabaseName(), "au_id ='"+id+"'");
					}catch(Exception e){
						throw e;
					}finally{
						try{
							if(st!=null) st.close();
						}catch (Exception e) {}
					}
				}
				if(serviceName.equalsIgnoreCase("FileReferences")) {
					ExportImportUtil.exportFileReferenceFolder(obj, obj.getSourceConn(), obj.getSourceDatabaseType(), obj.getSourceDatabaseName(), "au_id ='" +id+"'", table);
				}
				// Projects linked to the row are exported for every newly written activity,
				// whatever its type.
				ExportImportUtil.exportRelatedProject(obj, table, savePath, "AU_ID ='"+id+"'",dataFetcher);
				if(relatedActivityName!=null && !relatedActivityName.equalsIgnoreCase(""))
					handleRelatedActivities(relatedActivityName,savePath,obj,dataFetcher,table,id);
			}

		}
		// Objects bound to the flow rather than named in its XML are exported last; they share the
		// same tracker, so rows already written are skipped.
		handleEventsObject(pfObject.getPfID(), obj,savePath,dataFetcher);
		handleWSProvider(pfObject.getPfID(), obj,savePath,dataFetcher);		
		handleSAPObjects(pfObject.getPfID(), obj, savePath, dataFetcher);		
		handleRichFormsObjects(pfObject.getPfID(), obj, savePath, dataFetcher);		
		ExportImportUtil.exportRelatedProject(obj, ExportImportUtil.TRANSACTION_TABLENAME, savePath, "AU_ID ='"+pfObject.getPfID()+"'",dataFetcher);
	}
	
	/**
	 * Returns the live static map rather than a copy, so callers see the shared entries and any
	 * change they make affects later exports.
	 */
	public static Map getRelatedActivityMap(){
		return relatedActivityMap;
	}
	
	/**
	 * Public entry to the related-activity walk; it uses the same tracker, so the tracker must
	 * already exist.
	 */
	public static void exportRelatedActivitiesForConnect(String relatedActList,String savePath,RunMigration obj,DataFetcher dataFetcher,String table,String id) throws Exception{
		handleRelatedActivities(relatedActList,savePath,obj,dataFetcher,table,id);
	}

	/**
	 * Reads each column listed in relatedActList from the row of table whose primary field is id,
	 * splits its value into type:id references, exports each referenced row, and then recurses
	 * into that row's own related columns. The split depends on the table: mapping rows use ';'
	 * (or ':' for a single untyped entry), database connection rows use ';' and get a
	 * DatabaseDriverInfo prefix where needed, and all other rows use ','.
	 */
	private static void handleRelatedActivities(String relatedActList,String savePath,RunMigration obj,DataFetcher dataFetcher,String table,String id) throws Exception{
		int type = obj.getSourceDatabaseType();
		String dbName = obj.getSourceDatabaseName();
		String[] relatedActivities=relatedActList.split(",");
		for(int i=0;i<relatedActivities.length;i++){
			// Only the first value returned for the column is used.
			List relatedData=dataFetcher.getColumnData(obj.getSourceConn(),type,dbName,table,relatedActivities[i], ExportImportUtil.PRIMARY_FIELD+"='"+id+"'");
			
			String[] typedIds;
			if(relatedData.size()!=0){
				String values = "";
				// A null value, or the literal text 'null', counts as empty, so nothing is
				// followed for that column.
				if(relatedData.get(0)==null)
					values="";
				else if(((String)relatedData.get(0)).equals("null"))
					values="";
				else 
					values=(String)relatedData.get(0);
				if(!values.trim().equals("")){
					// The table is matched by substring against the mapped table name, so any
					// table name that contains it takes this branch.
					if(table.indexOf((String)activityTableMap.get(ExportImportUtil.MAPPING_TRANSFORMATION))!=-1){
						typedIds=values.split(";");
						// Example: the value 'A:1;B:2' gives two entries. A lone 'X:7', where X is
						// not a key of activityTableMap, is not a typed id, so it is split on ':'
						// into 'X' and '7', and each part is then resolved by
						// verifyMappingRelatedObjects.
						if(typedIds.length==1 && !isTypedId(typedIds[0]))
							typedIds=values.split(":");
						// Entries without ':' are replaced in place by a schema typed id, or by
						// null when no schema table holds that id; the loop below skips the nulls.
						verifyMappingRelatedObjects(typedIds, obj, dataFetcher);
						Statement st = null;
						ResultSet rs = null;			
						try{
							st = obj.getSourceConn().createStatement();						
							String query="Select * from ";
							String condition = "AU_ID = '"+id+"'";
							rs = ExportImportUtil.getResultSetForQuery(query, table, st,obj.getSourceDatabaseType(),obj.getSourceDatabaseName(),condition);
							if(rs!=null){		
								while(rs.next()){
									// Value map, custom automap and XSL template files named in
									// these columns of the mapping row are exported from the build
									// location.
									ExportImportUtil.handleAndExportRelatedFiles(rs,"AU_VALUEMAP",obj.getBuildLocation(),ExportImportUtil.getValueMapPath(MigrationConstants.VALUE_MAP_PATH),MigrationConstants.VALUE_MAP_PATH);
									ExportImportUtil.handleAndExportRelatedFiles(rs,"AU_CUSTOMAUTOMAP",obj.getBuildLocation(),ExportImportUtil.getValueMapPath(MigrationConstants.CUSTOM_AUTOMAP_PATH),MigrationConstants.CUSTOM_AUTOMAP_PATH);
									ExportImportUtil.handleAndExportRelatedFiles(rs,"AU_XSLTEMPLATE",obj.getBuildLocation(),ExportImportUtil.getValueMapPath(MigrationConstants.XSLTEMPLATE_PATH),MigrationConstants.XSLTEMPLATE_PATH);
								}
							}
						}catch(Exception e){
							throw e;
						}finally{
							try{
								if(rs!=null) rs.close();
								if(st!=null) st.close();
								}catch (Exception e) {}
						}						
					}
					else if(table.indexOf((String)activityTableMap.get(ExportImportUtil.DATABASECONNECTION_INFO))!=-1){
						// Example: '7;DatabaseDriverInfo:8' becomes 'DatabaseDriverInfo:7' and
						// 'DatabaseDriverInfo:8'; an entry is left unchanged only when it is
						// already a typed id with a known prefix.
						typedIds=values.split(";");
						for (int j = 0; j < typedIds.length; j++) {
							String tmpId=typedIds[j];
							if(!isTypedId(tmpId))
								typedIds[j]="DatabaseDriverInfo:"+tmpId;
							 
						}
					}
					else
						typedIds = values.split(",");					
						for(int j=0;j<typedIds.length;j++){
							if(typedIds[j]==null || "null".equals(typedIds[j]))
								continue;
							// Each entry has the form type:id, where the type selects the table
							// and the id selects the row.
							String[] typeIdPairs = typedIds[j].split(":");
							String serviceTypedId = typeIdPairs[0];
							// The types 'None' and 'Default' are skipped, so no row is exported
							// for them.
							if(serviceTypedId.equalsIgnoreCase("None") || serviceTypedId.equalsIgnoreCase("Default"))
								continue;
							// An entry with no ':' has no second element, so this index throws
							// ArrayIndexOutOfBoundsException and the export stops.
							String serviceId = typeIdPairs[1];
							String serviceTable = (String)activityTableMap.get(serviceTypedId);
								// Guards against exporting a row twice, and against endless
								// recursion when rows refer to each other.
								if(!activitiesTracker.contains(serviceId)){
								Wizard.getInstance().getLogs().append("Storing table "+serviceTable);				
								String xmlFileName=savePath+ File.separatorChar+serviceTable+".map";
								String mapFileName=savePath+ File.separatorChar+serviceTable+".xml";
								String[] colnames = dataFetcher.getcolumnname(obj.getSourceConn(),type,dbName,serviceTable);
								Integer[] coltypes = dataFetcher.getcolumnTypes(obj.getSourceConn(),type,dbName,serviceTable);
								MigrationUtil.createMapFile(savePath,obj.getSourceConn(),obj.getSourceDatabaseType(),obj.getSourceDatabaseName(), serviceTable);
								MigrationUtil.toXML (obj.getSourceConn(),xmlFileName,mapFileName,type,dbName,serviceTable,colnames,coltypes,ExportImportUtil.PRIMARY_FIELD + " = '" + serviceId + "'" );
								// The id is tracked before recursing, so a cycle of references
								// ends here.
								activitiesTracker.add(serviceId);
								String relatedActivityName=(String)relatedActivityMap.get(serviceTypedId);
								if(relatedActivityName!=null  && !relatedActivityName.equalsIgnoreCase(""))
									handleRelatedActivities(relatedActivityName,savePath,obj,dataFetcher,serviceTable,serviceId);
								// Depending on the table of the referenced row, its side files are
								// exported as well: private keys, keystore files, database info
								// files, forms, driver jars, EDI schema folders and file reference
								// folders.
								if(serviceTable.equalsIgnoreCase("AU_KEYMANAGER")){
									Statement st = null;
									try{
										st = obj.getSourceConn().createStatement();						
										ExportImportUtil.handleAndExportRelatedPrivateKey(obj.getBuildLocation(), serviceTable, st,obj.getSourceDatabaseType(), obj.getSourceDatabaseName(), "au_id ='"+serviceId+"'");
									}catch(Exception e){
										throw e;
									}finally{
										try{
											if(st!=null) st.close();
										}catch (Exception e) {}
									}
								}
								if(serviceTable.equalsIgnoreCase("AU_KEYSTORE")){
									Wizard.getInstance().getLogs().append("storing contiguration file for "+ serviceTable);
									List ids = new ArrayList();
									ids.add(serviceId);
									handleAndExportKeyStoreFiles(obj,ids,dataFetcher, "au_id='"+serviceId+"'");
								}
								if(serviceTable.equalsIgnoreCase("AU_DBCONNECTIONINFO")) {
									Wizard.getInstance().getLogs().append("storing custom c3p0 file for "+ serviceTable);
									MigrationUtil.exportDBInfoFile(serviceId);
								} 
								if(serviceTable.equals("AU_CUSTOMAPPLICATION")){
									ExportImportUtil.handleAndeExportForms(obj, obj.getSourceConn(), obj.getSourceDatabaseType(), obj.getSourceDatabaseName(), "au_id ='"+serviceId+"'", serviceTable, savePath);
								}
								if(serviceTable.equalsIgnoreCase("AU_JMSPROVIDER") || serviceTable.equalsIgnoreCase("AU_DBDRIVER")){
									ExportImportUtil.exportDriverJars(obj.getBuildLocation(), serviceTable, obj.getSourceConn(), obj.getSourceDatabaseType(), obj.getSourceDatabaseName(), "au_id ='"+serviceId+"'");
								}
								if(serviceTable.equalsIgnoreCase("AU_EDIDATADICTIONARY")){
									Statement st = null;
									ResultSet rs2 = null;
									String serverKernel = obj.getBuildLocation();
									// The suffix is added only when the build location does not
									// already contain ServerKernel.
									if(!serverKernel.contains("ServerKernel"))
										serverKernel += "/"+"ServerKernel";	
									try{									
										st = obj.getSourceConn().createStatement();										
										String query="select AU_ENTITYNAME from ";
										String condition = "au_id='"+serviceId+"'";
										rs2 = ExportImportUtil.getResultSetForQuery(query, serviceTable, st,obj.getSourceDatabaseType(),obj.getSourceDatabaseName(),condition);
										if(rs2!=null){	
											while(rs2.next()){
												String schemaName = rs2.getString(1);
												// Each AU_ENTITYNAME names a schema folder, which is
												// copied from the server tree to the same relative
												// path under the temp directory.
												String schemaPath = serverKernel+"/"+MigrationConstants.EDISCHEMA_PATH+"/"+schemaName;
												String destPath = MigrationUtil.getTempDirPath()+"/"+MigrationConstants.EDISCHEMA_PATH+"/"+schemaName;
												MigrationUtil.copyDir(schemaPath,destPath,false);
											}
										}										
									}catch(Exception e){
										throw e;
									}finally{
										try{
											if(st!=null) st.close();
											if(rs2!=null) rs2.close();
										}catch (Exception e) {}
									}
									
								}
								if(serviceTable.equalsIgnoreCase("AU_FILEREFERENCES")){
									ExportImportUtil.exportFileReferenceFolder(obj, obj.getSourceConn(), obj.getSourceDatabaseType(), obj.getSourceDatabaseName(), "au_id='"+serviceId+"'", serviceTable);
								}
								}
								}
						
					}
			}
		}
	}

	/**
	 * Creates an empty tracker; callers that use the public tracker helpers without going through
	 * Parse must call this first.
	 */
	public static void initializeActivitiesTracker(){
		activitiesTracker=new ArrayList();
		
	}	
	public static List getActivitiesTracker(){
		return activitiesTracker;		
	}	
	
	/**
	 * Adds the id without checking for duplicates, which does no harm because lookups only test
	 * membership.
	 */
	public static void addToActivitiesTracker(String activityId){
		activitiesTracker.add(activityId);		
	}
	
	public static boolean existsInActivitiesTracker(String activityId){
		return activitiesTracker.contains(activityId);
	}
	
	/**
	 * A typed id has exactly one ':' and a prefix that is a key of activityTableMap. For example,
	 * 'T:5' is typed only if 'T' is a known type, while 'T:5:6' and 'T:' never are.
	 */
	private static boolean isTypedId(String string){
		if(string.indexOf(":")==-1)
			return false;	
		String[] values=string.split(":");
		
		if(values.length==2 && activityTableMap.containsKey(values[0]))
			return true;
		
		return false;
	}
	
	/**
	 * Rewrites the array in place: each entry without ':' is replaced by the result of
	 * generateSchemaTypedId, which may be null.
	 */
	private static void verifyMappingRelatedObjects(String[] mappingRelatedIds,RunMigration obj,DataFetcher dataFetcher) throws Exception {
		for(int i=0; i<mappingRelatedIds.length;i++){
			String entry=mappingRelatedIds[i];
			if(entry.indexOf(":")==-1)
				mappingRelatedIds[i]=generateSchemaTypedId(entry,obj,dataFetcher);
		}
		
	}

	/**
	 * Searches every table whose type name contains 'schema' in any case, and returns 'Type:id'
	 * for the first type whose table has exactly one row with that au_id; HashMap iteration order
	 * decides which type comes first. It returns null when nothing matches, and both zero and
	 * several matching rows count as no match.
	 */
	private static String generateSchemaTypedId(String schemaId,RunMigration obj,DataFetcher dataFetcher) throws Exception {
		String typedId=null;
		Set set=activityTableMap.keySet();
		Iterator itr=set.iterator();
		while(itr.hasNext()){
			String key=(String)itr.next();
			if(key.toLowerCase().indexOf("schema")!=-1){
				int count=dataFetcher.getrowcount(obj.getSourceConn(),obj.getSourceDatabaseType(),obj.getSourceDatabaseName(),(String)activityTableMap.get(key),"au_id = '" + schemaId + "'");
				if(count==1){
					typedId=key+":"+schemaId;
					break;
				}
					
			}
		}
		return typedId;
	}

	/**
	 * Fills both static maps from the name, table and relatedActivity attributes of each activity
	 * element in the ActivityInfo.xml classpath resource. A repeated name keeps the last element's
	 * values, and existing entries are overwritten rather than cleared.
	 */
	public static void loadActivityMap() throws Exception {
		InputStream is= ParsePF.class.getClassLoader().getResourceAsStream("com/norvoto/datafile/ActivityInfo.xml");
		InputSource source=new InputSource(is);
		Document document=XmlUtils.parse(source);
		NodeList nodeList=document.getElementsByTagName("activity");
		for(int i=0;i<nodeList.getLength();i++){
			Node activity=nodeList.item(i);
			String name=XmlUtils.getAttribute(activity ,"name" );
			String tableName=XmlUtils.getAttribute(activity ,"table" );
			String related=XmlUtils.getAttribute(activity ,"relatedActivity" );
			activityTableMap.put(name,tableName);
			relatedActivityMap.put(name,related);
		}
	}
	
	/**
	 * Event registrations are found by subscriber id 'Transaction:' plus the flow id (flow 12
	 * gives 'Transaction:12') and are exported with their related rows.
	 */
	private static void handleEventsObject(String pfId,RunMigration obj,String tempDirPath,DataFetcher dataFetcher) throws Exception {
		String subscriberId="Transaction:"+pfId;
		String eventTable=(String)activityTableMap.get(ExportImportUtil.EVENT_REGISTRY);
		List ids=dataFetcher.getColumnData(obj.getSourceConn(),obj.getSourceDatabaseType(),obj.getSourceDatabaseName(),eventTable, ExportImportUtil.PRIMARY_FIELD,"au_subscriberId = '"+ subscriberId +"'");
		exportBoundActivities(ids,tempDirPath,eventTable,dataFetcher,obj,(String)relatedActivityMap.get(ExportImportUtil.EVENT_REGISTRY));			
	}
	
	/**
	 * SAP server rows whose AU_PROCESSFLOW equals the flow id are exported; if the activity file
	 * has no SAP server table, only a message is printed.
	 */
	private static void handleSAPObjects(String processFlowId,RunMigration obj,String tempDirPath,DataFetcher dataFetcher) throws Exception {
		String sapServerTable = (String)activityTableMap.get(ExportImportUtil.SAP_SERVER);
		if(sapServerTable!=null && !sapServerTable.equals("")){
			List idList = dataFetcher.getColumnData(obj.getSourceConn(),obj.getSourceDatabaseType(),obj.getSourceDatabaseName(),sapServerTable, ExportImportUtil.PRIMARY_FIELD,"AU_PROCESSFLOW = '"+ processFlowId +"'");
			exportBoundActivities(idList,tempDirPath,sapServerTable,dataFetcher,obj,(String)relatedActivityMap.get(ExportImportUtil.SAP_SERVER));
		}
		else{
			System.out.println("No SAP SERVER table found in activity file");
		}
	}
	
	/**
	 * Custom application rows bound to 'Transaction:' plus the flow id are exported, and then the
	 * forms of every such row are exported, including rows the tracker already held.
	 */
	private static void handleRichFormsObjects(String processFlowId,RunMigration obj,String tempDirPath,DataFetcher dataFetcher) throws Exception {
		String richFormTable = (String)activityTableMap.get(ExportImportUtil.CUSTOMAPPLICATION);
		List idList = dataFetcher.getColumnData(obj.getSourceConn(),obj.getSourceDatabaseType(),obj.getSourceDatabaseName(),richFormTable, ExportImportUtil.PRIMARY_FIELD,"au_transactionId = 'Transaction:"+ processFlowId +"'");
		exportBoundActivities(idList,tempDirPath,richFormTable,dataFetcher,obj,(String)relatedActivityMap.get(ExportImportUtil.CUSTOMAPPLICATION));
		List ids = idList;
		for(Object id : ids) {
			String where = "au_id ='"+String.valueOf(id)+"'";	
			ExportImportUtil.handleAndeExportForms(obj, obj.getSourceConn(), obj.getSourceDatabaseType(), obj.getSourceDatabaseName(), where, richFormTable, tempDirPath);
		}
	}	
	
	/**
	 * For each id not yet tracked, writes its row of tableName, tracks it and follows its related
	 * columns, the same steps Parse uses for an activity. The list is cast to strings, so it must
	 * hold only String ids.
	 */
	private static void exportBoundActivities(List ids,String tempDirPath,String tableName,DataFetcher dataFetcher,RunMigration obj,String relatedActivityName) throws Exception {
		for (String id : (List<String>) ids) {			
			if(!activitiesTracker.contains(id)){
				Wizard.getInstance().getLogs().append("Storing table "+tableName);				
				String xmlFileName=tempDirPath+ File.separatorChar+tableName+".map";
				String mapFileName=tempDirPath+ File.separatorChar+tableName+".xml";
				String[] colnames = dataFetcher.getcolumnname(obj.getSourceConn(),obj.getSourceDatabaseType(),obj.getSourceDatabaseName(),tableName );
				Integer[] coltypes = dataFetcher.getcolumnTypes(obj.getSourceConn(),obj.getSourceDatabaseType(),obj.getSourceDatabaseName(),tableName );
				MigrationUtil.createMapFile(tempDirPath,obj.getSourceConn(),obj.getSourceDatabaseType(),obj.getSourceDatabaseName(), tableName);
				MigrationUtil.toXML (obj.getSourceConn(),xmlFileName,mapFileName,obj.getSourceDatabaseType(),obj.getSourceDatabaseName(),tableName,colnames,coltypes,ExportImportUtil.PRIMARY_FIELD + " = '" + id + "'" );
				activitiesTracker.add(id);
				if(relatedActivityName!=null && !relatedActivityName.equalsIgnoreCase(""))
					handleRelatedActivities(relatedActivityName,tempDirPath,obj,dataFetcher,tableName,id);
			}
		}
	}	
	
	/**
	 * Collects the flow's web service providers: those whose au_transactionid is 'Transaction:'
	 * plus the flow id, and those set to 'None' whose AU_CONFIGURATION XML has a Process element
	 * with that same value. Each collected provider row is then exported with its schemas, WSDL
	 * files and security policy keystores, and its endpoint is copied into the exported
	 * sun-jaxws.xml.
	 */
	private static void handleWSProvider(String pfId,RunMigration obj,String tempDirPath,DataFetcher dataFetcher) throws Exception {		
		String transactionId="Transaction:"+pfId;
		String wsProviderTable=(String)activityTableMap.get(ExportImportUtil.WSPROVIDER);
		List ids=dataFetcher.getColumnData(obj.getSourceConn(),obj.getSourceDatabaseType(),obj.getSourceDatabaseName(),wsProviderTable, ExportImportUtil.PRIMARY_FIELD, "au_transactionid = '"+ transactionId +"'");
		List noTransactions = dataFetcher.getColumnData(obj.getSourceConn(),obj.getSourceDatabaseType(),obj.getSourceDatabaseName(),wsProviderTable, ExportImportUtil.PRIMARY_FIELD, "au_transactionid='None'");
		if(noTransactions.size()!=0) { 
			for(int i=0;i<noTransactions.size();i++) {
				String id = (String) noTransactions.get(i);
				String value=null;
				String clobColumn="AU_CONFIGURATION";
				Clob clob=null;
				StringBuffer sb=new StringBuffer();
	            // For database type 2, or type 0 with the jTDS driver class, the column comes back
	            // as a Clob and is read through its character stream; otherwise it is read
	            // directly as a String.
	            if(obj.getSourceDatabaseType() == 2 || (obj.getSourceDatabaseType() == 0 && obj.getSourceBackendDriverClass().equals("net.sourceforge.jtds.jdbc.Driver"))){
	            	List clobValues = dataFetcher.getColumnData(obj.getSourceConn(),obj.getSourceDatabaseType(),obj.getSourceDatabaseName(),wsProviderTable, clobColumn, ExportImportUtil.PRIMARY_FIELD+"='"+ id +"'");
	            	if(clobValues.size()!=0)
	            		clob=(Clob)clobValues.get(0);
	            	if(clob!=null){
	            		Reader characterStream=clob.getCharacterStream();
	            		try{
	            		// The buffer is sized to the Clob length, and the stream is read until it
	            		// returns -1, appending only the characters each read filled.
	            		int length=(int)clob.length();
	            		if(length>0){
	            			char[] chars=new char[length];
	            			int charsLeft=0;
	            			while((charsLeft=characterStream.read(chars))!=-1)
	            				sb.append(chars, 0, charsLeft);
	            		}
	            		}finally{
	            			characterStream.close();
	            		}
	            		value = sb.toString();
	            	}
	            }else{
	            	value=(String) dataFetcher.getColumnData(obj.getSourceConn(),obj.getSourceDatabaseType(),obj.getSourceDatabaseName(),wsProviderTable, clobColumn, ExportImportUtil.PRIMARY_FIELD+"='"+ id +"'" ).get(0);
	            }
	            if(value!=null){
					Document wsXML = XmlUtils.parse(value);
					NodeList nList =wsXML.getElementsByTagName("Process");
					for(int j=0;j<nList.getLength();j++){
						String val=XmlUtils.getValueFromNode((Node)nList.item(j));
						// A match adds the id to the list returned by getColumnData, so that list
						// must allow adding; the contains check keeps the same id from being added
						// twice.
						if(val.contains("Transaction") && val.equalsIgnoreCase(transactionId)){
							if(!ids.contains(id))
								ids.add(id);
						}											
					}
				}
			}
		}
		exportBoundActivities(ids,tempDirPath,wsProviderTable,dataFetcher,obj,(String)relatedActivityMap.get(ExportImportUtil.WSPROVIDER));
		for(int i=0;i<ids.size();i++) {
			Wizard.getInstance().getLogs().append("Exporting related schemas for table "+ExportImportUtil.WSPROVIDER);
			handleAndExportSchemas((String)ids.get(i), wsProviderTable,tempDirPath,dataFetcher);
			// The configuration message is logged only once, before the first provider.
			if(i==0) {
				 Wizard.getInstance().getLogs().append("Storing configuration files for table "+ExportImportUtil.WSPROVIDER);
			}
			// Both WSDL path columns of the provider are exported.
			handleAndExportWSDLFile(obj, "au_id='"+(String)ids.get(i)+"'",wsProviderTable, "WsProvider","au_wsdlpath");
			handleAndExportWSDLFile(obj, "au_id='"+(String)ids.get(i)+"'",wsProviderTable, "WsProvider","au_wsdlfilepath");
			handleAndExportKeyStoreRelatedtoSecurityPolicy("au_id='"+(String)ids.get(i)+"'",wsProviderTable, obj, dataFetcher, obj.getSourceDatabaseType(), obj.getSourceDatabaseName(),"au_securityPolicyID");
		} 
		// Runs once, after the loop, with every collected id.
		handleProviderRelatedConfigurationFiles(obj,ids,wsProviderTable);
	}
	
	/**
	 * For each row of tableName with this au_id whose au_publishType is 'rest', reads the schemaid
	 * elements of au_presentationParameterXML and exports the schema row they name. A null or
	 * empty id returns at once.
	 */
	public static void handleAndExportSchemas(String id,String tableName,String tempDirPath,DataFetcher dataFetcher) throws Exception {
		if(id == null || id.isEmpty()) return;
		RunMigration obj=Wizard.getInstance().getMigrationObject();
		try(Statement stmt = obj.getSourceConn().createStatement();
				ResultSet rs=dataFetcher.getData(obj.getSourceConn(), stmt,
						obj.getSourceDatabaseType(), obj.getSourceDatabaseName(), tableName,"au_id='"+id+"'");) {
			Document doc = null;
			String schemaId = null;
			while(rs.next()) {
				if("rest".equalsIgnoreCase(rs.getString("au_publishType"))){
					String presentationParameterXML = rs.getString("au_presentationParameterXML");
					if(presentationParameterXML!=null && !presentationParameterXML.isEmpty()){
						doc = XmlUtils.parse(presentationParameterXML);
						NodeList schemaIdList = doc.getElementsByTagName("schemaid");
						for(int i=0; i<schemaIdList.getLength();i++)	{
							Node node = schemaIdList.item(i);
							if(node != null) {
								if(node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.COMMENT_NODE)
									continue;
								// Each schemaid element overwrites schemaId, so only the last one
								// is used.
								schemaId = XmlUtils.getValueFromNode(node);
						}
						if(schemaId != null && !schemaId.isEmpty()){
							String[] schemaTypedId = schemaId.split(":");
							if(schemaTypedId.length >= 2){
								String relatedactivityName = (String)relatedActivityMap.get(schemaTypedId[0].trim());
								List ids1 = new ArrayList();
								// The id part is cut at its first '$', so 'T:9$x' exports row '9'
								// of type T's table; a value with no '$' makes substring throw.
								ids1.add(schemaTypedId[1].trim().substring(0,schemaTypedId[1].indexOf("$")));
								exportBoundActivities(ids1, tempDirPath, (String)activityTableMap.get(schemaTypedId[0]), dataFetcher,obj, relatedactivityName);
							}
						}
					}
				}
				}	
				
			}
		}
	}

	/**
	 * Copies the WSDL files named in columnName of each matching row, where one value may list
	 * several paths separated by '#$#'. Errors in the body are printed and logged rather than
	 * thrown, but closing the result set and statement can still throw.
	 */
	public static void handleAndExportWSDLFile(RunMigration obj, String where,String tableName, String serviceCall,String columnName) throws Exception {
		ResultSet rs=null;		
		Statement st=null;
		boolean isOldWSVersion=false;
		// For the older message and RPC call types, the entity name is passed to copyWsdlFiles;
		// for other types it stays empty.
		if(serviceCall.equalsIgnoreCase("WsMessageCall") || serviceCall.equalsIgnoreCase("WsRpcCall"))
			isOldWSVersion = true;
		
		try{
			st=obj.getSourceConn().createStatement();
			String wsdlPath=null;
			rs=st.executeQuery("Select * from "+tableName+" where "+where);
			String auentityName="";
			while(rs.next())
			{
				try {
					wsdlPath=(String) rs.getObject(columnName);
				}
				catch(Exception sqlEx) {
					if(sqlEx instanceof SQLException)
						System.out.println("Error in fetching wsdl file path. Reason :: "+sqlEx.getMessage());
					else
						sqlEx.printStackTrace();
				}
				if(wsdlPath==null || wsdlPath.equals(""))
						continue;

					if(wsdlPath.contains("#$#")) {
					String[] wsdls=wsdlPath.split("\\#\\$\\#");
					for (String wsdl : wsdls) {
						// Parts containing neither '.' nor '?' are skipped.
						if(!wsdl.contains(".") && !wsdl.contains("?"))
							continue;
						else {
							if(isOldWSVersion)
								auentityName =rs.getString("au_entityName");
							MigrationUtil.copyWsdlFiles(wsdl, obj, auentityName);
						} 
					}
					} else {
						// A single path is copied with whatever auentityName holds, which is empty
						// unless an earlier row's multi-path branch set it.
						MigrationUtil.copyWsdlFiles(wsdlPath, obj, auentityName);
					}
			
			}
		} catch(Exception e) {
			e.printStackTrace();
			Wizard.getInstance().getLogs().append("Error in fetching wsdl name");
		}
		finally {
			if(rs!=null)
				rs.close();
			if(st!=null)
				st.close();
		}
	}
	
	/**
	 * Copies one keystore file for the current row when ids is null or contains the row's au_id.
	 * The file name is au_entityName plus '.' plus the lower-cased au_keyStoreType, so 'k1' and
	 * 'JKS' give 'k1.jks'. The file is looked for in the WSkeystore folder, then in its group id
	 * subfolder, and copied to WSkeystore and the group id under the temp directory.
	 */
	public static void exportKeyStoreFileToZip (ResultSet rs,RunMigration obj,List ids)throws Exception {
		if(ids==null || ids.contains(rs.getString("au_id"))){
			GroupObject groupObj = obj.getGroupObject();
			String securityPath = ExportImportUtil.getSecurityFolderPath(obj);
			String keystorePath = securityPath+File.separatorChar+"WSkeystore";
			String auEntityName = rs.getString("au_entityName");
			if(auEntityName!=null && !auEntityName.equals("")){
				String wsKeystoreName = auEntityName+"."+(rs.getString("au_keyStoreType")).toLowerCase();
				boolean isKeystoreFileExist = ExportImportUtil.isKeystoreFilePresent(keystorePath+File.separatorChar+wsKeystoreName);
				if(!isKeystoreFileExist){
					keystorePath = keystorePath +File.separator+groupObj.getGroupId();
					isKeystoreFileExist =  ExportImportUtil.isKeystoreFilePresent(keystorePath+File.separatorChar+wsKeystoreName); 
				}
				if(isKeystoreFileExist)
					MigrationUtil.copyFile(keystorePath+File.separator+wsKeystoreName,MigrationUtil.getTempDirPath()+File.separatorChar+"WSkeystore"+File.separatorChar+groupObj.getGroupId()+File.separatorChar+wsKeystoreName);
			}
		}
	}	
	
	/**
	 * Walks the AU_Keystore rows selected by query and copies each row's file when its id is in
	 * ids; errors are logged rather than thrown.
	 */
	public static void handleAndExportKeyStoreFiles(RunMigration obj,List ids,DataFetcher dataFetcher,String query) throws Exception {
		ResultSet rs=null;
		Statement st=null;
		try{	
			st=obj.getSourceConn().createStatement();			
			rs=dataFetcher.getData(obj.getSourceConn(), st, obj.getSourceDatabaseType(), obj.getSourceDatabaseName(), "AU_Keystore",query);
			while(rs.next())
				exportKeyStoreFileToZip(rs, obj,ids);
			
		}catch (Exception e) {
			e.printStackTrace();
			Wizard.getInstance().getLogs().append("Error in fetching keystore");
		} 
		finally {
			if(st!=null) st.close();
			if(rs!=null) rs.close();	
		}
	}
	
	/**
	 * Reads the security policy references in columnName of the matching rows and strips each one
	 * up to its first ':'. It then gathers the keystore ids named in six columns of that
	 * AU_SECURITY_POLICY row and exports keystore files after each policy. It stops at the first
	 * null or empty policy value, and logs errors rather than throwing them.
	 */
	public static void handleAndExportKeyStoreRelatedtoSecurityPolicy	(String where,String tableName, RunMigration obj, DataFetcher dataFetcher, int dbType, String dbName,String columnName){
		ResultSet rs=null;
		Statement st=null;
		List keyStoreIds = new ArrayList();
		String secPolicyTable = "AU_SECURITY_POLICY";
		try{	
			st=obj.getSourceConn().createStatement();
			List securityPolicyValues = dataFetcher.getColumnData(obj.getSourceConn(), dbType, dbName, tableName, columnName, where);
				for (int i = 0; i < securityPolicyValues.size(); i++) {
					String securityPolicy = (String) securityPolicyValues.get(i);
					if (securityPolicy == null || securityPolicy.equals("")) {
						break;
					}
					securityPolicy = securityPolicy.substring((securityPolicy.indexOf(":") + 1));
					rs = dataFetcher.getData(obj.getSourceConn(), st, dbType, dbName, secPolicyTable, "au_id='" + securityPolicy + "'");
					// Only the first policy row is read. The keystore id list keeps growing across
					// policies, so ids from earlier policies are passed again on later calls.
					rs.next();
					List<String> schemaColumnNames = Arrays.asList(dataFetcher.getcolumnname(obj.getSourceConn(), dbType, dbName, secPolicyTable));
					addKeyStoreIdsToList(schemaColumnNames, "au_trustStoreName", rs, keyStoreIds);
					addKeyStoreIdsToList(schemaColumnNames, "au_keyStoreName", rs, keyStoreIds);
					addKeyStoreIdsToList(schemaColumnNames, "au_sigKeyStore", rs, keyStoreIds);
					addKeyStoreIdsToList(schemaColumnNames, "au_decrypInkeyStore", rs, keyStoreIds);
					addKeyStoreIdsToList(schemaColumnNames, "au_sigInkeyStore", rs, keyStoreIds);
					addKeyStoreIdsToList(schemaColumnNames, "au_encrypkeyStore", rs, keyStoreIds);
					handleAndExportKeyStoreFiles(obj, keyStoreIds, dataFetcher,null);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Wizard.getInstance().getLogs().append("Error in fetching keystore file names");
			} finally {
				try{
					if(st!=null) st.close();
					if(rs!=null) rs.close();	
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
	}

	private static void addKeyStoreIdsToList(List schemaColumnNames, String columnName, ResultSet securityPolicy, List keyStoreIds) {
		try {
			// A column is read only if the table has it in the given case or in upper case. For
			// example, 'T:5' adds '5', and a value without ':' is added whole because indexOf
			// returns -1.
			if (schemaColumnNames.contains(columnName) || schemaColumnNames.contains(columnName.toUpperCase())) {
				String keyStoreValue = (String) securityPolicy.getObject(columnName);
				if (keyStoreValue != null)
					keyStoreIds.add(keyStoreValue.substring((keyStoreValue.indexOf(":") + 1)));
			}
		} catch (SQLException e) {
			// the value is skipped when the column cannot be read
		}
	}
	
	/**
	 * Copies, from the server's sun-jaxws.xml, the endpoint element of each provider whose name
	 * matches the provider's au_requestservicename into a sun-jaxws.xml in the temp directory. It
	 * returns early when the server file is missing or ids is empty.
	 */
	public static void handleProviderRelatedConfigurationFiles(RunMigration obj,List<String> ids,String table) throws XmlException, TransformerException, IOException {
			String serverkernelPath = obj.getBuildLocation();
			if(!serverkernelPath.contains("ServerKernel")) 
				serverkernelPath = serverkernelPath + File.separatorChar+"ServerKernel";
			String jaxwsPath = serverkernelPath + File.separatorChar + "wsx/WEB-INF/" + "sun-jaxws.xml";
			String endPointTag="endpoint";
			String nameAttr="name";
			Document sunJaxURLDoc = null;
			
			try {
				File sunJaxFile = new File(jaxwsPath);		
				if(!sunJaxFile.exists())
					return;
				if(ids.size()==0)
					return;
				NodeList endPointList = XmlUtils.parse(sunJaxFile).getElementsByTagName(endPointTag);
				DataFetcher dataFetcher = new DataFetcher();
				String sunJaxURLFileName = MigrationUtil.getTempDirPath()+File.separatorChar+"sun-jaxws.xml";
				File sunJaxURLFile = new File(sunJaxURLFileName);
				for (int j = 0; j < ids.size(); j++) {
					List reqServiceNameList = dataFetcher.getColumnData(obj.getSourceConn(), obj.getSourceDatabaseType(),
							obj.getSourceDatabaseName(), table, "au_requestservicename", ExportImportUtil.PRIMARY_FIELD + " = '" + ids.get(j) + "'");
					if(reqServiceNameList.size()==0)
						continue;
					String reqServiceName = (String) reqServiceNameList.get(0);
					for(int i=0; i<endPointList.getLength(); i++) {
						Node endPointNode = endPointList.item(i);
						String serviceName = XmlUtils.getAttribute(endPointNode, nameAttr);
						// The output file is created with an empty endpoints root the first time
						// it is needed, then parsed once and reused for every id.
						if (!sunJaxURLFile.exists()) {
							String sunJaxURLXml = "<endpoints xmlns=\"http://java.sun.com/xml/ns/jax-ws/ri/runtime\" version=\"2.0\">\n" + "</endpoints>";
							MigrationUtil.createFile(sunJaxURLXml, sunJaxURLFileName);
						}
						if (sunJaxURLDoc == null)
							sunJaxURLDoc = XmlUtils.parse(sunJaxURLFile);
						// At most one endpoint is copied per id: the first whose name equals the
						// request service name ignoring case, and only if the output does not
						// already hold that name.
						if (reqServiceName.equalsIgnoreCase(serviceName)) {
							boolean contains = XmlUtils.checkFileContainsAttributeValue(sunJaxURLDoc, nameAttr, serviceName,endPointTag);
							if (!contains) {
								Node importNode = sunJaxURLDoc.importNode(endPointNode, true);
								sunJaxURLDoc.getDocumentElement().appendChild(importNode);
							}							
							break;
						}
					}
				}
				// The document is written back only after it has been parsed at least once.
				if (sunJaxURLFile.exists() && sunJaxURLDoc != null && sunJaxURLDoc.hasChildNodes())
					XmlUtils.transformXML(sunJaxURLFileName, sunJaxURLDoc, "yes");
			} catch(IOException e) {
				// Each failure is rethrown as the same exception type, with a message naming the
				// step and the original as cause.
				throw new IOException("Error in creating jaxws XML file while performing export: "+e.getMessage(), e);
			} catch(XmlException e) {
				throw new XmlException("Error in reading the jaxws xml file while migrating web service provider: "+e.getMessage(), e);
			} catch(TransformerException e) {
				throw new TransformerException("Error in writing jaxws XML file: "+e.getMessage(), e);
			}
	}
	
	/**
	 * Maps each activity id in the flow XML to its service type. Activities come from
	 * abpm:activity elements, or from indigo:activity only when there are none. An activity
	 * without an id takes both type and id from the value of its schemaTypedId param, so 'T:4'
	 * maps '4' to 'T'. A repeated id keeps the last type, and any failure becomes an XmlException
	 * carrying the reason text.
	 */
	public static Map<String,String> parsePFXML (String aPFXML)throws XmlException{
		Map<String,String> aActIdTypeMap;
		
		try {
			aActIdTypeMap = new HashMap<>();
			Document doc = XmlUtils.parse (aPFXML);
									
			//Search first abpm:activity tag
			NodeList nodeList = doc.getElementsByTagName("abpm" + ":" + "activity");
			
			//If abpm:activity tag is not found than search indigo:activity tag
			if(nodeList.getLength()==0)	{
				nodeList = doc.getElementsByTagName("indigo" + ":" + "activity");
			}

			Node currentActNode;
			for(int i=0; i<nodeList.getLength(); i++)	{
				currentActNode = nodeList.item(i);
				String service = XmlUtils.getAttribute(currentActNode, "type");
				String id = XmlUtils.getAttribute(currentActNode, "id");
			
				if((id == null) || id.equalsIgnoreCase(""))	{
					//Parsing schemaTypedId parameter
					NodeList actNodeList = currentActNode.getChildNodes();
					for(int j=0; j<actNodeList.getLength(); j++)	{
						Node paramsNode = actNodeList.item(j);
						if(paramsNode.getNodeType() == Node.TEXT_NODE)	
							continue;
						NodeList paramNodeList = paramsNode.getChildNodes();
						for(int k=0; k<paramNodeList.getLength(); k++)	{
							Node paramNode = paramNodeList.item(k);
							if(paramNode.getNodeType() == Node.TEXT_NODE)	
								continue;
							// Only children of an element whose name contains 'params' are
							// examined.
							if(paramsNode.getNodeName().indexOf("params") == -1) 
								continue;
							String attrValue = XmlUtils.getAttribute(paramNode, "name");
							if(attrValue.equalsIgnoreCase("schemaTypedId"))	{
								String val = XmlUtils.getValueFromNode(paramNode);
								String[] valArr = val.split(":");
								service = valArr[0];
								id = valArr[1];
								aActIdTypeMap.put(id, service);
								// Stops at the first schemaTypedId param of this params element.
								break;
							}								
						}
					}
				}
				else {
					aActIdTypeMap.put(id, service);
				}
			}
		}
		catch(Exception e)	{
			throw new XmlException("Error while parsing process flow XML. Reason: "+e.getMessage());
		}
		return aActIdTypeMap;
	}
	
	
	
 
}
