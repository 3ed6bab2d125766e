/*
 * Runs an offline backup from the command line. It reads a target folder from a properties file
 * and falls back to the working directory if reading fails. It then configures the shared
 * migration object with database and build settings and marks the operation as an offline backup.
 * Standard output is redirected into an appending log file whose stream also echoes each write to
 * standard error. The backup step fills a temp directory, which is zipped into a timestamped file,
 * and an empty directory raises an error instead.
 */
package com.norvoto;

import com.norvoto.command.CommandUtil;
import com.norvoto.migration.MigrationUtil;
import com.norvoto.migration.RunMigration;
import com.norvoto.wizard.Wizard;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

/**
 * Class responsible to invoke backup functionality
 */

public class CreateBackup
{
    private static final String LOG_FILE_NAME = "backup.log";
    private static final String PROPERTIES_FILE_NAME = "backup.properties";
    private static final String BACKUP_ZIP_NAME = "backup";

    public static void main(String[] args) throws Exception
    {
        FileOutputStream fw = null;
        try
        {
            String backupFolder = "";
            try
            {
                Properties properties = new Properties();
                FileInputStream propertiesStream = new FileInputStream("MigrationUtility/" + PROPERTIES_FILE_NAME);
                try
                {
                    properties.load(propertiesStream);
                } finally
                {
                    propertiesStream.close();
                }
                // Defaults to the parent directory; a value such as "backups" gains a trailing
                // separator so the file name can be appended directly.
                backupFolder = properties.getProperty("backup.folder", "../");
                if (backupFolder.lastIndexOf("/") != backupFolder.length() - 1)
                {
                    backupFolder = backupFolder + File.separatorChar;
                }
            } catch (Exception e)
            {
                // Here backupFolder stays empty, so the zip is written under the working
                // directory.
                System.out.println("Unable to create backup in the location specified in \"" + PROPERTIES_FILE_NAME + "\"." + MigrationUtil.getNotNullErrorMessage(e, true) + "\nBackup file will be created under \"" + new File(".").getAbsolutePath() + "\"");
            }

            //Zip to be generated for backup
            SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy-hh-mm-ss");
            // The pattern gives month-day-year-hour-minute-second, with hh being the 12-hour
            // field.
            String fileName = "backup_"+formatter.format(new Date()) + ".zip";
            File destPath = new File(backupFolder);
            if (!destPath.exists())
            {
                destPath.mkdirs();
            }
            //Command Line mode
            CommandUtil.getInstance().setCmdEnv(true);
            //Setting Variable 'MigrationObject' to call required methods
            RunMigration migrationObject = Wizard.getInstance().getMigrationObject();

            //Setting required property values for the backup operation
            migrationObject.setDatabaseInfo("etc/server-configure.properties", 1);
            migrationObject.setLogDatabaseInfo("etc/server-configure.properties", 1);
            migrationObject.setBuildLocation("../");
            migrationObject.setZipFilePath(destPath.getAbsolutePath() + File.separatorChar + fileName);
            //Marking source and target as not connected
            migrationObject.setSourceAndTargetConnected(false);
            Wizard.getInstance().setOperationType(Wizard.OFFLINEMIGRATIONBACKUP);

            //Log file that also echoes everything to the console
            fw = new FileOutputStream(LOG_FILE_NAME, true)
                {
                    // The stream is opened in append mode, so runs accumulate in one log.
                    @Override
                    public void write(byte data[], int off, int len) throws IOException
                    {
                        // System.err is never redirected, so this keeps the console output visible
                        // while System.out feeds the file.
                        System.err.print(new String(data, off, len));
                        super.write(data, off, len);
                    }
                };
            // Messages printed before this point, including a failure before the stream opens, go
            // to the original console.
            System.setOut(new PrintStream(fw));
            System.out.println("Starting creation of backup" + " at " + new Date());
            MigrationUtil.withoutLogs = true;

            //Invocation of backup operation
            migrationObject.invokeCreateBackup();

            File directory = new File(MigrationUtil.getTempDirPath());
            // The temp directory is expected to be filled by invokeCreateBackup; if it is empty,
            // control goes to the catch block.
            if (MigrationUtil.isDirEmpty(directory))
            {
                throw new Exception("No data found for backup");
            }
            else
            {
                //Creating Zip
                MigrationUtil.createZipFile(MigrationUtil.getTempDirPath(), migrationObject.getZipFilePath());
            }
            System.out.println("Backup created successfully" + " at " + new Date());

        } catch (Exception e)
        {
            System.out.println("Error while creating" + " backup." + MigrationUtil.getNotNullErrorMessage(e, true));
            // Rethrown after logging so the process ends with the error.
            throw e;
        } finally
        {
            System.err.print("Please see \"" + LOG_FILE_NAME + "\" for detail information.");
            // fw is still null if the failure happened before the log stream was opened.
            if (fw != null)
            {
                fw.flush();
                fw.close();
            }
        }
    }
}
