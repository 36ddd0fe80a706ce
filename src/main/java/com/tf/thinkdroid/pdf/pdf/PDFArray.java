/*
 * A growable array of PDF values that resolves indirect references on read through its xref; with
 * a null xref, get returns the references as they are.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.Vector;

/**
 * A PDF array. get fetches PDFRef values through the xref; getNF returns them as stored.
 */
public class PDFArray extends Vector<Object> {
	private XRef xref;

	PDFArray(XRef xref) {
		super(8);
		this.xref = xref;
	}

	public int getLength() {
		return size();
	}

	public Object get(int i) {
		Object obj = getNF(i);
		if (obj instanceof PDFRef && xref != null)
			return xref.fetch((PDFRef) obj);
		return obj;
	}

	public Object getNF(int i) {
		// An index out of range gives null instead of throwing.
		return i >= 0 && i < size() ? elementAt(i) : null;
	}

	/**
	 * Number at index i as a float, 0 when it is not a number.
	 */
	float getNum(int i) {
		Object obj = get(i);
		return obj instanceof Number ? ((Number) obj).floatValue() : 0;
	}
}
