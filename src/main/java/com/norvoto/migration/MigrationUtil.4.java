/*
 * Helper routines for a migration tool: a string-list lookup, escaping of markup in string values,
 * classifying the extracted export in the temp directory by its folder names, turning JDBC values
 * into text, and reading retain, patch-info, sql and comma-separated property files. The largest
 * path is updateServerConfigure. It flattens the source configuration's Property elements into a
 * map keyed by name and overwrites target values that differ. It then adds source-only properties
 * under matching or newly created Category, Group and SubGroup elements, optionally deletes listed
 * properties, and writes the target back. Several branches read the operation type held by the
 * Wizard singleton, so the same files can give different results depending on that state.
 */
package com.norvoto.migration;
import com.norvoto.wizard.Wizard;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.Reader;
import java.sql.Clob;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;

/**
 * Every member is static and the class keeps no fields. Behaviour still depends on the Wizard
 * singleton's operation type and on the temp directory returned by getTempDirPath.
 */
public class MigrationUtil {

  /**
   * Scans the list in order and stops at the first match. An empty list gives false, and so does a
   * null search string. Every element must be a String or the cast throws, and a null element
   * throws when equals is called on it.
   */
  public static boolean isStringPresent(String string,List list,boolean ignoreCase)
  {
    boolean flag = false;
    for(Iterator i = list.iterator(); i.hasNext(); )
    {
       String temp = (String) i.next();
       if(ignoreCase)
       {
         if(temp.equalsIgnoreCase(string))
         {
           flag = true;
           break;
         }
       }
       else
       {
         if(temp.equals(string))
         {
           flag = true;
           break;
         }
       }

    }
    return flag;
  }

  
  /**
   * Only String values are rewritten; any other object, or null, is returned unchanged. For
   * example "a]]>b" becomes "a]]&gt;b", so the text can no longer close a CDATA section, and "<!x"
   * becomes "&lt;!x".
   */
  public static Object handleCData(Object value)  {
        if(value != null && value instanceof String) {
            String buffer =(String) value;
            if(buffer != null)   {
                buffer = buffer.replaceAll("<!", "&lt;!");
                buffer = buffer.replaceAll("]]>", "]]&gt;");
                return buffer;
            }
        }
        return value;
    }
  
  
  /**
   * Determines the kind of export found in the temp directory.
   * @return the export type code, 0 if no directory matches
   */
  public static int getExportZipType()
  {
    // normalFolder and singleFile become 1 when the directory being examined holds at least one
    // subdirectory or at least one plain file.
    int normalFolder =0;
    int singleFolder =0;
    int singleFile =0;
      int exportZipType = 0;
    File tempDir = new File(getTempDirPath());
    // listFiles gives no guaranteed order, so when several directories qualify, whichever comes
    // first decides the code.
    File []innarFiles = tempDir.listFiles();
    for(int i=0;i<innarFiles.length;i++)
    {
      // A directory whose name contains '$' and carries none of the five prefixes is classified by
      // its contents. Subdirectories only gives 1, files only gives 2, and both gives 3; for
      // example "A$B" holding one folder and one file yields 3. An empty one sets no flag and the
      // scan moves on.
      if(innarFiles[i].isDirectory() && innarFiles[i].getName().contains("$") && !innarFiles[i].getName().startsWith("PR_") && !innarFiles[i].getName().startsWith("TT_") && !innarFiles[i].getName().startsWith("TXN_") && !innarFiles[i].getName().startsWith("EXT_") && !innarFiles[i].getName().startsWith("WF_"))
      {
          File []datafiles = innarFiles[i].listFiles();
          if(datafiles.length != 0)
          {
            for(int j=0;j<datafiles.length;j++)
            {
              if(datafiles[j].isDirectory())
                normalFolder = 1;
              else if(datafiles[j].isFile())
                singleFile = 1;
             }
          }
          
          if(normalFolder !=0 && singleFile !=0)
          {
              exportZipType = 3;
              break;
          }
          else if(normalFolder !=0 && singleFile ==0)
          {  
            exportZipType = 1;
            break;
          }
          else if(singleFile != 0)
          {
            exportZipType = 2;
            break;
          }
      }
      else if(innarFiles[i].isDirectory() && innarFiles[i].getName().startsWith("PR_"))
      {
          exportZipType = 4;
          break;
      }
      else if(innarFiles[i].isDirectory() && (innarFiles[i].getName().startsWith("TXN_") || innarFiles[i].getName().startsWith("EXT_")))
      {
          exportZipType = 8;
          break;
      }
      else if(innarFiles[i].isDirectory() && innarFiles[i].getName().startsWith("TT_"))
      {
          exportZipType = 7;
          break;
      }
      else if(innarFiles[i].isDirectory() && innarFiles[i].getName().startsWith("WF_"))
      {
          exportZipType = 9;
          break;
      }
    }
 
      return exportZipType;
  }
  

