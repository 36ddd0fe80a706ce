package com.tf.spreadsheet.doc.func;

/**
 * A function whose result takes a number format of its own (e.g. DOLLAR, dates): the formula
 * cell shows its result in that format.
 */
public abstract class FFunction extends Function {

	/** The index of the format the result is shown in. */
	public abstract int getFormatIndex();
}
