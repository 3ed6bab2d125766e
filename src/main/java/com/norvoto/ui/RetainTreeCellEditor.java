package com.norvoto.ui;

import com.norvoto.comparator.DiffTreeNode;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.TreePath;

/**
 * Lets a click on a service or field node of the retain tree tick or untick it; the choice is kept
 * on the node, where RetainDialog reads it when it writes the retain XML.
 */
public class RetainTreeCellEditor extends DefaultTreeCellEditor {

	private CustomCheckBox checkBox = new CustomCheckBox("", null);

	public RetainTreeCellEditor(JTree tree, RetainTreeCellRenderer cellRenderer) {
		super(tree, cellRenderer);
		checkBox.setOpaque(false);
		checkBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				((DiffTreeNode) checkBox.getTreeNode()).setSelected(checkBox.isSelected());
				stopCellEditing();
			}
		});
	}

	/**
	 * Only a mouse click on a service or field node starts editing.
	 */
	public boolean isCellEditable(EventObject event) {
		if (!(event instanceof MouseEvent)) {
			return false;
		}
		MouseEvent mouseEvent = (MouseEvent) event;
		TreePath path = tree.getPathForLocation(mouseEvent.getX(), mouseEvent.getY());
		return path != null && path.getLastPathComponent() instanceof DiffTreeNode;
	}

	public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded,
			boolean leaf, int row) {
		DiffTreeNode node = (DiffTreeNode) value;
		checkBox.setText(node.toString());
		checkBox.setTreeNode(node);
		checkBox.setSelected(node.isSelected());
		return checkBox;
	}

	/**
	 * The tree stores this back as the node's user object, so the node's own one is returned
	 * unchanged.
	 */
	public Object getCellEditorValue() {
		return checkBox.getTreeNode().getUserObject();
	}
}