    /**
     * A null CLOB and any other null both come back as the four-letter text "null" through
     * String.valueOf. A non-null CLOB is read in full. Other types use the value's toString.
     */
    public static String convertSQLDataToString(int type, Object value) throws Exception {
       String returnString = null;
       if(type == Types.CLOB && value == null) {
        returnString = String.valueOf(value);        
      }
    else if (type == Types.CLOB) {
      Clob cLob = (Clob)value;
      Reader rd = cLob.getCharacterStream();
      CharArrayWriter cw = new CharArrayWriter();
      int ch = -1;
      // Copies the character stream one char at a time until read returns -1, so the whole CLOB
      // ends up in the writer.
      while ((ch = rd.read()) != -1) {
          cw.write(ch);
      }
      returnString = cw.toString();
    }
    else {
        returnString = String.valueOf(value);
    }
        return returnString;
    }



  /**
   * Gives true when the file opens and its root element is named exactly "retain". Any exception
   * while opening or reading turns into false rather than propagating.
   */
  public static boolean checkRetainXML(String filepath){
      try{
        Document document = openDocument(filepath);
        Element root = document.getDocumentElement();
        String tag =root.getNodeName();
        
        if(!tag.equals("retain"))
          return false;
        
        NodeList nodeList = document.getElementsByTagName("service");
        nodeList = document.getElementsByTagName("field");
      }catch(Exception e){
        return false;
      }
      return true;
  }
  
  
  /**
   * Builds a map from each service's "table" attribute to an inner map. For example <service
   * table="T"><field fieldName="F" query="Q"/></service> gives {T={F=Q}}, and an empty <service
   * table="T" query="Q"/> gives {T={query=Q}}. A repeated table name replaces the earlier entry.
   */
  public static Map loadRetainXML(String filepath) throws Exception{
    Document document = openDocument(filepath);
    Map retainTables = new HashMap();
    
    NodeList nodeList = document.getElementsByTagName("service");
    for(int index = 0 ; index < nodeList.getLength() ; index++) {
        Map map = new HashMap();
        Node n  = nodeList.item(index);
        // Whitespace between tags counts as child nodes, so a service written over several lines
        // takes the second branch even with no field elements and maps to an empty inner map.
        if(n.getChildNodes().getLength() == 0)  {
          map.put("query", XmlUtils.getAttribute(n, "query"));
          retainTables.put(XmlUtils.getAttribute(n, "table"),map);
        }
        else {
          NodeList childList = n.getChildNodes();
          for(int childList_index = 0 ; childList_index < childList.getLength() ; childList_index++) {
              Node _n = childList.item(childList_index);
              if(_n.getNodeType() != org.w3c.dom.Node.TEXT_NODE) {
                  map.put(XmlUtils.getAttribute(_n, "fieldName"),XmlUtils.getAttribute(_n, "query"));
              }
          }
          retainTables.put(XmlUtils.getAttribute(n, "table"),map);
        }
    }
    return retainTables;
  }


    /**
     * Rewrites only Property elements whose name attribute is a key in propertyMap; map keys with
     * no matching element are ignored and other properties are left as they are. Values must be
     * Strings. The whole document is saved back to the same path.
     */
    public static void updatePropertiesFile(String serverConfigPath,
          Map propertyMap) throws Exception {
          File configureFile = new File(serverConfigPath);
          try{
              // The encrypter is built once, before the loop, and reused for every property whose
              // encrypt attribute trims to "y" in any case.
              DesEncrypter encrypter = new DesEncrypter(DesEncrypter.getDESBaseSecretKey());
              Document document = XmlUtils.parse(configureFile);
              NodeList nlist = document.getElementsByTagName("Property");
              for (int i = 0; i < nlist.getLength(); i++) {
                  Node node = (Node) nlist.item(i);
                  String nodeName = XmlUtils.getAttribute(node,"name");
                  String encryptFlag = XmlUtils.getAttribute(node,"encrypt");
                  if(propertyMap.containsKey(nodeName))
                  {   
                      String newNodeValue =  (String)propertyMap.get(nodeName);
                      if(encryptFlag != null && encryptFlag.trim().equalsIgnoreCase("y"))
                      {
                          newNodeValue = encrypter.encrypt((String)newNodeValue);
                      }
                      XmlUtils.setNodeValue(document, node, newNodeValue);
                  }
              }
              XmlUtils.saveToFile(serverConfigPath,document);
          }
          catch(Exception e)  {
              e.printStackTrace();
              throw new Exception("Error while updating server-configure.properties file.",e);
         }
    }

