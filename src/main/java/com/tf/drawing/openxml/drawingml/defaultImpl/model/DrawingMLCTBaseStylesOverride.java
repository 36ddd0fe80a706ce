package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * Base Styles Override
 *
 */
public class DrawingMLCTBaseStylesOverride extends DrawingMLObject {

	/**
	 * Color Scheme
	 */
	private DrawingMLCTColorScheme clrScheme = null;

	/**
	 * Font Scheme
	 */
	private DrawingMLCTFontScheme fontScheme = null;

	/**
	 * Format Scheme
	 */
	private DrawingMLCTStyleMatrix fmtScheme = null;

	/**
	 * Gets the Color Scheme
	 * 
	 * @return clrScheme the clrScheme to get
	 */
	public DrawingMLCTColorScheme getClrScheme() {
		// All three schemes start null, and an unset one reads back as null rather than as a
		// default.
		return clrScheme;
	}

	/**
	 * Sets the Color Scheme
	 * 
	 * @param clrScheme the clrScheme to set
	 */
	public void setClrScheme(DrawingMLCTColorScheme clrScheme) {
		// Schemes are kept by reference, not copied, so edits to the passed object show here.
		this.clrScheme = clrScheme;
	}

	/**
	 * Gets the Font Scheme
	 * 
	 * @return fontScheme the fontScheme to get
	 */
	public DrawingMLCTFontScheme getFontScheme() {
		return fontScheme;
	}

	/**
	 * Sets the Font Scheme
	 * 
	 * @param fontScheme the fontScheme to set
	 */
	public void setFontScheme(DrawingMLCTFontScheme fontScheme) {
		this.fontScheme = fontScheme;
	}

	/**
	 * Gets the Format Scheme
	 * 
	 * @return fmtScheme the fmtScheme to get
	 */
	public DrawingMLCTStyleMatrix getFmtScheme() {
		return fmtScheme;
	}

	/**
	 * Sets the Format Scheme
	 * 
	 * @param fmtScheme the fmtScheme to set
	 */
	public void setFmtScheme(DrawingMLCTStyleMatrix fmtScheme) {
		this.fmtScheme = fmtScheme;
	}

}
