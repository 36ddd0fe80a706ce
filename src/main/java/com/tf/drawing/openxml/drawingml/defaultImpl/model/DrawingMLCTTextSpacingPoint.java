/*
 * Wraps one DrawingMLSTTextSpacingPoint value, null until setVal runs;
 * DrawingMLCTTextSpacing.setSpcPts takes an instance of this type.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextSpacingPoint;

public class DrawingMLCTTextSpacingPoint extends DrawingMLObject {

	private DrawingMLSTTextSpacingPoint val = null;

	public DrawingMLCTTextSpacingPoint() {
	}

	public DrawingMLSTTextSpacingPoint getVal() {
		return val;
	}

	public void setVal(DrawingMLSTTextSpacingPoint val) {
		this.val = val;
	}
}
