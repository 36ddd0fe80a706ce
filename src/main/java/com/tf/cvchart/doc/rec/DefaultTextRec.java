package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

/**
 * Which text the following text properties are the default of (DEFAULTTEXT): 0
 * labels of data points, 1 all labels, 2 other text, 3 labels of the whole chart.
 */
public class DefaultTextRec extends Node {
	private short defaultTextType;

	public DefaultTextRec() {
	}

	public DefaultTextRec(short defaultTextType) {
		this.defaultTextType = defaultTextType;
	}

	public final short getDefaultTextType() {
		return defaultTextType;
	}

	public final void setDefaultTextType(short defaultTextType) {
		this.defaultTextType = defaultTextType;
	}

	public Object clone() {
		DefaultTextRec copy = new DefaultTextRec();
		copy.defaultTextType = defaultTextType;
		return copy;
	}
}
