package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * Bundles shape, text body and list style properties with an optional style and extension list.
 * Every part starts null until its setter runs.
 */
@SuppressWarnings("unused")
public class DrawingMLCTDefaultShapeDefinition extends DrawingMLObject 
{
//	<xsd:element name="spPr" type="a:CT_ShapeProperties" minOccurs="1" maxOccurs="1"/>
	private DrawingMLCTShapeProperties spPr = null;
	
//	<xsd:element name="bodyPr" type="a:CT_TextBodyProperties" minOccurs="1" maxOccurs="1"/>
	private DrawingMLCTTextBodyProperties bodyPr = null;
	
//	<xsd:element name="lstStyle" type="a:CT_TextListStyle" minOccurs="1" maxOccurs="1"/>
	private DrawingMLCTTextListStyle lstStyle = null;
	
//	<xsd:element name="style" type="a:CT_ShapeStyle" minOccurs="0" maxOccurs="1"/>
	private DrawingMLCTShapeStyle style = null;
	
//	<xsd:element name="extLst" type="a:CT_OfficeArtExtensionList" minOccurs="0" maxOccurs="1"/>
	private DrawingMLCTOfficeArtExtensionList extLst = null;

	public void setSpPr(DrawingMLCTShapeProperties spPr) {
		this.spPr = spPr;
	}

	public void setBodyPr(DrawingMLCTTextBodyProperties bodyPr) {
		this.bodyPr = bodyPr;
	}

	public void setLstStyle(DrawingMLCTTextListStyle lstStyle) {
		this.lstStyle = lstStyle;
	}

	/**
	 * style is optional in the schema, so null here is a normal state.
	 */
	public void setStyle(DrawingMLCTShapeStyle style) {
		this.style = style;
	}

	public void setExtLst(DrawingMLCTOfficeArtExtensionList extLst) {
		this.extLst = extLst;
	}
	
	
	
	
}
