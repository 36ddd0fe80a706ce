/*
 * An unchecked exception, so callers need not declare it.
 */
package com.tf.common.util;

/**
 * Thrown for a feature of a file that is not supported.
 */
public class NotImplementedException extends RuntimeException {

	public NotImplementedException(String message) {
		super(message);
	}
}