   /**
    * Reads categories, groups, sub-groups and properties from the source configuration and merges them into the target
    * configuration: target values that differ from the source are replaced with the source values, and source properties
    * missing from the target are added. The target file is then written back.
    */
    public static void updateServerConfigure(String sourceServerConfigPath,String targetServerConfigPath,int operationType) throws Exception { 
      // Maps property name to a PropertyModel that records the value, the attributes and the
      // category, group and sub-group it sat under. A name that appears twice in the source keeps
      // only its last occurrence.
      Map upgradeTempParameterMap = new HashMap();// properties of the source file
      Map oldTargetParameterMap = new HashMap();// properties of the target file
      Map extraExportedParameterMapNotExistInTarget = new HashMap(); // source properties missing from the target
      
      String dummyName;
      Document sourceServerConfigdoc = openDocument(sourceServerConfigPath);
      NodeList propertyNodeList = sourceServerConfigdoc.getElementsByTagName("Category");
      // Only three layouts are collected: Category/Property, Category/Group/Property and
      // Category/Group/SubGroup/Property. Other child elements, and deeper nesting, are ignored.
      for(int i=0;i<propertyNodeList.getLength();i++) {
          Node propertyNode = propertyNodeList.item(i);
          NamedNodeMap cList = propertyNode.getAttributes();
          
          if(propertyNode.getNodeType() != org.w3c.dom.Node.TEXT_NODE && propertyNode.getNodeType() != org.w3c.dom.Node.COMMENT_NODE ) {
              String  catagoryNode = XmlUtils.getAttribute(propertyNode,"name");
              String  groupNode = null;
              String  subGroupNode = null;
              NodeList nlCat = propertyNode.getChildNodes();
              
              for(int j=0;j<nlCat.getLength();j++)  {
                  Node propGRPNode = nlCat.item(j);
                  if(propGRPNode.getNodeType() != org.w3c.dom.Node.TEXT_NODE && propGRPNode.getNodeType() != org.w3c.dom.Node.COMMENT_NODE ) {
                      String childNodeName = propGRPNode.getLocalName();                    
                      if (childNodeName.equalsIgnoreCase("Property")) {
                          // A property directly under a category records only the category's name
                          // and attributes.
                          PropertyModel propertyModel = new PropertyModel();
                          propertyModel.setCatagoryNode(catagoryNode);
                          propertyModel.setCatagoryAttributes(cList);
                          dummyName = XmlUtils.getAttribute(propGRPNode,"name");
                          readProperty(propGRPNode,propertyModel);
                          upgradeTempParameterMap.put(dummyName,propertyModel);
                      }
                      else if (childNodeName.equalsIgnoreCase("Group")) {
                          groupNode = XmlUtils.getAttribute(propGRPNode,"name");
                          NamedNodeMap grpList = propGRPNode.getAttributes();
                          NodeList nlGRP = propGRPNode.getChildNodes();
                            
                          for(int k=0;k<nlGRP.getLength();k++)  {
                              Node propSUBNode = nlGRP.item(k);
                              if(propSUBNode.getNodeType() != org.w3c.dom.Node.TEXT_NODE  && propSUBNode.getNodeType() != org.w3c.dom.Node.COMMENT_NODE ) {
                                  String subChildNodeName = propSUBNode.getLocalName();
                                  if (subChildNodeName.equalsIgnoreCase("Property")) {
                                      // Category attributes are not stored for group-level
                                      // properties, so if the category must be created in the
                                      // target it gets only its name attribute.
                                      PropertyModel propertyModel = new PropertyModel();
                                      propertyModel.setCatagoryNode(catagoryNode);
                                      propertyModel.setGroupNode(groupNode);
                                      propertyModel.setGroupAttributes(grpList);
                                      dummyName = XmlUtils.getAttribute(propSUBNode,"name");
                                      readProperty(propSUBNode,propertyModel);
                                      upgradeTempParameterMap.put(dummyName,propertyModel);
                                  }
                                  else if(subChildNodeName.equalsIgnoreCase("SubGroup"))  {
                                      subGroupNode = XmlUtils.getAttribute(propSUBNode,"name");
                                      NamedNodeMap sub_grpList = propSUBNode.getAttributes();
                                      NodeList nlSUBGRP = propSUBNode.getChildNodes();
                                      for(int m=0;m<nlSUBGRP.getLength();m++)  {
                                          Node propdeepNode = nlSUBGRP.item(m);
                                          if(propdeepNode.getNodeType() != org.w3c.dom.Node.TEXT_NODE  && propdeepNode.getNodeType() != org.w3c.dom.Node.COMMENT_NODE ) {
                                              String deepNodeChildNodeName = propdeepNode.getLocalName();
                                              if (deepNodeChildNodeName.equalsIgnoreCase("Property")) {
                                                  // A sub-group property records the category and
                                                  // group names and attributes, plus the sub-group
                                                  // name.
                                                  PropertyModel propertyModel = new PropertyModel();
                                                  propertyModel.setCatagoryNode(catagoryNode);
                                                  propertyModel.setCatagoryAttributes(cList);
                                                  propertyModel.setGroupNode(groupNode);
                                                  propertyModel.setGroupAttributes(grpList);
                                                  propertyModel.setSubGroupNode(subGroupNode);
                                                  dummyName = XmlUtils.getAttribute(propdeepNode,"name");
                                                  readProperty(propdeepNode,propertyModel);
                                                  upgradeTempParameterMap.put(dummyName,propertyModel);
                                              }
                                              
                                          }
                                      }
                                  }
                              }
                          }
                      }
                  }
              }
          }
      }
      
      
      // Read the properties of the target file
      Document targetServerConfigDoc = openDocument(targetServerConfigPath);
      // The target map holds only values and attributes, without placement; it is used just to
      // tell which source names the target lacks.
      NodeList targetNodeList = targetServerConfigDoc.getElementsByTagName("Property");
      for(int i=0;i<targetNodeList.getLength();i++)  {
        Node currentNode = targetNodeList.item(i);
        String Name = XmlUtils.getAttribute(currentNode,"name");
        PropertyModel propertyModel = new PropertyModel();
        String nodeValue =  XmlUtils.getValueFromNode(currentNode);
        propertyModel.setPropertyValue(nodeValue);
        propertyModel.setPropertiesAttributes(currentNode.getAttributes());
        oldTargetParameterMap.put(Name,propertyModel);
      }
      
      
      // Missing source properties are collected, and later added, only for operation types 9, 12
      // and 6. For any other type the target gains no new properties.
      if(Wizard.getInstance().getOperationType() == 9 || Wizard.getInstance().getOperationType() == 12 || Wizard.getInstance().getOperationType() == 6 || Wizard.getInstance().getOperationType() == 6)
      {
          // collect the source properties that the target does not have
        for(Iterator iteator = upgradeTempParameterMap.keySet().iterator();iteator.hasNext();)
          {
            String key = iteator.next().toString();
            // Names are compared case-sensitively, so "Port" in the source and "port" in the
            // target count as different properties.
            if(!oldTargetParameterMap.containsKey(key))
            {
              extraExportedParameterMapNotExistInTarget.put(key, upgradeTempParameterMap.get(key));
            }
          }
      }
      
      // Replace target values that differ from the source values
      for(int i=0;i<targetNodeList.getLength();i++)  {
        Node currentNode = targetNodeList.item(i);

        String attributeKey = XmlUtils.getAttribute(currentNode,"name");
        String currentTargetNodeValue =  XmlUtils.getValueFromNode(currentNode);
        // Both sides are trimmed (the source value in readProperty), so a target " 5 " and a
        // source "5" compare equal and are left alone.
        if(currentTargetNodeValue!=null){
          currentTargetNodeValue =currentTargetNodeValue.trim();
        }
        PropertyModel propertyModelUpgrade = (PropertyModel)upgradeTempParameterMap.get(attributeKey);
        // Storing null marks the name as used. A second target Property with the same name then
        // finds no model and keeps its own value.
        upgradeTempParameterMap.put(attributeKey,null);
        
        String uprradeValueNode = null;
        if(propertyModelUpgrade != null) {
            uprradeValueNode = propertyModelUpgrade.getPropertyValue();
        }
        
       // Only a source value that is present and different triggers a rewrite. An empty source
       // value does clear a non-empty target value.
       if(uprradeValueNode!=null && !uprradeValueNode.equals(currentTargetNodeValue)) {
            // For operation type 9, a JVM system property with the same name wins over the source
            // value, but only once the values already differ. For example, source "a", target "b"
            // and -Dname=c leave "c".
            String systemPropertyForAttribute = System.getProperties().getProperty(attributeKey);
            if(systemPropertyForAttribute != null && operationType == 9)
            {
              uprradeValueNode = systemPropertyForAttribute;
            }

            setPropertyNodeValue(targetServerConfigDoc,currentNode,uprradeValueNode);
            //CHeck for encrypt flag while replacing value
            //taking encrypt attribute from new property
            Node upgradeEncryptPropNode = (Node)propertyModelUpgrade.getPropertiesAttributes().getNamedItem("encrypt");
            String upgradeEncrypValue = null;
            if(upgradeEncryptPropNode!=null)
              upgradeEncrypValue = upgradeEncryptPropNode.getNodeValue();
            
            //taking encrypt attribute from old property
            String encrypOldFlagValue = XmlUtils.getAttribute(currentNode,"encrypt");
            // The source's encrypt attribute wins. If the source has none or an empty one while
            // the target has one, the target's flag becomes "n"; if neither has one, no attribute
            // is written. No encryption is done on the value here.
            if(((upgradeEncrypValue==null || "".equals(upgradeEncrypValue)) && encrypOldFlagValue!=null)){
              upgradeEncrypValue = "n";
            }
            
            //Setting encrypt attribute
            if(upgradeEncrypValue!=null && !upgradeEncrypValue.equals(""))
              XmlUtils.addAttributeForNode(currentNode,upgradeEncrypValue,"encrypt");
        }
      }
      
    // Add the source properties missing from the target, creating missing categories, groups and sub-groups
      NodeList oldCatalogList = targetServerConfigDoc.getElementsByTagName("Category");
      Map oldCatMap = new HashMap();
      for(int i = 0; i<oldCatalogList.getLength(); i++)  {
          Node oldCatalog = oldCatalogList.item(i);
          oldCatMap.put(XmlUtils.getAttribute(oldCatalog,"name"),oldCatalog);
      }
      
      boolean catFound =false;
      boolean grpFound = false;
      boolean subgrpFound = false;
      Node categoryNode = null;
      Node groupNode = null;
      Node subGroupNode = null;
      // HashMap iteration order is unspecified, so the order in which new properties are appended
      // can vary between runs.
      for(Iterator iteator = extraExportedParameterMapNotExistInTarget.keySet().iterator();iteator.hasNext();)  {
          if(catFound ||grpFound ||subgrpFound){
            catFound =false;
            grpFound = false;
            subgrpFound = false;
          }
    
          String key = iteator.next().toString();
          PropertyModel model = (PropertyModel)extraExportedParameterMapNotExistInTarget.get(key);
          String catagoryNode = model.getCatagoryNode(); 
          String groupNodeAttr = model.getGroupNode();
          String subGroupNodeAttr = model.getSubGroupNode();
          String propertyValue = model.getPropertyValue();
          NamedNodeMap catAttr = model.getCatagoryAttributes();
          NamedNodeMap grpAttr = model.getGroupAttributes();
          NamedNodeMap subGrpAttr = model.getSubGroupAttributes();
          NamedNodeMap propAttr = model.getPropertiesAttributes();

          // A model with no category name is not added anywhere.
          if(catagoryNode != null)   {
              if(oldCatMap.containsKey(catagoryNode))
              {
                  catFound = true;
                  categoryNode = (Node)oldCatMap.get(catagoryNode);
              }
              if(catFound)  {
                  //Check if any group and subgroup available to add
                  if(groupNodeAttr!=null)
                  {
                      // Group and sub-group lookups ignore case and scan the current children. A
                      // group created for an earlier property is therefore found and reused for
                      // later properties of that group.
                      groupNode = getNode(categoryNode.getChildNodes(),"Group",groupNodeAttr);
                      if(groupNode !=null)
                      {
                        //check for subgroup
                        if(subGroupNodeAttr != null)
                        {
                            subGroupNode = null;
                            if(groupNode != null)
                            {
                                subGroupNode = getNode(groupNode.getChildNodes(),"SubGroup",subGroupNodeAttr);
                            }
                            if(subGroupNode != null)
                            {//Group exist, subgroup exist & property not exist
                                addProperty(targetServerConfigDoc,propAttr,subGroupNode,propertyValue);
                            }
                            else
                            {//group exist, subgroup not exist
                                // addElemntInNode has already appended the sub-group. Calling
                                // appendChild on a node already in the tree moves it, so it still
                                // appears once.
                                Element newSubGroupNode = addElemntInNode(targetServerConfigDoc, "SubGroup", subGrpAttr, groupNode, subGroupNodeAttr);
                                groupNode.appendChild(newSubGroupNode);
                                addProperty(targetServerConfigDoc,propAttr,newSubGroupNode,propertyValue);
                            }
                        }
                        else
                        {
                            // property belongs directly to the existing group
                            addProperty(targetServerConfigDoc,propAttr,groupNode,propertyValue);
                        }
                      }
                      else //group not exist
                      {
                        // The new group is appended to the existing category inside
                        // addElemntInNode, and the property goes either into a new sub-group or
                        // straight into the group.
                        Element  newGroup = addElemntInNode(targetServerConfigDoc, "Group", grpAttr, categoryNode, groupNodeAttr);
                        //check for subgroup
                        if(subGroupNodeAttr != null)
                        {
                          Element subGroupNoetToadd = addElemntInNode(targetServerConfigDoc, "SubGroup", subGrpAttr, newGroup, subGroupNodeAttr);
                          newGroup.appendChild(subGroupNoetToadd);
                          addProperty(targetServerConfigDoc,propAttr,subGroupNoetToadd,propertyValue);
                        }
                        else{
                          addProperty(targetServerConfigDoc,propAttr,newGroup,propertyValue);
                        }
                      }
                  }
                  else
                  {
                      // add property on cat node
                      addProperty(targetServerConfigDoc,propAttr,categoryNode,propertyValue);
                  }
              }//catfound
              else
              {//neither group/etc. because cat is not exist
                  // New categories go under the first Properties element, so this branch needs the
                  // target to contain one.
                  Node catCurrentNode = targetServerConfigDoc.getElementsByTagName("Properties").item(0);
                  Element catToadd = addElemntInNode(targetServerConfigDoc, "Category", catAttr, catCurrentNode, catagoryNode);
                  //now we know that none group/sugp are exist, so create new grp
                  if(groupNodeAttr!=null){
                    Element newGrp = addElemntInNode(targetServerConfigDoc, "Group", grpAttr, catToadd, groupNodeAttr);
                    //And create sub group if not exist
                    if(subGroupNodeAttr != null){
                      Element subgrpNode = addElemntInNode(targetServerConfigDoc, "SubGroup", subGrpAttr, newGrp, subGroupNodeAttr);
                      newGrp.appendChild(subgrpNode);
                      XmlUtils.addAttributeForNode(subgrpNode,subGroupNodeAttr,"name");
                      addProperty(targetServerConfigDoc,propAttr,subgrpNode,propertyValue);
                    }else{//add prop in grp
                      addProperty(targetServerConfigDoc,propAttr,newGrp,propertyValue);
                    }
                  }else{//add prop in cat
                  addProperty(targetServerConfigDoc,propAttr,catToadd,propertyValue);
                  }
                  oldCatMap.put(catagoryNode,catToadd);
              }
          }//catnode
    }
    // remove the properties listed for deletion
    if(Wizard.getInstance().getOperationType() == 9)
    {
          // Deletion runs only for operation type 9, and only when the delete list file exists in
          // the temp directory.
          List deleteServerConfigPropertyList = getDeletePropertyList();
          if(deleteServerConfigPropertyList != null && !deleteServerConfigPropertyList.isEmpty())
          {       
              deleteProperty(targetServerConfigDoc,deleteServerConfigPropertyList);
          }
    }
     
    
    // The target path is overwritten with the merged document; the source file is only read.
    writeDocument(targetServerConfigDoc, targetServerConfigPath, false);
  }
    
    
    /**
     * Reads the names of the properties to delete from the temp directory.
     * @return the property names, or null if the file does not exist
     * @throws Exception
     */
    private static List<String> getDeletePropertyList() throws Exception {
      // The file is read as comma-separated names.
      String filePath  = getTempDirPath()+File.separatorChar+"delete-server-configure.properties";

      File file = new File(filePath);
      if(file.exists())
      {
        // Names are not trimmed. "a, b" yields "a" and " b", and the second never equals a
        // property named "b".
        String []propertyList = getPropertyList(filePath);
        // Arrays.asList gives a fixed-size view of the array; callers here only read it.
        List propertyLit = Arrays.asList(propertyList);
        return propertyLit;
      }
      else
        return null;
  }



