/*
 * Builds two lookup tables from a mapping XML file in the server kernel build folder. The first
 * maps a lower-cased table name to a bean class name. The second maps a lower-cased table name to
 * a map from lower-cased column name to field name. The constructor fixes the file path from the
 * wizard's migration build location, and getInstance runs loadActivityMap before handing out the
 * shared instance. Parsing walks each class element, then its map-to child, then its field
 * children, where each field's sql child supplies the column name.
 */
package com.norvoto.migration;

import com.norvoto.wizard.Wizard;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ActivityInfoLoader {
	
    private static ActivityInfoLoader _instance ;
    
    private String mappingXMLPath;
    
    private  Map activityMap;    
    private  Map serviceClassMap;   
     
    private ActivityInfoLoader(){
    	
    	// The wizard's migration object must already hold a build location when the first instance
    	// is created; the path is read once here and never refreshed.
    	String buildLocation = Wizard.getInstance().getMigrationObject().getBuildLocation();
    	
    	// resolve the ServerKernel folder when the build location does not point at it
    	if(!buildLocation.contains("ServerKernel")){
    		try {
    			buildLocation = MigrationUtil.getServerKernelPath(buildLocation);
    		} catch (Exception e) {
    			// Wraps the checked failure, so getInstance fails with an unchecked exception and
    			// keeps no instance.
    			throw new RuntimeException(e);
    		}
    	}
    	
    	// The maps are filled only inside getInstance, so calling setMappingXMLPath later changes
    	// the stored string but does not reload the maps.
    	mappingXMLPath = buildLocation + File.separator +  MigrationConstants.MAPPING_XML_PATH;
    	
    	/*table name -> (column name -> field name) and table name -> class name; filled by loadActivityMap*/
    	activityMap = new HashMap();     	
    	serviceClassMap = new HashMap();
    }
	
    public static ActivityInfoLoader getInstance(){  	    	 
    	if(_instance == null){
    		ActivityInfoLoader loader = new ActivityInfoLoader();
    		// Load runs before the instance is kept, so a parse failure escapes getInstance
    		// and a later call retries with a fresh instance.
    		loader.loadActivityMap();
    		_instance = loader;
    	}
        return _instance;
    }
    
    /**
     * Get complete bean name with package and property name and store into map    
     */
    private void loadActivityMap() {
        try {           
            Document hibernateDoc = MigrationUtil.openDocument(mappingXMLPath);
            NodeList classNodeList = hibernateDoc.getElementsByTagName("class");           
            for (int i=0; i < classNodeList.getLength(); i++) {
                Node acNode = classNodeList.item(i);
                String beanName = XmlUtils.getAttribute(acNode, "name");
                // Takes the first map-to child; a class element without one throws and fails the
                // whole load.
                String tableName=XmlUtils.getAttribute((Node)getChildNodeList(acNode,"map-to").get(0),"table");
                // Callers must lower-case table names to find entries; when two class elements map
                // to the same table, the later one replaces the earlier in both maps.
                serviceClassMap.put(tableName.toLowerCase(),beanName);
                List acPropertyNodeList = getChildNodeList(acNode,"field");
                Map activityPropMap = new HashMap();
                Iterator acPropIt = acPropertyNodeList.iterator();                
                while(acPropIt.hasNext()){                                                      	
                        Node acPropNode = (Node)acPropIt.next();                        
                        fillFieldMap(activityPropMap,acPropNode);                                                                                       
                }
                activityMap.put(tableName.toLowerCase(), activityPropMap);
            }
        } catch (Exception e) {
        	e.printStackTrace();
        	throw new RuntimeException(e);
        } 
    }   

    
    private void  fillFieldMap(Map activityPropMap,Node node) throws Exception {
    	String fieldName=XmlUtils.getAttribute(node, "name");
        // The column comes from the field's first sql child, and a field without one fails the
        // whole load; for example, a field named accountId with sql name ACCOUNT_ID is stored as
        // account_id mapped to accountId.
        String columnName=XmlUtils.getAttribute((Node)getChildNodeList(node,"sql").get(0),"name");     
        activityPropMap.put(columnName.toLowerCase(),fieldName);
    }
    
    /**
     * Returns the direct children whose node name matches nodeName ignoring case, or every child
     * when nodeName is null; text nodes such as indentation whitespace are always skipped, so
     * index 0 is the first node with that name.
     */
    private List getChildNodeList(Node node, String nodeName) throws Exception{
        List childNodeList = new ArrayList();
        NodeList list = node.getChildNodes();
        Node child = null;
        for(int i=0; i < list.getLength(); i++){
            child = list.item(i);
            if(child.getNodeType() == Node.TEXT_NODE){
                continue;
            }
            if(nodeName != null){
                if(child.getNodeName().equalsIgnoreCase(nodeName)){
                    childNodeList.add(child);
                }
            }else{
                childNodeList.add(child);
            }
        }
        return childNodeList;
    }    
	public Map getActivityMap() {
		return activityMap;
	}

	public void setActivityMap(Map activityMap) {
		this.activityMap = activityMap;
	}

	public String getMappingXMLPath() {
		return mappingXMLPath;
	}

	public void setMappingXMLPath(String mappingXMLPath) {
		this.mappingXMLPath = mappingXMLPath;
	}

	public Map getServiceClassMap() {
		return serviceClassMap;
	}

	public void setServiceClassMap(Map serviceClassMap) {
		this.serviceClassMap = serviceClassMap;
	}	
	
}
