package com.norvoto.migration;
import com.norvoto.wizard.Wizard;
import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RunMigration {

	private int targetDatabaseType = 0;
	private int logTargetDatabaseType = 0;
	private int archiveLogDatabaseType = 0;
	private String targetUserName = "";
	private String[] tableList;
	private boolean databaseUpdate = false;	
	private String recoveryPatchFilePath;
	private String logTargetUserName = "";
	private Connection archiveLogConn;
	private boolean isWindowsAuthenticationEnabled = false;
	private boolean isWindowsAuthenticationForLogDBEnabled = false;
	private String overrideModifyingUser;
	private String overridePermission;
	private List<String> skipoverridePermissionServiceList;
	private String archiveLogConnectionURL = "";
	private String archiveLogUserName = "";
	private String archiveLogPassword = "";
	private boolean isZipExtracted = false;

	

	/**
	 * Executes the given statements on the target database. A failing
	 * statement is logged and skipped. On any other error the changes are
	 * rolled back, the HSQL server is stopped if the target database type is 1,
	 * and an exception is thrown.
	 * 
	 * @throws Exception
	 */
	private void executeDBPatchFile(String[] statements) throws Exception {
		Statement stmt = null;

		try {
			// With auto-commit off, every statement that succeeds is committed together at the
			// end. Statements that fail are only logged, so a partial patch is still committed.
			getTargetConn().setAutoCommit(false);
			stmt = getTargetConn().createStatement();
			// execute the DBPatchfile if exists
			
			if (statements != null) {
				Wizard.getInstance().getLogs().append("Starting database updation");
				for (int i = 0; i < statements.length; i++) {
					try {
						String stmtToBeExecuted = statements[i];
						// Null and blank entries are skipped. The "[SchemaName]" placeholder is
						// replaced only when the target is Oracle.
						if(stmtToBeExecuted != null && !stmtToBeExecuted.trim().isEmpty()){
							if (ExportImportUtil.getDBType(targetDatabaseType).equalsIgnoreCase("Oracle")) {
								stmtToBeExecuted = stmtToBeExecuted.replace("[SchemaName]", targetUserName);
							}
							stmt.execute(stmtToBeExecuted);
						}
					} catch (Exception e) {
						Wizard.getInstance().getLogs().append("Error while updating database.Reason: " + e.getMessage());
					}
				}
				Wizard.getInstance().getLogs().append("Completed database updation");
			}
			
			if (getTargetConn() != null && !getTargetConn().isClosed()) {				
				getTargetConn().commit();
			}
			
		} catch (Exception e) {
			Wizard.getInstance().getLogs().append("Error while updating database.Reason: " + e.getMessage());
			Wizard.getInstance().getLogs().append("Attempting to rollback database changes.");
			// This rollback only undoes work that has not been committed yet. It runs when setup
			// or the commit itself fails.
			getTargetConn().rollback();
			// Type 1 is the embedded HSQL server, which is stopped before the error is passed up
			// to the caller.
			if (getTargetDatabaseType() == 1) {				
				StartStopHSQLServer.stopHSQLServer(MigrationUtil.getDBConnectionString(getTargetDatabaseType(), getTargetServerName(), getTargetPortNo(), getTargetDatabaseName(), isWindowsAuthenticationEnabled), getTargetUserName(),
						getTargetPassword());
			}
			throw new Exception("Error while updating database.", e);
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
				}

			} catch (Exception e) {

			}
		}
	}

	private void executeLogDBPatchFile(String[] statements, String dbType) throws Exception {
		// The log connection is opened here, so callers do not need to open it first.
		initializeLogTargetConnection();
		Statement stmt = null;
		try {
			getLogTargetConn().setAutoCommit(false);

			stmt = getLogTargetConn().createStatement();
			// execute the DBPatchfile if exists
			if (statements != null) {
				Wizard.getInstance().getLogs().append("Starting " + dbType + " database updation");
				MigrationUtil.haltProgramExecution("");
				for (int i = 0; i < statements.length; i++) {
					try {
						// Here trim runs before the null check, so a null element throws inside
						// the try. It is logged as a failed statement and then skipped.
						String stmtToBeExecuted = statements[i].trim();
						if (stmtToBeExecuted != null && !stmtToBeExecuted.equals("")) {
							if (ExportImportUtil.getDBType(logTargetDatabaseType).equalsIgnoreCase("Oracle")) {
								stmtToBeExecuted = stmtToBeExecuted.replace("[SchemaName]", logTargetUserName);
							}
							stmt.execute(stmtToBeExecuted);
						}
					} catch (Exception e) {
						Wizard.getInstance().getLogs().append("Error while updating " + dbType + " database.Reason: " + e.getMessage());
					}
				}
				Wizard.getInstance().getLogs().append("Completed " + dbType + " database updation");
			}
			
			if (getLogTargetConn() != null && !getLogTargetConn().isClosed()) {				
				getLogTargetConn().commit();
			}
			
		} catch (Exception e) {
			Wizard.getInstance().getLogs().append("Error while updating " + dbType + " database.Reason: " + e.getMessage());
			Wizard.getInstance().getLogs().append("Attempting to rollback the " + dbType + " database changes.");
			getLogTargetConn().rollback();
			if (getLogTargetDatabaseType() == 1) {
				StartStopHSQLServer.stopLogHSQLServer(MigrationUtil.getDBConnectionString(getLogTargetDatabaseType(), getLogTargetServerName(), getLogTargetPortNo(), getLogSourceDatabaseName(),
						isWindowsAuthenticationEnabled()), getLogTargetUserName(), getLogTargetPassword());
			}
			throw new Exception("Error while updating " + dbType + " database.", e);
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
				}

			} catch (Exception e) {

			}
		}
	}
	
	/**
	 * Executes the given statements on the log archive database. A failing
	 * statement is logged and skipped. On any other error the changes are
	 * rolled back, the HSQL log server is stopped if the archive database type
	 * is 1, and an exception is thrown. The archive connection is closed at the
	 * end.
	 * 
	 * @throws Exception
	 */
	private void executeArchiveLogDBPatchFile(String[] statements) throws Exception {
		initializeArchiveLogConnection();
		// This local variable hides the field. The finally block closes this connection, so the
		// field's connection cannot be used after this method.
		Connection archiveLogConn = this.archiveLogConn;
		Statement stmt = null;
		try {
			archiveLogConn.setAutoCommit(false);

			stmt = archiveLogConn.createStatement();
			// execute the DBPatchfile if exists
			if (statements != null) {
				Wizard.getInstance().getLogs().append("Starting separate log archive database updation");
				MigrationUtil.haltProgramExecution("");
				for (int i = 0; i < statements.length; i++) {
					try {
						// A null element fails in trim and is logged and skipped, the same as a
						// failed statement.
						String stmtToBeExecuted = statements[i].trim();
						if (stmtToBeExecuted != null && !stmtToBeExecuted.equals("")) {
							if (ExportImportUtil.getDBType(archiveLogDatabaseType).equalsIgnoreCase("Oracle")) {
								stmtToBeExecuted = stmtToBeExecuted.replace("[SchemaName]", archiveLogUserName);
							}
							stmt.execute(stmtToBeExecuted);
						}
					} catch (Exception e) {
						Wizard.getInstance().getLogs().append("Error while updating log archive database.Reason: " + e.getMessage());
					}
				}
				Wizard.getInstance().getLogs().append("Completed log archive database updation");
			}
			
			if (archiveLogConn != null && !archiveLogConn.isClosed()) {				
				archiveLogConn.commit();
			}
		} catch (Exception e) {
			Wizard.getInstance().getLogs().append("Error while updating log archive database.Reason: " + e.getMessage());
			Wizard.getInstance().getLogs().append("Attempting to rollback log archive database changes.");
			archiveLogConn.rollback();
			if (archiveLogDatabaseType == 1) {
				// Stopping uses the stored archive URL and credentials instead of a rebuilt
				// connection string.
				StartStopHSQLServer.stopLogHSQLServer(archiveLogConnectionURL, archiveLogUserName, archiveLogPassword);
			}
			throw new Exception("Error while updating log archive database.", e);
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
				}
				// The archive connection is always closed, even after a commit or a rollback.
				// Errors during closing are ignored.
				if (archiveLogConn != null) {
					archiveLogConn.close();
				}
			} catch (Exception e) {

			}
		}
	}

	public boolean isWindowsAuthenticationEnabled() {
		return isWindowsAuthenticationEnabled;
	}

	public void setWindowsAuthenticationEnabled(boolean isWindowsAuthenticationEnabled) {
		this.isWindowsAuthenticationEnabled = isWindowsAuthenticationEnabled;
	}

	
	public boolean isWindowsAuthenticationForLogDBEnabled() {
		return isWindowsAuthenticationForLogDBEnabled;
	}

	public void setWindowsAuthenticationForLogDBEnabled(boolean isWindowsAuthenticationForLogDBEnabled) {
		this.isWindowsAuthenticationForLogDBEnabled = isWindowsAuthenticationForLogDBEnabled;
	}
	
	public boolean isZipExtracted() {
		return isZipExtracted;
	}

	public void setZipExtracted(boolean isZipExtracted) {
		this.isZipExtracted = isZipExtracted;
	}

	/**
	 * Gets the tag value from the tag file
	 * 
	 * @throws Exception
	 */
	public String getTagFromFile(String extractPath) throws Exception {
		// The tag is read from etc/CVS/Tag under the extract path, and the whole file is returned
		// untrimmed.
		String tagFilePath = extractPath + File.separator + "etc/CVS" + File.separator + "Tag";

		FileInputStream fis = null;
		StringBuffer sb = new StringBuffer();
		try {
			fis = new FileInputStream(tagFilePath);
			int length = -1;
			byte[] buf = new byte[1024];

			while ((length = fis.read(buf)) != -1) {
				// Each chunk of up to 1024 bytes is decoded with the platform default charset.
				sb.append(new String(buf, 0, length));
			}
		} catch (Exception e) {
			throw new Exception("Error while parsing target tag file.", e);
		} finally {
			if (fis != null) {
				fis.close();
			}
		}
		return sb.toString();
	}

	/**
	 * Returns the name of the alter sql file of the given type that applies to
	 * the given tag, or an empty string if there is none.
	 */
	private String getPatchFileFromPatchInfo(Document patchInfoXmlDom, String fileType, String tag) {
		NodeList nodeList = patchInfoXmlDom.getElementsByTagName("alterQueryFile");
		String fileName = "";
		try {
			for (int i = 0; i < nodeList.getLength(); i++) {
				Node n1 = nodeList.item(i);
				String tagVal = XmlUtils.getValueFromNode(n1);
				// The tag match ignores case. The first node that matches both the tag and the
				// type wins, and an empty string means there is no match.
				if (tagVal != null && tagVal.equalsIgnoreCase(tag)) {
					if (fileType.equalsIgnoreCase(XmlUtils.getAttribute(n1, "type"))) {
						return XmlUtils.getAttribute(n1, "name");
					}
				}
			}
		} catch (Exception ex) {
			// XML errors are printed, and the method still returns an empty string.
			ex.printStackTrace();
		}
		return fileName;
	}

	private String getLogDatabasePatchFileName(Document patchInfoXmlDom, String targetTag, String dbType) {
		String logDBPatchFile = "";
		// The lookup order is: the name from the patch info, then the build version from the tag,
		// then the plain name. Each candidate is used only if it exists in the temp directory,
		// except the last one.
		String patchFileNamePrefix = getPatchFileFromPatchInfo(patchInfoXmlDom, dbType, targetTag);
		if (!patchFileNamePrefix.equals("")) {
			logDBPatchFile = patchFileNamePrefix + "_logDatabasePatchFile_" + ExportImportUtil.getDBType(logTargetDatabaseType) + ".sql";
			if (new File(MigrationUtil.getTempDirPath() + File.separatorChar + logDBPatchFile).exists()) {
				return logDBPatchFile;
			} else {
				if (databaseUpdate) {
					Wizard.getInstance().getLogs().append("Alter query script file for log database with target build release tag does not exist");
				}
			}
		}
		String buildVersionTag = getBuildVersionFromTag(targetTag);
		logDBPatchFile = buildVersionTag + "_" + "logDatabasePatchFile" + "_" + ExportImportUtil.getDBType(logTargetDatabaseType) + ".sql";
		if (new File(MigrationUtil.getTempDirPath() + File.separatorChar + logDBPatchFile).exists()) {
			return logDBPatchFile;
		} else {
			return "logDatabasePatchFile" + "_" + ExportImportUtil.getDBType(logTargetDatabaseType) + ".sql";
		}
	}

	private String getLogArchiveDatabasePatchFileName(Document patchInfoXmlDom, String targetTag, String dbType, int databaseType) {
		String logDBPatchFile = "";
		String patchFileNamePrefix = getPatchFileFromPatchInfo(patchInfoXmlDom, dbType, targetTag);
		if (!patchFileNamePrefix.equals("")) {
			logDBPatchFile = patchFileNamePrefix + "_logArchiveDatabasePatchFile_" + ExportImportUtil.getDBType(databaseType) + ".sql";
			if (new File(MigrationUtil.getTempDirPath() + File.separatorChar + logDBPatchFile).exists()) {
				return logDBPatchFile;
			} else {
				if (databaseUpdate) {
					Wizard.getInstance().getLogs().append("Alter query script file for log database with target build release tag does not exist");
				}
			}
		}
		String buildVersionTag = getBuildVersionFromTag(targetTag);
		// The second candidate uses the "logDatabasePatchFile" prefix, while the other two use
		// "logArchiveDatabasePatchFile".
		logDBPatchFile = buildVersionTag + "_" + "logDatabasePatchFile" + "_" + ExportImportUtil.getDBType(databaseType) + ".sql";
		if (new File(MigrationUtil.getTempDirPath() + File.separatorChar + logDBPatchFile).exists()) {
			return logDBPatchFile;
		} else {
			return "logArchiveDatabasePatchFile" + "_" + ExportImportUtil.getDBType(databaseType) + ".sql";
		}
	}	
	
	private String getDatabasePatchFileName(Document patchInfoXmlDom, String targetTag, String dbType) {
		String patchFileNamePrefix = getPatchFileFromPatchInfo(patchInfoXmlDom, dbType, targetTag);
		// The lookup order is: the patch info prefix, then the build version, then the plain name.
		// The last one is returned even if the file does not exist.
		String dataBasePatchFile = patchFileNamePrefix + "_databasePatchFile_" + ExportImportUtil.getDBType(targetDatabaseType) + ".sql";
		if (new File(MigrationUtil.getTempDirPath() + File.separatorChar + dataBasePatchFile).exists()) {
			return dataBasePatchFile;
		} else {
			String buildVersionTag = getBuildVersionFromTag(targetTag);
			dataBasePatchFile = buildVersionTag + "_" + "databasePatchFile" + "_" + ExportImportUtil.getDBType(targetDatabaseType) + ".sql";
			if (new File(MigrationUtil.getTempDirPath() + File.separatorChar + dataBasePatchFile).exists()) {
				return dataBasePatchFile;
			} else {
				return "databasePatchFile" + "_" + ExportImportUtil.getDBType(targetDatabaseType) + ".sql";
			}
		}
	}

	private String getBuildVersionFromTag(String tagName) {
		String[] tagVals = tagName.split("_");
		// Tag parts are split on "_", so a tag needs at least four parts. For example, "R_6_2_S1"
		// gives "6_2_S1", and "R_6_2_GA" gives "6_2". Fewer parts throw
		// ArrayIndexOutOfBoundsException.
		String buildVersionTag = tagVals[1] + "_" + tagVals[2];
		if(tagVals[3].startsWith("S")){
			buildVersionTag = buildVersionTag + "_" + tagVals[3];
		}
		return buildVersionTag;
	}

	/**
	 * Gets the valid build versions from the patch info
	 * 
	 * @param patchInfoXmlDom
	 */
	private String getValidBuildVersionsForPatchDeployment(Document patchInfoXmlDom) {
		NodeList nodeList = patchInfoXmlDom.getElementsByTagName("validBuildVersions");
		String fileName = "";
		try {
			for (int i = 0; i < nodeList.getLength(); i++) {
				Node n1 = nodeList.item(i);
				// When several nodes exist, the value of the last one is returned.
				fileName = XmlUtils.getValueFromNode(n1);
				if (fileName == null) {
					fileName = "";
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return fileName;
	}

	/**
	 * Applies the patch only if it is meant for the given build. If the patch
	 * info lists no valid build versions, any build is accepted.
	 * 
	 * @param sourceTag
	 *            : build release tag checked against the valid build versions
	 * @throws Exception
	 */
	private void checkValidVersionsForPatchDeployment(Document patchInfoXmlDom, String sourceTag) throws Exception {

		// The value is not used. The call still throws if the tag file cannot be read, and that
		// stops the check.
		getTagFromFile(MigrationUtil.getTempDirPath());

		String validBuildVersions = getValidBuildVersionsForPatchDeployment(patchInfoXmlDom);
		if (validBuildVersions.equals("")) {
			return;
		}
		List<String> validBuildVersionTags = new ArrayList<String>();
		// Versions are split on commas without trimming, so the match with the build version must
		// be exact, spaces included.
		String[] buildVersions = validBuildVersions.split(",");
		String buildVersionTag = getBuildVersionFromTag(sourceTag);
		validBuildVersionTags = Arrays.asList(buildVersions);
		// An empty list accepts every build, because of the early return above.
		if (!validBuildVersionTags.contains(buildVersionTag)) {			
			Wizard.getInstance().getLogs().append("This patch is not valid for the target installation of " + Wizard.COMPANY_NAME + " Suite with build release tag \"" + sourceTag + "\"");
			throw new Exception("Current Patch is not meant for target build release");
		}
	}

	public String getOverrideModifyingUser() {
		return overrideModifyingUser;
	}

	public void setOverrideModifyingUser(String overrideModifyingUser) {
		this.overrideModifyingUser = overrideModifyingUser;
	}
	

	public void setOverridePermission(String overridePermission) {
		this.overridePermission = overridePermission;
	}

	
	public void setSkipOverridePermissionForServices(List<String> skipoverridePermissionServiceList) {
		this.skipoverridePermissionServiceList = skipoverridePermissionServiceList;
	}

	/**
	 * Creates the recovery zip from the archive directory. When the database
	 * is updated, the data of the renamed tables that are in the migration
	 * table list is first extracted to xml and the patch info file is updated.
	 * 
	 * @param archiveDir
	 *            : Directory that is zipped
	 * @param renamedTableList
	 *            : List of tables from which data has to be copied to xml.
	 * @param tableList
	 *            : List of tables applicable to Migrator
	 * @param patchInfoFileUpdateMap
	 *            : Map containing info to patch info file.
	 * @param fileMap
	 *            : Further entries written to the patch info file.
	 * @throws Exception
	 */
	private void createRecoveryZip(File archiveDir, List<String> renamedTableList,String[] tableList,
			Map<String, String> patchInfoFileUpdateMap,
			Map<String, String> fileMap) throws Exception {
		if (databaseUpdate) {
			if (renamedTableList.size() > 0) {
				initializeSourceConnection();
				for (Iterator iterator = renamedTableList.iterator(); iterator.hasNext();) {
					try {
						String table = (String) iterator.next();
						String isTableFoundUnderMigrationList = "";
						// If tableList is empty, the flag stays "", so the table is not extracted.
						for(int i=0;i<tableList.length;i++){
							if(table.equalsIgnoreCase(tableList[i])){
								isTableFoundUnderMigrationList = "true";
								break;
							}
							else{
								isTableFoundUnderMigrationList = "false";									
							}
						}
						// This replaces the field with a one-element array, so handleDBtoXML reads
						// only this table. The field keeps this value after the loop.
						this.setTableList(new String[] { table });
						if(isTableFoundUnderMigrationList.equalsIgnoreCase("true")){
							MigrationUtil.haltProgramExecution("Extracting data from table " + table);
							handleDBtoXML(archiveDir.getAbsolutePath(), this.tableList, new DataFetcher(), null, true);
							MigrationUtil.haltProgramExecution("Data Extracted successfully ");
						}
					} catch (Exception e) {
						// One failing table stops the whole zip creation, and the source
						// connection is not closed on this path.
						throw new Exception("Error while fetching the data from old tables.", e);
					}
				}

				/************************************************
				 * Update patch info xml file
				 ***************************************/
				String patchInfoXml = archiveDir.getAbsolutePath() + File.separatorChar + "PatchInfo.xml";
				try {
					for (Iterator iterator = patchInfoFileUpdateMap.keySet().iterator(); iterator.hasNext();) {
						String tagName = (String) iterator.next();
						MigrationUtil.updateFile(patchInfoXml, tagName, (String) patchInfoFileUpdateMap.get(tagName));
					}
					// The fileMap entries are written after patchInfoFileUpdateMap, so for the
					// same tag the fileMap value is applied last.
					for (Iterator iterator = fileMap.keySet().iterator(); iterator.hasNext();) {
						String tagName = (String) iterator.next();
						MigrationUtil.updateFile(patchInfoXml, tagName, (String) fileMap.get(tagName));
					}
					
				} catch(Exception e){
					e.printStackTrace();
					throw new Exception("Error while updating patch info xml file");
				}finally {
					// The source connection is closed only when renamed tables were processed,
					// which is the only case where it was opened.
					closeSourceConnections();
				}
			}
		}		
		Wizard.getInstance().getLogs().append("Starting creation of recovery zip.");
		// Create recovery zip

		MigrationUtil.createZipFile(archiveDir.getAbsolutePath(), recoveryPatchFilePath);

		Wizard.getInstance().getLogs().append("Recovery file created at " + recoveryPatchFilePath);
	}

	private Map<String, String> createRenamedTableMap(List tableLst, String[] tableList) {
		Map<String, String> renamedTables = new HashMap<String, String>();
		String formattedDate = "";
		// The pattern gives 12 digits, so each renamed table gets 13 extra characters with the
		// "_". For a 20-character table name that makes 33 characters, which is cut to the first
		// 29.
		SimpleDateFormat sdf = new SimpleDateFormat("ssmmhhddMMyy");
		for (Iterator iterator = tableLst.iterator(); iterator.hasNext();) {
			String tableName = (String) iterator.next();
			if (tableName != null) {
				int i = 0;
				// A name that matches any list entry gets the dated name and the loop stops. A
				// name that matches none keeps its own name. If tableList is empty, the table gets
				// no entry at all.
				for(i = 0;i<tableList.length;i++){					
					if(tableList[i].equalsIgnoreCase(tableName)){
						formattedDate = sdf.format(new Date());					
						String newTableName = tableName + "_" + formattedDate;									
						// Names longer than 30 characters are cut to 29. Because of the cut, two
						// long names that share their first 29 characters map to the same new
						// name.
						if(newTableName.length() > 30){
							newTableName = newTableName.substring(0, 29);
						}
						renamedTables.put(tableName, newTableName);	
						break;
					}
					else{
						renamedTables.put(tableName, tableName);
					}					
				}
			}
		}
		return renamedTables;
	}

}
