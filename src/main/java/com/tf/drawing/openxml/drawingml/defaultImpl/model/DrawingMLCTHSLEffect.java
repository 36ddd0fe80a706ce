/*
 * Records the hue, saturation and luminance of an HSL effect as three separate simple-type fields,
 * each null until set.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFixedPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

/**
 * Hue uses a positive fixed angle type, while sat and lum use the fixed percentage type, so the
 * setters take different argument classes. Each setter overwrites the previous value, null
 * included.
 */
public class DrawingMLCTHSLEffect extends DrawingMLObject {
	/**
     * "hue"
     * [type : DrawingMLSTPositiveFixedAngle]  
     */
	private   DrawingMLSTPositiveFixedAngle hue = null;
	/**
     * "sat"
     * [type : DrawingMLSTFixedPercentage]  
     */
	private   DrawingMLSTFixedPercentage sat = null;
	/**
     * "lum"
     * [type : DrawingMLSTFixedPercentage]  
     */
	private   DrawingMLSTFixedPercentage lum = null;

	/**
     * "hue"
     * [type : DrawingMLSTPositiveFixedAngle]  
     */
	public void setHue(DrawingMLSTPositiveFixedAngle hue) { this.hue = hue; }
	/**
     * "sat"
     * [type : DrawingMLSTFixedPercentage]  
     */
	public void setSat(DrawingMLSTFixedPercentage sat) { this.sat = sat; }
	/**
     * "lum"
     * [type : DrawingMLSTFixedPercentage]  
     */
	public void setLum(DrawingMLSTFixedPercentage lum) { this.lum = lum; }
}
