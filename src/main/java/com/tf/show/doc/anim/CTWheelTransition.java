/*
 * Keeps the spoke count as a Long attribute, spokes, that is cast back on read, so callers get a
 * boxed Long rather than a primitive.
 */
package com.tf.show.doc.anim;

/**
 * A wheel transition with its number of spokes.
 */
public class CTWheelTransition extends DocElement {

	@Information("java.lang.Long")
	private static final String SPOKES = "spokes";

	public CTWheelTransition(String name) {
		super(name);
	}

	public Long getSpokes() {
		return (Long) getAttributeValue(SPOKES);
	}

	public void setSpokes(Long value) {
		setAttributeValue(SPOKES, value);
	}
}
