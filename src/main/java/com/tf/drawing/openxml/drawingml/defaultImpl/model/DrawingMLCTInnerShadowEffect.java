/*
 * Holds an inner shadow's color choice, blur radius, distance and direction. Blur radius and
 * distance share the positive coordinate type, while direction uses the positive fixed angle type.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

/**
 * Only the color choice has an explicit null initializer, but blurRad, dist and dir also start
 * null because they are object fields. Each setter overwrites its field with the argument, null
 * included, and the class has no getters.
 */
public class DrawingMLCTInnerShadowEffect extends DrawingMLObject {
	/**
     * {@link DrawingMLEGColorChoice}
     */
	private   DrawingMLEGColorChoice _EG_ColorChoice = null;
	/**
     * "blurRad"
     * [type : DrawingMLSTPositiveCoordinate]  
     */
	private   DrawingMLSTPositiveCoordinate blurRad;
	/**
     * "dist"
     * [type : DrawingMLSTPositiveCoordinate]  
     */
	private   DrawingMLSTPositiveCoordinate dist;
	/**
     * "dir"
     * [type : DrawingMLSTPositiveFixedAngle]  
     */
	private   DrawingMLSTPositiveFixedAngle dir;

	/**
     * {@link DrawingMLEGColorChoice}
     */
	public void setEGColorChoice(DrawingMLEGColorChoice _EG_ColorChoice) { this._EG_ColorChoice = _EG_ColorChoice; }
	/**
     * "blurRad"
     * [type : DrawingMLSTPositiveCoordinate]  
     */
	public void setBlurRad(DrawingMLSTPositiveCoordinate blurRad) { this.blurRad = blurRad; }
	/**
     * "dist"
     * [type : DrawingMLSTPositiveCoordinate]  
     */
	public void setDist(DrawingMLSTPositiveCoordinate dist) { this.dist = dist; }
	/**
     * "dir"
     * [type : DrawingMLSTPositiveFixedAngle]  
     */
	public void setDir(DrawingMLSTPositiveFixedAngle dir) { this.dir = dir; }
}
