/*
 * Decodes LZW-compressed data in one pass over a whole input array. It grows a string table from
 * code 258 upward and widens codes from 9 to 12 bits, then runs the decoded bytes through an
 * optional predictor.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.io.ByteArrayOutputStream;

/**
 * LZWDecode with variable code width (9..12 bits), clear code 256, end code 257.
 */
class LZWStream extends DecodeStream {
	private final StreamPredictor pred;
	private final int early;

	LZWStream(PDFStream str, int predictor, int columns, int colors, int bits, int early) {
		super(str);
		// Predictor 2 (TIFF) or 10 and above (PNG) gets a predictor; 1 and any other value leave
		// the output as decoded.
		pred = predictor == 2 || predictor >= 10 ? new StreamPredictor(predictor, columns, colors, bits) : null;
		this.early = early;
	}

	byte[] decode(byte[] in) {
		ByteArrayOutputStream out = new ByteArrayOutputStream(in.length * 3);
		byte[][] table = new byte[4096][];
		for (int i = 0; i < 256; i++)
			table[i] = new byte[] { (byte) i };
		int next = 258, width = 9;
		byte[] prev = null;
		long bitBuf = 0;
		int bits = 0, ip = 0;
		while (true) {
			while (bits < width && ip < in.length) {
				bitBuf = bitBuf << 8 | (in[ip++] & 0xff);
				bits += 8;
			}
			if (bits < width)
				break;
			// Codes are read most significant bit first: with 16 bits buffered and width 9, the
			// top 9 pending bits form the code and 7 remain for the next one.
			int code = (int) (bitBuf >> (bits - width)) & ((1 << width) - 1);
			bits -= width;
			if (code == 257)
				break;
			if (code == 256) {
				next = 258;
				width = 9;
				prev = null;
				continue;
			}
			byte[] entry;
			if (code < next && table[code] != null)
				entry = table[code];
			else if (prev != null) {
				entry = java.util.Arrays.copyOf(prev, prev.length + 1);
				entry[prev.length] = prev[0];
			} else
				break;
			out.write(entry, 0, entry.length);
			if (prev != null && next < 4096) {
				byte[] e = java.util.Arrays.copyOf(prev, prev.length + 1);
				e[prev.length] = entry[0];
				table[next++] = e;
			}
			prev = entry;
			// With early set to 1 the width grows one code sooner: at width 9, next reaching 511
			// switches to 10 bits.
			if (next + early >= (1 << width) && width < 12)
				width++;
		}
		byte[] res = out.toByteArray();
		return pred != null ? pred.decode(res) : res;
	}
}
