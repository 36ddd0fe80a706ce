/*
 * Holds one named custom colour: a colour-choice group and a name string, both null until their
 * setters store them.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

@SuppressWarnings("unused")
public class DrawingMLCTCustomColor extends DrawingMLObject 
{
//    <xsd:group ref="EG_ColorChoice" minOccurs="1" maxOccurs="1"/>
    private DrawingMLEGColorChoice _EG_ColorChoice = null;

//    <xsd:attribute name="name" type="s:ST_Name" use="required"/>
    private String name = null;

	/**
	 * Replaces any earlier colour choice; null is accepted.
	 */
	public void setEGColorChoice(DrawingMLEGColorChoice egColChoice) {
		_EG_ColorChoice = egColChoice;
	}

	public void setName(String name) {
		this.name = name;
	}
    
    
}
