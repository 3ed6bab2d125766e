package com.norvoto.migration;
import com.norvoto.util.PatternMatch;
import com.norvoto.wizard.Wizard;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

@SuppressWarnings("all")
public class ExportImportUtil {

	public static String TRANSACTION_TABLENAME = "AU_TRANSACTION";
	public static String GROUP_TABLENAME = "AU_GROUPS";
	public static String PROJECT_TABLENAME = "AU_PROJECT";

	/**
	 * Uses its own AC_TRANSACTION name, which hides the class-level TRANSACTION_TABLENAME inside
	 * this method. txnName is not a name: it is used as the whole WHERE condition, and null means
	 * no filter.
	 */
	private static TransactionObject fetchTransaction(Connection sourceConn, int sourceDBType, String sourceDBName, String txnName) throws Exception {
	    String TRANSACTION_TABLENAME = "AC_TRANSACTION";
	    Statement statement = null;
	    ResultSet resultSet = null;
	    TransactionObject transactionObject = null;
	    
	    try {
	        statement = sourceConn.createStatement();
	        // The source database type decides the syntax: 0 puts the table name in square
	        // brackets, 5 adds a trailing semicolon, and 1 to 4 use plain SQL. Any other type
	        // leaves resultSet null, so the next() call below throws.
	        if (sourceDBType == 2 || sourceDBType == 1 || sourceDBType == 3) {
	            resultSet = statement.executeQuery("select * from " + TRANSACTION_TABLENAME + ((txnName == null) ? "" : " where " + txnName));
	        } else if (sourceDBType == 0) {
	            resultSet = statement.executeQuery(" select * from [" + TRANSACTION_TABLENAME + "]" + ((txnName == null) ? "" : " where " + txnName));
	        } else if (sourceDBType == 4) {
	            resultSet = statement.executeQuery(" select * from " + TRANSACTION_TABLENAME + ((txnName == null) ? "" : " where " + txnName));
	        } else if (sourceDBType == 5) {
	            resultSet = statement.executeQuery("select * from " + TRANSACTION_TABLENAME + ((txnName == null) ? "" : " where " + txnName) + ";");
	        }

	        // Each row replaces the previous object, so only the last matching row is returned. If
	        // nothing matches, the method returns null.
	        while (resultSet.next()) {
	            transactionObject = new TransactionObject(resultSet.getString("ID"), resultSet.getString("NAME"), resultSet.getString("CREATED_GROUP"), resultSet.getString("CREATED_USER"), resultSet.getString("DEST_APP_TYPE"), resultSet.getString("PARTNER_ID"), resultSet.getString("TEMPLATE_ID"), resultSet.getString("ERROR_ID"), resultSet.getInt("DIRECTION"), resultSet.getString("PARAMETERS_INFO"), ExportImportUtil.fetchTransactionMetadata(resultSet.getString("ID")));
	        }
	    } catch (SQLException sqlExce) {
	        System.out.println("SQLException: " + sqlExce);
	    } finally {
	        try {
	            if (statement != null) {
	                statement.close();
	            }
	            if (resultSet != null) {
	                resultSet.close();
	            }
	        } catch (Exception exce) {
	        }
	    }

	    return transactionObject;
	}


