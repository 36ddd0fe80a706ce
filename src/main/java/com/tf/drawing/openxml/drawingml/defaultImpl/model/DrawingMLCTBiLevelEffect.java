package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedPercentage;

/**
 * Bi Level
 *
 */
public class DrawingMLCTBiLevelEffect extends DrawingMLObject {

	/**
	 * Referenced Color Threshold
	 */
	private DrawingMLSTPositiveFixedPercentage thresh = null;

	/**
	 * Sets the Reference Color Threshold
	 * 
	 * @param thresh the thresh to set
	 */
	public void setThresh(DrawingMLSTPositiveFixedPercentage thresh) {
		// Stored as given with no range check. Null returns the threshold to its unset state.
		this.thresh = thresh;
	}

}
