/*
 * Maps each compound line kind to its string in the file. fromValue scans the constants in order,
 * matches exactly (case counts), and returns null for an unknown or null string.
 */
package com.tf.show.doc.table.type;

/**
 * The compound type of a line.
 */
public enum STCompoundLine {
	SingleLine("sng"),
	DoubleLines("dbl"),
	ThickThinDoubleLines("thickThin"),
	ThinThickDoubleLines("thinThick"),
	ThinThickThinTripleLines("tri");

	private final String value;

	STCompoundLine(String value) {
		this.value = value;
	}

	public String value() {
		return value;
	}

	/**
	 * Returns the constant whose file value is given, or null.
	 */
	public static STCompoundLine fromValue(String value) {
		for (STCompoundLine v : values()) {
			if (v.value.equals(value)) {
				return v;
			}
		}
		return null;
	}
}
