/*
 * Measures the width of the ten digits with one shared Paint, divides it by ten and rounds the
 * result to a short. The method is synchronized because every call resets that Paint's typeface
 * and size. Example: 72.4 px for the sample gives 7.
 */
package com.tf.thinkdroid.calc;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.tf.cvcalc.ToolkitHelper;
import com.tf.cvcalc.base.format.CellFont;

/**
 * The engine's toolkit on Android: the average character width is measured with the platform's
 * paint for the font's family, style and screen size.
 */
public class CalcToolkitHelper extends ToolkitHelper {
	private static final String SAMPLE = "0123456789";

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	@Override
	public synchronized short calcAverageWidth(CellFont font) {
		int style = (font.isBold() ? Typeface.BOLD : 0) | (font.isItalic() ? Typeface.ITALIC : 0);
		paint.setTypeface(Typeface.create(font.getName(), style));
		paint.setTextSize(font.calcFormattedScrFontSize(1f));
		return (short) Math.round(paint.measureText(SAMPLE) / SAMPLE.length());
	}
}
