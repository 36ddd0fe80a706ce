/*
 * Holds one dash stop as two positive-percentage values, d and sp, each null until its setter
 * runs.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositivePercentage;

@SuppressWarnings("unused")
public class DrawingMLCTDashStop extends DrawingMLObject 
{
//    <xsd:attribute name="d" type="a:ST_PositivePercentage" use="required"/>
    private DrawingMLSTPositivePercentage d = null;
    
//    <xsd:attribute name="sp" type="a:ST_PositivePercentage" use="required"/>
    private DrawingMLSTPositivePercentage sp = null;

	/**
	 * The schema comment marks both attributes as required, but these setters accept null.
	 */
	public void setD(DrawingMLSTPositivePercentage d) {
		this.d = d;
	}

	public void setSp(DrawingMLSTPositivePercentage sp) {
		this.sp = sp;
	}
    
    
}
