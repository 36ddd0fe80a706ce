/*
 * Holds the 1-based index of the series that a trendline or error bar series belongs to, with
 * accessors and a clone.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

/**
 * The series a trendline or error bar series belongs to (SERPARENT), 1-based.
 */
public class SerParentRec extends Node {
	private short seriesIndex;

	public SerParentRec() {
	}

	/**
	 * The index is stored as given; the 1-based rule is not checked here.
	 */
	public SerParentRec(short seriesIndex) {
		this.seriesIndex = seriesIndex;
	}

	public final short getSeriesIndex() {
		return seriesIndex;
	}

	public final void setSeriesIndex(short seriesIndex) {
		this.seriesIndex = seriesIndex;
	}

	/**
	 * Copies the index into a new record.
	 */
	public Object clone() {
		SerParentRec copy = new SerParentRec();
		copy.seriesIndex = seriesIndex;
		return copy;
	}
}