    /**
     * Returns the first node in the list with the given node name whose "name" attribute matches, ignoring case.
     */
    private static Node getNode(NodeList lList, String fieldName, String fieldValue)
            throws Exception {

        // Text and comment nodes have names such as "#text", so they never match. A null result
        // tells the caller to create the group or sub-group.
        Node returnNode = null;
        for (int i = 0; i < lList.getLength(); i++) {
            Node currentNode = lList.item(i);
            String nodeName = currentNode.getNodeName();
            if (nodeName != null && nodeName.equalsIgnoreCase(fieldName) && XmlUtils.getAttribute(currentNode, "name").equalsIgnoreCase(fieldValue)) {
                returnNode = currentNode;
                break;
            }
        }
        return returnNode;

    }
    
    /**
     * Creates an element with the given attributes and name, and appends it to the parent node.
     */
    private static Element addElemntInNode(Document doc, String elementName,NamedNodeMap attrList,Node parentNode,String name){
        // Copied attributes are set first and the given name is written last, so the name argument
        // overrides any copied name attribute. The element is already appended, so callers need
        // not append it.
        Element elementNode = (Element)  doc.createElement(elementName);
        if(attrList != null)
        {
            setAttributes(attrList,elementNode);
        }  
        XmlUtils.addAttributeForNode(elementNode,name,"name");
        parentNode.appendChild(elementNode);
        return elementNode;
    }

    
    /**
     * Copies all source attributes, including name and encrypt, onto a new Property element. The
     * element is attached to the parent before its value is set.
     */
    private static void addProperty(Document doc, NamedNodeMap attrList,Node parentNode, String value) throws Exception
    {
      Element newPDropertyNode = doc.createElement("Property");
      if(attrList != null)
      {
          setAttributes(attrList,newPDropertyNode);
      }  
 
      
      parentNode.appendChild(newPDropertyNode);
      XmlUtils.setNodeValue(doc,newPDropertyNode,value);
    }
    
    
    /**
     * Only properties inside the first Properties element are considered, and names must match
     * exactly.
     */
    private static void deleteProperty(Document sourceServerConfigdoc, List<String> deleteServerConfigPropertyList) throws Exception {
        List<Node> deletePropertyNodeList = new ArrayList<Node>();
        Node currentNode = sourceServerConfigdoc.getElementsByTagName("Properties").item(0);
        NodeList propertyList = ((Element) currentNode).getElementsByTagName("Property");
        for(int i=0;i<propertyList.getLength();i++)
        {
            Node propertyNode = propertyList.item(i);
            String name = XmlUtils.getAttribute(propertyNode, "name");
            if(deleteServerConfigPropertyList.contains(name))
                deletePropertyNodeList.add(propertyNode);
        }
        // Nodes are removed after the scan because the list from getElementsByTagName is live, and
        // removing during the loop would shift the indices and skip nodes.
        for(Node node : deletePropertyNodeList)
        {
            Node parentNode = node.getParentNode();
            parentNode.removeChild(node);
        }
        
    }


