/*
 * Builds the top-level bookmark list by following the /First chain of the outline dictionary; a
 * null dictionary gives an empty list.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.Vector;

/**
 * The document outline (bookmarks): the top-level items.
 */
class Outline {
	private Vector items;

	Outline(PDFDict outlineDict, XRef xref) {
		items = outlineDict != null ? OutlineItem.readItemList(outlineDict.lookupNF("/First"), xref) : new Vector();
	}

	Vector getItems() {
		return items;
	}
}
