/*
 * Holds one geometry guide as two raw strings, a name and a formula.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

@SuppressWarnings("unused")
public class DrawingMLCTGeomGuide extends DrawingMLObject 
{
//    <xsd:attribute name="name" type="s:ST_GeomGuideName" use="required"/>
	private String name = null;
	
//	 <xsd:attribute name="fmla" type="a:ST_GeomGuideFormula" use="required"/>
	private String fmla = null;

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The formula is stored as text; nothing here parses or validates it.
	 */
	public void setFmla(String fmla) {
		this.fmla = fmla;
	}
	
	
}
