/*
 * Holds a go-to target as either an explicit LinkDest built from an array, or a destination name
 * taken from a name or a string. Any other kind leaves both null, so isValid is false.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * Go to a destination in this document: an explicit one (dest) or a named one (namedDest).
 */
public class LinkGoTo extends LinkAction {
	private LinkDest dest;
	private String namedDest;

	LinkGoTo(Object destObj) {
		if (destObj instanceof String) {
			namedDest = (String) destObj;
		} else if (destObj instanceof PDFString) {
			namedDest = ((PDFString) destObj).getString();
		} else if (destObj instanceof PDFArray) {
			// A malformed destination array is reported and leaves the action invalid instead of
			// failing.
			try {
				dest = new LinkDest((PDFArray) destObj);
			} catch (SyntaxException e) {
				PDFError.error(-1, e.getMessage());
			}
		}
	}

	public int getKind() {
		return GOTO;
	}

	public boolean isValid() {
		return dest != null || namedDest != null;
	}

	public LinkDest getDest() {
		return dest;
	}

	public String getNamedDest() {
		return namedDest;
	}
}
