package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * Alpha Modulation Effect
 *
 */
public class DrawingMLCTAlphaModulateEffect extends DrawingMLObject {

	/**
	 * Effect Container
	 */
	private DrawingMLCTEffectContainer cont = null;

	/**
	 * Sets the effect container
	 * 
	 * @param cont the cont to set
	 */
	public void setCont(DrawingMLCTEffectContainer cont) {
		// Kept by reference, not copied. Null clears the container.
		this.cont = cont;
	}
}
