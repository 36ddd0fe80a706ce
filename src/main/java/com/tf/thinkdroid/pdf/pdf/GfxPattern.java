/*
 * Chooses the pattern subclass from a pattern stream or dictionary by /PatternType: 1 goes to the
 * tiling parser and 2 to the shading parser. Anything else, or an object that is not a dictionary,
 * gives null. Subclasses build their own clone and call clone(self) to copy the type.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * A pattern: type 1 tiling (GfxTilingPattern) or 2 shading (GfxShadingPattern).
 */
abstract class GfxPattern implements Cloneable {
	private int type;

	GfxPattern() {
	}

	GfxPattern(int type) {
		this.type = type;
	}

	static GfxPattern parse(Object obj) {
		PDFDict dict = obj instanceof PDFStream ? ((PDFStream) obj).getDict() : obj instanceof PDFDict ? (PDFDict) obj : null;
		if (dict == null)
			return null;
		Object t = dict.lookup("/PatternType");
		// The type must be an Integer object; a real number such as 1.0 does not match.
		if (t instanceof Integer && ((Integer) t).intValue() == 1)
			return GfxTilingPattern.parse2(obj);
		if (t instanceof Integer && ((Integer) t).intValue() == 2)
			return GfxShadingPattern.parse2(obj);
		return null;
	}

	public abstract Object clone();

	protected void clone(GfxPattern self) {
		self.type = type;
	}

	int getType() {
		return type;
	}
}
