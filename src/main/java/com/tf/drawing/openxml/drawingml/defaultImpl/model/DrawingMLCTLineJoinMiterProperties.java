/*
 * Holds the single miter limit of a line join, stored as a positive percentage.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositivePercentage;

/**
 * lim can be set, but this class provides no way to read it back.
 */
public class DrawingMLCTLineJoinMiterProperties extends DrawingMLObject {
	/**
     * "lim"
     * [type : DrawingMLSTPositivePercentage]  
     */
	private   DrawingMLSTPositivePercentage lim;

	/**
     * "lim"
     * [type : DrawingMLSTPositivePercentage]  
     */
	public void setLim(DrawingMLSTPositivePercentage lim) { this.lim = lim; }
}
