/*
 * Unchecked because it is an IllegalStateException, so it needs no throws clause; SHA1Digest
 * raises it when an output buffer is too short.
 */
package com.tf.common.filter.crypto;

/**
 * The data given to a cipher is not a whole number of blocks, or does not fit the output buffer.
 */
public class DataLengthException extends IllegalStateException {

	public DataLengthException(String message, Throwable cause) {
		super(message, cause);
	}
}
