/*
 * Keeps effect-style items in insertion order in a list that starts empty.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;
import java.util.Iterator;

@SuppressWarnings("unused")
public class DrawingMLCTEffectStyleList extends DrawingMLObject 
{
//	<xsd:element name="effectStyle" type="a:CT_EffectStyleItem" minOccurs="3" maxOccurs="3"/>
	private ArrayList<DrawingMLCTEffectStyleItem> effectStyles = new ArrayList<DrawingMLCTEffectStyleItem>();

	public Iterator<DrawingMLCTEffectStyleItem> getEffectStyles() {
		return effectStyles.iterator();
	}
	
	/**
	 * The schema comment fixes the count at three, but this appends without a limit, so readers
	 * should not assume exactly three.
	 */
	public void addEffectStyle(DrawingMLCTEffectStyleItem item) {
		effectStyles.add(item);
	}
	
}
