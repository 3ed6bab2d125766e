package com.norvoto;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * Test fixture: a copy of the sample installation (stubs/NorvotoServer) whose backend and log
 * databases are served on loopback ports of its own, and a way to run the program's starts
 * (Main, CreateBackup) in a JVM of their own, as a user would.
 */
public class SampleInstallation {

	public final File root;
	private final int backendPort;
	private final int logPort;

	/** Copies the sample into dir/NorvotoServer, pointing its databases at the two ports. */
	public SampleInstallation(File dir, int backendPort, int logPort) throws IOException {
		this.root = new File(dir, "NorvotoServer");
		this.backendPort = backendPort;
		this.logPort = logPort;
		FileUtils.copyDirectory(new File("stubs/NorvotoServer"), root);
		File config = new File(root, "ServerKernel/etc/server-configure.properties");
		String text = FileUtils.readFileToString(config, StandardCharsets.UTF_8);
		text = text.replace("127.0.0.1:19001", "127.0.0.1:" + backendPort).replace("127.0.0.1:19002", "127.0.0.1:" + logPort);
		FileUtils.writeStringToFile(config, text, StandardCharsets.UTF_8);
	}

	/** Serves the backend and log databases, as the installation's own server would. */
	public SampleInstallation start() {
		serve("indigo", backendPort);
		serve("logs", logPort);
		return this;
	}

	private void serve(String db, int port) {
		org.hsqldb.Server.main(new String[] {"-database", new File(root, "ServerKernel/embeddedDb/db/" + db).getPath(),
				"-port", String.valueOf(port), "-address", "127.0.0.1", "-silent", "true", "-trace", "false", "-no_system_exit", "true"});
	}

	public void stop() {
		for (int port : new int[] {backendPort, logPort}) {
			try (Connection c = connect(port); Statement s = c.createStatement()) {
				s.execute("SHUTDOWN");
			} catch (SQLException e) {
				// not running
			}
		}
	}

	public Connection backend() throws SQLException {
		return connect(backendPort);
	}

	public Connection log() throws SQLException {
		return connect(logPort);
	}

	private static Connection connect(int port) throws SQLException {
		try {
			Class.forName("org.hsqldb.jdbcDriver");
		} catch (ClassNotFoundException e) {
			throw new SQLException(e);
		}
		return DriverManager.getConnection("jdbc:hsqldb:hsql://127.0.0.1:" + port, "sa", "");
	}

	/** The values of the first column that the query returns. */
	public static List<String> column(Connection c, String sql) throws SQLException {
		List<String> values = new ArrayList<String>();
		try (Statement s = c.createStatement(); ResultSet rs = s.executeQuery(sql)) {
			while (rs.next()) {
				values.add(rs.getString(1));
			}
		}
		return values;
	}

	/** What a started program printed, and its exit code. */
	public static class Run {
		public final int exitCode;
		public final String output;

		Run(int exitCode, String output) {
			this.exitCode = exitCode;
			this.output = output;
		}
	}

	/** Runs mainClass with args in a JVM of its own, in workDir, with input on its standard input. */
	public static Run run(File workDir, String input, String mainClass, String... args) throws Exception {
		List<String> cmd = new ArrayList<String>(Arrays.asList(
				new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Djava.io.tmpdir=" + workDir.getAbsolutePath(), "-Djava.awt.headless=true",
				"-cp", System.getProperty("java.class.path"), mainClass));
		cmd.addAll(Arrays.asList(args));
		Process p = new ProcessBuilder(cmd).directory(workDir).redirectErrorStream(true).start();
		try (OutputStream in = p.getOutputStream()) {
			in.write(input.getBytes(StandardCharsets.UTF_8));
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream o = p.getInputStream()) {
			o.transferTo(out);
		}
		return new Run(p.waitFor(), out.toString(StandardCharsets.UTF_8));
	}

	/** Zips the contents of folder (its files at the zip's root). */
	public static File zip(File folder, File zip) throws IOException {
		try (java.util.zip.ZipOutputStream z = new java.util.zip.ZipOutputStream(Files.newOutputStream(zip.toPath()))) {
			for (File f : FileUtils.listFiles(folder, null, true)) {
				z.putNextEntry(new java.util.zip.ZipEntry(folder.toURI().relativize(f.toURI()).getPath()));
				Files.copy(f.toPath(), z);
				z.closeEntry();
			}
		}
		return zip;
	}
}
