package com.norvoto.ui;

import javax.swing.JCheckBox;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * To provide functionality for the checkbox representing type identifiers in
 * the wizard panel
 */
public class CustomCheckBox extends JCheckBox {

  // Node of the tree with which this checkbox is associated.
  private DefaultMutableTreeNode treeNode;

  /**
   * Constructor to initialize the object
   * 
   * @param text
   *            label of the checkbox
   * @param treeNode
   *            tree node associated with this checkbox
   * 
   */
  public CustomCheckBox(String text, DefaultMutableTreeNode treeNode) {
    // The tree node may be null; nothing here checks it.
    super(text);
    this.treeNode = treeNode;
  }

  public DefaultMutableTreeNode getTreeNode() {
    return this.treeNode;
  }

  /**
   * Callers may rebind the checkbox to another node after construction.
   */
  public void setTreeNode(DefaultMutableTreeNode treeNode) {
    this.treeNode = treeNode;
  }
}
