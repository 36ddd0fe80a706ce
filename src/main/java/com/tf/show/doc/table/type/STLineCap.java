/*
 * Maps each line end cap to its string in the file. fromValue matches exactly and returns null for
 * an unknown or null string.
 */
package com.tf.show.doc.table.type;

/**
 * The end caps of a line.
 */
public enum STLineCap {
	Round("rnd"),
	Square("sq"),
	Flat("flat");

	private final String value;

	STLineCap(String value) {
		this.value = value;
	}

	public String value() {
		return value;
	}

	/**
	 * Returns the constant whose file value is given, or null.
	 */
	public static STLineCap fromValue(String value) {
		for (STLineCap v : values()) {
			if (v.value.equals(value)) {
				return v;
			}
		}
		return null;
	}
}
