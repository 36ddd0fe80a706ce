package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * Color Change Effect
 *
 */
public class DrawingMLCTColorChangeEffect extends DrawingMLObject {

	/**
	 * Change Color From
	 */
	private DrawingMLCTColor clrFrom = null;

	/**
	 * Change Color To
	 */
	private DrawingMLCTColor clrTo = null;

	/**
	 * Consider Alpha Values
	 */
	private Boolean useA = null;

	/**
	 * Sets the color to change from
	 * 
	 * @param clrFrom the clrFrom to set
	 */
	public void setClrFrom(DrawingMLCTColor clrFrom) {
		// The from and to colors are kept by reference. Passing the same object for both makes a
		// later edit apply to both.
		this.clrFrom = clrFrom;
	}

	/**
	 * Sets the color to change to
	 * 
	 * @param clrTo the clrTo to set
	 */
	public void setClrTo(DrawingMLCTColor clrTo) {
		this.clrTo = clrTo;
	}

	/**
	 * Sets whether alpha values are considered
	 * 
	 * @param useA the useA to set
	 */
	public void setUseA(Boolean useA) {
		this.useA = useA;
	}

}
