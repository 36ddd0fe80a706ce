package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

/**
 * The up or down bars of a line chart (DROPBAR): gap width in percent.
 */
public class DropBarRec extends Node {
	private short gapWidth = 150;

	public DropBarRec() {
	}

	public DropBarRec(short gapWidth) {
		this.gapWidth = gapWidth;
	}

	public final short getGapWidth() {
		return gapWidth;
	}

	public final void setGapWidth(short gapWidth) {
		this.gapWidth = gapWidth;
	}

	public Object clone() {
		DropBarRec copy = new DropBarRec();
		copy.gapWidth = gapWidth;
		return copy;
	}
}
