/*
 * Maps object colours onto a chosen paper and ink pair, or passes them through unchanged in
 * original mode.
 */
package com.tf.thinkdroid.pdf.render;

/**
 * The display colours: the original page colours (white paper), or a paper (back) and ink
 * (text) colour that every object is mapped between by its lightness.
 */
public class ColorMode {
	public int backColor;
	public int textColor;
	public final boolean original;

	public ColorMode() {
		backColor = 0xffffffff;
		textColor = 0xff000000;
		original = true;
	}

	public ColorMode(int backColor, int textColor) {
		// Alpha is forced to 255.
		this.backColor = backColor | 0xff000000;
		this.textColor = textColor | 0xff000000;
		original = false;
	}

	/**
	 * The colour an object of colour argb is drawn in.
	 */
	public int map(int argb) {
		if (original)
			return argb;
		int r = argb >> 16 & 0xff, g = argb >> 8 & 0xff, b = argb & 0xff;
		// Lightness uses the 299/587/114 weights and runs from 0 for black to 1 for white. Black
		// maps to textColor and white to backColor, and 0xff808080 (l about 0.502) lands near
		// their midpoint. Alpha is kept.
		float l = (r * 299 + g * 587 + b * 114) / 255000f;
		return (argb & 0xff000000) | mix(textColor >> 16 & 0xff, backColor >> 16 & 0xff, l) << 16
				| mix(textColor >> 8 & 0xff, backColor >> 8 & 0xff, l) << 8 | mix(textColor & 0xff, backColor & 0xff, l);
	}

	private static int mix(int a, int b, float t) {
		return Math.round(a + (b - a) * t);
	}

	public boolean equals(Object o) {
		if (!(o instanceof ColorMode))
			return false;
		ColorMode c = (ColorMode) o;
		return c.original == original && c.backColor == backColor && c.textColor == textColor;
	}

	public int hashCode() {
		return backColor ^ textColor;
	}
}
