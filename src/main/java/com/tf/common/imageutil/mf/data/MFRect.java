/*
 * Mutable integer rectangle stored as four edges; width and height are plain differences and go
 * negative when edges are reversed, e.g. left 10 and right 4 give width -6.
 */
package com.tf.common.imageutil.mf.data;

/**
 * A rectangle by its edges, in integers.
 */
public class MFRect {

	public int left;
	public int top;
	public int right;
	public int bottom;

	public MFRect(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public int width() {
		return right - left;
	}

	public int height() {
		return bottom - top;
	}

	@Override
	public String toString() {
		return "MFRect(" + left + ", " + top + ", " + right + ", " + bottom + ")";
	}
}
