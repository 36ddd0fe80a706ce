/*
 * Abstract logical font holding its creation parameters; subclasses give the font size and the
 * width of decoration lines.
 */
package com.tf.common.imageutil.mf.gdi;

/**
 * A logical font (LOGFONT). A negative height is the character height, a positive one the cell
 * height; the angle (escapement) is in tenths of a degree.
 */
public abstract class GDIFont extends GDIObject {

	protected int height;
	protected int width;
	protected int angle;
	protected float weight;
	protected boolean useItalic;
	/**
	 * Underline and strike-out are final and fixed at construction, unlike the protected fields,
	 * which subclasses may change.
	 */
	private final boolean useUnderline;
	private final boolean useStrikeout;
	protected int charset;
	protected byte familyAndPitch;
	protected String fontName;

	public GDIFont(int height, int width, int angle, int weight, boolean useItalic, boolean useUnderline,
			boolean useStrikeout, int charset, byte familyAndPitch, String fontName) {
		// Only the magnitude is kept, so -12 and 12 both store 12 and the sign's meaning is gone
		// after construction.
		this.height = Math.abs(height);
		this.width = width;
		this.angle = angle;
		this.weight = weight;
		this.useItalic = useItalic;
		this.useUnderline = useUnderline;
		this.useStrikeout = useStrikeout;
		this.charset = charset;
		this.familyAndPitch = familyAndPitch;
		this.fontName = fontName;
	}

	public boolean isUseUnderline() {
		return useUnderline;
	}

	public boolean isUseStrikeout() {
		return useStrikeout;
	}

	public int getCharset() {
		return charset;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * @return the text's angle in degrees, counter-clockwise
	 */
	public double getAngle() {
		// Tenths to degrees: an escapement of 900 gives 90.0, -450 gives -45.0.
		return angle / 10.0;
	}

	/**
	 * @return the width of underline and strike-out lines
	 */
	public abstract int getLineWidth();

	protected abstract int getFontSize();
}
