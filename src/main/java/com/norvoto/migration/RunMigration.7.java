package com.norvoto.migration;
import com.norvoto.command.ExportImport.ExportImportCMDUtil;
import com.norvoto.wizard.Wizard;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class RunMigration {
	private int sourceDatabaseType = 0;

	private int logSourceDatabaseType = 0;

	private int targetDatabaseType = 0;

	private int logTargetDatabaseType = 0;

	private int archiveLogDatabaseType = 0;

	private String sourceDatabaseName = "";

	private String targetDatabaseName = "";

	private String targetServerName = "";

	private String targetPortNo = "";

	private String sourceUserName = "";

	private String targetUserName = "";

	private String targetPassword = "";

	private Connection sourceConn;

	// Zip file containing the files and folders to be replaced in the
	// installation.
	private String zipFilePath = "";

	private String buildLocation;

	private boolean databaseUpdate = false;

	private String recoveryPatchFilePath;

	private String logTargetServerName = "";

	private String logTargetDatabaseName = "";

	private String logTargetPortNo = "";

	private String logTargetUserName = "";

	private String logTargetPassword = "";

	private String logSourceDatabaseName = "";

	private Connection logTargetConn;

	private String targetBackendConnectionUrl = null;

	private String logTargetConnectionUrl = null;

	private String sourceBackendDriverClass = null;

	private String logSourceDriverClass = null;

	public boolean isArchiveLogDBSeparate = false;

	/**
	 * Applies (operation type 9) or removes (operation type 10) a patch zip. The zip is extracted
	 * to the temp folder, the files about to change are saved to a recovery folder, files and
	 * property files are updated, and then, when databaseUpdate is set, the backend, log, archive
	 * and quartz patch scripts run and the listed tables are rebuilt. A recovery zip is only built
	 * when applying with a recovery patch path set.
	 */
	public void invokePatchOperation(boolean dbRunning) throws Exception {

		boolean isRecoveryPatch = false;

		File quartzrecoveryPatchFile = null;
		File quartzPatchFile = null;
		File archiveLogDBPatchFile = null;
		File logArchivePatchFile = null;
		File logDatabasePatchFile = null;
		File sourceDatabasePatchFile = null;
		File databasePatchFile = null;
		List<String> tables = new ArrayList<String>();
		List<String> logTables = new ArrayList<String>();

		try {
			// Operation type 9 applies a patch, 10 removes one.
			if (Wizard.getInstance().getOperationType() == 9 && recoveryPatchFilePath != null) {
				// Recovery files are collected while applying the patch
				isRecoveryPatch = true;
			}

			// Loaded before anything else, so that connection passwords are available to the
			// database steps that follow.
			ExportImportCMDUtil.loadPasswordConfigurationXml(Wizard.getInstance().getMigrationObject());

			// The temp folder is emptied before extraction, so files left from an earlier run
			// cannot be taken as part of this patch.
			MigrationUtil.cleanTempDir();
			MigrationUtil.extractZipFile(MigrationUtil.getTempDirPath(), zipFilePath);

			File recoveryDir = new File(MigrationUtil.getTempDirPath() + File.separatorChar + "recovery");
			recoveryDir.mkdir();

			String serverKernelPath = MigrationUtil.getServerKernelPath(buildLocation);

			String patchInfoFile = MigrationUtil.getTempDirPath() + File.separatorChar + "PatchInfo.xml";

			InputSource is = new InputSource(new FileInputStream(patchInfoFile));
			Document patchInfoDocument = XmlUtils.parse(is);
			String patchName = "";
			// Applying takes the tag from the installed kernel and checks it against the versions
			// the patch allows. Removing takes the tag from the extracted zip instead.
			if (Wizard.getInstance().getOperationType() == 9) {
				patchName = getTagFromFile(serverKernelPath);
				checkValidVersionsForPatchDeployment(patchInfoDocument, patchName);
			} else {
				patchName = getTagFromFile(MigrationUtil.getTempDirPath());
			}
			String logPatchFileName = getLogDatabasePatchFileName(patchInfoDocument, patchName, "log");
			String logArchiveDBPatchFileName = getLogArchiveDatabasePatchFileName(patchInfoDocument, patchName,
					"logArchive", logTargetDatabaseType);

			// The recovery script names come from the forward names by text replacement; a name
			// without the expected marker is left unchanged.
			String logDatabaseRecoveryPatchFileName = logPatchFileName.replace("logDatabasePatchFile",
					"logDatabaseRecoveryPatchFile");
			String logArchiveRecoveryPatchFileName = logArchiveDBPatchFileName.replace("logArchiveDatabasePatchFile",
					"logArchiveDatabaseRecoveryPatchFile");
			String archiveLogPatchFileName = null;
			String archiveLogDBRecoveryPatchFileName = null;
			if (isArchiveLogDBSeparate) {
				archiveLogPatchFileName = getLogArchiveDatabasePatchFileName(patchInfoDocument, patchName,
						"logArchive", archiveLogDatabaseType);
				archiveLogDBRecoveryPatchFileName = archiveLogPatchFileName.replace("logArchiveDatabasePatchFile",
						"logArchiveDatabaseRecoveryPatchFile");
				archiveLogDBPatchFile = new File(
						MigrationUtil.getTempDirPath() + File.separatorChar + archiveLogPatchFileName);
			}
			logDatabasePatchFile = new File(MigrationUtil.getTempDirPath() + File.separatorChar + logPatchFileName);
			logArchivePatchFile = new File(
					MigrationUtil.getTempDirPath() + File.separatorChar + logArchiveDBPatchFileName);
			String databasePatchFileName = getDatabasePatchFileName(patchInfoDocument, patchName, "backend");
			String quartzPatchFileName = getQuartzDBPatchFileName(patchInfoDocument, patchName, "quartz");

			String databaseRecoveryPatchFileName = databasePatchFileName.replace("databasePatchFile",
					"databaseRecoveryPatchFile");
			String quartzrecoveryPatchFileName = quartzPatchFileName.replace("quartzPatchFile",
					"quartzRecoveryPatchFile");

			databasePatchFile = new File(MigrationUtil.getTempDirPath() + File.separatorChar + databasePatchFileName);
			quartzPatchFile = new File(MigrationUtil.getTempDirPath() + File.separatorChar + quartzPatchFileName);
			quartzrecoveryPatchFile = new File(
					MigrationUtil.getTempDirPath() + File.separatorChar + quartzrecoveryPatchFileName);
			// The database-neutral script name is the typed name with "_" plus the target database
			// type name taken out.
			String sourceDatabasePatchFileName = databasePatchFileName
					.replace("_" + ExportImportUtil.getDBType(targetDatabaseType), "");
			String sourceDatabaseRecoveryPatchFileName = sourceDatabasePatchFileName.replace("databasePatchFile",
					"databaseRecoveryPatchFile");
			sourceDatabasePatchFile = new File(
					MigrationUtil.getTempDirPath() + File.separatorChar + sourceDatabasePatchFileName);
			String[] queries = null;
			String[] logQueries = null;
			String[] logArchiveQueries = null;
			String[] arhiveLogQueries = null;
			String[] qQueries = null;

			if (databasePatchFile.exists() || sourceDatabasePatchFile.exists()) {
				// The typed script is used when only it exists, or when the target type is 1 or 5.
				// In every other case the neutral script is used.
				if ((databasePatchFile.exists() && !sourceDatabasePatchFile.exists())
						|| getTargetDatabaseType() == 1
						|| getTargetDatabaseType() == 5) {
					queries = MigrationUtil.getQueryList(databasePatchFile.getAbsolutePath());
					if (isRecoveryPatch) {
						MigrationUtil.copyFile(
								MigrationUtil.getTempDirPath() + File.separatorChar + databaseRecoveryPatchFileName,
								recoveryDir.getAbsolutePath() + File.separatorChar + databasePatchFileName);
					}
				} else {
					queries = MigrationUtil.getQueryList(sourceDatabasePatchFile.getAbsolutePath());
					if (isRecoveryPatch) {
						MigrationUtil.copyFile(
								MigrationUtil.getTempDirPath() + File.separatorChar + sourceDatabaseRecoveryPatchFileName,
								recoveryDir.getAbsolutePath() + File.separatorChar + sourceDatabasePatchFileName);
					}
				}
			}
			if (quartzrecoveryPatchFile != null && quartzrecoveryPatchFile.exists()) {
				if (isRecoveryPatch) {
					MigrationUtil.copyFile(
							MigrationUtil.getTempDirPath() + File.separatorChar + quartzrecoveryPatchFileName,
							recoveryDir.getAbsolutePath() + File.separatorChar + quartzrecoveryPatchFileName);
				}
			}

			if (logDatabasePatchFile != null && logDatabasePatchFile.exists()) {
				// The extra type checks cannot change the result, because the outer test already
				// requires the file to exist.
				if (logDatabasePatchFile.exists() || getLogTargetDatabaseType() == 1
						|| getLogTargetDatabaseType() == 5) {
					logQueries = MigrationUtil.getQueryList(logDatabasePatchFile.getAbsolutePath());
					if (isRecoveryPatch) {
						MigrationUtil.copyFile(
								MigrationUtil.getTempDirPath() + File.separatorChar + logDatabaseRecoveryPatchFileName,
								recoveryDir.getAbsolutePath() + File.separatorChar + logPatchFileName);
					}
				}
			}
			if (logArchivePatchFile != null && logArchivePatchFile.exists()) {
				if (logArchivePatchFile.exists() || getLogTargetDatabaseType() == 1
						|| getLogTargetDatabaseType() == 5) {
					logArchiveQueries = MigrationUtil.getQueryList(logArchivePatchFile.getAbsolutePath());
					if (isRecoveryPatch) {
						MigrationUtil.copyFile(MigrationUtil.getTempDirPath() + File.separatorChar
								+ logArchiveRecoveryPatchFileName, recoveryDir.getAbsolutePath()
										+ File.separatorChar + logArchiveDBPatchFileName);
					}
				}
			}
			if (isArchiveLogDBSeparate && archiveLogDBPatchFile != null && archiveLogDBPatchFile.exists()) {
				if (archiveLogDBPatchFile.exists() || archiveLogDatabaseType == 1
						|| archiveLogDatabaseType == 5) {
					arhiveLogQueries = MigrationUtil.getQueryList(archiveLogDBPatchFile.getAbsolutePath());
					if (isRecoveryPatch) {
						MigrationUtil.copyFile(MigrationUtil.getTempDirPath() + File.separatorChar
								+ archiveLogDBRecoveryPatchFileName, recoveryDir.getAbsolutePath() + File.separatorChar
										+ archiveLogPatchFileName);
					}
				}
			}

			// PatchInfo.xml is copied into the recovery folder because later steps rewrite table
			// names in that copy.
			MigrationUtil.copyFile(patchInfoFile,
					recoveryDir.getAbsolutePath() + File.separatorChar + "PatchInfo.xml");
			NodeList tableList = patchInfoDocument.getElementsByTagName("tables");
			Map<String, String> renamedTable = new HashMap<String, String>();
			Map<String, String> logRenamedTable = new HashMap<String, String>();

			String[] tableNames = null;
			String[] logTableNames = null;

			if (databaseUpdate) {
				if (tableList.getLength() != 0) {
					for (int k = 0; k < tableList.getLength(); k++) {
						Node currentTableNode = tableList.item(k);
						String tableName = (XmlUtils.getAttribute(currentTableNode, "tablename"));
						String type = XmlUtils.getAttribute(currentTableNode, "type");
						// A missing isNew attribute counts as "no".
						String isNew = XmlUtils.getAttribute(currentTableNode, "isNew") == null ? "no"
								: XmlUtils.getAttribute(currentTableNode, "isNew");
						// When removing a patch, tables the patch created are skipped, since there
						// is no earlier copy of them to bring back.
						if (!(Wizard.getInstance().getOperationType() == 10
								&& "yes".equalsIgnoreCase(isNew))) {
							if (type.equalsIgnoreCase("backend")) {
								tables.add(tableName);
							} else if (type.equalsIgnoreCase("log")) {
								logTables.add(tableName);
							}
						}
					}
				}

				// The target settings are copied into the source fields, because table names are
				// read through the source connection. That connection is closed again in the
				// finally block.
				if (tables.size() != 0) {
					try {
						setSourceDatabaseType(targetDatabaseType);
						setSourceServerName(targetServerName);
						setSourceDatabaseName(targetDatabaseName);
						setSourcePortNo(targetPortNo);
						setSourceUserName(targetUserName);
						setSourcePassword(targetPassword);
						setSourceBackendConnectionUrl(targetBackendConnectionUrl);
						setSourceBackendDriverClass(sourceBackendDriverClass);
						initializeSourceConnection();
						getSourceConn().setAutoCommit(false);
						tableNames = MigrationUtil.getTableNames(sourceConn, sourceDatabaseType, sourceDatabaseName,
								sourceUserName);
					} finally {
						closeSourceConnections();
					}
					renamedTable = createRenamedTableMap(tables, tableNames);
				}

				if (logTables.size() != 0) {
					setLogSourceDatabaseType(logTargetDatabaseType);
					setLogSourceServerName(logTargetServerName);
					setLogSourceDatabaseName(logTargetDatabaseName);
					setLogSourcePortNo(logTargetPortNo);
					setLogSourceUserName(logTargetUserName);
					setLogSourcePassword(logTargetPassword);
					setLogSourceConnectionUrl(logTargetConnectionUrl);
					setLogSourceDriverClass(logSourceDriverClass);
					initializeLogSourceConnection();
					getLogSourceConn().setAutoCommit(false);
					// The names are read through logTargetConn, although it is the log source
					// connection that was just opened.
					logTableNames = MigrationUtil.getLogTableNames(logTargetConn, logTargetDatabaseType,
							logTargetDatabaseName, logTargetUserName);
					logRenamedTable = createRenamedTableMap(logTables, logTableNames);
				}
			}
			Map<String, String> inputMapForCreateRecoveryPatch = new HashMap<String, String>();
			List<String> deleteFileList = new ArrayList<String>();
			List<String> deleteDirList = new ArrayList<String>();
			Map<String, String> fileListWithOverwriteInfo = new HashMap<String, String>();
			Map<String, String> patchFileInfoMap = MigrationUtil.getPatchFileInfoMap(patchInfoFile, deleteFileList,
					deleteDirList, fileListWithOverwriteInfo);
			try {
				Wizard.getInstance().getLogs().append("Copying files to recovery folder");
				for (String key : patchFileInfoMap.keySet()) {
					// Keys are "/"-separated paths relative to the kernel. A key with no "/" makes
					// lastIndexOf return -1, and substring(0, -1) throws.
					String fileName = key.substring(key.lastIndexOf("/") + 1);
					String filePath = key.substring(0, key.lastIndexOf("/"));
					File fileDir = new File(serverKernelPath + File.separatorChar + filePath + File.separatorChar
							+ fileName);
					// Every path built from a PatchInfo.xml entry is checked before it is read,
					// copied or deleted, so that no entry can reach outside the server kernel
					// folder.
					checkInsideBase(serverKernelPath, fileDir);
					if (fileDir.exists()) {
						if (fileDir.isDirectory()) {
							Wizard.getInstance().getLogs().append("Copying folder " + fileDir.getName());

							if (fileName.equalsIgnoreCase("RichForms")) {
								MigrationUtil.copyDir(fileDir.getAbsolutePath(),
										MigrationUtil.getTempDirPath() + File.separatorChar + "recovery", true);

							} else {
								MigrationUtil.copyFolder(fileName, fileDir,
										fileListWithOverwriteInfo.get(fileName));
							}
						} else {
							// Files in the backup list also get a separate backup of their own
							// before the copy into the recovery folder.
							if (MigrationUtil.listOfBackupFiles.contains(fileName)) {
								MigrationUtil.createBackupOfFile(fileDir.getAbsolutePath());
							}
							MigrationUtil.copyFile(fileDir.getAbsolutePath(),
									recoveryDir.getAbsolutePath() + File.separatorChar + fileName);
						}
						// Records each saved item under its file name, which is what the rollback
						// below restores from. Two keys with the same file name overwrite each
						// other here.
						inputMapForCreateRecoveryPatch.put(fileName, fileDir.getAbsolutePath());
					}
				}
				for (int i = 0; i < deleteDirList.size(); i++) {
					String element = deleteDirList.get(i);
					if (Wizard.getInstance().getOperationType() == 9) {
						File delDir = new File(serverKernelPath + File.separator + element);
						checkInsideBase(serverKernelPath, delDir);
						if (delDir.exists()) {
							if (delDir.isFile()) {
								MigrationUtil.copyFile(delDir.getAbsolutePath(),
										recoveryDir.getAbsolutePath() + File.separatorChar + element);
							} else if (delDir.isDirectory()) {
								MigrationUtil.copyDir(delDir.getAbsolutePath(),
										recoveryDir.getAbsolutePath() + File.separator + element, false);
							}
						}
					}

				}
				for (int i = 0; i < deleteFileList.size(); i++) {
					String element = deleteFileList.get(i);
					if (Wizard.getInstance().getOperationType() == 9) {
						File delFile = new File(serverKernelPath + File.separator + element);
						checkInsideBase(serverKernelPath, delFile);
						if (delFile.exists()) {
							if (delFile.isFile()) {
								MigrationUtil.copyFile(delFile.getAbsolutePath(),
										recoveryDir.getAbsolutePath() + File.separatorChar + element);
							} else if (delFile.isDirectory()) {
								MigrationUtil.copyDir(delFile.getAbsolutePath(),
										recoveryDir.getAbsolutePath() + File.separator + element, false);
							}
						}
					}
				}
				Wizard.getInstance().getLogs().append("Files copied successfully");
				MigrationUtil.haltProgramExecution("");

				// With no tables to rebuild, the source fields are still filled from the target,
				// because the later database steps read them.
				if (tables.size() == 0) {
					setSourceDatabaseType(targetDatabaseType);
					setSourceServerName(targetServerName);
					setSourceDatabaseName(targetDatabaseName);
					setSourcePortNo(targetPortNo);
					setSourceUserName(targetUserName);
					setSourcePassword(targetPassword);
				}
				if (logTables.size() == 0) {
					setLogSourceDatabaseType(logTargetDatabaseType);
					setLogSourceServerName(logTargetServerName);
					setLogSourceDatabaseName(logTargetDatabaseName);
					setLogSourcePortNo(logTargetPortNo);
					setLogSourceUserName(logTargetUserName);
					setLogSourcePassword(logTargetPassword);
				}

				if (isRecoveryPatch) {
					File serverConfRecFile = new File(MigrationUtil.getTempDirPath() + File.separatorChar
							+ "update-server-configure.properties");
					File laucherRecFile = new File(MigrationUtil.getTempDirPath() + File.separatorChar
							+ "UpdateLauncherProperties.xml");
					if (serverConfRecFile != null && serverConfRecFile.exists()) {
						MigrationUtil.copyFile(
								MigrationUtil.getTempDirPath() + File.separatorChar
										+ "update-server-configure.properties",
								recoveryDir.getAbsolutePath() + File.separatorChar
										+ "update-server-configure.properties");
					}
					if (laucherRecFile != null && laucherRecFile.exists()) {
						MigrationUtil.copyFile(
								MigrationUtil.getTempDirPath() + File.separatorChar
										+ "UpdateLauncherProperties.xml",
								recoveryDir.getAbsolutePath() + File.separatorChar
										+ "UpdateLauncherProperties.xml");

						MigrationUtil.copyFile(
								MigrationUtil.getConfigurationFilePath(getBuildLocation(),
										MigrationConstants.LAUNCHER_PROPERTIES_PATH),
								recoveryDir.getAbsolutePath() + File.separatorChar + "etc" + File.separatorChar
										+ "launcher.properties");
					}
					createRecoveryZip(recoveryDir, tables, tableNames, renamedTable, logRenamedTable);
				}
				MigrationUtil.haltProgramExecution("");
			} catch (Exception e) {
				if (isRecoveryPatch) {
					throw new Exception("Error while creating recovery zip file." + e.getMessage(), e);
				} else {
					throw new Exception("Error while copying files to recovery folder." + e.getMessage(), e);
				}
			}

			if (new File(patchInfoFile).exists()) {
				try {
					Wizard.getInstance().getLogs().append("Starting file updation");
					for (int i = 0; i < deleteDirList.size(); i++) {
						String element = deleteDirList.get(i);
						if (Wizard.getInstance().getOperationType() == 9) {
							File delDir = new File(serverKernelPath + File.separator + element);
							checkInsideBase(serverKernelPath, delDir);
							if (delDir.exists()) {
								if (delDir.isFile()) {
									delDir.delete();
								} else if (delDir.isDirectory()) {
									MigrationUtil.deleteDir(delDir.getAbsoluteFile());
								}
							}
						} else if (Wizard.getInstance().getOperationType() == 10) {
							File orgDir = new File(
									MigrationUtil.getTempDirPath() + File.separatorChar + element);
							// On remove, the copy source lies in the temp folder, but the
							// destination is under the kernel path, so that destination is the
							// path checked.
							checkInsideBase(serverKernelPath, new File(serverKernelPath + File.separator + element));
							if (orgDir.exists()) {
								if (orgDir.isFile()) {
									MigrationUtil.copyFile(orgDir.getAbsolutePath(),
											serverKernelPath + File.separator + element);
								} else if (orgDir.isDirectory()) {
									MigrationUtil.copyDir(orgDir.getAbsolutePath(),
											serverKernelPath + File.separator + element, false);
								}
							}
						}

					}
					for (String key : patchFileInfoMap.keySet()) {
						String fileName = key.substring(key.lastIndexOf("/") + 1);
						String filePath = key.substring(0, key.lastIndexOf("/"));
						File fileDir = new File(serverKernelPath + File.separatorChar + filePath + File.separatorChar
								+ fileName);
						checkInsideBase(serverKernelPath, fileDir);

						if (fileDir.isDirectory()) {
							Wizard.getInstance().getLogs().append("Updating folder " + fileDir.getName());
						} else {
							Wizard.getInstance().getLogs().append("Updating file " + fileDir.getName());
						}
						// When removing, a listed file that has no copy in the extracted zip is
						// deleted from the installation. Directories are left in place.
						if (Wizard.getInstance().getOperationType() == 10
								&& !new File(MigrationUtil.getTempDirPath() + File.separatorChar + fileName).exists()) {
							if (fileDir.exists() && !fileDir.isDirectory()) {
								fileDir.delete();
							}
						} else {
							File mergeFile = new File(MigrationUtil.getTempDirPath() + File.separatorChar + fileName);

							// RichForms is replaced whole: the installed folder is deleted first,
							// then the folder from the zip is copied into its parent.
							if(fileName.equalsIgnoreCase("RichForms") && fileDir.isDirectory() && mergeFile.isDirectory()) {
								MigrationUtil.deleteDir(fileDir); 
								File deleteDir = new File(serverKernelPath + File.separatorChar + filePath);
								try {
									MigrationUtil.copyDir(MigrationUtil.getTempDirPath() + File.separatorChar + fileName, deleteDir.getAbsolutePath(), true);
								} catch (Exception e) {
									throw e;									
								}										
							}
							else if (mergeFile.isDirectory()) {
								try {
									MigrationUtil.copyDir(MigrationUtil.getTempDirPath() + File.separatorChar + fileName,
											fileDir.getAbsolutePath(), false);
								} catch (Exception e) {
									// A null overwrite value gets past this test, but calling
									// equalsIgnoreCase on it then throws NullPointerException. Any
									// non-null value swallows the copy error.
									String overwrite = fileListWithOverwriteInfo.get(fileName);
									if (overwrite == null) {
										if(overwrite.equalsIgnoreCase("yes") || overwrite.equalsIgnoreCase("true")) {
											throw e;
										}
									}
								}
							} else {
								try {
									MigrationUtil.copyFile(
											MigrationUtil.getTempDirPath() + File.separatorChar + fileName,
											fileDir.getAbsolutePath());
								} catch (Exception e) {
									String overwrite = fileListWithOverwriteInfo.get(fileName);
									if (overwrite == null) {
										if (overwrite.equalsIgnoreCase("yes") || overwrite.equalsIgnoreCase("true")) {
											throw e;
										}
									}
								}
							}
						}
					}
					Wizard.getInstance().getLogs().append("Completed Files and Folders Updation");
					MigrationUtil.haltProgramExecution("");
					Wizard.getInstance().getLogs().append("Updating properties file");

					// Each base property file is only looked for here. It is merged in later only
					// when applying and when it is found in the extracted zip.
					String propertyFile = MigrationUtil.searchFile(new File(MigrationUtil.getTempDirPath()),
							"server-configure.properties");
					String quartzPropertyFile = MigrationUtil.searchFile(new File(MigrationUtil.getTempDirPath()),
							"quartz.properties");
					String c3p0PropertyFile = MigrationUtil.searchFile(new File(MigrationUtil.getTempDirPath()),
							"c3p0.properties");
					String datasource_c3p0PropertyFile = MigrationUtil.searchFile(new File(MigrationUtil.getTempDirPath()),
							"datasource_c3p0.properties");
					String adapterPropertyFile = MigrationUtil.searchFile(new File(MigrationUtil.getTempDirPath()),
							"adapters.properties");
					String override = MigrationUtil.searchFile(new File(MigrationUtil.getTempDirPath()),
							"update-server-configure.properties");
					if (override != null)
						MigrationUtil.loadUpdatePropertiesFile(override);

					String quartzUpdateProperties = MigrationUtil.searchFile(new File(MigrationUtil.getTempDirPath()),
							"update-quartz.properties");
					if (quartzUpdateProperties != null)
						MigrationUtil.loadUpdatePropertiesFile(quartzUpdateProperties);

					String adapterUpdateProperties = MigrationUtil.searchFile(new File(MigrationUtil.getTempDirPath()),
							"update-adapters.properties");
					if (adapterUpdateProperties != null)
						MigrationUtil.loadUpdatePropertiesFile(adapterUpdateProperties);

					String c3p0UpdateProperties = MigrationUtil.searchFile(new File(MigrationUtil.getTempDirPath()),
							"update-c3p0.properties");
					if (c3p0UpdateProperties != null)
						MigrationUtil.loadUpdatePropertiesFile(c3p0UpdateProperties);

					String datasource_c3p0UpdateProperties = MigrationUtil.searchFile(new File(MigrationUtil.getTempDirPath()),
							"update-datasource_c3p0.properties");
					if (datasource_c3p0UpdateProperties != null)
						MigrationUtil.loadUpdatePropertiesFile(datasource_c3p0UpdateProperties);

					MigrationUtil.haltProgramExecution("Property file path ::" + propertyFile);
					if (propertyFile != null && Wizard.getInstance().getOperationType() == 9) {
						// The merge reads server-configure.properties from the recovery copy, not
						// from the zip.
						MigrationUtil.updateServerConfigure(
								MigrationUtil.searchFile(new File(recoveryDir.getAbsolutePath()),
										"server-configure.properties"),
								MigrationUtil.getConfigurationFilePath(serverKernelPath,
										MigrationConstants.SERVER_CONFIG_PATH),
								Wizard.getInstance().getOperationType());
					}
					if (adapterPropertyFile != null && Wizard.getInstance().getOperationType() == 9) {
						MigrationUtil.mergeAdaptersPropertyFile(
								MigrationUtil.searchFile(new File(recoveryDir.getAbsolutePath()),
										"adapters.properties"),
								MigrationUtil.getConfigurationFilePath(serverKernelPath,
										MigrationConstants.ADAPTERS_PROPERTY_FILE_PATH));
					}
					if (quartzPropertyFile != null && Wizard.getInstance().getOperationType() == 9) {
						MigrationUtil.mergePropertyFile(
								MigrationUtil.searchFile(new File(recoveryDir.getAbsolutePath()),
										"quartz.properties"),
								MigrationUtil.getConfigurationFilePath(serverKernelPath,
										MigrationConstants.QUARTZ_CONFIG_PATH));
					}
					if (c3p0PropertyFile != null && Wizard.getInstance().getOperationType() == 9) {
						String c3p0RecoveryFile = MigrationUtil.searchFile(new File(recoveryDir.getAbsolutePath()),
								"c3p0.properties");
						if (c3p0RecoveryFile != null) {
							MigrationUtil.mergePropertyFile(c3p0RecoveryFile,
									MigrationUtil.getConfigurationFilePath(serverKernelPath,
											MigrationConstants.C3P0_CONFIG_PATH));
						}
					}
					if (datasource_c3p0PropertyFile != null && Wizard.getInstance().getOperationType() == 9) {
						MigrationUtil.mergePropertyFile(
								MigrationUtil.searchFile(new File(recoveryDir.getAbsolutePath()),
										"datasource_c3p0.properties"),
								MigrationUtil.getConfigurationFilePath(serverKernelPath,
										MigrationConstants.DATASOURCE_C3P0_PATH));
					}
					if (MigrationUtil.searchFile(new File(MigrationUtil.getTempDirPath()),
							"UpdateLauncherProperties.xml") != null
							&& Wizard.getInstance().getOperationType() == 9) {
						MigrationUtil.updateLaucherProperties(
								MigrationUtil.searchFile(new File(MigrationUtil.getTempDirPath()),
										"UpdateLauncherProperties.xml"),
								MigrationUtil.getConfigurationFilePath(getBuildLocation(),
										MigrationConstants.LAUNCHER_PROPERTIES_PATH),
								Wizard.getInstance().getOperationType());
					}
					for (int i = 0; i < deleteFileList.size(); i++) {
						String element = deleteFileList.get(i);
						if (Wizard.getInstance().getOperationType() == 9) {
							File delFile = new File(serverKernelPath + File.separator + element);
							checkInsideBase(serverKernelPath, delFile);
							if (delFile.exists()) {
								if (delFile.isFile()) {
									delFile.delete();
								} else if (delFile.isDirectory()) {
									MigrationUtil.deleteDir(delFile.getAbsoluteFile());
								}
							}
						} else if (Wizard.getInstance().getOperationType() == 10) {
							File orgFile = new File(
									MigrationUtil.getTempDirPath() + File.separatorChar + element);
							// As with the directory list, the destination under the kernel path is
							// checked rather than the temp-folder source.
							checkInsideBase(serverKernelPath, new File(serverKernelPath + File.separator + element));
							if (orgFile.exists()) {
								if (orgFile.isFile()) {
									MigrationUtil.copyFile(orgFile.getAbsolutePath(),
											serverKernelPath + File.separator + element);
								} else if (orgFile.isDirectory()) {
									MigrationUtil.copyDir(orgFile.getAbsolutePath(),
											serverKernelPath + File.separator + element, false);
								}
							}
						}
					}

					MigrationUtil.haltProgramExecution("");
				} catch (Exception e) {
					Wizard.getInstance().getLogs().append("Error while updating file. Reason: " + e.getMessage());
					Wizard.getInstance().getLogs().append("Attempting to rollback the file changes.");
					for (String key : inputMapForCreateRecoveryPatch.keySet()) {
						String value = inputMapForCreateRecoveryPatch.get(key);
						if (new File(value).isDirectory()) {
							MigrationUtil.copyDir(recoveryDir.getAbsolutePath() + File.separatorChar + key, value,
									false);
						} else
							MigrationUtil.copyFile(recoveryDir.getAbsolutePath() + File.separatorChar + key, value);
					}
					throw new Exception("Error while updating files :" + e.getMessage(), e);
				}
			}

			if (databaseUpdate) {

				// The source connection is opened again because the one used for reading table
				// names was closed in its finally block.
				initializeSourceConnection();
				// backend connection
				initializeTargetConnection();
				executeDBPatchFile(queries);

				if (logDatabasePatchFile != null && logDatabasePatchFile.exists()) {
					executeLogDBPatchFile(logQueries, "log");
					MigrationUtil.haltProgramExecution("");
				}
				if (logArchivePatchFile != null && logArchivePatchFile.exists()) {
					executeLogDBPatchFile(logArchiveQueries, "log archive");
					MigrationUtil.haltProgramExecution("");
				}
				if (archiveLogDBPatchFile != null && archiveLogDBPatchFile.exists()) {
					executeArchiveLogDBPatchFile(arhiveLogQueries);
					MigrationUtil.haltProgramExecution("");
				}
				if (Wizard.getInstance().getOperationType() == 9) {
					if (quartzPatchFile != null && quartzPatchFile.exists()) {
						qQueries = MigrationUtil.getQueryList(quartzPatchFile.getAbsolutePath());
						initializeQuartzTargetConnection();
						executeQuartzDBPatchFile(qQueries);
						MigrationUtil.haltProgramExecution("");
					}
				}

				else if (Wizard.getInstance().getOperationType() == 10) {
					// When removing, the quartz recovery script runs in place of the forward
					// script.
					if (quartzrecoveryPatchFile != null && quartzrecoveryPatchFile.exists()) {
						qQueries = MigrationUtil.getQueryList(quartzrecoveryPatchFile.getAbsolutePath());
						initializeQuartzTargetConnection();
						executeQuartzDBPatchFile(qQueries);
						MigrationUtil.haltProgramExecution("");
					}
				}
				if (tableList.getLength() != 0) {
					if (tables.size() != 0) {
						Wizard.getInstance().getLogs().append("Starting database updation.");
						performBackendDBChanges(tables, tableNames, recoveryDir, renamedTable, logPatchFileName);
						Wizard.getInstance().getLogs().append("Completed database updation.");
					}
					if (logTables.size() != 0) {
						String dbType = "";
						if (Wizard.getInstance().getOperationType() == 9) {
							Statement createTabestmt = null;
							Statement insertstmt = null;
							String pattern1 = "";
							String initializeLog = "";
							List<String> newTableList = null;
							try {
								initializeLogTargetConnection();
								dbType = ExportImportUtil.getDBType(logTargetDatabaseType);
								if (dbType.equalsIgnoreCase("HSQL")) {
									initializeLog = "initialize-log.sql";
								} else {
									initializeLog = "initialize-log-" + dbType + ".sql";
									pattern1 = "create-indexes-" + dbType + ".sql";
								}

								String initializeLogFile = MigrationUtil.searchFile(
										new File(MigrationUtil.getTempDirPath()), initializeLog);
								String fileName = MigrationUtil.searchFile(
										new File(MigrationUtil.getTempDirPath()), pattern1);
								String[] createQueries = MigrationUtil.getQueryList(initializeLogFile);
								newTableList = new ArrayList<String>();
								createTabestmt = getLogSourceConn().createStatement();
								try {
									getLogSourceConn().setAutoCommit(false);
									Iterator<String> itreLogTable = logTables.iterator();
									while (itreLogTable.hasNext()) {
										try {
											String ext = "";
											String logTableName = itreLogTable.next();
											// Sets ext to "true" when the log table already exists
											// in the database. If logTableNames is empty, ext
											// stays "".
											for (int k = 0; k < logTableNames.length; k++) {
												if (logTableName.equalsIgnoreCase(logTableNames[k])) {
													ext = "true";
													break;
												} else {
													ext = "false";
												}
											}
											for (int l = 0; l < createQueries.length; l++) {
												String queryStr = createQueries[l];
												String alterQuery = "";
												// Only create statements for this table are used.
												// The old table is renamed to the name from the
												// rename map, and the table is then created fresh.
												if (queryStr.contains(logTableName + "(")) {
													if (dbType.equalsIgnoreCase("Oracle"))
														queryStr = queryStr.replace("[SchemaName]", logTargetUserName);
													String newTableDBName = logRenamedTable.get(logTableName);
													newTableList.add(newTableDBName);
													if (dbType.equalsIgnoreCase("sqlserver")) {
														alterQuery = "EXEC sp_rename '" + logTableName + "', '"
																+ newTableDBName + "'";
													} else if (dbType.equalsIgnoreCase("MySQL")
															|| dbType.equalsIgnoreCase("Oracle")
															|| dbType.equalsIgnoreCase("HSQL")
															|| dbType.equalsIgnoreCase("H2")) {
														alterQuery = "alter table " + logTableName + " rename to "
																+ newTableDBName;
													}
													MigrationUtil.updateFile(
															recoveryDir.getAbsolutePath() + File.separatorChar
																	+ "PatchInfo.xml",
															logTableName, newTableDBName);

													try {
														if (ext.equalsIgnoreCase("true")) {
															createTabestmt.execute(alterQuery);
															// Constraint names are changed so that they do not
															// clash with the renamed old table, which keeps its
															// constraints.
															if (queryStr.contains("CONSTRAINT")) {
																queryStr = MigrationUtil
																		.replacePrimaryConstraintName(queryStr);
															}
														}
														createTabestmt.execute(queryStr);

													} catch (Exception e) {
														// On Oracle, ORA-00942 from a DROP statement means
														// the table does not exist and is ignored.
														if (dbType.equalsIgnoreCase("Oracle")
																&& e.getMessage().contains("ORA-00942")
																&& queryStr.contains("DROP")) {
															// dropping a table that does not exist is ignored
														} else {
															throw new Exception(
																	"Error while executing the log initialization script file.",
																	e);
														}
													}

												}
											}
											// HSQL has no index script, so pattern1 stays "" for
											// it.
											if (!dbType.equalsIgnoreCase("HSQL")) {
												String[] indexQueries = MigrationUtil.getQueryList(fileName);
												for (int k = 0; k < indexQueries.length; k++) {
													String qString = indexQueries[k];
													if (dbType.equalsIgnoreCase("sqlserver")) {
														if (qString.contains("ON [" + logTableName + "]"))
															createTabestmt.execute(qString);
													} else if (dbType.equalsIgnoreCase("Oracle")) {
														qString = qString.replace("[SchemaName]", logTargetUserName);
														if (qString.contains("ON " + logTargetUserName + "."
																+ logTableName + "("))
															createTabestmt
																	.execute(MigrationUtil.replaceIndexName(qString));
													} else {
														if (qString.contains("ON " + logTableName + "("))
															createTabestmt.execute(qString);
													}

												}
											}
										} catch (Exception e) {
											throw e;
										}
									}
									// All renames and creates commit together, or roll back
									// together below. DDL on some databases commits on its own, so
									// a rollback may not undo everything.
									if (!getLogSourceConn().isClosed())
										getLogSourceConn().commit();
								} catch (Exception e) {
									Wizard.getInstance().getLogs()
											.append("Attempting to rollback the log database table changes.");
									getLogSourceConn().rollback();
									throw new Exception("Error while updating log database table.", e);
								}
								insertstmt = logTargetConn.createStatement();
								Iterator<String> itreLogTable = logTables.iterator();
								while (itreLogTable.hasNext()) {
									try {
										String ext = "";
										String logTableName = itreLogTable.next();

										for (int k = 0; k < logTableNames.length; k++) {
											if (logTableName.equalsIgnoreCase(logTableNames[k])) {
												ext = "true";
												break;
											} else {
												ext = "false";
											}
										}
										String newTableName = "";
										Iterator<String> itre = newTableList.iterator();
										while (itre.hasNext()) {
											String ntbName = itre.next();
											// The renamed table is matched by a name that contains
											// the original table name, so the first such name in
											// the list wins.
											if (ntbName.contains(logTableName)) {
												newTableName = ntbName;
												break;
											}
										}
										if (ext.equalsIgnoreCase("true")) {
											try {
												DataFetcher dataFetcher = new DataFetcher();
												String[] trglogcolumns = null;
												String[] srclogcolumns = null;
												try {
													trglogcolumns = dataFetcher.getcolumnname(getLogSourceConn(),
															logSourceDatabaseType, logSourceDatabaseName, logTableName);
													srclogcolumns = dataFetcher.getcolumnname(getLogSourceConn(),
															sourceDatabaseType, sourceDatabaseName, newTableName);
												} catch (Exception e) {
												}
												String columns = "";
												for (int k = 0; k < trglogcolumns.length; k++) {
													String tcolumn = trglogcolumns[k];
													for (int l = 0; l < srclogcolumns.length; l++) {
														String scolumn = srclogcolumns[l];
														if (tcolumn.equalsIgnoreCase(scolumn)) {
															columns = columns + tcolumn + ",";
															break;
														}
													}
												}
												// With no shared columns, columns is "",
												// substring(0, -1) throws, and that table is
												// skipped.
												columns = columns.substring(0, columns.length() - 1);
												String queryString = "INSERT INTO " + logTableName + "(" + columns
														+ ") SELECT " + columns + " FROM " + newTableName;
												Wizard.getInstance().getLogs()
														.append("Inserting data for the table " + logTableName);
												insertstmt.execute(queryString);
											} catch (Exception e) {
												throw e;
											}
										}
									} catch (Exception e) {
										Wizard.getInstance().getLogs()
												.append("Error in storing table. Continuing with next table.");
										System.out.println(MigrationUtil.getNotNullErrorMessage(e, true));
									}
								}
							} catch (Exception e) {

								throw new Exception("Error while updating log database.", e);

							} finally {
								try {
									if (createTabestmt != null)
										createTabestmt.close();
									if (insertstmt != null)
										insertstmt.close();
								} catch (Exception e) {

								}
							}
						} else if (Wizard.getInstance().getOperationType() == 10) {
							Statement createTabestmt = null;
							try {
								initializeLogTargetConnection();
								getLogTargetConn().setAutoCommit(false);
								createTabestmt = getLogTargetConn().createStatement();
								Iterator<String> itreLogTable = logTables.iterator();
								while (itreLogTable.hasNext()) {
									boolean isRenamed = true;
									String logTableName = itreLogTable.next();
									boolean m_exist = false;
									String oldTableName = "";
									// A name with another "_" after "AU_" is taken as a renamed
									// copy. Its original name is the text before the last "_".
									if (logTableName.substring(logTableName.indexOf("AU_") + 3).indexOf("_") != -1) {
										oldTableName = logTableName.substring(0, logTableName.lastIndexOf("_"));
									} else {
										oldTableName = logTableName;
										isRenamed = false;
									}
									dbType = ExportImportUtil.getDBType(logTargetDatabaseType);
									String query1 = "DROP TABLE " + oldTableName;
									String query2 = "";
									if (dbType.equalsIgnoreCase("sqlserver")) {
										query2 = "EXEC sp_rename '" + logTableName + "', '" + oldTableName + "'";
									} else if (dbType.equalsIgnoreCase("MySQL")
											|| dbType.equalsIgnoreCase("Oracle")
											|| dbType.equalsIgnoreCase("HSQL")
											|| dbType.equalsIgnoreCase("H2")) {
										query2 = "alter table " + logTableName + " rename to " + oldTableName;
									}

									for (int k = 0; k < logTableNames.length; k++) {
										if (logTableName.equalsIgnoreCase(logTableNames[k]))
											m_exist = true;
									}
									createTabestmt.execute(query1);

									// The table is renamed back only when it exists and carries a
									// suffix. The drop above runs in every case.
									if (m_exist && isRenamed) {
										createTabestmt.execute(query2);
									}
								}
							} catch (Exception e) {
								Wizard.getInstance().getLogs()
										.append("Attempting to rollback the log database changes in remove patch.");
								getLogTargetConn().rollback();
								throw new Exception("Error while updating log database in remove patch.", e);
							} finally {
								try {
									if (createTabestmt != null)
										createTabestmt.close();
								} catch (Exception e) {

								}
							}
						}
					}
				}

			}
		} catch (Exception e) {
			throw e;
		} finally {
			try {
				// Connections are only closed for the stores this run could have opened.
				if (tables.size() != 0 || (databasePatchFile != null && databasePatchFile.exists())
						|| (sourceDatabasePatchFile != null && sourceDatabasePatchFile.exists())) {
					closeTargetConnections();
					closeSourceConnections();
				}
				if (logTables.size() != 0 || (logDatabasePatchFile != null && logDatabasePatchFile.exists())) {
					closeLogTargetConnections();
					closeLogSourceConnections();
				}
				// HSQLDB servers are stopped after a database update, either when removing or when
				// they were not already running at the start.
				if ((Wizard.getInstance().getOperationType() == 10 || !dbRunning)
						&& databaseUpdate) {
					stopHSQLDBServers();
				}
			}

			catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Throws IOException unless the canonical form of the file lies under the canonical base path.
	 * Canonical forms resolve "..", "." and symbolic links, so "conf/../../x" under base "/opt/k"
	 * resolves to "/opt/x", does not start with "/opt/k", and is rejected. Path.startsWith
	 * compares whole name elements, so "/opt/kernel2" does not count as inside "/opt/kernel".
	 */
	private static void checkInsideBase(String basePath, File file) throws IOException {
		File base = new File(basePath).getCanonicalFile();
		// Both sides must be canonical for the prefix test to hold; comparing a raw path with a
		// canonical base would let "..", "." or a link slip past.
		if (!file.getCanonicalFile().toPath().startsWith(base.toPath())) {
			throw new IOException("Path " + file.getPath() + " is outside of " + base.getPath());
		}
	}

}
