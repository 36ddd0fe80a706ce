/*
 * Measures text with a paint, capped at 1024 characters. prepare must be called before
 * measureText, since the paint starts as null.
 */
package com.tf.thinkdroid.calc.view.util;

import android.graphics.Paint;

/**
 * Measures cell texts with a paint; a text longer than any cell can show is measured by its
 * first 1024 characters, the most that is ever drawn.
 */
public class SafeTextMeasurer {
	private static final int MAX_CHARS = 1024;
	private Paint paint;

	public void prepare(Paint paint) {
		this.paint = paint;
	}

	public float measureText(String text) {
		// Example: a 5000-character text is measured by its first 1024 characters only.
		return paint.measureText(text, 0, Math.min(text.length(), MAX_CHARS));
	}
}
