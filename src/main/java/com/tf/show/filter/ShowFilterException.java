/*
 * Exception with a numeric code; the message is built from the code alone, and the second
 * constructor also keeps the cause.
 */
package com.tf.show.filter;

/**
 * A failure to read or write a show document. The code tells what failed: 1002 the data is not a
 * readable document, 1006 the package (zip) cannot be opened.
 */
public class ShowFilterException extends Exception {

	private final int errorCode;

	public ShowFilterException(int errorCode) {
		super("show filter error " + errorCode);
		this.errorCode = errorCode;
	}

	public ShowFilterException(int errorCode, Throwable cause) {
		super("show filter error " + errorCode, cause);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
