/*
 * Encodes a byte array in fixed-size chunks, each encoded on its own and ended with '\n' when it
 * is full.
 */
package com.tf.common.util.algo;

import java.util.Base64;

/**
 * Base64 encoder that breaks its output after every bytesPerLine() input bytes with '\n'.
 */
public class BASE64Encoder {

	private final int bytesPerLine;

	public BASE64Encoder() {
		// 57 input bytes encode to 76 characters per line.
		this(57);
	}

	/**
	 * @param bytesPerLine the input bytes per output line
	 */
	public BASE64Encoder(int bytesPerLine) {
		this.bytesPerLine = bytesPerLine;
	}

	/**
	 * Protected, so a subclass can override the line size; encode reads it once per call.
	 */
	protected int bytesPerLine() {
		return bytesPerLine;
	}

	public String encode(byte[] buf) {
		int perLine = bytesPerLine();
		StringBuilder sb = new StringBuilder();
		Base64.Encoder encoder = Base64.getEncoder();
		for (int off = 0; off < buf.length; off += perLine) {
			// For 100 bytes and 57 per line, this gives chunks of 57 and 43, and only the first is
			// followed by '\n'.
			int len = Math.min(perLine, buf.length - off);
			byte[] line = new byte[len];
			System.arraycopy(buf, off, line, 0, len);
			// Each chunk is encoded separately, so '=' padding appears only at the end when the
			// line size is a multiple of 3.
			sb.append(encoder.encodeToString(line));
			// Only a full line is ended, so a short last line has no line break.
			if (len == perLine) {
				sb.append('\n');
			}
		}
		return sb.toString();
	}
}