	/**
	 * Returns the process flows owned by the group, sorted. On any failure the error is printed
	 * and the list holds only the rows read so far, or none.
	 */
	public static List fetchProcessFlow(GroupObject group) {

		String TABLENAME = TRANSACTION_TABLENAME;
		// quotes are doubled so the id stays inside the SQL literal
		String whereClause = "au_groupOwner = 'IndigoGroup:" + String.valueOf(group.getGroupId()).replace("'", "''") + "'";

		ResultSet rs = null;
		Statement stmt = null;
		int sourceDBType;
		String sourceDBName;
		List l = new ArrayList();

		// Uses the shared migration object's source connection. It is opened here and closed in
		// the finally block, so callers must not hold it across this call.
		RunMigration run = Wizard.getInstance().getMigrationObject();

		sourceDBType = run.getSourceDatabaseType();
		sourceDBName = run.getSourceDatabaseName();

		try {

			run.initializeSourceConnection();
			Connection aCon = run.getSourceConn();

			stmt = aCon.createStatement();

			if (sourceDBType == 2 || sourceDBType == 1 || sourceDBType == 3) {
				rs = stmt.executeQuery("select * from " + TABLENAME + ((whereClause == null) ? "" : " where " + whereClause));

			} else if (sourceDBType == 0) {
				rs = stmt.executeQuery(" select * from [" + TABLENAME + "]" + ((whereClause == null) ? "" : " where " + whereClause));

			} else if (sourceDBType == 4) {
				rs = stmt.executeQuery(" select * from " + TABLENAME + ((whereClause == null) ? "" : " where " + whereClause));

			} else if (sourceDBType == 5) {
				rs = stmt.executeQuery("select * from " + TABLENAME + ((whereClause == null) ? "" : " where " + whereClause) + ";");
			}

			while (rs.next()) {
				l.add(new ProcessFlowObject((String) rs.getObject("au_id"), (String) rs.getObject("au_entityname"), rs.getString("au_flowdescriptor")));
			}
		} catch (Exception sqlExce) {
			System.out.println("SQLException: " + sqlExce);
		} finally {
			try {
				// The connection is closed before the statement and result set. A failure while
				// closing skips the remaining closes.
				run.closeSourceConnections();
				if (stmt != null) {
					stmt.close();
				}
				if (rs != null) {
					rs.close();
				}
			} catch (Exception exce) {
				System.out.println("Unable to close source connection " + exce.getMessage());
			}
		}
		// Sorting uses ProcessFlowObject's natural order and also runs after a failed query.
		Collections.sort(l);
		return l;
	}


	/**
	 * Returns a list instead of a single object. It is empty when no row has this AU_ID.
	 */
	public static List fetchProcessFlowById(String pfID) {

		String TABLENAME = TRANSACTION_TABLENAME;
		// quotes are doubled so the id stays inside the SQL literal
		String whereClause = "AU_ID = '" + String.valueOf(pfID).replace("'", "''") +"'";

		ResultSet rs = null;
		Statement stmt = null;
		int sourceDBType;
		String sourceDBName;
		List l = new ArrayList();

		RunMigration run = Wizard.getInstance().getMigrationObject();

		sourceDBType = run.getSourceDatabaseType();
		sourceDBName = run.getSourceDatabaseName();

		try {

			run.initializeSourceConnection();
			Connection aCon = run.getSourceConn();

			stmt = aCon.createStatement();

			if (sourceDBType == 2 || sourceDBType == 1 || sourceDBType == 3) {
				rs = stmt.executeQuery("select * from " + TABLENAME + ((whereClause == null) ? "" : " where " + whereClause));

			} else if (sourceDBType == 0) {
				rs = stmt.executeQuery(" select * from [" + TABLENAME + "]" + ((whereClause == null) ? "" : " where " + whereClause));

			} else if (sourceDBType == 4) {
				rs = stmt.executeQuery(" select * from " + TABLENAME + ((whereClause == null) ? "" : " where " + whereClause));

			} else if (sourceDBType == 5) {
				rs = stmt.executeQuery("select * from " + TABLENAME + ((whereClause == null) ? "" : " where " + whereClause) + ";");
			}

			while (rs.next()) {
				l.add(new ProcessFlowObject((String) rs.getObject("au_id"), (String) rs.getObject("au_entityname"), rs.getString("au_flowdescriptor")));
			}
		} catch (Exception sqlExce) {
			System.out.println("SQLException: " + sqlExce);
		} finally {
			try {
				run.closeSourceConnections();
				if (stmt != null) {
					stmt.close();
				}
				if (rs != null) {
					rs.close();
				}
			} catch (Exception exce) {
				System.out.println("Unable to close source connection " + exce.getMessage());
			}
		}
		return l;
	}


