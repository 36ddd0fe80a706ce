/*
 * Implements decode for DecodeStream by pairing hex digits into bytes, high digit first.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.io.ByteArrayOutputStream;

/**
 * ASCIIHexDecode: pairs of hex digits up to '>'; white space is skipped.
 */
class ASCIIHexStream extends DecodeStream {
	ASCIIHexStream(PDFStream str) {
		super(str);
	}

	byte[] decode(byte[] in) {
		ByteArrayOutputStream out = new ByteArrayOutputStream(in.length / 2 + 1);
		int hi = -1;
		for (byte b : in) {
			if (b == '>')
				break;
			int d = Character.digit(b, 16);
			if (d < 0)
				continue;
			if (hi < 0) {
				hi = d;
			} else {
				out.write(hi << 4 | d);
				hi = -1;
			}
		}
		// An odd trailing digit is treated as if followed by 0: "A" gives 0xA0.
		if (hi >= 0)
			out.write(hi << 4);
		return out.toByteArray();
	}
}
