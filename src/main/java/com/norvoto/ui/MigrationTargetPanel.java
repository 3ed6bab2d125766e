/*
 * Shows a six-row grid of labelled inputs for the target database (type, server, port, name, user,
 * password) and gives their current values to callers through getters that read the fields on each
 * call. Its action handler opens a file or directory chooser, depending on the selected type, and
 * stores the approved path in a text field that getFilePath returns. The type index ties this
 * panel to its descriptor: index 0 is SQL Server, which the descriptor requires a database name
 * for, and index 5 is H2, which switches the chooser to directories. The getTarget and
 * getOtherTarget getter pairs read the same fields.
 */
package com.norvoto.ui;

import com.norvoto.migration.RunMigration;
import com.norvoto.wizard.Wizard;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileFilter;

/**
 * 
 * <code>MigrationTargetPanel</code> accepts the connection details of the
 * target database
 * 
 *
 */
public class MigrationTargetPanel extends JPanel implements ActionListener {
	
  /**
   * Read only in the second branch of getSourcePanel, which copies its source connection values
   * into the fields.
   */
  private RunMigration objMigration;
  private JPasswordField txtPasswordField;
  private JTextField txtUserName;
  private JTextField txtdbName;
  private JTextField txtPortNo;
  private JTextField txtServerName;
  /**
   * Created at declaration, so actionPerformed and getFilePath can use it without getSourcePanel;
   * it starts empty, so getFilePath returns an empty string until a path is approved.
   */
  private JTextField txtInputFile = new JTextField();
  private JTextField inputFileLabel;
  private JComboBox cbDbType;
  private JComboBox cbDbType_zip;
  private JPanel inputPanel;
  private JPanel inputFilePanel;
  private String databaseType[];
  private JLabel dbTypeLabel;
  /**
   * Handed out by the descriptor's getHeaderInfo; it stays empty unless setHeaderInfo is called.
   */
  private String headerInfo = "";
  /**
   * Handed out by the descriptor's getBackPanelDescriptor; it stays null until
   * setPreviousPanelIdentifier is called.
   */
  private String previousPanelIdentifier;

  /**
   * Builds the grid once and puts it in the centre, so every field exists before any getter or
   * actionPerformed runs.
   */
  public MigrationTargetPanel() {
    setLayout(new BorderLayout());
    add(getSourcePanel(), BorderLayout.CENTER);

	}

