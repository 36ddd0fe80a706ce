/*
 * Checked error for a file that cannot be opened, with a default message.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * Could not open file.
 */
public class OpenFileException extends PDFException {
	public OpenFileException() {
		super("Could not open file");
	}

	public OpenFileException(String msg) {
		super(msg);
	}
}
