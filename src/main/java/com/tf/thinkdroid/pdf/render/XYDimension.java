/*
 * A plain mutable width and height pair, used here for page sizes.
 */
package com.tf.thinkdroid.pdf.render;

/**
 * An integer width and height.
 */
public class XYDimension {
	public int width;
	public int height;

	public XYDimension() {
	}

	public XYDimension(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
