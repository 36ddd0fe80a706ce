/*
 * Holds a rectangle's minimum and maximum corners in user space; clone copies the four floats.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * A bounding box in user space.
 */
class GfxBBox implements Cloneable {
	float xMin, yMin, xMax, yMax;

	GfxBBox(float xMin, float yMin, float xMax, float yMax) {
		this.xMin = xMin;
		this.yMin = yMin;
		this.xMax = xMax;
		this.yMax = yMax;
	}

	public Object clone() {
		return new GfxBBox(xMin, yMin, xMax, yMax);
	}
}
