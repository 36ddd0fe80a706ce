/*
 * Contract for incremental digests: update may be called any number of times before doFinal writes
 * the result at an offset.
 */
package com.tf.common.filter.crypto;

/**
 * A message digest that is fed in pieces and then finished into a buffer.
 */
public interface Digest {

	int getDigestSize();

	void update(byte[] in, int inOff, int len);

	/**
	 * Writes the digest at outOff and resets the digest.
	 *
	 * @return the digest's size
	 */
	int doFinal(byte[] out, int outOff);
}
