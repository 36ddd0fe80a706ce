package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;

/**
 * Blur
 *
 */
public class DrawingMLCTBlurEffect extends DrawingMLObject {
	
	/**
	 * Blur Radius
	 */
	private DrawingMLSTPositiveCoordinate rad = null;
	
	/**
	 * Grow
	 */
	private Boolean grow = null;

	/**
	 * Sets the Blur Radius
	 * 
	 * @param rad the rad to set
	 */
	public void setRad(DrawingMLSTPositiveCoordinate rad) {
		// Stored with no range check on the radius.
		this.rad = rad;
	}

	/**
	 * Sets the grow
	 * 
	 * @param grow the grow to set
	 */
	public void setGrow(Boolean grow) {
		// Boxed, so null, the starting value, stays distinct from false.
		this.grow = grow;
	}

}
