/*
 * Adapts the JDK SHA-1 MessageDigest to Digest; each instance holds its own MessageDigest, which
 * update feeds and doFinal finishes and resets.
 */
package com.tf.common.filter.crypto;

import java.security.DigestException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-1, handed on to the JDK's MessageDigest.
 */
public class SHA1Digest implements Digest {

	private final MessageDigest md;

	public SHA1Digest() {
		try {
			md = MessageDigest.getInstance("SHA-1");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public int getDigestSize() {
		return md.getDigestLength();
	}

	public void update(byte[] in, int inOff, int len) {
		md.update(in, inOff, len);
	}

	public int doFinal(byte[] out, int outOff) {
		try {
			// Asks for the full digest length; if fewer bytes are free after outOff, the resulting
			// DigestException is rethrown unchecked.
			return md.digest(out, outOff, md.getDigestLength());
		} catch (DigestException e) {
			throw new DataLengthException(e.getMessage(), e);
		}
	}
}
