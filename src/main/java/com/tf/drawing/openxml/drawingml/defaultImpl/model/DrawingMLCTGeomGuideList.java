/*
 * Collects geometry guides in the order added, starting from an empty list.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class DrawingMLCTGeomGuideList extends DrawingMLObject 
{
//    <xsd:element name="gd" type="a:CT_GeomGuide" minOccurs="1" maxOccurs="unbounded"/>
	private ArrayList<DrawingMLCTGeomGuide> gds = new ArrayList<DrawingMLCTGeomGuide>();
	
	/**
	 * Appends without checks, so duplicates and nulls are kept.
	 */
	public void addGd(DrawingMLCTGeomGuide gd) {
		gds.add(gd);
	}
}
