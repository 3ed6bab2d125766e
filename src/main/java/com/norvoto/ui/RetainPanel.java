/*
 * Builds a wizard panel where the user picks an existing retain XML file and opens the retain tree
 * dialog. Browse fills the text field. Generate reads that field, optionally validates the file,
 * and passes its path, or null, to a RetainDialog built on a new thread.
 */
package com.norvoto.ui;

import com.norvoto.migration.MigrationUtil;
import com.norvoto.wizard.Wizard;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

public class RetainPanel extends JPanel implements ActionListener
{
	/**
	 * Holds the chosen path; getRetainXMLPath reads it live, so hand-typed edits count too.
	 */
	private JTextField retainXMLTextField;
	/**
	 * Path handed to the dialog; null unless the user agreed to edit the file and it passed
	 * validation.
	 */
	private String retainXMLPath;
	/**
	 * Only stored and returned by the accessors below.
	 */
	private String previousPanelIdentifier;
	
	public RetainPanel()
	{
		setLayout(new BorderLayout());
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		add(panel);
		
		JLabel locationLabel = new JLabel();
		locationLabel.setText("Select Retain XML location");
		GridBagConstraints c = new GridBagConstraints();
		c.gridy = 0;
		c.gridx = 0;
		panel.add(locationLabel,c);
		
		retainXMLTextField = new JTextField(15);
		GridBagConstraints c1 = new GridBagConstraints();
		c1.insets=new Insets(0,10,0,0);		
		c1.gridy=0;
		c1.gridx=1;
		panel.add(retainXMLTextField,c1);
		
		JButton browseButton= new JButton();
		browseButton.setText("Browse");
		browseButton.setActionCommand("browse");
		browseButton.addActionListener(this);
		GridBagConstraints c2 = new GridBagConstraints();
		c2.gridy = 0;
		c2.gridx = 2;
		panel.add(browseButton,c2);
		
		JPanel southPanel = new JPanel();
		this.add(southPanel,BorderLayout.SOUTH);
		
		JButton addButton= new JButton();
		addButton.setText("Generate Retain XML");
		addButton.setActionCommand("generateXML");
		addButton.addActionListener(this);
		southPanel.add(addButton);
		
	}

	public void actionPerformed(ActionEvent ae) 
	{
		String identifier= ae.getActionCommand();
		if ((identifier.equalsIgnoreCase("generateXML")))
		{
			/*Ask whether to edit the given retain XML.
			 * If yes, it is validated and loaded into the tree,
			 * otherwise the tree is generated without it */
			retainXMLPath =null;
			// A blank or whitespace-only field skips the question, so the dialog builds its tree
			// with no marks.
			if (this.getRetainXMLPath()==null||this.getRetainXMLPath().trim().equals("")){}
			else{
				// Answering No leaves retainXMLPath null, so the file is ignored and the tree is
				// built with no marks.
				int opt=JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(), "Do you want to edit the uploaded retain file?","Information", JOptionPane.YES_NO_OPTION ,JOptionPane.QUESTION_MESSAGE);
				if (opt==JOptionPane.YES_OPTION)
				{		
					Wizard.getInstance().getWaitDialog().setCurrentTaskInfo("Performing Validation");
					Wizard.getInstance().getWaitDialog().showWait();
					// When validation fails the wait dialog is hidden before the error is shown and
					// the handler returns.
					if(!MigrationUtil.checkRetainXML(this.getRetainXMLPath())){
					Wizard.getInstance().getWaitDialog().hideWait();
					JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(), "The retain xml specified is incorrect.","Error", JOptionPane.DEFAULT_OPTION ,JOptionPane.ERROR_MESSAGE);
					return;}
					Wizard.getInstance().getWaitDialog().hideWait();
					retainXMLPath = this.getRetainXMLPath();
				}
				else{
					Wizard.getInstance().getWaitDialog().showWait();
				}
			}
			// The dialog is built and shown on this thread; since it is modal, its constructor
			// returns only once it is closed, and the dialog itself hides the wait dialog before
			// showing.
			Thread newThread=new Thread(){
				public void run(){
					Wizard.getInstance().getWaitDialog().setCurrentTaskInfo("Generating retain tree");
					Wizard.getInstance().getWaitDialog().showWait();
					new RetainDialog(Wizard.getInstance().getFrame(),retainXMLPath);
				}
			};
			newThread.start();
		}
		else if(identifier.equalsIgnoreCase("browse"))
		{
			// Uses the same xml-only filter as the retain dialog's save chooser, but with an open
			// dialog.
			JFileChooser fileChooser = new JFileChooser();
			fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			fileChooser.addChoosableFileFilter (new javax.swing.filechooser.FileFilter() {

				public boolean accept(File f) {
					if (f.isDirectory()) {
						return true;
					}
					String extension = getExtension(f);
					if (extension != null) {
						if (extension.equals("xml") || extension.equals("XML")) {
							return true;
						} else {
							return false;
						}
					}
					return false;
				}

				public String getExtension(File f) {
					String ext = null;
					String s = f.getName();
					int i = s.lastIndexOf('.');
					if (i > 0 && i < s.length() - 1) {
						ext = s.substring(i + 1).toLowerCase();
					}
					return ext;
				}

				public String getDescription() {

					return "xml";
				}
			}
			);  
			fileChooser.setAcceptAllFileFilterUsed(false);
			fileChooser.setDialogTitle("Specify the location of retain xml file");
			int returnValue = fileChooser.showOpenDialog(Wizard.getInstance().getFrame());
			String selectedXMLPath = null;
			if (returnValue == JFileChooser.CANCEL_OPTION)
				return;
			else if (returnValue == JFileChooser.ERROR_OPTION)	 
				return;			

			File selectedFile = fileChooser.getSelectedFile();

			// Only paths that contain no ".xml" in any letter case get the suffix, so a chosen name
			// without the extension still points to an XML file.
			if (selectedFile.getAbsolutePath().toLowerCase().indexOf(".xml")==-1&&(!selectedFile.isDirectory()))
			{
				selectedXMLPath = fileChooser.getSelectedFile().getAbsolutePath()+".xml";
			}
			else
			{
				selectedXMLPath = fileChooser.getSelectedFile().getAbsolutePath(); 		
			}

			// Only the text field is updated here; the file is not checked until Generate is
			// pressed and the user chooses to edit it.
			this.retainXMLTextField.setText(selectedXMLPath);
		}
		
		
	}
	/**
	 * Returns the current field text, which may be empty or typed by hand rather than chosen with
	 * Browse.
	 */
	public String getRetainXMLPath(){
		return this.retainXMLTextField.getText();
	}
	
	public String getPreviousPanelIdentifier() {
		return previousPanelIdentifier;
	}

	public void setPreviousPanelIdentifier(String previousPanelIdentifier) {
		this.previousPanelIdentifier = previousPanelIdentifier;
	}
}
