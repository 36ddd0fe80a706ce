package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedPercentage;

/**
 * Alpha Bi Level Effect
 *
 */
public class DrawingMLCTAlphaBiLevelEffect extends DrawingMLObject {

	/**
	 * Threshold Value
	 */
	private DrawingMLSTPositiveFixedPercentage thresh = null;

	/**
	 * Sets the threshold value
	 * 
	 * @param thresh the thresh to set
	 */
	public void setThresh(DrawingMLSTPositiveFixedPercentage thresh) {
		// Stored as given with no range check. Null leaves the threshold unset, as it was before
		// any call.
		this.thresh = thresh;
	}

}
