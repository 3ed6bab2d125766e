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
package com.norvoto.migration;
import com.norvoto.ui.RetainDialog;
import com.norvoto.wizard.Wizard;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import sun.misc.BASE64Decoder;

/**
 * This class provides the method useful for migration
 */
public class MigrationUtil {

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
	 * Holds the last value computed by getTempDirPath.
	 */
	private static String tempDirPath;
	/**
	 * When set to a non-empty path, getTargetDataUsingSAX loads the retain XML from it and takes
	 * retained values from the target database for rows that already exist there.
	 */
	public static String retainXMLLocation;
    /**
     * Replaced on every getTargetDataUsingSAX call with the source database type and the column
     * names, types and count of the table last read.
     */
    private static HashMap dbProperties;
    /**
     * Filled only from AU_Keystore rows, mapping entity name to group owner; a repeated entity
     * name keeps the last owner seen.
     */
    public static HashMap<String, String> keyStoreMap;
    /**
     * File names checked by copyFolder; it must be set before copyFolder meets an existing file.
     */
    public static ArrayList<String> listOfBackupFiles;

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
											BASE64Decoder decoder= new BASE64Decoder(); 
											result[i][j]= decoder.decodeBuffer((String)result[i][j]);
										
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
	
}
