package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;

/**
 * Bevel
 * 
 */
public class DrawingMLCTBevel extends DrawingMLObject {

	/**
	 * Width
	 */
	private DrawingMLSTPositiveCoordinate w = null;

	/**
	 * Height
	 */
	private DrawingMLSTPositiveCoordinate h = null;

	/**
	 * Preset Type
	 */
	private String prst = null;

	/**
	 * Sets the width
	 * 
	 * @param w the w to set
	 */
	public void setW(DrawingMLSTPositiveCoordinate w) {
		// Width and height are set independently, and neither is checked for range.
		this.w = w;
	}

	/**
	 * Sets the height
	 * 
	 * @param h the h to set
	 */
	public void setH(DrawingMLSTPositiveCoordinate h) {
		this.h = h;
	}

	/**
	 * Sets the preset type
	 * 
	 * @param prst the prst to set
	 */
	public void setPrst(String prst) {
		// Any string is stored as the preset name, with no check against known presets. Null
		// leaves it unset.
		this.prst = prst;
	}

}
