/*
 * Callback pair through which loading and rendering report progress stages and poll whether the
 * user has cancelled.
 */
package com.tf.thinkdroid.pdf.render;

/**
 * Receives progress from document loading and rendering, and may cancel it.
 */
public interface PDFObserver {
	/**
	 * type: the stage or event (e.g. 2 loading with a percentage, 7 page objects ready); value:
	 * its percentage or page number.
	 */
	void pdfUpdate(int type, int value);

	boolean pdfCancelled();
}
