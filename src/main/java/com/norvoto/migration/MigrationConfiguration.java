/*
 * Reads migration settings. When the class loads, migration.properties from the classpath is
 * merged into the JVM system properties. A load failure is appended to the Wizard log instead of
 * failing class initialisation. The flag getters treat "true" or "yes" as true, trimmed and in any
 * case. resetCacheOnServer uses the system property and reads the resource file again only when
 * that key is absent.
 */
package com.norvoto.migration;

import com.norvoto.wizard.Wizard;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class MigrationConfiguration {

  static {
    try {
      loadMigrationProperties();
    } catch (Exception e) {
      Wizard.getInstance().getLogs().append("Error while loading migration properties : " + e.getMessage());
    }
  }

  /**
   * Loads migration.properties into the system properties.
   */
  private static void loadMigrationProperties() throws Exception {

    InputStream in = null;
    try {
      final Properties properties = new Properties();
      in = MigrationConfiguration.class.getClassLoader().getResourceAsStream("migration.properties");
      // A missing resource is not an error. Keys that are loaded overwrite system properties of
      // the same name.
      if(in != null) {
        System.getProperties().load(in);
      }
    } catch (Exception ex) {
      throw ex;
    } finally {
      try {
        if (in != null) {
          in.close();
        }
      } catch (Exception ex) {
      }
    }
  }

  public static boolean isExportVersionControlFields() {
    boolean status = false;
    // True only when migration.export.omitVersionControlFields is true or yes; a missing key
    // defaults to false.
    String property = System.getProperties().getProperty("migration.export.omitVersionControlFields","false");
    if(property.trim().equalsIgnoreCase("true") || property.trim().equalsIgnoreCase("yes")) {
      status = true;
    }
    return status;
  }

  public static boolean isImportVersionControlFields() {
    boolean status = false;
    // Same rule as the export flag, but read from migration.import.omitVersionControlFields.
    String property = System.getProperties().getProperty("migration.import.omitVersionControlFields","false");
    if(property.trim().equalsIgnoreCase("true") || property.trim().equalsIgnoreCase("yes")) {
      status = true;
    }
    return status;
  }

  public static boolean isExportAllActivities() {
    boolean status = false;
    // Defaults to true when the key is missing; any set value other than true or yes turns it off.
    String property = System.getProperties().getProperty("migration.export.silent.exportAllActivities","true");
    if(property.trim().equalsIgnoreCase("true") || property.trim().equalsIgnoreCase("yes")) {
      status = true;
    }
    return status;
  }
  
  /**
   * Defaults to true: only an explicit "false" or "no" turns the reset off. Any error while
   * reading is printed and also leaves the result true.
   */
  public static boolean resetCacheOnServer() throws IOException {
    boolean resetCacheOnServer = true;
    try {
      
      Properties props = null;
      // The system property wins. The resource file is read only when the key is absent there, for
      // example if the static load failed.
      String property=System.getProperties().getProperty("migration.server.cache.reset");
      if(property==null){
        props = new Properties();
        InputStream inStream = MigrationConfiguration.class.getClassLoader().getResourceAsStream("migration.properties");
        try {
          if(inStream != null) {
            props.load(inStream);
          }
        } finally{
          if(inStream!=null){
            inStream.close();
          }
        }
        property=(String)props.get("migration.server.cache.reset");
      }
      if(property!=null){
        if(property.trim().equalsIgnoreCase("false") || property.trim().equalsIgnoreCase("no")){
          resetCacheOnServer=false;
        }
      }
    } catch (Exception e) {
      System.out.println("Error while fetching \"migration.server.cache.reset\" property value.");
      e.printStackTrace();
    }
    return resetCacheOnServer;
  }

}
