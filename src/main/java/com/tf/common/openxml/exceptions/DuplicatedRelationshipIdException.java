/*
 * Checked exception raised when a relationships set receives an id it already holds; the message
 * is that id.
 */
package com.tf.common.openxml.exceptions;

public class DuplicatedRelationshipIdException extends Exception {

	public DuplicatedRelationshipIdException() {
	}

	public DuplicatedRelationshipIdException(String message) {
		super(message);
	}
}
