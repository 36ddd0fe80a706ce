/*
 * Checked exception for a failed cryptographic operation, with a message and, optionally, the
 * cause.
 */
package com.tf.common.filter.crypto;

/**
 * A failure of a cryptographic operation.
 */
public class CryptoException extends Exception {

	public CryptoException(String message) {
		super(message);
	}

	public CryptoException(String message, Throwable cause) {
		super(message, cause);
	}
}
