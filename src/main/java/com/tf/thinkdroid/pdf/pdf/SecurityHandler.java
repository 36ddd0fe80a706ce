/*
 * Reads an /Encrypt dictionary into a handler, then checks passwords against it. A successful
 * check stores the file key used to decrypt strings and streams; until one succeeds, getFileKey
 * returns null. Both checks derive an RC4 key by MD5 from a padded password, the /O string, the
 * permissions and the first file ID, and test it against /U.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.security.MessageDigest;

/**
 * The standard security handler (revisions 2 to 4: RC4 40..128 bit and AES-128). It checks the
 * owner or user password and computes the file key. Other handlers are not supported.
 */
class SecurityHandler {
	/**
	 * The fixed 32-byte padding appended to short passwords and used in the /U test.
	 */
	private static final byte[] PAD = {
		(byte) 0x28, (byte) 0xbf, (byte) 0x4e, (byte) 0x5e, (byte) 0x4e, (byte) 0x75, (byte) 0x8a, (byte) 0x41,
		(byte) 0x64, (byte) 0x00, (byte) 0x4e, (byte) 0x56, (byte) 0xff, (byte) 0xfa, (byte) 0x01, (byte) 0x08,
		(byte) 0x2e, (byte) 0x2e, (byte) 0x00, (byte) 0xb6, (byte) 0xd0, (byte) 0x68, (byte) 0x3e, (byte) 0x80,
		(byte) 0x2f, (byte) 0x0c, (byte) 0xa9, (byte) 0xfe, (byte) 0x64, (byte) 0x53, (byte) 0x69, (byte) 0x7a };

	private byte[] ownerKey;
	private byte[] userKey;
	private int permFlags;
	private int encVersion;
	private int encRevision;
	private int encAlgorithm;
	private int fileKeyLength;
	private byte[] fileID;
	private boolean encryptMetadata = true;
	private boolean unencrypted;
	private boolean ownerPasswordOk;
	private byte[] fileKey;

	/**
	 * The handler for an /Encrypt dictionary, or null when it is not one this code handles.
	 */
	static SecurityHandler make(PDFDoc doc, Object encryptDict) {
		PDFDict dict = (PDFDict) encryptDict;
		// Only the Standard filter is handled; any other sets a global flag and yields no handler.
		if (dict.lookup("/Filter") != "/Standard") {
			PDFError.nonStandardSecurityHandler = true;
			PDFError.error(-1, "Couldn't find the security handler " + dict.lookup("/Filter"));
			return null;
		}
		SecurityHandler h = new SecurityHandler();
		Object o = dict.lookup("/O");
		Object u = dict.lookup("/U");
		Object v = dict.lookup("/V");
		Object r = dict.lookup("/R");
		Object p = dict.lookup("/P");
		// /O, /U, /R and /P are required, and without any of them there is no handler.
		if (!(o instanceof PDFString) || !(u instanceof PDFString) || !(r instanceof Number) || !(p instanceof Number))
			return null;
		h.ownerKey = ((PDFString) o).getBytes();
		h.userKey = ((PDFString) u).getBytes();
		h.encRevision = ((Number) r).intValue();
		h.encVersion = v instanceof Number ? ((Number) v).intValue() : 0;
		h.permFlags = ((Number) p).intValue();
		Object len = dict.lookup("/Length");
		// Key length is in bytes: 5 for revision 2, otherwise /Length bits divided by 8, so 128
		// gives 16, or 5 when /Length is missing.
		h.fileKeyLength = h.encRevision == 2 ? 5 : len instanceof Number ? ((Number) len).intValue() / 8 : 5;
		h.encAlgorithm = 0;
		if (h.encVersion == 4) {
			Object cfName = dict.lookup("/StmF");
			Object cf = dict.lookup("/CF");
			if (cfName == "/Identity") {
				h.unencrypted = true;
			} else if (cf instanceof PDFDict && cfName instanceof String) {
				Object filter = ((PDFDict) cf).lookup((String) cfName);
				if (filter instanceof PDFDict) {
					Object cfm = ((PDFDict) filter).lookup("/CFM");
					if (cfm == "/AESV2") {
						h.encAlgorithm = 1;
						h.fileKeyLength = 16;
					} else if (cfm == "/None") {
						h.unencrypted = true;
					}
					Object l = ((PDFDict) filter).lookup("/Length");
					if (cfm == "/V2" && l instanceof Number)
						h.fileKeyLength = ((Number) l).intValue() > 40 ? ((Number) l).intValue() / 8 : ((Number) l).intValue();
				}
			}
			Object em = dict.lookup("/EncryptMetadata");
			if (em instanceof Boolean)
				h.encryptMetadata = ((Boolean) em).booleanValue();
		} else if (h.encVersion > 4 || h.encRevision > 4) {
			PDFError.error(-1, "Unsupported version/revision (" + h.encVersion + "/" + h.encRevision + ") of Standard security handler");
			return null;
		}
		// Lengths outside 5..16 bytes fall back to 16.
		if (h.fileKeyLength > 16 || h.fileKeyLength < 5)
			h.fileKeyLength = 16;
		Object id = doc.getXRef().getTrailerDict().lookup("/ID");
		h.fileID = id instanceof PDFArray && ((PDFArray) id).get(0) instanceof PDFString
				? ((PDFString) ((PDFArray) id).get(0)).getBytes() : new byte[0];
		return h;
	}

