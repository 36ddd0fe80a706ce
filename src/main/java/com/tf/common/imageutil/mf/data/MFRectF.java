/*
 * Mutable float rectangle by edges, the form that mapped device boxes such as clip and destination
 * rectangles take.
 */
package com.tf.common.imageutil.mf.data;

/**
 * A rectangle by its edges.
 */
public class MFRectF {

	public float left;
	public float top;
	public float right;
	public float bottom;

	public MFRectF(float left, float top, float right, float bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	/**
	 * Copies the four edges, so a later offset on the copy leaves r unchanged.
	 */
	public MFRectF(MFRectF r) {
		this(r.left, r.top, r.right, r.bottom);
	}

	public float width() {
		return right - left;
	}

	public float height() {
		return bottom - top;
	}

	/**
	 * Moves the rectangle without resizing it: width and height stay the same.
	 */
	public void offset(float dx, float dy) {
		left += dx;
		right += dx;
		top += dy;
		bottom += dy;
	}

	@Override
	public String toString() {
		return "MFRectF(" + left + ", " + top + ", " + right + ", " + bottom + ")";
	}
}
