package com.norvoto.ui;

import com.norvoto.migration.MigrationUtil;
import com.norvoto.migration.RunMigration;
import com.norvoto.wizard.Wizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ListCellRenderer;

/**
 * This panel lists objects as checkboxes. It also provides options to select all,
 * deselect all and compare the selected objects.
 *
 */
public class ObjectSelectionPanel extends JPanel implements ActionListener {

	public static final int GROUPS = 1;
	public static final int PROCESSFLOWS = 2;
	public static final int TABLES = 3;
	public static final int CONFIGURATION_FILES = 4;

	private int listedObjectType;
	private JCheckBox[] checkBoxArray;
	private boolean isVersionDifferent = false;
	private JCheckBox differentVersionButton;
	private JList list;
	private String headerInfo;
	private String previousPanelIdentifier;
	private JButton compareButton;
	private boolean comparsionDone = false;
	private JTree comparsionTree;
	private Object[] objectList;
	private boolean isFilterPanelToBeDisplayed = false;

	 /**
     * Constructor to create object of this class.
     * The list starts empty; setObjectList supplies the objects used to create checkboxes.
     */
	public ObjectSelectionPanel() {
		setLayout(new BorderLayout());
		checkBoxArray = new JCheckBox[0];
		list = new JList();
		// The list takes the panel background so the rows look like a plain column of checkboxes.
		list.setBackground(getBackground());
		ListCellRenderer lcr = new ListCellRenderer() {

			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				JCheckBox checkBox = null;
				// Only an index strictly greater than the array length takes this path; an index
				// equal to the length goes on to the array access below. A checkbox returned here
				// is not stored, so its state is lost on the next paint.
				if(checkBoxArray.length < index){
					// checkBoxArray does not cover this row
					return new JCheckBox(value.toString());
				}
				// Each row's checkbox is created once and kept here, so later repaints reuse it
				// and its selected state survives; it is the same state mouseClicked toggles and
				// getSelectedObjectList reads.
				if (checkBoxArray[index] != null) {
					checkBox = checkBoxArray[index];
					if (checkBox.isSelected()) {
						checkBox.setSelected(true);
					}
				} else {
					checkBox = new JCheckBox(value.toString());
					checkBoxArray[index] = checkBox;
				}
				return checkBox;
			}
		};
		list.setCellRenderer(lcr);
		list.addMouseListener(new MouseListener() {
			
            public void mouseClicked(MouseEvent me) 
            {
            	JList listObj = (JList) me.getSource();
            	// The row toggled is the one under the click. When the list is empty the index
            	// is -1, and a row never painted still has a null slot; both are ignored.
            	int index = listObj.locationToIndex(me.getPoint());
            	if (index < 0 || checkBoxArray[index] == null) {
            		return;
            	}
            	boolean isSelected = checkBoxArray[index].isSelected();
            	checkBoxArray[index].setSelected(!isSelected);
            	listObj.revalidate();
            	listObj.repaint();
            }

			public void mouseEntered(MouseEvent arg0) {
				
			}

			public void mouseExited(MouseEvent arg0) {
				
			}

			public void mousePressed(MouseEvent arg0) {
				
			}

			public void mouseReleased(MouseEvent arg0) {
				
			}

        });

