/*
 * Turns report XML into a PDF file. An XSLT stylesheet, chosen once by build type, produces
 * content that FOP renders to PDF. generateReport asks the user for a save path, adds .pdf when
 * needed and loads the stylesheet from the classpath. It then calls convertXML2PDF, which feeds
 * the transform's SAX output into a FOP Driver writing to the file. main runs the same conversion
 * on fixed local paths.
 */
package com.norvoto.report;

import com.norvoto.wizard.Wizard;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.avalon.framework.logger.ConsoleLogger;
import org.apache.fop.apps.Driver;
import org.apache.fop.apps.FOPException;
import org.apache.fop.image.FopImageFactory;
import org.apache.fop.messaging.MessageHandler;

public class ReportGenerator
{
	/**
	 * Set once when the class loads, so the build type at that moment picks the stylesheet for the
	 * rest of the process.
	 */
	private static String REPORT_XSL=null;
	static{
		if(Wizard.getInstance().getMigrationObject().getBuildType()=="CONNECT"){
			REPORT_XSL="com/norvoto/datafile/ace-reports.xsl";
		}else{	
			REPORT_XSL="com/norvoto/datafile/reports.xsl";
		}
	}
	public static void generateReport(String xmlData) throws Exception
	{
		JFileChooser chooser = new JFileChooser();
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.addChoosableFileFilter(new FileFilter()
		{

			// Directories are accepted so the user can browse into them.
			public boolean accept(File f)
			{
				if (f.isDirectory())
				{
					return true;
				}
				String ext = getExtension(f);
				if (ext != null)
				{
					if (ext.equals("pdf") || ext.equals("PDF"))
					{
						return true;
					}
					else
						return false;
				}
				else
					return false;
			}

			// Returns the lowercased text after the last dot, or null when there is no dot, the
			// dot is first or the dot is last. For example, a.PDF gives pdf and .pdf gives null.
			public String getExtension(File f)
			{
				String ext = null;
				String s = f.getName();
				int i = s.lastIndexOf('.');
				if (i > 0 && i < s.length() - 1)
				{
					ext = s.substring(i + 1).toLowerCase();
				}
				return ext;
			}

			public String getDescription()
			{
				return "pdf";
			}
		});
		chooser.setAcceptAllFileFilterUsed(false);
		chooser.setDialogTitle("Specify the location PDF report file");
		
		// The wait dialog is hidden while the modal chooser is open and shown again after the
		// chooser returns.
		Wizard.getInstance().getWaitDialog().hideWait();
		int returnVal = chooser.showSaveDialog(Wizard.getInstance().getFrame());
        Wizard.getInstance().getWaitDialog().showWait();
		FileOutputStream oStream = null;
		// Cancel and error stop here: the wait dialog is hidden and no file is created.
		if (returnVal == JFileChooser.CANCEL_OPTION || returnVal == JFileChooser.ERROR_OPTION)
		{
			Wizard.getInstance().getWaitDialog().hideWait();
        	return ;
		}
		else
		{
			String fileName = null;
			File f=chooser.getSelectedFile();
			
			 // ".pdf" is added when the file name does not end with it, in any letter case.
			 if( !f.getName().toLowerCase().endsWith(".pdf") && !f.isDirectory())	
			 {
				 fileName = chooser.getSelectedFile().getAbsolutePath() + ".pdf";
			 }	 
			 else
			 {
			     fileName = chooser.getSelectedFile().getAbsolutePath();    
			 }	 
			// The stylesheet is loaded from the classpath at the path fixed when the class loaded.
			InputStream xslInputStream = ReportGenerator.class.getClassLoader().getResourceAsStream(REPORT_XSL);
			// Opening the stream creates or truncates the file; convertXML2PDF closes it.
			oStream = new FileOutputStream(fileName);
		
			try
			{
				convertXML2PDF(xmlData, xslInputStream, oStream);
			}
			finally
			{
				if (xslInputStream != null)
					xslInputStream.close();
			}
			
			JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(),"Report generated successfully.", "Information",JOptionPane.DEFAULT_OPTION ,JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * Runs the stylesheet over xmlData and sends the resulting SAX events to a FOP Driver set to
	 * render PDF into oStream. The stream is closed and the image cache cleared in finally,
	 * whether or not the transform succeeds. Only an Error shows a failure dialog before being
	 * rethrown; other exceptions reach the caller without a dialog.
	 */
	public static void convertXML2PDF(String xmlData, InputStream xslInputStream, OutputStream oStream) throws IOException,
			FOPException, TransformerException, Error
	{
		FopImageFactory.resetCache(); // Clear the any stored image for logo
		// and graph images
		Driver driver = new Driver();

		ConsoleLogger logger = new ConsoleLogger(ConsoleLogger.LEVEL_DISABLED);
		driver.setLogger(logger);
		MessageHandler.setScreenLogger(logger);

		driver.setRenderer(Driver.RENDER_PDF);
		OutputStream out = null;
		out = oStream;
		try
		{

			driver.setOutputStream(out);

			TransformerFactory factory = TransformerFactory.newInstance();
			Transformer transformer;
			transformer = factory.newTransformer(new StreamSource(xslInputStream));
		
			// The XML is encoded as UTF-8 bytes, matching the encoding declared in the prolog
			// written by PromotionReport.
			Source src = new StreamSource(new ByteArrayInputStream(xmlData.getBytes("UTF-8")));

			Result res = new SAXResult(driver.getContentHandler());

			transformer.transform(src, res);
		}
		catch (Error e)
		{
			Wizard.getInstance().getWaitDialog().hideWait();
			JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(),"Failed to generate the PDF file.Reason: " + e.getMessage(), "Error",JOptionPane.DEFAULT_OPTION ,JOptionPane.ERROR_MESSAGE);
			e.printStackTrace(System.out);
			throw e;
		}
		finally
		{
			out.close();
			FopImageFactory.resetCache();
		}
	}
	

	/**
	 * Test harness: converts a report file at a fixed local path into a PDF at another fixed path
	 * and prints any failure.
	 */
	public static void main(String ar[])
	{
		try
		{
			FileInputStream fis = new FileInputStream("d:\\test\\report.xml");
			// The file is read in 1024 byte chunks and decoded once as a whole with the default
			// charset.
			byte[] buf = new byte[1024];
			int i = 0;
			StringBuffer buff = new StringBuffer();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			while ((i = fis.read(buf)) != -1)
			{
				bytes.write(buf, 0, i);
			}
			buff.append(bytes.toString());
			fis.close();
			System.out.println("InputXml = " +buff.toString());
			InputStream xslInputStream;
			FileOutputStream oStream;
			xslInputStream = ReportGenerator.class.getClassLoader().getResourceAsStream(REPORT_XSL);
			oStream = new FileOutputStream("d:\\test\\testnew.pdf");
			convertXML2PDF(buff.toString(), xslInputStream, oStream);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
