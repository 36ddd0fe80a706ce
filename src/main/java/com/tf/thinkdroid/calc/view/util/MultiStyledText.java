/*
 * Holds one line of differently styled pieces and gives their combined metrics. Each appended
 * piece gets its own copy of the default paint styled by PaintUtils for its font at the zoom
 * factor, so styling never leaks between pieces. Width is the sum over the pieces, while height
 * and baseline are maxima, so an empty line measures 0 in all three.
 */
package com.tf.thinkdroid.calc.view.util;

import android.graphics.Paint;

import com.tf.cvcalc.base.format.CellFont;

import java.util.ArrayList;

/**
 * One line of text made of pieces in different fonts, drawn at a zoom factor.
 */
public class MultiStyledText {
	/**
	 * Package-visible so that MultiStyledTextWrapper can build its lines with the same default
	 * paint.
	 */
	final Paint defaultTextPaint;
	private final float zoomFactor;
	private final ArrayList<StyledText> texts = new ArrayList<StyledText>();

	public MultiStyledText(Paint defaultTextPaint, float zoomFactor) {
		this.defaultTextPaint = defaultTextPaint;
		this.zoomFactor = zoomFactor;
	}

	public Paint getDefaultTextPaint() {
		return defaultTextPaint;
	}

	public float getZoomFactor() {
		return zoomFactor;
	}

	/** Adds the text in the font, drawn with a copy of the default paint styled for the font. */
	public void append(String content, CellFont font) {
		// A copy of the paint is made per piece; with a null font the piece is drawn with the
		// default paint's settings unchanged.
		Paint paint = new Paint(defaultTextPaint);
		if (font != null) {
			PaintUtils.injectBasicStyles(paint, font, zoomFactor);
		}
		texts.add(new StyledText(content, font, paint));
	}

	public void append(StyledText text) {
		texts.add(text);
	}

	public StyledText getText(int index) {
		return texts.get(index);
	}

	public int getTextCount() {
		return texts.size();
	}

	public boolean isEmpty() {
		// True when there are no pieces or when every piece is empty.
		for (StyledText text : texts) {
			if (text.length() > 0) {
				return false;
			}
		}
		return true;
	}

	public float getTotalWidth() {
		float w = 0;
		for (StyledText text : texts) {
			w += text.width;
		}
		return w;
	}

	public float getMaxHeight() {
		float h = 0;
		for (StyledText text : texts) {
			h = Math.max(h, text.height);
		}
		return h;
	}

	/** The distance from the top of the line to its baseline: the largest ascent. */
	public float getBaseline() {
		float b = 0;
		for (StyledText text : texts) {
			b = Math.max(b, text.ascent);
		}
		return b;
	}
}
