/*
 * Builds fixed 256-entry tables for a one-byte font: the code-to-Unicode encoding, widths scaled
 * by the font matrix and, for Type3, glyph names for finding glyph procedures. The constructor
 * fills every table once; getWidth, getUnicode and getCharProc only read them.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * A simple font (Type1, MMType1, TrueType, Type3): one byte per code, the encoding with its
 * /Differences, and /Widths (or the standard 14 fonts' metrics through BuiltinFontTables).
 */
public class Gfx8BitFont extends GfxFont {
	private final char[] encoding = new char[256];
	private final float[] widths = new float[256];
	private final boolean[] hasWidth = new boolean[256];
	private final String[] glyphNames = new String[256];
	private float missingWidth;
	PDFDict charProcs;
	PDFDict resources;

	Gfx8BitFont(XRef xref, PDFDict dict) {
		Object fdObj = dict.lookup("/FontDescriptor");
		PDFDict desc = fdObj instanceof PDFDict ? (PDFDict) fdObj : null;
		readBaseInfo(dict, desc);
		// Type3 reads its own matrix here, before /MissingWidth and /Widths are multiplied by
		// fontMatrix[0]; with the default 0.001, a width of 500 becomes 0.5.
		if (dict.lookup("/Subtype") == "/Type3") {
			fontMatrix = Function.floats(dict.lookup("/FontMatrix"), new float[] { 0.001f, 0, 0, 0.001f, 0, 0 });
			Object cp = dict.lookup("/CharProcs");
			charProcs = cp instanceof PDFDict ? (PDFDict) cp : null;
			Object res = dict.lookup("/Resources");
			resources = res instanceof PDFDict ? (PDFDict) res : null;
		}
		if (desc != null) {
			Object mw = desc.lookup("/MissingWidth");
			if (mw instanceof Number)
				missingWidth = ((Number) mw).floatValue() * fontMatrix[0];
		}
		boolean symbolicFont = name.startsWith("Symbol") || name.startsWith("ZapfDingbats");
		// A null base means identity codes, unless an explicit base encoding, or the TrueType
		// WinAnsi fallback, replaces it.
		char[] base = symbolicFont ? null : (flags & symbolic) != 0 && embFont != null ? null
				: FontEncodingTables.standardEncoding;
		Object enc = dict.lookup("/Encoding");
		Object baseEnc = enc instanceof PDFDict ? ((PDFDict) enc).lookup("/BaseEncoding") : enc;
		if (baseEnc == "/WinAnsiEncoding")
			base = FontEncodingTables.winAnsiEncoding;
		else if (baseEnc == "/MacRomanEncoding")
			base = FontEncodingTables.macRomanEncoding;
		else if (baseEnc == "/StandardEncoding")
			base = FontEncodingTables.standardEncoding;
		else if (base == null && dict.lookup("/Subtype") == "/TrueType")
			base = FontEncodingTables.winAnsiEncoding;
		for (int i = 0; i < 256; i++)
			encoding[i] = base != null ? base[i] : (char) i;
		if (enc instanceof PDFDict) {
			Object diffs = ((PDFDict) enc).lookup("/Differences");
			if (diffs instanceof PDFArray) {
				PDFArray a = (PDFArray) diffs;
				// A number sets the next code and each name fills one code, then advances, so [32
				// /space /a] sets codes 32 and 33. A name whose code is outside 0..255 is skipped
				// without advancing.
				int code = 0;
				for (int i = 0; i < a.getLength(); i++) {
					Object o = a.get(i);
					if (o instanceof Number) {
						code = ((Number) o).intValue();
					} else if (o instanceof String && code >= 0 && code < 256) {
						char u = FontEncodingTables.glyphNameToUnicode((String) o);
						// A glyph name with no known Unicode maps the code to itself.
						encoding[code] = u != 0 ? u : (char) code;
						glyphNames[code] = (String) o;
						code++;
					}
				}
			}
		}
		Object fc = dict.lookup("/FirstChar");
		Object w = dict.lookup("/Widths");
		if (w instanceof PDFArray) {
			int first = fc instanceof Number ? ((Number) fc).intValue() : 0;
			PDFArray a = (PDFArray) w;
			// Entries are placed from /FirstChar (0 if absent), and slots outside 0..255 are
			// dropped.
			for (int i = 0; i < a.getLength() && first + i < 256; i++) {
				if (first + i >= 0) {
					widths[first + i] = a.getNum(i) * fontMatrix[0];
					hasWidth[first + i] = true;
				}
			}
		}
	}

	int getCodeLength(byte[] s, int i) {
		return 1;
	}

	float getWidth(int code) {
		if (code < 0 || code > 255)
			return 0;
		if (hasWidth[code])
			return widths[code];
		if (isType3())
			return missingWidth;
		// Built-in metrics are looked up by the encoded character, and a non-positive result
		// counts as unknown.
		float bw = BuiltinFontTables.getWidth(this, encoding[code]);
		return bw > 0 ? bw : missingWidth;
	}

	String getUnicode(int code) {
		if (toUnicode != null) {
			String u = toUnicode.mapToUnicode(code);
			if (u != null)
				return u;
		}
		char c = code >= 0 && code < 256 ? encoding[code] : 0;
		// A zero encoding entry falls back to the code itself as a character.
		return String.valueOf(c != 0 ? c : (char) code);
	}

	/**
	 * The glyph procedure of a Type 3 code, or null.
	 */
	PDFStream getCharProc(int code) {
		if (charProcs == null)
			return null;
		// A name from /Differences is looked up directly; otherwise the first key in iteration
		// order whose Unicode matches the encoding is used.
		String gn = glyphNames[code & 0xff];
		if (gn != null) {
			Object o = charProcs.lookup(gn);
			return o instanceof PDFStream ? (PDFStream) o : null;
		}
		for (Object k : charProcs.keySet()) {
			String key = (String) k;
			if (FontEncodingTables.glyphNameToUnicode(key) == encoding[code & 0xff]) {
				Object o = charProcs.lookup(key);
				return o instanceof PDFStream ? (PDFStream) o : null;
			}
		}
		return null;
	}
}
