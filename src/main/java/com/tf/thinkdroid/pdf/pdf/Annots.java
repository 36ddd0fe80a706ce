/*
 * Builds the annotation list from a page's /Annots array. Entries that do not resolve to a
 * dictionary are skipped, so indexes here can differ from the array's.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.Vector;

/**
 * The annotations of a page.
 */
class Annots {
	private final Vector<Annot> annots = new Vector<Annot>();

	Annots(XRef xref, Object annotsObj) {
		if (annotsObj instanceof PDFArray) {
			PDFArray a = (PDFArray) annotsObj;
			for (int i = 0; i < a.getLength(); i++) {
				Object o = a.get(i);
				// The unresolved entry gives the reference; it is null for inline dictionaries.
				Object r = a.getNF(i);
				if (o instanceof PDFDict)
					annots.addElement(new Annot(xref, (PDFDict) o, r instanceof PDFRef ? (PDFRef) r : null));
			}
		}
	}

	int getNumAnnots() {
		return annots.size();
	}

	Annot getAnnot(int i) {
		return annots.elementAt(i);
	}
}
