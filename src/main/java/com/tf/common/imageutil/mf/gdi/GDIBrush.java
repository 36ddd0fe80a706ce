/*
 * Abstract brush, generic over the platform's image type; each constructor fixes the style, and
 * only the hatched and colour-taking constructors set a colour, so null and pattern brushes keep a
 * null colour.
 */
package com.tf.common.imageutil.mf.gdi;

import com.tf.common.imageutil.mf.data.MFColor;

/**
 * A brush: style 0 solid, 1 null (no fill), 2 hatched (hatch style 0-5), 3 pattern (an image).
 */
public abstract class GDIBrush<IMAGE> extends GDIObject {

	public static final int BS_SOLID = 0;
	public static final int BS_NULL = 1;
	public static final int BS_HATCHED = 2;
	public static final int BS_PATTERN = 3;

	protected int style;
	protected int hatchStyle;
	protected IMAGE patternImg;

	/** the null brush */
	public GDIBrush() {
		style = BS_NULL;
	}

	public GDIBrush(IMAGE pattern) {
		style = BS_PATTERN;
		patternImg = pattern;
	}

	public GDIBrush(int hatchStyle, MFColor color) {
		style = BS_HATCHED;
		this.hatchStyle = hatchStyle;
		this.color = color;
	}

	/**
	 * A brush of the given style (see {@link #BS_SOLID}...), for LOGBRUSH records.
	 */
	public GDIBrush(MFColor color, int style) {
		// The style is stored as given, with no range check.
		this.style = style;
		this.color = color;
	}

	public GDIBrush(MFColor color) {
		this(color, BS_SOLID);
	}

	public int getStyle() {
		return style;
	}

	public boolean isNullBrush() {
		return style == BS_NULL;
	}
}
