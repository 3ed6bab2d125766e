package com.norvoto.migration;
import com.norvoto.wizard.Wizard;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.json.JSONException;
import org.json.JSONObject;

public class ExportImportUtil {

    private static void exportTransactionTemplate(String path, TransactionTemplateObject ttObject, RunMigration rm) throws Exception {
        exportObjectToXml("AC_TRANSACTION_TEMPLATE", path, rm, "ID = '" + ttObject.getTransactionID() + "'");
        exportConnectUserandGroup(ttObject, path, rm);
        String ttId = ttObject.getTransactionID();
        exportNetworks("TRANSACTION_ID", "AC_TEMPLATE_AC_NETWORK", ttId, path, rm);
        exportObjectToXml("AC_TEMPLATE_PARTNER_LINKAGE", path, rm, "TEMPLATE_ID = '" + ttObject.getTransactionID() + "'");

        if (ttObject.getErrorId() != null) {
            exportErrorInfo(ttObject, path, rm);
        }

        exoprtTransactionTemplateMetadata(path, ttObject, rm);
        exportProjectUsedInConnectActivities(path, rm, ttObject);

        exportTemplateWebForm(ttObject, path, rm);

    }

    private static void exportTemplateWebForm(TransactionTemplateObject ttObject, String path, RunMigration rm) throws Exception {

        Set<Long> webformIds = null;
        try {
            ObjectMapper mapper = new ObjectMapper();
            String partnerConfigInfo = ttObject.getPartnerConfigInfo();
            if (partnerConfigInfo != null && !partnerConfigInfo.isEmpty()) {
                Map<String, Object> partnerObject = mapper.readValue(partnerConfigInfo, Map.class);
                Map<String, Long> obj = (Map<String, Long>) partnerObject.get("webFormData");
                if (obj != null && !obj.isEmpty()) {
                    webformIds = new HashSet<>();
                    for (Map.Entry<String, Long> entry : obj.entrySet()) {
                        webformIds.add(entry.getValue());
                    }
                }
            }

            if (webformIds != null && !webformIds.isEmpty()) {
                for (Long webForm : webformIds) {
                    exportObjectToXml("AC_WEBFORM", path, rm, "ID = '" + webForm + "'");
                }
            }
        } catch (JSONException e) {
            System.out.println("Error while exporting Web Form used in template :: " + e.getMessage());
            e.printStackTrace();
            throw e;
        }

    }

    private static void exportTransaction(String path, TransactionObject txnObject, RunMigration rm) throws Exception {
        exportObjectToXml("AC_TRANSACTION", path, rm, "ID = '" + txnObject.getTransactionID() + "'");
        exportConnectUserandGroup(txnObject, path, rm);
        exportObjectToXml("AC_TEMPLATE_PARTNER_LINKAGE", path, rm, "PARTNER_ID = '" + txnObject.getPartnerId() + "' AND " + "TEMPLATE_ID" + " ='" + txnObject.getTransactionTemplateID() + "'");

        if (txnObject.getErrorId() != null) {
            exportErrorInfo(txnObject, path, rm);
        }

        if (rm.isPartnerIncluded()) {

            List<String> partnersList = new ArrayList<>();
            // For direction 3202 the partners are read from the transaction parameters
            if (txnObject.getDirection() == 3202) {
                String sourcePartner = null;
                String targetPartner = null;

                JSONObject jsonObject = new JSONObject(txnObject.getParametersInfo());
                try {
                    sourcePartner = jsonObject.getString("sourcePartner");
                } catch (JSONException ignored) {
                }
                try {
                    targetPartner = jsonObject.getString("targetPartner");
                } catch (JSONException ignored) {
                }
                if (sourcePartner != null && !sourcePartner.trim().isEmpty()) {
                    partnersList.add(sourcePartner);
                    exportPrimaryContact(rm, sourcePartner, path);
                }
                if (targetPartner != null && !targetPartner.trim().isEmpty()) {
                    partnersList.add(targetPartner);
                    exportPrimaryContact(rm, targetPartner, path);
                }
            } else {
                partnersList.add(txnObject.getPartnerId());
            }
            for (String partner : partnersList) {
                if (!partner.equalsIgnoreCase("1")) {
                    exportPartnerForTXN(path, partner, rm);
                }
            }

        }

        exoprtTransactionMetadata(path, txnObject, rm);

    }

