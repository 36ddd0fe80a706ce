/*
 * Immutable colour packed into one int as the alpha, red, green and blue bytes, from high to low.
 * The constructors fill the int, the getters shift parts out of it, and equals and hashCode
 * compare the packed value. RGBtoHSB turns 0–255 components into hue, saturation and brightness in
 * the range 0–1.
 */
package com.tf.awt;

/**
 * An sRGB colour with alpha, packed as 0xAARRGGBB.
 */
public class Color {

	public static final Color white = new Color(0xffffff);
	public static final Color WHITE = white;
	public static final Color black = new Color(0x000000);
	public static final Color BLACK = black;

	private final int value;

	public Color(int rgb) {
		// Alpha is forced to 255, so new Color(0x80ff0000) is still opaque red.
		value = 0xff000000 | rgb;
	}

	public Color(int rgba, boolean hasAlpha) {
		value = hasAlpha ? rgba : 0xff000000 | rgba;
	}

	public Color(int r, int g, int b) {
		this(r, g, b, 255);
	}

	public Color(int r, int g, int b, int a) {
		// Each part is masked to its low 8 bits, so 256 becomes 0 rather than spilling into the
		// next byte.
		value = ((a & 0xff) << 24) | ((r & 0xff) << 16) | ((g & 0xff) << 8) | (b & 0xff);
	}

	public int getRed() {
		return (value >> 16) & 0xff;
	}

	public int getGreen() {
		return (value >> 8) & 0xff;
	}

	public int getBlue() {
		return value & 0xff;
	}

	public int getAlpha() {
		return (value >>> 24) & 0xff;
	}

	public int getRGB() {
		return value;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof Color && ((Color) obj).value == value;
	}

	@Override
	public int hashCode() {
		return value;
	}

	@Override
	public String toString() {
		return getClass().getName() + "[r=" + getRed() + ",g=" + getGreen() + ",b=" + getBlue() + ",a=" + getAlpha() + "]";
	}

	public static float[] RGBtoHSB(int r, int g, int b, float[] hsbvals) {
		if (hsbvals == null)
			hsbvals = new float[3];
		int max = Math.max(r, Math.max(g, b));
		int min = Math.min(r, Math.min(g, b));
		float brightness = max / 255f;
		float saturation = max != 0 ? (float) (max - min) / max : 0;
		float hue = 0;
		if (saturation != 0) {
			// Example: r=255, g=128, b=0 gives max 255, min 0, gc=127/255 and bc=1, so
			// hue=(1-0.498)/6≈0.0837.
			float d = max - min;
			float rc = (max - r) / d, gc = (max - g) / d, bc = (max - b) / d;
			if (r == max)
				hue = bc - gc;
			else if (g == max)
				hue = 2f + rc - bc;
			else
				hue = 4f + gc - rc;
			hue /= 6f;
			// When red is the maximum and blue is above green, the hue comes out negative and is
			// wrapped into 0–1.
			if (hue < 0)
				hue += 1f;
		}
		hsbvals[0] = hue;
		hsbvals[1] = saturation;
		hsbvals[2] = brightness;
		return hsbvals;
	}
}
