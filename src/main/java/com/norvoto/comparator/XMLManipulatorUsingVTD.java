/*
 * Applies "retain" choices to a work XML file whose root is "data" and whose rows are children
 * named after their table, editing raw bytes located by VTD-XML. retainService deletes the rows
 * matched by each XPath predicate by copying the bytes around each matched element. retainField
 * swaps the CDATA content of one field in the matched rows for the value read from the target
 * database. A null value instead deletes the file or hands the field removal to the JDOM
 * manipulator. Each comma-separated predicate gets its own parse and rewrite of the file, because
 * every rewrite moves the byte offsets. isFieldUpperCase and filterFieldCase scan the file so that
 * predicate and field names follow the case used in it.
 */
package com.norvoto.comparator;

import com.norvoto.migration.DataFetcher;
import com.norvoto.migration.ExportImportUtil;
import com.norvoto.migration.MigrationUtil;
import com.norvoto.migration.RunMigration;
import com.norvoto.wizard.Wizard;
import com.ximpleware.AutoPilot;
import com.ximpleware.FastLongBuffer;
import com.ximpleware.VTDGen;
import com.ximpleware.VTDNav;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class XMLManipulatorUsingVTD {

    private static String ROOT = "data";
    private static String PRIMARY_FIELD = "au_id";
    private static String AND = "and";
    private String workXMlFilePath;

    /**
     * Every method reads and rewrites the file at this path.
     */
    public XMLManipulatorUsingVTD(String workXMlFilePath) {
        this.workXMlFilePath = workXMlFilePath;
    }

    /**
     * remove the matching objects from the work xml file and write the
     * produced xml back to the same file
     *
     * @param tableName
     * @param value
     * @param parentKey
     * @throws Exception
     */
    public void retainService(String tableName, String value, String parentKey) throws Exception {
        //if value for retain is null then delete the work file
        if (value == null) {
            //delete the work xml file
            new File(workXMlFilePath).delete();
            //delete the comparison pane tree object for activityEntry or processFlow of their parent
            ExportImportUtil.removeRetainedObjectsFromComparisonTree(tableName,parentKey);
        } else {
            // Each comma-separated part is a separate predicate, e.g. "au_id='A1',au_id='A2'"
            // makes two passes over the file.
            String[] arrayValue = value.split(",");
            for (int i = 0; i < arrayValue.length; i++) {
                String imp = arrayValue[i];
                if (this.isFieldUpperCase(tableName)) {
                    imp = filterXPathQuery(imp);
                }
                VTDGen gen = new VTDGen();
                FileOutputStream fos = null;
                // If parsing fails, this predicate is skipped and the file is left as it was.
                if (gen.parseFile(workXMlFilePath, false)) {
                    try {
                        VTDNav nav = gen.getNav();
                        byte[] data = nav.getXML().getBytes();
                        String xpath = convertToXPathQuery(tableName, imp);
                        AutoPilot ap = new AutoPilot(nav);
                        ap.selectXPath(xpath);
                        // Each entry packs one matched element: offset in the lower 32 bits,
                        // length in the upper 32 bits.
                        FastLongBuffer fb = new FastLongBuffer(4);
                        int x;
                        int k = -1;
                        while ((x = ap.evalXPath()) != -1) {
                            fb.append(nav.getElementFragment());
                        }
                        int size = fb.size();
                        // Opening the stream truncates the file, which is safe here because all
                        // reads come from the in-memory copy `data`.
                        fos = new FileOutputStream(workXMlFilePath);
                        if (size == 0) {
                            //nothing matched, write the complete xml as it is
                            fos.write(data);
                        } else {
                            // write the bytes between the matched fragments
                            int off = 0;
                            for (int m = 0; m < size; m++) {
                                // Each copy stops one byte short of the fragment's start offset.
                                // For example, with off 0 and a fragment at offset 100 of length
                                // 40, bytes 0 to 98 are written and off moves to 140.
                                fos.write(data, off, fb.lower32At(m) - 1 - off);
                                off = fb.upper32At(m) + fb.lower32At(m);
                            }
                            // Writes the tail that follows the last removed element.
                            fos.write(data, off, data.length - off);
                            String theInWhenTest = new String(nav.getXML().getBytes());
                            byte[] del = theInWhenTest.getBytes();

                        }
                    } catch (Exception e) {
                        // The message is printed and the exception is rethrown; the finally block
                        // still closes the partly written file.
                        System.out.println("Error while manipulating the xml");
                        throw e;
                    } finally {
                        if (fos != null) {
                            fos.flush();
                            fos.close();
                        }
                    }
                }
            }
        }

    }

    //retain field operation
    public void retainField(String tableName, String field, String value) throws Exception {
        if (value == null) {
            //remove both field value and the field tag from ACTIVITY
            XMLManipulatorUsingJDOM.getInstance().removeField(tableName, field, workXMlFilePath);
        } else {
            String[] arrayValue = value.split(",");
            for (int i = 0; i < arrayValue.length; i++) {
                String imp = arrayValue[i];
                // When the file uses upper-case names, both the predicate names and the key name
                // are upper-cased to match.
                String primaryField = PRIMARY_FIELD;
                if (this.isFieldUpperCase(tableName)) {
                    imp = filterXPathQuery(imp);
                    primaryField = primaryField.toUpperCase();
                }
                // Adopts the file's spelling of the field name; repeating this on each pass gives
                // the same result.
                field = filterFieldCase(tableName, field);
                VTDGen gen = new VTDGen();
                FileOutputStream fos = null;
                if (gen.parseFile(workXMlFilePath, false)) {
                    try {
                        VTDNav nav = gen.getNav();
                        byte[] data = nav.getXML().getBytes();
                        String xpath = convertToXPathQuery(tableName, imp);
                        AutoPilot ap = new AutoPilot(nav);
                        ap.selectXPath(xpath);
                        int x;
                        int k = -1;
                        int last = 0;
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        boolean isFieldFound = false;
                        // For each matched row the key text is read, the cursor goes back to the
                        // row and then into the field; push and pop restore the position that the
                        // next evalXPath continues from.
                        while ((x = ap.evalXPath()) != -1) {
                            nav.push();
                            if (nav.toElement(VTDNav.FC, primaryField)) {
                                String primaryKey = nav.toString(nav.getText());
                                nav.toElement(VTDNav.P);
                                if (nav.toElement(VTDNav.FC, field)) {
                                    //replace the CDATA content of the field
                                    isFieldFound = true;
                                    // Points at the first byte of the CDATA content, assuming the
                                    // field is written exactly as <name><![CDATA[. For example, a
                                    // name "title" at offset 200 gives 200 + 5 + 1 + 9 = 215.
                                    int off = nav.getTokenOffset(nav.getCurrentIndex()) + nav.getTokenLength(nav.getCurrentIndex()) + 1 + "<![CDATA[".length();
                                    // Length of the old CDATA text, which is the span being
                                    // replaced.
                                    int del = nav.getTokenLength(nav.getText());
                                    out.write(data, last, off - last);

                                    //take the value from the target database
                                    String retainValue = getTargetFieldData(tableName, primaryKey, field, imp);
                                    // If the target database has no row, the existing content is
                                    // written back unchanged.
                                    if (retainValue == null) {
                                        retainValue = nav.toString(nav.getText());
                                    }
                                    out.write(retainValue.getBytes());
                                    // Skipping past the old text makes the later tail copy start
                                    // at the closing "]]>".
                                    last = off + del;
                                }
                            }
                            nav.pop();
                        }
                        fos = new FileOutputStream(workXMlFilePath);
                        // When no matched row had the field, the original bytes are written back
                        // unchanged.
                        if (!isFieldFound) {
                            //value specified in filter operation is not found in xml
                            fos.write(data);
                        } else {
                            fos.write(out.toByteArray());
                            fos.write(data, last, data.length - last);
                        }
                    } catch (Exception e) {
                        throw e;
                    } finally {
                        if (fos != null) {
                            fos.flush();
                            fos.close();
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the target connection of the wizard's migration object, reads the column's SQL type
     * and the values that match the predicate plus the key, and always closes the connections. It
     * returns the first value, converted to a string and passed through handleCData, or null when
     * nothing matches.
     */
    private String getTargetFieldData(String table, String primaryKey, String field, String imp) throws Exception {
        String fieldValue = null;
        RunMigration obj = Wizard.getInstance().getMigrationObject();
        try {
            obj.initializeTargetConnection();
            DataFetcher dataFetcher = new DataFetcher();
            String primaryField = PRIMARY_FIELD;
            //taking sql data types
            String modifiedImp = imp + " and " + primaryField + " = " + "'" + primaryKey.replace("'", "''") + "'";
            Integer sqlDataType = dataFetcher.getcolumnType(obj.getTargetConn(), obj.getTargetDatabaseType(), obj.getTargetDatabaseName(), table, field);
            List value = dataFetcher.getColumnData(obj.getTargetConn(), obj.getTargetDatabaseType(), obj.getTargetDatabaseName(), table, field, modifiedImp);
            if (value.size() == 0) {
                //return null so that overwrite by unprocessed value
            } else {
                fieldValue = (String) MigrationUtil.handleCData(MigrationUtil.convertSQLDataToString(sqlDataType, value.get(0)));
            }
        } catch (Exception e) {
            throw e;
        } finally {
            obj.closeTargetConnections();
        }
        return fieldValue;
    }

    /**
     * For example, table "activity" and value "au_id='A1'" give "/data/activity[au_id='A1']".
     */
    private String convertToXPathQuery(String table, String value) {
        StringBuilder xpathQuery = new StringBuilder();
        xpathQuery.append("/");
        xpathQuery.append(ROOT);
        xpathQuery.append("/");
        xpathQuery.append(table);
        xpathQuery.append("[");
        xpathQuery.append(value);
        xpathQuery.append("]");
        return xpathQuery.toString();
    }

    private String filterXPathQuery(String imp) {
        // Splits on the whole word "and" only where the lookahead sees an even number of quotes,
        // meaning outside quoted literals.
        String[] args = imp.split("\\b" + this.AND + "\\b(?=(?:[^']*'[^']*')*[^']*$)");
        String filterXPathQuery = "";
        // Upper-cases the name before "=" in each part, so "au_id='A1' and s='x and y'" becomes
        // "AU_ID='A1'  and  S='x and y'"; the extra spaces do not matter in XPath.
        for (int i = 0; i < args.length; i++) {
            String[] nameValue = args[i].split("=");
            if (i == args.length - 1) {
                filterXPathQuery += nameValue[0].toUpperCase() + "=" + nameValue[1];
            } else {
                filterXPathQuery += nameValue[0].toUpperCase() + "=" + nameValue[1] + " " + AND + " ";
            }
        }
        return filterXPathQuery;
    }

    /**
     * Walks every field element of every row of the table under the "data" root. It returns true
     * as soon as one is named exactly as the upper-case key ("AU_ID", or "ID" for connect tables).
     * It returns false if the file does not parse or no such row or field exists.
     */
    public boolean isFieldUpperCase(String tableName) throws Exception {
        VTDGen gen = new VTDGen();
        VTDNav nav = null;
        String primaryField = null;

        if (MigrationUtil.isConnectTable(tableName)) {
            primaryField = "ID";
        } else {
            primaryField = this.PRIMARY_FIELD;
        }

        if (gen.parseFile(workXMlFilePath, false)) {
            nav = gen.getNav();
            if (nav.matchElement(this.ROOT) && nav.toElement(VTDNav.FC, tableName)) {
                do {
                    //walk the fields of each row
                    if (nav.toElement(VTDNav.FC)) {
                        do {
                            int idIndex = nav.getCurrentIndex();
                            String id = nav.toString(idIndex);

                            if (id.equalsIgnoreCase(primaryField) && id.equals(primaryField.toUpperCase())) {
                                return true;
                            }

                        } while (nav.toElement(VTDNav.NS));
                    }
                } while (nav.toElement(VTDNav.P) && nav.toElement(VTDNav.NS, tableName));
            }
        }
        return false;
    }

    /**
     * Uses the same row and field walk as isFieldUpperCase and returns the first field name equal
     * to `field` without regard to case; otherwise it returns `field` unchanged.
     */
    private String filterFieldCase(String table, String field) throws Exception {
        VTDGen gen = new VTDGen();
        VTDNav nav = null;
        String returnValue = field;
        if (gen.parseFile(workXMlFilePath, false)) {
            nav = gen.getNav();
            if (nav.matchElement(this.ROOT) && nav.toElement(VTDNav.FC, table)) {
                do {
                    //walk the fields of each row
                    if (nav.toElement(VTDNav.FC)) {
                        do {
                            int idIndex = nav.getCurrentIndex();
                            String activityField = nav.toString(idIndex);

                            if (activityField.equalsIgnoreCase(returnValue)) {
                                return activityField;
                            }

                        } while (nav.toElement(VTDNav.NS));
                    }
                } while (nav.toElement(VTDNav.P) && nav.toElement(VTDNav.NS, table));
            }
        }
        return returnValue;
    }
}
