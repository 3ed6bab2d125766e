/*
 * Provides the wizard page where the user enters or browses to a source location, using a text
 * field plus a Browse button. The button's handler depends on the wizard's operation type. Export
 * opens a directory-only chooser, while import and promote open a chooser limited to zip files and
 * add a zip extension when the chosen path has none. The chosen path is written to the text field,
 * which ConnectSourceLocationPanelDescriptor reads back through getLocationPath. The
 * previous-panel identifier and header text are kept here for that descriptor to use as the back
 * target and page title.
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

public class ConnectSourceLocationPanel extends JPanel implements ActionListener {
	private JTextField locationTextField;

	private JLabel locationLabel;

	private JTextPane infoTextPane;

	/**
	 * Returned by ConnectSourceLocationPanelDescriptor as this page's back target; stays null
	 * until setPreviousPanelIdentifier is called.
	 */
	private String previousPanelIdentifier = null;

	private String nextPanelIdentifier = null;

	/**
	 * Read by the descriptor as the page title; null until setHeaderInfo is called.
	 */
	private String headerInfo = null;

	public ConnectSourceLocationPanel() {
		setLayout(new BorderLayout());

		JPanel pathPanel = new JPanel();
		pathPanel.setLayout(new GridBagLayout());
		add(pathPanel, BorderLayout.CENTER);

		// Location Text Field
		locationLabel = new JLabel();
		locationLabel.setText("Select source install directory");
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 0;
		gbc.gridx = 0;
		pathPanel.add(locationLabel, gbc);
		// Twenty columns sets only the preferred width; the field stays editable, so a path may
		// also be typed by hand instead of browsed.
		locationTextField = new JTextField(20);
		gbc = new GridBagConstraints();
		gbc.insets = new Insets(0, 10, 0, 0);
		gbc.gridy = 0;
		gbc.gridx = 1;
		pathPanel.add(locationTextField, gbc);

		// Location Browse Button
		JButton locationBrowseButton = new JButton();
		locationBrowseButton.setText("Browse");
		locationBrowseButton.setActionCommand("browse");
		locationBrowseButton.addActionListener(this);
		gbc = new GridBagConstraints();
		gbc.gridy = 0;
		gbc.gridx = 2;
		pathPanel.add(locationBrowseButton, gbc);

		JPanel infoPanel = new JPanel();
		infoPanel.setLayout(new BorderLayout());
		add(infoPanel, BorderLayout.SOUTH);

		infoTextPane = new JTextPane();
		infoTextPane.setBackground(UIUtils.getCurrentUISpecificColor());

		infoTextPane.setEditable(false);
		infoPanel.add(infoTextPane);

		// The text pane was added without a constraint, so BorderLayout puts it in CENTER, and
		// this three-space label pads it on the west side.
		JLabel westPadLabel = new JLabel();
		westPadLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		westPadLabel.setText("   ");
		infoPanel.add(westPadLabel, BorderLayout.WEST);
	}

	public void actionPerformed(ActionEvent e) {
		// Only the Browse button's command is handled, and operation types other than export,
		// import and promote do nothing.
		if (e.getActionCommand().equals("browse")) {
			if (Wizard.getInstance().getOperationType() == Wizard.EXPORT) {
				JFileChooser fileChooser = new JFileChooser();
				// Export expects an install directory, so files are not selectable and the
				// accept-all filter is removed.
				fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				fileChooser.setAcceptAllFileFilterUsed(false);
				int action = fileChooser.showOpenDialog(Wizard.getInstance().getFrame());
				// An error result or a cancel leaves the text field unchanged. In that case
				// getSelectedFile is never reached.
				if (action == JFileChooser.ERROR_OPTION || action == JFileChooser.CANCEL_OPTION) {
					return;
				}
				String sourceDir = fileChooser.getSelectedFile().getAbsolutePath();

				locationTextField.setText(sourceDir);
				// Putting the caret at position 0 keeps the start of a long path visible in the
				// narrow field.
				locationTextField.setCaretPosition(0);
			} else if (Wizard.getInstance().getOperationType() == Wizard.IMPORT || Wizard.getInstance().getOperationType() == Wizard.PROMOTE) {
				JFileChooser fileChooser = new JFileChooser();
				fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
				fileChooser.addChoosableFileFilter(new FileFilter() {
					public boolean accept(File f) {
						// Directories are accepted so the user can navigate into them; among
						// files, only those whose extension is zip in any letter case pass.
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

					// The description of this filter
					public String getDescription() {
						return "zip";
					}

					// Returns the text after the last dot in lower case, or null when the dot is
					// first or last: 'data.ZIP' gives 'zip', while '.zip' and 'data.' give null.
					public String getExtension(File f) {
						String ext = null;
						String s = f.getName();
						int i = s.lastIndexOf('.');
						if (i > 0 && i < s.length() - 1) {
							ext = s.substring(i + 1).toLowerCase();
						}
						return ext;
					}
				});
				fileChooser.setAcceptAllFileFilterUsed(false);
				int action = fileChooser.showOpenDialog(Wizard.getInstance().getFrame());
				if (action == JFileChooser.ERROR_OPTION || action == JFileChooser.CANCEL_OPTION) {
					return;
				}
				File selectedFile = fileChooser.getSelectedFile();
				String selectionFilePath = selectedFile.getAbsolutePath();
				String destinationPath = null;
				// The eight substrings cover every upper and lower case mix of '.zip' and are
				// searched anywhere in the path, not only at its end; a non-directory path with
				// none of them, such as /exports/data, becomes /exports/data.zip.
				if (selectionFilePath.indexOf(".zip") == -1 && selectionFilePath.indexOf(".Zip") == -1 && selectionFilePath.indexOf(".ZIp") == -1
						&& selectionFilePath.indexOf(".ZIP") == -1 && selectionFilePath.indexOf(".zIp") == -1 && selectionFilePath.indexOf(".ziP") == -1
						&& selectionFilePath.indexOf(".ZiP") == -1 && selectionFilePath.indexOf(".zIP") == -1 && !selectedFile.isDirectory()) {
					destinationPath = fileChooser.getSelectedFile().getAbsolutePath() + ".zip";
				} else {
					destinationPath = fileChooser.getSelectedFile().getAbsolutePath();
				}
				locationTextField.setText(destinationPath);
				locationTextField.setCaretPosition(0);
			}
		}
	}

	public void setInfoText(String infoText) {
		// Every info text is shown with a leading '* ' marker.
		infoTextPane.setText("* " + infoText);
	}

	public void setLocationText(String locationText) {
		// Changes the caption label beside the field, not the path inside it.
		locationLabel.setText(locationText);
	}

	public String getLocationPath() {
		return locationTextField.getText();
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
		return headerInfo;
	}

	public void setHeaderInfo(String headerInfo) {
		this.headerInfo = headerInfo;
	}
}
