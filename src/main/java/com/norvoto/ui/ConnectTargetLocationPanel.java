/*
 * A Swing panel for choosing the target location of a migration step. It shows a label, a text
 * field and a Browse button in one grid row, with a read-only info pane below. Browse reads the
 * wizard's operation type and this panel's previous-panel identifier to choose a chooser mode.
 * Export, or promote after object selection, asks for a zip file to save. Import, or promote after
 * the source location, asks for a directory. Descriptors set the label, info text, header and
 * panel identifiers, then read the path back through getLocationPath.
 */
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

public class ConnectTargetLocationPanel extends JPanel implements
		ActionListener {

	private JTextField locationTextField;
	private JLabel locationLabel;
	private JTextPane infoTextPane;
	/**
	 * Set by whichever descriptor routes into this panel; both the Browse mode here and the
	 * descriptor's back and next routing depend on it.
	 */
	private String previousPanelIdentifier;
	private String nextPanelIdentifier;
	private String headerInfo;

	/* Creates new JPanel */
	public ConnectTargetLocationPanel() {

		// CENTER holds the label/field/button row and SOUTH holds the info pane.
		setLayout(new BorderLayout());
		JPanel jPanel1 = new JPanel();
		jPanel1.setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstrains = null;
		add(jPanel1, BorderLayout.CENTER);
		locationLabel = new JLabel();
		locationLabel.setText("Select target location");
		gridBagConstrains = new GridBagConstraints();
		gridBagConstrains.gridy = 0;
		gridBagConstrains.gridx = 0;
		jPanel1.add(locationLabel, gridBagConstrains);
		locationTextField = new JTextField(20);
		gridBagConstrains = new GridBagConstraints();
		// A 10-pixel left inset keeps the text field from touching the label in column 0.
		gridBagConstrains.insets = new Insets(0, 10, 0, 0);
		gridBagConstrains.gridy = 0;
		gridBagConstrains.gridx = 1;
		jPanel1.add(locationTextField, gridBagConstrains);
		final JButton button = new JButton();
		button.setText("Browse");
		// actionPerformed matches on this command string, so changing it here requires changing
		// the check there.
		button.setActionCommand("browse");
		button.addActionListener(this);
		gridBagConstrains = new GridBagConstraints();
		gridBagConstrains.gridy = 0;
		gridBagConstrains.gridx = 2;
		jPanel1.add(button, gridBagConstrains);

		final JPanel panel_1 = new JPanel();
		panel_1.setLayout(new BorderLayout());
		add(panel_1, BorderLayout.SOUTH);

		infoTextPane = new JTextPane();
		infoTextPane.setBackground(UIUtils.getCurrentUISpecificColor());
		infoTextPane.setEditable(false);
		panel_1.add(infoTextPane);
		final JLabel label_1 = new JLabel();
		label_1.setHorizontalAlignment(SwingConstants.TRAILING);
		// A label of three spaces in the WEST slot indents the info text from the panel edge.
		label_1.setText("   ");
		panel_1.add(label_1, BorderLayout.WEST);

	}

	public void actionPerformed(ActionEvent evt) {

		if (evt.getActionCommand().equals("browse")) {
			// Zip-file branch: the user picks or names a single archive to write.
			if (Wizard.getInstance().getOperationType() == Wizard.EXPORT
					|| (Wizard.getInstance().getOperationType() == Wizard.PROMOTE && getPreviousPanelIdentifier() == "OBJECTSELECTION_PANEL")) {
				JFileChooser chooser = new JFileChooser();
				chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
				// Directories are accepted so the user can navigate into them. A file passes only
				// if getExtension yields "zip".
				chooser.addChoosableFileFilter(new FileFilter() {
					public boolean accept(File f) {
						if (f.isDirectory()) {
							return true;
						}
						String extension = getExtension(f);
						if (extension != null) {
							if (extension.equals("zip")
									|| extension.equals("ZIP")) {
								return true;
							} else {
								return false;
							}
						}

						return false;
					}

					// Takes the text after the last dot only when that dot is neither the first
					// nor the last character, lower-cased. For example "data.tar.ZIP" gives "zip",
					// while ".zip" (dot at index 0) and "data." both give null.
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
				// With the accept-all filter removed, the zip filter is the only choice offered.
				chooser.setAcceptAllFileFilterUsed(false);
				// A save dialog lets the user type a name for a file that does not exist yet.
				int state = chooser.showSaveDialog(Wizard.getInstance()
						.getFrame());
				if (state == JFileChooser.ERROR_OPTION
						|| state == JFileChooser.CANCEL_OPTION) {
					return;
				}
				File file = chooser.getSelectedFile();
				// if the file name has no .zip extension, append .zip
				// to the user specified name
				String filePath = null;
				// ".zip" is appended only when that text appears nowhere in the lower-cased
				// absolute path. For example "/out/data" becomes "/out/data.zip", while
				// "/out/data.ZIP" is kept as typed.
				if (file.getAbsolutePath().toLowerCase().indexOf(".zip") == -1
						&& !file.isDirectory()) {
					filePath = chooser.getSelectedFile().getAbsolutePath()
							+ ".zip";
				} else {
					filePath = chooser.getSelectedFile().getAbsolutePath();
				}
				locationTextField.setText(filePath);
				// Moving the caret to 0 keeps the start of a long path visible in the 20-column
				// field.
				locationTextField.setCaretPosition(0);
			} else if (Wizard.getInstance().getOperationType() == Wizard.IMPORT
					|| (Wizard.getInstance().getOperationType() == Wizard.PROMOTE && getPreviousPanelIdentifier() == "CONNECTSOURCELOCATION_PANEL")) {

				JFileChooser chooser = new JFileChooser();
				// Directory branch: the chosen folder is later searched for the server
				// configuration file by the descriptor's validate.
				chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				chooser.setAcceptAllFileFilterUsed(false);
				int returnVal = chooser.showOpenDialog(Wizard.getInstance().getFrame());
				if (returnVal == JFileChooser.ERROR_OPTION || returnVal == JFileChooser.CANCEL_OPTION) {
					return;
				}
				String filePath = chooser.getSelectedFile().getAbsolutePath();
				locationTextField.setText(filePath);
				locationTextField.setCaretPosition(0);
			}

		}
	}

	/**
	 * Every info text is shown with a leading "* ".
	 */
	public void setInfoText(String text) {
		infoTextPane.setText("* " + text);
	}

	/**
	 * Changes the label beside the field, not the path itself.
	 */
	public void setLocationText(String text) {
		locationLabel.setText(text);
	}

	public String getLocationPath() {
		return locationTextField.getText();
	}

	public void setLocationPath(String path) {
		locationTextField.setText(path);
	}

	public String getPreviousPanelIdentifier() {
		return previousPanelIdentifier;
	}

	public void setPreviousPanelIdentifier(String previousPanelIdentifier) {
		this.previousPanelIdentifier = previousPanelIdentifier;
	}

	public String getNextPanelIdentifier() {
		return nextPanelIdentifier;
	}

	public void setNextPanelIdentifier(String nextPanelIdentifier) {
		this.nextPanelIdentifier = nextPanelIdentifier;
	}

	public String getHeaderInfo() {
		return this.headerInfo;
	}

	public void setHeaderInfo(String header) {
		this.headerInfo = header;
	}

	/**
	 * Returns the live field, so callers can change its contents or state directly.
	 */
	public JTextField getLocationTextField() {
		return locationTextField;
	}

	
}
