/*
 * Applies a configuration XML file to databases and property files. performUpdation parses the
 * file and, for each Database element, opens a connection picked by its type attribute. It reads
 * each table child's tablename, key, field and dboperation children and hands them to
 * performDBOperation, which builds SQL text for the shared dbConnector. It then walks each
 * Properties element, loading either an XML property document or the launcher text file into
 * launcherPropertiesBuffer, and applies each nested Property through performPropertiesUpdation
 * before writing the result back. The DatabaseInfo and PropertyFileInfo setters need to be called
 * before performUpdation, since it dereferences those fields.
 */
package com.norvoto.updater;

import com.norvoto.migration.XmlUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Updater {
    /**
     * Path of the XML file that performUpdation parses; it is set only by the constructor.
     */
    private String configurationFilePath;
    /**
     * Type attribute values are matched ignoring case; the database and properties "bpmserver"
     * constants share a value but are only compared against Database and Properties elements
     * respectively.
     */
    public static String BPMSERVER_DATABASE = "bpmserver";
    public static String IAS_DATABASE = "ias";
    public static String BPMSERVER_PROPERTIES = "bpmserver";
    public static String JETTY_PROPERTIES = "jetty";
    public static String KERNELWEBRUNNER_MEMORY = "Kernel and WebRunner Memory";
    /**
     * Replaced by a new connector for every Database element and closed in that element's finally
     * block.
     */
    private DatabaseConnector dbConnector;
    private DatabaseInfo bpmServerDatabaseInfo;
    private DatabaseInfo iasDatabaseInfo;
    private PropertyFileInfo bpmServerPropertyFileInfo;
    private PropertyFileInfo jettyPropertyFileInfo;
    private PropertyFileInfo launcherPropertyFileInfo;
    /**
     * Holds the whole launcher file text between readFile and writeFile; performPropertiesUpdation
     * edits it in place.
     */
    private StringBuffer launcherPropertiesBuffer = new StringBuffer();
    /**
     * Exact default JVM option strings searched for in the launcher text; only their first
     * occurrence is replaced.
     */
    private static String KERNEL_JVM = "-Xms256M -Xmx512M";
    private static String WEBRUNNER_JVM = "-Xms128M -Xmx160M";


    public Updater(String configurationFilePath) {
        this.configurationFilePath = configurationFilePath;

    }

    public void performUpdation() {
        try {
            Document doc = null;
            try {
                doc = UpdaterUtils.openDocument(configurationFilePath);
            }
            catch (Exception ex) {
                throw new Exception("Invalid Configuration File");
            }

            NodeList databaseNodeList = doc.getElementsByTagName("Database");
            for (int index = 0; index < databaseNodeList.getLength(); index++) {
                Node currentDBNode = (Node) databaseNodeList.item(index);
                String dbType = XmlUtils.getAttribute(currentDBNode, "type");

                // Table nodes of this database; text nodes such as whitespace are filtered out.
                List currentDBTableChildNodeList = getChildNodeList(currentDBNode);
                // Initiates the database connection
                dbConnector = new DatabaseConnector(UpdaterUtils.MSSQL_SERVER);
                try {

                // Types other than bpmserver and ias open no connection; their tables are still
                // walked, but no operation runs for them.
                if (dbType.equalsIgnoreCase(Updater.BPMSERVER_DATABASE)) {
                    dbConnector.getConnection(this.getBpmServerDatabaseInfo().getServerName(), this.getBpmServerDatabaseInfo().getDatabaseName(), this.getBpmServerDatabaseInfo().getPortno(),
                        this.getBpmServerDatabaseInfo().getUserName(), this.getBpmServerDatabaseInfo().getPassword());
                }
                else if (dbType.equalsIgnoreCase(Updater.IAS_DATABASE)) {
                    dbConnector.getConnection(this.getIasDatabaseInfo().getServerName(), this.getIasDatabaseInfo().getDatabaseName(), this.getIasDatabaseInfo().getPortno(),
                        this.getIasDatabaseInfo().getUserName(), this.getIasDatabaseInfo().getPassword());
                }

                for (Iterator iterator = currentDBTableChildNodeList.iterator(); iterator.hasNext(); ) {
                    // Main Loop,All the record are inserted/updated in this loop for above type of database
                    Node currentTableNode = (Node) iterator.next();
                    List tableChildNodesList = getChildNodeList(currentTableNode);
                    // Reset for each table; if a child repeats, the last tablename, key or
                    // dboperation wins, while fields accumulate in document order.
                    String tableName = null;
                    Key key = null;
                    List fieldList = new ArrayList();
                    String dbOperation = null;

                    for (Iterator localIterator = tableChildNodesList.iterator(); localIterator.hasNext(); ) {
                        Node currentTableChildNode = (Node) localIterator.next();
                        String nodeName = currentTableChildNode.getNodeName();
                        if (nodeName.equalsIgnoreCase("tablename")) {
                            tableName = XmlUtils.getValueFromNode(currentTableChildNode);
                        }
                        else if (nodeName.equalsIgnoreCase("key")) {
                            key = new Key(XmlUtils.getAttribute(currentTableChildNode, "name"), XmlUtils.getAttribute(currentTableChildNode, "value"));
                        }
                        else if (nodeName.equalsIgnoreCase("field")) {
                            Field field = new Field(XmlUtils.getAttribute(currentTableChildNode, "name"), XmlUtils.getAttribute(currentTableChildNode, "value"));
                            fieldList.add(field);
                        }
                        else if (nodeName.equalsIgnoreCase("dboperation")) {
                            dbOperation = XmlUtils.getValueFromNode(currentTableChildNode);
                        }

                    }

                    // Both branches make the same call; this check only keeps unknown database
                    // types from executing anything.
                    if (dbType.equalsIgnoreCase(Updater.BPMSERVER_DATABASE)) {
                        performDBOperation(tableName, key, fieldList, dbOperation);
                    }
                    else if (dbType.equalsIgnoreCase(Updater.IAS_DATABASE)) {
                        performDBOperation(tableName, key, fieldList, dbOperation);
                    }
                }

                } finally {
                    // Runs even when an operation throws; that exception then reaches the outer
                    // catch, so the later Database elements and all Properties elements are
                    // skipped.
                    dbConnector.closeAll();
                }

            }

            NodeList propertiesNodeList = doc.getElementsByTagName("Properties");
            for (int index = 0; index < propertiesNodeList.getLength(); index++) {
                //Updation of properties here
                Node currentPropertyNode = (Node) propertiesNodeList.item(index);
                String propertyType = XmlUtils.getAttribute(currentPropertyNode, "type");
                // Will loads the property document based on the arguments
                String propertyElementTagName = null;
                Document propertyDocument = null;
                if (propertyType.equalsIgnoreCase(Updater.BPMSERVER_PROPERTIES)) {
                    propertyElementTagName = "Property";
                    propertyDocument = UpdaterUtils.openDocument(getBpmServerPropertyFileInfo().getFilePath());
                }
                else if (propertyType.equalsIgnoreCase(Updater.JETTY_PROPERTIES)) {
                    propertyElementTagName = "Set";
                    propertyDocument = UpdaterUtils.openDocument(getJettyPropertyFileInfo().getFilePath());
                }
                else if (propertyType.equalsIgnoreCase(Updater.KERNELWEBRUNNER_MEMORY)) {
                    launcherPropertiesBuffer = UpdaterUtils.readFile(launcherPropertyFileInfo.getFilePath());
                }
                // Two levels are walked: each child of a Properties element is a group, and only
                // the group children named Property (any case) are applied.
                List propertyFileChildNodeList = getChildNodeList(currentPropertyNode);
                for (Iterator propertyIterator = propertyFileChildNodeList.iterator(); propertyIterator.hasNext(); ) {
                    Node childNode = (Node) propertyIterator.next();
                    List propertyChildNodeList = getChildNodeList(childNode);
                    for (Iterator localPropertyIterator = propertyChildNodeList.iterator(); localPropertyIterator
                        .hasNext(); ) {

                        Node currentProperty = (Node) localPropertyIterator.next();
                        if (currentProperty.getNodeName().equalsIgnoreCase("Property")) {

                            performPropertiesUpdation(propertyType, propertyElementTagName,
                                propertyDocument, XmlUtils.getAttribute(currentProperty, "name"),
                                XmlUtils.getAttribute(currentProperty, "value"));

                        }
                    }

                }
                // Writes once per Properties element, after all its properties have been applied.
                if (propertyType.equalsIgnoreCase(Updater.KERNELWEBRUNNER_MEMORY)) {
                    UpdaterUtils.writeFile(launcherPropertyFileInfo.getFilePath(),
                        launcherPropertiesBuffer);
                }
                else if (propertyType.equalsIgnoreCase(Updater.BPMSERVER_PROPERTIES)) {
                    UpdaterUtils.writeDocument(
                        propertyDocument, bpmServerPropertyFileInfo.getFilePath());
                }
            }
        }

        catch (Exception exception) {
            // Every failure ends here and the method returns normally, so a caller gets no
            // exception signalling that the update stopped.
            exception.printStackTrace();

        }

    }

    /**
     * Dispatches on propertyType: bpmserver edits the parsed document, the memory type edits
     * launcherPropertiesBuffer, and jetty changes nothing.
     */
    private void performPropertiesUpdation(
        String propertyType,
        String propertyElementTagName, Document document, String propertyAttributeValueName,
        String propertyElementAttributeValue) throws Exception {
        //This method will performs the updation of properties,here property means xml element and its tag name attribute and text
        if (propertyType.equalsIgnoreCase(Updater.BPMSERVER_PROPERTIES)) {
            // Only the first element whose name attribute matches ignoring case is changed; when
            // no element matches, the document is left as is.
            NodeList propertyList = document.getElementsByTagName(propertyElementTagName);
            for (int index = 0; index < propertyList.getLength(); index++) {
                Node currentProperty = (Node) propertyList.item(index);
                if (XmlUtils.getAttribute(currentProperty, "name").equalsIgnoreCase(propertyAttributeValueName)) {
                    Updater.setValueOfNode(document, currentProperty, propertyElementAttributeValue);
                    return;
                }
            }
        }
        else if (propertyType.equalsIgnoreCase(Updater.JETTY_PROPERTIES)) {

        }
        else if (propertyType.equalsIgnoreCase(Updater.KERNELWEBRUNNER_MEMORY)) {

            // These names are compared case-sensitively, unlike the type checks, and any other
            // property name is ignored.
            if (propertyAttributeValueName.equals("KernelJVM")) {

                // Example: a buffer of "run -Xms256M -Xmx512M" with the value "-Xms512M -Xmx1G"
                // replaces characters 4 to 21 (17 long). After that the default string is gone, so
                // a second run with the same file prints the warning instead.
                int kernelVmIndex = launcherPropertiesBuffer.indexOf(KERNEL_JVM);
                if (kernelVmIndex != -1)
                    launcherPropertiesBuffer.replace(kernelVmIndex,
                        (kernelVmIndex + KERNEL_JVM.length()),
                        propertyElementAttributeValue);
                else {
                    System.out.println(
                        "Warning:Required kernel memory string \"" + KERNEL_JVM +
                        "\" not found in file " + launcherPropertyFileInfo.getFilePath());

                }
            }
            else if (propertyAttributeValueName.equals("WebRunnerJVM")) {
                // Same in-place replacement as for the kernel, using the 17-character web runner
                // default.
                int webrunerIndex = launcherPropertiesBuffer.indexOf(WEBRUNNER_JVM);
                if (webrunerIndex != -1)
                    launcherPropertiesBuffer.replace(webrunerIndex,
                        (webrunerIndex + WEBRUNNER_JVM.length()),
                        propertyElementAttributeValue);
                else {
                    System.out.println(
                        "Warning:Required web runner memory string \"" + WEBRUNNER_JVM +
                        "\" not found in file " + launcherPropertyFileInfo.getFilePath());

                }
            }


        }
    }

    /**
     * A null node is ignored, and a node with no children gets a new text child. Otherwise every
     * direct text child receives newValue, so text split around a comment becomes the value twice.
     * A node whose only children are elements or CDATA sections is left unchanged.
     */
    public static void setValueOfNode(Document document, Node node, String newValue) {
        if (node == null) {
            return;
        }
        NodeList nodelist = node.getChildNodes();
        if (nodelist == null) {
            return;
        }
        if (nodelist.getLength() == 0) {
            node.appendChild(document.createTextNode(newValue));
            return;
        }
        for (int i = 0; i < nodelist.getLength(); i++) {
            Node kid = nodelist.item(i);
            if (Node.TEXT_NODE == kid.getNodeType()) {
                kid.setNodeValue(newValue);
            }
        }
    }

    /**
     * Builds SQL by concatenation with every value wrapped in single quotes. whereClause is set
     * only for an update that has a key, and it is passed separately to executeQuery. dboperation
     * must be present, and delete and update/insert need a key element. An unrecognised operation
     * does nothing.
     */
    private void performDBOperation(String tableName, Key key, List fieldList,
                                    String dbOperation) throws Exception {
        String sql = null;
        String whereClause = null;
        if (dbOperation.equalsIgnoreCase(UpdaterUtils.INSERT_QUERY)) {
        	sql = "INSERT INTO " + tableName + " (" + getFieldNames(fieldList) + ") VALUES(" + getFieldValues(fieldList) + ")";
        	dbConnector.executeQuery(UpdaterUtils.INSERT_QUERY, sql, whereClause);
        }
        else if (dbOperation.equalsIgnoreCase(UpdaterUtils.UPDATE_QUERY)) {
            sql = "UPDATE " + tableName + " " + getUpdateSetString(fieldList);
            if (key != null) {
                whereClause = "WHERE " + key.getKeyName() + "='" + key.getKeyValue() + "'";
            }
            dbConnector.executeQuery(UpdaterUtils.UPDATE_QUERY, sql, whereClause);
        }
        else if (dbOperation.equalsIgnoreCase(UpdaterUtils.DELETE_QUERY)) {
            sql = "DELETE FROM " + tableName + " WHERE " + key.getKeyName() + "='" + key.getKeyValue() + "'";
            dbConnector.executeQuery(UpdaterUtils.DELETE_QUERY, sql, whereClause);
        }
        else if (dbOperation.equalsIgnoreCase(UpdaterUtils.UPDATEINSERT_QUERY)) {
        	// Example: table T, key id=5, field name=a gives "IF EXISTS (SELECT * FROM T WHERE
        	// id='5') UPDATE T SET name='a' WHERE id='5' ELSE INSERT INTO T (name,id)
        	// VALUES('a','5')". The key value's closing quote is supplied at the start of the next
        	// appended string.
        	sql = "IF EXISTS (SELECT * FROM " + tableName + " WHERE " + key.getKeyName() + "='" + key.getKeyValue() + "') UPDATE " + tableName + " " + getUpdateSetString(fieldList) + " WHERE " + key.getKeyName() + "='" + key.getKeyValue();
        	// Added after the SET clause is built, so the key column appears only in the INSERT;
        	// this changes the caller's per-table list.
        	fieldList.add(new Field(key.getKeyName(), key.getKeyValue()));
        	sql += "' ELSE INSERT INTO " + tableName + " (" + getFieldNames(fieldList) + ") VALUES(" + getFieldValues(fieldList) + ")";
            dbConnector.executeQuery(UpdaterUtils.UPDATEINSERT_QUERY, sql, whereClause);
        }

    }

    /**
     * Example: fields a=1 and b=2 give "SET a='1',b='2'". An empty list has no comma, so
     * lastIndexOf returns -1 and substring throws.
     */
    private String getUpdateSetString(List fieldList) {
        String str = "SET ";
        for (Iterator iterator = fieldList.iterator(); iterator.hasNext(); ) {
            Field field = (Field) iterator.next();
            str = str + field.getFieldName() + "=" + "'" + field.getFieldValue() + "'" + ",";
        }
        return str.substring(0, str.lastIndexOf(","));
    }

    /**
     * Comma-joined field names, e.g. "a,b"; an empty list makes substring(0, -1) throw.
     */
    private String getFieldNames(List fieldList) {
        String str = "";
        for (Iterator iterator = fieldList.iterator(); iterator.hasNext(); ) {
            Field field = (Field) iterator.next();
            str = str + field.getFieldName() + ",";
        }
        return str.substring(0, str.lastIndexOf(","));
    }

    /**
     * Comma-joined quoted values, e.g. "'1','2'", in the same order as getFieldNames so columns
     * and values line up.
     */
    private String getFieldValues(List fieldList) {
        String str = "";
        for (Iterator iterator = fieldList.iterator(); iterator.hasNext(); ) {
            Field field = (Field) iterator.next();
            str = str + "'" + field.getFieldValue() + "'" + ",";
        }
        return str.substring(0, str.lastIndexOf(","));
    }


    /**
     * Keeps every child except text nodes, so comments and other node types are kept and treated
     * like elements by the callers.
     */
    private List getChildNodeList(Node parent) {
        List list = new ArrayList();
        NodeList children = parent.getChildNodes();
        for (int index = 0; index < children.getLength(); index++) {
            Node child = children.item(index);
            if (child.getNodeType() != Node.TEXT_NODE) {
                list.add(child);
            }
        }
        return list;
    }



    /**
     * Supplies the connection details performUpdation uses for bpmserver Database elements.
     */
    public DatabaseInfo getBpmServerDatabaseInfo() {
        return bpmServerDatabaseInfo;
    }

    public void setBpmServerDatabaseInfo(DatabaseInfo bpmServerDatabaseInfo) {
        this.bpmServerDatabaseInfo = bpmServerDatabaseInfo;
    }

    public DatabaseInfo getIasDatabaseInfo() {
        return iasDatabaseInfo;
    }

    public void setIasDatabaseInfo(DatabaseInfo iasDatabaseInfo) {
        this.iasDatabaseInfo = iasDatabaseInfo;
    }


    public PropertyFileInfo getBpmServerPropertyFileInfo() {
        return bpmServerPropertyFileInfo;
    }

    public void setBpmServerPropertyFileInfo(PropertyFileInfo bpmServerPropertyFileInfo) {
        this.bpmServerPropertyFileInfo = bpmServerPropertyFileInfo;
    }

    public PropertyFileInfo getJettyPropertyFileInfo() {
        return jettyPropertyFileInfo;
    }

    public void setJettyPropertyFileInfo(PropertyFileInfo jettyPropertyFileInfo) {
        this.jettyPropertyFileInfo = jettyPropertyFileInfo;
    }

    public PropertyFileInfo getLauncherPropertyFileInfo() {
        return launcherPropertyFileInfo;
    }

    public void setLauncherPropertyFileInfo(PropertyFileInfo launcherPropertyFileInfo) {
        this.launcherPropertyFileInfo = launcherPropertyFileInfo;
    }
}
