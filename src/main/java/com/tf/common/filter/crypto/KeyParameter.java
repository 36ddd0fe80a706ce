/*
 * Holds a key copied at construction, so later changes to the caller's array do not reach it.
 */
package com.tf.common.filter.crypto;

/**
 * A secret key.
 */
public class KeyParameter implements CipherParameters {

	private final byte[] key;

	public KeyParameter(byte[] key) {
		this.key = key.clone();
	}

	public byte[] getKey() {
		return key;
	}
}
