/*
 * Pairs each preset dash with its file string and an int dash style, numbered 0 to 10 in
 * declaration order. Unlike the other type enums here, both lookups fall back to Solid instead of
 * null, so a caller never receives null; fromValue is simply getValue(String).
 */
package com.tf.show.doc.table.type;

/**
 * The preset dash of a line, with its file value and the dash style of the drawing model.
 */
public enum STPresetLineDashVal {
	Solid("solid", 0),
	SystemDash("sysDash", 1),
	SystemDot("sysDot", 2),
	SystemDashDot("sysDashDot", 3),
	SystemDashDotDot("sysDashDotDot", 4),
	Dot("dot", 5),
	Dash("dash", 6),
	LargeDash("lgDash", 7),
	DashDot("dashDot", 8),
	LargeDashDot("lgDashDot", 9),
	LargeDashDotDot("lgDashDotDot", 10);

	private final String value;

	private final int dashStyle;

	STPresetLineDashVal(String value, int dashStyle) {
		this.value = value;
		this.dashStyle = dashStyle;
	}

	public String value() {
		return value;
	}

	/**
	 * Returns the dash style of the drawing model.
	 */
	public int getValue() {
		// Returns the same number as toDrawingConstantValue.
		return dashStyle;
	}

	/**
	 * Returns the dash style of the drawing model (LineFormat.setDashStyle).
	 */
	public int toDrawingConstantValue() {
		return dashStyle;
	}

	/**
	 * Returns the dash of a file value; Solid for an unknown one.
	 */
	public static STPresetLineDashVal getValue(String value) {
		for (STPresetLineDashVal v : values()) {
			if (v.value.equals(value)) {
				return v;
			}
		}
		// A null or misspelt string, for example "Dash" with a capital letter, returns Solid.
		return Solid;
	}

	/**
	 * Returns the dash of a dash style of the drawing model; Solid for an unknown one.
	 */
	public static STPresetLineDashVal getValue(int dashStyle) {
		for (STPresetLineDashVal v : values()) {
			if (v.dashStyle == dashStyle) {
				return v;
			}
		}
		// Any code outside 0 to 10, for example 11 or -1, returns Solid.
		return Solid;
	}

	public static STPresetLineDashVal fromValue(String value) {
		return getValue(value);
	}
}
