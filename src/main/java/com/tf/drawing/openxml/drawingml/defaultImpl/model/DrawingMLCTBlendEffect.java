package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * Double Contained Blend Effect
 *
 */
public class DrawingMLCTBlendEffect extends DrawingMLObject {

	/**
	 * Effect Container
	 */
	private DrawingMLCTEffectContainer cont = null;
	
	/**
	 * Blend Mode
	 */
	private String blend = null;

	/**
	 * Sets the effect container
	 * 
	 * @param cont the cont to set
	 */
	public void setCont(DrawingMLCTEffectContainer cont) {
		this.cont = cont;
	}

	/**
	 * Sets the blend mode
	 * 
	 * @param blend the blend to set
	 */
	public void setBlend(String blend) {
		// Any string is accepted as the blend mode, and nothing here checks it against a known
		// set.
		this.blend = blend;
	}

}
