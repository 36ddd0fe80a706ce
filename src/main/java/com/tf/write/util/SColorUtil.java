package com.tf.write.util;

import java.awt.Color;

public final class SColorUtil {
	
	private SColorUtil() {}

	/**
	 * @param color color
	 * @return a six-digit hexadecimal number (RGB)
	 */
	public static String getRGBString(int color) {
		return getRGBString(new Color(color));
	}
	
	/**
	 * @param color color
	 * @return a six-digit hexadecimal number (RGB)
	 */
	public static String getRGBString(Color color) {
		// getRGB is ARGB; alpha is replaced by a leading 1 that keeps zeros, then dropped, e.g. 1336699 gives 336699.
		return Integer.toHexString(0x1000000 | (color.getRGB() & 0xFFFFFF)).substring(1).toUpperCase();
	}
}
