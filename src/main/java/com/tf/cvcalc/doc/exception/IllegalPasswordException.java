package com.tf.cvcalc.doc.exception;

/**
 * Thrown when the password given for an encrypted workbook is wrong.
 */
public class IllegalPasswordException extends RuntimeException {
	public IllegalPasswordException(String message) {
		super(message);
	}
}