	/**
	 * Returns the group's projects plus a "Default" entry, sorted together.
	 */
	public static List fetchProject(GroupObject group) {

		String TABLENAME = PROJECT_TABLENAME;
		// quotes are doubled so the id stays inside the SQL literal
		String whereClause = "AU_PROJECTGROUP = 'IndigoGroup:" + String.valueOf(group.getGroupId()).replace("'", "''") + "'";

		ResultSet rs = null;
		Statement stmt = null;
		int sourceDBType;
		String sourceDBName;
		List l = new ArrayList();

		RunMigration run = Wizard.getInstance().getMigrationObject();

		sourceDBType = run.getSourceDatabaseType();
		sourceDBName = run.getSourceDatabaseName();

		try {

			run.initializeSourceConnection();
			Connection aCon = run.getSourceConn();

			stmt = aCon.createStatement();

			if (sourceDBType == 2 || sourceDBType == 1 || sourceDBType == 3) {
				rs = stmt.executeQuery("select * from " + TABLENAME + ((whereClause == null) ? "" : " where " + whereClause));

			} else if (sourceDBType == 0) {
				rs = stmt.executeQuery(" select * from [" + TABLENAME + "]" + ((whereClause == null) ? "" : " where " + whereClause));

			} else if (sourceDBType == 4) {
				rs = stmt.executeQuery(" select * from " + TABLENAME + ((whereClause == null) ? "" : " where " + whereClause));

			} else if (sourceDBType == 5) {
				rs = stmt.executeQuery("select * from " + TABLENAME + ((whereClause == null) ? "" : " where " + whereClause) + ";");
			}

			while (rs.next()) {
				l.add(new ProjectObject((String) rs.getObject("au_id"), (String) rs.getObject("au_entityname")));
			}
			// The "Default" entry is added only when the query succeeds, so an error returns an
			// unsorted partial list without it.
			l.add(new ProjectObject("Default", "Default"));
			Collections.sort(l);
		} catch (Exception sqlExce) {
			System.out.println("SQLException: " + sqlExce);
		} finally {
			try {
				run.closeSourceConnections();
				if (stmt != null) {
					stmt.close();
				}
				if (rs != null) {
					rs.close();
				}
			} catch (Exception exce) {
				System.out.println("Unable to close source connection " + exce.getMessage());
			}
		}
		return l;
	}


	/**
	 * Each distinct folder part of an entry name becomes one process flow, split on '$' into id
	 * and name. Every such name must contain a '$', or arr[1] throws.
	 */
	private static Object[] getProcessFlowNamesFromZip(String filePath) throws Exception {
		Object[] obj = null;

		ZipFile zipFile = new ZipFile(filePath);
		String entryName[] = new String[zipFile.size()];

		List folders = new ArrayList();

		Enumeration en = zipFile.entries();
		while (en.hasMoreElements()) {
			ZipEntry zf = (ZipEntry) en.nextElement();

			String entry = zf.toString();
			// calculate entry name..
			int x = entry.lastIndexOf("/");
			int y = x - 1;
			entry = entry.substring(0, y);

			// check and only add unique entry names..
			if (!folders.contains(entry)) {
				folders.add(entry);
			}
		}

		obj = new Object[folders.size()];
		int i = 0;
		for (Iterator iter = folders.iterator(); iter.hasNext();) {
			String element = (String) iter.next();

			String[] arr = element.split("\\$");
			ProcessFlowObject obj1 = new ProcessFlowObject(arr[0], arr[1], null);
			obj[i] = obj1;
			i++;
		}
		return obj;
	}

	/**
	 * Lists the table names under the process-flow folder "<id>$<name>". Each name is the file
	 * name up to its first dot, so every file needs a dot. A missing folder makes listFiles return
	 * null, and arr.length throws.
	 */
	public static String[] getTableListForPf(ProcessFlowObject obj, String filePath) throws Exception {
		List l = new ArrayList();

		File f = new File(filePath + File.separatorChar + obj.getPfID() + "$" + obj.getPfName());
		File arr[] = f.listFiles();

		for (int i = 0; i < arr.length; i++) {
			String fileName = arr[i].getName();

			int x = fileName.indexOf(".");
			l.add(fileName.substring(0, x));
		}
		return (String[]) MigrationUtil.convertToPrimitiveArray(l, new String());
	}

