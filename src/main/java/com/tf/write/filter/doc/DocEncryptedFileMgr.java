/*
 * Checks a password against the RC4 header at the start of a .doc table stream and keeps the key
 * digest that the check returns. decodeStream relies on that digest, so passwordCheck must succeed
 * before any stream is decoded.
 */
package com.tf.write.filter.doc;

import com.tf.common.filter.crypto.OfficeRC4;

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
		// Rejects null input, a buffer under 52 bytes and any header whose first and third bytes
		// are not 1, all before the cipher is called.
		if (password == null || tableStream == null || tableStream.length < 52
				|| tableStream[0] != 1 || tableStream[2] != 1) {
			return false;
		}
		byte[] digest = OfficeRC4.verify(password, tableStream);
		if (digest == null) {
			return false;
		}
		// A failed check leaves any key from an earlier successful check in place.
		keyDigest = digest;
		return true;
	}

	/** Decrypts a whole stream; the parts that are stored plain (headers) come out garbled. */
	public byte[] decodeStream(byte[] stream) {
		// The output always has the input's length; the whole stream is decrypted from offset 0.
		byte[] out = new byte[stream.length];
		OfficeRC4.decrypt(keyDigest, BLOCK_SIZE, stream, out, 0, stream.length);
		return out;
	}
}
