/*
 * Holds an optional z coordinate, null until setZ runs; the schema default of 0 is not filled in
 * here.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;

@SuppressWarnings("unused")
public class DrawingMLCTFlatText extends DrawingMLObject 
{
//    <xsd:attribute name="z" type="a:ST_Coordinate" use="optional" default="0"/>
	private DrawingMLSTCoordinate z = null;

	public void setZ(DrawingMLSTCoordinate z) {
		this.z = z;
	}
	
	
}
