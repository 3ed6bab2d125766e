package com.norvoto.ui;

import com.norvoto.comparator.ActivityNode;
import com.norvoto.comparator.FieldNode;
import com.norvoto.comparator.XMLManipulatorUsingJDOM;
import com.norvoto.migration.MigrationUtil;
import com.norvoto.migration.ProcessFlowObject;
import com.norvoto.wizard.Wizard;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The class gives the UI for showing and updating data of different nodes of Diff Tree.
 * The UI supports updations in source data.
 */
public class DiffViewerDialog extends JDialog implements ActionListener {
	/**
	 * Only the source text is editable; Update writes this text back into the node and its XML
	 * file.
	 */
	private JTextArea sourceTextarea;

	private JTextArea targetTextarea;

	private FieldNode invokerTreeNode;

	/**
	 * Constructor to initialize the object and set UI components
	 * 
	 * @param parent
	 * @param sourceData
	 *            data in source model
	 * @param targetData
	 *            data in target model
	 * @param invokerTreeNode
	 *            the node of the tree which is selected for viewing data
	 * 
	 */
	public DiffViewerDialog(JDialog parent, String sourceData, String targetData,
			FieldNode invokerTreeNode) {
		super(parent);
		this.invokerTreeNode = invokerTreeNode;
		// The dialog is modal, so setVisible(true) at the end of the constructor blocks until the
		// dialog is closed.
		this.setModal(true);
		setTitle("Data Difference Viewer for " + invokerTreeNode.toString());
		getContentPane().setLayout(new BorderLayout());
		initialize();

		sourceTextarea.setText(sourceData);
		sourceTextarea.setCaretPosition(0);

		targetTextarea.setText(targetData);
		targetTextarea.setEditable(false);
		targetTextarea.setCaretPosition(0);

		Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();

		setLocation((int) dimension.width / 5, (int) dimension.height / 5);
		// The wait dialog is hidden before the modal dialog appears, because it would otherwise
		// stay up while this dialog blocks.
		Wizard.getInstance().getWaitDialog().hideWait();
		setSize(800, 400);
		setVisible(true);

	}

	/**
	 * Creates and initialises the UI objects.
	 */
	private void initialize() {
		JPanel dataPanel = new JPanel();
		dataPanel.setLayout(new BorderLayout());
		getContentPane().add(dataPanel, BorderLayout.CENTER);

		JSplitPane dataSplitPanel = new JSplitPane();
		dataPanel.add(dataSplitPanel);

		JPanel targetDataPanel = new JPanel();
		targetDataPanel.setLayout(new BorderLayout());
		// The width has not been set yet at this point, so the minimum height comes from the
		// dialog's current size.
		targetDataPanel.setMinimumSize(new Dimension(200, this.getWidth()));
		dataSplitPanel.setRightComponent(targetDataPanel);

		JPanel targetTitlePanel = new JPanel();
		targetDataPanel.add(targetTitlePanel, BorderLayout.NORTH);
		JLabel targetTitle = new JLabel();
		targetTitle.setText("Target Data");
		targetTitlePanel.add(targetTitle);

		JScrollPane targetScrollPane = new JScrollPane();
		targetDataPanel.add(targetScrollPane, BorderLayout.CENTER);
		targetTextarea = new JTextArea();
		targetScrollPane.setViewportView(targetTextarea);

		JPanel sourceDataPanel = new JPanel();
		sourceDataPanel.setLayout(new BorderLayout());
		sourceDataPanel.setMinimumSize(new Dimension(200, this.getWidth()));
		dataSplitPanel.setLeftComponent(sourceDataPanel);

		JPanel sourceTitlePanel = new JPanel();
		sourceDataPanel.add(sourceTitlePanel, BorderLayout.NORTH);
		JLabel sourceTitle = new JLabel();
		sourceTitle.setText("Source Data");
		sourceTitlePanel.add(sourceTitle);

		JScrollPane sourceScrollPane = new JScrollPane();
		sourceDataPanel.add(sourceScrollPane, BorderLayout.CENTER);
		sourceTextarea = new JTextArea();
		sourceScrollPane.setViewportView(sourceTextarea);

		JPanel buttonPanel = new JPanel();
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		JButton update = new JButton();
		update.setText("Update");
		update.setActionCommand("update");
		update.addActionListener(this);
		buttonPanel.add(update);

		JButton ok = new JButton();
		ok.setText("Close");
		ok.setActionCommand("close");
		ok.addActionListener(this);
		buttonPanel.add(ok);

		// 400 is half of the 800 pixel width set in the constructor, so both panes start equal.
		dataSplitPanel.setDividerLocation(400);
	}

