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
		// getRGB is ARGB; the mask drops alpha, e.g. FF336699 gives 336699.
		return String.format("%06X", color.getRGB() & 0xFFFFFF);
	}
}
