/*
 * Signals an encrypted file through the PDFException hierarchy, optionally with its own message.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * PDF file is encrypted.
 */
public class EncryptedException extends PDFException {
	public EncryptedException() {
		super("PDF file is encrypted");
	}

	public EncryptedException(String msg) {
		super(msg);
	}
}
