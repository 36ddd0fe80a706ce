/*
 * The bounds are Long attributes st and end. With st 2 and end 4 the range covers three indices,
 * 2, 3 and 4, and nothing here checks that start does not exceed end.
 */
package com.tf.show.doc.anim;

/**
 * A range from start to end (inclusive).
 */
public class CTIndexRange extends DocElement {

	@Information("java.lang.Long")
	private static final String ST = "st";

	@Information("java.lang.Long")
	private static final String END = "end";

	public CTIndexRange(String name) {
		super(name);
	}

	public Long getStart() {
		return (Long) getAttributeValue(ST);
	}

	public void setStart(Long value) {
		setAttributeValue(ST, value);
	}

	public Long getEnd() {
		return (Long) getAttributeValue(END);
	}

	public void setEnd(Long value) {
		setAttributeValue(END, value);
	}
}
