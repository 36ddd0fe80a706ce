package com.tf.write.filter.doc;

import static com.tf.common.filter.crypto.OfficeRC4.createKey;
import static com.tf.common.filter.crypto.OfficeRC4.createKeyDigest;
import static com.tf.common.filter.crypto.OfficeRC4.md5;
import static com.tf.common.filter.crypto.OfficeRC4.rc4;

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
		rc4(createKey(digest, 0), tableStream, 20, data, 0, 32, 0);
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
			rc4(createKey(keyDigest, block), stream, pos, out, pos, Math.min(BLOCK_SIZE, stream.length - pos), 0);
		}
		return out;
	}
}
