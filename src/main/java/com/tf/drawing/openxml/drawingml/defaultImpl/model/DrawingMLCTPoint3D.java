/*
 * Holds a 3D position as three coordinate values, x, y and z. Each stays null until its setter is
 * called, and a later call overwrites the earlier value.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;

/**
 * @Description   3D Position Container // CT_Point3D
 */
public class DrawingMLCTPoint3D extends DrawingMLObject{

	private DrawingMLSTCoordinate x = null;
	private DrawingMLSTCoordinate y = null;
	private DrawingMLSTCoordinate z = null;
	
	public DrawingMLCTPoint3D(){}
	public void setX(DrawingMLSTCoordinate x) {
		this.x = x;
	}
	public void setY(DrawingMLSTCoordinate y) {
		this.y = y;
	}
	public void setZ(DrawingMLSTCoordinate z) {
		this.z = z;
	}
}
