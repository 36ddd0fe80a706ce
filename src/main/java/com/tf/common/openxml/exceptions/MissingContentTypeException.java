/*
 * Checked exception carrying only an optional message, also declared by PackageReader's
 * part-stream lookups.
 */
package com.tf.common.openxml.exceptions;

public class MissingContentTypeException extends Exception {

	public MissingContentTypeException() {
	}

	public MissingContentTypeException(String message) {
		super(message);
	}
}
