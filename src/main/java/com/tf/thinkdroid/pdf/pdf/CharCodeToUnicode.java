/*
 * Builds a code-to-string map by lexing a CMap stream. bfchar pairs map single codes. bfrange
 * entries fill a run of codes, either from an array or by incrementing the last char of a base
 * string. Lookups return null for unmapped codes, and setMapping lets callers add or replace
 * entries.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.HashMap;

/**
 * Maps character codes to Unicode strings, from a /ToUnicode CMap (bfchar and bfrange).
 */
class CharCodeToUnicode {
	private final HashMap<Integer, String> map = new HashMap<Integer, String>();

	static CharCodeToUnicode parseCMap(PDFStream str) {
		CharCodeToUnicode ctu = new CharCodeToUnicode();
		// The stream is reset before lexing and closed after, so its earlier read position does
		// not matter.
		str.reset();
		Lexer lexer = new Lexer(null, str);
		Object prev2 = null, prev = null;
		Object tok;
		while ((tok = lexer.getObj()) != Lexer.EOF) {
			if (tok == "beginbfchar") {
				while (true) {
					Object code = lexer.getObj();
					// The section ends at the first token that is not a string, such as endbfchar.
					if (!(code instanceof PDFString))
						break;
					Object dst = lexer.getObj();
					if (dst instanceof PDFString)
						ctu.map.put(code(((PDFString) code).getBytes()), utf16(((PDFString) dst).getBytes()));
				}
			} else if (tok == "beginbfrange") {
				while (true) {
					Object lo = lexer.getObj();
					if (!(lo instanceof PDFString))
						break;
					Object hi = lexer.getObj();
					Object dst = lexer.getObj();
					if (!(hi instanceof PDFString))
						break;
					int l = code(((PDFString) lo).getBytes()), h = code(((PDFString) hi).getBytes());
					if (dst == "[") {
						// In the array form, successive strings map to l, l+1 and so on; the count
						// comes from the array, not from hi.
						for (int c = l; ; c++) {
							Object d = lexer.getObj();
							if (!(d instanceof PDFString))
								break;
							ctu.map.put(c, utf16(((PDFString) d).getBytes()));
						}
					} else if (dst instanceof PDFString && h - l < 65536) {
						// Only ranges of fewer than 65536 codes reach here. The last UTF-16 unit
						// is incremented per code: <10> <12> <0041> maps 0x10, 0x11 and 0x12 to A,
						// B and C.
						String base = utf16(((PDFString) dst).getBytes());
						for (int c = l; c <= h && base.length() > 0; c++) {
							char last = (char) (base.charAt(base.length() - 1) + (c - l));
							ctu.map.put(c, base.substring(0, base.length() - 1) + last);
						}
					}
				}
			}
			prev2 = prev;
			prev = tok;
		}
		str.close();
		return ctu;
	}

	/**
	 * Bytes are read big-endian: 01 02 gives 258.
	 */
	private static int code(byte[] b) {
		int c = 0;
		for (byte x : b)
			c = c << 8 | (x & 0xff);
		return c;
	}

	/**
	 * Byte pairs become UTF-16 units, high byte first. A single byte maps to that char, and an odd
	 * last byte in a longer string is dropped.
	 */
	private static String utf16(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i + 1 < b.length; i += 2)
			sb.append((char) ((b[i] & 0xff) << 8 | (b[i + 1] & 0xff)));
		if (b.length == 1)
			sb.append((char) (b[0] & 0xff));
		return sb.toString();
	}

	String mapToUnicode(int code) {
		return map.get(code);
	}

	void setMapping(int code, String u) {
		map.put(code, u);
	}
}
