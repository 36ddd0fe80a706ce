/*
 * Signals malformed syntax, with a default or given message.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * Syntax error.
 */
public class SyntaxException extends PDFException {
	public SyntaxException() {
		super("Syntax error");
	}

	public SyntaxException(String msg) {
		super(msg);
	}
}