	/**
	 * This method update the data in source model if some action is performed
	 * on the UI elements.
	 * <ul>
	 * <li>update. updates the data in source model</li>
	 * <li>close. closes the DiffViewer</li>
	 * </ul>
	 */
	public void actionPerformed(ActionEvent actionEvent) {
		String actionCommand = actionEvent.getActionCommand();
		if (actionCommand.equals("update")) {
			// updation is performed inside of a separate thread
			new Thread() {
				public void run() {
					try {
						// to show display of data updation in wait dialog
						Wizard.getInstance().getWaitDialog().setCurrentTaskInfo(
								"Performing updation on " + invokerTreeNode.toString());
						Wizard.getInstance().getWaitDialog().showWait();
						// zip type of the export zip file
						int exportZipType = MigrationUtil.getExportZipType();
						// Types 2 and 4, and any type other than 1, 7, 8 or 9, update only the
						// selected node. Types 7, 8 and 9 do the same. Type 1 updates every
						// matching field across the tree.
						if (exportZipType != 2 && exportZipType != 4) {
							if (exportZipType == 1) {
								// the same field may be used by other process flow objects,
								// so every matching field node is updated
								String activityName = ((ActivityNode) invokerTreeNode.getParent()).getName();
								String fieldName = invokerTreeNode.toString();
								// get PF node
								DefaultMutableTreeNode pfNode = (DefaultMutableTreeNode) invokerTreeNode
										.getServiceNode().getParent().getParent();
								for (int i = 0; i < pfNode.getChildCount(); i++) {
									// pfNodeChildren
									DefaultMutableTreeNode pfChildNode = (DefaultMutableTreeNode) pfNode.getChildAt(i);
									for (int j = 0; j < pfChildNode.getChildCount(); j++) {
										// dataFlowNode
										DefaultMutableTreeNode dataflowNode = (DefaultMutableTreeNode) pfChildNode
												.getChildAt(j);
										for (int k = 0; k < dataflowNode.getChildCount(); k++) {
											DefaultMutableTreeNode activityNode = (DefaultMutableTreeNode) dataflowNode
													.getChildAt(k);
											// Activity and field names are matched ignoring case,
											// so differently cased duplicates are all overwritten.
											if (activityNode instanceof ActivityNode
													&& ((ActivityNode) activityNode).getName().equalsIgnoreCase(
															activityName)) {
												// field nodes of the activity node
												for (int l = 0; l < activityNode.getChildCount(); l++) {
													DefaultMutableTreeNode fieldNode = (DefaultMutableTreeNode) activityNode
															.getChildAt(l);
													if (fieldNode instanceof FieldNode
															&& ((FieldNode) fieldNode).toString().equalsIgnoreCase(
																	fieldName)) {
														Wizard.getInstance().getWaitDialog().setCurrentTaskInfo(
																"Performing updation on "
																		+ ((FieldNode) fieldNode).toString()
																		+ " under process flow object "
																		+ ((ProcessFlowObject) pfChildNode
																				.getUserObject()).getPfName());
														// set the data in the node.
														((FieldNode) fieldNode).setData(sourceTextarea.getText());
														String xmlFileName = MigrationUtil.getXMLFilePath(
																((FieldNode) fieldNode).getServiceNode().getName(),
																((FieldNode) fieldNode).getServiceNode()
																		.getParentNode());
														// for updating XML with modified data
														updateTreeNode(fieldNode, xmlFileName);
													}
												}
											}
										}
									}
								}
							} else {
								// set the data in the node.
								invokerTreeNode.setData(sourceTextarea.getText());
								String xmlFileName = MigrationUtil.getXMLFilePath(invokerTreeNode.getServiceNode()
										.getName(), invokerTreeNode.getServiceNode().getParentNode());

								// for updating XML with modified data
								updateTreeNode(invokerTreeNode, xmlFileName);
							}
						} else {
							// set the data in the node.
							invokerTreeNode.setData(sourceTextarea.getText());
							String xmlFileName = MigrationUtil.getXMLFilePath(invokerTreeNode.getServiceNode()
									.getName(), invokerTreeNode.getServiceNode().getParentNode());

							// for updating XML with modified data
							updateTreeNode(invokerTreeNode, xmlFileName);
						}
						Wizard.getInstance().getWaitDialog().hideWait();
						JOptionPane.showConfirmDialog(DiffViewerDialog.this, "Data updated successfully."
								, "Information", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
					} catch (Exception exception) {
						// Any failure, including a cast or null error while walking the tree, is
						// reported here. Nodes already changed before the failure stay changed.
						Wizard.getInstance().getWaitDialog().hideWait();
						JOptionPane.showConfirmDialog(DiffViewerDialog.this, "Data updation failed.Reason:-"
								+ exception.getMessage(), "Information", JOptionPane.DEFAULT_OPTION,
								JOptionPane.INFORMATION_MESSAGE);
					}
				}
			}.start();
		} else if (actionCommand.equals("close")) {
			this.setVisible(false);
			this.dispose();

		}
	}

	/**
	 * This method writes the updated data of the given node into the XML file.
	 * 
	 * @param invokerTreeNode
	 *            node which is selected for editing
	 * @param xmlFileName
	 *            path of the XML file to update
	 * @throws Exception
	 */
	private void updateTreeNode(DefaultMutableTreeNode invokerTreeNode, String xmlFileName) throws Exception {
		try {
			XMLManipulatorUsingJDOM xmlManipulator = XMLManipulatorUsingJDOM.getInstance();
			// Operation code 1 and the false flag are passed straight to the JDOM manipulator; the
			// rethrow lets the caller report the failure.
			xmlManipulator.doManipulation(xmlFileName, 1, invokerTreeNode, false);
		} catch (Exception exception) {
			throw exception;
		}

	}

}
