/*
 * PDFException for a document catalog that cannot be used, with a default or a custom message.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * Bad catalog.
 */
public class BadCatalogException extends PDFException {
	public BadCatalogException() {
		super("Bad catalog");
	}

	public BadCatalogException(String msg) {
		super(msg);
	}
}
