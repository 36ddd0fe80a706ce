/*
 * Holds the brightness and contrast of a luminance effect. Each is a fixed percentage with a
 * getter and a setter.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFixedPercentage;

public class DrawingMLCTLuminanceEffect extends DrawingMLObject {
	/**
     * "bright"
     * [type : DrawingMLSTFixedPercentage]  
     */
	private   DrawingMLSTFixedPercentage bright = null;
	/**
     * "contrast"
     * [type : DrawingMLSTFixedPercentage]  
     */
	private   DrawingMLSTFixedPercentage contrast = null;

	
	/**
	 * Returns null until setBright runs.
	 */
	public DrawingMLSTFixedPercentage getBright() {
		return bright;
	}

	/**
     * "bright"
     * [type : DrawingMLSTFixedPercentage]  
     */
	public void setBright(DrawingMLSTFixedPercentage bright) { this.bright = bright; }
	
	/**
	 * Contrast is independent of brightness, so either may be null while the other is set.
	 */
	public DrawingMLSTFixedPercentage getContrast() {
		return contrast;
	}

	/**
     * "contrast"
     * [type : DrawingMLSTFixedPercentage]  
     */
	public void setContrast(DrawingMLSTFixedPercentage contrast) { this.contrast = contrast; }
}
