/*
 * Holds one connection site: a position point and an angle, both nullable and replaced wholesale
 * by their setters.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjAngle;

@SuppressWarnings("unused")
public class DrawingMLCTConnectionSite extends DrawingMLObject 
{
//    <xsd:element name="pos" type="a:CT_AdjPoint2D" minOccurs="1" maxOccurs="1"/>
    private DrawingMLCTAdjPoint2D pos = null;
    
//    <xsd:attribute name="ang" type="a:ST_AdjAngle" use="required"/>
    private DrawingMLSTAdjAngle ang = null;

	public DrawingMLCTAdjPoint2D getPos() {
		return pos;
	}

	public void setPos(DrawingMLCTAdjPoint2D pos) {
		this.pos = pos;
	}

	/**
	 * The angle is kept as the adjustable-angle simple type rather than a number, and stays null
	 * until setAng is called.
	 */
	public DrawingMLSTAdjAngle getAng() {
		return ang;
	}

	public void setAng(DrawingMLSTAdjAngle ang) {
		this.ang = ang;
	}
    
    
}
