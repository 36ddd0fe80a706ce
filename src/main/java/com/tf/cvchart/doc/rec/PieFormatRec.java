/*
 * Holds how far a pie slice is pulled out of the pie. ChartParser builds one from the single short
 * of a PIEFORMAT record inside a DATAFORMAT block.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

/**
 * How far a pie slice is pulled out of the pie (PIEFORMAT), in percent of the
 * radius.
 */
public class PieFormatRec extends Node {
	private short relativeSlicePosition;

	public PieFormatRec() {
	}

	/**
	 * ChartParser passes the raw short straight in, and no range check is made.
	 */
	public PieFormatRec(short relativeSlicePosition) {
		this.relativeSlicePosition = relativeSlicePosition;
	}

	public final short getRelativeSlicePosition() {
		return relativeSlicePosition;
	}

	public final void setRelativeSlicePosition(short relativeSlicePosition) {
		this.relativeSlicePosition = relativeSlicePosition;
	}

	/**
	 * Copies the one field into a new record.
	 */
	public Object clone() {
		PieFormatRec copy = new PieFormatRec();
		copy.relativeSlicePosition = relativeSlicePosition;
		return copy;
	}
}
