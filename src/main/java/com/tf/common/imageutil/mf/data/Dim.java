/*
 * Mutable pair of integer width and height, used here for canvas, image and reference-device
 * sizes.
 */
package com.tf.common.imageutil.mf.data;

/**
 * A width and a height.
 */
public class Dim {

	public int width;
	public int height;

	public Dim(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public String toString() {
		return "Dim[" + width + "x" + height + "]";
	}
}
