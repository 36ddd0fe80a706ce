/*
 * Expands run-length data in one pass into a growing buffer.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.io.ByteArrayOutputStream;

/**
 * RunLengthDecode: length byte 0..127 copies n+1 bytes, 129..255 repeats the next byte
 * 257-n times, 128 ends.
 */
class RunLengthStream extends DecodeStream {
	RunLengthStream(PDFStream str) {
		super(str);
	}

	byte[] decode(byte[] in) {
		ByteArrayOutputStream out = new ByteArrayOutputStream(in.length * 2);
		int i = 0;
		while (i < in.length) {
			int len = in[i++] & 0xff;
			if (len == 128)
				break;
			if (len < 128) {
				// A literal run is cut short at the end of input.
				int n = Math.min(len + 1, in.length - i);
				out.write(in, i, n);
				i += n;
			} else if (i < in.length) {
				for (int k = 0; k < 257 - len; k++)
					out.write(in[i]);
				i++;
			}
		}
		return out.toByteArray();
	}
}
