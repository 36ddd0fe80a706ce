/*
 * Holds a font resource read from a font dictionary. make picks the composite subclass for /Type0
 * and the simple one otherwise, then sets the tag, reference and subtype. Subclass constructors
 * call readBaseInfo for the name, style flags, ascent and descent, embedded TrueType or OpenType
 * bytes and the ToUnicode map. Style flags merge the descriptor's /Flags with guesses from the
 * name. The abstract methods let a string be walked code by code with a width and text for each
 * code.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * A font resource: its name and style flags, code lengths, glyph widths (text space, 1/1000 em
 * scaled by the font matrix), the Unicode of each code and the embedded TrueType/OpenType data
 * when there is one. Gfx8BitFont holds simple fonts, GfxCIDFont composite (Type0) fonts.
 */
public abstract class GfxFont {
	/**
	 * Bit masks of the descriptor's /Flags; italic and forceBold can also be set from the font
	 * name.
	 */
	static final int fixedWidth = 1, serif = 2, symbolic = 4, italic = 0x40, forceBold = 0x40000;

	String tag;
	PDFRef id;
	String name;
	String subtype;
	int flags;
	/**
	 * The default matrix scales glyph units of 1/1000 em to text space.
	 */
	float[] fontMatrix = { 0.001f, 0, 0, 0.001f, 0, 0 };
	byte[] embFont;
	CharCodeToUnicode toUnicode;
	/**
	 * These are fallback ascent and descent in em, replaced only by nonzero descriptor values.
	 */
	float ascent = 0.95f, descent = -0.35f;

	static GfxFont make(XRef xref, String tag, PDFRef id, PDFDict dict) {
		Object st = dict.lookup("/Subtype");
		GfxFont f = st == "/Type0" ? new GfxCIDFont(xref, dict) : new Gfx8BitFont(xref, dict);
		f.tag = tag;
		f.id = id;
		// The subtype is set after the constructor, so isType3 is false while a subclass
		// constructor runs; a missing /Subtype counts as /Type1.
		f.subtype = st instanceof String ? (String) st : "/Type1";
		return f;
	}

	void readBaseInfo(PDFDict dict, PDFDict desc) {
		Object bf = dict.lookup("/BaseFont");
		// The leading slash of the name is dropped; without a /BaseFont the name is empty.
		name = bf instanceof String ? ((String) bf).substring(1) : "";
		int plus = name.indexOf('+');
		// A subset tag of six characters and a plus sign is cut off; e.g. ABCDEF+Arial-Bold
		// becomes Arial-Bold.
		if (plus == 6)
			name = name.substring(7);
		if (desc != null) {
			Object fl = desc.lookup("/Flags");
			if (fl instanceof Number)
				flags = ((Number) fl).intValue();
			Object a = desc.lookup("/Ascent");
			if (a instanceof Number && ((Number) a).floatValue() != 0)
				ascent = ((Number) a).floatValue() / 1000;
			Object d = desc.lookup("/Descent");
			if (d instanceof Number && ((Number) d).floatValue() != 0)
				descent = ((Number) d).floatValue() / 1000;
			// FontFile2 is used first; a FontFile3 counts only when its own /Subtype is /OpenType,
			// and other FontFile3 data is ignored.
			Object ff = desc.lookup("/FontFile2");
			if (!(ff instanceof PDFStream)) {
				ff = desc.lookup("/FontFile3");
				if (ff instanceof PDFStream && ((PDFStream) ff).getDict().lookup("/Subtype") != "/OpenType")
					ff = null;
			}
			if (ff instanceof PDFStream) {
				PDFStream s = (PDFStream) ff;
				s.reset();
				embFont = s.readFully();
				s.close();
			}
		}
		// The name can only add flags, except that sans, helvetica or arial clears serif last;
		// e.g. Times-BoldItalic gets serif, bold and italic, while SansSerif ends up without
		// serif.
		String lower = name.toLowerCase();
		if (lower.contains("bold") || lower.contains("black") || lower.contains("heavy"))
			flags |= forceBold;
		if (lower.contains("italic") || lower.contains("oblique"))
			flags |= italic;
		// && binds tighter than ||, so "serif" counts only without "sans", while times, roman,
		// georgia and garamond count on their own.
		if (lower.startsWith("times") || lower.contains("serif") && !lower.contains("sans") || lower.contains("roman")
				|| lower.contains("georgia") || lower.contains("garamond"))
			flags |= serif;
		if (lower.startsWith("courier") || lower.contains("mono"))
			flags |= fixedWidth;
		if (lower.contains("sans") || lower.contains("helvetica") || lower.contains("arial"))
			flags &= ~serif;
		Object tu = dict.lookup("/ToUnicode");
		if (tu instanceof PDFStream)
			toUnicode = CharCodeToUnicode.parseCMap((PDFStream) tu);
	}

	public String getName() {
		return name;
	}

	public PDFRef getID() {
		return id;
	}

	public boolean isSerif() {
		return (flags & serif) != 0;
	}

	public boolean isFixedWidth() {
		return (flags & fixedWidth) != 0;
	}

	public boolean isBold() {
		return (flags & forceBold) != 0;
	}

	public boolean isItalic() {
		return (flags & italic) != 0;
	}

	public byte[] getEmbeddedFont() {
		return embFont;
	}

	float[] getFontMatrix() {
		return fontMatrix;
	}

	boolean isType3() {
		return subtype == "/Type3";
	}

	/**
	 * The number of bytes of the code that starts at s[i].
	 */
	abstract int getCodeLength(byte[] s, int i);

	/**
	 * The advance of a code in text space (before font size).
	 */
	abstract float getWidth(int code);

	/**
	 * The text of a code; the code itself as a char when nothing maps it.
	 */
	abstract String getUnicode(int code);
}
