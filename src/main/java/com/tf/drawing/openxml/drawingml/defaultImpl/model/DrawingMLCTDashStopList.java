/*
 * Collects dash stops in the order added, starting from an empty list.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class DrawingMLCTDashStopList extends DrawingMLObject 
{
//    <xsd:element name="ds" type="a:CT_DashStop" minOccurs="1" maxOccurs="unbounded"/>
    private ArrayList<DrawingMLCTDashStop> dss = new ArrayList<DrawingMLCTDashStop>();

	/**
	 * Appends without checks; the order of calls is the order kept.
	 */
	public void addDs(DrawingMLCTDashStop ds) {
		dss.add(ds);
	}
    
    
}
