/*
 * Holds one number format index for the labels of an axis; clone copies it into a new, separate
 * record.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

/**
 * The number format of the labels of an axis (IFMT).
 */
public class IFMTRec extends Node {
	private short numberFormatIndex;

	public IFMTRec() {
	}

	public IFMTRec(short numberFormatIndex) {
		this.numberFormatIndex = numberFormatIndex;
	}

	public final short getNumberFormatIndex() {
		return numberFormatIndex;
	}

	public final void setNumberFormatIndex(short numberFormatIndex) {
		this.numberFormatIndex = numberFormatIndex;
	}

	/**
	 * Builds the copy with the empty constructor and sets the field directly, so the clone holds
	 * the same index.
	 */
	public Object clone() {
		IFMTRec copy = new IFMTRec();
		copy.numberFormatIndex = numberFormatIndex;
		return copy;
	}
}
