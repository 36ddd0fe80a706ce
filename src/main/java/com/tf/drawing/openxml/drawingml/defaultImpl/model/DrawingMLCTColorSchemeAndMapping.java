/*
 * Pairs a colour scheme with an optional colour mapping, each held as a nullable reference that is
 * set and read through plain accessors.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

@SuppressWarnings("unused")
public class DrawingMLCTColorSchemeAndMapping extends DrawingMLObject 
{
//    <xsd:element name="clrScheme" type="a:CT_ColorScheme" minOccurs="1" maxOccurs="1"/>
    private DrawingMLCTColorScheme clrScheme = null;
    
//    <xsd:element name="clrMap" type="a:CT_ColorMapping" minOccurs="0" maxOccurs="1"/>
    private DrawingMLCTColorMapping clrMap = null;

	public DrawingMLCTColorScheme getClrScheme() {
		return clrScheme;
	}

	public void setClrScheme(DrawingMLCTColorScheme clrScheme) {
		this.clrScheme = clrScheme;
	}

	/**
	 * The schema comment makes clrMap optional, so callers should expect null here even after the
	 * scheme has been set.
	 */
	public DrawingMLCTColorMapping getClrMap() {
		return clrMap;
	}

	public void setClrMap(DrawingMLCTColorMapping clrMap) {
		this.clrMap = clrMap;
	}
    
    
}
