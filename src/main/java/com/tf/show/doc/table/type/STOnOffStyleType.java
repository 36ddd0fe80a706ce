/*
 * Maps the on, off and default style switch to its string in the file. fromValue matches exactly,
 * so a string such as "On" returns null.
 */
package com.tf.show.doc.table.type;

/**
 * Whether a style switch is on, off or taken from the default.
 */
public enum STOnOffStyleType {
	On("on"),
	Off("off"),
	Default("def");

	private final String value;

	STOnOffStyleType(String value) {
		this.value = value;
	}

	public String value() {
		return value;
	}

	/**
	 * Returns the constant whose file value is given, or null.
	 */
	public static STOnOffStyleType fromValue(String value) {
		for (STOnOffStyleType v : values()) {
			if (v.value.equals(value)) {
				return v;
			}
		}
		return null;
	}
}
