/*
 * Derives an 8-byte value from the MD5 digest of a string's UTF-8 bytes, and can Base64-encode it.
 */
package com.tf.thinkdroid.manager.registration;

import com.tf.common.util.algo.BASE64Encoder;

import java.security.MessageDigest;

class MD5HashAlgo {
	
	public byte[] hash(String message) {

		byte[] messageData;
		MessageDigest digest;

		try {
			messageData = message.getBytes("UTF8");
			digest = MessageDigest.getInstance("MD5");
		} catch (Exception e) {

			throw new IllegalArgumentException(e);
		}

		byte[] messageDigest;

		digest.reset();
		digest.update(messageData);
		messageDigest = digest.digest();

		byte[] newDigest = new byte[8];

		for (int i = 0; i < 8; i++) {
			// Folds the 16-byte digest by XORing byte i with byte i+8, then masks to 7 bits so
			// each byte is 0 to 127.
			newDigest[i] = (byte) ((messageDigest[i] ^ messageDigest[i + 8])
					& 0x7f);
			// A zero byte becomes the character '0' (48), so the result never contains zero bytes.
			if (newDigest[i] == 0) {
				newDigest[i] = '0';
			}
		}

		return newDigest;
	}

	String hashNBase64(String message) {
		
		byte[] hash = hash(message);
		BASE64Encoder encoder = new BASE64Encoder() {
			
			@Override
			protected int bytesPerLine() {
				
				// Each line can hold up to 256 bytes, so the 8-byte hash encodes on one line.
				return 256;
			}
		};
		return encoder.encode(hash);
	}
}
