/*
 * Lets the user build a checklist of files and read back the ones that are ticked. Each row of the
 * JList is a CustomData that pairs a picked File with its own JCheckBox, and the renderer draws
 * that stored checkbox. Clicks on a row toggle its box. The Add, Select All, Deselect All and
 * Remove buttons all go through actionPerformed. Everything shares one DefaultListModel, which
 * getSelectedFileList and getSelectedObjectList scan in list order.
 */
package com.norvoto.ui;

import com.norvoto.wizard.Wizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

/**
 * <p> Panel for displaying and uploading the file.</p>
 */
public class FileUploadPanel extends JPanel implements ActionListener {
    /**
     * The model set below is always a DefaultListModel of CustomData entries. The renderer, the
     * mouse listener, actionPerformed and both getters cast to these types, so any other element
     * would make them throw ClassCastException.
     */
    private JList list;

    /**
     * <p> Constructor.</p>
     */
    public FileUploadPanel() {
        setLayout(new BorderLayout());
        JPanel resultPanel = new JPanel();
        resultPanel.setLayout(new BorderLayout());
        // resultPanel goes to this panel's BorderLayout center, so it takes all the space.
        add(resultPanel);

        JScrollPane scrollPane = new JScrollPane();
        scrollPane
        .setBorder(BorderFactory.createTitledBorder("List of Uploaded Files"));
        resultPanel.add(scrollPane);

        // The model is created here and never replaced, which is what makes the later
        // DefaultListModel casts hold.
        list = new JList(new DefaultListModel());
        list.setBackground(this.getBackground());
        // The renderer ignores isSelected and cellHasFocus and returns the row's own stored
        // checkbox. A row's look therefore comes only from its checkbox state, not from JList
        // selection.
        list.setCellRenderer(new ListCellRenderer() {
            public Component getListCellRendererComponent(JList list, Object value, int index, 
                    boolean isSelected, boolean cellHasFocus) {
                return ((CustomData)value).getCheckbox();
            }
        });
        // A click toggles the checkbox of the item under the mouse pointer.
        list.addMouseListener(new MouseListener() {
            public void mouseClicked(MouseEvent evt) {
                // The event source is the same list as the field, because this listener is only
                // registered on it.
                JList list = (JList)evt.getSource();
                // With an empty list there is no item to toggle, so the click is
                // ignored.
                if(list.getModel().getSize() == 0) {
                    return;
                }
                // JList.locationToIndex gives the closest row, so a click in blank space below the
                // last row toggles that last row. A negative result is still guarded.
                int index = list.locationToIndex(evt.getPoint());
                if(index < 0) {
                    return;
                }
                CustomData customData = (CustomData)list.getModel().getElementAt(index);
                JCheckBox checkbox = customData.getCheckbox();
                // The checkbox is changed directly and the model sends no change event, so the
                // list is revalidated and repainted by hand.
                checkbox.setSelected(!checkbox.isSelected());
                list.revalidate();
                list.repaint();
            }
            public void mousePressed(MouseEvent evt) {}
            public void mouseReleased(MouseEvent evt) {}
            public void mouseEntered(MouseEvent evt) {}
            public void mouseExited(MouseEvent evt) {}
        }); 
        scrollPane.setViewportView(list);

        JPanel panel = new JPanel();
        // The button row sits below the scrolled list.
        resultPanel.add(panel, java.awt.BorderLayout.SOUTH);

        JButton browseButton = new JButton();
        panel.add(browseButton);
        browseButton.setText("Add");
        // "add" is matched with equals, while the other commands are matched with
        // equalsIgnoreCase.
        browseButton.setActionCommand("add");
        browseButton.addActionListener(this);

        JButton selectAllButton = new JButton();
        selectAllButton.setText("Select All");
        selectAllButton.setActionCommand("selectall");
        selectAllButton.addActionListener(this);
        panel.add(selectAllButton);

        JButton deselectAll = new JButton();
        deselectAll.setText("Deselect All");
        deselectAll.setActionCommand("deselectall");
        deselectAll.addActionListener(this);
        panel.add(deselectAll);

        JButton removeButton = new JButton();
        removeButton.setText("Remove");
        removeButton.setActionCommand("remove");
        removeButton.addActionListener(this);
        panel.add(removeButton);
    }

