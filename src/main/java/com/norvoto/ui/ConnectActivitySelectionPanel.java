/*
 * Shows a scrollable list of objects as check boxes and reports which ones are checked.
 * setObjectList loads the items and resets the per-row check box array. The cell renderer creates
 * each row's check box on first paint and reuses it afterwards, and a mouse click on a row flips
 * that box. Select All and Deselect All change every box in the array at once, and
 * getSelectedObjectList reads the boxes back in list order to build the result. The panel also
 * adds listeners to the search box and buttons owned by the Wizard singleton.
 */
package com.norvoto.ui;

import com.norvoto.wizard.Wizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;

public class ConnectActivitySelectionPanel extends JPanel implements ActionListener {

	/**
	 * One check box per list row, at the same index as the list model. Entries stay null until the
	 * renderer paints that row, and the whole array is replaced whenever setObjectList is called.
	 */
	private JCheckBox checkBoxArray[];
	private JList list;

	private String headerInfo, previousPanelIdentifier;
	private Object objectList[];


	public ConnectActivitySelectionPanel() {

		setLayout(new BorderLayout());
		checkBoxArray = new JCheckBox[0];
		list = new JList();
		// Uses the panel's background for the list so the check boxes appear to sit directly on
		// the panel.
		list.setBackground(this.getBackground());
		list.setCellRenderer(new ListCellRenderer(){
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus){
				JCheckBox checkBoxComponent = null;
				if (checkBoxArray.length < index)
				{
					checkBoxComponent = new JCheckBox(value.toString());
					return checkBoxComponent;
				}
				// Check boxes are created lazily and reused so their state survives repaints
				if (checkBoxArray[index] != null)
				{
					checkBoxComponent = checkBoxArray[index];
					if (checkBoxComponent.isSelected())
					{
						checkBoxComponent.setSelected(true);
					}
				}
				else
				{
					checkBoxComponent = new JCheckBox(value.toString());
					checkBoxArray[index] = checkBoxComponent;
				}
				return checkBoxComponent;
			}
		});

		// A renderer's check box is only painted, not a live component, so clicks are handled here
		// instead. The list's selected index is taken as the clicked row and its box is toggled; a
		// negative index means no row is selected and nothing changes.
		list.addMouseListener(new MouseListener()
		{
			public void mouseClicked(MouseEvent e)
			{
				JList jList = (JList) e.getSource();
				if (jList.getSelectedIndex() < 0)
					return;
				boolean flag = checkBoxArray[jList.getSelectedIndex()].isSelected();
				checkBoxArray[jList.getSelectedIndex()].setSelected(!flag);				
				// Changing the box's state does not by itself redraw the list row that was painted
				// from it, so the list is revalidated and repainted.
				jList.revalidate();
				jList.repaint();
			}
			public void mouseEntered(MouseEvent arg0) {	}
			public void mouseExited(MouseEvent arg0) {	}
			public void mousePressed(MouseEvent arg0) {		}
			public void mouseReleased(MouseEvent arg0) { }
		});


		JScrollPane outerPane = new JScrollPane(list);

		add(outerPane,BorderLayout.CENTER);
		JPanel customPanel  = new JPanel();
		add(customPanel, BorderLayout.SOUTH);

		JButton selectAllButton = new JButton("Select All");
		selectAllButton.setActionCommand("SelectAll");
		selectAllButton.addActionListener(this);
		customPanel.add(selectAllButton);

		JButton deselectAllButton = new JButton("Deselect All");
		deselectAllButton.setActionCommand("DeselectAll");
		deselectAllButton.addActionListener(this);
		customPanel.add(deselectAllButton);

		//Search 
		JButton clearButton = Wizard.getInstance().getClearButton();
		clearButton.setActionCommand("ClearSearch");
		clearButton.addActionListener(this);

		final JTextField searchBox = Wizard.getInstance().getSearchBox();
		searchBox.addFocusListener(new FocusListener(){
			public void focusGained(FocusEvent e) {
				// The placeholder is restored with a leading space, so the text is trimmed before
				// comparing. Text the user typed does not match the placeholder and is left in
				// place.
				if(searchBox.getText().trim().equals("Search by name"))
					searchBox.setText("");
			}
			public void focusLost(FocusEvent e) {
				if(searchBox.getText().equals("")) 
					searchBox.setText(" Search by name");

			} });

		JButton searchButton = Wizard.getInstance().getSearchButton();		
		searchButton.setActionCommand("SearchItem");
		searchButton.addActionListener(this);
	}

	public void actionPerformed(ActionEvent event) {

		Wizard.getInstance().getMigrationObject();

		String actionCmd=event.getActionCommand();

		if(actionCmd.equals("SelectAll")) {

			for(int i=0;i<checkBoxArray.length;i++) {

				JCheckBox checkbox = checkBoxArray[i];
				if(checkbox.isSelected()==false)
					checkbox.setSelected(true);
			}
			// Repainting makes the renderer draw each row again with its new check state.
			this.revalidate();
			this.repaint();
		}

		else if(actionCmd.equals("DeselectAll")) {

			for(int i=0;i<checkBoxArray.length;i++) {

				JCheckBox checkbox = checkBoxArray[i];
				if(checkbox.isSelected()==true)
					checkbox.setSelected(false);
			}

			this.revalidate();
			this.repaint();
		}
	}

	/**
	 * Counts the checked boxes first so the result array has the exact size, then fills it in list
	 * order. A row whose box was never created counts as unchecked. Passing a String gives a
	 * String[] whose elements are cast to String; anything else, including null, gives an
	 * Object[]. Example: four rows with boxes 1 and 3 checked give size 2 and the array {item1,
	 * item3}.
	 */
	public Object[] getSelectedObjectList(Object object)
	{	
		int size = 0;		
		for (int i = 0; i < checkBoxArray.length; i++) 
		{
			JCheckBox checkbox = checkBoxArray[i];
			if((checkbox != null) && checkbox.isSelected())
			{
				size++;
			}			
		}		
		Object selectedObjects[]  ;
		if(object instanceof String){
			selectedObjects = new String[size];
		}
		else {
			selectedObjects = new Object[size];
		}
		int searchIndex = 0;
		for (int i = 0; i < checkBoxArray.length; i++) 
		{
			JCheckBox checkbox = checkBoxArray[i];
			if((checkbox != null) && checkbox.isSelected())
			{
				if(object instanceof String) {
					selectedObjects[searchIndex] =(String) list.getModel().getElementAt(i);
				}
				else {
					selectedObjects[searchIndex] =list.getModel().getElementAt(i);
				}

				searchIndex++;
			}			
		}
		return selectedObjects;
	}
	public void setObjectList(Object[] objectList) {
		this.objectList=objectList;
		// A fresh array drops every earlier check state, so all items start unchecked after a
		// reload.
		checkBoxArray = new JCheckBox[objectList.length];
		list.setListData(objectList);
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
}
