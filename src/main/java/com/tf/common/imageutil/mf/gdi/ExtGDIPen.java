/*
 * Pen that keeps brush style, hatch and dash data next to the base pen's style, width and colour,
 * and builds its own brush through the subclass's getBrush during construction.
 */
package com.tf.common.imageutil.mf.gdi;

import com.tf.common.imageutil.mf.data.MFColor;

/**
 * An extended pen (EMR_EXTCREATEPEN): the style also holds the type, end cap and join; the pen
 * draws with a brush of its own; style 7 draws with the given dashes.
 */
public abstract class ExtGDIPen extends GDIPen {

	/**
	 * The same width passed to the base constructor, kept here as a double.
	 */
	protected double width;
	protected int brushStyle;
	protected int hatch;
	protected float[] dash;
	protected GDIBrush brush;

	public ExtGDIPen(int style, int width, int brushStyle, MFColor color, int hatch, float[] dash) {
		super(style, width, color);
		this.width = width;
		this.brushStyle = brushStyle;
		this.hatch = hatch;
		this.dash = dash;
		// Runs last, after colour, hatch and dash are stored, so getBrush can read them.
		this.brush = getBrush(brushStyle);
	}

	/**
	 * @return the brush of that style (0 solid, 1 null, 2 hatched) in the pen's colour, or null
	 */
	public abstract GDIBrush getBrush(int style);
}
