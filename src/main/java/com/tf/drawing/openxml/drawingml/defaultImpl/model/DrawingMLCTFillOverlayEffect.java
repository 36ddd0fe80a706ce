/*
 * Holds a fill-properties group and a blend-mode string, each null until set.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

@SuppressWarnings("unused")
public class DrawingMLCTFillOverlayEffect extends DrawingMLObject 
{
//    <xsd:group ref="EG_FillProperties" minOccurs="1" maxOccurs="1"/>
	private DrawingMLEGFillProperties _EG_FillProperties = null;

//    <xsd:attribute name="blend" type="a:ST_BlendMode" use="required"/>
	private String blend = null;

	public void setEGFillProperties(DrawingMLEGFillProperties egFillProperties) {
		_EG_FillProperties = egFillProperties;
	}

	/**
	 * The blend mode is kept as a raw string with no check against allowed values; null is
	 * accepted.
	 */
	public void setBlend(String blend) {
		this.blend = blend;
	}
	
	
}
