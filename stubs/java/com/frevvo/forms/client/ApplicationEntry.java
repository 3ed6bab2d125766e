// Stand-in for the frevvo forms client's ApplicationEntry (not on Maven Central): one form application zip of the FormsService folder.
package com.frevvo.forms.client;

import com.google.gdata.data.BaseEntry;
import com.google.gdata.data.MediaContent;
import com.google.gdata.data.media.MediaFileSource;
import com.google.gdata.util.ContentType;
import com.google.gdata.util.ServiceException;

import java.io.File;

public class ApplicationEntry extends BaseEntry<ApplicationEntry> {
	private File file;

	public ApplicationEntry(String id, File file) {
		this.file = file;
		setId(id);
		MediaContent content = new MediaContent();
		content.setMimeType(new ContentType("application/zip"));
		content.setUri(file.toURI().toString());
		content.setMediaSource(new MediaFileSource(file, "application/zip"));
		setContent(content);
	}

	public void delete() throws ServiceException {
		if (!file.delete()) {
			throw new ServiceException("Form application " + getId() + " cannot be deleted");
		}
	}
}
