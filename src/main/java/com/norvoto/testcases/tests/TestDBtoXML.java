/*
 * JUnit test of export from a source database to XML. setUp reads connection settings and an
 * optional table list from test.properties into a RunMigration. The test exports each table to XML
 * files under a temp folder, zips the temp directory, clears it and re-extracts the zip. It then
 * compares every extracted table with the live source table. After both sides are filtered to the
 * same column list, the row count and every cell, compared as strings, must match. tearDown closes
 * the source connection and clears the temp directory again.
 */
package com.norvoto.testcases.tests;

import com.norvoto.command.CommandUtil;
import com.norvoto.migration.DataFetcher;
import com.norvoto.migration.MigrationUtil;
import com.norvoto.migration.RunMigration;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Properties;

import junit.framework.TestCase;

public class TestDBtoXML extends TestCase {

	private RunMigration objMigration;

	private DataFetcher dbData;

	protected void setUp() throws Exception {
		super.setUp();

		Properties prop = new Properties();
		FileInputStream propStream = new FileInputStream("test.properties");
		try {
			prop.load(propStream);
		} finally {
			propStream.close();
		}

		objMigration = new RunMigration();
		// Integer.parseInt throws NumberFormatException when source.db.type is missing or not a
		// number, which aborts setUp.
		objMigration.setSourceDatabaseType(Integer.parseInt(((String) prop.get("source.db.type"))));
		objMigration.setSourceServerName((String) prop.get("source.db.servername"));
		objMigration.setSourceDatabaseName((String) prop.get("source.db.database"));
		objMigration.setSourcePortNo((String) prop.get("source.db.port"));
		objMigration.setSourceUserName((String) prop.get("source.db.username"));
		objMigration.setSourcePassword((String) prop.get("source.db.password"));

		String tableList = (String) prop.get("source.tablelist");
		// A missing or blank list falls back to every source table. The split keeps spaces, so "A,
		// B" gives "A" and " B".
		if (tableList != null && !tableList.trim().equalsIgnoreCase("")) {
			objMigration.setTableList(tableList.split(","));
		} else {
			objMigration.setTableList(objMigration.getSourceTableList());
		}

		objMigration.setTargetDatabaseType(10);
		objMigration.setZipFilePath("dbtoxml.zip");

		objMigration.setSourceAndTargetConnected(false);

		dbData = new DataFetcher();
		CommandUtil.getInstance().setCmdEnv(true);

		MigrationUtil.cleanTempDir();
	}

	public void testDBtoXML() {
		try {
			String[] tables = objMigration.getTableList();

			File tempFolder = new File(MigrationUtil.getTempDirPath() + File.separatorChar + "tables");
			// The tables subfolder must exist before the export, and the check below reads each
			// table back from tables/<name>.xml.
			tempFolder.mkdirs();
			/* exporting data from database */
			objMigration.initializeSourceConnection();
			objMigration.handleDBtoXML(tempFolder.getAbsolutePath(), tables, dbData, null, false);

			MigrationUtil.createZipFile(MigrationUtil.getTempDirPath(), objMigration.getZipFilePath());

			/* extracting files from zip */
			MigrationUtil.cleanTempDir();
			// The directory is emptied before extraction, so the comparison reads the files that
			// came out of the zip rather than the ones just exported.
			MigrationUtil.extractZipFile(MigrationUtil.getTempDirPath(), objMigration.getZipFilePath());

			// perform the data verification. Need to verify the data with tables and zip data
			for (int i = 0; i < tables.length; i++) {
				final String tableName = tables[i];
				System.out.println("Performing Data Verfication for table " + tableName);
				Object[][] targetData = MigrationUtil.getTargetDataUsingSAX(MigrationUtil.getTempDirPath()
						+ File.separatorChar + "tables" + File.separatorChar + tableName + ".xml", tableName);

				// Called with no arguments straight after this table's SAX read. The column count
				// and column list used below come from it.
				HashMap tableProperties = MigrationUtil.getTablePropertiesUsingSAX();
				int colCount = (Integer) tableProperties.get("columnCount");
				final String[] colList = (String[]) tableProperties.get("columnList");

				// Both the XML rows and the database rows pass through the same column filter
				// against the database column names, so cell k refers to the same column on each
				// side.
				targetData = objMigration.filterData(targetData, colList, dbData.getcolumnname(objMigration
						.getSourceConn(), objMigration.getSourceDatabaseType(), objMigration.getSourceDatabaseName(),
						tableName));
				Object[][] sourceData = dbData.getData(objMigration.getSourceConn(), objMigration
						.getSourceDatabaseType(), objMigration.getSourceDatabaseName(), tableName, null);
				sourceData = objMigration.filterData(sourceData, colList, dbData.getcolumnname(objMigration
						.getSourceConn(), objMigration.getSourceDatabaseType(), objMigration.getSourceDatabaseName(),
						tableName));
				// These column names are used only to label assertion messages.
				String[] colListActual = dbData.getcolumnname(objMigration.getSourceConn(), objMigration
						.getSourceDatabaseType(), objMigration.getSourceDatabaseName(), tableName);
				// Assert the row count
				assertEquals("Row count does not match for " + tableName, dbData.getrowcount(objMigration
						.getSourceConn(), objMigration.getSourceDatabaseType(), objMigration.getSourceDatabaseName(),
						tableName, null), targetData.length);
				// Assert the column data
				String sNewData = null;
				String sOriginalData = null;
				// For example, 3 rows and 4 columns give 12 cell assertions. The row-count check
				// just above runs first and fails before any cell is read when the counts differ.
				for (int j = 0; j < sourceData.length; j++) {
					for (int k = 0; k < colCount; k++) {
						sOriginalData = null;
						sNewData = null;
						// A null cell stays null rather than becoming the text "null". Null on
						// both sides passes, while null on one side only fails.
						if (sourceData[j][k] != null) {
							sOriginalData = String.valueOf(sourceData[j][k]);
						}
						if (targetData[j][k] != null) {
							sNewData = String.valueOf(targetData[j][k]);
						}
						assertEquals("Data mismatch for column " + colListActual[k] + " and row " + j + " for table "
								+ tableName, sOriginalData, sNewData);
					}
				}
			}
		} catch (Exception e) {
			// JUnit assertion failures are Errors and pass through this catch. Any other exception
			// is printed and turned into a test failure with its message.
			e.printStackTrace();
			fail(e.getMessage());
		}
	}

	protected void tearDown() throws Exception {
		super.tearDown();
		// tearDown runs even after a failed test, so the connection is closed and the temp
		// directory cleared either way.
		objMigration.closeSourceConnections();
		MigrationUtil.cleanTempDir();
	}
}
