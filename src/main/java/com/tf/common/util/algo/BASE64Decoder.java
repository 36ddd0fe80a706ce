/*
 * Decodes with the JDK's MIME decoder.
 */
package com.tf.common.util.algo;

import java.io.IOException;
import java.util.Base64;

/**
 * Base64 decoder; line breaks and other characters outside the alphabet are skipped.
 */
public class BASE64Decoder {

	public byte[] decodeBuffer(String s) throws IOException {
		try {
			return Base64.getMimeDecoder().decode(s);
		} catch (IllegalArgumentException e) {
			// Malformed input, such as a bad padding, is reported as an IOException.
			throw new IOException(e);
		}
	}
}
