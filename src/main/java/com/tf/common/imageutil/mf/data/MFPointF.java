/*
 * Mutable float point, changed in place through its fields or through set.
 */
package com.tf.common.imageutil.mf.data;

public class MFPointF {

	public float x;
	public float y;

	public MFPointF(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void set(float x, float y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public String toString() {
		return "(" + x + ", " + y + ")";
	}
}
