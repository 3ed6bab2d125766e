package com.norvoto.migration;
import com.norvoto.wizard.Wizard;
import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class RunMigration{
	
	private boolean sourceAndTargetConnected = true;

	private boolean filterData = true;
	
	private int sourceDatabaseType = 0;
	
	private int logSourceDatabaseType = 0;
	
	private int targetDatabaseType = 0;
	
	private int logTargetDatabaseType = 0;
	
	private int otherTargetDatabaseType =0;

    private int quartzTargetDatabaseType=0;
    
    private int archiveLogDatabaseType=0;
    
	private String sourceDatabaseName= "";
	
	private String targetDatabaseName = "";
	
	private String sourceServerName = "";
	
	private String targetServerName = "";
	
	private String sourcePortNo = "";
	
	private String targetPortNo = "";
	
	private String sourceUserName = "";
	
	private String targetUserName = "";
	
	private String sourcePassword = "";
	
	private String targetPassword = "";
	
	private String[] tableList;
	
	private Connection sourceConn;
	
	private Connection targetConn;
	
	private DatabaseConnector sourcedbConnector;
	
	private DatabaseConnector targetdbConnector;
	
	private String zipFilePath = "";
	
	private String xmlFilePath = "";
	
	private String sourceDatafilesDir = "";
	
	private String targetDatafilesDir = "";
	
	private String logTargetServerName = "";
	private String logTargetDatabaseName = "";
	private String logTargetPortNo = "";
	private String logTargetUserName = "";
	private String logTargetPassword = "";
	
	private String logSourceDatabaseName = "";
	private String logSourceServerName = "";
	private String logSourcePortNo = "";
	private String logSourceUserName = "";
	private String logSourcePassword = "";
	
	private DatabaseConnector logSourcedbConnector;
	
	private DatabaseConnector logTargetdbConnector;
	
	private DatabaseConnector quartzTargetdbConnector;

    private DatabaseConnector archiveLogdbConnector;
	
	private Connection logSourceConn;
	
	private Connection logTargetConn;

	private Connection quartzTargetConn;

    private Connection archiveLogConn;
	
	private String otherTargetDatabaseName;
	
	private String otherTargetServerName;
	
	private String otherTargetPortNo;
	
	private String otherTargetUserName;
	
	private String otherTargetPassword;
	
	private Connection otherTargetConn;
	
	private DatabaseConnector otherTargetdbConnector;
	
	private boolean isWindowsAuthenticationEnabled = false;
	
	private boolean isWindowsAuthenticationForLogDBEnabled = false;
	
	private String sourceBackendConnectionUrl = null;
	
	private String targetBackendConnectionUrl = null;
	
	private String logSourceConnectionUrl = null;
	
	private String logTargetConnectionUrl = null;
	
	private String sourceBackendDriverClass = null;
	
	private String targetBackendDriverClass = null;
	
	private String logSourceDriverClass = null;
	
	private String logTargetDriverClass = null;
	
	private String quartzTargetDriverClass = "";
	
	private String archiveLogConnectionURL = "";
	
	private String archiveLogDriverClass = "";
	
	private String archiveLogUserName = "";
	
	private String archiveLogPassword = "";
	
	/**
	 * Builds a type array aligned with targetColumnNames. Names are matched case-insensitively
	 * against sourceColumnNames, and the type is read from targetColumnTypeMap at the matching
	 * source index, so targetColumnTypeMap is indexed by source position. For target {B,A}, source
	 * {A,B} and types {INT,VARCHAR}, the result is {VARCHAR,INT}. Target columns with no match
	 * stay null except for the two special cases below.
	 */
	public Integer[]  filterColumnTypeMap(Integer[] targetColumnTypeMap,String[] sourceColumnNames,String[] targetColumnNames) throws Exception{
       	HashMap sourceValues = new HashMap();
		Integer[] newColumnTypeMap = new Integer[targetColumnNames.length];
		ArrayList indexList = new ArrayList();
		
		// Collects the source index of each target column. A source name that appears twice under
		// different case is added once for each occurrence.
		for(int i=0;i<targetColumnNames.length;i++){
			String currentColName = targetColumnNames[i];
			for(int j=0;j<sourceColumnNames.length;j++){
				if(currentColName.toLowerCase().equals(sourceColumnNames[j].toLowerCase()))
					indexList.add(new Integer(j));
			}
		}
		
		// Keys by the lowercased source name, so among duplicate names only the last index added
		// survives.
		for(Iterator iter=indexList.iterator();iter.hasNext();){
			int index = ((Integer)iter.next()).intValue();
			sourceValues.put(sourceColumnNames[index].toLowerCase(),new Integer(index));
		}
		
		for(int m=0;m<targetColumnNames.length;m++){
			if(sourceValues.get(targetColumnNames[m].toLowerCase())!=null){				
				newColumnTypeMap[m] = (targetColumnTypeMap[(((Integer)sourceValues.get(targetColumnNames[m].toLowerCase()))).intValue()]);
			}
            else if(Wizard.getInstance().getOperationType() == 14){	
            	 if(getCurrentImportTableName().equalsIgnoreCase("AC_TRANSACTION_TEMPLATE") && targetColumnNames[m].equalsIgnoreCase("PROJECT_OWNER"))
            	{
            		newColumnTypeMap[m] = Types.VARCHAR;
            	}
            	else if(getCurrentImportTableName().equalsIgnoreCase("AC_TRANSACTION") && targetColumnNames[m].equalsIgnoreCase("TARGET_PARTNER_ID"))
            	{
            		newColumnTypeMap[m] = Types.NUMERIC;
            	}
            }
		}
		
		return newColumnTypeMap;
	}
	
	/**
	 * Opens the source connection through a new connector, replacing any earlier connector without
	 * closing it. The source and target connections share the Windows authentication flag.
	 */
	public void initializeSourceConnection() throws Exception {
		sourcedbConnector = new DatabaseConnector(MigrationUtil.getDBDriverURL(sourceDatabaseType, sourceDatabaseName, sourceBackendDriverClass));
		sourceConn = sourcedbConnector.getConnection(MigrationUtil.getDBConnectionString(sourceDatabaseType, sourceServerName, sourcePortNo, sourceDatabaseName, isWindowsAuthenticationEnabled,sourceBackendConnectionUrl),sourceUserName,sourcePassword);						
	}
	
	public void initializeLogSourceConnection() throws Exception {
		logSourcedbConnector = new DatabaseConnector(MigrationUtil.getDBDriverURL(logSourceDatabaseType, logSourceDatabaseName, logSourceDriverClass));
		logSourceConn = logSourcedbConnector.getConnection(MigrationUtil.getDBConnectionString(logSourceDatabaseType, logSourceServerName, logSourcePortNo, logSourceDatabaseName,isWindowsAuthenticationForLogDBEnabled,logSourceConnectionUrl),logSourceUserName,logSourcePassword);						
	}
	
	public void initializeTargetConnection() throws Exception {
		targetdbConnector = new DatabaseConnector(MigrationUtil.getDBDriverURL(targetDatabaseType, targetDatabaseName, targetBackendDriverClass));
		targetConn = targetdbConnector.getConnection(MigrationUtil.getDBConnectionString(targetDatabaseType, targetServerName, targetPortNo, targetDatabaseName, isWindowsAuthenticationEnabled,targetBackendConnectionUrl),targetUserName,targetPassword);						
	}
	
	public void initializeLogTargetConnection() throws Exception {
		logTargetdbConnector = new DatabaseConnector(MigrationUtil.getDBDriverURL(logTargetDatabaseType, logTargetDatabaseName, logTargetDriverClass));
		logTargetConn = logTargetdbConnector.getConnection(MigrationUtil.getDBConnectionString(logTargetDatabaseType, logTargetServerName, logTargetPortNo, logTargetDatabaseName,isWindowsAuthenticationForLogDBEnabled,logTargetConnectionUrl),logTargetUserName,logTargetPassword);						
	}

    /**
     * The Quartz and archive log connections take their URL directly instead of building it from
     * server, port and database name, so null is passed as the database name when the driver is
     * resolved.
     */
    public void initializeQuartzTargetConnection() throws Exception {
		quartzTargetdbConnector = new DatabaseConnector(MigrationUtil.getDBDriverURL(quartzTargetDatabaseType, null, quartzTargetDriverClass));
		quartzTargetConn = quartzTargetdbConnector.getConnection(this.getQuartzTargetConnectionUrl(), this.getQuartzTargetUserName(), this.getQuartzTargetPassword());						
	}

    public void initializeArchiveLogConnection() throws Exception
    {
        archiveLogdbConnector = new DatabaseConnector(MigrationUtil.getDBDriverURL(archiveLogDatabaseType, null, archiveLogDriverClass));
		archiveLogConn = archiveLogdbConnector.getConnection(this.archiveLogConnectionURL, this.archiveLogUserName, this.archiveLogPassword);
    }
    
	/**
	 * Windows authentication is always off for this connection, and no driver class or explicit
	 * URL is supplied.
	 */
	public void initializeOtherTargetConnection() throws Exception {
		otherTargetdbConnector = new DatabaseConnector(MigrationUtil.getDBDriverURL(otherTargetDatabaseType, otherTargetDatabaseName));
		otherTargetConn = otherTargetdbConnector.getConnection(MigrationUtil.getDBConnectionString(otherTargetDatabaseType, otherTargetServerName, otherTargetPortNo, otherTargetDatabaseName, false),otherTargetUserName,otherTargetPassword);						
	}
	
	public void closeSourceConnections() throws Exception {
		if (sourcedbConnector != null)
			sourcedbConnector.closeAll();
	}
	
	public void closeLogSourceConnections() throws Exception {
		if (logSourcedbConnector != null)
			logSourcedbConnector.closeAll();
	}
	
	/**
	 * Unlike the other close methods, this one also closes targetConn directly after closing the
	 * connector.
	 */
	public void closeTargetConnections() throws Exception {
		if (targetdbConnector != null)
			targetdbConnector.closeAll();
		if (targetConn != null)
			targetConn.close();			
	}
	
	public void closeLogTargetConnections() throws Exception {
		if (logTargetdbConnector != null)
			logTargetdbConnector.closeAll();						
	}
	
	public void closeOtherTargetConnections() throws Exception {
		if (otherTargetdbConnector != null)
			otherTargetdbConnector.closeAll();						
	}

	/**
	 * Opens the source connection, reads the table names and always closes the connection again,
	 * even on failure, so the returned list stays cached in tableList while no connection is held
	 * open afterwards.
	 */
	public String[] getSourceTableList() throws Exception
	{
		try
		{
			initializeSourceConnection();						
			tableList = MigrationUtil.getTableNames(sourceConn, sourceDatabaseType, sourceDatabaseName, sourceUserName);
		}
		catch (Exception e)
		{
			throw e;
		} 		
		finally {
			closeSourceConnections();
			
		}
		
		return tableList;
	}
	
	private String generateQuery(String columnNames[],String tableName){
		StringBuffer query = new StringBuffer();
		query.append("INSERT INTO " + tableName + " (");
		String wildcards = "";		
		int i;
		// The loop stops one short of the last column so the final name is appended without a
		// trailing comma; an empty columnNames array throws ArrayIndexOutOfBoundsException. For
		// columns {A,B,C} and table T the result is "INSERT INTO T (A,B,C) values(?,?,?)".
		for(i=0; i < columnNames.length-1; i++)
		{
			query.append(columnNames[i] + ",");
			wildcards += "?,";				
		}
		wildcards +="?";
		query.append(columnNames[i] + ") values(" + wildcards + ")");		
		return query.toString();			
	}
	
	private String generateUpdateQuery(String columnNames[],Integer sourceColValues[],Integer targetColValues[],String tableName,List uniqueCols, String condition){
		StringBuffer query = new StringBuffer();
		query.append("UPDATE " + tableName + " SET ");		
		int i;				
		// Every column except the last is emitted with a trailing " ," separator; the last one is
		// handled after the loop so that no separator follows it.
		for(i=0; i < columnNames.length-1; i++)
		{  
			// For these two AU_TRANSACTION columns, a null source value is replaced by the target
			// value so the column still lands in the SET clause instead of being skipped by the
			// null check below. This mutates the caller's sourceColValues array.
			if("AU_TRANSACTION".equalsIgnoreCase(tableName) && ("AU_WEBPDXML".equalsIgnoreCase(columnNames[i]) || "AU_OLDFLOWDESCRIPTOR".equalsIgnoreCase(columnNames[i])) &&  sourceColValues[i] == null)
			{
				System.out.println("Table AU_TRANSACTION field "+columnNames[i]+" not found in source zip; Hence updating its value to blank.");
				sourceColValues[i] = targetColValues[i];
			}
			// These linkage tables put every column in the SET clause, including unique-key
			// columns and ones whose source value is null.
			if(tableName.equalsIgnoreCase("AC_COMPANY_PARTNER_LINKAGE") || tableName.equalsIgnoreCase("AC_PARTNER_NETWORK_LINKAGE") || tableName.equalsIgnoreCase("AC_TEMPLATE_AC_NETWORK") ||tableName.equalsIgnoreCase("AC_COMPANY_AU_USERS") ||tableName.equalsIgnoreCase("AC_WEBFORM_NETWORK_LINKAGE") ||tableName.equalsIgnoreCase("AC_WEBFORM_PARTNER_LINKAGE") ||tableName.equalsIgnoreCase("AC_ROLE_AU_USERS"))
			{
				query.append(columnNames[i] + " = ?"	+  " ,"); 
			}
			else if((!MigrationUtil.isStringPresent(columnNames[i], uniqueCols, false) && sourceColValues[i]!=null))
			{
				query.append(columnNames[i] + " = ?"	+	" ,");
			}
		}
		// The last column gets the same AU_TRANSACTION substitution as the loop, because the loop
		// never visits it.
		if("AU_TRANSACTION".equalsIgnoreCase(tableName) && ("AU_WEBPDXML".equalsIgnoreCase(columnNames[i]) || "AU_OLDFLOWDESCRIPTOR".equalsIgnoreCase(columnNames[i])) && sourceColValues[i] == null)
		{
			System.out.println("Table AU_TRANSACTION field "+columnNames[i]+" not found in source zip; Hence updating its value to blank.");
			sourceColValues[i] = targetColValues[i];
		}
		// The last column is written as " = ? " with no separator when it qualifies under the same
		// rules as the loop; otherwise the separator left by the previous column has to be
		// removed.
		if((!MigrationUtil.isStringPresent(columnNames[i], uniqueCols, false) && sourceColValues[i]!=null)||tableName.equalsIgnoreCase("AC_COMPANY_PARTNER_LINKAGE") || tableName.equalsIgnoreCase("AC_PARTNER_NETWORK_LINKAGE") || tableName.equalsIgnoreCase("AC_TEMPLATE_AC_NETWORK") ||tableName.equalsIgnoreCase("AC_COMPANY_AU_USERS") ||tableName.equalsIgnoreCase("AC_WEBFORM_NETWORK_LINKAGE") ||tableName.equalsIgnoreCase("AC_WEBFORM_PARTNER_LINKAGE") ||tableName.equalsIgnoreCase("AC_ROLE_AU_USERS"))
		{
			query.append(columnNames[i] + " = ? ");
		}
		else
		{
			// drop the trailing separator left by the loop
			query.replace(query.length() - 1, query.length(), "");
		}
		
		// An empty condition produces an UPDATE with no WHERE clause, which applies to every row;
		// a null condition throws NullPointerException.
		if(!condition.equals(""))
		{
			query.append(" WHERE "+condition);
		}
		return query.toString();		
	}

	
	public int getSourceDatabaseType() {
		return sourceDatabaseType;
	}

	public void setSourceDatabaseType(int sourceDatabaseType) {
		this.sourceDatabaseType = sourceDatabaseType;
	}
	
	public int getLogSourceDatabaseType() {
		return logSourceDatabaseType;
	}

	public void setLogSourceDatabaseType(int logSourceDatabaseType) {
		this.logSourceDatabaseType = logSourceDatabaseType;
	}
	

	public int getTargetDatabaseType() {
		return targetDatabaseType;
	}

	public void setTargetDatabaseType(int targetDatabaseType) {
		this.targetDatabaseType = targetDatabaseType;
	}
	
	public int getLogTargetDatabaseType() {
		return logTargetDatabaseType;
	}

	public void setLogTargetDatabaseType(int logTargetDatabaseType) {
		this.logTargetDatabaseType = logTargetDatabaseType;
	}
	
	public int getOtherTargetDatabaseType() {
		return otherTargetDatabaseType;
	}

	public void setOtherTargetDatabaseType(int otherTargetDatabaseType) {
		this.otherTargetDatabaseType = otherTargetDatabaseType;
	}

	public String getSourceDatabaseName() {
		return sourceDatabaseName;
	}

	public void setSourceDatabaseName(String sourceDatabaseName) {
		this.sourceDatabaseName = sourceDatabaseName;
	}
	
	public String getLogSourceDatabaseName() {
		return logSourceDatabaseName;
	}

	public void setLogSourceDatabaseName(String logSourceDatabaseName) {
		this.logSourceDatabaseName = logSourceDatabaseName;
	}

	public String getTargetDatabaseName() {
		return targetDatabaseName;
	}

	public void setTargetDatabaseName(String targetDatabaseName) {
		this.targetDatabaseName = targetDatabaseName;
	}
	
	public String getLogTargetDatabaseName() {
		return logTargetDatabaseName;
	}

	public void setLogTargetDatabaseName(String logTargetDatabaseName) {
		this.logTargetDatabaseName = logTargetDatabaseName;
	}
	
	public String getOtherTargetDatabaseName() {
		return otherTargetDatabaseName;
	}

	public void setOtherTargetDatabaseName(String otherTargetDatabaseName) {
		this.otherTargetDatabaseName = otherTargetDatabaseName;
	}

	public String getSourceServerName() {
		return sourceServerName;
	}

	public void setSourceServerName(String sourceServerName) {
		this.sourceServerName = sourceServerName;
	}
	
	public String getLogSourceServerName() {
		return logSourceServerName;
	}

	public void setLogSourceServerName(String logSourceServerName) {
		this.logSourceServerName = logSourceServerName;
	}

	public String getTargetServerName() {
		return targetServerName;
	}

	public void setTargetServerName(String targetServerName) {
		this.targetServerName = targetServerName;
	}
	
	public String getLogTargetServerName() {
		return logTargetServerName;
	}

	public void setLogTargetServerName(String logTargetServerName) {
		this.logTargetServerName = logTargetServerName;
	}
	
	public String getOtherTargetServerName() {
		return otherTargetServerName;
	}

	public void setOtherTargetServerName(String otherTargetServerName) {
		this.otherTargetServerName = otherTargetServerName;
	}

	public String getSourcePortNo() {
		return sourcePortNo;
	}

	public void setSourcePortNo(String sourcePortNo) {
		this.sourcePortNo = sourcePortNo;
	}
	
	public String getLogSourcePortNo() {
		return logSourcePortNo;
	}

	public void setLogSourcePortNo(String logSourcePortNo) {
		this.logSourcePortNo = logSourcePortNo;
	}

	public String getTargetPortNo() {
		return targetPortNo;
	}

	public void setTargetPortNo(String targetPortNo) {
		this.targetPortNo = targetPortNo;
	}
	
	public String getLogTargetPortNo() {
		return logTargetPortNo;
	}

	public void setLogTargetPortNo(String logTargetPortNo) {
		this.logTargetPortNo = logTargetPortNo;
	}
	
	public String getOtherTargetPortNo() {
		return otherTargetPortNo;
	}

	public void setOtherTargetPortNo(String otherTargetPortNo) {
		this.otherTargetPortNo = otherTargetPortNo;
	}

	public String getSourceUserName() {
		return sourceUserName;
	}

	public void setSourceUserName(String sourceUserName) {
		this.sourceUserName = sourceUserName;
	}
	
	public String getLogSourceUserName() {
		return logSourceUserName;
	}

	public void setLogSourceUserName(String logSourceUserName) {
		this.logSourceUserName = logSourceUserName;
	}

	public String getTargetUserName() {
		return targetUserName;
	}

	public void setTargetUserName(String targetUserName) {
		this.targetUserName = targetUserName;
	}
	
	public String getLogTargetUserName() {
		return logTargetUserName;
	}

	public void setLogTargetUserName(String logTargetUserName) {
		this.logTargetUserName = logTargetUserName;
	}
	
	public String getOtherTargetUserName() {
		return otherTargetUserName;
	}

	public void setOtherTargetUserName(String otherTargetUserName) {
		this.otherTargetUserName = otherTargetUserName;
	}

	public String getSourcePassword() {
		return sourcePassword;
	}

	public void setSourcePassword(String sourcePassword) {
		this.sourcePassword = sourcePassword;
	}
	
	public String getLogSourcePassword() {
		return logSourcePassword;
	}

	public void setLogSourcePassword(String logSourcePassword) {
		this.logSourcePassword = logSourcePassword;
	}

	public String getTargetPassword() {
		return targetPassword;
	}

	public void setTargetPassword(String targetPassword) {
		this.targetPassword = targetPassword;
	}
	
	public String getLogTargetPassword() {
		return logTargetPassword;
	}

	public void setLogTargetPassword(String logTargetPassword) {
		this.logTargetPassword = logTargetPassword;
	}
	
	public String getOtherTargetPassword() {
		return otherTargetPassword;
	}

	public void setOtherTargetPassword(String otherTargetPassword) {
		this.otherTargetPassword = otherTargetPassword;
	}
	
	public void setTableList(String[] tableList) {
		this.tableList = tableList;
	}

	public String[] getTableList() {
		return tableList;
	}

	public Connection getSourceConn() {
		return sourceConn;
	}

	public Connection getLogSourceConn() {
		return logSourceConn;
	}
	

	public Connection getTargetConn() {
		return targetConn;
	}

	public Connection getLogTargetConn() {
		return logTargetConn;
	}
	
	public Connection getOtherTargetConn() {
		return otherTargetConn;
	}
	
	public String getZipFilePath() {
		return zipFilePath;
	}

	public void setZipFilePath(String zipFilePath) {
		this.zipFilePath = zipFilePath;
	}

	public String getXmlFilePath() {
		return xmlFilePath;
	}

	public void setXmlFilePath(String xmlFilePath) {
		this.xmlFilePath = xmlFilePath;
	}

	public boolean isSourceAndTargetConnected() {
		return sourceAndTargetConnected;
	}

	public void setSourceAndTargetConnected(boolean sourceAndTargetConnected) {
		this.sourceAndTargetConnected = sourceAndTargetConnected;
	}

	public boolean isFilterData() {
		return filterData;
	}

	public void setFilterData(boolean filterData) {
		this.filterData = filterData;
	}

	public String getSourceDatafilesDir() {
		return sourceDatafilesDir;
	}

	public void setSourceDatafilesDir(String sourceDatafilesDir) {
		this.sourceDatafilesDir = sourceDatafilesDir;
	}

	public String getTargetDatafilesDir() {
		return targetDatafilesDir;
	}

	public void setTargetDatafilesDir(String targetDatafilesDir) {
		this.targetDatafilesDir = targetDatafilesDir;
	}

}
