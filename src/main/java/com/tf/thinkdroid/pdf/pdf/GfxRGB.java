/*
 * Holds red, green and blue in 0..1 and packs them into an opaque ARGB int, with each channel
 * rounded and clamped.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * An RGB colour, components 0..1.
 */
class GfxRGB {
	float r, g, b;

	GfxRGB() {
	}

	GfxRGB(float r, float g, float b) {
		this.r = r;
		this.g = g;
		this.b = b;
	}

	/**
	 * As an opaque Android colour int.
	 */
	int toARGB() {
		return 0xff000000 | clip(r) << 16 | clip(g) << 8 | clip(b);
	}

	private static int clip(float v) {
		// Rounds to 0..255; e.g. 0.5 gives 128, 1.2 gives 255 and -0.1 gives 0.
		int i = Math.round(v * 255);
		return i < 0 ? 0 : i > 255 ? 255 : i;
	}
}
