package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

/**
 * Options of the data table of a chart (DAT): its borders and series keys.
 */
public class DatRec extends Node {
	private boolean horizontalBorder = true;
	private boolean verticalBorder = true;
	private boolean borderOutline = true;
	private boolean showSeriesKey;

	public DatRec() {
	}

	public final boolean hasHorizontalBorder() {
		return horizontalBorder;
	}

	public final void setHorizontalBorder(boolean horizontalBorder) {
		this.horizontalBorder = horizontalBorder;
	}

	public final boolean hasVerticalBorder() {
		return verticalBorder;
	}

	public final void setVerticalBorder(boolean verticalBorder) {
		this.verticalBorder = verticalBorder;
	}

	public final boolean hasBorderOutline() {
		return borderOutline;
	}

	public final void setBorderOutline(boolean borderOutline) {
		this.borderOutline = borderOutline;
	}

	public final boolean isShowSeriesKey() {
		return showSeriesKey;
	}

	public final void setShowSeriesKey(boolean showSeriesKey) {
		this.showSeriesKey = showSeriesKey;
	}

	/** The option word of the record: bit 0 horizontalBorder, bit 1 verticalBorder, bit 2 borderOutline, bit 3 showSeriesKey. */
	public final short getOptionFlag() {
		int grbit = 0;
		if (horizontalBorder) grbit |= 1 << 0;
		if (verticalBorder) grbit |= 1 << 1;
		if (borderOutline) grbit |= 1 << 2;
		if (showSeriesKey) grbit |= 1 << 3;
		return (short) grbit;
	}

	public final void setOptionFlag(short grbit) {
		horizontalBorder = (grbit & (1 << 0)) != 0;
		verticalBorder = (grbit & (1 << 1)) != 0;
		borderOutline = (grbit & (1 << 2)) != 0;
		showSeriesKey = (grbit & (1 << 3)) != 0;
	}

	public Object clone() {
		DatRec copy = new DatRec();
		copy.horizontalBorder = horizontalBorder;
		copy.verticalBorder = verticalBorder;
		copy.borderOutline = borderOutline;
		copy.showSeriesKey = showSeriesKey;
		return copy;
	}
}
