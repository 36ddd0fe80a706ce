/*
 * Static helper. init stores the given font dictionary or a new one, and getWidth creates one
 * lazily if init was never called.
 */
package com.tf.thinkdroid.pdf.pdf;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.tf.thinkdroid.pdf.render.RgxFontDict;

/**
 * Metrics of fonts given without /Widths (the standard 14): measured with the Android typeface
 * that RgxFontDict picks for the font.
 */
class BuiltinFontTables {
	private static RgxFontDict fontDict;
	private static final Paint paint = new Paint();

	static void init(RgxFontDict dict) {
		fontDict = dict != null ? dict : new RgxFontDict();
	}

	static void destroy() {
	}

	/**
	 * Synchronized because the one shared Paint is changed on every call.
	 */
	static synchronized float getWidth(GfxFont font, char unicode) {
		if (fontDict == null)
			fontDict = new RgxFontDict();
		Typeface tf = fontDict.getTypeface(font.getName(), font.isSerif(), font.isFixedWidth(), font.isBold(), font.isItalic());
		paint.setTypeface(tf);
		// Measuring at size 100 and dividing by 100 returns the width as a fraction of the font
		// size: 55 pixels gives 0.55.
		paint.setTextSize(100);
		return paint.measureText(String.valueOf(unicode)) / 100;
	}
}
