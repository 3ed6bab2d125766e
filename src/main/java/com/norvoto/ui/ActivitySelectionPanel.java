package com.norvoto.ui;

import com.norvoto.migration.ExportImportUtil;
import com.norvoto.migration.RunMigration;
import com.norvoto.wizard.Wizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;

/**
 * This class initializes Activity Selection Panel which will allow user to
 * select desired activities
 */
public class ActivitySelectionPanel extends JPanel implements ActionListener {

	/** The check boxes rendered for the entries of the activity list */
	private JCheckBox[] checkBoxArray;
	
	private JList list;
	private String headerInfo;
	private String previousPanelIdentifier;
	private Object[] objectList;
	
	/**
	 * 1) JPanel is set on this class with BorderLayout. 
	 * 2) The JList displaying the activities is set to the center of this panel;
	 *    its entries are rendered as check boxes.
	 * 3) A JPanel is initialized in which two buttons i.e. select_all and deselect_all are initialized 
	 *    with their respective action commands. This JPanel is now added to the SOUTH of BorderLayout.
	 *    The wizard's clear and search buttons get their action commands, and the wizard's search box
	 *    shows a placeholder text while it is empty.
	 * 4) For click events the JList is added to Mouse Listener for 
	 *    the selection of checkboxes. 
	 */
	public ActivitySelectionPanel() {
		setLayout(new BorderLayout());
		// Starts empty so the select-all and deselect-all loops do nothing until setObjectList
		// sizes the array to the list data.
		checkBoxArray = new JCheckBox[0];
		//Display activity list
		list = new JList();
		list.setBackground(getBackground());
		list.setCellRenderer(new ListCellRenderer(){
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				JCheckBox jbox = null;
				// Guards against rows beyond the array. An index equal to the length is not caught
				// by this check and reaches the array access below.
				if (checkBoxArray.length < index) {
					jbox = new JCheckBox(value.toString());
					return jbox;
				}
				// Cached checkboxes are reused, so a cell's checked state survives repaints and
				// getSelectedObjectList can read it.
				if (checkBoxArray[index] != null) {
					jbox = checkBoxArray[index];
					if (jbox.isSelected()) {
						jbox.setSelected(true);
					}
				}else {
					jbox = new JCheckBox(value.toString());
					checkBoxArray[index] = jbox;
				}
				return jbox;
			};
		});	
		list.addMouseListener(new MouseListener(){
			public void mouseClicked(MouseEvent e) {
				JList list = (JList) e.getSource();
				// Toggles the checkbox of the row selected by the click. With no selection the
				// index is -1, and nothing is toggled.
				if (list.getSelectedIndex() < 0) {
					return;
				}
				boolean selected = checkBoxArray[list.getSelectedIndex()].isSelected();
				checkBoxArray[list.getSelectedIndex()].setSelected(!selected);
				list.revalidate();
				list.repaint();
			}
			public void mouseEntered(MouseEvent e) {}
			public void mouseExited(MouseEvent e) {}
			public void mousePressed(MouseEvent e) {}
			public void mouseReleased(MouseEvent e) {}
		});
		add(new JScrollPane(list), BorderLayout.CENTER);	
		
		//Buttons for select and deselect all.
		JPanel buttonPanel = new JPanel();
		add(buttonPanel, BorderLayout.SOUTH);
		
		JButton selectAllBtn = new JButton("Select All");
		selectAllBtn.setActionCommand("SelectAll");    		
		selectAllBtn.addActionListener(this);
		buttonPanel.add(selectAllBtn);
		
		JButton deSelectAllBtn = new JButton("Deselect All");
		deSelectAllBtn.setActionCommand("DeselectAll");     		
		deSelectAllBtn.addActionListener(this);
		buttonPanel.add(deSelectAllBtn);
		
