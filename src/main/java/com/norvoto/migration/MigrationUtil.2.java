/*
 * Moves table data and files between folders and zip archives for a migration. Table XML files are
 * read through openDocument and XmlUtils. getTableProperties gathers the column names and SQL
 * types that getTargetData then needs to turn each row element into a typed Object row.
 * createZipFile and extractZipFile pack and unpack a folder tree, and the getTable...FromZip
 * methods list table names by entry path. Data file lists come from the DataFileInfo.xml
 * class-path resource, filtered by the operation type held by the Wizard singleton, while
 * copyFile, copyDir and checkEmptyDir rebuild paths relative to a "ServerKernel" or "Migration"
 * marker and prune empty destination folders.
 */
package com.norvoto.migration;
import com.norvoto.command.ExportImport.ExportImportCMDUtil;
import com.norvoto.wizard.Wizard;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import sun.misc.BASE64Decoder;

public class MigrationUtil {

	/**
	 * Builds one Object row per rowTagName element, with columns in the order of columnNames
	 * rather than the XML child order. columnType must be parallel to columnNames, and columnSize
	 * must be at least columnNames.length. Any exception is printed, and the method returns the
	 * partly filled table, or null if the file could not be opened.
	 */
	public static Object[][] getTargetData(String tableFileNameWithPath,
			String rowTagName, int columnSize, String[] columnNames,
			Integer[] columnType) {
		Object[][] table = null;
		Document document = null;
		Object tempObj = null;
		Node item;
		try {

			document = openDocument(tableFileNameWithPath);
			NodeList tableList = document
					.getElementsByTagName(rowTagName);
			table = new Object[tableList.getLength()][columnSize];
			NodeList row = null;
 
			for (int i = 0; i < tableList.getLength(); i++) {
				
				// Gets the column nodes of the row
				row = ((tableList.item(i).getChildNodes()));
				
				// For each wanted column, every child of the row is scanned and the child whose
				// element name matches is taken. For example, with columnNames {"ID","NAME"} and
				// <row><NAME>a</NAME><ID>7</ID></row>, table[i][0] gets the ID value and
				// table[i][1] the NAME value.
				for (int j = 0; j < columnNames.length; j++) {
					for (int k = 0; k < row.getLength(); k++) {

						item = row.item(k);

						if (item.getNodeType() != Node.TEXT_NODE) { // to get the actual xml data
						
							// To get the value from the column node
							 
							if (item.getNodeName().equals(columnNames[j])) {
								
								tempObj = XmlUtils.getValueFromNode(item);

								// A node with no value becomes an empty string, while the literal
								// text "null" becomes a Java null.
								if (tempObj == null) {
									table[i][j] = "";
								} else {
									if (tempObj.equals("null")) {
										table[i][j] = null;
									} else {
										table[i][j] = tempObj;
									}
								}
								// DATE and TIMESTAMP columns are parsed from their text in the
								// JDBC escape formats yyyy-[m]m-[d]d and yyyy-[m]m-[d]d
								// hh:mm:ss[.f...]. A value in any other form throws, which ends
								// the whole parse and leaves the remaining rows unfilled.
								if (columnType[j].intValue() == java.sql.Types.DATE) {
									table[i][j] = Date
											.valueOf(table[i][j].toString());
								}
								if (columnType[j].intValue() == java.sql.Types.TIMESTAMP) {
									table[i][j] = Timestamp
											.valueOf(table[i][j].toString());
								}
								// Binary column types hold Base64 text in the XML, and that text
								// is decoded here into a byte array.
								if (columnType[j].intValue() == java.sql.Types.VARBINARY
										|| columnType[j].intValue() == java.sql.Types.LONGVARBINARY
										|| columnType[j].intValue() == java.sql.Types.BINARY
										|| columnType[j].intValue() == java.sql.Types.BLOB) {
									BASE64Decoder b64 = new BASE64Decoder();
									table[i][j] = b64
											.decodeBuffer((String) table[i][j]);
								}

							}
						}
					}

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return table;
	}

	// for fetching no. of column present in xml file
	private static Integer getColumnCount(String tableFileNameWithPath) {
		Document document = null;
		Node item;
		int count = 0;
		try {

			document = openDocument(tableFileNameWithPath);
			NodeList columnList = document
					.getElementsByTagName("columnInfo");

			for (int i = 0; i < columnList.getLength(); i++) {
				NodeList element = (columnList.item(i).getChildNodes());

				for (int j = 0; j < element.getLength(); j++) {
					item = element.item(j);
					if (item.getNodeType() != Node.TEXT_NODE) {
						count++;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new Integer(count);
	}

	// reads the source db type, column names and column types from the table xml
	public static HashMap getTableProperties(String tableFileNameWithPath) {
		// The map holds four keys: sourceDBType (Integer), columnList (String[]), columnType
		// (Integer[] compared against java.sql.Types codes) and columnCount (Integer).
		// getTargetData takes the two arrays as its columnNames and columnType.
		HashMap tableProperties = new HashMap();
		Integer columnCount = getColumnCount(tableFileNameWithPath);
		String[] columnNames = new String[columnCount.intValue()];
		Integer[] columnTypes = new Integer[columnCount.intValue()];
		Integer sourceDBType = null;
		Document document = null;
		try {

			document = openDocument(tableFileNameWithPath);
			NodeList columnList = document
					.getElementsByTagName("columnInfo");

			for (int i = 0; i < columnList.getLength(); i++) {
				NodeList element = (columnList.item(i).getChildNodes());
				// The source database type is always read from the dbtype attribute of the first
				// columnInfo element, whatever i is.
				Node columnInfo = columnList.item(0);
				sourceDBType = new Integer(Integer.parseInt(XmlUtils
						.getAttribute(columnInfo, "dbtype")));
				// index restarts for each columnInfo element and fills columnNames and columnTypes
				// in document order from the name and type attributes of each column element.
				int index = 0;
				for (int j = 0; j < element.getLength(); j++) {
					Node item = element.item(j);
					if (item.getNodeType() != Node.TEXT_NODE) {
						columnNames[index] = XmlUtils.getAttribute(item, "name");
						columnTypes[index] = new Integer(Integer.parseInt(XmlUtils
								.getAttribute(item, "type")));
						index++;
					}
				}
			}
			// Keys are put only after the loop finishes, so an exception leaves the returned map
			// empty.
			tableProperties.put("sourceDBType", sourceDBType);
			tableProperties.put("columnList", columnNames);
			tableProperties.put("columnType", columnTypes);
			tableProperties.put("columnCount", columnCount);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tableProperties;
	}

	/**
	 * Writes every file under migrFolder, recursively, into a new zip at targetZip. A failure is
	 * rethrown to the caller after the stream has been closed in finally.
	 */
	public static void createZipFile(String migrFolder, String targetZip) throws Exception {

		ZipOutputStream out = null;
		try {
			out = new ZipOutputStream(new FileOutputStream(targetZip));
			
			// Enter the zip entry
			enterZipEntry (migrFolder, out, null);
			
		} 
		catch (Exception e) {
			throw e;
		}
		finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					System.out
							.println("Error while closing the output stream or zip");
				}
			}
		}
	}
	
	/**
	 * Copies each regular file of migrFolder into out with 1 KB reads. parentFolderPath is null at
	 * the top level, so a top-level file a.xml becomes the entry "a.xml". Each subfolder recurses
	 * with its name added to the prefix.
	 */
	private static void enterZipEntry (String migrFolder, ZipOutputStream out,
			String parentFolderPath) throws Exception {
		
		File folderPath = new File(migrFolder);
		File[] flist = folderPath.listFiles();
		FileInputStream in = null;
		int len;
		byte [] buf = new byte[1024]; 
		File file;

		for (int i = 0; i < flist.length; i++) {
			file = flist[i];
			if (!file.isDirectory()) {
				in = new FileInputStream(flist[i].getAbsoluteFile());
				// put the entry under the parent folder, if there is one
				if (parentFolderPath != null) {
					out.putNextEntry(new ZipEntry(parentFolderPath
							+ "/" + file.getName()));
					
				} else {
					out.putNextEntry(new ZipEntry(file.getName()));
					
				}
				while((len =in.read(buf)) != -1) {
					
					out.write(buf, 0, len);
				}
				
				// closeEntry finishes this entry's data so that the next putNextEntry starts a new
				// entry.
				out.closeEntry();
				in.close();
				
			} else {
				if (parentFolderPath == null) {
					enterZipEntry(file.getAbsolutePath(), out,
							file.getName() + "/");
				} else {
					enterZipEntry(file.getAbsolutePath(), out,
							parentFolderPath + "/" + file.getName() + "/");
				}
			}
		}
	}

	/**
	 * Unpacks zipFileName into outputDir, creating the directory and any missing parent folders
	 * for each entry. Errors are printed and stop the extraction.
	 */
	public static void extractZipFile(String outputDir, String zipFileName) {
		try {
		new File(outputDir).mkdirs();
		// The trailing separator makes the prefix test below match only paths inside the
		// directory, so a sibling such as out2 is not taken for out.
		String outputDirPath = new File(outputDir).getCanonicalPath() + File.separator;
		byte[] buf = new byte[1024];
	    ZipInputStream zipinputstream = new ZipInputStream(new FileInputStream(zipFileName));
	    ZipEntry zipentry = zipinputstream.getNextEntry();
	    while (zipentry != null) { 
	        String entryName = zipentry.getName();
	        int n;
	        File newFile = new File(outputDir + File.separatorChar + entryName);
	        // skip entries that would be written outside the output directory
	        if (!newFile.getCanonicalPath().startsWith(outputDirPath)) {
	        	zipinputstream.closeEntry();
	        	zipentry = zipinputstream.getNextEntry();
	        	continue;
	        }
	        // Parent folders are created before the file is opened, because FileOutputStream fails
	        // when its directory is missing.
	        File parent = new File( newFile.getParent() );
	        if (!parent.exists()) {
	        	parent.mkdirs();
	        }
	        
	        if (!zipentry.isDirectory()) {
				FileOutputStream fileoutputstream = new FileOutputStream(newFile);
				// Reading a ZipInputStream returns -1 at the end of the current entry, not at the
				// end of the archive, so this loop copies exactly one entry.
				while ((n = zipinputstream.read(buf)) != -1)
				fileoutputstream.write(buf, 0, n);
				fileoutputstream.close();
			} else {
				newFile.mkdirs();
			}
	        zipinputstream.closeEntry();
	        zipentry = zipinputstream.getNextEntry();
	    } // while

	    zipinputstream.close();
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

	// to get the table name from zip file
	public static String[] getTableNamesFromZip(String zipFile) {
		ZipFile zis = null;
		List fileTableName = null;
		try {
			zis = new ZipFile(zipFile);
			fileTableName = new ArrayList();
			Enumeration entries = zis.entries();

			while (entries.hasMoreElements()) {
				try {
					ZipEntry entry = (ZipEntry) entries.nextElement();
					String name = entry.toString();
					// Only non-directory entries whose path contains "tables" count. A nested
					// archive such as tables/frevo_x.zip keeps its full file name frevo_x.zip,
					// while tables/USERS.xml is cut to USERS, the text between the last slash and
					// ".xml".
					if (!entry.isDirectory() && name.indexOf("tables") != -1) {
						if (name.contains(".zip")
								&& name.contains("frevo_")) {
							name = name.substring(name.lastIndexOf("/") + 1,
									name.length());
							fileTableName.add(name);
						} else {
							name = name
									.substring(name.lastIndexOf("/") + 1, name
											.indexOf(".xml"));
							fileTableName.add(name);
						}
					}
				} catch (Exception e) {
					// An entry that fails, for example a path with no ".xml" for the substring, is
					// reported and skipped without ending the scan.
					System.out
							.println("Error in zip entry. Reason :"
									+ e.getMessage());
				}
			}
		} catch (Exception e) {
			System.out.println("Error in reading zip. Reason :"
					+ e.getMessage());
		}

		// If the archive cannot be opened, fileTableName is still null when it is handed to
		// convertToPrimitiveArray.
		return (String[]) convertToPrimitiveArray(fileTableName, new String());
	}

	/**
	 * Runs the same scan as getTableNamesFromZip, but for entries whose path contains "logtable".
	 * The name is always cut to the text between the last slash and ".xml".
	 */
	public static String[] getLogTableNamesFromZip(String zipFile) {
		ZipFile zis = null;
		List fileTableName = null;
		try {
			zis = new ZipFile(zipFile);
			fileTableName = new ArrayList();
			Enumeration entries = zis.entries();
			while (entries.hasMoreElements()) {
				try {
					ZipEntry entry = (ZipEntry) entries.nextElement();
					String name = entry.toString();
					if (!entry.isDirectory() && name.indexOf("logtable") != -1) {

						name = name
								.substring(name.lastIndexOf("/") + 1, name
										.indexOf(".xml"));
						fileTableName.add(name);
					}
				} catch (Exception e) {
					System.out
							.println("Error in zip entry. Reason :"
									+ e.getMessage());
				}
			}
		} catch (Exception e) {
			System.out.println("Error in reading zip. Reason :"
					+ e.getMessage());
		}

		return (String[]) convertToPrimitiveArray(fileTableName, new String());
	}

	/**
	 * Returns true as soon as any entry path, file or directory, contains "datafiles". An
	 * unreadable archive yields false because the exception is swallowed.
	 */
	public static boolean isDataFilesPresentInZip(String zipFile) {
		boolean isExist = false;
		ZipFile zis = null;
		try {
			zis = new ZipFile(zipFile);
			Enumeration entries = zis.entries();

			while (entries.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) entries.nextElement();
				String name = entry.toString();
				if (name.indexOf("datafiles") != -1) {
					isExist = true;
					break;
				}
			}
		} catch (Exception e) {
		}
		return isExist;
	}

	/**
	 * Lists the name attribute of each datafile element in the DataFileInfo.xml class-path
	 * resource. An element without skipforOperationType is always listed. One with
	 * skipforOperationType="11" is listed only when the Wizard operation type is not 11, and any
	 * other value excludes the element.
	 */
	public static String[] getDataFileNames() {
		List fileTableName = new ArrayList();
		try {
			NodeList nodeList = XmlUtils
					.parse(
							new InputSource(MigrationUtil.class.getClassLoader()
									.getResourceAsStream(
											"com/norvoto/datafile/DataFileInfo.xml")))
					.getElementsByTagName("datafile");
			for (int i = 0; i < nodeList.getLength(); i++) {
				Node node = nodeList.item(i);
				String versionProperty = XmlUtils.getAttribute(node,
						"skipforOperationType");
				if (versionProperty == null) {
					fileTableName.add(XmlUtils.getAttribute(node, "name"));
				} else {
					if (Wizard.getInstance().getOperationType() != 11
							&& versionProperty.equalsIgnoreCase("11")) {
						fileTableName.add(XmlUtils.getAttribute(node, "name"));
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return (String[]) fileTableName.toArray(new String[0]);
	}

	/**
	 * Maps each datafile name to "type:relativePath"; for example, type file with relativePath
	 * etc/a.properties gives "file:etc/a.properties". When a name repeats, the last element's
	 * value wins.
	 */
	public static HashMap getDataFileMap() {
		HashMap fileNameMap = new HashMap();
		RunMigration runMigration = Wizard.getInstance().getMigrationObject();
		InputStream is = null;
		try {
			Properties props = new Properties();
			is = MigrationUtil.class.getClassLoader()
					.getResourceAsStream("backup.properties");

			// The optional.files property of a backup.properties resource, defaulting to "no",
			// takes precedence. The RunMigration setting is used only when that resource is
			// absent.
			String ioptional = "";
			if (is != null) {
				props.load(is);
				ioptional = props.getProperty("optional.files", "no");
			} else {
				ioptional = runMigration.getOptionalFiles();
			}
			
			NodeList nodeList = XmlUtils
					.parse(new InputSource(
							MigrationUtil.class.getClassLoader()
									.getResourceAsStream(
											"com/norvoto/datafile/DataFileInfo.xml")))
					.getElementsByTagName("datafile");
			for (int i = 0; i < nodeList.getLength(); i++) {
				Node node = nodeList.item(i);
				String isConfigFile = XmlUtils.getAttribute(node,
						"isConfigurationFile");
				String isOptional = XmlUtils.getAttribute(node, "isOptional");

				// Operation type 5 includes every entry without isOptional, and adds
				// isOptional="true" entries only when the optional switch is "yes".
				if (Wizard.getInstance().getOperationType() == 5) {
					if (isOptional == null) {
						fileNameMap.put(XmlUtils.getAttribute(node, "name"),
								XmlUtils.getAttribute(node, "type") + ":"
										+ XmlUtils.getAttribute(node, "relativePath"));
					} else {
						if (ioptional.equalsIgnoreCase("yes")
								&& isOptional.equalsIgnoreCase("true")) {
							fileNameMap.put(XmlUtils.getAttribute(node, "name"),
									XmlUtils.getAttribute(node, "type") + ":"
											+ XmlUtils.getAttribute(node, "relativePath"));
						}
					}
				} else if (Wizard.getInstance().getOperationType() == 6) {
					// Operation type 6 includes every entry without isConfigurationFile. It adds
					// configuration entries only when the attribute is "true" and
					// runMigration.getVersion() returns true. Any other operation type takes every
					// entry.
					if (isConfigFile == null) {
						fileNameMap.put(XmlUtils.getAttribute(node, "name"),
								XmlUtils.getAttribute(node, "type") + ":"
										+ XmlUtils.getAttribute(node, "relativePath"));
					} else {
						if (isConfigFile.equalsIgnoreCase("true")
								&& runMigration.getVersion()) {
							fileNameMap.put(XmlUtils.getAttribute(node, "name"),
									XmlUtils.getAttribute(node, "type") + ":"
											+ XmlUtils.getAttribute(node, "relativePath"));
						}
					}
				} else {
					fileNameMap.put(XmlUtils.getAttribute(node, "name"), XmlUtils
							.getAttribute(node, "type")
							+ ":" + XmlUtils.getAttribute(node, "relativePath"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The properties stream is closed here even when parsing fails partway.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					//ignore
				}
			}
		}
		return fileNameMap;
	}

	/**
	 * Returns true when no regular file exists at any depth below dir, so a tree of nested empty
	 * folders counts as empty. A non-directory argument also returns true.
	 */
	public static boolean isDirEmpty(File dir) {
		File[] files;
		File subfile;
		boolean isEmpty = true;
		if (dir.isDirectory()) {
			files = dir.listFiles();
			for (int j = 0; j < files.length; ++j) {
				subfile = files[j];
				if (subfile.isFile()) {
					isEmpty = false;
					break;
				} else {
					if (isDirEmpty(subfile)) {
						isEmpty = true;
					} else {
						isEmpty = false;
						break;
					}
				}
			}
		} else {
			return isEmpty;
		}
		return isEmpty;
	}

	/**
	 * Deletes the files of dir and, recursively, its subfolders before deleting dir itself,
	 * because File.delete removes only empty directories. A plain file passed in has a null
	 * listing and is deleted directly.
	 */
	public static void deleteDir(File dir) {
		File[] files = dir.listFiles();
		if ((files == null) || ((files != null) && (files.length < 1))) {
			dir.delete();
		} else {
			for (int i = 0; i < files.length; ++i) {
				File file = files[i];
				if (file.isFile()) {
					file.delete();
				} else {
					deleteDir(file);
				}
			}
			dir.delete();
		}
	}

	/**
	 * Copies srcPath to destPath byte for byte and creates any missing parent folders. A failure
	 * is appended to the Wizard log and rethrown, and both streams are closed in finally.
	 */
	public static void copyFile(String srcPath, String destPath)
			throws Exception {
		InputStream in = null;
		OutputStream out = null;
		try {
			File inputFile = new File(srcPath);
			File outputFile = new File(destPath);
			in = new FileInputStream(inputFile);
			new File(outputFile.getParent()).mkdirs();
			outputFile.createNewFile();
			out = new FileOutputStream(outputFile);
			int read;
			byte[] buffer = new byte[1024];
			while ((read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
			}
		} catch (Exception e) {			
			Wizard.getInstance().getLogs().append(
					"Error while copying file:" + destPath + ".Reason: "
							+ e.getMessage());
			throw e;
		}
		finally{
			try {
				if(in!=null)
					in.close();
				if(out!=null){
					out.flush();
					out.close();
				}
			} catch (IOException e) {
				System.out.println("Error while close the stream");
			}
		}
	}

	/**
	 * Copies sourceFile under destFile, keeping the part of its path after a marker folder:
	 * "ServerKernel" when isExport is set, "Migration" when isMigration is set. For example,
	 * isExport with C:\app\ServerKernel\etc\conf\a.xml gives the relative path etc\conf\a.xml, so
	 * the copy lands at destFile\etc\conf\a.xml. Failures are only logged, never thrown.
	 */
	public static void copyFile(String sourceFile, String destFile, boolean isExport,
			boolean isMigration) {
		InputStream in = null;
		OutputStream out = null;
		File srcFile;
		File destinationFile;
		int indexOfServerKernel = 0;
		try {
			srcFile = new File(sourceFile);

			// check whether export or not
			if (isExport) {
				// check whether the file exists at the source system
				if(!srcFile.exists()) {
					
					System.out.println("File " + "\""
							+ sourceFile + "\""  + " does not exist at the source system,"
							+" so it can not be exported");
					return;// not copying if it doesn't exist

				} else {
					// The index points just past the marker, and the +1 in the substring skips the
					// separator that follows it.
					indexOfServerKernel = sourceFile.indexOf("ServerKernel") + "ServerKernel".length();
				}
			} else if (isMigration) {
				indexOfServerKernel = sourceFile.indexOf("Migration") + "Migration".length();
			}
			// for preserving the relative path
			String relativePath = sourceFile.substring(indexOfServerKernel + 1,sourceFile.length());
			// A path with a backslash is split at its last backslash into folder and file name,
			// after any forward slashes have been turned into backslashes. With neither flag set
			// the index stays 0, so the relative path is sourceFile minus its first character.
			if (relativePath.contains("\\")) { // for windows paths
				if(relativePath.contains("/")){
					// replace forward slashes with backslashes to get the windows type path
					relativePath = relativePath.replace("/", "\\");
					String filePath =  relativePath.substring(0,relativePath.lastIndexOf("\\"));
					String fileName = relativePath.substring(relativePath.lastIndexOf("\\")
							+ 1, relativePath.length());
					String destinationPath = destFile + File.separatorChar + filePath;
					File destinationPathFile = new File(destinationPath);
					if (!destinationPathFile.exists()) {
						destinationPathFile.mkdirs();
					}
					String finalDest = destinationPath
							+ File.separatorChar + fileName;
					destinationFile = new File(finalDest);
					destinationFile.createNewFile();
				}else{
					String filePath =  relativePath.substring(0,relativePath.lastIndexOf("\\"));
					String fileName = relativePath.substring(relativePath.lastIndexOf("\\")
							+ 1, relativePath.length());
					String destinationPath = destFile + File.separatorChar + filePath;
					File destinationPathFile = new File(destinationPath);
					if (!destinationPathFile.exists()) {
						destinationPathFile.mkdirs();
					}
					String finalDest = destinationPath
							+ File.separatorChar + fileName;
					destinationFile = new File(finalDest);
					destinationFile.createNewFile();
				}
			}else if (relativePath.contains("/")) { // for linux paths
				String filePath =  relativePath.substring(0,relativePath.lastIndexOf("/"));
				String fileName = relativePath.substring(relativePath.lastIndexOf("/")
						+ 1, relativePath.length());
				String destinationPath = destFile + File.separatorChar + filePath;
				File destinationPathFile = new File(destinationPath);
				if (!destinationPathFile.exists()) {
					destinationPathFile.mkdirs();
				}
				String finalDest = destinationPath
						+ File.separatorChar + fileName;
				destinationFile = new File(finalDest);
				destinationFile.createNewFile();
			}else{
				// if file is at the root level
				File destinationPathFile = new File(destFile);
				if (!destinationPathFile.exists()) {
					destinationPathFile.mkdirs();
				}
				// destFile is reassigned here, so an error message from the copy below names the
				// full target file.
				destFile = destFile + File.separatorChar + relativePath;
				destinationFile = new File(destFile);
			}
			
			in = new FileInputStream(srcFile);
			// createNewFile does nothing when the target already exists, and the FileOutputStream
			// then overwrites that file.
			destinationFile.createNewFile();
			out = new FileOutputStream(destinationFile);
			int read;
			byte[] buffer = new byte[1024];
			while ((read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
			}
		} catch (Exception e) {
			Wizard.getInstance().getLogs().append(
					"Error while copying file:" + destFile + ".Reason: "
							+ e.getMessage());
		}
		finally{
			try {
				if(in!=null)
					in.close();
				if(out!=null){
					out.flush();
					out.close();
				}
			} catch (IOException e) {
				System.out.println("Error while closing the stream");
			}
		}
	}
	
	/**
	 * Copies sourceDir into destDir recursively. With isRelativePathNeeded, the target becomes
	 * destDir plus the part of sourceDir after "ServerKernel" or "Migration", and Migration wins
	 * when both flags are set. Recursive calls pass false for every flag, so only the top level is
	 * rebased. Failures are logged and rethrown.
	 */
	public static void copyDir(String sourceDir, String destDir, boolean isRelativePathNeeded, boolean isServerkernal,
			boolean isMigration) throws Exception {
		try {
			File sourceFile = new File(sourceDir);
			File destinationFile = new File(destDir);
			File file = null;
			int indexOfServerKernel = 0;
			if (isRelativePathNeeded) {
				if (isServerkernal) {

					indexOfServerKernel = sourceDir.indexOf("ServerKernel")
							+ "ServerKernel".length();
				}
				if (isMigration) {
					indexOfServerKernel = sourceDir.indexOf("Migration")
							+ "Migration".length();

				}
				String relativePath = sourceDir.substring(indexOfServerKernel + 1,sourceDir.length());
				destDir = destDir + File.separatorChar + relativePath;
				destinationFile = new File(destDir);

			}
			File[] files = sourceFile.listFiles();
			// The destination folder is created only when the source has entries.
			if ((files!=null) && (files.length!=0)) {
				destinationFile.mkdirs();
				for (int i = 0; i < files.length; i++) {
					file = files[i];
					if (file.isFile()) {
						File childFile = new File(destDir + File.separatorChar
								+ file.getName());
						// For operation types 6, 8 or 3, a sun-jaxws.xml file is not copied.
						// Instead, the result of searchFile for that name under getTempDirPath is
						// passed to ExportImportCMDUtil.handleJaxWsXMLFileImport with the build
						// location. That location gets a ServerKernel folder appended when its
						// path lacks one.
						if(childFile.getName().equalsIgnoreCase("sun-jaxws.xml") && 
								(Wizard.getInstance().getOperationType() == 6 || 
										Wizard.getInstance().getOperationType() == 8 || 
										Wizard.getInstance().getOperationType() == 3)){
							String destination=Wizard.getInstance().getMigrationObject().getBuildLocation();
							if(!destination.contains("ServerKernel")){
								destination=destination+File.separatorChar+"ServerKernel";
							}
							ExportImportCMDUtil.handleJaxWsXMLFileImport(destination,MigrationUtil.searchFile(new File(
									MigrationUtil.getTempDirPath()),"sun-jaxws.xml"));
						}
						else{
							MigrationUtil.copyFile(file.getAbsolutePath(),
									childFile.getAbsolutePath());
						}
					} else {
						// With isServerkernal set, empty or unlistable subfolders are reported and
						// skipped. Because recursion passes false, this check applies only to the
						// direct subfolders of the top level.
						if(isServerkernal){
							File[] directoryFiles = file.listFiles();
							if((directoryFiles == null) || (directoryFiles != null && 
									directoryFiles.length == 0)){
								String absolutePath = sourceDir + File.separatorChar + file.getName();
									System.out.println("Folder \""
											+ absolutePath + "\""+ " is empty, so it can not be exported");
								continue;// not copying empty folders
								
							} 
						}
						File childFile = new File(destDir + File.separatorChar
								+ file.getName());
						// mkdir creates only this one level, which is enough because destDir was
						// already created by mkdirs above.
						childFile.mkdir();
						MigrationUtil.copyDir(file.getAbsolutePath(), childFile
								.getAbsolutePath(), false, false, false);
					}
				}
			} 
			// An empty or missing source also removes the destination folder it would have filled.
			if((files==null) || (files.length==0)){
				destinationFile.delete();
				System.out.println("Folder \""+ sourceDir + "\"" + " is either empty or does not exist");
			}
			// Finally prunes the destination and any of its parents that ended up empty, such as
			// folders left empty after every file was skipped.
			checkEmptyDir(destinationFile);
		} catch (Exception e) {
			Wizard.getInstance().getLogs().append(
					"Error while copying Folder:" + destDir + ".Reason: "
							+ e.getMessage());
			throw e;
		}
	}

	// deletes the directory and its parents for as long as they are empty
	public static void checkEmptyDir(File destDir) {
		// A null listing, as for a missing path, counts as empty. The climb toward the root stops
		// at the first ancestor that still has entries.
		File[] files = destDir.listFiles();
		File parent = null;
		if (((files != null) && (files.length == 0)) || (files == null)) {
			parent = destDir.getParentFile();
			destDir.delete();
			checkEmptyDir(parent);
		}

	}
}
