/*
 * Maps each vertical anchoring of cell text to its string in the file. fromValue matches exactly
 * and returns null for an unknown or null string.
 */
package com.tf.show.doc.table.type;

/**
 * Where text is anchored in a cell.
 */
public enum STTextAnchoringType {
	Top("t"),
	Center("ctr"),
	Bottom("b"),
	Justified("just"),
	Distributed("dist");

	private final String value;

	STTextAnchoringType(String value) {
		this.value = value;
	}

	public String value() {
		return value;
	}

	/**
	 * Returns the constant whose file value is given, or null.
	 */
	public static STTextAnchoringType fromValue(String value) {
		for (STTextAnchoringType v : values()) {
			if (v.value.equals(value)) {
				return v;
			}
		}
		return null;
	}
}
