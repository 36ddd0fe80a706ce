/*
 * A single dir attribute holds a corner direction. Both accessors use the inherited store under
 * "dir", and the getter casts to the corner direction type.
 */
package com.tf.show.doc.anim;

/**
 * A transition from a corner (strips).
 */
public class CTCornerDirectionTransition extends DocElement {

	@Information("com.tf.show.doc.anim.STTransitionCornerDirectionType")
	private static final String DIR = "dir";

	public CTCornerDirectionTransition(String name) {
		super(name);
	}

	public STTransitionCornerDirectionType getDirection() {
		return (STTransitionCornerDirectionType) getAttributeValue(DIR);
	}

	public void setDirection(STTransitionCornerDirectionType value) {
		setAttributeValue(DIR, value);
	}
}