	/**
	 * Like getTableListForPf, except that names containing '$' are nested process-flow folders and
	 * are skipped. A missing or empty folder gives an empty array instead of an error.
	 */
	public static String[] getTableListForGroup(GroupObject obj, String filePath) throws Exception {
		List l = new ArrayList();
		File f = new File(filePath + File.separatorChar + obj.getGroupId() + "$" + obj.getGroupName());
		File arr[] = f.listFiles();
		if(arr!=null && arr.length>=1){
		for (int i = 0; i < arr.length; i++) {
			String fileName = arr[i].getName();
			if (!fileName.contains("$")) {
				int x = fileName.indexOf(".");
				l.add(fileName.substring(0, x));
			}
		}
		return (String[]) MigrationUtil.convertToPrimitiveArray(l, new String());
		
	}else{
		return (String[]) MigrationUtil.convertToPrimitiveArray(l, new String());
	}

	}

	/**
	 * Inside a group folder, only names containing '$' count as process flows ("<id>$<name>"), and
	 * each one is tied to the group. A missing folder throws.
	 */
	public static Object[] getPfListForGroupFromZip(GroupObject obj, String filePath) throws Exception {
		List l = new ArrayList();
		File f = new File(filePath + File.separatorChar + obj.getGroupId() + "$" + obj.getGroupName());
		File arr[] = f.listFiles();

		for (int i = 0; i < arr.length; i++) {

			String fileName = arr[i].getName();
			if (fileName.contains("$")) {
				String nameArr[] = fileName.split("\\$");
				ProcessFlowObject pfObj = new ProcessFlowObject(nameArr[0], nameArr[1], null, obj);
				l.add(pfObj);
			}
		}
		return l.toArray();
	}

	/**
	 * Top-level '$' folders are process flows, except the TXN_, TT_ and EXT_ prefixed ones, which
	 * are handled as connect-level folders.
	 */
	public static Object[] getPfListFromFolder(String filePath) throws Exception {
		List l = new ArrayList();
		File arr[] = new File(filePath).listFiles();

		for (int i = 0; i < arr.length; i++) {
			String fileName = arr[i].getName();
			if (fileName.contains("$") && !(fileName.startsWith("TXN_") || fileName.startsWith("TT_") || fileName.startsWith("EXT_"))) {
				String nameArr[] = fileName.split("\\$");
				ProcessFlowObject pfObj = new ProcessFlowObject(nameArr[0], nameArr[1], null);
				l.add(pfObj);
			}
		}
		return l.toArray();
	}

	public static List getFolderNamesFromZip(String filePath) {
		List l = new ArrayList();
		File f = new File(filePath);
		File arr[] = f.listFiles();

		if (arr != null) {
			for (int i = 0; i < arr.length; i++) {

				File file = arr[i];
				String fileName = file.getName();

				// Keeps plain directories: '$' marks entity folders, and any name containing "PR_"
				// is left out.
				if (file.isDirectory() && !fileName.contains("$") && !fileName.contains("PR_")) {
					l.add(fileName);
				}
			}
		}
		return l;
	}

	public static List getConnectFolderNamesFromZip(String filePath) {
		List l = new ArrayList();
		File f = new File(filePath);
		File arr[] = f.listFiles();

		if (arr != null) {
			for (int i = 0; i < arr.length; i++) {

				File file = arr[i];
				String fileName = file.getName();
				// connect level
				if (file.isDirectory() && fileName.contains("$") && (fileName.startsWith("EXT_") || fileName.startsWith("TXN_") || fileName.startsWith("TT_") || fileName.startsWith("WF_"))) {

					// An EXT_ folder is searched in its place. Its result is returned at once, and
					// any folders already collected or still unread at this level are dropped.
					if (fileName.startsWith("EXT_")) {
						return getConnectFolderNamesFromZip(arr[i].getAbsolutePath());
					} else {
						l.add(fileName);
					}
				}
			}
		}
		return l;
	}

