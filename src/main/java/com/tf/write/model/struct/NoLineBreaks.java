/*
 * Stores a string as either the after or the before value, chosen by a type code, along with its
 * characters and an optional language.
 */
package com.tf.write.model.struct;

public class NoLineBreaks {

	public static int NO_LINE_BREAKS_AFTER = 0;

	public static int NO_LINE_BREAKS_BEFORE = 1;

	private char[] valArray;

	private String lang;

	private String afterVal;

	private String beforeVal;

	public NoLineBreaks(int type, String value) {
		// A type that matches neither code sets neither value, yet valArray is still filled; a
		// null value throws NullPointerException at toCharArray.
		if (type == NO_LINE_BREAKS_AFTER) {
			this.afterVal = value;
		} else if (type == NO_LINE_BREAKS_BEFORE) {
			this.beforeVal = value;
		}
		valArray = value.toCharArray();
	}

	public NoLineBreaks(int type, String value, String lang) {
		this(type, value);
		this.lang = lang;
	}
}
