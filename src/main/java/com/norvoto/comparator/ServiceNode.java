/*
 * Builds one table's subtree of the comparison tree, using the bean class and column-to-property
 * map that ActivityInfoLoader holds for the lowercase table name. For group, process-flow or
 * project parents, and for transaction, template or web-form parents during a compare, each
 * exported XML row becomes an ActivityNode with FieldNode children. Their icons come from
 * comparing the row with the matching target database row. Ids of records absent from the target
 * go into MigrationUtil's new-activities map. Any other parent gets data-less field nodes for its
 * shown columns only.
 */
package com.norvoto.comparator;

import com.norvoto.migration.ActivityInfoLoader;
import com.norvoto.migration.BeanInfoLoader;
import com.norvoto.migration.DataFetcher;
import com.norvoto.migration.GroupObject;
import com.norvoto.migration.MigrationUtil;
import com.norvoto.migration.ProcessFlowObject;
import com.norvoto.migration.ProjectObject;
import com.norvoto.migration.RunMigration;
import com.norvoto.migration.TransactionObject;
import com.norvoto.migration.TransactionTemplateObject;
import com.norvoto.migration.WebForm;
import com.norvoto.wizard.Wizard;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

/**
 * Represents service node corresponding to a service table. Service may be a
 * process flow, Repository folder, System setting etc.
 * 
 * 
 */
public class ServiceNode extends DiffTreeNode {

	/**
	 * Bean class name for this table, or null when the loader has none. In that case toString
	 * shows activityName instead.
	 */
	private String serviceClass;

	/**
	 * Lowercase column name to bean property name. When it is null in the compare branch, only
	 * connect tables show any field nodes.
	 */
	private Map activityFieldMap;

