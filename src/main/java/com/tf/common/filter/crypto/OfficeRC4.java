package com.tf.common.filter.crypto;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The RC4 encryption of the binary Office formats ([MS-OFFCRYPTO] 2.3.6), as .xls and .doc use it:
 * the key of each block is the MD5 of a 5-byte digest of the password and salt, followed by the
 * block number.
 */
public class OfficeRC4 {

	public static byte[] createKeyDigest(String password, byte[] salt) {
		MessageDigest md5 = md5();
		byte[] hash;
		try {
			hash = md5.digest(password.getBytes("UTF-16LE"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		for (int i = 0; i < 16; i++) {
			md5.update(hash, 0, 5);
			md5.update(salt);
		}
		byte[] digest = new byte[5];
		System.arraycopy(md5.digest(), 0, digest, 0, 5);
		return digest;
	}

	public static byte[] createKey(byte[] digest, int block) {
		MessageDigest md5 = md5();
		md5.update(digest);
		md5.update(new byte[] { (byte) block, (byte) (block >> 8), (byte) (block >> 16), (byte) (block >> 24) });
		return md5.digest();
	}

	/** RC4 with the given key; the first skip bytes of the key stream are dropped. */
	public static void rc4(byte[] key, byte[] in, int inOff, byte[] out, int outOff, int len, int skip) {
		int[] s = new int[256];
		for (int i = 0; i < 256; i++) {
			s[i] = i;
		}
		for (int i = 0, j = 0; i < 256; i++) {
			j = (j + s[i] + (key[i % key.length] & 0xff)) & 0xff;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
		}
		int i = 0, j = 0;
		for (int k = 0; k < skip + len; k++) {
			i = (i + 1) & 0xff;
			j = (j + s[i]) & 0xff;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
			if (k >= skip) {
				int n = k - skip;
				out[outOff + n] = (byte) (in[inOff + n] ^ s[(s[i] + s[j]) & 0xff]);
			}
		}
	}

	public static MessageDigest md5() {
		try {
			return MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
