/*
 * Holds six optional values set independently: tx and ty as DrawingMLSTCoordinate, sx and sy as
 * DrawingMLSTPercentage, and flip and algn as strings. Each starts null, and each setter stores
 * its argument as given, replacing any earlier value; flip and algn take any text unchecked.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

public class DrawingMLCTTileInfoProperties extends DrawingMLObject {

	private DrawingMLSTCoordinate tx = null;
	private DrawingMLSTCoordinate ty = null;
	private DrawingMLSTPercentage sx = null;
	private DrawingMLSTPercentage sy = null;
	private String flip = null;
	private String algn = null;

	public DrawingMLCTTileInfoProperties() {
	}

	public void setTx(DrawingMLSTCoordinate tx) {
		this.tx = tx;
	}

	public void setTy(DrawingMLSTCoordinate ty) {
		this.ty = ty;
	}

	public void setSx(DrawingMLSTPercentage sx) {
		this.sx = sx;
	}

	public void setSy(DrawingMLSTPercentage sy) {
		this.sy = sy;
	}

	public void setFlip(String flip) {
		this.flip = flip;
	}

	public void setAlgn(String algn) {
		this.algn = algn;
	}
}
