/*
 * Describes CBC without padding over an inner block cipher: the name and block size come from the
 * inner cipher, and an initialisation vector is always needed.
 */
package com.tf.common.filter.crypto;

/**
 * Cipher block chaining over a block cipher.
 */
public class CBCBlockCipher implements BlockCipher {

	private final BlockCipher cipher;

	public CBCBlockCipher(BlockCipher cipher) {
		this.cipher = cipher;
	}

	public String getAlgorithmName() {
		return cipher.getAlgorithmName();
	}

	public String getTransformation() {
		return cipher.getAlgorithmName() + "/CBC/NoPadding";
	}

	public boolean needsIv() {
		return true;
	}

	public int getBlockSize() {
		return cipher.getBlockSize();
	}
}
