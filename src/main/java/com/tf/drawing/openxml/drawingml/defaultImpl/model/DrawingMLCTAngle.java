package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAngle;

/**
 * Angle Value
 *
 */
public class DrawingMLCTAngle extends DrawingMLObject {
	
	/**
	 * Angle
	 */
	private DrawingMLSTAngle val = null;

	/**
	 * Getter
	 * 
	 * @return the val
	 */
	public DrawingMLSTAngle getVal() {
		// Null until setVal is called, so callers reading the angle must handle that case.
		return val;
	}

	/**
	 * Sets the Angle
	 * 
	 * @param val the val to set
	 */
	public void setVal(DrawingMLSTAngle val) {
		this.val = val;
	}

}
