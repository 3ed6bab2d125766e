/*
 * Shows a read-only TextAreaLog with buttons to clear it, save its text to a file the user picks,
 * and, for promotion only, build a PDF report. Saving and reporting run on new threads, so
 * actionPerformed returns at once and the wait dialog is shown from those threads. The save path
 * is kept in a field that is written before the thread starts and read inside it. The report
 * button stays hidden until setReportButtonVisible is called, and the previous-panel identifier is
 * only stored for callers.
 */
package com.norvoto.ui;

import com.norvoto.report.PromotionReport;
import com.norvoto.report.ReportGenerator;
import com.norvoto.wizard.Log;
import com.norvoto.wizard.TextAreaLog;
import com.norvoto.wizard.Wizard;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.filechooser.FileFilter;

/**
 *<p>
 * Panel representing the Log panel
 *</p>
 */
public class LogPanel extends JPanel implements ActionListener {
	// Log output area
	private TextAreaLog logTextArea;
	/**
	 * This button is hidden at construction and shown only through setReportButtonVisible.
	 */
	private JButton viewPdfReportButton;
	/**
	 * It is set in actionPerformed just before logThread starts, and that thread reads it to open
	 * the output file.
	 */
	private String logFilePath;
	private String previousPanelIdentifier;
	
	/**
	 * <p>
	 * Constructor
	 *</p>
	 */
	public LogPanel() {
		this.setLayout(new BorderLayout());

		JScrollPane scrollPanelReultInfoTextArea = new JScrollPane();
		this.add(scrollPanelReultInfoTextArea, java.awt.BorderLayout.CENTER);

		// This text area is also handed out as a Log through getLogTextArea, so other code writes
		// its output here.
		this.logTextArea = new TextAreaLog();
		this.logTextArea.setEditable(false);
		scrollPanelReultInfoTextArea.setViewportView(this.logTextArea);

		JPanel logButtonPanel = new JPanel();
		this.add(logButtonPanel, java.awt.BorderLayout.SOUTH);

		JButton clearLogButton = new JButton();
		clearLogButton.setText("Clear Logs");
		clearLogButton.setActionCommand("clearlog");
		clearLogButton.addActionListener(this);
		logButtonPanel.add(clearLogButton);

		JButton saveLogButton = new JButton();
		saveLogButton.setText("Save Logs");
		saveLogButton.setActionCommand("savelog");
		saveLogButton.addActionListener(this);
		logButtonPanel.add(saveLogButton);
		
		this.viewPdfReportButton = new JButton();
		viewPdfReportButton.setText("View PDF Report");
		viewPdfReportButton.setVisible(false);
		viewPdfReportButton.setActionCommand("pdfreport");
		viewPdfReportButton.addActionListener(this);
		logButtonPanel.add(viewPdfReportButton);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent evt) {
		String command = evt.getActionCommand();
		// Every command is compared ignoring case.
		if(command.equalsIgnoreCase("clearlog")) {
			this.logTextArea.setText("");
		}else if(command.equalsIgnoreCase("savelog")) {
			JFileChooser chooser = new JFileChooser();
			chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			// Directories are accepted so the user can navigate, and files are accepted only when
			// getExtension yields "log".
			chooser.addChoosableFileFilter(new FileFilter() {
				// Accept all directories and all .log files.
				public boolean accept(File f) {
					if (f.isDirectory()) {
						return true;
					}

					String extension = getExtension(f);
					if (extension != null) {
						if(extension.equals("log") || extension.equals("LOG")) {
							return true;
						}
						else {
							return false;
						}
					}

					return false;
				}

				// Returns the text after the last dot, lowercased, or null when there is none. For
				// example, "run.LOG" gives "log", while ".log" (dot at index 0) and "run."
				// (trailing dot) give null.
				public String getExtension(File f) {
					String ext = null;
					String s = f.getName();
					int i = s.lastIndexOf('.');

					if (i > 0 &&  i < s.length() - 1) {
						ext = s.substring(i+1).toLowerCase();
					}
					return ext;
				}
				
				//The description of this filter
				public String getDescription() {
					return "log";
				}
			});
			// Only the log filter is offered in the chooser.
			chooser.setAcceptAllFileFilterUsed(false);
			int returnVal = chooser.showSaveDialog(Wizard.getInstance().getFrame());
			if(returnVal == JFileChooser.ERROR_OPTION || returnVal == JFileChooser.CANCEL_OPTION) {
				return;
			}
			File selectedFile = chooser.getSelectedFile();
			logFilePath = selectedFile.getAbsolutePath();
			// The test searches the whole absolute path for ".log". For example, C:\out\run
			// becomes C:\out\run.log, while a path that already contains ".log" is used as given.
			if(logFilePath.indexOf(".log") == -1 && !selectedFile.isDirectory()) {
				logFilePath = chooser.getSelectedFile().getAbsolutePath() + ".log";
			}else {
				logFilePath = chooser.getSelectedFile().getAbsolutePath();
			}
			Thread logThread = new Thread() {
				public void run() {
					Wizard.getInstance().getWaitDialog().setCurrentTaskInfo("Generating the log file");
					Wizard.getInstance().getWaitDialog().showWait();
					FileOutputStream fileOutputStream = null;
					try {
						// FileOutputStream creates the file or overwrites an existing one.
						fileOutputStream = new FileOutputStream(new File(logFilePath));
						// Write the log to the file
						fileOutputStream.write(logTextArea.getText().getBytes());
						// A confirm dialog with DEFAULT_OPTION serves here as a plain message box.
						JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(), "Log file generated successfully.", "Information", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
					}catch(Exception exception) {
						// Any exception, for example an unwritable path, is reported with its
						// message.
						JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(), "Failed to generate the log file.Reason: " + exception.getMessage(), "Error", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
					}finally {
						// The stream is still null when the constructor threw, so there is nothing
						// to close.
						if(fileOutputStream != null) {
							try {
								// The stream is flushed and then closed; a failure here is only
								// printed to standard output.
								fileOutputStream.flush();
								fileOutputStream.close();
							}catch(IOException ioException) {
								System.out.println("Error while closing the file output stream for the log file");
							}
						}
					}
				}
			};
			logThread.start();
		}else if(command.equalsIgnoreCase("pdfreport")) {
			// report is only available for promotion
			if(Wizard.getInstance().getOperationType() == Wizard.PROMOTE) {
				Thread reportThread = new Thread() {
					public void run() {
						Wizard.getInstance().getWaitDialog().setCurrentTaskInfo("Generating report xml of the promoted objects");
						Wizard.getInstance().getWaitDialog().showWait();
						// The report is built from the comparison tree held by the object
						// selection panel.
						ObjectSelectionPanel objectSelectionPanel = (ObjectSelectionPanel)Wizard.getInstance().getModel().getCorrespondingPanel("OBJECTSELECTION_PANEL");
						PromotionReport promotionReport = new PromotionReport(objectSelectionPanel.getComparsionTree());
						String reportXml;
						try {
							// The XML is produced first and then turned into the PDF. A failure in
							// either step shows one error dialog.
							reportXml = promotionReport.generateReportXML();
							Wizard.getInstance().getWaitDialog().setCurrentTaskInfo("Generating PDF of the promoted objects");
							ReportGenerator.generateReport(reportXml);
						} catch(Exception exception) {
							JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(), "Failed to generate the report.Reason: " + exception.getMessage(), "Error", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
						}
					}
				};
				reportThread.start();
			}
		}
	}
	
	/**
	 * <p>
	 * Set the visiblity of the view report button
	 *</p>
	 * @param visible visibilty is set using this parameter
	 */
	public void setReportButtonVisible(boolean visible) {
		this.viewPdfReportButton.setVisible(visible);
	}

	/**
	 * <p> Gets the log area</p>
	 * @return Log text area
	 */
	public Log getLogTextArea() {
		// The TextAreaLog is returned typed as Log, so callers only use the logging interface.
		return this.logTextArea;
	}
	
	/**
	 * <p> Gets the previous panel identifier</p>
	 * @return Previous panel identifier
	 */
	public String getPreviousPanelIdentifier() {
		return previousPanelIdentifier;
	}

	/**
	 * <p> Sets the previous panel identifier</p>
	 * @param previousPanelIdentifier Previous panel identifier
	 */
	public void setPreviousPanelIdentifier(String previousPanelIdentifier) {
		this.previousPanelIdentifier = previousPanelIdentifier;
	}
}
