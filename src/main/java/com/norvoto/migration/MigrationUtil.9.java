package com.norvoto.migration;
import com.norvoto.rest.RESTClient;
import com.norvoto.wizard.Wizard;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedHashMap;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MigrationUtil {

    /**
     * Fetch name value of the XML, prefixed by the name of its parent element
     *  
     * @param xml
     * @return
     * @throws XmlException
     */
    private static String getRelatedXMLName(String xml) throws XmlException {
    	if(xml == null || MigrationUtil.isNullOrEmpty(xml) || xml.equalsIgnoreCase("null") ) return null;
    	try {
	    	Node nameNode = null;
	    	NodeList jobConfig = XmlUtils.parse(xml).getElementsByTagName("Name"); 
	        String name = null;
	        String folderName = null;
	        for (int i = 0; i < jobConfig.getLength(); i++) {
	        	nameNode = jobConfig.item(i);
	    		name = XmlUtils.getValueFromNode(nameNode);
	    		folderName = nameNode.getParentNode().getNodeName();
	    	}
	
	        return ((folderName != null && !folderName.isEmpty()) ? folderName+File.separator : "") + (name != null && !name.isEmpty() ? name : "");
    	} catch(Exception e) {
    		Wizard.getInstance().getLogs().display("Error while processing XML: "+xml);
    		return null;
    	}
    }

    /**
     * Get achive names of WSDL 
     * 	List of absolute paths separated by "#$#" in row
     * 
     * @param xml
     * @return
     */
    private static List<String> getWsdlNames(String xml) {
    	
    	List<String> files = new ArrayList<String>();
    	String[] lines = null;
    	if(xml == null || xml.equals(""))
    		return files;
    	else if (!xml.contains("#$#")) {
			files.add(xml);
			return files;
		}
    	lines = xml.split("\\#\\$\\#");

        for(String line: lines){
        	String ln = line.substring(line.lastIndexOf("/")+1);
        	if(ln.contains(".")) files.add(ln);
        	else if(ln.contains("?")) files.add(ln.replace("?", "."));
        }
        
        return files;
    }
	
    /**
     * Link Activity and related Data File of that Activity
     * @param activityMap
     * @param activityName
     * @param dataFileName
     * @return
     */
	private static Map<String, List<String>> linkActivityToDataFile(Map<String, List<String>> activityMap, String activityName, String dataFileName){
		
		if (activityMap.containsKey(activityName)) {
			List<String> dfList = activityMap.get(activityName);
			if (dfList == null) {
				dfList = new ArrayList<String>();
			}
			dfList.add(dataFileName);
			activityMap.put(activityName, dfList);
		} else {
			Wizard.getInstance().getLogs().append("Data file " + activityName + " doesn't exist in the zip.");
		}
		return activityMap;
	}

	/**
	 * Return table name of that file name
	 * @param fl
	 * @return
	 */
	private static String getTableName(String fl) {
		File f = new File(fl);
		String name = f.getName();
		return name.substring(0, name.lastIndexOf("."));
	}

	/**
	 * Subtracting baseLocation from path
	 * @param baseLocation
	 * @param path
	 * @return
	 * @throws Exception
	 */
	public static String getRelativePath(String baseLocation, String path) throws Exception {
		if (path.startsWith(baseLocation)) {
			Path pathAbsolute = Paths.get(path);
			Path pathBase = Paths.get(baseLocation);
			Path pathRelative = pathBase.relativize(pathAbsolute);
			return pathRelative.toString();
		}
		throw new Exception(
				"Incorrect base location. File path doesn't include base location provided. Base Location: "
						+ baseLocation + ", File Path: " + path);
	}

	public static void moveFile(String src, String dst) throws Exception {
		copyFile(src, dst);
		try {
			new File(src).delete();
		} catch (Exception e) {
			Wizard.getInstance().getLogs().append("Error while deleting file " + src);
		}
	}
	
	/**
	 * Adds the updated event to the map of updated events, keyed by event id.
	 * @param eventsInfo
	 * @param migrationObj
	 * @throws Exception
	 */
	public static void addUpdateAndActiveEventsInMap(EventObject eventsInfo, RunMigration migrationObj) throws Exception
	{
		Map<String, EventObject> updateActiveEventsInfo = migrationObj.getUpdatedEventsMap();
		if(updateActiveEventsInfo ==null) { 
			updateActiveEventsInfo = new HashMap<String, EventObject> ();
			migrationObj.setUpdatedEventsMap(updateActiveEventsInfo);
		}
		updateActiveEventsInfo.put(eventsInfo.getId(), eventsInfo);
		System.out.println("Updated active event '"+eventsInfo.getServiceName()+":"+eventsInfo.getId()+"' information added to list.");		
	}
	
	/**
	 * builds EventName:eventID list from map of EventObject and returns String Set. If deactivatedEventsOnly is true then only builds events names marked as event deactivated from map.
	 * @param eventsInfoMap
	 * @param deactivatedEventsOnly
	 * @return
	 */
	private static Set<String> getEventList(Map<String, EventObject> eventsInfoMap, boolean deactivatedEventsOnly)
	{
		EventObject eventObject = null;
		Set<String> eventList = null;
		String eventName = null;
		for (String eventKey: eventsInfoMap.keySet())
		{
			eventObject = eventsInfoMap.get(eventKey);
			if(eventObject!=null)
			{
				if(eventList==null) eventList = new HashSet<String>();
				if(!deactivatedEventsOnly || (deactivatedEventsOnly && eventObject.isEventDeactivated()))
				{
					eventName = eventObject.getServiceName() + ":" + eventObject.getId();
					eventList.add(eventName);
				}
			}
		}
		return eventList;
	}
	
	/**
	 * Take set object that contains list of events as input parameter and returns comma separated list.
	 * @param eventList
	 * @return
	 */
	private static String getCommaSeperatedList(Set<String> eventList)
	{
		StringBuilder sb = new StringBuilder("");
		String commaSeperedList = "";
		if(eventList!=null && !eventList.isEmpty())
		{
			for(String event: eventList)
			{
				if(event!=null && !event.trim().isEmpty())
				{
					sb.append(event + ",");
				}
			}
		}
		if(sb.length()>0) {
			commaSeperedList =  sb.substring(0, sb.lastIndexOf(","));
		}
		return commaSeperedList;
	}

	public static String replace(String str, String sfext, String ext, String value) {
		String latestString = str.substring(str.indexOf(sfext) + sfext.length(), str.indexOf(ext, str.indexOf(sfext) + sfext.length()));
		return str.replace(latestString, value);
	}
	
	public static void setEventAutoActivationProperty() throws Exception {
		RunMigration migrationObj = Wizard.getInstance().getMigrationObject();
		Set<String> ser = new HashSet<String>();
		ser.add("abpm.autoActivate.activeMigratedEvents.enable");
		ser.add("abpm.connect.enabled");
		Map<String, String> propvalues = ExportImportUtil.getValueFromServerConfig(migrationObj.getPropertiesFilePath(), ser);
		String autoActiveEvent = propvalues.get("abpm.autoActivate.activeMigratedEvents.enable");
		String conn2enabled = propvalues.get("abpm.connect.enabled");
		migrationObj.setAutoActivateMigratedEvents("true".equalsIgnoreCase(autoActiveEvent) || "yes".equalsIgnoreCase(autoActiveEvent));
		migrationObj.setConnect2Enabled("true".equalsIgnoreCase(conn2enabled) || "yes".equalsIgnoreCase(conn2enabled));
	}
	
	/**
	 * Persists the given event list under the given key to the inconsistent events information file, merged with the list already saved under that key.
	 * @param key
	 * @param eventList
	 * @throws Exception
	 */
	public static void persistEventInfoToFile(String key, Set<String> eventList) throws Exception
	{
		RunMigration migrationObj = Wizard.getInstance().getMigrationObject();
		String filePath = ExportImportUtil.getKeyValueFromServerConfig(migrationObj.getPropertiesFilePath(), "abpm.inconsistentEventsInformation.fileLocation");
		
		filePath = ExportImportUtil.getSharedPath(filePath, "etc");
		File file = null;
		FileOutputStream fileOut = null;
		Properties properties = null;
		FileInputStream fis=null;
		try
		{
			Wizard.getInstance().getLogs().append("Persisting modified event(s) information to file...");
			if(filePath!=null && !filePath.isEmpty())
			{
				file = new File(filePath);
				if(!file.isAbsolute())
				{
					String buildLocation = migrationObj.getBuildLocation();
					if(!buildLocation.contains("ServerKernel")) {
						buildLocation += File.separatorChar + "ServerKernel";
					}
					filePath = buildLocation + File.separatorChar + filePath; 
					file = new File(filePath);
				}
			}
			else
			{
				throw new Exception("Invalid file path.");
			}
			if(!file.exists())
			{
				file.mkdirs(); //If entire folder path does not exist then directory path will be created
			}
			
			file = new File(filePath + File.separatorChar + "inconsistent_events_info.txt");
			properties = new Properties();
			if(file.exists()) {				
					fis= new FileInputStream(file);
					properties.load(fis);
					String savedSet= properties.getProperty(key);
					if(savedSet!=null){
						eventList.addAll(Arrays.asList(savedSet.split(",")));//NOSONAR
					}
			}
			properties.setProperty(key, getCommaSeperatedList(eventList));
			if(properties!=null)
			{
				fileOut = new FileOutputStream(file);
				properties.store(fileOut, "This file constains information of event(s) that are deployed but not deactivated/reactivated.");
			}
			Wizard.getInstance().getLogs().append("Modified event(s) information persist successfully to file: " + file.getAbsolutePath());
		}
		catch(Exception e)
		{
			Wizard.getInstance().getLogs().append("Error while persisting modified event(s) information to file: " + (file != null ? file.getAbsolutePath() : filePath) + "; Reason: " + e.getMessage());
			throw e;
		}
		finally
		{
			if(fileOut!=null) fileOut.close();
			if(fis!=null) fis.close();
		}
	}
	
	/**
	 * Persist updated event information to file and sets the message that the deployed events need to be activated.
	 * @throws Exception
	 */
	public static void PersistUpdatedEventsInformation() throws Exception
	{
		RunMigration migrationObj = Wizard.getInstance().getMigrationObject();
		Map<String, EventObject> updateActiveEventsInfo = migrationObj.getUpdatedEventsMap();
		if (migrationObj.isAutoActivateMigratedEvents() && !migrationObj.isConnect2Enabled()){
			if(updateActiveEventsInfo!=null && !updateActiveEventsInfo.isEmpty())
			{
				Set<String> eventList = getEventList(updateActiveEventsInfo, false);
				
				String key = "Events_Updated_But_Not_Deactivated";
				persistEventInfoToFile(key, eventList);
			}
			System.out.println("You need to activate the deployed Events. To activate, go to Administer > Maintenance > Scheduler page. For more information refer Migration Utility guide.");
			migrationObj.setObjectSuccessDeploymentMessage("Deployment completed successfully, you need to activate the deployed Events.\n" +
					"To activate, go to Administer > Maintenance > Scheduler page. For more information refer Migration Utility guide.");
		}
	}

	//Checking whether environment is of connect or enterprise
	public static boolean isConnectEnv(RunMigration runMig) throws Exception {
		String buildTag = runMig.getBuildTag();
		if(buildTag == null || buildTag.trim().isEmpty()){
			String buildLocation =  runMig.getBuildLocation();
				if(buildLocation == null || buildLocation.trim().isEmpty()){
					return false;
				}

				if(!buildLocation.endsWith("ServerKernel"))
					buildLocation += File.separator + "ServerKernel";
				buildTag = runMig.getTagFromFile(buildLocation);
		}
		
		if(buildTag == null || buildTag.trim().isEmpty())
			throw new Exception("Unable to retrieve build tag.");
		else if(buildTag.startsWith("Release_AC_"))
			return true;

		return false;
	}

	
	public static boolean isNullOrEmpty(String val)
	{
		if(val==null || val.trim().isEmpty())
		{
			return true;
		}
		return false;
	}

	public static boolean isWebrunnerAppRunning(String host, String httpPort, String httpsPort) {
		Wizard.getInstance().getLogs().append("Checking Webrunner application status...");
		String httpUrl = "http://$$host$$:$$port$$/norvoto/control";
		String httpsUrl = "https://$$host$$:$$port$$/norvoto/control";
		
		if(!isEmpty(httpPort))
		{
			httpUrl = httpUrl.replace("$$host$$", host)
					.replace("$$port$$", httpPort);
			try {
				RESTClient.invokeRestServiceURL(httpUrl, "GET", MediaType.TEXT_HTML);
				return true;
			} catch (Exception e) {
				System.out.println("Error while checking Webrunner status with HTTP protocol.");
				e.printStackTrace();
			}
		}
		else
		{
			Wizard.getInstance().getLogs().append("Webrunner is not configured on HTTP protocol.");
		}
		
		if(!isEmpty(httpsPort))
		{
			httpsUrl = httpsUrl.replace("$$host$$", host)
					.replace("$$port$$", httpsPort);
			try {
				RESTClient.invokeRestServiceURL(httpsUrl, "GET", MediaType.TEXT_HTML);
				return true;
			} catch (Exception e) {
				System.out.println("Error while checking Webrunner status with HTTPs protocol.");
				e.printStackTrace();
				return false;
			}
		}
		else
		{
			Wizard.getInstance().getLogs().append("Webrunner is not configured on HTTPs protocol.");
		}
		return false;
	}

	public static String getAccessTokenFromRestCall(String host, String httpPort, String httpsPort, String jsonData, String userId, String password, int retryCount, int retryDelay) throws Exception {
		Response resp = null;
		String accessToken = null;
		boolean httpsRequired = false;
		if(!isEmpty(httpPort))
		{
			String restUrl = ExportImportUtil.getValueFromConfigPropertyFile("webrunner.userLoginHttpRestUrl");
			restUrl = restUrl.replace("$$host$$", host).replace("$$port$$", httpPort);
			try {
				RESTClient client = new RESTClient();
				resp = client.invoke(restUrl,
						MediaType.APPLICATION_JSON, 
						MediaType.APPLICATION_JSON, 
						"post", 
						jsonData, null, null,
						null,
						userId, password, retryCount, retryDelay);
			} catch (Exception e) {
				httpsRequired = true;
				Wizard.getInstance().getLogs().append("Error in invoking HTTP REST url "+restUrl+"; Reason: " + e.getMessage());
				e.printStackTrace();
			}
		}
		else
		{
			Wizard.getInstance().getLogs().append("Webrunner is not configured on HTTP protocol.");
		}
		
		if(httpsRequired)
		{
			if(!isEmpty(httpsPort))
			{
				Wizard.getInstance().getLogs().append("Trying to invoke REST url with HTTPS protocol...");
				String restUrl = ExportImportUtil.getValueFromConfigPropertyFile("webrunner.userLoginHttpsRestUrl");
				restUrl = restUrl.replace("$$host$$", host).replace("$$port$$", httpsPort);
				try {
					RESTClient client = new RESTClient();
					resp = client.invoke(restUrl,
							MediaType.APPLICATION_JSON, 
							MediaType.APPLICATION_JSON, 
							"post", 
							jsonData, null, null,
							null,
							userId, password, retryCount, retryDelay);
				} catch (Exception e) {
					System.err.println("Error in invoking HTTPs REST url "+restUrl+"; Reason: " + e.getMessage());
					e.printStackTrace();
					throw e;
				}
			}
			else
			{
				Wizard.getInstance().getLogs().append("Webrunner is not configured on HTTPs protocol.");
			}
		}

		String response = (String)resp.readEntity(String.class);
		if(response==null)
		{
			throw new Exception("Error while getting ACCESS_TOKEN from response message; Reason: Response message found null.");
		}
		ObjectMapper mapper = new ObjectMapper();
		HashMap<String, String> responsJson = mapper.readValue(response, HashMap.class);
		accessToken = responsJson.get("ACCESS_TOKEN");
		return accessToken;
	}

	public static void createLuceneIndexes(String host, String httpPort, String httpsPort, String accessToken, String userId, String password, int retryCount, int retryDelay) throws Exception {
		MultivaluedMap<String, String> formData = null;
		boolean httpsRequired = false;
		
		formData = new MultivaluedHashMap<String, String>();
		formData.putSingle("ACCESS_TOKEN", accessToken);
		
		if(!isEmpty(httpPort))
		{
			String restUrl = ExportImportUtil.getValueFromConfigPropertyFile("webrunner.createIndexHttpRestUrl");
			restUrl = restUrl.replace("$$host$$", host).replace("$$port$$", httpPort);
			try {
				RESTClient client = new RESTClient();
				client.invoke(restUrl,
						MediaType.APPLICATION_JSON, 
						MediaType.APPLICATION_JSON, 
						"put", 
						"", null, null,
						formData,
						null, null, retryCount, retryDelay);
			} catch (Exception e) {
				httpsRequired = true;
				Wizard.getInstance().getLogs().append("Error in invoking REST url "+restUrl+"; Reason: " + e.getMessage());
				e.printStackTrace();
			}
		}
		else
		{
			Wizard.getInstance().getLogs().append("Webrunner is not configured on HTTP protocol.");
		}
		
		if(httpsRequired)
		{
			if(!isEmpty(httpsPort))
			{
				Wizard.getInstance().getLogs().append("Trying to invoke REST url with HTTPS protocol...");
				String restUrl = ExportImportUtil.getValueFromConfigPropertyFile("webrunner.createIndexHttpsRestUrl");
				restUrl = restUrl.replace("$$host$$", host).replace("$$port$$", httpsPort);
				try {
					RESTClient client = new RESTClient();
					client.invoke(restUrl,
							null, 
							MediaType.APPLICATION_JSON, 
							"get", 
							null, null, null,
							formData,
							null, null, retryCount, retryDelay);
				} catch (Exception e) {
					Wizard.getInstance().getLogs().append("Error in invoking HTTPS REST url "+restUrl+"; Reason: " + e.getMessage());
					e.printStackTrace();
					throw e;
				}
			}
			else
			{
				Wizard.getInstance().getLogs().append("Webrunner is not configured on HTTPS protocol.");
			}
		}
	}

	public static void createConnectLuceneIndex(RunMigration migrationObj, DataFetcher dataFetcher, Connection connection, int recordLimit, String nameSpace) {
		try {
			String fetchValue = ExportImportUtil.getKeyValueFromServerConfig(migrationObj.getPropertiesFilePath(), "abpm.connect.indexbasedsearch.enable");
			
			if ("CONNECT".equals(migrationObj.getBuildType()) && ("true".equalsIgnoreCase(fetchValue) || "yes".equalsIgnoreCase(fetchValue))) {
				String host = null;
				String httpPort = null;
				String httpsPort = null;
				Set<String> ser = new HashSet<String>();
				ser.add("abpm.webservice.host");
				ser.add("abpm.webserver.http.port");
				ser.add("abpm.webserver.https.port");
				
				Map<String, String> propvalues = ExportImportUtil.getValueFromServerConfig(Wizard.getInstance().getMigrationObject().getPropertiesFilePath(), ser);
				host = propvalues.get("abpm.webservice.host");
				if(isEmpty(host))
				{
					throw new Exception("Error while checking Webrunner status; Reason: property 'abpm.webservice.host' is invalid. abpm.webservice.host= "+host);
				}
				httpPort = propvalues.get("abpm.webserver.http.port");
				httpsPort = propvalues.get("abpm.webserver.https.port");
				
				boolean runnerStatus = isWebrunnerAppRunning(host, httpPort, httpsPort);
				if(runnerStatus)
				{
					Wizard.getInstance().getLogs().append("Creating lucene indexes...");
					final String USER_TABLE_NAME = "AU_USERS";
					final String COLUMN_ID = "AU_ID";
					final String COLUMN_USER_ID = "AU_ENTITYNAME";
					final String COLUMN_PASSWORD = "AU_PASSWORD";

					Wizard.getInstance().getLogs().append("Trying to fetch Admin user credentials...");
					String userId =null;
					String password = null;
					ResultSet resultSet = null;
					try
					{
						resultSet = dataFetcher.getData(connection, connection.createStatement(), recordLimit, USER_TABLE_NAME, " " + COLUMN_ID + "='" + ExportImportUtil.getValueFromConfigPropertyFile("adminUserID") + "'");
						if(resultSet.next())
						{
							userId = resultSet.getString(COLUMN_USER_ID);
							DesEncrypter enc = new DesEncrypter(DesEncrypter.getDESBaseSecretKey());
							password = enc.decrypt(resultSet.getString(COLUMN_PASSWORD));
							Wizard.getInstance().getLogs().append("Admin user credentials fetched successfully.");
						}
					}
					finally {
						if(resultSet!=null)
							resultSet.close();
					}


					int retryCount = Integer.parseInt(ExportImportUtil.getValueFromConfigPropertyFile("retryCount"));
					int retryDelay = Integer.parseInt(ExportImportUtil.getValueFromConfigPropertyFile("retryDelay"));

					

					String jsonData = ExportImportUtil.getValueFromConfigPropertyFile("webrunner.userLogin.jsonData");
					jsonData = jsonData.replace("$$USER_ID$$", userId).replace("$$PASSWORD$$", password);
					Wizard.getInstance().getLogs().append("Trying to get user ACCESS_TOKEN...");
					String accessToken = getAccessTokenFromRestCall(host, httpPort, httpsPort, jsonData, userId, password, retryCount, retryDelay);
					Wizard.getInstance().getLogs().append("ACCESS_TOKEN fetched successfully.");

					Wizard.getInstance().getLogs().append("Trying to create lucene indexes...");
					createLuceneIndexes(host, httpPort, httpsPort, accessToken, userId, password, retryCount, retryDelay);
					Wizard.getInstance().getLogs().append("Note:: Request to create indexes has been submitted. To view the status, login to Norvoto Connect and go to Account > My Company > Indexing.");
				}
				else
				{
					Wizard.getInstance().getLogs().append("Note:: Unable to create indexes as Webrunner application is not running. \n To create indexes login to Norvoto Connect and go to Account > My Company > Indexing and click Index Now for Entities.");
				}

			}
		} catch (Exception e) {
			Wizard.getInstance().getLogs().append("Error while creating lucene indexes; Reason: " + e.getMessage());
			e.printStackTrace();
			Wizard.getInstance().getLogs().append("\nNote::To create indexes login to Norvoto Connect and go to Account > My Company > Indexing and click Index Now for Entities.");
		}
	}
}
