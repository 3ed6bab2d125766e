/*
 * Moves form applications between a FormsService and local files. Export looks up an application
 * entry by id and copies its media content into a file. Deploy takes an application id from the
 * file name, deletes any application already holding that id, then uploads the file through the
 * application feed.
 */
package com.norvoto.migration;

import com.frevvo.forms.client.ApplicationEntry;
import com.frevvo.forms.client.ApplicationFeed;
import com.frevvo.forms.client.FormsService;
import com.frevvo.forms.client.Helper;
import com.google.gdata.data.MediaContent;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FormMigration
{

	public static void exportApplication(FormsService formsService, String formEntryID, String fileName) 
	throws Exception
	{
		// Get the ApplicationEntry object
		ApplicationEntry appEntry = formsService.getEntry(formsService.getEntryURL(ApplicationEntry.class, formEntryID), ApplicationEntry.class);
		// Export the application to the file
		InputStream inptStream = formsService.getMedia((MediaContent) appEntry.getContent()).getInputStream();
		OutputStream outptStream = new FileOutputStream(fileName);
		Helper.readStream(inptStream, outptStream);
	}
	
	public static void deployApplication(FormsService formsService, String fileName)
	throws Exception
	{
		// The id is the text after the first "frevo_" and before the next dot, e.g.
		// "out/frevo_abc12.zip" gives "abc12". A name without "frevo_" fails on index 1, and a
		// name without a later dot makes substring throw.
		String appId = fileName.split("frevo_")[1];
		appId = appId.substring(0, appId.indexOf("."));
		boolean isAppAlreadyExist = false;
		ApplicationFeed applicationFeed = formsService.getFeed(formsService.getFeedURL(ApplicationFeed.class), ApplicationFeed.class);
		for(ApplicationEntry appEntry : applicationFeed.getEntries()) {
			if(appEntry.getId().equals(appId)) {
				isAppAlreadyExist = true;
				break;
			}
		}
		// An application with the same id is removed first so that the uploaded file takes its
		// place. The feed fetched above is still the one used for the upload.
		if(isAppAlreadyExist) 
			formsService.getEntry(formsService.getEntryURL(ApplicationEntry.class, appId), ApplicationEntry.class).delete();
		
		FileInputStream fileStream = new FileInputStream(fileName);
		// The finally block closes the file stream even when the upload throws.
		try {
			applicationFeed.uploadApplication(fileStream);
		} finally {
			fileStream.close();
		}
	}
}
