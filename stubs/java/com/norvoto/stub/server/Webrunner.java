// Stand-in for the Connect webrunner web application: its status page, REST login (access token) and index creation, on 127.0.0.1.
package com.norvoto.stub.server;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class Webrunner {

	private static final List<String> ISSUED_TOKENS = new CopyOnWriteArrayList<String>();
	private static final List<String> INDEX_REQUESTS = new CopyOnWriteArrayList<String>();

	/** GET /norvoto/control, POST /norvoto/rest/login {"userId","password"} and PUT /norvoto/rest/index?ACCESS_TOKEN=... */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/norvoto/control", ex -> answer(ex, 200, "text/html", "<html><body>Webrunner is running</body></html>"));
		server.createContext("/norvoto/rest/login", Webrunner::login);
		server.createContext("/norvoto/rest/index", Webrunner::index);
		server.start();
		return server;
	}

	/** A user id and password give a new access token. */
	private static void login(HttpExchange ex) throws IOException {
		Map<?, ?> user = "POST".equals(ex.getRequestMethod()) ? new ObjectMapper().readValue(ex.getRequestBody(), Map.class) : Map.of();
		// Any user id and password that are not blank get a new token in this stub, since no
		// account is looked up, whereas a real login refuses wrong credentials.
		if (isBlank(user.get("userId")) || isBlank(user.get("password"))) {
			answer(ex, 401, "application/json", "{\"ERROR\":\"invalid credentials\"}");
			return;
		}
		String token = UUID.randomUUID().toString();
		ISSUED_TOKENS.add(token);
		answer(ex, 200, "application/json", new ObjectMapper().writeValueAsString(Map.of("ACCESS_TOKEN", token)));
	}

	/** Records the request to create the indexes when it carries an issued token. */
	private static void index(HttpExchange ex) throws IOException {
		String query = ex.getRequestURI().getQuery();
		String token = (query != null && query.startsWith("ACCESS_TOKEN=")) ? query.substring("ACCESS_TOKEN=".length()) : null;
		if (!ISSUED_TOKENS.contains(token)) {
			answer(ex, 401, "application/json", "{\"ERROR\":\"invalid access token\"}");
			return;
		}
		INDEX_REQUESTS.add(token);
		answer(ex, 200, "application/json", "{\"STATUS\":\"SUBMITTED\"}");
	}

	private static boolean isBlank(Object value) {
		return value == null || value.toString().trim().isEmpty();
	}

	private static void answer(HttpExchange ex, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static List<String> getIssuedTokens() {
		return ISSUED_TOKENS;
	}

	/** The access tokens that came with requests to create the indexes. */
	public static List<String> getIndexRequests() {
		return INDEX_REQUESTS;
	}

	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Webrunner stand-in listening on 127.0.0.1");
	}
}
