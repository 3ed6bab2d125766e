/*
 * Tree node shown by the file name it was built with; later setName calls do not change that text.
 */
package com.norvoto.comparator;

public class DataFileNode extends DiffTreeNode{

    String fileName;

    public DataFileNode(String fileName) {
        super(fileName);
        this.fileName = fileName;
    }

    public String toString() {
        return fileName;
    }
    
   


}