  /**
   * Builds the grid on the first call; a later call keeps the existing components and reloads them
   * from objMigration's source getters instead.
   */
  private JPanel getSourcePanel(){
		if (inputPanel == null) {
			inputPanel = new JPanel();
			// Rows are set to 6 and columns stay 0, so GridLayout derives the columns from the
			// component count: 12 labels and inputs over 6 rows gives 2 columns, one label beside
			// each input.
			GridLayout layGrid = new GridLayout();
			layGrid.setRows(6);
			inputPanel.setLayout(layGrid);

			dbTypeLabel = new JLabel();
			dbTypeLabel.setHorizontalAlignment(SwingConstants.CENTER);
			inputPanel.add(dbTypeLabel);
			dbTypeLabel.setText("Database Type:");

			cbDbType = new JComboBox();
			cbDbType.setPreferredSize(new Dimension(80, 25));

			// Item order fixes the indexes that getTargetDbType returns: 0 SQL Server, 1 Hsql, 2
			// Oracle, 3 DB2, 4 MySql Server, 5 H2.
			databaseType = new String[] { "SQL Server",
					"Hsql", "Oracle", "DB2",
					"MySql Server", "H2" };

			cbDbType.setModel(new DefaultComboBoxModel(databaseType));
			cbDbType.setToolTipText("Select database type");
			inputPanel.add(cbDbType);

			JLabel lblServerName = new JLabel();
			lblServerName.setHorizontalAlignment(SwingConstants.CENTER);
			inputPanel.add(lblServerName);
			lblServerName.setText("Server Name:");

			txtServerName = new JTextField();
			txtServerName.setPreferredSize(new Dimension(80, 5));
			inputPanel.add(txtServerName);

			JLabel lblPortNo = new JLabel();
			lblPortNo.setHorizontalAlignment(SwingConstants.CENTER);
			inputPanel.add(lblPortNo);
			lblPortNo.setText("Port No.:");

			txtPortNo = new JTextField();
			txtPortNo.setPreferredSize(new Dimension(80, 25));
			inputPanel.add(txtPortNo);

			JLabel lblDatabaseName = new JLabel();
			lblDatabaseName.setHorizontalAlignment(SwingConstants.CENTER);
			inputPanel.add(lblDatabaseName);
			lblDatabaseName.setText("Database Name:");

			txtdbName = new JTextField();
			txtdbName.setPreferredSize(new Dimension(80, 25));
			inputPanel.add(txtdbName);

			JLabel lblUserName = new JLabel();
			lblUserName.setHorizontalAlignment(SwingConstants.CENTER);
			inputPanel.add(lblUserName);
			lblUserName.setText("UserName:");

			txtUserName = new JTextField();
			txtUserName.setPreferredSize(new Dimension(80, 25));
			inputPanel.add(txtUserName);

			JLabel lblPassword = new JLabel();
			lblPassword.setHorizontalAlignment(SwingConstants.CENTER);
			inputPanel.add(lblPassword);
			lblPassword.setText("Password:");

			txtPasswordField = new JPasswordField();
			inputPanel.add(txtPasswordField);
		} else {
			// The stored source type is used as an index into databaseType, so it must be -1
			// (which clears the selection) to 5; any other value makes setSelectedIndex throw
			// IllegalArgumentException.
			cbDbType.setSelectedIndex(objMigration.getSourceDatabaseType());
			txtServerName.setText(objMigration.getSourceServerName());
			txtdbName.setText(objMigration.getSourceDatabaseName());
			txtPortNo.setText(objMigration.getSourcePortNo());
			txtUserName.setText(objMigration.getSourceUserName());
			txtPasswordField.setText(objMigration.getSourcePassword());

		}
		return inputPanel;
	}
  /**
   * Opens a save dialog for the output location: H2 asks for a directory, every other type for a
   * zip file. The chosen path is kept in txtInputFile, which is not laid out.
   */
  public void actionPerformed(ActionEvent ae) {		
 	
		JFileChooser fChooser = new JFileChooser();
		// 0 means file mode and 1 means directory mode; the flag steers both the chooser set-up
		// and the suffix handling after approval.
		int selectedDirectory =0;
		// H2 is chosen as a directory, the other types as a zip file
		if(getTargetDbType() == 5)
			selectedDirectory=1;
		if(selectedDirectory==0){
		fChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fChooser.addChoosableFileFilter(new FileFilter() {
			public boolean accept(File f) {
				// Directories pass the filter so the user can browse into them.
				if (f.isDirectory()) {
					return true;
				}

				String extension = getExtension(f);
				if (extension != null) {
					if (extension.equals("zip") || extension.equals("ZIP")) {
						return true;
					} else {
						return false;
					}
				}

				return false;
			}

			// Takes the text after the last dot, lower-cased: "Backup.ZIP" gives "zip", while
			// ".zip" (dot at index 0) and "backup." (dot at the end) give null and are hidden.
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
				return "zip";
			}
		});
		}
		else{
			fChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		}
		// Removes the all-files entry, which leaves only the zip filter in file mode.
		fChooser.setAcceptAllFileFilterUsed(false);
		// The Wizard frame is the parent of the modal dialog; on cancel or error the method
		// returns and the earlier path stays in place.
		int returnValue = fChooser.showSaveDialog(Wizard.getInstance().getFrame());
		if (returnValue != JFileChooser.APPROVE_OPTION) {
			return;
		}
		File selectedFile = fChooser.getSelectedFile();
		String fName = selectedFile.getAbsolutePath();
		if(selectedDirectory==0){
		// The name is kept when ".zip" appears anywhere in it, in any case, or when it is an
		// existing directory; otherwise the suffix is appended, so "C:\out\backup" becomes
		// "C:\out\backup.zip".
		if (fName.toLowerCase().indexOf(".zip") != -1 || selectedFile.isDirectory()) {
			fName = fChooser.getSelectedFile().getAbsolutePath();
		} else {
			fName = fChooser.getSelectedFile().getAbsolutePath() + ".zip";
		}
		}
		else{
			fName = fChooser.getSelectedFile().getAbsolutePath();
		}
		txtInputFile.setText(fName);
		// Moves the caret to the start so that a long path shows its beginning.
		txtInputFile.setCaretPosition(0);
		return;
	}


  /**
   * Prefers cbDbType_zip when it exists and has been laid out (isValid), and otherwise uses the
   * main combo; the result is the item index, or -1 when nothing is selected.
   */
  public int getTargetDbType() {
    if (cbDbType_zip != null && cbDbType_zip.isValid())
      return cbDbType_zip.getSelectedIndex();
    return cbDbType.getSelectedIndex();
  }

  public String getTargetDbPassword(){ 
 	// Builds the String from the whole char array, so an empty field gives an empty string.
 	char[] charPassword=txtPasswordField.getPassword();
 	return new String(charPassword, 0, charPassword.length);
  }
  public String getTargetDbPortNo(){ 
  	return txtPortNo.getText();
  	}
  public String getTargetDbServerName(){ 
  	return txtServerName.getText();
  	}
  public String getTargetDbUserName(){ 
  	return txtUserName.getText();
  	}
  public String getTargetDbName(){
	  return txtdbName.getText();
	 }
  /**
   * Empty until actionPerformed stores an approved path.
   */
  public String getFilePath(){ 
  	return txtInputFile.getText();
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
/**
 * Same logic and fields as getTargetDbType; the descriptor calls the getOther getters only when
 * the wizard installs the accelerator.
 */
public int getOtherTargetDbType() {
	if (cbDbType_zip != null && cbDbType_zip.isValid())
	      return cbDbType_zip.getSelectedIndex();
	    return cbDbType.getSelectedIndex();
}  
public String getOtherTargetDbPassword() {
	char[] charPassword=txtPasswordField.getPassword();
	 	return new String(charPassword, 0, charPassword.length);
}

public String getOtherTargetDbPortNo() {
	return txtPortNo.getText();
}

public String getOtherTargetDbServerName() {
	return txtServerName.getText();
}

public String getOtherTargetDbUserName() {
	return txtUserName.getText();
}
public String getOtherTargetDbName() {
	 return txtdbName.getText();
}
}
