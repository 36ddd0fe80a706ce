/*
 * Accumulates connection sites in the order they are added, starting from an empty list.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class DrawingMLCTConnectionSiteList extends DrawingMLObject 
{
//    <xsd:element name="cxn" type="a:CT_ConnectionSite" minOccurs="1" maxOccurs="unbounded"/>
    private ArrayList<DrawingMLCTConnectionSite> cxns = new ArrayList<DrawingMLCTConnectionSite>();
    
    /**
     * Appends without checking for null or duplicates, so the same site can appear twice.
     */
    public void addCxn(DrawingMLCTConnectionSite item) {
    	cxns.add(item);
    }
}
