/*
 * Prints recoverable parse problems to standard error, adding the position when it is not
 * negative, and holds a global security-handler flag.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * Reports recoverable problems found while reading a PDF.
 */
public class PDFError {
	/**
	 * Set when a document asks for a security handler other than the standard one.
	 */
	public static boolean nonStandardSecurityHandler = false;

	public static void error(int pos, String msg) {
		System.err.println(pos >= 0 ? "PDF error (" + pos + "): " + msg : "PDF error: " + msg);
	}
}
