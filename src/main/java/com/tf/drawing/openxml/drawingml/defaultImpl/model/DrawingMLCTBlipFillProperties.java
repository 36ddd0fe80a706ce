package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * Blip Fill Properties
 *
 */
public class DrawingMLCTBlipFillProperties extends DrawingMLObject {
	
	/**
	 * Blip
	 */
	private DrawingMLCTBlip blip = null;
	
	/**
	 * Source Rectangle
	 */
	private DrawingMLCTRelativeRect srcRect = null;
	
	/**
	 * Fill Mode Properties
	 */
	private DrawingMLEGFillModeProperties _EG_FillModeProperties = null;
	
	/**
	 * Image DPI
	 */
	private Integer dpi = null;
	
	/**
	 * Rotate with shape
	 */
	private Boolean rotWithShape = null;

	/**
	 * Gets the Blip
	 * 
	 * @return the blip
	 */
	public DrawingMLCTBlip getBlip() {
		// Null until setBlip is called, so callers reading the picture must check for it.
		return blip;
	}

	/**
	 * Sets the Blip
	 * 
	 * @param blip the blip to set
	 */
	public void setBlip(DrawingMLCTBlip blip) {
		this.blip = blip;
	}

	/**
	 * Sets the Source Rectangle
	 * 
	 * @param srcRect the srcRect to set
	 */
	public void setSrcRect(DrawingMLCTRelativeRect srcRect) {
		this.srcRect = srcRect;
	}

	/**
	 * Gets the Fill Mode Properties
	 * 
	 * @return the _EG_FillModeProperties
	 */
	public DrawingMLEGFillModeProperties getEGFillModeProperties() {
		// Null until set. Returns whichever fill mode object was passed last.
		return _EG_FillModeProperties;
	}

	/**
	 * Sets the Fill Mode Properties
	 * 
	 * @param fillModeProperties the fillModeProperties to set
	 */
	public void setEGFillModeProperties(DrawingMLEGFillModeProperties fillModeProperties) {
		this._EG_FillModeProperties = fillModeProperties;
	}

	/**
	 * Sets the Image DPI
	 * 
	 * @param dpi the dpi to set
	 */
	public void setDpi(Integer dpi) {
		// Boxed, so null, the starting value, stays distinct from 0 and from any real DPI.
		this.dpi = dpi;
	}

	/**
	 * Sets the Rotate with shape
	 * 
	 * @param rotWithShape the rotWithShape to set
	 */
	public void setRotWithShape(Boolean rotWithShape) {
		// Boxed, so null, the starting value, stays distinct from false.
		this.rotWithShape = rotWithShape;
	}

}
