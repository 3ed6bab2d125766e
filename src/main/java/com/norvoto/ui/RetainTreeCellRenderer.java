package com.norvoto.ui;

import com.norvoto.comparator.DiffTreeNode;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Draws the service and field nodes of the retain tree as check boxes showing whether they are
 * retained; other nodes (the root) are drawn as plain labels.
 */
public class RetainTreeCellRenderer extends DefaultTreeCellRenderer {

	private CustomCheckBox checkBox = new CustomCheckBox("", null);

	public RetainTreeCellRenderer() {
		super();
		checkBox.setOpaque(false);
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {
		if (value instanceof DiffTreeNode) {
			DiffTreeNode node = (DiffTreeNode) value;
			checkBox.setText(node.toString());
			checkBox.setTreeNode(node);
			checkBox.setSelected(node.isSelected());
			return checkBox;
		}
		return super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
	}
}