    private static void exportErrorInfo(Object object, String path, RunMigration rm) throws Exception {
        String errorId = null;
        if (object instanceof TransactionTemplateObject) {
            errorId = ((TransactionTemplateObject) object).getErrorId();
        } else {
            errorId = ((TransactionObject) object).getErrorId();
        }
        exportObjectToXml("AC_ERROR_INFO", path, rm, "ID = '" + errorId + "'");
    }

    private static void exoprtTransactionTemplateMetadata(String path, TransactionTemplateObject ttObject, RunMigration rm) throws Exception {

        if (!(ttObject.getTTMetadataList().isEmpty())) {
            exportObjectToXml("AC_TEMPLATE_METADATA", path, rm, "TRANSACTION_TEMPLATE_ID = '" + ttObject.getTransactionID() + "'");
        }
        exportTransactionTemplateMetadataActivities(path, ttObject, rm);
    }

    private static void exoprtTransactionMetadata(String path, TransactionObject ttObject, RunMigration rm) throws Exception {
        exportObjectToXml("AC_TRANSACTION_METADATA", path, rm, "TRANSACTION_ID = '" + ttObject.getTransactionID() + "'");
        exportTransactionTemplateMetadataActivities(path, ttObject, rm);
    }

    private static void exportTransactionTemplateMetadataActivities(String path, Object object, RunMigration rm) throws Exception {
        List<TransactionTemplateMetadataObject> ttObjList = null;
        String ttId = null;
        if (object instanceof TransactionTemplateObject) {
            ttObjList = ((TransactionTemplateObject) object).getTTMetadataList();
            ttId = ((TransactionTemplateObject) object).getTransactionID();
        } else {
            ttObjList = ((TransactionObject) object).getTTMetadataList();
            ttId = ((TransactionObject) object).getTransactionID();
        }

        DataFetcher dataFetcher = new DataFetcher();
        if (ParsePF.getRelatedActivityMap().isEmpty()) {
            ParsePF.loadActivityMap();
        }
        Map<String, String> relatedActivityMap = ParsePF.getRelatedActivityMap();
        for (int i = 0; i < ttObjList.size(); i++) {

            TransactionTemplateMetadataObject ttMetadataObj = ttObjList.get(i);

            String accountId = ttMetadataObj.getAccountId();

            String controllerType = ttMetadataObj.getTTMetadataType();
            if (controllerType != null) {
                String aisActType = MigrationUtil.getAISActivityType(controllerType);

                if (aisActType.endsWith("Event")) {
                    exportObjectToXml("AU_EventRegistry", path, rm, "au_entityName like '%" + ttId + "%'");
                    if (aisActType.equalsIgnoreCase("DatabaseEvent")) {
                        String configInfo = ttMetadataObj.getParameterJson();
                        JSONObject controllerData = null;
                        if (configInfo != null && !configInfo.isEmpty())
                            controllerData = new JSONObject(configInfo);
                        if (controllerData != null && controllerData.has("dbSourceActivityTypedId")) {
                            String typedId = (String) controllerData.get("dbSourceActivityTypedId");
                            exportAISActivityAndRelatedActivities(relatedActivityMap, MigrationUtil.getTypeFromTypeId(typedId), MigrationUtil.getIdFromTypeId(typedId), getTableFromService(MigrationUtil.getTypeFromTypeId(typedId)), path, rm, dataFetcher);
                        }

                    }
                } else if ("WsRestConsumer".equalsIgnoreCase(aisActType)) {
                    String destinationAppType = null;
                    if (object instanceof TransactionTemplateObject) {
                        destinationAppType = ((TransactionTemplateObject) object).getDestAppType();
                    } else {
                        destinationAppType = ((TransactionObject) object).getDestAppType();
                    }

                    destinationAppType = getAppProtocol(destinationAppType);
                    if (!isEmpty(destinationAppType)) {
                        String condition = "au_id = '" + accountId + "'";
                        switch (destinationAppType) {
                            case "oauth":
                                exportObjectToXml("AU_OAUTHACCOUNT", path, rm, condition);
                                break;
                            case "http":
                                exportObjectToXml("AU_HTTPACCOUNT", path, rm, condition);
                                break;
                            case "rest":
                                exportObjectToXml("AU_WSRESTCONSUMER", path, rm, condition);
                                break;
                        }
                    }

                } else {

                    if ("IndigoTransaction".equalsIgnoreCase(aisActType)) {
                        if (rm.getSourceConn() == null)
                            rm.initializeSourceConnection();
                        String controllerId = ttMetadataObj.getTTMetadataActivityId();
                        List processObjects = ExportImportUtil.fetchProcessFlow(rm.getSourceConn(), rm.getSourceDatabaseType(), rm.getSourceDatabaseName(), "AU_ID='" + controllerId + "'");
                        rm.setProcessFlowList(processObjects.toArray());
                        exportProcessFlowForGroup((GroupObject) null, rm, path);

                        try {
                            exportObjectToXml("AC_ACTIVITY_INFO", path, rm, "ACTIVITY_ID = '" + controllerId + "'");
                        } catch (Exception ignored) {
                            Wizard.getInstance().getLogs().append("Error while exporting data from AC_ACTIVITY_INFO table. Continuing with next table.");
                        }
                        continue;
                    }

                    if ("Transaction".equalsIgnoreCase(aisActType)) {
                        if (rm.getSourceConn() == null)
                            rm.initializeSourceConnection();
                        TransactionObject controllerType1 = ExportImportUtil.fetchTransaction(rm.getSourceConn(), rm.getSourceDatabaseType(), rm.getSourceDatabaseName(), "ID='" + ttMetadataObj.getTTMetadataActivityId() + "'");
                        String transactionFolderPath = path + File.separator + "TXN_" + controllerType1.getTransactionID() + "$" + controllerType1.getTransactionName();
                        (new File(transactionFolderPath)).mkdirs();
                        Wizard.getInstance().getLogs().append("Exporting Transaction: " + controllerType1.getTransactionName());
                        rm.setPartnerIncluded(true);
                        exportTransaction(transactionFolderPath, controllerType1, rm);
                        TransactionTemplateObject controllerData1 = ExportImportUtil.fetchTTById(controllerType1.getTransactionTemplateID());
                        if (controllerData1.getType() != 505 && (controllerData1.getType() != 502 || (!"1".equals(controllerData1.getTransactionID()) && !"2".equals(controllerData1.getTransactionID())))) {
                            exportTransactionTemplate(transactionFolderPath, controllerData1, rm);
                        }
                        continue;
                    }


                    if ("WebForm".equalsIgnoreCase(aisActType)) {
                        exportConnectWebForms(path, ttMetadataObj, rm);
                        continue;
                    }

                    //File source activity Security Policy
                    if ("FileSource".equalsIgnoreCase(aisActType)) {

                        String parameters = ttMetadataObj.getParameterJson();

                        if (!MigrationUtil.isNullOrEmpty(parameters)) {
                            JSONObject parametersJson = null;
                            try {
                                parametersJson = new JSONObject(parameters);
                            } catch (JSONException e) {
                                throw new Exception("Invalid parameter json: " + parameters, e);
                            }

                            if (parametersJson.has("securityPolicyId")) {
                                String securityPolicyId = parametersJson.getString("securityPolicyId");

                                if (!MigrationUtil.isNullOrEmpty(securityPolicyId)) {
                                    exportAISActivityAndRelatedActivities(relatedActivityMap, "SecurityPolicy", securityPolicyId, "AU_SECURITY_POLICY", path, rm, dataFetcher);
                                }
                            }
                        }
                    }
                }

                String controllerTable = getTableFromService(aisActType);
                if (controllerTable == null) {
                    throw new Exception("No table found for service " + aisActType);
                }

                String tempId = ttMetadataObj.getTTMetadataActivityId();

                if (controllerTable.equalsIgnoreCase("au_wsconsumer_message") && accountId != null) {
                    exportWSDLFile(controllerTable, rm, "AU_ID = '" + accountId + "'");
                }

                exportAISActivityAndRelatedActivities(relatedActivityMap, aisActType, tempId, controllerTable, path, rm, dataFetcher);

            }

        }
    }

