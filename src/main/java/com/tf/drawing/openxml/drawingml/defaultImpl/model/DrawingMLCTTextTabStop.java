/*
 * Pairs a DrawingMLSTCoordinate32 pos with a free-form algn string; both start null, and
 * DrawingMLCTTextTabStopList keeps instances in the order they are added.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate32;

public class DrawingMLCTTextTabStop extends DrawingMLObject {

	private DrawingMLSTCoordinate32 pos = null;
	private String algn = null;

	public DrawingMLCTTextTabStop() {
	}

	public DrawingMLSTCoordinate32 getPos() {
		return pos;
	}

	public void setPos(DrawingMLSTCoordinate32 pos) {
		this.pos = pos;
	}

	public String getAlgn() {
		return algn;
	}

	public void setAlgn(String algn) {
		this.algn = algn;
	}

}
