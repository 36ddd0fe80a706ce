/*
 * Stores one DrawingMLSTPositiveCoordinate, rad, assigned through a write-only setter and null
 * until set.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;

public class DrawingMLCTSoftEdgesEffect extends DrawingMLObject

{

    private DrawingMLSTPositiveCoordinate rad;

    public void setRad(DrawingMLSTPositiveCoordinate rad){
		this.rad = rad;
	}

}
