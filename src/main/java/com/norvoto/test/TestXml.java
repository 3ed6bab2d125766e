/*
 * Loads an XML report, prunes it, and returns the pruned document as text. Each activity element
 * under a servicetype that has no field child element is removed. A servicetype is removed once it
 * has no activity left. Removals are collected in a list and applied only after the scan, because
 * DOM node lists are live and would shift their indexes if nodes were removed during the loops.
 * The helper at the end tests a node for a child element of a given name.
 */
package com.norvoto.test;

import com.norvoto.migration.XmlUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TestXml {
	public static void main(String [] args){
		try {			
			File fl = new File("d:\\test\\report.xml");
			System.out.println(validate(fl));
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public static String validate(File xmlFile) throws Exception {
        Document doc = XmlUtils.parse(xmlFile);
        try{
        	final String SERVICETYPE = "servicetype";
        	final String ACTIVITY = "activity";
            final String FIELD = "field";
            // Finds servicetype elements at any depth and matches the tag name exactly. Child
            // names below are compared ignoring case.
            NodeList serviceTypes = doc.getElementsByTagName(SERVICETYPE);
            System.out.println(serviceTypes.getLength());
            List removables  = new ArrayList();
            for (int i = 0; i < serviceTypes.getLength(); i++) {
            	Node curNode = serviceTypes.item(i);
            	NodeList activityNodes = curNode.getChildNodes();
            	boolean isFieldFound = false;
            	for(int j=0;j<activityNodes.getLength();j++){
            		Node node = activityNodes.item(j);
            		// Whitespace text between elements is skipped. Comments and other node types
            		// still reach the name check but never match.
            		if(node.getNodeType()==Node.TEXT_NODE){
            			continue;
            		}
            		if(node.getNodeName().equalsIgnoreCase(ACTIVITY)){
            			//remove activity node if it does not contain field node
            			NodeList fields = node.getChildNodes();
            			// Reset for each activity, so a field found in an earlier activity cannot
            			// keep a later, empty one.
            			isFieldFound = false;
            			for(int k=0;k<fields.getLength();k++){
            				Node n = fields.item(k);
                    		if(n.getNodeType()==Node.TEXT_NODE){
                    			continue;
                    		}
            				if(n.getNodeName().equalsIgnoreCase(FIELD)){
            					isFieldFound = true;
            					break;
            				}
            			}
            			// For example, an activity whose only child element is a description gets
            			// queued here.
            			if(!isFieldFound){
            				removables.add(node);
            			}            			
            		}
            	}
            }
            Iterator itr = removables.iterator();
            while(itr.hasNext()){
            	Node curNode = (Node)itr.next();
            	Node curParentNode = curNode.getParentNode();
            	curParentNode.removeChild(curNode);
            	// drop the service type once it has no activity left
            	if(!serviceTypehasActivityNode(curParentNode, ACTIVITY)){
                	Node serviceTypeNode = curParentNode.getParentNode();
                	serviceTypeNode.removeChild(curParentNode);
                }
            }
        }catch(Exception e){
            // Errors during pruning are only printed. The document is still serialized in whatever
            // state it reached.
            e.printStackTrace();
        }

        
        return XmlUtils.getXMLFromDocument(doc);
    }
	
	/**
	 * Returns true at the first non-text child whose name matches ignoring case. Returns false
	 * when there is no such child, including when the node has no children.
	 */
	private static boolean serviceTypehasActivityNode(Node curParentNode,String nodeName ){
		NodeList childNodes = curParentNode.getChildNodes();
		for (int j = 0; j < childNodes.getLength(); j++) {
    		Node node = childNodes.item(j);
    		if(node.getNodeType()==Node.TEXT_NODE){
    			continue;
    		}
    		if(node.getNodeName().equalsIgnoreCase(nodeName) ){
    			return true;
    		}
		}
		return false;
	}
}
