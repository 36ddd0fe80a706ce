/*
 * Holds a glow effect's color choice and radius, both null until their setters run.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;

/**
 * Each setter replaces the stored reference with its argument, null included. Neither value is
 * checked against its simple type.
 */
public class DrawingMLCTGlowEffect extends DrawingMLObject {
	/**
     * {@link DrawingMLEGColorChoice}
     */
	private   DrawingMLEGColorChoice _EG_ColorChoice = null;
	/**
     * [type : DrawingMLSTPositiveCoordinate]  
     */
	private   DrawingMLSTPositiveCoordinate rad = null;

	/**
     * {@link DrawingMLEGColorChoice}
     */
	public void setEGColorChoice(DrawingMLEGColorChoice _EG_ColorChoice) { this._EG_ColorChoice = _EG_ColorChoice; }
	/**
     * [type : DrawingMLSTPositiveCoordinate]  
     */
	public void setRad(DrawingMLSTPositiveCoordinate rad) { this.rad = rad; }
}
