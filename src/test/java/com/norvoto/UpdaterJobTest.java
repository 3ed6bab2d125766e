/*
 * Checks that Updater reads a Configuration.xml and rewrites two files copied into a temporary
 * folder: a server properties file and a launcher properties file. In the properties file, the one
 * server property named in the configuration takes the new value and the other properties keep
 * theirs. In the launcher file, the JVM memory options take the configured sizes. The test
 * registers both target files on the updater before calling performUpdation, then reads the files
 * back.
 */
package com.norvoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.norvoto.updater.PropertyFileInfo;
import com.norvoto.updater.Updater;

public class UpdaterJobTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A Configuration.xml sets a server property and the kernel / web runner memory. */
	@Test
	public void updaterAppliesConfigurationToPropertiesAndLauncher() throws Exception {
		File dir = tmp.getRoot();
		File properties = new File(dir, "server-configure.properties");
		// The https port assertion below relies on this sample file already holding 8443, since
		// the configuration never sets that port.
		FileUtils.copyFile(new File("stubs/NorvotoServer/ServerKernel/etc/server-configure.properties"), properties);
		File launcher = new File(dir, "launcher.properties");
		// The expected result keeps -server in front of the new sizes, so only the -Xms and -Xmx
		// options are meant to change. For example, -Xms256M -Xmx512M becomes -Xms512M -Xmx1024M.
		FileUtils.writeStringToFile(launcher, "KernelJVM=-server -Xms256M -Xmx512M\nWebRunnerJVM=-Xms128M -Xmx160M\n", StandardCharsets.UTF_8);
		File configuration = new File(dir, "Configuration.xml");
		FileUtils.writeStringToFile(configuration, "<Configuration>\n"
				+ "<Properties type=\"bpmserver\"><Category name=\"Server\"><Property name=\"abpm.webserver.http.port\" value=\"9090\"/></Category></Properties>\n"
				+ "<Properties type=\"Kernel and WebRunner Memory\"><Launcher><Property name=\"KernelJVM\" value=\"-Xms512M -Xmx1024M\"/>"
				+ "<Property name=\"WebRunnerJVM\" value=\"-Xms256M -Xmx384M\"/></Launcher></Properties>\n</Configuration>", StandardCharsets.UTF_8);

		Updater updater = new Updater(configuration.getPath());
		updater.setBpmServerPropertyFileInfo(new PropertyFileInfo(Updater.BPMSERVER_PROPERTIES, properties.getPath()));
		updater.setLauncherPropertyFileInfo(new PropertyFileInfo(Updater.KERNELWEBRUNNER_MEMORY, launcher.getPath()));
		updater.performUpdation();

		String text = FileUtils.readFileToString(properties, StandardCharsets.UTF_8);
		// The whole file is passed as the failure message so that a mismatch shows what was
		// written. The value is expected as element text, not as the value attribute used in the
		// configuration.
		assertTrue(text, text.contains("<Property name=\"abpm.webserver.http.port\">9090</Property>"));
		assertTrue(text, text.contains("<Property name=\"abpm.webserver.https.port\">8443</Property>"));
		assertEquals("KernelJVM=-server -Xms512M -Xmx1024M\nWebRunnerJVM=-Xms256M -Xmx384M\n", FileUtils.readFileToString(launcher, StandardCharsets.UTF_8));
	}
}
