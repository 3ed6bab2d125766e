/*
 * Starts and stops embedded HSQLDB servers for a main database and a log database under the given
 * home directory. The start methods take the database path from the script file location and
 * launch org.hsqldb.Server on a port supplied by RunMigration. The stop methods connect over JDBC
 * and issue SHUTDOWN, printing any failure instead of throwing.
 */
package com.norvoto.migration;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import org.hsqldb.Server;

public class StartStopHSQLServer {

	public static void startHSQLServer(File NorvotoHome,
			RunMigration runMigration) {
		File DbScriptFile = new File(NorvotoHome.getAbsolutePath()+ File.separator+ "ServerKernel"+ File.separatorChar+ "embeddedDb"+ File.separatorChar
				+  "db/indigo.script");
		// Strips the extension, e.g. .../embeddedDb/db/indigo.script becomes
		// .../embeddedDb/db/indigo. HSQLDB takes the database path without the file suffix.
		File temp = new File(DbScriptFile.toString().substring(0,DbScriptFile.toString().lastIndexOf(".")));
		String port = runMigration.getTargetPortNo();
		// -no_system_exit true stops the server's shutdown from ending the JVM that is running the
		// migration.
		Server.main(new String[] { "-database", temp.toString(), "-port", port,
				"-silent", "true", "-trace", "false", "-no_system_exit", "true" });
	}
	
	public static void startLogHSQLServer(File NorvotoHome,
			RunMigration runMigration) throws Exception {
		File DbScriptFile = new File(NorvotoHome.getAbsolutePath()+ File.separator+ "ServerKernel"+ File.separatorChar+ "embeddedDb"+ File.separatorChar
				+  "db/logs.script");
		// Same derivation as startHSQLServer, but for logs.script, and served on the log target
		// port.
		File temp = new File(DbScriptFile.toString().substring(0,DbScriptFile.toString().lastIndexOf(".")));
		String port = runMigration.getLogTargetPortNo();
		Server.main(new String[] { "-database", temp.toString(), "-port", port,
				"-silent", "true", "-trace", "false", "-no_system_exit", "true" });
	}

	public static void stopHSQLServer(String url, String userName,String password) {
		Connection connection = null;
		Statement statement = null;
		// SHUTDOWN closes the database and stops the server behind this URL.
		String query = "SHUTDOWN";
		try {
			Class.forName("org.hsqldb.jdbcDriver");
			connection = DriverManager.getConnection(url,userName, password);
			statement = connection.createStatement();
			statement.execute(query);
		} catch (Throwable e) {
			System.err.println(e.getMessage());
		} finally {
			try {
				if (statement != null) {
					statement.close();
				}

				if (connection != null) {
					connection.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Same steps as stopHSQLServer; the URL decides which server is stopped.
	 */
	public static void stopLogHSQLServer(String url, String userName,String password) {
		Connection connection = null;
		Statement statement = null;
		String query = "SHUTDOWN";
		try {
			Class.forName("org.hsqldb.jdbcDriver");
			connection = DriverManager.getConnection(url,userName, password);
			statement = connection.createStatement();
			statement.execute(query);
		} catch (Throwable e) {
			System.err.println(e.getMessage());
		} finally {
			try {
				if (statement != null) {
					statement.close();
				}

				if (connection != null) {
					connection.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
}
