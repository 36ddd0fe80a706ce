package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

/**
 * Extra format of a series (radar and other chart types): its type and whether
 * the chart is circular.
 */
public class ExtraRec extends Node {
	private byte type;
	private boolean circular;

	public ExtraRec() {
	}

	public final byte getType() {
		return type;
	}

	public final void setType(byte type) {
		this.type = type;
	}

	public final boolean isCircular() {
		return circular;
	}

	public final void setCircular(boolean circular) {
		this.circular = circular;
	}

	public Object clone() {
		ExtraRec copy = new ExtraRec();
		copy.type = type;
		copy.circular = circular;
		return copy;
	}
}
