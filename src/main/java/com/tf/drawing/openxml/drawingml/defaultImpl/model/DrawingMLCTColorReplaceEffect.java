package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * Color Replace Effect
 *
 */
public class DrawingMLCTColorReplaceEffect extends DrawingMLObject {
	
	/**
	 * Color Replace Value
	 */
	private DrawingMLEGColorChoice _EG_ColorChoice = null;

	/**
	 * Sets the Color Replace Value
	 * 
	 * @param colorChoice the colorChoice to set
	 */
	public void setEGColorChoice(DrawingMLEGColorChoice colorChoice) {
		// Kept by reference. Null clears the replacement color choice.
		this._EG_ColorChoice = colorChoice;
	}

}
