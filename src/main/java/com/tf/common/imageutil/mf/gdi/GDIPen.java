/*
 * Basic pen with style, logical thickness and colour; its device width comes from mapping the
 * thickness through the state.
 */
package com.tf.common.imageutil.mf.gdi;

import com.tf.common.imageutil.mf.data.MFColor;

/**
 * A pen: style (0 solid, 1 dash, 2 dot, 3 dash-dot, 4 dash-dot-dot, 5 null, 6 inside frame),
 * logical width and colour.
 */
public abstract class GDIPen extends GDIObject {

	public static final int PS_NULL = 5;

	protected int style;
	protected double thickness;

	public GDIPen(int style, double thickness, MFColor color) {
		this.style = style;
		this.thickness = thickness;
		this.color = color;
	}

	public int getStyle() {
		return style;
	}

	public boolean isNullPen() {
		// Only the low four bits are compared, so flag bits above them still count as null, e.g.
		// style 0x105.
		return (style & 0xf) == PS_NULL;
	}

	/**
	 * @return the width in device units; a width of 0 draws one pixel wide
	 */
	public double getWidth(GDIState gs) {
		double w = Math.abs(gs.mapWidth(thickness));
		return w < 1 ? 1 : w;
	}
}
