/*
 * Builds a panel offering two export choices as radio buttons, each followed by a read-only
 * description pane, in one GridBagLayout column at rows 0 to 3. A shared ButtonGroup lets only one
 * choice be selected at a time, and the first button starts selected.
 */
package com.norvoto.templates;

import com.norvoto.ui.UIUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextPane;

public class ExportOptionsScreenTemplate extends JPanel {
	private ButtonGroup buttonGroup = new ButtonGroup();
	public ExportOptionsScreenTemplate() {
		setLayout(new GridBagLayout());
		{
			JRadioButton rdbtnProcessFlowObjects = new JRadioButton();
			buttonGroup.add(rdbtnProcessFlowObjects);
			rdbtnProcessFlowObjects.setText("Process Flow Objects");
			// This is set after the button joins the group, so the selection goes through the
			// group and the group records this button as selected.
			rdbtnProcessFlowObjects.setSelected(true);
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			// With no ipadx and every weight at 0, the column is as wide as its widest component,
			// and fill BOTH stretches narrower components to that width.
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.gridx = 0;
			add(rdbtnProcessFlowObjects, gridBagConstraints);
		}
		{
			JTextPane txtpnExportsProcessFlow = new JTextPane();
			txtpnExportsProcessFlow.setEditable(false);
			txtpnExportsProcessFlow.setText("Exports process flow and its associated objects e.g Activities,Events,Users and Groups.");
			// The background comes from UIUtils.getCurrentUISpecificColor, the same as the other
			// description panes.
			txtpnExportsProcessFlow.setBackground(UIUtils.getCurrentUISpecificColor());
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.gridx = 0;
			add(txtpnExportsProcessFlow, gridBagConstraints);
		}
		{
			JRadioButton rdbtnAllObjects = new JRadioButton();
			buttonGroup.add(rdbtnAllObjects);
			rdbtnAllObjects.setText("All Objects");
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.gridy = 2;
			gridBagConstraints.gridx = 0;
			add(rdbtnAllObjects, gridBagConstraints);
		}
		{
			JTextPane txtpnExportsAllThe = new JTextPane();
			txtpnExportsAllThe.setEditable(false);
			txtpnExportsAllThe.setText("Exports all the objects e.g Activities,Events and Users. ");
			txtpnExportsAllThe.setBackground(UIUtils.getCurrentUISpecificColor());
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.gridy = 3;
			gridBagConstraints.gridx = 0;
			add(txtpnExportsAllThe, gridBagConstraints);
		}
	}

}