    /**
     * Each attribute is copied by name and value; an attribute already on the element with the
     * same name is overwritten.
     */
    private static void setAttributes(NamedNodeMap attrList, Element element){
        for(int i = 0; i < attrList.getLength(); i++)  {
            Node attNode = attrList.item(i);
            element.setAttribute(attNode.getLocalName(),attNode.getNodeValue() );
        }       
    }
  
    
    /**
     * A missing value becomes "" and the result is trimmed, which the comparison in
     * updateServerConfigure relies on.
     */
    private static void readProperty(Node propertyNode,PropertyModel propertyModel) throws Exception  {
        propertyModel.setPropertiesAttributes(propertyNode.getAttributes());
        String nodeValue =  XmlUtils.getValueFromNode(propertyNode);
        nodeValue = (nodeValue == null) ? "": nodeValue;
        propertyModel.setPropertyValue(nodeValue.trim());        
    }
    
    
    /**
     * An empty element gets a new text node. Otherwise the first text child is replaced, so
     * <Property> x </Property> becomes the new value. An element whose children include no plain
     * text node, such as one with only a comment, is left unchanged.
     */
    public static void setPropertyNodeValue(Document doc, Node propertNode, String newValue) {
        NodeList nodeList = propertNode.getChildNodes();
        if (nodeList.getLength() == 0) {
            Text textNode = doc.createTextNode(newValue);
            propertNode.appendChild(textNode);
        }
        else {
            for (int i = 0; i < nodeList.getLength(); ++i) {
                Node _n = nodeList.item(i);
                if (_n.getNodeType() == org.w3c.dom.Node.TEXT_NODE) {
                    _n.setTextContent(newValue);
                    break;
                }
            }
        }
    }

