package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * Adjust Handle List Choice
 *
 */
public class DrawingMLCTAdjustHandleListChoice extends DrawingMLObject {

	/**
	 * Choice Element
	 */
	private Object object = null;

	/**
	 * Sets the <b>DrawingMLCTXYAdjustHandle</a>
	 * 
	 * @param ahXY the ahXY to set
	 */
	public void setAhXY(DrawingMLCTXYAdjustHandle ahXY) {
		// Both setters write the same field, so only the handle set last is kept and the other
		// kind is replaced.
		this.object = ahXY;
	}

	/**
	 * Sets the <b>DrawingMLCTPolarAdjustHandle</a>
	 * 
	 * @param ahPolar the ahPolar to set
	 */
	public void setAhPolar(DrawingMLCTPolarAdjustHandle ahPolar) {
		this.object = ahPolar;
	}

}