		JButton clearSearchBtn = Wizard.getInstance().getClearButton();
		clearSearchBtn.setActionCommand("ClearSearch");    		
		clearSearchBtn.addActionListener(this);
		
		
		final JTextField searchBox = Wizard.getInstance().getSearchBox();
		searchBox.addFocusListener(new FocusListener(){
			public void focusGained(FocusEvent e) {
				// Trimmed comparison because focusLost writes the placeholder with a leading
				// space.
				if(searchBox.getText().trim().equals("Search by name")){
					searchBox.setText("");
				}
				
			}
			public void focusLost(FocusEvent e) {
				if(searchBox.getText().equals("")){
					searchBox.setText(" Search by name");
				}
			}
		});
		
		
		JButton searchBtn = Wizard.getInstance().getSearchButton();
		searchBtn.setActionCommand("SearchItem");    		
		searchBtn.addActionListener(this);
		
	}

	/**
	 * If action command is 'SelectAll', All check boxes in the JList should be 
	 * selected at one time.
	 * If action command is 'DeselectAll', All check boxes in the JList should 
	 * be deselected at time.
	 * If action command is 'SearchItem', And searchstring is neither empty nor the placeholder text,
	 * the list will display the search result items
	 * If action command is 'ClearSearch', Searchstring field should be 
	 * cleared.
	 * And the JList should display the recently modified activities.
	 */
	public void actionPerformed(ActionEvent e) {
		RunMigration migrationObject = Wizard.getInstance().getMigrationObject();		
		String action = e.getActionCommand();
		if (action.equals("SelectAll")) {	
			for (int index = 0;index < checkBoxArray.length;index++) {
				JCheckBox jbox = checkBoxArray[index];
				// Entries are only created when a row is rendered, so unrendered rows get their
				// check box created here.
				if (jbox == null) {
					jbox = new JCheckBox(list.getModel().getElementAt(index).toString());
					checkBoxArray[index] = jbox;
				}
				if (!jbox.isSelected()) {
					jbox.setSelected(true);
				}
			}
			this.revalidate();
			this.repaint();
		}else if (action.equals("DeselectAll")) {
			for (int index = 0; index < checkBoxArray.length; index++) {
		        JCheckBox jbox = checkBoxArray[index];
				if (jbox != null && jbox.isSelected()) {
					jbox.setSelected(false);
				}
			}
			this.revalidate();
			this.repaint();
		}else if(action.equals("SearchItem")){
			String item = Wizard.getInstance().getSearchItem();
			item = item.trim();
			// An empty search string or the placeholder text triggers no search.
			if(item.equals("") || item.equals("Search by name")){
				return;
			}
			Wizard wiz = Wizard.getInstance();
			wiz.getWaitDialog().setCurrentTaskInfo("Searching...");
			wiz.getWaitDialog().showWait();
			ActivitySelectionPanel activitySelectionPanel = (ActivitySelectionPanel)Wizard.getInstance().getModel().getCorrespondingPanel(ActivitySelectionPanelDescriptor.IDENTIFIER);
			List activityList = ExportImportUtil.fetchActivities(migrationObject.getGroupList(),migrationObject.getService(),Wizard.getInstance().getSearchItem());
			
			wiz.getHeaderLabel().setText("   "+activityList.size()+" matches found");
			wiz.getTextBox().setColumns(16);
			activitySelectionPanel.setHeaderInfo(activityList.size()+" matches found");
			activitySelectionPanel.setObjectList(activityList.toArray());
			wiz.getClearButton().setVisible(true);
			wiz.getSearchBox().setText(wiz.getSearchItem());
			wiz.getWaitDialog().hideWait();
		}else if(action.equals("ClearSearch")){
			Wizard wiz = Wizard.getInstance();
			wiz.getWaitDialog().setCurrentTaskInfo("Searching...");
			wiz.getWaitDialog().showWait();
			wiz.getClearButton().setVisible(false);
			wiz.getTextBox().setColumns(18);
			wiz.clearSearchBox();
			ActivitySelectionPanel activitySelectionPanel = (ActivitySelectionPanel)Wizard.getInstance().getModel().getCorrespondingPanel(ActivitySelectionPanelDescriptor.IDENTIFIER);
			// Clearing the search reloads with a null search term, using the first service name.
			List updatedActivityList =  ExportImportUtil.fetchActivities(migrationObject.getGroupList(),migrationObject.getServiceNameList()[0],null);
			activitySelectionPanel.setObjectList(updatedActivityList.toArray());
			wiz.getHeaderLabel().setText("  Recently modified activities");
			wiz.getWaitDialog().hideWait();
		}
	}

	/**
	 * @return returns the selected objects from the JList
	 */
	public Object[] getSelectedObjectList(Object obj) {
		// The first pass counts the checked boxes, so the result array is sized exactly; null
		// slots for rows never rendered are skipped.
		int _selectedCount = 0;
		for(int i=0;i<checkBoxArray.length;i++) {
			JCheckBox jbox = checkBoxArray[i];
			if (jbox != null) {
				if(jbox.isSelected()) {
					_selectedCount++;
				}
			}
		}			
		Object selectedObjectList[] = null;
		// A String argument yields a String[] result. The descriptor passes an Object[], so it
		// receives an Object[].
		if(obj instanceof String) {
			selectedObjectList = new String[_selectedCount];
		}else{
			selectedObjectList = new Object[_selectedCount];
		}
		
		int j=0;
		for (int index=0;index < checkBoxArray.length;index++) {
			JCheckBox jbox = checkBoxArray[index];
			if (jbox != null) {
				if(jbox.isSelected()) {
					if(obj instanceof String) {
					    selectedObjectList[j] = (String)list.getModel().getElementAt(index);
					}else{
						selectedObjectList[j] = list.getModel().getElementAt(index);
					}
					j++;
				}	
			}
		}
		return selectedObjectList;
	}

	public void setObjectList(Object[] objectList) {
		this.objectList = objectList;
		// Creates a fresh array of the new size, so all previous check states are dropped when the
		// list data changes.
		checkBoxArray = new JCheckBox[objectList.length];
		list.setListData(objectList);
	}
	
	public Object[] getObjectList() {
		return this.objectList;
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
