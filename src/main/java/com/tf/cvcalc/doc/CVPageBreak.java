package com.tf.cvcalc.doc;

/**
 * A manual page break before row (or column) index, spanning the columns (or rows) start..end.
 */
public class CVPageBreak implements Cloneable {
	private int index;
	private int start;
	private int end;

	public CVPageBreak(int index, int start, int end) {
		this.index = index;
		this.start = start;
		this.end = end;
	}

	public int getIndex() {
		return index;
	}

	public int getStart() {
		return start;
	}

	public int getEnd() {
		return end;
	}

	public Object clone() {
		return new CVPageBreak(index, start, end);
	}
}
