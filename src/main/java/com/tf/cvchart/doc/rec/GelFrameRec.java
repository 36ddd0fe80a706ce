package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

/**
 * The Escher fill properties of a chart element (GELFRAME), kept as their bytes.
 */
public class GelFrameRec extends Node {
	private byte[] data;

	public GelFrameRec() {
	}

	public GelFrameRec(byte[] data) {
		this.data = data;
	}

	public final byte[] getData() {
		return data;
	}

	public final void setData(byte[] data) {
		this.data = data;
	}

	public Object clone() {
		GelFrameRec copy = new GelFrameRec();
		copy.data = data;
		return copy;
	}
}
