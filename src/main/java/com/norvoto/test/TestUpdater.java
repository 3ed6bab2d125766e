/*
 * Runs one updater pass. An Updater built from a configuration file gets connection details for
 * two databases and locations for two property files, each tagged with one of the Updater's type
 * constants. All four setters run before performUpdation, so the pass starts with every input
 * already set.
 */
package com.norvoto.test;

import com.norvoto.updater.DatabaseInfo;
import com.norvoto.updater.PropertyFileInfo;
import com.norvoto.updater.Updater;

public class TestUpdater {
    public static void main(String[] args) {
        Updater updater = new Updater("d:\\Configuration.xml");
        DatabaseInfo info = new DatabaseInfo(Updater.BPMSERVER_DATABASE, "db.example", "alex_indigo", "1433", "sa", "PASSWORD" );
        updater.setBpmServerDatabaseInfo(info);
        info = new DatabaseInfo(Updater.IAS_DATABASE, "db.example", "alex_ias", "1433", "sa", "PASSWORD" );
        updater.setIasDatabaseInfo(info);
        
        PropertyFileInfo pFileInfo = new PropertyFileInfo(Updater.BPMSERVER_PROPERTIES, "d:\\server-configure.properties");        
        updater.setBpmServerPropertyFileInfo(pFileInfo);
        
        pFileInfo = new PropertyFileInfo(Updater.KERNELWEBRUNNER_MEMORY, "d:\\launcher.properties");
        updater.setLauncherPropertyFileInfo(pFileInfo);
        updater.performUpdation();
    }
}
