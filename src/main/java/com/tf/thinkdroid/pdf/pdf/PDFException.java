/*
 * Checked exception base, with an optional message.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * Base of the checked errors raised while opening or reading a PDF.
 */
public class PDFException extends Exception {
	public PDFException() {
	}

	public PDFException(String msg) {
		super(msg);
	}
}