    private static void exportAISActivityAndRelatedActivities(Map<String, String> relatedActivityMap, String aisActType, String tempId, String controllerTable, String path, RunMigration rm, DataFetcher dataFetcher) throws Exception {
        ParsePF.exportRelatedActivitiesForConnect(relatedActivityMap.get(MigrationUtil.getNameWithCase(relatedActivityMap, aisActType)), path, rm, dataFetcher, getTableFromService(aisActType), tempId);
        if (tempId != null) {
            if (!ParsePF.getActivitiesTracker().contains(tempId)) {
                exportObjectToXml(controllerTable, path, rm, "AU_ID = '" + tempId + "'");
                ParsePF.addToActivitiesTracker(tempId);
            }
        }
    }

    private static void exportWSDLFile(String table, RunMigration rm, String condition) throws Exception
    {
        Wizard.getInstance().getLogs().append("Storing configuration files for table " + table);
        ParsePF.handleAndExportWSDLFile(rm, condition, table, "WsMessageCall", "au_connectionString");
    }

    private static void exportObjectToXml(String table, String path, RunMigration rm, String condition) throws Exception {

        DataFetcher dataFetcher = new DataFetcher();
        Wizard.getInstance().getLogs().append("Storing table " + table);
        String mapFilePath = path + File.separatorChar + table + ".map";
        String xmlFilePath = path + File.separatorChar + table + ".xml";
        String[] columns = dataFetcher.getcolumnname(rm.getSourceConn(), rm.getSourceDatabaseType(), rm.getSourceDatabaseName(), table);
        Integer[] colType = dataFetcher.getcolumnTypes(rm.getSourceConn(), rm.getSourceDatabaseType(), rm.getSourceDatabaseName(), table);

        MigrationUtil.createMapFile(path, rm.getSourceConn(), rm.getSourceDatabaseType(), rm.getSourceDatabaseName(), table);
        MigrationUtil.toXML(rm.getSourceConn(), mapFilePath, xmlFilePath, rm.getSourceDatabaseType(), rm.getSourceDatabaseName(), table, columns, colType, condition);
    }

