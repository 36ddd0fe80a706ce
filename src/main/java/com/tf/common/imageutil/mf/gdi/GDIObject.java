/*
 * Common base for selectable drawing objects; it holds the shared colour field, and JDC selects an
 * object by preparing its painter and then calling setSelectedBy.
 */
package com.tf.common.imageutil.mf.gdi;

import com.tf.common.imageutil.mf.data.MFColor;

/**
 * A pen, brush or font of a metafile's object table.
 */
public abstract class GDIObject implements Cloneable {

	protected MFColor color;

	public MFColor getColor() {
		return color;
	}

	/**
	 * Makes this object the current one of its kind: sets up the canvas's painter and records it in
	 * the state.
	 */
	public abstract void setSelectedBy(DrawingCanvas dc, GDIState gs);

	@Override
	public abstract Object clone();
}
