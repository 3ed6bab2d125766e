/*
 * Collects the source database connection details (type, server, port, database name, user and
 * password) in a twelve-cell grid and hands them out through getters. getSourcePanel builds the
 * grid on its first call, from the constructor; on any later call it instead refills the fields
 * from objMigration. actionPerformed opens a chooser whose mode depends on the selected type, and
 * getFilePath returns what it stored. The next and previous identifiers are plain values that
 * nothing in this class reads; they are set and read from outside.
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
 * Form for the source database connection. The file-chooser handler reads the database type through
 * getSourceDbType and keeps the chosen path in an input-file field that is not laid out.
 */
public class MigrationSourcePanel extends JPanel implements ActionListener {

	private RunMigration objMigration;

	private JPasswordField txtPasswordField;

	private JTextField txtUserName;

	private JTextField txtdbName;

	private JTextField txtPortNo;

	private JTextField txtServerName;

	/**
	 * Created with the object rather than in getSourcePanel, so getFilePath returns the empty
	 * default text until a file is chosen.
	 */
	private JTextField txtInputFile = new JTextField();

	private JTextField inputFileLabel;

	private JComboBox cbDbType;

	private JComboBox cbDbType_zip;

	private JPanel inputPanel;

	private JPanel inputFilePanel;

	private String[] databaseType;

	private JLabel dbTypeLabel;

	private String nextPanelIdentifier;

	private String previousPanelIdentifier;

	public MigrationSourcePanel() {
		
		this.setLayout(new BorderLayout());
		this.add(getSourcePanel(), BorderLayout.CENTER);
	}

