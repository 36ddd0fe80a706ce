/*
 * Checked exception that carries, beside its message, the offset the failing call reported.
 */
package com.tf.show.doc.text;

/**
 * Thrown for an offset outside the document.
 */
public class BadLocationException extends Exception {

	private final int offs;

	public BadLocationException(String s, int offs) {
		super(s);
		this.offs = offs;
	}

	public int offsetRequested() {
		return offs;
	}
}
