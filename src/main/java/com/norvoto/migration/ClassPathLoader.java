package com.norvoto.migration;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

/**
 * Adds jars and folders to the class path at run time. Since Java 9 the system class loader
 * can't be extended, so the added entries form a class loader of their own (the application's
 * class path is its parent); classes and JDBC drivers from the added entries are loaded through
 * getClassLoader().
 */
public class ClassPathLoader {

	private static final List<URL> urls = new ArrayList<URL>();
	private static URLClassLoader classLoader = new URLClassLoader(new URL[0], ClassPathLoader.class.getClassLoader());

	public static synchronized ClassLoader getClassLoader() {
		return classLoader;
	}

	private static void reload() {
		classLoader = new URLClassLoader(urls.toArray(new URL[0]), ClassPathLoader.class.getClassLoader());
	}

	/** Adds the folder and every jar in it. */
	public static synchronized void addDirectory(String directoryPath) throws IOException {
		File directory = new File(directoryPath);
		File[] files = directory.listFiles();
		if (files == null)
			throw new IOException("Not a directory: " + directoryPath);
		urls.add(directory.toURI().toURL());
		for (File file : files)
			if (file.getName().toLowerCase().endsWith(".jar"))
				urls.add(file.toURI().toURL());
		reload();
	}

	public static synchronized void addFile(File file) throws IOException {
		urls.add(file.toURI().toURL());
		reload();
	}

	/** Takes an added HSQLDB jar off the class path again. */
	public static synchronized void removeHSQLJar(File file) throws IOException {
		if (urls.remove(file.toURI().toURL()))
			reload();
	}
}
