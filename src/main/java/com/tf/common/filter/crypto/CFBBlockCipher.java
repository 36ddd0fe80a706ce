/*
 * Wraps another BlockCipher to describe it in cipher feedback mode: the name comes from the inner
 * cipher, the transformation adds the feedback width, and an IV is always required.
 */
package com.tf.common.filter.crypto;

/**
 * Cipher feedback over a block cipher, with a feedback of bitBlockSize bits.
 */
public class CFBBlockCipher implements BlockCipher {

	private final BlockCipher cipher;
	private final int bitBlockSize;

	public CFBBlockCipher(BlockCipher cipher, int bitBlockSize) {
		this.cipher = cipher;
		this.bitBlockSize = bitBlockSize;
	}

	public String getAlgorithmName() {
		return cipher.getAlgorithmName();
	}

	public String getTransformation() {
		// With bitBlockSize 8 and an inner name X, this gives "X/CFB8/NoPadding".
		return cipher.getAlgorithmName() + "/CFB" + bitBlockSize + "/NoPadding";
	}

	public boolean needsIv() {
		return true;
	}

	public int getBlockSize() {
		// Converts the feedback width to bytes: 8 bits gives 1 and 128 gives 16, and a width that
		// is not a multiple of 8 is truncated.
		return bitBlockSize / 8;
	}
}
