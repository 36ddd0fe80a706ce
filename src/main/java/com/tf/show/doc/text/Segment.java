/*
 * Mutable holder with public fields; readers fill it in place.
 */
package com.tf.show.doc.text;

/**
 * A window onto a character array: count characters from offset.
 */
public class Segment {

	public char[] array;

	public int offset;

	public int count;

	public Segment() {
	}

	public Segment(char[] array, int offset, int count) {
		this.array = array;
		this.offset = offset;
		this.count = count;
	}

	@Override
	public String toString() {
		// An unset array gives an empty string rather than failing.
		return array != null ? new String(array, offset, count) : "";
	}
}
