/*
 * Mutable integer point whose x and y fields are written directly.
 */
package com.tf.common.imageutil.mf.data;

public class MFPoint {

	public int x;
	public int y;

	public MFPoint(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
