/*
 * Error values can be compared with one another and give their text both as a char array and as a
 * string.
 */
package com.tf.spreadsheet.doc.formula;

/**
 * An error value (#DIV/0!, #N/A, ...): a plain error, or a reference that stands for one.
 */
public interface IErr extends IErrorValues, Comparable<IErr> {

	/** The index of the error (into CHAR_INDEX). */
	byte getValue();

	/** The error ptg code. */
	byte getErrorValue();

	char[] getErrorChars();

	String getErrorString();
}
