/*
 * Holds an immutable piece of text with its font and paint, and measures it once in the
 * constructor. MultiStyledText reads these values for its line metrics, and subtext makes new
 * measured pieces that share the same font and paint.
 */
package com.tf.thinkdroid.calc.view.util;

import android.graphics.Paint;

import com.tf.cvcalc.base.format.CellFont;

/**
 * A piece of text in one font, with the paint that draws it, its width, its height and the shift
 * of its baseline (super- and subscript) from the line's baseline.
 */
public class StyledText {
	final String content;
	final CellFont cellFont;
	final Paint textPaint;
	final float width;
	final float ascent;
	final float height;
	final float relativeBaseline;

	StyledText(String content, CellFont cellFont, Paint textPaint) {
		this.content = content;
		this.cellFont = cellFont;
		this.textPaint = textPaint;
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		this.width = textPaint.measureText(content);
		// FontMetrics.ascent is negative above the baseline, so it is negated and stored as a
		// positive distance.
		this.ascent = -fm.ascent;
		// Example: ascent -12, descent 3 and leading 1 give ascent 12 and height 16.
		this.height = fm.descent - fm.ascent + fm.leading;
		this.relativeBaseline = PaintUtils.getBaselineShift(cellFont, fm);
	}

	public String getContent() {
		return content;
	}

	public CellFont getCellFont() {
		return cellFont;
	}

	public Paint getTextPaint() {
		return textPaint;
	}

	public int length() {
		return content.length();
	}

	public char charAt(int index) {
		return content.charAt(index);
	}

	public StyledText subtext(int begin) {
		return subtext(begin, content.length());
	}

	public StyledText subtext(int begin, int end) {
		// The new piece shares the font and paint but is measured again for its shorter content.
		return new StyledText(content.substring(begin, end), cellFont, textPaint);
	}
}
