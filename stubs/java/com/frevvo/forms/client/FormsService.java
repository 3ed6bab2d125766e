// Stand-in for the frevvo forms client's FormsService (not on Maven Central): a forms server kept as application zips in the folder named by -Dfrevvo.forms.dir.
package com.frevvo.forms.client;

import com.google.gdata.data.MediaContent;
import com.google.gdata.data.media.MediaSource;
import com.google.gdata.util.ResourceNotFoundException;
import com.google.gdata.util.ServiceException;

import java.io.File;
import java.net.URL;

/**
 * Each form application is the file {id}.zip in the folder given by the system property
 * frevvo.forms.dir (default: frevvo-forms under java.io.tmpdir). URLs are built on the scheme,
 * host and port given; an entry URL ends with the application id.
 */
public class FormsService {
	public static final String FOLDER_PROPERTY = "frevvo.forms.dir";

	private String scheme;
	private String host;
	private int port;
	private File folder;
	private String user;

	public FormsService(String scheme, String host, int port, Object config) {
		this.scheme = (scheme == null) ? "http" : scheme;
		this.host = host;
		this.port = port;
		this.folder = new File(System.getProperty(FOLDER_PROPERTY, new File(System.getProperty("java.io.tmpdir"), "frevvo-forms").getPath()));
	}

	public FormsService(String host, int port) {
		this(null, host, port, null);
	}

	/** Opens a session on the forms folder, creating it if needed. */
	public void login(String user, String password) throws ServiceException {
		if (!folder.isDirectory() && !folder.mkdirs()) {
			throw new ServiceException("Forms folder " + folder + " cannot be created");
		}
		this.user = user;
	}

	public void logout() {
		user = null;
	}

	public URL getFeedURL(Class<ApplicationFeed> feedClass) throws Exception {
		return new URL(scheme, host, port, "/applications");
	}

	public URL getEntryURL(Class<ApplicationEntry> entryClass, String id) throws Exception {
		return new URL(scheme, host, port, "/applications/" + id);
	}

	public <F> F getFeed(URL url, Class<F> feedClass) throws ServiceException {
		checkSession();
		return feedClass.cast(new ApplicationFeed(folder));
	}

	public <E> E getEntry(URL url, Class<E> entryClass) throws ServiceException {
		checkSession();
		String id = url.getPath().substring(url.getPath().lastIndexOf('/') + 1);
		File file = new File(folder, id + ".zip");
		if (!file.isFile()) {
			throw new ResourceNotFoundException("No form application " + id);
		}
		return entryClass.cast(new ApplicationEntry(id, file));
	}

	public MediaSource getMedia(MediaContent content) {
		return content.getMediaSource();
	}

	private void checkSession() throws ServiceException {
		if (user == null) {
			throw new ServiceException("Not logged in to the forms service");
		}
	}
}
