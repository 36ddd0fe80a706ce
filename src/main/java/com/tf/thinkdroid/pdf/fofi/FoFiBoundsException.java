/*
 * Checked exception with a fixed message for reads past the end of font data.
 */
package com.tf.thinkdroid.pdf.fofi;

/**
 * A read outside the font data.
 */
public class FoFiBoundsException extends Exception {
	public FoFiBoundsException() {
		super("Out of font data bounds");
	}
}
