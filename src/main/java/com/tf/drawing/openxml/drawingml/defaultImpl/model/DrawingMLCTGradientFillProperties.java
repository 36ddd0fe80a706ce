/*
 * Stores the parts of a gradient fill: the gradient stop list, the shade properties, an optional
 * tile rectangle, and the flip and rotWithShape attributes. Only the stop list and the shade
 * properties have getters. The tile rectangle, flip and rotWithShape are set and kept.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * rotWithShape is a Boolean rather than a boolean, so null stays distinct from false when no value
 * was set.
 */
public class DrawingMLCTGradientFillProperties extends DrawingMLObject {
	/**
     * {@link DrawingMLCTGradientStopList}
     */
	private   DrawingMLCTGradientStopList gsLst = null;
	/**
     * {@link DrawingMLEGShadeProperties}
     */
	private   DrawingMLEGShadeProperties _EG_ShadeProperties = null;
	/**
     * {@link DrawingMLCTRelativeRect}
     */
	private   DrawingMLCTRelativeRect tileRect;
	/**
     * "flip"
     * [type : String]  
     */
	private   String flip;
	/**
     * "rotWithShape"
     * [type : Boolean]  
     */
	private   Boolean rotWithShape;

	/**
     * {@link DrawingMLCTGradientStopList}
     */
	public DrawingMLCTGradientStopList getGsLst() {
	    // Returns the same list object that was set. Stops added to it later through addGs show up
	    // here as well.
	    return gsLst;
	}

	/**
     * {@link DrawingMLCTGradientStopList}
     */
	public void setGsLst(DrawingMLCTGradientStopList gsLst) {
	    // Stores the reference as given. Passing null removes the stop list, and getGsLst then
	    // returns null.
	    this.gsLst = gsLst;
	}

	/**
     * {@link DrawingMLEGShadeProperties}
     */
	public DrawingMLEGShadeProperties getEGShadeProperties() {
	    return _EG_ShadeProperties;
	}

	/**
     * {@link DrawingMLEGShadeProperties}
     */
	public void setEGShadeProperties(DrawingMLEGShadeProperties _EG_ShadeProperties) {
	    // Replaces any earlier shade properties. Null clears them.
	    this._EG_ShadeProperties = _EG_ShadeProperties;
	}

	/**
     * {@link DrawingMLCTRelativeRect}
     */
	public void setTileRect(DrawingMLCTRelativeRect tileRect) { this.tileRect = tileRect; }
	/**
     * "flip"
     * [type : String]  
     */
	public void setFlip(String flip) { this.flip = flip; }
	/**
     * "rotWithShape"
     * [type : Boolean]  
     */
	public void setRotWithShape(Boolean rotWithShape) { this.rotWithShape = rotWithShape; }
}
