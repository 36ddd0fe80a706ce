/*
 * Keeps a process-wide record of the last styled text this application put on the clipboard. At
 * paste time it recognises that text by content and splits it into runs of uniform
 * TextAppearanceSpan. The copy path calls setTFClipboardText, and the paste path checks
 * isTFClipboardText before calling createRunBreak on the Spanned text to rebuild its styles.
 */
package com.tf.thinkdroid.common.util;

import android.text.Spanned;
import android.text.style.TextAppearanceSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * Remembers the styled text this application last copied, so that a paste can tell its own
 * styled text from other text on the clipboard and take its runs back.
 */
public class ClipboardUtils {

	/**
	 * A piece of text with one text appearance (or none).
	 */
	public static class Run {
		private final int start;
		private final int end;
		private final TextAppearanceSpan span;

		Run(int start, int end, TextAppearanceSpan span) {
			this.start = start;
			this.end = end;
			this.span = span;
		}

		public int getStart() {
			return start;
		}

		public int getEnd() {
			return end;
		}

		/**
		 * @return the appearance of the run, or null when it has none
		 */
		public TextAppearanceSpan getSpan() {
			return span;
		}
	}

	/**
	 * Static and shared by all callers; only the latest copy is remembered, and null means nothing
	 * has been recorded.
	 */
	private static CharSequence tfClipboardText;

	private ClipboardUtils() {
	}

	public static void setTFClipboardText(CharSequence text) {
		tfClipboardText = text;
	}

	/**
	 * @return true when the text is styled text this application copied last
	 */
	public static boolean isTFClipboardText(CharSequence text) {
		// Matching compares characters only, so any Spanned with the same characters also counts,
		// while plain text never matches.
		return text instanceof Spanned && tfClipboardText != null
				&& tfClipboardText.toString().equals(text.toString());
	}

	/**
	 * Breaks the text into runs where its text appearance changes.
	 */
	public static List<Run> createRunBreak(Spanned text) {
		List<Run> runs = new ArrayList<Run>();
		int start = 0;
		int len = text.length();
		while (start < len) {
			// Each run ends where a TextAppearanceSpan next starts or ends, or at len when none
			// does, so end is always past start and the loop finishes.
			int end = text.nextSpanTransition(start, len, TextAppearanceSpan.class);
			TextAppearanceSpan[] spans = text.getSpans(start, end, TextAppearanceSpan.class);
			// Where spans overlap, the last one returned by getSpans is kept; for example "ab"
			// with a span over "b" gives runs 0-1 with null and 1-2 with that span.
			runs.add(new Run(start, end, spans.length > 0 ? spans[spans.length - 1] : null));
			start = end;
		}
		return runs;
	}
}
