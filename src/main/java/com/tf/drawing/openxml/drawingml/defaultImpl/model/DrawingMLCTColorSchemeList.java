/*
 * Collects extra colour-scheme entries, each a scheme with its optional mapping, in insertion
 * order in a list that starts empty.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;
import java.util.Iterator;

@SuppressWarnings("unused")
public class DrawingMLCTColorSchemeList extends DrawingMLObject 
{
//    <xsd:element name="extraClrScheme" type="a:CT_ColorSchemeAndMapping" minOccurs="1" maxOccurs="unbounded"/>
    private ArrayList<DrawingMLCTColorSchemeAndMapping> extraClrSchemes = new ArrayList<DrawingMLCTColorSchemeAndMapping>();

	/**
	 * Returns a live iterator, so adding an entry during iteration makes its next step throw
	 * ConcurrentModificationException.
	 */
	public Iterator<DrawingMLCTColorSchemeAndMapping> getExtraClrSchemes() {
		return extraClrSchemes.iterator();
	}
	
	public void addExtraClrScheme(DrawingMLCTColorSchemeAndMapping item) {
		extraClrSchemes.add(item);
	}
}
