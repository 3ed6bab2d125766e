/*
 * JUnit test of import from the zip of XML files into a target database. setUp reads target
 * settings from test.properties and takes the table list from the zip when none is given. The test
 * runs the migration, connects to the target and extracts the zip into the temp directory. It then
 * compares each table's XML rows with the rows now in the database, turning database values into
 * strings by their SQL column type. A differing TIMESTAMP value only prints a warning, while any
 * other difference fails the test.
 */
package com.norvoto.testcases.tests;

import com.norvoto.command.CommandUtil;
import com.norvoto.migration.DataFetcher;
import com.norvoto.migration.MigrationUtil;
import com.norvoto.migration.RunMigration;

import java.io.File;
import java.io.FileInputStream;
import java.sql.Types;
import java.util.HashMap;
import java.util.Properties;

import junit.framework.TestCase;

public class TestXMLtoDB extends TestCase {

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
		objMigration.setSourceDatabaseType(10);
		// This is the same zip path the export test writes, so this test reads that zip from the
		// working directory.
		objMigration.setZipFilePath("dbtoxml.zip");

		objMigration.setTargetDatabaseType(Integer.parseInt(((String) prop.get("target.db.type"))));
		objMigration.setTargetServerName((String) prop.get("target.db.servername"));
		objMigration.setTargetDatabaseName((String) prop.get("target.db.database"));
		objMigration.setTargetPortNo((String) prop.get("target.db.port"));
		objMigration.setTargetUserName((String) prop.get("target.db.username"));
		objMigration.setTargetPassword((String) prop.get("target.db.password"));

		String tableList = (String) prop.get("target.tablelist");
		if (tableList != null && !tableList.trim().equalsIgnoreCase("")) {
			objMigration.setTableList(tableList.split(","));
		} else {
			// With no list given, table names are read from the zip, so the zip must exist before
			// setUp runs.
			objMigration.setTableList(MigrationUtil.getTableNamesFromZip(objMigration.getZipFilePath()));
		}
		objMigration.setSourceAndTargetConnected(false);

		dbData = new DataFetcher();
		CommandUtil.getInstance().setCmdEnv(true);

		MigrationUtil.cleanTempDir();
	}

	public void testXMLtoDB() {
		try {
			String[] tables = objMigration.getTableList();
			// The migration runs before the test opens its own target connection, which is then
			// used only to read the imported rows back.
			objMigration.invokeMigration();

			/* connecting to the target database */
			objMigration.initializeTargetConnection();

			/* extracting files from zip */
			MigrationUtil.extractZipFile(MigrationUtil.getTempDirPath(), objMigration.getZipFilePath());

			// perform the data verification. Need to verify the data with DB
			// and zip's xml file
			for (int i = 0; i < tables.length; i++) {
				final String tableName = tables[i];
				System.out.println("Performing Data Verfication for table " + tableName);
				Object[][] targetData = MigrationUtil.getTargetDataUsingSAX(MigrationUtil.getTempDirPath()
						+ File.separatorChar + "tables" + File.separatorChar + tableName + ".xml", tableName);

				HashMap tableProperties = MigrationUtil.getTablePropertiesUsingSAX();
				// The column count here comes from the target database, not from the XML table
				// properties.
				int colCount = dbData.getcolumncount(objMigration.getTargetConn(), objMigration
						.getTargetDatabaseType(), objMigration.getTargetDatabaseName(), tableName);

				final String[] colList = (String[]) tableProperties.get("columnList");
				Integer[] colTypeListActual = dbData.getcolumnTypes(objMigration.getTargetConn(), objMigration
						.getTargetDatabaseType(), objMigration.getTargetDatabaseName(), tableName);

				// In this test, targetData holds the expected rows from the XML, and sourceData
				// holds the actual rows read from the database. Only the XML side is filtered, so
				// column k of the XML rows must line up with the database's own column order.
				targetData = objMigration.filterData(targetData, colList, dbData.getcolumnname(objMigration
						.getTargetConn(), objMigration.getTargetDatabaseType(), objMigration.getTargetDatabaseName(),
						tableName));
				Object[][] sourceData = dbData.getData(objMigration.getTargetConn(), objMigration
						.getTargetDatabaseType(), objMigration.getTargetDatabaseName(), tableName, null);

				String[] colListActual = dbData.getcolumnname(objMigration.getTargetConn(), objMigration
						.getTargetDatabaseType(), objMigration.getTargetDatabaseName(), tableName);

				// Assert the row count
				assertEquals("Row count does not match for " + tableName, targetData.length,
						dbData.getrowcount(objMigration.getTargetConn(), objMigration.getTargetDatabaseType(),
								objMigration.getTargetDatabaseName(), tableName, null));

				String sOriginalData = null;
				String sNewData = null;
				// assert the column data
				for (int j = 0; j < targetData.length; j++) {
					for (int k = 0; k < colCount; k++) {
						// Check for null values
						sOriginalData = null;
						sNewData = null;
						if (targetData[j][k] != null) {
							sOriginalData = String.valueOf(targetData[j][k]);
						}
						if (sourceData[j][k] != null) {
							// convert the database value to its string form for comparison
							sNewData = MigrationUtil.convertSQLDataToString(colTypeListActual[k], sourceData[j][k]);
						}

						// assert the data; timestamp mismatches are only reported
						if (sOriginalData != null && sNewData != null && !sOriginalData.equals(sNewData)
								&& colTypeListActual[k].intValue() == Types.TIMESTAMP) {
							System.out
							.println("\nWARNING:Data mismatch for column "
									+ colListActual[k]
									+ " and row "
									+ j
									+ " for table "
									+ tableName
									+ ". Actual Value = "
									+ sNewData + " Expected Value = " + sOriginalData);
						}
						else {
						assertEquals("Data mismatch for column " + colListActual[k] + " and row " + j + " for table "
								+ tableName, sOriginalData, sNewData);
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Any exception other than an assertion failure is printed and reported as a test
			// failure with its message.
			fail(e.getMessage());
		}
	}

	protected void tearDown() throws Exception {
		super.tearDown();
		// This closes the target connection, not a source one, because only the target was opened
		// in this test.
		objMigration.closeTargetConnections();
		MigrationUtil.cleanTempDir();
	}
}
