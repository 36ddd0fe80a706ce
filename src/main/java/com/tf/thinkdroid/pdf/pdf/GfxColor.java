/*
 * Holds up to 32 colour components as floats; clone copies the array so that each copy can be
 * changed on its own.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * A colour as up to 32 components in the 0..1 range of its colour space.
 */
class GfxColor implements Cloneable {
	float[] c = new float[32];

	static float dblToCol(double x) {
		return (float) x;
	}

	public Object clone() {
		GfxColor g = new GfxColor();
		System.arraycopy(c, 0, g.c, 0, c.length);
		return g;
	}
}
