package com.tf.spreadsheet.doc.formula;

/**
 * The interface for error values.
 */
public interface IErrorValues {
	/**
	 * Error values list.
	 */
	public final static byte[] ERROR_PTGS = { 7, // #DIV/0!
	        42, // #N/A
	        29, // #NAME?
	        0, // #NULL!
	        36, // #NUM!
	        23, // #REF!
	        15, // #VALUE!
	};
	
	/**
	 * The error values in the locales.
	 */
	public final static char[][] LOCALE_ERROR_CHARS = null;
	
	/**
	 * Error value list.
	 */
	public final static byte[] ERROR_INDEX = { 1, 6, 4, 0, 5, 3, 2 };
	
	/**
	 * The index for the locale character.
	 */
	public final static byte[] CHAR_INDEX = { 3, 0, 6, 5, 2, 4, 1 };
}
