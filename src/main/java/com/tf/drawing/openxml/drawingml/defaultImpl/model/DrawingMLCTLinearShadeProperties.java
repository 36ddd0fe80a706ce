/*
 * Holds the angle and the scaled flag of a linear shade.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

/**
 * scaled is a Boolean, so null stays distinct from false. It has a setter but no getter here.
 */
public class DrawingMLCTLinearShadeProperties extends DrawingMLObject {
	/**
     * "ang"
     * [type : DrawingMLSTPositiveFixedAngle]  
     */
	private   DrawingMLSTPositiveFixedAngle ang = null;
	/**
     * "scaled"
     * [type : Boolean]  
     */
	private   Boolean scaled = null;

	
	/**
     * "ang"
     * [type : DrawingMLSTPositiveFixedAngle]  
     */
	public DrawingMLSTPositiveFixedAngle getAng() {
        // Returns null when no angle was set.
        return ang;
    }

    /**
     * "ang"
     * [type : DrawingMLSTPositiveFixedAngle]  
     */
	public void setAng(DrawingMLSTPositiveFixedAngle ang) {
        // Overwrites the angle. Null clears it.
        this.ang = ang;
    }
	
	/**
     * "scaled"
     * [type : Boolean]  
     */
	public void setScaled(Boolean scaled) { this.scaled = scaled; }
}