	private Object parentNode;
	private String activityName;
	/**
	 * Static, so it is shared by every ServiceNode in the run. It holds prefixed user and group
	 * names whose rename the user has already approved, so each name is asked about once.
	 */
	private static List changedUserGroup= new ArrayList();
	public ServiceNode(String nodeName, Object node,RunMigration objMigration, String activityname) throws Exception {
		super(nodeName);
		this.parentNode = node;
		if(activityname!=null)
		activityName = activityname;
		try {

			serviceClass = (String) ActivityInfoLoader.getInstance()
					.getServiceClassMap().get(name);
			activityFieldMap = (Map) ActivityInfoLoader.getInstance()
					.getActivityMap().get(name);

			// The compare branch runs for group, process-flow and project parents always, and for
			// transaction, template and web-form parents only when the migration is doing a
			// compare action.
			if (node instanceof GroupObject ||node instanceof ProcessFlowObject || node instanceof ProjectObject || ((node instanceof TransactionObject || node instanceof TransactionTemplateObject || node instanceof WebForm)&&Wizard.getInstance().getMigrationObject().isCompareAction())) {
				// Fetch or create this table's list and store it at once, so the map has an entry
				// even when the table has no rows.
				List newActivitiesList = (List) MigrationUtil.getNewActivitiesMap().get(name);
				if(newActivitiesList == null){
					newActivitiesList = new ArrayList();
				}
				MigrationUtil.getNewActivitiesMap().put(name, newActivitiesList);
				DataFetcher fetcher = new DataFetcher();
				String filePath = MigrationUtil.getXMLFilePath(name, parentNode);
				// Each row's cells are read from the exported XML file that belongs to this table
				// and parent.
				Object[][] sourceData = MigrationUtil.getTargetDataUsingSAX(
						filePath,name);
				// columnList names the columns present in the exported data. Target columns not in
				// it are marked with the minus icon below.
				String[] columnList = (String[]) MigrationUtil
						.getTablePropertiesUsingSAX().get("columnList");
				Map tableStructure = fetcher.getTableInfo(objMigration
						.getTargetConn(), objMigration.getTargetDatabaseType(),
						objMigration.getTargetDatabaseName(), name);
				String[] tableFieldList = 
					(String[]) tableStructure.keySet().toArray(new String[0]);
				// The rows are reshaped to the target's column set. Every later access treats
				// convertedData[row][col] as the value of tableFieldList[col].
				Object[][] convertedData = objMigration.filterData(sourceData,
						columnList, tableFieldList);
				int length = tableStructure.keySet().size();

				for (int rowIndex = 0; rowIndex < convertedData.length; rowIndex++) {
					// Placeholder name until the record's id and name are known; it is replaced
					// after the column loop.
					ActivityNode activityNode = new ActivityNode("Record " + rowIndex);
					add(activityNode);
					String whereClause = null;
					// These locals shadow the fields. activityName and id are filled from columns
					// as the loop meets them.
					String activityName = null;
					String id=null;
					// identical stays true until a compared field differs. theSame turns true when
					// the target has a row matching the record's where clause.
					boolean identical =true;
					boolean theSame = false;
					boolean frevoTenantRename=false;
					// Field nodes added after a user or group rename. The first one is written
					// back to the XML file.
					List fNode= new ArrayList();
					ResultSet resultSet = null;
					Statement st = null;
					try {
						for (int columnIndex = 0; columnIndex < length; columnIndex++) {
							
							//Activity name should be fetched from the AC_TRANSACTION or AC_TRANSACTION_TEMPLATE.
							if(name.equalsIgnoreCase("AC_TRANSACTION_METADATA") || name.equalsIgnoreCase("AC_TEMPLATE_METADATA")){
								// Metadata rows take their label from the owning transaction or
								// template, found by id in that table's exported data.
								if(tableFieldList[columnIndex].equalsIgnoreCase("TRANSACTION_ID")){
									String transactionId = (String) convertedData[rowIndex][columnIndex];
									activityName = getActivityName("AC_TRANSACTION",parentNode, transactionId);
								}
								else if(tableFieldList[columnIndex].equalsIgnoreCase("TRANSACTION_TEMPLATE_ID")){
									String templateId = (String) convertedData[rowIndex][columnIndex];
									activityName = getActivityName("AC_TRANSACTION_TEMPLATE", parentNode, templateId);
								}
							}
							
							
							
							// A name column sets the label. For metadata tables, a NAME column met
							// later in the loop overrides the label found earlier.
							if (tableFieldList[columnIndex].equalsIgnoreCase("au_entityname")||tableFieldList[columnIndex].equalsIgnoreCase("NAME")) {
								activityName = (String) convertedData[rowIndex][columnIndex];
								if (Wizard.getInstance().getWaitDialog()!=null)
                                     Wizard.getInstance().getWaitDialog().setCurrentTaskInfo("Creating tree nodes for activity "+activityName+" under table "+name);
								if (name.equalsIgnoreCase("au_users")|| name.equalsIgnoreCase("au_groups")) {
									
									// Single quotes are doubled for the SQL literal, so it's
									// becomes it''s.
									String nameCheck = "au_entityname = '"+ String.valueOf(activityName).replace("'", "''")+ "'";
									// First lookup combines the id condition, set only if an id
									// column came earlier in tableFieldList, with the name. An
									// empty result followed by a hit on the name alone means
									// another target record already uses this name.
									List details = fetcher.getColumnData(objMigration.getTargetConn(),objMigration.getTargetDatabaseType(),objMigration.getTargetDatabaseName(),name, tableFieldList[columnIndex], whereClause +" and "+ nameCheck);
									if (details.size() == 0) {
										details = fetcher.getColumnData(objMigration.getTargetConn(),objMigration.getTargetDatabaseType(),objMigration.getTargetDatabaseName(),name,tableFieldList[columnIndex],nameCheck);
										if (details.size() != 0) {
											if(name.equalsIgnoreCase("au_users") && !changedUserGroup.contains("IndigoUser:"+activityName)){
												// The prompt appears once per name. Answering No
												// throws an exception whose message ends with
												// "Aborting tree generation.", which the handler
												// below rethrows to stop the whole tree.
												int option = JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(),"User with name "+activityName+" already exists in the target.Renaming it to "+activityName+"_1.\nDo you want to continue?", "Warning", JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);
												if (option != JOptionPane.YES_OPTION) {
													throw new Exception("User with name "+activityName+" already exists in the target.Aborting tree generation.");																							
												}else
												{	    
                                                    Wizard.getInstance().getWaitDialog().showWait();
													changedUserGroup.add("IndigoUser:"+activityName);
												}												
											}
											else
												if (name.equalsIgnoreCase("au_groups") && !changedUserGroup.contains("IndigoGroup:"+activityName))
												{
													int option = JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(),"Group with name "+activityName+" already exists in the target.Renaming it to "+activityName+"_1.\nDo you want to continue?", "Warning", JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);
													Wizard.getInstance().getWaitDialog().showWait();
													if (option != JOptionPane.YES_OPTION) {
														throw new Exception("Group with name "+activityName+" already exists in the target.Aborting tree generation.");																							
													}else
													{	    
														 Wizard.getInstance().getWaitDialog().showWait();
														 changedUserGroup.add("IndigoGroup:"+activityName);
													}														
												}
											
											// The rename happens on every clash, even when the
											// prompt was skipped for a name already approved. For
											// example, "admin" becomes "admin_1" in the row, so
											// the field node built next carries the new value.
											activityName = activityName+ "_1";
											convertedData[rowIndex][columnIndex] = activityName;
											frevoTenantRename = true;
											}
										}
									}
								 }
							// For an au_id value of 42 the clause becomes "AU_ID = '42'".
							if (tableFieldList[columnIndex].equalsIgnoreCase("au_id")||tableFieldList[columnIndex].equalsIgnoreCase("id")) {
								id = (String) convertedData[rowIndex][columnIndex];
								whereClause = tableFieldList[columnIndex].toUpperCase() +" = '"+convertedData[rowIndex][columnIndex]+ "'";
								}
							// One statement and one query per record, run on the first pass
							// through the column loop. resultSet stays positioned on the first
							// matching row for the getObject calls below.
							if(st == null)
								st = objMigration.getTargetConn().createStatement();
							if(resultSet == null){
								resultSet = fetcher.getData(objMigration.getTargetConn(),st,objMigration.getTargetDatabaseType(),objMigration.getTargetDatabaseName(),name,whereClause);
								if(resultSet.next()){
									theSame = true;
								}
							}
							boolean isEnabled = false;
							// A column is shown only if its mapped bean property is displayable.
							// Connect tables show every column regardless.
							if (activityFieldMap != null) {
								String propertyName = (String) activityFieldMap.get(tableFieldList[columnIndex]
												.toLowerCase());
								if (serviceClass != null) {
									isEnabled = BeanInfoLoader.getInstance().isBeanPropertyDisplayable(serviceClass,propertyName);
								}
							}
							if (isEnabled|| MigrationUtil.isConnectTable(name)) {
								Integer dataType = (Integer) tableStructure.get(tableFieldList[columnIndex].toLowerCase());
								FieldNode fieldNode = new FieldNode(tableFieldList[columnIndex].toLowerCase(), this,convertedData[rowIndex][columnIndex], dataType);
								Object targetData = null;
								if (theSame) {
									try {
										
										// The target value is read by column name from the single
										// row fetched for this record.
										targetData =  resultSet.getObject(tableFieldList[columnIndex]);
									} catch (SQLException e) {
										e.printStackTrace();
										System.out.println("SQLException: "+ e);
									}

									// Both sides are normalized, so a difference only in line
									// breaks or the spaces around them still counts as equal.
									String targetStr = normalize(MigrationUtil.convertSQLDataToString(dataType, targetData));
									String  originalStr = normalize(String.valueOf(convertedData[rowIndex][columnIndex]));
									// Rules when the target has the row: equal text gives EQUAL,
									// different text gives UPDATE and marks the record
									// non-identical, and a column missing from the export gives
									// MINUS.
									if (checkArrayContains(columnList,tableFieldList[columnIndex])) {
										if (targetStr.equals(originalStr)) {
											fieldNode.setIconType(EQUAL_ICON_TYPE);
										} else {
											fieldNode.setIconType(UPDATE_ICON_TYPE);
											identical = false;
										}
									} else {
										fieldNode.setIconType(MINUS_ICON_TYPE);
									}
								} else {
									// Rules with no target row: a null exported value counts as
									// equal, any other value as an update.
									if (checkArrayContains(columnList,tableFieldList[columnIndex])) {
										if (convertedData[rowIndex][columnIndex] == null) {
											fieldNode.setIconType(EQUAL_ICON_TYPE);
										} else {
											fieldNode.setIconType(UPDATE_ICON_TYPE);
											identical = false;
										}
									} else {
										fieldNode.setIconType(MINUS_ICON_TYPE);
									}
								}
								activityNode.add(fieldNode);
								if(frevoTenantRename)
								fNode.add(fieldNode);
							}
						}
					} catch (Exception exception) {
						// Only the abort exception escapes. Any other failure is printed and the
						// record keeps the fields built so far.
						if (exception.getMessage() != null && exception.getMessage().endsWith("Aborting tree generation."))
							throw exception;
						exception.printStackTrace();
					} finally
					{
						if(st != null)
							st.close();
						if(resultSet != null)
							resultSet.close();
					}
					
					// With id "42" and name "Approve" the node becomes "42:Approve". Its toString
					// and getId depend on this format.
					activityNode.setName(id + ":"+ activityName);
					
					// Writes the renamed value back to the exported XML through the first field
					// node collected after the rename flag was set.
					if(frevoTenantRename)
					{
						FieldNode frevoTenantField=(FieldNode)fNode.get(0);
						XMLManipulatorUsingJDOM.getInstance().updateField(filePath, frevoTenantField);	
					}					
					
					// A record missing from the target is marked ADD and its id is recorded as
					// new. Its equal-looking fields become UPDATE because the whole row will be
					// inserted.
					if (theSame) {
						if (identical) {
							activityNode.setIconType(EQUAL_ICON_TYPE);
						} else {
							activityNode.setIconType(UPDATE_ICON_TYPE);
						}
					} else {
						activityNode.setIconType(ADD_ICON_TYPE);
						newActivitiesList.add(activityNode.getId());
						for (int index = 0; index < activityNode.getChildCount(); index++) {
							FieldNode fNode2 = (FieldNode) activityNode.getChildAt(index);
							if(fNode2.getIconType() == EQUAL_ICON_TYPE){
								fNode2.setIconType(UPDATE_ICON_TYPE);
							}
						}
					}
				}
				// The same list object was stored before the loop. This put only makes sure the
				// entry is present.
				MigrationUtil.getNewActivitiesMap().put(name, newActivitiesList);
	} else {
				// Only the displayable columns of the target table are added as field nodes.
				Map tableStructure = new DataFetcher().getTableInfo(objMigration
						.getTargetConn(), objMigration.getTargetDatabaseType(),
						objMigration.getTargetDatabaseName(), name);
				String[] tableFieldList = 
					(String[]) tableStructure.keySet().toArray(new String[0]);
				int length = tableStructure.keySet().size();
				for (int columnIndex = 0; columnIndex < length; columnIndex++) {
					// Connect tables list every target column, while other tables list only
					// displayable properties. That path needs a non-null activityFieldMap.
					if (MigrationUtil.isConnectTable(name)) {
						Integer dataType = (Integer) tableStructure.get(tableFieldList[columnIndex].toLowerCase());
						add(new FieldNode(tableFieldList[columnIndex].toLowerCase(), this, null, dataType));
					} else {
						String propertyName = (String) activityFieldMap.get(tableFieldList[columnIndex].toLowerCase());
						if (BeanInfoLoader.getInstance().isBeanPropertyDisplayable(serviceClass, propertyName)) {
							Integer dataType = (Integer) tableStructure.get(tableFieldList[columnIndex].toLowerCase());
							add(new FieldNode(tableFieldList[columnIndex].toLowerCase(), this, null, dataType));
						}
					}
				}
	}
	} catch (Exception exception) {
			// Failures, including the user's abort, reach the caller unchanged.
			throw exception;
	}

	}
	
	/**
	 * Joins lines with single spaces and trims each line's edges. "a \n  b\nc" becomes "a b c": "a
	 * " is appended, the rest "b\nc" yields "b ", then "c" is added. Text with no line break is
	 * returned untrimmed.
	 */
	public static String normalize(String targetData) {
	        StringBuffer sb = new StringBuffer();
	        int index = targetData.indexOf('\n');
	        if(index==-1)
	            return targetData;
	        
	        while(index!=-1)
	        {
	            sb.append(targetData.substring(0,index).trim()+" ");
	            targetData = targetData.substring(index+1,targetData.length()).trim();
	            index = targetData.indexOf('\n');
	            
	        }
	        sb.append(targetData);
	        return sb.toString();
	    }

	/**
	 * With no bean class the activity name passed to the constructor is shown. Event classes are
	 * matched by substring, the two web-service call classes by exact case-insensitive name, and
	 * everything else gets the bean's display name.
	 */
	public String toString() {
		
		Wizard wizardInstance = Wizard.getInstance();
		if(serviceClass == null){
			return activityName;
		}
				if(serviceClass.contains("HTTPEvent"))
		{
			return "HTTP Event";
		}
		if(serviceClass.contains("OAuthEvent"))
		return "OAuth Event";
		if(serviceClass.contains("RESTEvent"))
		return "REST Event";
		if(serviceClass.contains("SOAPEvent"))
		return "SOAP Event";
		if(serviceClass.contains("ServletEvent"))
		return "Servlet Event";
		
		if ("com.norvoto.indigo.services.webservice.WsRpcCall"
				.equalsIgnoreCase(serviceClass))
				{		
				return "Web Service RPC Call";
				}
		if ("com.norvoto.indigo.services.webservice.WsMessageCall"
				.equalsIgnoreCase(serviceClass))
				{			
				return "Web Service Message Call";
				}
		 
		
		return BeanInfoLoader.getInstance().getBeanDisplayName(serviceClass);
	}

	public Map getActivityFieldMap() {
		return activityFieldMap;
	}

	public void setActivityFieldMap(Map activityFieldMap) {
		this.activityFieldMap = activityFieldMap;
	}

	public String getServiceClass() {
		return serviceClass;
	}

	public void setServiceClass(String serviceClass) {
		this.serviceClass = serviceClass;
	}

	
	/**
	 * Case-insensitive membership test; for example "AU_ID" matches "au_id".
	 */
	private boolean checkArrayContains(String[] list, String string) {
		for (int i = 0; i < list.length; i++) {
			if (string.equalsIgnoreCase(list[i])) {
				return true;
			}
		}
		return false;
	}

	public Object getParentNode() {
		return parentNode;
	}

	public void setParentNode(Object parentNode) {
		this.parentNode = parentNode;
	}
	
	
	/*
	 * Fetches the activity name from the exported XML data of the given table corresponding to the transaction id or template id.
	 */
	
	public static String getActivityName(String table, Object parentNode, String value) throws Exception{
		// Column names come from the target table's structure, and the rows come from the table's
		// exported XML file for the same parent. The lookup by value is done on these two
		// together.
		RunMigration objMigration = Wizard.getInstance().getMigrationObject(); 
		String activityName = null;		
        String filePath = MigrationUtil.getXMLFilePath(table, parentNode);
        DataFetcher fetcher = new DataFetcher();
		Map tableStructure = fetcher.getTableInfo(objMigration
				.getTargetConn(), objMigration.getTargetDatabaseType(),
				objMigration.getTargetDatabaseName(), table);
		String[] tableFieldList = (String[])tableStructure.keySet().toArray(new String[0]);
		Object[][] targetData = MigrationUtil.getTargetDataUsingSAX(filePath, table);
	   	activityName = MigrationUtil.getActivityNameFromSourceData(targetData, tableFieldList, value);
		return activityName;
	}
	
}
