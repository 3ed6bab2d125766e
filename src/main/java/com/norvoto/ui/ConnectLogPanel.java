/*
 * A wizard panel that shows migration log text in a read-only text area, with buttons to clear the
 * text, save it to a .log file, and build a PDF report of promoted objects. Every button sends its
 * action command to actionPerformed, which dispatches on that string. Saving and report building
 * each run on a new thread that first shows the wizard's wait dialog. The report button stays
 * hidden until setReportButtonVisible shows it. The stored previous panel identifier is what the
 * descriptor returns for back navigation.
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

public class ConnectLogPanel extends JPanel implements ActionListener
{
	/**
	 * Handed out as a Log by getLogTextArea, so the descriptor can make it the wizard's log and
	 * migration output appends here.
	 */
	private TextAreaLog logTextArea;
	private JButton viewPdfReportButton;
	/**
	 * Resolved save target, written on the event thread just before the writer thread starts; the
	 * thread reads this field rather than a local copy.
	 */
	private String logFilePath;
	/**
	 * Set by whichever panel navigated here and returned by
	 * ConnectLogPanelDescriptor.getBackPanelDescriptor; stays null until set.
	 */
	private String previousPanelIdentifier;
	public ConnectLogPanel()
	{
		this.setLayout(new BorderLayout());
        JScrollPane scrollPane = new JScrollPane();
        this.add(scrollPane, BorderLayout.CENTER);
        
        logTextArea = new TextAreaLog();
        logTextArea.setEditable(false);
        scrollPane.setViewportView(logTextArea);
        
        JPanel panel = new JPanel();
        this.add(panel, BorderLayout.SOUTH);
        
        JButton clearLogsButton = new JButton();
        clearLogsButton.setText("Clear Logs");
        // actionPerformed matches these command strings case-insensitively, so renaming one means
        // changing the comparison there too.
        clearLogsButton.setActionCommand("clearlog");
        clearLogsButton.addActionListener(this);
        panel.add(clearLogsButton);
        
        JButton saveLogsButton = new JButton();
        saveLogsButton.setText("Save Logs");
        saveLogsButton.setActionCommand("savelog");
        saveLogsButton.addActionListener(this);
        panel.add(saveLogsButton);

        viewPdfReportButton = new JButton();
        viewPdfReportButton.setText("View PDF Report");
        // Hidden by default; ConnectLogPanelDescriptor shows it only when the operation type is
        // PROMOTE.
        viewPdfReportButton.setVisible(false);
        viewPdfReportButton.setActionCommand("pdfreport");
        viewPdfReportButton.addActionListener(this);
        panel.add(viewPdfReportButton);
	}

	public void actionPerformed(ActionEvent e)
	{
		String actionCommandStr = e.getActionCommand();
		// A "pdfreport" command outside a promotion run matches no branch and does nothing.
		if(actionCommandStr.equalsIgnoreCase("clearlog"))
		{
			logTextArea.setText("");
		}
		else if(actionCommandStr.equalsIgnoreCase("savelog"))
		{
			JFileChooser fileChooser = new JFileChooser();
			fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			fileChooser.addChoosableFileFilter(new FileFilter(){
				// Directories pass so the user can browse into them; files pass only with a "log"
				// extension, and extensionless names are rejected.
				public boolean accept(File fileObj)
				{	
					if(fileObj.isDirectory())
						return true; 
					String ext = getExtension(fileObj); 
					if (ext!=null) 
					{ 
						if((ext.equals("log") || ext.equals("LOG")))
							return true; 
						else 
							return false; 
					} 
					return false;
				}
				public String getExtension(File fileObj) 
				{ 
					String ext = null; 
					String s = fileObj.getName(); 
					// Examples: "run.log" gives i=3 and extension "log"; ".log" gives i=0 and
					// null; "run." gives i equal to the last index and null.
					int i = s.lastIndexOf('.');
					if (i > 0 && i < s.length()-1) 
					{
						ext = s.substring(i+1).toLowerCase(); 
					} 
					return ext;
				}
				public String getDescription()
				{
					return "log";
				} 
			});
			// With the accept-all filter removed, the log filter is the only choice offered.
			fileChooser.setAcceptAllFileFilterUsed(false);		
			int returnValue = fileChooser.showSaveDialog(Wizard.getInstance().getFrame());
			// Only ERROR_OPTION and CANCEL_OPTION abort, so an approved selection falls through to
			// the save.
			if(returnValue == JFileChooser.ERROR_OPTION || returnValue == JFileChooser.CANCEL_OPTION)
			{
				return;
			}
			else
			{
				File	file = fileChooser.getSelectedFile();
				this.logFilePath = file.getAbsolutePath();
				// Any path containing ".log" anywhere is kept as typed: "C:\out\run" becomes
				// "C:\out\run.log", while "C:\out\my.log.txt" stays unchanged.
				if(logFilePath.indexOf(".log") != -1  || file.isDirectory())
					this.logFilePath = fileChooser.getSelectedFile().getAbsolutePath();
				else
					logFilePath = fileChooser.getSelectedFile().getAbsolutePath()+".log"; 

				// Writing happens off the event dispatch thread; the success or failure dialog is
				// shown from this thread.
				Thread thread = new Thread()
				{
					public void run()
					{
						Wizard.getInstance().getWaitDialog().setCurrentTaskInfo("Generating the log file");
						Wizard.getInstance().getWaitDialog().showWait();
						FileOutputStream fos = null;
					   try
					   {
						   fos = new FileOutputStream(new File(logFilePath));
						   // getBytes uses the platform default charset, so the file's encoding
						   // follows the machine it runs on.
						   fos.write(logTextArea.getText().getBytes());
						   JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(), "Log file generated successfully.", "Information", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
					   }
					   catch(Exception ex)
					   {
						   JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(), "Failed to generate the log file.Reason: "+ex.getMessage(), "Error", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
					   }
					   finally
					   {
						   // The stream is flushed and closed on both success and failure; a close
						   // error is only printed to standard output and shows no dialog.
						   if(fos != null)
						   {
							   try
							   {
								   fos.flush();
								   fos.close();
							   }
							   catch(IOException ex)
							   {
								   System.out.println("Error while closing the file output stream for the log file");
							   }
						   }
					   }
					}
				};
				thread.start();
			}
		}
		// Operation type 2: promotion
		else if(actionCommandStr.equalsIgnoreCase("pdfreport") && Wizard.getInstance().getOperationType() == Wizard.PROMOTE)
		{
			Thread thread = new Thread()
			{
				public void run()
				{
					Wizard.getInstance().getWaitDialog().setCurrentTaskInfo("Generating report xml of the promoted objects");
					Wizard.getInstance().getWaitDialog().showWait();
					// The report is built from the comparison tree of the panel registered as
					// "OBJECTSELECTION_PANEL", so it reflects that panel's current state.
					ObjectSelectionPanel objectSelectionPanel = (ObjectSelectionPanel)Wizard.getInstance().getModel().getCorrespondingPanel("OBJECTSELECTION_PANEL");
					PromotionReport report = new PromotionReport(objectSelectionPanel.getComparsionTree());
					String xmlString = null;
					try
					{
						// The XML is built first and then handed to ReportGenerator for the PDF; a
						// failure in either step shows the same error dialog.
						xmlString = report.generateReportXML();
						Wizard.getInstance().getWaitDialog().setCurrentTaskInfo("Generating PDF of the promoted objects");
						ReportGenerator.generateReport(xmlString);
					}
					catch(Exception ex)
					{
						JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(), "Failed to generate the report.Reason: "+ex.getMessage(), "Error", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
					}
				}
			};
			thread.start();
		}
	}
	
	/**
	 * Called by ConnectLogPanelDescriptor.aboutToDisplayPanel with true for promotion runs.
	 */
	public void setReportButtonVisible(boolean isVisible)
	{
		viewPdfReportButton.setVisible(isVisible);
	}
	
	/**
	 * Returned as the Log interface, which is the type the descriptor passes to Wizard.setLogs.
	 */
	public Log getLogTextArea()
	{
		return logTextArea;
	}
	
	public String getPreviousPanelIdentifier()
	{
		return previousPanelIdentifier;
	}

	public void setPreviousPanelIdentifier(String previousPanelIdentifier)
	{
		this.previousPanelIdentifier = previousPanelIdentifier;
	}

}
