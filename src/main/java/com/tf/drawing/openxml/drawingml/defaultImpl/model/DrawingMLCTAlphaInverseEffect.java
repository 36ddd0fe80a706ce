package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * Alpha Inverse Effect
 *
 */
public class DrawingMLCTAlphaInverseEffect extends DrawingMLObject {

	/**
	 * Color Choice
	 */
	private DrawingMLEGColorChoice _EG_ColorChoice = null;

	/**
	 * Sets the Color Choice
	 * 
	 * @param colorChoice the colorChoice to set
	 */
	public void setEGColorChoice(DrawingMLEGColorChoice colorChoice) {
		// Kept by reference. Passing null clears any color choice set earlier.
		this._EG_ColorChoice = colorChoice;
	}
}
