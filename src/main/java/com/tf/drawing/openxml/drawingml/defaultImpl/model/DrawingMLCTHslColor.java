/*
 * Models a color given by hue, saturation and luminance, plus an ordered list of color transforms
 * attached to it. The three components are single fields, each with a getter and a setter.
 * Transforms accumulate through addEGColorTransform and are read back through an iterator in
 * insertion order.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Unlike the HSL effect class, sat and lum here use the percentage type rather than the fixed
 * percentage type. All three components start null because they have no initializer.
 */
public class DrawingMLCTHslColor extends DrawingMLObject {
	/**
     * {@link DrawingMLEGColorTransform}
     */
	private   ArrayList<DrawingMLEGColorTransform> _EG_ColorTransforms = new ArrayList<DrawingMLEGColorTransform>();
	/**
     * "hue"
     * [type : DrawingMLSTPositiveFixedAngle]  
     */
	private   DrawingMLSTPositiveFixedAngle hue;
	/**
     * "sat"
     * [type : DrawingMLSTPercentage]  
     */
	private   DrawingMLSTPercentage sat;
	/**
     * "lum"
     * [type : DrawingMLSTPercentage]  
     */
	private   DrawingMLSTPercentage lum;

	/**
     * {@link DrawingMLEGColorTransform}
     */
	public Iterator<DrawingMLEGColorTransform> getEGColorTransforms() {
		// Returns a new iterator over the live list on each call. Adding a transform while
		// iterating makes that iterator fail.
		return _EG_ColorTransforms.iterator();
	}
	
	/**
     * {@link DrawingMLEGColorTransform}
     */
	public void addEGColorTransform(DrawingMLEGColorTransform _EG_ColorTransform) { this._EG_ColorTransforms.add(_EG_ColorTransform); }
	
	/**
     * "hue"
     * [type : DrawingMLSTPositiveFixedAngle]  
     */
	public DrawingMLSTPositiveFixedAngle getHue() {
	    // Returns null when no hue was set.
	    return hue;
	}
	
	/**
     * "hue"
     * [type : DrawingMLSTPositiveFixedAngle]  
     */
	public void setHue(DrawingMLSTPositiveFixedAngle hue) {
	    // Overwrites the hue. Null clears it.
	    this.hue = hue;
	}
	
	/**
     * "sat"
     * [type : DrawingMLSTPercentage]  
     */
	public DrawingMLSTPercentage getSat() {
	    // Returns null until setSat runs.
	    return sat;
	}
	
	/**
     * "sat"
     * [type : DrawingMLSTPercentage]  
     */
	public void setSat(DrawingMLSTPercentage sat) {
	    // Replaces the saturation with the given object, null included.
	    this.sat = sat;
	}
	
	/**
     * "lum"
     * [type : DrawingMLSTPercentage]  
     */
	
	public DrawingMLSTPercentage getLum() {
	    // Returns null when no luminance was set.
	    return lum;
	}
	
	/**
     * "lum"
     * [type : DrawingMLSTPercentage]  
     */
	public void setLum(DrawingMLSTPercentage lum) {
	    // Overwrites the luminance. Null clears it.
	    this.lum = lum;
	}
}
