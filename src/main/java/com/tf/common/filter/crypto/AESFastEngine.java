/*
 * Describes AES with a 16-byte block in ECB, without padding and without an initialisation vector,
 * for BufferedBlockCipher to build.
 */
package com.tf.common.filter.crypto;

/**
 * AES on single blocks (ECB), handed on to the JDK's cipher.
 */
public class AESFastEngine implements BlockCipher {

	public String getAlgorithmName() {
		return "AES";
	}

	public String getTransformation() {
		return "AES/ECB/NoPadding";
	}

	public boolean needsIv() {
		return false;
	}

	public int getBlockSize() {
		return 16;
	}
}