	/**
	 * Returns every subdirectory whose name contains '$', whatever its prefix.
	 */
	public static List getInternalFolderNamesFromZip(String filePath) {
		List l = new ArrayList();
		File f = new File(filePath);
		File arr[] = f.listFiles();

		if (arr != null) {
			for (int i = 0; i < arr.length; i++) {

				File file = arr[i];
				String fileName = file.getName();
				if (file.isDirectory() && fileName.contains("$")) {
					l.add(fileName);
				}
			}
		}
		return l;
	}

	/**
	 * Returns only regular files; '$' names are entity folders.
	 */
	public static List getFileNamesFromZip(String filePath) {
		List l = new ArrayList();
		File f = new File(filePath);
		File arr[] = f.listFiles();

		if (arr != null) {
			for (int i = 0; i < arr.length; i++) {

				File file = arr[i];
				String fileName = file.getName();

				if (file.isFile() && !fileName.contains("$")) {
					l.add(fileName);
				}
			}
		}
		return l;
	}

	/**
	 * Groups are the distinct top-level folder names in the zip that contain '$' but not "PR_".
	 * Root-level entries, which have no '/', are skipped. Example: "12$Sales/x.xml" gives group id
	 * 12, name Sales.
	 */
	private static Object[] getGroupNamesFromZip(String filePath) throws Exception {
		List l = new ArrayList();
		Object[] obj = null;

		FileInputStream fis = new FileInputStream(filePath);
		ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));

		String entryName = null;
		while (true) {
			ZipEntry zf = zis.getNextEntry();
			if (zf != null) {
				entryName = zf.getName();
				if (!entryName.contains("/")) {
					continue;
				}
				String temp = entryName.substring(0, entryName.indexOf("/"));
				if (temp.isEmpty())
					continue;

				if (temp.contains("$") && !temp.contains("PR_") && !l.contains(temp)) {
					l.add(temp);
				}
			} else {
				break; // done reading zip file
			}
		} // entry loop

		obj = new Object[l.size()];
		int i = 0;
		for (Iterator iter = l.iterator(); iter.hasNext();) {
			String element = (String) iter.next();
			String[] arr = element.split("\\$");
			GroupObject obj1 = new GroupObject(arr[0], arr[1]);
			obj[i] = obj1;
			i++;
		}
		return obj;
	}

	/**
	 * migrationType 1 reads groups from the source database and 2 reads them from the zip. Any
	 * other value returns null.
	 */
	public static Object[] getGroupList(int migrationType, RunMigration run) throws Exception {
		Object[] obj = null;
		Connection sourceConn = null;
		try {
			if (migrationType == 1) {
				// export, get groups from source DB
				int sourceDBType = run.getSourceDatabaseType();
				String sourceServerName = run.getSourceServerName();
				String sourceDBName = run.getSourceDatabaseName();
				String sourcePortNo = run.getSourcePortNo();
				String sourceUserName = run.getSourceUserName();
				String sourcePassword = run.getSourcePassword();
				String sourceBackendConnectionUrl = run.getSourceBackendConnectionUrl();
				String sourceBackendDriverClass = run.getSourceBackendDriverClass();
				String driverURL = MigrationUtil.getDBDriverURL(sourceDBType, sourceDBName, sourceBackendDriverClass);
				DatabaseConnector sourceDCon = new DatabaseConnector(driverURL);
				String connectionString = MigrationUtil.getDBConnectionString(sourceDBType, sourceServerName, sourcePortNo, sourceDBName, run.isWindowsAuthenticationEnabled(), sourceBackendConnectionUrl);
				sourceConn = sourceDCon.getConnection(connectionString, sourceUserName, sourcePassword);
				List l = ExportImportUtil.fetchGroups(sourceConn, sourceDBType, sourceDBName);
				obj = l.toArray();
				sourceConn.close();
			} else if (migrationType == 2) {
				// import, get groups from zip
				obj = ExportImportUtil.getGroupNamesFromZip(run.getZipFilePath());
			}
		} catch (Exception ex) {
			// Rethrown unchanged; the finally block still closes the connection.
			throw ex;
		} finally {
			if (sourceConn != null) {
				sourceConn.close();
			}
		}

		return obj;
	}

	/**
	 * This method checks the validity of the userNames from the input mapping in group and return the list of User which matches
	 * with the pattern/wildCard
	 * @param group
	 * 
	 * @param input
	 * 
	 * @return
	 * @throws Exception
	 */
	public static List<UserObject> getUserListForExport(GroupObject group, Map<String, List<String>> input) throws Exception {

		// A set, so a user matched by several patterns appears once. The order of the result is
		// not defined.
		Set<UserObject> selectedUserList = new HashSet<UserObject>();

		List<String> selectedUsers = input.get(group.getGroupName());

		// A group with no entry in the input map gives an empty list, meaning no users are
		// selected.
		if (selectedUsers != null) {

			selectedUserList = new HashSet<UserObject>();
			PatternMatch patternMatch = new PatternMatch();
			boolean isMatched = false;
			// Always reads users from the source database (type 1), even when the caller is
			// importing.
			List<UserObject> userList = getUserFromGroup(1, group.getGroupId());

			for (int i = 0; i < selectedUsers.size(); i++) {
				String name = selectedUsers.get(i);
				isMatched = false;
				for (int j = 0; j < userList.size(); j++) {
					if (patternMatch.isMatch(userList.get(j).toString(), name)) {
						isMatched = true;
						selectedUserList.add(userList.get(j));
					}	
				}

				// Every requested pattern must match at least one user in the group. The first one
				// that matches none aborts the whole export.
				if (!isMatched) {
					throw new Exception("No matching user '" + name + "' belongs to group '" + group.getGroupName()+"'");
				}
			}

		}

		return new ArrayList<UserObject>(selectedUserList);
	}

	/**
	 * Only type 1 queries the database; any other type returns null. The source connection is
	 * closed either way.
	 */
	public static List<UserObject> getUserFromGroup(int migrationType, String groupId) throws Exception {
		List<UserObject> l = null;
		RunMigration run = Wizard.getInstance().getMigrationObject();
		try {
			if (migrationType == 1) {
				// export, get users from source DB
				run.initializeSourceConnection();
				Connection sourceConn = run.getSourceConn();
				l = fetchUsers(sourceConn, groupId);
			}
		} finally {
			try {
				run.closeSourceConnections();
			} catch (Exception e) {
				System.out.println("Error in closing the database connection.");
				e.printStackTrace();
				// A failure while closing ends the whole JVM instead of reaching the caller.
				System.exit(1);
			}
		}
		return l;
	}

	private static List fetchGroups(Connection sourceConn, int sourceDBType, String sourceDBName) {
		String TABLENAME = GROUP_TABLENAME;
		ResultSet rs = null;
		Statement stmt = null;

		List l = new ArrayList();

		try {
			stmt = sourceConn.createStatement();

			if (sourceDBType == 2 || sourceDBType == 1 || sourceDBType == 3) {
				rs = stmt.executeQuery("select * from " + TABLENAME);

			} else if (sourceDBType == 0) {
				rs = stmt.executeQuery(" select * from [" + TABLENAME + "]");

			} else if (sourceDBType == 4) {
				// Type 4 adds a trailing semicolon here, unlike the other queries for type 4 in
				// this class.
				rs = stmt.executeQuery(" select * from " + TABLENAME + ";");

			} else if (sourceDBType == 5) {
				rs = stmt.executeQuery("select * from " + TABLENAME + ";");
			}

			// With an unrecognised database type rs stays null and this throws a
			// NullPointerException, which the SQLException handler does not catch.
			while (rs.next()) {
				l.add(new GroupObject((String) rs.getObject("au_id"), (String) rs.getObject("au_entityname")));
			}
			Collections.sort(l);
		} catch (SQLException sqlExce) {
			System.out.println("SQLException: " + sqlExce);
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
				}
				if (rs != null) {
					rs.close();
				}
			} catch (Exception exce) {
			}
		}
		return l;
	}

}
