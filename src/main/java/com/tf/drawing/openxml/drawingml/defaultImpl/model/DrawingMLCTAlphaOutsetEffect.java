package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;

/**
 * Alpha Outset Effect
 *
 */
public class DrawingMLCTAlphaOutsetEffect extends DrawingMLObject {

	/**
	 * Radius value
	 */
	private DrawingMLSTCoordinate rad = null;

	/**
	 * Sets the radius value
	 * 
	 * @param rad the rad to set
	 */
	public void setRad(DrawingMLSTCoordinate rad) {
		// Stored with no check on sign or range. Null leaves the radius unset.
		this.rad = rad;
	}

}