		add(new JScrollPane(list), BorderLayout.CENTER);
		JPanel selectPanel = new JPanel();
		add(selectPanel, BorderLayout.SOUTH);
		JButton selectAll = new JButton("Select All");
		selectAll.setActionCommand("SelectAll");
		selectAll.addActionListener(this);
		selectPanel.add(selectAll);
		JButton deselectAll = new JButton("Deselect All");
		deselectAll.setActionCommand("DeselectAll");
		deselectAll.addActionListener(this);
		selectPanel.add(deselectAll);
		compareButton = new JButton("Compare Selected Objects");
		compareButton.setActionCommand("compare");
		compareButton.addActionListener(this);
		compareButton.setVisible(true);
		selectPanel.add(compareButton);

	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		if (command.equals("SelectAll")) {
			// Slots stay null until their row has been painted, so this loop creates the checkbox
			// for such a row.
			for (int i = 0; i < checkBoxArray.length; i++) {
				JCheckBox cb = checkBoxArray[i];
				if (cb == null) {
					cb = new JCheckBox(list.getModel().getElementAt(i).toString());
					checkBoxArray[i] = cb;
				}
				if (!cb.isSelected()) {
					cb.setSelected(true);
				}
			}
			this.revalidate();
			this.repaint();
		} else if (command.equals("DeselectAll")) {
			for (int i = 0; i < checkBoxArray.length; i++) {
				JCheckBox cb = checkBoxArray[i];
				if (cb != null && cb.isSelected()) {
					cb.setSelected(false);
				}
			}
			this.revalidate();
			this.repaint();
		} else if (command.equals("differentversion")) {
			isVersionDifferent = ((JCheckBox) e.getSource()).isSelected();

		} else if (command.equals("compare")) {
			RunMigration rm = Wizard.getInstance().getMigrationObject();
			rm.setCompareAction(true);
			Object[] selecteditems = getSelectedObjectList(null);
			Object[] tempTablesList = null;
			String message="";
			// The warning names the kind of object that matches the export zip type; any other
			// type falls back to the group wording.
			if(MigrationUtil.getExportZipType()==8){
				message="No transaction is selected. Please select atleast one transaction\nto compare with target.";
			}else if(MigrationUtil.getExportZipType()==7){
				message="No template is selected. Please select atleast one template\nto compare with target.";
			}else if(MigrationUtil.getExportZipType()==9){
				message="No Web Form is selected. Please select atleast one Web Form\nto compare with target.";
			}else{
				message="No group is selected. Please select atleast one group\nto compare with target.";
			}

			// Nothing is compared when no box is checked; the compare flag already set on the
			// migration object above stays true in that case.
			if (selecteditems == null || selecteditems.length == 0) {
				JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(), message, "Warning", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
				return;
			}
			Wizard.getInstance().getWaitDialog().setCurrentTaskInfo("Cleaning the temp folder");
			Wizard.getInstance().getWaitDialog().showWait();
			// The temp folder is emptied before the source zip is unpacked into it, so no files
			// from an earlier extraction get mixed in.
			MigrationUtil.cleanTempDir();
			Wizard.getInstance().getWaitDialog().setCurrentTaskInfo("Extracting the source data");
			MigrationUtil.extractZipFile(MigrationUtil.getTempDirPath(), rm.getZipFilePath());
			Wizard.getInstance().getWaitDialog().hideWait();
			try {
				// A failure here is only logged, and the comparison still goes ahead.
				rm.setDataFileVsActivitiesMap(MigrationUtil.createDataFileVsActivitiesMap());
			} catch (Exception e1) {
				Wizard.getInstance().getLogs().append("Error in creating relationship between data files and activities.");
				e1.printStackTrace();
			}
			// the thread generates the comparison tree and stores it in 'comparsionTree'
			Thread generateTree = new Thread() {
				public void run() {
					Wizard.getInstance().getWaitDialog().setCurrentTaskInfo("Generating comparsion tree");
					Wizard.getInstance().getWaitDialog().showWait();
					ComparsionDialog dialog = new ComparsionDialog(Wizard.getInstance().getFrame(), getSelectedObjectList(Object.class));
					setComparsionDone(true);
					comparsionTree = dialog.getTree();
					// The compare flag is cleared only when the thread finishes normally.
					Wizard.getInstance().getMigrationObject().setCompareAction(false);
				}
			 };
			 generateTree.start();

		}
	}

	/**
	 * This method will return objects which selected checkbox represents.
	 * @param type if this is a String, the result is a String array; otherwise an Object array.
	 * @return the list elements whose checkboxes are selected
	 */
	public Object[] getSelectedObjectList(Object type) {
		// The first pass counts selected boxes so the result array has exactly that size; the
		// second pass fills it in list order. Unpainted rows (null slots) count as not selected.
		int len = 0;
		for (int i = 0; i < checkBoxArray.length; i++) {
			JCheckBox checkBox = checkBoxArray[i];
			if (checkBox != null && checkBox.isSelected()) {
				len++;
			}
		}
		Object[] selecteditems = null;
		// A String type yields a String[] whose elements are cast, so every list element must then
		// be a String. Any other type, including null, yields an Object[].
		if (type instanceof String )
			selecteditems = new String[len];
		else
			selecteditems = new Object[len];
		int selecteditemsindex = 0;
		for (int i = 0; i < checkBoxArray.length; i++) {
			JCheckBox checkBox = checkBoxArray[i];
			if (checkBox != null && checkBox.isSelected()) {
				if(type instanceof String )
					selecteditems[selecteditemsindex++] = (String) list.getModel().getElementAt(i);
				else
				selecteditems[selecteditemsindex++] = list.getModel().getElementAt(i);
			}
		}
		return selecteditems;
	}

	/**
	 * This method will set the objects which will be used to create checkboxes.
	 * @param objectList the objects to list
	 */
	public void setObjectList(Object[] objectList) {
		this.objectList = objectList;
		// A new array of nulls replaces the old one, so every earlier selection is dropped and
		// checkboxes are rebuilt lazily as rows are rendered.
		checkBoxArray = new JCheckBox[this.objectList.length];
		list.setListData(this.objectList);
	}

	public Object[] getObjectList(){
		return objectList;
	}

	/**
	 * This will return true if compare with different version is clicked. 
	 * 
	 * @return whether the different version option is selected
	 */
	public boolean isVersionDifferent() {
		return isVersionDifferent;
	}

	/**
	 * @return the differentVersionButton
	 */
	public JCheckBox getDifferentVersionButton() {
		return differentVersionButton;
	}


	/**
	 * @return the listedObjectType
	 */
	public int getListedObjectType() {
		return listedObjectType;
	}

	/**
	 * @param listedObjectType the listedObjectType to set
	 */
	public void setListedObjectType(int listedObjectType) {
		this.listedObjectType = listedObjectType;
	}

	/**
	 * @return the headerInfo
	 */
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

	public void setCompareButtonVisible(boolean visiblity) {
		compareButton.setVisible(visiblity);
	}

	/**
	 * @return the comparsionDone
	 */
	public boolean isComparsionDone() {
		return comparsionDone;
	}

	/**
	 * @param comparsionDone the comparsionDone to set
	 */
	public void setComparsionDone(boolean comparsionDone) {
		this.comparsionDone = comparsionDone;
	}

	/**
	 * @return the comparsionTree
	 */
	public JTree getComparsionTree() {
		return comparsionTree;
	}

	public void setDisplayFilterPanel(boolean isFilterPanelToBeDisplayed){
		this.isFilterPanelToBeDisplayed = isFilterPanelToBeDisplayed;
	}

	public boolean isFilterPanelToBeDisplayed(){
		return isFilterPanelToBeDisplayed;
	}
}
