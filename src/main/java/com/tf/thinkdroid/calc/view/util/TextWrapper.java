/*
 * Splits a plain string into wrapped lines, one per call to next. pos marks where the next line
 * starts, and recycle lets one instance be reused for a new text, paint and width.
 */
package com.tf.thinkdroid.calc.view.util;

import android.graphics.Paint;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Breaks a text into lines no wider than a width: after the last space that fits, or between
 * characters where a word alone is too wide.
 */
public class TextWrapper implements Iterator<String> {
	private String text;
	private Paint paint;
	private float width;
	private int pos;

	/**
	 * Leaves the text null, so hasNext is false until recycle is called.
	 */
	public TextWrapper() {
	}

	public TextWrapper(String text, Paint paint, float width) {
		recycle(text, paint, width);
	}

	public void recycle(String text, Paint paint, float width) {
		this.text = text;
		this.paint = paint;
		this.width = width;
		this.pos = 0;
	}

	@Override
	public boolean hasNext() {
		return text != null && pos < text.length();
	}

	@Override
	public String next() {
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		// breakText counts the characters from pos that fit within width; at least one is always
		// taken, so a character wider than width still advances.
		int count = Math.max(1, paint.breakText(text, pos, text.length(), true, width, null));
		int end = pos + count;
		if (end < text.length()) {
			// Example: with "hello world" and room for 8 characters, end is 8 and the last space
			// before it is at 5, so the line is "hello " and the next one is "world".
			int space = text.lastIndexOf(' ', end - 1);
			// When the line holds no space, it is cut mid-word at the measured end.
			if (space >= pos) {
				end = space + 1;
			}
		}
		String line = text.substring(pos, end);
		pos = end;
		return line;
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}
}
