/*
 * Iterates over the wrapped lines of a MultiStyledText. Its position is a pair of piece index and
 * character index, and skipEmpty keeps that pair on a real character, so hasNext only has to test
 * the piece index. Each line is rebuilt from subtexts that keep their piece's font and paint.
 */
package com.tf.thinkdroid.calc.view.util;

import android.graphics.Paint;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Breaks a styled line into lines no wider than a width: after the last space that fits, or
 * between characters where a word alone is too wide.
 */
public class MultiStyledTextWrapper implements Iterator<MultiStyledText> {
	private MultiStyledText source;
	private float width;
	private int textIndex;
	private int charIndex;

	/**
	 * Leaves the source null, so hasNext is false until recycle is called.
	 */
	public MultiStyledTextWrapper(Paint defaultTextPaint) {
	}

	public MultiStyledTextWrapper(MultiStyledText source, float width) {
		recycle(source, width);
	}

	public static boolean isAscii(char ch) {
		// True for the 128 ASCII code points.
		return ch < 0x80;
	}

	public void recycle(MultiStyledText source, float width) {
		this.source = source;
		this.width = width;
		this.textIndex = 0;
		this.charIndex = 0;
		// Skips leading empty pieces, so an all-empty source yields no lines at all.
		skipEmpty();
	}

	private void skipEmpty() {
		while (textIndex < source.getTextCount() && charIndex >= source.getText(textIndex).length()) {
			textIndex++;
			charIndex = 0;
		}
	}

	@Override
	public boolean hasNext() {
		return source != null && textIndex < source.getTextCount();
	}

	@Override
	public MultiStyledText next() {
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		// find the end of the line: the text and char index where it stops
		float used = 0;
		int endText = textIndex;
		int endChar = charIndex;
		int spaceText = -1;
		int spaceChar = -1;
		boolean full = false;
		for (int t = textIndex; t < source.getTextCount() && !full; t++) {
			StyledText text = source.getText(t);
			for (int c = (t == textIndex ? charIndex : 0); c < text.length(); c++) {
				// Each character is measured with its own piece's paint, so a line's width follows
				// the mixed fonts.
				float w = text.textPaint.measureText(text.content, c, c + 1);
				boolean first = t == textIndex && c == charIndex;
				// The first character of a line is always taken, even when it alone is wider than
				// width, so every call makes progress.
				if (used + w > width && !first) {
					full = true;
					break;
				}
				used += w;
				endText = t;
				endChar = c + 1;
				if (text.charAt(c) == ' ') {
					spaceText = t;
					spaceChar = c + 1;
				}
			}
		}
		// Example: 10-pixel characters, width 50 and "ab cd ef". After "ab cd" the space pushes
		// used to 60, so the line breaks after the last fitting space, giving "ab " and then "cd
		// ef". Trailing spaces stay at the end of a line.
		if (full && spaceText >= 0) {
			endText = spaceText;
			endChar = spaceChar;
		}
		MultiStyledText line = new MultiStyledText(source.defaultTextPaint, source.getZoomFactor());
		for (int t = textIndex; t <= endText; t++) {
			StyledText text = source.getText(t);
			int begin = t == textIndex ? charIndex : 0;
			int end = t == endText ? endChar : text.length();
			if (end > begin) {
				line.append(text.subtext(begin, end));
			}
		}
		textIndex = endText;
		charIndex = endChar;
		skipEmpty();
		return line;
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}
}
