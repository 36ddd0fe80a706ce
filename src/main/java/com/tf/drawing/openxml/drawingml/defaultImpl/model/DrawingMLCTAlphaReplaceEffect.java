package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedPercentage;

/**
 * Alpha Replace Effect
 *
 */
public class DrawingMLCTAlphaReplaceEffect extends DrawingMLObject {
	
	/**
	 * Opacity Percentage
	 */
	private DrawingMLSTPositiveFixedPercentage a = null;

	/**
	 * Sets the opacity percentage
	 * 
	 * @param a the a to set
	 */
	public void setA(DrawingMLSTPositiveFixedPercentage a) {
		// Stored as given without a range check. Null resets the opacity to unset.
		this.a = a;
	}

}
