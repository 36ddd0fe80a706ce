package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjCoordinate;

/**
 * Holds the four edges l, t, r and b, each as a DrawingMLSTAdjCoordinate. Every edge starts null
 * and stays null until its setter runs. Setters store the reference as given.
 */
public class DrawingMLCTGeomRect extends DrawingMLObject {
	/**
     * "l"
     * [type : DrawingMLSTAdjCoordinate]  
     */
	private   DrawingMLSTAdjCoordinate l = null;
	/**
     * "t"
     * [type : DrawingMLSTAdjCoordinate]  
     */
	private   DrawingMLSTAdjCoordinate t;
	/**
     * "r"
     * [type : DrawingMLSTAdjCoordinate]  
     */
	private   DrawingMLSTAdjCoordinate r;
	/**
     * "b"
     * [type : DrawingMLSTAdjCoordinate]  
     */
	private   DrawingMLSTAdjCoordinate b;

	/**
     * "l"
     * [type : DrawingMLSTAdjCoordinate]  
     */
	public void setL(DrawingMLSTAdjCoordinate l) { this.l = l; }
	/**
     * "t"
     * [type : DrawingMLSTAdjCoordinate]  
     */
	public void setT(DrawingMLSTAdjCoordinate t) { this.t = t; }
	/**
     * "r"
     * [type : DrawingMLSTAdjCoordinate]  
     */
	public void setR(DrawingMLSTAdjCoordinate r) { this.r = r; }
	/**
     * "b"
     * [type : DrawingMLSTAdjCoordinate]  
     */
	public void setB(DrawingMLSTAdjCoordinate b) { this.b = b; }
}
