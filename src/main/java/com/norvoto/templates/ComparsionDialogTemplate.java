/*
 * Builds a dialog that shows a tree of compared items above a legend and a row of action buttons.
 * The constructor does all the work. A scroll pane holding the tree fills the content pane's
 * centre. A southern panel stacks a GridBagLayout legend over a FlowLayout row holding a label and
 * two buttons; the legend puts icons in column 0 and their text in column 1, one row per state.
 * Each component except the tree lives in a local of its own brace block, which is why names such
 * as panel_1 can be reused.
 */
package com.norvoto.templates;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;

public class ComparsionDialogTemplate extends JDialog{
	/**
	 * Kept as a field so other members can reach the tree after construction; a JTree built with
	 * no arguments shows Swing's built-in sample model until a model is set.
	 */
	private JTree _Tree;
	public static void main(String[] args) {
		try {
			ComparsionDialogTemplate dialog = new ComparsionDialogTemplate();
			// A JDialog only hides on close by default, so without this listener the window would
			// disappear while the JVM kept running.
			dialog.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					System.exit(0);
				}
			});
			dialog.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ComparsionDialogTemplate() {
		// Places the window 100 px from the screen's left and top edges, 500 px wide and 375 px
		// high.
		setBounds(100, 100, 500, 375);
		{
			JScrollPane scrollPane = new JScrollPane();
			// No constraint is given, so the content pane's default BorderLayout puts the scroll
			// pane in CENTER, where it takes all the height the southern panel leaves.
			getContentPane().add(scrollPane);
			{
				_Tree = new JTree();
				scrollPane.setViewportView(_Tree);
			}
		}
		{
			JPanel panel = new JPanel();
			panel.setLayout(new BorderLayout());
			getContentPane().add(panel, BorderLayout.SOUTH);
			{
				JPanel panel_1 = new JPanel();
				// In WEST the legend keeps its preferred width and sits at the left edge, while
				// the empty CENTER of this panel takes any extra width.
				panel.add(panel_1, BorderLayout.WEST);
				// All weights stay at 0, so GridBagLayout keeps the legend grid at its preferred
				// size.
				panel_1.setLayout(new GridBagLayout());
				{
					JLabel lblNewLabel = new JLabel();
					lblNewLabel.setText("Legend");
					// gridx and gridy stay RELATIVE; as the first component added, the label lands
					// in row 0, column 0, above the icon column.
					GridBagConstraints gridBagConstraints_2 = new GridBagConstraints();
					gridBagConstraints_2.insets = new Insets(0, 5, 5, 0);
					gridBagConstraints_2.anchor = GridBagConstraints.WEST;
					panel_1.add(lblNewLabel, gridBagConstraints_2);
				}
				{
					JLabel lblNewLabel_1 = new JLabel();
					lblNewLabel_1.setIcon(SwingResourceManager.getIcon(ComparsionDialogTemplate.class, "/com/norvoto/images/update.gif"));
					lblNewLabel_1.setIcon(SwingResourceManager.getIcon(ComparsionDialogTemplate.class, "/com/norvoto/images/update.gif"));
					GridBagConstraints gridBagConstraints_3 = new GridBagConstraints();
					gridBagConstraints_3.anchor = GridBagConstraints.EAST;
					gridBagConstraints_3.fill = GridBagConstraints.BOTH;
					// Insets of top 5, left 15, bottom 0 and right 20 keep each icon 15 px from
					// the panel edge and 20 px from its description.
					gridBagConstraints_3.insets = new Insets(5, 15, 0, 20);
					gridBagConstraints_3.gridy = 1;
					gridBagConstraints_3.gridx = 0;
					panel_1.add(lblNewLabel_1, gridBagConstraints_3);
				}
				{
					JLabel lblNewLabel_2 = new JLabel();
					lblNewLabel_2.setText("Specifies updation of target data");
					GridBagConstraints gridBagConstraints_4 = new GridBagConstraints();
					gridBagConstraints_4.fill = GridBagConstraints.BOTH;
					gridBagConstraints_4.anchor = GridBagConstraints.WEST;
					// Row 1, column 1 holds the text for the icon in row 1, column 0; rows 2 to 4
					// repeat this icon-and-text pairing.
					gridBagConstraints_4.gridy = 1;
					gridBagConstraints_4.gridx = 1;
					panel_1.add(lblNewLabel_2, gridBagConstraints_4);
				}
				{
					JLabel lblNewLabel_3 = new JLabel();
					lblNewLabel_3.setIcon(SwingResourceManager.getIcon(ComparsionDialogTemplate.class, "/com/norvoto/images/equal.gif"));
					lblNewLabel_3.setIconTextGap(0);
					lblNewLabel_3.setIcon(SwingResourceManager.getIcon(ComparsionDialogTemplate.class, "/com/norvoto/images/equal.gif"));
					GridBagConstraints gridBagConstraints_5 = new GridBagConstraints();
					gridBagConstraints_5.anchor = GridBagConstraints.EAST;
					gridBagConstraints_5.fill = GridBagConstraints.BOTH;
					gridBagConstraints_5.insets = new Insets(5, 15, 0, 20);
					// A GridBagLayout column is as wide as its widest cell, so the 20 px of ipadx
					// here widens column 0 for every row.
					gridBagConstraints_5.ipadx = 20;
					gridBagConstraints_5.gridy = 2;
					gridBagConstraints_5.gridx = 0;
					panel_1.add(lblNewLabel_3, gridBagConstraints_5);
				}
				{
					JLabel lblNewLabel_4 = new JLabel();
					lblNewLabel_4.setText("Specifies equal of source data and target data");
					GridBagConstraints gridBagConstraints_6 = new GridBagConstraints();
					gridBagConstraints_6.fill = GridBagConstraints.BOTH;
					gridBagConstraints_6.anchor = GridBagConstraints.WEST;
					gridBagConstraints_6.gridy = 2;
					gridBagConstraints_6.gridx = 1;
					panel_1.add(lblNewLabel_4, gridBagConstraints_6);
				}
				{
					JLabel lblNewLabel_5 = new JLabel();
					lblNewLabel_5.setIcon(SwingResourceManager.getIcon(ComparsionDialogTemplate.class, "/com/norvoto/images/add.gif"));
					GridBagConstraints gridBagConstraints_7 = new GridBagConstraints();
					gridBagConstraints_7.anchor = GridBagConstraints.EAST;
					gridBagConstraints_7.fill = GridBagConstraints.BOTH;
					gridBagConstraints_7.insets = new Insets(5, 15, 0, 20);
					gridBagConstraints_7.gridy = 3;
					gridBagConstraints_7.gridx = 0;
					panel_1.add(lblNewLabel_5, gridBagConstraints_7);
				}
				{
					JLabel lblNewLabel_6 = new JLabel();
					lblNewLabel_6.setText("Specifies new data  from source");
					GridBagConstraints gridBagConstraints_8 = new GridBagConstraints();
					gridBagConstraints_8.fill = GridBagConstraints.BOTH;
					gridBagConstraints_8.anchor = GridBagConstraints.WEST;
					gridBagConstraints_8.gridy = 3;
					gridBagConstraints_8.gridx = 1;
					panel_1.add(lblNewLabel_6, gridBagConstraints_8);
				}
				{
					JLabel lblAbsentDataFrom = new JLabel();
					GridBagConstraints gridBagConstraints_9 = new GridBagConstraints();
					gridBagConstraints_9.anchor = GridBagConstraints.EAST;
					gridBagConstraints_9.fill = GridBagConstraints.BOTH;
					gridBagConstraints_9.gridy = 4;
					gridBagConstraints_9.gridx = 0;
					panel_1.add(lblAbsentDataFrom, gridBagConstraints_9);
				}
				{
					JLabel lblNewLabel_7 = new JLabel();
					lblNewLabel_7.setText("Specifies absence of data from source");
					GridBagConstraints gridBagConstraints_10 = new GridBagConstraints();
					gridBagConstraints_10.fill = GridBagConstraints.BOTH;
					gridBagConstraints_10.anchor = GridBagConstraints.WEST;
					gridBagConstraints_10.gridy = 4;
					gridBagConstraints_10.gridx = 1;
					panel_1.add(lblNewLabel_7, gridBagConstraints_10);
				}
			}
			{
				JPanel panel_1 = new JPanel();
				// SOUTH puts the button row under the legend; JPanel's default FlowLayout centres
				// the label and buttons in the order they are added.
				panel.add(panel_1, BorderLayout.SOUTH);
				{
					JLabel lblNewLabel_8 = new JLabel();
					lblNewLabel_8.setText("New JLabel");
					panel_1.add(lblNewLabel_8);
				}
				{
					JButton btnGenerateReport = new JButton();
					panel_1.add(btnGenerateReport);
					btnGenerateReport.setText("Generate Report");
				}
				{
					JButton btnClose = new JButton();
					btnClose.setText("Close");
					panel_1.add(btnClose);
				}
			}
		}
	}

}
