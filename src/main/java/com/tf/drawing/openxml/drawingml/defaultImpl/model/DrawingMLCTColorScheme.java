/*
 * Holds one DrawingML colour scheme as a plain data holder: twelve named colour slots, an optional
 * extension list and a scheme name, each in its own field. Every field starts as null and changes
 * only through its setter, so a null slot means nothing has been stored for it yet. Setters store
 * the reference passed in without checks, and each getter hands back that same reference. The
 * twelve colour slots can be read back, while the extension list and name are only set here.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

@SuppressWarnings("unused")
public class DrawingMLCTColorScheme extends DrawingMLObject 
{
//    <xsd:choice minOccurs="1" maxOccurs="unbounded"><xsd:element ref="a:dk1" minOccurs="1" maxOccurs="1"/><xsd:element ref="a:lt1" minOccurs="1" maxOccurs="1"/><xsd:element ref="a:dk2" minOccurs="1" maxOccurs="1"/><xsd:element ref="a:lt2" minOccurs="1" maxOccurs="1"/><xsd:element ref="a:accent1" minOccurs="1" maxOccurs="1"/><xsd:element ref="a:accent2" minOccurs="1" maxOccurs="1"/><xsd:element ref="a:accent3" minOccurs="1" maxOccurs="1"/><xsd:element ref="a:accent4" minOccurs="1" maxOccurs="1"/><xsd:element ref="a:accent5" minOccurs="1" maxOccurs="1"/><xsd:element ref="a:accent6" minOccurs="1" maxOccurs="1"/><xsd:element ref="a:hlink" minOccurs="1" maxOccurs="1"/><xsd:element ref="a:folHlink" minOccurs="1" maxOccurs="1"/></xsd:choice>
    private DrawingMLCTColor dk1 = null;
    
    private DrawingMLCTColor lt1 = null;
    
    private DrawingMLCTColor dk2 = null;
    
    private DrawingMLCTColor lt2 = null;
    
    private DrawingMLCTColor accent1 = null;
    
    private DrawingMLCTColor accent2 = null;
    
    private DrawingMLCTColor accent3 = null;
    
    private DrawingMLCTColor accent4 = null;
    
    private DrawingMLCTColor accent5 = null;
    
    private DrawingMLCTColor accent6 = null;
    
    private DrawingMLCTColor hlink = null;
    
    private DrawingMLCTColor folHlink = null;
    
//    <xsd:element name="extLst" type="a:CT_OfficeArtExtensionList" minOccurs="0" maxOccurs="1"/>
    private DrawingMLCTOfficeArtExtensionList extLst = null;
    
//    <xsd:attribute name="name" type="xsd:string" use="required"/>
    private String name = null;

	/**
	 * Returns the stored reference as is: null if setDk1 was never called or was last called with
	 * null.
	 */
	public DrawingMLCTColor getDk1() {
		return dk1;
	}

	/**
	 * Replaces any earlier value; passing null clears the slot again.
	 */
	public void setDk1(DrawingMLCTColor dk1) {
		this.dk1 = dk1;
	}

	public DrawingMLCTColor getLt1() {
		return lt1;
	}

	public void setLt1(DrawingMLCTColor lt1) {
		this.lt1 = lt1;
	}

	public DrawingMLCTColor getDk2() {
		return dk2;
	}

	public void setDk2(DrawingMLCTColor dk2) {
		this.dk2 = dk2;
	}

	public DrawingMLCTColor getLt2() {
		return lt2;
	}

	public void setLt2(DrawingMLCTColor lt2) {
		this.lt2 = lt2;
	}

	public DrawingMLCTColor getAccent1() {
		return accent1;
	}

	public void setAccent1(DrawingMLCTColor accent1) {
		this.accent1 = accent1;
	}

	public DrawingMLCTColor getAccent2() {
		return accent2;
	}

	public void setAccent2(DrawingMLCTColor accent2) {
		this.accent2 = accent2;
	}

	public DrawingMLCTColor getAccent3() {
		return accent3;
	}

	public void setAccent3(DrawingMLCTColor accent3) {
		this.accent3 = accent3;
	}

	public DrawingMLCTColor getAccent4() {
		return accent4;
	}

	public void setAccent4(DrawingMLCTColor accent4) {
		this.accent4 = accent4;
	}

	public DrawingMLCTColor getAccent5() {
		return accent5;
	}

	public void setAccent5(DrawingMLCTColor accent5) {
		this.accent5 = accent5;
	}

	public DrawingMLCTColor getAccent6() {
		return accent6;
	}

	public void setAccent6(DrawingMLCTColor accent6) {
		this.accent6 = accent6;
	}

	/**
	 * hlink and folHlink follow the same pattern as the other ten slots: plain replace-on-set,
	 * null until set.
	 */
	public DrawingMLCTColor getHlink() {
		return hlink;
	}

	public void setHlink(DrawingMLCTColor hlink) {
		this.hlink = hlink;
	}

	public DrawingMLCTColor getFolHlink() {
		return folHlink;
	}

	public void setFolHlink(DrawingMLCTColor folHlink) {
		this.folHlink = folHlink;
	}

	public void setExtLst(DrawingMLCTOfficeArtExtensionList extLst) {
		this.extLst = extLst;
	}

	/**
	 * The schema comment marks name as required, but this setter takes any string, null included,
	 * with no check.
	 */
	public void setName(String name) {
		this.name = name;
	}
    
    
}
