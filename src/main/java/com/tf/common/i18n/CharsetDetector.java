/*
 * Collects a byte sample, passes it to ICU's detector and wraps ICU's best match. setText must
 * come before detect, and both setText forms return this so calls can be chained.
 */
package com.tf.common.i18n;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Guesses the charset of a text from its first bytes; handed on to ICU's detector.
 */
public class CharsetDetector {

	/** how much of a stream is looked at */
	private static final int SAMPLE_SIZE = 8000;

	private final com.ibm.icu.text.CharsetDetector peer = new com.ibm.icu.text.CharsetDetector();

	public CharsetDetector setText(byte[] in) {
		peer.setText(in);
		return this;
	}

	/**
	 * Reads the first bytes of the stream; the stream is not closed.
	 */
	public CharsetDetector setText(InputStream in) throws IOException {
		ByteArrayOutputStream sample = new ByteArrayOutputStream(SAMPLE_SIZE);
		byte[] buf = new byte[SAMPLE_SIZE];
		int n;
		// read may return fewer bytes than asked, so it loops; each read asks only for the room
		// left, so a 3000-byte stream gives a 3000-byte sample and a longer one gives exactly
		// 8000.
		while (sample.size() < SAMPLE_SIZE && (n = in.read(buf, 0, SAMPLE_SIZE - sample.size())) != -1)
			sample.write(buf, 0, n);
		return setText(sample.toByteArray());
	}

	/**
	 * @return the likeliest charset, or null when none fits
	 */
	public CharsetMatch detect() {
		com.ibm.icu.text.CharsetMatch m = peer.detect();
		return m == null ? null : new CharsetMatch(m);
	}
}
