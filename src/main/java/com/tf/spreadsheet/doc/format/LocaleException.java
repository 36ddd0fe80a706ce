/*
 * A checked exception with an optional message; callers must catch or declare it.
 */
package com.tf.spreadsheet.doc.format;

public final class LocaleException extends Exception {
	public LocaleException() {
		super();
	}
	
	public LocaleException(String message) {
		super(message);
	}
}
