/*
 * Implements decode for DecodeStream, turning the whole encoded buffer into bytes in one pass.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.io.ByteArrayOutputStream;

/**
 * ASCII85Decode: groups of five base-85 digits give four bytes, 'z' four zeros, '~>' ends.
 */
class ASCII85Stream extends DecodeStream {
	ASCII85Stream(PDFStream str) {
		super(str);
	}

	byte[] decode(byte[] in) {
		ByteArrayOutputStream out = new ByteArrayOutputStream(in.length);
		long v = 0;
		int n = 0;
		for (byte b : in) {
			if (b == '~')
				break;
			if (b == 'z' && n == 0) {
				out.write(0); out.write(0); out.write(0); out.write(0);
				continue;
			}
			// Bytes outside '!' to 'u' are ignored, which skips white space.
			if (b < '!' || b > 'u')
				continue;
			v = v * 85 + (b - '!');
			if (++n == 5) {
				// Five digits form a 32-bit value, written high byte first.
				for (int s = 24; s >= 0; s -= 8)
					out.write((int) (v >> s) & 0xff);
				v = 0;
				n = 0;
			}
		}
		// A final partial group of n digits is padded with the highest digit and yields n-1 bytes;
		// a lone trailing digit gives nothing.
		if (n > 1) {
			for (int i = n; i < 5; i++)
				v = v * 85 + 84;
			for (int i = 0, s = 24; i < n - 1; i++, s -= 8)
				out.write((int) (v >> s) & 0xff);
		}
		return out.toByteArray();
	}
}