    /**
     * <p> Performs the action on item list panel buttons</p>
     * @param evt Action event
     */
    public void actionPerformed(ActionEvent evt) {
        String command = evt.getActionCommand();
        File[] selectedFiles = null;

        if(command.equals("add")) {
            JFileChooser chooser = new JFileChooser();
            chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            chooser.setMultiSelectionEnabled(true);
            chooser.setApproveButtonText("Upload");
            chooser.setDialogTitle("Select files to be uploaded");

            // Show file chooser dialog
            int returnVal = chooser.showOpenDialog(Wizard.getInstance().getFrame());

            // return if the dialog was cancelled
            if(returnVal == JFileChooser.ERROR_OPTION || returnVal == JFileChooser.CANCEL_OPTION) {
                // Only APPROVE_OPTION reaches the code below.
                return;
            }
            // With multi-selection enabled, getSelectedFiles returns every picked file.
            selectedFiles = chooser.getSelectedFiles();
            for(int i = 0; i < selectedFiles.length; i++) {
                // An anonymous File subclass overrides toString to return only the name, because
                // CustomData labels its checkbox with toString. For example, a file picked at
                // /home/u/a.txt shows as "a.txt", while getObject still yields the full absolute
                // path. Picking the same file twice adds two separate rows.
                File listFile = new File(selectedFiles[i].getAbsolutePath()) {
                    public String toString() {
                        return getName();
                    }
                }; 
                ((DefaultListModel)this.list.getModel()).addElement(new CustomData(listFile));
            }

            list.revalidate();
            list.repaint();
        }
        else if(command.equalsIgnoreCase("selectall") || command.equalsIgnoreCase("deselectall")) {
            DefaultListModel listModel = (DefaultListModel)list.getModel();
            int listSize = listModel.getSize();

            // On an empty model the loop body never runs.
            for(int i = 0; listSize > 0 && i < listSize; i++) {
                CustomData customData = (CustomData)listModel.getElementAt(i);
                // The command is checked again for each row to decide between ticking and
                // clearing.
                if(command.equalsIgnoreCase("selectall")) {
                    customData.getCheckbox().setSelected(true);
                }else {
                    customData.getCheckbox().setSelected(false);
                }
            }

            list.revalidate();
            list.repaint();
        }else if(command.equalsIgnoreCase("remove")) {
            DefaultListModel listModel = (DefaultListModel)list.getModel();
            // The ticked entries are collected first and removed afterwards, so removals cannot
            // shift indices during the scan.
            List objectList = getSelectedObjectList();
            Iterator objectListIterator = objectList.iterator();
            while(objectListIterator.hasNext()) {
                // CustomData does not override equals, so removeElement matches by identity and
                // removes exactly this entry, even if another row holds the same file.
                listModel.removeElement(objectListIterator.next());
            }
        }
    }

    /**
     * <p>Gets the list of selected files.</p>
     * @return Array of selected files.
     */
    public File[] getSelectedFileList() {
        // Each row is scanned in model order. For a ticked row the File stored at Add time is
        // kept; an empty or unticked list yields a zero-length array.
        List selctedFiles = new ArrayList();
        DefaultListModel listModel = (DefaultListModel)list.getModel();
        int listSize = listModel.getSize();

        for(int i = 0; listSize > 0 && i < listSize; i++) {
            CustomData customData = (CustomData)listModel.getElementAt(i);
            if(customData.getCheckbox().isSelected()) {
                selctedFiles.add(customData.getObject());
            }
        }
        // Passing a typed zero-length array makes toArray return a File[]; it allocates a
        // correctly sized array when there are results.
        File[] file = new File[0];
        file = (File[])selctedFiles.toArray(file);
        return file;
    }

    /**
     * <p> Gets the list of selected object.</p>
     * @return List of selected object
     */
    public List getSelectedObjectList() {
        // Same scan as getSelectedFileList, but it returns the CustomData wrappers, which the
        // Remove action needs for identity removal.
        List selctedFiles = new ArrayList();
        DefaultListModel listModel = (DefaultListModel)list.getModel();
        int listSize = listModel.getSize();

        for(int i = 0; listSize > 0 && i < listSize; i++) {
            CustomData customData = (CustomData)listModel.getElementAt(i);
            if(customData.getCheckbox().isSelected()) {
                selctedFiles.add(customData);
            }
        }
        return selctedFiles;
    }

    /**
     * Shows the panel alone in a 500x500 frame that exits the program when closed.
     */
    public static void main(String args[]) {
        try{
            JFrame frame = new JFrame();
            JFrame.setDefaultLookAndFeelDecorated(true);
            // The system look and feel is set before the panel is built, so its components are
            // created with it.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            FileUploadPanel demo = new FileUploadPanel();
            frame.getContentPane().add(demo);
            frame.setSize(500, 500);
            frame.setVisible(true);
        }catch(Exception exception) {
            // Any failure during setup, such as from setLookAndFeel, is only printed.
            exception.printStackTrace();
        }
    }

    /**
     * <p> Encapsulates a JCheckBox and its associated object</p>
     *
     */
    private class CustomData {
        /**
         * The checkbox is both the rendered component and the only record of whether this entry is
         * ticked.
         */
        private JCheckBox _checkbox;
        private Object _object;

        /**
         * <p> Constructor.</p>
         * @param object Object shown by the checkbox
         */
        public CustomData(Object object) {
            _object = object;
            // The label is fixed here from toString and does not change later.
            _checkbox = new JCheckBox(object.toString());
        }

        /**
         * <p>Gets the checkbox.</p>
         * @return the associated checkbox
         */
        public JCheckBox getCheckbox() {
            return _checkbox;
        }

        /**
         * <p> Is the checkbox selected.</p>
         * @return <code>true</code> if the checkbox is selected, otherwise false
         */
        public boolean isSelected() {
            return _checkbox.isSelected();
        }

        /**
         * <p> Gets the object associated with the checkbox.</p>
         * @return the associated object
         */
        public Object getObject() {
            return _object;
        }

    }
}
