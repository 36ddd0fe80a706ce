package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjCoordinate;

/**
 * 2D Adjust Handle Point
 *
 */
public class DrawingMLCTAdjPoint2D extends DrawingMLObject {

	/**
	 * X-Axis Position
	 */
	private DrawingMLSTAdjCoordinate x = null;
	
	/**
	 * Y-Axis Position
	 */
	private DrawingMLSTAdjCoordinate y = null;

	/**
	 * Sets the X-Axis Position
	 * 
	 * @param x the x to set
	 */
	public void setX(DrawingMLSTAdjCoordinate x) {
		// The coordinate object is kept by reference, not copied, so later changes to it show
		// through getX.
		this.x = x;
	}

	/**
	 * Sets the Y-Axis Position
	 * 
	 * @param y the y to set
	 */
	public void setY(DrawingMLSTAdjCoordinate y) {
		this.y = y;
	}

	/**
	 * Getter
	 * 
	 * @return the x
	 */
	public DrawingMLSTAdjCoordinate getX() {
		// Returns null until setX is called. x and y are set independently, so one may be null
		// while the other is not.
		return x;
	}

	/**
	 * Getter
	 * 
	 * @return the y
	 */
	public DrawingMLSTAdjCoordinate getY() {
		return y;
	}

}
