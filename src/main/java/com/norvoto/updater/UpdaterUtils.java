/*
 * Static helpers for the updater: database type codes and the operation keywords that Updater
 * compares against. It also maps a type code to a JDBC connection URL and a driver class name. For
 * file work it parses XML into a DOM with the Xerces parser, serializes a DOM back with
 * indentation, and reads or writes a text file whole through a StringBuffer.
 */
package com.norvoto.updater;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;

import org.apache.xerces.parsers.DOMParser;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class UpdaterUtils {
    /**
     * Codes selected in the switches below; any other value makes both lookups return null.
     */
    public static final int MSSQL_SERVER = 0;
    public static final int HSQL_SERVER = 1;
    public static final int ORACLE_SERVER = 2;
    public static final int DB2_SERVER = 3;
    /**
     * Matched ignoring case against the dboperation text of a table element.
     */
    public static final String UPDATE_QUERY="update";
    public static final String INSERT_QUERY="insert";
    public static final String DELETE_QUERY="delete";
    public static final String UPDATEINSERT_QUERY="update/insert";

    public UpdaterUtils() {
    }

    public static String getDBConnectionString(int serverType,String serverName, String portNo,String databaseName) {

        String connectionURL = null;
        switch (serverType) {
        
         case UpdaterUtils.MSSQL_SERVER:
         connectionURL="jdbc:jtds:sqlserver://"+serverName+":"+portNo+"/"+databaseName;
         break;

        case UpdaterUtils.HSQL_SERVER:
         connectionURL="jdbc:hsqldb:hsql://"+serverName+":"+portNo;
         break;

        case UpdaterUtils.DB2_SERVER:
         connectionURL="jdbc:db2://"+serverName+":"+portNo+"/"+databaseName;
         break;

        case UpdaterUtils.ORACLE_SERVER:
        connectionURL="jdbc:oracle:thin:@"+serverName+":"+portNo+":"+databaseName;
         break;
        }
        return connectionURL;
    }
    public static String getDBDriverURL(int serverType)
    {
      String driverURL=null;
      switch (serverType)
      {
          case UpdaterUtils.MSSQL_SERVER:
          driverURL = "net.sourceforge.jtds.jdbc.Driver";
          break;

          case UpdaterUtils.HSQL_SERVER:
          driverURL = "org.hsqldb.jdbcDriver";
          break;

          case UpdaterUtils.DB2_SERVER:
          driverURL = "com.ibm.db2.jcc.DB2Driver";
          break;

          case UpdaterUtils.ORACLE_SERVER:
          driverURL ="oracle.jdbc.driver.OracleDriver";
          break;
      }
      return driverURL;
    }

    /**
     * Namespace processing is enabled and external general and parameter entities are not loaded.
     * The path is turned into a file URL before parsing.
     */
    public static Document openDocument(String configurationFilePath) throws Exception {
        // Open the document
        DOMParser parser = new DOMParser();
        parser.setFeature("http://xml.org/sax/features/namespaces", true);
        // Do not resolve external entities
        parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
        parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        parser.parse(new InputSource(getFileURL(configurationFilePath)));
        return parser.getDocument();
    }

    public static void writeDocument(Document document,String ouputFileLocation) throws Exception
    {
           // The file is opened, and truncated, before the try block, so a failure to open it
           // throws without any serialization starting.
           FileOutputStream fileOutputStream=new FileOutputStream(ouputFileLocation);
           try {
           OutputFormat format=new OutputFormat(document);
           format.setIndenting(true);
           XMLSerializer output=new XMLSerializer(fileOutputStream,format);
           output.asDOMSerializer().serialize(document);
           } finally {
           fileOutputStream.close();
           }
    }

    private static String getFileURL(String file) {
        // Convert local path to a file URL
        File localFile = new File(file);
        // The absolute path is resolved against the process's working directory before the prefix
        // is added.
        String filePath = "file:///" + localFile.getAbsolutePath();
        return filePath;
    }

    /**
     * Every line ending is normalised to "\n", and a final "\n" is appended even when the file did
     * not end with one. FileReader uses the platform default charset.
     */
    public static StringBuffer readFile(String fileLocation) throws Exception
    {
        StringBuffer buffer=new StringBuffer();
        FileReader fileReader=new FileReader(fileLocation);
        BufferedReader reader=new BufferedReader(fileReader);
        try {
        String line=null;
        while((line=reader.readLine())!=null)
        {
            buffer.append(line);
            buffer.append("\n");
        }
        } finally {
        reader.close();
        fileReader.close();
        }
        return buffer;

    }

    public static void writeFile(String outputFileLocation,StringBuffer fileBuffer) throws Exception
    {
        // FileWriter truncates any existing file and writes with the platform default charset;
        // close in the finally block releases it even when writing fails.
        BufferedWriter writer=new BufferedWriter(new FileWriter(outputFileLocation));
        try {
        writer.write(fileBuffer.toString());
        writer.flush();
        } finally {
        writer.close();
        }

    }
}
