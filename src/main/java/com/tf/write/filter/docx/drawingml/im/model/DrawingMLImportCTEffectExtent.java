/*
 * Holds the left, top, right and bottom coordinates of a drawing's effect extent as the parser
 * sets them. It offers setters only, and the anchor and inline models here accept the object and
 * discard it.
 */
package com.tf.write.filter.docx.drawingml.im.model;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLObject;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;

public class DrawingMLImportCTEffectExtent extends DrawingMLObject {
	private DrawingMLSTCoordinate l = null;
	private DrawingMLSTCoordinate t = null;
	private DrawingMLSTCoordinate r = null;
	private DrawingMLSTCoordinate b = null;
	
	
	public void setL(DrawingMLSTCoordinate value) {
		l = value;
	} 

	public void setT(DrawingMLSTCoordinate value) {
		t = value;
	} 

	public void setR(DrawingMLSTCoordinate value) {
		r = value;
	} 

	public void setB(DrawingMLSTCoordinate value) {
		b = value;
	} 
	
}
