/*
 * Static helpers for a migration run: merging property files, editing the launcher list from jar
 * directives in XML, deriving the build version from a build tag, resolving configuration paths,
 * and comparing exported XML rows with a target database to build an XML change report. Several
 * methods read shared state from the Wizard singleton's migration object (build location, target
 * connection, change lists), so that object must be filled in before they are called.
 * compareObject drives the comparison: it loads rows and column metadata, looks each row up on the
 * target connection, sorts rows into updated or new, and passes both lists to appendActivity,
 * which writes into the caller's builder. Methods that rewrite a file first read it fully into a
 * buffer, then overwrite it in place.
 */
package com.norvoto.migration;

import com.norvoto.accelerator.ChangeList;
import com.norvoto.accelerator.Group;
import com.norvoto.accelerator.Service;
import com.norvoto.comparator.ServiceNode;
import com.norvoto.wizard.Wizard;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MigrationUtil {
	/**
	 * For each key present in both files with differing values, the first file's value replaces
	 * the second's, unless a non-blank system property with that key exists, in which case the
	 * system value is used. Keys found only in the first file are never added. The second file is
	 * then rebuilt and overwritten. Example: adapter a=1, target a=2, no system property a; the
	 * target line "a=2" becomes "a = 1".
	 */
	public static void mergeAdaptersPropertyFile(String adapterpropertiesFilePath, String filePath) throws Exception {
		FileInputStream fis1 = null;
		FileInputStream fis2 = null;
		Properties prop1 = null;
		Properties prop2 = null;
	
		OutputStream fos = null;
		FileInputStream fis = null;
		BufferedReader br = null;
		FileOutputStream writer = null;

		StringBuffer buffer = new StringBuffer();
		Wizard.getInstance().getMigrationObject().getQuartzPropertiesMap();		
		try {
			prop1 = new Properties();
			fis1 = new FileInputStream(adapterpropertiesFilePath);			
			prop1.load(fis1);
						
			prop2 = new Properties();
			fis2 = new FileInputStream(filePath);			
			prop2.load(fis2);		
			
			Enumeration p = prop1.keys();
			while (p.hasMoreElements()) {
				String key = (String)p.nextElement();
				String value = prop1.getProperty(key);
				String value2 = prop2.getProperty(key);				
				// Checking containsKey first guarantees value2 is non-null when it is compared,
				// and skips keys the target file lacks.
				if(prop2.containsKey(key)){
					if(!value.equals(value2)){
						// a system property overrides the adapter value
						String systemValue = System.getProperties().getProperty(key);
						if(systemValue != null && !systemValue.trim().equals("")){
							value = systemValue;						
						}
						prop2.put(key, value);
					}
				}			
			}
			
			// The target is read again as raw text because Properties loses comment lines and key
			// order, and both must survive the rewrite.
			fis = new FileInputStream(filePath);
			br = new BufferedReader(new InputStreamReader(fis));			
			String line = null;
			while ((line = br.readLine()) != null) {
				if (line.startsWith("#")) {
					buffer.append(line + "\n");
					continue;
				} else if (line.equals("")) {
					buffer.append(line + "\n");
					continue;
				} else if (line.contains("=")) {
					// Only the text before the first '=' is used, as the key; the written value
					// always comes from prop2. The key is written untrimmed, so "k =v" is written
					// as "k  = v".
					String[] prop = line.split("=");					
					String value = prop2.getProperty(prop[0].trim());					
					buffer.append(prop[0] + " = " + value + "\n");
					
				} else {
					// Non-blank, non-comment lines without '=' are dropped from the rewritten
					// file.
					continue;
				}
			}

		} finally {
			try {
				if (fis1 != null) {
					fis1.close();
				}
				if (fis2 != null) {
					fis2.close();
				}
				if (fos != null) {
					fos.close();
				}

				if (br != null) {
					br.close();
				}
				if (fis != null) {
					fis.close();
				}
			} catch (Exception e) {

			}
		}
		
		
	
		// Writing begins only after every input stream is closed in the finally above, so the same
		// path can be reopened. The file is truncated and replaced by the buffer, encoded with the
		// platform default charset.
		try {	
			writer = new FileOutputStream(filePath);
			writer.write(buffer.toString().getBytes());
			writer.flush();
			
		} finally {
			try{
			if (writer != null) {
				writer.flush();
				writer.close();
			}
			}catch(IOException io){}			
		}
			
	}

	/**
	 * Applies each jar element of the XML at path to the launcher file, choosing new, update or
	 * delete from its action attribute. For each element, the launcher file is read twice: once
	 * into a list of trimmed lines, to test whether the jar is already listed, and once line by
	 * line to build the new content, which then overwrites the file. Comment, blank, KN:, WB:,
	 * DIR: and CLASSES: lines are always copied unchanged. jarName and previousJarName are read
	 * only when commandId is 9; otherwise they keep the previous element's values or stay null.
	 */
	public static void updateLaucherProperties(String path, String launcherpath,int commandId) throws Exception {
		FileInputStream fis = null;
		BufferedReader br = null;
		FileInputStream fis1 = null;
		BufferedReader br1 = null;
		FileOutputStream writer = null;
		String line = null;
		String line1 = null;
		String substitution = null;
		String decisionTableName = null;		
		String previousJarName=null;
		String jarName=null;
		try {
			System.out.println("Updating launcher.properties file ...");
			NodeList jarList = XmlUtils.parse(new File(path)).getElementsByTagName("jar");
			if (jarList != null) {
				for (int i = 0; i < jarList.getLength(); i++) {
					StringBuffer buff = new StringBuffer();					
					List jars = new ArrayList();
					Node jarNode = jarList.item(i);
					String action = XmlUtils.getAttribute(jarNode, "action");
					String position = XmlUtils.getAttribute(jarNode, "before");
					if(commandId ==9){
						previousJarName = XmlUtils.getAttribute(jarNode, "previousJarName");					
						jarName=XmlUtils.getValueFromNode(jarNode);
					}
					// Both readers are reopened for every element, so each directive sees the file
					// as the previous directive left it.
					fis = new FileInputStream(launcherpath);
					br = new BufferedReader(new InputStreamReader(fis));
					boolean flag = false;
					String insertText = null;
					fis1 = new FileInputStream(launcherpath);
					br1 = new BufferedReader(new InputStreamReader(fis1));
					while ((line = br1.readLine()) != null) {
						jars.add(line.trim());
					}
						if (action.equalsIgnoreCase("new")) {
							// skip jars that are already listed
							if(jars.contains(jarName)){
								// This continue also skips the write below, so the launcher file
								// stays unchanged for this element.
								continue;
							}
							
							while ((line1 = br.readLine()) != null) {
								if ((line1.startsWith("#")) || (line1.equals("")) || (line1.startsWith("KN:")) || (line1.startsWith("WB:")) || (line1.startsWith("DIR:")) || (line1.startsWith("CLASSES:"))) {
									buff.append(line1 + "\n");
								} else if (position != null && !position.equals("")) {
									String[] tokens = line1.split(":");
									// When a before position is given, jarName goes directly above
									// a one-token line containing the position, or above a
									// three-token line equal to previousJarName, ignoring case.
									// Example: before "core.jar" and line "lib/core.jar" give
									// "newJar" followed by "lib/core.jar".
									if (((tokens.length == 1) && (line1.contains(position))) || ((tokens.length == 3) && (line1.equalsIgnoreCase(previousJarName)))) {										
										decisionTableName = jarName;
										buff.append(decisionTableName + "\n");
										buff.append(line1 + "\n");
									} else {
										buff.append(line1 + "\n");
									}
									continue;
								} else if (line1.startsWith("JAR:") || line1.startsWith("JDBC:")) {
									buff.append(line1 + "\n");
								} else {
									// With no position, the first line that is neither a header
									// nor a JAR:/JDBC: entry is replaced in the output by jarName
									// if jarName is non-empty; later lines are copied as they are.
									decisionTableName = jarName;
									if (!flag && (decisionTableName != null && !decisionTableName.equals(""))) {
										buff.append(decisionTableName + "\n");
										flag = true;
									} else {
										buff.append(line1 + "\n");
									}
								}
							}
						}else if (action.equalsIgnoreCase("update")) {
							if(jars.contains(jarName)){
								continue;
							}							
							while ((line1 = br.readLine()) != null) {
								if ((line1.startsWith("#")) || 
										(line1.equals("")) ||										
										(line1.startsWith("KN:")) || 
										(line1.startsWith("WB:")) || 
										(line1.startsWith("DIR:")) || 
										(line1.startsWith("CLASSES:"))) {
									buff.append(line1 + "\n");
								} else {
									String[] tokens = line1.split(":");
									// Because && binds tighter than ||, this matches a one-token
									// line containing previousJarName, or a three-token line equal
									// to it ignoring case. The matched line is written as jarName
									// only if a file with jarName's file name is found under the
									// temp directory; otherwise it is left out.
									if ((tokens.length == 1) && (line1.contains(previousJarName))|| ((tokens.length == 3) && (line1.equalsIgnoreCase(previousJarName)))) {
										// The file name is the text after the last '/' for a
										// one-token name, or the third token for a colon-separated
										// one. Example: "lib/new.jar" and "JAR:lib:new.jar" both
										// give "new.jar".
										String[] dir = jarName.split(":");
										String fileName="";
										if(dir.length==1){											
										int indexof=jarName.lastIndexOf("/");
										fileName=jarName.substring(indexof+1);
									}else if(dir.length==3){
										fileName=dir[2];
									}										
								
								// the replacement entry is written only if its file is present
								if(searchFile(new File(getTempDirPath()),fileName)!=null){	
								decisionTableName=jarName ;
								buff.append(decisionTableName + "\n");
								}											
									} else {
										buff.append(line1 + "\n");
									}
									continue;
								}
							}
						}else if (action.equalsIgnoreCase("delete")) {
							// skip jars that are not listed
							if(!jars.contains(jarName)){
								continue;
							}	
							while ((line1 = br.readLine()) != null) {
								if ((line1.startsWith("#")) || (line1.equals("")) || (line1.startsWith("KN:")) || (line1.startsWith("WB:"))
										|| (line1.startsWith("DIR:")) || (line1.startsWith("CLASSES:"))) {
									buff.append(line1 + "\n");
								} else {
									String[] tokens = line1.split(":");
									// A matching line is written as an empty line instead of being
									// removed. One-token lines match by containing jarName;
									// three-token lines match previousJarName.
									if (((tokens.length == 1) && (line1.contains(jarName)))|| ((tokens.length == 3) && (line1.equalsIgnoreCase(previousJarName)))) {
										buff.append("\n");
									} else {
										buff.append(line1 + "\n");
									}
									continue;
								}
							}
						}
					
					// Each element's result is written before the next element reopens the file,
					// so directives apply in document order.
					writer = new FileOutputStream(launcherpath);
					writer.write(buff.toString().getBytes());
				}
			}
			System.out.println("launcher.properties file updated successfully.");
		} catch (Exception e) {
			// The exception is rethrown unchanged after the finally closes the most recently
			// opened readers and writer.
			throw e;
		} finally {
			try {
				if (br1 != null) {
					br1.close();
				}
				if (fis1 != null) {
					fis1.close();
				}
				if (br != null) {
					br.close();
				}
				if (fis != null) {
					fis.close();
				}

				if (writer != null) {
					writer.flush();
					writer.close();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Returns the build version, reading it from the build tag
	 * when it is not known yet.
	 * 
	 */
	public static double getTagFromFile(RunMigration runMigration) throws Exception {
		// A non-zero version on runMigration is returned as is; zero means the version has not
		// been derived yet.
		double buildVersion = 0;
		if (runMigration.getBuildVersion() != 0) {
			buildVersion = runMigration.getBuildVersion();

		} else {
			buildVersion = 0;

			String buildLocation = runMigration.getBuildLocation();
			
			// ServerKernel is appended with '/' only when the location does not already end with
			// it.
			if (buildLocation != null && !buildLocation.endsWith("ServerKernel")) {
				buildLocation += "/" + "ServerKernel";
			}
			
			// With no build location, 6.1 is returned and is not stored on runMigration.
			if (buildLocation == null) {
				buildVersion = 6.1;
			} else {
				String tag = runMigration.getBuildTag();
				// A tag read from the build location is stored on runMigration, so later calls
				// skip that read.
				if (tag == null || tag.trim().isEmpty()) {
					tag = runMigration.getTagFromFile(buildLocation);
					runMigration.setBuildTag(tag);	
				}
				
				// Release_AS_ and Release_AC_ prefixes are removed. Any other tag loses everything
				// up to and including its first underscore; with no underscore, indexOf gives -1
				// and the whole tag is kept.
				if (tag.startsWith("Release_AS_")) {
					tag = tag.substring("Release_AS_".length());
				} else if (tag.startsWith("Release_AC_")) {
					tag = tag.substring("Release_AC_".length());
				} else {
					int ind = tag.indexOf("_");
					tag = tag.substring(ind + 1);
				}
				try {
					// The version is the first three characters with underscores turned into dots.
					// Example: "Release_AS_6_2_1" becomes "6_2_1", then "6_2", then "6.2", giving
					// 6.2. A remainder shorter than three characters throws, and the error is
					// logged and rethrown.
					tag = tag.substring(0, 3);
					tag = tag.replace("_", ".");
					buildVersion = Double.parseDouble(tag);
					runMigration.setBuildVersion(buildVersion);
				} catch (Exception e) {
					Wizard.getInstance().getLogs().append("Error while retrieving version from build tag " + tag);
					throw e;
				}
			}
		}
		return buildVersion;
	}

	/**
	 * Matching ignores case, and some labels accept two driver classes; an unknown driver class
	 * yields null.
	 */
	public static String getDBTypeFromDriverClass(String driverClass) {
		String dbType = null;
		if (driverClass.equalsIgnoreCase("org.hsqldb.jdbcDriver")) {
			dbType = "HSQL";
		} else if (driverClass.equalsIgnoreCase("oracle.jdbc.driver.OracleDriver") || driverClass.equalsIgnoreCase("oracle.jdbc.OracleDriver")) {
			dbType = "Oracle";
		} else if (driverClass.equalsIgnoreCase("com.mysql.jdbc.Driver")) {
			dbType = "MySQL";
		} else if (driverClass.equalsIgnoreCase("org.h2.Driver")) {
			dbType = "H2";
		} else if (driverClass.equalsIgnoreCase("org.postgresql.Driver")) {
			dbType = "PostgreSQL";
		} else if (driverClass.equalsIgnoreCase("com.ibm.db2.jcc.DB2Driver")) {
			dbType = "DB2";
		} else if (driverClass.equalsIgnoreCase("com.microsoft.sqlserver.jdbc.SQLServerDriver") || driverClass.equalsIgnoreCase("net.sourceforge.jtds.jdbc.Driver")) {
			dbType = "SQL-Server";
		}
		return dbType;
	}

	public static String getServerKernelPath(String serverInstallDir) throws Exception {
		if (serverInstallDir == null || serverInstallDir.equals("")) {
			throw new Exception("System install directory path is either null or empty");
		}
		// Only the string is built with the platform separator; whether the directory exists is
		// not checked.
		return serverInstallDir + File.separator + "ServerKernel";
	}

	public static String getConfigurationFilePath(String serverInstallDir, String extraPath) throws Exception {
		if (serverInstallDir == null || serverInstallDir.equals("")) {
			throw new Exception("System install directory path is either null or empty");
		}
		
		// Because contains is used rather than endsWith, a path with ServerKernel anywhere in it
		// is taken as already inside it. Example: "/opt/x" with "etc" gives
		// "/opt/x/ServerKernel/etc".
		if (!serverInstallDir.contains("ServerKernel")) {
			serverInstallDir = getServerKernelPath(serverInstallDir);
		}
		
		return serverInstallDir + File.separator + extraPath;
	}

	/**
	 * The file is looked up in the build's etc directory as datasource_c3p0_<code>.properties,
	 * then as c3p0_<code>.properties. The first one found is copied into the temp etc directory
	 * under the same name; if neither exists, nothing is copied.
	 */
	public static void exportDBInfoFile(String dbTypeCode) throws Exception {

		String fileName = "";
		String filePath = getConfigurationFilePath(Wizard.getInstance().getMigrationObject().getBuildLocation(), "etc");
		fileName = "datasource_c3p0_" + dbTypeCode + ".properties";
		File file = new File(filePath + File.separator + fileName);
		boolean isPresent = file.exists() && file.isFile();

		if(!isPresent)
		{
			fileName = "c3p0_" + dbTypeCode + ".properties";
			file = new File(filePath + File.separator + fileName);
			isPresent = file.exists() && file.isFile();
		}
		if(isPresent)
    		copyFile(file.getAbsolutePath(), getTempDirPath()+File.separator + "etc" + File.separator + fileName);
	}

	/**
	 * Returns whether any row of serviceName was found updated or new, appending the matching
	 * Service element to xml. For object types other than the five listed below, both lists stay
	 * empty, so nothing is appended and false is returned.
	 */
	public static boolean compareObject(String serviceName, Object object, StringBuilder xml) throws Exception {
		boolean flag = true;
		ActivityObject ao = null;
		List<ActivityObject> listmodified = new ArrayList<ActivityObject>();
		List<ActivityObject> listnew = new ArrayList<ActivityObject>();
		RunMigration migration = Wizard.getInstance().getMigrationObject();
		String className = (String)ActivityInfoLoader.getInstance().getServiceClassMap().get(serviceName.toLowerCase());
		Map<String, String> map = (Map<String, String>)ActivityInfoLoader.getInstance().getActivityMap().get(serviceName.toLowerCase());
		if (object instanceof GroupObject || object instanceof ProcessFlowObject || object instanceof TransactionObject || object instanceof TransactionTemplateObject || object instanceof WebForm) {
			DataFetcher fetcher = new DataFetcher();
			Object[][] xmlData = MigrationUtil.getTargetDataUsingSAX(MigrationUtil.getXMLFilePath(serviceName, object), serviceName);
			HashMap hm = MigrationUtil.getTablePropertiesUsingSAX();
			String[] prestoredServices = (String[]) hm.get("columnList");
			// targetServices maps lower-case column names to SQL type codes, as the lookup further
			// down shows. xmlData is passed through filterData before being indexed with the same
			// k as columnName.
			Map targetServices = fetcher.getTableInfo(migration.getTargetConn(), migration.getTargetDatabaseType(), migration.getTargetDatabaseName(), serviceName);
			String[] columnName = (String[]) targetServices.keySet().toArray(new String[0]);
			xmlData = migration.filterData(xmlData, prestoredServices, columnName);
			int len = targetServices.keySet().size();

			for (int i = 0; i < xmlData.length; i++) {
				String sqlQuery = null;
				boolean isNewRecord = false;
				boolean isEqual = true;
				String name = null;
				String id = null;
				List primaryIdList = new ArrayList();
				ResultSet rs = null;
				Statement statement = null;
				try {
					for (int k = 0; k < len; k++) {
						// Creation, modification and password-change timestamps are skipped, so
						// they never count as differences.
						if (columnName[k].equalsIgnoreCase("AU_CREATIONDATE") || columnName[k].equalsIgnoreCase("AU_MODIFIEDDATE")
								|| columnName[k].equalsIgnoreCase("AU_LASTPASSWORDCHANGED") || columnName[k].equalsIgnoreCase("CREATION_DATE")
								|| columnName[k].equalsIgnoreCase("MODIFIED_DATE")) {
							continue;
						}

						if (serviceName.equalsIgnoreCase("AC_TRANSACTION_METADATA") || serviceName.equalsIgnoreCase("AC_TEMPLATE_METADATA")) {
							if (columnName[k].equalsIgnoreCase("TRANSACTION_ID")) {
								name = ServiceNode.getActivityName("AC_TRANSACTION", object, (String) xmlData[i][k]);
							} else if (columnName[k].equalsIgnoreCase("TRANSACTION_TEMPLATE_ID")) {
								name = ServiceNode.getActivityName("AC_TRANSACTION_TEMPLATE", object, (String) xmlData[i][k]);
							}
						}
						if (columnName[k].equalsIgnoreCase("au_entityname") || columnName[k].equalsIgnoreCase("name")) {
							name = (String) xmlData[i][k];
						}
						if (columnName[k].equalsIgnoreCase("au_id") || columnName[k].equalsIgnoreCase("id")) {
							id = (String) xmlData[i][k];
							// The id value is quoted, with single quotes doubled, to form the
							// condition used for the target lookup.
							sqlQuery = columnName[k].toUpperCase() + " = '" + String.valueOf(xmlData[i][k]).replace("'", "''") + "'";
						}

						if (statement == null) {
							statement = migration.getTargetConn().createStatement();
						}

						// The target row is fetched once per XML row. isNewRecord becomes true
						// when the lookup returns a row, meaning the record already exists in the
						// target; such rows end as equal or updated.
						if (rs == null) {
							rs = fetcher.getData(migration.getTargetConn(), statement, migration.getTargetDatabaseType(), migration.getTargetDatabaseName(), serviceName,
									sqlQuery);
							if (rs.next()) {
								isNewRecord = true;
							}
						}

						// A column is compared only if the service class marks its mapped bean
						// property as displayable, or if the table is a connect table.
						boolean flag1 = false;
						if (map != null) {
							String prop = map.get(columnName[k].toLowerCase());
							if (className != null) {
								flag1 = BeanInfoLoader.getInstance().isBeanPropertyDisplayable(className, prop);
							}
						}

						if (flag1 || isConnectTable(serviceName)) {
							int type = (Integer) targetServices.get(columnName[k].toLowerCase());
							Object sqlObject = null;
							if (isNewRecord) {
								try {
									sqlObject = rs.getObject(columnName[k]);
								}catch(SQLException e){
									e.printStackTrace();
									System.out.println("SQLException: "+e);
								}
								String sqlData = ServiceNode.normalize(MigrationUtil.convertSQLDataToString(type, sqlObject));
								String xmlData_temp = ServiceNode.normalize(String.valueOf(xmlData[i][k]));		
								// treat null/empty and boolean/number forms as the same value
								if(sqlData.equalsIgnoreCase("null") && xmlData_temp.equalsIgnoreCase(""))
									sqlData = "";
								if(sqlData.equalsIgnoreCase("") && xmlData_temp.equalsIgnoreCase("null"))
									xmlData_temp = "";
								if(sqlData.equalsIgnoreCase("0") && xmlData_temp.equalsIgnoreCase("false"))
									xmlData_temp ="0" ;
								else if(sqlData.equalsIgnoreCase("false") && xmlData_temp.equalsIgnoreCase("0"))
									sqlData= "0" ;
								if(sqlData.equalsIgnoreCase("1") && xmlData_temp.equalsIgnoreCase("true"))
									xmlData_temp ="1" ;
								else if(sqlData.equalsIgnoreCase("true") && xmlData_temp.equalsIgnoreCase("1"))
									sqlData= "1" ;
								// Only columns in the stored column list can mark a row as
								// changed. Example: target "0" and XML "false" both become "0", so
								// the values count as equal.
								if (MigrationUtil.checkArrayContainsItem(prestoredServices, columnName[k]) && !sqlData.equals(xmlData_temp)) {
									isEqual = false;
								}
							} else {
								// When the target has no row, any non-null stored value clears
								// isEqual, but the row is still classified as new below.
								if (MigrationUtil.checkArrayContainsItem(prestoredServices, columnName[k]) && xmlData[i][k] != null) {
									isEqual = false;
								}
							}
						}
					}
				} catch (Exception e) {
					// An error while comparing is printed, and the row is still classified using
					// whatever flags were set before the error.
					e.printStackTrace();
				} finally {
					if (statement != null)
						statement.close();
					if (rs != null)
						rs.close();
				}

				String compareType ="";					
				// A row found in the target becomes equal or updated depending on isEqual; a row
				// not found becomes new. Equal rows are left out of both lists.
				if(isNewRecord){
					if(isEqual){
						compareType = "equal";
					}else{
						compareType = "updated";
					}
				}else{
					compareType = "new";
				}
				
				if (compareType.equalsIgnoreCase("updated")) {
					ao = new ActivityObject();
					ao.setName(name);
					ao.setId(id);
					ao.setCompareType(compareType);
					listmodified.add(ao);
				} else if (compareType.equalsIgnoreCase("new")) {
					ao = new ActivityObject();
					ao.setName(name);
					ao.setId(id);
					listnew.add(ao);
				}
			}
		}
		// appendActivity is called even for unsupported object types; with both lists empty it
		// appends nothing and returns false.
		flag = MigrationUtil.appendActivity(listmodified, listnew, xml, serviceName);
		return flag;
	}

	/**
	 * Compares case-insensitively and stops at the first match; an empty array gives false.
	 */
	public static boolean checkArrayContainsItem(String[] array, String item) {
		boolean flag = false;
		for (int i = 0; i < array.length; i++) {
			if (item.equalsIgnoreCase(array[i])) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	public static String getStartTag(String str) {
		return "<" + str + ">";
	}

	public static String getEndTag(String str) {
		return "</" + str + ">";
	}

	/**
	 * Writes a Service element with Modified and/or New blocks, each holding one Activity element
	 * per entry, with name and id inserted as given. Example: one modified entry "A" with id "1"
	 * gives a Modified block containing Activity name="A" id="1". Returns true only if something
	 * was appended.
	 */
	public static boolean appendActivity(List<ActivityObject> listmodified, List<ActivityObject> listnew, StringBuilder xml, String serviceName) {
		boolean isApplicable = false;
		if (!listmodified.isEmpty() || !listnew.isEmpty()) {
			isApplicable = true;
			xml.append("\t\t<Service name=\"" + serviceName + "\">\n");
			if (!listmodified.isEmpty()) {
				xml.append("\t\t" + getStartTag("Modified") + "\n");
				for (ActivityObject data : listmodified) {
					xml.append("\t\t\t<Activity name=\"" + data.getName() + "\" " + "id" + "=\"" + data.getId() + "\"/>\n");
				}
				xml.append("\t\t" + getEndTag("Modified") + "\n");
			}

			if (!listnew.isEmpty()) {
				xml.append("\t\t" + getStartTag("New") + "\n");
				for (ActivityObject data : listnew) {
					xml.append("\t\t\t<Activity name=\"" + data.getName() + "\" " + "id" + "=\"" + data.getId() + "\"/>\n");

				}
				xml.append("\t\t" + getEndTag("New") + "\n");
			}
			xml.append("\t\t" + getEndTag("Service") + "\n");
		}
		return isApplicable;
	}

	/**
	 * Builds a map from service name to ids, combining the new and update change lists. Returns
	 * null when the migration object has no accelerator change list; a missing entry in that list
	 * adds nothing.
	 */
	public static HashMap<String, List<String>> getTableIdMapOfChangeList() {

		HashMap acceleratorChangeList = Wizard.getInstance().getMigrationObject().getAcceleratorChangeList();
		if(acceleratorChangeList==null){
			return null;
		}
		HashMap<String, List<String>>tablemap=new HashMap<String, List<String>>();		
		ChangeList needToAdd = (ChangeList) acceleratorChangeList.get("acceleratorNewChanges");		
		addServiceIdsToMap(needToAdd,tablemap);
		ChangeList needToUpdate = (ChangeList) acceleratorChangeList.get("acceleratorUpdateChanges");
		addServiceIdsToMap(needToUpdate,tablemap);
		return tablemap;
	}

	/**
	 * For a name already in the map, the service's ids are appended to the list stored for that
	 * name. Otherwise the list returned by getIdList is stored as it is, so later services with
	 * the same name append to that list. Null groups are skipped.
	 */
	private static void addServiceIdsToMap(ChangeList needToAdd, HashMap<String, List<String>> tablemap) {
		
		if(needToAdd!=null){
			List<Service>needToAddServiceList=null;	
			for (Group group : needToAdd.getGroupList()) {	
				if(group!=null){
					needToAddServiceList = group.getServiceList();				
					for (Service service : needToAddServiceList) {
						if(tablemap.containsKey(service.getName())){
							tablemap.get(service.getName()).addAll(service.getIdList());
							continue;
						}
						tablemap.put(service.getName(), service.getIdList());	
					}								
				}				
			}	
		}		
	}
}
