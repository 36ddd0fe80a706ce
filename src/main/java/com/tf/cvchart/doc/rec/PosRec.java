/*
 * Holds the placement of a chart element: two shorts for how its corners are placed, and x, y,
 * width and height. The bounds start at 0 and have plain accessors, and clone copies all six
 * fields.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

/**
 * The position of a chart element (POS): how its corners are placed, and its
 * bounds.
 */
public class PosRec extends Node {
	private short recordUsage;
	private short autosizeFlag;
	private int x;
	private int y;
	private int width;
	private int height;

	public PosRec() {
	}

	/**
	 * ChartParser creates the legend's position with (5, 2) and leaves the bounds at 0, as no POS
	 * record is read.
	 */
	public PosRec(short recordUsage, short autosizeFlag) {
		this.recordUsage = recordUsage;
		this.autosizeFlag = autosizeFlag;
	}

	/**
	 * The setters of the two corner shorts come before the bounds, while their getters come last.
	 */
	public final void setRecordUsage(short recordUsage) {
		this.recordUsage = recordUsage;
	}

	public final void setAutosizeFlag(short autosizeFlag) {
		this.autosizeFlag = autosizeFlag;
	}

	public final int getX() {
		return x;
	}

	public final void setX(int x) {
		this.x = x;
	}

	public final int getY() {
		return y;
	}

	public final void setY(int y) {
		this.y = y;
	}

	public final int getWidth() {
		return width;
	}

	public final void setWidth(int width) {
		this.width = width;
	}

	public final int getHeight() {
		return height;
	}

	public final void setHeight(int height) {
		this.height = height;
	}

	/** How the top left corner is placed. */
	public final short getRecordUsage() {
		return recordUsage;
	}

	/** How the bottom right corner is placed. */
	public final short getAutosizeFlag() {
		return autosizeFlag;
	}

	/**
	 * Copies the corner shorts and the four bounds into a new record.
	 */
	public Object clone() {
		PosRec copy = new PosRec();
		copy.recordUsage = recordUsage;
		copy.autosizeFlag = autosizeFlag;
		copy.x = x;
		copy.y = y;
		copy.width = width;
		copy.height = height;
		return copy;
	}
}
