/*
 * Wraps one fixed-percentage value behind a getter and setter.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFixedPercentage;

@SuppressWarnings("unused")
public class DrawingMLCTFixedPercentage extends DrawingMLObject 
{
//    <xsd:attribute name="val" type="a:ST_FixedPercentage" use="optional" default="0%"/>
	private DrawingMLSTFixedPercentage val = null;
	
	/**
	 * @return percentage value
	 */
	public DrawingMLSTFixedPercentage getVal() {
		return val;
	}

	/**
	 * The schema default of 0% is not applied here, so val stays null until set and getVal can
	 * return null.
	 */
	public void setVal(DrawingMLSTFixedPercentage val) {
		this.val = val;
	}
}
