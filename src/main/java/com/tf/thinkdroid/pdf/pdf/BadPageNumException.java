/*
 * Reports a page number outside the document's range, always with the same fixed message.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * Bad Page Number Exception
 */
public class BadPageNumException extends PDFException {
	public BadPageNumException() {
		super("Invalid page number");
	}// end constructor
}
