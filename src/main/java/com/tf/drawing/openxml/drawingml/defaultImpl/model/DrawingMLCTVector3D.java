/*
 * Holds three DrawingMLSTCoordinate components dx, dy and dz, each null until its setter stores
 * the given reference; they are set independently, so some may stay null.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;

public class DrawingMLCTVector3D extends DrawingMLObject {

	private DrawingMLSTCoordinate dx = null;
	private DrawingMLSTCoordinate dy = null;
	private DrawingMLSTCoordinate dz = null;

	public DrawingMLCTVector3D() {
	}

	public void setDx(DrawingMLSTCoordinate value) {
		this.dx = value;
	}

	public void setDy(DrawingMLSTCoordinate value) {
		this.dy = value;
	}

	public void setDz(DrawingMLSTCoordinate value) {
		this.dz = value;
	}
}
