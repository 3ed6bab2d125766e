/*
 * Column node placed under an ActivityNode, which in turn sits under a ServiceNode. toString turns
 * the lowercase column name into the bean property's display name through the service node's field
 * map and bean class. getTargetData reads the same column from the target database for the record
 * whose id is the front part of the parent's "id:label" name.
 */
package com.norvoto.comparator;

import com.norvoto.migration.BeanInfoLoader;
import com.norvoto.migration.DataFetcher;
import com.norvoto.migration.MigrationUtil;
import com.norvoto.migration.RunMigration;
import com.norvoto.wizard.Wizard;

import java.util.List;

/**
 * Represents a column of a record under a service node, holding the source
 * data and its SQL type.
 * 
 * 
 */

public class FieldNode extends DiffTreeNode {

    private int sqlType;

    private Object data;

    private ServiceNode serviceNode;

    public FieldNode(String nodeName, ServiceNode serviceNode, Object data, int sqlType) {

        super(nodeName);
        this.serviceNode = serviceNode;
        this.data = data;
        this.sqlType = sqlType;
    }

    public String toString() {
        // For a build type of "CONNECT" with no field map, the raw column name is returned.
        if (!(Wizard.getInstance().getMigrationObject().getBuildType() == "CONNECT" && serviceNode.getActivityFieldMap() == null)) {
            // The original-JSON column of the JSON schema table gets a fixed label instead of a
            // bean display name.
            if (serviceNode.getName().equalsIgnoreCase("AU_JSONSCHEMA") && (name.equalsIgnoreCase("AU_ORIGINALJSON"))) {
                return "Original JSON";
            }
            // Map keys are lowercase column names, matching the lowercase names ServiceNode gives
            // field nodes.
            String propertyName = (String) serviceNode.getActivityFieldMap().get(name);
            return BeanInfoLoader.getInstance().getBeanPropertyDisplayName(serviceNode.getServiceClass(),propertyName);
        }

        return name;
    }

    
    /**
     * The parent must be an ActivityNode whose name is already "id:label". For parent "42:Approve"
     * on a non-connect table the query uses "au_id = '42'".
     */
    public String getTargetData(RunMigration objMigration){
        DataFetcher fetcher = new DataFetcher();
        ActivityNode activityNode = (ActivityNode)getParent();
        Object value = null;
        String whereClause = null;
        if(MigrationUtil.isConnectTable(getServiceNode().getName())){
        	whereClause = "ID = '"+ activityNode.getName().split(":")[0] + "'";
        } else {
        	whereClause = "au_id = '"+ activityNode.getName().split(":")[0] + "'";
        }
        String valueString = null;
        try {
            List list = fetcher.getColumnData(objMigration.getTargetConn(), objMigration.getTargetDatabaseType(), 
                    objMigration.getTargetDatabaseName(), getServiceNode().getName(),getName(),whereClause);
            // Only the first returned row is used. With no row, or when the query fails and is
            // printed, null is returned.
            if(list.size()!=0){
                value = list.get(0);
            	valueString = MigrationUtil.convertSQLDataToString(sqlType,value);

            }
        } catch (Exception exception) {
            System.out.println("Error while retrieving  the data from the target");
            exception.printStackTrace();
        }
        return valueString;
    }
    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public ServiceNode getServiceNode() {
        return serviceNode;
    }

    public void setServiceNode(ServiceNode serviceNode) {
        this.serviceNode = serviceNode;
    }

    public int getSqlType() {
        return sqlType;
    }

    public void setSqlType(int sqlType) {
        this.sqlType = sqlType;
    }

}
