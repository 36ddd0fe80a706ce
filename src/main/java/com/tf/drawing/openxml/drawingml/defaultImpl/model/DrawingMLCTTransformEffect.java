/*
 * Holds six optional values set independently: sx and sy as DrawingMLSTPercentage, kx and ky as
 * DrawingMLSTFixedAngle, and tx and ty as DrawingMLSTCoordinate. Each field starts null and each
 * setter stores its argument by reference, replacing any earlier value, so the order of setter
 * calls does not matter.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFixedAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

public class DrawingMLCTTransformEffect extends DrawingMLObject {

	private DrawingMLSTPercentage sx = null;
	private DrawingMLSTPercentage sy = null;
	private DrawingMLSTFixedAngle kx = null;
	private DrawingMLSTFixedAngle ky = null;
	private DrawingMLSTCoordinate tx = null;
	private DrawingMLSTCoordinate ty = null;

	public DrawingMLCTTransformEffect() {
	}

	public void setSx(DrawingMLSTPercentage sx) {
		this.sx = sx;
	}

	public void setSy(DrawingMLSTPercentage sy) {
		this.sy = sy;
	}

	public void setKx(DrawingMLSTFixedAngle kx) {
		this.kx = kx;
	}

	public void setKy(DrawingMLSTFixedAngle ky) {
		this.ky = ky;
	}

	public void setTx(DrawingMLSTCoordinate tx) {
		this.tx = tx;
	}

	public void setTy(DrawingMLSTCoordinate ty) {
		this.ty = ty;
	}
}
