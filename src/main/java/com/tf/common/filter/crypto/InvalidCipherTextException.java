/*
 * Checked failure for data that cannot be deciphered; since it is a CryptoException, handlers of
 * that type also catch it.
 */
package com.tf.common.filter.crypto;

/**
 * The data given to a cipher cannot be deciphered (e.g. bad padding).
 */
public class InvalidCipherTextException extends CryptoException {

	public InvalidCipherTextException(String message, Throwable cause) {
		super(message, cause);
	}
}
