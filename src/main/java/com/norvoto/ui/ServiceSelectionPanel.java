package com.norvoto.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

/**
 * A list whose rows render as radio buttons of one group, so exactly one service (or partner) is
 * picked, with a "* " info text below it.
 */
public class ServiceSelectionPanel extends JPanel {

	private JRadioButton[] radioButtonArray = new JRadioButton[0];
	private ButtonGroup buttonGroup = new ButtonGroup();
	private JList list;
	private JPanel infoTextPanel;
	private JTextPane infoTextPane;
	private Object[] objectList;
	private String headerInfo;
	private String previousPanelIdentifier;
	private boolean isFilterPanelToBeDisplayed = false;

	public ServiceSelectionPanel() {
		setLayout(new BorderLayout());
		list = new JList();
		list.setBackground(this.getBackground());
		list.setCellRenderer(new ListCellRenderer() {
			public Component getListCellRendererComponent(JList l, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				// One button is kept per row, so its selected state survives repaints.
				if (radioButtonArray[index] == null) {
					radioButtonArray[index] = new JRadioButton(value.toString());
					buttonGroup.add(radioButtonArray[index]);
				}
				return radioButtonArray[index];
			}
		});
		list.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				int index = list.getSelectedIndex();
				if (index >= 0 && radioButtonArray[index] != null) {
					radioButtonArray[index].setSelected(true);
					list.repaint();
				}
			}
		});
		add(new JScrollPane(list), BorderLayout.CENTER);

		infoTextPanel = new JPanel();
		infoTextPanel.setLayout(new BorderLayout());
		add(infoTextPanel, BorderLayout.SOUTH);
		infoTextPane = new JTextPane();
		infoTextPane.setBackground(UIUtils.getCurrentUISpecificColor());
		infoTextPane.setEditable(false);
		infoTextPanel.add(infoTextPane);
		final JLabel label = new JLabel();
		label.setHorizontalAlignment(SwingConstants.TRAILING);
		label.setText("   ");
		infoTextPanel.add(label, BorderLayout.WEST);
	}

	/**
	 * The picked rows, never null; obj only chooses the array type: a String gives a String[].
	 */
	public Object[] getSelectedObjectList(Object obj) {
		int selectedCount = 0;
		for (int i = 0; i < radioButtonArray.length; i++) {
			if (radioButtonArray[i] != null && radioButtonArray[i].isSelected()) {
				selectedCount++;
			}
		}
		Object[] selectedObjects = (obj instanceof String) ? new String[selectedCount] : new Object[selectedCount];
		int selectedObjPos = 0;
		for (int i = 0; i < radioButtonArray.length; i++) {
			if (radioButtonArray[i] != null && radioButtonArray[i].isSelected()) {
				selectedObjects[selectedObjPos++] = objectList[i];
			}
		}
		return selectedObjects;
	}

	public void setObjectList(Object[] objects) {
		this.objectList = objects;
		// A fresh group and button array, so a selection from an earlier list is not carried over.
		this.radioButtonArray = new JRadioButton[objects.length];
		this.buttonGroup = new ButtonGroup();
		this.list.setListData(objects);
	}

	public Object[] getObjectList() {
		return objectList;
	}

	public String getHeaderInfo() {
		return headerInfo;
	}

	public void setHeaderInfo(String headerInfo) {
		this.headerInfo = headerInfo;
	}

	public String getPreviousPanelIdentifier() {
		return previousPanelIdentifier;
	}

	public void setPreviousPanelIdentifier(String previousPanelIdentifier) {
		this.previousPanelIdentifier = previousPanelIdentifier;
	}

	public JPanel getInfoTextPanel() {
		return infoTextPanel;
	}

	public void setInfoText(String infoText) {
		infoTextPane.setText("* " + infoText);
	}

	public void setDisplayFilterPanel(boolean isFilterPanelToBeDisplayed) {
		this.isFilterPanelToBeDisplayed = isFilterPanelToBeDisplayed;
	}
}
