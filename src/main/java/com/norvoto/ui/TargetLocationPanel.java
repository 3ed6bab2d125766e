package com.norvoto.ui;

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
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileFilter;

/**
 * Swing panel for picking a target path: a label, a text field and a Browse button in one row,
 * with a read-only info pane below.
 */
public class TargetLocationPanel extends JPanel implements ActionListener {
	private JTextField locationTextField;
	private JLabel locationLabel;
	private JTextPane infoTextPane;
	private String previousPanelIdentifier;
	private String nextPanelIdentifier;
	private String headerInfo;
	
	/**
	 * This is the default constructor
	 */
	public TargetLocationPanel(){
		this.setLayout(new BorderLayout());
		
		JPanel centerPanel = new JPanel();
		centerPanel.setLayout(new GridBagLayout());
		this.add(centerPanel,BorderLayout.CENTER);
		{
			locationLabel = new JLabel();
			// Placeholder text; callers replace it through setLocationText.
			locationLabel.setText("New JLabel");
			GridBagConstraints gbcc = new GridBagConstraints();
			gbcc.gridy = 0;
			gbcc.gridx = 0;
			centerPanel.add(locationLabel, gbcc);
		}
		{
			// 15 sets the preferred width in columns, not a length limit.
			locationTextField = new JTextField(15);
			GridBagConstraints gbcc = new GridBagConstraints();
			gbcc.insets = new Insets(0, 10, 0, 0);
			gbcc.gridy = 0;
			gbcc.gridx = 1;
			centerPanel.add(locationTextField, gbcc);
		}
		{
			JButton locationButton = new JButton();
			locationButton.setText("Browse");								
			locationButton.setActionCommand("browse");
			locationButton.addActionListener(this);
			GridBagConstraints gbcc = new GridBagConstraints();
			gbcc.gridy = 0;
			gbcc.gridx = 2;
			centerPanel.add(locationButton, gbcc);
		}
		{
			JPanel briefInfoPanel = new JPanel();
			briefInfoPanel.setLayout(new BorderLayout());
			this.add(briefInfoPanel, BorderLayout.SOUTH);
			{
				infoTextPane = new JTextPane();
				infoTextPane.setBackground(UIUtils.getCurrentUISpecificColor());
				infoTextPane.setEditable(false);
				briefInfoPanel.add(infoTextPane);
			}
			{
				JLabel starLbl = new JLabel();
				starLbl.setHorizontalAlignment(SwingConstants.TRAILING);
				// Three spaces keep a fixed left indent for the info text.
				starLbl.setText("   ");
				briefInfoPanel.add(starLbl, BorderLayout.WEST);
			}
		}
	}

