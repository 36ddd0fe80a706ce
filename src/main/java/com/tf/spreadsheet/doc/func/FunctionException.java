/*
 * Carries an error ptg code out of a function or converter, so the caller can end the calculation
 * with that error.
 */
package com.tf.spreadsheet.doc.func;

/**
 * Thrown by a function or a parameter converter to end the calculation with an error value
 * (the error ptg code, e.g. 2 for #REF!, 3 for #VALUE!).
 */
public class FunctionException extends Exception {
	private final byte m_errorType;

	public FunctionException(byte errorType) {
		m_errorType = errorType;
	}

	public byte getErrorType() {
		return m_errorType;
	}
}
