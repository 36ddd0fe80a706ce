/*
 * Checks a password against the FILEPASS data and then decrypts a whole workbook stream record by
 * record, keeping plain bytes where the format leaves them unencrypted.
 */
package com.tf.cvcalc.ctrl.filter;

import com.tf.common.filter.crypto.OfficeRC4;

/**
 * The RC4 encryption of a BIFF8 workbook stream (FILEPASS with RC4, version 1.1). The key of each
 * 1024-byte block of the stream is the MD5 of a 5-byte digest of the password and salt, followed
 * by the block number. Record headers and the records that are never encrypted (BOF, FILEPASS,
 * INTERFACEHDR and the others below) stay plain but still use up key stream; so do the first 4
 * bytes (the stream position) of a BOUNDSHEET record.
 */
public class EncryptedFileMgr {
	private static final int BLOCK_SIZE = 1024;

	/**
	 * Set only by a successful passwordCheck; decodeStream needs it, so the check must come first.
	 */
	private byte[] keyDigest;

	/**
	 * Checks a password against the FILEPASS data: version (4 bytes), salt (16), encrypted
	 * verifier (16) and its encrypted MD5 hash (16). A right password makes the key for
	 * decodeStream.
	 */
	public boolean passwordCheck(String password, byte[] hashdata) {
		// 52 bytes: 4 of version, 16 of salt, 16 of verifier and 16 of hash.
		if (password == null || hashdata == null || hashdata.length < 52) {
			return false;
		}
		byte[] digest = OfficeRC4.verify(password, hashdata);
		// A null digest from verify is taken as a wrong password.
		if (digest == null) {
			return false;
		}
		keyDigest = digest;
		return true;
	}

	/** Decrypts a whole workbook stream; the checked password gives the key. */
	public byte[] decodeStream(byte[] stream) {
		// The copy keeps headers and plain records as they are; only encrypted ranges are
		// overwritten.
		byte[] out = stream.clone();
		int pos = 0;
		while (pos + 4 <= stream.length) {
			// Type and length are little-endian shorts, e.g. bytes 09 08 10 00 give type 0x809 and
			// length 16.
			int type = (stream[pos] & 0xff) | (stream[pos + 1] & 0xff) << 8;
			int length = (stream[pos + 2] & 0xff) | (stream[pos + 3] & 0xff) << 8;
			int start = pos + 4;
			// A record that runs past the end of the stream is cut at the end.
			int end = Math.min(start + length, stream.length);
			if (!isNeverEncrypted(type)) {
				if (type == 0x85) {
					// Skips the 4-byte stream position at the start of a BOUNDSHEET (0x85) record,
					// which stays plain.
					start = Math.min(start + 4, end);
				}
				// start and end are positions in the whole stream, so the key stream lines up with
				// the stream's 1024-byte blocks.
				OfficeRC4.decrypt(keyDigest, BLOCK_SIZE, stream, out, start, end);
			}
			// Moves on by the declared length; for 16 bytes at 0 the next header is at 20, and a
			// cut-off record ends the loop.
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

}