	boolean isUnencrypted() {
		return unencrypted;
	}

	/**
	 * Tries the owner password, then the user password (an empty one when null).
	 */
	boolean checkEncryption(String ownerPassword, String userPassword) {
		try {
			// Passwords are encoded as Latin-1 bytes, and any exception, such as MD5 being
			// unavailable, returns false.
			if (ownerPassword != null && checkOwner(ownerPassword.getBytes("ISO-8859-1")))
				return true;
			// The user password is also tried as an owner password before the plain user check.
			if (userPassword != null && checkOwner(userPassword.getBytes("ISO-8859-1")))
				return true;
			return checkUser(userPassword == null ? new byte[0] : userPassword.getBytes("ISO-8859-1"));
		} catch (Exception e) {
			return false;
		}
	}

	private static byte[] pad(byte[] pw) {
		byte[] b = new byte[32];
		int n = Math.min(pw.length, 32);
		System.arraycopy(pw, 0, b, 0, n);
		System.arraycopy(PAD, 0, b, n, 32 - n);
		return b;
	}

	/**
	 * Hashes the padded owner password, from revision 3 re-hashing the first key-length bytes 50
	 * more times, to get an RC4 key that decrypts /O back into the user password. Revision 2
	 * decrypts once; later revisions run 20 passes with the key XORed with 19 down to 0. The
	 * result is then checked as a user password, which also sets fileKey.
	 */
	private boolean checkOwner(byte[] ownerPw) throws Exception {
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		byte[] h = md5.digest(pad(ownerPw));
		if (encRevision >= 3)
			for (int i = 0; i < 50; i++)
				h = md5.digest(java.util.Arrays.copyOf(h, fileKeyLength));
		byte[] key = java.util.Arrays.copyOf(h, fileKeyLength);
		byte[] user;
		if (encRevision == 2) {
			user = DecryptStream.rc4(key, ownerKey);
		} else {
			user = ownerKey.clone();
			byte[] k = new byte[key.length];
			for (int i = 19; i >= 0; i--) {
				for (int j = 0; j < key.length; j++)
					k[j] = (byte) (key[j] ^ i);
				user = DecryptStream.rc4(k, user);
			}
		}
		if (checkUser(user)) {
			ownerPasswordOk = true;
			return true;
		}
		return false;
	}

	private boolean checkUser(byte[] userPw) throws Exception {
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		md5.update(pad(userPw));
		md5.update(ownerKey, 0, Math.min(32, ownerKey.length));
		md5.update(new byte[] { (byte) permFlags, (byte) (permFlags >> 8), (byte) (permFlags >> 16), (byte) (permFlags >> 24) });
		md5.update(fileID);
		// Four 0xff bytes are hashed only from revision 4, when metadata is left unencrypted.
		if (encRevision >= 4 && !encryptMetadata)
			md5.update(new byte[] { (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff });
		byte[] h = md5.digest();
		if (encRevision >= 3)
			for (int i = 0; i < 50; i++)
				h = md5.digest(java.util.Arrays.copyOf(h, fileKeyLength));
		byte[] key = java.util.Arrays.copyOf(h, fileKeyLength);
		boolean ok;
		if (encRevision == 2) {
			byte[] u = DecryptStream.rc4(key, PAD);
			ok = userKey.length >= 32 && java.util.Arrays.equals(u, java.util.Arrays.copyOf(userKey, 32));
		} else {
			// digest() above reset the MD5, so this hashes the padding and then the file ID
			// afresh.
			md5.update(PAD);
			byte[] u = DecryptStream.rc4(key, md5.digest(fileID));
			byte[] k = new byte[key.length];
			// Passes with the key XORed with 1 to 19 follow the first pass with the plain key, the
			// reverse of the order used in the owner check.
			for (int i = 1; i <= 19; i++) {
				for (int j = 0; j < key.length; j++)
					k[j] = (byte) (key[j] ^ i);
				u = DecryptStream.rc4(k, u);
			}
			ok = userKey.length >= 16 && java.util.Arrays.equals(u, java.util.Arrays.copyOf(userKey, 16));
		}
		// fileKey changes only on success; a failed check leaves any earlier key in place.
		if (ok)
			fileKey = key;
		return ok;
	}

	int getPermissionFlags() {
		return permFlags;
	}

	boolean getOwnerPasswordOk() {
		return ownerPasswordOk;
	}

	byte[] getFileKey() {
		return fileKey;
	}

	int getFileKeyLength() {
		return fileKeyLength;
	}

	int getEncVersion() {
		return encVersion;
	}

	int getEncAlgorithm() {
		return encAlgorithm;
	}
}
