package com.norvoto.migration;

/**
 * Thrown when an XML document can't be read or its content is not as expected.
 */
public class XmlException extends Exception {

	public XmlException(String message) {
		super(message);
	}

	public XmlException(String message, Throwable cause) {
		super(message, cause);
	}
}
