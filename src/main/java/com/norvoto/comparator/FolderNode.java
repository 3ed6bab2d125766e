/*
 * Tree node for a repository folder, shown by the path it was built with; later setName calls do
 * not change that text.
 */
package com.norvoto.comparator;

/**
 * Represents folder in a repository.
 * 
 * 
 */

public class FolderNode extends DiffTreeNode{

    String folderPath;

    public FolderNode(String folderPath) {
        super(folderPath);
        this.folderPath = folderPath;
    }

    public String toString() {
        return folderPath;
    }


}
