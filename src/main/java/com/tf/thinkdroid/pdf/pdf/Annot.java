/*
 * Reads an annotation dictionary through PDFDict.lookup. When drawn, it hands the chosen
 * appearance stream and its normalised rectangle to Gfx.drawAnnot; anything missing or malformed
 * means nothing is drawn.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * One annotation: draws its normal appearance stream (unless hidden, or not printable when
 * printing).
 */
class Annot {
	private final XRef xref;
	private final PDFDict dict;
	private final PDFRef ref;

	Annot(XRef xref, PDFDict dict, PDFRef ref) {
		this.xref = xref;
		this.dict = dict;
		this.ref = ref;
	}

	PDFDict getDict() {
		return dict;
	}

	PDFRef getRef() {
		return ref;
	}

	void draw(Gfx gfx, boolean printing) {
		Object f = dict.lookup("/F");
		int flags = f instanceof Number ? ((Number) f).intValue() : 0;
		// Flag value 2 skips drawing. When printing, flag value 4 must also be set, or the
		// annotation is skipped.
		if ((flags & 2) != 0 || (printing && (flags & 4) == 0))
			return;
		// Link and Popup subtypes are never drawn here.
		if (dict.lookup("/Subtype") == "/Link" || dict.lookup("/Subtype") == "/Popup")
			return;
		Object ap = dict.lookup("/AP");
		if (!(ap instanceof PDFDict))
			return;
		Object n = ((PDFDict) ap).lookup("/N");
		// When /N is a dictionary of states, /AS picks the stream; without /AS nothing is drawn.
		if (n instanceof PDFDict) {
			Object as = dict.lookup("/AS");
			n = as instanceof String ? ((PDFDict) n).lookup((String) as) : null;
		}
		Object rect = dict.lookup("/Rect");
		if (n instanceof PDFStream && rect instanceof PDFArray && ((PDFArray) rect).getLength() >= 4) {
			PDFArray r = (PDFArray) rect;
			// The corners are sorted, so the box is passed as min x, min y, max x, max y whatever
			// order /Rect lists them in.
			gfx.drawAnnot((PDFStream) n, Math.min(r.getNum(0), r.getNum(2)), Math.min(r.getNum(1), r.getNum(3)),
					Math.max(r.getNum(0), r.getNum(2)), Math.max(r.getNum(1), r.getNum(3)));
		}
	}
}
