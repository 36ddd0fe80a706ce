/*
 * Maps each text direction to its string in the file. fromValue scans all seven constants with an
 * exact, case-sensitive match and returns null for an unknown or null string.
 */
package com.tf.show.doc.table.type;

/**
 * The direction of text in a cell.
 */
public enum STTextVerticalType {
	Horizontal("horz"),
	Vertical("vert"),
	Vertical270("vert270"),
	WordArtVertical("wordArtVert"),
	EastAsianVertical("eaVert"),
	MongolianVertical("mongolianVert"),
	WordArtVerticalRtl("wordArtVertRtl");

	private final String value;

	STTextVerticalType(String value) {
		this.value = value;
	}

	public String value() {
		return value;
	}

	/**
	 * Returns the constant whose file value is given, or null.
	 */
	public static STTextVerticalType fromValue(String value) {
		for (STTextVerticalType v : values()) {
			if (v.value.equals(value)) {
				return v;
			}
		}
		return null;
	}
}
