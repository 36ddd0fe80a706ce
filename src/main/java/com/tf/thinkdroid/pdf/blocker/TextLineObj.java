/*
 * Keeps a doubly linked chain of words and the union of their boxes as Blocker appends words left
 * to right.
 */
package com.tf.thinkdroid.pdf.blocker;

import java.util.Vector;

/**
 * A line of text: its words (firstWord ... nextWord), bounds and baseline, and the text objects
 * it was made from.
 */
public class TextLineObj {
	public int xBegin, yBegin, xEnd, yEnd;
	public int baseline;
	public WordObj firstWord, lastWord;
	public Vector textObjs = new Vector();

	/**
	 * The first word sets the bounds outright and later words only extend them. The baseline is
	 * set by the caller, not here.
	 */
	public void addWord(WordObj w) {
		if (firstWord == null) {
			firstWord = w;
			xBegin = w.xBegin;
			yBegin = w.yBegin;
			xEnd = w.xEnd;
			yEnd = w.yEnd;
		} else {
			lastWord.nextWord = w;
			w.prevWord = lastWord;
			xBegin = Math.min(xBegin, w.xBegin);
			yBegin = Math.min(yBegin, w.yBegin);
			xEnd = Math.max(xEnd, w.xEnd);
			yEnd = Math.max(yEnd, w.yEnd);
		}
		lastWord = w;
	}
}