    /**
     * Reads the patch info file and sorts its patch files into the remove list, the remove-before list,
     * the optional map and the returned map of files to apply.
     */
    public static Map getPatchFileInfoMap(String patchInfoFilePath, List removePatchFileList, List removeBeforePatchFileList,Map optionalMap) throws Exception {
        // The returned map goes from "path/filename" to filename. The attribute tests run in order
        // and the first match wins: remove, then removeBefore, then isOptional, then the recovery
        // skip, else apply. For example remove="yes" with isOptional="true" lands only in the
        // removal list.
        Map patchFileMap = new HashMap();
        try {
            Document doc = XmlUtils.parse(new InputSource(new FileInputStream(patchInfoFilePath)));
            NodeList nlist = doc.getElementsByTagName("patchfile");
            for (int i = 0; i < nlist.getLength(); i++) {
                Node node = (Node) nlist.item(i);
                String remove  = XmlUtils.getAttribute(node, "remove");
                String removeBefore = XmlUtils.getAttribute(node, "removeBefore");
                String isOptional= XmlUtils.getAttribute(node, "isOptional");
                // A missing isUpdateDuringRecovery attribute counts as "yes", so only an explicit
                // "no" can skip a file.
                String isUpdateDuringRecovery  = XmlUtils.getAttribute(node, "isUpdateDuringRecovery") == null ? "yes" : XmlUtils.getAttribute(node, "isUpdateDuringRecovery");
                if (remove != null && remove.equalsIgnoreCase("yes")) {
                    removePatchFileList.add(XmlUtils.getAttribute(node, "path") +"/"+ XmlUtils.getAttribute(node, "filename"));
                }
                else if (removeBefore != null && removeBefore.equalsIgnoreCase("yes")) {
                    removeBeforePatchFileList.add(XmlUtils.getAttribute(node, "path") +"/"+ XmlUtils.getAttribute(node, "filename"));
                }
                else if (isOptional != null && isOptional.trim().equals("true")) {
                    optionalMap.put(XmlUtils.getAttribute(node, "filename"), isOptional);
                    patchFileMap.put(XmlUtils.getAttribute(node, "path") + "/" + XmlUtils.getAttribute(node, "filename"), XmlUtils.getAttribute(node, "filename"));

                }
                else if(isUpdateDuringRecovery.equalsIgnoreCase("no") && Wizard.getInstance().getOperationType()==10){
                  // skipped during recovery
                  continue;
                }
                else {
                    patchFileMap.put(XmlUtils.getAttribute(node, "path") +"/"+ XmlUtils.getAttribute(node, "filename"), XmlUtils.getAttribute(node, "filename"));
                }

            }
        }
        catch (Exception ex) {
            throw new Exception("Error in parsing patch info file.",ex);
        }

        return patchFileMap;

    }
    
    
    /**
     * Reads the sql file and returns its content split on ';'.
     * @param sqlFilePath
     * @return
     * @throws Exception
     */
    public static String[] getQueryList(String sqlFilePath) throws Exception{
        // Reads the file in 1024-byte chunks with the platform charset and splits on every ';',
        // including one inside a quoted literal. Trailing empty pieces are dropped, so "a;b;"
        // gives ["a","b"].
        int len;
        byte []buffer = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(sqlFilePath);
          StringBuffer  sBuffer = new StringBuffer();

            buffer = new byte[1024];
            while((len = fis.read(buffer)) != -1) {
              sBuffer.append(new String(buffer,0,len));
            }
          String[] sqlStart = sBuffer.toString().split(";");
          return sqlStart;
        }
        catch (Exception e) {
            throw new Exception("Error while parsing the sql file.",e);
        }
        finally {
            // The stream is closed whether reading succeeded or failed.
            if(fis!=null)
                fis.close();
            
        }
    }
    
    
    /**
     * Same reading as getQueryList, but split on ','. Pieces are not trimmed, and trailing empties
     * are dropped, so "a,b,," gives ["a","b"].
     */
    public static String[] getPropertyList(String propertyFile) throws Exception{
      int len;
      byte []buffer = null;
      FileInputStream fis = null;
      try {
          fis = new FileInputStream(propertyFile);
        StringBuffer  sBuffer = new StringBuffer();

          buffer = new byte[1024];
          while((len = fis.read(buffer)) != -1)
            sBuffer.append(new String(buffer,0,len));
        String[] propertyList = sBuffer.toString().split(",");
        return propertyList;
      }
      catch (Exception e) {
          throw new Exception("Error while parsing the property file.",e);
      }
      finally {
          if(fis!=null)
              fis.close();
          
      }
    }
    
    
    /**
     * Entry names are compared ignoring case against exact root names. A directory entry ends in
     * "/" and a nested path carries its folder, so neither matches.
     */
    @SuppressWarnings("unchecked")
    public static boolean isPatchFileValid(String filePath, int operationType){
        boolean isFound = false;
        boolean databasePatchFileFound = false;
        boolean recoveryPatchFileFound = false;
        boolean patchinfoFound = false;
        try {
          ZipFile zipFile = new ZipFile(filePath);
          Enumeration zipFileEnum = zipFile.entries();
          while(zipFileEnum.hasMoreElements()) {
              String fileName = zipFileEnum.nextElement().toString();
                if(fileName.equalsIgnoreCase("PatchInfo.xml")){
                  patchinfoFound = true;
                }else if(fileName.equalsIgnoreCase("databasePatchFile")){
                  databasePatchFileFound = true;
                }else if(fileName.equalsIgnoreCase("databaseRecoveryPatchFile")){
                  recoveryPatchFileFound = true;
                }
              

          }
          
          // For operation type 9, PatchInfo.xml alone is enough unless databasePatchFile is
          // present, in which case databaseRecoveryPatchFile is also needed. Without
          // PatchInfo.xml, both database files are required.
          if(operationType == 9){
              if(patchinfoFound){
                if(databasePatchFileFound){
                  if(recoveryPatchFileFound){
                    isFound = true;
                  }else{
                    isFound = false;
                  }
                }else{
                  isFound = true;
                }
              }else{
                if(databasePatchFileFound && recoveryPatchFileFound){
                  isFound = true;
                }else{
                  isFound = false;
                }
              }
          }else if(operationType == 10){
            // valid with patch info or a database patch, but without a recovery patch
            if((patchinfoFound || databasePatchFileFound) && !recoveryPatchFileFound){
              // Operation type 10 needs PatchInfo.xml or databasePatchFile, and rejects archives
              // that contain databaseRecoveryPatchFile.
              isFound = true;
            }else{
              isFound = false;
            }
          }else{
            isFound = false;
          }
        }catch(Exception e)  {
          // A file that cannot be opened as a zip gives false rather than an exception.
          isFound = false;
        }
        return isFound;
    }

}
