/*
 * Derives RC4 keys from a password and decrypts with them. verify turns the password and salt into
 * a 5-byte key digest and checks it, and decrypt uses that digest to re-key RC4 at each block
 * boundary. Every key comes from createKey, and rc4 starts afresh for each one, so no cipher state
 * is carried between calls.
 */
package com.tf.common.filter.crypto;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * The RC4 encryption of the binary Office formats ([MS-OFFCRYPTO] 2.3.6), as .xls and .doc use it:
 * the key of each block is the MD5 of a 5-byte digest of the password and salt, followed by the
 * block number.
 */
public class OfficeRC4 {

	/**
	 * Checks a password against the encryption header: version (4 bytes), salt (16), encrypted verifier (16) and its
	 * encrypted MD5 hash (16). Returns the key digest of a right password, else null.
	 */
	public static byte[] verify(String password, byte[] header) {
		// Bytes 4 to 19 are the salt; the rc4 read below needs the header to hold at least 52
		// bytes.
		byte[] digest = createKeyDigest(password, Arrays.copyOfRange(header, 4, 20));
		byte[] data = new byte[32];
		// Verifier and hash are decrypted in one run with the block 0 key, so the hash gets
		// key-stream bytes 16 to 31, which it would not get if it were decrypted alone.
		rc4(createKey(digest, 0), header, 20, data, 0, 32, 0);
		byte[] hash = md5().digest(Arrays.copyOf(data, 16));
		return Arrays.equals(hash, Arrays.copyOfRange(data, 16, 32)) ? digest : null;
	}

	/** Decrypts stream bytes from..to (exclusive) into out with the key stream at those positions. */
	public static void decrypt(byte[] keyDigest, int blockSize, byte[] in, byte[] out, int from, int to) {
		while (from < to) {
			// Example with blockSize 1024, from 1500 and to 2600: block 1 ends at 2048, so 548
			// bytes are decrypted after 476 key-stream bytes are skipped; then block 2 covers 2048
			// to 2600 from the start of its key stream.
			int block = from / blockSize;
			int blockEnd = Math.min(to, (block + 1) * blockSize);
			rc4(createKey(keyDigest, block), in, from, out, from, blockEnd - from, from % blockSize);
			from = blockEnd;
		}
	}

	private static byte[] createKeyDigest(String password, byte[] salt) {
		MessageDigest md5 = md5();
		byte[] hash;
		try {
			hash = md5.digest(password.getBytes("UTF-16LE"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		// Sixteen rounds of the first 5 hash bytes plus the salt; md5.digest above reset the
		// digest, so these rounds start a fresh hash.
		for (int i = 0; i < 16; i++) {
			md5.update(hash, 0, 5);
			md5.update(salt);
		}
		byte[] digest = new byte[5];
		System.arraycopy(md5.digest(), 0, digest, 0, 5);
		return digest;
	}

	private static byte[] createKey(byte[] digest, int block) {
		MessageDigest md5 = md5();
		md5.update(digest);
		// Appends the block number little-endian: block 258 adds the bytes 2, 1, 0, 0.
		md5.update(new byte[] { (byte) block, (byte) (block >> 8), (byte) (block >> 16), (byte) (block >> 24) });
		return md5.digest();
	}

	/** RC4 with the given key; the first skip bytes of the key stream are dropped. */
	private static void rc4(byte[] key, byte[] in, int inOff, byte[] out, int outOff, int len, int skip) {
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

	private static MessageDigest md5() {
		try {
			return MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
