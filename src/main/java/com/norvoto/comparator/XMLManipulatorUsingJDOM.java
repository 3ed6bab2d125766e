/*
 * Applies edits from the comparison tree to XML data files, or deletes the matching files and
 * directories. Each public operation parses the file into the shared `doc` field, edits that tree
 * with JDOM and writes it back through writeDocument, so helpers such as updateColumnInfoTag act
 * on whatever file was parsed last. Rows are child elements of the root named after their table. A
 * row is found by its key child ("ID" for connect tables, otherwise au_id), compared without
 * regard to case against the part of the activity node's name before the first colon. Only one
 * instance exists, and it reuses one SAXBuilder for every parse.
 */
package com.norvoto.comparator;

import com.norvoto.migration.MigrationUtil;
import com.norvoto.migration.ProcessFlowObject;
import com.norvoto.ui.ComparsionDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import org.jdom.CDATA;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class XMLManipulatorUsingJDOM {

    /**
     * Operation codes for doManipulation: service, activity and process-flow nodes accept only
     * DELETE, and field nodes accept only UPDATE; any other pairing throws.
     */
    public final static int UPDATE = 1;
    public final static int DELETE = 2;

    private static final String ID_FIELD = "au_id";
    private static final String COLUMNINFO_TAG = "columnInfo";
    private static final String COLUMN_TAG = "column";
    private static XMLManipulatorUsingJDOM _instance;
    private SAXBuilder builder = new SAXBuilder();
    /**
     * Tree from the most recent parse; each public method replaces it before use.
     */
    private Document doc;

    private XMLManipulatorUsingJDOM() {
        // do not resolve external entities while parsing
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static XMLManipulatorUsingJDOM getInstance() {
        if (_instance == null) {
            _instance = new XMLManipulatorUsingJDOM();
        }
        return _instance;
    }

    /**
     * Dispatches on the node's class first and only then on its user object, so tree-node
     * subclasses take precedence. A node that matches none of the four cases is ignored without an
     * exception. In the activity and field branches the file is rewritten only when a row with the
     * matching key is found.
     */
    public void doManipulation(String filepath, int operation, DefaultMutableTreeNode node, boolean deleteDataFile) throws Exception {
        if (node instanceof ServiceNode) {//if node is service node then handle properly
            if (operation == DELETE) {
                if (deleteDataFile) {
                    // get all child activity nodes
                    List activityIDs = ComparsionDialog.getChildActivityIDs(node, new ArrayList());
                    ComparsionDialog.deleteDataFiles(activityIDs);
                }
                new File(filepath).delete();
            } else {
                throw new Exception("Provided operation type is not supported for Service Node");
            }
        } else if (node instanceof ActivityNode) {//if node is Activity node then handle properly
            doc = builder.build(new File(filepath));
            if (operation == DELETE) {
                ActivityNode actNode = (ActivityNode) node;
                // For example, the name "A17:Intro" gives the key "A17"; a name with no colon is
                // used whole.
                String activityId = actNode.getName().split(":")[0];
                Element root = doc.getRootElement();
                String serviceName = ((ServiceNode) actNode.getParent()).getName();
                // getChildren matches names exactly, so the service name is swapped for the
                // spelling actually used in the file, e.g. "Activity" becomes "ACTIVITY".
                serviceName = filterTableCase(root, serviceName);
                List activities = root.getChildren(serviceName);
                for (Element activity : (List<Element>) activities) {
                    Element idField = null;
                    if (MigrationUtil.isConnectTable(serviceName)) {
                        idField = getFirstChild(activity, "ID");
                    } else {
                        idField = getFirstChild(activity, ID_FIELD);
                    }
                    if (idField != null && idField.getValue().equalsIgnoreCase(activityId)) {
                        if (deleteDataFile) {
                            ComparsionDialog.deleteDataFile(activityId);
                        }
                        // The break right after removal stops iteration over the live child list
                        // that was just changed, and it limits deletion to the first row with this
                        // key.
                        root.removeContent(activity);
                        writeDocument(doc, filepath);
                        break;
                    }
                }
            } else {
                throw new Exception("Provided operation type is not supported for Activity Node");
            }
        } else if (node instanceof FieldNode) { //if node is Field Node then handle properly
            doc = builder.build(new File(filepath));
            if (operation == UPDATE) {
                FieldNode fieldNode = (FieldNode) node;
                ActivityNode actNode = (ActivityNode) fieldNode.getParent();
                String activityId = actNode.getName().split(":")[0];
                Element root = doc.getRootElement();
                String serviceName = fieldNode.getServiceNode().getName();
                serviceName = filterTableCase(root, serviceName);
                List activities = root.getChildren(serviceName);
                loop:
                for (Element activity : (List<Element>) activities) {
                    Element idField = null;
                    if (MigrationUtil.isConnectTable(serviceName)) {
                        idField = getFirstChild(activity, "ID");
                    } else {
                        idField = getFirstChild(activity, ID_FIELD);
                    }
                    if (idField != null && idField.getValue().equalsIgnoreCase(activityId)) {
                        Element field = getFirstChild(activity, fieldNode.getName());
                        if (field == null) {
                            field = new Element(fieldNode.getName());
                            activity.addContent(field);
                            //updating columnInfo tag value for new insert
                            updateColumnInfoTag(fieldNode);
                        }
                        // Clearing the old content first makes the new CDATA replace the value
                        // rather than append to it.
                        field.removeContent();
                        field.addContent(new CDATA(String.valueOf(fieldNode.getData())));
                        writeDocument(doc, filepath);
                        break loop;
                    }
                }
                // mark the field as updated
                if (fieldNode.getIconType() != 12) {
                    fieldNode.setIconType(12);
                    refreshActivityNodeIcon((DefaultMutableTreeNode) fieldNode.getParent());
                }
            } else {
                throw new Exception("Provided operation type is not supported for Field Node");
            }
        } else if (node.getUserObject() instanceof ProcessFlowObject) {
            ProcessFlowObject pfObj = (ProcessFlowObject) node.getUserObject();
            if (operation == DELETE) {
                // For example, a base path "/out" with ID 5 and name "Flow" deletes the directory
                // "/out/5$Flow".
                File dir = new File(filepath + File.separatorChar + pfObj.getPfID() + "$" + pfObj.getPfName());
                MigrationUtil.deleteDir(dir);
            } else {
                throw new Exception("Provided operation type is not supported for Process Flow Node");
            }
        }
    }

    /**
     * Sets the activity's icon type to 12 if any field child has icon type 12; it never resets it
     * to anything else. The node must be an ActivityNode, or the cast throws.
     */
    private void refreshActivityNodeIcon(DefaultMutableTreeNode node) throws Exception {
        boolean updateField = false;
        for (int i = 0; i < node.getChildCount(); i++) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(i);
            if (child instanceof FieldNode) {
                FieldNode field = (FieldNode) child;
                if (field.getIconType() == 12) {
                    updateField = true;
                    break;
                }
            }
        }
        ActivityNode actNode = (ActivityNode) node;
        if (updateField && (actNode.getIconType() != 12)) {
            actNode.setIconType(12);
        }
    }

    /**
     * Reads the shared `doc`, so it must run after that document has been parsed. It expects the
     * root to contain a columnInfo child, and it records the field's name and SQL type there as a
     * new column entry.
     */
    private void updateColumnInfoTag(FieldNode fieldNode) {
        Element root = doc.getRootElement();
        Element columnInfo = getFirstChild(root, COLUMNINFO_TAG);
        Element column = new Element(COLUMN_TAG);
        column.setAttribute("name", fieldNode.getName());
        column.setAttribute("type", String.valueOf(fieldNode.getSqlType()));
        columnInfo.addContent(column);
    }

    //returns first child with provided name
    private Element getFirstChild(Element parentEle, String name) {
        List children = parentEle.getChildren();
        for (Element child : (List<Element>) children) {
            if (child.getName().equalsIgnoreCase(name)) {
                return child;
            }
        }
        return null;
    }

    //writes document
    private void writeDocument(Document doc, String filepath) throws Exception {
        // Replaces the file's whole content using XMLOutputter's default format; the stream is
        // flushed and closed even when output fails.
        FileOutputStream fos = null;
        try {
            XMLOutputter op = new XMLOutputter(); // Xml outputter
            fos = new FileOutputStream(filepath); // file output stream
            op.output(doc, fos);
        } catch (Exception e) {
            throw e;
        } finally {
            if (fos != null) {
                fos.flush();
                fos.close();
            }
        }
    }

    /**
     * Removes the field from every row of the table and the first matching column entry from each
     * columnInfo element. The table name must match the file's case exactly, since it is not
     * passed through filterTableCase.
     */
    public void removeField(String table, String field, String targetXMLFilePath) throws Exception {
        doc = builder.build(new File(targetXMLFilePath));
        Element root = doc.getRootElement();
        List children = root.getChildren(table);
        for (Element ele : (List<Element>) children) {
            Element fieldEle = getFirstChild(ele, field);
            ele.removeContent(fieldEle);
        }
        List children1 = root.getChildren(COLUMNINFO_TAG);
        for (Element ele : (List<Element>) children1) {
            List<Element> columns = ele.getChildren(COLUMN_TAG);
            for (Element colEle : columns) {
                String colName = colEle.getAttributeValue("name");
                if (colName.equalsIgnoreCase(field)) {
                    ele.removeContent(colEle);
                    // Leaving the loop right after removal avoids continuing over the column list
                    // it just changed.
                    break;
                }
            }
        }
        writeDocument(doc, targetXMLFilePath);
    }

    /**
     * Same row lookup and CDATA replacement as the field branch of doManipulation, but with no
     * operation check and no icon change.
     */
    public void updateField(String targetXMLFilePath, FieldNode node) throws Exception {
        doc = builder.build(new File(targetXMLFilePath));
        String activityId = ((ActivityNode) node.getParent()).getName().split(":")[0];
        Element root = doc.getRootElement();
        String serviceName = node.getServiceNode().getName();
        serviceName = filterTableCase(root, serviceName);
        List children1 = root.getChildren(serviceName);
        loop:
        for (Element ele : (List<Element>) children1) {
            // Connect tables are keyed by "ID", all other tables by au_id.
            Element primaryField = getFirstChild(ele, MigrationUtil.isConnectTable(serviceName) ? "ID" : ID_FIELD);
            if (primaryField != null && primaryField.getValue().equalsIgnoreCase(activityId)) {
                Element updateField = getFirstChild(ele, node.getName());
                if (updateField == null) {
                    updateField = new Element(node.getName());
                    ele.addContent(updateField);
                    updateColumnInfoTag(node);
                }
                updateField.removeContent();
                updateField.addContent(new CDATA(String.valueOf(node.getData())));
                writeDocument(doc, targetXMLFilePath);
                break loop;
            }
        }
    }

    /**
     * Returns the real name of the first direct root child whose name matches without regard to
     * case, or the input unchanged if none does.
     */
    private String filterTableCase(Element root, String tableName) throws Exception {
        List children1 = root.getChildren();
        for (Object childObj : children1) {
            Element ele = (Element) childObj;
            if (ele.getName().equalsIgnoreCase(tableName)) {
                return ele.getName();
            }
        }
        return tableName;
    }

    /**
     * Parses a fixed file and prints each root child's name together with its au_id value;
     * getChild here matches the name exactly.
     */
    public static void main(String[] args) {
        SAXBuilder b = new SAXBuilder();
        try {
            Document d = b.build(new File("d:\\test\\data.xml"));
            Element root = d.getRootElement();
            List children = root.getChildren();
            for (Object obj : children) {
                Element ele = (Element) obj;
                Element field = ele.getChild(ID_FIELD);
                if (field != null) {
                    System.out.println("" + ele.getName() + "**********" + field.getValue());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
