/*
 * Checked exception that also provides a shared, preallocated public instance.
 */
package com.tf.spreadsheet.doc.formula;

public class SkipException extends Exception {

	public static final SkipException SKIP_EXCEPTION = new SkipException();
	private static final SkipException exception = new SkipException();

}
