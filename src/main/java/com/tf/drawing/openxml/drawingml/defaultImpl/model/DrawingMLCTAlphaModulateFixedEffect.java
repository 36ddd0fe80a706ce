package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositivePercentage;

/**
 * Alpha Modulate Fixed Effect
 *
 */
public class DrawingMLCTAlphaModulateFixedEffect extends DrawingMLObject {

	/**
	 * Alpha Amount
	 */
	private DrawingMLSTPositivePercentage amt = null;

	/**
	 * Getter
	 * 
	 * @return the amt
	 */
	public DrawingMLSTPositivePercentage getAmt() {
		// Returns null until setAmt is called, so callers must handle a missing amount.
		return amt;
	}

	/**
	 * Sets the Alpha Amount
	 * 
	 * @param amt the amt to set
	 */
	public void setAmt(DrawingMLSTPositivePercentage amt) {
		this.amt = amt;
	}

}
