/*
 * Holds a DrawingMLCTAdjPoint2D pos and, for each of x and y, a gdRef string with min and max
 * DrawingMLSTAdjCoordinate values. Every field starts null and is written only by its own setter,
 * which stores the argument as given; setters may run in any order, and no check ties minX to maxX
 * or minY to maxY.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjCoordinate;

public class DrawingMLCTXYAdjustHandle extends DrawingMLObject {
 
	private DrawingMLCTAdjPoint2D pos = null; 
	private String gdRefX = null;
	private DrawingMLSTAdjCoordinate minX = null;
	private DrawingMLSTAdjCoordinate maxX = null;
	private String gdRefY = null;
	private DrawingMLSTAdjCoordinate minY = null;
	private DrawingMLSTAdjCoordinate maxY = null;
	
	public DrawingMLCTXYAdjustHandle(){
	}
	
	public void setPos(DrawingMLCTAdjPoint2D pos) {
		this.pos = pos;
	}

	public void setGdRefX(String gdRefX) {
		this.gdRefX = gdRefX;
	}

	public void setMinX(DrawingMLSTAdjCoordinate minX) {
		this.minX = minX;
	}

	public void setMaxX(DrawingMLSTAdjCoordinate maxX) {
		this.maxX = maxX;
	}

	public void setGdRefY(String gdRefY) {
		this.gdRefY = gdRefY;
	}

	public void setMinY(DrawingMLSTAdjCoordinate minY) {
		this.minY = minY;
	}

	public void setMaxY(DrawingMLSTAdjCoordinate maxY) {
		this.maxY = maxY;
	}

}
