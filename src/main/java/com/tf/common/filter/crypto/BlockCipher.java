/*
 * Describes a cipher by the names, block size and initialisation-vector need that
 * BufferedBlockCipher uses to build and initialise a javax.crypto.Cipher.
 */
package com.tf.common.filter.crypto;

/**
 * A block cipher in a chaining mode, named as the JDK's javax.crypto.Cipher knows it.
 */
interface BlockCipher {

	/**
	 * @return the cipher's algorithm name, e.g. "AES"
	 */
	String getAlgorithmName();

	/**
	 * @return the JDK's transformation, e.g. "AES/CBC/NoPadding"
	 */
	String getTransformation();

	/**
	 * @return whether the mode takes an initialisation vector (all zero when none is given)
	 */
	boolean needsIv();

	int getBlockSize();
}
