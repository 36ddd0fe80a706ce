/*
 * Signals an unusable file through the PDFException hierarchy, optionally with its own message.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * PDF file is damaged.
 */
public class DamagedException extends PDFException {
	public DamagedException() {
		super("PDF file is damaged");
	}

	public DamagedException(String msg) {
		super(msg);
	}
}
