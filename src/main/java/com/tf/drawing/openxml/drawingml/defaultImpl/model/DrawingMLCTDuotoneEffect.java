/*
 * Holds the colour choices of a duotone effect in an insertion-ordered list.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;
import java.util.Iterator;

@SuppressWarnings("unused")
public class DrawingMLCTDuotoneEffect extends DrawingMLObject 
{
//    <xsd:group ref="EG_ColorChoice" minOccurs="2" maxOccurs="2"/>
    private ArrayList<DrawingMLEGColorChoice> _EG_ColorChoices = new ArrayList<DrawingMLEGColorChoice>();

	public Iterator<DrawingMLEGColorChoice> getEGColorChoices() {
		return _EG_ColorChoices.iterator();
	}
	
	/**
	 * The schema comment asks for exactly two choices, but this appends without a limit, so the
	 * list may hold any number.
	 */
	public void addEGColorChoice(DrawingMLEGColorChoice e) {
		_EG_ColorChoices.add(e);
	}
    
    
}
