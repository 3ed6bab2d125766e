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
package com.norvoto.migration;

import com.norvoto.accelerator.ChangeList;
import com.norvoto.accelerator.DataFile;
import com.norvoto.accelerator.Group;
import com.norvoto.accelerator.Service;
import com.norvoto.rest.RESTClient;
import com.norvoto.ui.RetainDialog;
import com.norvoto.wizard.Wizard;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.sql.Connection;
import java.sql.Date;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.ws.rs.core.MultivaluedHashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import sun.misc.BASE64Decoder;

public class MigrationUtil 
{
	/**
	 * When set to a non-blank path, getTargetDataUsingSAX loads the retain XML from it and may
	 * take values from the target database instead of the data file for records that already exist
	 * there.
	 */
	public static String retainXMLLocation  = null;
	/**
	 * Rebuilt on every getTargetDataUsingSAX call with the source database type, column names,
	 * column types and column count of the table just read, so it describes only the most recent
	 * table.
	 */
	private static HashMap dbProperties;
	
	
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

							BASE64Decoder decoder = new BASE64Decoder();
							byte[] encByte = decoder.decodeBuffer((String) targetData[i][index]);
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
}
