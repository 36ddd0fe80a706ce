package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.HashMap;
import java.util.Iterator;

@SuppressWarnings("unused")
public class DrawingMLCTFontCollection extends DrawingMLObject 
{
//	<xsd:element name="latin" type="a:CT_TextFont" minOccurs="1" maxOccurs="1"/>
	private DrawingMLCTTextFont latin = null;
	
//	<xsd:element name="ea" type="a:CT_TextFont" minOccurs="1" maxOccurs="1"/>
	private DrawingMLCTTextFont ea = null;
	
//	<xsd:element name="cs" type="a:CT_TextFont" minOccurs="1" maxOccurs="1"/>
	private DrawingMLCTTextFont cs = null;
	
//	<xsd:element name="font" type="a:CT_SupplementalFont" minOccurs="0" maxOccurs="unbounded"/>
	private HashMap<String,DrawingMLCTSupplementalFont> fonts = new HashMap<String,DrawingMLCTSupplementalFont>();
	
//	<xsd:element name="extLst" type="a:CT_OfficeArtExtensionList" minOccurs="1" maxOccurs="1"/>
	private DrawingMLCTOfficeArtExtensionList extLst = null;

	public DrawingMLCTTextFont getLatin() {
		return latin;
	}

	public void setLatin(DrawingMLCTTextFont latin) {
		this.latin = latin;
	}

	public DrawingMLCTTextFont getEa() {
		return ea;
	}

	public void setEa(DrawingMLCTTextFont ea) {
		this.ea = ea;
	}

	public DrawingMLCTTextFont getCs() {
		return cs;
	}

	public void setCs(DrawingMLCTTextFont cs) {
		this.cs = cs;
	}

	/**
	 * Values come from a HashMap, so iteration order is not the order in which fonts were added.
	 */
	public Iterator<DrawingMLCTSupplementalFont> getFonts() {
		return fonts.values().iterator();
	}
	
	/**
	 * Stores the font keyed by its script attribute value.
	 * 
	 * @param font
	 */
	public void addFont(DrawingMLCTSupplementalFont font) {
		// A later font with the same script replaces the earlier one. A null font throws
		// NullPointerException before anything is stored.
		fonts.put(font.getScript(), font);
	}

	public void setExtLst(DrawingMLCTOfficeArtExtensionList extLst) {
		this.extLst = extLst;
	}
	
	/**
	 * Returns null when no font was added for that script.
	 */
	public DrawingMLCTSupplementalFont getFont(String script){
		return fonts.get(script);
	}
	
}
