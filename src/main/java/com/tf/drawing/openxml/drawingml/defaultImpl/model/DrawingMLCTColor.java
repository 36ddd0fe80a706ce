package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * Color
 * 
 */
public class DrawingMLCTColor extends DrawingMLObject {

	/**
	 * Color Choice
	 */
	private DrawingMLEGColorChoice _EG_ColorChoice = null;

	/**
	 * Gets the Color Choice
	 * 
	 * @return the _EG_ColorChoice
	 */
	public DrawingMLEGColorChoice getEGColorChoice() {
		return _EG_ColorChoice;
	}

	/**
	 * Sets the <b>DrawingMLEGColorChoice</a>
	 * 
	 * @param colorChoice the colorChoice to set
	 */
	public void setEGColorChoice(DrawingMLEGColorChoice colorChoice) {
		this._EG_ColorChoice = colorChoice;
	}
	
	/**
	 * Gets the color choice's object
	 * 
	 * @return the object of the color choice
	 */
	public Object getObject() {
		// Needs a color choice to be set first. If setEGColorChoice was never called, or was given
		// null, this throws NullPointerException.
		return this._EG_ColorChoice.getObject();
	}
}
