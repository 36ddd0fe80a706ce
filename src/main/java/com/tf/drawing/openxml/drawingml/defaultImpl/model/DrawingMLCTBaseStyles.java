package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * Base Styles
 * 
 */
public class DrawingMLCTBaseStyles extends DrawingMLObject {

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
	 * Future extension list
	 */
	private DrawingMLCTOfficeArtExtensionList extLst = null;

	/**
	 * Gets the color scheme
	 * 
	 * @return the clrScheme
	 */
	public DrawingMLCTColorScheme getClrScheme() {
		// Returns null until setClrScheme is called. The font and format scheme getters behave the
		// same way.
		return clrScheme;
	}

	/**
	 * Sets the color scheme.
	 * 
	 * @param clrScheme the clrScheme to set
	 */
	public void setClrScheme(DrawingMLCTColorScheme clrScheme) {
		// Each scheme is kept by reference, so a scheme object passed to more than one styles
		// object is shared by them.
		this.clrScheme = clrScheme;
	}

	/**
	 * Gets the font scheme
	 * 
	 * @return the fontScheme
	 */
	public DrawingMLCTFontScheme getFontScheme() {
		return fontScheme;
	}

	/**
	 * Sets the font scheme
	 * 
	 * @param fontScheme the fontScheme to set
	 */
	public void setFontScheme(DrawingMLCTFontScheme fontScheme) {
		this.fontScheme = fontScheme;
	}

	/**
	 * Gets the format scheme
	 * 
	 * @return the fmtScheme
	 */
	public DrawingMLCTStyleMatrix getFmtScheme() {
		return fmtScheme;
	}

	/**
	 * Sets the format scheme
	 * 
	 * @param fmtScheme the fmtScheme to set
	 */
	public void setFmtScheme(DrawingMLCTStyleMatrix fmtScheme) {
		this.fmtScheme = fmtScheme;
	}

	/**
	 * Sets the future extension list
	 * 
	 * @param extLst the extLst to set
	 */
	public void setExtLst(DrawingMLCTOfficeArtExtensionList extLst) {
		this.extLst = extLst;
	}

}
