/*
 * Represents one bookmark read from its dictionary, keeping the unresolved /First and /Next
 * references so children are read lazily. open reads the kid chain once, and close drops it so the
 * next open reads it again. readItemList walks a /Next chain, resolving references through the
 * xref.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.Vector;

/**
 * One outline entry: title, action and, once opened, its kids.
 */
public class OutlineItem {
	private final XRef xref;
	private final String title;
	private final LinkAction action;
	private final Object firstRef;
	private final Object nextRef;
	private Vector kids;

	OutlineItem(PDFDict dict, XRef xref) {
		this.xref = xref;
		Object t = dict.lookup("/Title");
		// A title with a FE FF mark is decoded as UTF-16BE; a missing title becomes the empty
		// string.
		title = t instanceof PDFString ? ((PDFString) t).getUnicodeString() : "";
		action = LinkAction.parse(dict.lookup("/A"), dict.lookup("/Dest"), null);
		firstRef = dict.lookupNF("/First");
		nextRef = dict.lookupNF("/Next");
	}

	/**
	 * The items of a /First ... /Next chain; a loop in the chain ends it.
	 */
	static Vector readItemList(Object firstRef, XRef xref) {
		Vector items = new Vector();
		java.util.HashSet<Object> seen = new java.util.HashSet<Object>();
		Object ref = firstRef;
		// The seen set stops at any reference met before, so a cyclic /Next chain ends instead of
		// looping; the chain is also capped at 10000 items.
		while (ref != null && seen.add(ref) && items.size() < 10000) {
			Object o = ref instanceof PDFRef ? xref.fetch((PDFRef) ref) : ref;
			if (!(o instanceof PDFDict))
				break;
			OutlineItem item = new OutlineItem((PDFDict) o, xref);
			items.addElement(item);
			ref = item.nextRef;
		}
		return items;
	}

	public String getTitle() {
		return title;
	}

	public LinkAction getAction() {
		return action;
	}

	public boolean hasKids() {
		return firstRef != null;
	}

	public void open() {
		if (kids == null)
			kids = readItemList(firstRef, xref);
	}

	public void close() {
		kids = null;
	}

	public Vector getKids() {
		return kids;
	}
}
