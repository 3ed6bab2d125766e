package com.norvoto.migration;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ExportImportUtil 
{

	public static String TRANSACTION_TABLENAME = "AU_TRANSACTION";

	/**
	 * Reads the backend database settings from the server configuration XML into a map with the
	 * keys "dbtype", "username", "password", "connectionUrl", "driverClass" and
	 * "iswindowsauthentication". The "dbtype" codes are 0 SQL-Server, 1 HSQL, 2 Oracle, 4 MySQL, 5
	 * H2 and 6 PostgreSQL, matched without regard to case. Any other type leaves "dbtype" out of
	 * the map, and a missing type throws a NullPointerException.
	 */
	public static Map getBackendDataBaseInfo(String fileFullPath) throws Exception
	{
		String connectionUrl = null;
		String username = null;
		String password = null;

		String dbclass = null;
		String dbType = null;
		String key = null;

		Document document = MigrationUtil.openDocument(fileFullPath);
		NodeList n1 = document.getElementsByTagName("Property");
		for (int i = 0; i < n1.getLength(); i++)
		{
			Node node = n1.item(i);
			String dbName = XmlUtils.getAttribute(node, "name");
			if (dbName.equalsIgnoreCase("abpm.jdo.url")) 
			{
				connectionUrl = XmlUtils.getValueFromNode(node).trim();
			}
			else if(dbName.equalsIgnoreCase("abpm.jdo.username")) 
			{
				String name = XmlUtils.getValueFromNode(node)!=null?XmlUtils.getValueFromNode(node).trim():XmlUtils.getValueFromNode(node);
				username = name;
			}
			else if(dbName.equalsIgnoreCase("abpm.jdo.password")) 
			{
				password = XmlUtils.getValueFromNode(node);
				if(password != null)
					password = password.trim();

				// An empty password is kept as empty and never decrypted. Decryption happens only
				// when the element carries encrypt="y" (any case).
				if(password != null && !password.trim().equals(""))
				{
					String enc = XmlUtils.getAttribute(node, "encrypt");
					if(enc!= null && enc.equalsIgnoreCase("y"))
					{
						key = DesEncrypter.getDESBaseSecretKey();
						DesEncrypter des = new DesEncrypter(key);
						password = des.decrypt(password);
					}
				}
			}
			else if(dbName.equalsIgnoreCase("abpm.jdo.driver")) 
			{
				dbclass = XmlUtils.getValueFromNode(node).trim();
			}
			else if (dbName.equalsIgnoreCase("abpm.backend.dbType")) 
			{
				dbType = XmlUtils.getValueFromNode(node).trim();
				// The loop stops at abpm.backend.dbType, so this value wins over
				// abpm.jdo.engine.name. Any Property element after it is not read, including url,
				// username, password and driver, which then stay null.
				break;
			}
			else if(dbName.equalsIgnoreCase("abpm.jdo.engine.name")) 
			{
				dbType = XmlUtils.getValueFromNode(node).trim();
			}

		}

		Map map = new HashMap();
		if(dbType.equalsIgnoreCase("SQL-Server")) 
		{
			map.put("dbtype", new Integer(0));
		}
		else if(dbType.equalsIgnoreCase("HSQL")) 
		{
			map.put("dbtype", new Integer(1));
		}
		else if(dbType.equalsIgnoreCase("Oracle")) 
		{
			map.put("dbtype", new Integer(2));
		}
		else if(dbType.equalsIgnoreCase("MySQL")) 
		{
			map.put("dbtype", new Integer(4));
		}
		else if(dbType.equalsIgnoreCase("H2")) 
		{
			map.put("dbtype", new Integer(5));
		}
		else if(dbType.equalsIgnoreCase("PostgreSQL")) 
		{
			map.put("dbtype", new Integer(6));
		}

		if(dbType.equalsIgnoreCase("HSQL")) 
			updateMapWithServerInfo(map,connectionUrl);

		map.put("username", username);
		map.put("password", password);
		map.put("connectionUrl", connectionUrl);
		map.put("driverClass", dbclass);

		boolean isWindowsAuthentication = false;
		// Any URL containing "integratedSecurity", in any case, sets the flag. The URL must be
		// present, or this throws a NullPointerException.
		if(connectionUrl.toLowerCase().contains("integratedsecurity"))
		{
			isWindowsAuthentication = true;
		}
		map.put("iswindowsauthentication",isWindowsAuthentication);

		return map;
	}

	/**
	 * Same contract as getBackendDataBaseInfo, but it reads the log4j JDBC appender properties.
	 */
	public static Map getLogDataBaseInfo(String fileFullPath) throws Exception
	{
		String connectionUrl = null;
		String username = null;
		String password = null;
		String dbclass = null;
		String dbType = null;
		String key = null;

		Document document = MigrationUtil.openDocument(fileFullPath);
		NodeList n1 = document.getElementsByTagName("Property");
		for (int i = 0; i < n1.getLength(); i++)
		{
			Node node = n1.item(i);
			String dbName = XmlUtils.getAttribute(node, "name");
			if (dbName.equalsIgnoreCase("log4j.appender.jdbc.url")) 
			{
				connectionUrl = XmlUtils.getValueFromNode(node).trim();
			}
			else if(dbName.equalsIgnoreCase("log4j.appender.jdbc.dbclass")) 
			{
				dbclass = XmlUtils.getValueFromNode(node).trim();
			}
			else if(dbName.equalsIgnoreCase("log4j.appender.jdbc.username")) 
			{
				String name = XmlUtils.getValueFromNode(node)!=null?XmlUtils.getValueFromNode(node).trim():XmlUtils.getValueFromNode(node);
				username = name;
			}
			else if(dbName.equalsIgnoreCase("log4j.appender.jdbc.password")) 
			{
				password = XmlUtils.getValueFromNode(node);
				if(password != null)
					password = password.trim();

				if(password != null && !password.trim().equals(""))
				{
					String enc = XmlUtils.getAttribute(node, "encrypt");
					if(enc!= null && enc.equalsIgnoreCase("y"))
					{
						key = DesEncrypter.getDESBaseSecretKey();
						DesEncrypter des = new DesEncrypter(key);
						password = des.decrypt(password);
					}
				}
			}
			else if (dbName.equalsIgnoreCase("abpm.logs.dbType")) 
			{
				dbType = XmlUtils.getValueFromNode(node).trim();
			}
		}
		// When abpm.logs.dbType is absent, the type is inferred from the driver class. Both the
		// jTDS driver and the Microsoft driver count as SQL-Server. A driver not listed here
		// leaves dbType null, and the checks below then throw a NullPointerException.
		if(dbType == null)
		{
			if(dbclass.equalsIgnoreCase("net.sourceforge.jtds.jdbc.Driver")|| dbclass.equalsIgnoreCase("com.microsoft.sqlserver.jdbc.SQLServerDriver"))
			{
				dbType = "SQL-Server";
			}
			else if(dbclass.equalsIgnoreCase("oracle.jdbc.OracleDriver"))
			{
				dbType = "Oracle";
			}
			else if(dbclass.equalsIgnoreCase("com.mysql.jdbc.Driver"))
			{
				dbType = "MySQL";
			}
			else if(dbclass.equalsIgnoreCase("org.hsqldb.jdbcDriver"))
			{
				dbType = "HSQL";
			}
			else if(dbclass.equalsIgnoreCase("H2"))
			{
				dbType = "H2";
			}
			else if(dbclass.equalsIgnoreCase("org.postgresql.Driver"))
			{
				dbType = "PostgreSQL";
			}
		}
		Map map = new HashMap();
		if(dbType.equalsIgnoreCase("SQL-Server")) 
		{
			map.put("dbtype", new Integer(0));
		}
		else if(dbType.equalsIgnoreCase("HSQL")) 
		{
			map.put("dbtype", new Integer(1));
		}
		else if(dbType.equalsIgnoreCase("Oracle")) 
		{
			map.put("dbtype", new Integer(2));

		}
		else if(dbType.equalsIgnoreCase("MySQL")) 
		{
			map.put("dbtype", new Integer(4));
		}
		else if(dbType.equalsIgnoreCase("H2")) 
		{
			map.put("dbtype", new Integer(5));
		}
		else if(dbType.equalsIgnoreCase("PostgreSQL")) 
		{
			map.put("dbtype", new Integer(6));
		}

		if(dbType.equalsIgnoreCase("HSQL")) 
			updateMapWithServerInfo(map,connectionUrl);

		map.put("username", username);
		map.put("password", password);
		map.put("connectionUrl", connectionUrl);
		map.put("driverClass", dbclass);

		boolean isWindowsAuthentication = false;
		if(connectionUrl.toLowerCase().contains("integratedsecurity"))
		{
			isWindowsAuthentication = true;
		}
		map.put("iswindowsauthentication",isWindowsAuthentication);

		return map;
	}


	/**
	 * Archive-log variant. Unlike the others, it fails fast with a descriptive message when the
	 * url, driver, username or type is missing or empty. It also accepts DB2 as code 3 and never
	 * adds the HSQL server info or the Windows-authentication flag.
	 */
	public static Map getArchiveLogDataBaseInfo(String fileFullPath) throws Exception
	{
		String connectionUrl = null;
		String username = null;
		String password = null;
		String dbclass = null;
		String dbType = null;
		String key = null;

		Document document = MigrationUtil.openDocument(fileFullPath);
		NodeList n1 = document.getElementsByTagName("Property");
		for (int i = 0; i < n1.getLength(); i++)
		{
			Node node = n1.item(i);
			String dbName = XmlUtils.getAttribute(node, "name");
			if (dbName.equalsIgnoreCase("log.archival.jdbc.url")) 
			{
				connectionUrl = XmlUtils.getValueFromNode(node).trim();
			}
			else if(dbName.equalsIgnoreCase("log.archival.jdbc.dbclass")) 
			{
				dbclass = XmlUtils.getValueFromNode(node).trim();
			}
			else if(dbName.equalsIgnoreCase("log.archival.jdbc.username")) 
			{
				String name = XmlUtils.getValueFromNode(node)!=null?XmlUtils.getValueFromNode(node).trim():XmlUtils.getValueFromNode(node);
				username = name;
			}
			else if (dbName.equalsIgnoreCase("log.archival.jdbc.password")) 
			{
				// This password is not trimmed, so surrounding whitespace reaches the decrypter
				// and the map unchanged.
				password = XmlUtils.getValueFromNode(node);
				if(password != null && !password.trim().equals(""))
				{
					String enc = XmlUtils.getAttribute(node, "encrypt");
					if(enc!= null && enc.equalsIgnoreCase("y"))
					{
						key = DesEncrypter.getDESBaseSecretKey();
						DesEncrypter des = new DesEncrypter(key);
						password = des.decrypt(password);
					}
				}
			}
			else if (dbName.equalsIgnoreCase("abpm.logs.archival.dbType")) 
			{
				dbType = XmlUtils.getValueFromNode(node).trim();
			}

		}
		getExceptionMessage(connectionUrl, "log.archival.jdbc.url");
		getExceptionMessage(dbclass, "log.archival.jdbc.dbclass");
		getExceptionMessage(username, "log.archival.jdbc.username");
		getExceptionMessage(dbType, "abpm.logs.archival.dbType");
		// An empty password is allowed here, and only a missing one is rejected. That is why it is
		// not passed to getExceptionMessage, which would also reject "".
		if(password == null)
		{
			throw new Exception(" log.archival.jdbc.password field not found in server-configure.properties, either field is empty or missing.");
		}

		Map map = new HashMap();
		if(dbType.equalsIgnoreCase("SQL-Server")) 
		{
			map.put("dbtype", 0);
		}
		else if(dbType.equalsIgnoreCase("HSQL")) 
		{
			map.put("dbtype", 1);
		}
		else if(dbType.equalsIgnoreCase("Oracle")) 
		{
			map.put("dbtype", 2);
		}

		else if(dbType.equalsIgnoreCase("MySQL")) 
		{
			map.put("dbtype", 4);
		}
		else if(dbType.equalsIgnoreCase("H2")) 
		{
			map.put("dbtype", 5);
		}
		else if(dbType.equalsIgnoreCase("PostgreSQL")) 
		{
			map.put("dbtype", 6);
		}
		else if(dbType.equalsIgnoreCase("DB2")) 
		{
			map.put("dbtype", 3);
		}

		map.put("username", username);
		map.put("password", password);
		map.put("connectionUrl", connectionUrl);
		map.put("driverClass", dbclass);

		return map;
	}
	
	/**
	 * Reads required quartz database details from quartz.properties
	 * to prepare a map and returns it
	 */
public static Map getQuartzDataBaseInfo (String fileFullPath) throws Exception
	{
		String connectionUrl = null;
		String username = null;
		String password = null;
		String dbclass = null;
		String dbType = null;
		String key = null;
		String encryptPassword = null;

		//loading properties from given 'file'
		Properties props = MigrationUtil.loadQuartzProperties(fileFullPath);
		
		connectionUrl 	= getPropertyValue(props,"org.quartz.dataSource.aBPM.URL");
		dbclass			= getPropertyValue(props,"org.quartz.dataSource.aBPM.driver");
		username 		= getPropertyValue(props,"org.quartz.dataSource.aBPM.user") != null ? getPropertyValue(props,"org.quartz.dataSource.aBPM.user").trim(): (getPropertyValue(props,"org.quartz.dataSource.aBPM.user"));
		password 		= getPropertyValue(props,"org.quartz.dataSource.aBPM.password",false);
		encryptPassword = props.getProperty("org.quartz.dataSource.aBPM.encryptPassword");
		
		if(encryptPassword != null && (encryptPassword.equalsIgnoreCase("yes")||encryptPassword.equalsIgnoreCase("true"))){
			key = DesEncrypter.getDESBaseSecretKey();
			DesEncrypter des = new DesEncrypter(key);
			password = des.decrypt(password);
		}
		
		dbType = props.getProperty("org.quartz.dataSource.aBPM.dbType");
		// An explicit dbType property takes precedence, and the driver class is only a fallback. A
		// blank value counts as missing and throws below.
		if(dbType == null){
			dbType = MigrationUtil.getDBTypeFromDriverClass(dbclass);
		}
		
		if(dbType==null || dbType.trim().isEmpty())
			throw new Exception ("Unable to determine valid database type for quartz database; "
					+ "either 'dbType' property is missing or driver class is not configured "
					+ "in Migration Utility for patch application");
		
		Map map = new HashMap();
		// The username, URL and driver have already been checked as non-empty by getPropertyValue,
		// so the trim calls cannot see null.
		map.put("username", username.trim());
		map.put("password", password);
		map.put("connectionUrl", connectionUrl.trim());
		map.put("driverClass", dbclass.trim());
		
		if(dbType.equalsIgnoreCase("SQL-Server")) 
		{
			map.put("dbtype", 0);
		}
		else if(dbType.equalsIgnoreCase("HSQL")) 
		{
			map.put("dbtype", 1);
		}
		else if(dbType.equalsIgnoreCase("Oracle")) 
		{
			map.put("dbtype", 2);
		}
		else if(dbType.equalsIgnoreCase("MySQL")) 
		{
			map.put("dbtype", 4);
		}
		else if(dbType.equalsIgnoreCase("H2")) 
		{
			map.put("dbtype", 5);
		}
		else if(dbType.equalsIgnoreCase("PostgreSQL")) 
		{
			map.put("dbtype", 6);
		}
		else if(dbType.equalsIgnoreCase("DB2")) 
		{
			map.put("dbtype", 3);
		}
		return map;
	}
	
	/**
	 * Returns the raw, untrimmed value. It throws when the property is absent, and also when it is
	 * blank if checkIfValueIsEmpty is true.
	 */
	private static String getPropertyValue(Properties props, String propName, boolean checkIfValueIsEmpty) throws Exception{
		String value = props.getProperty(propName);
		if(value == null || (checkIfValueIsEmpty && value.trim().isEmpty())){
			throw new Exception("'"+propName+"'"+" field not found in quartz.properties, " +
					"either field is empty or missing.");
			
		}else{
			return value;
		}
	}
	
	private static String getPropertyValue(Properties props, String propName) throws Exception{
		return getPropertyValue(props, propName, true);
	}
	
	/**
	 * Throws naming the property when its value is null or exactly "". A whitespace-only value
	 * passes.
	 */
	private static void getExceptionMessage(String param,String value) throws Exception
	{
		if(param ==null ||param.equals("")) 
		{
			throw new Exception("'"+value+"'"+" field not found in server-configure.properties, either field is empty or missing.");
		}
	}

	/**
	 * Reverse of the "dbtype" codes. Code 0 yields "SQLServer" with no hyphen, which is not the
	 * "SQL-Server" spelling the readers above accept. Unknown codes return null.
	 */
	public static String getDBType(int type)
	{
		String dbType = null;

		switch(type)
		{
		case 0:
			dbType = "SQLServer";
			break;
		case 1:
			dbType = "HSQL";
			break;
		case 2:
			dbType = "Oracle";
			break; 
		case 3:
			dbType = "DB2";
			break;
		case 4:
			dbType = "MySQL";
			break;
		case 5:
			dbType = "H2";
			break;
		case 6:
			dbType = "PostgreSQL";
			break;
		}
		return dbType;
	}

	/**
	 * Splits a JDBC URL into "servername", "portno" and "databasename" according to the "dbtype"
	 * already in the map. A missing "dbtype" throws a NullPointerException.
	 */
	private static void updateMapWithConnectionInfo(Map map, String connectionUrl) throws Exception
	{

		switch(((Integer)map.get("dbtype")).intValue())
		{
		case 0:
			int ss1 = connectionUrl.indexOf("//");
			int ss2 = connectionUrl.indexOf(":", ss1+1);
			if(ss2!=-1)
			{
				int ss3 = 0;
				if(connectionUrl.toLowerCase().contains("jtds"))
				{
					ss3 = connectionUrl.indexOf("/", ss2+1);
				}
				else
				{
					ss3 = connectionUrl.indexOf(";", ss2+1);
				}
				map.put("servername", connectionUrl.substring(ss1+2, ss2));
				map.put("portno", connectionUrl.substring(ss2+1, ss3));
				
				int ss4 = connectionUrl.toLowerCase().indexOf("databasename=");
				int ss5 = connectionUrl.toLowerCase().indexOf("integratedsecurity",ss4);
				if(ss4!=-1)
				{
					if(ss5!=-1)
						map.put("databasename", connectionUrl.substring(ss4+13, ss5-1));
					else
						map.put("databasename", connectionUrl.substring(ss4+13));
				}
				else
				{
					map.put("databasename", connectionUrl.substring(ss3+1));
				}

			}
			else
			{
				int ss3 = 0;
				if(connectionUrl.toLowerCase().contains("jtds"))
				{
					ss3 = connectionUrl.indexOf("/", ss1+2);
				}
				else
				{
					ss3 = connectionUrl.indexOf(";", ss2+1);
				}
				map.put("servername", connectionUrl.substring(ss1+2, ss3));
				// With no port in the URL, the SQL Server default 1433 is assumed.
				map.put("portno", "1433");
				int ss4 = connectionUrl.toLowerCase().indexOf("databasename=");
				if(ss4!=-1)
				{
					map.put("databasename", connectionUrl.substring(ss4+13));
				}
				else
				{
					map.put("databasename", connectionUrl.substring(ss3+1));
				}
			}
			break;
		case 1:
			int hh1 = connectionUrl.indexOf("//");
			int hh2 = connectionUrl.indexOf(":", hh1+1);
			map.put("servername", connectionUrl.substring(hh1+2, hh2));
			map.put("portno", connectionUrl.substring(hh2+1));
			break;
		case 2:
			// Handles both Oracle forms. "@host:1521:SID" splits on the second ':'.
			// "@//host:1521/svc" puts oo2 on the second '/', so oo2+1 starts at the host.
			int oo1 = connectionUrl.indexOf("@//");
			int oo2 = 0;
			if(oo1==-1)
				oo2 = connectionUrl.indexOf("@");
			else
				oo2 = oo1+2;

			int oo3 = connectionUrl.indexOf(":", oo2+1);

			if(oo3!=-1)
			{
				int oo4 = connectionUrl.indexOf(":", oo3+1);
				if(oo4==-1)
					oo4 = connectionUrl.indexOf("/", oo3+1);
				map.put("servername", connectionUrl.substring(oo2+1, oo3));
				map.put("portno", connectionUrl.substring(oo3+1, oo4));
				map.put("databasename", connectionUrl.substring(oo4+1));
			}
			else
			{
				int oo4 = connectionUrl.indexOf(":",oo2+2);
				if(oo4==-1)
					oo4 = connectionUrl.indexOf("/", oo3+1);
				map.put("servername", connectionUrl.substring(oo2+2, oo4));
				// With no port in the URL, the Oracle default 1521 is assumed.
				map.put("portno", "1521");
				map.put("databasename", connectionUrl.substring(oo4+1));
			}
			break;
		case 4:
			int mm1 = connectionUrl.indexOf("//");

			int mm2 = connectionUrl.indexOf(":", mm1+1);
			if(mm2!=-1)
			{

				int mm3 = connectionUrl.indexOf("/", mm2+1);
				map.put("servername", connectionUrl.substring(mm1+2, mm2));
				map.put("portno", connectionUrl.substring(mm2+1, mm3));
				map.put("databasename", connectionUrl.substring(mm3+1));
			}
			else
			{
				int mm3 = connectionUrl.indexOf("/", mm1+2);
				map.put("servername", connectionUrl.substring(mm1+2, mm3));
				map.put("portno", "3306");
				map.put("databasename", connectionUrl.substring(mm3+1));
			}
			break;
		case 5:
			int ii1 = connectionUrl.indexOf("//");
			int ii2 = connectionUrl.indexOf(":", ii1+1);
			int ii3 = connectionUrl.indexOf("/", ii2+1);
			int ii4 = connectionUrl.indexOf(";");
			map.put("servername", connectionUrl.substring(ii1+2, ii2));
			map.put("portno", connectionUrl.substring(ii2+1, ii3));
			map.put("databasename", connectionUrl.substring(ii3+1, ii4));
			break;
		case 6:
			int pp1 = connectionUrl.indexOf("//");
			int pp2 = connectionUrl.indexOf(":", pp1+1);
			int pp3 = connectionUrl.indexOf("/", pp2+1);
			map.put("servername", connectionUrl.substring(pp1+2, pp2));
			map.put("portno", connectionUrl.substring(pp2+1, pp3));
			map.put("databasename", connectionUrl.substring(pp3+1));
			break;
		}
	}
	
	/**
	 * Reads every AU_TRANSACTION row, optionally filtered, into ProcessFlowObject entries built
	 * from au_id, au_entityname and au_flowdescriptor. whCondition is appended verbatim after
	 * "where", and null means no filter.
	 */
	private static List fetchProcessFlow(Connection con,int dbtype,String processdBName,String whCondition)
	{
		String transTable = TRANSACTION_TABLENAME;
		Statement st = null;
		ResultSet rs = null;
		List list = new ArrayList();
		try 
		{
			st = con.createStatement();
			if(dbtype==2||dbtype==1||dbtype==3)
			{
				rs = st.executeQuery("select * from "+transTable+(whCondition==null?"":" where "+whCondition));
			}
			else if (dbtype==0)
			{
				// The table name is bracket-quoted for SQL Server. Only the H2 query ends with
				// ';'.
				rs = st.executeQuery(" select * from [" + transTable+"]"+(whCondition==null?"":" where "+whCondition));
			}else if(dbtype ==4)
			{
				rs = st.executeQuery(" select * from " + transTable+(whCondition==null?"":" where "+whCondition) );
			}
			else if(dbtype ==5){
				rs = st.executeQuery("select * from " + transTable+(whCondition==null?"":" where "+whCondition)+";");
			}
		ProcessFlowObject procObject;
			while(rs.next())
			{
				procObject = new ProcessFlowObject((String)rs.getObject("au_id"), 
						(String)rs.getObject("au_entityname"), 
						rs.getString("au_flowdescriptor"));
				list.add(procObject);
			}
		}
		catch(SQLException e)
		{
			// A SQLException is printed, and the rows read so far are still returned.
			System.out.println("SQLException: " + e );
		}
		finally
		{ 
			try
			{
				if(st !=null) st.close();
				if(rs !=null) rs.close();
			}catch(Exception e){}
		}
		return list;
	}

}
