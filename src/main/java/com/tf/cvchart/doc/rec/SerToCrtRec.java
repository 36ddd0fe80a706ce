/*
 * Holds the index of the chart group a series is drawn in. ChartParser fills it from the first
 * short of a SERTOCRT record.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

/**
 * The chart group a series is drawn in (SERTOCRT).
 */
public class SerToCrtRec extends Node {
	private short chartGroupIndex;

	public SerToCrtRec() {
	}

	/**
	 * The index is stored as given; it is not checked against the chart groups the chart has.
	 */
	public SerToCrtRec(short chartGroupIndex) {
		this.chartGroupIndex = chartGroupIndex;
	}

	public final short getChartGroupIndex() {
		return chartGroupIndex;
	}

	public final void setChartGroupIndex(short chartGroupIndex) {
		this.chartGroupIndex = chartGroupIndex;
	}

	/**
	 * Copies the index into a new record.
	 */
	public Object clone() {
		SerToCrtRec copy = new SerToCrtRec();
		copy.chartGroupIndex = chartGroupIndex;
		return copy;
	}
}
