/*
 * An immutable pair of object number and generation. Equality and hashing use both, so refs work
 * as set or map keys, as the outline loop check needs.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * An indirect reference "num gen R".
 */
public class PDFRef {
	private final int num;
	private final int gen;

	public PDFRef(int num, int gen) {
		this.num = num;
		this.gen = gen;
	}

	public int getNum() {
		return num;
	}

	public int getGen() {
		return gen;
	}

	public boolean equals(Object o) {
		return o instanceof PDFRef && ((PDFRef) o).num == num && ((PDFRef) o).gen == gen;
	}

	public int hashCode() {
		return num * 31 + gen;
	}

	public String toString() {
		return num + " " + gen + " R";
	}
}
