package com.tf.write.filter.doc;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The RC4 encryption of a .doc file ([MS-OFFCRYPTO] 2.3.6): the table stream starts with the
 * encryption header (version 1.1, salt, encrypted verifier and its encrypted MD5 hash). The key
 * of each 512-byte block of a stream is the MD5 of a 5-byte digest of the password and salt,
 * followed by the block number.
 */
public class DocEncryptedFileMgr {
	private static final int BLOCK_SIZE = 512;

	private byte[] keyDigest;

	/** Checks a password against the header of the table stream; a right one keys decodeStream. */
	public boolean passwordCheck(String password, byte[] tableStream) {
		if (password == null || tableStream == null || tableStream.length < 52
				|| tableStream[0] != 1 || tableStream[2] != 1) {
			return false;
		}
		byte[] salt = new byte[16];
		System.arraycopy(tableStream, 4, salt, 0, 16);
		byte[] digest = createKeyDigest(password, salt);
		byte[] data = new byte[32];
		rc4(createKey(digest, 0), tableStream, 20, data, 32);
		byte[] hash = md5().digest(java.util.Arrays.copyOf(data, 16));
		for (int i = 0; i < 16; i++) {
			if (hash[i] != data[16 + i]) {
				return false;
			}
		}
		keyDigest = digest;
		return true;
	}

	/** Decrypts a whole stream; the parts that are stored plain (headers) come out garbled. */
	public byte[] decodeStream(byte[] stream) {
		byte[] out = new byte[stream.length];
		for (int pos = 0, block = 0; pos < stream.length; pos += BLOCK_SIZE, block++) {
			byte[] part = new byte[Math.min(BLOCK_SIZE, stream.length - pos)];
			rc4(createKey(keyDigest, block), stream, pos, part, part.length);
			System.arraycopy(part, 0, out, pos, part.length);
		}
		return out;
	}

	private static byte[] createKeyDigest(String password, byte[] salt) {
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
		return java.util.Arrays.copyOf(md5.digest(), 5);
	}

	private static byte[] createKey(byte[] digest, int block) {
		MessageDigest md5 = md5();
		md5.update(digest);
		md5.update(new byte[] { (byte) block, (byte) (block >> 8), (byte) (block >> 16), (byte) (block >> 24) });
		return md5.digest();
	}

	/** RC4 over len bytes of in from inOff into out. */
	private static void rc4(byte[] key, byte[] in, int inOff, byte[] out, int len) {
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
		for (int k = 0, i = 0, j = 0; k < len; k++) {
			i = (i + 1) & 0xff;
			j = (j + s[i]) & 0xff;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
			out[k] = (byte) (in[inOff + k] ^ s[(s[i] + s[j]) & 0xff]);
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
