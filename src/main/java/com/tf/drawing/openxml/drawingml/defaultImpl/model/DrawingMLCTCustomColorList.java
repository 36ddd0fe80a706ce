/*
 * Keeps custom colours in insertion order in a list that starts empty.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class DrawingMLCTCustomColorList extends DrawingMLObject 
{
//    <xsd:element name="custClr" type="a:CT_CustomColor" minOccurs="1" maxOccurs="unbounded"/>
    private ArrayList<DrawingMLCTCustomColor> custClrs = new ArrayList<DrawingMLCTCustomColor>();
    
    /**
     * Appends the colour as given; nulls and repeated entries are kept.
     */
    public void addCustClr(DrawingMLCTCustomColor item) {
    	custClrs.add(item);
    }
}
