/*
 * Single-choice list panel that draws each item as a radio button. The buttons are cached per
 * index and joined into one ButtonGroup, so selecting one deselects the others. The renderer
 * creates each button the first time its row is drawn. A mouse click flips the button of the
 * list's selected row and repaints. getSelectedObjectList scans the cache to return the chosen
 * items. setObjectList must be called first, because the cache starts with length 0 and is resized
 * only there.
 */
package com.norvoto.ui;

import com.norvoto.wizard.Wizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

public class ConnectUserSelectionPanel extends JPanel implements
		ActionListener {

	/**
	 * One slot per list item, filled lazily by the renderer and replaced whenever setObjectList
	 * runs.
	 */
	private JRadioButton[] radioButtonArray;
	private JList list;
	private String headerInfo;
	private JTextPane infoTextPane;
	private String previousPanelIdentifier;
	/**
	 * Created once and shared by every rendered radio button, which keeps the selection exclusive.
	 */
	private  ButtonGroup buttonGroup = new ButtonGroup();
	private Object[] objectList ;

	/* Creates new JPanel */
	public ConnectUserSelectionPanel() {
		setLayout(new BorderLayout());
		
		this.radioButtonArray = new JRadioButton[0];
		
		list = new JList();
		list.setBackground(this.getBackground());
		// Returns the cached button for the row, creating and grouping it on first use. The
		// isSelected flag from JList is ignored, so the radio state is the only selection shown.
		list.setCellRenderer(new ListCellRenderer() {
			public Component getListCellRendererComponent(JList l, Object value,
					int index, boolean isSelected, boolean cellHasFocus) {

				JRadioButton radioButton = null;
				if(radioButtonArray.length<index){
					return new JCheckBox(value.toString());
				}
				if (radioButtonArray[index] != null) {
					radioButton = (JRadioButton) radioButtonArray[index];
					if (radioButton.isSelected()) {
						radioButton.setSelected(true);						
					}
				} else {
					radioButton = new JRadioButton(value.toString());
					radioButtonArray[index] = radioButton;
					buttonGroup.add(radioButton);
				}
				return radioButton;
			}
		});
		list.addMouseListener(new MouseListener() {

			// Works from the list's selected index, not the click point; a negative index means no
			// row is selected and nothing changes.
			public void mouseClicked(MouseEvent e) {
				JList l = (JList) e.getSource();
				if (l.getSelectedIndex() < 0) {
					return;
				}
				boolean checkBoxStatus = radioButtonArray[l.getSelectedIndex()]
						.isSelected();
				radioButtonArray[l.getSelectedIndex()].setSelected(!checkBoxStatus);
				// Renderer components are not live, so the list shows the new radio state only
				// after this repaint.
				l.revalidate();
				l.repaint();

			}

			public void mouseEntered(MouseEvent e) {
			}

			public void mouseExited(MouseEvent e) {
			}

			public void mousePressed(MouseEvent e) {
			}

			public void mouseReleased(MouseEvent e) {
			}
		});

		add(new JScrollPane(list), BorderLayout.CENTER);
		add(new JPanel(), BorderLayout.SOUTH);
		final JPanel panel_1 = new JPanel();
		panel_1.setLayout(new BorderLayout());
		// This panel takes the SOUTH slot and replaces the empty panel added just before it.
		add(panel_1, BorderLayout.SOUTH);

		infoTextPane = new JTextPane();
		infoTextPane.setBackground(UIUtils.getCurrentUISpecificColor());
		infoTextPane.setEditable(false);
		panel_1.add(infoTextPane);
		final JLabel label_1 = new JLabel();
		label_1.setHorizontalAlignment(SwingConstants.TRAILING);
		label_1.setText("   ");
		panel_1.add(label_1, BorderLayout.WEST);

	}

	public void actionPerformed(ActionEvent evt) {

		Wizard.getInstance().getMigrationObject();
		evt.getActionCommand();


	}

	/**
	 * Uses two passes: first counts the selected buttons, then fills an array of exactly that
	 * size. The argument only selects the array type: a String gives a String[] that callers can
	 * cast. Rows never rendered have null buttons and count as unselected. For example, with three
	 * items and the second selected, the result is a one-element array holding item 1.
	 */
	public Object[] getSelectedObjectList(Object obj) {
		int selectedCount = 0;
		
		for (int i = 0; i < this.radioButtonArray.length; i++) {
			JRadioButton radioButton = ((JRadioButton) radioButtonArray[i]);
			if (radioButton != null && radioButton.isSelected()) {
				selectedCount++;
				continue;
			}
		}
		Object[] selectedObjects;
		if(obj instanceof String){
			selectedObjects = new String[selectedCount];
		}else{
			selectedObjects = new Object[selectedCount];			
		}
		int selectedObjPos = 0;
		for (int i = 0; i < this.radioButtonArray.length; i++) {
			JRadioButton radioButton = ((JRadioButton) radioButtonArray[i]);
			if (radioButton != null && radioButton.isSelected()) {
				if(obj instanceof String){
					selectedObjects[selectedObjPos] = (String) this.list.getModel().getElementAt(i);
				}else{
					selectedObjects[selectedObjPos] = (Object) this.list.getModel().getElementAt(i);
				}
				selectedObjPos++;
			}
		}

		return selectedObjects;
	}

	public void setObjectList(Object[] list) {
		this.objectList = list;
		// The new, empty cache drops all earlier buttons, so every row is drawn again as a fresh,
		// unselected button.
		this.radioButtonArray = new JRadioButton[list.length];
		this.list.setListData(list);
	}
	public Object[] getObjectList(){
		
		return this.objectList;
	}
	public String getHeaderInfo() {
		return headerInfo;
	}

	public void setHeaderInfo(String headerInfo) {
		this.headerInfo = headerInfo;
	}

	/**
	 * The info text is shown with a leading "* ".
	 */
	public void setInfoText(String infoText) {
		this.infoTextPane.setText("* " + infoText);
	}
	public String getPreviousPanelIdentifier() {
		return previousPanelIdentifier;
	}

	public void setPreviousPanelIdentifier(String previousPanelIdentifier) {
		this.previousPanelIdentifier = previousPanelIdentifier;
	}

}
