/*
 * Opens JMX connections to remote MBean servers over RMI and caches one connector per JMX URL
 * path. getMBeanServerConnection builds the service URL and retries getConnnector. getConnnector
 * reuses the cached connector unless it is missing or flagged dead. On a failure the caller flags
 * the path dead, which closes the cached connector so the next attempt reconnects. Two static maps
 * keyed by URL path are shared by all calls: one holds the connectors and one holds their alive
 * flags.
 */
package com.norvoto.migration;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import javax.management.MBeanServerConnection;
import javax.management.NotificationListener;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;
import javax.naming.NamingException;

public class MBeanUtils {
	/**
	 * Cached JMXConnector per URL path; a reconnect overwrites the entry and closing never removes
	 * it.
	 */
	private static Map _jndiMap = new ConcurrentHashMap();
	/**
	 * Boolean alive flag per URL path; a path with no entry counts as dead in isConnectorAlive.
	 */
	private static Map _connectorAliveMap = new ConcurrentHashMap();

	public static MBeanServerConnection getMBeanServerConnection(
			String hostname, int port, Properties props, int maxRetry,
			int retryInterval) throws NamingException, IOException {

		// hostname may be given as "host:appName"
		String hostName = hostname.split(":")[0];
		String appName = hostName;
		if (hostname.split(":").length > 1) {
			appName = hostname.split(":")[1];
		}
		JMXConnector connector = null;

		JMXServiceURL url = null;
		url = new JMXServiceURL("service:jmx:rmi:///jndi/rmi://" + hostName
				+ ":" + port + "/" + appName);

		int currentRetry = 0;
		MBeanServerConnection connection = null;
		// Each failure counts one attempt and flags the path dead, which forces a fresh connect
		// next time. With maxRetry 3, the third failure rethrows its exception. An interrupted
		// sleep restores the interrupt flag and rethrows the last failure.
		while (true) {
			try {
				// hostName is passed as the appName argument, so the default provider URL points
				// at the host.
				connector = getConnnector(url, props, null, hostName, port);
				connection = connector.getMBeanServerConnection();
			} catch (Exception e) {
				currentRetry++;
				setConnectorAlive(null, url.getURLPath(), false);
				if (currentRetry >= maxRetry) {
					throw e;
				}
				try {
					Thread.sleep(retryInterval);
				} catch (InterruptedException e1) {
					Thread.currentThread().interrupt();
					throw e;
				}
				if (currentRetry < maxRetry) {
					continue;
				}
			}
			break;
		}
		return connection;
	}

	/**
	 * Synchronized so that the cache check and any reconnect that replaces the cached connector
	 * happen as one step across threads.
	 */
	public static synchronized JMXConnector getConnnector(JMXServiceURL url, Properties env,
			NotificationListener listener, String appName, int appPort)
			throws IOException {
		JMXConnector connector = null;

		connector = (JMXConnector) _jndiMap.get(url.getURLPath());

		Properties _props = null;
		// Only a null env gets these defaults, built from appName and appPort. An env supplied by
		// the caller is passed to connect unchanged.
		if (env == null) {
			_props = new Properties();
			_props.put("java.naming.factory.initial",
					MBeanUtils.getRegistryContextFactory());
			_props.put("java.naming.provider.url",
					MBeanUtils.getProviderUrl(appName, appPort));
			// Turn off the connection check period.
			_props.put("jmx.remote.x.client.connection.check.period",
					new Long(0));
		}

		if (_props != null) {
			env = (Properties) _props;
		}

		if ((connector == null) || (isConnectorAlive(url.getURLPath()) == false)) {

			// Try to reconnect.
			try {
				// A failed connect is tried once more after five seconds. If that second attempt
				// throws, the exception leaves the method and neither the cache nor the alive flag
				// changes.
				connector = JMXConnectorFactory.connect(url, (Map) env);
			} catch (Exception e) {

				try {
					Thread.sleep(5000);
				} catch (InterruptedException ie) {
				}

				connector = JMXConnectorFactory.connect(url, (Map) env);
			}

			// The connector is cached and flagged alive only after connect succeeds, so later
			// calls for this path reuse it.
			_jndiMap.put(url.getURLPath(), connector);
			setConnectorAlive(null, url.getURLPath(), true);

		}

		return connector;
	}

	public static boolean isConnectorAlive(String urlPath) {
		if (_connectorAliveMap.get(urlPath) != null) {
			return ((Boolean) _connectorAliveMap.get(urlPath)).booleanValue();
		} else {
			return false;
		}
	}

	public static void setConnectorAlive(NotificationListener listener,
			String urlPath, boolean alive) {

		if (!alive) {
			// If this connection is about to be marked as 'not alive',
			// close the connection.

			JMXConnector connector = null;

			// Close failures are swallowed, including the NullPointerException when no connector
			// is cached for the path, so the flag below is still recorded.
			try {
				connector = (JMXConnector) _jndiMap.get(urlPath);

				// If this connection had a listener added to it, try to remove
				// the
				// listener.
				if (listener != null) {

					try {

						connector.removeConnectionNotificationListener(listener);
					} catch (Exception e) {
					}
				}

				connector.close();
			} catch (Exception e) {
			}

		}

		// The flag is stored for both outcomes; a false flag makes the next getConnnector call
		// reconnect.
		_connectorAliveMap.put(urlPath, new Boolean(alive));
	}

	public static String getRegistryContextFactory() {
		return "com.sun.jndi.rmi.registry.RegistryContextFactory";
	}

	public static String getProviderUrl(String appName, int appPort) {
		return "rmi://" + appName + ":" + appPort;
	}
}
