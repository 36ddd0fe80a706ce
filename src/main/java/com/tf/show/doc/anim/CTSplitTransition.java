/*
 * Two attributes with different types: orient takes an STDirection, while dir takes the in-out
 * direction type shared with CTInOutTransition. Each getter casts to its own type, so swapping
 * values between the keys fails on read.
 */
package com.tf.show.doc.anim;

/**
 * A split transition: orientation and direction.
 */
public class CTSplitTransition extends DocElement {

	@Information("com.tf.show.doc.anim.STDirection")
	private static final String ORIENT = "orient";

	@Information("com.tf.show.doc.anim.STTransitionInOutDirectionType")
	private static final String DIR = "dir";

	public CTSplitTransition(String name) {
		super(name);
	}

	public STDirection getOrientation() {
		return (STDirection) getAttributeValue(ORIENT);
	}

	public void setOrientation(STDirection value) {
		setAttributeValue(ORIENT, value);
	}

	public STTransitionInOutDirectionType getDirection() {
		return (STTransitionInOutDirectionType) getAttributeValue(DIR);
	}

	public void setDirection(STTransitionInOutDirectionType value) {
		setAttributeValue(DIR, value);
	}
}
