/*
 * Mutable record filled in by Blocker. The constructor copies the page box into the reflow box, so
 * both describe the same place until the reflow fields are written. nextChar only links chars of
 * one word.
 */
package com.tf.thinkdroid.pdf.blocker;

/**
 * One character of the page text: its value, page box (user units) and reflow box, linked to
 * the next character of its word.
 */
public final class CharObj {
	public char value;
	public int xBegin, yBegin, xEnd, yEnd;
	public int reflowXBegin, reflowYBegin, reflowXEnd, reflowYEnd;
	public int baseline;
	public CharObj nextChar;
	public TextLineObj line;

	public CharObj(char value, int xBegin, int yBegin, int xEnd, int yEnd, int baseline) {
		this.value = value;
		this.xBegin = xBegin;
		this.yBegin = yBegin;
		this.xEnd = xEnd;
		this.yEnd = yEnd;
		this.baseline = baseline;
		reflowXBegin = xBegin;
		reflowYBegin = yBegin;
		reflowXEnd = xEnd;
		reflowYEnd = yEnd;
	}
}