	private JPanel getSourcePanel() {
		GridLayout gridLayout;
		if (inputPanel == null) {
			inputPanel = new JPanel();
			gridLayout = new GridLayout();
			// GridLayout starts with 0 columns, so with 6 rows and 12 added components the column
			// count works out to 2 and each label sits beside its field.
			gridLayout.setRows(6);
			inputPanel.setLayout(gridLayout);
			dbTypeLabel = new JLabel();
			dbTypeLabel.setHorizontalAlignment(SwingConstants.CENTER);
			inputPanel.add(dbTypeLabel);
			dbTypeLabel.setText("Database Type:");
			cbDbType = new JComboBox();
			cbDbType.setPreferredSize(new Dimension(80, 25));
			// The position in this array is the database type value: getSourceDbType returns it,
			// and actionPerformed treats index 5, H2, as needing a directory.
			databaseType = new String[] { "SQL Server", "Hsql", "Oracle", "DB2", "MySql Server" , "H2"};
			cbDbType.setModel(new DefaultComboBoxModel(databaseType));
			cbDbType.setToolTipText("Select database type");
			inputPanel.add(cbDbType);

			JLabel jlServerName = new JLabel();
			jlServerName.setHorizontalAlignment(SwingConstants.CENTER);
			inputPanel.add(jlServerName);
			jlServerName.setText("Server Name:");
			txtServerName = new JTextField();
			// GridLayout gives every cell the same size, so these preferred sizes only feed the
			// panel's overall preferred size and do not change a single cell.
			txtServerName.setPreferredSize(new Dimension(80, 5));
			inputPanel.add(txtServerName);

			JLabel jlPortNo = new JLabel();
			jlPortNo.setHorizontalAlignment(SwingConstants.CENTER);
			inputPanel.add(jlPortNo);
			jlPortNo.setText("Port No.:");
			txtPortNo = new JTextField();
			txtPortNo.setPreferredSize(new Dimension(80, 25));
			inputPanel.add(txtPortNo);

			JLabel jlDatabaseName = new JLabel();
			jlDatabaseName.setHorizontalAlignment(SwingConstants.CENTER);
			this.inputPanel.add(jlDatabaseName);
			jlDatabaseName.setText("Database Name:");
			txtdbName = new JTextField();
			txtdbName.setPreferredSize(new Dimension(80, 25));
			inputPanel.add(txtdbName);

			JLabel jlUserName = new JLabel();
			jlUserName.setHorizontalAlignment(SwingConstants.CENTER);
			inputPanel.add(jlUserName);
			jlUserName.setText("UserName:");
			txtUserName = new JTextField();
			txtUserName.setPreferredSize(new Dimension(80, 25));
			inputPanel.add(txtUserName);

			JLabel jlPassword = new JLabel();
			jlPassword.setHorizontalAlignment(SwingConstants.CENTER);
			inputPanel.add(jlPassword);
			jlPassword.setText("Password:");
			txtPasswordField = new JPasswordField();
			inputPanel.add(txtPasswordField);
		} else {
			// setSelectedIndex throws IllegalArgumentException for an index outside -1 to 5, so
			// the stored type must be a position in databaseType.
			cbDbType.setSelectedIndex(objMigration.getSourceDatabaseType());
			txtServerName.setText(objMigration.getSourceServerName());
			txtdbName.setText(objMigration.getSourceDatabaseName());
			txtPortNo.setText(objMigration.getSourcePortNo());
			txtUserName.setText(objMigration.getSourceUserName());
			txtPasswordField.setText(objMigration.getSourcePassword());

		}
		return inputPanel;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		JFileChooser fc = new JFileChooser();

		// Index 5 switches the chooser to directories with no filter; any other index asks for a
		// zip file.
		boolean settingForDb = false;
		if (getSourceDbType() == 5) {
			settingForDb = true;
		}

		if (!settingForDb) {
			fc.setFileSelectionMode(JFileChooser.FILES_ONLY);

			// Add a custom file filter and disable the default
			// (Accept All) file filter.
			fc.addChoosableFileFilter(new FileFilter() {

				@Override
				public boolean accept(File f) {
					// Directories are always accepted so the user can navigate through them to a
					// zip.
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

				// Lower-cased text after the last dot, or null if there is none
				public String getExtension(File f) {
					String ext = null;
					String s = f.getName();
					int i = s.lastIndexOf('.');

					// i > 0 rejects names whose only dot comes first, such as ".zip", and i <
					// length - 1 rejects a trailing dot. For "Data.ZIP", i is 4 and the result is
					// "zip".
					if (i > 0 && i < s.length() - 1) {
						ext = s.substring(i + 1).toLowerCase();
					}
					return ext;
				}

				@Override
				public String getDescription() {
					return "zip";
				}

			});
		} else {
			fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		}

		// With the accept-all filter removed, file mode shows only zips and directories, and
		// directory mode shows only directories.
		fc.setAcceptAllFileFilterUsed(false);

		int returnVal = fc.showOpenDialog(Wizard.getInstance().getFrame());

		// A cancelled dialog and the error result both leave the field as it was.
		if (returnVal == JFileChooser.CANCEL_OPTION || returnVal == JFileChooser.ERROR_OPTION) {
			return;
		}

		File file = fc.getSelectedFile();
		String input = file.getAbsolutePath();
		if (!settingForDb) {
			// In file mode a name without ".zip" anywhere in its path gets the suffix, so
			// /tmp/export becomes /tmp/export.zip. A match anywhere in the path, such as a folder
			// named x.zip, suppresses it. Directory mode keeps the path as chosen.
			if (input.toLowerCase().indexOf(".zip") == -1 && !file.isDirectory()) {
				input = fc.getSelectedFile().getAbsolutePath() + ".zip";
			} else {
				input = fc.getSelectedFile().getAbsolutePath();
			}
		}

		txtInputFile.setText(input);
		// Scrolling text field to the begin of a text
		txtInputFile.setCaretPosition(0);
	}

	public int getSourceDbType() {
		// The alternative combo box is used only when it exists and isValid reports it laid out.
		// Otherwise the index comes from cbDbType, 0 for SQL Server through 5 for H2.
		if (cbDbType_zip != null && cbDbType_zip.isValid()) {
			return cbDbType_zip.getSelectedIndex();
		} else {
			return cbDbType.getSelectedIndex();
		}
	}

	public String getSourceDbPassword() {
		// getPassword returns a fresh char array, and the String is built from all of it.
		char[] password = txtPasswordField.getPassword();
		return new String(password, 0, password.length);
	}

	public String getSourceDbPortNo() {
		return txtPortNo.getText();
	}

	public String getSourceDbServerName() {
		return txtServerName.getText();
	}

	public String getSourceDbUserName() {
		return txtUserName.getText();
	}

	public String getSourceDbName() {
		return txtdbName.getText();
	}

	public String getFilePath() {
		return txtInputFile.getText();
	}

	public String getNextPanelIdentifier() {
		return nextPanelIdentifier;
	}

	public void setNextPanelIdentifier(String nextPanelIdentifier) {
		this.nextPanelIdentifier = nextPanelIdentifier;
	}

	public String getPreviousPanelIdentifier() {
		return previousPanelIdentifier;
	}

	public void setPreviousPanelIdentifier(String previousPanelIdentifier) {
		this.previousPanelIdentifier = previousPanelIdentifier;
	}
}
