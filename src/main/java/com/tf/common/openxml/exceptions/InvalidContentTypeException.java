/*
 * Checked exception carrying only an optional message, declared by PackageReader's part-stream
 * lookups.
 */
package com.tf.common.openxml.exceptions;

public class InvalidContentTypeException extends Exception {

	public InvalidContentTypeException() {
	}

	public InvalidContentTypeException(String message) {
		super(message);
	}
}
