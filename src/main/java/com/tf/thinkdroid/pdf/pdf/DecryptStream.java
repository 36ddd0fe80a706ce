/*
 * Decrypts one stream per object. objectKey derives a key by hashing the file key with the object
 * and generation numbers through MD5, and decrypt applies RC4 or AES-CBC with that key. As a
 * DecodeStream, the whole stream is decrypted on the first read or reset. The static methods also
 * work on plain byte arrays without a stream.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts one object's stream with the standard security handler's object key: RC4
 * (encAlgorithm 0) or AES-128 in CBC mode with the IV in the first 16 bytes (encAlgorithm 1).
 */
class DecryptStream extends DecodeStream {
	private final byte[] fileKey;
	private final int encAlgorithm;
	private final int keyLength;
	private final int objNum;
	private final int objGen;

	DecryptStream(PDFStream str, byte[] fileKey, int encAlgorithm, int keyLength, int objNum, int objGen) {
		super(str);
		this.fileKey = fileKey;
		this.encAlgorithm = encAlgorithm;
		this.keyLength = keyLength;
		this.objNum = objNum;
		this.objGen = objGen;
	}

	byte[] decode(byte[] raw) {
		return decrypt(raw, fileKey, encAlgorithm, keyLength, objNum, objGen);
	}

	/**
	 * Returns only the bytes not yet consumed and marks all of them consumed, so a second call
	 * gives an empty array until reset.
	 */
	byte[] readFully() {
		if (data == null)
			reset();
		byte[] b = new byte[data.length - ptr];
		System.arraycopy(data, ptr, b, 0, b.length);
		ptr = data.length;
		return b;
	}

	static byte[] objectKey(byte[] fileKey, int encAlgorithm, int keyLength, int objNum, int objGen) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			// Only the first keyLength bytes of the file key are hashed.
			md5.update(fileKey, 0, keyLength);
			// Low three bytes of the object number, then low two of the generation, least
			// significant first.
			md5.update(new byte[] { (byte) objNum, (byte) (objNum >> 8), (byte) (objNum >> 16),
					(byte) objGen, (byte) (objGen >> 8) });
			// AES appends the four-byte salt to the hash input; RC4 does not.
			if (encAlgorithm == 1)
				md5.update(new byte[] { 's', 'A', 'l', 'T' });
			byte[] h = md5.digest();
			// The key is keyLength + 5 bytes, capped at the 16-byte MD5 length: keyLength 5 gives
			// 10 bytes, keyLength 16 gives 16.
			byte[] key = new byte[Math.min(keyLength + 5, 16)];
			System.arraycopy(h, 0, key, 0, key.length);
			return key;
		} catch (Exception e) {
			// If the digest cannot be obtained, the file key itself is used.
			return fileKey;
		}
	}

	static byte[] decrypt(byte[] data, byte[] fileKey, int encAlgorithm, int keyLength, int objNum, int objGen) {
		byte[] key = objectKey(fileKey, encAlgorithm, keyLength, objNum, objGen);
		if (encAlgorithm == 1) {
			// The input must hold the 16-byte IV plus at least one block, in whole blocks;
			// anything else yields an empty array.
			if (data.length < 32 || data.length % 16 != 0)
				return new byte[0];
			try {
				Cipher c = Cipher.getInstance("AES/CBC/NoPadding");
				c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(data, 0, 16));
				byte[] out = c.doFinal(data, 16, data.length - 16);
				// The last byte is read as a pad count. If it is 1..16 that many bytes are dropped
				// (a final byte of 4 removes 4 bytes); otherwise the output is kept whole.
				int pad = out[out.length - 1] & 0xff;
				int n = pad >= 1 && pad <= 16 ? out.length - pad : out.length;
				return java.util.Arrays.copyOf(out, n);
			} catch (Exception e) {
				PDFError.error(-1, "AES decryption failed");
				return new byte[0];
			}
		}
		// Every encAlgorithm other than 1 is treated as RC4.
		return rc4(key, data);
	}

	static byte[] rc4(byte[] key, byte[] data) {
		// RC4 key schedule: permute 0..255 under the key bytes, cycling the key.
		int[] s = new int[256];
		for (int i = 0; i < 256; i++)
			s[i] = i;
		for (int i = 0, j = 0; i < 256; i++) {
			j = (j + s[i] + (key[i % key.length] & 0xff)) & 0xff;
			int t = s[i]; s[i] = s[j]; s[j] = t;
		}
		byte[] out = new byte[data.length];
		// Keystream generation. XOR with the keystream both encrypts and decrypts, so the same
		// routine serves either way.
		for (int k = 0, i = 0, j = 0; k < data.length; k++) {
			i = (i + 1) & 0xff;
			j = (j + s[i]) & 0xff;
			int t = s[i]; s[i] = s[j]; s[j] = t;
			out[k] = (byte) (data[k] ^ s[(s[i] + s[j]) & 0xff]);
		}
		return out;
	}
}
