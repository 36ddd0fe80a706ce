/*
 * Holds a single DrawingMLCTRelativeRect, fillRect, assigned by reference through its setter.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTStretchInfoProperties extends DrawingMLObject

{

    private DrawingMLCTRelativeRect fillRect;

    public void setFillRect(DrawingMLCTRelativeRect fillRect){
		this.fillRect = fillRect;
	}

}
