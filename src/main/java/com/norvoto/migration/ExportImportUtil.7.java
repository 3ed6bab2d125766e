package com.norvoto.migration;
import com.norvoto.wizard.Wizard;
import com.frevvo.forms.client.FormsService;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.Reader;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ExportImportUtil {

  public static String TRANSACTION_TABLENAME = "AU_TRANSACTION";
  public static String PRIMARY_FIELD = "au_id";
  public static String PROJECT_TABLENAME = "AU_PROJECT";
  public static List<String> projectIDList = null;

  /**
   * Copies the files named in the row's XML (the .xml file and, for value maps and
   * XSL templates, the .xsl and _saxon.xsl files) to the export directory.
   * @param tableData Current row of the table being exported.
   * @param tableName Column holding the XML that names the files; AU_VALUEMAP and AU_XSLTEMPLATE also copy XSL files.
   * @param baseDir Base directory used to resolve a relative exportDirPath.
   * @param exportDirPath Directory holding the related files, resolved against baseDir when relative.
   * @param exportDirectory Directory under the temp dir that the files are copied to.
   */
  public static void handleAndExportRelatedFiles(ResultSet tableData,
      String tableName, String baseDir, String exportDirPath,
      String exportDirectory) {
    try {
      String xmlDoc = null;
      File dirExists = new File(exportDirPath);
      if (!dirExists.isAbsolute()) {
        if (!baseDir.contains("ServerKernel")) {
          baseDir = MigrationUtil.getServerKernelPath(baseDir);
        }
        exportDirPath = baseDir + File.separatorChar + exportDirPath;
      }

      try {
        Object obj = tableData.getObject(tableName);
        if (obj instanceof Clob) {
          xmlDoc = getValueFromClob((Clob) obj);
        }
        else {
          xmlDoc = (String) tableData.getObject(tableName);
        }
      }

      catch (Exception e) {
        if (e instanceof SQLException) {
          System.out
              .println("Error in fetching file path. Reason :: " +
              e.getMessage());
        }
        else {
          e.printStackTrace();
        }
      }

      if (xmlDoc != null && !xmlDoc.equals("")) {
        File parentDirectory = null;
        if (!baseDir.contains("ServerKernel")) {
          parentDirectory = new File(baseDir + File.separatorChar +
              "ServerKernel");
        }
        NodeList nodeList = XmlUtils.parse(xmlDoc).getElementsByTagName("Name");
        for (int i = 0; i < nodeList.getLength(); i++) {
          Node xmlNode = (Node) nodeList.item(i);
          String xmlValue = XmlUtils.getValueFromNode(xmlNode);
          String subDir = xmlNode.getParentNode().getNodeName();
          String fileName = xmlValue + ".xml";
          String xmlFileName = fileName;
          MigrationUtil.copyFile(exportDirPath + File.separatorChar + subDir +
                                 File.separatorChar +
                                 xmlFileName,
                                 MigrationUtil.getTempDirPath() +
                                 File.separatorChar + exportDirectory +
                                 File.separatorChar +
                                 subDir + File.separatorChar + xmlFileName);

          if (tableName.equalsIgnoreCase("AU_VALUEMAP") ||
              tableName.equalsIgnoreCase("AU_XSLTEMPLATE")) {
            String xslFileName = xmlValue + ".xsl";
            MigrationUtil.copyFile(exportDirPath + File.separatorChar + subDir +
                                   File.separatorChar + xslFileName,
                                   MigrationUtil.getTempDirPath() +
                                   File.separatorChar + exportDirectory +
                                   File.separatorChar +
                                   subDir + File.separatorChar + xslFileName);

            String htmlFileName = xmlValue + "_saxon.xsl";
            File saxonFile = new File(exportDirPath + File.separatorChar + subDir +
                                      File.separatorChar + htmlFileName);
            if (saxonFile.exists()) {
              MigrationUtil.copyFile(exportDirPath + File.separatorChar + subDir +
                                     File.separatorChar + htmlFileName,
                                     MigrationUtil.getTempDirPath() +
                                     File.separatorChar + exportDirectory +
                                     File.separatorChar +
                                     subDir + File.separatorChar + htmlFileName);
            }
          }
        }
      }

    }
    catch (Exception e) {
      System.out.println("Error while exporting Mapping configuration file.");
      e.printStackTrace();
    }
  }

  /**
   * This function return the String value from the Clob.
   * Use only when you have read LongVarchar or Clob field from a table. 
   * @param clob Object is a DataType which is stored in database only.
   * @return String value of that clob type value.
   * @throws Exception 
   */
  private static String getValueFromClob(java.sql.Clob
                                         clob) throws Exception {
    if(clob == null) {
      return "";
    }
    StringBuffer out = new StringBuffer();
    Reader in = null;
    try {
      in = new BufferedReader(clob.getCharacterStream());
      int c;
      while ( (c = in.read()) > 0) {
        out.append( (char) c);
      }
    }

    catch (Exception ex) {
      throw ex;
    }
    finally {
      try {
        if (in != null) {
          in.close();
        }
      }
      catch (Exception ex1) {}
    }
    return new String(out.toString().getBytes());
  }

  /**
   * This function returns the list of projects available in the source database or in the zip file.
   * @param selectedSource 1 to read the projects from the source database, 2 to read them from the zip file.
   * @param obj Migration settings holding the source connection details and the zip file path.
   * @param whereClause Condition used when reading the projects from the database.
   * @return Array of the project objects, or null for any other source.
   * @throws Exception 
   */
  public static Object[] getProjectList(int selectedSource, RunMigration obj, String whereClause) throws Exception {
    Object[] objArray = null;
    Connection conn = null;
    try {

      if (selectedSource == 1) {

        int dbType = obj.getSourceDatabaseType();
        String dbServerName = obj.getSourceServerName();
        String dbName = obj.getSourceDatabaseName();
        String dbPortNo = obj.getSourcePortNo();
        String dbUserName = obj.getSourceUserName();
        String dbPassword = obj.getSourcePassword();
        String backEndConnectionUrl = obj.getSourceBackendConnectionUrl();
        String backEndDriverClass = obj.getSourceBackendDriverClass();
        String driverURL = MigrationUtil.getDBDriverURL(dbType, dbName, backEndDriverClass);
        String connectionURL = MigrationUtil.getDBConnectionString(dbType, dbServerName, dbPortNo, dbName, obj.isWindowsAuthenticationEnabled(), backEndConnectionUrl);
        DatabaseConnector dbConn = new DatabaseConnector(driverURL);
        conn = dbConn.getConnection(connectionURL, dbUserName, dbPassword);
        objArray = (Object[])ExportImportUtil.fetchProject(conn, obj.getSourceDatabaseType(), obj.getSourceDatabaseName(), whereClause).toArray();
      }
      else if (selectedSource == 2) {
        objArray = getProjectNameFromZip(obj.getZipFilePath());
      }
    }
    catch (Exception ex) {
      throw ex;
    }
    finally {
      try {
        if(conn != null) {conn.close();}
      }
      catch (Exception ee) {
      }
    }
    return objArray;
  }

  private static Object[] getProjectNameFromZip(String zipFilePath) throws Exception {
    Object[] objArray = null;
    FileInputStream fileInputStream = new FileInputStream(zipFilePath);
    ZipInputStream zipInputStream = new ZipInputStream(
        new BufferedInputStream(fileInputStream));
    ZipEntry zipEntry;
    List<String> projectNameList = new ArrayList();
    while ( (zipEntry = zipInputStream.getNextEntry()) != null) {
      String zipPath = zipEntry.getName();
      if (zipPath.contains("/")) {
        String zipFolder = zipPath.substring(0, zipPath.indexOf("/"));
        if (! (zipFolder.isEmpty() || !zipFolder.contains("PR") ||
               projectNameList.contains(
                   zipFolder))) {
          projectNameList.add(zipFolder);
        }
      }
    }

    objArray = new Object[projectNameList.size()];
    int count = 0;
    for (String proj : projectNameList) {

      String[] arr = proj.substring(proj.indexOf("_") + 1)
          .split("\\$");

      ProjectObject projectObj = null;
      if (arr[0].equalsIgnoreCase("Default")) {
        projectObj = new ProjectObject("", arr[0]);
      }
      else {
        projectObj = new ProjectObject(arr[0], arr[1]);
      }
      objArray[count] = projectObj;
      count++;
    }

    return objArray;
  }

  private static List fetchProject(Connection conn, int dbType, String dbName, String whereClause) {
    String tableName = PROJECT_TABLENAME;
    String orderClause = " ORDER BY LOWER(AU_ENTITYNAME) ASC";
    Statement st = null;
    List dataArray = new ArrayList();
    ResultSet rs = null;
    ProjectObject projectObject = new ProjectObject("", "Default");
    dataArray.add(projectObject);
    try {
      st = conn.createStatement();
      rs = getResultSetFromQuery("Select * from ", tableName,
          st,
          dbType,
          dbName,
          whereClause);

      while (rs.next()) {
        ProjectObject obj = new ProjectObject( ( (String) rs.
                                                getObject("au_id")),
                                              ( (String) rs.
                                               getObject("au_entityname")));
        dataArray.add(obj);
      }
      Collections.sort(dataArray);
    }
    catch (Exception ex1) {
      System.out.println("SQLException: " + ex1);
    }
    finally {
      try {
        if (st != null) {
          st.close();
        }
        if (rs != null) {
          rs.close();
        }
      }
      catch (Exception ex) {}
    }
    return dataArray;
  }

  /**
   * Runs the query on the table with the optional where clause, in the form the
   * database type needs. Returns null for an unknown database type.
   */
  public static ResultSet getResultSetFromQuery(String query, String tableName,
                                                Statement st, int dbType,
                                                String dbName,
                                                String whereClause) throws
      Exception {
    ResultSet rs = null;
    try {
      if (dbType == 1 || dbType == 2 || dbType == 3) {
        rs = st.executeQuery(query + tableName +
                             (whereClause == null ? "" : " where " + whereClause));
      }
      else if (dbType == 0) {
        // table name in square brackets
        rs = st.executeQuery(query + "[" + tableName + "]" +
                             (whereClause == null ? "" : " where " + whereClause));
      }
      else if (dbType == 4) {
        rs = st.executeQuery(query + tableName +
                             (whereClause == null ? "" : " where " + whereClause));
      }
      else if (dbType == 5) {
        rs = st.executeQuery(query + tableName +
                             (whereClause == null ? "" : " where " + whereClause) + ";");
      }
      return rs;
    }
    catch (Exception ex) {
      throw ex;
    }
  }

  public static List<Object> fetchProjectServicesList(RunMigration obj) throws Exception {
    List<Object> userProjArray = new ArrayList();
    Connection conn = null;
    Statement st = null;
    try {
      obj.initializeSourceConnection();
      conn = obj.getSourceConn();
      st = conn.createStatement();
      InputStream input = ParsePF.class.getClassLoader().
          getResourceAsStream(
          "com/norvoto/datafile/ActivityInfo.xml");
      NodeList rowNodeList = XmlUtils.parse(new InputSource(input)).getElementsByTagName("activity");
      for (int counter = 0; counter < rowNodeList.getLength(); counter++) {
        Node node = rowNodeList.item(counter);
        String tableName = XmlUtils.getAttribute(node, "table");
        String nameAtt = XmlUtils.getAttribute(node, "name");
        userProjArray.add(nameAtt);
      }

      //sort
      Collections.sort(userProjArray, new Comparator() {
        public int compare(Object obj1, Object obj2) {
          String str1 = (String) obj1;
          String str2 = (String) obj2;
          return str1.compareToIgnoreCase(str2);
        }
      });

    }
    catch (Exception ex1) {
      throw ex1;
    }
    finally {
      try {
        if (conn != null) {
          conn.close();
        }
        if (st != null) {
          st.close();
        }
      }
      catch (Exception ex) {}
    }
    return userProjArray;
  }

  private static boolean isProjectService(String tableName,
                                          Statement st, ProjectObject prObj) {
    String queryStr = "Select AU_PROJECTOWNER from " + tableName + ";";
    ResultSet rs = null;
    boolean isOwnedByProject = false;
    try {
      rs = st.executeQuery(queryStr);
      if (rs != null) {
        while (rs.next()) {
          if (rs.getString(1) != null && rs.getString(1).contains(prObj.getPrID())) {
            isOwnedByProject = true;
          }
        }
      }
    }
    catch (Exception ex) {}
    finally {
      try {
        if (rs != null) {
          rs.close();
        }
      }
      catch (SQLException ex1) {}
    }
    return isOwnedByProject;
  }

  public static String getReferenceProjectList(RunMigration exportObj, Connection conn,
                                               String whereCondition,
                                               String tableName,
                                               Map refPrObjList,
                                               String xmlPath) {
    Statement st = null;
    ResultSet rs = null;
    String refXmlPath = "";
    int dbType = exportObj.getSourceDatabaseType();
    String dbName = exportObj.getSourceDatabaseName();
    String prCondition = " AU_ID='" + whereCondition + "'";
    try {
      st = conn.createStatement();
      rs = getResultSetFromQuery("Select AU_PROJECTOWNER from ",
                                 tableName, st,
                                 dbType, dbName, prCondition);
      if (rs != null) {
        while (rs.next()) {
          String prList = rs.getString(1);
          int startIndex = 0;
          String regXL = ":";
          int regrXLXLen = regXL.length();
          startIndex = rs.getString(1).indexOf(regXL);
          prList = rs.getString(1).substring(startIndex + regrXLXLen, rs.getString(1).length());

          if (!xmlPath.contains(prList)) {
             String prPath = xmlPath.substring(0, xmlPath.indexOf("PR"));
             prPath += getProjectPath(conn, dbType, dbName, prList);
             refXmlPath = prPath;
             File f1 = new File(prPath);
             f1.mkdirs();
             exportObj.handleDBtoXML(refXmlPath,
                                  new String[] {ExportImportUtil.PROJECT_TABLENAME},
                                  new DataFetcher(),
                                  "au_id = '" + prList + "'",
                                  false);
          }
        }
      }
      if(refXmlPath.equalsIgnoreCase("")) {
        refXmlPath = xmlPath;
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    finally {
      try {
        if (st != null) {
          st.close();
        }
        if (rs != null) {
          rs.close();
        }
      }
      catch (SQLException ex1) {}
    }
    return refXmlPath;
  }

  private static String getProjectPath(Connection conn, int dbType, String dbName,
                                       String prList) throws Exception {
    String pathStr = "";
    Statement st = null;
    ResultSet rs = null;
    try {
      String tableName = PROJECT_TABLENAME;
      String whereClause = " AU_ID = '" + prList + "'";
      st = conn.createStatement();
      rs = getResultSetFromQuery("Select AU_ENTITYNAME from ", tableName, st,
                                 dbType, dbName, whereClause);
      if (rs != null) {
        while (rs.next()) {
          pathStr = "PR_" + prList + "$" + rs.getString(1);
        }
      }
    }
    catch (Exception ex) {
      throw ex;
    }
    finally {
      try {
        if (st != null) {
          st.close();
        }
        if (rs != null) {
          rs.close();
        }
      }
      catch (Exception ex1) {}
    }
    return pathStr;
  }

  private static void exportSubProcessFlow(ProcessFlowObject object,
                                           RunMigration exportObj,
                                           String tableName,
                                           String projectPath) throws
      Exception {
    projectIDList = null;
    String[] projectArray = null;
    List<Object> projectList = new ArrayList<Object> ();
    Statement stmt = null;
    ResultSet rs = null;
    String subProjectQueryStr = "Select AU_CHILDFLOWS from ";
    String condition = "AU_ID = '" + object.getPfID() + "'";
    DataFetcher fetchService = new DataFetcher();
    try {
      stmt = exportObj.getSourceConn().createStatement();
      rs = getResultSetFromQuery(subProjectQueryStr,
                                 tableName,
                                 stmt,
                                 exportObj.getSourceDatabaseType(),
                                 exportObj.getSourceDatabaseName(),
                                 condition);
      if (rs != null) {
        while (rs.next()) {
          if (rs.getString(1) != null &&
              !rs.getString(1).equals("")) {
            projectArray = rs.getString(1).split(",");
          }

        }
      }

      if (projectArray != null) {
        for (String flowId : projectArray) {
          Object obj;
          if (!flowId.equals("")) {
            obj = fetchProcessFlows(exportObj.getSourceConn(),
                                          exportObj.getSourceDatabaseType(),
                                          exportObj.getSourceDatabaseName(),
                                          "AU_ID = '" + flowId + "'");
            if (obj != null) {
              projectList.add( (Object) obj);
            }

          }
        }
      }

      for (int i = 0; i < projectList.size(); i++) {
        ProcessFlowObject flowObj = (ProcessFlowObject) projectList.get(i);
        if (flowObj.getPfID().equalsIgnoreCase(
            "192168000131148273004113500007")) {
          continue;
        }
        Wizard.getInstance().getLogs().append("Storing table " +
            TRANSACTION_TABLENAME);
        File pfPath = new File(projectPath + File.separatorChar +
                               flowObj.getPfID() + "$" + flowObj.getPfName());
        pfPath.mkdir();
        String mapFileName = pfPath.getAbsolutePath() + File.separatorChar +
            TRANSACTION_TABLENAME + ".map";
        String xmlFileName = pfPath.getAbsolutePath() + File.separatorChar +
            TRANSACTION_TABLENAME + ".xml";
        String[] xmlColumnsName = fetchService.getcolumnname(exportObj.
            getSourceConn(),
            exportObj.getSourceDatabaseType(),
            exportObj.getSourceDatabaseName(),
            TRANSACTION_TABLENAME);
        /**
         * Create a map file for a process flow.
         */
        Integer[] xmlColumnTypeInt = fetchService.getcolumnTypes(exportObj.
            getSourceConn(),
            exportObj.getSourceDatabaseType(),
            exportObj.getSourceDatabaseName(),
            TRANSACTION_TABLENAME);
        MigrationUtil.createMapFile(pfPath.getAbsolutePath(),
                             exportObj.getSourceConn(),
                             exportObj.getSourceDatabaseType(),
                             exportObj.getSourceDatabaseName(),
                             TRANSACTION_TABLENAME);
        /**
         * Create a xml file for a process flow. It creates corrosponding table's data as xml format into a file.
         */
        MigrationUtil.toXML(exportObj.getSourceConn(), mapFileName, xmlFileName,
        exportObj.getSourceDatabaseType(),
        exportObj.getSourceDatabaseName(), TRANSACTION_TABLENAME,
        xmlColumnsName, xmlColumnTypeInt,
        ExportImportUtil.PRIMARY_FIELD + " = '" + flowObj.getPfID() + "'");

        Wizard.getInstance().getLogs().append(
            "Exporting objects for processflow " +
            flowObj.getPfName());
        try {
          ParsePF.Parse(flowObj.getXml(), pfPath.getAbsolutePath(), exportObj,
                        flowObj);
        }catch(Exception ex) {
        	Wizard.getInstance().getLogs().append("Error while parsing the process flow object "+flowObj.getPfName()+". Continuing with next process flow object."); 
        }
        exportSubProcessFlow(flowObj, exportObj,
                             TRANSACTION_TABLENAME, projectPath);
      }
    }
    catch (Exception ex) {
      throw ex;
    }
    finally {
      try {
        if (stmt != null) {
          stmt.close();
        }
        if (rs != null) {
          rs.close();
        }
      }
      catch (Exception ex1) {}
    }
  }

  private static Object fetchProcessFlows(Connection conn, int dbType, String dbName,
                            String prList) {
    List dataArray = ExportImportUtil.fetchProcessFlow(conn, dbType, dbName, prList);
    if (dataArray != null && !dataArray.isEmpty()) {
      return dataArray.get(0);
    }
    else {
      return null;
    }
  }

  public static Object[] getPrListFromZip(String tempDirPath) {
    List<Object> projectlist = new ArrayList<Object> ();
    File fileObj = new File(tempDirPath);

    File[] listOfFiles = fileObj.listFiles();

    for (int i = 0; i < listOfFiles.length; i++) {
      String filename = listOfFiles[i].getName();

      if (filename.contains("PR_")) {
        String[] obj = filename.substring(filename.indexOf("_") + 1).split(
            "\\$");
        if (obj[0].equalsIgnoreCase("Default")) {
          ProjectObject object = new ProjectObject("", obj[0]);
          projectlist.add(object);
        }
        else {
          ProjectObject object = new ProjectObject(obj[0], obj[1]);
          projectlist.add(object);
        }

      }
    }
    return projectlist.toArray();
  }

  public static Object[] getGroupListFromTempDir(String tempDirPath) {
    List<Object> projectlist = new ArrayList<Object> ();
    File fileObj = new File(tempDirPath);

    File[] listOfFiles = fileObj.listFiles();

    for (int i = 0; i < listOfFiles.length; i++) {
      String filename = listOfFiles[i].getName();
      if (filename != null && filename.contains("$") &&
          !filename.startsWith("PR_")) {
        String[] obj = filename.split("\\$");
        projectlist.add(new GroupObject(obj[0], obj[1]));
      }
    }
    return projectlist.toArray();
  }

  public static String[] getTableListForProject(ProjectObject projectObject,
                                                String arg) {
    List<String> list = new ArrayList<String> ();
    File f1 = null;
    String fileNamea = "";
    if (projectObject.getPrName().equalsIgnoreCase("Default")) {
      f1 = new File(MigrationUtil.getTempDirPath() + File.separatorChar + "PR_" +
                    projectObject.getPrName());
    }
    else {
      f1 = new File(MigrationUtil.getTempDirPath() + File.separatorChar + "PR_" +
                    projectObject.getPrID() + "$" + projectObject.getPrName());
    }
    File[] listOfFiles = f1.listFiles();
    for (int i = 0; i < listOfFiles.length; i++) {
      fileNamea = listOfFiles[i].getName();
      list.add(fileNamea.substring(0, fileNamea.indexOf(".")));
    }
    String[] strList = (String[]) (String[]) MigrationUtil.convertToPrimitiveArray(list,
        new String());
    return strList;
  }

  public static void handleAndeExportForms(RunMigration exportObj,
                                           Connection conn,
                                           int dbType, String dbName,
                                           String whereClause,
                                           String tableName,
                                           String tempDirPath) throws
                                           Exception{
	  Statement st = null;
	  ResultSet rs = null;
	  FormsService formsService = null;
    boolean isServiceCreated = false;
    try{
      String query = "Select "+(tableName.equalsIgnoreCase("AC_WEBFORM")?"FREVVO_APP_ID":"AU_FREVVOAPPID")+" from ";
      st = conn.createStatement();
      rs = getResultSetFromQuery(query,tableName,st,dbType,dbName,whereClause);
      if (rs != null) {
        while(rs.next()) {
          String appId = rs.getString(1);
          if(isFrevvoPresentInLicense() && appId != null && !appId.equals("")) {
            try {
            	if(!isServiceCreated){
                formsService = getFrevvoFormService(exportObj);
                isServiceCreated = true;
              }
            	if(formsService != null) {
                  FormMigration.exportApplication(formsService,
                                                  appId,
                                                  tempDirPath+File.separatorChar+"frevo_"+appId+".zip");
              }
            }catch(Exception ex) {
              handleFrevvoException(ex);
            }
          }
        }
      }
    }catch (Exception ex) {
      throw ex;
    }
    finally {
      try {
        if (st != null) {
          st.close();
        }
        if (rs != null) {
          rs.close();
        }
        if(formsService != null) {
          formsService.logout();
        }
      }
      catch (Exception ex1) {}
    }
  }
}
