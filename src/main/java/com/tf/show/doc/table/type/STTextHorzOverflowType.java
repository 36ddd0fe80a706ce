/*
 * Maps the horizontal overflow mode to its string in the file. fromValue matches exactly and
 * returns null for an unknown or null string.
 */
package com.tf.show.doc.table.type;

/**
 * What text that is too wide does.
 */
public enum STTextHorzOverflowType {
	Overflow("overflow"),
	Clip("clip");

	private final String value;

	STTextHorzOverflowType(String value) {
		this.value = value;
	}

	public String value() {
		return value;
	}

	/**
	 * Returns the constant whose file value is given, or null.
	 */
	public static STTextHorzOverflowType fromValue(String value) {
		for (STTextHorzOverflowType v : values()) {
			if (v.value.equals(value)) {
				return v;
			}
		}
		return null;
	}
}
