package com.tf.cvcalc.ctrl.filter;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The RC4 encryption of a BIFF8 workbook stream (FILEPASS with RC4, version 1.1). The key of each
 * 1024-byte block of the stream is the MD5 of a 5-byte digest of the password and salt, followed
 * by the block number. Record headers and the records that are never encrypted (BOF, FILEPASS,
 * INTERFACEHDR and the others below) stay plain but still use up key stream; so do the first 4
 * bytes (the stream position) of a BOUNDSHEET record.
 */
public class EncryptedFileMgr {
	private static final int BLOCK_SIZE = 1024;

	private byte[] keyDigest;

	/**
	 * Checks a password against the FILEPASS data: version (4 bytes), salt (16), encrypted
	 * verifier (16) and its encrypted MD5 hash (16). A right password makes the key for
	 * decodeStream.
	 */
	public boolean passwordCheck(String password, byte[] hashdata) {
		if (password == null || hashdata == null || hashdata.length < 52) {
			return false;
		}
		byte[] salt = new byte[16];
		System.arraycopy(hashdata, 4, salt, 0, 16);
		byte[] digest = createKeyDigest(password, salt);
		byte[] data = new byte[32];
		System.arraycopy(hashdata, 20, data, 0, 32);
		rc4(createKey(digest, 0), data, 0, data, 0, 32, 0);
		byte[] verifier = new byte[16];
		System.arraycopy(data, 0, verifier, 0, 16);
		byte[] hash = md5().digest(verifier);
		for (int i = 0; i < 16; i++) {
			if (hash[i] != data[16 + i]) {
				return false;
			}
		}
		keyDigest = digest;
		return true;
	}

	/** Decrypts a whole workbook stream; the checked password gives the key. */
	public byte[] decodeStream(byte[] stream) {
		byte[] out = stream.clone();
		int pos = 0;
		while (pos + 4 <= stream.length) {
			int type = (stream[pos] & 0xff) | (stream[pos + 1] & 0xff) << 8;
			int length = (stream[pos + 2] & 0xff) | (stream[pos + 3] & 0xff) << 8;
			int start = pos + 4;
			int end = Math.min(start + length, stream.length);
			if (!isNeverEncrypted(type)) {
				if (type == 0x85) {
					start = Math.min(start + 4, end);
				}
				decrypt(stream, out, start, end);
			}
			pos += 4 + length;
		}
		return out;
	}

	private static boolean isNeverEncrypted(int type) {
		switch (type) {
		case 0x809: // BOF
		case 0x2F: // FILEPASS
		case 0x194: // USREXCL
		case 0x195: // FILELOCK
		case 0xE1: // INTERFACEHDR
		case 0x196: // RRDINFO
		case 0x138: // RRDHEAD
			return true;
		default:
			return false;
		}
	}

	/** Decrypts stream bytes from..to (exclusive) with the key stream at those positions. */
	private void decrypt(byte[] in, byte[] out, int from, int to) {
		while (from < to) {
			int block = from / BLOCK_SIZE;
			int blockEnd = Math.min(to, (block + 1) * BLOCK_SIZE);
			rc4(createKey(keyDigest, block), in, from, out, from, blockEnd - from, from % BLOCK_SIZE);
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
