/*
 * Wraps one DrawingMLSTTextSpacingPercent value, null until setVal runs;
 * DrawingMLCTTextSpacing.setSpcPct takes an instance of this type.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextSpacingPercent;

public class DrawingMLCTTextSpacingPercent extends DrawingMLObject {

	private DrawingMLSTTextSpacingPercent val = null;

	public DrawingMLCTTextSpacingPercent() {
	}

	public DrawingMLSTTextSpacingPercent getVal() {
		return val;
	}

	public void setVal(DrawingMLSTTextSpacingPercent val) {
		this.val = val;
	}
}
