/*
 * Builds a composite font from the first entry of /DescendantFonts. The name and flags come from
 * the Type0 dictionary and the descendant's descriptor; the default width comes from /DW and
 * per-CID widths from /W, both scaled from thousandths to text space. Every code is two bytes long
 * and serves directly as the CID for widths and as the Unicode fallback.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.HashMap;

/**
 * A composite (Type0) font with two-byte codes (Identity-H/V and other two-byte CMaps, read as
 * CID = code), widths from the descendant's /W and /DW.
 */
class GfxCIDFont extends GfxFont {
	private final HashMap<Integer, Float> widths = new HashMap<Integer, Float>();
	private float defaultWidth = 1;

	GfxCIDFont(XRef xref, PDFDict dict) {
		Object df = dict.lookup("/DescendantFonts");
		PDFDict desc = null;
		if (df instanceof PDFArray && ((PDFArray) df).get(0) instanceof PDFDict)
			desc = (PDFDict) ((PDFArray) df).get(0);
		Object fd = desc != null ? desc.lookup("/FontDescriptor") : null;
		readBaseInfo(dict, fd instanceof PDFDict ? (PDFDict) fd : null);
		// With no descendant dictionary the font keeps a default width of 1 and an empty width
		// table.
		if (desc == null)
			return;
		Object dw = desc.lookup("/DW");
		if (dw instanceof Number)
			defaultWidth = ((Number) dw).floatValue() / 1000;
		Object w = desc.lookup("/W");
		if (w instanceof PDFArray) {
			PDFArray a = (PDFArray) w;
			int i = 0;
			// /W mixes two forms: "first [w1 w2 ...]" sets consecutive CIDs and "first last w"
			// sets a range; e.g. 10 [500 600] gives CIDs 10 and 11 widths 0.5 and 0.6, and 20 25
			// 400 gives CIDs 20..25 width 0.4.
			while (i + 1 < a.getLength()) {
				int first = (int) a.getNum(i);
				Object next = a.get(i + 1);
				if (next instanceof PDFArray) {
					PDFArray ws = (PDFArray) next;
					for (int j = 0; j < ws.getLength(); j++)
						widths.put(first + j, ws.getNum(j) / 1000);
					i += 2;
				} else if (i + 2 < a.getLength()) {
					int last = (int) a.getNum(i + 1);
					float v = a.getNum(i + 2) / 1000;
					// A range fills at most 65536 entries, so a huge last value cannot make the
					// loop run without end.
					for (int c = first; c <= last && c - first < 65536; c++)
						widths.put(c, v);
					i += 3;
				} else {
					// A trailing number with no width after it ends parsing.
					break;
				}
			}
		}
	}

	int getCodeLength(byte[] s, int i) {
		return 2;
	}

	float getWidth(int code) {
		Float w = widths.get(code);
		return w != null ? w.floatValue() : defaultWidth;
	}

	String getUnicode(int code) {
		if (toUnicode != null) {
			String u = toUnicode.mapToUnicode(code);
			if (u != null)
				return u;
		}
		return String.valueOf((char) code);
	}
}
