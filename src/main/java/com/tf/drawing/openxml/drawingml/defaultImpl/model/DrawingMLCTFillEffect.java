/*
 * Wraps one fill-properties group, null until setEGFillProperties stores it; each call replaces
 * the previous one.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

@SuppressWarnings("unused")
public class DrawingMLCTFillEffect extends DrawingMLObject 
{
// <xsd:group ref="EG_FillProperties" minOccurs="1" maxOccurs="1"/>
	private DrawingMLEGFillProperties _EG_FillProperties = null;

	public void setEGFillProperties(DrawingMLEGFillProperties fillProps) {
		_EG_FillProperties = fillProps;
	}
    
    
}
