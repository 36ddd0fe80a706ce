/*
 * Maps each pen alignment to its string in the file. fromValue matches exactly and returns null
 * for an unknown or null string.
 */
package com.tf.show.doc.table.type;

/**
 * Where a line is drawn on its path.
 */
public enum STPenAlignment {
	Center("ctr"),
	Inset("in");

	private final String value;

	STPenAlignment(String value) {
		this.value = value;
	}

	public String value() {
		return value;
	}

	/**
	 * Returns the constant whose file value is given, or null.
	 */
	public static STPenAlignment fromValue(String value) {
		for (STPenAlignment v : values()) {
			if (v.value.equals(value)) {
				return v;
			}
		}
		return null;
	}
}
