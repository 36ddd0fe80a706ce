/*
 * Thin wrapper over java.util.Base64 that keeps an encodeBytes/decode call style with an options
 * bit mask, of which only the URL_SAFE bit is read.
 */
package com.tf.thinkdroid.pdf.app;

/**
 * Base64 for the stored search terms and recent documents. Option 16 selects the URL-safe
 * alphabet ('-' and '_'), which never yields the '|' separator.
 */
final class Base64 {
	static final int URL_SAFE = 16;

	private Base64() {
	}

	static String encodeBytes(byte[] source, int options) throws java.io.IOException {
		return ((options & URL_SAFE) != 0 ? java.util.Base64.getUrlEncoder() : java.util.Base64.getEncoder())
				.encodeToString(source);
	}

	static byte[] decode(String s, int options) throws java.io.IOException {
		try {
			return ((options & URL_SAFE) != 0 ? java.util.Base64.getUrlDecoder() : java.util.Base64.getDecoder()).decode(s);
		} catch (IllegalArgumentException e) {
			throw new java.io.IOException(e.getMessage());
		}
	}
}
