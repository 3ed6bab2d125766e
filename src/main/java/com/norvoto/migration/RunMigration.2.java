package com.norvoto.migration;
import com.norvoto.wizard.Wizard;

import java.io.ByteArrayOutputStream;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;
import java.util.List;

/**
 * Copies table rows from a source to a target, either connection to connection or through a zipped
 * XML dump when one side has database type 10 (XML).
 */
public class RunMigration
{
    private boolean sourceAndTargetConnected = true;
    private boolean filterData = true;    
    
    private int sourceDatabaseType = 0;
    private int targetDatabaseType = 0;
    private String sourceDatabaseName = "";
    private String targetDatabaseName = "";
    
    private String[] tableList;
    
    private Connection sourceConn;
    private Connection targetConn;
    
    private DatabaseConnector sourcedbConnector;
    private DatabaseConnector targetdbConnector;
    
    private String zipFilePath = "";
    
   
    /**
     * Everything written to the target runs in one transaction: it is committed once after every
     * table succeeds and rolled back on any exception, which is then rethrown.
     */
    public void invokeMigration() throws Exception
    {
        DataFetcher dataFetcher = new DataFetcher();
        PreparedStatement ps = null;
         
        try
        {
            if(sourceAndTargetConnected)
            {
                initializeSourceConnection();                
                initializeTargetConnection();
                // Auto-commit is switched off so that a failure in a later table also undoes the
                // rows already inserted for earlier tables.
                getTargetConn().setAutoCommit(false);
                for (int i = 0; i < tableList.length; i++)
                {
                    try
                    {
                        Wizard.getInstance().getLogs().append("Inserting data for the table "+tableList[i]);
                        Object[][] dataToTransfer = dataFetcher.getData(sourceConn, sourceDatabaseType, sourceDatabaseName, tableList[i],null);
                        Integer [] columnsType = dataFetcher.getcolumnTypes(sourceConn, sourceDatabaseType, sourceDatabaseName, tableList[i]);
                        String[] columnNames = dataFetcher.getcolumnname(sourceConn, sourceDatabaseType, sourceDatabaseName, tableList[i]);
                        int noOfCol = dataFetcher.getcolumncount(sourceConn, sourceDatabaseType, sourceDatabaseName, tableList[i]);
                        // Stays null unless filtering is on, yet the null-type branches index it,
                        // so a column with no source type needs filtering enabled to avoid a
                        // NullPointerException.
                        Integer[] columnTypeToFilter=null;
                        // With filtering on, rows, source types and column count are narrowed to
                        // the target's columns so that index k lines up with targetCol[k] and the
                        // insert's parameter positions.
                        if(filterData)
                        {
                            System.out.println("Filtering enabled");
                            dataToTransfer = filterData(dataToTransfer, dataFetcher.getcolumnname(sourceConn,sourceDatabaseType, sourceDatabaseName, tableList[i]), dataFetcher.getcolumnname(targetConn, targetDatabaseType, targetDatabaseName, tableList[i]));                
                            columnsType = filterColumnTypeMap(columnsType, columnNames, dataFetcher.getcolumnname(targetConn, targetDatabaseType, targetDatabaseName, tableList[i]));
                            columnTypeToFilter=dataFetcher.getcolumnTypes(targetConn, targetDatabaseType, targetDatabaseName, tableList[i]);
                            noOfCol = dataFetcher.getcolumncount(targetConn, targetDatabaseType, targetDatabaseName, tableList[i]);                   
                        }
                        
                        Wizard.getInstance().getLogs().append("Total number of Records to be inserted = "+dataToTransfer.length);
                        String query = generateQuery(dataFetcher.getcolumnname(targetConn, targetDatabaseType, targetDatabaseName, tableList[i]), tableList[i]);
                        // The statement is created once per table and reused for every row; the
                        // finally block below closes it after each table.
                        ps = targetConn.prepareStatement(query);
                        String[] targetCol = dataFetcher.getcolumnname(targetConn, targetDatabaseType, targetDatabaseName, tableList[i]);
                        
                        // Column names are matched in lower case, so a NOT NULL column is
                        // recognised only if this list holds lower-case names.
                        List notNullColumnNamesList = dataFetcher.getNotNullConstraintColumnList(targetConn, targetDatabaseType, targetDatabaseName, tableList[i]);
                        for (int j = 0; j < dataToTransfer.length; j++)
                        {
                            // Reset for every row: the au_groupInfo value depends on that row's
                            // au_id, which may come after au_groupInfo in column order.
                            String groupId = null;
                            int groupInfoColIndex = 0;
                            boolean groupInfoCol = false;
                            for (int k = 0; k < noOfCol; k++)
                            {                                                              
                                // Only records au_id here; the row's parameter is still set by the
                                // branches below.
                                if(tableList[i].equalsIgnoreCase("AU_GROUPS") && targetCol[k].equalsIgnoreCase("au_id"))
                                {
                                    groupId = (String) dataToTransfer[j][k];
                                }
                                // This column is always inserted as NULL, whatever the source
                                // holds.
                                if(tableList[i].equalsIgnoreCase("AU_SERVLETEVENT") && targetCol[k].equalsIgnoreCase("au_contextVariableName"))
                                {
                                    ps.setNull(k + 1, columnTypeToFilter[k].intValue());
                                    
                                }
                                else if (columnsType[k] == null)
                                {
                                    if (targetCol[k].equalsIgnoreCase("AU_VERSION"))
                                    {
                                        ps.setObject(k+1, "1");
                                    }
                                    else if (targetCol[k].equalsIgnoreCase("AU_ACTIVEVERSION"))
                                    {
                                        // Target type 1 receives a real boolean; other targets get
                                        // the string "1".
                                        if (this.targetDatabaseType == 1)
                                        {
                                            ps.setObject(k+1, "true", Types.BOOLEAN);
                                        }
                                        else
                                        {
                                            ps.setObject(k+1, "1");
                                        }
                                    }
                                    else if(tableList[i].equalsIgnoreCase("AU_GROUPS") && targetCol[k].equalsIgnoreCase("au_groupInfo"))
                                    {
                                        groupInfoColIndex = k;
                                        groupInfoCol = true;
                                    }
                                    else
                                    {
                                        boolean notnullConstraint = false;
                                        if(notNullColumnNamesList.contains(targetCol[k].toLowerCase()))
                                        {
                                            notnullConstraint = true;
                                        }
                                        if(notnullConstraint)
                                        {
                                            // Stays empty for the VARCHAR/other fallback, so the
                                            // log line then shows no default value.
                                            String colValue = "";
                                            // In AU_TRANSACTION the NOT NULL activeFlag defaults
                                            // to on (1/TRUE); every other NOT NULL column defaults
                                            // to off, zero or an empty string.
                                            if(targetCol[k].equalsIgnoreCase("au_activeFlag") && tableList[i].equalsIgnoreCase("AU_TRANSACTION"))
                                            {
                                                // If the target type is neither BIT nor BOOLEAN, no
                                                // parameter is set here and execution fails on an
                                                // unbound parameter.
                                                if(columnTypeToFilter[k] == Types.BIT)
                                                {
                                                    ps.setObject(k+1, "1");
                                                    colValue = "1";
                                                }
                                                if(columnTypeToFilter[k] == Types.BOOLEAN)
                                                {
                                                    ps.setObject(k+1, "true", Types.BOOLEAN);
                                                    colValue = "TRUE";
                                                }
                                            }
                                            else
                                            {
                                                if(columnTypeToFilter[k] == Types.BIT)
                                                {
                                                    ps.setObject(k+1, "0");
                                                    colValue = "0";
                                                }
                                                else if(columnTypeToFilter[k] == Types.BOOLEAN)
                                                {
                                                    ps.setObject(k+1, "false", Types.BOOLEAN);
                                                    colValue = "FALSE";
                                                }
                                                else if(columnTypeToFilter[k] == Types.NUMERIC || columnTypeToFilter[k] == Types.INTEGER)
                                                {
                                                    ps.setInt(k+1, 0);
                                                    colValue = "0";
                                                }
                                                else if(columnTypeToFilter[k] == Types.DECIMAL)
                                                {
                                                    ps.setInt(k+1, 0);
                                                    colValue = "0";
                                                }
                                                else
                                                {
                                                    ps.setString(k + 1, "");
                                                }
                                            }
                                            Wizard.getInstance().getLogs().append(targetCol[k]+" is having not null constraint.Setting its default value as "+colValue);
                                        }
                                        else
                                        {
                                            ps.setNull(k + 1, columnTypeToFilter[k].intValue());
                                        }
                                    }
                                }
                                else
                                {
                                // Password-like columns are passed through handlePasswordFields,
                                // except in AU_USERS and for AU_TOKENPASSWORDTYPEINCOMING; the
                                // cast assumes such values are strings.
                                if (!tableList[i].equalsIgnoreCase("AU_USERS") && (targetCol[k] != null) && (targetCol[k].toLowerCase().indexOf("password") != -1) && !("AU_TOKENPASSWORDTYPEINCOMING".equalsIgnoreCase(targetCol[k])))
                                {
                                    dataToTransfer[j][k] = handlePasswordFields((String) dataToTransfer[j][k]);
                                }
                                if (dataToTransfer[j][k] != null)
                                {
                                    // Moving into target type 2 or 3 from a different type,
                                    // strings over 32766 characters are streamed instead of bound
                                    // directly; each special case below ends with continue so the
                                    // generic setObject at the end is skipped.
                                    if ((targetDatabaseType == 2&& sourceDatabaseType != 2)
                                            ||(targetDatabaseType == 3&& sourceDatabaseType != 3))
                                    {
                                        int dataLength = dataToTransfer[j][k].toString().length();
                                        if (dataLength > 32766)
                                        {
                                            ps.setCharacterStream(k + 1, new StringReader(dataToTransfer[j][k].toString()),
                                                    dataLength);
                                            continue;
                                        }
                                    }
                                    // 2005 is Types.CLOB; for a type 1 target the CLOB is read
                                    // fully into memory and bound as a String.
                                    if ((sourceDatabaseType == 2||sourceDatabaseType == 3||sourceDatabaseType == 0) && targetDatabaseType == 1
                                            && columnsType[k].intValue() == 2005)
                                    {
                                        Clob derivedClob = (Clob) dataToTransfer[j][k];
                                        Reader derivedClobReader = (derivedClob).getCharacterStream();
                                        CharArrayWriter d_caw = new CharArrayWriter();
                                        int valStream = -1;
                                        while ((valStream = derivedClobReader.read()) != -1)
                                        {
                                            d_caw.write(valStream);
                                        }
                                        ps.setObject(k + 1, d_caw.toString());
                                        continue;
                                    }
                                    // Type 1 booleans become "0"/"1" on other targets; the next
                                    // block maps BIT back to boolean for a type 1 target. Any
                                    // value other than Boolean false counts as true.
                                    if ((sourceDatabaseType == 1) && columnsType[k].intValue() == Types.BOOLEAN
                                                    && targetDatabaseType != 1)
                                    {
                                        if (dataToTransfer[j][k].equals(new Boolean(false)))
                                        {
                                            ps.setObject(k + 1, "0");
                                        }
                                        else
                                        {
                                            ps.setObject(k + 1, "1");
                                        }
                                        continue;
                                    } 
                                    if ((sourceDatabaseType != 1) && columnsType[k].intValue() == Types.BIT
                                                    && targetDatabaseType == 1)
                                    {
                                        if (dataToTransfer[j][k].equals(new Boolean(false)))
                                        {
                                            ps.setObject(k + 1, "false", Types.BOOLEAN);
                                        }
                                        else
                                        {
                                            ps.setObject(k + 1, "true", Types.BOOLEAN);
                                        }
                                        continue;
                                    } 
                                    // On type 2 or 3 targets an empty string in a NOT NULL VARCHAR
                                    // column becomes a single space, because the empty string
                                    // there would fail the constraint.
                                    if((targetDatabaseType == 2)|| (targetDatabaseType == 3))
                                    {                                        
                                        boolean notnullConstraint = false;
                                        if(notNullColumnNamesList.contains(targetCol[k].toLowerCase()))
                                        {
                                            notnullConstraint = true;
                                        }
                                        if(dataToTransfer[j][k].equals("") && columnsType[k] == Types.VARCHAR && notnullConstraint)
                                        {
                                            ps.setObject(k+1, " ", Types.VARCHAR);
                                            continue;
                                        }                                        
                                    }
                                    if (targetDatabaseType == 2&& sourceDatabaseType == 2&& columnsType[k].intValue() == 2005)
                                    {
                                        Clob derivedClob = (Clob) dataToTransfer[j][k];
                                        Reader derivedClobReader = (derivedClob).getCharacterStream();
                                        CharArrayWriter d_caw = new CharArrayWriter();
                                        int valStream = -1;
                                        while ((valStream = derivedClobReader.read()) != -1)
                                        {
                                            d_caw.write(valStream);
                                        }
                                        ps.setObject(k + 1, d_caw.toString());
                                        continue;
                                    }
                                    // 2004 is Types.BLOB; leaving type 2 or 3, the BLOB is copied
                                    // into a byte array in 1024-byte chunks.
                                    if(((sourceDatabaseType==2&&targetDatabaseType!=2)||(sourceDatabaseType==3&&targetDatabaseType!=3))&& columnsType[k].intValue()==2004)
                                    {
                                        Blob blobContent = (Blob) dataToTransfer[j][k];
                                        InputStream inputStream = blobContent.getBinaryStream();
                                        int bit = -1;
                                        byte[] binaryContent = new byte[1024];
                                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                        while ((bit = inputStream.read(binaryContent)) != -1)
                                        {
                                            baos.write(binaryContent, 0, bit);
                                        }
                                        ps.setBytes(k + 1, baos.toByteArray());
                                        continue;
                                    }
                                }
                                // The generic path for all remaining values, nulls included, using
                                // the source column type.
                                ps.setObject(k + 1, dataToTransfer[j][k], columnsType[k]);
                                }
                            }
                            try
                            {
                                if(groupInfoCol)
                                {
                                    ps.setString(groupInfoColIndex + 1, getValueForGroupInfo(groupId));
                                }
                                ps.execute();
                            }catch(SQLException e)
                            {
                                // Only integrity-constraint violations (SQLState 23000, or
                                // containing 23001) are logged, and the row is skipped; any other
                                // SQL error aborts the whole migration. A driver returning a null
                                // SQLState would throw a NullPointerException here.
                                if(e.getSQLState().equals("23000") || e.getSQLState().contains("23001"))
                                {
                                    Wizard.getInstance().getLogs().append("Warning:Insert failed for record.Reason: "+e.getMessage());
                                    System.out.println(MigrationUtil.getNotNullErrorMessage(e,true));
                                }
                                else
                                {
                                    throw e;
                                }
                            }
                        }
                    } 
                    catch (Exception ex)
                    {
                        // Wraps the error with the table name; the outer catch then rolls back the
                        // entire migration.
                        throw new Exception("Insert failed for table "+tableList[i]+".\n"+ex.getMessage(),ex);
                    }
                    finally
                    {
                        if (ps != null)
                        {
                            ps.close();
                        }
                    }
                }
                System.out.println("Migration Ended at "+new Date());
            }
            else
            {
                // Without direct connections exactly one side is expected to be XML (type 10); if
                // neither is, nothing is migrated.
                String tempDirPath = MigrationUtil.getTempDirPath();
                if(targetDatabaseType == 10)// 10 stands for XML
                {
                    this.initializeSourceConnection();
                    System.out.println("DB to Xml Conversion Started at "+new Date());
                    handleDBtoXML(tempDirPath, tableList, dataFetcher,null,false);
                    MigrationUtil.createZipFile(tempDirPath, zipFilePath);
                    MigrationUtil.cleanTempDir();
                    System.out.println("DB to Xml Conversion Ended at "+new Date());
                }
                else if(sourceDatabaseType == 10)
                {
                    this.initializeTargetConnection();
                    getTargetConn().setAutoCommit(false);
                    System.out.println("Xml to DB Conversion Started at "+new Date());
                    MigrationUtil.extractZipFile(tempDirPath,zipFilePath);
                    handleXMLtoDB(tempDirPath, dataFetcher,tempDirPath + File.separatorChar + "tables");
                    MigrationUtil.cleanTempDir();
                    System.out.println("Xml to DB Conversion Ended at "+new Date());
                }
            }            
            // For the DB-to-XML path only the source connection is opened, so this relies on
            // getTargetConn tolerating no target connection.
            getTargetConn().commit();
            
        }
        catch (Exception ex)
        {
            Wizard.getInstance().getLogs().append("Error:While performing migration.Reason: "+ex.getMessage());
            Wizard.getInstance().getLogs().append("Attempting to rollback the changes.");
            // A failure before the target connection exists (for example during
            // initializeSourceConnection) makes this call fail too and hides the original
            // exception.
            getTargetConn().rollback();
            throw ex;
        }
        finally
        {
            // The connectors are closed whether the migration commits or rolls back.
            if(sourcedbConnector!=null)
            {
                sourcedbConnector.closeAll();
            }
            if(targetdbConnector!=null)
            {
                targetdbConnector.closeAll();
            }
        }
    }
        
    /**
     * Uses this instance's source connection, type and name.
     */
    public void handleDBtoXML(String dirStr,String[] tables,DataFetcher df,String dumpMode,boolean isITCase)throws Exception
    {
        handleDBtoXML(dirStr, tables, df, dumpMode, sourceConn, sourceDatabaseType, sourceDatabaseName, isITCase);
    }
    
    public void handleDBtoXML(String dirStr,String[] tables,DataFetcher df,String dumpMode, Connection conn,int dbType,String dbName,boolean isITCase)throws Exception
    {
        // Resolved once and passed to each per-table call, rather than using this instance.
        RunMigration obj = Wizard.getInstance().getMigrationObject();
        for(int i=0;i<tables.length;i++)
        {
            // With operation type 5, AU_PROCESSQUEUE is left out of the dump; the table name is
            // used for both the file and the table.
            if(Wizard.getInstance().getOperationType()==5 && tables[i].equalsIgnoreCase("AU_PROCESSQUEUE"))
            {
                continue;
            }
            else
            {
                handleDBtoXML(dirStr, tables[i], tables[i], df,dumpMode,conn, dbType, dbName, isITCase,obj);
            }
        }
    }
}
