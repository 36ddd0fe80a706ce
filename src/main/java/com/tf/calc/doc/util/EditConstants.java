package com.tf.calc.doc.util;

/**
 * Constants of the edit operations on a sheet.
 */
public interface EditConstants {

	/** Whole rows move (insert or delete rows). */
	int SHIFT_ROWS = 0;

	/** Whole columns move (insert or delete columns). */
	int SHIFT_COLS = 1;
}
