package com.norvoto.migration;
import com.norvoto.command.ExportImport.ExportImportCMDUtil;
import com.norvoto.comparator.DiffTreeNodeFactory;
import com.norvoto.ui.RetainDialog;
import com.norvoto.wizard.Wizard;
import java.io.File;
import java.sql.Connection;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class RunMigration
{
    private Connection logSourceConn;
    private Connection targetConn;
    private int logSourceDatabaseType = 0;
    private int targetDatabaseType = 0;
    private String logSourceDatabaseName = "";
    private String targetDatabaseName = "";
    private String buildLocation ;
    private int exportType;
    private Object[] projectList;
    private Object[] transactionList;
    private String[] tableList;
    private String[] logTableList;
    
    /**
     * Deploys the objects of the export zip into the target database.
     * @param extractZipFile whether the temp folder is cleaned and the zip file extracted into it first
     * @throws Exception 
     */
    public void invokeImport(boolean extractZipFile) throws Exception
    {
      

        try
        {
            initializeTargetConnection();
            //setting autocommit property as false
            getTargetConn().setAutoCommit(false);

            String statement = null;

            DataFetcher dataFetcher = new DataFetcher();
            RunMigration migrationObject = Wizard.getInstance().getMigrationObject();
            String targetServerKernelPath = migrationObject.getBuildLocation();
            // The build location may point either at the install root or at its ServerKernel
            // folder; the suffix is added only when it is missing, so "/opt/x" becomes
            // "/opt/x/ServerKernel" and "/opt/x/ServerKernel" is kept as it is.
            if(!targetServerKernelPath.contains("ServerKernel"))
            	targetServerKernelPath += "/ServerKernel";
            ExportImportCMDUtil.loadPasswordConfigurationXml(Wizard.getInstance().getMigrationObject());
            
            // With extractZipFile false the temp folder is expected to already hold the extracted
            // zip; nothing is cleaned or unpacked.
            if(extractZipFile) {
	            //clean temp folder
	            MigrationUtil.cleanTempDir();
	            
	            //extracting zip file into temporary folder
	            MigrationUtil.extractZipFile(MigrationUtil.getTempDirPath(), Wizard.getInstance().getMigrationObject().getZipFilePath());
            }
            
            //store state of event auto activation configuration property
            MigrationUtil.setEventAutoActivationProperty();
           
            Object[] finalList = null;
            boolean isConnect = false;
            // The build type is compared with == rather than equals, so this branch runs only when
            // getBuildType returns the same String instance as the literal "CONNECT"; an equal
            // string built at run time takes the else path.
            if(Wizard.getInstance().getOperationType()== 14 && migrationObject.getBuildType() == "CONNECT"){
            	//getting the activity folder names from the extracted zip
            	List projectNames = ExportImportUtil.getConnectFolderNamesFromZip(MigrationUtil.getTempDirPath());
            	// Each connect folder is deployed depth first: nested activity folders go in
            	// before the folder's own tables, so the parent is written after its children.
            	for(int index = 0; index<projectNames.size(); index++ ){
            		String projectName = (String) projectNames.get(index);
            		String subfolderName = getActivityType(projectName);
            		// The text after the first "$" is the display name, so "TT_1234$Test" is
            		// logged as "Test"; with no "$", indexOf gives -1 and the whole name is
            		// logged.
            		Wizard.getInstance().getLogs().append("Deploying "+ subfolderName +" : " + projectName.substring(projectName.indexOf("$")+1));
            		// The partner folder, when set, sits between the temp directory and the
            		// project folder; when it is null the project folder is taken directly under
            		// the temp directory.
            		String folderPath = MigrationUtil.getTempDirPath() + File.separatorChar + (migrationObject.getPartnerFolder() == null ? "" : migrationObject.getPartnerFolder()+File.separator) + projectName;
            		
            		//importing project related sub-folder first deploying them and second the parent project.
            		deployActivitiesFromSubFolders(folderPath, dataFetcher);
            		
            		tableList = ExportImportUtil.getTableListForConnectImport(folderPath);
            		handleXMLtoDB(MigrationUtil.getTempDirPath(), dataFetcher, folderPath);
            		// Called after every handleXMLtoDB in this method, so the server cache flag is
            		// cleared again after each folder.
            		setResetServerCache(false);
            	}
            	isConnect = true;
            }else{
            	int exportType = MigrationUtil.getExportZipType();
            	// Export type 4 is a project zip and gets project folders; every other type is
            	// read as a group list, and a null list deploys nothing but still commits.
            	if(exportType == 4)
            		finalList = getProjectList();
            	else
            		finalList = getGroupList();
            	
            	if(finalList != null)
                for (int index = 0; index < finalList.length; index++)
                {
                	
                	//if source zip file is project export zip then import the projects else import based on export type.
                	if(exportType == 4){
                		ProjectObject prObj = (ProjectObject)finalList[index];
	                	Wizard.getInstance().getLogs().append("Deploying project "+prObj.getPrName());
	                	String groupFolderPath = null;
	                	// The Default project's folder carries no id ("PR_Default"); every other
	                	// project is named "PR_<id>$<name>".
	                	if(prObj.getPrName().equalsIgnoreCase("Default"))
	                    	groupFolderPath = MigrationUtil.getTempDirPath() + File.separatorChar + "PR_"+ prObj.getPrName();
	                	else
	                    	groupFolderPath = MigrationUtil.getTempDirPath() + File.separatorChar + "PR_"+prObj.getPrID() + "$" + prObj.getPrName();
	                	
	                	tableList = ExportImportUtil.getTableListForProject(prObj, MigrationUtil.getTempDirPath());
	            		handleXMLtoDB(MigrationUtil.getTempDirPath(), dataFetcher, groupFolderPath);
	            		setResetServerCache(false);
                	}else{
                		 GroupObject groupObject = (GroupObject) finalList[index];
                		 migrationObject.setGroupObject(groupObject);
                		 Wizard.getInstance().getLogs().append("Deploying group "+groupObject.getGroupName());
                		 if(exportType == 1){
                			Object[] processflowlist = ExportImportUtil.getPfListForGroupFromZip(groupObject,MigrationUtil.getTempDirPath());
    	                 	for (int i = 0; i < processflowlist.length; i++) {
    							ProcessFlowObject obj = (ProcessFlowObject) processflowlist[i];
    							Wizard.getInstance().getLogs().append("Deploying process flow "+ obj.getPfName());
    		                    
    		                    String folderPath = MigrationUtil.getTempDirPath() + File.separatorChar + groupObject.getGroupId() + "$" + groupObject.getGroupName();
    		                    tableList = ExportImportUtil.getTableListForPf(obj, folderPath);
    		                    String pfFolderPath = folderPath + File.separatorChar + obj.getPfID() + "$" + obj.getPfName();
    		                    
    		            		handleXMLtoDB(MigrationUtil.getTempDirPath(), dataFetcher, pfFolderPath);
    		            		setResetServerCache(false);
    		            		
    						}
    	                	
                        }else if(exportType == 2){
                        	tableList = ExportImportUtil.getTableListForGroup(groupObject, MigrationUtil.getTempDirPath());
        					String folderPath = MigrationUtil.getTempDirPath() + File.separatorChar + groupObject.getGroupId() + "$" + groupObject.getGroupName();
        					
        					
        					handleXMLtoDB(MigrationUtil.getTempDirPath(), dataFetcher, folderPath);
            				setResetServerCache(false);
            				
                        }else if(exportType == 3){
                        	Object[] processflowlist = ExportImportUtil.getPfListForGroupFromZip(groupObject,MigrationUtil.getTempDirPath());
    	                 	for (int i = 0; i < processflowlist.length; i++) {
    							ProcessFlowObject obj = (ProcessFlowObject) processflowlist[i];
    							Wizard.getInstance().getLogs().append("Deploying process flow "+ obj.getPfName());
    		                    
    		                    String folderPath = MigrationUtil.getTempDirPath() + File.separatorChar + groupObject.getGroupId() + "$" + groupObject.getGroupName();
    		                    tableList = ExportImportUtil.getTableListForPf(obj, folderPath);
    		                    String pfFolderPath = folderPath + File.separatorChar + obj.getPfID() + "$" + obj.getPfName();
    		                    
    		            		handleXMLtoDB(MigrationUtil.getTempDirPath(), dataFetcher, pfFolderPath);
    		            		setResetServerCache(false);
    		            		
    						}
    	                	
    	                 	tableList = ExportImportUtil.getTableListForGroup(groupObject, MigrationUtil.getTempDirPath());
        					String folderPath = MigrationUtil.getTempDirPath() + File.separatorChar + groupObject.getGroupId() + "$" + groupObject.getGroupName();
        					
        				
        					handleXMLtoDB(MigrationUtil.getTempDirPath(), dataFetcher, folderPath);
            				setResetServerCache(false);
                        	
                        }
                		
                	}
                }
            }
            // One commit covers every handleXMLtoDB call above, because autocommit was switched
            // off; a failure in any project, group or flow rolls back all of them together.
            getTargetConn().commit();
            
            // The Lucene index is built only after the commit, so it reads the deployed rows; a
            // failure here or later reaches the catch after the commit, and the rollback there
            // cannot undo the deployed data.
            if(isConnect)
            	MigrationUtil.createConnectLuceneIndex(migrationObject, dataFetcher, targetConn, targetDatabaseType, targetDatabaseName);
            
            
           //importing files from files dir 
            ExportImportCMDUtil.importFiles(Wizard.getInstance().getMigrationObject().getBuildLocation());
           
			//importing folders from files dir 
			ExportImportCMDUtil.importFolders(Wizard.getInstance().getMigrationObject().getBuildLocation());
            
            //updating the state of event auto activation
            MigrationUtil.PersistUpdatedEventsInformation();
           
        }
        catch (Exception ex)
        {
            Wizard.getInstance().getLogs().append("Error:While performing deployment.Reason: "+ex.getMessage());
			Wizard.getInstance().getLogs().append("Attempting to rollback the changes.");
			
            // Rolls back only what has not been committed yet; the exception is rethrown so the
            // caller still sees the failure, and the finally block closes the connection either
            // way.
            getTargetConn().rollback();
            throw ex;
        }
        finally
        {
            closeTargetConnections();
        }
    }
    
    /**
     * Recursive: the deepest subfolders are deployed first, and each folder's tables are written
     * after all of its nested folders.
     */
    private void deployActivitiesFromSubFolders(String connectFolderPath, DataFetcher dataFetcher) throws Exception{
    	List subFolders = ExportImportUtil.getInternalFolderNamesFromZip(connectFolderPath);
    	for(Object filePath : subFolders){
    		
    		deployActivitiesFromSubFolders(connectFolderPath + File.separator+(String) filePath, dataFetcher);
			
			String transactionNameModified = null;
			String transactionName = (String)filePath;
			// Keeps the part after the first "$" for the log; "TXN_12$Order" gives "Order".
			transactionNameModified = transactionName.substring(transactionName.indexOf("$")+1, transactionName.length());
			// Any subfolder not starting with "TXN_" is logged as a process flow.
			if(transactionName.startsWith("TXN_")){
				Wizard.getInstance().getLogs().append("Deploying Transaction: "+ transactionNameModified);
			}else{
				Wizard.getInstance().getLogs().append("Deploying Process Flow: "+transactionNameModified);
			}
		
			String subfolderPath = connectFolderPath+File.separatorChar+transactionName;
			
    		tableList = ExportImportUtil.getTableListForConnectImport(subfolderPath);
    		handleXMLtoDB(MigrationUtil.getTempDirPath(), dataFetcher, subfolderPath);
    	}
    }
    
	/**
	 * This method returns the activity type of the activity folder passed as argument
	 * @param activityFileName : Activity folder name. Example TT_1234$Test, WF_1234$TestForm
	 * @return
	 */
	private String getActivityType(String activityFileName) {
		// Throws StringIndexOutOfBoundsException when the name has no "_", since indexOf gives -1;
		// a prefix other than TT, TXN or WF returns null, which is then logged as "null".
		String activityStartWith = activityFileName.substring(0, activityFileName.indexOf("_"));
		if(activityStartWith.equals("TT")){
			return "Template";
		}else if(activityStartWith.equals("TXN")){
			return "Transaction";
		}else if(activityStartWith.equals("WF")){
			return "Web Form";
		}
		return null;
	}

	/**
	 * Writes an XML comparison report of the export zip against the target database to
	 * getXmlFilePath instead of deploying anything.
	 */
	public void invokePromote () throws Exception   {
        
        try
        {
            try
            {
                initializeTargetConnection();
            }
            catch (Exception ex)
            {
                System.out.println("Error while making target database connection");
                throw ex;
            }

        Object[] finalList = null;
        String label = "Groups";
        RunMigration migrationObject = Wizard.getInstance().getMigrationObject();
        
        int exportType = migrationObject.getExportType();
        //checking if zip is Transaction, Template, Web Form or Group export type
        if(exportType == 8) {
            finalList = getTransactionList();
            label = "Transactions";
        }
        else if(exportType == 7) {
            finalList = getTemplateList();
            label = "Templates";
        }
        else if(exportType == 9) {
            finalList = getWebFormList();
            label = "WebForms";
        }
        else
            finalList = getGroupList();

        StringBuilder builder = new StringBuilder();
        builder.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        builder.append("<!-- This file contains object comparison report of source export zip (" + getZipFilePath()
                + ") and target environment (" + getBuildLocation() + ") -->\n");
        builder.append(MigrationUtil.getStartTag(label)).append("\n");

        Object obj = null;
        for (int index = 0; index < finalList.length; index++)
        {
            obj = finalList[index];
			// Any other element type in the list is skipped without output.
			if(obj instanceof GroupObject || obj instanceof TransactionObject || obj instanceof TransactionTemplateObject || obj instanceof WebForm){
	            // Same reference comparison as in invokeImport: only the identical "SUITE"
	            // instance selects the group report, and anything else falls through to the
	            // Transaction, Template and WebForm branches.
	            if (migrationObject.getBuildType() == "SUITE")
	            {
	                GroupObject groupObject = (GroupObject) obj;
	                builder.append("<Group name" + "=\"").append(groupObject.getGroupName())
	                       .append("\" ").append("id").append(
	                    "=\"").append(groupObject.getGroupId()).append("\">").append(
	                    "\n");
	                
	                String[] tableNames = null;
	                if (exportType == 1)
	                {
	                	// A failure while reading one group's flows is only printed, so the report
	                	// carries on with the rest and the group tag is still closed.
	                	try{
	                        Object[] processflowlist = ExportImportUtil.getPfListForGroupFromZip(groupObject,MigrationUtil.getTempDirPath());
	                        for (int i = 0; i < processflowlist.length; i++) {
								ProcessFlowObject flow = (ProcessFlowObject) processflowlist[i];
								DiffTreeNodeFactory.getInstance();
								tableNames = ExportImportUtil.getTableListForPf(flow, MigrationUtil.getTempDirPath() + File.separatorChar + groupObject.getGroupId() + "$" + groupObject.getGroupName());
		                		
								createPFXml(flow, tableNames, builder, null);
							}
	                	}catch(Exception exp){
	                		exp.printStackTrace();
	                	}
	                }
	                else if (exportType == 2){
	                	
	                	try{
	                    	boolean haveChange = false;
	                    	DiffTreeNodeFactory.getInstance();
							String[] tableNamesArr = ExportImportUtil.getTableListForGroup(groupObject, MigrationUtil.getTempDirPath());
							Arrays.sort(tableNamesArr);//sorting tablenames before comparison so in any run result would be same order.
							for (int i = 0; i < tableNamesArr.length; i++) {

								String tableName = tableNamesArr[i];
								//frevo_ tables are skipped.
								if(tableName.contains("frevo_"))
									continue;
								if(MigrationUtil.compareObject( tableName,  groupObject, builder))
									haveChange = true;
							}
	                		if(!haveChange)
	                            builder.append("\t<!-- No change in source and target objects -->").append("\n");

	                    }catch(Exception exp){
	                    	exp.printStackTrace();
	                    }
	                }
	                builder.append(MigrationUtil.getEndTag("Group")).append("\n");
	            }
	            else
	            {
	            	// Connect tables are compared only when they are among the keys of
	            	// RetainDialog's connect table map; tables that are not connect tables are
	            	// always compared.
	            	Set connectTableList =RetainDialog.getConnectTableMap().keySet() ; 
					if(exportType == 8){
						TransactionObject txnObj = (TransactionObject)obj;
						createTransactionXml(txnObj, builder,connectTableList, null);
					}else if(exportType == 7){

						TransactionTemplateObject templateObj = (TransactionTemplateObject)obj;
						builder.append("<Template name" + "=\"").append(templateObj.getTransactionName())
								.append("\" ").append("id").append(
										"=\"").append(templateObj.getTransactionID()).append("\">").append(
										"\n");
						DiffTreeNodeFactory.getInstance();
						// Nested transactions and process flows of the template are written inside
						// the Template element before its own tables.
						createXMLForActivitiesFromSubFolders((ExportImportUtil.findDir(new File(MigrationUtil.getTempDirPath()), "TT_"+templateObj.getTransactionID() + "$" + templateObj.getTransactionName())), builder);

						tableList = ExportImportUtil.getTableListForConnectImport(ExportImportUtil.findDir(new File(MigrationUtil.getTempDirPath()), "TT_"+templateObj.getTransactionID() + "$" + templateObj.getTransactionName()));

						boolean haveChange = false;
						// The same tableList field is reused and overwritten by every helper here,
						// so it only holds the current object's tables at each point.
						Arrays.sort(tableList);//sorting tablenames before comparison so in any run result would be same order.
						for (int counter = 0; counter < tableList.length; counter++) {
							String activityTableName = tableList[counter];
							if(activityTableName.contains("frevo_"))
								continue;
							if (MigrationUtil.isConnectTable(activityTableName)){
								if(!connectTableList.contains(activityTableName))
									continue;
							}
							if(MigrationUtil.compareObject( activityTableName,  templateObj, builder))
								haveChange = true;
						}
						if(!haveChange)
							builder.append("\t\t<!-- No change in source and target objects -->").append("\n");
						builder.append(MigrationUtil.getEndTag("Template")).append("\n");
	                }else{

						WebForm form = (WebForm)obj;
						builder.append("<WebForm name" + "=\"").append(form.getFormName())
								.append("\" ").append("id").append(
										"=\"").append(form.getFormId()).append("\">").append(
										"\n");
						DiffTreeNodeFactory.getInstance();
						String subfolderPath = ExportImportUtil.findDir(new File(MigrationUtil.getTempDirPath()), "WF_"+form.getFormId() + "$" + form.getFormName());
						tableList = ExportImportUtil.getTableListForConnectImport(subfolderPath);
						boolean haveChange = false;
						Arrays.sort(tableList);//sorting tablenames before comparison so in any run result would be same order.
						for (int counter = 0; counter < tableList.length; counter++) {
							String activityTableName = tableList[counter];
							if(activityTableName.contains("frevo_"))
								continue;
							if (MigrationUtil.isConnectTable(activityTableName)){
								if(!connectTableList.contains(activityTableName))
									continue;
							}

							if(MigrationUtil.compareObject( activityTableName,  form, builder))
								haveChange = true;
						}
						if(!haveChange)
							builder.append("\t\t<!-- No change in source and target objects -->").append("\n");
						builder.append(MigrationUtil.getEndTag("WebForm")).append("\n");
	                }

	            }
			}
        }
        // The root end tag uses the same label as the start tag, which keeps the document balanced
        // for every export type.
        builder.append(MigrationUtil.getEndTag(label));

        MigrationUtil.createFile(builder.toString(), getXmlFilePath());
       
	} catch (Exception e)
	{
		e.printStackTrace();
		throw e;
	}
	finally
	{
        // A close failure is only printed, so it never hides an exception thrown from the try
        // block.
        try
        {
            closeTargetConnections();
        }
        catch (Exception ex)
        {
            System.out.println("Error while closing target database connection");
            ex.printStackTrace();
        }
    }
   }
    /**
     * filePath null means there are no nested activity folders to report; otherwise their elements
     * come first inside the ProcessFlow element.
     */
    private void createPFXml(ProcessFlowObject obj,  String[] tableNames, StringBuilder builder, String filePath) throws Exception{
    	 
 		builder.append("\t<ProcessFlow name" + "=\"").append(obj.getPfName())
        .append("\" ").append("id").append(
           "=\"").append(obj.getPfID()).append("\">").append(
           "\n");
 		if(filePath != null){
	 		createXMLForActivitiesFromSubFolders(filePath, builder);
	    }

    	boolean haveChange = false;

		// Sorts the caller's array in place.
		Arrays.sort(tableNames);//sorting tablenames before comparison so in any run result would be same order.
		for (int i = 0; i < tableNames.length; i++) {

			String tableName = tableNames[i];
			//frevo_ tables are skipped.
			if(tableName.contains("frevo_"))
				continue;
			if(MigrationUtil.compareObject( tableName,  obj, builder))
				haveChange = true;
		}
        
        if(!haveChange)
            builder.append("\t\t<!-- No change in source and target objects -->").append("\n");

 		builder.append("\t"+MigrationUtil.getEndTag("ProcessFlow")).append("\n");				
 	
     
    }
    
    /**
     * Mutually recursive with createTransactionXml and createPFXml, each of which calls back here
     * for its own folder, so deeper nesting shows up as nested XML elements.
     */
    private void createXMLForActivitiesFromSubFolders(String folderPath, StringBuilder builder) throws Exception{
    	
    	Set connectTableList =RetainDialog.getConnectTableMap().keySet() ; 
		List subFolders = ExportImportUtil.getInternalFolderNamesFromZip(folderPath);
		for(Object filePath : subFolders){
			
			if(((String)filePath).startsWith("TXN_")){
				// The transaction is read from the parent folder rather than from the subfolder,
				// so every TXN_ subfolder in one folder reports that same transaction.
				TransactionObject txnObj = MigrationUtil.getTransactionInsideFolder(folderPath);
				createTransactionXml(txnObj, builder,connectTableList, folderPath +File.separator+(String)filePath);

			}else{
				Object[] prList = ExportImportUtil.getPfListFromFolder(folderPath);
				// Only the first process flow found in the folder is reported; a folder without
				// any flow adds nothing.
				if(prList != null && prList.length>0){
					ProcessFlowObject obj = (ProcessFlowObject) prList[0];
					tableList = ExportImportUtil.getTableListForPf(obj, folderPath);
					createPFXml(obj, tableList, builder, folderPath +File.separator+(String)filePath);
				}
			}
		}
    }
    
	private void createTransactionXml(TransactionObject txnObj, StringBuilder builder,
			Set<String> connectTableList, String filePath) throws Exception {
		builder.append("<Transaction name" + "=\"").append(txnObj.getTransactionName())
				.append("\" ").append("id").append(
						"=\"").append(txnObj.getTransactionID()).append("\">").append(
						"\n");

			if(filePath != null){
		 		createXMLForActivitiesFromSubFolders(filePath, builder);
		    }
			DiffTreeNodeFactory.getInstance();
			String subfolderPath = ExportImportUtil.findDir(new File(MigrationUtil.getTempDirPath()), "TXN_"+txnObj.getTransactionID() + "$" + txnObj.getTransactionName());
			
			tableList = ExportImportUtil.getTableListForConnectImport(subfolderPath);
			
			boolean haveChange = false;
			Arrays.sort(tableList);//sorting tablenames before comparison so in any run result would be same order.
			for (int counter = 0; counter < tableList.length; counter++) {
				String activityTableName = tableList[counter];
				if(activityTableName.contains("frevo_"))
					continue;
				if (MigrationUtil.isConnectTable(activityTableName)){
					if(!connectTableList.contains(activityTableName))
						continue;
				}
				if(MigrationUtil.compareObject( activityTableName,  txnObj, builder))
					haveChange = true;
			}
			if(!haveChange)
				builder.append("\t\t<!-- No change in source and target objects -->").append("\n");

			builder.append(MigrationUtil.getEndTag("Transaction")).append("\n");
		
	}
    
    
    /**
     * Stores the source tables, the log tables and the configuration files in the temp directory.
     * @throws Exception
     */
    public void invokeCreateBackup() throws Exception   {
    
    	try{
    		
    		//clean temp directory 
    		MigrationUtil.cleanTempDir();
    		
    		//initializing source connection
    		initializeSourceConnection();
    		
    		//initializing source log db connection
    		if(!MigrationUtil.withoutLogs)
    			initializeLogSourceConnection();
    		
    		//loading password configuration properties
    		ExportImportCMDUtil.loadPasswordConfigurationXml(Wizard.getInstance().getMigrationObject());

            Wizard.getInstance().getLogs().append("Storing objects");
            tableList = MigrationUtil.getTableNames(getSourceConn(), getSourceDatabaseType(), getSourceDatabaseName(), getSourceUserName());
            
            File tableDirFile = new File(MigrationUtil.getTempDirPath() + File.separatorChar + "tables");
            tableDirFile.mkdirs();
            handleDBtoXML(tableDirFile.getAbsolutePath(), tableList, new DataFetcher(),null,false);
            
            if(!MigrationUtil.withoutLogs){
	            // The log table names come from MigrationUtil.listOfLogTables, so that list has to
	            // be filled before this point.
	            logTableList = MigrationUtil.listOfLogTables.toArray(new String[]{});
	            
	            File logTableFile = new File(MigrationUtil.getTempDirPath() + File.separatorChar + "logtable");
	            logTableFile.mkdirs();
	            
	            // storing the log tables with log db connection and type
	            handleDBtoXML(logTableFile.getAbsolutePath(), logTableList, new DataFetcher(), null, logSourceConn, logSourceDatabaseType, logSourceDatabaseName, false);
	            
            }
            
            Wizard.getInstance().getLogs().append("Storing configuration files");
            
            File datafileDirFile = new File(MigrationUtil.getTempDirPath() + File.separatorChar + "datafiles");
            datafileDirFile.mkdirs();
            String kernelPath = MigrationUtil.getServerKernelPath(buildLocation);
            invokeMigrationofDataFiles(MigrationUtil.getDataFileNames(),kernelPath, datafileDirFile.getAbsolutePath());
            
    	}catch(Exception ex){
            throw ex;
        }
        finally
        {
            // Both close calls run whether or not the log connection was ever opened.
            closeSourceConnections();
            closeLogSourceConnections();
        }	
    
   }
    
    /**
     * Restores the given tables and data files without any log tables.
     * @param tablesToBeRestored
     * @param dataFileList
     * @throws Exception
     */
    public void invokeRestore (int operationType,String[] tablesToBeRestored,String[] dataFileList) throws Exception  { 
        invokeRestore(operationType, tablesToBeRestored, null, dataFileList);
    }
}