    public static String GROUP_TABLENAME = "AU_GROUPS";
    public static String USER_TABLENAME = "AU_USERS";
    public static String PROJECT_TABLENAME = "AU_PROJECT";

    private static void exportSelectedServicerForProject(ProjectObject projectObject,
                                                         RunMigration rm, String path) throws Exception {
        String tempCondition = "";

        try {
            Map<String, Object> serviceMap = rm.getServiceMap();
            Map<String, String> serviceTableMap = new HashMap<String, String>();

            String idColumn = "au_id";
            String nameColumn = "au_entityname";

            Connection con = rm.getSourceConn();
            DataFetcher dataFetcher = new DataFetcher();

            if (serviceMap != null) {
                for (String key : serviceMap.keySet()) {
                    serviceTableMap.put(ExportImportUtil.getActivityNameAndTableMap().get(key.toLowerCase()), key);
                }
            }

            List<String> serviceList = new ArrayList<String>(Arrays.asList(rm.getServicesList()));


            List<String> usermappingList = new ArrayList<String>();

            String usermapping = ExportImportUtil.getUserListforProject(con, rm.getSourceDatabaseType(), rm.getSourceDatabaseName(),
                    "au_id = '" + projectObject.getPrID() + "'", ExportImportUtil.PROJECT_TABLENAME);
            if (!usermapping.equals("") && (!usermappingList.contains(usermapping)))
                usermappingList.add(usermapping);

            Wizard.getInstance().getLogs().append("Storing table " + ExportImportUtil.PROJECT_TABLENAME);
            rm.handleDBtoXML(path, new String[]{ExportImportUtil.PROJECT_TABLENAME}, dataFetcher, "au_id = '" + projectObject.getPrID() + "'", false);

            Wizard.getInstance().getLogs().append("Exporting objects for project " + projectObject.getPrName());

            GroupObject groupObject = rm.getGroupObject();
            for (int i = 0; i < serviceList.size(); i++) {
                String service = serviceList.get(i);
                String tableName = null;

                if (projectObject.getPrName().equalsIgnoreCase("Default")) {
                    if (service.equalsIgnoreCase(ExportImportUtil.USER_TABLENAME) ||
                            service.equalsIgnoreCase(ExportImportUtil.GROUP_TABLENAME) ||
                            service.equalsIgnoreCase(ExportImportUtil.PROJECT_TABLENAME)
                            )
                        continue;
                    tempCondition = "(AU_PROJECTOWNER IS NULL OR AU_PROJECTOWNER='' OR AU_PROJECTOWNER='Default') AND AU_GROUPOWNER = 'IndigoGroup:"
                            + groupObject.getGroupId() + "'";
                } else {
                    tempCondition = "( AU_PROJECTOWNER ='" + "Project:" + projectObject.getPrID() + "')";
                }

                tableName = serviceTableMap.get(service);


                List<String> activityNotFoundNameList = new ArrayList<String>();

                List<String> activityNotFoundIdList = new ArrayList<String>();
                tempCondition = getWhereClauseforUser(rm.getGroupObject(), service, tempCondition);


                if (tableName != null) {
                    tempCondition = getWhereClauseForActivity(tableName, serviceMap, service, nameColumn, idColumn, tempCondition, activityNotFoundIdList, activityNotFoundNameList, projectObject);
                }
                rm.handleDBtoXML(path, new String[]{service}, dataFetcher, tempCondition, false);
                String usermapping1 = ExportImportUtil.getUserListforProject(con, rm.getSourceDatabaseType(), rm.getSourceDatabaseName(),
                        tempCondition, service);
                if (!usermapping1.equals("") && (!usermappingList.contains(usermapping1)))
                    usermappingList.add(usermapping1);

                printUnexportedActivityNamesAndIds(activityNotFoundNameList, activityNotFoundIdList, tableName, projectObject.getPrName());
            }

            for (int i = 0; i < usermappingList.size(); i++) {
                String user[] = usermappingList.get(i).split(":");
                String id = user[1];
                tempCondition = " AU_ID='" + id + "'";

                try {
                    rm.handleDBtoXML(path, new String[]{ExportImportUtil.USER_TABLENAME}, dataFetcher, tempCondition, false);
                    exportRelatedGroups(path, dataFetcher, id, rm);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            Wizard.getInstance().getLogs().append("Error while exporting objects for project " + e.getMessage());
            throw e;
        }
    }

    /**
     * Builds a where clause that contains names and ids of activities that should be exported for current service.
     *
     * @param tableName                 table name for current service
     * @param serviceMap                all services and activities
     * @param service                   service name
     * @param nameColumn                name in current table for column that contains activity (or object) name
     * @param idColumn                  name in current table for column that contains activity id
     * @param tempCondition             current where clause for the service
     * @param activityNotFoundIdList    ids that were not found in current service activities in source environment
     * @param activityNotFoundNameList  names that were not found in current service activities in source environment
     * @param ownerObj                  project or group that is being exported
     * @return updated condition
     */
    private static String getWhereClauseForActivity(String tableName, Map<String, Object> serviceMap,
                                                String service, String nameColumn, String idColumn, String tempCondition,
                                                List<String> activityNotFoundIdList, List<String> activityNotFoundNameList,
                                                Object ownerObj) {

        Map<String, Object> dbEntityMap = (Map<String, Object>) serviceMap.get(tableName);
        if (dbEntityMap != null) {

            List<String> auNameList = fetchObjects(service, nameColumn, tempCondition);
            List<String> auIdList = fetchObjects(service, idColumn, tempCondition);
            String newCondition = getWhereClause((List<String>) dbEntityMap.get("id"), (List<String>) dbEntityMap.get("name"), auIdList, auNameList, activityNotFoundIdList, activityNotFoundNameList);

            // If activities with given name(s) and / or id(s) were found in source group or project,
            //  condition should be built according to values of corresponding columns for given activities.
            //  Otherwise the previous condition is kept only when all activities are to be exported.
            if (!newCondition.equals("")) {
                if (ownerObj instanceof GroupObject)
                    tempCondition = newCondition;
                else
                    tempCondition = tempCondition + "AND (" + newCondition + ")";
            } else {
                if (!MigrationConfiguration.isExportAllActivities())
                    tempCondition = "1=2";    // do not export anything if name and / or id were not found

                if (Wizard.getInstance().getMigrationObject().getExportType() != 5){
                    if (ownerObj instanceof ProjectObject) {
                        printUnexportedActivityNamesAndIds(activityNotFoundNameList, activityNotFoundIdList, tableName, ((ProjectObject) ownerObj).getPrName());
                        System.out.println("No export can be done for the service \"" + tableName
                                + "\" since no activities with given name(s) and/or id(s) \nwere found in the source environment for the project \""
                                + ((ProjectObject) ownerObj).getPrName() + "\".");
                    } else {
                        printUnexportedActivityNamesAndIds(activityNotFoundNameList, activityNotFoundIdList, tableName, ((GroupObject) ownerObj).getGroupName());
                        System.out.println("No export can be done for the service \"" + tableName
                                + "\" since no activities with given name(s) and/or id(s) \nwere found in the source environment for the group \""
                                + ((GroupObject) ownerObj).getGroupName() + "\".");
                    }
                }
            }
        }
        return tempCondition;
    }

    private static void exportRelatedGroups(String path, DataFetcher dataFetcher, String userId, RunMigration rm) throws Exception {

        Statement stmt = null;
        ResultSet resultSet = null;
        try {
            String[] grouparray = null;
            String selectColumns = "AU_PRIMARYGROUP";
            String tempCondition = "AU_ID='" + userId + "'";
            Connection con = rm.getSourceConn();
            stmt = con.createStatement();
            String query = "select " + selectColumns + " from ";

            resultSet = getResultSetForQuery(query, ExportImportUtil.USER_TABLENAME, stmt, rm.getSourceDatabaseType(), rm.getSourceDatabaseName(), tempCondition);

            while (resultSet.next()) {
                String concatGroupIds = resultSet.getString(1);
                grouparray = concatGroupIds.split(",");
            }
            String tablename = ExportImportUtil.GROUP_TABLENAME;
            for (String group : grouparray) {
                if (group.contains(":")) {
                    group = group.substring(group.lastIndexOf(":") + 1);
                }
                rm.handleDBtoXML(path, new String[]{tablename}, dataFetcher, "AU_ID='" + group + "'", false);
            }
        } catch (Exception exp) {
            throw exp;
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
                if (resultSet != null) {
                    resultSet.close();
                }
            } catch (Exception ignored) {
            }
        }
    }

}
