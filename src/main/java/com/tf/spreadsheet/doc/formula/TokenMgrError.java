/*
 * Unchecked, so scanning code can throw it without declaring it; JavaCharStream also wraps read
 * failures in it.
 */
package com.tf.spreadsheet.doc.formula;

/**
 * Thrown by the token manager on a character that starts no token.
 */
public class TokenMgrError extends Error {
	public TokenMgrError(String message) {
		super(message);
	}
}
