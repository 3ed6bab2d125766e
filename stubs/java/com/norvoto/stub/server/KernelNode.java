// Stand-in for the server kernel node: its JMX ServerCache MBean (reset after a deploy), served over RMI on 127.0.0.1.
package com.norvoto.stub.server;

import com.norvoto.migration.MigrationConstants;

import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.RMIServerSocketFactory;
import java.util.HashMap;
import java.util.Map;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;
import javax.management.remote.rmi.RMIConnectorServer;

public class KernelNode {

	public interface ServerCacheMBean {
		void reset(String cacheComponents);
		String getLastReset();
	}

	/** Records the cache components of the last reset call. */
	public static class ServerCache implements ServerCacheMBean {
		private volatile String lastReset;
		public void reset(String cacheComponents) { lastReset = cacheComponents; }
		public String getLastReset() { return lastReset; }
	}

	private static final ServerCache CACHE = new ServerCache();

	/** Serves the MBean at service:jmx:rmi:///jndi/rmi://127.0.0.1:port/127.0.0.1 (abpm.node.name 127.0.0.1). */
	public static JMXConnectorServer start(int port) throws Exception {
		System.setProperty("java.rmi.server.hostname", "127.0.0.1");
		RMIServerSocketFactory loopback = p -> new ServerSocket(p, 0, InetAddress.getLoopbackAddress());
		LocateRegistry.createRegistry(port, null, loopback);
		MBeanServer server = ManagementFactory.getPlatformMBeanServer();
		ObjectName name = new ObjectName(MigrationConstants.JMX_SERVICE_NAME);
		if (!server.isRegistered(name))
			server.registerMBean(CACHE, name);
		Map<String, Object> env = new HashMap<String, Object>();
		env.put(RMIConnectorServer.RMI_SERVER_SOCKET_FACTORY_ATTRIBUTE, loopback);
		JMXConnectorServer connector = JMXConnectorServerFactory.newJMXConnectorServer(
				new JMXServiceURL("service:jmx:rmi://127.0.0.1/jndi/rmi://127.0.0.1:" + port + "/127.0.0.1"), env, server);
		connector.start();
		return connector;
	}

	public static ServerCache getServerCache() {
		return CACHE;
	}

	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 19099);
		System.out.println("Kernel node stand-in listening on 127.0.0.1");
		Thread.currentThread().join();
	}
}
