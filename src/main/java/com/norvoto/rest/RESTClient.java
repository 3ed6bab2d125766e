package com.norvoto.rest;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Entity;
import javax.ws.rs.client.Invocation;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedHashMap;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;

/**
 * Calls REST services over HTTP through the JAX-RS client API. A status of 400 or more counts as a
 * failure and is thrown as an exception, so callers can fall back to another URL.
 */
public class RESTClient {
	private static final Client CLIENT = ClientBuilder.newClient();

	/**
	 * Sends the request, trying again up to retryCount times, retryDelay milliseconds apart. The
	 * formData values go into the query string, the headers and a Basic authorization from user
	 * and password (when user is set) into the request. The seventh argument is null at every
	 * call and is not used. The returned response holds its entity in memory.
	 */
	public static Response invoke(String url, String contentType, String acceptType, String httpMethod, String body,
			MultivaluedHashMap<String, String> headers, Object unused, MultivaluedMap<String, String> formData,
			String user, String password, int retryCount, int retryDelay) throws Exception {
		for (int attempt = 0;; attempt++) {
			try {
				WebTarget target = CLIENT.target(url);
				if (formData != null) {
					for (Map.Entry<String, List<String>> param : formData.entrySet()) {
						target = target.queryParam(param.getKey(), param.getValue().toArray());
					}
				}
				Invocation.Builder request = (acceptType == null) ? target.request() : target.request(acceptType);
				if (headers != null) {
					for (Map.Entry<String, List<String>> header : headers.entrySet()) {
						for (String value : header.getValue()) {
							request = request.header(header.getKey(), value);
						}
					}
				}
				if (user != null) {
					String credentials = user + ":" + password;
					request = request.header("Authorization", "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
				}
				Response response = (body == null) ? request.method(httpMethod.toUpperCase())
						: request.method(httpMethod.toUpperCase(), Entity.entity(body, contentType == null ? MediaType.TEXT_PLAIN : contentType));
				return checkStatus(response, url);
			} catch (Exception e) {
				if (attempt >= retryCount) {
					throw e;
				}
				Thread.sleep(retryDelay);
			}
		}
	}

	/**
	 * Throws unless the URL answers the request with a status below 400.
	 */
	public static void invokeRestServiceURL(String url, String httpMethod, String mediaType) throws Exception {
		checkStatus(CLIENT.target(url).request(mediaType).method(httpMethod.toUpperCase()), url).close();
	}

	private static Response checkStatus(Response response, String url) throws Exception {
		int status = response.getStatus();
		response.bufferEntity();
		if (status >= 400) {
			response.close();
			throw new Exception("HTTP status " + status + " from " + url);
		}
		return response;
	}
}
