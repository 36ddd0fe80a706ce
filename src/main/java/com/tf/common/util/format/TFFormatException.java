/*
 * Carries a numeric error type beside the message, e.g. 2 with ES_ERROR_DATE_FORMAT from
 * FieldDateFormat for an unclosed quote.
 */
package com.tf.common.util.format;

public class TFFormatException extends Exception {

	public static final String ES_ERROR_NUMBER_FORMAT = "Invalid number format";
	public static final String ES_ERROR_DATE_FORMAT = "Invalid date format";

	private final int errorType;

	public TFFormatException(int errorType, String errorMessage) {
		super(errorMessage);
		this.errorType = errorType;
	}

	/**
	 * The code given at construction; getErrorMessage is the same as getMessage.
	 */
	public int getErrorType() {
		return errorType;
	}

	public String getErrorMessage() {
		return getMessage();
	}
}
