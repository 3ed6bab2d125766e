// Stand-in for the frevvo forms client's ApplicationFeed (not on Maven Central): the form application zips of the FormsService folder.
package com.frevvo.forms.client;

import com.google.gdata.data.BaseFeed;
import com.google.gdata.util.ServiceException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ApplicationFeed extends BaseFeed<ApplicationFeed, ApplicationEntry> {
	private File folder;

	public ApplicationFeed(File folder) {
		super(ApplicationEntry.class);
		this.folder = folder;
		File[] files = folder.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			String name = files[i].getName();
			if (files[i].isFile() && name.endsWith(".zip")) {
				getEntries().add(new ApplicationEntry(name.substring(0, name.length() - 4), files[i]));
			}
		}
	}

	/**
	 * Stores the uploaded application zip as {id}.zip. The id is the first entry name of the zip up
	 * to its first '/' or '.', so an application stored here and exported keeps its id.
	 */
	public void uploadApplication(FileInputStream in) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		Helper.readStream(in, bytes);
		ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		ZipEntry first = zip.getNextEntry();
		zip.close();
		if (first == null) {
			throw new ServiceException("The upload is not a form application zip");
		}
		String id = first.getName().split("[/.]")[0];
		FileOutputStream out = new FileOutputStream(new File(folder, id + ".zip"));
		bytes.writeTo(out);
		out.close();
	}
}
