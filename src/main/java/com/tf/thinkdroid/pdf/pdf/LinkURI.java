/*
 * Wraps a URI string; the action is valid whenever the string is not null.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * Open a URI.
 */
public class LinkURI extends LinkAction {
	private final String uri;

	LinkURI(String uri) {
		this.uri = uri;
	}

	public int getKind() {
		return URI;
	}

	public boolean isValid() {
		return uri != null;
	}

	public String getURI() {
		return uri;
	}
}
