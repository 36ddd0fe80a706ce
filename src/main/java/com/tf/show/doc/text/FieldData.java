/*
 * Immutable pair of a field type and a date format index, both set in the constructor and only
 * read through getters.
 */
package com.tf.show.doc.text;

/**
 * The field a run of text stands for (slide number, date, header, footer ...): the field type and,
 * for a date, its format index (-1 when it has none).
 */
public class FieldData {

	private final int type;

	private final int dateType;

	public FieldData(int type, int dateType) {
		this.type = type;
		this.dateType = dateType;
	}

	public int getType() {
		return type;
	}

	public int getDateType() {
		return dateType;
	}
}
