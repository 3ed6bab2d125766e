package com.norvoto.ui;

import com.norvoto.comparator.ActivityNode;
import com.norvoto.comparator.DataFileNode;
import com.norvoto.comparator.FieldNode;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * The class is responsible for showing editable cells in result tree of the
 * Diff Viewer
 */
public class DiffTreeCellRenderer extends DefaultTreeCellRenderer {
	// icon for new nodes to added while editing
	private static final ImageIcon ADD_ICON = new ImageIcon(DiffTreeCellRenderer.class.getClassLoader()
			.getResource("com/norvoto/images/add.gif"));

	// icon for the nodes modified while editing
	private static final ImageIcon UPDATE_ICON = new ImageIcon(DiffTreeCellRenderer.class.getClassLoader()
			.getResource("com/norvoto/images/update.gif"));

	// icon for the unmodified nodes while editing
	private static final ImageIcon EQUAL_ICON = new ImageIcon(DiffTreeCellRenderer.class.getClassLoader()
			.getResource("com/norvoto/images/equal.gif"));

	// icon for the deleted nodes while editing
	private static final ImageIcon MINUS_ICON = new ImageIcon(DiffTreeCellRenderer.class.getClassLoader()
			.getResource("com/norvoto/images/minus.gif"));

	/**
	 * Constructor to initialize the component
	 */
	public DiffTreeCellRenderer() {
		super();
	}

	/**
	 * The method sets the label of nodes during editing.
	 */
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {
		// The superclass sets text, colours and the default icon first; only the icon is replaced
		// below.
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

		// verify if node is of type ActivityNode and set its icon
		if (value instanceof ActivityNode) {
			ActivityNode activityNode = (ActivityNode) value;
			ImageIcon nodeIcon = getNodeIcon(activityNode.getIconType());
			setIcon(nodeIcon);

		}
		// verify if node is of type Field and set its icon
		else if (value instanceof FieldNode) {
			FieldNode fieldNode = (FieldNode) value;
			ImageIcon nodeIcon = getNodeIcon(fieldNode.getIconType());
			setIcon(nodeIcon);
		}
		// verify if node is of type DataFile and set its icon
		else if (value instanceof DataFileNode) {
			DataFileNode dataFileNode = (DataFileNode) value;
			ImageIcon nodeIcon = getNodeIcon(dataFileNode.getIconType());
			setIcon(nodeIcon);
		}

		// return editable result tree
		return this;
	}

	/**
	 * The method sets up the icon for different types of nodes of the tree of DiffViewer
	 * 
	 * @param iconType
	 *            type of the icon
	 * @return ImageIcon to be set
	 */
	private ImageIcon getNodeIcon(int iconType) {
		// if node is of type modified
		if (iconType == 12) {
			return UPDATE_ICON;
		}
		// if node is of type same
		else if (iconType == 13) {
			return EQUAL_ICON;
		}
		// if node is of type deleted
		else if (iconType == 14) {
			return MINUS_ICON;
		}
		// if node is of type added
		else if (iconType == 11) {
			return ADD_ICON;
		}
		// if node is of type file
		else if (iconType == 15) {
			// A look-and-feel file icon that is not an ImageIcon is painted into an image first.
			Icon fileIcon = UIManager.getIcon("FileView.fileIcon");
			if (fileIcon == null || fileIcon instanceof ImageIcon) {
				return (ImageIcon) fileIcon;
			}
			BufferedImage image = new BufferedImage(fileIcon.getIconWidth(), fileIcon.getIconHeight(),
					BufferedImage.TYPE_INT_ARGB);
			Graphics g = image.getGraphics();
			fileIcon.paintIcon(this, g, 0, 0);
			g.dispose();
			return new ImageIcon(image);
		}
		// A null icon makes the renderer draw the node with no icon.
		return null;
	}
}
