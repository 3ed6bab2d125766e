package com.norvoto.updater;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import com.norvoto.migration.ClassPathLoader;

/**
 * This class provides the connection to the database
 * depending upon database type specified and creates a connection object.
 * Methods for executing queries are also provided.
 *
 */
public class DatabaseConnector {

  private Connection conn;
  private int databaseType;
  private String databaseName;
  private String driverClass;

  public DatabaseConnector(int databaseType) throws Exception{
    this.databaseType = databaseType;
    // Loads the JDBC driver class for the chosen database type before any connection is attempted.
    Class.forName(UpdaterUtils.getDBDriverURL(databaseType));
  }

  /**
   * Loads the given JDBC driver class, also from the jars that ClassPathLoader added.
   */
  public DatabaseConnector(String driverClass) throws Exception{
    this.driverClass = driverClass;
    Class.forName(driverClass, true, ClassPathLoader.getClassLoader());
  }

  /**
   * Connects through the driver itself, as DriverManager refuses drivers from another class loader.
   */
  public Connection getConnection(String url, String username, String password) throws Exception{
    Driver driver = (Driver) Class.forName(driverClass, true, ClassPathLoader.getClassLoader()).getDeclaredConstructor().newInstance();
    Properties info = new Properties();
    if(username != null)
      info.setProperty("user", username);
    if(password != null)
      info.setProperty("password", password);
    conn = driver.connect(url, info);
    if(conn == null)
      throw new SQLException("The driver " + driverClass + " does not accept the URL " + url);
    return conn;
  }

  /**
   * This method connects the application to the database server.
   *
   * @param server This field is having the database server's IP or url.
   * @param databaseName This field is having the database name.
   * @param port This field is having the port address of database server.
   * @param username This field is having the username of database server.
   * @param password This field is having the password of database server.
   *
   */
  public Connection getConnection(String server, String databaseName, String port,
                                  String username, String password)throws Exception{
    // The database name is kept because executeQuery needs it to switch databases for type 0.
    this.databaseName = databaseName;
    conn =
        DriverManager.getConnection(UpdaterUtils.getDBConnectionString(databaseType,
                                                                server, port,
                                                                databaseName),
                                    username, password);
    return conn;
  }

  /**
   * Returns false only when closing the connection throws.
   */
  public boolean closeAll(){
    try{
      if(conn != null)
        conn.close();
    }catch(SQLException e){
      e.printStackTrace();
      return false;
    }
    return true;
  }

  public int executeQuery(String queryType, String query, String where) throws Exception{
    Statement st = conn.createStatement();
    int result = 0;
    try{
    // Insert and "update/insert" queries run as given. Update and delete queries get the where
    // clause appended after a space when it is not null. Any other type yields null and is
    // rejected.
    query = queryType.equals("insert")?query:queryType.equals("update")?(query+(where==null?"":(" "+where))):queryType.equals("delete")?(query+(where==null?"":(" "+where))):queryType.equals("update/insert")?query:null;
    if(query == null)
      throw new SQLException("Provided Query type not supported");

    if(databaseType == 2 || databaseType == 1 || databaseType == 3){
      // no database switch needed for these types
    }else if(databaseType == 0 && driverClass == null){
      // Type 0 needs an explicit "use" of the database before each query. Types 1 to 3 are
      // expected to select the database through the connection string.
      st.executeUpdate("use "+databaseName);
    }
    // The statement is closed even when executeUpdate throws.
    result = st.executeUpdate(query);
    }finally{
      st.close();
    }
    return result;
  }
}
