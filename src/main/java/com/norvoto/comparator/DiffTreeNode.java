package com.norvoto.comparator;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Generic class to create nodes representing different kind of repository
 * artifact. Tree node may be a folder or a file.
 * 
 * 
 */

public abstract class DiffTreeNode extends DefaultMutableTreeNode {

	public static final int SERVICE_NODE = 1;
	public static final int ACTIVITY_NODE = 2;
	public static final int FIELD_NODE = 3;
	public static final int ADD_ICON_TYPE = 11;
	public static final int UPDATE_ICON_TYPE = 12;
	public static final int EQUAL_ICON_TYPE = 13;
	public static final int MINUS_ICON_TYPE = 14;
	public static final int FILE_ICON_TYPE = 15;

	protected int iconType;
	// represends the name of the node which will be displayed on ui.
	protected String name;

	//To check whether the record is selected for the deployed or not.
	private boolean isSelected=false;
	
	//To keep the query to insert the data in the target database corresponding to the 	service node.
	private String associatedQuery=null;

	public DiffTreeNode(String name) {
		this.name = name;
		}

	/**
	 * Returns representation of a service node or a folder and file node.
	 */
	public abstract String toString();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setIconType(int iconType) {
		this.iconType = iconType;
	}

	public int getIconType() {
		return iconType;

	}
	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getAssociatedQuery() {
		return associatedQuery;
	}

	public void setAssociatedQuery(String associatedQuery) {
		this.associatedQuery = associatedQuery;
	}
	
}