	public void actionPerformed(ActionEvent event) {
		if(event.getActionCommand().equals("browse")){
			//For operations working on an archive file, apply a zip name filter
			//to the File Chooser; other operations choose a directory
			if(Wizard.getInstance().getOperationType() == Wizard.EXPORT ||
					(Wizard.getInstance().getOperationType() == Wizard.PROMOTE && this.getPreviousPanelIdentifier() == "USERNAMETRACK_PANEL") || 
					Wizard.getInstance().getOperationType() == Wizard.OFFLINEMIGRATIONBACKUP 
					|| Wizard.getInstance().getOperationType() == Wizard.CREATESOLUTIONPACKAGE){
				JFileChooser chooser = new JFileChooser();
				chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);	
				
				chooser.addChoosableFileFilter(new FileFilter() {
					public boolean accept(File f) {
						// Directories are accepted so the user can navigate into them.
						if (f.isDirectory()) {
							return true;
						}
						String extension = getExtension(f);
						if (extension != null) {
							// getExtension already lowercases, so the "ZIP" test never matches on
							// its own.
							if (!(extension.equals("zip")|| extension.equals("ZIP") )) {
								return false;
							} else {
								return true;
							}
						}
						// Files with no extension, a leading dot only (".zip") or a trailing dot
						// are rejected.
						return false;
					}
					public String getExtension(File f) {
						String ext = null;
						String s = f.getName();
						int i = s.lastIndexOf('.');
						
						// i > 0 skips dot-files and i < length-1 skips names ending in a dot; for
						// "a.zip", i = 1 and ext = "zip".
						if (i > 0 && i < s.length() - 1) {
							ext = s.substring(i + 1).toLowerCase();
						}
						return ext;
					}
					public String getDescription() {
						return "zip";
					}
				});				
				// With the accept-all filter off, the zip filter is the only one offered.
				chooser.setAcceptAllFileFilterUsed(false);				
				// A save dialog is used so a new archive name can be typed; the file need not
				// exist yet.
				int returnValue = chooser.showSaveDialog(Wizard.getInstance().getFrame());
				// Cancel and the error result both leave the text field unchanged.
				if(returnValue == JFileChooser.ERROR_OPTION || returnValue == JFileChooser.CANCEL_OPTION){
					return;
				}
				File selectedFile = chooser.getSelectedFile();
				String selectedPath;
				//Append the zip extension when a file name without it was given
				if(selectedFile.getAbsolutePath().toLowerCase().indexOf(".zip") == -1 && !selectedFile.isDirectory()){
					selectedPath = chooser.getSelectedFile().getAbsolutePath() + ".zip";
				} else {
					selectedPath = chooser.getSelectedFile().getAbsolutePath();
				}
				locationTextField.setText(selectedPath);
				// Caret at 0 keeps the start of a long path visible in the 15-column field.
				locationTextField.setCaretPosition(0);
			} else if(Wizard.getInstance().getOperationType() == Wizard.PROMOTE 							 
							 || Wizard.getInstance().getOperationType() == Wizard.DEPLOY 
								 || Wizard.getInstance().getOperationType() == Wizard.OFFLINEMIGRATIONRESTOREALL 
								 || Wizard.getInstance().getOperationType() == Wizard.OFFLINEMIGRATIONRESTOREDATABASE 
								 || Wizard.getInstance().getOperationType() == Wizard.OFFLINEMIGRATIONRESTOREFILES
								 || Wizard.getInstance().getOperationType() == Wizard.APPLYPATCH
								 || Wizard.getInstance().getOperationType() == Wizard.REMOVEPATCH
								 || Wizard.getInstance().getOperationType() == Wizard.INSTALLACCELERATOR
								 || Wizard.getInstance().getOperationType() == Wizard.APPLYQUICKUPGRADEPATCHPACKAGE){
				JFileChooser chooser = new JFileChooser();
				chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);				
				chooser.setAcceptAllFileFilterUsed(false);				
				int returnValue = chooser.showOpenDialog(Wizard.getInstance().getFrame());
				if(returnValue == JFileChooser.ERROR_OPTION || returnValue == JFileChooser.CANCEL_OPTION){
					return;
				}
				// No extension is added for directory selections.
				String selectedPath = chooser.getSelectedFile().getAbsolutePath();				
				locationTextField.setText(selectedPath);
				locationTextField.setCaretPosition(0);
			}
		}
	}
	
	/**
	 * This method is used to set the message text.
	 * @param infoText
	 */
	public void setInfoText(String infoText){
		// The "* " prefix pairs with the blank label to the west of the pane.
		infoTextPane.setText("* "+infoText);
	}
	
	/**
	 * This method is used to set the location text.
	 * @param labelText
	 */
	public void setLocationText(String labelText){
		locationLabel.setText(labelText);
	}
	
	
	/**
	 * This method is used to get the location text from text field.
	 * @return String
	 */
	public String getLocationPath(){
		return locationTextField.getText();
	}
	
	/**
	 * This method is used to set the location text to text field.
	 * @param locPath
	 */
	public void setLocationPath(String locPath){
		locationTextField.setText(locPath);
	}
	
	/**
	 * This method is used to get the previous panel identifier string.
	 * @return
	 */
	public String getPreviousPanelIdentifier() {
		// May be null until set; actionPerformed then treats type 2 as a directory pick.
		return previousPanelIdentifier;
	}
	/**
	 * This method is used to set the previous panel identifier string.
	 * @param previousPanelIdentifier - to be set.
	 */
	public void setPreviousPanelIdentifier(String previousPanelIdentifier) {
		this.previousPanelIdentifier = previousPanelIdentifier;
	}
	
	/**
	 * This method is used to get the next panel identifier string.
	 * @return
	 */
	public String getNextPanelIdentifier() {
		return nextPanelIdentifier;
	}
	/**
	 * This method is used to set the next panel identifier string.
	 * @param nextPanelIdentifier - to be set.
	 */
	public void setNextPanelIdentifier(String nextPanelIdentifier) {
		this.nextPanelIdentifier = nextPanelIdentifier;
	}
	
	/**
	 * This method is used to get the heading information.
	 * @return
	 */
	public String getHeaderInfo() {
		return headerInfo;
	}
	
	/**
	 * This method is used to set the header information.
	 * @param headerInfo - to be set.
	 */
	public void setHeaderInfo(String headerInfo) {
		this.headerInfo = headerInfo;
	}
	
}
