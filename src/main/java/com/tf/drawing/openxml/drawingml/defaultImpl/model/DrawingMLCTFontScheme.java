/*
 * Holds a named font scheme made of a major and a minor font collection plus an optional extension
 * list. Both collections start null and are read back through getters, while the extension list
 * and name are only set. Each setter replaces the stored reference without checks.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

@SuppressWarnings("unused")
public class DrawingMLCTFontScheme extends DrawingMLObject 
{
//	<xsd:element name="majorFont" type="a:CT_FontCollection" minOccurs="1" maxOccurs="1"/>
	private DrawingMLCTFontCollection majorFont = null;
	
//	<xsd:element name="minorFont" type="a:CT_FontCollection" minOccurs="1" maxOccurs="1"/>
	private DrawingMLCTFontCollection minorFont = null;
	
//	<xsd:element name="extLst" type="a:CT_OfficeArtExtensionList" minOccurs="0" maxOccurs="1"/>
	private DrawingMLCTOfficeArtExtensionList extLst = null;
	
//	<xsd:attribute name="name" type="xsd:string" use="required"/>
	private String name = null;

	/**
	 * Returns null until setMajorFont is called; the schema comment requires this element, but
	 * nothing here enforces it.
	 */
	public DrawingMLCTFontCollection getMajorFont() {
		return majorFont;
	}

	public void setMajorFont(DrawingMLCTFontCollection majorFont) {
		this.majorFont = majorFont;
	}

	/**
	 * Same as the major font: null until setMinorFont stores a collection.
	 */
	public DrawingMLCTFontCollection getMinorFont() {
		return minorFont;
	}

	public void setMinorFont(DrawingMLCTFontCollection minorFont) {
		this.minorFont = minorFont;
	}

	public void setExtLst(DrawingMLCTOfficeArtExtensionList extLst) {
		this.extLst = extLst;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	
}
