/*
 * Splits and builds colours packed as 0xAARRGGBB ints and darkens them by scaling each channel.
 */
package com.tf.cvchart.view.abs;

class IntColorUtils {
	
	public static int getRed(int color8888) {
		return (color8888 >> 16) & 0xFF;
	}
	public static int getGreen(int color8888) {
		return (color8888 >> 8) & 0xFF;
	}
	public static int getBlue(int color8888) {
		return color8888 & 0xFF;
	}
	public static int getRGB(int r, int g, int b) {
		return (0xFF << 24) | (r << 16) | (g << 8) | b;
	}
	
	/**
	 * Each channel is multiplied by 0.7 and truncated, and alpha is forced to 0xFF; red 200
	 * becomes 140.
	 */
	public static int getDarkerColor(int color) {
		return getRGB((int) (getRed(color) * .7), (int) (getGreen(color) * .7), (int) (getBlue(color) * .7));
	}
	/**
	 * Darkens level times: 200 becomes 140, then 98 at level 2; a level of 0 or less returns the
	 * colour unchanged.
	 */
	public static int getDarkerColor(int color, int level) {
		for(int i = level - 1; i >= 0; i--) {
			color = getDarkerColor(color);
		}
		return color;
	}
	
}
